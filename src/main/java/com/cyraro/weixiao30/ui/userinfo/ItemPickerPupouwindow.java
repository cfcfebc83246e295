/*
 * Shows a bottom-anchored, full-width popup that lists the values of a KeyValue list and reports
 * which row was picked. The constructor inflates the layout, sets up the window and calls setUp,
 * which binds MyAdapter and the click handlers. show then places the popup over parentView's
 * window. Picking a row calls listener.ok(position) and then dismisses. Any dismissal, whether by
 * a pick, the cancel button or an outside touch, ends in listener.dismiss(), so a pick reports ok
 * followed by dismiss.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import java.util.ArrayList;

/**
 * 自定义PopupWindow
 */
public class ItemPickerPupouwindow<K, V> extends PopupWindow {

	private Context context;
	private ArrayList<KeyValue<K, V>> data;
	private MyAdapter myAdapter;
	private View parentView;
	private ItemPickerPopupWindowListener listener;
	/**
	 * 取消按钮
	 */
	private TextView tv_cancel;
	/**
	 * 内容listview
	 */
	private ListView lv_content;

	/**
	 * The listener must be non-null, because both row clicks and the dismiss callback call it. The
	 * data list is kept by reference, and each getView reads its rows from it.
	 */
	public ItemPickerPupouwindow(View v, Context context, ArrayList<KeyValue<K, V>> data,
			ItemPickerPopupWindowListener listener) {
		this.data = data;
		this.listener = listener;
		this.parentView = v;
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_picker, null);
		this.setContentView(view);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// A non-null background, together with the outside-touchable and focusable settings, lets
		// a touch outside the window or the back key close the popup.
		this.setBackgroundDrawable(dw);
		this.setOutsideTouchable(true);

		this.setAnimationStyle(R.style.MaterialDialogSheetAnimation);

		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		lv_content = (ListView) view.findViewById(R.id.lv_content);

		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ItemPickerPupouwindow.this.listener.dismiss();
			}
		});

		setUp();
	}

	private void setUp() {
		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);

		// 设置item点击事件
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.ok(position);
				dismiss();
			}
		});

		// 设置取消按钮点击事件
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	public void show() {
		this.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row is inflated only when no recycled view is offered, and each new row gets a
				// fixed height of UIUtils.dip2px(44).
				convertView = LayoutInflater.from(context).inflate(R.layout.item_picker_popup, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						UIUtils.dip2px(44));
				convertView.setLayoutParams(lp);
			}

			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// Each value is cast to CharSequence, so V must be a text type such as String, or a
			// ClassCastException is thrown when the row is drawn.
			tv_name.setText((CharSequence) data.get(position).getValue());

			return convertView;
		}
	}

	/**
	 * PickerPopupWindow接口
	 */
	public interface ItemPickerPopupWindowListener {
		void ok(int position);

		void dismiss();
	}
}
