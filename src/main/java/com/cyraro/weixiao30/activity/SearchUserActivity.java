/*
 * Shows a searchable list of users with pull-to-refresh, paged load-more and a follow button on
 * each row. A query submitted in the action-bar search view, a pull on the list or a scroll to its
 * end calls searchUser, which sends a "Search.SearchUser" request through GetData together with
 * the shared datas list and sets isRefresh. The reply comes back as a NetBackData event on the
 * main thread, where onEventMainThread clears isRefresh, picks the status view RemindLayoutManager
 * shows, gives DobList the total row count and moves pageIndex on. isRefresh is the single lock
 * checked by searchUser, onLoadMore and checkCanDoRefresh, so at most one search request is
 * outstanding. Events reach this activity only between onResume and onPause, while it is
 * registered with EventBus.
 */
package com.cyraro.weixiao30.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchUserActivity extends BaseOneActivity implements
		PtrHandler, OnLoadMoreListener {
	private ListView lv_content;
	private SearchView searchView;
	/**
	 * Stays empty until a query is submitted, so a pull before any search only raises the
	 * empty-keyword toast.
	 */
	private String keyword = "";
	private ArrayList<User> datas;
	private PtrFrameLayout ptr_myfollow_one;
	/**
	 * True from the moment a search request is sent until its reply is handled; while set, no
	 * further search, pull or load-more can start.
	 */
	private boolean isRefresh;
	/**
	 * Kept so the footer can be taken off the list once every row the server reports has been
	 * loaded.
	 */
	private View footerLoadingView;
	/**
	 * Next page to request, counted from 1; advanced after each successful reply.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	private MyAdapter userListAdapter;
	private DobList dobList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();

		initData();

		initSetUp();

	}

	private void initView() {
		setContentView(R.layout.activity_search_user2);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		lv_content = (ListView) findViewById(R.id.lv_content);
		// 设置下拉列表
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and is as
		// tall as its content.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0,
				UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(ptr_myfollow_one);

		// The header stays visible for at least 1000 ms even when a reply comes back sooner, and
		// takes 1500 ms to close.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}

	private void initData() {
		datas = new ArrayList<User>();

	}

	private void initSetUp() {
		// The four views registered here (loading, empty, network setting, retry) are swapped over
		// the pull frame by searchUser and onEventMainThread.
		userListAdapter = new MyAdapter();
		// 加载提示条系统
		RemindLayoutManager
				.get(ptr_myfollow_one)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(this,
								RemindLayoutManager.get(ptr_myfollow_one)
										.getRootView()))
				.setEmptyView(
						GetNullErrorLoadingView.getInstance(this)
								.setHintString("没有搜索到用户")
								.buildView(
										RemindLayoutManager.get(ptr_myfollow_one)
												.getRootView()))
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(this,
								RemindLayoutManager.get(ptr_myfollow_one)
										.getRootView()))
				.setRetryView(
						GetNullErrorLoadingView
								.getInstance(this)
								.setHintString("搜索失败")
								.setButtonString("点击重试")
								.setButtonClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Retry asks again for the page that failed, keeping the
										// rows already shown.
										searchUser(keyword, pageSize, pageIndex, false);

									}
								})
								.buildView(
										RemindLayoutManager.get(ptr_myfollow_one)
												.getRootView())).register();
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		dobList.finishLoading();
		lv_content.setAdapter(userListAdapter);

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent jumpIntent = new Intent(SearchUserActivity.this,
						OthersActivity.class);
				// Position maps straight onto datas because the list has no header views; the
				// load-more footer sits after the rows.
				jumpIntent.putExtra("usernumb", datas.get(position).userNum);
				jumpIntent.putExtra("is_follow", "");
				startActivity(jumpIntent);

			}
		});

	}

	/**
	 * The query sent is taken from the keyword field, not from keyWord, which is only checked for
	 * emptiness.
	 */
	public void searchUser(String keyWord, int pageSize, int pageIndex,
			boolean isClear) {
		if (TextUtils.isEmpty(keyWord)) {
			CommonUtil.showToast(this, "搜索关键词不能是空的");
		} else if (!isRefresh) {
			// When netState is 1 the setting view is shown and nothing is sent, so isRefresh stays
			// false.
			if (netState == 1) {
				RemindLayoutManager.get(ptr_myfollow_one).showSetting();
			} else {
				// The full-screen loading view is shown only for a first load; with rows already
				// on screen, the pull header or list footer shows progress instead.
				if (datas.size() == 0) {
					RemindLayoutManager.get(ptr_myfollow_one).showLoading();
				}
				isRefresh = true;
				GetData.getInstance().getNetData("Search.SearchUser",
						GetRequestData.getSearchUserAndDynamicString(keyword,
								pageSize, pageIndex), isClear, datas);

			}

		}
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (datas.size() == 0) {
			searchUser(keyword, pageSize, 1, true);
		} else {
			searchUser(keyword, datas.size(), 1, true);
		}
		// If searchUser sent nothing (empty keyword or netState 1), the header is closed here;
		// otherwise it is closed when the reply arrives.
		if (!isRefresh) {
			frame.refreshComplete();
		}
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// Every NetBackData event on the bus reaches this method, so replies are told apart by
		// their method name.
		if (netData.methName.equals("Search.SearchUser")) {
			// Both progress indicators are stopped and the lock released before checking the
			// status, so a failed reply also unlocks further searches.
			ptr_myfollow_one.refreshComplete();
			dobList.finishLoading();
			isRefresh = false;
			switch (netData.statusCode) {
			case 1:
				// The parser has already added this reply's users to datas, so a reload keeps only
				// them.
				if (netData.isClear) {
					datas.clear();
					datas.addAll((ArrayList<User>) ((ArrayList<Object>) netData.data).get(1));
				}

				if (datas.size() == 0) {
					RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
				} else {
					RemindLayoutManager.get(ptr_myfollow_one).showContent();
				}
				ArrayList<Object> data = (ArrayList<Object>) netData.data;
				// Element 0 of the reply holds the total number of matching users on the server
				// and element 1 this page's users.
				int rowCount = (Integer) data.get(0);
				ArrayList<User> list = (ArrayList<User>) data.get(1);
				dobList.setMaxItemsCount(rowCount);
				// Once datas holds the server's total, e.g. 45 of 45, the footer is removed so
				// scrolling no longer asks for more.
				if (datas.size() >= rowCount) {
					dobList.getListView().removeFooterView(footerLoadingView);
				}
				userListAdapter.notifyDataSetChanged();
				// After a refresh the next page follows from the rows held: 40 rows with pageSize
				// 20 gives 40 / 20 + 1 = 3, so load-more asks for rows 41 to 60; after an appended
				// page the index just steps by one.
				pageIndex = netData.isClear ? datas.size() / pageSize + 1 : pageIndex + 1;
				break;

			default:
				// Any status other than 1 shows the retry view and the server's error text.
				RemindLayoutManager.get(ptr_myfollow_one).showRetry();
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		} else if (netData.methName.equals("Follow.AddFollow")) {
			// The follow request was handed this list's User object, so redrawing shows that row's
			// current follow state.
			userListAdapter.notifyDataSetChanged();
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			userListAdapter.notifyDataSetChanged();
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
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// A pull only starts when the list is scrolled to its top and no search is in flight.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header) && !isRefresh;
	}

	/**
	 * The first call creates the DobList, adds its default footer and keeps a reference to it;
	 * later calls only put that saved footer back.
	 */
	private void initLoadMore(ListView listview) throws NoListViewException {
		if (dobList == null) {
			dobList = new DobList();
			dobList.register(listview);
			dobList.addDefaultLoadingFooterView();
			footerLoadingView = dobList.getFooterLoadingView();
			dobList.setOnLoadMoreListener(this);
		} else {
			dobList.setFooterLoadingView(footerLoadingView);
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		if (!isRefresh) {
			searchUser(keyword, pageSize, pageIndex, false);

		}

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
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
			// Row views are reused, so the child views are looked up once and kept in a Holder
			// stored as the row's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(SearchUserActivity.this,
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
				holder.sriv_head = (SelectableRoundedImageView) convertView
						.findViewById(R.id.sriv_head);
				convertView.setTag(holder);
			}

			holder = (Holder) convertView.getTag();
			// Every view is made visible again because a recycled row may have had its follow
			// button hidden as the current user's own row.
			holder.iv_photo.setVisibility(View.VISIBLE);
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.tv_user_name.setVisibility(View.VISIBLE);
			holder.ll_follow_fans.setVisibility(View.VISIBLE);
			holder.tv_user_grade.setVisibility(View.VISIBLE);
			holder.tv_user_type.setVisibility(View.VISIBLE);
			holder.tv_follow_fans.setVisibility(View.VISIBLE);
			holder.tv_school.setVisibility(View.VISIBLE);
			Picasso.with(SearchUserActivity.this)
					.load(AllRules.getHeadImageNetPath(
							datas.get(position).userNum, 100))
					.resize(UIUtils.dip2px(50), UIUtils.dip2px(50))
					.centerCrop().into(holder.sriv_head);
			// A sex value of 0 shows R.drawable.nv; any other value shows R.drawable.nan.
			if (datas.get(position).sex == 0) {
				holder.iv_gender.setImageResource(R.drawable.nv);
			} else {
				holder.iv_gender.setImageResource(R.drawable.nan);
			}
			holder.tv_school.setText(datas.get(position).unit.unitName);
			// Names longer than five characters are cut, so a seven-character name shows only its
			// first five.
			if (datas.get(position).username.length() > 5) {
				holder.tv_user_name.setText(datas.get(position).username
						.subSequence(0, 5));
			} else {
				holder.tv_user_name.setText(datas.get(position).username);
			}
			// Four button states are chosen in order: mutual follow and one-way follow both show a
			// gray cancel button, the current user's own row hides the button, and otherwise a red
			// follow button whose icon depends on whether this user follows the current user.
			if (datas.get(position).isCurrentUserFollow
					&& datas.get(position).isFollowCurrentUser) {
				holder.ll_follow_fans
						.setBackgroundResource(R.drawable.selector_bg_gray_button);
				holder.iv_follow_fans.setImageResource(R.drawable.new_xianghu);
				holder.tv_follow_fans.setTextColor(Color.rgb(0x81, 0x85, 0x91));
				holder.tv_follow_fans.setText("取消");
				// A new listener is set on every bind so a recycled row never acts on the user it
				// showed before.
				holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GetData.getInstance().getNetData(
								"Follow.CancelFollow",
								GetRequestData.getAddFollowUser(datas.get(position).userNum),
								false, datas.get(position));
					}
				});

			} else if (datas.get(position).isCurrentUserFollow) {
				holder.ll_follow_fans
						.setBackgroundResource(R.drawable.selector_bg_gray_button);
				holder.iv_follow_fans.setImageResource(R.drawable.new_guanzhu);
				holder.tv_follow_fans.setTextColor(Color.rgb(0x81, 0x85, 0x91));
				holder.tv_follow_fans.setText("取消");
				holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GetData.getInstance().getNetData(
								"Follow.CancelFollow",
								GetRequestData.getAddFollowUser(datas.get(position).userNum),
								false, datas.get(position));
					}
				});

			} else if (datas.get(position).userNum.equals(WXHelper
					.getUserManage().getCurrentUser().userNum)) {
				holder.ll_follow_fans.setVisibility(View.GONE);
			} else if (datas.get(position).isFollowCurrentUser) {
				holder.ll_follow_fans
						.setBackgroundResource(R.drawable.selector_hong_button);
				holder.iv_follow_fans.setImageResource(R.drawable.new_right);
				holder.tv_follow_fans.setTextColor(Color.rgb(255, 255, 255));
				holder.tv_follow_fans.setText("关注");
				holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GetData.getInstance().getNetData(
								"Follow.AddFollow",
								GetRequestData.getAddFollowUser(datas.get(position).userNum),
								false, datas.get(position));
					}
				});

			} else {
				holder.ll_follow_fans
						.setBackgroundResource(R.drawable.selector_hong_button);
				holder.iv_follow_fans.setImageResource(R.drawable.new_add);
				holder.tv_follow_fans.setTextColor(Color.rgb(255, 255, 255));
				holder.tv_follow_fans.setText("关注");
				holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						GetData.getInstance().getNetData(
								"Follow.AddFollow",
								GetRequestData.getAddFollowUser(datas.get(position).userNum),
								false, datas.get(position));
					}
				});

			}
			if (datas.get(position).isphone) {
				holder.iv_photo
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.iv_photo
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// grade must be a numeric string, since Integer.valueOf throws NumberFormatException
			// otherwise.
			holder.tv_user_grade
					.setText(GetValueFromKey.getClassName(
							datas.get(position).userType,
							Integer.valueOf(datas.get(position).grade))
							+ GetValueFromKey.getSubgect(
									datas.get(position).userType,
									datas.get(position).subject));
			GetValueFromKey.textColorTint(holder.tv_user_type,
					datas.get(position).userType);

			return convertView;
		}

		class Holder {
			private TextView tv_user_name; // 用户姓名
			private TextView tv_user_grade; // 用户年级和班级
			private TextView tv_school; // 学校名
			private TextView tv_fans;
			private TextView tv_time;// 发布时间
			private TextView tv_follow_fans;// 关注，互相关注
			private ImageView iv_follow_fans;// 关注的样式小图标
			private ImageView iv_gender;
			private ImageView iv_photo;
			private TextView tv_user_type;
			private SelectableRoundedImageView sriv_head;
			LinearLayout ll_follow_fans;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_location, menu);
		MenuItem searchItem = menu.findItem(R.id.item_search);

		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		// Opens the search field at once, so the activity starts with the query box ready for
		// typing.
		searchView.onActionViewExpanded();
		searchView.setQueryHint("搜索用户");
		try {
			// The search text field is private, so it is reached by reflection to recolor it
			Field df = searchView.getClass().getDeclaredField(
					"mSearchSrcTextView");
			df.setAccessible(true);
			SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) df
					.get(searchView);
			searchEdit.setHintTextColor(Color.parseColor("#BBFFFFFF"));
			searchEdit.setTextColor(Color.WHITE);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String keyWord) {
				keyword = keyWord;
				// The old results are dropped and redrawn as empty before the request, so the
				// loading view covers the list while the first page loads.
				datas.clear();
				userListAdapter.notifyDataSetChanged();
				searchUser(keyword, pageSize, 1, false);
				pageIndex = 1;
				// Returning false lets the search view go on with its default submit handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		};
		searchView.setOnQueryTextListener(onQueryTextListener);
		android.support.v7.widget.SearchView.OnCloseListener mCloselistener = new android.support.v7.widget.SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				// Closing the search view ends the activity, since this screen has no use without
				// a query.
				finish();
				return false;
			}
		};
		searchView.setOnCloseListener(mCloselistener);
		return true;
	}
}
