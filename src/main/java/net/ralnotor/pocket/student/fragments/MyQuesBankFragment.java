/*
 * Lists the papers the student has already done, one page at a time, with a grid of subjects above
 * it that filters the list. onCreateView inflates the shared layout, wires the views through
 * init() and requests the subject list once. onResume then resets to page 1 and calls getData(),
 * which posts the page number and any chosen subject and appends the returned Paper rows to
 * paperlist. currentPage is shared by getData(), onSubjectSelected() and the load-more callback;
 * an empty body, an empty list, an error code or a network failure each steps it back. MyAdapter
 * draws paperlist and opens either the answering screen or the answer detail screen.
 */
package net.ralnotor.pocket.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.adapters.SubjectAdapter;
import net.ralnotor.pocket.student.appcenter.DoTikuAnswerFrafmentActivity;
import net.ralnotor.pocket.student.domain.Paper;
import net.ralnotor.pocket.student.domain.SubjectItemBean;
import net.ralnotor.pocket.student.dopaper.AnswerDetailActivity;
import net.ralnotor.pocket.student.interfaces.SubjectAdapterCallback;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.ImageDetailGridview;
import net.ralnotor.pocket.student.views.XListView;

/**
 * 题库
 * 
 * 我做过的试卷
 */
public class MyQuesBankFragment extends Fragment implements
		SubjectAdapterCallback, XListView.IXListViewListener {

	private View view;
	private DialogUtil dialog;
	private FinalHttp fp;
	private List<SubjectItemBean> listSubjectItemBean;
	private ImageDetailGridview iv_detail_gv_subject;
	private ImageDetailGridview incld_subject;// 科目列表
	private List<RadioButton> subjects = new ArrayList<RadioButton>();
	private XListView listview;
	/**
	 * Rows shown by MyAdapter; grows by one page per successful getData() and is emptied whenever
	 * paging restarts at page 1.
	 */
	private List<Paper> paperlist = new ArrayList<Paper>();
	private MyAdapter adapter;
	/**
	 * Number of the last page requested; 0 means nothing has been requested yet, so the next
	 * getData() asks for page 1.
	 */
	private int currentPage = 0;
	/**
	 * Subject filter sent with each page request; it stays null until a subject is picked in the
	 * grid, and while null no filter is sent.
	 */
	private String subjectId;

	// 加载一次数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_fragmenttoday, null);
		subjects.clear();
		// init() must run before getSubjectListData(), which uses the dialog, the FinalHttp client
		// and the subject grid that init() sets up.
		init();
		getSubjectListData();
		return view;
	}

	@Override
	public void onResume() {
		// Resuming restarts the list from page 1 with the current subject filter, so rows loaded
		// before the pause are dropped rather than appended to.
		currentPage = 0;
		if (paperlist != null) {
			paperlist.clear();
		}
		// init() builds a new FinalHttp and adapter and finds the views again on every resume, so
		// only objects made here are used afterwards; the dialog stays the one already shown.
		init();
		getData();
		super.onResume();
	}

	private void getData() {
		dialog.startProgressDialog();

		AjaxParams params = new AjaxParams();
		// The page counter is advanced before the request is sent; each failure path below undoes
		// the step, so after a failed load-more the next attempt asks for the same page again.
		currentPage++;
		params.put("_index", String.valueOf(currentPage));
		if (subjectId != null)
			params.put("subjectId", subjectId);
		String path = Tools.getPath("http://app.campus.example/api/m/paper/s/myPaperList.html", getActivity());
		fp.post(path, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				Log.i("mytag", "---MyQuesBankFragment---");
				dialog.stopProgressDialog();
				// An empty reply is treated as the end of the list: the page number is given back
				// and load-more is switched off.
				if (TextUtils.isEmpty(t)) {
					--currentPage;
					listview.setPullLoadEnable(false);
					return;
				}
				int code = ParserJson.checkCode(t);
				if (code == 0) {
					List<Paper> tempList = ParserJson.getBodyList(t,
							Paper.class);
					// Only a full page of 15 or more rows leaves load-more on; e.g. 15 rows
					// enables it and 7 rows disables it, while an empty page also gives its number
					// back and shows a toast.
					if (tempList != null && tempList.size() == 0) {
						--currentPage;
						Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT)
								.show();
						listview.setPullLoadEnable(false);
					} else if (tempList != null && tempList.size() < 15) {
						listview.setPullLoadEnable(false);
					} else {
						listview.setPullLoadEnable(true);
					}
					// A body that gives no list adds nothing.
					if (tempList != null) paperlist.addAll(tempList);
					// Page 1 sets the adapter, because init() may have replaced both adapter and
					// listview since the last request; later pages only redraw it.
					if (currentPage == 1) listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// A non-zero code gives the page number back and shows the server's message;
					// the rows already loaded stay as they were.
					--currentPage;
					Toast.makeText(getActivity(), ParserJson.getMsg(t),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
				--currentPage;
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Draws one row per entry in paperlist from the homework item layout; getItem and getItemId
	 * carry no data, so rows are reached only through paperlist by position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paperlist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.listview__item_homework, null);
				holder.time = (TextView) convertView
						.findViewById(R.id.tv_startime);
				holder.work = (Button) convertView.findViewById(R.id.bt_dowork);
				holder.image_do = (ImageView) convertView
						.findViewById(R.id.img_dowork);
				holder.tv_endtime = (TextView) convertView
						.findViewById(R.id.tv_endtime);
				convertView.setTag(holder);// 容器记录ViewHoder
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 列表项
			if (paperlist.get(position).getStatus() == 1) {
				holder.work.setVisibility(View.VISIBLE);
				holder.tv_endtime.setVisibility(View.GONE);
			} else {
				holder.work.setVisibility(View.GONE);
				holder.tv_endtime.setVisibility(View.VISIBLE);
				holder.tv_endtime.setText("正确率：" + paperlist.get(position).getRightRate() + "%");
			}
			holder.image_do.setVisibility(View.GONE);
			holder.time.setText(paperlist.get(position).getTitle());

			// Listeners are set again on every bind because recycled rows are reused for other
			// positions; each one captures the position it was bound with.
			holder.work.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// paperId is sent as a String, built by appending an empty string to the id.
					Intent intent = new Intent(getActivity(),
							DoTikuAnswerFrafmentActivity.class);
					intent.putExtra("paperId", paperlist.get(position)
							.getPaperId()+"");
					intent.putExtra("title", paperlist.get(position).getTitle());
					startActivity(intent);
				}
			});
			// Title and rate text share one listener that opens the answer detail with detailType
			// 1 and an empty work_name; it is set for every status, including status 1 where the
			// rate text is hidden.
			View.OnClickListener tempListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent homeIntent = new Intent(getActivity(),
							AnswerDetailActivity.class);
					homeIntent.putExtra("paperId", paperlist.get(position).getPaperId() + "");
					homeIntent.putExtra("right_rate", paperlist.get(position).getRightRate());
					homeIntent.putExtra("work_name","");
					homeIntent.putExtra("detailType", 1);
					startActivity(homeIntent);
				}};
			holder.tv_endtime.setOnClickListener(tempListener);
			holder.time.setOnClickListener(tempListener);
			return convertView;
		}
	}

	class ViewHolder {
		private TextView done;
		private ImageView image;
		private TextView time;
		private ImageView image_do;
		private TextView subject_homework;
		private Button work;
		public TextView tv_endtime;
	}

	/**
	 * Called from both onCreateView and onResume: the HTTP client and adapter are replaced each
	 * time, the dialog is made only once, and load-more stays off until a reply of at least 15
	 * rows turns it on.
	 */
	private void init() {
		fp = new FinalHttp();
		if (dialog == null) dialog = new DialogUtil(getActivity());
		adapter = new MyAdapter();
		view.findViewById(R.id.incl_analysis).setVisibility(View.VISIBLE);
		iv_detail_gv_subject = (ImageDetailGridview) view
				.findViewById(R.id.iv_detail_gv_subject);
		iv_detail_gv_subject.setVisibility(View.VISIBLE);
		listview = (XListView) view.findViewById(R.id.xlist_todayhomework);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);

	}

	/**
	 * Fetches the subject list and hands it to SubjectAdapter with this fragment as callback, so
	 * picking a subject arrives in onSubjectSelected().
	 */
	private void getSubjectListData() {
		String requestSubjectData = Tools.getPath("http://app.campus.example/api/m/statistic/subjectlist.html",
				getActivity());
		dialog.startProgressDialog();
		fp.post(requestSubjectData, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
				Toast.makeText(getActivity(), strMsg, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				int code = ParserJson.checkCode(t);
				if (code == 0) {
					listSubjectItemBean = ParserJson.getBodyList(t,
							SubjectItemBean.class);
					iv_detail_gv_subject.setAdapter(new SubjectAdapter(
							getActivity(), MyQuesBankFragment.this, // 其实也是一个SubjectAdapterCallback
							listSubjectItemBean));
				} else {
					Toast.makeText(getActivity(), ParserJson.getMsg(t),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onSubjectSelected(String subjectId) {
		this.subjectId = subjectId;
		currentPage = 0;
		paperlist.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		getData();

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		getData();
	}
}
