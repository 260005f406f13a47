/*
 * Lists classroom entries in a paged XListView, fetching the next page from the server on each
 * load-more pull and appending it to filps. Each row shows the teacher and phase, the study and
 * class dates, one clickable line per video, and a button whose text and action depend on whether
 * homework exists and has been done. Starting homework opens QuestionBankActivity for a result.
 * When that returns OK with isUpdate true, the list is cleared and reloaded from page 1.
 * currentPage and filps are shared by getData, its callbacks and MyAdapter.
 */
package net.ralnotor.pocket.student.appcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.Filp;
import net.ralnotor.pocket.student.domain.FilpVedio;
import net.ralnotor.pocket.student.dopaper.AnswerDetailActivity;
import net.ralnotor.pocket.student.dopaper.QuestionBankActivity;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.DisplayUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.XListView;

/**
 * 翻转课堂
 */

public class FilpClassActivity extends MyActivity implements XListView.IXListViewListener{
	
	private LinearLayout ll_container;
	private XListView listview;
	private LinearLayout ll_empty_info;
	private FinalHttp fp;
	/**
	 * Holds every loaded page in request order and is the data MyAdapter reads.
	 */
	private List<Filp> filps=new ArrayList<Filp>();
	private MyAdapter adapter;
	/**
	 * Number of the last page requested; 0 means nothing is loaded yet, so the first getData asks
	 * for page 1.
	 */
	private int currentPage=0;
	private int actionType=0;
	private DialogUtil dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filp);
		super.onCreate(savedInstanceState);
		setTopLeftBtn(true, R.drawable.tback, "");
		setTitle("翻转课堂");
		init();
		getData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getData() {
		// The page is advanced before the result is known; a failed request steps it back, so
		// that page is asked for again.
		currentPage++;
		dialog.startProgressDialog();
		String path=Tools.getPath("http://api.campus-portal.example/api/m/classroom/s/getClassRoomList.html", getApplicationContext());
		AjaxParams param=new AjaxParams();
		// The page number is sent as a string under _index.
		param.put("_index", currentPage+"");
		fp.post(path, param, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				// An empty body turns load-more off and returns early, so the empty-state view
				// below is left unchanged.
				if (TextUtils.isEmpty(t)) {
					listview.setPullLoadEnable(false);
					return;
				}
				if (ParserJson.checkCode(t)==0) {
					List<Filp> tempFilps=ParserJson.getBodyList(t, Filp.class);
					// An empty page turns load-more off. A missing list, or a page of 15 or more,
					// turns it on. A short non-empty page, such as 7 items, leaves the setting as
					// it was.
					if (tempFilps!=null&&tempFilps.size()==0) {
						listview.setPullLoadEnable(false);
						Toast.makeText(getApplicationContext(), "没有更多了", Toast.LENGTH_SHORT).show();
					}else if(tempFilps==null||tempFilps.size()>=15){
						listview.setPullLoadEnable(true);
					}
					// filps starts as a new list and is only cleared, so the addAll branch always
					// runs; a body that gives no list adds nothing.
					if (filps==null) {
						filps=tempFilps;
					}else if (tempFilps!=null) {
						filps.addAll(tempFilps);
					}
					// The adapter is set for page 1; later pages only redraw it, so the list keeps
					// its position.
					if (currentPage==1) listview.setAdapter(adapter); else adapter.notifyDataSetChanged();
				}else{
					// A non-zero code turns load-more off and shows the server's message, while
					// the rows loaded so far stay.
					listview.setPullLoadEnable(false);
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
				// The empty-state view depends on the total held, so a first page with no rows
				// shows it and any later page that adds rows hides it.
				if (filps.size()==0) {
					ll_empty_info.setVisibility(View.VISIBLE);
				}else{
					ll_empty_info.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
				currentPage--;
				super.onFailure(t, errorNo, strMsg);
			}
			
		});
	}

	private void init() {
		dialog=new DialogUtil(this);
		// The adapter is created before the first request so onSuccess can attach it when page 1
		// arrives.
		adapter=new MyAdapter();
		fp=new FinalHttp();
		ll_empty_info=(LinearLayout) findViewById(R.id.ll_empty_info);
		listview=(XListView) findViewById(R.id.xlistview_filp);
		ll_container=(LinearLayout) findViewById(R.id.ll_container);
		// Only load-more paging is used; onRefresh does nothing, so pull-to-refresh is switched
		// off.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
	}
	
	/**
	 * Rows are recycled through ViewHolder; getItem and getItemId return fixed values, so callers
	 * cannot look entries up through them.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return filps.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override	
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;	
			if (convertView==null) {
				holder=new ViewHolder();
				convertView=View.inflate(getApplicationContext(), R.layout.xlistview_item_filp, null);
				holder.tv_first_describe=(TextView) convertView.findViewById(R.id.tv_first_describe);
				holder.ll_course_list=(LinearLayout) convertView.findViewById(R.id.ll_course_list);
				holder.bt_next=(Button) convertView.findViewById(R.id.bt_next);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			String tempInfo="";
			// Status 1 to 3 selects the phase label; any other value leaves it empty, so the row
			// shows empty parentheses.
			switch (filps.get(position).getStatus()) {
			case 1:
				tempInfo="课前预习期";
				break;
			case 2:
				tempInfo="课堂讨论期";
				break;
			case 3:
				tempInfo="已结束";
				break;
			default:
				break;
			}
			holder.tv_first_describe.setText(filps.get(position).getTeacherName()+"  老师发布的翻转课堂  （"+tempInfo+"）");
			// Without an exam the button reads no homework; with one it reads view homework once
			// done and do homework before that.
			if (filps.get(position).isExistExam()) {
				if (filps.get(position).isDoExam()) {
					holder.bt_next.setText("查看作业");
				}else {
					holder.bt_next.setText("做作业");
				}
			}else{
				holder.bt_next.setText("无作业");
			}
			// A new listener is set on every bind so it uses this row's position; for an entry
			// without an exam a tap does nothing.
			holder.bt_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (filps.get(position).isExistExam()) {
						if (filps.get(position).isDoExam()) {
							Intent intent=new Intent(getApplicationContext(),AnswerDetailActivity.class);
							intent.putExtra("detailType", 2);
							intent.putExtra("classRoomId",filps.get(position).getClassRoomId());
							startActivity(intent);
						}else {
							Intent intent=new Intent(getApplicationContext(),QuestionBankActivity.class);
							intent.putExtra("classRoomId",filps.get(position).getClassRoomId());
							intent.putExtra("doExamTitle", "doExamOfFlip");
							// Request code 200 is sent, but onActivityResult switches only on
							// resultCode.
							startActivityForResult(intent, 200);
						}
					}
				}
			});
			//清空容器
			holder.ll_course_list.removeAllViews();
			// One 30dp-high params object is shared by both date views.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getApplicationContext(), 30));
			TextView tv_study_date=new TextView(getApplicationContext());
			tv_study_date.setPadding(DisplayUtil.dip2px(getApplicationContext(), 10), 0, DisplayUtil.dip2px(getApplicationContext(), 10), 0);
			tv_study_date.setLayoutParams(params);
			tv_study_date.setTextColor(getResources().getColor(R.color.gray));
			TextView tv_speak_date=new TextView(getApplicationContext());
			tv_speak_date.setPadding(DisplayUtil.dip2px(getApplicationContext(), 10), 0, DisplayUtil.dip2px(getApplicationContext(), 10), 0);
			tv_speak_date.setLayoutParams(params);
			tv_speak_date.setTextColor(getResources().getColor(R.color.gray));
			try {
				// Dates are formatted as yy-MM-dd; if Tools.longToString throws ParseException the
				// views keep no text but are still added below.
				tv_study_date.setText(Html.fromHtml("学习周期："+Tools.longToString(filps.get(position).getStartTime(), "yy-MM-dd")+" 至 ")+Tools.longToString(filps.get(position).getEndTime(), "yy-MM-dd")+"\n\n课堂日期："+Tools.longToString(filps.get(position).getSpeakDate(), "yy-MM-dd"));
				tv_speak_date.setText(Html.fromHtml("课堂日期："+Tools.longToString(filps.get(position).getSpeakDate(), "yy-MM-dd")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.ll_course_list.addView(tv_study_date);
			holder.ll_course_list.addView(tv_speak_date);
			// Adds one line per video, numbered from 1, so index 0 is shown as 课程1 followed by its
			// name.
			for (int i = 0; i < filps.get(position).getVideoList().size(); i++) {
				LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(getApplicationContext(), 30));
				TextView tvVideo=new TextView(getApplicationContext());
				tvVideo.setLayoutParams(params2);
				tvVideo.setText("课程"+(i+1)+":"+filps.get(position).getVideoList().get(i).getVideoName());
				tvVideo.setPadding(getResources().getDimensionPixelOffset(R.dimen.content_left_margin), 10, getResources().getDimensionPixelOffset(R.dimen.content_left_margin), 10);
				tvVideo.setTextColor(getResources().getColor(R.color.gray));
				holder.ll_course_list.addView(tvVideo);
				// j holds a per-line copy of i for the listener.
				final int j=i;
				tvVideo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(FilpClassActivity.this, MoocApplyedActivity.class);
						Bundle bundle=new Bundle();
						// The whole entry and the tapped line's index travel in one bundle under
						// videoInfo.
						bundle.putSerializable("videoList", (Serializable) filps.get(position));
						bundle.putInt("listIndex", j);
						intent.putExtra("videoInfo", bundle);
						intent.putExtra("ONFILP", "FILP");
						intent.putExtra("playType", 3);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
		
	}
	
	class ViewHolder{
		private TextView tv_first_describe;
		private LinearLayout ll_course_list;
		private Button bt_next;
	}
	
	/**
	 * Builds a new unpadded-height TextView on every call with no recycling, numbering videos from
	 * 1 as the rows do.
	 */
	public class CourseAdapter extends BaseAdapter{

		private List<FilpVedio> videoList;
		public CourseAdapter(List<FilpVedio> videoList){
			this.videoList=videoList;
		}
		@Override
		public int getCount() {
			return videoList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tempView=new TextView(getApplicationContext());
			tempView.setText("课程"+(position+1)+":"+videoList.get(position).getVideoName());
			tempView.setPadding(getResources().getDimensionPixelOffset(R.dimen.content_left_margin), 10, getResources().getDimensionPixelOffset(R.dimen.content_left_margin), 10);
			return tempView;
		}
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Each load-more pull asks for the page after currentPage.
		getData();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on, whichever request produced it.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (data!=null) {
				if (data.getExtras().getBoolean("isUpdate")) {
					// Clearing and notifying empties the list at once, and resetting currentPage
					// makes getData request page 1, so onSuccess attaches the adapter again.
					filps.clear();
					adapter.notifyDataSetChanged();
					currentPage=0;
					getData();
				}
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
