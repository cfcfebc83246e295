/*
 * Lets an outside object take over this FrameLayout's touch handling. While a TouchEventListener
 * is set, both interception and touch events go only to it, and its return value is used as is.
 * Without one, the FrameLayout behaves normally.
 */
package com.cyraro.weixiao30.view.viewpagerheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that hands its touch interception and handling to a listener.
 */
public class TouchCallbackLayout extends FrameLayout {

	public interface TouchEventListener {
		boolean onLayoutInterceptTouchEvent(MotionEvent event);

		boolean onLayoutTouchEvent(MotionEvent event);
	}

	private TouchEventListener mTouchEventListener;

	public TouchCallbackLayout(Context context) {
		super(context);
	}

	public TouchCallbackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchEventListener(TouchEventListener listener) {
		mTouchEventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mTouchEventListener != null) {
			// Returning true here takes the gesture away from the children, which then receive a
			// cancel.
			return mTouchEventListener.onLayoutInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchEventListener != null) {
			return mTouchEventListener.onLayoutTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
