/*
 * Provides an on/off switch for receiving system messages, stored under the key forme. Its
 * starting state comes from the Parameter preferences file, and each tap persists the new value
 * through SharePreferenceSave. MessagesActivity reads the same forme key before loading any
 * messages.
 */
package net.ralnotor.pocket.student.more;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.utils.SharePreferenceSave;

public class MessageSettingActivity extends MyActivity {

	private ImageView img_forme, img_askme, img_class;

	private boolean forme = false, askme = false, classnotice = false;

	private SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.msg_setting);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.msg_setting));
		setTopLeftBtn(true, R.drawable.tback, "");
		init();
	}

	private void init() {
		preferences = getSharedPreferences("Parameter", MODE_PRIVATE);
		img_forme = (ImageView) findViewById(R.id.img_msgst1);
		img_forme.setOnClickListener(this);
		// Caches the stored value so onClick knows which way to flip. A missing key counts as
		// false, so the switch starts off.
		forme = preferences.getBoolean("forme", false);
		if (preferences.getBoolean("forme", false)) {
			img_forme.setBackgroundResource(R.drawable.turn_on);
		} else {
			img_forme.setBackgroundResource(R.drawable.turn_off);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_msgst1:
			// Each tap inverts forme, swaps the switch image, shows a toast and saves the new
			// value.
			if (forme) {
				forme = false;
				img_forme.setBackgroundResource(R.drawable.turn_off);
				Toast.makeText(MessageSettingActivity.this, "您将无法接到系统消息",
						Toast.LENGTH_SHORT).show();
				SharePreferenceSave.getInstance(getApplicationContext())
						.saveOnlyParameters("forme", false);
			} else {
				forme = true;
				img_forme.setBackgroundResource(R.drawable.turn_on);
				Toast.makeText(MessageSettingActivity.this, "您可以接到系统消息",
						Toast.LENGTH_SHORT).show();
				SharePreferenceSave.getInstance(getApplicationContext())
						.saveOnlyParameters("forme", true);
			}
			break;

		default:
			break;
		}
	}

}
