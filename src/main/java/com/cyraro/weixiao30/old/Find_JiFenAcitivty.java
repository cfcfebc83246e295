/*
 * Shows the user's point balance and a grid of gifts that can be exchanged for points. On creation
 * it sends two requests through GetData, one for user info and one for the first gift page.
 * onEventMainThread picks out the replies by method name, fills the balance text and appends gifts
 * to the list behind JiFenAdapter. The activity is registered with EventBus only between onResume
 * and onPause. Tapping a gift opens LipinXQActivity with the gift's id, its stock and the balance
 * string kept in count.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Find_JiFenAcitivty extends Activity implements View.OnClickListener {
	private TextView btnback;
	private LinearLayout wodejifen;
	private LinearLayout duihuanjilu;
	private TextView jifen_shuliang;
	private GridView layout_jifen;
	private JiFenAdapter adapter;
	/**
	 * Backing data for JiFenAdapter; it starts empty and only grows, because each successful
	 * gift-list reply is appended to it.
	 */
	private List<Shopping> list;
	private TextView shop_name;
	private TextView shop_jifen;
	private LinearLayout layout_shop;
	private ImageView shop_img;
	/**
	 * Balance text from the last user-info reply; it stays null until that reply arrives and is
	 * passed on as an extra when a gift or the balance row is tapped.
	 */
	private String count;
	private User user;
	private ScrollView scview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_jifen);
		initView();
	}

	private void initView() {
		duihuanjilu = (LinearLayout) findViewById(R.id.leyuan_shuliang);
		duihuanjilu.setOnClickListener(this);
		wodejifen = (LinearLayout) findViewById(R.id.leyuan_jifen);
		wodejifen.setOnClickListener(this);
		btnback = (TextView) findViewById(R.id.tv_find_jifen);
		btnback.setOnClickListener(this);

		jifen_shuliang = (TextView) findViewById(R.id.jifenshuliang);

		scview = (ScrollView) findViewById(R.id.sv_message);
		// Scrolls the ScrollView back to the top while the layout is being set up.
		scview.smoothScrollTo(0, 0);

		layout_jifen = (GridView) findViewById(R.id.gv_liwu_list);
		list = new ArrayList<Shopping>();
		adapter = new JiFenAdapter();
		layout_jifen.setAdapter(adapter);
		JiFen();
		Shopping();
	}

	private void JiFen() {
		// Builds the user-info request body from GetRequestData with an empty argument; the reply
		// is matched in onEventMainThread under the same method name.
		String str = GetRequestData.getUserInfo("");
		GetData.getInstance().getNetData("v1/User.GetUserInfo", str, false);
	}

	private void Shopping() {
		JSONObject jsonObject = new JSONObject();
		try {

			// Asks only for the first page of up to 10 gifts; no later pages are requested here.
			jsonObject.put("PageSize", 10);
			jsonObject.put("PageIndex", 1);
			GetData.getInstance().getNetData("v1/UserPresent.List",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over list: getItem and getItemId return fixed placeholders, and each cell reads its
	 * data straight from list by position.
	 */
	class JiFenAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled cell is reused as it is and only a fresh one is inflated; either way its
			// views are looked up again and rebound for the new position.
			if (convertView == null) {
				convertView = View.inflate(Find_JiFenAcitivty.this,
						R.layout.iteam_shopping, null);
			}
			// These views are stored in activity fields that every getView call overwrites, so
			// they only ever hold the last bound cell.
			shop_name = (TextView) convertView.findViewById(R.id.shopping_name);
			shop_jifen = (TextView) convertView
					.findViewById(R.id.shopping_jifen);
			shop_name.setText(list.get(position).PresentName);
			shop_jifen.setText(list.get(position).PresentPoint + "");
			final String sid = list.get(position).SID;
			final int num = list.get(position).PresentCount;
			layout_shop = (LinearLayout) convertView
					.findViewById(R.id.layout_shopp);

			shop_img = (ImageView) convertView.findViewById(R.id.shopping_img);
			String url = list.get(position).url;
			
			// Picasso loads the gift image into this cell's ImageView asynchronously.
			Picasso.with(Find_JiFenAcitivty.this).load(url).into(shop_img);
			layout_shop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					// sid and num are captured per cell, but count is read from the field when the
					// tap happens, so it carries the balance known at that moment.
					i.putExtra("flag", sid);
					i.putExtra("jifen", count);
					i.putExtra("num", num);
					i.setClass(Find_JiFenAcitivty.this, LipinXQActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}
	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/User.GetUserInfo")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				user = (User) netData.data;
				// MobilePoint is turned into text and kept in count for later extras.
				count = user.MobilePoint + "";
				jifen_shuliang.setText(count);
				break;
			default:
				break;
			}
		}

		if (netData.methName.equals("v1/UserPresent.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<Shopping> data = (ArrayList<Shopping>) netData.data;
				// New gifts are appended rather than swapped in, and then the grid is told to
				// redraw.
				list.addAll(data);
				adapter.notifyDataSetChanged();
				System.out.println("================ne==================");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.tv_find_jifen:
			finish();
			break;

		// 我的积分
		case R.id.leyuan_jifen:
			Intent ij = new Intent();
			// Passes the balance text as the num extra.
			ij.putExtra("num", count);
			ij.setClass(Find_JiFenAcitivty.this, WoJiFenActivity.class);
			startActivity(ij);
			break;

		// 兑换记录
		case R.id.leyuan_shuliang:
			Intent i = new Intent();
			i.setClass(this, DuihuanActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Between onPause and onResume this activity receives no network events, so replies posted
		// while it is paused are not delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
