/*
 * Shows one question page in a pager, with the question stem rendered as HTML in a WebView and
 * four buttons for options A to D. The argument constructor, or newInstance, stores the exam
 * object, its page position, an answer chosen earlier and a type that decides how the exam object
 * is read. onCreateView inflates the layout, init wires the buttons and setData fills them. A
 * click goes through onClick to setCheckedState, which highlights one button, records its letter
 * and reports it with the position to the host captured in onAttach.
 */
package net.ralnotor.pocket.student.dopaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.domain.ItemExamOfFlipClass;
import net.ralnotor.pocket.student.domain.QuestionBankExam;

/**
 * Data arrives only through the argument constructor; a fragment the framework recreates after
 * process death goes through the empty one and has null exam and answer and type 0.
 */
@SuppressLint("ValidFragment") 
public class PagerFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Button optionA, optionB, optionC, optionD;
	private WebView webview_question_stem;
	/**
	 * Host activity, set in onAttach only when it implements onOptionSelect; otherwise it stays
	 * null and selections are not reported.
	 */
	private onOptionSelect listener;
	//用于记录选中的选项
	private String myAnswerOption;
	/**
	 * Held as Object; type says which class to cast it to when reading content: 1 for
	 * QuestionBankExam.Exam, 2 for ItemExamOfFlipClass.
	 */
	private Object exam;
	private boolean flaga,flagb,flagc,flagd=false;
	/**
	 * Page index handed back to the listener so the host knows which question was answered; -1
	 * unless set by the argument constructor.
	 */
	private int position=-1;
	/**
	 * Letter chosen earlier for this question, used by setData to pre-highlight its button.
	 */
	private String answer;
	private int type;
	public PagerFragment() {
	}

	public PagerFragment(Object exam,int position,String answer, int type) {
		// The casts are checked here, so with type 1 anything but an Exam throws
		// ClassCastException; every other type expects an ItemExamOfFlipClass.
		if(type==1){
			this.exam = (QuestionBankExam.Exam) exam;
		}else{
			this.exam = (ItemExamOfFlipClass) exam;
		}
		this.position = position;
		this.answer=answer;
		this.type = type;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root's XML layout parameters are not resolved against
		// container.
		view = inflater.inflate(R.layout.fragment_paper, null);

		// init must run after view is set because it looks up the child views on it.
		init();

		return view;
	}

	private void init() {

		webview_question_stem = (WebView) view.findViewById(R.id.webview_question_stem);
		optionA = (Button) view.findViewById(R.id.rb_a);
		optionB = (Button) view.findViewById(R.id.rb_b);
		optionC = (Button) view.findViewById(R.id.rb_c);
		optionD = (Button) view.findViewById(R.id.rb_d);
		optionA.setOnClickListener(this);
		optionB.setOnClickListener(this);
		optionC.setOnClickListener(this);
		optionD.setOnClickListener(this);
		setData();

	}

	/**
	 * Implemented by the host activity to receive the chosen letter and the page position.
	 */
	public interface onOptionSelect {
		void onOptionSelect(View view, String answerOption, int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// A host without the interface is only logged; the page still shows and responds, but
		// selections reach no listener.
		if (activity instanceof onOptionSelect) {
			listener = (onOptionSelect) activity;
			
		} else {
			try {
				throw new Exception(
						"activityy should implements OnButtonClick Interface");
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
	}

	public static Fragment newInstance(Object exam,int position,String answer, int type) {
		
		PagerFragment pf = new PagerFragment(exam,position,answer, type);
		return pf;
	}

	@Override
	public void onClick(View v) {
		// Maps each button id to option index 1 to 4 for setCheckedState.
		switch (v.getId()) {
		case R.id.rb_a:
			setCheckedState(1);
			break;
		case R.id.rb_b:
			setCheckedState(2);
			break;
		case R.id.rb_c:
			setCheckedState(3);
			break;
		case R.id.rb_d:
			setCheckedState(4);
			break;
		}
	}
	/**
	 * Single-choice highlight: the picked button gets white text on subject_bg, the other three go
	 * back to myblue on subject_bg1, then its letter is stored, e.g. 3 selects C. An index outside
	 * 1 to 4 changes nothing but still reports the previous letter, which may be null. The
	 * parameter shadows the field, so the listener gets this.position, the page index.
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
		if (listener != null) {
			listener.onOptionSelect(view, myAnswerOption, this.position);
		}


	}

	/**
	 * Renders the stem only for type 1 or 2; other types leave the WebView empty. A saved answer
	 * only turns its own button white on subject_bg and does not set myAnswerOption, so nothing is
	 * reported until a click.
	 */
	public void setData(){
		if(type==1){
			webview_question_stem.loadDataWithBaseURL(null, ((QuestionBankExam.Exam)exam).getContent(), "text/html", "UTF-8", null);
		}else if(type==2){
			webview_question_stem.loadDataWithBaseURL(null, ((ItemExamOfFlipClass)exam).getExamContent(), "text/html", "UTF-8", null);
		}
		if(answer!=null){
			if(answer.equals("A")){
				optionA.setTextColor(getResources().getColor(R.color.white));
				optionA.setBackgroundResource(R.drawable.subject_bg);
			}else if(answer.equals("B")){
				optionB.setTextColor(getResources().getColor(R.color.white));
				optionB.setBackgroundResource(R.drawable.subject_bg);
			}else if(answer.equals("C")){
				optionC.setTextColor(getResources().getColor(R.color.white));
				optionC.setBackgroundResource(R.drawable.subject_bg);
			}else if(answer.equals("D")){
				optionD.setTextColor(getResources().getColor(R.color.white));
				optionD.setBackgroundResource(R.drawable.subject_bg);
			}
		}
		
	}
								
}
