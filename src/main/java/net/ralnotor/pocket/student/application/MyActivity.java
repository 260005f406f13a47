/*
 * Base screen for the app's activities. onCreate registers the activity with the application's
 * list and looks up the shared title bar views. It binds clicks on the left button and the five
 * right buttons to onClick, which closes the screen on the left button. onDestroy removes the
 * activity from that list again. The lookups happen in onCreate, so a subclass must set its layout
 * first or the views stay null and the title and button helpers do nothing.
 */
package net.ralnotor.pocket.student.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.ralnotor.pocket.student.R;

/**
 * 所有界面的基类：标题栏（返回、标题、右侧按钮）
 * 子类先setContentView再调用super.onCreate
 */
public class MyActivity extends Activity implements View.OnClickListener {

	protected Button leftBtn;
	protected TextView tv_topleft;
	protected TextView topTitle;
	protected Button rightBtn1, rightBtn2, rightBtn3, rightBtn4, rightBtn5;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/** 收到"finish"广播时关闭界面 */
	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		tv_topleft = (TextView) findViewById(R.id.tv_topleft);
		topTitle = (TextView) findViewById(R.id.topTitle);
		rightBtn1 = (Button) findViewById(R.id.rightBtn1);
		rightBtn2 = (Button) findViewById(R.id.rightBtn2);
		rightBtn3 = (Button) findViewById(R.id.rightBtn3);
		rightBtn4 = (Button) findViewById(R.id.rightBtn4);
		rightBtn5 = (Button) findViewById(R.id.rightBtn5);
		for (View v : new View[] { leftBtn, rightBtn1, rightBtn2, rightBtn3, rightBtn4, rightBtn5 }) {
			// Layouts without a given button return null from findViewById, so those buttons are
			// skipped.
			if (v != null) {
				v.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		MyApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			closeActivity();
		}
	}

	public void closeActivity() {
		finish();
		// Runs after finish so the closing screen uses the slide animations instead of the
		// default.
		overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Without a topTitle view, only the window title changes.
		if (topTitle != null) {
			topTitle.setText(title);
			topTitle.setVisibility(View.VISIBLE);
		}
	}

	public void setLeftTitle(String title) {
		if (tv_topleft != null) {
			tv_topleft.setText(title);
			tv_topleft.setVisibility(View.VISIBLE);
		}
	}

	public void setTopLeftBtn(boolean show, int drawable, String text) {
		showButton(leftBtn, show, drawable, text);
	}

	public void setTopRightBtn(boolean show, int drawable, String text) {
		showButton(rightBtn1, show, drawable, text);
	}

	/**
	 * This overload sets rightBtn1 and rightBtn4 and leaves the other buttons as they are.
	 */
	public void setTopRightBtn(boolean show1, int drawable1, boolean show4, int drawable4) {
		showButton(rightBtn1, show1, drawable1, null);
		showButton(rightBtn4, show4, drawable4, null);
	}

	public void setTopRightBtn(boolean show1, int drawable1, boolean show2, int drawable2,
			boolean show3, int drawable3) {
		showButton(rightBtn1, show1, drawable1, null);
		showButton(rightBtn2, show2, drawable2, null);
		showButton(rightBtn3, show3, drawable3, null);
	}

	private void showButton(Button button, boolean show, int drawable, String text) {
		if (button == null) {
			return;
		}
		// A hidden button keeps its old background and text; they are replaced only when it is
		// shown, and a null text is shown as empty.
		button.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			button.setBackgroundResource(drawable);
			button.setText(text == null ? "" : text);
		}
	}
}
