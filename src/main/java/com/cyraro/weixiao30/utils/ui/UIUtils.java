/*
 * Static helpers for dp/px conversion, screen metrics, status bar height and the layout size of a
 * single image. Most of them read display density from the resources of the application object
 * held by WXHelper, so they need that application to be set up. getDynamicSingleImage scales an
 * image to fit within max bounds and falls back to getDynamicSingleDefalt for small images.
 */
package com.cyraro.weixiao30.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.manage.WXHelper;

/**
 * UI相关方法类
 */
public class UIUtils {

	/**
	 * dp转成px
	 */
	public static int dip2px(Context context, int dpValue) {
		// The context argument is not read; density comes from application resources. Adding 0.5
		// before the int cast rounds to nearest for positive values, e.g. 10dp at density 1.5
		// gives 15.5, which becomes 15.
		final float scale = getResource().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5);
	}

	/**
	 * dp转成px
	 */
	public static int dip2px(int dpValue) {
		final float scale = getResource().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5);
	}

	/**
	 * px转成dp
	 */
	public static int px2dip(Context context, int pxValue) {
		// Example: 100px at density 3.0 gives 33.33 + 0.5, which truncates to 33dp.
		final float scale = getResource().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5);
	}

	/**
	 * PX转DP
	 */
	public static int px2dip(int pxValue) {
		final float scale = getResource().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5);
	}

	public static Resources getResource() {
		return (WXHelper.getInstance().getWxApplication()).getResources();
	}
	
	public static DisplayMetrics getDefaultDisplay(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		return metrics;
	}
	
	public static DisplayMetrics getDefaultDisplay(Activity context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills metrics from the window's default display, which the Context overload cannot
		// reach.
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
	public static float getScreenWidth(Activity context)
	{
		DisplayMetrics dp = getDefaultDisplay(context);
		return dp.widthPixels;
	}
	
	public static int getStatusBarHeight()
    {
		int result = 0;
		// Looks up the framework's status_bar_height dimen by name; an id of 0 means it was not
		// found, and 0 is returned.
		final int resourceId = getResource().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) 
		{
			result = getResource().getDimensionPixelSize(resourceId);
		}
		return result;
    }
	
	public static float getScreenHeight(Activity context)
	{
		DisplayMetrics dp = getDefaultDisplay(context);
		return dp.heightPixels;
	}
	
	// 获取单图的布局参数
	public static LinearLayout.LayoutParams getDynamicSingleImage(Context context, int w,
			int h,int maxWidth,int maxheigth) {
		LinearLayout.LayoutParams lp;
		// Images smaller than both bounds get the fixed 160dp square; otherwise the longer side is
		// clamped to its bound and the other side keeps the aspect ratio.
		if (w < maxWidth && h < maxheigth) {
			lp = UIUtils.getDynamicSingleDefalt(context);
		} else if (h >= w) {
			// Tall image example: w=400, h=800, maxheigth=600 gives ratio 2 and a 300x600 size.
			float ratio = 1.0f * h / w;
			lp = new LinearLayout.LayoutParams((int) (maxheigth / ratio),
					maxheigth);
			lp.topMargin = UIUtils.dip2px(context, 8);
		} else {
			// Wide image example: w=800, h=400, maxWidth=600 gives ratio 2 and a 600x300 size.
			float ratio = 1.0f * w / h;
			lp = new LinearLayout.LayoutParams(maxWidth,
					(int) (maxWidth / ratio));
			lp.topMargin = UIUtils.dip2px(context, 8);
		}
		return lp;
	}

	// 默认单图布局
	public static LinearLayout.LayoutParams getDynamicSingleDefalt(Context context) {
		int minimum = UIUtils.dip2px(context, 160);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(minimum,
				minimum);
		lp.topMargin = UIUtils.dip2px(context, 8);
		return lp;
	}
}
