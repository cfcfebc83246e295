/*
 * Fills a feed item's second info row with the distance and the location name from the shared
 * DynamicConfig. For the listed item types, setDyInfoOne shows the row when a usable location name
 * exists or the item is in the nearby list. setDistance and setLocation then fill their own parts,
 * each under its own checks.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.text.TextUtils;
import android.view.View;

import com.cyraro.weixiao30.global.AllRules;

/**
 * 加载距离、位置信息
 */
public class FillDyInfoOneUI {
	private DynamicConfig config;

	public FillDyInfoOneUI(DynamicConfig config) {
		this.config = config;
	}

	/** 设置第一个用户展示信息 */
	public void setDyInfoOne() {
		if (config.type == DynamicConfig.DY_NEAR_LIST
				|| config.type == DynamicConfig.DY_SCHOOL_LIST
				|| config.type == DynamicConfig.DY_FOLLOW_LIST
				|| config.type == DynamicConfig.DY_DETAIL
				|| config.type == DynamicConfig.DY_SEARCH_DIGEST
				|| config.type == DynamicConfig.DY_HOME
				|| config.type == DynamicConfig.DY_COLLECTION) {
			// A location name counts only if it is non-empty and is not the literal text "null".
			// Nearby items show the row even without one, so that the distance can still appear.
			if (config.holder.ll_user_info_two != null
					&& (!TextUtils.isEmpty(config.dynamic.getLocation().locName)&&!"null".equals(config.dynamic.getLocation().locName)
							||config.type == DynamicConfig.DY_NEAR_LIST)) {
				config.holder.ll_user_info_two.setVisibility(View.VISIBLE);
				setDistance();// 设置显示距离信息
				setLocation();// 设置显示位置信息
			}
		}
	}
	/** 设置显示距离信息 */
	private void setDistance(){
		if (config.holder.tv_distance != null
				&& config.type == DynamicConfig.DY_NEAR_LIST) {
			config.holder.tv_distance.setVisibility(View.VISIBLE);
			// The distance text comes from AllRules.getDistance and is shown only on nearby items.
			config.holder.tv_distance.setText(AllRules
					.getDistance(config.dynamic.distance));
		}
	}
	/** 设置显示位置信息 */
	private void setLocation(){
		if (config.holder.iv_loc_png != null
				&& config.holder.tv_dynamic_location != null
				&& !TextUtils.isEmpty(config.dynamic.getLocation().locName)&&!"null".equals(config.dynamic.getLocation().locName)) {
			config.holder.iv_loc_png.setVisibility(View.VISIBLE);
			config.holder.tv_dynamic_location.setVisibility(View.VISIBLE);
			config.holder.tv_dynamic_location.setText(config.dynamic
					.getLocation().locName);
		}
	}
}
