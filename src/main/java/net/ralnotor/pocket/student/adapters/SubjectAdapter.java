/*
 * Lists subjects as selectable rows and reports the chosen one. Each row shows a subject name. A
 * tap records its position as the single selected row and redraws the list so only that row's name
 * is marked selected. It then passes the subject's id to the callback. The selection lives only in
 * this adapter and starts with no row selected.
 */
package net.ralnotor.pocket.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.ralnotor.pocket.student.R;
import net.ralnotor.pocket.student.domain.SubjectItemBean;
import net.ralnotor.pocket.student.interfaces.SubjectAdapterCallback;

/**
 * 学科选择：点击一个学科，选中它并回调其subjectId
 */
public class SubjectAdapter extends BaseAdapter {

	private final Context context;
	private final SubjectAdapterCallback callback;
	private final List<SubjectItemBean> subjects;
	/**
	 * Position of the selected row. -1 matches no position, so nothing is selected until the first
	 * tap.
	 */
	private int selected = -1;

	public SubjectAdapter(Context context, SubjectAdapterCallback callback, List<SubjectItemBean> subjects) {
		this.context = context;
		this.callback = callback;
		this.subjects = subjects;
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_of_select, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_subjectName);
		name.setText(subjects.get(position).getSubjectName());
		name.setSelected(position == selected);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = position;
				// Redraws every visible row so the previously selected name loses its selected
				// state before the callback runs.
				notifyDataSetChanged();
				callback.onSubjectSelected(subjects.get(position).getSubjectId());
			}
		});
		return convertView;
	}
}
