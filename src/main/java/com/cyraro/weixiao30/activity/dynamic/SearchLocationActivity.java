/*
 * Lets the user search for a nearby place by keyword and pick one, handing the choice back through
 * TemporaryData.poiInfo. Submitting a query in the action-bar SearchView clears the list, resets
 * DobList paging and asks MyLocationManager for page 0 around the location read at creation.
 * Results arrive as PoiResult over EventBus in onEventMainThread, which appends them and treats
 * any page with fewer than 20 entries as the last. Load-more asks for the next page only after a
 * page of exactly 20 and when no request is running. Tapping a row, or the "create" text shown
 * when nothing is found, stores a MyPoiInfo, stops the search and finishes with RESULT_OK.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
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
import com.cyraro.weixiao30.global.base.BaseOneListActivity;
import com.cyraro.weixiao30.global.bean.MyPoiInfo;
import com.cyraro.weixiao30.manage.MyLocationManager;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends BaseOneListActivity implements OnLoadMoreListener {

	private Intent activityIntent;
	private ListView lv_location_list;
	private MyAdapter myAdapter;
	private List<MyPoiInfo> data;
	/**
	 * Read once when the screen is created, so every page of every query is searched around the
	 * same point.
	 */
	private BDLocation location;
	/**
	 * True from a search request until its PoiResult arrives; onLoadMore does nothing while it is
	 * set.
	 */
	private boolean isLoading;
	/**
	 * The most recent page. It is set back to null on each new query, so load-more cannot ask for
	 * a page of the old query.
	 */
	private PoiResult poiResult;// 查询的poiResult
	protected String keyWord;
	private SearchView searchView;// 搜索
	private TextView tv_create_location;

	private DobList dobList;
	/**
	 * Kept so the same footer can be removed and added back when a new query resets DobList.
	 */
	private View footerLoadingView;

	public static final int RESULT_CANCLE = 1;
	/**
	 * Inside this class these names hide Activity's RESULT_OK (-1). Callers receive 2 for a pick
	 * and 1 for cancel, and must compare with these constants.
	 */
	public static final int RESULT_OK = RESULT_CANCLE + 1;
	public static final int RESULT_FAILE = RESULT_OK + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
	}

	private void initActivityView() {
		activityIntent = getIntent();
		setContentView(R.layout.activity_choose_location);
		toolbar.setTitle("搜索位置");
		lv_location_list = (ListView) findViewById(R.id.lv_location_list);
		tv_create_location = (TextView) findViewById(R.id.tv_create_location);
		// The list is shown and the create option hidden until a search returns RESULT_NOT_FOUND.
		tv_create_location.setVisibility(View.GONE);
		lv_location_list.setVisibility(View.VISIBLE);
	}

	private void initActivityData() {
		data = new ArrayList<>();
		myAdapter = new MyAdapter();
		lv_location_list.setAdapter(myAdapter);
		location = MyLocationManager.getInstance().location;
		// 初始化监听事件
		initActivityListener();
	}

	/**
	 * Handles every PoiResult posted while this screen is registered; it does not check which
	 * query the result belongs to.
	 */
	public void onEventMainThread(PoiResult poiResult) {
		// 结束多余加载
		isLoading = false;
		dobList.finishLoading();
		this.poiResult = poiResult;
		// The error enum is compared by name. When nothing is found the list is hidden, its rows
		// are kept, and the keyword is offered as a new place.
		if (poiResult.error.name().equals("RESULT_NOT_FOUND")) {
			lv_location_list.setVisibility(View.GONE);
			tv_create_location.setVisibility(View.VISIBLE);
			tv_create_location.setText("没有找到你的位置?创建新的位置: " + keyWord);
		} else if (poiResult.error.name().equals("NO_ERROR")) {
			// A successful but empty page means the previous page was the last, so paging is
			// capped at the current row count.
			if (poiResult == null || poiResult.getAllPoi().size() == 0) {
				// 最后一次检出
				dobList.setMaxItemsCount(data.size());
				dobList.getListView().removeFooterView(footerLoadingView);
			} else {
				for (PoiInfo poiInfo : poiResult.getAllPoi()) {
					MyPoiInfo myPoiInfo = new MyPoiInfo();
					myPoiInfo.setPoiInfo(poiInfo);
					data.add(myPoiInfo);
				}
				// A page of 1 to 19 results is the last one. For example, 20 results followed by 7
				// leaves 27 rows and removes the footer. A full page of 20 keeps the footer so
				// onLoadMore can fetch more.
				if (poiResult.getAllPoi().size() > 0 && poiResult.getAllPoi().size() < 20) {
					// 最后一次检出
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes data directly. The chosen place is stored before
				// the search is stopped and the activity returns.
				TemporaryData.poiInfo = data.get(position);
				MyLocationManager.getInstance().destroySearchPoi();
				setResult(RESULT_OK);
				finish();
			}
		});
		tv_create_location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyPoiInfo myPoiInfo = new MyPoiInfo();
				// This relies on a new MyPoiInfo already holding a PoiInfo; only the name and uid
				// are filled in.
				myPoiInfo.getPoiInfo().name = keyWord;
				myPoiInfo.getPoiInfo().uid = "2147483647";
				TemporaryData.poiInfo = myPoiInfo;
				MyLocationManager.getInstance().destroySearchPoi();
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Registered in onResume and unregistered here, so results posted while the screen is in
		// the background do not reach it.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search_location, menu);
		MenuItem searchItem = menu.findItem(R.id.item_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Opens the search field at once, so the user can type without tapping the search icon.
		searchView.onActionViewExpanded();
		searchView.setQueryHint("搜索位置");
		// 修改字体颜色
		try {
			// Reads SearchView's private text field by reflection. If the field is absent, the
			// exception is printed and the default colours are kept.
			Field df = searchView.getClass().getDeclaredField("mSearchSrcTextView");
			df.setAccessible(true);
			SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) df.get(searchView);
			// ARGB colours: a partly transparent white hint and opaque white text.
			searchEdit.setHintTextColor(0xBBFFFFFF);
			searchEdit.setTextColor(0xFFFFFFFF);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				keyWord = arg0;
				// A new query starts from an empty list, and initDobList clears the end-of-list
				// limit left by the previous query.
				data.clear();
				try {
					initDobList(lv_location_list);
				} catch (NoListViewException e) {
					e.printStackTrace();
				}
				poiResult = null;
				// Page numbering starts at 0. Later pages come from getCurrentPageNum() + 1 in
				// onLoadMore.
				MyLocationManager.getInstance().searchNearPoi(location, keyWord, 0);
				isLoading = true;
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				return false;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Closing the search view ends the screen without calling setResult.
				finish();
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// 处理ActionBar home键的监听事件
		if (id == android.R.id.home) {
			setResult(RESULT_CANCLE);
			finish();
		}
		// The search item is reported as handled; every other item is passed to the superclass.
		return id == R.id.item_search || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Stops the place search when the screen is destroyed, as row and create clicks also do
		// before finishing.
		MyLocationManager.getInstance().destroySearchPoi();
		super.onDestroy();
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// 没有正在加载时才加载下一页
		if (!isLoading) {
			// Only a full page of 20 suggests more results. Anything else, or no result yet, just
			// stops the spinner.
			if (poiResult != null && poiResult.getAllPoi().size() == 20) {
				MyLocationManager.getInstance().searchNearPoi(location, keyWord, poiResult.getCurrentPageNum() + 1);
				isLoading = true;
			} else {
				// 结束加载
				dobList.finishLoading();
			}
		}
	}

	class MyAdapter extends BaseAdapter {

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
			// Rows are reused: child views are looked up once per inflated row and cached in its
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchLocationActivity.this).inflate(R.layout.item_choose_one, parent, false);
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
			// The row equal to the current TemporaryData.poiInfo is drawn as selected, with a
			// check mark, a highlighted icon and coloured name text.
			if (data.get(position).equals(TemporaryData.poiInfo)) {
				holder.iv_choose.setVisibility(View.VISIBLE);
				holder.iv_location_image.setImageResource(R.drawable.fabu_location_choose);
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_d01414));
			} else {
				holder.iv_choose.setVisibility(View.GONE);
				holder.iv_location_image.setImageResource(R.drawable.fabu_location);
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_333333));
			}
			return convertView;
		}

		class Holder {
			ImageView iv_choose;
			TextView tv_name;
			ImageView iv_location_image;
			TextView tv_address;
		}
	}

	/**
	 * load方面的东西,如果为null,那么就初始化
	 * 
	 * @param listview
	 */
	private void initDobList(ListView listview) throws NoListViewException {
		// 不对引用做LoadMore的自定义
		if (dobList == null) {
			// First query: creates the pager, attaches the default loading footer and keeps a
			// reference to it.
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView(); // 传递划定的布局
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this); // 传递loadMore事件
		} else {
			// Later queries clear the row limit set by the previous query's last page and register
			// the list again. The footer is removed first, since it may still be attached, and is
			// then set back as the loading footer.
			dobList.removeMaxItemsCount();
			dobList.register(listview);
			listview.removeFooterView(footerLoadingView);
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}
}
