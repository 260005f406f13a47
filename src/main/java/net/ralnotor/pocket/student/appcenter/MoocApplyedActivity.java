/*
 * Shows and plays the videos of one course item, of five kinds chosen by the playType intent
 * extra, with a playlist, a detail tab and a discussion tab below a 4:3 player. onCreate finds the
 * views and builds the player and its callbacks. initDatas then hands control to one loader per
 * type, which reads a Serializable bean from the intent or posts a request, and on success calls
 * setDataOfViews to fill the header, thumbnail and playlist. listIndex and currentVideoId are set
 * by the loaders and changed by playlist clicks; the history record, learning-state reports,
 * comment posting and the discussion list all read them, so they must be set before those run.
 * Player callbacks post messages to a main-thread Handler that runs a 30-second reporting loop and
 * adds the history record once a video is prepared.
 */
package net.ralnotor.pocket.student.appcenter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.lecloud.common.base.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.commenui.DiscussDetailActivity;
import net.ralnotor.pocket.student.domain.DiscussBean;
import net.ralnotor.pocket.student.domain.DiscussDataBean;
import net.ralnotor.pocket.student.domain.DiscussDetail;
import net.ralnotor.pocket.student.domain.Filp;
import net.ralnotor.pocket.student.domain.FilpVedio;
import net.ralnotor.pocket.student.domain.MicroCourseItemBean;
import net.ralnotor.pocket.student.domain.MoocDetailBean;
import net.ralnotor.pocket.student.domain.RecordVideoItemBean;
import net.ralnotor.pocket.student.studyplan.HistoryActivity;
import net.ralnotor.pocket.student.studyplan.SearchActivity;
import net.ralnotor.pocket.student.studyplan.bean.KnowlegBean;
import net.ralnotor.pocket.student.studyplan.bean.VideoListBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.DisplayUtil;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.RLScrollView;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** MOOC各种课程播放*/
public class MoocApplyedActivity extends MyActivity implements RLScrollView.onKybdsChangeListener{
	/**
	 * Message codes read by handler. STATE1 and STATE2 show or hide the top player area. KEEPTIME
	 * sends a learning-state report and schedules the next one. STOPTIME and SUBMITEND end that
	 * loop, and STARTTIME re-arms it. The literal code 10, which has no constant, triggers
	 * addVideoRecord.
	 */
	protected static final int STATE1 = 0;
	protected static final int STATE2 = 1;
	protected static final int KEEPTIME = 2;
	protected static final int STOPTIME = 3;
	protected static final int SUBMITEND = 4;
	protected static final int STARTTIME = 5;
	private RadioButton rb_button1,rb_button2,rb_button3;
	private LinearLayout ll_all_container,ll_discuss_container;
	private ImageView iv_course_big_thumb,iv_video_play,img_send;
	private RLScrollView sv_bottom_container;
	private TextView tv_instruction,tv_course_name,tv_course_detail;
	private WindowManager wm ;  
	private boolean isBackgroud=false;  
	/**
	 * Display width and height, read once in initBaoliView; changeToLandscape swaps them to size
	 * the player area.
	 */
	private int w ;  
	private int h ;  
	/**
	 * Player height for width w at 4:3, rounded up; for example, w=720 gives 540.
	 */
	private int adjusted_h ; 
	/**
	 * currentVideoId is the video sent with discussion, comment and learning-state requests.
	 * lastVideoId is the video whose discussion list was last requested, so getDiscussList can
	 * skip reloading the same list.
	 */
	private String currentVideoId=null, lastVideoId=null;
	private IjkVideoView mPlayerView;
	private RelativeLayout rl_top_all_container,rl_course_big_thumb;
	private int playType=0;//课程播放类型  1==学习计划,2==mooc, 3==翻转课堂 ,4==微课程 ,5==视频记录..
	private MicroCourseItemBean microCourseInfo;//微课程
	private RecordVideoItemBean recordVideoInfo;//视频记录
	private List<MicroCourseItemBean> listMicroCourseBean;
	/**
	 * extra holds the "ON" intent extra; the values "HISTOR" and "MICRO" select the history and
	 * micro-course branches in the loaders, click handling and history record.
	 */
	private String extra,extrafilp;
	private String myvideoId;
	private String moocId;
	private String videoId;
	private Filp flipBean;//翻转课堂数据
	/**
	 * lv_course_list shows the MyAdapter playlist; lv_discussion_list gets DiscussAdapter only
	 * after the first discussion list loads successfully.
	 */
	ListView lv_course_list,lv_discussion_list;
	private KnowlegBean studyPlanInfo;//此实体类中包含了辅导书籍id.视频列表
	private List<VideoListBean> listStudyPlan;
	private MoocDetailBean moocDetailBean;
	private MyAdapter vedioItemAdapter;
	/**
	 * Replaced by each successful getDiscussList response, and extended in place when
	 * addDiscussContent posts a new comment.
	 */
	private DiscussDataBean listDiscussDataBean;
	private int listIndex;//在列表中所点击的下标
	private FinalHttp fp;//访问网络及发送请求
	/**
	 * Assigned once here and never replaced, so code that checks it for null always finds an
	 * adapter.
	 */
	private DiscussAdapter discussAdapter = new DiscussAdapter();//讨论对象
	private MediaController mediaController;
	private ProgressBar progressBar;
	private DialogUtil dialogUtil;
	private Handler handler;
	private LinearLayout top;//topbar
	private EditText edit_comments;
	private  int stopPosition=0;
	/**
	 * Interval of the periodic learning-state report: 30000 ms, that is 30 seconds.
	 */
	private int delayMillis=30000;
	private  boolean isOnresume=false;
	private boolean isLandscape=false;
	/**
	 * Micro-course book id, taken from microCourseInfo or built from the intent's bookId wrapped
	 * in brackets. While it is null, the non-MICRO micro-course branches show microCourseInfo
	 * alone instead of a list entry.
	 */
	String bookId=null;
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the view hierarchy already exists when
		// MyActivity.onCreate runs; the top-bar buttons are configured after that.
		setContentView(R.layout.activity_mooc_applyed);
		super.onCreate(savedInstanceState);
		setTopLeftBtn(true,R.drawable.tback, "");
		setTopRightBtn(false, R.drawable.cache, true, R.drawable.search, true, R.drawable.history);
		// Intent extras must be present, because they are read here before the null check further
		// down.
		extra=this.getIntent().getExtras().getString("ON");
		extrafilp=this.getIntent().getExtras().getString("ONFILP");
		// initViews must run first: it creates handler, which the player callbacks registered in
		// initBaoliView post to.
		initViews();			
		initBaoliView();
		// moocDetailBean is handed back from onRetainNonConfigurationInstance after a rotation. A
		// non-null value makes initMoocData show it without a network request.
		if(moocDetailBean==null){
			moocDetailBean = (MoocDetailBean) getLastNonConfigurationInstance();
		}
		if(this.getIntent().getExtras()!=null){
			// With the default 0, initDatas loads nothing and the screen keeps its layout
			// defaults.
			playType = getIntent().getIntExtra("playType", 0);
		}
		// initDatas runs only after playType and any retained moocDetailBean are known, because
		// both decide which data is loaded and whether a request is sent.
		initDatas();
		initListener();
	}

	/**
	 * The thumbnail container and send button go to this activity's onClick; keyboard state
	 * changes from the bottom scroll view go to onKeyBoardStateChange.
	 */
	private void initListener() {
		rl_course_big_thumb.setOnClickListener(this);
		sv_bottom_container.setOnkbdStateListener(this);
		img_send.setOnClickListener(this);
	}

	/**
	 * 获取Activity跳转传递过来的参数等信息
	 */
	private void initDatas() {
		// This single FinalHttp serves every request in the activity except addVideoRecord, which
		// creates its own.
		fp = new FinalHttp();
		dialogUtil = new DialogUtil(MoocApplyedActivity.this);
		// Only the MOOC and micro-course paths open the progress dialog here; their request
		// callbacks close it.
		switch (playType) {
		case 1://学习计划
			initStutyData();
			break;
		case 2://mooc
			dialogUtil.startProgressDialog();
			initMoocData();
			break;
		case 3://翻转课堂
			initFlipClassData();
			break;
		case 4://微课程
			dialogUtil.startProgressDialog();
			initMicroClassData();
			break;
		case 5://视频记录
			initRecordVideoData();
			break;
		default:
			break;
		}
		
	}


	/**
	 * 获取传递过来的视频记录数据进行展示
	 */
	private void initRecordVideoData() {
		// Requires the RecordVideoInfo extra; setDataOfViews reads the bean's video id and image,
		// and the play button uses its video URL.
		recordVideoInfo = (RecordVideoItemBean) getIntent().getExtras().getSerializable("RecordVideoInfo");
		setTitle("视频记录");
		rb_button2.setText("答疑");
		setDataOfViews();
	}


	/**
	 * 初始化学习计划数据
	 */
	private void initStutyData() {
		// The study plan has no detail tab, so the second tab is hidden and the third is
		// relabelled as Q&A.
		setTitle("学习计划");
		rb_button3.setText("答疑");
		rb_button2.setVisibility(View.GONE);
		//接收从学习计划列表父目录所传递过来的值
		if(this.getIntent().getExtras()!=null){
			// There are three sources of data. A studyPlanInfo bean carries the list and start
			// position. Otherwise a history entry reloads the book list and finds its video, and
			// any other caller reloads the list and starts at the first video.
			studyPlanInfo = (KnowlegBean) this.getIntent().getExtras().getSerializable("studyPlanInfo");
			if(studyPlanInfo!=null){
				listStudyPlan= studyPlanInfo.getVideoList();
				listIndex = studyPlanInfo.getPosition();
				// The position carried by the bean must be a valid index into its video list, or
				// get throws.
				if(listStudyPlan!=null && listStudyPlan.get(listIndex)!=null &&listStudyPlan.get(listIndex).getVideoId()!=null){
					currentVideoId = listStudyPlan.get(listIndex).getVideoId();
				}
				setDataOfViews();
			}else{
				//历史传过来的
				if ("HISTOR".equals(extra)) {
					studyPlanInfo=new KnowlegBean();
					// The bookId extra must be a decimal string, since Long.parseLong throws
					// NumberFormatException otherwise.
					studyPlanInfo.setBookId(Long.parseLong(this.getIntent().getExtras().getString("bookId")));
					studyPlanInfo.setKnowledgeId(this.getIntent().getExtras().getString("knowledgeId"));
					myvideoId = getIntent().getExtras().getString("videoId");
					// The book id is sent in brackets; for example, "861" is posted as "[861]".
					String bookIds="["+this.getIntent().getExtras().getString("bookId")+"]";
					String microseGroupVedios = Tools.getPath("http://app.campus.example/api/m/micourse/s/getBookList.html",getApplicationContext());
					AjaxParams param = new AjaxParams();
					param.put("bookId", bookIds);
					fp.post(microseGroupVedios, param, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
						}
						@Override
						public void onSuccess(String t) {
							if(ParserJson.checkCode(t)==0){
								listStudyPlan = ParserJson.getBodyList(t,VideoListBean.class);
								// Stops at the first entry whose id equals the history videoId; if
								// none matches, listIndex keeps its value, which is 0 on this
								// path, so the first video is shown.
								for(int i =0;i<listStudyPlan.size();i++){
									if(myvideoId.equals(listStudyPlan.get(i).getVideoId())){
										listIndex=i;
										break;
									}
								}
								currentVideoId = listStudyPlan.get(listIndex).getVideoId();
								setDataOfViews();
							}else{
								Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
							}
						}
					});
				
				}else{//获取所在辅导书的课程列表
					String bookIds="["+this.getIntent().getExtras().getString("bookId")+"]";
					String microseGroupVedios = Tools.getPath("http://app.campus.example/api/m/micourse/s/getBookList.html",getApplicationContext());
					AjaxParams param = new AjaxParams();
					param.put("bookId", bookIds);
					fp.post(microseGroupVedios, param, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,String strMsg) {
						}
						@Override
						public void onSuccess(String t) {
							if(ParserJson.checkCode(t)==0){
								listStudyPlan = ParserJson.getBodyList(t,VideoListBean.class);
								// Without a history entry the first video is shown; an empty list
								// leaves the views and playlist unfilled.
								listIndex=0;
								if (!listStudyPlan.isEmpty()) {
									currentVideoId = listStudyPlan.get(listIndex).getVideoId();
									setDataOfViews();
								}
							}else{
								Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
							}
						}
					});
				
				}	
			}
		}
	}
	/**
	 * Replaces the single character at index with replaceWith; for example, ("abcd", "XY", 1)
	 * gives "a"+"XY"+"cd" = "aXYcd". An index past the last character throws
	 * ArrayIndexOutOfBoundsException, and a negative index makes substring throw.
	 */
	public static String replaceString(String str,String replaceWith,int index){
		if(index>str.length()-1){
			throw new ArrayIndexOutOfBoundsException("越界了");
		}
		String minStr = str.substring(0, index);   
		String maxStr = str.substring(index+1);
		return minStr+replaceWith+maxStr;
	}
	/**
	 * 初始化微课程数据
	 */
	private void initMicroClassData() {
		setTitle("微课程");
		rb_button3.setText("答疑");
		rb_button2.setVisibility(View.GONE);
		// A list that is already loaded is shown again without another request.
		if(listMicroCourseBean!=null ){
			setDataOfViews();
		}else{
			if(this.getIntent().getExtras()!=null){
				Bundle data1 = this.getIntent().getBundleExtra("microCourseInfo");
				if(data1!=null){//获取传递过来的参数
					// The micro-course bean arrives inside a nested Bundle under the same key, and
					// its own book id is preferred.
					microCourseInfo = (MicroCourseItemBean) data1.get("microCourseInfo");
					if(microCourseInfo!=null){
						bookId =microCourseInfo.getBookId();
					}
				}
				//根据辅导书id获取对应的课程列表
				if(bookId==null){
					// Once extras exist, bookId cannot be null after this line: a missing extra
					// gives the text "[null]", so the request below is still sent.
					bookId="["+this.getIntent().getExtras().getString("bookId")+"]";
				}
			}
			if(bookId!=null ){
				String microseGroupVedios = Tools.getPath("http://app.campus.example/api/m/micourse/s/getBookList.html",getApplicationContext());
				AjaxParams param = new AjaxParams();
				param.put("bookId", bookId);
				fp.post(microseGroupVedios, param, new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						dialogUtil.stopProgressDialog();
					}
					@Override
					public void onSuccess(String t) {
						dialogUtil.stopProgressDialog();
						if(ParserJson.checkCode(t)==0){
							// The intent's videoId is looked up in the loaded list for entries not
							// opened as "MICRO".
							String videoId=getIntent().getExtras().getString("videoId");
							listMicroCourseBean = ParserJson.getBodyList(t,MicroCourseItemBean.class);
								if(!extra.equals("MICRO")){
									// With no break, the last matching entry wins; with no match,
									// listIndex keeps its current value.
									for(int i=0;i<listMicroCourseBean.size();i++){
										if(videoId.equals(listMicroCourseBean.get(i).getVideoId())){
											listIndex=i;
										}
									}
									currentVideoId = listMicroCourseBean.get(listIndex).getVideoId();
								}else{
									setDataOfViews();
								}
							setDataOfViews();
						}else{
							Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}else{
				Toast.makeText(getApplicationContext(),"----" , Toast.LENGTH_SHORT).show();
			}
		}	
	}

	/**
	 * 初始化翻转课堂数据
	 */
	private void initFlipClassData() {
		setTitle("翻转课堂");
		rb_button3.setText("翻转讨论");
		rb_button2.setVisibility(View.VISIBLE);
		if(this.getIntent().getExtras()!=null){
			// The videoInfo bundle carries the Filp bean and an Integer listIndex; the cast
			// unboxes it, so listIndex must be present whenever videoInfo is.
			if(this.getIntent().getExtras().getBundle("videoInfo")!=null){
				flipBean = (Filp) this.getIntent().getExtras().getBundle("videoInfo").get("videoList");
				listIndex=(Integer) this.getIntent().getExtras().getBundle("videoInfo").get("listIndex");
				if(flipBean!=null && flipBean.getVideoList()!=null && flipBean.getVideoList().get(listIndex)!=null && flipBean.getVideoList().get(listIndex).getVideoId()!=null){
					currentVideoId = flipBean.getVideoList().get(listIndex).getVideoId();
					setDataOfViews();
				}
			}
			// Without a bean from the intent, the class's video list is requested by objId with
			// objType 4. The + "" concatenation turns a missing objId into the text "null".
			if(flipBean==null){
			String courseDetailRequest = Tools.getPath("http://app.campus.example/api/m/course/s/getVideoList.html",getApplicationContext());
				AjaxParams param = new AjaxParams();
				param.put("objId", this.getIntent().getStringExtra("objId")+"");
				param.put("objType", "4");
				param.put("bookId", "");
				fp.post(courseDetailRequest, param, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						dialogUtil.stopProgressDialog();
						try {
							String videoId = getIntent().getExtras().getString("videoId");
							L.d("TAG", "videoId--="+getIntent().getExtras().getString("videoId"));
							// This response is parsed by hand rather than through ParserJson: a
							// head statusCode of "000000" counts as success, and the body object
							// is re-serialised and bound to Filp with fastjson.
							JSONObject filps = new JSONObject(t);
							JSONObject head = filps.getJSONObject("head");
							if("000000".equals(head.getString("statusCode"))){
								JSONObject body = filps.getJSONObject("body");
								String string = body.toString();
								flipBean = JSON.parseObject(string,Filp.class);
								// With no break, the last entry matching the intent's videoId
								// wins; with no match, listIndex keeps its value.
								for (int i = 0; i < flipBean.getVideoList().size(); i++) {
									if(videoId.equals(flipBean.getVideoList().get(i).getVideoId())){
										listIndex=i;
									}
								}
								currentVideoId = flipBean.getVideoList().get(listIndex).getVideoId();
								setDataOfViews();
							}else{
								Toast.makeText(getApplicationContext(),head.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}
		}
	}

	/**
	 * 初始化mooc数据
	 */
	private void initMoocData() {
		setTitle("MOOC");
		rb_button3.setText("讨论");
		rb_button2.setVisibility(View.VISIBLE);
		// At this call moocDetailBean can be non-null only when retained from the previous
		// instance, so that data is shown again and the progress dialog opened by initDatas is
		// closed.
		if(moocDetailBean==null){
			if(this.getIntent().getExtras()!=null){
				//如果是历史记录所传过来的
				if("HISTOR".equals(extra)){
					// Entries from history carry the MOOC id under the "bookId" key.
					moocId= (String) this.getIntent().getExtras().get("bookId");
					videoId=(String) this.getIntent().getExtras().get("videoId");
					L.d("TAG", "bookId="+moocId+",videoId="+videoId);
				}else{
					moocId= (String) this.getIntent().getExtras().get("moocId");
					videoId=(String) this.getIntent().getExtras().get("videoId");
					L.d("TAG", "moocId="+moocId+",videoId="+videoId);
				}
			}
			String courseDetailRequest = Tools.getPath("http://app.campus.example/api/m/mooc/play.html",getApplicationContext());
			AjaxParams param = new AjaxParams();
			// Null ids are left out of the request instead of being sent empty.
			if(moocId!=null){
				param.put("moocId", moocId);
			}
			if(videoId!=null){
				param.put("videoId", videoId);
			}
			fp.post(courseDetailRequest, param, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo,String strMsg) {
					dialogUtil.stopProgressDialog();
				}
				@Override
				public void onSuccess(String t) {
					dialogUtil.stopProgressDialog();
					if(ParserJson.checkCode(t)==0){
						moocDetailBean = JSON.parseObject(ParserJson.getStringBody(t),MoocDetailBean.class);
						if(moocDetailBean!=null && moocDetailBean.getVideo()!=null && moocDetailBean.getVideo().getId()!=null){
							// currentVideoId comes from the bean's current video. listIndex comes
							// from the intent's videoId matched against moocVideoDtoList, where
							// the last match wins and an empty videoId leaves it unchanged.
							currentVideoId = moocDetailBean.getVideo().getId();
							if(!TextUtils.isEmpty(videoId)){
								for(int i=0;i<moocDetailBean.getMoocVideoDtoList().size();i++){
									if(videoId.equals(moocDetailBean.getMoocVideoDtoList().get(i).getVideoId())){
										listIndex=i;
									}
								}
							}
						}
						// setDataOfViews runs even when the bean has no current video; its MOOC
						// branch then falls back to the first list entry.
						setDataOfViews();
					}else{
						Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}else{
			dialogUtil.stopProgressDialog();
			setDataOfViews();
		}
	}

	/**
	 * 根据播放类型填充界面数据及播放列表
	 */
	private void setDataOfViews() {
		switch (playType) {
		case 1:
			// currentVideoId is derived again from listIndex, so listIndex must already be a valid
			// index into the study plan list.
			currentVideoId = listStudyPlan.get(listIndex).getVideoId();
			tv_instruction.setText("知识点："+listStudyPlan.get(listIndex).getVideoName()+"   共"+listStudyPlan.size()+"节课程");
			// Study plan, flipped and micro-course images are relative paths joined to a fixed
			// prefix, while MOOC images are used as given.
			ImageLoader.getInstance().displayImage("http://static.courseware.example"+listStudyPlan.get(listIndex).getVideoImage(), iv_course_big_thumb);
			break;

		case 2:
			// Without a current video, the name and thumbnail come from the first entry of
			// moocVideoDtoList, which must then not be empty.
			if(moocDetailBean.getVideo()!=null){
				tv_course_name.setText(moocDetailBean.getVideo().getName());
			}else{
				tv_course_name.setText(moocDetailBean.getMoocVideoDtoList().get(0).getName());
			}
			try {
				// Dates are formatted as yy-MM-dd by Tools.longToString, which declares
				// ParseException; if it throws, neither detail line is set.
				tv_course_detail.setText(Html.fromHtml("<font color=\"#000000\">课程时间：</font>")+Tools.longToString(moocDetailBean.getMooc().getStartDate(), "yy-MM-dd")+"至"+Tools.longToString(moocDetailBean.getMooc().getEndDate(), "yy-MM-dd"));
				// Appends credits, applicant count, tags (grade, subject, tag name) and the course
				// introduction to the text set just above.
				tv_course_detail.setText(tv_course_detail.getText()+"\n\n"+Html.fromHtml("<b>可获学分：</b>")+moocDetailBean.getMooc().getCredit()+"学分"+"\n\n"+Html.fromHtml("<b>报名人数：</b>")+moocDetailBean.getMooc().getApplyNum()+"人"+"\n\n"+Html.fromHtml("<b>标签：</b>")+moocDetailBean.getGradeName()+","+moocDetailBean.getSubjectNameMooc()+","+moocDetailBean.getDescription().getTagName()+"\n\n"+Html.fromHtml("<b>课程介绍：</b>")+moocDetailBean.getDescription().getDescription());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(moocDetailBean.getVideo()!=null){
			ImageLoader.getInstance().displayImage(moocDetailBean.getVideo().getImage(), iv_course_big_thumb);	
			}else{
			ImageLoader.getInstance().displayImage(moocDetailBean.getMoocVideoDtoList().get(0).getImage(), iv_course_big_thumb);	
			}
			break;
		case 3:
			try {
				// Shows the study period, the class date and the study target; on ParseException
				// the detail text is left unset.
				tv_course_detail.setText(Html.fromHtml("<b>学习周期：</b>")+Tools.longToString(flipBean.getStartTime(), "yy-MM-dd")+"至"+Tools.longToString(flipBean.getEndTime(), "yy-MM-dd")+"\n\n"+Html.fromHtml("<b>课堂日期：</b>")+Tools.longToString(flipBean.getSpeakDate(), "yy-MM-dd")+"\n\n"+Html.fromHtml("<b>学习目标：</b>")+flipBean.getStudyTarget());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			ImageLoader.getInstance().displayImage("http://static.courseware.example"+flipBean.getVideoList().get(listIndex).getVideoImage(), iv_course_big_thumb);
			break;
		case 4:
			if( listMicroCourseBean!=null){
				if(!extra.equals("MICRO")){
					for (int i = 0; i < listMicroCourseBean.size(); i++) {
						if(bookId.equals(listMicroCourseBean.get(i).getVideoId())){
							listIndex=i;
							return;
						}
					}
				}else{
					// With a book id on the bean, listIndex becomes the first list position whose
					// video id equals the bean's video id.
					if(microCourseInfo.getBookId()!=null){
					for (int i = 0; i < listMicroCourseBean.size(); i++) {
						if(microCourseInfo.getVideoId().equals(listMicroCourseBean.get(i).getVideoId())){
							listIndex=i;
							break;
						}
					}
					}
				}
			}
			// When the entry belongs to a book list, the header shows the knowledge point and list
			// size for listIndex; otherwise it shows the teacher and image of the single
			// microCourseInfo.
			if(extra.equals("MICRO")){
				if(microCourseInfo.getBookId()!=null){
					currentVideoId=listMicroCourseBean.get(listIndex).getVideoId();
					tv_instruction.setText("知识点："+listMicroCourseBean.get(listIndex).getKnowledgeName()+"   共"+listMicroCourseBean.size()+"节课程");
					ImageLoader.getInstance().displayImage("http://static.courseware.example"+listMicroCourseBean.get(listIndex).getVideoImage(), iv_course_big_thumb);
				}else{
					currentVideoId=microCourseInfo.getVideoId();
					tv_instruction.setText("主讲："+microCourseInfo.getTeacherName());
					ImageLoader.getInstance().displayImage("http://static.courseware.example"+microCourseInfo.getVideoImage(), iv_course_big_thumb);
				}
			}else{
				if(bookId!=null){
					currentVideoId=listMicroCourseBean.get(listIndex).getVideoId();
					tv_instruction.setText("知识点："+listMicroCourseBean.get(listIndex).getKnowledgeName()+"   共"+listMicroCourseBean.size()+"节课程");
					ImageLoader.getInstance().displayImage("http://static.courseware.example"+listMicroCourseBean.get(listIndex).getVideoImage(), iv_course_big_thumb);
				}else{
					currentVideoId=microCourseInfo.getVideoId();
					tv_instruction.setText("主讲："+microCourseInfo.getTeacherName());
					ImageLoader.getInstance().displayImage("http://static.courseware.example"+microCourseInfo.getVideoImage(), iv_course_big_thumb);					
				}
			}
			break;
		case 5:
			// Video records have no list, so the bean alone gives the id and thumbnail.
			currentVideoId=recordVideoInfo.getVideoId();
			ImageLoader.getInstance().displayImage("http://static.courseware.example"+recordVideoInfo.getVideoImage(), iv_course_big_thumb);
			break;
		default:
			break;
		}
		// A new adapter is attached on every call, and reSetListViewHeight runs after attaching so
		// it sees the new row count.
		vedioItemAdapter = new MyAdapter();
		lv_course_list.setAdapter(vedioItemAdapter);
		DisplayUtil.reSetListViewHeight(lv_course_list);
		// A playlist click stops the current video, starts the clicked one, hides the thumbnail
		// cover, and moves listIndex so the highlighted row and the next history record follow the
		// new video.
		lv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				mPlayerView.pause();
				switch (playType) {
				case 1:
					// Every setVid call in this class passes the entry's URL together with the
					// value 1.
					mPlayerView.setVid(listStudyPlan.get(position).getListenUrl(),1);
					mPlayerView.start();
					if(listStudyPlan!=null && listStudyPlan.get(position)!=null && listStudyPlan.get(position).getVideoId()!=null){
						currentVideoId = listStudyPlan.get(position).getVideoId();
					}
					tv_instruction.setText("知识点："+listStudyPlan.get(position).getVideoName()+"   共"+listStudyPlan.size()+"节课程");
					rl_course_big_thumb.setVisibility(View.GONE);
					// listIndex is updated before notifyDataSetChanged, so the redraw highlights
					// the clicked row.
					listIndex=position;
					if(vedioItemAdapter!=null){
						vedioItemAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					// A click at a position equal to the list size is ignored.
					if(position!=moocDetailBean.getMoocVideoDtoList().size()){
						mPlayerView.setVid(moocDetailBean.getMoocVideoDtoList().get(position).getListenUrl(),1);
						mPlayerView.start();
						if(moocDetailBean!=null && moocDetailBean.getMoocVideoDtoList()!=null && moocDetailBean.getMoocVideoDtoList().get(position)!=null && moocDetailBean.getMoocVideoDtoList().get(position).getVideoId()!=null){
							currentVideoId = moocDetailBean.getMoocVideoDtoList().get(position).getVideoId();
						}
						rl_course_big_thumb.setVisibility(View.GONE);
						listIndex=position;
						if(vedioItemAdapter!=null){
							vedioItemAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 3:
					if(position!=flipBean.getVideoList().size()){
						mPlayerView.setVid(flipBean.getVideoList().get(position).getListenUrl(),1);
						mPlayerView.start();
						if(flipBean!=null && flipBean.getVideoList()!=null && flipBean.getVideoList().get(position)!=null && flipBean.getVideoList().get(position).getVideoId()!=null){
							currentVideoId = flipBean.getVideoList().get(position).getVideoId();
						}
						rl_course_big_thumb.setVisibility(View.GONE);
						listIndex=position;
						if(vedioItemAdapter!=null){
							vedioItemAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 4:
					// For "MICRO" entries, currentVideoId follows the click, but playback starts
					// only when the bean has a book id.
					if(extra.equals("MICRO")){
						L.d("TAG", "listMicroCourseBean="+listMicroCourseBean.toString());
						currentVideoId=listMicroCourseBean.get(position).getVideoId();
						if(microCourseInfo.getBookId()!=null){
							mPlayerView.setVid(listMicroCourseBean.get(position).getListenUrl(),1);
							mPlayerView.start();
							if(listMicroCourseBean!=null && listMicroCourseBean.get(position)!=null && listMicroCourseBean.get(position).getVideoId()!=null){
								L.d("TAG", "----------"+listMicroCourseBean.get(position).getVideoId());
								currentVideoId = listMicroCourseBean.get(position).getVideoId();
							}
							rl_course_big_thumb.setVisibility(View.GONE);
							listIndex=position;
							if(vedioItemAdapter!=null){
								vedioItemAdapter.notifyDataSetChanged();
								}
						}
					}else{
						// For other entries, a click plays only when a book id was found.
						if(bookId!=null){
							mPlayerView.setVid(listMicroCourseBean.get(position).getListenUrl(),1);
							mPlayerView.start();
							if(listMicroCourseBean!=null && listMicroCourseBean.get(position)!=null && listMicroCourseBean.get(position).getVideoId()!=null){
								L.d("TAG", "----------"+listMicroCourseBean.get(position).getVideoId());
								currentVideoId = listMicroCourseBean.get(position).getVideoId();
							}
							rl_course_big_thumb.setVisibility(View.GONE);
							listIndex=position;
							if(vedioItemAdapter!=null){
								vedioItemAdapter.notifyDataSetChanged();
							}
						}
					}
					break;
				// Video records (type 5) need no handling here, because MyAdapter gives them no
				// rows.
				default:
					break;
				}
			}
		});
	}

	/**
	 * 添加视频播放记录
	 */
	private void addVideoRecord() {
		// Posts one history entry for the video at listIndex. The handler calls this when a video
		// is prepared (message 10), and the response is ignored. Types other than 1 to 4 send
		// nothing.
		FinalHttp fp = new FinalHttp();
		String addVideoRecord ;
		AjaxParams params;
		switch (playType) {
		case 1:
			params = new AjaxParams();
			// The objType values sent here are 2 for study plan, 1 for MOOC, 4 for flipped class
			// and 3 for micro course.
			params.put("objType","2");
			params.put("objId","");
			params.put("videoId", listStudyPlan.get(listIndex).getVideoId());
			// The numeric book id is turned into text with + "".
			params.put("knowledgeId", studyPlanInfo.getKnowledgeId()+"");
			params.put("bookId", studyPlanInfo.getBookId()+"");
			params.put("videoName", listStudyPlan.get(listIndex).getVideoName());
			addVideoRecord = Tools.getPath("http://app.campus.example/api/m/course/s/insertVideoHistory.html",getApplicationContext());
			fp.post(addVideoRecord, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
				}
			});
			break;
		case 2:
			params = new AjaxParams();
			params.put("objType","1");
			params.put("objId","");
			L.d("TAG", "mooc videoId="+moocDetailBean.getMoocVideoDtoList().get(listIndex).getVideoId()+",listIndex="+listIndex);
			params.put("videoId", moocDetailBean.getMoocVideoDtoList().get(listIndex).getVideoId());
			params.put("knowledgeId", "");
			L.d("TAG", "mooc bookId="+moocDetailBean.getMooc().getId());
			// For MOOC, the bookId parameter carries the MOOC id.
			params.put("bookId", moocDetailBean.getMooc().getId());
			params.put("videoName", moocDetailBean.getMoocVideoDtoList().get(listIndex).getName());
			addVideoRecord = Tools.getPath("http://app.campus.example/api/m/course/s/insertVideoHistory.html",getApplicationContext());
			fp.post(addVideoRecord, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
				}
			});
			break;
		case 3:
			params = new AjaxParams();
			params.put("objType","4");
			// For flipped classes, objId is the classroom id and no book id is sent.
			params.put("objId",flipBean.getClassRoomId()+"");
			params.put("videoId", flipBean.getVideoList().get(listIndex).getVideoId());
			params.put("knowledgeId", flipBean.getVideoList().get(listIndex).getKnowledgeId());
			params.put("bookId", "");
			params.put("videoName", flipBean.getVideoList().get(listIndex).getVideoName());
			addVideoRecord = Tools.getPath("http://app.campus.example/api/m/course/s/insertVideoHistory.html",getApplicationContext());
			fp.post(addVideoRecord, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
				}
			});
			break;
		case 4:
			if(extra.equals("MICRO")){
				// With an empty list, only objType, objId and knowledgeId are posted, without a
				// video id.
				if(listMicroCourseBean.size()==0){
					params = new AjaxParams();
					params.put("objType", "3");
					params.put("objId","");
					params.put("knowledgeId","");
				}else{
					// The book id must be at least two characters long; substring(1, length-1)
					// drops the bracket at each end and throws on anything shorter.
					String bookids=listMicroCourseBean.get(listIndex).getBookId();
					String bookid=bookids.substring(1, bookids.length()-1);
					params = new AjaxParams();
					params.put("objType", "3");
					params.put("objId","");
					params.put("knowledgeId","");
					params.put("bookId", bookid);
					params.put("videoId", listMicroCourseBean.get(listIndex).getVideoId());
					params.put("videoName", listMicroCourseBean.get(listIndex).getVideoName());
				}
			}else{
				L.d("TAG", "listMicroCourseBean  bookid="+listMicroCourseBean.get(listIndex).getBookId());
				String bookids=listMicroCourseBean.get(listIndex).getBookId();//[861]  要写861
				String bookid=bookids.substring(1, bookids.length()-1);
				params = new AjaxParams();
				params.put("objType", "3");
				params.put("objId","");
				params.put("videoId", listMicroCourseBean.get(listIndex).getVideoId());
				params.put("knowledgeId","");
				params.put("bookId", bookid);
				params.put("videoName", listMicroCourseBean.get(listIndex).getVideoName());
			}
			
			addVideoRecord = Tools.getPath("http://app.campus.example/api/m/course/s/insertVideoHistory.html",getApplicationContext());
			fp.post(addVideoRecord, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
				}
			});
			break;
		default:
			break;
		}
		
	}

	/**
	 * Sizes the top player area to the screen width at 4:3, links the video view to the buffering
	 * indicator and the MediaController, and registers player callbacks that drive the reporting
	 * loop and the history record through handler.
	 */
	private void initBaoliView(){
		wm = this.getWindowManager();
		w = wm.getDefaultDisplay().getWidth(); 
		h = wm.getDefaultDisplay().getHeight();
		float ratio = 4/3f;//播放区宽高比 4:3
		adjusted_h = (int) Math.ceil(w / ratio);//向上取整
		rl_top_all_container  = (RelativeLayout) findViewById(R.id.rl_top_all_container);
		// For example, with w=720 the player area becomes 720 by 540.
		rl_top_all_container.setLayoutParams(new LinearLayout.LayoutParams(w,adjusted_h));
		mPlayerView = (IjkVideoView) findViewById(R.id.rl_video_container);
		progressBar = (ProgressBar) findViewById(R.id.loadingprogress);
		mPlayerView.setMediaBufferingIndicator(progressBar);
		mPlayerView.setVideoLayout(1);
		mediaController = new MediaController(this, false);
		mediaController.setAnchorView(mPlayerView);
		mPlayerView.setMediaController(mediaController);
		
		// The controller's play and pause start or stop the periodic learning-state reports, only
		// for study plan and flipped class.
		mediaController.setPauseOrPlayedListener(new MediaController.PauseOrPlayListener() {
			@Override
			public void onViewPlayed() {
				Log.i("status", "onViewPlayed");
				switch (playType) {
				case 1:
					startCountTime();
					break;
				case 3:
					startCountTime();
					break;
				default:
					break;
				}
				
			}
			@Override
			public void onViewPaused() {
				switch (playType) {
				case 1:
					// A pause sends an immediate report with currentType 2, then STOPTIME, which
					// ends the KEEPTIME loop at its next tick.
					submitLearningState(0);
					Message msg1 = Message.obtain();
					msg1.what = STOPTIME;
					handler.sendMessage(msg1);
					break;
				case 3:
					submitLearningState(0);
					Message msg2 = Message.obtain();
					msg2.what = STOPTIME;
					handler.sendMessage(msg2);
					break;
				default:
					break;
				}
				
			}
		});
		mPlayerView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(IMediaPlayer mp) {
			}
		});

		// Each time a video is prepared, types 1 and 3 start the reporting loop, and every type
		// posts message 10, so addVideoRecord runs on the handler for the new video.
		mPlayerView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				Log.i("status", "setOnPreparedListener");
				switch (playType) {
				case 1:
					startCountTime();
					break;
				case 3:
					startCountTime();
					break;
				default:
					break;
				}
				Message msg1 = Message.obtain();
				msg1.what = 10;
				handler.sendMessage(msg1);
			}
		});
		mPlayerView.setOnVideoStatusListener(new IjkVideoView.OnVideoStatusListener() {
			@Override
			public void onStatus(int status) {
			}
		});
		// Completion posts SUBMITEND, which ends the loop and sends a final report with
		// currentType 3.
		mPlayerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				Message msg1 = Message.obtain();
				msg1.what = SUBMITEND;
				handler.sendMessage(msg1);
			}
		});
		mediaController.setOnBoardChangeListener(new MediaController.OnBoardChangeListener() {
			@Override
			public void onPortrait() {
				changeToLandscape();//切换成横屏
			}
			@Override
			public void onLandscape() {
				changeToPortrait();//切换成竖屏
			}
		});
		// Layout choices from the controller are passed straight to the video view.
		mediaController.setOnVideoChangeListener(new MediaController.OnVideoChangeListener() {
			@Override
			public void onVideoChange(int layout) {
				mPlayerView.setVideoLayout(layout);
			}
		});
	}
	/**
	 * 初始化所有的控件
	 */
	private void initViews() {
		sv_bottom_container =(RLScrollView) findViewById(R.id.sv_bottom_container);
		ll_all_container  = (LinearLayout) findViewById(R.id.ll_all_container);
		top = (LinearLayout) findViewById(R.id.top);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		iv_course_big_thumb = (ImageView) findViewById(R.id.iv_course_big_thumb);
		tv_instruction =  (TextView) findViewById(R.id.tv_instruction);
		rb_button1 =  (RadioButton) findViewById(R.id.rb_button1);
		rb_button2 =  (RadioButton) findViewById(R.id.rb_button2);
		rb_button3 =  (RadioButton) findViewById(R.id.rb_button3);
		rb_button1.setOnClickListener(this);
		rb_button2.setOnClickListener(this);
		rb_button3.setOnClickListener(this);
		lv_course_list = (ListView) findViewById(R.id.lv_course_list);
		lv_discussion_list = (ListView) findViewById(R.id.lv_discussion_list);
		tv_course_detail = (TextView) findViewById(R.id.tv_course_detail);
		rl_course_big_thumb = (RelativeLayout) findViewById(R.id.rl_course_big_thumb);
		iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
		iv_video_play.setOnClickListener(this);
		rl_top_all_container  = (RelativeLayout) findViewById(R.id.rl_top_all_container);
		ll_discuss_container = (LinearLayout) findViewById(R.id.ll_discuss_container);
		edit_comments = (EditText) findViewById(R.id.edit_comments);
		img_send = (ImageView) findViewById(R.id.img_send);
		// The handler is created on the main thread, so the visibility changes and requests it
		// makes run there. isSubmit belongs to it alone and decides whether a KEEPTIME tick
		// reports and schedules the next tick.
		handler = new Handler() {
			private boolean isSubmit=true;
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case STATE1:
					rl_top_all_container.setVisibility(View.VISIBLE);
					break;
				case STATE2:
					rl_top_all_container.setVisibility(View.GONE);
					break;
				case KEEPTIME:
					// When isSubmit is false the loop ends here, because no new KEEPTIME is
					// posted. A later STARTTIME does not revive it; only a fresh startCountTime
					// does.
					if(isSubmit){
						submitLearningState(0);
						Message tempMsg = new Message();
						tempMsg.what = KEEPTIME;
						handler.sendMessageDelayed(tempMsg, delayMillis);
					}
					break;
				case STOPTIME:
					isSubmit = false;
					break;
				case SUBMITEND:
					isSubmit=false;
					// isSubmit is cleared before the final report, so a pending KEEPTIME tick does
					// nothing afterwards.
					submitLearningState(1);
					break;
				case STARTTIME:
					isSubmit = true;
					break;
				case 10:
					addVideoRecord();
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * STARTTIME is queued ahead of the delayed KEEPTIME, so isSubmit is already true when the
	 * first report fires 30 seconds later.
	 */
	private void startCountTime() {
		Message msg1 = Message.obtain();
		msg1.what = STARTTIME;
		handler.sendMessage(msg1);
		Message msg2 = Message.obtain();
		msg2.what = KEEPTIME;
		handler.sendMessageDelayed(msg2, delayMillis);
	}
	/**
	 * Reports the current video and player position. type 0 (timer ticks and pauses) sends
	 * currentType 2, and any other value (completion passes 1) sends 3.
	 */
	private void submitLearningState(int type) {
		String updateLearnState = Tools.getPath("http://app.campus.example/api/m/course/s/learnStat.html", getApplicationContext());
		AjaxParams tempPatam = new AjaxParams();
		switch (playType) {
		case 1:
			// The study plan sends classroom id "0" and its knowledge id, or an empty one when no
			// bean exists. MOOC and record types send neither.
			tempPatam.put("classRoomId", "0");
			if(studyPlanInfo == null)
				tempPatam.put("knowledgeId", "");
			else
				tempPatam.put("knowledgeId", studyPlanInfo.getKnowledgeId());
			break;
		case 2:
			break;
		case 3:
			// For flipped classes, the classroom and knowledge ids come from the bean and the
			// video at listIndex.
			tempPatam.put("classRoomId", flipBean.getClassRoomId());
			tempPatam.put("knowledgeId", flipBean.getVideoList().get(listIndex).getKnowledgeId());
			break;
		case 5:
			break;
		default:
			break;
		}
		tempPatam.put("videoId", currentVideoId);
		// mPlayerView is set to null in onDestroy; the check leaves listenDuration out in that
		// case.
		if(mPlayerView!=null){
			tempPatam.put("listenDuration", mPlayerView.getCurrentPosition()+"");
		}
		if(type==0){
			tempPatam.put("currentType", "2");	
		}else{
			tempPatam.put("currentType", "3");	
		}
		// The result is ignored either way.
		fp.post(updateLearnState, tempPatam, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
			}
			@Override
			public void onSuccess(Object t) {
			}
		});
	}
	/** 事件响应*/
	@Override
	public void onClick(View v) {
		// Handles the send, play, tab and top-bar buttons. After the switch, every click is also
		// passed on to MyActivity.onClick.
		switch (v.getId()) {
		case R.id.img_send: //发送评论
			// Blank input shows a toast and sends nothing.
			if(TextUtils.isEmpty(edit_comments.getText().toString())){
				Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
			}else{
				//发送到服务器
				addDiscussContent(edit_comments.getText().toString());
			}
			break;
		case R.id.iv_video_play: //播放视频
			// The current video is paused before the source changes.
			mPlayerView.pause();
			switch (playType) {
			case 1:
				if(listStudyPlan!=null && listStudyPlan.get(listIndex)!=null){
					mPlayerView.setVid(listStudyPlan.get(listIndex).getListenUrl(),1);
					mPlayerView.start();
					rl_course_big_thumb.setVisibility(View.GONE);
				}
				break;
			case 2:
				// When the bean's current video has a store URL, its listen URL is played;
				// otherwise the first list entry plays.
				if(moocDetailBean!=null && moocDetailBean.getVideo()!=null && moocDetailBean.getVideo().getStoreUrl()!=null){
					mPlayerView.setVid(moocDetailBean.getVideo().getListenUrl(),1);
					mPlayerView.start();
					rl_course_big_thumb.setVisibility(View.GONE);
				}else{
					mPlayerView.setVid(moocDetailBean.getMoocVideoDtoList().get(0).getListenUrl(),1);
					mPlayerView.start();
					rl_course_big_thumb.setVisibility(View.GONE);
				}
				break;
			case 3:
				mPlayerView.setVid(flipBean.getVideoList().get(listIndex).getListenUrl(),1);
				mPlayerView.start();
				rl_course_big_thumb.setVisibility(View.GONE);
				break;
			case 4:
				// Entries with a book list play the video at listIndex, and a lone "MICRO" bean
				// plays its own URL.
				if(extra.equals("MICRO")){
					if(microCourseInfo.getBookId()!=null){
						mPlayerView.setVid(listMicroCourseBean.get(listIndex).getListenUrl(),1);
						mPlayerView.start();
					}else{
						L.d("TAG", "listMicroCourseBean="+microCourseInfo.toString());
						mPlayerView.setVid(microCourseInfo.getListenUrl(),1);
						mPlayerView.start();
					}
				}else{
					if (bookId!=null) {
						L.d("TAG", "bookid!=null listMicroCourseBean="+listMicroCourseBean.get(listIndex).getListenUrl());
						mPlayerView.setVid(listMicroCourseBean.get(listIndex).getListenUrl(),1);
						mPlayerView.start();
					}
				}
				rl_course_big_thumb.setVisibility(View.GONE);
				break;
			case 5:
				// Video records play the bean's video URL instead of a listen URL.
				mPlayerView.setVid(recordVideoInfo.getVideoURL(),1);
				mPlayerView.start();
				rl_course_big_thumb.setVisibility(View.GONE);
				break;
			default:
				break;
			}
				break;
		// Each tab makes its own panel visible and hides the other two, and colours its own label
		// blue and the others grey.
		case R.id.rb_button1: //课程
			lv_course_list.setVisibility(View.VISIBLE);
			ll_discuss_container.setVisibility(View.GONE);
			tv_course_detail.setVisibility(View.GONE);
			rb_button1.setTextColor(getResources().getColor(R.color.myblue));
			rb_button2.setTextColor(getResources().getColor(R.color.mgray));
			rb_button3.setTextColor(getResources().getColor(R.color.mgray));
			break;
		case R.id.rb_button2://课程详情
			lv_course_list.setVisibility(View.GONE);
			ll_discuss_container.setVisibility(View.GONE);
			tv_course_detail.setVisibility(View.VISIBLE);
			rb_button1.setTextColor(getResources().getColor(R.color.mgray));
			rb_button3.setTextColor(getResources().getColor(R.color.mgray));
			rb_button2.setTextColor(getResources().getColor(R.color.myblue));
			break;
		case R.id.rb_button3://课程讨论或答疑
			lv_course_list.setVisibility(View.GONE);
			ll_discuss_container.setVisibility(View.VISIBLE);
			tv_course_detail.setVisibility(View.GONE);
			rb_button1.setTextColor(getResources().getColor(R.color.mgray));
			rb_button2.setTextColor(getResources().getColor(R.color.mgray));
			rb_button3.setTextColor(getResources().getColor(R.color.myblue));
			// The discussion list is fetched when its tab opens; getDiscussList skips the request
			// if this video's list is already loaded.
			getDiscussList(false);
			break;
		case R.id.rightBtn2: //课程搜索
			Intent search = new Intent(this,SearchActivity.class);
			startActivity(search);
			break;
		case R.id.rightBtn3: //打开学习记录
			// finish() only schedules the close, so startActivity still runs and the history
			// screen takes this one's place in the back stack.
			Intent history = new Intent(this,HistoryActivity.class);
			finish();
			startActivity(history);
			break;
		default:
			break;
		}
		super.onClick(v);
	}


	/**
	 * 在讨论区添加评论
	 * @param msg 评论内容
	 */
	private void addDiscussContent(String msg) {
		// Uses the same type mapping as getDiscussList (2 for study plan and micro course, 1 for
		// MOOC and flipped class; no type for records), so a posted comment belongs to the list it
		// is added to.
		String addDiscussContent = Tools.getPath("http://app.campus.example/api/m/discuss/addDiscuss.html",getApplicationContext());
		AjaxParams params = new AjaxParams();
		params.put("videoId", currentVideoId);
		params.put("content", msg);
		switch (playType) {
		case 1:
			params.put("type", "2");
			// The study plan also sends its knowledge id, so studyPlanInfo must not be null here.
			params.put("knowledgeId", studyPlanInfo.getKnowledgeId());
			break;
		case 2:
			params.put("type", "1");
			break;
		case 3:
			params.put("type", "1");
			break;
		case 4:
			params.put("type", "2");
			break;
		default:
			break;
		}
		fp.post(addDiscussContent, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo,String strMsg) {
			}
			@Override
			public void onSuccess(String t) {
				if(ParserJson.checkCode(t)==0){
					DiscussBean discuss = JSON.parseObject(ParserJson.getStringBody(t),DiscussBean.class);
					// The new comment is appended to the list that is already loaded; a list not
					// loaded yet, or without comments, is loaded again instead.
					if(listDiscussDataBean!=null && listDiscussDataBean.getList()!=null){
						listDiscussDataBean.getList().add(discuss);
					}else{
						getDiscussList(true);
					}
					if(discussAdapter!=null){
						discussAdapter.notifyDataSetChanged();
						DisplayUtil.reSetListViewHeight(lv_discussion_list);
						// The input is cleared and success is reported only after the server
						// accepts the comment.
						edit_comments.setText("");
						Toast.makeText(getApplicationContext(), "发表成功", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();				
					}
			}	
		});
	}

	/**
	 * 获取讨论列表，视频未切换且已加载过时不重复请求
	 * @param flag 为true时强制重新获取
	 */
	private void getDiscussList(boolean flag) {
		// For example, opening the tab twice on the same video sends one request; after another
		// video is clicked, currentVideoId differs from lastVideoId and the list loads again.
		// flag=true always reloads.
		if(flag||listDiscussDataBean==null||lastVideoId==null||!lastVideoId.equals(currentVideoId)){
			lastVideoId = currentVideoId;
			String requestConversationList = Tools.getPath("http://app.campus.example/api/m/discuss/list.html",getApplicationContext());
			AjaxParams params = new AjaxParams();
			params.put("videoId", currentVideoId);
			switch (playType) {
			case 1:
				params.put("type", "2");
				break;
			case 2:
				params.put("type", "1");
				break;
			case 3:
				params.put("type", "1");
				break;
			case 4:
				params.put("type", "2");
				break;
			default:
				break;
			}
			fp.post(requestConversationList, params, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					if(ParserJson.checkCode(t)==0){
						listDiscussDataBean = JSON.parseObject(ParserJson.getStringBody(t),DiscussDataBean.class);
						// The adapter is attached on every success, so the first load also binds
						// it to the list view.
						lv_discussion_list.setAdapter(discussAdapter);
						if(listDiscussDataBean.getList()!=null && listDiscussDataBean.getList().size()>0){
							discussAdapter.notifyDataSetChanged();
						}
						DisplayUtil.reSetListViewHeight(lv_discussion_list);
					}else{
						Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	/**
	 * 处理讨论列表回复评论结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Any RESULT_OK reloads the discussion list, whatever the request code; the detail screens
		// below are opened with request code 200.
		switch (resultCode) {
		case RESULT_OK:
			getDiscussList(true);//获取回复列表
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		isOnresume=true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		isOnresume=false;
		// Playback pauses whenever the activity leaves the foreground.
		if(mPlayerView!=null){
			mPlayerView.pause();
			isBackgroud=true;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Removing every pending message ends the KEEPTIME loop, which would otherwise keep
		// posting itself every 30 seconds, and drops any queued history record.
		rl_course_big_thumb.removeAllViews();
		handler.removeCallbacksAndMessages(null);
		// The media player is released and the view reference cleared, so later code sees a null
		// mPlayerView.
		if(mPlayerView!=null && mPlayerView.getMediaPlayer()!=null){
			mPlayerView.getMediaPlayer().release();
		}
		mPlayerView = null;
		super.onDestroy();
		isBackgroud = false;
		LogUtils.clearLog();
	}
	/**
	 * Android calls this only for changes listed in the activity's configChanges; any other change
	 * recreates the activity, and only moocDetailBean is carried over.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//横屏
		if (this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the top bar is hidden and the window goes fullscreen; portrait restores
			// both.
			top.setVisibility(View.GONE);
			//横屏时全屏显示
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (this.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT) {
			//竖屏
			top.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// After each change the video layout is reset and the controller is hidden.
		mPlayerView.setVideoLayout(1);
		mediaController.hide();
		super.onConfigurationChanged(newConfig);
	}

	/** 自定义讨论列表的adapter */
	class DiscussAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// A list that is not loaded, or that has no comments, counts none.
			return listDiscussDataBean == null || listDiscussDataBean.getList() == null ? 0 : listDiscussDataBean.getList().size();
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
			// The ViewHolder is kept in the row's tag, so a row is inflated only when no recycled
			// view is passed in.
			ViewHolder viewHolder=null;
			if(convertView==null){
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_discuss_breviary, null);
				viewHolder.iv_first_photo=(ImageView) convertView.findViewById(R.id.iv_first_photo);
				viewHolder.iv_second_photo=(ImageView) convertView.findViewById(R.id.iv_second_photo);
				viewHolder.tv_first_name=(TextView) convertView.findViewById(R.id.tv_first_name);		
				viewHolder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.tv_second_name=(TextView) convertView.findViewById(R.id.tv_second_name);
				viewHolder.tv_second_time=(TextView) convertView.findViewById(R.id.tv_second_time);
				viewHolder.tv_second_content=(TextView) convertView.findViewById(R.id.tv_second_content);
				viewHolder.tv_more=(TextView) convertView.findViewById(R.id.tv_more);
				viewHolder.ll_reply=(LinearLayout) convertView.findViewById(R.id.ll_reply);
				viewHolder.rr_second_container=(RelativeLayout) convertView.findViewById(R.id.rr_second_container);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			//初始化数据
			ImageLoader.getInstance().displayImage("http://img.campus.example/"+listDiscussDataBean.getList().get(position).getDiscuss().getHeadUrl(), viewHolder.iv_first_photo);
			// The head image is a relative path joined to a fixed prefix; the name, date
			// (yyyy-MM-dd) and text come from the item's discuss object.
			viewHolder.tv_first_name.setText(listDiscussDataBean.getList().get(position).getDiscuss().getUserName());
			try {
				viewHolder.tv_time.setText(Tools.longToString(listDiscussDataBean.getList().get(position).getDiscuss().getCrTime(),"yyyy-MM-dd") );
			} catch (ParseException e) {
				e.printStackTrace();
			}
			viewHolder.tv_content.setText(listDiscussDataBean.getList().get(position).getDiscuss().getDiscuss());			
			// Only the first reply is previewed. With no replies, the preview row and the more
			// link are hidden.
			if(listDiscussDataBean.getList().get(position).getDiscussDetailList()!=null && listDiscussDataBean.getList().get(position).getDiscussDetailList().size()>0){
				// Both branches set visibility because rows are recycled; without the else, a row
				// reused from a discussion with replies would keep showing that reply.
				viewHolder.rr_second_container.setVisibility(View.VISIBLE);
				viewHolder.tv_more.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://img.campus.example/"+listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getHeadUrl(), viewHolder.iv_second_photo);
				viewHolder.tv_second_name.setText(listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getUserName()+"   回复：");
				try {
					viewHolder.tv_second_time.setText(Tools.longToString(listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getCrTime(),"yyyy-MM-dd") );
				} catch (ParseException e) {
					e.printStackTrace();
				}
				viewHolder.tv_second_content.setText(listDiscussDataBean.getList().get(position).getDiscussDetailList().get(0).getContent());
			}else{
				viewHolder.rr_second_container.setVisibility(View.GONE);
				viewHolder.tv_more.setVisibility(View.GONE);
			}
			//进入评论详情页面
			viewHolder.ll_reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Rows are recycled, so a new listener is attached on each bind to capture the
					// current position. Both targets open the same detail screen with the item as
					// an extra and request code 200, and onActivityResult reloads the list on
					// RESULT_OK.
					Intent replyIntent = new Intent(MoocApplyedActivity.this, DiscussDetailActivity.class);
					Bundle bundle = new Bundle();
					// The list item must implement Serializable, or this cast throws
					// ClassCastException.
					bundle.putSerializable("discussBean", (Serializable) listDiscussDataBean.getList().get(position));
					replyIntent.putExtras(bundle);
					startActivityForResult(replyIntent,200);
				}
			});
			//进入更多评论页
			viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					Intent replyIntent = new Intent(MoocApplyedActivity.this, DiscussDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("discussBean", (Serializable) listDiscussDataBean.getList().get(position));
					replyIntent.putExtras(bundle);
					startActivityForResult(replyIntent,200);
				}
			});
			return convertView;
		}	
	}
	/**
	 * Shared by both adapters: DiscussAdapter fills the discussion and reply fields, MyAdapter
	 * fills the video-row fields, and the fields neither one sets stay null.
	 */
	class ViewHolder{
		private ImageView  iv_first_photo,iv_second_photo;
		private TextView  tv_first_name,tv_time,tv_content,tv_more;
		private  TextView tv_second_name,tv_second_time,tv_second_content;
		private ImageView play,background;
		private TextView title,teacher,timelong;
		public TextView tv_play_state; 
		private LinearLayout  ll_reply;
		private RelativeLayout rr_second_container;
		public LinearLayout ll_video_item_container;
	}

	/** 自定义播放列表的adapter */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Row count depends on the type; video records and unknown types report no rows.
			int i = 0;
			switch (playType) {
			case 1:
				i = listStudyPlan.size();
				break;
			case 2:
				i = moocDetailBean.getMoocVideoDtoList().size();
				break;
			case 3:
				i = flipBean.getVideoList().size();
				break;
			case 4:
				if(extra.equals("micro")){
					if(microCourseInfo.getBookId()!=null){
						i = listMicroCourseBean.size();
					}
				}else{
					if(bookId!=null){
						i = listMicroCourseBean.size();
					}
				}
				break;
			default:
				break;
			}
			return i;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=View.inflate(getApplicationContext(), R.layout.xlistview_item_mooc, null);
				holder.ll_video_item_container=(LinearLayout) convertView.findViewById(R.id.ll_video_item_container);
				holder.title=(TextView) convertView.findViewById(R.id.tv_mooc_title);
				holder.teacher=(TextView) convertView.findViewById(R.id.tv_mooc_teacher);
				holder.timelong=(TextView) convertView.findViewById(R.id.tv_mooc_howlong);
				holder.tv_play_state=(TextView) convertView.findViewById(R.id.tv_play_state);
				holder.background = (ImageView) convertView.findViewById(R.id.img_mooc_bg);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			// The row at listIndex gets the selected background and play-state label. Every other
			// row is reset explicitly, because rows are recycled.
			if (listIndex==position) {
				holder.ll_video_item_container.setBackgroundColor(getResources().getColor(R.color.selected_bg));
				holder.tv_play_state.setVisibility(View.VISIBLE);
			}else{		
				holder.ll_video_item_container.setBackgroundColor(getResources().getColor(R.color.white));
				holder.tv_play_state.setVisibility(View.GONE);
			}
			switch (playType) {
			case 1:
				holder.title.setText("课名："+listStudyPlan.get(position).getVideoName());
				// When an entry has no teacher name, the teacher of the whole study plan bean is
				// shown.
				if(listStudyPlan.get(position).getTeacherName() == null)
					holder.teacher.setText("主讲："+studyPlanInfo.getTeacherName());
				else
					holder.teacher.setText("主讲："+listStudyPlan.get(position).getTeacherName());
				holder.timelong.setText("时长："+Tools.getMinute((int)listStudyPlan.get(position).getDuration()));
				imageLoader.displayImage("http://static.courseware.example"+listStudyPlan.get(position).getVideoImage(), holder.background);
				break;
			case 2:
				// MOOC rows use the image URL as given; the other types join a relative path to
				// the fixed prefix.
				holder.title.setText("课名："+moocDetailBean.getMoocVideoDtoList().get(position).getName());
				holder.teacher.setText("主讲："+moocDetailBean.getMoocVideoDtoList().get(position).getTeacherName());
				holder.timelong.setText("时长："+Tools.getMinute(moocDetailBean.getMoocVideoDtoList().get(position).getDuration()));
				imageLoader.displayImage(moocDetailBean.getMoocVideoDtoList().get(position).getImage(), holder.background);
				break;
			case 3:
				holder.title.setText("课名："+flipBean.getVideoList().get(position).getVideoName());
				holder.teacher.setText("主讲："+flipBean.getVideoList().get(position).getTeacherName());
				holder.timelong.setText("时长："+Tools.getMinute(flipBean.getVideoList().get(position).getDuration()));
				imageLoader.displayImage("http://static.courseware.example"+flipBean.getVideoList().get(position).getVideoImage(), holder.background);
				break;
			case 4:
				holder.title.setText("课名："+listMicroCourseBean.get(position).getVideoName());
				holder.teacher.setText("主讲："+listMicroCourseBean.get(position).getTeacherName());
				holder.timelong.setText("时长："+Tools.getMinute((int)listMicroCourseBean.get(position).getDuration()));
				imageLoader.displayImage("http://static.courseware.example"+listMicroCourseBean.get(position).getVideoImage(), holder.background);
				break;
			default:
				break;
			}
			return convertView;
		}
	}

	/**
	 * 返回时释放播放器
	 */
	@Override
	public void onBackPressed() {
		// The media player is released straight after the back handling instead of waiting for
		// onDestroy.
		super.onBackPressed();
		if(mPlayerView.getMediaPlayer()!=null){
			mPlayerView.getMediaPlayer().release();
		}

	}
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands moocDetailBean to the next instance after a configuration change, and onCreate
		// reads it back. Data for other types is not kept and is loaded again.
		return moocDetailBean;
	}
	/**
	 * 底部scrollview的软键盘状态监听：竖屏时 -3 隐藏顶部播放区，-2 重新显示
	 */
	@Override
	public void onKeyBoardStateChange(int state) {
		final Message  msg= new Message();
		// Only portrait reacts; in landscape, keyboard changes never hide the player.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			switch (state) {
			case -3:
				msg.what = STATE2;
				handler.sendMessage(msg);
				break;
			case -2:
				msg.what = STATE1;
				handler.sendMessage(msg);
				break;
			default:
				break;
			}
		}
	} 

	/**
	 * Uses the creation-time display size swapped; for example, a 720x1280 portrait display gives
	 * a player area 1280 wide and 720 tall before landscape is requested.
	 */
	public void changeToLandscape(){
		//切换成横屏
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(h, w);
		rl_top_all_container.setLayoutParams(params);
			//获得当前的位置
		stopPosition=mPlayerView.getCurrentPosition();
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		isLandscape=!isLandscape;
		
	}
	public void changeToPortrait(){
		//切换成竖屏
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, adjusted_h);
		rl_top_all_container.setLayoutParams(params);
			//获得当前的位置
			stopPosition=mPlayerView.getCurrentPosition();
		this.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		isLandscape=!isLandscape;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Toast.makeText(getApplicationContext(), "0000", Toast.LENGTH_SHORT).show();
		
	}
}
