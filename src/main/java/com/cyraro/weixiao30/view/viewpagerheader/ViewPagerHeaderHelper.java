/*
 * Tracks one vertical gesture at a time for a layout with a header above a pager; its two event
 * methods match the two callbacks of TouchCallbackLayout's listener. Both paths share the start
 * and last Y, the velocity tracker and the moving flag. Interception records the down and claims
 * the gesture once a drag past the slop should move the header. After that, onLayoutTouchEvent
 * reports each step and, on release, the velocity. The caller must keep setHeaderExpand in step
 * with the header, because the direction that starts a move depends on it.
 */
package com.cyraro.weixiao30.view.viewpagerheader;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Decides when a vertical drag moves the header above a ViewPager instead of the page's list:
 * an upward drag while the header is open folds it; a downward drag while it is folded opens it
 * once the list is at its top. The listener moves the views.
 */
public class ViewPagerHeaderHelper {

	public interface OnViewPagerTouchListener {
		boolean isViewBeingDragged(MotionEvent event);

		void onMoveStarted(float eventY);

		void onMove(float eventY, float yDx);

		void onMoveEnded(boolean isFling, float flingVelocityY);
	}

	private final OnViewPagerTouchListener mListener;
	private final int mTouchSlop;
	private final int mMinFlingVelocity;
	private VelocityTracker mVelocityTracker;
	private boolean mIsBeingMove;
	/**
	 * Starts expanded; only setHeaderExpand changes it.
	 */
	private boolean mIsHeaderExpand = true;
	private float mInitialMotionY;
	private float mLastMotionY;

	public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
		mListener = listener;
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/**
	 * headerHeight (header plus tab strip) is not needed: a drag anywhere in the layout may move the header.
	 */
	public boolean onLayoutInterceptTouchEvent(MotionEvent event, int headerHeight) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				down(event);
				break;
			case MotionEvent.ACTION_MOVE:
				track(event);
				startMoveIfDragging(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingMove = false;
				break;
		}
		// True hands the rest of the gesture to onLayoutTouchEvent.
		return mIsBeingMove;
	}

	private void down(MotionEvent event) {
		// Both start and last Y reset to the down point.
		mInitialMotionY = mLastMotionY = event.getY();
		mIsBeingMove = false;
		track(event);
	}

	private void startMoveIfDragging(MotionEvent event) {
		float y = event.getY();
		float diff = y - mInitialMotionY;
		if (!mIsBeingMove && Math.abs(diff) > mTouchSlop) {
			// Distance is measured from the down point: with slop 16, moving up 20 px while
			// expanded starts a fold, and a downward move while expanded never starts anything.
			boolean fold = mIsHeaderExpand && diff < 0;
			// Opening also needs the listener to report that the list is not scrolled away from
			// its top; otherwise the list keeps the drag.
			boolean open = !mIsHeaderExpand && diff > 0 && !mListener.isViewBeingDragged(event);
			if (fold || open) {
				mIsBeingMove = true;
				// The last Y jumps to here, so the first onMove step is 0 and the slop distance
				// never moves the header.
				mLastMotionY = y;
				mListener.onMoveStarted(y);
			}
		}
	}

	public boolean onLayoutTouchEvent(MotionEvent event) {
		float y = event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(event);
			// Always claims the down, so the rest of the gesture arrives here even when no child
			// wanted it.
			return true;
		}
		// Recorded before the switch, so the tracker exists when UP reads it.
		track(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				startMoveIfDragging(event);
				if (mIsBeingMove) {
					// yDx is the change since the previous event, negative while moving up.
					mListener.onMove(y, y - mLastMotionY);
				}
				// Kept current on every move, so later steps are per-event deltas.
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingMove) {
					mLastMotionY = y;
					// Units of 1000 give pixels per second, the same unit as the platform's
					// minimum fling velocity.
					mVelocityTracker.computeCurrentVelocity(1000);
					float velocityY = mVelocityTracker.getYVelocity();
					// A fling is a speed above the platform minimum in either direction; the
					// signed velocity is passed on, negative for upward.
					mListener.onMoveEnded(Math.abs(velocityY) > mMinFlingVelocity, velocityY);
				}
				mIsBeingMove = false;
				// The tracker is released at each up or cancel here; track obtains a fresh one on
				// the next event.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				break;
		}
		return true;
	}

	private void track(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	public void setHeaderExpand(boolean isHeaderExpand) {
		mIsHeaderExpand = isHeaderExpand;
	}

	public float getInitialMotionY() {
		return mInitialMotionY;
	}

	public float getLastMotionY() {
		return mLastMotionY;
	}
}
