/*
 * Searches for places near the current location by keyword through MyLocationManager, lists the
 * results page by page, and returns the chosen place through TemporaryData.poiInfo. Submitting a
 * query clears data, sets up or resets the DobList load-more footer, and asks for page 0. Each
 * PoiResult arrives over EventBus, which is registered only while the screen is resumed, and
 * onEventMainThread appends the places or shows a prompt to create a new place. A further page is
 * requested only after a full page of 20. Tapping a result or the prompt stores the choice, stops
 * the search and finishes with this class's RESULT_OK.
 */
package com.cyraro.weixiao30.ui.dynamic;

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
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.model.bean.MyPoiInfo;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索位置
 */
public class SearchLocationActivity extends BaseOneListActivity implements OnLoadMoreListener{
	/**
	 * Values passed to setResult. RESULT_OK here is 2 and hides Activity.RESULT_OK inside this
	 * class, so callers have to compare against these fields.
	 */
	public static final int RESULT_CANCLE = 1;
	public static final int RESULT_OK = 2;
	public static final int RESULT_FAILE = 3;
	protected String keyWord;
	private SearchView searchView;
	/**
	 * The last page received. It is reset to null on each new query, and onLoadMore reads its size
	 * and page number.
	 */
	private PoiResult poiResult;

	private MyAdapter myAdapter;
	private ListView lv_location_list;
	// 利用百度地图搜索到的数据
	private List<MyPoiInfo> data;
	/**
	 * 创建新位置的提示
	 */
	private TextView tv_create_location;

	/**
	 * 是否正在加载
	 */
	private boolean isLoading;
	/**启动本页面的 Intent*/
	private Intent activityIntent;
	/** 位置数据 */
	private BDLocation location;
	
	/**上拉加载*/
	private DobList dobList;
	/**底部*/
	private View footerLoadingView;
	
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
		// The list is shown and the create prompt hidden until a search finds nothing.
		tv_create_location.setVisibility(View.GONE);
		lv_location_list.setVisibility(View.VISIBLE);
	}

	private void initActivityData() {
		data = new ArrayList<>();
		myAdapter = new MyAdapter();
		lv_location_list.setAdapter(myAdapter);
		// The location is read once at startup, and every search and page request uses this
		// snapshot.
		location = MyLocationManager.getInstance().location;
		
		initActivityListener();

	}

	/**
	 * 查询到 位置数据，回调函数
	 * @param poiResult
	 */
	public void onEventMainThread(PoiResult poiResult) {
		// Whatever the error state, a result ends the pending request and the footer spinner.
		isLoading = false;
		dobList.finishLoading();
		this.poiResult = poiResult;

		// 错误处理
		if (poiResult.error.name().equals("RESULT_NOT_FOUND")) {
			lv_location_list.setVisibility(View.GONE);
			tv_create_location.setVisibility(View.VISIBLE);
			tv_create_location.setText("没有找到你的位置?创建新的位置: " + keyWord);
		} else if (poiResult.error.name().equals("NO_ERROR")) {
			// An empty page caps DobList at the current total and removes the footer without
			// refreshing the list.
			if (poiResult == null || poiResult.getAllPoi().size() == 0) {
				dobList.setMaxItemsCount(data.size());
				dobList.getListView().removeFooterView(footerLoadingView);
				return;
			}
			
			
			for (PoiInfo poiInfo : poiResult.getAllPoi()) {
				MyPoiInfo myPoiInfo = new MyPoiInfo();
				myPoiInfo.setPoiInfo(poiInfo);
				data.add(myPoiInfo);
			}
			
			// A page of exactly 20 keeps load-more active. For example, pages of 20 and then 7
			// leave 27 places, which becomes the cap when the footer is removed.
			if (poiResult.getAllPoi().size() > 0 && poiResult.getAllPoi().size() < 20) {// 已经加载全部数据
				dobList.setMaxItemsCount(data.size());
				dobList.getListView().removeFooterView(footerLoadingView);
			}
			

			// 界面控制
			tv_create_location.setVisibility(View.GONE);
			lv_location_list.setVisibility(View.VISIBLE);

			// 数据同步更新
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 注册监听
	 */
	private void initActivityListener() {
		lv_location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 把数据当成参数，传递回去
				TemporaryData.poiInfo = data.get(position);
				
				// The pending place search is stopped before the screen returns.
				MyLocationManager.getInstance().destroySearchPoi();
				SearchLocationActivity.this.setResult(SearchLocationActivity.RESULT_OK);
				SearchLocationActivity.this.finish();
			}
		});

		tv_create_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPoiInfo myPoiInfo = new MyPoiInfo();
				// A new place is made from the typed keyword with a fixed uid. It goes back the
				// same way as a picked result.
				myPoiInfo.getPoiInfo().name = keyWord;
				myPoiInfo.getPoiInfo().uid = "2147483647";
				TemporaryData.poiInfo = myPoiInfo;
				MyLocationManager.getInstance().destroySearchPoi();
				SearchLocationActivity.this.setResult(SearchLocationActivity.RESULT_OK);
				SearchLocationActivity.this.finish();
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Registered only while the screen is in the foreground, so results posted while it is
		// paused are not delivered here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_location, menu);
		MenuItem searchItem = menu.findItem(R.id.item_search);

		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// The search box opens expanded right away instead of as a collapsed icon.
		searchView.onActionViewExpanded();
		searchView.setQueryHint("搜索位置");
		
		// 设置搜索框字体颜色
		Field df = null;
		try {
			// Reaches the private text field by reflection to recolor it: hint in semi-transparent
			// white, text in opaque white. If the field is missing, the error is logged and the
			// default colors stay.
			df = searchView.getClass().getDeclaredField("mSearchSrcTextView");
			df.setAccessible(true);
			SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) df.get(searchView);// 获取搜索的TextView
			searchEdit.setHintTextColor(0xbbffffff);
			searchEdit.setTextColor(0xffffffff);
		} catch (NoSuchFieldException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}


		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String arg0) {//搜索
				// The keyword is stored because later pages and the create prompt both reuse it.
				SearchLocationActivity.this.keyWord = arg0;
				
				// 数据重置
				data.clear();
				try {
					// Sets up load-more on the first query and resets it on later ones.
					initDobList(lv_location_list);
				} catch (NoListViewException e) {
					e.printStackTrace();
				}
				poiResult = null;
				// Each new query starts at page 0; onLoadMore asks for the following page numbers.
				MyLocationManager.getInstance().searchNearPoi(location, SearchLocationActivity.this.keyWord, 0);
				isLoading = true;
				// Returning false leaves the default submit handling to the SearchView.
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
				// Closing the search box ends the screen without setting a result.
				finish();
				return false;
			}
		});
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The search item is consumed here so it triggers nothing else.
		if (id == R.id.item_search) {
			return true;
		}
		if (id == android.R.id.home) {
			// The back arrow returns RESULT_CANCLE (1).
			setResult(SearchLocationActivity.RESULT_CANCLE);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads the activity's data list directly. getItem and getItemId are not used by this screen
	 * and return null and 0.
	 */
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
			// A row is inflated only when no recycled view is given. Its Holder is kept in the
			// view's tag, so each bind refills the fields.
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
			
			
			// A row counts as selected when MyPoiInfo.equals matches the place stored in
			// TemporaryData; it then gets the check mark, the chosen icon and red text.
			if (data.get(position).equals(TemporaryData.poiInfo)) {// 判断是否是已经选中的数据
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
		
		class Holder{
			TextView tv_name, tv_address;
			ImageView iv_location_image, iv_choose;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops any running place search when the screen is destroyed.
		MyLocationManager.getInstance().destroySearchPoi();
		
		super.onDestroy();
	}

	/**
	 * 加载更多数据
	 */
	@Override
	public void onLoadMore(int totalItemCount) {
		// While a request is pending the call is ignored; that request's result then stops the
		// footer.
		if (isLoading) return;
		// Only a full page of 20 suggests more results. For example, after page 0 returns 20
		// places, page 1 is requested.
		if (poiResult == null || poiResult.getAllPoi().size() != 20) {// 没有更多数据
			dobList.finishLoading();
			return;
		}
		MyLocationManager.getInstance().searchNearPoi(location, keyWord, poiResult.getCurrentPageNum() + 1);
		
		isLoading = true;
	}
	
	/**
	 * The first call creates DobList and keeps its footer view. Later calls clear the item cap,
	 * register the list again, detach the kept footer and hand it back to DobList for the new
	 * query.
	 */
	private void initDobList(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		}else {
			dobList.removeMaxItemsCount();
			dobList.register(listview);
			listview.removeFooterView(footerLoadingView);
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}
}
