/*
 * Builds the cells of the home navigation grid from a list of HomeNavigation entries, each showing
 * an icon, a name and an optional red badge. The requested cell height is applied once, when a
 * cell is inflated, and is raised to EnvironmentInfoManager's minimum when it is smaller. Children
 * are looked up again on every bind, and the entry's num decides whether the cell shows no badge,
 * a plain dot, or a number.
 */
package com.cyraro.weixiao30.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.model.bean.HomeNavigation;

import java.util.ArrayList;

public class HomeNavGridViewAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<HomeNavigation> data;
	/**
	 * Requested cell height in pixels; only newly inflated cells read it.
	 */
	private int height;
	
	public HomeNavGridViewAdapter(int height, Context context, ArrayList<HomeNavigation> data) {
		super();
		this.context = context;
		this.data = data;
		this.height = height;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getView is not asked for any cell.
		return data == null ? 0 : data.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the cell the parent's layout
			// params, so getLayoutParams below is non-null. With a height of 80 and a minimum of
			// 120 the cell gets 120, and a height of 150 stays 150. Recycled cells keep the height
			// set here.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_navigation, parent, false);
			if (height < EnvironmentInfoManager.getHomeNavGridViewMinHeight()) {
				convertView.getLayoutParams().height = EnvironmentInfoManager.getHomeNavGridViewMinHeight();
			} else {
				convertView.getLayoutParams().height = height;
			}
		}
		ImageView iv_nav_item = (ImageView) convertView.findViewById(R.id.iv_nav_item);
		ImageView iv_red_hint = (ImageView) convertView.findViewById(R.id.iv_red_hint);
		TextView tv_hint_hong_num = (TextView) convertView.findViewById(R.id.tv_hint_hong_num);
		TextView tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
		iv_nav_item.setImageResource(data.get(position).imageID);
		tv_item_name.setText(data.get(position).name);
		// -1 shows a plain red dot; positive counts show a number, capped at "99+"
		if (data.get(position).num == - 1) {
			tv_hint_hong_num.setVisibility(View.GONE);
			iv_red_hint.setVisibility(View.VISIBLE);
		} else if (data.get(position).num == 0){
			iv_red_hint.setVisibility(View.GONE);
			tv_hint_hong_num.setVisibility(View.GONE);
		} else if (data.get(position).num > 0 && data.get(position).num <= 99) {
			tv_hint_hong_num.setVisibility(View.VISIBLE);
			iv_red_hint.setVisibility(View.GONE);
			tv_hint_hong_num.setText("" + data.get(position).num);
		} else if (data.get(position).num > 99) {
			iv_red_hint.setVisibility(View.GONE);
			tv_hint_hong_num.setVisibility(View.VISIBLE);
			tv_hint_hong_num.setText("99+");
		}
		return convertView;
	}
}
