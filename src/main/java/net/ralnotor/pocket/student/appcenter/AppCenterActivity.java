/*
 * Home screen that maps each of seven tiles to the screen it opens. The homework and question-bank
 * tiles open the same screen, told apart by a "from" extra. The micro-course, MOOC and
 * flipped-class tiles first record in a static field which module was entered.
 */
package net.ralnotor.pocket.student.appcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.appcenter.Microcourse.MicroActivity;
import net.ralnotor.pocket.student.appcenter.errornote.ErrorNotesNactivity;

/**
 * 首页（应用中心）：作业、题库、微课程、MOOC、翻转课堂、错题本、学情分析
 */
public class AppCenterActivity extends MyActivity {

	/** 当前进入的学习模块：1学习计划 2MOOC 3翻转课堂 4微课程（观看记录与播放页按它区分） */
	public static int recordStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate because the base class looks up its title bar
		// views during onCreate.
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.firstpage));
		int[] tiles = { R.id.img_homework, R.id.img_dotopic, R.id.img_micro, R.id.img_mooc,
				R.id.img_filpclass, R.id.img_errornote, R.id.img_analysisdata };
		for (int id : tiles) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Lets the base class handle its title bar buttons, such as closing on the back button,
		// before the tile switch.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_homework:
			intent = new Intent(this, HomeWorkActivity.class).putExtra("from", "homework");
			break;
		case R.id.img_dotopic:
			intent = new Intent(this, HomeWorkActivity.class).putExtra("from", "tiku");
			break;
		case R.id.img_micro:
			recordStatus = 4;
			intent = new Intent(this, MicroActivity.class);
			break;
		case R.id.img_mooc:
			recordStatus = 2;
			intent = new Intent(this, MoocActivity.class);
			break;
		case R.id.img_filpclass:
			recordStatus = 3;
			intent = new Intent(this, FilpClassActivity.class);
			break;
		case R.id.img_errornote:
			intent = new Intent(this, ErrorNotesNactivity.class);
			break;
		case R.id.img_analysisdata:
			intent = new Intent(this, HomewrokAnalysActivity.class);
			break;
		}
		// Ids not in the switch leave intent null, so taps on other views start nothing.
		if (intent != null) {
			startActivity(intent);
		}
	}
}
