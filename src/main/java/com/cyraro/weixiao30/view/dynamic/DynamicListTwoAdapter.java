/*
 * Supplies one row per Dynamic to a ListView, inflating the dynamic item layout and rendering each
 * row with a ParseBlockDynamic. One DynamicEventFour is built in the constructor over the same
 * list and is shared by every row's DynamicConfig. Recycled rows keep their config as the view
 * tag, and getView only rebinds it.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.Dynamic;

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class DynamicListTwoAdapter extends BaseAdapter {

	private ArrayList<Dynamic> data;
	private Activity activity;

	private DynamicEventFour dynamicEvent;
	private int type;

	public DynamicListTwoAdapter(Activity activity, int type,
			ArrayList<Dynamic> data) {
		super();
		this.data = data;
		this.activity = activity;
		this.type = type;
		dynamicEvent = new DynamicEventFour(null, null, 0, data, this);
	}

	public void setData(ArrayList<Dynamic> data) {
		this.data = data;
	}

	public InterfaceDynamicEvent getDynamicEvent() {
		return dynamicEvent;
	}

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled view skips init and reuses its stored config, holder and shared event object.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_list_dynamic, null);
			DynamicConfig config = init(convertView);
			convertView.setTag(config);
		}
		DynamicConfig config = (DynamicConfig) convertView.getTag();
		config.index = position;
		config.dynamic = data.get(position);
		// Hides every holder view first so a recycled row shows no sections left from its previous
		// item.
		config.holder.goneAllView();
		ParseBlockDynamic parseBlockDynamic = new ParseBlockDynamic(config);
		config.parseBlockDynamic = parseBlockDynamic;
		parseBlockDynamic.parseBlockDynamic();

		return convertView;
	}

	// The holder is built for the adapter's type; index and dynamic are filled per bind in
	// getView.
	public DynamicConfig init(View dynamicView) {
		DynamicConfig dynamicConfig = new DynamicConfig();
		ViewHolder viewHolder = new ViewHolder(dynamicView, type);
		dynamicConfig.type = type;
		dynamicConfig.activity = activity;
		dynamicConfig.holder = viewHolder;
		dynamicConfig.dynamicEvent = dynamicEvent;
		return dynamicConfig;
	}

}
