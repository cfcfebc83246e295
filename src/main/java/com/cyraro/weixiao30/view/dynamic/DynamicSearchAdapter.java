/*
 * Renders one Dynamic into an existing view as a search digest, outside any list. The constructor
 * runs init at once. init measures the space left for content and builds a DynamicEventThree from
 * the emoji view, scroll view and that height. It then fills a DynamicConfig of type
 * DY_SEARCH_DIGEST and parses it, and getConfig exposes that config afterwards.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.face.BiaoQingView;

public class DynamicSearchAdapter {

	private Activity activity;
	private View dynamicView;
	private Dynamic dynamic;
	private ScrollView sv_dynamic;
	private BiaoQingView bqView;
	private DynamicConfig dynamicConfig;
	private ParseBlockDynamic parseBlockDynamic;
	protected int contentHeight;

	public DynamicSearchAdapter(Activity activity, Dynamic dynamic,
			View dynamicView, ScrollView sv_dynamic, BiaoQingView bqView) {
		super();
		this.sv_dynamic = sv_dynamic;
		this.bqView = bqView;
		this.activity = activity;
		this.dynamicView = dynamicView;
		this.dynamic = dynamic;
		init();
	}

	public DynamicConfig getConfig() {
		return dynamicConfig;
	}

	/**
	 * The result is the screen height minus 100dp minus the status bar. For example, with 1920px,
	 * 100dp converting to 300px and a 75px bar, it is 1545px.
	 */
	protected void getContentHeight() {
		DisplayMetrics dm = UIUtils.getDefaultDisplay(activity);
		contentHeight = dm.heightPixels - UIUtils.dip2px(activity, 100)
				- getStatusBarHeight(activity);
	}

	public void init() {
		dynamicConfig = new DynamicConfig();
		// Must run before DynamicEventThree is built, because that constructor takes
		// contentHeight.
		getContentHeight();
		DynamicEventThree dynamicEvent = new DynamicEventThree(bqView,
				sv_dynamic, contentHeight, dynamicConfig);
		ViewHolder viewHolder = new ViewHolder(dynamicView, DynamicConfig.DY_SEARCH_DIGEST);
		dynamicConfig.type = DynamicConfig.DY_SEARCH_DIGEST;
		dynamicConfig.activity = activity;
		dynamicConfig.dynamic = dynamic;
		dynamicConfig.holder = viewHolder;
		dynamicConfig.dynamicEvent = dynamicEvent;
		parseBlockDynamic = new ParseBlockDynamic(dynamicConfig);
		dynamicConfig.parseBlockDynamic = parseBlockDynamic;
		parseBlockDynamic.parseBlockDynamic();
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param activity
	 * @return
	 */
	private int getStatusBarHeight(Activity activity) {
		// Stays 0 when the platform defines no status_bar_height dimen, so the content height then
		// includes that strip.
		int result = 0;
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);

		}
		return result;

	}

}
