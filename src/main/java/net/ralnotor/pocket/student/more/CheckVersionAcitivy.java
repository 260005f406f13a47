/*
 * Shows the installed version name and, on tap, fetches a version JSON to compare against it. The
 * "android_s" object's version, description and url fill a VersionBean. An exactly equal version
 * string shows a toast; any other string opens a dialog whose confirm button passes the url to
 * DownLoadUtils. The progress dialog opens before the request and closes in both callbacks.
 */
package net.ralnotor.pocket.student.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.more.bean.VersionBean;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.DownLoadUtils;

import org.json.JSONObject;

/**
 * 版本检查：显示当前版本，点击检查更新，有新版本时提示下载
 */
public class CheckVersionAcitivy extends MyActivity {

	/**
	 * Stays "" if the package lookup fails, so any server version then counts as different.
	 */
	private String versionName = "";
	private DialogUtil dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_checkversion);
		super.onCreate(savedInstanceState);
		setTitle("版本检查");
		setTopLeftBtn(true, R.drawable.tback, "");
		dialog = new DialogUtil(this);
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView version = (TextView) findViewById(R.id.version_back);
		version.setText("当前版本：" + versionName + "，点击检查更新");
		version.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.version_back) {
			checkVersion();
		}
	}

	private void checkVersion() {
		dialog.startProgressDialog();
		new FinalHttp().get("http://down.school-app.example/app/version.json", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				try {
					JSONObject jo = new JSONObject(t).getJSONObject("android_s");
					final VersionBean bean = new VersionBean();
					bean.setVersion(jo.getString("version"));
					bean.setDescription(jo.getString("description"));
					bean.setUrl(jo.getString("url"));
					// Plain string equality, not ordering: installed "1.2" against server "1.3" or
					// "1.1" prompts in both cases, and only "1.2" shows the up-to-date toast.
					if (versionName.equals(bean.getVersion())) {
						Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
						return;
					}
					new AlertDialog.Builder(CheckVersionAcitivy.this).setTitle("版本更新提示")
							.setMessage(bean.getDescription() + "，最新的版本是" + bean.getVersion())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface d, int which) {
									DownLoadUtils.getInstance(CheckVersionAcitivy.this).DownLoad(bean.getUrl());
								}
							}).setNegativeButton("取消", null).show();
				} catch (Exception e) {
					// A missing key or malformed JSON ends here without a message, after the
					// progress dialog has already closed.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.stopProgressDialog();
				Toast.makeText(getApplicationContext(), "服务器出错,稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
