/*
 * Lets the user pick class-group members and returns them as one mention string. onCreate posts a
 * request for the group detail, adds each member's userName to members, and binds them to a
 * multiple-choice list. The confirm button walks members by position, checks the list's choice
 * state for each, and returns the joined names under the key names before finishing.
 */
package net.ralnotor.pocket.student.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;

/**
 * 指名：从班级群成员中选人，返回"@姓名 "（names）
 */
public class ForWhoActivity extends MyActivity {

	/**
	 * Shared by the request callback and onClick; its order defines the list positions that
	 * onClick checks.
	 */
	private final List<String> members = new ArrayList<String>();
	private ListView list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forwho);
		super.onCreate(savedInstanceState);
		setTitle("指名");
		setTopLeftBtn(true, R.drawable.tback, "");
		setTopRightBtn(true, R.drawable.send, "确定");
		list = (ListView) findViewById(R.id.xl_forwho);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		new FinalHttp().post(Tools.getPath("http://app.campusapp.example/api/m/group/groupDetail.html",
				getApplicationContext()), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				JSONObject body = ParserJson.getBody(t);
				JSONArray array = body == null ? null : body.getJSONArray("members");
				// If the body or the members array is missing, the list gets no adapter, and
				// confirming then returns an empty string.
				if (array == null) {
					return;
				}
				for (int i = 0; i < array.size(); i++) {
					members.add(array.getJSONObject(i).getString("userName"));
				}
				list.setAdapter(new ArrayAdapter<String>(ForWhoActivity.this,
						android.R.layout.simple_list_item_multiple_choice, members));
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rightBtn1) {
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < members.size(); i++) {
				if (list.isItemChecked(i)) {
					// Example: with members [A, B, C] and positions 0 and 2 checked, the result is
					// "@A @C ", trailing space included.
					names.append('@').append(members.get(i)).append(' ');
				}
			}
			// The result is set even when nothing is checked, in which case names is an empty
			// string.
			setResult(RESULT_OK, new Intent().putExtra("names", names.toString()));
			finish();
		}
	}
}
