package com.bigkoo.loopingviewpager;

import android.widget.ImageView;

import java.util.List;

/**
 * The page listener of ConvenientBanner2; its currentIndex is read by RecyclingPagerAdapter2.
 */
public class CBPageChangeListener2 extends CBPageChangeListener {

	public static int currentIndex;

	public CBPageChangeListener2(RecyclingPagerAdapter adapter, List<ImageView> dots, int[] indicatorIds) {
		super(adapter, dots, indicatorIds);
	}

	@Override
	protected void setCurrentIndex(int index) {
		currentIndex = index;
	}
}
