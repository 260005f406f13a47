/*
 * Single-button dialog that uses the dialog style and the dialogonlyone layout; tapping the button
 * dismisses the dialog and then passes the click to the listener given at construction.
 */
package net.ralnotor.pocket.student.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import net.ralnotor.pocket.student.R;

/**
 * 只有一个按钮的提示对话框（正在发送验证码）
 */
public class DialogOnlyone extends Dialog implements View.OnClickListener {

	private final DialogListener listener;

	public DialogOnlyone(Context context, DialogListener listener) {
		super(context, R.style.dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogonlyone);
		Button ensure = (Button) findViewById(R.id.ensure);
		ensure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The listener is called with no null check, so the constructor needs a non-null one.
		listener.onClick(v);
	}

	public interface DialogListener {
		public void onClick(View view);
	}
}
