/*
 * Shows one discussion with its replies and posts new replies. onCreate reads a serialized
 * discussion bean from the intent. It renders the discussion as a non-selectable list header and
 * the replies through the adapter. The send button posts the trimmed text. A successful reply is
 * parsed from the response and appended to the local list without reloading, and the input is
 * cleared.
 */
package net.ralnotor.pocket.student.commenui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.domain.Discuss;
import net.ralnotor.pocket.student.domain.DiscussBean;
import net.ralnotor.pocket.student.domain.DiscussDetail;
import net.ralnotor.pocket.student.utils.ParserJson;
import net.ralnotor.pocket.student.utils.Tools;

/**
 * 讨论详情：一条讨论及其全部回复，可回复；回复后返回RESULT_OK让列表刷新
 */
public class DiscussDetailActivity extends MyActivity {

	private Discuss discuss;
	private final List<DiscussDetail> replies = new ArrayList<DiscussDetail>();
	private ReplyAdapter adapter;
	private EditText content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_detail_discuss);
		super.onCreate(savedInstanceState);
		setTitle("讨论详情");
		setTopLeftBtn(true, R.drawable.tback, "");
		// Requires a discussBean extra that holds a discussion; its reply list may be null and is
		// then treated as empty.
		DiscussBean bean = (DiscussBean) getIntent().getSerializableExtra("discussBean");
		discuss = bean.getDiscuss();
		if (bean.getDiscussDetailList() != null) {
			replies.addAll(bean.getDiscussDetailList());
		}
		ListView list = (ListView) findViewById(R.id.lv_listview);
		View header = LayoutInflater.from(this).inflate(R.layout.item_first_reply, list, false);
		imageLoader.displayImage(discuss.getHeadUrl(), (ImageView) header.findViewById(R.id.iv_first_photo));
		((TextView) header.findViewById(R.id.tv_first_name)).setText(discuss.getUserName());
		((TextView) header.findViewById(R.id.tv_time)).setText(time(discuss.getCrTime()));
		((TextView) header.findViewById(R.id.tv_content)).setText(discuss.getDiscuss());
		// Passing false makes the header not selectable. It shifts list positions by one, but the
		// adapter still indexes replies from 0.
		list.addHeaderView(header, null, false);
		adapter = new ReplyAdapter();
		list.setAdapter(adapter);
		content = (EditText) findViewById(R.id.edit_comments);
		findViewById(R.id.img_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Keeps the base handling so the back button still closes the screen.
		super.onClick(v);
		if (v.getId() == R.id.img_send) {
			String text = content.getText().toString().trim();
			// Text is trimmed first, so input of only spaces counts as empty and nothing is sent.
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(getApplicationContext(), "回复内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			reply(text);
		}
	}

	private void reply(String text) {
		AjaxParams params = new AjaxParams();
		params.put("discussId", discuss.getId());
		params.put("content", text);
		new FinalHttp().post(Tools.getPath("http://app.campusnet.example/api/m/discuss/addDiscussDetail.html",
				getApplicationContext()), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// A nonzero code shows the server message and leaves the list and input unchanged.
				if (ParserJson.checkCode(t) != 0) {
					Toast.makeText(getApplicationContext(), ParserJson.getMsg(t), Toast.LENGTH_SHORT).show();
					return;
				}
				replies.add(JSON.parseObject(ParserJson.getStringBody(t), DiscussDetail.class));
				adapter.notifyDataSetChanged();
				content.setText("");
				// Set on every successful reply; the result is only delivered when this screen
				// finishes.
				setResult(RESULT_OK);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On failure the typed text stays in the input so it can be sent again.
				Toast.makeText(getApplicationContext(), "服务器出错,稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Formats a creation time as year-month-day hour:minute. A parse error gives an empty string
	 * instead of failing the row.
	 */
	private static String time(long millis) {
		try {
			return Tools.longToString(millis, "yyyy-MM-dd HH:mm");
		} catch (ParseException e) {
			return "";
		}
	}

	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field is set again for each position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_second_reply, parent, false);
			}
			DiscussDetail detail = replies.get(position);
			imageLoader.displayImage(detail.getHeadUrl(), (ImageView) convertView.findViewById(R.id.iv_second_photo));
			((TextView) convertView.findViewById(R.id.tv_second_name)).setText(detail.getUserName());
			((TextView) convertView.findViewById(R.id.tv_second_time)).setText(time(detail.getCrTime()));
			((TextView) convertView.findViewById(R.id.tv_second_content)).setText(detail.getContent());
			return convertView;
		}
	}
}
