/*
 * Picks an article category from a two-level list of categories and their sub-categories. onCreate
 * uses the cached TemporaryData.articleLanMus when it has entries. Otherwise it shows a loading
 * state and requests "v1/UnitArticle.CategoryList" through GetData, and the reply comes back on
 * the main thread through EventBus, which this activity only listens to between onResume and
 * onPause. Tapping any group or child stores that entry as the category in
 * TemporaryData.articleData's setting and closes the screen, and the adapter marks the entry whose
 * id equals the stored category.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.SchoolArticleSetting.ArticleLanMu;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.view.AnimatedExpandableListView;
import com.cyraro.weixiao30.view.AnimatedExpandableListView.AnimatedExpandableListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SchoolArticleFenLei extends BaseOneActivity {

	private AnimatedExpandableListView listView;
	/**
	 * The adapter and onEventMainThread both read this field, so replacing it and calling
	 * notifyDataSetChanged is enough to refresh the list.
	 */
	private ArrayList<ArticleLanMu> data;
	private ExampleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_visible);

        toolbar.setTitle("栏目分类");
        listView = (AnimatedExpandableListView)findViewById(R.id.lv_permissions_group_list);
        adapter = new ExampleAdapter(this);
        // A null or empty cache falls through to the network path with an empty list, so the
        // adapter starts with zero groups.
        if (TemporaryData.articleLanMus!=null&&TemporaryData.articleLanMus.size()>0) {
	          data = TemporaryData.articleLanMus;
		} else {
			data = new ArrayList<SchoolArticleSetting.ArticleLanMu>();
			//缺省页
	        RemindLayoutManager.get(listView).setLoadingView(
	    			GetNullErrorLoadingView.getLoadingView(this, RemindLayoutManager.get(listView).getRootView()))
	    			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(this, RemindLayoutManager.get(listView).getRootView()))
	    			.setRetryView( GetNullErrorLoadingView.getRetryView(this, RemindLayoutManager.get(listView).getRootView(),	new OnClickListener() {
			    			      @Override
			    			       public void onClick(View v) {
			    			    	// Tapping the retry view after a failed reply runs the same
			    			    	// request again.
			    			    	getNetData();
			    			       }
			    				}))
	    			.register();
			 //进行网络数据请求
	         getNetData();
		}
        listView.setAdapter(adapter);
        // Null removes the default expand arrow from group rows.
        listView.setGroupIndicator(null);

        // Expands every group so children show without a tap. On the network path data is still
        // empty here, and expansion is repeated once the reply arrives.
        for (int i = 0; i < data.size(); i++) {
            listView.expandGroup(i);
        }
	}

	/**
     * 进行网络数据请求
     */
    public void getNetData() {
		// When offline with nothing to show, the settings view appears; an already loaded list
		// stays, and only a toast is shown.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (data.size()<=0) {
			  RemindLayoutManager.get(listView).showSetting();
			} else {
		      CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
			}
		} else {
			//网络请求
			 GetData.getInstance().getNetData("v1/UnitArticle.CategoryList", GetRequestData.getNullJson(), false);
			 // The loading view stays until onEventMainThread switches to content or retry.
			 RemindLayoutManager.get(listView).showLoading();
		}
    }

	 /**
	  * 响应订阅的EventBus
	  */
	public void onEventMainThread(NetBackData netData) {
		// Replies for other methods are ignored, since each NetBackData posted while registered
		// arrives here.
		if ("v1/UnitArticle.CategoryList".equals(netData.methName)) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:// 成功
					RemindLayoutManager.get(listView).showContent();	// 显示正常内容
					// The reply replaces the list as a whole; this code does not write it back
					// into TemporaryData.articleLanMus.
					data = (ArrayList<ArticleLanMu>) netData.data;
					adapter.notifyDataSetChanged();
					for (int i = 0; i < data.size(); i++) {
						listView.expandGroup(i);
					}
					break;
				default:// 默认失败
					// Any status other than NET_BACK_OK shows the retry view along with the
					// server's error text.
					RemindLayoutManager.get(listView).showRetry();
					CommonUtil.showToast(this, netData.errorText);
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		// Registering here and unregistering in onPause means a reply that arrives while the
		// screen is paused is not delivered to it.
		super.onResume();
		 // 注册EventBus
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	

	/**
	 * Group rows are top-level categories, and child rows come from each group's getZiLanMu list.
	 * Both row kinds share the same binding and click logic, with different layouts.
	 */
	private class ExampleAdapter extends AnimatedExpandableListAdapter {
		private LayoutInflater inflater;

		public ExampleAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public ArticleLanMu getChild(int groupPosition, int childPosition) {
			return data.get(groupPosition).getZiLanMu().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			final ArticleLanMu item = getChild(groupPosition, childPosition);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_who_visible_list_two, parent, false);
			}
			TextView tv_permissions_group_name = (TextView)convertView.findViewById(R.id.tv_permissions_group_name);
			ImageView iv_choosed_state = (ImageView)convertView.findViewById(R.id.iv_choosed_state);

			tv_permissions_group_name.setText(item.name);
			// Needs articleData, its setting and its current category to be non-null. A match
			// shows the check icon; otherwise the icon is hidden, so a recycled row loses an old
			// mark.
			if (item.id.equals(TemporaryData.articleData.getArticleSetting().getArticleLanMu().id)) {
				iv_choosed_state.setVisibility(View.VISIBLE);
			} else {
				iv_choosed_state.setVisibility(View.GONE);
			}

			// Choosing an entry writes it into the shared setting and finishes, so the previous
			// screen finds the choice in TemporaryData.articleData.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					TemporaryData.articleData.getArticleSetting().setArticleLanMu(item);
					finish();
				}
			});
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// Each group needs a non-null getZiLanMu list, even with no sub-categories, since its
			// size is read directly.
			return data.get(groupPosition).getZiLanMu().size();
		}

		@Override
		public ArticleLanMu getGroup(int groupPosition) {
			return data.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return data.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final ArticleLanMu item = getGroup(groupPosition);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_who_visible_list, parent, false);
			}
			TextView tv_permissions_group_name = (TextView)convertView.findViewById(R.id.tv_permissions_group_name);
			ImageView iv_choosed_state = (ImageView)convertView.findViewById(R.id.iv_choosed_state);

			tv_permissions_group_name.setText(item.name);
			if (item.id.equals(TemporaryData.articleData.getArticleSetting().getArticleLanMu().id)) {
				iv_choosed_state.setVisibility(View.VISIBLE);
			} else {
				iv_choosed_state.setVisibility(View.GONE);
			}

			// A group itself can be chosen as the category, not only its children.
			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					TemporaryData.articleData.getArticleSetting().setArticleLanMu(item);
					finish();
				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
}
