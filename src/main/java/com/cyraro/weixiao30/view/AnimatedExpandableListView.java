/*
 * Expands groups with a short fade-in of their children. expandGroupWithAnimation marks the group
 * on the adapter for ANIMATION_DURATION ms, and every child view fetched for that group while it
 * is marked starts an alpha animation. Adapters implement the getReal methods, because
 * getChildView and getChildrenCount are final wrappers. With any other adapter, expansion is
 * plain.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open with their children fading in (closing is at once).
 * Its adapter gives the children through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * The group whose child views fade in when fetched; -1 means none, and only one group can
		 * be marked at a time.
		 */
		private int animatingGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			// Any rebinding of that group's children during the window, such as when scrolling,
			// restarts the fade.
			if (groupPosition == animatingGroup) {
				AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
				fadeIn.setDuration(ANIMATION_DURATION);
				view.startAnimation(fadeIn);
			}
			return view;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}

	private AnimatedExpandableListAdapter adapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		if (adapter == null) {
			return expandGroup(groupPos);
		}
		adapter.animatingGroup = groupPos;
		// Clearing after the animation time closes the window. A second expansion within 300 ms
		// moves the mark to the new group, and the first timer then clears it before its own 300
		// ms are up.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.animatingGroup = -1;
			}
		}, ANIMATION_DURATION);
		return expandGroup(groupPos);
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		return collapseGroup(groupPos);
	}
}
