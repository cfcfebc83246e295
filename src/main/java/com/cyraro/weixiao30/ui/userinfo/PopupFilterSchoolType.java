/*
 * A popup shown as a dropdown with match-parent size that lists eleven fixed school-type labels
 * and reports which one the user picks. The constructor inflates the layout, then builds the list
 * in initData before setUp attaches the adapter and listeners, and the adapter needs that list to
 * exist. show records the current choice, refreshes the rows so the match is highlighted, and
 * anchors the popup under relativeView. Tapping a row passes its label to listener.ok and then
 * dismisses the popup. Tapping the view with id view only dismisses it, and every dismissal
 * reaches listener.dismiss.
 */
package com.cyraro.weixiao30.ui.userinfo;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选学校类型
 */

public class PopupFilterSchoolType extends PopupWindow {
	private PopupFilterSchoolTypeListener listener;
	private View relativeView;

	private ListView lv_content;
	private CategoryAdapter categoryAdapter;
	private List<String> data;

	private Context context;

	private String choosed; // 当前选中的类型

	private View view;

	public PopupFilterSchoolType(Context context, View relativeView, PopupFilterSchoolTypeListener listener) {
		this.listener = listener;
		this.relativeView = relativeView;
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.popup_dz_course_order, null);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		// A transparent background, together with focus and outside touch, lets a touch outside
		// the popup dismiss it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setOutsideTouchable(true);

		lv_content = (ListView) view.findViewById(R.id.lv_content);
		// Assigned through this, because the constructor's local inflated root has the same name.
		this.view = view.findViewById(R.id.view);

		initData();
		setUp();
	}

	private void initData() {
		data = new ArrayList<String>();
		data.add("全部");
		data.add("幼教");
		data.add("小学");
		data.add("初中");
		data.add("高中");
		data.add("完全中学");
		data.add("九年义务学校");
		data.add("完全学校");
		data.add("其他学校");
		data.add("职业学校");
		data.add("教育局");
	}

	private void setUp() {
		categoryAdapter = new CategoryAdapter();
		lv_content.setAdapter(categoryAdapter);
		setListener();
	}

	private void setListener() {
		setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				listener.dismiss();
			}
		});
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ok is called before dismiss, so the listener receives the selection before its
				// dismiss callback runs.
				choosed = data.get(position);
				listener.ok(choosed);
				dismiss();
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface PopupFilterSchoolTypeListener {
		void ok(String select);

		void dismiss();
	}

	public void show(String choosed) {
		this.choosed = choosed;
		categoryAdapter.notifyDataSetChanged();
		// Calling show while already visible only refreshes the highlight; the popup is placed 1
		// pixel below the anchor.
		if (!isShowing()) {
			showAsDropDown(relativeView, 0, 1);
		}
	}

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
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_course_filter_two, null);
			}
			TextView tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			ImageView iv_choosed = (ImageView) convertView.findViewById(R.id.iv_choosed);

			tv_category.setText(data.get(position));

			// Both branches set the color and the icon, because a recycled convertView may still
			// show the styling of another row.
			if (data.get(position).equals(choosed)) {
				tv_category.setTextColor(context.getResources().getColor(R.color.hong_one));
				iv_choosed.setVisibility(View.VISIBLE);
			} else {
				tv_category.setTextColor(context.getResources().getColor(R.color.font_313950));
				iv_choosed.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
