/*
 * Loads system messages page by page into an XListView that has load-more enabled and
 * pull-to-refresh disabled. Nothing is fetched unless the forme preference is true. The first
 * response builds the adapter. Each onLoadMore sets isSlip and advances currentPage, and the next
 * response is appended to mlist. fromId_list collects the fromId of every fetched record. A tap
 * dispatches on the message's fromType: type 1 first asks the server whether the topic still
 * exists before opening it, and types 2, 3, 4 and 10 open other screens.
 */
package net.ralnotor.pocket.student.more;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.appcenter.FilpClassActivity;
import net.ralnotor.pocket.student.appcenter.HomeWorkActivity;
import net.ralnotor.pocket.student.appcenter.MoocActivity;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.group.DetailActivity;
import net.ralnotor.pocket.student.group.GroupActivity;
import net.ralnotor.pocket.student.more.bean.ecordsBean;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.SharePreferenceSave;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class MessagesActivity extends MyActivity implements XListView.IXListViewListener {
	
	private XListView listview;
	private MyAdapter adapter;
	/**
	 * mlist holds every message shown and backs the adapter. list is scratch space for a single
	 * load-more page.
	 */
	private List<ecordsBean> mlist = new ArrayList<ecordsBean>();
	private List<ecordsBean> list = new ArrayList<ecordsBean>();
	private FinalHttp fh;
	/**
	 * True from onLoadMore until its response is handled. It decides whether a response is
	 * appended or builds the first adapter.
	 */
	private boolean isSlip = false;
	/**
	 * One-based page number, sent as _index.
	 */
	private int currentPage = 1;
	/**
	 * Filled from each response's records before the display branch, in fetch order.
	 */
	private List<String> fromId_list=new ArrayList<String>();
	private SharedPreferences sharedPreferences;
	/**
	 * Holds the last body text returned by postDetail.
	 */
	private String delete = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_messages);
		super.onCreate(savedInstanceState);
		setTitle("系统消息");		
		setTopLeftBtn(true, R.drawable.tback, null);
		setTopRightBtn(true, R.drawable.edit, "");
		fh = new FinalHttp();
		
		listview = (XListView) findViewById(R.id.xlistview_messages);
		listview.setXListViewListener(this);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(true);
		getMessag();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats click positions as one above mlist indices, so position 1 reads
				// mlist[0].
				int type = mlist.get(position - 1).getFromType();
				switch (type) {
				case 1:
					Log.i("mytag", "---position----"+position);
					sharedPreferences = getSharedPreferences("saveGroupId",MODE_PRIVATE);
					String groupId1 = sharedPreferences.getString("groupid", "");
					// A missing group id becomes 0 so that Long.parseLong in postDetail gets a
					// number.
					if (TextUtils.isEmpty(groupId1)) groupId1 = "0";// 没有班级群
					//防止fromId_list越界
					if(position > fromId_list.size()){
						Toast.makeText(MessagesActivity.this, "帖子已经被删除", Toast.LENGTH_LONG).show();
					}else{
					long position_id = Long.parseLong(fromId_list.get(position-1));
					// The parsed value is discarded. The call throws NumberFormatException before
					// any request if the stored group id is not numeric.
					Long.parseLong(groupId1);
					
					//先发送访问某个帖子  返回是否这个帖子删除
					postDetail(position_id,groupId1);
					}
					break;
				case 2:
					Intent intent = new Intent(MessagesActivity.this,
							HomeWorkActivity.class);
					intent.putExtra("from", "homework");
					startActivity(intent);
					break;
				case 3:
					Intent mooc = new Intent(MessagesActivity.this,MoocActivity.class);
					startActivity(mooc);
					break;
				case 4:
					Intent flippedclassroom = new Intent(MessagesActivity.this,
							FilpClassActivity.class);
					startActivity(flippedclassroom);

					break;
				case 10:
					Intent intent2 = new Intent(MessagesActivity.this,
							GroupActivity.class);
					intent2.putExtra("myflag", 110);
					startActivity(intent2);
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * The topic id goes into the detail path. Only an exact body of deleted gives the toast. Any
	 * other body opens DetailActivity with topicId and the numeric groupId. An empty result or a
	 * non-zero code does nothing.
	 */
	protected void postDetail(final long position_id, final String groupId) {
		String detailUrl="http://app.ralnotor.net/api/m/group/topic/detail_"+position_id+".html";
		fh.post(Tools.getPath(detailUrl, getApplicationContext()),new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(!TextUtils.isEmpty(result)){
						if (ParserJson.checkCode(result) == 0) {
							try {
								// 返回“deleted”说明帖子删除
								JSONObject jsonObject = new JSONObject(result);
								delete = jsonObject.getString("body");
								//如果帖子删除
								if(delete != null && "deleted".equals(delete)){
									Toast.makeText(MessagesActivity.this, "帖子已经被删除", Toast.LENGTH_LONG).show();
								}
								//如果没删除，发送topiId和groupId
								else{
									Intent intent_rep = new Intent(MessagesActivity.this,
											DetailActivity.class);
									intent_rep.putExtra("topicId", position_id);
									Log.i("mytag", "--系统消息---"+groupId);
									intent_rep.putExtra("groupId", Long.parseLong(groupId));
									startActivity(intent_rep);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
				}
			}
		});
	}
	private void getMessag() {
		// Gate for all loading. The Boolean is unboxed here.
		Boolean preference = SharePreferenceSave.getInstance(getApplicationContext()).getBooleanSharePreference("forme");
		if(preference){
		String path = Tools.getPath("http://app.ralnotor.net/api/m/systemMsg/list.html", getApplicationContext());

		AjaxParams params = new AjaxParams();
		params.put("_index", String.valueOf(currentPage));
		fh.post(path,params,new AjaxCallBack<String>() {
			private int page;
			private int size;
			@Override
			public void onSuccess(String result) {
				// Paging data sits two levels deep, under body and then body again. pages and
				// count arrive as strings and are parsed.
				try {
					JSONObject json = new JSONObject(result);
					JSONObject json2 = json.getJSONObject("body");
					JSONObject json3 = json2.getJSONObject("body");
					
					page = Integer.parseInt(json3.getString("pages"));
					size = Integer.parseInt(json3.getString("count"));
					L.d("TAG", "page="+page+",size="+size);
					
					JSONArray array = json3.getJSONArray("records");
					
					int i =0;
					for(i=0;i<array.length();i++){
						JSONObject jsonObject = array.getJSONObject(i);
						fromId_list.add(jsonObject.getString("fromId"));
					}
					
					if(isSlip){
						// The code assumes 10 records per page. With count 23 and pages 3: page 3
						// passes, since 3<=3 and 20<23. Page 4 fails and shows the no-more toast.
						if(currentPage <= page&&(currentPage-1)*10<size){
							L.d("TAG", "currentPage="+currentPage+",currentPage*10="+currentPage*10);
							// Cleared so that only this page's beans are appended to mlist.
							list.clear();
							for(i=0;i<array.length();i++){
								ecordsBean bean = new ecordsBean();
								JSONObject jsonObject = array.getJSONObject(i);
								bean.setContent(jsonObject.getString("content"));
								bean.setFromType(Integer.parseInt(jsonObject.getString("fromType")));
								list.add(bean);
							}
							mlist.addAll(list);
							adapter.notifyDataSetChanged();
							// Scrolls to the last message so the newly appended page is in view.
							listview.setSelection(mlist.size()-1);
							// Both branches end the footer's loading state and reset isSlip.
							listview.stopLoadMore();
							 isSlip = false;
						}else{
							Toast.makeText(MessagesActivity.this, "没有更多系统消息啦", Toast.LENGTH_LONG).show();
							listview.stopLoadMore();
							isSlip = false;
						}
					}
						else{
							// First load: mlist is filled and only then is the adapter created and
							// attached.
							for(int j=0;j<array.length();j++){
								ecordsBean bean = new ecordsBean();
								JSONObject jsonObject = array.getJSONObject(j);
								bean.setContent(jsonObject.getString("content"));
								bean.setFromType(Integer.parseInt(jsonObject.getString("fromType")));
								mlist.add(bean);
							}
							
							adapter = new MyAdapter();
							listview.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		}else{
			// When messages are disabled, no request is made and only this toast appears.
			Toast.makeText(MessagesActivity.this, "没有更多系统消息啦", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The edit icon opens the message settings screen.
		case R.id.rightBtn1:
			Intent sysback = new Intent(MessagesActivity.this,
					MessageSettingActivity.class);
			startActivity(sysback);
			break;
		default:
			break;
		}
	}

	/**
	 * 消息截取
	 */
	private String StringSplit(String content) {
		// Returns the text before the first comma. With limit 2 it splits once: "a,b,c" gives "a",
		// and text without a comma is returned whole.
		return content.split(",", 2)[0];
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mlist != null ? mlist.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when there is no recycled one, and caches its text views in a
			// ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.listview_item_messages, parent, false);
				holder.content1 = (TextView) convertView
						.findViewById(R.id.item_mess_tv1);
				holder.content2 = (TextView) convertView
						.findViewById(R.id.item_mess_tv2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows keep their old visibility, so both views are reset. content1 is then
			// shown, and content2 only for types 2, 3 and 4.
			holder.content1.setVisibility(View.GONE);
			holder.content2.setVisibility(View.GONE);
			ecordsBean bean = mlist.get(position);
			int F_type = bean.getFromType();
			holder.content1.setVisibility(View.VISIBLE);
				if (F_type == 2 || F_type == 3 || F_type == 4) {
					holder.content2.setVisibility(View.VISIBLE);
				}
			// Only the part before the first comma is displayed.
			String content = StringSplit(bean.getContent());
			holder.content1.setText(content);
			return convertView;
		}
	}

	class ViewHolder {
		private TextView content1, content2;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// currentPage is incremented before getMessag, so the request asks for the next page.
		isSlip = true;
		currentPage++;
		getMessag();
	}

	
}
