/*
 * List adapter for the courses of an album. It numbers rows from 1 and colours the row at
 * playPosition red, all other rows dark grey.
 */
package com.cyraro.weixiao30.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.UnivCourse;

import java.util.List;

/**
 * @类描述 专辑里的课程（音频）列表，正在播放的一行标红
 */
public class UnivCourseAdapter extends BaseAdapter {
	private Context mContext;
	private List<UnivCourse> list;
	/**
	 * -1 matches no row, so nothing is highlighted until setPlayPosition is called.
	 */
	private int playPosition = -1;

	public UnivCourseAdapter(Context mContext, List<UnivCourse> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Neither setter calls notifyDataSetChanged, so the caller must do it for the list to redraw.
	 */
	public void setData(List<UnivCourse> list) {
		this.list = list;
	}

	public void setPlayPosition(int playPosition) {
		this.playPosition = playPosition;
	}

	@Override
	public int getCount() {
		// The list must not be null: it is used here without a check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused, but its text views are looked up again on every call.
			convertView = View.inflate(mContext, R.layout.item_univ_course, null);
		}
		TextView tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
		TextView tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
		UnivCourse course = list.get(position);
		// Position 2 shows as "3. " followed by the course name.
		tv_course_name.setText((position + 1) + ". " + course.getCourseName());
		tv_course_time.setText(course.getVoiceTimeLength());
		// The colour is set in both cases, so a recycled row never keeps the red of a former
		// playing row.
		tv_course_name.setTextColor(mContext.getResources().getColor(
				position == playPosition ? R.color.hong_one : R.color.font_333333));
		return convertView;
	}
}
