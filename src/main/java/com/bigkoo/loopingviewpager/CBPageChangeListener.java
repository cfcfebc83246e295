package com.bigkoo.loopingviewpager;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.List;

/**
 * Keeps the banner's dots on the shown page and publishes that page's index in datas as
 * currentIndex, which the adapter's click handler reads.
 */
public class CBPageChangeListener implements ViewPager.OnPageChangeListener {

	public static int currentIndex;

	private final RecyclingPagerAdapter adapter;
	private final List<ImageView> dots;
	private final int[] indicatorIds;

	public CBPageChangeListener(RecyclingPagerAdapter adapter, List<ImageView> dots, int[] indicatorIds) {
		this.adapter = adapter;
		this.dots = dots;
		this.indicatorIds = indicatorIds;
	}

	protected void setCurrentIndex(int index) {
		currentIndex = index;
	}

	@Override
	public void onPageSelected(int position) {
		int index = adapter.toRealPosition(position);
		setCurrentIndex(index);
		for (int i = 0; indicatorIds != null && i < dots.size(); i++) {
			dots.get(i).setImageResource(indicatorIds[i == index ? 1 : 0]);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
