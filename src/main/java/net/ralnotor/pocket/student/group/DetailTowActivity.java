/*
 * Shows one reply, taken from the launching intent's extras, above a paged list of the replies
 * made to it, and lets the user post a new reply. Pages are fetched by getDefListDate, which posts
 * the page number as _index. onRefresh, onResume and a successful send reset pageIndex to 1 and
 * set isOnRefresh, while onLoadMore raises pageIndex and sets isOnLoadMore. The single success
 * callback reads those two flags to decide whether the page replaces listBean or is appended to
 * it, and then clears them. DetailAdapter renders listBean directly, so any change to that field
 * must be followed by notifyDataSetChanged or setAdapter.
 */
package net.ralnotor.pocket.student.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.application.MyApplication;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.TimeUtils;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.MyImageView;
import net.ralnotor.pocket.student.views.XListView;

public class DetailTowActivity extends MyActivity implements
		XListView.IXListViewListener {
	/**
	 * Image options for the header avatar and every row avatar; they are built by DisOption.
	 */
	private DisplayImageOptions options;
	private FinalHttp fh = new FinalHttp();
	private MyImageView detail_image;
	private TextView detail_name;
	private TextView detail_time;
	private TextView detail_count;
	private String name;
	/**
	 * init reads topicId, groupId and id from intent extras, and they go into both the list URL
	 * and the posted reply; topicId and groupId fall back to 0 when absent.
	 */
	private long topicId;
	private long groupId;
	private long id;
	private LinearLayout linearLayout;
	private EditText editText;
	private Button send;
	/**
	 * Rows shown by the adapter; replaced on a first load or refresh and extended on load-more.
	 */
	private List<DetailListBean> listBean = new ArrayList<DetailListBean>();
	/**
	 * Holds only the latest load-more page until it is appended to listBean.
	 */
	private List<DetailListBean> listBeans = new ArrayList<DetailListBean>();
	private XListView listView;
	private DetailAdapter adapter;
	/**
	 * One-based page number sent as _index.
	 */
	private int pageIndex = 1;
	private boolean isOnLoadMore = false;
	private boolean isOnRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.detail_t_layout);
		super.onCreate(savedInstanceState);
		init();
		DisOption();
		getDefListDate();
	}

	private void DisOption() {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * The URL path carries topicId and id, so topicId 12 and id 34 give more_12_34.html;
	 * Tools.getPath turns that into the address actually requested.
	 */
	private void getDefListDate() {
		String detailListUrl = "http://app.school-app.example/api/m/group/topicreply/more_"
				+ topicId + "_" + id + ".html";
		AjaxParams params = new AjaxParams();
		params.put("_index", String.valueOf(pageIndex));
		fh.post(Tools.getPath(detailListUrl, getApplicationContext()), params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// First load and refresh: the parsed page replaces listBean and the adapter
						// is attached.
						if (isOnLoadMore == false) {
							listBean = ParserJson.getBodyList(t,
									DetailListBean.class);
							// Setting the adapter again makes the list re-read listBean, which now
							// refers to the newly parsed list object.
							listView.setAdapter(adapter);
						}
						if (isOnRefresh) {
							adapter.notifyDataSetChanged();
							listView.stopRefresh();
							isOnRefresh = false;
						}
						if (isOnLoadMore) {
							listBeans = ParserJson.getBodyList(t,
									DetailListBean.class);
							// An empty page ends paging: load-more stays off until onResume turns
							// it back on.
							if (listBeans.size() == 0) {
								Toast.makeText(DetailTowActivity.this, "无更多记录",
										Toast.LENGTH_SHORT).show();
								listView.stopLoadMore();
								listView.setPullLoadEnable(false);
								isOnLoadMore = false;
							} else {
								listBean.addAll(listBeans);
								adapter.notifyDataSetChanged();
								listView.stopLoadMore();
								isOnLoadMore = false;
							}
						}
					}
				});
	}

	private void init() {
		// init must run before getDefListDate, because the request URL needs topicId and id.
		name = getIntent().getStringExtra("user_name");
		topicId = getIntent().getLongExtra("topicId", 0);
		groupId = getIntent().getLongExtra("groupId", 0);
		// The id extra is read as a String and parsed, so a missing or non-numeric value makes
		// Long.parseLong throw NumberFormatException and stops onCreate.
		id = Long.parseLong(getIntent().getStringExtra("id"));
		setTitle("评论" + name);
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(true, R.drawable.reply, "");

		detail_image = (MyImageView) findViewById(R.id.t_image);
		detail_name = (TextView) findViewById(R.id.t_name);
		detail_time = (TextView) findViewById(R.id.t_time);
		detail_count = (TextView) findViewById(R.id.t_count);
		linearLayout = (LinearLayout) findViewById(R.id.ll_send);
		editText = (EditText) findViewById(R.id.edittext);
		send = (Button) findViewById(R.id.send_btn);
		// The activity itself handles the clicks, and onClick tells the views apart by id.
		send.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.detail_list);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new DetailAdapter();

		// The header is filled only when the intent carries extras. Its time shows user_time as
		// yyyy-MM-dd HH:mm, and if that conversion fails only the time is left unset.
		if (!getIntent().getExtras().isEmpty()) {
			ImageLoader.getInstance().displayImage(
					"http://img.school-app.example/"
							+ getIntent().getStringExtra("user_image"),
					detail_image, options);
			detail_name.setText(name);
			detail_count.setText(getIntent().getStringExtra("user_content"));
			try {
				detail_time.setText(TimeUtils.longToString(getIntent()
						.getLongExtra("user_time", 0), "yyyy-MM-dd HH:mm"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRefresh() {
		isOnRefresh = true;
		pageIndex = 1;
		getDefListDate();
	}

	@Override
	public void onLoadMore() {
		// pageIndex is raised before the request, so page 2 is asked for on the first load-more.
		adapter.notifyDataSetChanged();
		isOnLoadMore = true;
		pageIndex++;
		getDefListDate();
	}

	@Override
	protected void onResume() {
		// Every resume, including the first one after onCreate, reloads page 1. The load-more flag
		// is cleared and paging is enabled again.
		isOnRefresh = true;
		pageIndex = 1;
		isOnLoadMore = false;
		listView.setPullLoadEnable(true);
		getDefListDate();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reply button only reveals the input row; the reply is sent by send_btn.
		case R.id.rightBtn1:
			linearLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.leftBtn:
			// The activity is taken out of the application's activity list before it finishes, and
			// the caller receives RESULT_OK.
			if (MyApplication.getInstance().getActivityList().contains(this)) {
				MyApplication.getInstance().removeActivity(this);
			}
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.send_btn:
			String content = editText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(DetailTowActivity.this, "输入的内容不能为空",
						Toast.LENGTH_LONG).show();
				return;
			}
			String path = Tools.getPath(
					"http://app.school-app.example/api/m/group/topicreply/add.html",
					getApplicationContext());
			AjaxParams params = new AjaxParams();
			params.put("groupId", String.valueOf(groupId));
			params.put("topicId",
					String.valueOf(topicId));
			params.put("replyId", String.valueOf(id));
			params.put("replyName", name);
			params.put("replyContent", content);
			// firstReply is sent only while listBean is empty, that is, while no replies are
			// loaded.
			if(listBean.isEmpty()){
				params.put("firstReply", "true");
			}
			L.d("TAG", "groupId=" + groupId + "," + "topicId=" + topicId);
			fh.post(path, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					// A code of 0 counts as success. Any other code shows the server's message and
					// keeps the typed text in the box.
					if (ParserJson.checkCode(t) != 0) {
						Toast.makeText(DetailTowActivity.this, ParserJson.getMsg(t),
								Toast.LENGTH_LONG).show();
						return;
					}
					Toast.makeText(DetailTowActivity.this, "评论成功",
							Toast.LENGTH_LONG).show();
					editText.setText("");
					// After posting, the replies are reloaded from page 1, the new one with them.
					isOnRefresh = true;
					pageIndex = 1;
					getDefListDate();
				}
			});
			break;
		}
	}

	class DetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the activity's listBean field on each call, so it follows reassignments of
			// that field.
			return listBean != null ? listBean.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a bean, and every item id is 0.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.xlistview_detail_item, parent, false);
				holder.image = (MyImageView) convertView
						.findViewById(R.id.detail_list_image);
				holder.name = (TextView) convertView
						.findViewById(R.id.detail_list_name);
				holder.building = (TextView) convertView
						.findViewById(R.id.detail_list_building);
				holder.count = (TextView) convertView
						.findViewById(R.id.detail_list_count);
				holder.time = (TextView) convertView
						.findViewById(R.id.detail_list_time);
				holder.huifu = (TextView) convertView
						.findViewById(R.id.detail_list_relp);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.image2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The reply-count view and the extra image are hidden on every bind, so rows never
			// show them even though the count text is still written below.
			holder.huifu.setVisibility(View.GONE);
			holder.imageview.setVisibility(View.GONE);
			try {

				ImageLoader.getInstance().displayImage(
						"http://img.school-app.example/"
								+ listBean.get(position).getHeadUrl(),
						holder.image, options);
				holder.name.setText(listBean.get(position).getUserName());
				// The floor label is the one-based position, so position 0 reads 1楼.
				holder.building.setText(new StringBuilder(String
						.valueOf(position + 1)).append("楼").toString());
				holder.count.setText(listBean.get(position).getReplyContent());
				holder.time.setText(TimeUtils.longToString(listBean.get(
						position).getReplyTime(), "yyyy-MM-dd HH:mm"));
				holder.huifu.setText(String.valueOf(listBean.get(position)
						.getReplyNum()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			private MyImageView image;
			private TextView name;
			private TextView building;
			private TextView huifu;
			private TextView time;
			private TextView count;
			private ImageView imageview;
		}
	}
}
