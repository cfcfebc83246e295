/*
 * An Android screen that searches places by keyword within a city taken from the launching intent,
 * lists the results page by page, and returns the one the user taps. Submitting a query clears the
 * list, sets up DobList's load-more footer and asks MyLocationManager for page 0. Each PoiResult
 * comes back as an EventBus event on the main thread, but only while the activity is resumed, and
 * is appended to the shared data list. A full page of 20 lets scrolling request the next page; a
 * shorter or empty page stops paging. The isLoading flag and the last poiResult together decide
 * whether a load-more request may be sent.
 */
package com.cyraro.weixiao30.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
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

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.model.bean.MyPoiInfo;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchLocationGangQinActivity extends BaseOneActivity implements OnLoadMoreListener{
	private Intent activityIntent;
	private String city;

	/**
	 * Results from all pages of the current query, in arrival order; the adapter and the click
	 * handler both index into it.
	 */
	private List<MyPoiInfo> data;

	private ListView lv_location_list;



	private MyAdapter myAdapter;
	private TextView tv_create_location;
	/**
	 * Last page received; set to null on each new submit so onLoadMore cannot page from a previous
	 * query's result.
	 */
	private PoiResult poiResult;
	/**
	 * True from sending a request until its event arrives, so scrolling cannot fire a second
	 * request for the same page.
	 */
	private boolean isLoading;
	private SearchView searchView;
	/**
	 * Kept so that load-more repeats the query that was submitted.
	 */
	protected String keyWord;
	/**
	 * Footer created once by DobList; it is removed after the last page and put back by
	 * initDobList for the next query.
	 */
	private View footerLoadingView;
	private DobList dobList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
	}

	private void initActivityView() {
		activityIntent = getIntent();
		// Read before the layout is set; the same city is passed to every search.
		city = activityIntent.getStringExtra("city");

		setContentView(R.layout.activity_choose_location_gang_qin);
		toolbar.setTitle("搜索学校");

		lv_location_list = (ListView) findViewById(R.id.lv_location_list);
		tv_create_location = (TextView) findViewById(R.id.tv_create_location);

		tv_create_location.setVisibility(View.GONE);
		lv_location_list.setVisibility(View.VISIBLE);
	}

	private void initActivityData() {
		data = new ArrayList<MyPoiInfo>();
		myAdapter = new MyAdapter();
		lv_location_list.setAdapter(myAdapter);

		//监听列表点击
		initActivityListener();
	}


	/**
	 * Relies on dobList already existing, which the first query submit ensures. Any error name
	 * other than the two checked leaves the screen unchanged.
	 */
	public void onEventMainThread(PoiResult poiResult){	
		isLoading = false;
		dobList.finishLoading();
		this.poiResult = poiResult;
		// Compares the error enum by its name. Not-found swaps the list for the create-location
		// view.
		if (poiResult.error.name().equals("RESULT_NOT_FOUND")) {			//未找到结果
			//没有找到
			lv_location_list.setVisibility(View.GONE);
			tv_create_location.setVisibility(View.VISIBLE);
		}else if(poiResult.error.name().equals("NO_ERROR")){				//找到结果

			// An empty page caps the item count at the current size and drops the footer, so no
			// further load-more fires.
			if(poiResult == null||poiResult.getAllPoi().size() == 0){
				dobList.setMaxItemsCount(data.size());
				dobList.getListView().removeFooterView(footerLoadingView);
			}else {
				for (PoiInfo poiInfo : poiResult.getAllPoi()) {
					MyPoiInfo myPoiInfo = new MyPoiInfo();
					myPoiInfo.setPoiInfo(poiInfo);
					data.add(myPoiInfo);
				}
				// A page of 1 to 19 items is the last one. For 45 matches, pages of 20, 20 and 5
				// arrive, and the third sets the maximum to 45.
				if(poiResult.getAllPoi().size()>0&&poiResult.getAllPoi().size()<20){
					dobList.setMaxItemsCount(data.size());
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				tv_create_location.setVisibility(View.GONE);
				lv_location_list.setVisibility(View.VISIBLE);
				myAdapter.notifyDataSetChanged();
			}



		}
	}


	private void initActivityListener() {
		lv_location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen place goes through a static field, which the caller can read after
				// RESULT_OK.
				TemporaryData.chooseUnitPositionPoiInfo = data.get(position).getPoiInfo();
				MyLocationManager.getInstance().destroySearchPoi();//销毁查询到的地理位置
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	//////////////////////////////////////////////生命周期///////////////////////////////////////////////

	@Override
	protected void onPause() {
		super.onPause();
		// Registered only while resumed, so results that arrive while paused are not delivered
		// here.
		EventBus.getDefault().unregister(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}


	//////////////////////////////////////////////菜单添加///////////////////////////////////////////////
	/**
	 * 设置搜索栏样式
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_location, menu);
		MenuItem item = menu.findItem(R.id.item_search);
		searchView = (SearchView) MenuItemCompat.getActionView(item);

		// Opens the search field at once instead of showing only the icon.
		searchView.onActionViewExpanded();
		searchView.setQueryHint("搜索您的学校");
		//更改提示字体和字体颜色字体颜色
		try {
			// Reaches the support SearchView's private text field through reflection. If the field
			// is missing, the error is printed and the default colours stay.
			Field field = searchView.getClass().getDeclaredField("mSearchSrcTextView");
			field.setAccessible(true);
			SearchView.SearchAutoComplete c = (SearchView.SearchAutoComplete) field.get(searchView);
			// ARGB values: the hint is translucent white and the typed text is opaque white.
			c.setHintTextColor(0xBBFFFFFF);
			c.setTextColor(0xFFFFFFFF);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}



		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String keyword) {
				if (!TextUtils.isEmpty(keyword)) {
					keyWord = keyword;
					//清除以前数据
					data.clear();
					try {
						initDobList(lv_location_list);
					} catch (NoListViewException e) {
						e.printStackTrace();
					}
					poiResult = null;
					MyLocationManager.getInstance().searchCityPoi(city, keyword, 0);
					isLoading = true;
				}
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String searchKeyword) {
				return false;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				// Closing the search field ends the screen.
				finish();
				return false;
			}
		});
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == R.id.item_search) {
			return true;
		}else if(id == android.R.id.home){//导航栏返回键
			finish();
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onDestroy() {
		// Releases the search on every destroy, including after a choice has already released it.
		MyLocationManager.getInstance().destroySearchPoi();
		super.onDestroy();
	}



	//////////////////////////////////////////////上拉加载更多///////////////////////////////////////////////
	@Override
	public void onLoadMore(int totalItemCount) {
		// 如果不是正在读取数据

		if (isLoading==false) {
			// 如果返回结果不为空而且不是最后一页，允许加载更多
			if (poiResult!=null&&poiResult.getAllPoi().size() == 20) {
				// Asks for the page after the last one received, so current page 0 requests page
				// 1.
				MyLocationManager.getInstance().searchCityPoi(city, keyWord, poiResult.getCurrentPageNum()+1);
				isLoading = true;
			}
			// 否则，加载完毕，恢复footview
			else {
				// With nothing left to fetch, stops the footer's loading state.
				dobList.finishLoading();
			}
		}

	}

	/**
	 * The first call creates DobList and its footer. Later calls clear the maximum count set by
	 * the previous query's last page and re-register the list.
	 */
	private void initDobList(ListView mListView) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(mListView);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		}else {
			//清除确定ItemsCount造成的锁死
			dobList.removeMaxItemsCount();
			dobList.register(mListView);
			// Removing the footer before setting it again keeps it from being attached twice.
			mListView.removeFooterView(footerLoadingView);
			//设置LoadingView
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}

	/////////////////////////////////////定义ListView适配器/////////////////////////////////////
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data.size();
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
			if(convertView==null){
				convertView = LayoutInflater.from(SearchLocationGangQinActivity.this).inflate(R.layout.item_choose_one, parent, false);
				Holder holder = new Holder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.iv_choose = (ImageView) convertView.findViewById(R.id.iv_choose);

				holder.iv_location_image = (ImageView) convertView.findViewById(R.id.iv_location_image);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();

			holder.tv_address.setText(data.get(position).getPoiInfo().address);
			holder.tv_name.setText(data.get(position).getPoiInfo().name);

			// Highlights the row that matches the place stored in TemporaryData.
			if(data.get(position).equals(TemporaryData.poiInfo)){
				holder.iv_choose.setVisibility(View.VISIBLE);

				holder.iv_location_image.setImageResource(R.drawable.fabu_location_choose);

				holder.tv_name.setTextColor(getResources().getColor(R.color.font_d01414));
			}else {
				holder.iv_choose.setVisibility(View.GONE);

				holder.iv_location_image.setImageResource(R.drawable.fabu_location);

				holder.tv_name.setTextColor(getResources().getColor(R.color.font_333333));

			}

			return convertView;
		}
		/**
		 * Views are cached in the row's tag, so recycled rows skip findViewById.
		 */
		class Holder{
			TextView tv_name, tv_address;
			ImageView iv_choose, iv_location_image;
		}
	}

}
