/*
 * Shows a fixed ten-row list whose first row holds four option buttons, A to D, and each click
 * toggles one button between two looks. A click flips one of four boolean flags in onClick and
 * then calls notifyDataSetChanged, which makes the list rebuild its rows. MyAdapter.getView then
 * reads the flags to colour the buttons. The option buttons are created and wired to this activity
 * inside getView, so their clicks are handled only once row 0 has been drawn.
 */
package net.ralnotor.pocket.student.dopaper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;

public class AnswerActivity extends MyActivity {

	private Button optionA;
	private Button optionB;
	private Button optionC;
	private Button optionD;
	/**
	 * Selection state for options A to D. Each starts false, meaning not selected, and
	 * MyAdapter.getView reads it on every redraw.
	 */
	private boolean flaga ;
	private boolean flagb;
	private boolean flagc;
	private boolean flagd = false;
	private ListView listview;
	private MyAdapter adapter;
	private ImageView img6;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pictrue);
		super.onCreate(savedInstanceState);
		setTitle("\ufffd\ufffd\u04b5\ufffd\ufffd\ufffd\ufffd");
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(true, R.drawable.analysis, "");
		init();
	}
	private void init() {
		listview = (ListView) findViewById(R.id.lv_listview);
		img1 = (ImageView) findViewById(R.id.ig_upload1);
		img2 = (ImageView) findViewById(R.id.ig_upload2);
		img3 = (ImageView) findViewById(R.id.ig_upload3);
		img4 = (ImageView) findViewById(R.id.iv_option_1);
		img5 = (ImageView) findViewById(R.id.iv_option_2);
		img6 = (ImageView) findViewById(R.id.iv_option_3);
		// The six image views are routed to onClick, but the switch there has no case for their
		// ids, so their clicks only reach MyActivity.onClick.
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		adapter  = new MyAdapter();
		listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_a:
			// Both branches amount to a toggle: true becomes false and false becomes true. The
			// refresh below is what makes the new colour appear, since button colours are set only
			// in getView.
			if(flaga)
				flaga = !flaga;
			else
				flaga = true;
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_b:
			if(flagb)
				flagb = !flagb;
			else
				flagb = true;
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_c:
			if(flagc)
				flagc = !flagc;
			else
				flagc = true;
			adapter.notifyDataSetChanged();
			break;
		case R.id.bt_d:
			if(flagd)
				flagd = !flagd;
			else
				flagd = true;
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serves ten rows with no backing data. getItem returns null and every id is 0, so rows are
	 * told apart only by position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return 10;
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
			// A new row is inflated on every call and convertView is ignored, so each redraw
			// builds fresh buttons. The four option fields are overwritten with the buttons of
			// whichever row was built last.
			View view = View.inflate(getApplicationContext(), R.layout.listview_item_topic, null);
			LinearLayout choose = (LinearLayout) view.findViewById(R.id.ll_choose);
			LinearLayout other = (LinearLayout) view.findViewById(R.id.ll_other);
			Button upload = (Button) view.findViewById(R.id.bt_uploadpic);
			optionA=(Button) view.findViewById(R.id.bt_a);
			optionB=(Button) view.findViewById(R.id.bt_b);
			optionC=(Button) view.findViewById(R.id.bt_c);
			optionD=(Button) view.findViewById(R.id.bt_d);
			optionA.setOnClickListener(AnswerActivity.this);
			optionB.setOnClickListener(AnswerActivity.this);
			optionC.setOnClickListener(AnswerActivity.this);
			optionD.setOnClickListener(AnswerActivity.this);
			// Row 0 shows the choice panel, row 1 the other panel, and rows 2 to 9 the upload
			// button. A false flag gives blue text on subject_bg1 and a true flag gives white text
			// on subject_bg. For example, after one click on B, flagb is true and B turns white.
			if(position == 0){
				choose.setVisibility(View.VISIBLE);
				other.setVisibility(View.GONE);
				upload.setVisibility(View.GONE);
				if(!flaga){
					optionA.setTextColor(getResources().getColor(R.color.myblue));
					optionA.setBackgroundResource(R.drawable.subject_bg1);
				}
				else{
					optionA.setTextColor(getResources().getColor(R.color.white));
					optionA.setBackgroundResource(R.drawable.subject_bg);
				}
				if(!flagb){
					optionB.setTextColor(getResources().getColor(R.color.myblue));
					optionB.setBackgroundResource(R.drawable.subject_bg1);
				}
				else{
					optionB.setTextColor(getResources().getColor(R.color.white));
					optionB.setBackgroundResource(R.drawable.subject_bg);
				}
				if(!flagc){
					optionC.setTextColor(getResources().getColor(R.color.myblue));
					optionC.setBackgroundResource(R.drawable.subject_bg1);
				}
				else{
					optionC.setTextColor(getResources().getColor(R.color.white));
					optionC.setBackgroundResource(R.drawable.subject_bg);
				}
				if(!flagd){
					optionD.setTextColor(getResources().getColor(R.color.myblue));
					optionD.setBackgroundResource(R.drawable.subject_bg1);
				}
				else{
					optionD.setTextColor(getResources().getColor(R.color.white));
					optionD.setBackgroundResource(R.drawable.subject_bg);
				}
				
			}else if(position == 1){
				other.setVisibility(View.VISIBLE);
				upload.setVisibility(View.GONE);
				choose.setVisibility(View.GONE);
			}else{
				upload.setVisibility(View.VISIBLE);
				choose.setVisibility(View.GONE);
				other.setVisibility(View.GONE);
			}
			return view;
		}
		
	}

}
