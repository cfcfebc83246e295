/*
 * Shows the users who liked one feed item, whose id arrives as the "feedID" intent extra, in a
 * list with pull-to-refresh from PtrFrameLayout and load-more paging from DobList. Each page
 * request goes through the GetData singleton with the shared data list as its tag. Replies come
 * back as NetBackData events on the main thread, where they are matched by method name and tag,
 * merged into data, and redrawn by the adapter. The isRefresh flag is set while a list request is
 * outstanding and blocks new pulls until the reply clears it. Follow and unfollow buttons in each
 * row send their own requests, and their replies only redraw the list.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.graphics.Color;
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
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneListActivity;
import com.cyraro.weixiao30.global.bean.Digg;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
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

public class DynamicDiggUserActivity extends BaseOneListActivity implements PtrHandler, OnLoadMoreListener {

	/**
	 * Rows requested per load-more page, and the unit that a refresh size is rounded up to.
	 */
	private int pageSize = 20;

	/**
	 * One-based index of the next page that load-more will request; it changes only in the success
	 * branch of the reply handler.
	 */
	private int pageNum = 1;

	private PtrFrameLayout ptr_myfollow_one;

	private ListView lv_content;

	private DobList dobList;

	private View footerLoadingView;
	/**
	 * True from sending a list request until its reply is handled; checkCanDoRefresh reads it to
	 * refuse a pull while a load is running.
	 */
	private boolean isRefresh;

	/**
	 * Rows shown by the adapter. The same list object is passed as the request tag, so the reply
	 * handler can recognise its own replies by reference identity.
	 */
	private ArrayList<Digg> data;

	private Intent activityIntent;

	private String feedID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		setContentView(R.layout.activity_digg_user_f);
		toolbar.setTitle("赞");
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		lv_content = (ListView) findViewById(R.id.lv_content);
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width and is as tall
		// as its content plus the padding set next.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);
		// The spinner stays for at least 1000 ms even on a fast reply, and the header then takes
		// 1500 ms to close.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
		activityIntent = getIntent();
		feedID = activityIntent.getStringExtra("feedID");
		data = new ArrayList<Digg>();
		// Sends the first page (page 1, 20 rows) without clearing. Its reply calls
		// dobList.finishLoading, so initLoadMore below must have built dobList before that reply
		// is handled.
		getZanListData(pageSize, pageNum, false);
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);
		// The tapped position is used directly as an index into data, and that row's user number
		// is passed to OthersActivity as "usernumb".
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent i = new Intent();
				i.putExtra("usernumb", data.get(arg2).user.userNum);
				i.setClass(DynamicDiggUserActivity.this, OthersActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Each row's content is read from data by position; getItem and getItemId are not used by this
	 * screen.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A new row view is inflated only when none is offered for reuse; its child views are
			// looked up once and kept in the Holder tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(DynamicDiggUserActivity.this, R.layout.litem_userinfo_one, null);
				holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_user_grade = (TextView) convertView.findViewById(R.id.tv_user_grade);
				holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
				holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
				holder.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_follow_fans = (TextView) convertView.findViewById(R.id.tv_follow_fans);
				holder.ll_follow_fans = (LinearLayout) convertView.findViewById(R.id.ll_follow_fans);
				holder.iv_follow_fans = (ImageView) convertView.findViewById(R.id.iv_follow_fans);
				holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.sriv_head = (SelectableRoundedImageView) convertView.findViewById(R.id.sriv_head);
				convertView.setTag(holder);
			}
			holder = (Holder) convertView.getTag();
			// Every view is made visible again because setFollowFansView hides the follow button
			// on the current user's own row. A recycled row would otherwise keep that button
			// hidden for another user.
			holder.iv_photo.setVisibility(View.VISIBLE);
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.tv_time.setVisibility(View.VISIBLE);
			holder.tv_user_name.setVisibility(View.VISIBLE);
			holder.ll_follow_fans.setVisibility(View.VISIBLE);
			holder.tv_user_grade.setVisibility(View.VISIBLE);
			holder.tv_user_type.setVisibility(View.VISIBLE);
			holder.tv_follow_fans.setVisibility(View.VISIBLE);
			// The head image is requested at size 100 from AllRules and cropped to a 50 dp square,
			// so all avatars come out the same size.
			Picasso.with(DynamicDiggUserActivity.this)
					.load(AllRules.getHeadImageNetPath(data.get(position).user.userNum, 100))
					.resize(UIUtils.dip2px(50), UIUtils.dip2px(50)).centerCrop().into(holder.sriv_head);
			if (data.get(position).user.sex == 0) {// female
				holder.iv_gender.setImageResource(R.drawable.nv);
			} else {
				holder.iv_gender.setImageResource(R.drawable.nan);

			}
			holder.tv_user_name.setText(data.get(position).user.username);
			setFollowFansView(holder.ll_follow_fans, holder.iv_follow_fans, holder.tv_follow_fans,
					data.get(position).user);
			if (data.get(position).user.isphone) {
				holder.iv_photo.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.iv_photo.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			holder.tv_time.setText(AllRules.getDynamicTime(data.get(position).addTime));
			// The grade line joins the class name, built from user type and numeric grade, with
			// the subject name.
			holder.tv_user_grade.setText(GetValueFromKey.getClassName(data.get(position).user.userType,
					Integer.valueOf(data.get(position).user.grade))
					+ GetValueFromKey.getSubgect(data.get(position).user.userType, data.get(position).user.subject)
					+ "");
			GetValueFromKey.textColorTint(holder.tv_user_type, data.get(position).user.userType);
			return convertView;
		}

		class Holder {
			ImageView iv_gender;
			ImageView iv_photo;
			TextView tv_user_name;
			TextView tv_user_grade;
			TextView tv_user_type;
			TextView tv_school;
			TextView tv_fans;
			TextView tv_time;
			TextView tv_follow_fans;
			LinearLayout ll_follow_fans;
			ImageView iv_follow_fans;
			SelectableRoundedImageView sriv_head;

		}
	}

	private MyAdapter myAdapter;

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A refresh may follow a load that reached the total count and removed the footer.
		// Clearing the cap and calling initLoadMore here puts the footer back and lets paging
		// start again.
		dobList.removeMaxItemsCount();
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		// Refresh asks for page 1 with a page size of the whole pages now shown, at least one page.
		// With 40 rows loaded, that is PageSize 40, PageIndex 1, and isClear makes the handler
		// replace the list rather than append.
		getZanListData(Math.max((data.size() + pageSize - 1) / pageSize * pageSize, pageSize), 1, true);

	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// Set before the request so that a pull cannot start while this page is loading.
		isRefresh = true;
		getZanListData(pageSize, pageNum, false);
	}

	public void onEventMainThread(NetBackData netData) {
		NetBackData backData = netData;
		// A list reply counts only when it carries this screen's data, as replies also arrive while
		// another screen is in front.
		if (backData.methName.equals("Digg.ListFeedDigg") && backData.tag.get(0) == data) {
			isRefresh = false;
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			switch (backData.statusCode) {
			case 1:
				if (backData.isClear) {
					data.clear();
				}
				// The reply payload is a list whose entry 0 is the page of Digg rows and entry 1
				// is the server's total count.
				int totalCount = 0;
				ArrayList<Digg> diggs;
				ArrayList datas = (ArrayList) backData.data;
				totalCount = (Integer) datas.get(1);
				diggs = (ArrayList<Digg>) datas.get(0);
				data.addAll(diggs);
				// The total becomes DobList's cap. Once the rows held reach it (for example 45 of
				// 45), the loading footer is removed.
				dobList.setMaxItemsCount(totalCount);
				if (data.size() >= totalCount) {
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				myAdapter.notifyDataSetChanged();
				// The page index advances only after a successful page, so a failed load-more asks
				// for the same page again. After a refresh it follows the rows now loaded.
				if (backData.isClear) {
					// With 40 rows after a refresh and a page size of 20, the next load-more asks
					// for page 40 / 20 + 1 = 3.
					pageNum = data.size() / pageSize + 1;
				} else {
					pageNum++;
				}
				break;
			default:
				CommonUtil.showToast(this, backData.errorText);
				break;
			}
		} else if (backData.methName.equals("Follow.AddFollow")) {
			switch (backData.statusCode) {
			case 1:
				myAdapter.notifyDataSetChanged();
				break;
			default:
				CommonUtil.showToast(this, backData.errorText);
				break;
			}
		} else if (backData.methName.equals("Follow.CancelFollow")) {
			switch (backData.statusCode) {
			case 1:
				myAdapter.notifyDataSetChanged();
				break;
			default:
				CommonUtil.showToast(this, backData.errorText);
				break;
			}
		}
	}

	/**
	 * Picks one of five button states in order: mutual follow, the current user follows, the row
	 * is the current user, the row's user follows the current user, and neither follows. Because
	 * the self check comes third, it is only reached when the current user does not follow that
	 * row's user. Both follow states send Follow.CancelFollow, both other states send
	 * Follow.AddFollow, and each request carries the row's User as its tag.
	 */
	public void setFollowFansView(LinearLayout ll_follow_fans, ImageView iv_follow_fans, TextView tv_follow_fans,
			final User user) {
		if (user.isCurrentUserFollow && user.isFollowCurrentUser) {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_bg_gray_button);
			iv_follow_fans.setImageResource(R.drawable.new_xianghu);
			tv_follow_fans.setTextColor(0xff818591);
			tv_follow_fans.setText("取消");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData("Follow.CancelFollow",
							GetRequestData.getAddFollowUser(user.userNum), false, user);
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
					GetData.getInstance().getNetData("Follow.CancelFollow",
							GetRequestData.getAddFollowUser(user.userNum), false, user);
				}
			});
		} else if (user.userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
			// The current user's own row gets no follow button; getView makes the button visible
			// again before this runs.
			ll_follow_fans.setVisibility(View.GONE);
		} else if (user.isFollowCurrentUser) {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_hong_button);
			iv_follow_fans.setImageResource(R.drawable.new_right);
			tv_follow_fans.setTextColor(Color.WHITE);
			tv_follow_fans.setText("关注");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData("Follow.AddFollow",
							GetRequestData.getAddFollowUser(user.userNum), false, user);
				}
			});
		} else {
			ll_follow_fans.setBackgroundResource(R.drawable.selector_hong_button);
			iv_follow_fans.setImageResource(R.drawable.new_add);
			tv_follow_fans.setTextColor(Color.WHITE);
			tv_follow_fans.setText("关注");
			ll_follow_fans.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GetData.getInstance().getNetData("Follow.AddFollow",
							GetRequestData.getAddFollowUser(user.userNum), false, user);
				}
			});
		}
	}

	/**
	 * Builds the JSON body with PageSize, PageIndex and FeedID and sends it with isClear, which
	 * comes back on the reply to choose between replacing and appending rows. isRefresh is set
	 * even when building the JSON fails.
	 */
	private void getZanListData(int pageCount, int pageNum, boolean isClear) {
		JSONObject json = new JSONObject();
		try {
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			json.put("FeedID", feedID);
			GetData.getInstance().getNetData("Digg.ListFeedDigg", json.toString(), isClear, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		isRefresh = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stays registered while paused so list responses still finish loading.
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs each time the screen returns to the front, and the screen stays registered
		// while paused, so the check keeps EventBus from registering it twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list is scrolled to its top and no list request is
		// outstanding.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
	}

	/**
	 * The first call creates DobList, adds its default footer, and keeps a reference to that
	 * footer. Later calls re-register the list, restore the saved footer and finish any pending
	 * load, so paging works again after a refresh.
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		} else {
			dobList.register(listview);
			dobList.setFooterLoadingView(footerLoadingView);
			dobList.finishLoading();
		}
	}

}
