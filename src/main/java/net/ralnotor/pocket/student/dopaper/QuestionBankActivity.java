/*
 * Shows a paged set of exam questions, collects one answer per question and posts the answers to
 * the server. The doExamTitle intent extra selects one of two modes, "doExamOfZuoye" or
 * "doExamOfFlip", and that choice decides which request loads the questions, which list backs the
 * pager and which submit method runs. The flow is onCreate, then init, then initData, then
 * getdata. A successful load sizes answerArr to the question count and installs PagerItemAdapter.
 * Fragments report choices through onOptionSelect into answerArr, and the next button either
 * submits or jumps to the first unanswered page.
 */
package net.ralnotor.pocket.student.dopaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.domain.DoAnswerBean;
import net.ralnotor.pocket.student.domain.ItemExamOfFlipClass;
import net.ralnotor.pocket.student.domain.QuestionBankExam;
import net.ralnotor.pocket.student.domain.TikuEexamItem;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.PagerSlidingTabStrip;

/**
 * Implements PagerFragment.onOptionSelect so each question page can write its chosen answer back
 * into this activity.
 */
public class QuestionBankActivity extends FragmentActivity implements View.OnClickListener,PagerFragment.onOptionSelect{
	protected static final String TAG = "QuestionBankActivity";
	private PagerSlidingTabStrip tab;
	private ViewPager pager;
	private TextView title,tv_homework_title,back;;
	private Button next;
	private DialogUtil dialogUtil;
	private FinalHttp fp;
	private List<TikuEexamItem> listTikuExams;
	private PagerItemAdapter adapter;
	private String classRoomId;
	private String paperId;
	private String hwId;
	private String doExamTitle;
	private QuestionBankExam questionExam;
	/**
	 * Holds one answer per question, indexed by pager position; it stays null until a load
	 * succeeds, and an empty or null slot means the question is unanswered.
	 */
	private String[] answerArr;
	private int currentPosition=0;
	/**
	 * Written by isAllAnswered with the index of the first empty answer slot.
	 */
	private int notDoQuestionPosition=0;
	private List<ItemExamOfFlipClass> listItemExamOfFlip;
	/**
	 * Set to false after a successful submit so the next button stops submitting.
	 */
	private boolean canSubmit=true;
	@Override
	public void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_bank);
		super.onCreate(arg0);
		title=(TextView) findViewById(R.id.topTitle);
		doExamTitle=getIntent().getStringExtra("doExamTitle");
		// Only these two mode strings are handled; each later branch compares against them again.
		if(doExamTitle.equals("doExamOfZuoye")){
			title.setText("今日作业");
		}
		if(doExamTitle.equals("doExamOfFlip")){
			title.setText("翻转课堂-作业");
		}
		back=(TextView) findViewById(R.id.leftBtn);
		back.setBackgroundResource(R.drawable.tback);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// init must run first, because initData hides tv_homework_title and the load callbacks
		// stop the progress dialog that init creates and shows.
		init();
		initData();
		getdata();
	}


	private void initData() {
		if(doExamTitle.equals("doExamOfZuoye")&&getIntent().getExtras()!=null){
			hwId=getIntent().getStringExtra("hwId");
		}
		if(doExamTitle.equals("doExamOfFlip")){
			if(getIntent().getExtras()!=null){
				classRoomId=getIntent()
				.getStringExtra("classRoomId");
			}
			tv_homework_title.setVisibility(View.GONE);
		}
		
		// The HTTP client has to exist before getdata posts a request.
		fp = new FinalHttp();
		}

	/**
	 * 获取试卷数据
	 */
	private void getdata() {
		if(doExamTitle.equals("doExamOfZuoye")){
			getTodayDataList();
		}
		if(doExamTitle.equals("doExamOfFlip")){
			getExamList(classRoomId);
		}
		
	}
	/**
	 * Shows progress, posts classRoomId and parses the body into listItemExamOfFlip. The adapter
	 * is built only after the list and answerArr exist, because getCount and getItem read both.
	 */
	public void getExamList(String classRoomId) {
		dialogUtil.startProgressDialog();
		String requestFlipExamList = Tools.getPath("http://app.campus.example/api/m/classroom/s/getExamList.html",getApplicationContext());
		AjaxParams params = new AjaxParams();
		params.put("classRoomId", classRoomId);
		fp.post(requestFlipExamList, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				Toast.makeText(getApplicationContext(), ParserJson.getMsg(strMsg), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				if(ParserJson.checkCode(t)==0){
					title.setText("翻转课堂-作业");
					 listItemExamOfFlip = ParserJson.getBodyList(t, ItemExamOfFlipClass.class);
					// answerArr is sized before the adapter is set, because avoidCreateInstance
					// reads answerArr[position] for each page.
					answerArr =new String[listItemExamOfFlip.size()];
					
					adapter = new PagerItemAdapter(getSupportFragmentManager());
					pager.setAdapter(adapter);
					tab.setViewPager(pager);
				}else{
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * This request starts no dialog of its own; its callbacks close the one that init opened.
	 */
	private void getTodayDataList() {
		AjaxParams param = new AjaxParams();
		param.put("hwId", hwId);
		String url=Tools.getPath("http://app.campus.example/api/m/homework/s/toDoExamHomework.html",getApplicationContext());
		fp.post(url, param, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				if(ParserJson.checkCode(t)==0){
					// The count of getExams() fixes both the answer array length and the pager's
					// page count in this mode.
					questionExam = JSON.parseObject(ParserJson.getStringBody(t),QuestionBankExam.class);
					answerArr =new String[questionExam.getExams().size()];
					title.setText("今日作业");
					tv_homework_title.setText(questionExam.getTitle());
					adapter = new PagerItemAdapter(getSupportFragmentManager());
					pager.setAdapter(adapter);
					tab.setViewPager(pager);
				}else{
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void init() {
		tab=(PagerSlidingTabStrip) findViewById(R.id.top_tab);
		tab.setTextColorResource(R.color.myblue);
		pager=(ViewPager) findViewById(R.id.tab_viewpager);
		tv_homework_title=(TextView) findViewById(R.id.tv_homework_title);
		next=(Button) findViewById(R.id.bt_next);
		next.setOnClickListener(this);
		dialogUtil = new DialogUtil(this);
		dialogUtil.startProgressDialog();
	}

	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
			case R.id.bt_next:
				// After a successful submit, canSubmit is false, and before the questions have loaded
				// answerArr is null; then the button does nothing.
				if(!canSubmit || answerArr == null){
					
				}else{
					// isAllAnswered also records the first unanswered index, which the else branch
					// uses.
					if(isAllAnswered()){
						next.setText("完成并提交");
						if(doExamTitle.equals("doExamOfZuoye")){
							submitTodayHomework();
						}if(doExamTitle.equals("doExamOfFlip")){
							submitFlipClassWork();
						}
						//提交作业
					}else{
						
						// Moves the pager to the first page whose answer slot is still empty.
						pager.setCurrentItem(notDoQuestionPosition);
						next.setText("下一题");
						if(tab.getCurrentItem()==currentPosition){
							pager.setCurrentItem(notDoQuestionPosition);
						}else {
							Toast.makeText(getApplicationContext(), "请选择答案", Toast.LENGTH_SHORT).show();
						}
					}
				}
					break;
			case R.id.leftBtn:
				this.finish();
				break;
			default:
				break;
			}
	}
	
	/**
	 * Sends each answer as a parameter named "answer_" plus the exam id, pairing answerArr with
	 * listItemExamOfFlip by index. For example, answerArr[0]="A" with exam id 17 becomes
	 * answer_17=A.
	 */
	private void submitFlipClassWork() {
		AjaxParams params = new AjaxParams();
		Map<String, String> answer=new HashMap<String, String>();
		for (int i = 0; i < answerArr.length; i++) {
			params.put("answer_"+listItemExamOfFlip.get(i).getExamId(), answerArr[i]);
		}
		String url = Tools.getPath("http://app.campus.example/api/m/classroom/s/doExam.html",getApplicationContext());
		params.put("classRoomId", classRoomId);
		fp.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(String t) {
				if(ParserJson.checkCode(t)==0){
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					next.setBackgroundResource(R.color.gray);
					canSubmit=false;
					next.setText("已提交");
					// Returns isUpdate=true to the caller only when a classroom id was supplied.
					if(classRoomId!=null){
						Intent tempInfo=new Intent();
						tempInfo.putExtra("isUpdate", true);
						setResult(RESULT_OK, tempInfo);
					}
					finish();
				}else{
					
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Builds a DoAnswerBean for each index from the exam id and the saved answer. It posts the
	 * list as one JSON string together with stWorkId and version from the loaded exam.
	 */
	private void submitTodayHomework() {
		String url;
		List<DoAnswerBean> answerList=new ArrayList<DoAnswerBean>();
		for (int i = 0; i < answerArr.length; i++) {
			DoAnswerBean answer=new DoAnswerBean();
			answer.setExamId(questionExam.getExams().get(i).getExamId());
			answer.setUserAnswer(answerArr[i]);
			answerList.add(answer);
		}
			url = Tools.getPath("http://app.campus.example/api/m/homework/s/submitExamHomework.html",getApplicationContext());
		AjaxParams p=new AjaxParams();
		p.put("stWorkId", questionExam.getStWorkId());
		// Appending "" turns the version value into the string form that AjaxParams.put takes
		// here.
		p.put("version",questionExam.getVersion()+"");
		p.put("answerList",JSON.toJSON(answerList).toString());
		fp.post(url, p, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onStart() {
				dialogUtil.startProgressDialog();
			}
			@Override
			public void onSuccess(String t) {
				// The homework submit finishes on success; an error code keeps the screen open
				// with the server's message.
				dialogUtil.stopProgressDialog();
				if (ParserJson.checkCode(t) != 0) {
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					return;
				}
				canSubmit=false;
				next.setBackgroundResource(R.color.gray);
				next.setText("已提交");
				finish();
			}
		});
	}


	/**
	 * Each page is a PagerFragment for one question. FragmentStatePagerAdapter may destroy pages
	 * and later call getItem again to rebuild them.
	 */
	public class PagerItemAdapter extends FragmentStatePagerAdapter {
		private PagerFragment pagerFragment;
		public PagerItemAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Page titles are 1-based: position 0 shows "1".
			return position + 1 + "";
		}

		@Override
		public int getCount() {
			// The page count comes from the question list of the current mode.
			return doExamTitle.equals("doExamOfZuoye")?questionExam.getExams().size():listItemExamOfFlip.size();
		}

		@Override
		public Fragment getItem(int position) {
			return avoidCreateInstance(position);
		}

		/**
		 * Each call creates a new fragment and passes it the answer already saved for that
		 * position, so a rebuilt page receives its earlier choice. The last argument is 1 for
		 * homework mode and 2 for flip mode.
		 */
		public PagerFragment avoidCreateInstance(int position) {
			if(doExamTitle.equals("doExamOfZuoye")){
				pagerFragment = (PagerFragment) PagerFragment.newInstance(questionExam.getExams().get(position),position,answerArr[position],1);
				}
			if(doExamTitle.equals("doExamOfFlip")){
				pagerFragment = (PagerFragment) PagerFragment.newInstance(listItemExamOfFlip.get(position),position,answerArr[position],2);
				}
			return pagerFragment;
		}
	}
	@Override
	public void onOptionSelect(View view, String answer,int position) {
		currentPosition=position;
		answerArr[position]=answer;
		if(isAllAnswered()){
			next.setText("完成并提交");
		}else{
			next.setText("下一题");
		}
	}
	/**
	 * Scans from index 0 and stops at the first null or empty answer. For example, ["A", null,
	 * "B"] sets notDoQuestionPosition to 1 and returns false, while an empty array returns true.
	 */
	public boolean isAllAnswered(){
		for(int i=0;i<answerArr.length;i++){
			if(TextUtils.isEmpty(answerArr[i])){
				notDoQuestionPosition=i;
				return false;
			}
		}
		return true;
	}
}
