/*
 * Shows the student's past homework page by page, with a subject grid that filters it.
 * onCreateView runs init(), which makes a new HTTP client, dialog and adapter, clears the list and
 * subject filter and starts the subject request; onResume then resets to page 1 and calls
 * getData(). getData() sends the page number and any non-empty subject, appends the returned
 * PastHomeWork rows to past and, on the first page, attaches MyAdapter. Tapping a row or its
 * button routes by whether the homework can still be done and by its type to an answering screen
 * or a result screen.
 */
package net.ralnotor.pocket.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import net.ralnotor.pocket.student.domain.PastHomeWork;
import net.ralnotor.pocket.student.domain.SubjectItemBean;
import net.ralnotor.pocket.student.dopaper.AnswerDetailActivity;
import net.ralnotor.pocket.student.dopaper.AnswerDetailImageActivity;
import net.ralnotor.pocket.student.dopaper.AnswerfragmentActivity;
import net.ralnotor.pocket.student.dopaper.QuestionBankActivity;
import net.ralnotor.pocket.student.interfaces.SubjectAdapterCallback;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.ImageDetailGridview;
import net.ralnotor.pocket.student.views.XListView;

public class PastFragment extends Fragment implements SubjectAdapterCallback, XListView.IXListViewListener {
	private View view;
	private DialogUtil dialog;
	private FinalHttp fp;
	private List<SubjectItemBean> listSubjectItemBean;// 我的科目列表
	private ImageDetailGridview incld_subject;// 科目列表
	/**
	 * Rows shown by MyAdapter and read by index in the click handlers; cleared whenever paging
	 * restarts.
	 */
	private List<PastHomeWork> past = new ArrayList<PastHomeWork>();
	private XListView listview;
	private MyAdapter adapter;
	private List<RadioButton> subjects = new ArrayList<RadioButton>();// 科目选择栏
	/**
	 * Chosen subject id; null or empty sends no filter. init() resets it to null, so a recreated
	 * view starts unfiltered.
	 */
	private String currentSubjuect;
	/**
	 * Last page requested; getData() raises it before sending, so 0 means the next request is page
	 * 1.
	 */
	private int currentPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_fragmenttoday, null);
		subjects.clear();
		init();
		currentPage = 0;
		if (past != null) {
			past.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// onResume, which always follows, fetches page 1.
		return view;
	}

	private void getData() {
		dialog.startProgressDialog();
		// The counter moves before the request; an empty page, an error code and a network failure
		// each undo it so the same page is asked for next time, while an empty reply body returns
		// early without undoing it.
		currentPage++;
		AjaxParams params = new AjaxParams();
		// The subject is sent only when it has text, so an empty id behaves like no filter.
		if (currentSubjuect != null && !TextUtils.isEmpty(currentSubjuect)) {
			params.put("subjectId", currentSubjuect);
		}
		params.put("_index", String.valueOf(currentPage));
		String path = Tools.getPath("http://app.campus.example/api/m/homework/s/previousHomeworkList.html",
				getActivity());
		fp.post(path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				// stopLoadMore() runs first so the footer's loading state ends on every reply,
				// whatever its content.
				listview.stopLoadMore();
				if (TextUtils.isEmpty(t))
					return;
				int code = ParserJson.checkCode(t);
				if (code == 0) {
					List<PastHomeWork> tempPast = ParserJson.getBodyList(t,
							PastHomeWork.class);
					// A page of 0 rows ends paging with a toast; 1 to 14 rows are kept but turn
					// load-more off; 15 or more keep it on, e.g. 15 rows lets the next scroll ask
					// for page 2.
					if (tempPast.size() < 1) {
						Toast.makeText(getActivity(), "没有作业啦",
								Toast.LENGTH_SHORT).show();
						listview.setPullLoadEnable(false);
						--currentPage;
					} else {
						if (tempPast.size() < 15) {
							listview.setPullLoadEnable(false);
						} else {
							listview.setPullLoadEnable(true);
						}
						past.addAll(tempPast);
						// Page 1 sets the adapter; later pages only redraw it, so the list keeps its
						// position. The click listener is replaced on every page load.
						if (currentPage == 1) listview.setAdapter(adapter); else adapter.notifyDataSetChanged();
						// 带参数传给下一个页面
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// Homework that can still be done opens the answering screen: type
								// 1 goes to QuestionBankActivity with doExamTitle set, any other
								// type to AnswerfragmentActivity, both with hwId.
								Intent homeIntent;
								// Row positions run one ahead of the list, so position 1 opens
								// past[0]; getType() must hold numeric text here because it goes
								// through Integer.parseInt.
								int currentPosition = position - 1;
								/*
								 * 检查是否能做作业 按时有没有做 如果能做
								 */
								if (past.get(currentPosition).isCanDo()) {
									/*
									 * 检查作业类型
									 */
									if (Integer.parseInt(past.get(
											currentPosition).getType()) == 1) {
										homeIntent = new Intent(
												getActivity(),
												QuestionBankActivity.class);
										homeIntent.putExtra("doExamTitle",
												"doExamOfZuoye");
										homeIntent.putExtra("hwId", past.get(
												currentPosition).getHwId());
										startActivity(homeIntent);
									} else {
										homeIntent = new Intent(
												getActivity(),
												AnswerfragmentActivity.class);
										homeIntent.putExtra("hwId", past.get(
												currentPosition).getHwId());
										startActivity(homeIntent);
									}
								} else if (Integer.parseInt(past.get(
										currentPosition).getType()) == 1) {
									// Homework that can no longer be done opens its results: type
									// 1 the answer detail, type 2 the image answer detail with the
									// start time as publishTime, both with subject name, right
									// rate and hwId; any other type shows a toast of type and
									// status such as 3:2状态不对.
									homeIntent = new Intent(getActivity(),
											AnswerDetailActivity.class);
									homeIntent.putExtra("work_name",
											past.get(currentPosition)
													.getSubjectName());
									homeIntent.putExtra("right_rate",
											past.get(currentPosition)
													.getRightRate());
									homeIntent.putExtra("hwId", past.get(
											currentPosition).getHwId());
									startActivity(homeIntent);
								} else if (Integer.parseInt(past.get(
										currentPosition).getType()) == 2) {
									homeIntent = new Intent(getActivity(),
											AnswerDetailImageActivity.class);
									homeIntent.putExtra("work_name",
											past.get(currentPosition)
													.getSubjectName());
									homeIntent.putExtra("right_rate",
											past.get(currentPosition)
													.getRightRate());
									homeIntent.putExtra("hwId", past.get(
											currentPosition).getHwId());
									homeIntent.putExtra("publishTime",
											past.get(currentPosition)
													.getStartTime());
									startActivity(homeIntent);
								} else {
									Toast.makeText(
											getActivity(),
											past.get(currentPosition).getType()
													+ ":"
													+ past.get(currentPosition)
															.getStatus()
													+ "状态不对",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				} else {
					// A non-zero code gives the page number back and shows the server's message;
					// the rows and the load-more setting stay as they were.
					--currentPage;
					listview.stopLoadMore();
					Toast.makeText(getActivity(), ParserJson.getMsg(t),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
				listview.stopLoadMore();
				--currentPage;
				super.onFailure(t, errorNo, strMsg);
			}
		});

	}

	/**
	 * Draws one row per entry in past; getItem and getItemId return placeholders, so all row data
	 * is read from past by position.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return past.size();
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
			// The ViewHolder is stored in the row's tag, so recycled rows skip the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.listview__item_homework, null);
				holder.startime = (TextView) convertView
						.findViewById(R.id.tv_startime);
				holder.endtime = (TextView) convertView
						.findViewById(R.id.tv_endtime);
				holder.subject = (TextView) convertView
						.findViewById(R.id.tv_subject_past);
				holder.image = (ImageView) convertView
						.findViewById(R.id.img_dowork);
				holder.bt_dowork = (Button) convertView
						.findViewById(R.id.bt_dowork);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Type "1" hides the row's image and any other type shows it; here the type is
			// compared as a string, while the click handlers parse it as a number.
			if (past.get(position).getType().equals("1")) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
			}
			// Rows that can still be done show the answer button in place of the end-time text.
			if (past.get(position).isCanDo()) {
				holder.bt_dowork.setVisibility(View.VISIBLE);
				holder.endtime.setVisibility(View.GONE);
			} else {
				holder.bt_dowork.setVisibility(View.GONE);
				holder.endtime.setVisibility(View.VISIBLE);
			}
			// Status 1 reads 未做作业, statuses 2 and 3 show the right rate such as 正确率：75%, and any
			// other status leaves the text empty.
			String tempInfo = "";
			switch (past.get(position).getStatus()) {
			case 1:
				tempInfo = "未做作业";
				break;
			case 2:
			case 3:
				tempInfo = "正确率：" + past.get(position).getRightRate() + "%";
				break;
			}
			holder.endtime.setText(tempInfo);
			holder.startime.setText(past.get(position).getStartTime());
			holder.subject.setText(past.get(position).getSubjectName());
			// The button repeats the can-do branch of the item click: type 1 opens
			// QuestionBankActivity, any other type opens AnswerfragmentActivity, both with hwId;
			// it is rebound on each call so a recycled row uses its new position.
			holder.bt_dowork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent homeIntent;
					if (Integer.parseInt(past.get(position).getType()) == 1) {
						homeIntent = new Intent(getActivity(),
								QuestionBankActivity.class);
						homeIntent.putExtra("doExamTitle", "doExamOfZuoye");
						homeIntent.putExtra("hwId", past.get(position).getHwId());
						startActivity(homeIntent);
					} else {
						// 图片题
						homeIntent = new Intent(getActivity(),
								AnswerfragmentActivity.class);
						homeIntent.putExtra("hwId",
								past.get(position).getHwId());
						startActivity(homeIntent);
					}
				}
			});
			return convertView;
		}

	}

	class ViewHolder {
		private TextView startime;
		private TextView endtime;
		private TextView subject;
		private ImageView image;
		public Button bt_dowork;
	}

	/**
	 * Runs only from onCreateView and resets the whole list state (new client, dialog and adapter,
	 * page 0, no subject, empty rows, load-more on), then starts the subject request; it must run
	 * after view is inflated because it looks up views in it.
	 */
	private void init() {
		fp = new FinalHttp();
		dialog = new DialogUtil(getActivity());
		adapter = new MyAdapter();
		view.findViewById(R.id.incl_analysis).setVisibility(View.VISIBLE);
		incld_subject = (ImageDetailGridview) view
				.findViewById(R.id.iv_detail_gv_subject);
		listview = (XListView) view.findViewById(R.id.xlist_todayhomework);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		currentPage = 0;
		currentSubjuect = null;
		listview.setPullLoadEnable(true);
		if (past != null) {
			past.clear();
		}
		getSubjectListData();
	}

	/**
	 * Gives the fetched subjects to SubjectAdapter with this fragment as callback, so a tap in the
	 * grid calls onSubjectSelected(); a failure shows the library's message as a toast.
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
					incld_subject.setAdapter(new SubjectAdapter(getActivity(),
							PastFragment.this, listSubjectItemBean));
				} else {
					Toast.makeText(getActivity(), ParserJson.getMsg(t),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onSubjectSelected(String subjectId) {
		currentSubjuect = subjectId;
		currentPage = 0;
		past.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
		currentPage = 0;
		if (past != null) {
			past.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		getData();
	}
}
