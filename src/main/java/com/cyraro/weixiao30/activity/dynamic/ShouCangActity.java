/*
 * Shows the user's collected (收藏) dynamics in a pull-to-refresh list that loads further items when
 * scrolled to the end. Every fetch goes through getCollectionList, which posts a
 * "UserFeedCollection.GetFeedCollectionByUserNumb" request. The reply comes back as a NetBackData
 * event in onEventMainThread, which updates datas, the adapter, the paging cursor and the loading,
 * empty or retry view. isRefresh is set when a request is sent and cleared when its reply arrives,
 * and while it is set pull-to-refresh and load-more are refused. The same handler also passes
 * follow and like replies to the adapter and applies the results of adding or cancelling a
 * collection.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

/**
 *此类作用：收藏
 */
public class ShouCangActity extends BaseOneActivity implements PtrHandler,OnLoadMoreListener{
	private ListView lv_content;
	private PtrFrameLayout ptr_myfollow_one;
	private DobList dobList;
	private boolean isRefresh;
	private ArrayList<Dynamic> datas;
	private DynamicListTwoAdapter myAdapter;
	/**
	 * Paging cursor sent as the maxTime of each load-more request; reloads pass 0 instead, and it
	 * starts at 0.
	 */
	private long maxTime;
	/**
	 * Page size; a reply with fewer items than this is treated as the last page.
	 */
	private int count=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initview();	
	}
	private void initview() {
		setContentView(R.layout.shoucang);
		//设置标题
		toolbar.setTitle("收藏");
		lv_content=(ListView) findViewById(R.id.lv_content);
		//刷新
		this.ptr_myfollow_one = (PtrFrameLayout) this.findViewById(R.id.ptr_myfollow_one);		
		// header
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = this.getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		// While loading, the header stays visible for at least one second, and it takes 1.5
		// seconds to close.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
		// dobList must exist before any reply is handled, because the reply handler calls it
		// without a null check.
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		
		// Registers the loading, empty, network-setting and retry views over the refresh layout;
		// the retry button reloads one page from cursor 0 with isClear set.
		RemindLayoutManager.
		get(ptr_myfollow_one).
				setLoadingView(GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView())).
				setEmptyView(GetNullErrorLoadingView.getInstance(this).setImageViewID(R.drawable.content_icon_notrendss).setHintString("你还没有收藏过动态").buildView(RemindLayoutManager.get(ptr_myfollow_one).getRootView())).
				setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(ptr_myfollow_one).getRootView())).
				setRetryView(GetNullErrorLoadingView.getInstance(this).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getCollectionList(count,0,true);
					}
				}).buildView(RemindLayoutManager.get(ptr_myfollow_one).getRootView())).register();
				
		initData();
	}
	private void initData() {
		datas=new ArrayList<Dynamic>();
		// datas goes along with the request and the parser adds each page to it; this class adds the
		// returned items itself only after a reload (isClear) has cleared it.
		getCollectionList(count,maxTime,false);
		myAdapter=new DynamicListTwoAdapter(this,10,datas);
		lv_content.setAdapter(myAdapter);
	}
	
	@Override
	public void onLoadMore(int totalItemCount) {
		// While a request is in flight, the load-more spinner is closed at once instead of sending
		// a second request.
		if (isRefresh)
		{
			dobList.finishLoading();
		} else { 
		 getCollectionList(count,maxTime,false);
		}
	}
	
	public void onEventMainThread(NetBackData netData) {
		// A collection-list reply closes both the pull-to-refresh and load-more spinners and
		// clears isRefresh before its status is checked, so a failed reply also unblocks further
		// requests.
		if (netData.methName.equals("UserFeedCollection.GetFeedCollectionByUserNumb")) {
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;			
			switch (netData.statusCode) {
			case 1:
				if (netData.isClear) {
					datas.clear();
					// The parser has already added this reply's items; a reload keeps only them.
					datas.addAll((ArrayList<Dynamic>) netData.data);
					// A reload starts paging afresh: lift an earlier last-page cap and put the
					// footer back; a short page below takes them away again.
					dobList.removeMaxItemsCount();
					dobList.setFooterLoadingView(dobList.getFooterLoadingView());
				}
				RemindLayoutManager.get(ptr_myfollow_one).showContent();
				ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
				// A short page means there is nothing more: a reply of 7 items with count 10 caps
				// DobList at the current datas.size() and removes the footer, so load-more stops.
				if (dynamics.size() < count) {
					dobList.setMaxItemsCount(datas.size());
					dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
				}
				
				myAdapter.notifyDataSetChanged();
				if (datas.size()!=0) {
					// The next load-more continues from the addTime of the last loaded item; if
					// datas is empty, the cursor is left unchanged and the empty view is shown.
					maxTime=datas.get(datas.size()-1).addTime;
				}else {
					RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
				}
				break;
			// Any status other than 1 shows the retry view and leaves datas as it was.
			default:
				RemindLayoutManager.get(ptr_myfollow_one).showRetry();
				break;
			}			
		}else if (netData.methName.equals("Follow.AddFollow")) {
			myAdapter.getDynamicEvent().backAddFollow(netData);
		}else if (netData.methName.equals("Feed.CancelFeed")) {
			myAdapter.notifyDataSetChanged();
		}else if (netData.methName.equals("Digg.AddDigg")) {
			myAdapter.getDynamicEvent().backAddDigg(netData);
		}else if (netData.methName.equals("Digg.DeleteDigg")) {
			myAdapter.getDynamicEvent().backDeleteDigg(netData);
		}else if (netData.methName.equals("Follow.CancelFollow")) {
			myAdapter.getDynamicEvent().backDeleteFollow(netData);
		}else if (netData.methName.equals("UserFeedCollection.AddCollection")) {
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(this, "收藏成功");	
				// After a collection is added, the whole list is reloaded by the same path as a
				// pull; the frame argument is not used, so null is passed.
				onRefreshBegin(null);
				break;
			default:
				CommonUtil.showToast(this, "收藏----错误码:"+netData.statusCode);	
				break;
			}
		}else if (netData.methName.equals("UserFeedCollection.CancelCollection")) {
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(this, "取消收藏成功");	
				// Tag 0 holds the ID of the cancelled item. Only the first entry with that ID is
				// removed, and if none matches, the list is only redrawn.
				String deleteID=(String) netData.tag.get(0);
				for (int i=0; i<datas.size(); i++) {
					if (datas.get(i).ID.equals(deleteID)) {
						datas.remove(i);
						break;
					}
				}	
				myAdapter.notifyDataSetChanged();
				break;
			default:
				CommonUtil.showToast(this, "取消收藏----错误码:"+netData.statusCode);	
				break;
			}
		}
	}
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list is scrolled to the top and no request is in flight.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Events are received from onCreate until onDestroy, so responses arriving while paused
		// are still seen here.
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A refresh fetches as many items as are loaded, so the list keeps its length. With 25
		// items it asks for 25 from cursor 0; with 10 or fewer it asks for one page of 10.
		if (datas.size()>count) {
			getCollectionList(datas.size(), 0, true);
		}else {
			getCollectionList(count,0,true);	
		}
	}
	public void getCollectionList(int count,long maxTime,boolean isClear) {
		// When netState is 1, no request is sent. An empty list shows the network-setting view,
		// and a non-empty one shows only a toast with the no_connection_hint string.
		if (netState==1) {
			if (datas.size()<=0) {
				RemindLayoutManager.get(ptr_myfollow_one).showSetting();
			}else {
				CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
			}	
		}else {
			isRefresh=true;
			 // isRefresh is set before sending, so a pull or load-more during this request is
			 // refused.
			 GetData.getInstance().getNetData("UserFeedCollection.GetFeedCollectionByUserNumb", GetRequestData.getCollectionList(maxTime, count),isClear, datas);
			 // The loading view only covers an empty list; with items present, the list stays
			 // visible during the request.
			 if (datas.size()==0) {
					RemindLayoutManager.get(ptr_myfollow_one).showLoading();
			}
		}
	}
	private void initLoadMore(ListView listview) throws NoListViewException {
		// The null check means DobList is registered on the list view only once.
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(this);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 999 returning result 888 causes a redraw of the list.
		if (requestCode == 999 && resultCode == 888) {
			myAdapter.notifyDataSetChanged();
		}
	}
}
