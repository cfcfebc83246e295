/*
 * Passes every scroll change of the ScrollView to an optional ScrollViewListener. It then checks
 * the new offset against the content's edges for an optional OnBorderListener. The two listeners
 * are independent, and either may be null.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when the top or the bottom is reached.
 */
public class ScrollListenerView extends ScrollView {

	public interface OnBorderListener {
		void onTop();

		void onBottom();
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollListenerView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnBorderListener onBorderListener;
	private ScrollViewListener scrollViewListener;

	public ScrollListenerView(Context context) {
		super(context);
	}

	public ScrollListenerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		scrollViewListener = listener;
	}

	public void setOnTopBottomListener(OnBorderListener listener) {
		onBorderListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		// Without a child there is no content height to compare with, so the edge checks stop
		// here.
		if (onBorderListener == null || getChildCount() == 0) return;
		if (t == 0) {
			onBorderListener.onTop();
		} else if (t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			onBorderListener.onBottom();
		}
	}
}
