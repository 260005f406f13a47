/*
 * Shows downloaded videos and lets each be deleted. reload copies into a local list only the
 * download center entries whose state equals DONE, then refreshes the adapter. Each row's delete
 * button cancels that download with the flag true and reloads, so the row disappears once the
 * center no longer reports it as done. Pull to refresh and load more are turned off, so the list
 * changes only through these calls.
 */
package net.ralnotor.pocket.student.appcenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.download.info.LeDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.application.MyActivity;
import net.ralnotor.pocket.student.views.XListView;

/**
 * 已下载的视频，可删除
 */
public class AreadyDownActivity extends MyActivity {

	/**
	 * Download state value treated as finished; entries in any other state are left out of the
	 * list.
	 */
	private static final int DONE = 3;

	private final List<LeDownloadInfo> done = new ArrayList<LeDownloadInfo>();
	private DownloadCenter center;
	private BaseAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_areadydown);
		super.onCreate(savedInstanceState);
		setTitle("已下载");
		setTopLeftBtn(true, R.drawable.tback, "");
		center = DownloadCenter.getInstances(this);
		XListView list = (XListView) findViewById(R.id.xlistview_areadydown);
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		adapter = new DoneAdapter();
		list.setAdapter(adapter);
		// Runs after the adapter exists because reload calls notifyDataSetChanged on it.
		reload();
	}

	private void reload() {
		// Clearing first keeps repeated reloads from listing the same download twice.
		done.clear();
		for (LeDownloadInfo info : center.getDownloadInfoList()) {
			if (info.getDownloadState() == DONE) {
				done.add(info);
			}
		}
		adapter.notifyDataSetChanged();
	}

	private class DoneAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return done.size();
		}

		@Override
		public Object getItem(int position) {
			return done.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listview_download, parent, false);
			}
			final LeDownloadInfo info = done.get(position);
			((TextView) convertView.findViewById(R.id.tv_video_name)).setText(info.getFileName());
			convertView.findViewById(R.id.img_areadydown_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					center.cancelDownload(info, true);
					reload();
				}
			});
			return convertView;
		}
	}
}
