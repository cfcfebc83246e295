/*
 * The same banner with RecyclingPagerAdapter2 and CBPageChangeListener2 supplied through the two
 * factory methods. Its listener writes CBPageChangeListener2.currentIndex, so this banner and the
 * base one each keep their own index.
 */
package com.bigkoo.loopingviewpager;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The banner whose pages open the image viewer (RecyclingPagerAdapter2).
 */
public class ConvenientBanner2 extends ConvenientBanner {

	public ConvenientBanner2(Context context) {
		super(context);
	}

	public ConvenientBanner2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected RecyclingPagerAdapter createAdapter(List<LoppingData> datas) {
		return new RecyclingPagerAdapter2(getContext(), datas);
	}

	@Override
	protected CBPageChangeListener createListener(int[] indicatorIds) {
		return new CBPageChangeListener2(adapter, dots, indicatorIds);
	}
}
