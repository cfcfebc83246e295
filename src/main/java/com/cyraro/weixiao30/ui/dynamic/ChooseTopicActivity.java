/*
 * Lets the user pick a topic from a list and hands it back to the calling screen as a result. On
 * start it requests the hot topic list through GetData. The reply arrives on the main thread
 * through EventBus as a NetBackData, fills data, and the adapter redraws. Submitting a search
 * query switches the list into search mode, where the first row is the typed keyword and the
 * following rows come from searchData. Tapping a row returns the topic under the "topic" extra and
 * finishes. EventBus registration lasts only from onResume to onPause.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh handler for store_house_ptr_frame and as the load-more listener
 * that initLoadMore hands to DobList.
 */
public class ChooseTopicActivity extends BaseOneActivity implements PtrHandler ,OnLoadMoreListener{

	private PtrFrameLayout store_house_ptr_frame;
	private ListView lv_content;
	private MyAdapter myAdapter;

	/**
	 * Used as the default when the launching Intent has no "type" extra; the row click handler
	 * acts only for this type.
	 */
	public static final int TYPE_CHOOSE_TOPIC = 16;
	/**成功-有数据*/
	public static final int RESULT_OK = 1;
	/**失败-没数据*/
	public static final int RESULT_FAILE = 2;
	/**取消*/
	public static final int RESULT_CANCLE = 3;

	/**Activity由什么类型启动*/
	private int type;
	/**上一个页面传过来的Intent*/
	private Intent activityIntent;
	/**
	 * Hot topic rows from the server; the adapter and click handler read the "Topic" and
	 * "TodayCount" keys of each map.
	 */
	private ArrayList<HashMap<String, String>>data;
	/**
	 * True while a list request is outstanding; checkCanDoRefresh refuses a pull-down until a
	 * reply sets it back to false.
	 */
	private boolean isRefresh;
	private boolean isLoadALL;
	private DobList dobList;
	/**
	 * Replaced with a new empty list on every search submit and used instead of data while
	 * searchState is true.
	 */
	private ArrayList<HashMap<String, String>> searchData;
	private boolean searchState;
	private String searchKeyword;
	private SearchView searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
		initListener();

	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_choose_topic);
		
		toolbar.setTitle("选择话题");
		
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		lv_content = (ListView) findViewById(R.id.lv_content);
		
		
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(this);
		
		
		/**获取上一个页面传过来的参数*/
		activityIntent = getIntent();
		
		// Without a "type" extra this falls back to TYPE_CHOOSE_TOPIC, so row taps still return a
		// topic.
		type =activityIntent.getIntExtra("type", TYPE_CHOOSE_TOPIC);
		
		
		
		data = new ArrayList<HashMap<String,String>>();
		
		// The first load passes false here, while pull-to-refresh passes true; onEventMainThread
		// empties data only when the reply's isClear flag is set.
		GetData.getInstance().getNetData("v1/FeedTopic.ListHot", (new JSONObject()).toString(),false);
		// Set so that a pull-down cannot start a second request while this first one is in flight.
		isRefresh = true;
		isLoadALL = true;
		
		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);
		
	}

	private void initListener() {
		
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				switch (type) {
				case TYPE_CHOOSE_TOPIC :
					
					Intent intent = new Intent();
					
					// In search mode, row 0 is the typed keyword, so searchData indexes are
					// shifted by one; position 3 reads searchData entry 2.
					if(searchState){
						if(position == 0){
							intent.putExtra("topic", searchKeyword);
						}else{
							intent.putExtra("topic", searchData.get(position-1).get("Topic"));
						}
						
					}else{
						intent.putExtra("topic", data.get(position).get("Topic"));
					}
					
					// RESULT_OK here is this class's own constant 1, which hides
					// Activity.RESULT_OK (-1), so the caller must compare against
					// ChooseTopicActivity.RESULT_OK.
					setResult(RESULT_OK, intent);
					
					finish();
					break;
	
				default:
					break;
				}
				
				
			}
		});
		
	}

	/**
	 * Only replies for the hot-list method are handled. refreshComplete runs for success and
	 * failure alike, so the pull-down spinner always stops once a reply arrives.
	 */
	public void onEventMainThread(NetBackData netBackData) {
		if (netBackData.methName.equals("v1/FeedTopic.ListHot")) {
			isRefresh=false;
			store_house_ptr_frame.refreshComplete();
			switch (netBackData.statusCode) {
			case Constant.NET_BACK_OK:
				
				if(netBackData.isClear){
					data.clear();
				}
				
				// The reply payload is cast to the same list-of-maps shape that the adapter reads.
				data.addAll((ArrayList<HashMap<String, String>>) netBackData.data);
				myAdapter.notifyDataSetChanged();
				break;
			default:
				CommonUtil.showToast(this, netBackData.errorText);
				break;
			}
		} 
	}
	/**搜索话题*/
	public void search(String topic) {
		
		// Marks a load as in progress, which makes checkCanDoRefresh refuse a pull-down.
		isRefresh = true;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_choose_topic, menu);
		
		MenuItem searchItem = menu.findItem(R.id.item_search);
		
		// The action view is fetched through MenuItemCompat because the menu item hosts the
		// support-library SearchView.
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		
		searchView.setQueryHint("搜索话题");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				//点击搜索按钮的事件
				
				try {
					// The first submit creates the DobList; later submits re-register the same
					// ListView if needed and clear any loading state.
					initLoadMore(lv_content);
				} catch (NoListViewException e) {
					e.printStackTrace();
				}
				isLoadALL = false;
				searchKeyword = arg0;
				
				searchState = true;
				// A fresh list means that right after a submit, getCount is 1 and only the keyword
				// row is shown.
				searchData = new ArrayList<HashMap<String,String>>();
				search(searchKeyword);
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String arg0) {
				//文字改变的事件
				return false;
			}
		});
		
		// Closing the search view leaves search mode, re-enables pull-down and redraws the list
		// from data.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				isLoadALL = true;
				isRefresh = false;
				searchState = false;
				searchKeyword = null;
				myAdapter.notifyDataSetChanged();
				return false;
			}
		});
		
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		// The search item is consumed here because its action view handles the expansion itself.
		if (id == R.id.item_search) {
			return true;
		}
		if (android.R.id.home == id) {//actionbar的返回
			setResult(RESULT_CANCLE);
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}

	class MyAdapter extends BaseAdapter {

		/**
		 * In search mode the count includes the keyword row, so 4 results give 5 rows.
		 */
		@Override
		public int getCount() {
			// 搜索时第一行是“创建话题”
			return searchState?searchData.size() + 1:data.size();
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
			
			// Both modes inflate the same row layout, so recycled views can move between modes
			// without a type check.
			if(searchState){
				
				if (convertView == null) {
					convertView = LayoutInflater.from(ChooseTopicActivity.this).inflate(
							R.layout.item_topic_list, null);
					
					// Inflating with a null parent drops the layout's own root parameters, so a
					// fixed 50dp row height is applied here.
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(ChooseTopicActivity.this, 50));
					convertView.setLayoutParams(layoutParams);
				}
				
				TextView tv_topic_title = (TextView) convertView
						.findViewById(R.id.tv_topic_title);
				
				TextView tv_topic_count = (TextView) convertView.findViewById(R.id.tv_topic_count);
				
				if(position == 0 ){
					tv_topic_title.setText("# " + searchKeyword);
					tv_topic_count.setText("创建话题");
				}else{
					tv_topic_title.setText("# " + searchData.get(position-1).get("Topic"));
					tv_topic_count.setText(searchData.get(position-1).get("TodayCount"));
				}
			}else{
				if (convertView == null) {
					convertView = LayoutInflater.from(ChooseTopicActivity.this).inflate(
							R.layout.item_topic_list, null);
					
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(ChooseTopicActivity.this, 50));
					convertView.setLayoutParams(layoutParams);
				}
				
				TextView tv_topic_title = (TextView) convertView
						.findViewById(R.id.tv_topic_title);
				
				TextView tv_topic_count = (TextView) convertView.findViewById(R.id.tv_topic_count);
				
				tv_topic_title.setText("# " + data.get(position).get("Topic"));
				tv_topic_count.setText(data.get(position).get("TodayCount"));
			}

			return convertView;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		
		
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		
		// A pull is allowed only when the list is scrolled to its top and no request is
		// outstanding.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && isRefresh == false;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		
		// In search mode a refresh empties searchData and searches again. Otherwise it re-requests
		// the hot list with the clear flag set.
		if(searchState){
			isLoadALL = false;
		}
		
		if (searchState) {
			searchData.clear();
			search(searchKeyword);
		} else {
			GetData.getInstance().getNetData("v1/FeedTopic.ListHot", (new JSONObject()).toString(),true);
			isRefresh = true;
		}
		
	}
	
/**
 * Safe to call more than once. The first call creates the DobList, registers the ListView, adds
 * the footer and sets this as the listener; later calls only rebind if the ListView changed and
 * end the loading state.
 */
private void initLoadMore(ListView listview)
			throws NoListViewException {
		if (dobList == null) {
			// 创建一个新的DobList，
			dobList = new DobList();
			// 注册listview，只有在register之后。"加载更多"才有效
			dobList.register(listview);
			// 加入默认的底部加载中的布局
			dobList.addDefaultLoadingFooterView();
			// 设置滚动到底部的监听
			dobList.setOnLoadMoreListener(this);

		} else {
			// 再次初始化的时候，检查绑定的listview是否是原来那个，如果不是，则重新绑定。
			if (dobList.getListView() == null || listview != dobList.getListView()) {
				dobList.register(listview);
			}
			// 加载完毕
			dobList.finishLoading();
		}

	}
	
}
