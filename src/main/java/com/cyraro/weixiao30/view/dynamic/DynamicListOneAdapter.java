/*
 * List adapter for dynamics. Each row's views are bound by a ParseBlockDynamic built from a
 * per-row DynamicConfig. All rows share one DynamicEventOne, which receives this adapter, the data
 * list and a content height fixed from the screen size at construction.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.face.BiaoQingView;

import java.util.ArrayList;

/**
 * 
 * 动态列表适配器：计算内容区高度（屏幕高度减去其他部分和状态栏的高度），
 * 并创建列表共用的动态事件处理对象。
 * 
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class DynamicListOneAdapter extends BaseAdapter {
	private DynamicEventOne dynamicEvent;
	private ArrayList<Dynamic> data = null;
	private ListView listview;
	private Activity activity;
	private int type;
	private int otherHeight;
	private BiaoQingView bqView;
	private int contentHeight;

	public DynamicListOneAdapter(Activity activity, int type,
			ArrayList<Dynamic> data, ListView listview, BiaoQingView bqView,
			int otherHeight) {
		this.data = data;
		this.listview = listview;
		this.activity = activity;
		this.bqView = bqView;
		this.type = type;
		this.otherHeight = otherHeight;
		// This call must happen in the constructor, because it also creates the dynamicEvent that
		// init copies into each new row's config.
		getContentHeight();
	}

	public void getContentHeight() {
		DisplayMetrics dm = UIUtils.getDefaultDisplay(activity);
		// Example: a 1920 px screen with otherHeight 150 and a 75 px status bar gives 1695.
		// Calling this again builds a new event object, while rows already created keep the old
		// one in their config.
		contentHeight = dm.heightPixels - otherHeight
				- getStatusBarHeight(activity);
		dynamicEvent=new DynamicEventOne(listview, bqView, contentHeight, data, this);
	}

	public InterfaceDynamicEvent getDynamicEvent() {
		return this.dynamicEvent;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicConfig config = null;
		// A config is built once per inflated row and stored as the view's tag; recycled views
		// reuse it.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_list_dynamic, null);
			config = this.init(convertView);
			convertView.setTag(config);
		}
		config = (DynamicConfig) convertView.getTag();
		// index and dynamic are rebound on every call, since DynamicEventOne uses index to find
		// the row among the visible children.
		config.index = position;
		config.dynamic = data.get(position);
		// All views are hidden before parsing, so a recycled row shows nothing left over from its
		// previous dynamic.
		config.holder.goneAllView();
		ParseBlockDynamic parseBlockDynamic = new ParseBlockDynamic(config);
		config.parseBlockDynamic = parseBlockDynamic;
		parseBlockDynamic.parseBlockDynamic();
		return convertView;
	}

	public DynamicConfig init(View dynamicView) {
		DynamicConfig config = new DynamicConfig();
		ViewHolder holder = new ViewHolder(dynamicView, type);
		config.type = type;
		config.activity = activity;
		config.holder = holder;
		config.dynamicEvent = this.dynamicEvent;
		return config;
	}

	private int getStatusBarHeight(Activity activity) {
		int result = 0;
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is missing, which leaves the status bar height
		// at 0.
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
