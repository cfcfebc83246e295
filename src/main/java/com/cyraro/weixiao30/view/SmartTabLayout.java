/*
 * Builds a scrollable row of text tabs from a ViewPager's adapter and keeps the row in step with
 * the pager. setViewPager creates one equal-width tab per page, or none if the pager has no
 * adapter yet. It then sets its own page change listener on the pager, which selects tabs before
 * forwarding each event to the listener given through setOnPageChangeListener. Finally it selects
 * the current page. select recolours all tabs, records the index in TabStrip for the underline and
 * scrolls so the chosen tab is centred.
 */
package com.cyraro.weixiao30.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip bound to a ViewPager: one tab per page titled by the adapter's getPageTitle, the
 * shown page's tab coloured and underlined. A tab click turns the pager unless the
 * MyTabClickListener consumes it.
 */
public class SmartTabLayout extends HorizontalScrollView {

	public interface MyTabClickListener {
		/** @return true when the click is handled and the pager should not turn */
		boolean tabClick(int position);
	}

	private static final int SELECTED_COLOR = 0xFFE64340;
	private static final int NORMAL_COLOR = 0xFF333333;

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
	private MyTabClickListener tabClickListener;

	public SmartTabLayout(Context context) {
		this(context, null);
	}

	public SmartTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the scroll view's width when the tabs are narrower, so the
		// weight-1 tabs share that width evenly.
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		viewPagerPageChangeListener = listener;
	}

	public void setOnTabClickListener(MyTabClickListener listener) {
		tabClickListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Calling setViewPager again rebuilds the tabs from scratch.
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setPadding(padding, 0, padding, 0);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so a listener set after
					// setViewPager still applies.
					if (tabClickListener != null && tabClickListener.tabClick(position)) {
						return;
					}
					SmartTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1, so the tabs split the strip evenly.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		// Takes the pager's single page change listener slot; the listener given through
		// setOnPageChangeListener is called from here instead, after the tab selection.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (viewPagerPageChangeListener != null)
					viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (viewPagerPageChangeListener != null)
					viewPagerPageChangeListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (viewPagerPageChangeListener != null)
					viewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		});
		// Marks the pager's current page right away, before any page event arrives.
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			((TextView) tabStrip.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
		}
		// Stored before invalidate so the strip's next onDraw underlines the new tab.
		tabStrip.selected = position;
		tabStrip.invalidate();
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Centres the tab: a 100 px tab at left 400 in a 300 px view scrolls to 400 - (300 -
			// 100) / 2 = 300. An index with no tab skips the scroll.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	/** The row of tabs, drawing a line under the selected one. */
	private static class TabStrip extends LinearLayout {
		private final Paint paint = new Paint();
		/**
		 * Index of the underlined tab; an index with no child draws no underline.
		 */
		int selected;

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw by default; this turns it on so the underline is drawn.
			setWillNotDraw(false);
			paint.setColor(SELECTED_COLOR);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			View tab = getChildAt(selected);
			if (tab != null) {
				float thickness = 2 * getResources().getDisplayMetrics().density;
				// A 2 dp bar along the strip's bottom edge, from the tab's left to its right.
				canvas.drawRect(tab.getLeft(), getHeight() - thickness, tab.getRight(), getHeight(), paint);
			}
		}
	}
}
