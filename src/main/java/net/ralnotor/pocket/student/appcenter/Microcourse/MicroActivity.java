/*
 * Shows a paged list of micro-course videos with a two-level filter panel that narrows it by
 * grade, subject and knowledge point. onCreate wires the views, then getGrade loads the grades,
 * fills the left selector and triggers the first page load through getData. Picking a grade
 * fetches its subjects into the right selector. Tapping a subject records currentSubjectId and
 * either loads its knowledge points or toggles their label box, and tapping a point reloads page
 * one with currentknowledgeId. getData keeps currentPage and allvedios in step: type 1 restarts at
 * page 1 and replaces the list, and any other type appends the next page.
 */
package net.ralnotor.pocket.student.appcenter.Microcourse;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.appcenter.MoocApplyedActivity;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.Grade;
import net.ralnotor.pocket.student.domain.KnowledgePointItem;
import net.ralnotor.pocket.student.domain.MicroCourseBean;
import net.ralnotor.pocket.student.domain.MicroCourseItemBean;
import net.ralnotor.pocket.student.domain.Subjects;
import net.ralnotor.pocket.student.studyplan.HistoryActivity;
import net.ralnotor.pocket.student.studyplan.SearchActivity;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.FlowLayout;
import net.ralnotor.pocket.student.views.WordWrapView;
import net.ralnotor.pocket.student.views.XListView;

/**
 * 微课页面
 *
 */
public class MicroActivity extends MyActivity implements XListView.IXListViewListener {
	private boolean flag=false;
	private boolean iscreate=true;
	private ExpandableListView list;
	private FinalHttp fp;
	private DialogUtil dialog;
	private RadioGroup rg;
	private ImageView image;
	private LinearLayout ll_shaixuan;
	private ListView lv_first_selector, lv_second_selector;
	/**
	 * Replaced wholesale by each getGrade response; the adapters and click handlers read it by
	 * position, so indexes always refer to the latest list.
	 */
	private List<Grade> grades = new ArrayList<Grade>();
	private List<Subjects> subjects = new ArrayList<Subjects>();
	private List<KnowledgePointItem> listKnowledgePoint = new ArrayList<KnowledgePointItem>();
	protected GradeAdapter gradeAdapter;
	private SubjectAdapter subjectAdapter;
	private RelativeLayout shaixuan;
	private XListView listview;
	private TextView tv_course_num;
	/**
	 * Accumulates every page fetched since the last reset; MyAdapter rows index straight into it.
	 */
	private List<MicroCourseItemBean> allvedios=new ArrayList<MicroCourseItemBean>();
	/**
	 * Next page to request; getData(1) resets it to 1, and it advances only after a reply with
	 * code 0, so a failed request leaves the same page to be asked for again.
	 */
	private int currentPage=1;
	/**
	 * Index of the highlighted grade in grades, or -1 until the user taps one; GradeAdapter and
	 * getParseId both read it.
	 */
	private int leftClickPosition=-1;
	private MyAdapter adapter;
	private int gradeIdPosition=0;
	private MicroCourseBean microCourseBean;
	/**
	 * These filter ids stay null until picked in the panel; while null, getData sends a default or
	 * omits them, and once set they persist across later page loads.
	 */
	private String currentSubjectId;
	private String currentknowledgeId;
	private String gradeId;
	private FlowLayout flowview;
	private int location;

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_errornote_layout);
		super.onCreate(savedInstanceState);
		setTopLeftBtn(true, R.drawable.tback, "");
		setLeftTitle("微课程");
		setTopRightBtn(false, R.drawable.cache, true, R.drawable.search, true, R.drawable.history);
		// init must run first, because getGrade's callback uses dialog, lv_first_selector and
		// getData, which rely on fp, dialog and listview being assigned.
		init();
		getGrade();
	}


	/**
	 * Posts one page request with the current filters. For example, after pages 1 and 2 have
	 * loaded, currentPage is 3, so onLoadMore sends _index 3 and appends; a knowledge-point tap
	 * calls getData(1), which sends _index 1 and replaces the list.
	 */
	private void getData(final int type) {
		dialog.startProgressDialog();
		AjaxParams params=new AjaxParams();
		if(type==1){
			currentPage=1;
		}
		params.put("_index", currentPage+"");
		// With no grade chosen yet, the last entry of grades is used once getGrade has filled the
		// list; with no grades at all none is sent.
		if (gradeId!=null) {
			params.put("gradeId",gradeId);
		}else if (!grades.isEmpty()) {
			params.put("gradeId",grades.get(grades.size()-1).getConfigId()+"");
		}
		// subjectId is the chosen subject, or "21" before any subject is picked.
		if(currentSubjectId!=null){
			params.put("subjectId",currentSubjectId);
		}else{
			params.put("subjectId","21");
		}

		// knowledgeId is left out entirely until a knowledge point has been tapped.
		if(currentknowledgeId!=null)
				params.put("knowledgeId",currentknowledgeId);
		String path=Tools.getPath("http://app.campus.example/api/m/micourse/s/getVideoList.html", getApplicationContext());
		fp.post(path, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				// The load-more footer is stopped for every successful HTTP reply, before the body
				// or its code is checked.
				listview.stopLoadMore();
				if (!TextUtils.isEmpty(t)) {
					if (ParserJson.checkCode(t)==0) {
						microCourseBean = JSON.parseObject(ParserJson.getStringBody(t), MicroCourseBean.class);
						// The count shown is the server's total, not the number of rows held in
						// allvedios.
						tv_course_num.setText("共"+microCourseBean.getCourseNum()+"节课程");
						// The list is cleared only after a good reply, so a fresh query that fails
						// keeps the old rows on screen.
						if(type==1){
							allvedios.clear();
						}
						// An empty page disables pull-to-load, so no request goes past the last
						// page; a non-empty page enables it again.
						if (microCourseBean.getVideoList().size()>0) {
							allvedios.addAll(microCourseBean.getVideoList());
							listview.setPullLoadEnable(true);
						}else{
							listview.setPullLoadEnable(false);
						}
						// The adapter is created on the first good reply; later replies only
						// notify it.
						if(adapter==null){
							adapter = new MyAdapter();
							listview.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						currentPage++;
					}else{
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.stopProgressDialog();
			}
		});
	}

	/**
	 * Registers this activity as click listener for the filter bar and the image, and as the
	 * XListView listener. Pull-to-refresh is disabled, so only onLoadMore drives paging.
	 */
	private void init() {
		fp = new FinalHttp();
		dialog=new DialogUtil(this);
		image = (ImageView) findViewById(R.id.img_shaixuan);
		image.setOnClickListener(this);
		shaixuan=(RelativeLayout) findViewById(R.id.rl_shaixuan);
		shaixuan.setOnClickListener(this);
		ll_shaixuan=(LinearLayout) findViewById(R.id.ll_shaixuan);
		lv_first_selector=(ListView) findViewById(R.id.lv_first_selector);
		lv_second_selector=(ListView) findViewById(R.id.lv_second_selector);
		listview=(XListView) findViewById(R.id.xlistview_error_note);
		tv_course_num=(TextView) findViewById(R.id.tv_course_num);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
	}

	/**
	 * super.onClick runs first for every click. The filter bar toggles the drop-down panel, and
	 * right buttons 2 and 3 open search and history.
	 */
	public void onClick(View v) {
		super.onClick(v);
		Intent intent ;
		switch (v.getId()) {
			case R.id.rl_shaixuan:
				if(ll_shaixuan.isShown()){
					ll_shaixuan.setVisibility(View.GONE);
				}else{
					ll_shaixuan.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rightBtn2:
				 intent =new Intent(this,SearchActivity.class);
				 startActivity(intent);
				break;
			case R.id.rightBtn3:
				intent=new Intent(this, HistoryActivity.class);
				startActivity(intent);
			default:
				break;
		}
	}

	/**
	 * Builds one card per entry in allvedios, reusing inflated rows through the ViewHolder stored
	 * in each view's tag.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return allvedios.size();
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
		public View getView(final int position, View cView, ViewGroup arg2) {
			ViewHolder holder;
			if(cView ==null){
				holder=new ViewHolder();
				cView = View.inflate(getApplicationContext(), R.layout.xlistview_item_mooc,null);
				holder.img_mooc_bg=(ImageView) cView.findViewById(R.id.img_mooc_bg);
				holder.title = (TextView)cView.findViewById(R.id.tv_mooc_title);
				holder.teacher=(TextView) cView.findViewById(R.id.tv_mooc_teacher);
				holder.timelong=(TextView) cView.findViewById(R.id.tv_mooc_howlong);
				holder.ll_video_item_container=(LinearLayout) cView.findViewById(R.id.ll_video_item_container);
				cView.setTag(holder);
			}else holder=(ViewHolder)cView.getTag();

			holder.title.setText("课名："+allvedios.get(position).getVideoName());
			holder.teacher.setText("主讲："+allvedios.get(position).getTeacherName());
			// The duration is cast to int before Tools.getMinute formats it.
			holder.timelong.setText("时长："+Tools.getMinute((int)allvedios.get(position).getDuration()));
			String tempString=allvedios.get(position).getVideoImage();
			// Image paths containing http: are loaded as given; any other path is treated as
			// relative and prefixed with the media host.
			if (tempString.contains("http:")) {
				ImageLoader.getInstance().displayImage(tempString, holder.img_mooc_bg);
			}else{
				ImageLoader.getInstance().displayImage("http://static.media.example"+allvedios.get(position).getVideoImage(), holder.img_mooc_bg);
			}
			// The listener is attached again on every bind, so a recycled row opens the course at
			// its current position, not the one it was first built for.
			holder.ll_video_item_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent tempIntent=new Intent(MicroActivity.this, MoocApplyedActivity.class);
					Bundle bundle=new Bundle();
					// The whole item travels as a Serializable inside a bundle stored under the
					// same key, together with ON set to MICRO and playType 4.
					bundle.putSerializable("microCourseInfo", (Serializable) allvedios.get(position));
					tempIntent.putExtra("microCourseInfo",bundle);
					tempIntent.putExtra("ON","MICRO");
					tempIntent.putExtra("playType",4);
					startActivity(tempIntent);
				}
			});
			return cView;
		}
	}

	/**
	 * Caches a card's child views, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		public ImageView img_mooc_bg;
		private TextView title, teacher,timelong;
		private ImageView play,background;
		public LinearLayout ll_video_item_container;
	}

	/**
	 * Pull-to-refresh is disabled in init, so this callback does nothing.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		getData(0);
	}
	/**
	 * Holds the views of one subject row; SubjectAdapter fills these fields again on every bind.
	 */
	class SubViewHolder {
		public View devide_line;
		public ImageView iv_arrow;
		public RelativeLayout rl_title_container;
		public TextView tv_subject_name;
		public WordWrapView ww_container;
	}
	/**
	 * 获取年级信息
	 */
	private void getGrade() {
		// A separate FinalHttp instance is used here, and no progress dialog is shown while it
		// runs.
		FinalHttp ff = new FinalHttp();
		String path=Tools.getPath("http://app.campus.example/api/m/common/querySchoolGrade.html", getApplicationContext());
		ff.post(path, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					if (ParserJson.checkCode(t)==0) {
						grades = ParserJson.getBodyList(t, Grade.class);
						// The first video page is requested only after grades is filled, so
						// getData's fallback can pick the last grade.
						getData(0);
						if(gradeAdapter==null){
							gradeAdapter=new GradeAdapter();
							lv_first_selector.setAdapter(gradeAdapter);
							// The listener is installed once, together with the adapter, and reads
							// the grades field at click time, so a reloaded list is still indexed
							// correctly.
							lv_first_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
									gradeId=grades.get(position).getConfigId();
									// Tapping the grade that is already highlighted still sets
									// gradeId but does nothing else. A new grade moves the
									// highlight and reloads subjects, but does not itself reload
									// videos.
									if(leftClickPosition!=position){
										leftClickPosition=position;
										gradeAdapter.notifyDataSetChanged();
										getsubject();
									}
								}
							});
						}else{
							gradeAdapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Lists the grade names; the row at leftClickPosition is drawn white with blue text, and the
	 * others use the divider colour with light black text.
	 */
	public class GradeAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return grades.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			if(converView==null){
				converView=getLayoutInflater().inflate(R.layout.item_single_line_text_layout, null);
			}
			TextView tv_content=(TextView) converView.findViewById(R.id.tv_content);
			tv_content.setText(grades.get(position).getConfigName());
			if(leftClickPosition==position){
				tv_content.setBackgroundColor(getResources().getColor(R.color.white));
				tv_content.setTextColor(getResources().getColor(R.color.myblue));
			}else{
				tv_content.setBackgroundColor(getResources().getColor(R.color.item_devide_color));
				tv_content.setTextColor(getResources().getColor(R.color.light_black));
			}
			return converView;
		}
	}
	/**
	 * Draws each subject as a title row over a wrapping box of knowledge-point labels, which is
	 * visible only while that subject's switch state is on.
	 */
	public class SubjectAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return subjects.size();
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
		public View getView(final int position, View converView, ViewGroup parent) {
			SubViewHolder viewholder ;
			if(converView==null){
				viewholder= new SubViewHolder();
				converView=getLayoutInflater().inflate(R.layout.item_third_selector, null);
				converView.setTag(viewholder);
			}else viewholder=(SubViewHolder) converView.getTag();

			// Child views are looked up on every bind, so the holder saves the holder object but
			// not the lookups.
			viewholder.rl_title_container=(RelativeLayout) converView.findViewById(R.id.rl_title_container);
			viewholder.tv_subject_name=(TextView) converView.findViewById(R.id.tv_subject_name);
			viewholder.iv_arrow=(ImageView) converView.findViewById(R.id.iv_arrow);
			viewholder.ww_container=(WordWrapView) converView.findViewById(R.id.ww_container);
			viewholder.devide_line=converView.findViewById(R.id.devide_line);
			viewholder.tv_subject_name.setText(subjects.get(position).getToName());
			if(!subjects.get(position).isSwitchState()){
				viewholder.ww_container.setVisibility(View.GONE);
				viewholder.devide_line.setVisibility(View.GONE);
			}else{
				viewholder.ww_container.setVisibility(View.VISIBLE);
				viewholder.devide_line.setVisibility(View.VISIBLE);
			}
			// A null list means the points were never fetched; the box is still cleared, so a
			// recycled view shows no labels from another row.
			if(subjects.get(position).getList()==null){
				viewholder.ww_container.removeAllViews();
			}else{
				// A recycled box is emptied first, so it shows only this row's point labels.
				viewholder.ww_container.removeAllViews();
				if(viewholder.ww_container.getChildCount()<subjects.get(position).getList().size()){
					for (int i = 0; i < subjects.get(position).getList().size(); i++) {
						TextView tempText = new TextView(getApplicationContext());
						tempText.setTextColor(getResources().getColor(R.color.gray));
						tempText.setText(subjects.get(position).getList().get(i).getName());
						// j copies the loop index, so each label's listener keeps its own point.
						final int j=i;
						tempText.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Only the knowledge id changes here; subject and grade keep their
								// last values, page one is reloaded, and the panel is closed.
								currentknowledgeId=subjects.get(position).getList().get(j).getId();
								getData(1);
								ll_shaixuan.setVisibility(View.GONE);
							}
						});
						viewholder.ww_container.addView(tempText);
					}
				}
			}
			// Every title tap selects the subject for later queries. While its points are not
			// loaded, a tap fetches them; after that, taps flip switchState.
			viewholder.rl_title_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					currentSubjectId=subjects.get(position).getToId();
					if(subjects.get(position).getList()==null){
						getKnowledgePoint(position);
					}else{
						subjects.get(position).setSwitchState(!subjects.get(position).isSwitchState());
						subjectAdapter.notifyDataSetChanged();
					}
				}
			});
			return converView;
		}
	}

	/**
	 * 获取科目名称
	 */
	private void getsubject() {
		// Replaces subjects wholesale for the chosen gradeId, so the previous grade's switch
		// states and loaded points are dropped with it.
		dialog.startProgressDialog();
		String path=Tools.getPath("http://app.campus.example/api/m/common/querySubjectByGradeId.html", getApplicationContext());
		AjaxParams params=new AjaxParams();
		params.put("gradeId", gradeId);
		fp.post(path, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				if (!TextUtils.isEmpty(t)) {
					if (ParserJson.checkCode(t)==0) {
						subjects = ParserJson.getBodyList(t, Subjects.class);
						if(subjectAdapter==null){
							subjectAdapter=new SubjectAdapter();
							lv_second_selector.setAdapter(subjectAdapter);
						}else subjectAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.stopProgressDialog();
			}
		});
	}

	/**
	 * Loads the knowledge points for the subject at position and stores them on that Subjects
	 * item, so the next bind fills its label box. subjects is indexed again in the callback, so
	 * position must still name the same subject when the reply arrives.
	 */
	private void getKnowledgePoint(final int position) {
		dialog.startProgressDialog();
		String path=Tools.getPath("http://app.campus.example/api/m/micourse/s/getKnowledgeList.html", getApplicationContext());
		AjaxParams params=new AjaxParams();
		// phaseId is derived from the highlighted grade's name by getParseId.
		params.put("phaseId", getParseId());
		params.put("subjectId", currentSubjectId);
		fp.post(path, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				if (!TextUtils.isEmpty(t)) {
					if (ParserJson.checkCode(t)==0) {
						listKnowledgePoint=ParserJson.getBodyList(t, KnowledgePointItem.class);
						subjects.get(position).setList(listKnowledgePoint);
						subjectAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.stopProgressDialog();
			}
		});
	}


	/**
	 * 根据所选年级名称获取学段ID
	 * @return
	 */
	private String getParseId() {
		// Reached only through a subject tap, and subjects exist only after a grade tap, so
		// leftClickPosition is a valid index here. The name is tested by substring in order:
		// containing 初 gives 52, otherwise 高 gives 51, otherwise 小 gives 53, otherwise an empty
		// string. A name containing both 初 and 高 therefore yields 52.
		String configName = grades.get(leftClickPosition).getConfigName();
		return configName.contains("初")?"52":configName.contains("高")?"51":configName.contains("小")?"53":"";
	}
}
