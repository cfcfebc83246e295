/*
 * Builds a looping image pager: the constructor creates one ImageView per item plus two
 * wrap-around copies, and the PagerAdapter callbacks add and remove those same views by position.
 * The view list and the data list are kept in step, so count, keys and view lookups all share one
 * index space. Each image is loaded from a local file path, a network URL or a resource id, in
 * that order of preference. A tap opens a web page or an in-app screen for the item at the index
 * held in CBPageChangeListener.currentIndex.
 */
package com.bigkoo.loopingviewpager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.ui.activity.All_AboutActivity;
import com.cyraro.weixiao30.ui.activity.GuangGaoActivity;
import com.cyraro.weixiao30.ui.activity.WeekActivity;
import com.cyraro.weixiao30.ui.dynamic.DynamicActivity;
import com.cyraro.weixiao30.ui.find.Find_ZiyuanActivity;
import com.cyraro.weixiao30.ui.find.WeiXiaoPaiHangActivity;
import com.cyraro.weixiao30.ui.shufa.SFCourseActivity;
import com.cyraro.weixiao30.utils.help.ImgHelper;

import java.util.ArrayList;
import java.util.List;

public class RecyclingPagerAdapter extends PagerAdapter {

	public boolean isFirst = true;
	public RecyclingPagerAdapter() {
	}
	
	public RecyclingPagerAdapter(Context context, List<LoppingData> datas) {
		this.datas = datas;
		this.context = context;
		al = new ArrayList<ImageView>();
		if (datas.size() > 0) {
			// For n items this builds n + 2 views; with n = 3 the views map to items 2, 0, 1, 2,
			// 0, so each end repeats the opposite end's item.
			for (int i = 0; i < datas.size() + 2; i++)
			{
				ImageView img = new ImageView(context);
				img.setBackgroundColor(0xFF818591);
				
				/**
				 * scaleType
				 * fitCenter            要求全部内容显示，居中显示，比例不变，缺的地方留空
				 * centerCrop           要求不留空，缺的地方切掉不显示，居中，比例不变，多余的切掉
				 */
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

				// Only one source is used per view: a non-empty imagePath wins, then imageUrl, and
				// only if both are empty is the resource id applied.
				if (!TextUtils.isEmpty(datas.get(index2).imagePath)) {
					Picasso.with(context).load(datas.get(index2).imagePath).into(img);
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

						// The item is chosen by the static CBPageChangeListener.currentIndex, not
						// by this view's tag or position.
						LoppingData ld = datas.get(CBPageChangeListener.currentIndex);
						
						if (!TextUtils.isEmpty(ld.url)) {
							if(ld.url.startsWith("http://")){
								Intent intent = new Intent(v.getContext(), GuangGaoActivity.class);
								intent.putExtra("url", ld.url);
								v.getContext().startActivity(intent);
							}else if (ld.url.startsWith("appview://")) {
								String str = ld.url.subSequence(10, ld.url.length()).toString();
								if(str.equals("微校圈")){
									Intent intent = new Intent(v.getContext(), DynamicActivity.class);
									v.getContext().startActivity(intent);
								}
								else if(str.equals("微校之星")){
									Intent intent = new Intent(v.getContext(), WeekActivity.class);
									v.getContext().startActivity(intent);
								}
								else if(str.equals("微校排行")){
									Intent intent = new Intent(v.getContext(), WeiXiaoPaiHangActivity.class);
									v.getContext().startActivity(intent);
								}
								else if(str.equals("书法课堂")){
									Intent intent = new Intent(v.getContext(), SFCourseActivity.class);
									v.getContext().startActivity(intent);
								}
								else if(str.equals("网校资源")){
									Intent intent = new Intent(v.getContext(), Find_ZiyuanActivity.class);
									v.getContext().startActivity(intent);
								}
								else if(str.equals("网校大赛")){
									Intent intent = new Intent(v.getContext(), All_AboutActivity.class);
									intent.putExtra("school_type","tow");
									intent.putExtra("school_flag","school_name");
									intent.putExtra("school_url","school_url");
									v.getContext().startActivity(intent);
								}
								
							}							
						}

					}
				});

			}
		}
	}

	public List<LoppingData> datas;
	public Context context;
	public ArrayList<ImageView> al;

	@Override
	public int getCount() {
		// Reports 0 when the list is null or empty, which matches the constructor building no
		// views in that case.
		return datas != null && datas.size() > 0 ? datas.size() + 2 : 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clears whatever the pager last attached, so that the reused ImageViews can be added
		// again on the next instantiateItem.
		if (container != null) {
			container.removeAllViews();
		}

		super.notifyDataSetChanged();

	}

	/**
	 * position should minus 1 because the first is the last element in act
	 */
	int toRealPosition(int position) {
		// The two wrap-around views are excluded; the zero check prevents a modulo by zero.
		int realCount = al.size() - 2;
		if (realCount == 0) {
			return 0;
		}
		// With 3 real items, position 0 gives -1 % 3 = -1, corrected to 2; position 4 gives 3 % 3
		// = 0.
		int realPosition = (position - 1) % realCount;
		if (realPosition < 0)
			realPosition += realCount;
		return realPosition;
	}

	public ViewGroup container;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		this.container = container;
		container.addView(al.get(position));
		// The Integer position is the page key; isViewFromObject and destroyItem use it to find
		// the same prebuilt view in al.
		return position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(al.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == al.get((Integer) object);
	}
}
