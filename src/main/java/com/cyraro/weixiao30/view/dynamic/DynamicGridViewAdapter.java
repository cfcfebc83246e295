/*
 * Adapter for a grid of square pictures of one dynamic. Each cell loads its image from picData
 * with Picasso and forwards touches to the config's event handler. A click asks that handler to
 * show the yuanPicData list starting at the tapped position.
 */
package com.cyraro.weixiao30.view.dynamic;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;

import java.util.List;

class DynamicGridViewAdapter extends BaseAdapter {
	private DynamicConfig config;
	private List<String> picData;
	private List<String> yuanPicData;
	private int itemSize;
	public int selectedPosition = -1;

	public DynamicGridViewAdapter(DynamicConfig config, List<String> picData,
			int itemSize,List<String> yuanPicData) {
		this.config = config;
		this.picData = picData;
		this.yuanPicData=yuanPicData;
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return this.picData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call, ignoring convertView, sized itemSize by
		// itemSize, with a placeholder background until the image loads.
		ImageView imageView = new ImageView(config.activity);
		android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				itemSize, itemSize);
		imageView.setBackgroundResource(R.drawable.img_display_default210);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(layoutParams);
		imageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				config.dynamicEvent.imageOnTouchListener(v, event);
				// Returning false leaves the touch unconsumed, so the click listener still fires.
				return false;
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click opens yuanPicData rather than picData, at the same position index.
				config.dynamicEvent.scanPic(yuanPicData,position);
			}
		});
		Picasso.with(config.activity).load(picData.get(position)).into(imageView);
		return imageView;
	}
}
