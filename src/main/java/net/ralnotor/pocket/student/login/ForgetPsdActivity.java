/*
 * First step of password recovery: reads a phone number, checks its format with CommonData, and
 * opens GetCodeActivity with the number in the "mobile" extra.
 */
package net.ralnotor.pocket.student.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.utils.CommonData;

/**
 * 找回密码：输入手机号，下一步获取验证码
 */
public class ForgetPsdActivity extends MyActivity {

	private EditText mobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_putuser);
		super.onCreate(savedInstanceState);
		setTitle("找回密码");
		setTopLeftBtn(true, R.drawable.tback, "");
		mobile = (EditText) findViewById(R.id.et_registname);
		findViewById(R.id.bt_putnuser).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bt_putnuser) {
			String phone = mobile.getText().toString().trim();
			// An invalid number only shows a toast and stays on this screen.
			if (!CommonData.getInstance().PhoneFormat(phone)) {
				Toast.makeText(getApplicationContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(this, GetCodeActivity.class);
			intent.putExtra("mobile", phone);
			// This screen is not finished, so going back from the next step returns here.
			startActivity(intent);
		}
	}
}
