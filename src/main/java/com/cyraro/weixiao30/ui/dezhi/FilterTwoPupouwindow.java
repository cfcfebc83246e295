/*
 * Shows a full-screen drop-down list of five sort orders for a course filter and writes the chosen
 * order's key into the shared DZCourseFilter result. The constructor inflates the layout, builds
 * the fixed option list, attaches the adapter and wires the listeners; show() then anchors the
 * popup under the given view. Picking a row sets the order, closes the popup and then notifies the
 * listener, whose dismiss callback also fires whenever the popup closes any other way.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.DZCourseFilter;
import com.cyraro.weixiao30.model.bean.KeyValue;

import java.util.ArrayList;
import java.util.List;

public class FilterTwoPupouwindow extends PopupWindow {

	private Context context;
	private List<KeyValue<Integer, String>> data;
	private CategoryAdapter categoryAdapter;
	private ListView lv_content;
	/**
	 * Shared with the caller: row clicks write order into it and the adapter reads it to mark the
	 * selected row.
	 */
	private DZCourseFilter.DeZhiCourseFilterResult deZhiCourseFilterResult;
	/**
	 * Called through dismiss() on every close, and also through ok() when a row was picked.
	 */
	private FilterCategoryPupouwindow.FilterPopupWindowListener listener;
	private View view;
	private View relativeView;

	public FilterTwoPupouwindow(Context context, final View relativeView,
                                DZCourseFilter.DeZhiCourseFilterResult deZhiCourseFilterResult, FilterCategoryPupouwindow.FilterPopupWindowListener filterPopupWindowListener) {
		listener = filterPopupWindowListener;
		this.relativeView = relativeView;
		this.context = context;
		this.deZhiCourseFilterResult = deZhiCourseFilterResult;
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_dz_course_order, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// Being focusable, with a background drawable and outside touches allowed, lets a touch
		// outside or the back key close the popup, which runs the dismiss listener.
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(00000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		// Separate clickable area of the layout; clicking it only closes the popup, without ok().
		this.view = view.findViewById(R.id.view);
		// initData must run before setUp, because the adapter reads data for its count and rows.
		initData();
		setUp();
	}

	private void initData() {
		// Keys 0 to 4 are the values stored in order, and each key equals its list position, so
		// clicking row 2 stores order 2.
		data = new ArrayList<KeyValue<Integer, String>>();
		{
			KeyValue<Integer, String> keyValue = new KeyValue<Integer, String>(0,
					"默认排序");
			data.add(keyValue);
		}
		{
			KeyValue<Integer, String> keyValue = new KeyValue<Integer, String>(1,
					"满意度从高到底");
			data.add(keyValue);
		}
		{
			KeyValue<Integer, String> keyValue = new KeyValue<Integer, String>(2,
					"满意度从低到高");
			data.add(keyValue);
		}
		{
			KeyValue<Integer, String> keyValue = new KeyValue<Integer, String>(3,
					"观看次数从高到低");
			data.add(keyValue);
		}
		{
			KeyValue<Integer, String> keyValue = new KeyValue<Integer, String>(4,
					"观看次数从低到高");
			data.add(keyValue);
		}
	}

	private void setUp() {
		categoryAdapter = new CategoryAdapter();
		lv_content.setAdapter(categoryAdapter);
		setListener();
	}

	private void setListener() {
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				listener.dismiss();
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// dismiss() runs first, so for one pick the caller gets listener.dismiss() before
				// listener.ok().
				deZhiCourseFilterResult.order = data.get(position).getKey();
				dismiss();
				listener.ok();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show() {
		if (!this.isShowing()) {
			// Opens only when not already showing, below relativeView with a 1 pixel vertical
			// offset; a call while open does nothing.
			this.showAsDropDown(relativeView, 0, 1);
			return;
		}
	}

	/**
	 * 类别数据适配器
	 *
	 */
	private class CategoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the colour and icon visibility are set on every call, not only
			// on inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_course_filter_two, null);
			}
			TextView tv_category = (TextView) convertView
					.findViewById(R.id.tv_category);
			ImageView iv_choosed = (ImageView) convertView
					.findViewById(R.id.iv_choosed);
			tv_category.setText(data.get(position).getValue());
			// The row whose key matches the current order gets the highlight colour and check
			// icon, and the other rows are reset; with order 3 only the fourth row is marked.
			if (data.get(position).getKey()
					.equals(deZhiCourseFilterResult.order)) {
				tv_category.setTextColor(context.getResources().getColor(
						R.color.hong_one));
				iv_choosed.setVisibility(View.VISIBLE);
			} else {
				tv_category.setTextColor(context.getResources().getColor(
						R.color.font_313950));
				iv_choosed.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

}
