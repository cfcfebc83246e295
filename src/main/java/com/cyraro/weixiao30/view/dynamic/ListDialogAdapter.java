/*
 * Turns a list of any item type into centred single-line text rows for a dialog. Each row is a
 * TextView that is styled once when created and then reused through convertView. An item that is a
 * JSAPI.JSMenu shows its title field; any other item shows its String.valueOf form.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyraro.weixiao30.utils.here.JSAPI;

import java.util.List;

/**
 * The rows of a list dialog: one centred line per item, a JSAPI.JSMenu shown by its title.
 */
public class ListDialogAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> data;

	public ListDialogAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on recycled views being rows this method made.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(0xFF333333);
			textView.setBackgroundColor(0xFFFFFFFF);
		}
		T item = data.get(position);
		// A null item fails the instanceof test and shows as the text "null" instead of throwing.
		textView.setText(item instanceof JSAPI.JSMenu ? ((JSAPI.JSMenu) item).title : String.valueOf(item));
		return textView;
	}
}
