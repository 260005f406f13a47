/*
 * Shows one question of a paper and collects the student's answer into a DoItemQuestionInfo,
 * reporting each change to the host through OnAnswerRespondence. newInstance stores the host
 * activity and listener in static fields, so all instances report to the host passed most
 * recently, and then builds the fragment with the question, its page index and a type.
 * onCreateView inflates the layout, init looks up views and attaches listeners, and setShow picks
 * a panel by codeId: 10000 shows free text plus up to three photos, 368 a true/false radio group,
 * anything else four option buttons. Clicks, text edits and camera results write into questionInfo
 * before calling the listener.
 */
package net.ralnotor.pocket.student.dopaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.appcenter.DoTikuAnswerFrafmentActivity;
import net.ralnotor.pocket.student.domain.DoItemQuestionInfo;
import net.ralnotor.pocket.student.group.UIpopupWindowActivity;
import net.ralnotor.pocket.student.utils.ImageCompressUtil;
import net.ralnotor.pocket.student.utils.L;
import net.ralnotor.pocket.student.views.KeyBoardLayout;

@SuppressLint("ValidFragment")
public class PictureFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Button optionA, optionB, optionC, optionD;
	private LinearLayout choose,judge,words;
	private ImageView image,upload1,upload2,upload3;
	/**
	 * Static, so shared by all instances and replaced by each newInstance call; the click and edit
	 * handlers assume newInstance has set it.
	 */
	private static OnAnswerRespondence listener;
	private static AnswerfragmentActivity answerfragmentActivity;
	private static DoTikuAnswerFrafmentActivity doTikuAnswerFrafmentActivity;
	//用于记录选中的选项
	private String myAnswerOption;
	/**
	 * flaga to flagd mirror which multiple-choice options are selected; flag1 to flag3 record
	 * which of the three photo slots hold an image and decide the slot onActivityResult fills.
	 */
	private boolean flaga,flagb,flagc,flagd,flag1,flag2;
	private boolean flag3 =false;
	private static final String TAG = "PictureFragment";
	private TextView tv_choose;
	private File file;
	protected final int STATE1 = 0;
	protected final int STATE2 = 1;
	private RadioGroup rg_parent_check;
	private RadioButton bt_right;
	private RadioButton bt_false;
	private EditText et_subjective_anwer;
	private WebView wv_content;
	private KeyBoardLayout kbl_root_view;
	/**
	 * A nonzero value makes init load questionInfo's HTML content into wv_content.
	 */
	private int type = 0;
	
	
	private DoItemQuestionInfo questionInfo;
	private int position;
	/**
	 * Question kind copied from questionInfo at construction: 351 single choice, 353 multiple
	 * choice, 368 true/false, 10000 subjective. setDoItemQuestionInfo does not refresh it, so
	 * panel and click handling keep the original code.
	 */
	private int codeId;
	
	/**
	 * codeId is not copied here, so it stays 0 and setShow takes the option-button branch even
	 * though the holder's code is 10000.
	 */
	public PictureFragment() {
		super();
		questionInfo = new DoItemQuestionInfo(10000);
	}
	
	public PictureFragment(DoItemQuestionInfo questionInfo,int position, int type) {
		super();
		this.type = type;
		this.questionInfo = questionInfo;
		this.position = position;
		codeId = questionInfo.getCodeId();
	}
	
	/**
	 * Replaces the answer holder and redraws; call it only after onCreateView, since setShow
	 * touches views created there.
	 */
	public void setDoItemQuestionInfo(DoItemQuestionInfo questionInfo) {
		this.questionInfo = questionInfo;
		setShow();
		
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_picture, null);
		init();
		setShow();
		return view;
	}

	public void setShow(){
		// Panels follow the codeId field while the switch below follows questionInfo.getCodeId();
		// the two can differ after setDoItemQuestionInfo or with the empty constructor.
		if (codeId == 10000) {
			choose.setVisibility(View.GONE);
			judge.setVisibility(View.GONE);
			words.setVisibility(View.VISIBLE);
			if(questionInfo.getSubjectivityAnswer() != null){
				et_subjective_anwer.setText(questionInfo.getSubjectivityAnswer());
			}
			// getImageList() holds one path per photo slot, index 0 to 2; a non-null path is
			// decoded and the slot's flag set so a later photo goes to the next free slot.
			if (questionInfo.getImageList()[0] != null) {
				upload1.setImageBitmap(ImageCompressUtil.readBitMap(questionInfo.getImageList()[0]));
				 flag1 = true;
			}
			if (questionInfo.getImageList()[1] != null) {
				upload2.setImageBitmap(ImageCompressUtil.readBitMap(questionInfo.getImageList()[1]));
				 flag2 = true;
			}
			if (questionInfo.getImageList()[2] != null) { 
				upload3.setImageBitmap(ImageCompressUtil.readBitMap(questionInfo.getImageList()[2]));
				 flag3 = true;
			}
		}else if(codeId == 368){
			choose.setVisibility(View.GONE);
			judge.setVisibility(View.VISIBLE);
			words.setVisibility(View.GONE);
		} else {
			choose.setVisibility(View.VISIBLE);
			judge.setVisibility(View.GONE);
			words.setVisibility(View.GONE);
		}
		String tempQuestionStyle = "";
		
		switch (questionInfo.getCodeId()) {
		case 368:
			tempQuestionStyle = "判断题";
			// 1 means right and 2 wrong, matching what the radio listener stores; any other value
			// leaves both unchecked.
			if(questionInfo.getRightOrWrong()==1){
				bt_right.setChecked(true);
			}else if(questionInfo.getRightOrWrong() ==2 ){
				bt_false.setChecked(true);
			}
			break;
		case 10000:
			tempQuestionStyle = "主观题";
			break;
		case 351:
			tempQuestionStyle = "单选题";
			// Restores the chosen letter through setCheckedState, which only restyles the buttons
			// and does not call the listener.
			if(questionInfo.getJudgeAnswer() != null){
				if(questionInfo.getJudgeAnswer().equals("A")){
					setCheckedState(1);
				}
				if(questionInfo.getJudgeAnswer().equals("B")){
					setCheckedState(2);
				}
				if(questionInfo.getJudgeAnswer().equals("C")){
					setCheckedState(3);
				}
				if(questionInfo.getJudgeAnswer().equals("D")){
					setCheckedState(4);
				}
			}
			break;
		case 353:
			tempQuestionStyle = "多选题";
			// Each saved option is restored on its own, and its flag is set so the next click
			// toggles from the saved state.
			if(questionInfo.isFlagA()){
				flaga=true;
				optionA.setTextColor(getResources().getColor(R.color.white));
				optionA.setBackgroundResource(R.drawable.subject_bg);
			}
			if(questionInfo.isFlagB()){
				flagb=true;
				optionB.setTextColor(getResources().getColor(R.color.white));
				optionB.setBackgroundResource(R.drawable.subject_bg);
			}
			if(questionInfo.isFlagC()){
				flagc=true;
				optionC.setTextColor(getResources().getColor(R.color.white));
				optionC.setBackgroundResource(R.drawable.subject_bg);
			}
			if(questionInfo.isFlagD()){
				flagd=true;
				optionD.setTextColor(getResources().getColor(R.color.white));
				optionD.setBackgroundResource(R.drawable.subject_bg);
			}
			L.i(TAG, ""+flaga+flagb+flagc+flagd);
			break;
		default:
			break;

		}
		// Heading shows a 1-based number, e.g. position 0 reads as question 1, followed by the
		// type label.
		tv_choose.setText("第" + (position+1) + "题" + "      "+ tempQuestionStyle);
	}
	
	private void init() {
		optionA = (Button) view.findViewById(R.id.r_a);
		optionB = (Button) view.findViewById(R.id.r_b);
		optionC = (Button) view.findViewById(R.id.r_c);
		optionD = (Button) view.findViewById(R.id.r_d);
		optionA.setOnClickListener(this);
		optionB.setOnClickListener(this);
		optionC.setOnClickListener(this);
		optionD.setOnClickListener(this);
		choose = (LinearLayout) view.findViewById(R.id.ll_first);
		judge = (LinearLayout) view.findViewById(R.id.ll_judge);
		words = (LinearLayout) view.findViewById(R.id.ll_putwordspic);
		image = (ImageView) view.findViewById(R.id.img_zhaoxiang);
		upload1 = (ImageView) view.findViewById(R.id.ig_upload1);
		upload2 = (ImageView) view.findViewById(R.id.ig_upload2);
		upload3 = (ImageView) view.findViewById(R.id.ig_upload3);
		tv_choose = (TextView) view.findViewById(R.id.tv_choose);
		rg_parent_check = (RadioGroup)view.findViewById(R.id.rg_parent_check);
		bt_right = (RadioButton)view.findViewById(R.id.bt_right);
		bt_false = (RadioButton)view.findViewById(R.id.bt_false);
		kbl_root_view = (KeyBoardLayout) view.findViewById(R.id.kbl_root_view);
		et_subjective_anwer = (EditText) view.findViewById(R.id.et_subjective_anwer);

		wv_content = (WebView) view.findViewById(R.id.wv_content);
		// With type 0, the default, the WebView keeps its layout visibility and gets no content.
		if (type != 0) {
			wv_content.setVisibility(View.GONE);
			wv_content.setVisibility(View.VISIBLE);
			wv_content.loadDataWithBaseURL(null, questionInfo.getContent(), "text/html", "utf-8", null);
			
		}
		image.setOnClickListener(this);
		upload1.setOnClickListener(this);
		upload2.setOnClickListener(this);
		upload3.setOnClickListener(this);
		rg_parent_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// Stores 1 for right and 2 for wrong; any other checked id, such as -1 when the
				// group is cleared, stores nothing but still reports.
				switch (checkedId) {
				case R.id.bt_right:
					questionInfo.setRightOrWrong(1);
					break;
				case R.id.bt_false:
					questionInfo.setRightOrWrong(2);
					break;
				}
				listener.onAnswerRespondence(questionInfo, position);
			}
		});
		et_subjective_anwer.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// An emptied field clears the stored answer.
				questionInfo.setSubjectivityAnswer(et_subjective_anwer.getText().toString());
				
				if (questionInfo != null) {
					listener.onAnswerRespondence(questionInfo, position);
				}
			}
		});
	}
	
	

	/**
	 * obj must be a DoTikuAnswerFrafmentActivity when type is 1 and an AnswerfragmentActivity
	 * otherwise, or the cast throws ClassCastException. It becomes the listener only if it
	 * implements OnAnswerRespondence; otherwise the error is printed and the earlier static
	 * listener stays.
	 */
	public static Fragment newInstance(Object obj,DoItemQuestionInfo obj1,int position, int type) {
		if (type == 1) {
			doTikuAnswerFrafmentActivity = (DoTikuAnswerFrafmentActivity) obj;
		}else {
			answerfragmentActivity = (AnswerfragmentActivity) obj;
		}
		
		if (obj instanceof OnAnswerRespondence) {
			listener = (OnAnswerRespondence) obj;
		}else {
			try {
				throw new Exception("no OnAnswerRespondence exception");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		PictureFragment pf = new PictureFragment(obj1,position,type);
		return pf;
	}


	@Override
	public void onClick(View v) {
		// Option buttons act by codeId: 351 selects exactly one letter, 353 toggles one letter,
		// and for any other code only the listener fires.
		switch (v.getId()) {
		case R.id.r_a:
			if(codeId==351){
				setCheckedState(1);
				questionInfo.setJudgeAnswer("A");
			}else if(codeId==353){
				flaga=duoxuanInitView(flaga, optionA);
				questionInfo.setFlagA(flaga);
			}
			listener.onAnswerRespondence(questionInfo,position);
			
			break;
		case R.id.r_b:
			if(codeId==351){
				setCheckedState(2);
				questionInfo.setJudgeAnswer("B");
			}else if(codeId==353){
				
				flagb=duoxuanInitView(flagb,optionB);
				questionInfo.setFlagB(flagb);
				
			}
			listener.onAnswerRespondence(questionInfo,position);
			break;
		case R.id.r_c:
			if(codeId==351){
				setCheckedState(3);
				questionInfo.setJudgeAnswer("C");
			}else if(codeId==353){
				flagc=duoxuanInitView(flagc, optionC);
				questionInfo.setFlagC(flagc);
				
			}
			listener.onAnswerRespondence(questionInfo,position);
			break;
		case R.id.r_d:
			if(codeId==351){
				setCheckedState(4);
				questionInfo.setJudgeAnswer("D");
				
			}else if(codeId==353){
				flagd=duoxuanInitView(flagd, optionD);
				questionInfo.setFlagD(flagd);				
				
			}
			listener.onAnswerRespondence(questionInfo,position);
			
			break;
		// Opens the picker activity; its result comes back to onActivityResult with request code
		// 100.
		case R.id.img_zhaoxiang:
			 Intent camera = new Intent(getActivity(), UIpopupWindowActivity.class);
			startActivityForResult(camera, 100);
			break;
		// Tapping a photo removes it: the slot's path is nulled, the image cleared and the flag
		// reset so that slot is filled next.
		case R.id.ig_upload1:
			questionInfo.getImageList()[0]=null;
			upload1.setImageBitmap(null);
			flag1 = false;
			listener.onAnswerRespondence(questionInfo,position);
			break;
		case R.id.ig_upload2:
			questionInfo.getImageList()[1]=null;
			upload2.setImageBitmap(null);
			flag2 = false;
			listener.onAnswerRespondence(questionInfo,position);
			break;
		case R.id.ig_upload3:
			questionInfo.getImageList()[2]=null;
			upload3.setImageBitmap(null);
			flag3 = false;
			listener.onAnswerRespondence(questionInfo,position);
			break;
		}
	}

	/**
	 * Toggles one multiple-choice button: a selected one (flag true) goes back to myblue on
	 * subject_bg1 and an unselected one turns white on subject_bg. Returns the new state, e.g.
	 * false gives true.
	 */
	private boolean duoxuanInitView(boolean flag,Button button){
		if(flag){
			button.setTextColor(getResources().getColor(R.color.myblue));
			button.setBackgroundResource(R.drawable.subject_bg1);
		}else{
			button.setTextColor(getResources().getColor(R.color.white));
			button.setBackgroundResource(R.drawable.subject_bg);
		}
		return !flag;
	}
	
	/**
	 * Highlights one of options 1 to 4, restyles the other three as unselected and records the
	 * letter; the parameter is an option index, not the page position.
	 */
	public void setCheckedState(int position){
		switch (position) {
		case 1:
			optionA.setTextColor(getResources().getColor(R.color.white));
			optionA.setBackgroundResource(R.drawable.subject_bg);
			optionB.setTextColor(getResources().getColor(R.color.myblue));
			optionB.setBackgroundResource(R.drawable.subject_bg1);
			optionC.setTextColor(getResources().getColor(R.color.myblue));
			optionC.setBackgroundResource(R.drawable.subject_bg1);
			optionD.setTextColor(getResources().getColor(R.color.myblue));
			optionD.setBackgroundResource(R.drawable.subject_bg1);
			myAnswerOption = "A";
			break;
		case 2:
			optionB.setTextColor(getResources().getColor(R.color.white));
			optionB.setBackgroundResource(R.drawable.subject_bg);
			optionA.setTextColor(getResources().getColor(R.color.myblue));
			optionA.setBackgroundResource(R.drawable.subject_bg1);
			optionC.setTextColor(getResources().getColor(R.color.myblue));
			optionC.setBackgroundResource(R.drawable.subject_bg1);
			optionD.setTextColor(getResources().getColor(R.color.myblue));
			optionD.setBackgroundResource(R.drawable.subject_bg1);
			myAnswerOption = "B";
			break;
		case 3:
			optionC.setTextColor(getResources().getColor(R.color.white));
			optionC.setBackgroundResource(R.drawable.subject_bg);
			optionA.setTextColor(getResources().getColor(R.color.myblue));
			optionA.setBackgroundResource(R.drawable.subject_bg1);
			optionB.setTextColor(getResources().getColor(R.color.myblue));
			optionB.setBackgroundResource(R.drawable.subject_bg1);
			optionD.setTextColor(getResources().getColor(R.color.myblue));
			optionD.setBackgroundResource(R.drawable.subject_bg1);
			myAnswerOption = "C";
			break;
		case 4:
			optionD.setTextColor(getResources().getColor(R.color.white));
			optionD.setBackgroundResource(R.drawable.subject_bg);
			optionA.setTextColor(getResources().getColor(R.color.myblue));
			optionA.setBackgroundResource(R.drawable.subject_bg1);
			optionB.setTextColor(getResources().getColor(R.color.myblue));
			optionB.setBackgroundResource(R.drawable.subject_bg1);
			optionC.setTextColor(getResources().getColor(R.color.myblue));
			optionC.setBackgroundResource(R.drawable.subject_bg1);
			myAnswerOption = "D";
			break;
		}


	}
	/**
	 * Implemented by the host activity to receive the updated answer holder and its page index
	 * after every change.
	 */
	public interface OnAnswerRespondence{

		void onAnswerRespondence(DoItemQuestionInfo questionInfo, int position);

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns a file path in the extra "data", which is decoded and put in the
		// first empty slot in the order 1, 2, 3; e.g. with flag1 true and flag2 false it goes to
		// index 1. When all three slots are full the new photo is not stored and the listener is
		// not called.
		if (requestCode == 100) {
			FragmentActivity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				Bundle b = data.getExtras();

				if (b != null) {
					file = new File(b.getString("data"));
				}
				if (file != null) {
					Bitmap bitmap = ImageCompressUtil.readBitMap(file.getAbsolutePath());
					if (flag1) {
						if (flag2) {
							if (!flag3) {
								questionInfo.getImageList()[2]=file.getAbsolutePath();
								upload3.setImageBitmap(bitmap);
								flag3 = true;
								listener.onAnswerRespondence(questionInfo,position);
							}
						}else {
							questionInfo.getImageList()[1]=file.getAbsolutePath();	
							upload2.setImageBitmap(bitmap);
							flag2 = true;
							listener.onAnswerRespondence(questionInfo,position);
						}
					}else {
						questionInfo.getImageList()[0]=file.getAbsolutePath();
						upload1.setImageBitmap(bitmap);
						flag1 = true;
						listener.onAnswerRespondence(questionInfo,position);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
