package com.cyraro.weixiao30.view.viewpagerheader;

import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * Tells whether a list can still scroll up, so a downward drag belongs to the list and not to
 * the header above it.
 */
public class AbsListViewDelegate {

	public boolean isViewBeingDragged(MotionEvent event, AbsListView view) {
		if (view == null || view.getChildCount() == 0) {
			return false;
		}
		return view.getFirstVisiblePosition() > 0 || view.getChildAt(0).getTop() < view.getPaddingTop();
	}
}
