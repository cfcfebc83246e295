/*
 * Builds a FrameLayout holding a full-size ViewPager with a bottom-centred row of dot images laid
 * over it. setPages creates the adapter through createAdapter, puts it in the pager and installs a
 * fresh page listener. setPageIndicator then builds one dot per data item and replaces that
 * listener with one that knows the dot images, so it must come after setPages; with no data set it
 * adds no dots. startTurning posts adSwitchTask, which turns one page and posts itself again while
 * turning stays true, and stopTurning ends that chain. Subclasses change the adapter and listener
 * only through createAdapter and createListener.
 */
package com.bigkoo.loopingviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping image banner: a ViewPager over RecyclingPagerAdapter with a row of dots at the bottom,
 * turning to the next page every few seconds while startTurning is in force.
 */
public class ConvenientBanner extends FrameLayout {

	public enum Transformer implements ViewPager.PageTransformer {
		AccordionTransformer {
			@Override
			public void transformPage(View page, float position) {
				// The page leaving to the left pivots on its left edge, and any other page pivots
				// on its right edge.
				page.setPivotX(position < 0 ? 0 : page.getWidth());
				// Width shrinks in step with the distance from the centre. Position -0.25 gives
				// scaleX 0.75, and position 0.5 gives 0.5.
				page.setScaleX(position < 0 ? 1f + position : 1f - position);
			}
		},
		BackgroundToForegroundTransformer {
			@Override
			public void transformPage(View page, float position) {
				// Pages left of centre keep full size. Pages to the right take |1 - position|,
				// floored at 0.5: position 0.3 gives 0.7, while 0.8 and 1 both give 0.5.
				float scale = Math.max(position < 0 ? 1f : Math.abs(1f - position), 0.5f);
				page.setScaleX(scale);
				page.setScaleY(scale);
				page.setPivotX(page.getWidth() * 0.5f);
				page.setPivotY(page.getHeight() * 0.5f);
				// A left page moves a further width*position, so a 400px page at -0.5 shifts
				// another -200px. A right page is pulled back by a quarter of its offset, so at
				// 0.5 it shifts -50px.
				page.setTranslationX(position < 0 ? page.getWidth() * position : -page.getWidth() * position * 0.25f);
			}
		}
	}

	private final ViewPager viewPager;
	private final LinearLayout loPageTurningPoint;
	/**
	 * The same list object is handed to every listener, so the dots rebuilt here are the ones the
	 * listener recolours.
	 */
	protected final ArrayList<ImageView> dots = new ArrayList<ImageView>();
	protected RecyclingPagerAdapter adapter;
	private List<LoppingData> datas;
	/**
	 * Read by adSwitchTask on each run; once it is false, the running chain of posts ends.
	 */
	private boolean turning;
	private long autoTurningTime;

	private final Runnable adSwitchTask = new Runnable() {
		@Override
		public void run() {
			// Without data, or after stopTurning, the task does not post itself again, and only
			// startTurning starts a new chain.
			if (turning && adapter != null && adapter.getCount() > 0) {
				int next = viewPager.getCurrentItem() + 1;
				// Wraps around at the end. With 5 pages (0 to 4) and the pager on 4, next is 5:
				// the pager jumps to 1 without animation, then animates to 2.
				if (next >= adapter.getCount()) {
					// The final position repeats the first item, which also sits at position 1.
					viewPager.setCurrentItem(1, false);
					next = 2;
				}
				viewPager.setCurrentItem(next);
				// Each run schedules the next one, so pages keep turning at
				// autoTurningTime-millisecond intervals.
				postDelayed(adSwitchTask, autoTurningTime);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loPageTurningPoint = new LinearLayout(context);
		// 8dp converted to pixels; at density 2 this gives 16px.
		int margin = (int) (8 * getResources().getDisplayMetrics().density);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = margin;
		addView(loPageTurningPoint, lp);
	}

	protected RecyclingPagerAdapter createAdapter(List<LoppingData> datas) {
		return new RecyclingPagerAdapter(getContext(), datas);
	}

	protected CBPageChangeListener createListener(int[] indicatorIds) {
		return new CBPageChangeListener(adapter, dots, indicatorIds);
	}

	public ConvenientBanner setPages(List<LoppingData> datas) {
		this.datas = datas;
		adapter = createAdapter(datas);
		viewPager.setAdapter(adapter);
		// Position 0 holds the last item, so the first item sits at position 1.
		viewPager.setCurrentItem(datas.size() > 1 ? 1 : 0, false);
		// No indicator ids are passed, so no dot is recoloured, but currentIndex is already
		// published for the page shown.
		setListener(null);
		return this;
	}

	/**
	 * Entry 0 is the unselected dot image and entry 1 the selected one, as the listener picks
	 * indicatorIds[1] for the current dot, so the array needs at least two entries.
	 */
	public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
		loPageTurningPoint.removeAllViews();
		dots.clear();
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; datas != null && i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(padding, 0, padding, 0);
			dot.setImageResource(pageIndicatorId[0]);
			dots.add(dot);
			loPageTurningPoint.addView(dot);
		}
		setListener(pageIndicatorId);
		return this;
	}

	private void setListener(int[] indicatorIds) {
		CBPageChangeListener listener = createListener(indicatorIds);
		viewPager.setOnPageChangeListener(listener);
		// Calling onPageSelected at once makes the dots and currentIndex match the page already
		// shown, without waiting for a swipe.
		listener.onPageSelected(viewPager.getCurrentItem());
	}

	public ConvenientBanner setPageTransformer(Transformer transformer) {
		viewPager.setPageTransformer(true, transformer);
		return this;
	}

	public void startTurning(long autoTurningTime) {
		// Stopping first means repeated calls never leave two chains of posts running.
		stopTurning();
		this.autoTurningTime = autoTurningTime;
		turning = true;
		postDelayed(adSwitchTask, autoTurningTime);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(adSwitchTask);
	}

	public boolean isTurning() {
		return turning;
	}

	public int getCurrentPageIndex() {
		// Returns 0 before setPages; otherwise it maps the pager position through the adapter.
		return adapter == null ? 0 : adapter.toRealPosition(viewPager.getCurrentItem());
	}
}
