/*
 * Screen that shows the user's point total passed in the intent and a list of point-history
 * records fetched from the network. The request goes through GetData, and its answer arrives as a
 * NetBackData event posted by EventBus to onEventMainThread, which matches the method name and
 * refills the shared list behind the adapter. The activity listens for events only between
 * onResume and onPause; historyPending and historyLost re-send the history request when a response
 * could have arrived while the screen was unregistered.
 */
package com.cyraro.weixiao30.old;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Shopping;
import com.cyraro.weixiao30.model.netdata.GetData;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WoJiFenActivity extends Activity implements View.OnClickListener {

	private TextView btnback;
	private TextView my_jifen;
	private LinearLayout wodejifen, wodeduihuan;
	private TextView all_name, all_username, all_time;
	private ListView wxlist;
	private WXBAdapter adapter;
	private List<Shopping> list;
	private ScrollView scview;
	private String num_jifen;
	/**
	 * True from sending a history request until any history response arrives; historyLost copies
	 * it on pause so onResume knows to ask again.
	 */
	private boolean historyPending;
	private boolean historyLost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodejifen);
		// The point total comes from the launching intent's "num" extra and is shown as given
		// until a point-value response replaces it.
		num_jifen = getIntent().getStringExtra("num");
		System.out.println("--------------1---------" + num_jifen);
		initView();

	}

	// 监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wodejifen:
			finish();
			break;
		case R.id.wode_jifen:
			Intent intent = new Intent();
			intent.setClass(WoJiFenActivity.this, Find_JiFenAcitivty.class);
			startActivity(intent);
			break;
		case R.id.wode_duihuan:
			Intent duihuanIntent = new Intent();
			duihuanIntent.setClass(WoJiFenActivity.this,
					DuihuanActivity.class);
			startActivity(duihuanIntent);
			break;
		}
	}

	// 初始化控件
	private void initView() {

		btnback = (TextView) findViewById(R.id.tv_wodejifen);
		btnback.setOnClickListener(this);

		wodejifen = (LinearLayout) findViewById(R.id.wode_jifen);
		wodejifen.setOnClickListener(this);

		wodeduihuan = (LinearLayout) findViewById(R.id.wode_duihuan);
		wodeduihuan.setOnClickListener(this);

		my_jifen = (TextView) findViewById(R.id.jifenshuliang);
		my_jifen.setText(num_jifen);

		scview = (ScrollView) findViewById(R.id.sv_myweixiao);
		// Scrolls the ScrollView back to its top position.
		scview.smoothScrollTo(0, 0);

		wxlist = (ListView) findViewById(R.id.all_weixiaobi_list);

		// The adapter reads this list directly, so it must be filled before notifyDataSetChanged
		// is called.
		list = new ArrayList<Shopping>();
		adapter = new WXBAdapter();
		wxlist.setAdapter(adapter);

		WXB();
	}

	// 微校币历史接口
	private void WXB() {

		JSONObject jsonObject = new JSONObject();

		try {
			// Only the first 20 records are requested.
			jsonObject.put("PageSize", 20);
			jsonObject.put("PageIndex", 1);

			// Set before the request goes out so that a pause before the answer arrives is
			// recorded as a lost response.
			historyPending = true;
			GetData.getInstance().getNetData("v1/MobilePoint.MobilePointRecode",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 积分接口
	private void JiFen() {
		JSONObject jsonObject = new JSONObject();

		try {

			GetData.getInstance().getNetData(
					"v1/UserPointRecord.GetPointValueByUserNumb",
					jsonObject.toString(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NetBackData netData) {
		/******* 获取微校币接口 ******/
		if (netData.methName.equals("v1/UserPointRecord.GetPointValueByUserNumb")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				int count = (Integer) netData.data;
				my_jifen.setText(count + "");
				break;

			default:
				break;
			}

		}

		/******* 获取微校币历史接口 ******/
		if (netData.methName.equals("v1/MobilePoint.MobilePointRecode")) {
			// Cleared for every status, so a failed response is not requested again on resume.
			historyPending = false;
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<Shopping> data = (ArrayList<Shopping>) netData.data;
				// Every request asks for page 1, so each successful history response replaces the
				// records; a request repeated on resume cannot list them twice.
				list.clear();
				list.addAll(data);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}

	}

	class WXBAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per history record held in the shared list.
			return list.size();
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
			// A recycled row is reused and only its text is rewritten.
			if (convertView == null) {
				convertView = View.inflate(WoJiFenActivity.this,
						R.layout.iteam_all, null);
			}

			all_name = (TextView) convertView.findViewById(R.id.all_name);
			all_username = (TextView) convertView
					.findViewById(R.id.all_username);
			all_time = (TextView) convertView.findViewById(R.id.all_time);
			all_username.setText(list.get(position).UserName);
			all_name.setText(list.get(position).PresentPoint + "");
			
			// 获取接口返回的时间毫秒
			long cometime = Long.valueOf(list.get(position).time);
			// 转化成要求的日期格式
			Date comedate = new Date(cometime);
			SimpleDateFormat format1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String formatted = format1.format(comedate);
			all_time.setText(formatted);

			return convertView;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Events posted from here on are not delivered, so a history request still pending is
		// marked as lost.
		EventBus.getDefault().unregister(this);
		historyLost = historyPending;
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// A lost request is sent again only after registering, so its answer can reach
		// onEventMainThread.
		if (historyLost) {
			historyLost = false;
			WXB();
		}
	}

}
