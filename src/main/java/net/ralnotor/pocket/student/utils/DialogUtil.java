/*
 * Wraps one loading dialog per instance, built lazily for the given context; start creates the
 * dialog on first use and shows it, and stop dismisses it only while it is showing.
 */
package net.ralnotor.pocket.student.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import net.ralnotor.pocket.student.R;

/**
 * 加载中对话框
 */
public class DialogUtil {

	private final Context context;
	private Dialog progressDialog;

	public DialogUtil(Context context) {
		this.context = context;
	}

	public void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new Dialog(context, R.style.CustomProgressDialog);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.customprogressdialog);
			// Cancelable, so a back press can dismiss it while a request is still running.
			progressDialog.setCancelable(true);
			((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("加载中...");
		}
		progressDialog.show();
	}

	public void stopProgressDialog() {
		// Calling stop before any start, or calling it twice, does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
