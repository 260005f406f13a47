/*
 * Shows a homework's exam questions one page at a time in a ViewPager, using answer details
 * fetched from the server. onCreate sets the layout, then initHomeView prepares the HTTP client,
 * dialog helper, inflater and an empty page list. getDate then reads the intent extras and, unless
 * isHandin is "true", posts the homework id. On success it parses the body into AnswerDetailBean,
 * inflates one WebView page per exam and attaches MyPagerAdapter. The views list is shared by the
 * callback and the adapter, so it is filled before setAdapter is called.
 */
package net.ralnotor.pocket.student.appcenter.homework;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.AnswerDetailBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;

public class AnswerDetailsActivity extends MyActivity {

	private WebView wb_content;
	private FinalHttp fp;
	private String hwId;
	private String path;
	private DialogUtil dialogUtil;
	private TextView tv_subject_homework;
	private TextView tv_subject_num;
	public LayoutInflater mLi;
	private List<View> views;
	private ViewPager pager;
	private List<AnswerDetailBean.Exam> listExam;
	private String work_name;
	private String right_rate;
	private int detailType;
	private String isHandin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_homework_answer);
		super.onCreate(savedInstanceState);
		// initHomeView must run before getDate because the request callback uses fp, dialogUtil,
		// mLi and views.
		initHomeView();
		getDate();

	}

	private void getDate() {

		isHandin = getIntent().getStringExtra("isHandin");
		// When isHandin is "true", only hwId is read and no request is sent, so the pager gets no
		// adapter and stays empty.
		if ("true".equals(isHandin)) {
			
			hwId = getIntent().getStringExtra("hwId");
			
		}else {
			detailType = getIntent().getExtras().getInt("detailType");
			hwId = getIntent().getExtras().getString("hwId");
			right_rate = getIntent().getExtras().getString("right_rate");
			work_name = getIntent().getExtras().getString("work_name");

			AjaxParams params = new AjaxParams();
			params.put("hwId", hwId);
			path = Tools.getPath(
					"http://api.example/api/m/homework/s/examHomeworkDetail.html",
					getApplicationContext());

			// Both callbacks stop the progress dialog first, so it closes whether the request
			// succeeds or fails.
			fp.post(path, params, new AjaxCallBack<String>() {

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialogUtil.stopProgressDialog();
					super.onFailure(t, errorNo, strMsg);
				}

				@Override
				public void onSuccess(String t) {

					dialogUtil.stopProgressDialog();
					if (TextUtils.isEmpty(t)) {
						Toast.makeText(getApplicationContext(), "内容为空",
								Toast.LENGTH_SHORT).show();
					} else {
						// Only result code 0 proceeds to build pages; any other code shows the
						// server's message as a toast.
						int resultCode = ParserJson.checkCode(t);
						if (resultCode == 0) {
							// Pages are built only for detailType 0; for any other value a
							// successful response changes nothing on screen.
							if (detailType == 0) {

								String content = ParserJson.getStringBody(t);
								if (content != null) {
									 AnswerDetailBean ab =
									 JSON.parseObject(content,AnswerDetailBean.class);
									 listExam = ab.getExams();
									 tv_subject_homework.setText((ab.getEndTime()+work_name));
									 // The counter starts on the first question, so five exams
									 // show "1/5题".
									 tv_subject_num.setText(1+"/"+listExam.size()+"题");

									View itemView = null;
									// one page per exam question
									for (int i = 0; i < listExam.size(); i++) {
										// Each pass inflates a fresh page and reassigns
										// wb_content, so after the loop that field refers to the
										// last page's WebView.
										itemView = mLi.inflate(
												R.layout.homework_pager_item, null);
										wb_content = (WebView) itemView
												.findViewById(R.id.wb_content);
										wb_content.loadDataWithBaseURL(null,
												listExam.get(i).getContent(),
												"text/html", "UTF-8", null);

										views.add(itemView);
									}
									MyPagerAdapter myAdapter = new MyPagerAdapter();
									pager.setAdapter(myAdapter);
									// position is zero-based, so selecting index 2 of five exams
									// shows "3/5题".
									pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
										@Override
										public void onPageSelected(int position) {
											tv_subject_num.setText((position + 1) + "/" + listExam.size() + "题");
										}
									});
								  }
							}
						} else {
							Toast.makeText(getApplicationContext(),
									ParserJson.getMsg(t), Toast.LENGTH_SHORT)
									.show();
						}

					}

				}
			});
		}

	}

	private void initHomeView() {
		fp = new FinalHttp();
		dialogUtil = new DialogUtil(this);
		tv_subject_homework = (TextView) findViewById(R.id.tv_subject_homework);
		tv_subject_num = (TextView) findViewById(R.id.tv_subject_num);

		pager = (ViewPager) findViewById(R.id.view_pager);
		mLi = LayoutInflater.from(this);
		views = new ArrayList<View>();

	}

	/**
	 * Serves the pre-built pages from views, and each View is also its own page key, so
	 * isViewFromObject compares references.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is not created here but taken from views, which holds every page for the
			// life of the activity.
			container.addView(views.get(position));
			return views.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container and stays in views, so instantiateItem
			// can add it again later.
			container.removeView(views.get(position));

		}

	}

}
