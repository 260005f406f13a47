/*
 * Drives a screen where a student answers a set of questions, one per pager page, and then hands
 * them in. On create it posts either a paper id or a homework id, parses the reply into
 * doImageHwBean, and builds one PictureFragment page per exam plus a grid of the teacher's images.
 * Each fragment reports back through onAnswerRespondence, which records an answered flag in
 * listItemAnswer at that page's index. The submit button jumps to the first unanswered page until
 * every entry is answered. Submitting turns each entry into an answer string, uploads any attached
 * local images one after another, then posts the answers and image records together and closes the
 * screen on success.
 */
package net.ralnotor.pocket.student.dopaper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.domain.DoImageHwBean;
import net.ralnotor.pocket.student.domain.DoItemQuestionInfo;
import net.ralnotor.pocket.student.domain.ResponseSuccessRecall;
import net.ralnotor.pocket.student.domain.UploadItemImageMsgBean;
import net.ralnotor.pocket.student.domain.submitAnswerworkBean;
import net.ralnotor.pocket.student.domain.submitImageWorkBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.DisplayUtil;
import net.ralnotor.pocket.student.utils.ImageCompressUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.ImageDetailGridview;
import net.ralnotor.pocket.student.views.PagerSlidingTabStrip;
import net.ralnotor.pocket.student.views.SimpleSampleActivity;

/**
 * Implements OnAnswerRespondence so the page fragments can push their answer state back; the
 * fields below are the state that the adapters, the upload callbacks and the handler all share.
 */
public class AnswerfragmentActivity extends FragmentActivity implements
		View.OnClickListener,PictureFragment.OnAnswerRespondence {
	protected static final String TAG = "AnswerfragmentActivity";
	private PagerSlidingTabStrip tab;
	private PagerItemAdapter adapter;
	private ViewPager pager;
	private Button next; 
	private int current=0;
	private TextView title,back;
	/**
	 * Null until the load request succeeds; onClick returns early while it is null, and both
	 * adapters read exams and images from it.
	 */
	private DoImageHwBean doImageHwBean;
	/**
	 * Endpoint posted to when stateType is not 1; requestListOfpaper is used when it is 1.
	 */
	private String requestActionUrl="http://app.campus.example/api/m/homework/s/toDoImageHomework.html";
	private String requestListOfpaper="http://app.campus.example/api/m/paper/s/examContent.html";
	private GdImageAdapter giAdapter;
	private FinalHttp fp;
	private DialogUtil dialogUtil;
	private ImageDetailGridview gv_teacher_stem;
	/**
	 * Recreated empty on each submit click and filled by the upload callbacks, one record per item
	 * that the upload service returns.
	 */
	private List<submitImageWorkBean> listImageWork;
	/**
	 * One entry per exam, in exam order, built on each submit click.
	 */
	private List<submitAnswerworkBean> listAnswerWork;
	private String hwId;
	private int stateType=0 ;
	private String paperId;
	/**
	 * Answer state per pager position; PagerItemAdapter.getCount appends entries to it and
	 * onAnswerRespondence replaces them by position.
	 */
	private List<DoItemQuestionInfo> listItemAnswer=new ArrayList<DoItemQuestionInfo>();
	/**
	 * Returns the live list, so callers see every later update.
	 */
	public List<DoItemQuestionInfo> getListItemAnswer() {
		return listItemAnswer;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pictrue);
		super.onCreate(savedInstanceState);
		title=(TextView)findViewById(R.id.topTitle);
		 back=((TextView)findViewById(R.id.leftBtn));
		back.setBackgroundResource(R.drawable.tback);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// init binds the views that initData touches, and initData sets stateType and the id that
		// getData posts, so these three calls must stay in this order.
		init();
		initData();
		getData();
	}
	private void initData() {
		if(getIntent().getExtras()!=null){
			stateType =getIntent().getIntExtra("stateType", 0);
			// stateType 1 sets paperId and hides the teacher image grid. Any other value sets hwId
			// instead. getData posts the one that is set to its own URL.
			if(stateType==1){
				gv_teacher_stem.setVisibility(View.GONE);
				paperId=getIntent().getStringExtra("paperId");
			}else{
				hwId =getIntent().getStringExtra("hwId");
			}
		}
	}
	 private void getData() {
			// Both are kept in fields: uploadItemImage reuses fp, and every later request uses
			// dialogUtil, so onClick relies on getData having run first.
			fp = new FinalHttp();
			dialogUtil =  new DialogUtil(this);
			AjaxParams params=new AjaxParams();
			if (stateType == 1) {
				params.put("paperId", paperId);
			} else {
				params.put("hwId", hwId);
			}
			// The endpoint follows stateType the same way as the posted parameter; Tools.getPath
			// turns it into the URL that is actually posted.
			String signUrl = Tools.getPath(stateType == 1 ? requestListOfpaper : requestActionUrl, getApplicationContext());
			fp.post(signUrl, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					dialogUtil.stopProgressDialog();
					Toast.makeText(getApplicationContext(), strMsg,
							Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onStart() {
					dialogUtil.startProgressDialog();
				}

				@Override
				public void onSuccess(String t) {
					dialogUtil.stopProgressDialog();
					// A code of 0 counts as success; any other code only shows the server message
					// and leaves doImageHwBean null, so the submit button does nothing.
					if (ParserJson.checkCode(t) == 0) {
						doImageHwBean = JSON.parseObject(ParserJson.getStringBody(t),DoImageHwBean.class);
						title.setText(doImageHwBean.getTitle());
						// The pager adapter is created only now because its getCount reads
						// doImageHwBean.
						adapter = new PagerItemAdapter(getSupportFragmentManager());
						pager.setAdapter(adapter);
						tab.setViewPager(pager);
						// The teacher image grid is given an adapter and a click handler only when
						// the reply lists content images; otherwise it keeps no adapter.
						if(doImageHwBean.getContentImageList().size()>0){
						giAdapter=new GdImageAdapter();
						gv_teacher_stem.setAdapter(giAdapter);
						gv_teacher_stem.setOnItemClickListener( new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								Intent bigImageIntent=new Intent(AnswerfragmentActivity.this,SimpleSampleActivity.class);
								// The full-size view is addressed by the item's path, while the
								// grid thumbnail uses its cover.
								bigImageIntent.putExtra("bigImageUrl", "http://img.campus.example/"+doImageHwBean.getContentImageList().get(position).getPath());
								startActivity(bigImageIntent);
							}
						});	}
					} else {
						Toast.makeText(getApplicationContext(),
								ParserJson.getMsg(t), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

		}
	private void init() {
		gv_teacher_stem=(ImageDetailGridview)findViewById(R.id.gv_teacher_stem);
		tab = (PagerSlidingTabStrip) findViewById(R.id.pichw_tab);
		tab.setTextColorResource(R.color.myblue);
		pager = (ViewPager) findViewById(R.id.pichw_viewpager);
		// next is both the jump-to-unanswered button and the submit button; onAnswerRespondence
		// changes its label.
		next=(Button)findViewById(R.id.bt_npic);
		next.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_npic:
				if (doImageHwBean == null) {
					break;// 内容还没加载
				}
				// isAllAnswered gives the first unanswered page, or -1 when every exam is
				// answered; only -1 starts a submit.
				int jumpPosition = isAllAnswered();
				if (jumpPosition == -1) {
					// The dialog stays open across all uploads and the final post; each failure
					// path closes it.
					dialogUtil.startProgressDialog();
					List<Boolean> waitListFlag = new ArrayList<Boolean>();
					List<Boolean> recordListFlag = new ArrayList<Boolean>();
					// Both lists are recreated on every click, so a submit retried after a failure
					// starts again from empty lists.
					listImageWork = new ArrayList<submitImageWorkBean>();
					listAnswerWork = new ArrayList<submitAnswerworkBean>();
					for (int n = 0; n < doImageHwBean.getExams().size(); n++) {
						switch (listItemAnswer.get(n).getCodeId()) {

							case 10000:
								waitListFlag.add(true);
								break;
							default:
								break;
						}
					}
					//处理主观题上传图片的逻辑
					//先上传图片，截下来返回的信息，再次拼接成answerWork，提交
					for (int i = 0; i < doImageHwBean.getExams().size(); i++) {
						final AjaxParams params = new AjaxParams();
						params.put("module", "tiku");
						params.put("type", "image");
						params.put("width", "100");
						params.put("height", "100");
						submitAnswerworkBean tempAnswerBean = new submitAnswerworkBean();
						tempAnswerBean.setExamId(doImageHwBean.getExams()
								.get(i).getExamId());
						String tempAnswer = "";
						// The answer string depends on the question code: for code 353 with A and
						// C chosen it is "AC", for code 368 a value of 1 gives "1" and 2 gives
						// "0", and any other code or unset value sends an empty string.
						switch (listItemAnswer.get(i).getCodeId()) {
							case 351: // 判断
								tempAnswer = listItemAnswer.get(i).getJudgeAnswer();
								break;
							case 353: // 选择
								if (listItemAnswer.get(i).isFlagA()) {
									tempAnswer += "A";
								}
								if (listItemAnswer.get(i).isFlagB()) {
									tempAnswer += "B";
								}
								if (listItemAnswer.get(i).isFlagC()) {
									tempAnswer += "C";
								}
								if (listItemAnswer.get(i).isFlagD()) {
									tempAnswer += "D";
								}
								break;
							case 10000: // 主观题

								tempAnswer = listItemAnswer.get(i).getSubjectivityAnswer();
								break;
							case 368: // 是非
								if (listItemAnswer.get(i).getRightOrWrong() == 1) {
									tempAnswer = "1";
								} else if (listItemAnswer.get(i).getRightOrWrong() == 2) {
									tempAnswer = "0";
								}
								break;
							default:
								break;
						}
						tempAnswerBean.setUserAnswer(tempAnswer);
						listAnswerWork.add(tempAnswerBean);
					}
					List<UploadItemImageMsgBean> waitUploadImageList = new ArrayList<UploadItemImageMsgBean>();
					// Each entry holds up to three local image paths, so its array must have at
					// least three slots; every non-null slot becomes one upload job tagged with
					// its entry index, so two images on exam 0 and one on exam 2 give jobs with
					// indexes 0, 0 and 2.
					for (int i = 0; i < listItemAnswer.size(); i++) {
						for (int j = 0; j < 3; j++) {
							if (listItemAnswer.get(i).getImageList()[j] != null) {
								UploadItemImageMsgBean tempBean = new UploadItemImageMsgBean();
								tempBean.setListIndex(i);
								tempBean.setLocalUrl(listItemAnswer.get(i).getImageList()[j]);
								waitUploadImageList.add(tempBean);
							}
						}
					}
					// Uploading starts from the first job; uploadItemImage chains the rest, and
					// the final submit is started from the last job's success.
					if (waitUploadImageList.size() > 0) {
						HandlerTempBean tempbean = new HandlerTempBean();
						tempbean.setI(0);
						tempbean.setWaitUploadImageList(waitUploadImageList);
						tempbean.setObjId(doImageHwBean.getExams().get(waitUploadImageList.get(0).getListIndex()).getExamId());
						uploadItemImage(tempbean);
					} else {
						// no images to upload, submit the answers right away
						submitFullInfo(listImageWork, listAnswerWork);
					}
				} else {

					// Not every exam is answered, so the pager shows the first unanswered page
					// instead of submitting.
					pager.setCurrentItem(jumpPosition);
				}
				break;
		case R.id.leftBtn://返回键监听
			finish();
			break;
			case R.id.bt_next:
			    // Advances one page past the tab strip's current item.
			    pager.setCurrentItem(tab.getCurrentItem()+1);
			break;
			default:
				break;
		}
	}
	/**
	 * Uploads only the job at tempbean's index and advances that index on success, so jobs run
	 * strictly one at a time with the shared tempbean as the cursor.
	 */
	private void uploadItemImage(final HandlerTempBean tempbean){
		List<UploadItemImageMsgBean> waitUploadImageList = tempbean.getWaitUploadImageList();
		int i=tempbean.getI();
		// An index equal to the list size means no job is left, and then it only logs.
		if(tempbean.getI() == tempbean.getWaitUploadImageList().size()){
			Log.e("upload","i:"+tempbean.getI()+"||size:"+tempbean.getWaitUploadImageList().size());
		}else{
		try {
		final AjaxParams params=new AjaxParams();
		params.put("module", "tiku");
		params.put("type", "image");
		params.put("width", "100");
		params.put("height", "100");
			// The image is compressed by ImageCompressUtil with the argument 256 and sent under
			// the field name "123", with the local path as the file name.
			params.put("123", ImageCompressUtil.compressByQuality(waitUploadImageList.get(i).getLocalUrl(),256),waitUploadImageList.get(i).getLocalUrl());
			ImageCompressUtil.recycleMemory();
			// MyCallBack captures tempbean so the success handler knows which job has finished.
			fp.post("http://upload.campus.example/app_upload.do",params,new MyCallBack<String>(tempbean){
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					// A failed upload ends the chain: no later job is sent and nothing is
					// submitted, so the student must press submit again.
					dialogUtil.stopProgressDialog();
					Toast.makeText(getApplicationContext(), "图片上传失败，重新上传",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
				}

				@Override
				public AjaxCallBack progress(boolean progress, int rate) {
					return super.progress(progress, rate);
				}

				@Override
				void onExtraDataCallback(HandlerTempBean tempbean, String t) {
					// The reply is a JSON array; each item becomes one image record linked to the
					// exam of the current job, with thumbnails as the cover and msg as the path.
					List<ResponseSuccessRecall> coverList = JSON.parseArray(t, ResponseSuccessRecall.class);
					for(int o = 0;o<coverList.size();o++){
						submitImageWorkBean bean=new submitImageWorkBean();
						bean.setObjId(doImageHwBean.getExams().get(tempbean.getWaitUploadImageList().get(tempbean.getI()).getListIndex()).getExamId());
						bean.setCover(coverList.get(o).getThumbnails());
						bean.setPath(coverList.get(o).getMsg());
						bean.setName(coverList.get(o).getName());
						listImageWork.add(bean);
					}
					// After the last job the submit goes through handler with a one-second delay;
					// with three jobs, successes at index 0 and 1 start the next upload and index
					// 2 schedules the submit.
					if(tempbean.getI() == tempbean.getWaitUploadImageList().size()-1){
						handler.sendEmptyMessageDelayed(1,1000);
					}else{
						if(tempbean.getI() < tempbean.getWaitUploadImageList().size()){
							int j = tempbean.getI();
							j++;
							tempbean.setI(j);
							uploadItemImage(tempbean);
						}
					}
				}
			});
				}catch (Exception e) {
			e.printStackTrace();
			dialogUtil.stopProgressDialog();
			Toast.makeText(getApplicationContext(), "图片上传失败，重新上传", Toast.LENGTH_SHORT).show();
		}
		}

	}

	/**
	 * Mutable cursor shared by the whole upload chain: the job list, the index of the job in
	 * flight, and the exam id of the first job as set in onClick.
	 */
	private class HandlerTempBean{
		private List<UploadItemImageMsgBean> waitUploadImageList;
		private int i;
		public List<UploadItemImageMsgBean> getWaitUploadImageList() {
			return waitUploadImageList;
		}
		public void setWaitUploadImageList(
				List<UploadItemImageMsgBean> waitUploadImageList) {
			this.waitUploadImageList = waitUploadImageList;
		}
		public int getI() {
			return i;
		}
		public void setI(int i) {
			this.i = i;
		}
		public String getObjId() {
			return objId;
		}
		public void setObjId(String objId) {
			this.objId = objId;
		}
		private String objId;
	}
	/**
	 * A new FinalHttp is used here. The progress dialog closes on every reply, and a failure or an
	 * error code shows a message so that the student can submit again.
	 */
	private void submitFullInfo(List<submitImageWorkBean> listImageWork2,
			List<submitAnswerworkBean> listAnswerWork2) {

		FinalHttp fp = new FinalHttp();
		String finalSubmitImageUrl = Tools
				.getPath(
						"http://app.campus.example/api/m/homework/s/submitImageHomework.html",
						getApplicationContext());
		AjaxParams params2 = new AjaxParams();
		// stWorkId and version come from the loaded homework; image records and answers are sent
		// as JSON array strings.
		params2.put("stWorkId", doImageHwBean.getStWorkId());
		params2.put("version", doImageHwBean.getVersion() + "");
		params2.put("jsonAnswerImage", JSON.toJSON(listImageWork2).toString());
		params2.put("answerList", JSON.toJSON(listAnswerWork2).toString());
		fp.post(finalSubmitImageUrl, params2,
				new AjaxCallBack<String>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						dialogUtil.stopProgressDialog();
						Toast.makeText(getApplicationContext(),
								"提交答案失败，重新提交", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						Log.e("upload",t);
						// Only code 0 finishes the activity; any other code keeps the screen and
						// its answers so the student can retry.
						if (ParserJson.checkCode(t) == 0) {
							dialogUtil.stopProgressDialog();
							Toast.makeText(getApplicationContext(),
									"提交成功", Toast.LENGTH_SHORT)
									.show();
							finish();
						} else {
							dialogUtil.stopProgressDialog();
							Toast.makeText(
									getApplicationContext(),
									ParserJson.getMsg(t),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * Checks only the first exams.size() entries of listItemAnswer, in order, and returns the
	 * first unanswered index; an empty exam list gives -1.
	 */
	private int isAllAnswered() {
		for (int i = 0; i < doImageHwBean.getExams().size(); i++) {
			if (!listItemAnswer.get(i).isAnswered()) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public void onAnswerRespondence(DoItemQuestionInfo questionInfo,int position) {
			boolean temp = false;
			// An entry counts as answered by its code: 351 needs a judge answer, 353 any chosen
			// letter, 368 a nonzero value, and 10000 text or any of the three image slots. Any
			// other code stays unanswered, which keeps isAllAnswered from returning -1.
			switch (questionInfo.getCodeId()) {
			case 351:
				if (questionInfo.getJudgeAnswer() != null) {
					temp = true;
				}
				break;
			case 353:
				if (questionInfo.isFlagA()||questionInfo.isFlagB()||questionInfo.isFlagC() ||questionInfo.isFlagD() ) {
					temp = true;
				} 
				break;
			case 368:
				if (questionInfo.getRightOrWrong() != 0 ) {
					temp = true;
				} 
				break;
			case 10000:
				if (!TextUtils.isEmpty(questionInfo.getSubjectivityAnswer()) ) {
					temp = true;
				} 
				if ((!TextUtils.isEmpty(questionInfo.getImageList()[0]) ) || (!TextUtils.isEmpty(questionInfo.getImageList()[1]))||(!TextUtils.isEmpty(questionInfo.getImageList()[2]))) {
					temp = true;
				} 
				break;
			default:
				break;
		}
		questionInfo.setAnswered(temp);
		// The entry at the page's position is replaced, then the button label is worked out again
		// from all entries.
		listItemAnswer.set(position, questionInfo);
		if(isAllAnswered()==-1){
		next.setText("完成并提交");
		}else{
		next.setText("下一题");}
	}
	/**
	 * pager适配器
	 * 
	 */
	public class PagerItemAdapter extends FragmentStatePagerAdapter {

		public PagerItemAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tabs show 1-based numbers, so page 0 is titled "1".
			return (position + 1) + "";
		}

		@Override
		public int getCount() {
			// Each call appends one new DoItemQuestionInfo per exam, seeded with the exam's code,
			// before returning the exam count; getItem and isAllAnswered use only indexes below
			// that count.
			for(int i = 0;i<doImageHwBean.getExams().size();i++){
			listItemAnswer.add(new DoItemQuestionInfo(doImageHwBean.getExams()
					.get(i).getCodeId()));
			}
			return doImageHwBean.getExams().size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets the activity, which implements the fragment's OnAnswerRespondence
			// callback, together with the list entry for its position and the position itself.
			PictureFragment tempFragment = (PictureFragment) PictureFragment.newInstance(AnswerfragmentActivity.this,
					listItemAnswer.get(position),position,0);
			Bundle bundle = new Bundle();
			tempFragment.setArguments(bundle);
			return tempFragment;
		}
	}
	/**
	 * Callback base that records the job index, the job count and objId at creation, and routes
	 * every success body, together with the shared tempbean, to onExtraDataCallback.
	 */
	private abstract class MyCallBack<T> extends AjaxCallBack<T> {
		private HandlerTempBean tempbean;
		private int currentIndex;
		private int totalSize;
		private String objId;
		public MyCallBack(HandlerTempBean tempbean){
			this.tempbean = tempbean;
			currentIndex = tempbean.getI();
			totalSize = tempbean.getWaitUploadImageList().size();
			this.objId = tempbean.getObjId();
		}

		public MyCallBack(){
		}


		@Override
		public int getRate() {
			return super.getRate();
		}

		@Override
		public boolean isProgress() {
			return super.isProgress();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}



		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(T t) {
			// onExtraDataCallback runs before the base handling, so the next upload or the delayed
			// submit is already started when the base onSuccess runs.
			onExtraDataCallback(tempbean,t);
			super.onSuccess(t);
		}

		@Override
		public AjaxCallBack progress(boolean progress, int rate) {
			return super.progress(progress, rate);
		}

		abstract void onExtraDataCallback(HandlerTempBean tempbean,T t);
	}
	
	/**
	 * Grid of the teacher's content images, each shown as a thumbnail taken from the item's cover
	 * path.
	 */
	class GdImageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return doImageHwBean.getContentImageList().size();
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
			// New cells are ImageViews of 100 by 60 dp stretched with FIT_XY; recycled cells are
			// reused as they are and only given a new image.
			if(converView==null){
				converView=(View)new ImageView(getApplicationContext());
				AbsListView.LayoutParams imageParam=new AbsListView.LayoutParams(DisplayUtil.dip2px(getApplicationContext(), 100),DisplayUtil.dip2px(getApplicationContext(), 60));
				((ImageView) converView).setScaleType(ImageView.ScaleType.FIT_XY);
				converView.setLayoutParams(imageParam);
			}
			String tempUrl="http://img.campus.example/"+doImageHwBean.getContentImageList().get(position).getCover();
			if(tempUrl!=null){
			ImageLoader.getInstance().displayImage(tempUrl, (ImageView)converView);}
			return converView;
		}
		
	}
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that creates
	 * the activity; message 1, sent after the last upload, runs submitFullInfo with the lists
	 * gathered so far.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					submitFullInfo(listImageWork, listAnswerWork);
					break;

				default:
					break;
			}
		}

	};
}
