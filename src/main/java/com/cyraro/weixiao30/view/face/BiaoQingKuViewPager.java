/*
 * Lists every file in the "emoticons" asset folder, splits the list into pages of 20, and serves
 * each page as a GridView backed by a new BiaoQingKuAdapter. The constructor also adds one dot per
 * page to ll_index, keeps only the selected page's dot enabled, and sets itself as the ViewPager's
 * adapter. It holds the EditText that emoticon cells write into, set through setCurrentFocus;
 * cells do nothing while it is null.
 */
package com.cyraro.weixiao30.view.face;

import android.app.Activity;
import android.content.res.AssetManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyraro.weixiao30.R;

import java.io.IOException;
import java.util.ArrayList;

public class BiaoQingKuViewPager extends PagerAdapter {

	private Activity activity;
	private ArrayList<String> bqPaths;
	private AssetManager assets;
	/**
	 * Target field shared by every page's adapter through getCurrentFocus.
	 */
	private EditText currentFocus;

	public BiaoQingKuViewPager(Activity activity, ViewPager vp,
			final LinearLayout ll_index) {
		this.activity = activity;
		// The paths must be loaded first, because initPointView and setAdapter both derive the
		// page count from their size.
		getBiaoQingResource();
		initPointView(ll_index);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int childCount = ll_index.getChildCount();
				for (int i = 0; i < childCount; i++) {
					if (i == position) {
						ll_index.getChildAt(i).setEnabled(true);
					} else {
						ll_index.getChildAt(i).setEnabled(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		vp.setAdapter(this);
	}

	private void initPointView(LinearLayout ll_index) {
		// Uses the same count as getCount: 45 paths give 3 dots, 40 give 3 (the last page holds
		// only delete), and 0 give 1.
		for (int i = 0; i < bqPaths.size() / 20 + 1; i++) {
			ImageView point = new ImageView(activity);
			point.setBackgroundResource(R.drawable.selector_point_bg);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Plain pixels, not converted from dp.
			params.leftMargin = 15;
			ll_index.addView(point, params);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
		}
	}

	public void setCurrentFocus(EditText currenteditText) {
		this.currentFocus = currenteditText;
	}

	public EditText getCurrentFocus() {
		return currentFocus;
	}

	private void getBiaoQingResource() {
		bqPaths = new ArrayList<String>();
		assets = activity.getAssets();

		try {
			// AssetManager.list returns bare names, so the folder prefix is added back for
			// assets.open. If listing fails, the list stays empty and the pager shows one page
			// with only a delete cell.
			String[] list = assets.list("emoticons");
			for (String string : list) {
				bqPaths.add("emoticons/" + string);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return bqPaths.size() / 20 + 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Each page gets a fresh grid and adapter, but all of them share the same bqPaths list and
		// this pager.
		View view = View.inflate(activity, R.layout.gridview_biaoqing, null);
		GridView gv_biaoqing = (GridView) view.findViewById(R.id.gv_biaoqing);
		BiaoQingKuAdapter adapter = new BiaoQingKuAdapter(activity, this,
				position, bqPaths);
		gv_biaoqing.setAdapter(adapter);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
