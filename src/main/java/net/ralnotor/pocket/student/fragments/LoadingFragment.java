/*
 * Lists the download center's videos in a pull-to-refresh list, showing each file name and a state
 * label. The adapter keeps no copy of the list: on every call it asks downloads(), which reads the
 * download center and, when the FINISHED argument is true, keeps only entries in state DONE.
 * onResume and a pull refresh call notifyDataSetChanged, so the list rereads the center each time.
 */
package net.ralnotor.pocket.student.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.download.info.LeDownloadInfo;

import java.util.ArrayList;
import java.util.List;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.views.XListView;

/**
 * 离线下载：下载中心里的视频及其下载状态（参数FINISHED为真时只列已完成的），下拉刷新
 */
public class LoadingFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Argument key; when it is absent or the arguments bundle is null, every download is shown.
	 */
	public static final String FINISHED = "finished";
	private static final int DONE = 3;
	/**
	 * Indexed directly by the raw download state, so state values are expected to lie in 0 to 4.
	 * Index 3 is the completed label, which matches DONE.
	 */
	private static final String[] STATES = { "等待下载", "下载中", "已暂停", "已完成", "下载失败" };

	private XListView list;
	private DownloadAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_load, container, false);
		list = (XListView) view.findViewById(R.id.xlistview_load);
		// Load-more is switched off; onLoadMore only stops the footer if it ever fires.
		list.setPullLoadEnable(false);
		list.setXListViewListener(this);
		adapter = new DownloadAdapter();
		list.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		adapter.notifyDataSetChanged();
		// The header is stopped right away because the refresh only rereads local data and makes
		// no request.
		list.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		list.stopLoadMore();
	}

	private List<LeDownloadInfo> downloads() {
		List<LeDownloadInfo> all = DownloadCenter.getInstances(getActivity()).getDownloadInfoList();
		if (getArguments() == null || !getArguments().getBoolean(FINISHED)) {
			return all;
		}
		List<LeDownloadInfo> done = new ArrayList<LeDownloadInfo>();
		for (LeDownloadInfo info : all) {
			if (info.getDownloadState() == DONE) {
				done.add(info);
			}
		}
		return done;
	}

	private class DownloadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Every adapter call refetches the list and, in finished mode, filters it again, so
			// count and rows reflect the center at that moment.
			return downloads().size();
		}

		@Override
		public Object getItem(int position) {
			return downloads().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled convertView is reused; only a null one inflates a new row.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_download, parent, false);
			}
			LeDownloadInfo info = downloads().get(position);
			((TextView) convertView.findViewById(R.id.tv_video_name)).setText(info.getFileName());
			((TextView) convertView.findViewById(R.id.tv_play_state)).setText(STATES[info.getDownloadState()]);
			return convertView;
		}
	}
}
