/*
 * Shows the users who liked one feed, whose ID comes from the launching intent, as a list with
 * pull-to-refresh and load-more paging. Requests go out through GetData and their replies come
 * back as NetBackData events on the main thread, where onEventMainThread appends or replaces rows
 * in the shared data list and updates the paging state. The data list itself is passed as the
 * request tag, so list replies are matched by identity. The isRefresh flag is set while a list
 * request is outstanding and blocks pull-down. Each row also carries a follow button whose replies
 * trigger a redraw.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Digg;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDiggUserActivity extends BaseOneListActivity implements PtrHandler ,OnLoadMoreListener{
	private MyAdapter myAdapter;
	private DobList dobList;
	/**
	 * Footer created on the first initLoadMore call; kept so a refresh can put it back after it
	 * was removed once every row had loaded.
	 */
	private View footerLoadingView;
	private Intent activityIntent;
	private String feedID;
	/**
	 * Rows per page for load-more; a refresh may ask for a multiple of it.
	 */
	private int pageSize=20;
	/**
	 * Index of the next page load-more will request; starts at 1 and is only advanced when a list
	 * reply succeeds.
	 */
	private int pageNum=1;
	/**
	 * True from sending a list request until its reply arrives; checkCanDoRefresh refuses
	 * pull-down while it is set.
	 */
	private boolean isRefresh;
	private ListView lv_content;
	/**
	 * Rows backing the adapter; its identity also tags list requests so replies can be told apart.
	 */
	private ArrayList<Digg> data;
	private PtrFrameLayout ptr_myfollow_one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_digg_user_f);
		toolbar.setTitle("赞");
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		lv_content = (ListView) findViewById(R.id.lv_content);

		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);

		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);

		activityIntent=getIntent();
		feedID=activityIntent.getStringExtra("feedID");
		data=new ArrayList<Digg>();
		// Asks for page 1 without clearing; the rows are added when the reply reaches
		// onEventMainThread.
		getZanListData(pageSize,pageNum,false);
		try {
			// The footer is added here, before setAdapter below, the order older ListView versions
			// need for footer views.
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		myAdapter=new MyAdapter();
		lv_content.setAdapter(myAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
				// Opens the profile of the clicked row's user, passed as the usernumb extra.
				Intent i=new Intent();
				i.putExtra("usernumb", data.get(arg2).user.userNum);
				i.setClass(DynamicDiggUserActivity.this, OthersActivity.class);
				startActivity(i);
			}
		});
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Drops the old total so DobList does not treat the list as complete during the reload;
		// initLoadMore then re-registers the list and restores the footer.
		dobList.removeMaxItemsCount();
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		// Reloads from page 1 with a page size of the whole pages already shown, so the list keeps
		// its length. For example, 40 rows loaded gives PageSize 40 and 45 gives 60, PageIndex 1. The
		// true flag makes the response handler clear data before adding.
		getZanListData(Math.max((data.size() + pageSize - 1) / pageSize * pageSize, pageSize),1,true);
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// Blocks pull-to-refresh until this page's reply arrives.
		isRefresh = true;
		getZanListData(pageSize,pageNum,false);
	}
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// A list reply counts only when it carries this screen's data, as replies also arrive while
		// another screen (another dynamic's likes) is in front.
		if (netData.methName.equals("v1/Digg.ListFeedDigg") && netData.tag.get(0) == data) {
			// Any matching reply, success or error, ends both the pull-down spinner and the
			// load-more state.
			isRefresh = false;
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					if(netData.isClear)
						data.clear();
					// The reply holds the Digg rows at index 0 and the server's total count at
					// index 1.
					ArrayList<Object> datas = (ArrayList<Object>) netData.data;
					int totalCount=(int) datas.get(1);
					ArrayList<Digg> diggs= (ArrayList<Digg>) datas.get(0);
					data.addAll(diggs);
					// With the total known, the footer is removed once the loaded rows reach it,
					// for example 40 of 40.
					dobList.setMaxItemsCount(totalCount);
					if(data.size()>=totalCount)
						dobList.getListView().removeFooterView(footerLoadingView);
					myAdapter.notifyDataSetChanged();
					// The next load-more asks for the following page. After a refresh the counter
					// follows the number of rows now loaded.
					if(netData.isClear)
						pageNum = data.size()/pageSize + 1;
					else
						pageNum++;
					break;
				default:
					CommonUtil.showToast(this,netData.errorText);
					break;
			}
		}
		else if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					myAdapter.notifyDataSetChanged();
					break;
				default:
					CommonUtil.showToast(this,netData.errorText);
					break;
			}
		}
		else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					myAdapter.notifyDataSetChanged();
					break;
				default:
					CommonUtil.showToast(this,netData.errorText);
					break;
			}
		}
	}

	public void setFollowFansView(LinearLayout ll_follow_fans,
								  ImageView iv_follow_fans, TextView tv_follow_fans,
								  final User user) {
		// 如果相互关注的话
		if (user.isCurrentUserFollow
				&& user.isFollowCurrentUser) {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_bg_gray_button);
			iv_follow_fans.setImageResource(R.drawable.new_xianghu);
			tv_follow_fans.setTextColor(0xff818591);
			tv_follow_fans.setText("取消");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData(
							"v1/Follow.CancelFollow",
							GetRequestData.getAddFollowUser(user.userNum), false,user);
				}
			});
		} else if (user.isCurrentUserFollow) {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_bg_gray_button);
			iv_follow_fans.setImageResource(R.drawable.new_guanzhu);
			tv_follow_fans.setTextColor(0xff818591);
			tv_follow_fans.setText("取消");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData(
							"v1/Follow.CancelFollow",
							GetRequestData.getAddFollowUser(user.userNum), false,user);

				}
			});
		} else if (user.userNum.equals(WXHelper
				.getUserManage().getCurrentUser().userNum)) {
			// 自己
			ll_follow_fans.setVisibility(8);

		} else if (user.isFollowCurrentUser) {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_hong_button);
			iv_follow_fans.setImageResource(R.drawable.new_right);
			tv_follow_fans.setTextColor(0xffffffff);
			tv_follow_fans.setText("关注");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData(
							"v1/Follow.AddFollow",
							GetRequestData.getAddFollowUser(user.userNum), false,user);
				}
			});
		} else {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_hong_button);
			iv_follow_fans.setImageResource(R.drawable.new_add);
			tv_follow_fans.setTextColor(0xffffffff);
			tv_follow_fans.setText("关注");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData(
							"v1/Follow.AddFollow",
							GetRequestData.getAddFollowUser(user.userNum), false,user);
				}
			});
		}
	}

	/**
	 * Sends one list request with PageSize, PageIndex and FeedID. isClear travels with the request
	 * and comes back on the reply, where it decides whether data is cleared before the new rows
	 * are added.
	 */
	private void getZanListData(int pageCount,int pageNum,boolean isClear){
		JSONObject json = new JSONObject();
		try {
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			json.put("FeedID", feedID);
			GetData.getInstance().getNetData("v1/Digg.ListFeedDigg", json.toString(), isClear, data);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Set after sending, so pull-down stays blocked until onEventMainThread clears it.
		isRefresh = true;
	}
	/**
	 * Builds one row per Digg in data, reusing recycled views through Holder.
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(DynamicDiggUserActivity.this,
						R.layout.litem_userinfo_one, null);
				holder.iv_gender = (ImageView) convertView
						.findViewById(R.id.iv_gender);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_user_grade = (TextView) convertView
						.findViewById(R.id.tv_user_grade);
				holder.tv_user_type = (TextView) convertView
						.findViewById(R.id.tv_user_type);
				holder.tv_school = (TextView) convertView
						.findViewById(R.id.tv_school);
				holder.tv_fans = (TextView) convertView
						.findViewById(R.id.tv_fans);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_follow_fans = (TextView) convertView
						.findViewById(R.id.tv_follow_fans);
				holder.ll_follow_fans = (LinearLayout) convertView
						.findViewById(R.id.ll_follow_fans);
				holder.iv_follow_fans = (ImageView) convertView
						.findViewById(R.id.iv_follow_fans);

				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.sriv_head = (SelectableRoundedImageView)convertView.findViewById(R.id.sriv_head);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Recycled rows may have had the follow button hidden by the self case in
			// setFollowFansView, so every view is made visible again before binding.
			holder.iv_photo.setVisibility(View.VISIBLE);
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_user_name.setVisibility(View.VISIBLE);
			holder.ll_follow_fans.setVisibility(View.VISIBLE);
			holder.tv_user_grade.setVisibility(View.VISIBLE);
			holder.tv_user_type.setVisibility(View.VISIBLE);
			holder.tv_follow_fans.setVisibility(View.VISIBLE);


			// Loads the user's head image at size 100 from the rule-built path and crops it to
			// 50dp square.
			Picasso.with(DynamicDiggUserActivity.this)
					.load(AllRules.getHeadImageNetPath(data.get(position).user.userNum, 100))
					.resize(UIUtils.dip2px(50), UIUtils.dip2px(50))
					.centerCrop()
					.into(holder.sriv_head);

			// A sex value of 0 picks the nv icon; any other value picks nan.
			if(data.get(position).user.sex==0){
				holder.iv_gender.setImageResource(R.drawable.nv);
			}else{
				holder.iv_gender.setImageResource(R.drawable.nan);
			}
			holder.tv_user_name.setText(data.get(position).user.username);

			setFollowFansView(holder.ll_follow_fans,
					holder.iv_follow_fans, holder.tv_follow_fans,
					data.get(position).user);

			if (!data.get(position).user.isphone) {// 用户没有提供电话，不能打
				holder.iv_photo
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			} else {
				holder.iv_photo
						.setBackgroundResource(R.drawable.list_icon_phone);
			}

			holder.tv_time.setText(AllRules
					.getDynamicTime(data.get(position).addTime));
			// The grade line joins the class name from user type and grade with the subject name
			// for that type.
			holder.tv_user_grade.setText(GetValueFromKey.getClassName(data.get(position).user.userType, Integer.valueOf(data.get(position).user.grade))+GetValueFromKey.getSubgect(data.get(position).user.userType, data.get(position).user.subject));
			// The type view is only tinted by user type here; its text is not set.
			GetValueFromKey.textColorTint(holder.tv_user_type,data.get(position).user.userType);
			return convertView;
		}

		/**
		 * Caches the row's child views on the row's tag so findViewById runs only when a row is
		 * first inflated.
		 */
		class Holder {
			ImageView iv_gender, iv_follow_fans, iv_photo;
			TextView tv_user_name, tv_user_grade, tv_user_type, tv_school,
					tv_fans, tv_time, tv_follow_fans;
			LinearLayout ll_follow_fans;
			SelectableRoundedImageView sriv_head;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stays registered while paused so list responses still finish loading.
	}

	@Override
	protected void onDestroy() {
		// Registered since the first onResume, so this ends event delivery only when the screen is
		// gone.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the screen, and EventBus throws when the same
		// subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
									 View header) {
		// Pull-down starts only when the list is scrolled to its top and no list request is
		// outstanding.
		return PtrDefaultHandler
				.checkContentCanBePulledDown(frame, content, header)
				&& !isRefresh;

	}
	/**
	 * On the first call, creates DobList with its default footer and this activity as load-more
	 * listener, and stores the footer.
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {
		if(dobList==null){
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		}else{
			// On later calls, registers the same list again with the stored footer and resets
			// loading, so a refresh can page again after the footer was removed.
			dobList.register(listview);
			dobList.setFooterLoadingView(footerLoadingView);
			dobList.finishLoading();
		}
	}
}
