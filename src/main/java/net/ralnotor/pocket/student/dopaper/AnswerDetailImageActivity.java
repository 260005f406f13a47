/*
 * Shows the answer details of one image homework. onCreate sets up the title bar and list, then
 * getDatas reads the homework extras and posts a detail request. On success it parses the reply
 * into the shared bean field, which both adapters read. ImageAnswerDetailAdapter puts a teacher
 * stem row first when the bean has content images, then one row per exam, and each row fills its
 * thumbnail grids through GdImageAdapter. Tapping a thumbnail opens SimpleSampleActivity with the
 * full image address, and the list adapter is only set once the request succeeds.
 */
package net.ralnotor.pocket.student.dopaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.appcenter.HomewrokAnalysActivity;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.AnswerImageDetailBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.DisplayUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;
import net.ralnotor.pocket.student.views.ImageDetailGridview;
import net.ralnotor.pocket.student.views.SimpleSampleActivity;

/**
 * 图片作业的答案详情界面
 */
public class AnswerDetailImageActivity extends MyActivity {

	private ListView lv_listview;
	private TextView tv_left_description;
	private TextView topTitle;
	private TextView back;
	private String work_name;
	private String right_rate;
	private String hwId;
	private String publishTime;
	private Button rightBtn1;
	/**
	 * HTTP client created in initViews and used by getDatas for the single detail request.
	 */
	private FinalHttp fp;
	private DialogUtil dialogUtil;
	/**
	 * Parsed detail response; set only in onSuccess and read by both adapters and all thumbnail
	 * click handlers.
	 */
	private AnswerImageDetailBean bean;
	
	private RelativeLayout rl_stem;
	private RelativeLayout rl_answer;
	// 图片相关控件
	private ImageDetailGridview gv_list_image;
	/**
	 * Both grid fields are reassigned each time ImageAnswerDetailAdapter builds the stem row.
	 */
	private ImageDetailGridview gv_list_image_answer;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_answer_detail_image);
		super.onCreate(savedInstanceState);
		
		// initViews must run first because it creates fp and dialogUtil, starts the progress
		// dialog and finds tv_left_description, all of which getDatas uses.
		initViews();
		getDatas();
	}
	
    private void getDatas() {
		if (getIntent().getExtras() != null) {
			work_name = getIntent().getExtras().getString("work_name");
			right_rate = getIntent().getExtras().getString("right_rate");
			hwId = getIntent().getExtras().getString("hwId");
			publishTime = getIntent().getExtras().getString("publishTime");
			// A missing publish time becomes empty so the description line doesn't begin with the
			// text null.
			if (publishTime == null) {
				publishTime = "";
			}
		}
		tv_left_description.setText(publishTime + work_name);

		// The homework id is appended to the detail query, and the address goes through
		// Tools.getPath with the application context before it is posted.
		String path = "http://app.edu-portal.example/api/m/homework/s/imageHomeworkDetail.html?hwId=" + hwId;
		path = Tools.getPath(path, getApplicationContext());
		fp.post(path, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialogUtil.stopProgressDialog();
			}

			@Override
			public void onSuccess(String t) {
				dialogUtil.stopProgressDialog();
				// A code of 0 from ParserJson.checkCode means success; any other code shows the
				// message from ParserJson.getMsg as a toast.
				int code = ParserJson.checkCode(t);
				if (code == 0) {
					bean = JSON.parseObject(ParserJson.getStringBody(t), AnswerImageDetailBean.class);

					// A 20dp strip in the list background colour is added as a header above the
					// rows before the adapter is set.
					ImageView headerImageView = new ImageView(getApplicationContext());
					AbsListView.LayoutParams headerLayoutParam = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(
									getApplicationContext(), 20));
					headerImageView.setLayoutParams(headerLayoutParam);
					headerImageView.setBackgroundResource(R.color.exam_lv_bg);
					lv_listview.addHeaderView(headerImageView);
					lv_listview.setAdapter(new ImageAnswerDetailAdapter());
				} else {
					Toast.makeText(getApplicationContext(),
							ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				}
			};
		});
	}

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
		fp = new FinalHttp();
		dialogUtil = new DialogUtil(this);
		// The dialog started here is closed by either request callback in getDatas.
		dialogUtil.startProgressDialog();
	}
	
	@Override
	public void onClick(View v) {
		// Back closes the screen; the right button opens HomewrokAnalysActivity with no extras.
		switch (v.getId()) {
			case R.id.leftBtn:
				finish();
				break;
			case R.id.rightBtn1: 
				Intent intent = new Intent(this, HomewrokAnalysActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}	
	}
	
	/**
	 * 图片adapter
	 */
	class GdImageAdapter extends BaseAdapter {
		/**
		 * type picks the image list: 1 is the bean's content images, 2 its answer images and 3 the
		 * image list of the exam at position, while any other value gives an empty grid.
		 */
		public int type;
		/**
		 * Exam index, used only when type is 3; getView's own position parameter shadows it, so
		 * this.position is used there.
		 */
		public int position;

		public GdImageAdapter(int type, int position) {
			this.type = type;
			this.position = position;
		}

		@Override
		public int getCount() {
			return type == 1 ? bean.getContentImageList().size()
					: type == 2 ? bean.getAnswerImageList().size()
							: type == 3 ? bean.getExams().get(position)
									.getImageList().size() : 0;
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

			if (converView == null) {
				// New cells are 100 by 60 dp image views stretched with FIT_XY; recycled cells
				// keep those settings and only get a new image.
				converView = new ImageView(getApplicationContext());
				AbsListView.LayoutParams imageParam = new AbsListView.LayoutParams(
						DisplayUtil
								.dip2px(getApplicationContext(), 100), DisplayUtil
								.dip2px(getApplicationContext(), 60));
				((ImageView) converView).setScaleType(ImageView.ScaleType.FIT_XY);
				converView.setLayoutParams(imageParam);
			}

			// Each cell loads the image base address plus the item's cover value through the
			// shared ImageLoader, while the click handlers open the path value at the same index.
			String tempUrl = null;
			if (type == 1) {
				tempUrl = "http://img.edu-portal.example/"
						+ bean.getContentImageList().get(position).getCover();
			} else if (type == 2) {
				tempUrl = "http://img.edu-portal.example/"
						+ bean.getAnswerImageList().get(position).getCover();
			} else if (type == 3) {
				tempUrl = "http://img.edu-portal.example/"
						+ bean.getExams().get(this.position).getImageList()
								.get(position).getCover();
			}
			if (tempUrl != null) {
				ImageLoader.getInstance().displayImage(tempUrl,
						(ImageView) converView);
			}
			return converView;
		}
	}
	
	/**
	 * 列表数据Adapter
	 */
	class ImageAnswerDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With no content images every row is an exam; otherwise one stem row comes first.
			// Example: 2 content images and 3 exams give 4 rows, and row 2 shows exam 1 labelled
			// as question 2.
			return bean != null ? (bean.getContentImageList().size() == 0 ? bean.getExams().size() : 1 + bean.getExams().size()) : 0;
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
			// In this branch every row comes from item_my_answer_detail, so any recycled view
			// carries a viewHolder tag.
			if (bean.getContentImageList().size() == 0) {
				viewHolder viewholder = null;
				if (convertView == null) {
					viewholder = new viewHolder();
					convertView = getLayoutInflater().inflate(
							R.layout.item_my_answer_detail, null);
					viewholder.tv_num_and_state = (TextView) convertView
							.findViewById(R.id.tv_num_and_state);
					viewholder.tv_my_answer = (TextView) convertView
							.findViewById(R.id.tv_my_answer);
					viewholder.tv_right_answer = (TextView) convertView
							.findViewById(R.id.tv_right_answer);
					viewholder.iv_rigth_state = (ImageView) convertView
							.findViewById(R.id.iv_rigth_state);
					viewholder.tv_subjective = (TextView) convertView
							.findViewById(R.id.tv_subjective);
					viewholder.gv_student_answer = (ImageDetailGridview) convertView
							.findViewById(R.id.gv_student_answer);
					convertView.setTag(viewholder);
				} else {
					viewholder = (viewHolder) convertView.getTag();
				}
				initAdapterData(position, viewholder);
			} else {
				// The stem row is inflated anew each time and is not tagged; it holds the
				// content-image grid (type 1) and the answer-image grid (type 2).
				if (position == 0) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_image_stem_of_teacher, null);

					gv_list_image = (ImageDetailGridview) convertView
							.findViewById(R.id.gv_list_image);
					gv_list_image_answer = (ImageDetailGridview) convertView
							.findViewById(R.id.gv_list_image_answer);
					gv_list_image.setAdapter(new GdImageAdapter(1, position));
					gv_list_image_answer.setAdapter(new GdImageAdapter(2,
							position));
					
					gv_list_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent bigImageIntent = new Intent(AnswerDetailImageActivity.this, SimpleSampleActivity.class);
							bigImageIntent.putExtra("bigImageUrl", "http://img.edu-portal.example/" + bean.getContentImageList().get(position).getPath());
							startActivity(bigImageIntent);
							
						}
						
					});
					
					gv_list_image_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id){
							Intent bigImageIntent = new Intent(AnswerDetailImageActivity.this, SimpleSampleActivity.class);
							bigImageIntent.putExtra("bigImageUrl", "http://img.edu-portal.example/" + bean.getAnswerImageList().get(position).getPath());
							startActivity(bigImageIntent);
						}
					});

				} else {
					viewHolder viewholder = null;
					// Only a recycled RelativeLayout is read back as an answer row. Anything else,
					// such as a recycled stem row, gets a fresh answer row with its own tag.
					if (convertView != null && convertView instanceof RelativeLayout) {
						viewholder = (viewHolder) convertView.getTag();
					} else {
						viewholder = new viewHolder();
						convertView = getLayoutInflater().inflate(
								R.layout.item_my_answer_detail, null);
						viewholder.tv_num_and_state = (TextView) convertView
								.findViewById(R.id.tv_num_and_state);
						viewholder.tv_my_answer = (TextView) convertView
								.findViewById(R.id.tv_my_answer);
						viewholder.tv_right_answer = (TextView) convertView
								.findViewById(R.id.tv_right_answer);
						viewholder.iv_rigth_state = (ImageView) convertView
								.findViewById(R.id.iv_rigth_state);
						viewholder.tv_subjective = (TextView) convertView
								.findViewById(R.id.tv_subjective);
						viewholder.gv_student_answer = (ImageDetailGridview) convertView
								.findViewById(R.id.gv_student_answer);
						convertView.setTag(viewholder);
					}
					// Row 0 is the stem, so the exam index is position - 1.
					initAdapterData(position - 1, viewholder);
				}
			}
			return convertView;

		}

		private void initAdapterData(int position, viewHolder viewholder){
			// position here is an exam index from 0, shown as question number position + 1.
			String tempNumState = "第" + (position+1) + "题";
			String tempUserAnswer = bean.getExams().get(position).getUserAnswer().getUserAnswer();
			String rightUserAnswer = bean.getExams().get(position).getAnswer();;
			//351：单选，353：多选，368：判断，10000：主观
			switch (bean.getExams().get(position).getCodeId()) {
			case 351:
				tempNumState = tempNumState + "   单选题";
				break;
			case 353:
				tempNumState = tempNumState + "   多选题";
				break;
			case 368:
				tempNumState = tempNumState + "   判断题";
				// For true/false questions a stored "0" becomes the wrong mark and any other value
				// the right mark, for both the student's answer and the correct answer; null stays
				// null.
				if(tempUserAnswer!=null){
					if(tempUserAnswer.equals("0")){
						tempUserAnswer = "错";
					}else{
						tempUserAnswer = "对";
					}
				}
				if(rightUserAnswer!=null){
					if(rightUserAnswer.equals("0")){
						rightUserAnswer = "错";
					}else{
						rightUserAnswer = "对";
					}
				}
				break;
			case 10000:
				tempNumState = tempNumState + "   " + "主观题";
				break;
			default:
				break;
			}
			
			// The null check comes after the switch so the true/false conversion leaves a missing
			// answer untouched.
			if(tempUserAnswer == null){
				tempUserAnswer = "";
			}
			
		
			// Subjective questions hide both answer lines and show the raw student answer instead;
			// other types show the two lines and hide it.
			if(bean.getExams().get(position).getCodeId() == 10000){
				viewholder.tv_my_answer.setVisibility(View.GONE);
				viewholder.tv_right_answer.setVisibility(View.GONE);
				viewholder.tv_subjective.setVisibility(View.VISIBLE);
			}else{
				viewholder.tv_my_answer.setVisibility(View.VISIBLE);
				viewholder.tv_right_answer.setVisibility(View.VISIBLE);
				viewholder.tv_subjective.setVisibility(View.GONE);
			}
			viewholder.tv_num_and_state.setText(tempNumState);
			// The correctness icon comes from the exam's user answer whatever the question type.
			if(bean.getExams().get(position).getUserAnswer().isCorrect()){
				viewholder.iv_rigth_state.setImageResource(R.drawable.right_mark_icon);
			}else{
				viewholder.iv_rigth_state.setImageResource(R.drawable.x_mark_icon);
			}
			viewholder.tv_my_answer.setText("我的答案："+tempUserAnswer);
			viewholder.tv_right_answer.setText("正确答案："+rightUserAnswer);
			viewholder.tv_subjective.setText(bean.getExams().get(position).getUserAnswer().getUserAnswer());
			
			// The student's image grid is shown only for a non-empty image list, with a type 3
			// adapter bound to this exam index.
			if(bean.getExams().get(position).getImageList() != null && bean.getExams().get(position).getImageList().size() > 0){
				viewholder.gv_student_answer.setVisibility(View.VISIBLE);
				viewholder.gv_student_answer.setAdapter(new GdImageAdapter(3, position));
			}else{
				viewholder.gv_student_answer.setVisibility(View.GONE);
			}
			
			// The listener is set even when the grid is hidden. It captures the exam index, so a
			// tap opens that exam's image at the tapped index.
			viewholder.gv_student_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
					Intent bigImageIntent = new Intent(AnswerDetailImageActivity.this, SimpleSampleActivity.class);
					bigImageIntent.putExtra("bigImageUrl", "http://img.edu-portal.example/" + bean.getExams().get(position).getImageList().get(mposition).getPath());
					startActivity(bigImageIntent);
				}

			});

		}

	}
	
	/**
	 * Holds the views of one item_my_answer_detail row, stored as the row's tag so recycled rows
	 * skip the findViewById calls.
	 */
	class viewHolder {
		public TextView tv_num_and_state;
		public TextView tv_my_answer;
		public TextView tv_right_answer;
		public TextView tv_subjective;
		public ImageView iv_rigth_state;
		public ImageDetailGridview gv_student_answer;
	}
}
