/*
 * Shows a student's wrong-question book: onCreate requests the subject list and the semester list
 * in parallel, then each subject is probed for notes and any subject that has notes gets its first
 * page loaded into the XListView. Tapping a subject loads its knowledge points, and tapping a
 * knowledge point (or the "all" header) reloads the notes filtered by that point, the subject and
 * the chosen semester. The network callbacks and the adapters share state through fields:
 * currentPage, currentSubjectId, currentKnowledgeId, the semester choice (isOn and myPosition) and
 * listWrongNote. Pull-up paging calls onLoadMore, which picks the subject or knowledge request
 * depending on whether a knowledge point has been chosen.
 */
package net.ralnotor.pocket.student.appcenter.errornote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.adapters.SubjectAdapter;
import net.ralnotor.pocket.student.appcenter.ErrorNoteItemDetailActivity;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.ErrorNotesPopWBean;
import net.ralnotor.pocket.student.domain.Grade;
import net.ralnotor.pocket.student.domain.KnowledgeBean;
import net.ralnotor.pocket.student.domain.SubjectItemBean;
import net.ralnotor.pocket.student.domain.Subjects;
import net.ralnotor.pocket.student.domain.WrongErrorNoteBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.FlowLayout;
import net.ralnotor.pocket.student.views.XListView;
import net.ralnotor.pocket.student.views.XListView.IXListViewListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the click listener for several views, so the base activity must be a
 * View.OnClickListener. IXListViewListener lets the note list call onLoadMore when the user pulls
 * up.
 */
public class ErrorNotesNactivity extends MyActivity implements IXListViewListener{
	private String pendingText;
	private RadioGroup rg;
	private ListView lv_first_selector,lv_second_selector;
	private XListView  xlistview_error_note;
	private FinalHttp fp;
	private ExpandableListView list;
	private DialogUtil dialogUtil;
	private FlowLayout flowview;
	private SubjectAdapter subadpt;
	
	private List<Grade> grades=new ArrayList<Grade>();
	private List<Subjects> subjects=new ArrayList<Subjects>();
	
	private FirstSelectorAdapter leftSelectorAdapter;//subject list adapter
	private FirstSelectorAdapter secondSelector;//knowledge point list adapter
	/**
	 * -1 leaves every subject row unhighlighted until the first tap.
	 */
	private int leftClickPosition = -1;
	private XListView listview;
	private ImageView image;
	private LinearLayout shaixuan;
	private TextView tv_shaixuan,tv_course_num;
	private List<SubjectItemBean> listSubjectItemBean;
	private List<KnowledgeBean> listKnowledgeBean;
	private String currentSubjectId;
	/**
	 * Stays null until a knowledge row is tapped, and onLoadMore uses that null to keep paging by
	 * subject. The "all" header sets it to "-1".
	 */
	private String currentKnowledgeId;
	private WrongErrorNoteBean listWrongErrorNoteBean;
	private List<WrongErrorNoteBean.WrongNoteBean> listWrongNote;
	private ErrorNoteAdapter errorNoteAdapter;
	/**
	 * Number of pages already requested. getErrorNoteListData increments it before sending, so 0
	 * means the next request asks for page 1.
	 */
	private int currentPage=0;


	/**
	 * Intermediate maps of semesterID and semester built from the term response before they are
	 * turned into poplist beans.
	 */
	private List<Map<String, String>> semes=new ArrayList<Map<String, String>>();

	private PopupWindow popWindow;//semester picker
	private ListView poplistView;
	private List<ErrorNotesPopWBean> poplist=new ArrayList<ErrorNotesPopWBean>();

	private int width;
	private int height;

	/**
	 * Index of the semester highlighted in the popup. It is only applied to requests once isOn is
	 * true.
	 */
	private int myPosition=0;
	/**
	 * True after the popup's confirm button is pressed with myPosition inside poplist. Requests
	 * then send that semester, and otherwise they send poplist's first entry when one exists.
	 */
	private boolean isOn=false;
	private int subjectLoopIndex;
	/**
	 * subjectItemPosition picks the subject for the count label and for subject paging.
	 * knowledgePosition is the second list's row position, where 0 is the "all" header.
	 */
	private int subjectItemPosition = 0,knowledgePosition = 0;
	/**
	 * Holds the note list returned by the most recent per-subject probe.
	 */
	private List<WrongErrorNoteBean.WrongNoteBean> tempNote = new ArrayList<WrongErrorNoteBean.WrongNoteBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_errornote_layout);
		super.onCreate(savedInstanceState);
		setTitle("\u9519\u9898\u672c");
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(true, R.drawable.click, "\u5b66\u671f");
		init();	
		// Both requests are sent without waiting for each other. A probe that is built before the
		// semester list arrives therefore goes out without a term.
		getSubjectListData();
		getSemester();

	}

	//loads the semester list for the picker
	private void getSemester() {
		String path="http://app.school-portal.example/api/m/wrongbook/s/getTermList.html";
		path=Tools.getPath(path, getApplicationContext());
		fp.post(path, new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				if (!TextUtils.isEmpty(t)) {
					int code= ParserJson.checkCode(t);
					if (code==0) {
						com.alibaba.fastjson.JSONObject body= ParserJson.getBody(t);
						JSONArray array = body.getJSONArray("termList");
						// Each termList entry is a two-element array, [id, name]. For example,
						// ["7","Term A"] becomes a map with semesterID 7 and semester Term A.
						for (int i=0;i<array.size() ;i++) {
							Map<String, String> map=new HashMap<String, String>();
							JSONArray array2= array.getJSONArray(i);
							map.put("semesterID", array2.get(0).toString());
							map.put("semester", array2.get(1).toString());
							semes.add(map);
						}
						// The maps are serialised and reparsed into ErrorNotesPopWBean objects.
						// poplist keeps termList order, so index 0 is the default semester used
						// before the user confirms a choice.
						String semesJson=JSON.toJSONString(semes);

						try {
							org.json.JSONArray semesArray=new org.json.JSONArray(semesJson);
							for (int i=0;i<semesArray.length();i++) {
								ErrorNotesPopWBean errorNotesPopWBean =new ErrorNotesPopWBean();
								JSONObject object=semesArray.getJSONObject(i);
								String semester=object.getString("semester");
								String semesterID=object.getString("semesterID");
								errorNotesPopWBean.setSemester(semester);
								errorNotesPopWBean.setSemesterID(semesterID);
								poplist.add(errorNotesPopWBean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}


					} else {
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialogUtil.stopProgressDialog();
			}
		});
	}

	/**
	 * Creates the HTTP client and dialog helper, binds the views and registers this activity for
	 * the filter clicks and list paging. It must run before the requests in onCreate because their
	 * callbacks use fp and these views.
	 */
	private void init() {
		fp=new FinalHttp();
		dialogUtil = new DialogUtil(this);
		image = (ImageView) findViewById(R.id.img_shaixuan);
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		image.setOnClickListener(this);
		tv_shaixuan.setOnClickListener(this);
		shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
		tv_course_num = (TextView) findViewById(R.id.tv_course_num);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		lv_first_selector = (ListView) findViewById(R.id.lv_first_selector);
		lv_second_selector = (ListView) findViewById(R.id.lv_second_selector);
		xlistview_error_note = (XListView) findViewById(R.id.xlistview_error_note);
		// Pull-up loading is on and pull-to-refresh is off, which is why onRefresh can stay empty.
		xlistview_error_note.setPullLoadEnable(true);
		xlistview_error_note.setPullRefreshEnable(false);
		xlistview_error_note.setXListViewListener(this);


	}

	@Override
	public void onClick(View v) {
		// The filter text and the filter icon both toggle the filter panel. The right title button
		// opens the semester popup, and other ids go to the base activity.
		switch (v.getId()) {
			case R.id.tv_shaixuan:
				if (shaixuan.isShown()) {
					shaixuan.setVisibility(View.GONE);
				} else {
					shaixuan.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.img_shaixuan:
				if (shaixuan.isShown()) {
					shaixuan.setVisibility(View.GONE);
				} else {
					shaixuan.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rightBtn1:
				ShowPop();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
	class AllViewHolder {
		WebView webview_questions_stems;
		Button btn_web_layer;

	}
	//shows the semester picker popup
	private void ShowPop() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopWindow = mLayoutInflater.inflate(R.layout.mypopwindow, null);
		Button button=(Button) vPopWindow.findViewById(R.id.pop_button);
		poplistView=(ListView) vPopWindow.findViewById(R.id.popListView);
		View popno=vPopWindow.findViewById(R.id.pop_ll_no);

		// The final true makes the popup focusable, so it takes touches and key events while it is
		// shown.
		popWindow = new PopupWindow(vPopWindow,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popAdapter adapter=new popAdapter();
		if (adapter!=null) {
			if (poplistView!=null) {
				poplistView.setAdapter(adapter);
			}
		}
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, with three semesters and myPosition 2, isOn becomes true. With an
				// empty poplist it stays false, and requests fall back to sending no term.
				isOn=poplist.size() > myPosition;
				popWindow.dismiss();
				// The shown notes are loaded again from page 1 for the chosen semester.
				if (listWrongNote != null) {
					listWrongNote.clear();
					errorNoteAdapter.notifyDataSetChanged();
					currentPage = 0;
					// If no note page has loaded yet, nothing reloads here, and the choice only
					// takes effect on the next request.
					onLoadMore();
				}
			}
		});
		popno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
		popWindow.showAtLocation(vPopWindow, Gravity.CENTER, 0, 0);

	}

	/**
	 * Only getCount and getView matter for display, so getItem returns null and every id is 0.
	 */
	class popAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			if (null!=poplist){
				return poplist.size();
			}
			return 0;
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			popViewHolder holder=null;
			if (convertView==null){
				holder=new popViewHolder();
				convertView=View.inflate(getApplicationContext(),R.layout.semes_poplist, null);
				holder.semestv=(TextView) convertView.findViewById(R.id.poplist_semester_tv);
				convertView.setTag(holder);
			}else{
				holder=(popViewHolder) convertView.getTag();
			}
			holder.semestv.setText(poplist.get(position).getSemester());
			// A tap only records the index. The red highlight moves the next time rows are bound,
			// and the confirm button is what applies the choice.
			holder.semestv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					myPosition=position;
				}
			});
			if (myPosition==position){
				holder.semestv.setTextColor(getResources().getColor(R.color.red));
			}else{
				holder.semestv.setTextColor(getResources().getColor(R.color.black));
			}

			return convertView;
		}
	}
	class popViewHolder{
		private TextView semestv;
	}
	/**
	 * Loads the subject list and, for each subject, checks whether it has wrong notes.
	 */
	private void getSubjectListData() {
		String requestSubjectData="http://app.school-portal.example/api/m/statistic/subjectlist.html";
		requestSubjectData=Tools.getPath(requestSubjectData, getApplicationContext());
		// The dialog started here is also stopped by the semester callback, whichever of the two
		// responses arrives first.
		dialogUtil.startProgressDialog();
		fp.post(requestSubjectData, new AjaxCallBack<String>(){
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				if(ParserJson.checkCode(t)==0){
					listSubjectItemBean = ParserJson.getBodyList(t, SubjectItemBean.class);
					if (listSubjectItemBean.size() > 0) {

							// subjectLoopIndex is a field, but id is copied into a final local
							// because each callback runs after the loop has moved on.
							for (subjectLoopIndex = 0; subjectLoopIndex < listSubjectItemBean.size(); subjectLoopIndex++) {
								final String id=listSubjectItemBean.get(subjectLoopIndex).getSubjectId();
								String requestSubjectData="http://app.school-portal.example/api/m/wrongbook/s/selBooklist.html";
								requestSubjectData=Tools.getPath(requestSubjectData, getApplicationContext());
								AjaxParams params=new AjaxParams();
								if(id!=null){
									params.put("subjectId",id);
									// Probes always use the first semester, if the semester list
									// has already arrived, and never the popup choice.
									if(poplist.size() >= 1)
									{
										params.put("term",poplist.get(0).getSemesterID() + "");
									}

								}
								// Only onSuccess is overridden, so a failed probe triggers no load
								// for that subject.
								fp.post(requestSubjectData, params, new AjaxCallBack<String>() {
									@Override
									public void onSuccess(String t) {
										WrongErrorNoteBean	listWrongBook = JSON.parseObject(ParserJson.getStringBody(t), WrongErrorNoteBean.class);
										tempNote = listWrongBook == null ? null : listWrongBook.getBookList();
										if(tempNote != null && !tempNote.isEmpty()) {
											L.d("TAG", "id=" + id);
											// Each subject's list starts at its own page 1.
											currentPage = 0;
											// Several subjects can pass this check. Each starts
											// its own page 1, so the response that arrives last
											// decides the list and the count label that are shown.
											getErrorNoteListData(1, id);
										}
									}
								});

						}

					}
					// The subject adapter is attached as soon as the list is parsed, without
					// waiting for the probes.
					leftSelectorAdapter = new FirstSelectorAdapter(0);
					lv_first_selector.setAdapter(leftSelectorAdapter);
					lv_first_selector.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							dialogUtil.startProgressDialog();
							// Tapping a subject only highlights it and loads its knowledge points.
							// Notes reload when a knowledge row is tapped, and currentKnowledgeId
							// keeps its earlier value until then.
							currentSubjectId=listSubjectItemBean.get(position).getSubjectId();
							leftClickPosition = position;
							subjectItemPosition = position;
							leftSelectorAdapter.notifyDataSetChanged();
							getRequestKnowLedgeBySubid(position);


						}
					});
				}else{
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Loads the knowledge points of the subject at the given position.
	 * @param position
	 */
	private void getRequestKnowLedgeBySubid(int position) {
		String requestKnowledgeBySubid="http://app.school-portal.example/api/m/wrongbook/s/getKnowledge.html";
		requestKnowledgeBySubid=Tools.getPath(requestKnowledgeBySubid, getApplicationContext());
		AjaxParams params=new AjaxParams();
		params.put("subjectId",listSubjectItemBean.get(position).getSubjectId());
		fp.post(requestKnowledgeBySubid,params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String t) {
	    			dialogUtil.stopProgressDialog();
				if(ParserJson.checkCode(t)==0){
					listKnowledgeBean = ParserJson.getBodyList(t, KnowledgeBean.class);
					// The adapter, the "all" header and the click listener are created only once.
					// Later subjects just notify, because the adapter reads listKnowledgeBean
					// directly.
					if(secondSelector == null) {
						secondSelector = new FirstSelectorAdapter(1);
						lv_second_selector.setAdapter(secondSelector);
						TextView header = new TextView(getApplicationContext());
						header.setText("\u5168\u90e8");
						header.setTextColor(getResources().getColor(R.color.light_black));
						header.setTextSize(15);
						header.setGravity(Gravity.CENTER);
						header.setPadding(0, 20, 0, 20);
						// The header occupies position 0, which shifts every knowledge row down by
						// one. That is why the lookup below uses position - 1.
						lv_second_selector.addHeaderView(header, null, true);
						lv_second_selector.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// listWrongNote is null until a note page has loaded, so there is
								// nothing to filter yet.
								if (listWrongNote == null) {
									Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u9519\u9898...", Toast.LENGTH_SHORT).show();
								} else {
									listWrongNote.clear();
									listWrongErrorNoteBean.getBookList().clear();
									// Resetting to 0 makes the request below ask for page 1 of the
									// new filter.
									currentPage = 0;
									knowledgePosition = position;
									//position 0 is the "all" header
									if (position == 0) {
										currentKnowledgeId = "-1";
									} else {
										currentKnowledgeId = listKnowledgeBean.get(position - 1).getKnowledgeId();
									}
									shaixuan.setVisibility(View.GONE);
									xlistview_error_note.setPullLoadEnable(true);
									// Type 0 ignores the id argument and reads the current
									// subject, knowledge point and semester fields instead.
									getErrorNoteListData(0, "");
								}
							}
						});
					}else
					{
						secondSelector.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	//type 0: by knowledge point, type 1: by subject id
	private void getErrorNoteListData(final int type,final String id) {
		dialogUtil.startProgressDialog();
		String requestSubjectData=null;
		AjaxParams params=new AjaxParams();
		// For example, after a filter change currentPage is 0, so this request sends _index 1.
		currentPage++;

		if (type == 0) {
			requestSubjectData="http://app.school-portal.example/api/m/wrongbook/s/getpersonWrongNoteBookList.html";
			requestSubjectData=Tools.getPath(requestSubjectData, getApplicationContext());
			if(currentKnowledgeId!=null){
				params.put("knowledgeId",currentKnowledgeId);
			}
			if(null!=currentSubjectId){
				params.put("subjectId",currentSubjectId);
			}
			// The semester rule is the same for both types. The confirmed popup choice wins,
			// otherwise the first semester is sent, and with no semesters no term is sent.
			if (isOn){
				params.put("term", poplist.get(myPosition).getSemesterID()+"");
			}else {
				if (poplist.size() >= 1) {
					params.put("term", poplist.get(0).getSemesterID() + "");
				}
			}
		}else if(type == 1)
		{
			requestSubjectData="http://app.school-portal.example/api/m/wrongbook/s/selBooklist.html";
			requestSubjectData=Tools.getPath(requestSubjectData, getApplicationContext());
			if(id!=null){
				params.put("subjectId",id);
				if (isOn){
					params.put("term", poplist.get(myPosition).getSemesterID()+"");
				}else {
					if (poplist.size() >= 1) {
						params.put("term", poplist.get(0).getSemesterID() + "");
					}
				}
			}
		}

		params.put("_index",currentPage+"");
		// A first page replaces the shown notes: at open each subject with notes asks for its own.
		final boolean firstPage = currentPage == 1;

		fp.post(requestSubjectData, params,new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				xlistview_error_note.stopLoadMore();
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				if(ParserJson.checkCode(t)==0){
					xlistview_error_note.stopLoadMore();
					listWrongErrorNoteBean = JSON.parseObject(ParserJson.getStringBody(t), WrongErrorNoteBean.class);
					// Type 1 finds the subject's index by id so the label, and later onLoadMore,
					// use that subject.
					if(type == 1)
					{
						for(int i = 0;i < listSubjectItemBean.size();i++)
						{
							if(id.equals(listSubjectItemBean.get(i).getSubjectId()))
							{
								subjectItemPosition = i;
							}
						}
						tv_course_num.setText(listSubjectItemBean.get(subjectItemPosition).getSubjectName() + ":\u5171" + listWrongErrorNoteBean.getCount() + "\u9053\u9519\u9898");
					}
					else if(knowledgePosition > 0)
					{
						tv_course_num.setText(listKnowledgeBean.get(knowledgePosition - 1).getName() + ":\u5171" + listWrongErrorNoteBean.getCount() + "\u9053\u9519\u9898");
					}
					else
					{
						tv_course_num.setText(listSubjectItemBean.get(subjectItemPosition).getSubjectName() + ":\u5171" + listWrongErrorNoteBean.getCount() + "\u9053\u9519\u9898");
					}
					List<WrongErrorNoteBean.WrongNoteBean> tempListWrongNote = listWrongErrorNoteBean.getBookList();
					// An empty page rolls the counter back and disables pull-up loading. For
					// example, if page 3 comes back empty, currentPage returns to 2.
					if(tempListWrongNote==null || tempListWrongNote.size() == 0){
						currentPage = currentPage - 1;
						Toast.makeText(getApplicationContext(), "\u6ca1\u6709\u66f4\u591a\u9519\u9898...", Toast.LENGTH_SHORT).show();
						xlistview_error_note.setPullLoadEnable(false);
					}else{
						// Pages of 20 or more notes turn pull-up loading back on.
						if(tempListWrongNote==null || tempListWrongNote.size() >= 20){
							xlistview_error_note.setPullLoadEnable(true);
						}
						// The first non-empty page becomes listWrongNote itself and creates the
						// adapter. Later pages are appended, or replace the list when they are a
						// page 1.
						if(listWrongNote == null) {
							L.d("TAG", "tempListWrongNote=" + tempListWrongNote.hashCode());
							listWrongNote = tempListWrongNote;
							errorNoteAdapter = new ErrorNoteAdapter();
							xlistview_error_note.setAdapter(errorNoteAdapter);
						}else
						{
							if (firstPage) {
								listWrongNote.clear();
							}
							listWrongNote.addAll(tempListWrongNote);
							listWrongErrorNoteBean.getBookList().addAll(tempListWrongNote); 
							errorNoteAdapter.notifyDataSetChanged();
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Left empty because pull-to-refresh is disabled in init.
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * Chooses the request by whether a knowledge point was ever chosen. Without one, it pages the
	 * subject at subjectItemPosition, which requires the subject list to be loaded.
	 */
	@Override
	public void onLoadMore() {
		if(currentKnowledgeId==null){
			getErrorNoteListData(1,listSubjectItemBean.get(subjectItemPosition).getSubjectId());
		}else{
			getErrorNoteListData(0,"");
		}
	}
	/**
	 * Adapter for the subject list (typeState 0) and the knowledge point list (typeState 1).
	 */
	public class FirstSelectorAdapter extends BaseAdapter {
		private int typeState = 0;
		public FirstSelectorAdapter(int typeState) {
			this.typeState = typeState;
		}
		@Override
		public int getCount() {
			// Reads the current list field on each call, so replacing listKnowledgeBean and
			// calling notify shows the new data. The list for the chosen type must be non-null.
			return typeState == 0 ? listSubjectItemBean.size() : listKnowledgeBean.size();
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
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_single_line_text_layout, null);
			}
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			if (typeState == 0) {
				tv_content.setText(listSubjectItemBean.get(position).getSubjectName());
				// Only the tapped subject gets the white background and blue text. All other rows
				// are reset, which matters because row views are reused.
				if (leftClickPosition == position) {
					tv_content.setBackgroundColor(getResources().getColor(
							R.color.white));
					tv_content.setTextColor(getResources().getColor(
							R.color.myblue));
				} else {
					tv_content.setBackgroundColor(getResources().getColor(
							R.color.item_devide_color));
					tv_content.setTextColor(getResources().getColor(
							R.color.light_black));
				}
			} else {
				// Knowledge rows get no highlight. The caller subtracts the header when mapping
				// taps back to this list.
				tv_content.setText(listKnowledgeBean.get(position).getName());
			}
			return convertView;
		}
	}
	/*
	 * Adapter for the wrong note list.
	 */
	public class ErrorNoteAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			// Counts the live listWrongNote, so clearing or appending to it and then notifying
			// updates the list.
			return listWrongNote.size();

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
		public View getView(final int position, View convertView, ViewGroup parent) {

			AllViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new AllViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_error_note_of_list, null);
				viewHolder.webview_questions_stems = (WebView) convertView
						.findViewById(R.id.webview_questions_stems);
				viewHolder.btn_web_layer = (Button) convertView
						.findViewById(R.id.btn_web_layer);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AllViewHolder) convertView.getTag();
			}
			// Each bind reloads the question's HTML into the reused WebView, which replaces
			// whatever question that view showed before.
			viewHolder.webview_questions_stems.loadDataWithBaseURL(null, listWrongNote.get(position).getExam().getContent(), "text/html", "utf-8", null);
			viewHolder.btn_web_layer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {


					Intent tempIntent = new Intent(
							getApplicationContext(),
							ErrorNoteItemDetailActivity.class);
					// Points the bean at the displayed list before passing it on, so the detail
					// screen gets the notes and the index of the tapped row. putExtra accepts the
					// bean, so it must be Serializable or Parcelable.
					listWrongErrorNoteBean.setBookList(listWrongNote);
					tempIntent.putExtra("listWrongErrorNoteBean",listWrongErrorNoteBean);
					tempIntent.putExtra("currentPosition",position);
					startActivity(tempIntent);
				}
			});

			return convertView;
		}
	}
}
