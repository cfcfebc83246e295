/*
 * Builds the same n + 2 looping view list as its parent, but taps hand the whole item list and the
 * current page to ScanPicActivity2 for full-screen viewing. It fills the inherited fields itself,
 * because the implicit super call goes to the parent's empty constructor, which builds nothing.
 */
package com.bigkoo.loopingviewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity2;
import com.cyraro.weixiao30.utils.help.ImgHelper;

import java.util.ArrayList;
import java.util.List;

public class RecyclingPagerAdapter2 extends RecyclingPagerAdapter{
	

	public RecyclingPagerAdapter2(Context context, List<LoppingData> datas) {
		this.datas = datas;
		this.context = context;
		al = new ArrayList<ImageView>();
		if (datas.size() > 0) {
			for (int i = 0; i < datas.size() + 2; i++)
			{
				ImageView img = new ImageView(context);
				img.setBackgroundColor(0xFF818591);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int index2;
				// 首位放最后一张，末位放第一张，用于循环滚动
				if (i == 0)
				{
					index2 = datas.size() - 1;
				} else if (i == datas.size() + 1)
				{
					index2 = 0;
				} else {
					index2 = i - 1;
				}

				if (!TextUtils.isEmpty(datas.get(index2).imagePath)) {

					// Local files are decoded at 700 by 388 with RGB_565, which takes half the
					// memory per pixel of ARGB_8888; URL and resource images are not resized here.
					Picasso.with(context).load(datas.get(index2).imagePath).resize(700, 388).config(Bitmap.Config.RGB_565).into(img);
				} else if (!TextUtils.isEmpty(datas.get(index2).imageUrl)) {
					ImgHelper.set(context, img, datas.get(index2).imageUrl);
				} else {
					img.setImageResource(datas.get(index2).resource);
				}
				img.setTag(datas.get(index2));// 存数据

				al.add(img);
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// The static page index and list are set before the activity starts, since
						// ScanPicActivity2 reads them from ScanData rather than from intent
						// extras.
						ScanPicActivity2.ScanData.currentPage = CBPageChangeListener2.currentIndex;
						ScanPicActivity2.ScanData.setAllPath(datas);
						
						Intent intent = new Intent(v.getContext(), ScanPicActivity2.class);
						v.getContext().startActivity(intent);

					}
				});

			}
		}
	}
}
