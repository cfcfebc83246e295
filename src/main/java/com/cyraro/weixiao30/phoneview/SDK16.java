/*
 * Wraps View.postOnAnimation in a class marked for Jelly Bean, so callers reach that API through
 * one place.
 */
package com.cyraro.weixiao30.phoneview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable){
		view.postOnAnimation(runnable);
	}
}
