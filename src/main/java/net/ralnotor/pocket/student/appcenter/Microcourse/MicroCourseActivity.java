/*
 * Builds a screen with two collapsible filter panels above a list of fixed length. init inflates
 * five copies of one page layout into a ViewPager and adds one indicator dot per page; a
 * page-change listener then moves the highlight between dots, using position to remember the
 * current one. onClick handles the two tab buttons, each of which hides the other tab's panel and
 * toggles its own, and the top-right buttons start other activities. The list adapter always
 * reports ten rows and inflates a row layout for each.
 */
package net.ralnotor.pocket.student.appcenter.Microcourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.appcenter.AreadyDownActivity;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.studyplan.HistoryActivity;
import net.ralnotor.pocket.student.studyplan.SearchActivity;
import net.ralnotor.pocket.student.views.FlowLayout;
import net.ralnotor.pocket.student.views.MyRadioGroup;
import net.ralnotor.pocket.student.views.XListView;

public class MicroCourseActivity extends MyActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_micro);
		super.onCreate(savedInstanceState);
		
		setTopLeftBtn(true, R.drawable.tback, "");
		setLeftTitle("微课程");
		// onClick below starts the downloaded, search and history screens from rightBtn1,
		// rightBtn3 and rightBtn5.
		setTopRightBtn(true, R.drawable.cache, true, R.drawable.search, true, R.drawable.history);
		init();
	}

	private XListView listview;
	private MyAdapter adapter;
	private void init() {
		points = (LinearLayout) findViewById(R.id.ll_points);
		rl_choose = (RelativeLayout) findViewById(R.id.rl_choose);
		pager = (ViewPager) findViewById(R.id.vp_knowlege);
		
		// Each page is a separate inflation of the same layout, so each FlowLayout has to be
		// looked up inside its own page view rather than through the activity.
		view = View.inflate(getApplicationContext(), R.layout.viewpager_knowlege, null);
		flow = (FlowLayout) view.findViewById(R.id.flow_knowlege);
		view1 = View.inflate(getApplicationContext(), R.layout.viewpager_knowlege, null);
		flow1 = (FlowLayout) view1.findViewById(R.id.flow_knowlege);
		view2 = View.inflate(getApplicationContext(), R.layout.viewpager_knowlege, null);
		flow2 = (FlowLayout) view2.findViewById(R.id.flow_knowlege);
		view3 = View.inflate(getApplicationContext(), R.layout.viewpager_knowlege, null);
		flow3 = (FlowLayout) view3.findViewById(R.id.flow_knowlege);
		view4 = View.inflate(getApplicationContext(), R.layout.viewpager_knowlege, null);
		flow4 = (FlowLayout) view4.findViewById(R.id.flow_knowlege);
		views.add(view);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		
        // The order of views fixes page indexes, and the dots are added in that same order, so
        // page i always matches child i of points.
        pagerad = new MyViewPagerAdapter(views);
        pager.setAdapter(pagerad);
        // one indicator dot per page, the first one highlighted
        for(int i=0;i<views.size();i++){
        	ImageView pointView = new ImageView(this);
            if(i==0)
            	pointView.setBackgroundResource(R.drawable.useful_p1);
            else
            	pointView.setBackgroundResource(R.drawable.useful_p0);
            // setMargins takes pixels, so the spacing between dots is 10 pixels on each side, not
            // density-scaled.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            pointView.setLayoutParams(params); 
            points.addView(pointView);
        }
        group = (MyRadioGroup) findViewById(R.id.incl_micro);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageSelected(int arg0) {
				changeFirstPointView(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
        });
        
        rb_subject 		= (RadioButton)findViewById(R.id.rb_subject);
        // Both tab buttons report to this activity's onClick.
        rb_subject.setOnClickListener(this);

        rb_knowlege 	= (RadioButton)findViewById(R.id.rb_knowlege);
        rb_knowlege.setOnClickListener(this);
        
        listview = (XListView) findViewById(R.id.xlistview_micro);
        adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}
	/**
	 * Index of the dot currently highlighted; it starts at 0 to match the first dot highlighted in
	 * init.
	 */
	private int position = 0;
	/**
	 * Turns the old dot grey and the new one highlighted, for example moving from page 0 to page 2
	 * resets child 0 and highlights child 2, then sets position to 2. If either index has no
	 * child, nothing changes and position keeps its old value.
	 */
	private void changeFirstPointView(int cur) {
		LinearLayout pointLinear = (LinearLayout)findViewById(R.id.ll_points);
        View preview = pointLinear.getChildAt(position);
        View curView = pointLinear.getChildAt(cur);
        if(preview!=null && curView!=null){
        	ImageView prePointView = (ImageView)preview;
            ImageView curPointView = (ImageView)curView;
            prePointView.setBackgroundResource(R.drawable.useful_p0);
            curPointView.setBackgroundResource(R.drawable.useful_p1);
            position = cur;
        }
	}


	private FlowLayout flow;
	private FlowLayout flow1;
	private FlowLayout flow2;
	private FlowLayout flow3;
	private FlowLayout flow4;
	
	private View view;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	
	
	private RadioButton		rb_subject;//学科
	private RadioButton		rb_knowlege;//知识点
	private MyRadioGroup	group;
	private ViewPager		pager;
	private MyViewPagerAdapter pagerad;
	private LinearLayout	points;
	private RelativeLayout	rl_choose;
	private List<View>		views = new ArrayList<View>();

	@Override
	public void onClick(View v) {
		// The parent handles its own views first; only the ids below are handled here.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.rb_subject:
			points.setVisibility(View.GONE);
			pager.setVisibility(View.GONE);
			rb_knowlege.setTextColor(getResources().getColor(R.color.text_gray));
			// isShown is true only when group and all its ancestors are visible, so if rl_choose
			// is hidden this branch is skipped and the click opens the panel instead.
			if(group.isShown()){
				group.setVisibility(View.GONE);
				rl_choose.setVisibility(View.GONE);
				rb_subject.setTextColor(getResources().getColor(R.color.text_gray));
			}else{
				group.setVisibility(View.VISIBLE);
				rl_choose.setVisibility(View.VISIBLE);
				rb_subject.setTextColor(getResources().getColor(R.color.myblue));
			}
			break;
		case R.id.rb_knowlege:
			group.setVisibility(View.GONE);
			rb_subject.setTextColor(getResources().getColor(R.color.text_gray));
			// As with the subject tab, a pager inside a hidden rl_choose counts as not shown, so
			// the click opens it.
			if(pager.isShown()){
				pager.setVisibility(View.GONE);
				rl_choose.setVisibility(View.GONE);
				rb_knowlege.setTextColor(getResources().getColor(R.color.text_gray));
				points.setVisibility(View.GONE);
			}else{
				rl_choose.setVisibility(View.VISIBLE);
				pager.setVisibility(View.VISIBLE);
				rb_knowlege.setTextColor(getResources().getColor(R.color.myblue));
				points.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rightBtn1:
			intent = new Intent(this,AreadyDownActivity.class);
			startActivity(intent);
			break;
		case R.id.rightBtn3:
			intent = new Intent(this,SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.rightBtn5:
			intent = new Intent(this,HistoryActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count is fixed at ten, independent of any data; getItem and getItemId return
			// placeholders.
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
			ViewHolder holder;
			// A new row gets a fresh holder stored in its tag; a recycled row reads the holder
			// back from its tag, so the tag must be set every time a row is inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),R.layout.xlistview_item_mooc, null);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	} 
	/**
	 * Per-row holder for the row's child views, kept in the row view's tag.
	 */
	class ViewHolder {
		private ImageView background;
		private ImageView play;
		private TextView title;
		private TextView teacher;
		private TextView timelong;
	}
}
