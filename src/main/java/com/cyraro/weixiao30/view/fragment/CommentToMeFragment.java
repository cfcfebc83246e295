/*
 * Shows the comments other users made to the current user, in pages of 10. A request goes out
 * through GetData, and its reply comes back as a NetBackData event to onEventMainThread on the
 * main thread. onCreateView inflates once and registers the loading, empty, network-setting and
 * retry views. onActivityCreated asks for page 1, hooks DobList load-more, then attaches the
 * adapter over the shared toMeData list. Pull-to-refresh is driven by the owner through
 * isCanRefresh and setRefresh. The handler calls refreshComplete on the frame passed to
 * setRefreshView, so that frame is expected to be set before any list reply arrives.
 */
package com.cyraro.weixiao30.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.CommentListAdapter;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.Comment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class CommentToMeFragment extends BaseOneFragment implements OnLoadMoreListener{

	private ListView lv_content;
	private ArrayList<Comment> toMeData;
	private CommentListAdapter<Comment> commentListAdapter;
	private View footerLoadingView;
	private DobList dobList;
	/**
	 * Set once a reply shows there are no further pages; it blocks onLoadMore until setRefresh
	 * clears it.
	 */
	private boolean isLoadAll;
	private int toMepageSize = 10;
	private View rootView;

	/**
	 * True from each request until its list reply, success or failure; it blocks load-more and
	 * pull-to-refresh.
	 */
	private boolean isLoading;
	private PtrFrameLayout ptr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept, so inflating and registering the state views happen only on
		// the first call.
		if (rootView==null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			RemindLayoutManager. get(lv_content).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))//自定义Loading视图
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nocomment).setHintString("还没有人评论你").buildView(RemindLayoutManager.get(lv_content).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试")
					.setButtonClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Retry asks again for page 1 at the normal page size and replaces the list.
							getToMeData(toMepageSize, 1, true);
						}
					}).buildView(RemindLayoutManager.get(lv_content).getRootView()))
					.register();
			}
		return rootView;
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		// getToMeData inside initData has just set isLoading, so the loading view shows until the
		// first reply.
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();			
		}
		// The adapter must wrap the list that initData created, so setUp comes after it.
		setUp();
	}

	private void initData(){
		toMeData = new ArrayList<>();
		getToMeData(toMepageSize,1,false);
		try {
			// Creates the DobList on the first call; later calls only re-attach the saved footer.
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
	}

	private void setUp(){
		commentListAdapter = new CommentListAdapter<>(toMeData, getActivity(),0);
		lv_content.setAdapter(commentListAdapter);
	}
	
    //获取数据
    private void getToMeData(int pageSize,int pageIndex,boolean isClear){
    	isLoading = true;
        // toMeData is handed over with the request; the result arrives later as an event named
        // "Message.ListComment".
        GetData.getInstance().getNetData("Message.ListComment",GetRequestData.getCommentToFromAtMeAndDiggToMe(pageSize, pageIndex),isClear,toMeData);
    }

    //EventBus处理事件，本数据列表获取评论数据
    public void onEventMainThread(NetBackData netData){
        // Replies for every request go through this one handler, and the method name chooses the
        // branch.
        boolean iscommentData = netData.methName.equals("Message.ListComment");
        if (iscommentData){
        	isLoading = false;
        	dobList.finishLoading();
        	ptr.refreshComplete();
            switch (netData.statusCode){
                case 1:
                    if (netData.isClear) {
                        toMeData.clear();
                    }
                	RemindLayoutManager.get(lv_content).showContent();
                    // The reply's data is a list whose first element is the list of comments.
                    ArrayList<Comment> comments = (ArrayList<Comment>) ((ArrayList<?>)netData.data).get(0);
                    toMeData.addAll(comments);
                    // This compares the size of the last page, and a total that is not whole pages.
                    // Fewer than 10 items in a reply ends load-more and removes the footer.
                    if (comments.size() < toMepageSize || toMeData.size() % toMepageSize != 0) {
						dobList.setMaxItemsCount(toMeData.size());
						isLoadAll = true;
						dobList.getListView().removeFooterView(footerLoadingView);
					}
					// Checked after showContent, so an empty result replaces the content with the
					// empty view.
					if (toMeData.size()==0) {
						RemindLayoutManager.get(lv_content).showEmpty();
					}
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                	// On failure the rows already held stay in toMeData.
                	RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
            dobList.finishLoading();
            return;
        }

        boolean isdigg = netData.methName.equals("Digg.AddDigg");
        // A digg reply only redraws the rows; the handler does not touch the data itself.
        if (isdigg){
            switch (netData.statusCode){
                case 1:
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
            return;
        }
        
        boolean isCancleDigg = netData.methName.equals("Digg.DeleteDigg");
        if (isCancleDigg){
            switch (netData.statusCode){
                case 1:
                    commentListAdapter.notifyDataSetChanged();
                    break;
                default:
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered until onDestroy, so results posted while paused are still delivered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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

	/**
	 * Returns true only when no request is running and the list is at its top: first position 0
	 * and first child not above the top padding. A list with no children also counts as at the
	 * top.
	 */
	public boolean isCanRefresh() {
		boolean isCanRefresh = true;
		boolean isCan;
		AbsListView view = lv_content;
		if (view.getChildCount() > 0) {
			boolean firstItemVisible = view.getFirstVisiblePosition() > 0;
			boolean topOfFirstItemVisible = view.getChildAt(0).getTop() < view.getPaddingTop();
			isCan = firstItemVisible || topOfFirstItemVisible;
		}else {
			isCan = false;
		}
		if (this.isLoading || isCan) {
			isCanRefresh = false;
		}
		return isCanRefresh;
	}
	
	/**
	 * Reloads everything in one page sized to the current count in whole pages, so the length is
	 * kept. For example, 23 loaded items give a page size of 30 at index 1. Fewer than 10 use 10.
	 */
	public void setRefresh() {
		isLoadAll = false;
		// Lifts the item cap that the list handler sets when it marks everything loaded.
		dobList.removeMaxItemsCount();
		if (toMeData.size()>toMepageSize) {
			getToMeData((toMeData.size()+toMepageSize-1)/toMepageSize*toMepageSize,1,true);
		}else {			
			getToMeData(toMepageSize,1,true);
		}
	}

	public void setRefreshView(PtrFrameLayout ptr) {
		this.ptr = ptr;
	}
	
	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		}else {			
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		if (!isLoading && !isLoadAll) {
			// The page index comes from the count; 20 rows held gives page 3. The count is whole
			// pages here, because a partial page sets isLoadAll.
			getToMeData(toMepageSize,toMeData.size()/toMepageSize+1,false);
		}
	}

}
