/*
 * Fetches and lists a student's graded answers for one of three sources chosen by the detailType
 * extra: a homework, a paper or a classroom exam. onCreate must run initViews before getData,
 * because getData uses the views, the FinalHttp client and the progress dialog that initViews
 * creates. getData posts one request whose parameter and endpoint depend on detailType. The
 * success callback fills the list that belongs to that type and only then attaches an ExamAdapter.
 * The adapter reads detailType as shared state to pick which list and which bean getters to use.
 */
package net.ralnotor.pocket.student.dopaper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.appcenter.HomewrokAnalysActivity;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.AnswerDetailBean;
import net.ralnotor.pocket.student.domain.ItemFlipCalssDetailBean;
import net.ralnotor.pocket.student.domain.TikuDetailBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;

public class AnswerDetailActivity extends MyActivity {

	private ListView lv_listview;
	private TextView tv_left_description;
	private TextView tv_right_description;
	private RelativeLayout rl_container1;
	/**
	 * Only the list that matches detailType is filled; the other two stay null.
	 */
	private List<AnswerDetailBean.Exam> listExam;
	private String hwId;
	private String work_name;
	private String right_rate;
	private FinalHttp fp;
	private TextView back;
	private Button rightBtn1;
	// 0: homework (hwId), 1: paper (paperId), 2: classroom exam (classRoomId)
	private int detailType = 0;
	private String paperId;
	private List<TikuDetailBean.Exam> listTikuExam;
	private TextView topTitle;
	private String classRoomId;
	private List<ItemFlipCalssDetailBean> listFlipCalssDetailBean;
	private DialogUtil dialogUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_answer_detail);
		super.onCreate(savedInstanceState);
		initViews();
		getData();
	}

	private void getData() {
		if (getIntent().getExtras() != null) {
			// getInt returns 0 when the key is missing, so an absent detailType is treated as
			// homework. With no extras at all, detailType also stays 0 and hwId stays null, and
			// the request below is still sent.
			detailType = getIntent().getExtras().getInt("detailType");
			if (detailType == 0) {
				hwId = getIntent().getExtras().getString("hwId");
			} else if (detailType == 1) {
				paperId = getIntent().getExtras().getString("paperId");
				findViewById(R.id.rightBtn1).setVisibility(View.GONE);
			} else if (detailType == 2) {
				classRoomId = getIntent().getExtras().getString("classRoomId");
				rightBtn1.setVisibility(View.GONE);
			}
			right_rate = getIntent().getExtras().getString("right_rate");
			// A missing rate hides the right-hand description, so the rate text set in onSuccess
			// is never visible in that case.
			if (right_rate == null) {
				tv_right_description.setVisibility(View.GONE);
			}
			work_name = getIntent().getExtras().getString("work_name");
		}

		AjaxParams params = new AjaxParams();
		// path stays empty, and no parameter is added, if detailType is not 0, 1 or 2.
		String path = "";
		if (detailType == 0) {
			params.put("hwId", hwId);
			path = Tools.getPath( "http://app.campus.example/api/m/homework/s/examHomeworkDetail.html", getApplicationContext());
		}else if (detailType == 1) {
			params.put("paperId", paperId);
			path = Tools.getPath( "http://app.campus.example/api/m/paper/s/paperDetail.html", getApplicationContext());
			rl_container1.setVisibility(View.GONE);
		} else if (detailType == 2) {
			params.put("classRoomId", classRoomId);
			path = Tools.getPath( "http://app.campus.example/api/m/classroom/s/viewExam.html", getApplicationContext());
			rl_container1.setVisibility(View.GONE);
		}

		// Both callbacks dismiss the progress dialog opened in initViews, so it closes whether the
		// request fails or succeeds.
		fp.post(path, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				// There are three outcomes. An empty body shows a toast, a code of 0 parses the
				// body for the current type, and any other code shows the server message from
				// ParserJson.getMsg.
				if (TextUtils.isEmpty(t)) {
					Toast.makeText(getApplicationContext(), "内容为空", Toast.LENGTH_SHORT).show();
				} else if (ParserJson.checkCode(t) == 0) {
					if (detailType == 0) {
						String body = ParserJson.getStringBody(t);
						if (body != null) {
							AnswerDetailBean answerDetailBean = JSON.parseObject(body, AnswerDetailBean.class);
							// The left text is the end time followed directly by work_name, with
							// no separator. The rate text becomes, for example, "正确率：85%" for a
							// right_rate of "85".
							tv_left_description.setText(String.valueOf(answerDetailBean.getEndTime()) + work_name);
							tv_right_description.setText("正确率：" + right_rate+ "%");
							listExam = answerDetailBean.getExams();
							// The adapter is set only after the matching list is assigned, because
							// ExamAdapter.getCount reads that list's size.
							lv_listview.setAdapter(new ExamAdapter());
						}	
					}else if(detailType==1){
						if (ParserJson.checkCode(t) == 0) {
						TikuDetailBean tikuBean = JSON.parseObject(ParserJson.getStringBody(t),TikuDetailBean.class);
						listTikuExam =tikuBean.getExams();
						topTitle.setText(tikuBean.getTitle());
						lv_listview.setAdapter(new ExamAdapter());
						} else {
							Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
						}
					}else if(detailType==2){
						if(ParserJson.checkCode(t) == 0){
							// The classroom type takes its list straight from the body rather than
							// from one bean holding an exam list. Its title is fixed text rather
							// than a title from the server.
							listFlipCalssDetailBean = ParserJson.getBodyList(t, ItemFlipCalssDetailBean.class);
							topTitle.setText("翻转课堂"+"-"+"作业");
							lv_listview.setAdapter(new ExamAdapter());	
						}else{
							Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(),ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	/**
	 * Besides finding views, this creates the HTTP client and dialog helper and opens the progress
	 * dialog, which stays up until a getData callback closes it.
	 */
	private void initViews() {
		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setVisibility(View.VISIBLE);
		topTitle.setText("作业详情");
		rightBtn1 = (Button) findViewById(R.id.rightBtn1);
		rightBtn1.setVisibility(View.VISIBLE);
		rightBtn1.setBackgroundResource(R.drawable.analysis);
		back = (TextView) findViewById(R.id.leftBtn);
		back.setBackgroundResource(R.drawable.tback);
		back.setVisibility(View.VISIBLE);
		rightBtn1.setOnClickListener(this);
		back.setOnClickListener(this);
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		tv_left_description = (TextView) findViewById(R.id.tv_left_description);
		tv_right_description = (TextView) findViewById(R.id.tv_right_description);
		rl_container1 = (RelativeLayout) findViewById(R.id.rl_container1);
		fp = new FinalHttp();
		dialogUtil = new DialogUtil(this);
		dialogUtil.startProgressDialog();
	}

	@Override
	public void onClick(View v) {
		// Only the back and analysis buttons are handled. The analysis screen is opened without
		// extras.
		switch (v.getId()) {
		case R.id.leftBtn:
			Log.i("mytag", "-----题库返回---");
			finish();
			
			break;
		case R.id.rightBtn1:
			Intent intent = new Intent(this,
					HomewrokAnalysActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}

	}

	/**
	 * Reads whichever list detailType selects. Any detailType other than 0 or 1 falls to the
	 * classroom list, which matches the else branch in getView.
	 */
	public class ExamAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return detailType == 0?listExam.size():detailType == 1?listTikuExam.size():listFlipCalssDetailBean.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Rows are recycled. A new row is inflated only when convertView is null, and its
			// ViewHolder is kept as the view tag so later calls skip the view lookups.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_ansewr_detail, null);
				viewHolder.tv_my_answer = (TextView) convertView.findViewById(R.id.tv_my_answer);
				viewHolder.tv_correct_answer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
				viewHolder.tv_correct_answer = (TextView) convertView.findViewById(R.id.tv_correct_answer);
				viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
				viewHolder.web_content = (WebView) convertView.findViewById(R.id.web_content);
				convertView.setTag(viewHolder);
			}else{
			    viewHolder = (ViewHolder) convertView.getTag();	
			}	
				// Row content is HTML rendered in a WebView with a null base URL. The encoding is
				// set on every bind, including on reused rows.
				viewHolder.web_content.getSettings().setDefaultTextEncodingName("UTF-8");
				if (detailType == 0) {
					viewHolder.web_content.loadDataWithBaseURL(null,
							listExam.get(position).getContent(), "text/html","UTF-8", null);
					// For homework, the user's answer and its correctness sit in a nested
					// user-answer object. A null answer prints as the label followed by an empty
					// string.
					viewHolder.tv_my_answer
							.setText("你的答案："+ (listExam.get(position).getUserAnswer().getUserAnswer() == null ? "": listExam.get(position).getUserAnswer().getUserAnswer()));
					viewHolder.tv_correct_answer.setText("正确答案："+ (listExam.get(position).getAnswer() == null ? ""
									: listExam.get(position).getAnswer()));
					if (listExam.get(position).getUserAnswer().isCorrect()) {
						viewHolder.iv_state.setImageResource(R.drawable.right_mark_icon);
					} else {
						viewHolder.iv_state.setImageResource(R.drawable.x_mark_icon);
					}
				}else if(detailType == 1){
					viewHolder.web_content.loadDataWithBaseURL(null,
							listTikuExam.get(position).getContent(), "text/html",
							"UTF-8", null);
					viewHolder.tv_my_answer
							.setText("你的答案："
									+ (listTikuExam.get(position).getUserAnswer() == null ? ""
											: listTikuExam.get(position).getUserAnswer()));
					viewHolder.tv_correct_answer.setText("正确答案："+ (listTikuExam.get(position).getAnswer() == null ? ""
									: listTikuExam.get(position).getAnswer()));
					// The mark icon is chosen on every bind, so a recycled row never keeps the
					// previous item's icon.
					if (listTikuExam.get(position).isCorrect()) {
						viewHolder.iv_state.setImageResource(R.drawable.right_mark_icon);
					} else {
						viewHolder.iv_state.setImageResource(R.drawable.x_mark_icon);
					}
				}else{
					// Classroom items use getExamContent, getExamAnswer and isRight in place of
					// the getters used by the other two types.
					viewHolder.web_content.loadDataWithBaseURL(null,
							listFlipCalssDetailBean.get(position).getExamContent(), "text/html",
							"UTF-8", null);
					viewHolder.tv_my_answer
							.setText("你的答案："
									+ (listFlipCalssDetailBean.get(position).getUserAnswer() == null ? ""
											: listFlipCalssDetailBean.get(position).getUserAnswer()));
					viewHolder.tv_correct_answer.setText("正确答案："+ (listFlipCalssDetailBean.get(position).getExamAnswer() == null ? ""
									: listFlipCalssDetailBean.get(position).getExamAnswer()));
					if (listFlipCalssDetailBean.get(position).isRight()) {
						viewHolder.iv_state.setImageResource(R.drawable.right_mark_icon);
					} else {
						viewHolder.iv_state.setImageResource(R.drawable.x_mark_icon);
					}
				}
			return convertView;
		}
	}

	/**
	 * Caches the four child views of one row, so getView looks them up only once per inflated row.
	 */
	private class ViewHolder {
		TextView tv_my_answer;
		TextView tv_correct_answer;
		ImageView iv_state;
		WebView web_content;
	}

}
