/*
 * Builds the single DynamicConfig used on the detail screen. It computes the usable content
 * height, creates a DynamicEventTwo handler and a ViewHolder for the given view, and fills in the
 * config. It then has ParseBlockDynamic render the item. All of this runs once, from the
 * constructor.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.ScrollListenerView;
import com.cyraro.weixiao30.view.face.BiaoQingView;

/**
 * 动态详情界面中对动态进行操作的对象
 */
public class DynamicDetailAdapter {

	private Activity activity;
	private Dynamic dynamic; // 点击进入的动态
	private DynamicConfig dynamicConfig;// 动态操作回调对象的属性配置类
	private View dynamicView; // 动态布局
	private ScrollListenerView sv_dynamic;
	private int contentHeight;
	private ParseBlockDynamic parseBlockDynamic;
	private BiaoQingView bqView;

	public DynamicDetailAdapter(Activity activity, Dynamic dynamic,
			View dynamicView, ScrollListenerView sv_dynamic,
			BiaoQingView bqView) {
		// Every field is assigned before init() runs, because init() reads all of them.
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
	 * 动态操作配置信息初始化
	 */
	public void init() {
		dynamicConfig = new DynamicConfig();
		// 获取到屏幕的宽和高
		DisplayMetrics defaultDisplay = UIUtils.getDefaultDisplay(activity);
		// Screen height minus UIUtils.dip2px(activity, 95) minus the status bar. For example, a
		// height of 1920 with dip2px returning 285 and a status bar of 72 gives 1563.
		contentHeight = defaultDisplay.heightPixels
				- UIUtils.dip2px(activity, 95) - getStatusBarHeight(activity);
		DynamicEventTwo dynamicEvent = new DynamicEventTwo(bqView,
				sv_dynamic, contentHeight, dynamicConfig);
		ViewHolder viewHolder = new ViewHolder(dynamicView,
				DynamicConfig.DY_DETAIL);
		dynamicConfig.type = DynamicConfig.DY_DETAIL; // 是动态详情
		dynamicConfig.activity = activity;
		dynamicConfig.dynamic = dynamic;
		dynamicConfig.holder = viewHolder;
		dynamicConfig.dynamicEvent = dynamicEvent;
		dynamicConfig.sv = sv_dynamic;

		// The config is fully filled before the parser is built, and the parser is stored back on
		// the config before parsing, so code that runs through the config can reach it.
		parseBlockDynamic = new ParseBlockDynamic(dynamicConfig);
		dynamicConfig.parseBlockDynamic = parseBlockDynamic;

		parseBlockDynamic.parseBlockDynamic();
	}

	// 获取手机的状态栏高度
	private int getStatusBarHeight(Activity activity) {
		int result = 0;
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

}
