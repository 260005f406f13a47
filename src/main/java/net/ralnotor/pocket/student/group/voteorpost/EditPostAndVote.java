/*
 * Builds either a text post with attached images or, when the isAdmin extra allows it, a vote, and
 * submits it for the groupId passed in the intent. showMode switches the visible form and sets the
 * isVote flag that send reads. Images come back from UIpopupWindowActivity as file paths. A post
 * uploads them one at a time through uploadNext, collecting the returned strings in
 * uploadedImages, and then addTopic sends them as a JSON array. A vote skips uploading and goes to
 * createVote. Both requests end in post, which closes the activity with RESULT_OK when the server
 * code is 0.
 */
package net.ralnotor.pocket.student.group.voteorpost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.group.ForWhoActivity;
import net.ralnotor.pocket.student.group.UIpopupWindowActivity;
import net.ralnotor.pocket.student.utils.DialogUtil;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;

/**
 * 发帖（可带图片、指名）或发起投票（仅管理员）
 */
public class EditPostAndVote extends MyActivity {

	private static final int PICK_IMAGE = 100;
	private static final int FOR_WHO = 101;

	/**
	 * Defaults to 0 when the intent carries no groupId extra.
	 */
	private long groupId;
	private boolean isVote;
	private EditText title, content, option;
	private CheckBox multiple;
	private LinearLayout optionsView, imagesView;
	/**
	 * Vote options in the order entered; the number shown beside each one is the list size right
	 * after it is added.
	 */
	private final List<String> options = new ArrayList<String>();
	/**
	 * localImages holds picked file paths, and uploadedImages fills in the same order, so its size
	 * is the index of the next file to upload.
	 */
	private final List<String> localImages = new ArrayList<String>();
	private final List<String> uploadedImages = new ArrayList<String>();
	private DialogUtil dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_editpost);
		super.onCreate(savedInstanceState);
		setTitle("发帖");
		setTopLeftBtn(true, R.drawable.tback, "");
		groupId = getIntent().getLongExtra("groupId", 0);
		dialog = new DialogUtil(this);
		title = (EditText) findViewById(R.id.myet);
		content = (EditText) findViewById(R.id.et_content);
		option = (EditText) findViewById(R.id.et_vote_content);
		multiple = (CheckBox) findViewById(R.id.cb_duo);
		optionsView = (LinearLayout) findViewById(R.id.ll_gv_container);
		imagesView = (LinearLayout) findViewById(R.id.ll_option_images);
		// Only the exact string "true" counts; a missing extra, or one stored as a boolean, reads
		// as null and hides the vote button.
		boolean admin = "true".equals(getIntent().getStringExtra("isAdmin"));
		findViewById(R.id.bn_vote).setVisibility(admin ? View.VISIBLE : View.GONE);
		for (int id : new int[] { R.id.bn_sendpost, R.id.bn_vote, R.id.bn_continue_add, R.id.img_upload,
				R.id.img_ame, R.id.bn_send_vote_post }) {
			findViewById(id).setOnClickListener(this);
		}
		showMode(false);
	}

	private void showMode(boolean vote) {
		isVote = vote;
		setTitle(vote ? "发起投票" : "发帖");
		findViewById(R.id.ll_choose).setVisibility(vote ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_putwordspic).setVisibility(vote ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bn_sendpost:
			showMode(false);
			break;
		case R.id.bn_vote:
			showMode(true);
			break;
		case R.id.bn_continue_add:
			String text = option.getText().toString().trim();
			if (!TextUtils.isEmpty(text)) {
				options.add(text);
				TextView item = new TextView(this);
				// Example: with two options already added, entering "Red" shows "3. Red".
				item.setText(options.size() + ". " + text);
				optionsView.addView(item);
				option.setText("");
			}
			break;
		case R.id.img_upload:
			// The popup returns a file path in the "data" extra, handled under PICK_IMAGE below.
			startActivityForResult(new Intent(this, UIpopupWindowActivity.class), PICK_IMAGE);
			break;
		case R.id.img_ame:
			startActivityForResult(new Intent(this, ForWhoActivity.class), FOR_WHO);
			break;
		case R.id.bn_send_vote_post:
			send();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result leaves the form unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == PICK_IMAGE) {
			String path = data.getStringExtra("data");
			localImages.add(path);
			TextView item = new TextView(this);
			item.setText(new File(path).getName());
			imagesView.addView(item);
		} else if (requestCode == FOR_WHO) {
			// The returned "names" text is added to the end of the content field.
			content.append(data.getStringExtra("names"));
		}
	}

	private void send() {
		if (TextUtils.isEmpty(title.getText().toString().trim())) {
			Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// A vote needs at least two options; a post has no content or image requirement beyond the
		// title.
		if (isVote && options.size() < 2) {
			Toast.makeText(getApplicationContext(), "至少需要两个选项", Toast.LENGTH_SHORT).show();
			return;
		}
		dialog.startProgressDialog();
		if (isVote) {
			createVote();
		} else {
			// Clearing first means a retry after a failed upload sends every image again, starting
			// from the first.
			uploadedImages.clear();
			uploadNext();
		}
	}

	/** 逐张上传图片，全部上传后发帖 */
	private void uploadNext() {
		// Example: with three local images, uploads run at sizes 0, 1 and 2, and at size 3 the
		// topic is posted; with no images, the topic is posted at once.
		if (uploadedImages.size() == localImages.size()) {
			addTopic();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("module", "group");
		params.put("type", "image");
		try {
			params.put("image", new File(localImages.get(uploadedImages.size())));
		} catch (FileNotFoundException e) {
			// Any failure stops the chain and no later image is tried.
			fail("图片上传失败");
			return;
		}
		new FinalHttp().post("http://upload.campusnet.example/app_upload.do", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				JSONArray result = JSON.parseArray(t);
				// Success needs a non-empty JSON array whose first object has status "true"; that
				// object's msg string is kept as the uploaded image reference.
				if (result.isEmpty() || !"true".equals(result.getJSONObject(0).getString("status"))) {
					fail("图片上传失败");
					return;
				}
				uploadedImages.add(result.getJSONObject(0).getString("msg"));
				// Calling again from the callback keeps the uploads strictly one after another.
				uploadNext();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				fail("服务器出错,稍后再试");
			}
		});
	}

	private void addTopic() {
		AjaxParams params = new AjaxParams();
		params.put("groupId", groupId + "");
		params.put("title", title.getText().toString().trim());
		params.put("message", content.getText().toString().trim());
		// The image references go as one JSON array string, for example ["a.jpg","b.jpg"], or []
		// when there are none.
		params.put("images", JSON.toJSONString(uploadedImages));
		post("http://app.campusnet.example/api/m/group/topic/add.html", params);
	}

	private void createVote() {
		AjaxParams params = new AjaxParams();
		params.put("groupId", groupId + "");
		params.put("title", title.getText().toString().trim());
		// Sends 2 when multiple choice is checked and 1 otherwise.
		params.put("optionType", multiple.isChecked() ? "2" : "1");
		params.put("options", JSON.toJSONString(options));
		post("http://app.campusnet.example/api/m/group/createVote.html", params);
	}

	private void post(String url, AjaxParams params) {
		new FinalHttp().post(Tools.getPath(url, getApplicationContext()), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.stopProgressDialog();
				// The server message is shown whatever the code; only code 0 sets RESULT_OK and
				// closes the screen, otherwise the form stays open for editing.
				Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
				if (ParserJson.checkCode(t) == 0) {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				fail("服务器出错,稍后再试");
			}
		});
	}

	/**
	 * Shared failure path: hides the progress dialog and shows msg, leaving the entered title,
	 * content, options and images in place.
	 */
	private void fail(String msg) {
		dialog.stopProgressDialog();
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
