/*
 * Lets the user pick a location to attach, or none, and records the choice in
 * TemporaryData.poiInfo before finishing. The list always starts with a fixed "no location" row.
 * After it come the current city (uid "-9"), any earlier choice, and nearby school results that
 * MyLocationManager searches page by page. Results come back as PoiResult events over EventBus,
 * and this activity is registered only between onResume and onPause. isNetWork marks a search in
 * flight, and the search menu item waits for it to clear before opening SearchLocationActivity.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.model.bean.MyPoiInfo;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChooseListActivity extends BaseOneListActivity implements
		OnLoadMoreListener {
	public static final int REQUEST_SEARCH_LOCATION = 16;
	/**
	 * This constant hides Activity.RESULT_OK inside this class, so onActivityResult compares
	 * against 2.
	 */
	public static final int RESULT_OK = 2;
	public static final int RESULT_FAILE = 3;

	private ListView lv_choose_content;
	private List<MyPoiInfo> data;
	private boolean isNetWork, isLoadALL;
	private DobList dobList;
	private PoiResult poiResult;
	private Intent activityIntent;
	private MyAdapter myAdapter;
	protected String keyWord;
	private SearchView searchView;
	private BDLocation location;
	private String city;
	private boolean isFirst = true;
	private TextView tv_tishi_text;
	/**
	 * A value above 0 means a location was already chosen. That choice is then listed and the
	 * fixed row is left unmarked.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
	}

	private void initActivityView() {
		setContentView(R.layout.activity_list_choose);
		toolbar.setTitle("选择位置");
		lv_choose_content = (ListView) findViewById(R.id.lv_choose_content);
	}

	private void initActivityData() {
		activityIntent = getIntent();
		type = activityIntent.getIntExtra("type", 0);
		data = new ArrayList<MyPoiInfo>();
		// Example: with type 1 and an earlier choice, data becomes [city, earlier choice] once the
		// city entry is added below.
		if (type > 0) {// 已有选中位置时，先显示该位置
			data.add(TemporaryData.poiInfo);
		}
		try {
			initLoadMore(lv_choose_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		myAdapter = new MyAdapter();
		lv_choose_content.setAdapter(myAdapter);
		isNetWork = true;
		isNetWork = false;
		location = MyLocationManager.getInstance().location;
		PoiInfo poiInfo = new PoiInfo();
		poiInfo.name = location.getCity();
		poiInfo.uid = "-9";
		MyPoiInfo myPoiInfo = new MyPoiInfo();
		myPoiInfo.setPoiInfo(poiInfo);
		// The city entry goes first unless MyPoiInfo.equals says the first item already matches
		// it. An empty list always gets it.
		if (data.size() > 0) {
			if (!data.get(0).equals(myPoiInfo)) {
				data.add(0, myPoiInfo);
			}
		}
		if (data.size() == 0) {
			data.add(0, myPoiInfo);
		}
		myAdapter.notifyDataSetChanged();
		// Requests page 0 of nearby schools. The reply arrives in onEventMainThread.
		MyLocationManager.getInstance().searchNearPoi(location, "学校", 0);
		isNetWork = true;
		initActivityListener();
	}

	public void onEventMainThread(PoiResult poiResult) {
		isNetWork = false;
		this.poiResult = poiResult;
		dobList.finishLoading();
		if (poiResult != null && poiResult.getAllPoi() != null) {
			for (PoiInfo poiInfo : poiResult.getAllPoi()) {
				MyPoiInfo myPoiInfo = new MyPoiInfo();
				myPoiInfo.setPoiInfo(poiInfo);
				// The earlier choice is already listed, so a matching search result is skipped to
				// avoid showing it twice.
				if (!myPoiInfo.equals(TemporaryData.poiInfo)) {
					data.add(myPoiInfo);
				}
			}
			myAdapter.notifyDataSetChanged();
		} else {
			// A null result or a null POI list is taken as the end of the results, and after that
			// onLoadMore only ends the footer.
			isLoadALL = true;
		}

	}

	private void initActivityListener() {
		lv_choose_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 is the fixed row, so adapter position p maps to data index p - 1.
				if (position == 0) {
					TemporaryData.poiInfo = null;
					MyLocationManager.getInstance().destroySearchPoi();
					finish();
				} else {
					TemporaryData.poiInfo = data.get(position - 1);
					MyLocationManager.getInstance().destroySearchPoi();
					finish();
				}

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Search results that arrive while paused are not delivered here and are lost to this
		// list.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_loaction, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		if (id == R.id.item_search) {
			// While a nearby search is still running, the search screen opens only after it
			// finishes.
			if (isNetWork) {
				jumptoSearch();
			} else {
				Intent intent = new Intent(this, SearchLocationActivity.class);
				startActivityForResult(intent, REQUEST_SEARCH_LOCATION);
			}
			result = true;
		}
		if (id == android.R.id.home) {
			// Marks the pick as cancelled and closes. result stays false, so the item also goes to
			// the superclass.
			this.setResult(RESULT_CANCELED);
			finish();
		}
		result = result ? true : super.onOptionsItemSelected(item);
		return result;
	}

	public void jumptoSearch() {
		Handler handler = new Handler();
		// Checks again every 20 ms until the running search clears isNetWork, then opens the
		// search screen.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isNetWork) {
					jumptoSearch();
				} else {
					Intent intent = new Intent(ChooseListActivity.this,
							SearchLocationActivity.class);
					startActivityForResult(intent, REQUEST_SEARCH_LOCATION);
				}
			}
		}, 20);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the search screen reports a pick, this screen closes too.
		if (requestCode == REQUEST_SEARCH_LOCATION
				&& resultCode == RESULT_OK) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		MyLocationManager.getInstance().destroySearchPoi();
		super.onDestroy();
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// Asks for the page after the last one received. With no result yet, or after the end, it
		// only stops the footer spinner.
		if (!isLoadALL && poiResult != null) {
			MyLocationManager.getInstance().searchNearPoi(location, "学校",
					poiResult.getCurrentPageNum() + 1);
			isNetWork = true;
		} else {
			dobList.finishLoading();
		}
	}

	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			// 在运用此功能之前，请注意ListView不能再有FooterView
			dobList.addDefaultLoadingFooterView();// 开启加载更多的FooterView
			dobList.setOnLoadMoreListener(this);
		} else {
			// A second call re-attaches DobList to the list and resets its loading state.
			dobList.register(listview);
			dobList.finishLoading();
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The extra row is the fixed "no location" row at position 0.
			return data.size() + 1;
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
				convertView = LayoutInflater.from(ChooseListActivity.this)
						.inflate(R.layout.item_choose_one, parent, false);
				Holder holder = new Holder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.iv_choose = (ImageView) convertView
						.findViewById(R.id.iv_choose);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();
			if (position == 0) {
				holder.tv_address.setVisibility(View.GONE);
				holder.tv_name.setText("不显示位置");
				holder.tv_name.setTextColor(getResources().getColor(
						R.color.font_628dc4));
				// The fixed row is marked only when the screen opened with no earlier choice.
				if (type == 0) {
					holder.iv_choose.setVisibility(View.VISIBLE);
				} else {
					holder.iv_choose.setVisibility(View.GONE);
				}

			} else {
				// The city entry built in initActivityData has uid "-9" and no address, so its
				// address line is hidden.
				if (data.get(position - 1).getPoiInfo().uid.equals("-9")) {
					holder.tv_address.setVisibility(View.GONE);
				} else {
					holder.tv_address.setVisibility(View.VISIBLE);
					holder.tv_address.setText(data.get(position - 1)
							.getPoiInfo().address);
				}

				holder.tv_name.setText(data.get(position - 1).getPoiInfo().name);
				holder.tv_name.setTextColor(getResources().getColor(
						R.color.black));
				// A row is marked when it equals the current choice held in TemporaryData.poiInfo.
				if (data.get(position - 1).equals(TemporaryData.poiInfo)) {
					holder.iv_choose.setVisibility(View.VISIBLE);
				} else {
					holder.iv_choose.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class Holder {
			TextView tv_name;
			TextView tv_address;
			ImageView iv_choose;
		}
	}
}
