/*
 * Runs a question-bank paper. It posts the paper id to fetch the exam and turns each exam item
 * into an answer holder shown on its own numbered page. Holders are marked answered as the page
 * fragments report answers. On submit it posts all answers and shows the returned correct rate.
 * The answers list is filled in the same order as the exam items and submitPaper pairs them by
 * index, so both lists must stay aligned.
 */
package net.ralnotor.pocket.student.appcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.domain.DoAnswerBean;
import net.ralnotor.pocket.student.domain.DoItemQuestionInfo;
import net.ralnotor.pocket.student.domain.QuestionBankExam;
import net.ralnotor.pocket.student.dopaper.PictureFragment;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.PagerSlidingTabStrip;

/**
 * 题库做题：按页答题，全部答完后提交，显示正确率
 */
public class DoTikuAnswerFrafmentActivity extends FragmentActivity implements View.OnClickListener,
		PictureFragment.OnAnswerRespondence {

	private String paperId;
	private ViewPager pager;
	private PagerSlidingTabStrip tab;
	private Button submit;
	private DialogUtil dialogUtil;
	/**
	 * Parsed exam, null until the content request succeeds; submit checks it before posting.
	 */
	private QuestionBankExam exam;
	/**
	 * One answer holder per exam item, in exam order, so index i here matches exam item i and page
	 * i.
	 */
	private final List<DoItemQuestionInfo> answers = new ArrayList<DoItemQuestionInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todaywork);
		paperId = getIntent().getStringExtra("paperId");
		TextView title = (TextView) findViewById(R.id.topTitle);
		title.setText(getIntent().getStringExtra("title"));
		title.setVisibility(View.VISIBLE);
		TextView back = (TextView) findViewById(R.id.leftBtn);
		back.setBackgroundResource(R.drawable.tback);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		tab = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
		tab.setTextColorResource(R.color.myblue);
		pager = (ViewPager) findViewById(R.id.pager_viewpager);
		submit = (Button) findViewById(R.id.paper_isubmit);
		submit.setOnClickListener(this);
		dialogUtil = new DialogUtil(this);
		getExamContent();
	}

	private void getExamContent() {
		dialogUtil.startProgressDialog();
		AjaxParams params = new AjaxParams();
		params.put("paperId", paperId);
		new FinalHttp().post(Tools.getPath("http://app.campus.example/api/m/paper/s/examContent.html",
				getApplicationContext()), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				// A nonzero code counts as a server-side failure: its message is shown and no
				// pages are built.
				if (ParserJson.checkCode(t) != 0) {
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					return;
				}
				exam = JSON.parseObject(ParserJson.getStringBody(t), QuestionBankExam.class);
				for (QuestionBankExam.Exam item : exam.getExams()) {
					DoItemQuestionInfo info = new DoItemQuestionInfo(item.getCodeId());
					info.setContent(item.getContent());
					answers.add(info);
				}
				// The adapter is installed only after answers is filled, so getCount returns the
				// full question count from the start.
				pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						// Each page is built with this activity as its answer listener and with
						// the holder at its position.
						return PictureFragment.newInstance(DoTikuAnswerFrafmentActivity.this,
								answers.get(position), position, 1);
					}

					@Override
					public int getCount() {
						return answers.size();
					}

					@Override
					public CharSequence getPageTitle(int position) {
						return String.valueOf(position + 1);
					}
				});
				tab.setViewPager(pager);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onAnswerRespondence(DoItemQuestionInfo questionInfo, int position) {
		// A question counts as answered exactly when its user answer is non-empty, so clearing an
		// answer marks it unanswered again.
		questionInfo.setAnswered(!questionInfo.getUserAnswer().isEmpty());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.paper_isubmit:
			// Scans in order and stops at the first unanswered question, jumping the pager to it.
			// For example, with question 3 unanswered the pager moves to index 2 and the toast
			// names question 3.
			for (int i = 0; i < answers.size(); i++) {
				if (!answers.get(i).isAnswered()) {
					pager.setCurrentItem(i);
					Toast.makeText(getApplicationContext(), "第" + (i + 1) + "题还没有作答", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// If the exam never loaded, answers is empty and the scan passes, so this check keeps
			// submit from posting.
			if (exam != null) {
				submitPaper();
			}
			break;
		}
	}

	private void submitPaper() {
		List<DoAnswerBean> list = new ArrayList<DoAnswerBean>();
		for (int i = 0; i < answers.size(); i++) {
			DoAnswerBean bean = new DoAnswerBean();
			bean.setExamId(exam.getExams().get(i).getExamId());
			bean.setUserAnswer(answers.get(i).getUserAnswer());
			list.add(bean);
		}
		AjaxParams params = new AjaxParams();
		params.put("paperId", paperId);
		params.put("stWorkId", exam.getStWorkId());
		params.put("version", exam.getVersion());
		// The answers travel as one JSON array string of exam id and user answer pairs.
		params.put("answerList", JSON.toJSONString(list));
		dialogUtil.startProgressDialog();
		new FinalHttp().post(Tools.getPath("http://app.campus.example/api/m/paper/s/submitPaper.html",
				getApplicationContext()), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				if (ParserJson.checkCode(t) != 0) {
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject body = ParserJson.getBody(t);
				// The button is disabled before finishing so a second tap cannot submit again
				// while the screen closes.
				submit.setText("已提交");
				submit.setEnabled(false);
				Toast.makeText(getApplicationContext(), "提交成功，正确率：" + body.getString("rightRate") + "%",
						Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				// On failure the screen stays open with the answers intact, so the user can submit
				// again.
				Toast.makeText(getApplicationContext(), "提交答案失败，重新提交", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
