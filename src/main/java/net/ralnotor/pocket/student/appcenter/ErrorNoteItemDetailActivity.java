/*
 * Shows a swipeable pager of wrong-answer questions taken from the launching Intent, one page per
 * entry of the bean's book list. Each page shows a solved or unsolved mark, the question stem and
 * analysis as HTML, the user's answer, the correct answer and the wrong count. currentPosition is
 * shared state: the Intent sets it, page swipes update it, and the previous and next buttons move
 * it within the list bounds. Tapping tv_shaixuan posts the current entry's examId, and on a zero
 * code the entry is flagged solved and the pager is rebound so its page redraws. init must run
 * before initData, because initData uses the pager and count label that init looks up.
 */
package net.ralnotor.pocket.student.appcenter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.ErrorNoteItemDetailBean;
import net.ralnotor.pocket.student.domain.WrongErrorNoteBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;

public class ErrorNoteItemDetailActivity extends MyActivity {
	
	private ViewPager vp_error_note_detail;
	private Button bt_last;
	private Button bt_next;
	private TextView tv_shaixuan;
	private FinalHttp fh;
	private TextView tv_course_num;
	private DialogUtil dialogUtil;
	private ErrorNoteItemDetailBean errorNoteItemDetailBean;
	/**
	 * Assigned only in initData from the Intent extra; the adapter, both buttons and the mark
	 * request all read its book list.
	 */
	private WrongErrorNoteBean listWrongErrorNoteBean;
	private ErrorNoteDetailAdapter adapter;
	/**
	 * Index into the book list of the page on screen; it also picks which entry's examId the mark
	 * request sends.
	 */
	private int currentPosition;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_error_note_item_detail);
		super.onCreate(savedInstanceState);
		currentPosition=0;
		setTopLeftBtn(true, R.drawable.tback, "");
		setTitle("错题本");
		init();
		initData();
	}
	
	private void initData() {
		if (getIntent().getExtras()!=null) {
			listWrongErrorNoteBean = (WrongErrorNoteBean) getIntent().getSerializableExtra("listWrongErrorNoteBean");
			// With no position extra this falls back to 0, the first question.
			currentPosition=getIntent().getIntExtra("currentPosition", 0);
			adapter=new ErrorNoteDetailAdapter();
			vp_error_note_detail.setAdapter(adapter);
			// The adapter is set first so the pager has pages to move to.
			vp_error_note_detail.setCurrentItem(currentPosition);
			// The total comes from the bean's own count, not from the size of the book list.
			tv_course_num.setText("共"+listWrongErrorNoteBean.getCount()+"道错题");
		}
		vp_error_note_detail.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps currentPosition in step with swipes, so the buttons and the mark request
				// act on the page actually shown.
				currentPosition=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	

	private void init() {
		vp_error_note_detail=(ViewPager) findViewById(R.id.vp_error_note_detail);
		bt_last=(Button) findViewById(R.id.bt_last);
		bt_next=(Button) findViewById(R.id.bt_next);
		tv_shaixuan=(TextView) findViewById(R.id.tv_shaixuan);
		tv_course_num=(TextView) findViewById(R.id.tv_course_num);
		bt_last.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		tv_shaixuan.setOnClickListener(this);
		fh=new FinalHttp();
		dialogUtil=new DialogUtil(this);
	}
	
	/**
	 * A fresh holder is built for each page and stored as the page view's tag.
	 */
	class ViewHolder{
		ImageView iv_state;
		WebView web_question_stem;
		WebView web_question_analysis;
		TextView tv_my_answer;
		TextView tv_right_answer;
		TextView tv_wrong_num;
	}
	
	/**
	 * Builds a new page view for every position and never reuses one; destroyItem detaches pages
	 * the pager drops.
	 */
	public class ErrorNoteDetailAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return listWrongErrorNoteBean.getBookList().size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so a plain identity check
			// matches them.
			return arg0==arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container,final int position) {
			ViewHolder viewHolder=new ViewHolder();
			ViewGroup view=(ViewGroup) getLayoutInflater().inflate(R.layout.item_error_note_of_viewpager, null);
			viewHolder.iv_state=(ImageView) view.findViewById(R.id.iv_state);
			viewHolder.web_question_stem=(WebView) view.findViewById(R.id.web_question_stem);
			viewHolder.web_question_analysis=(WebView) view.findViewById(R.id.web_question_analysis);
			viewHolder.tv_my_answer=(TextView) view.findViewById(R.id.tv_my_answer);
			viewHolder.tv_right_answer=(TextView) view.findViewById(R.id.tv_right_answer);
			viewHolder.tv_wrong_num=(TextView) view.findViewById(R.id.tv_wrong_num);
			view.setTag(viewHolder);
			// Reads back the holder just stored, so vh and viewHolder are the same object.
			ViewHolder vh=(ViewHolder) view.getTag();
			// A solved entry gets the right mark and any other entry gets the x mark.
			if (listWrongErrorNoteBean.getBookList().get(position).getWrongBook().isSolve()) {
				vh.iv_state.setImageResource(R.drawable.right_mark_icon);
			}else{
				vh.iv_state.setImageResource(R.drawable.x_mark_icon);
			}
			// Passing a null base URL loads the stem HTML as UTF-8 with no page address behind it.
			vh.web_question_stem.loadDataWithBaseURL(null,listWrongErrorNoteBean.getBookList().get(position).getExam().getContent(), "text/html","UTF-8", null);
			vh.web_question_analysis.loadDataWithBaseURL(null,listWrongErrorNoteBean.getBookList().get(position).getExam().getAnalysis(), "text/html","UTF-8", null);
			vh.tv_my_answer.setText("我的答案："+listWrongErrorNoteBean.getBookList().get(position).getWrongBook().getUserAnswer());
			vh.tv_right_answer.setText("正确答案："+listWrongErrorNoteBean.getBookList().get(position).getWrongBook().getAnswer());
			vh.tv_wrong_num.setText("做错次数："+listWrongErrorNoteBean.getBookList().get(position).getWrongBook().getNum());
			container.addView(view);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			// Moves forward only below the last index; with 5 questions at index 4, 4 < 4 fails
			// and the last-question toast is shown.
			if (currentPosition<listWrongErrorNoteBean.getBookList().size()-1) {
				currentPosition++;
				vp_error_note_detail.setCurrentItem(currentPosition);
			}else{
				Toast.makeText(getApplicationContext(), "已经是最后一道题了", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_shaixuan:
			dialogUtil.startProgressDialog();
			String url = Tools.getPath("http://api.campus-portal.example/api/m/wrongbook/s/solEnd.html", getApplicationContext());
			AjaxParams params = new AjaxParams();
			// The examId comes from the entry at currentPosition when the tap happens.
			params.put("examId", listWrongErrorNoteBean.getBookList().get(currentPosition).getWrongBook().getExamId());
			fh.post(url, params, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					dialogUtil.stopProgressDialog();
					Toast.makeText(getApplicationContext(), strMsg, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(String t) {
					dialogUtil.stopProgressDialog();
					// A code of 0 counts as success; any other code shows the server message
					// instead.
					if (ParserJson.checkCode(t)==0) {
						// The label changes on success but is never reset on page change, so it
						// keeps showing "marked" on later pages. The page is redrawn as solved.
						tv_shaixuan.setText("已标记");
						listWrongErrorNoteBean.getBookList().get(currentPosition).getWrongBook().setSolve(true);
						// Setting the same adapter again makes the pager rebuild its pages from
						// the updated data; setCurrentItem then returns it to the question that
						// was marked.
						vp_error_note_detail.setAdapter(vp_error_note_detail.getAdapter());
						vp_error_note_detail.setCurrentItem(currentPosition);
						Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					}
				}
				
			});
			break;
		case R.id.bt_last:
			// Moves back only above index 0; at the first question a toast is shown instead.
			if (currentPosition>0) {
				currentPosition--;
				vp_error_note_detail.setCurrentItem(currentPosition);
			}else{
				Toast.makeText(getApplicationContext(), "已经是第一道题了", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// Any other view id goes to MyActivity's onClick.
			super.onClick(v);
			break;
		}
	}
	
	
}
