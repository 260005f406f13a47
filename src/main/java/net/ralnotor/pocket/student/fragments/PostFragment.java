/*
 * Inflates the shared post layout and sets its title to the my-posts label. It loads no data, and
 * QMeFragment uses the same layout with only a different title.
 */
package net.ralnotor.pocket.student.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralnotor.pocket.student.R;

/**
 * “我的”中的帖子页
 */
public class PostFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_post, container, false);
		((TextView) view.findViewById(R.id.tv_mine_title)).setText("我的帖子");
		return view;
	}
}
