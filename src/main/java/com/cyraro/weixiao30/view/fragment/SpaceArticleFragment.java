/*
 * Shows one user's articles as a paged list inside a view pager page. getArticleList requests
 * "Article.ListArticleFeed" through GetData and passes the datas list along. The reply comes back
 * through EventBus to onEventMainThread, which accepts only replies that carry this same list. The
 * handler also processes follow, digg, cancel-feed and collection replies for the shown rows and
 * passes several of them to the adapter's DynamicEvent. isRefresh marks a pending list request,
 * and onLoadMore holds back while it is set. setMyRefresh reloads all loaded rows in one request.
 */
package com.cyraro.weixiao30.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.dynamic.DynamicListTwoAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SpaceArticleFragment extends BaseViewPagerFragment implements View.OnClickListener, OnLoadMoreListener{

	/**
	 * Read from the "user_id" argument and sent with every article list request.
	 */
	private String userNum;
	
	private View rootView;
	private DynamicListTwoAdapter myAdapter;

	//动态
	private ArrayList<Dynamic> datas; 
	
	//分页
	private DobList dobList;
	
	
	private int pageSize = 10;
	private int pageIndex = 1;
	/**
	 * Set by getArticleList and cleared by any list reply.
	 */
	private boolean isRefresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userNum = getArguments().getString("user_id");
		// Subscribed until onDestroy, so a reply that comes while the screen is paused still ends
		// the load.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * 界面初始化数据
	 */
	private void initData() {

		// A new list on every initData call; replies to requests made for an earlier list no
		// longer match the identity check in onEventMainThread.
		datas = new ArrayList<Dynamic>();
		getArticleList(pageSize, pageIndex, false);
		// getArticleList has just set isRefresh, so the loading view shows unless a reply was
		// already handled.
		if(isRefresh) {
		RemindLayoutManager
				.get(lv_content).showLoading();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dynamic_list, null);
		 lv_content = (ListView) rootView.findViewById(R.id.lv_content);
		 ((ListView)lv_content).setDividerHeight(UIUtils.dip2px(getActivity(), 15));
			// Registers four state views on the list: loading, empty for no articles, network
			// setting, and retry. Retry resends the current pageIndex without clearing rows.
			RemindLayoutManager.get(lv_content)
			.setLoadingView(
					GetNullErrorLoadingView.getLoadingView(getActivity(),
							RemindLayoutManager.get(lv_content).getRootView()))
			.setEmptyView(
					GetNullErrorLoadingView.getInstance(getActivity())
							.setImageViewID(R.drawable.content_icon_noarticle).setHintString("还没有发布过文章")
							.buildView(RemindLayoutManager.get(lv_content).getRootView()))
			.setSettingView(
					GetNullErrorLoadingView.getSettingNetWork(getActivity(),
							RemindLayoutManager.get(lv_content).getRootView()))
			.setRetryView(
					GetNullErrorLoadingView.getInstance(getActivity()).setHintString(
							"请求失败")
							.setButtonString("点击重试")
							.setButtonClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getArticleList(pageSize, pageIndex, false);
								}
							})
							.buildView(
									RemindLayoutManager.get(lv_content)
											.getRootView())).register();
		try {
			// initLoadMore registers a DobList for each new list view.
			initLoadMore((ListView) lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		
		 return rootView;
	}
	
	/**
	 * Runs after onCreateView, so lv_content exists; initData runs first so datas is non-null when
	 * the adapter is built on it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initData();
		myAdapter = new DynamicListTwoAdapter(getActivity(), 9, datas);
		lv_content.setAdapter(myAdapter);
		
	}

	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		//正在请求时只关闭加载框，否则加载下一页
		if(isRefresh) {
			this.dobList.finishLoading();
		}else {
			getArticleList(pageSize, pageIndex, false);
		}
	}
	
	
	
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// This list's own replies are taken while paused too, other events only while resumed.
		if (netData.methName.equals("Article.ListArticleFeed") ? netData.tag.get(0) != datas : !isResumed()) {
			return;
		}
		// getArticleList passes datas with the request, and it returns as tag.get(0), so the check
		// above drops list replies made for any other list.
		if (netData.methName.equals("Article.ListArticleFeed")) {
			// Ends the footer spinner and the pending state for success and failure alike.
			this.dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case 1:
				// Only the clear depends on isClear; the lines after it run for every successful
				// reply.
				if(netData.isClear)
					datas.clear();
					RemindLayoutManager
							.get(lv_content).showContent();
					ArrayList<Dynamic> dynamics = (ArrayList<Dynamic>) netData.data;
					datas.addAll(dynamics);
					// A short page marks the end. For example, with pageSize 10 and 7 rows
					// returned, the list is capped at its current size and the loading footer is
					// removed.
					if(dynamics.size() < pageSize) {
		    			dobList.setMaxItemsCount(datas.size());
		    			dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
		    		}
					if(datas.size() == 0) {
						RemindLayoutManager
								.get(lv_content).showEmpty();
					}
					myAdapter.notifyDataSetChanged();
					// pageIndex advances only on success, after the rows have been added. A refresh
					// reloads pages already counted.
					if (!netData.isClear) {
						pageIndex++;
					}
				break;
			// The retry view is shown on failure even when rows are already loaded.
			default:
				RemindLayoutManager
						.get(lv_content).showRetry();
				break;
			}
			
		} else if (netData.methName.equals("Follow.AddFollow")) {
			// On success, every row by the followed user is marked as followed, not only the row
			// that was tapped.
			if (netData.statusCode == 1 && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
				User user = (User) netData.tag.get(0);
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).user.userNum.equals(user.userNum)) {
						datas.get(i).user.isCurrentUserFollow = true;
					}
				}
			}
			myAdapter.getDynamicEvent().backAddFollow(netData);
		} else if (netData.methName.equals("Feed.CancelFeed")) {
			// Only redraws; no row is removed from datas here.
			myAdapter.notifyDataSetChanged();
		} else if (netData.methName.equals("Digg.AddDigg")) {
			myAdapter.getDynamicEvent().backAddDigg(netData);
		} else if (netData.methName.equals("Digg.DeleteDigg")) {
			myAdapter.getDynamicEvent().backDeleteDigg(netData);
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			// Clears the follow flag for every row by that user, whatever the status code.
			if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
				User user = (User) netData.tag.get(0);
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).user.userNum.equals(user.userNum)) {
						datas.get(i).user.isCurrentUserFollow = false;
					}
				}
			}
			myAdapter.getDynamicEvent().backDeleteFollow(netData);
		}else if (netData.methName.equals("UserFeedCollection.AddCollection")) {
			// Collection replies only toast the result; the rows are not changed.
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(getActivity(), "收藏成功");
				break;
			default:
				CommonUtil.showToast(getActivity(), "收藏----错误码:"+netData.statusCode);
				break;
			}
		
		}else if (netData.methName.equals("UserFeedCollection.CancelCollection")) {
			switch (netData.statusCode) {
			case 1:
				CommonUtil.showToast(getActivity(), "取消收藏成功");
				break;
			default:
				CommonUtil.showToast(getActivity(), "取消收藏----错误码:"+netData.statusCode);
				break;
			}

		}
	}
	
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    @Override
    public void setMyRefresh() {
    	super.setMyRefresh();
    	// A refresh asks for page 1 sized to the loaded rows and replaces them all. For example,
    	// 30 rows ask for PageSize 30, PageIndex 1. An empty list asks for a first page.
    	if (datas.size() == 0) {
    		pageIndex = 1;
    		getArticleList(pageSize, pageIndex, false);
    	} else {
    		getArticleList(datas.size(), 1, true);
    	}
    }
	

	
    /**
     * 请求接口获取文章信息
     * @param pageSize
     * @param pageIndex
     */
	public void getArticleList(int pageSize, int pageIndex, boolean isClear) {
		 // Set before sending so onLoadMore holds back until the reply arrives.
		 isRefresh = true;
		// datas is passed along with the request and comes back as netData.tag.get(0).
		GetData.getInstance().getNetData("Article.ListArticleFeed", GetRequestData.getArticleListString(userNum,pageSize, pageIndex),isClear, datas);
			
  }
	
  /**
   * 初始化分页数据
   * @param listview 需要分页listview
   */
	private void initLoadMore(ListView listview) throws NoListViewException {
		// onCreateView inflates a new ListView each time, so a new DobList is registered only when
		// the list view has changed.
		if (dobList == null || dobList.getListView() != listview) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			// 设置监听器
			dobList.setOnLoadMoreListener(this);
		}
	}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Rows are redrawn for this request and result pair only; any other result is handled by super
	// alone.
	if(requestCode == 999 && resultCode == 888) {
		myAdapter.notifyDataSetChanged();
	}
}
}
