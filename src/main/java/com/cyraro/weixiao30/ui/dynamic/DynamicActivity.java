/*
 * Shows three feeds of dynamics, for follow, school and nearby, as three pre-built ListViews in a
 * tabbed ViewPager, with one pull-to-refresh frame and a load-more footer on each list. On create,
 * cached lists are read from NetDataHandler and the first page of each feed is requested through
 * GetData. Responses come back through EventBus to onEventMainThread, which routes on
 * netData.methName. Each feed keeps its own refresh flag, load-all flag and MaxTime cursor, and
 * the pager's current item decides which feed a refresh, load-more or comment acts on. Follow,
 * digg and comment responses are passed on to each adapter's event handler, and onDestroy saves
 * the three lists back to the cache.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.dynamic.DynamicListOneAdapter;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab index 0 is the follow feed, 1 the school feed and 2 the nearby feed. That mapping is used by
 * the pager adapter, the comment callback, onLoadMore, checkCanDoRefresh and onRefreshBegin.
 */
public class DynamicActivity extends BaseOneListActivity implements PtrHandler, OnLoadMoreListener {

	/**
	 * Request code for PublishActivity. A RESULT_OK reply under this code refreshes the current
	 * tab in onActivityResult.
	 */
	private static final int REQUEST_PUBLISH_DYNAMIC = 21;
	/**
	 * One pull-to-refresh frame wraps the whole pager, so every pull-down refreshes whichever feed
	 * is on screen at that moment.
	 */
	private PtrFrameLayout ptr_myfollow_one;
	private SmartTabLayout stl_tab;
	private ViewPager vp_dynamic;
	private LinearLayout ll_out_out_side;
	// 表情/评论输入框
	private BiaoQingViewConfig config;
	private BiaoQingView biaoQingView;

	// ListView
	private ListView follow_lv_dynamic_content;
	private ListView school_lv_dynamic_content;
	private ListView near_lv_dynamic_content;

	// Data
	private ArrayList<Dynamic> followData;
	private ArrayList<Dynamic> schoolData;
	private ArrayList<Dynamic> nearData;
	/**
	 * True while a follow request is in flight. It blocks further load-more and pull-to-refresh on
	 * that tab, and it is reset when any v1/Feed.ListFollow response arrives.
	 */
	private boolean followIsRefresh;
	/**
	 * Set when a follow page returns fewer than followCount items, which also removes the footer.
	 * A clearing refresh resets it and adds the footer back.
	 */
	private boolean followIsLoadAll;
	/**
	 * addTime of the last follow item shown. It is sent as MaxTime to fetch the next page; 0 means
	 * the first page, and then MaxTime is left out of the request.
	 */
	private long followMaxTime;
	/**
	 * Page size for the follow feed. It is used both as the request Count and as the threshold for
	 * detecting the last page.
	 */
	private int followCount = 10;
	private DynamicListOneAdapter followDynamicAdapter;
	private boolean schoolIsRefresh;
	private boolean schoolIsLoadAll;
	private long schoolMaxTime;
	private int schoolCount = 10;
	private DynamicListOneAdapter schoolDynamicAdapter;
	private boolean nearIsRefresh;
	private boolean nearIsLoadAll;
	private long nearMaxTime;
	private int nearCount = 10;
	private DynamicListOneAdapter nearDynamicAdapter;

	private MyAdapter myAdapter;
	private DobList followDobList;
	private DobList schoolDobList;
	private DobList nearDobList;
	private View followFooterLoadingView;
	private View schoolFooterLoadingView;
	private View nearFooterLoadingView;
	private ImageView iv_send;
	private PopupWindow popuWindow;
	/**
	 * True while the publish popup is open, and dispatchTouchEvent drops every touch in that
	 * state. It is cleared 200 ms after dismissal, matching the rotate-back animation, so touches
	 * stay blocked until the icon has turned back.
	 */
	private boolean isVisibleSending;
	/**
	 * Lets the first successful follow response wipe the cached items that initData loaded,
	 * instead of appending to them. On the first failure it lets the network toast show once only.
	 */
	private boolean isFirstFollow = true;
	private boolean isFirstSchool = true;
	private boolean isFirstNear = true;

	/**
	 * Repeats the Activity's default dispatch: onUserInteraction on a down event, then the window,
	 * then onTouchEvent. An early return while the popup is open stops anything from reaching the
	 * views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		// 发表菜单显示时拦截所有触摸事件
		if (isVisibleSending)
			return true;

		// An IllegalArgumentException thrown while the window dispatches the event is treated as
		// consumed, so it does not propagate out of the activity.
		try {
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}
		} catch (IllegalArgumentException e) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initData sends its first requests, so onEventMainThread is already
		// listening when those responses are posted.
		EventBus.getDefault().register(this);
		// Order matters here. initView creates biaoQingView and the refresh frame, which the
		// adapters in initData take. initData creates the DobLists that initListener attaches to.
		// initSetup binds the pager only after the three ListViews exist.
		initView();
		initData();
		initSetup();
		initListener();
		// The follow tab needs a logged-in user, so a guest starts on the nearby tab (index 2).
		if (!UserManage.getInstance().isLogin) {
			vp_dynamic.setCurrentItem(2);
		}
	}

	private void initView() {
		setContentView(R.layout.activity_home);
		toolbar.setTitle("微校动态");
		ll_out_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);
		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		// A limit of 5 is more than the three pages, so all three lists stay attached and keep
		// their scroll position when the user switches tabs.
		vp_dynamic.setOffscreenPageLimit(5);
		initPtr();
		// Must run before initData, because each DynamicListOneAdapter receives biaoQingView.
		initBiaoQingView();
		myAdapter = new MyAdapter();
	}

	// 加载"发表动态"按钮
	@Override
	protected void addViewToToolbar() {
		iv_send = (ImageView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_more, null);
		iv_send.setImageResource(R.drawable.pop_send);
		iv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isVisibleSending) {
					// Turns the send icon 45 degrees while the menu is open. onDismiss turns it
					// back to 0 with the same 200 ms duration.
					ObjectAnimator.ofFloat(iv_send, "rotation", 45).setDuration(200).start();
					isVisibleSending = true;
					showSendButton(isVisibleSending);
				}
			}
		});

		Toolbar.LayoutParams lp_right = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT,
				Toolbar.LayoutParams.MATCH_PARENT);
		// Fixed 46x56 dp touch area at the right end of the toolbar, replacing the wrap/match
		// sizes passed in just above.
		lp_right.height = UIUtils.dip2px(56);
		lp_right.width = UIUtils.dip2px(46);
		lp_right.setMargins(0, 0, 0, 0);
		toolbar.addView(iv_send, lp_right);
	}

	// 点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the popup on first use. Passing false does nothing; hiding happens only through
	 * dismissal. The popup is anchored at the top right, just below the toolbar plus the status
	 * bar, and the window is dimmed to alpha 0.4 until onDismiss restores it to 1.
	 */
	public void showSendButton(boolean isShow) {
		if (popuWindow == null) {
			initPopuWindow();
		}
		if (isShow) {
			popuWindow.showAtLocation(ll_out_out_side, Gravity.TOP|Gravity.RIGHT,
					 UIUtils.dip2px(23) - UIUtils.dip2px(15),
					toolbar.getHeight() + UIUtils.getStatusBarHeight());
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
		}
	}

	/**
	 * The three entries open PublishActivity with type 0, 1 or 2. A guest is sent to LoginActivity
	 * instead. Either way the popup is dismissed, which runs the dismiss listener.
	 */
	private void initPopuWindow() {
		if (popuWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.popuwindow_send, null);
			popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			LinearLayout ll_suibi = (LinearLayout) view
					.findViewById(R.id.ll_suibi);
			LinearLayout ll_photo = (LinearLayout) view
					.findViewById(R.id.ll_photo);
			LinearLayout ll_article = (LinearLayout) view
					.findViewById(R.id.ll_article);
			ll_suibi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (UserManage.getInstance().isLogin) {
						jumpToPublishActivity(0);
						popuWindow.dismiss();
					} else {
						popuWindow.dismiss();
						Intent intent = new Intent(DynamicActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				}
			});
			ll_photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (UserManage.getInstance().isLogin) {
						jumpToPublishActivity(1);
						popuWindow.dismiss();
					} else {
						popuWindow.dismiss();
						Intent intent = new Intent(DynamicActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				}
			});
			ll_article.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (UserManage.getInstance().isLogin) {
						jumpToPublishActivity(2);
						popuWindow.dismiss();
					} else {
						popuWindow.dismiss();
						Intent intent = new Intent(DynamicActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				}
			});
			// Setting a background together with outside-touchable lets a tap outside the popup
			// dismiss it. That dismissal goes through the same listener that restores the icon and
			// the window alpha.
			popuWindow.setBackgroundDrawable(new ColorDrawable());
			popuWindow.setOutsideTouchable(true);
			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ObjectAnimator.ofFloat(iv_send, "rotation", 0).setDuration(200).start();
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					// Clears the flag only after the 200 ms rotation, so the blocking in
					// dispatchTouchEvent lasts until the animation ends.
					iv_send.postDelayed(new Runnable() {
						@Override
						public void run() {
							isVisibleSending = false;
						}
					}, 200);
				}
			});
		}
	}

	/**
	 * The type extra tells PublishActivity which of the three menu entries was chosen. Its result
	 * comes back under REQUEST_PUBLISH_DYNAMIC.
	 */
	private void jumpToPublishActivity(int type) {
		Intent intent = new Intent(this, PublishActivity.class);
		intent.putExtra("type", type);
		startActivityForResult(intent, REQUEST_PUBLISH_DYNAMIC);
	}

	private void initData() {
		followData = new ArrayList<Dynamic>();
		schoolData = new ArrayList<Dynamic>();
		nearData = new ArrayList<Dynamic>();

		// The cached lists replace the empty ones created above. The adapters are built on these
		// same instances, so all later changes clear and add in place instead of reassigning.
		followData = NetDataHandler.getDynamics("follow_dynamic");
		schoolData = NetDataHandler.getDynamics("school_dynamic");
		nearData = NetDataHandler.getDynamics("near_dynamic");

		// 请求数据
		if (isHaveNetWork()) {
			getFollowDynamic(followCount, 0, false);
			getSchoolDynamic(schoolCount, 0, false);
			getNearDynamic(nearCount, 0, false);
		} else {
			CommonUtil.showToast(this, "当前无法连接网络");
		}

		// 1-----------------------------------------------------------------
		View followView = View.inflate(this, R.layout.fragment_dynamic, null);
		follow_lv_dynamic_content = (ListView) followView
				.findViewById(R.id.lv_dynamic_content);
		// Load-more must be registered on each list before its adapter is set. A
		// NoListViewException is only printed, and the matching DobList field may then stay null.
		try {
			initFollowLoadMore();
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		// The second argument is the tab index this adapter serves (0, 1 or 2). It matches the
		// pager position and the switch in onSendButtonClick.
		followDynamicAdapter = new DynamicListOneAdapter(this,
				0, followData,
				follow_lv_dynamic_content, biaoQingView, UIUtils.dip2px(141));
		follow_lv_dynamic_content.setAdapter(followDynamicAdapter);
		// 2-----------------------------------------------------------------
		View schoolView = View.inflate(this, R.layout.fragment_dynamic, null);
		school_lv_dynamic_content = (ListView) schoolView
				.findViewById(R.id.lv_dynamic_content);
		try {
			initSchoolLoadMore();
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		schoolDynamicAdapter = new DynamicListOneAdapter(this,
				1, schoolData,
				school_lv_dynamic_content, biaoQingView, UIUtils.dip2px(141));
		school_lv_dynamic_content.setAdapter(schoolDynamicAdapter);
		// 3-----------------------------------------------------------------
		View nearView = View.inflate(this, R.layout.fragment_dynamic, null);
		near_lv_dynamic_content = (ListView) nearView
				.findViewById(R.id.lv_dynamic_content);
		try {
			initNearLoadMore();
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		nearDynamicAdapter = new DynamicListOneAdapter(this,
				2, nearData,
				near_lv_dynamic_content, biaoQingView, UIUtils.dip2px(141));
		near_lv_dynamic_content.setAdapter(nearDynamicAdapter);
	}

	private void initListener() {
		// Any scroll state change on any of the three lists hides the emoji and comment panel.
		followDobList.setOnScrollListener(new MyOnScrollListener());
		schoolDobList.setOnScrollListener(new MyOnScrollListener());
		nearDobList.setOnScrollListener(new MyOnScrollListener());
		// Switching to page 1 with an empty or default unit ID, or to page 0 as a guest, moves the
		// pager back to the nearby tab and opens MiddleActivity with task code 30002 or 30004.
		// onActivityResult later moves to the requested tab on RESULT_OK.
		stl_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				// 第二个
				if (page == 1) {
					if (TextUtils.isEmpty(UserManage.getInstance()
							.getCurrentUser().unit.unitID)
							|| UserManage
									.getInstance()
									.getCurrentUser().unit.unitID
									.equals(Constant.DEFAULT_UNIT_ID)) {
						vp_dynamic.setCurrentItem(2);
						Intent intent = new Intent(DynamicActivity.this,
								MiddleActivity.class);
						ArrayList<Integer> al = new ArrayList<Integer>();
						al.add(30002);
						intent.putExtra("taskCodes", al);
						startActivityForResult(intent, 30002);
					}
				}
				// 第一个
				if (page == 0) {
					if (!UserManage.getInstance().isLogin) {
						vp_dynamic.setCurrentItem(2);
						Intent intent = new Intent(DynamicActivity.this,
								MiddleActivity.class);
						ArrayList<Integer> al = new ArrayList<Integer>();
						al.add(30004);
						intent.putExtra("taskCodes", al);
						startActivityForResult(intent, 30004);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Returning true consumes the click, so the pager does not move. Only an empty unit ID is
		// checked here; the default-unit case is caught later by onPageSelected.
		stl_tab.setOnTabClickListener(new SmartTabLayout.MyTabClickListener() {
			@Override
			public boolean tabClick(int position) {
				// 第二个
				if (position == 1
						&& TextUtils.isEmpty(UserManage.getInstance()
								.getCurrentUser().unit.unitID)) {
					Intent intent = new Intent(DynamicActivity.this,
							MiddleActivity.class);
					ArrayList<Integer> al = new ArrayList<Integer>();
					al.add(30002);
					intent.putExtra("taskCodes", al);
					startActivityForResult(intent, 30002);
					return true;
				}
				// 第一个
				if (position == 0) {
					if (!UserManage.getInstance().isLogin) {
						Intent intent = new Intent(DynamicActivity.this,
								MiddleActivity.class);
						ArrayList<Integer> al = new ArrayList<Integer>();
						al.add(30004);
						intent.putExtra("taskCodes", al);
						startActivityForResult(intent, 30004);
						return true;
					}
				}
				return false;
			}
		});
	}

	private void initSetup() {
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		// Sets the panel's starting state; the other calls in this activity pass false, false,
		// false to hide it.
		biaoQingView.setView(config.isVisibleDaoHangFirst, false, false);
	}

	/**
	 * 判断是否有网络连接
	 */
	public boolean isHaveNetWork() {
		// 检测网络是否连接：
		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first network of any type in the CONNECTED state. It returns false
		// when the service is missing, the array is null or nothing is connected.
		if (null != connectivity) {
			NetworkInfo info[] = connectivity.getAllNetworkInfo();
			if (null != info) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	}

	// 加载表情部分
	private void initBiaoQingView() {
		config = BiaoQingViewConfig.getConfigOne(this, ll_out_out_side);
		config.getVisibleList().add(1);
		config.getVisibleList().add(5);
		config.getVisibleList().add(4);
		// The send button hides the panel and gives the text to the event handler of the current
		// tab's adapter. Tab 0 goes to follow, 1 to school and 2 to nearby; any other index is
		// ignored.
		config.callback = new BiaoQingBaseListener(this) {
			@Override
			public void onkeyBoardShow(int keyboardHeight) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}

			@Override
			public void onSendButtonClick(String input_text) {
				// 这里处理发送评论
				biaoQingView.setView(false, false, false);
				if (CommonUtil.isHaveNetWork()) {
					int currentItem = vp_dynamic.getCurrentItem();
					switch (currentItem) {
					case 0:
						followDynamicAdapter.getDynamicEvent()
								.sendComment(input_text);
						break;
					case 1:
						schoolDynamicAdapter.getDynamicEvent()
								.sendComment(input_text);
						break;
					case 2:
						nearDynamicAdapter.getDynamicEvent().sendComment(
								input_text);
						break;
					default:
						break;
					}
				} else {
					CommonUtil.showToast(DynamicActivity.this, "当前无法连接网络");
				}
			}
		};
		// Created after config.callback is set, so the view is built with the send handler already
		// in place.
		biaoQingView = new BiaoQingView(config);
	}

	/**
	 * Serves three fixed pages that are the ListViews built in initData; it inflates nothing. Any
	 * position other than 0 to 2 falls back to the follow list.
	 */
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view;
			switch (position) {
			case 0:
				container.addView(follow_lv_dynamic_content);
				view = follow_lv_dynamic_content;
				break;
			case 1:
				container.addView(school_lv_dynamic_content);
				view = school_lv_dynamic_content;
				break;
			case 2:
				container.addView(near_lv_dynamic_content);
				view = near_lv_dynamic_content;
				break;
			default:
				container.addView(follow_lv_dynamic_content);
				view = follow_lv_dynamic_content;
				break;
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Works because instantiateItem returns the ListView itself as the page key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every pager data change remove each page and add the same
			// ListView back through instantiateItem.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return GetValueFromKey.getTabnameFromPos(position);
		}
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			biaoQingView.setView(false, false, false);
		}
	}

	private void initPtr() {
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width at its
		// natural height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);

		// Ignores drags that start sideways, so swiping between pager tabs is not read as a
		// pull-down.
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		// The header stays at least 1000 ms even when a response is faster, and takes 1500 ms to
		// close.
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		// This activity decides whether a pull may start (checkCanDoRefresh) and what it fetches
		// (onRefreshBegin).
		ptr_myfollow_one.setPtrHandler(this);
	}

	/***
	 * 加载附近动态
	 * 
	 * @param count
	 */
	private void getNearDynamic(int count, long maxTime, boolean isClear) {
		if (followIsLoadAll) {

		}
		// The body carries Count plus the current latitude and longitude from MyLocationManager.
		// MaxTime is added only for later pages, and isClear goes to GetData so the response
		// handler knows whether to empty nearData.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Count", count);
			jsonObject.put("Lat", MyLocationManager.getInstance().location
					.getLatitude());
			jsonObject.put("Lng", MyLocationManager.getInstance().location
					.getLongitude());
			if (maxTime != 0) {
				jsonObject.put("MaxTime", maxTime);
			}
			GetData.getInstance().getNetData("v1/Feed.ListLoc",
					jsonObject.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 加载校园动态
	 * 
	 * @param count
	 */
	private void getSchoolDynamic(int count, long maxtime, boolean isClear) {
		// The school feed is scoped to the current user's unit ID. MaxTime is added only when
		// nonzero, as in the other feeds.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UnitID",
					UserManage.getInstance().getCurrentUser().unit.unitID);
			jsonObject.put("Count", count);
			if (maxtime != 0) {
				jsonObject.put("MaxTime", maxtime);
			}
			GetData.getInstance().getNetData("v1/Feed.ListUnit",
					jsonObject.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 加载关注动态
	 * 
	 * @param count
	 */
	private void getFollowDynamic(int count, long maxTime, boolean isClear) {
		// The follow feed sends only Count and an optional MaxTime; no user field is added here.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Count", count);
			if (maxTime != 0) {
				jsonObject.put("MaxTime", maxTime);
			}
			GetData.getInstance().getNetData("v1/Feed.ListFollow",
					jsonObject.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 接收到网络返回数据后---请求网络的处理方式 做出UI处理
	 * 
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData) {
		// Every follow response, whatever its status, clears the in-flight flag, stops the footer
		// and closes the refresh header. That way a failed request never leaves the tab locked.
		if (netData.methName.equals("v1/Feed.ListFollow")) { // 这里是follow动态展示方式的处理
			followIsRefresh = false;
			followDobList.finishLoading();
			ptr_myfollow_one.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Example: a pull-down is sent with isClear true after the list reached its end.
				// The list is emptied, followIsLoadAll goes back to false and the footer removed
				// earlier is added again.
				if (netData.isClear) {
					followData.clear();
					if (followIsLoadAll) {
						followIsLoadAll = false;
						followDobList.getListView().addFooterView(followFooterLoadingView);
					}
				}
				if (isFirstFollow) {
					followData.clear();
					isFirstFollow = false;
				}
				List<Dynamic> data = (List<Dynamic>) netData.data;
				// Example with followCount 10: a page of 10 items keeps the footer; a later page
				// of 4 sets followIsLoadAll and removes the footer, so onLoadMore stops
				// requesting.
				if (data.size() < followCount) { // 判断是否到底部了
					followIsLoadAll = true;
					followDobList.getListView().removeFooterView(
							followFooterLoadingView);
				}
				for (Dynamic dynamic : data) {
					// Items whose author has an empty userNum are dropped, but the page-size check
					// above still counts them.
					if (!TextUtils.isEmpty(dynamic.user.userNum)) {
						followData.add(dynamic);
					}
				}
				followDynamicAdapter.notifyDataSetChanged();
				followDobList.finishLoading();
				if (followData.size() != 0) {
					// The cursor comes from the last item actually kept in the list, not from the
					// last item of the raw page.
					followMaxTime = followData.get(followData.size() - 1).addTime;
				}
				break;
			// A failure toasts only if it is the first follow response; later failures leave the
			// list unchanged with no message.
			default: // 当前网络环境较差
				if (isFirstFollow) {
					CommonUtil.showToast(this,
							"当前网络环境较差");
					followDobList.finishLoading();
					isFirstFollow = false;
				}
				break;
			}
		} else if (netData.methName.equals("v1/Feed.ListUnit")) { // 这里是School动态展示方式的处理
			// Same flow as the follow branch with schoolCount and schoolMaxTime. A first failure
			// here gives no toast.
			schoolIsRefresh = false;
			schoolDobList.finishLoading();
			ptr_myfollow_one.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					schoolData.clear();
					if (schoolIsLoadAll) {
						schoolIsLoadAll = false;
						schoolDobList.getListView().addFooterView(schoolFooterLoadingView);
					}
				}
				if (isFirstSchool) {
					schoolData.clear();
					isFirstSchool = false;
				}
				List<Dynamic> data = (List<Dynamic>) netData.data;
				if (data.size() < schoolCount) { // 判断是否到底部了
					schoolIsLoadAll = true;
					schoolDobList.getListView().removeFooterView(
							schoolFooterLoadingView);
				}
				for (Dynamic dynamic : data) {
					if (!TextUtils.isEmpty(dynamic.user.userNum)) {
						schoolData.add(dynamic);
					}
				}
				schoolDynamicAdapter.notifyDataSetChanged();
				schoolDobList.finishLoading();
				if (schoolData.size() != 0) {
					schoolMaxTime = schoolData.get(schoolData.size() - 1).addTime;
				}
				break;
			default:
				if (isFirstSchool) {
					schoolDobList.finishLoading();
					isFirstSchool = false;
				}
				break;
			}
		} else if (netData.methName.equals("v1/Feed.ListLoc")) { // 这里是Near动态展示方式的处理
			// Same flow as the follow branch with nearCount and nearMaxTime, also with no toast on
			// failure.
			nearIsRefresh = false;
			nearDobList.finishLoading();
			ptr_myfollow_one.refreshComplete();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					nearData.clear();
					if (nearIsLoadAll) {
						nearIsLoadAll = false;
						nearDobList.getListView().addFooterView(nearFooterLoadingView);
					}
				}
				if (isFirstNear) {
					nearData.clear();
					isFirstNear = false;
				}
				List<Dynamic> data = (List<Dynamic>) netData.data;
				if (data.size() < nearCount) { // 判断是否到底部了
					nearIsLoadAll = true;
					nearDobList.getListView().removeFooterView(
							nearFooterLoadingView);
				}
				for (Dynamic dynamic : data) {
					if (!TextUtils.isEmpty(dynamic.user.userNum)) {
						nearData.add(dynamic);
					}
				}
				nearDynamicAdapter.notifyDataSetChanged();
				nearDobList.finishLoading();
				if (nearData.size() != 0) {
					nearMaxTime = nearData.get(nearData.size() - 1).addTime;
				}
				break;
			default:
				if (isFirstNear) {
					nearDobList.finishLoading();
					isFirstNear = false;
				}
				break;
			}
		} else if (netData.methName.equals("v1/Follow.AddFollow")) {
			// On success, follow state is updated for that user in all three tabs, and then every
			// adapter's event handler sees the response.
			if (netData.statusCode == Constant.NET_BACK_OK && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
				User user = (User) netData.tag.get(0);
				// Matching is by userNum, so every post by the followed user in a list is marked,
				// not just the one tapped.
				for (int i = 0; i < schoolData.size(); i++) {
					if (schoolData.get(i).user.userNum.equals(user.userNum)) {
						schoolData.get(i).user.isCurrentUserFollow = true;
					}
				}
			}
			if (netData.statusCode == Constant.NET_BACK_OK && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
				User user = (User) netData.tag.get(0);
				for (int i = 0; i < followData.size(); i++) {
					if (followData.get(i).user.userNum.equals(user.userNum)) {
						followData.get(i).user.isCurrentUserFollow = true;
					}
				}
			}
			if (netData.statusCode == Constant.NET_BACK_OK && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
				User user = (User) netData.tag.get(0);
				for (int i = 0; i < nearData.size(); i++) {
					if (nearData.get(i).user.userNum.equals(user.userNum)) {
						nearData.get(i).user.isCurrentUserFollow = true;
					}
				}
			}
			// All three handlers are called whatever the status; each adapter's event handler
			// decides what the response means for its own list.
			followDynamicAdapter.getDynamicEvent().backAddFollow(netData);
			schoolDynamicAdapter.getDynamicEvent().backAddFollow(netData);
			nearDynamicAdapter.getDynamicEvent().backAddFollow(netData);
		} else if (netData.methName.equals("v1/Feed.CancelFeed")) {
			// A feed-cancel response is passed to backDeleteFollow on all three adapters without
			// any status check here.
			followDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
			schoolDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
			nearDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
		} else if (netData.methName.equals("v1/Digg.AddDigg")) {
			// Digg add and delete responses go to all three adapters, since the same dynamic can
			// appear in more than one tab.
			followDynamicAdapter.getDynamicEvent().backAddDigg(netData);
			schoolDynamicAdapter.getDynamicEvent().backAddDigg(netData);
			nearDynamicAdapter.getDynamicEvent().backAddDigg(netData);
		} else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
			followDynamicAdapter.getDynamicEvent().backDeleteDigg(netData);
			schoolDynamicAdapter.getDynamicEvent().backDeleteDigg(netData);
			nearDynamicAdapter.getDynamicEvent().backDeleteDigg(netData);
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			// On failure the server's errorText is shown and no adapter is called. On success the
			// follow flag is cleared in all three lists before the handlers run.
			if (netData.statusCode != Constant.NET_BACK_OK) {
				CommonUtil.showToast(this, netData.errorText);
			} else {
				if (netData.tag.size() > 0
						&& netData.tag.get(0) instanceof User) {
					User user = (User) netData.tag.get(0);
					for (int i = 0; i < schoolData.size(); i++) {
						if (schoolData.get(i).user.userNum.equals(user.userNum)) {
							schoolData.get(i).user.isCurrentUserFollow = false;
						}
					}
				}
				if (netData.tag.size() > 0
						&& netData.tag.get(0) instanceof User) {
					User user = (User) netData.tag.get(0);
					for (int i = 0; i < followData.size(); i++) {
						if (followData.get(i).user.userNum.equals(user.userNum)) {
							followData.get(i).user.isCurrentUserFollow = false;
						}
					}
				}
				if (netData.tag.size() > 0
						&& netData.tag.get(0) instanceof User) {
					User user = (User) netData.tag.get(0);
					for (int i = 0; i < nearData.size(); i++) {
						if (nearData.get(i).user.userNum.equals(user.userNum)) {
							nearData.get(i).user.isCurrentUserFollow = false;
						}
					}
				}
				followDynamicAdapter.getDynamicEvent()
						.backDeleteFollow(netData);
				schoolDynamicAdapter.getDynamicEvent().backDeleteFollow(
						netData);
				nearDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
			}
		} else if (netData.methName.equals("v1/FeedComment.AddUserFeedComment")) {
			// Comment responses go to all three adapters, whichever tab sent the comment.
			followDynamicAdapter.getDynamicEvent().backAddComment(netData);
			schoolDynamicAdapter.getDynamicEvent().backAddComment(netData);
			nearDynamicAdapter.getDynamicEvent().backAddComment(netData);
		} else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {
			// Success shows a fixed message; any other status shows the numeric status code.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "收藏成功");
				break;
			default:
				CommonUtil.showToast(this, "收藏----错误码:" + netData.statusCode);
				break;
			}

		} else if (netData.methName
				.equals("v1/UserFeedCollection.CancelCollection")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(this, "取消收藏成功");
				break;
			default:
				CommonUtil.showToast(this, "取消收藏----错误码:" + netData.statusCode);
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the panel so it is not left open when the activity comes back.
		biaoQingView.setView(false, false, false);

		// 清除动态相关的消息提醒状态
		MessageManager.getInstance().getAllStatus().followFeedStatus = false;
		MessageManager.getInstance().getAllStatus().diggCount = 0;
		MessageManager.getInstance().getAllStatus().commentCount = 0;
		MessageManager.getInstance().getAllStatus().atCommentCount = 0;
		MessageManager.getInstance().getAllStatus().atFeedCount = 0;
		// Pushes out the five reset fields together, after all of them have been set.
		MessageManager.getInstance().notifyAllStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches the follow feed only for a logged-in user whose list is empty. With an empty
		// list the Count sent is followCount.
		if (UserManage.getInstance().isLogin && followData.size() == 0) {
			followIsRefresh = true;
			if (followData.size() > 10 && followData.size() < 30) {
				getFollowDynamic(followData.size(), 0, true);
			} else {
				getFollowDynamic(followCount, 0, true);
			}
		}
		// Refetches the school feed when a unit ID is set and the list is empty. isClear is true,
		// so the response replaces the list.
		if (!TextUtils.isEmpty(UserManage.getInstance().getCurrentUser().unit.unitID)&&schoolData.size() == 0) {
			schoolIsRefresh = true;
			if (schoolData.size() > 10 && schoolData.size() < 30) {
				getSchoolDynamic(schoolData.size(), 0, true);
			} else {
				getSchoolDynamic(schoolCount, 0, true);
			}
		}
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		if (!isHaveNetWork()) {
			followDobList.finishLoading();
			schoolDobList.finishLoading();
			nearDobList.finishLoading();
		} else {
			switch (vp_dynamic.getCurrentItem()) {
			case 0:
				if (!followIsRefresh&&!followIsLoadAll) {
					followIsRefresh = true;
					getFollowDynamic(followCount, followMaxTime, false);
				}
				break;
			case 1:
				if (!schoolIsRefresh&&!schoolIsLoadAll) {
					schoolIsRefresh = true;
					getSchoolDynamic(schoolCount, schoolMaxTime, false);
				}
				break;
			case 2:
				if (!nearIsLoadAll&&!nearIsRefresh) {
					nearIsRefresh = true;
					getNearDynamic(nearCount, nearMaxTime, false);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// A tab with a request in flight cannot be pulled, and an empty tab always can. Otherwise
		// the pull is allowed only when the first row is at position 0 with its top at 0; a list
		// scrolled 5 px gives a top of -5 and refuses.
		ListView listview = null;
		switch (vp_dynamic.getCurrentItem()) {
		case 0:
			if (followIsRefresh) {
				return false;
			}
			if (followData.size() == 0) {
				return true;
			}
			listview = follow_lv_dynamic_content;
			break;
		case 1:
			if (schoolIsRefresh) {
				return false;
			}
			if (schoolData.size() == 0) {
				return true;
			}
			listview = school_lv_dynamic_content;
			break;
		case 2:
			if (nearIsRefresh) {
				return false;
			}
			if (nearData.size() == 0) {
				return true;
			}
			listview = near_lv_dynamic_content;
			break;
		default:
			break;
		}
		return listview.getFirstVisiblePosition() == 0
				&& listview.getChildAt(0).getTop() == 0;
	}

	@Override
	public void onDestroy() {
		// Saved under the same keys initData reads, so the next launch shows these lists before
		// the network responds.
		NetDataHandler.saveDynamicData(followData, "follow_dynamic");
		NetDataHandler.saveDynamicData(schoolData, "school_dynamic");
		NetDataHandler.saveDynamicData(nearData, "near_dynamic");
		// Unregistered here because onCreate registered; after this no more responses reach
		// onEventMainThread.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		if (!isHaveNetWork()) {
			ptr_myfollow_one.refreshComplete();
			CommonUtil.showToast(this, "当前没有网络");
		} else {
			switch (vp_dynamic.getCurrentItem()) {
			case 0:
				followIsRefresh = true;
				// Keeps the list about the same length after a refresh: a size of 25 re-requests
				// 25 items, while a size of 8 or 30 requests followCount (10). isClear true makes
				// the response replace the list.
				if (followData.size() > 10 && followData.size() < 30) {
					getFollowDynamic(followData.size(), 0, true);
				} else {
					getFollowDynamic(followCount, 0, true);
				}
				break;
			case 1:
				schoolIsRefresh = true;
				if (schoolData.size() > 10 && schoolData.size() < 30) {
					getSchoolDynamic(schoolData.size(), 0, true);
				} else {
					getSchoolDynamic(schoolCount, 0, true);
				}
				break;
			case 2:
				nearIsRefresh = true;
				if (nearData.size() > 10 && nearData.size() < 30) {
					getNearDynamic(nearData.size(), 0, true);
				} else {
					getNearDynamic(nearCount, 0, true);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * When the DobList does not exist yet, it is created, bound to the list, given the default
	 * footer and this activity as listener. The footer view is stored so the response handler can
	 * remove and re-add it. A later call only re-binds the list and restores that footer.
	 */
	private void initSchoolLoadMore() throws NoListViewException {
		if (schoolDobList == null) {
			schoolDobList = new DobList();
			schoolDobList.register(school_lv_dynamic_content);
			schoolDobList.addDefaultLoadingFooterView();
			schoolFooterLoadingView = schoolDobList.getFooterLoadingView();
			schoolDobList.setOnLoadMoreListener(this);
		} else {
			schoolDobList.register(school_lv_dynamic_content);
			schoolDobList.setFooterLoadingView(schoolFooterLoadingView);
			schoolDobList.finishLoading();
		}
	}

	/**
	 * Same create-or-rebind steps for the nearby list; its stored footer is what the response
	 * handler removes and adds back.
	 */
	private void initNearLoadMore() throws NoListViewException {
		if (nearDobList == null) {
			nearDobList = new DobList();
			nearDobList.register(near_lv_dynamic_content);
			nearDobList.addDefaultLoadingFooterView();
			nearFooterLoadingView = nearDobList.getFooterLoadingView();
			nearDobList.setOnLoadMoreListener(this);
		} else {
			nearDobList.register(near_lv_dynamic_content);
			nearDobList.setFooterLoadingView(nearFooterLoadingView);
			nearDobList.finishLoading();
		}
	}

	/**
	 * Same create-or-rebind steps for the follow list; here the listener is set before the footer
	 * reference is read.
	 */
	private void initFollowLoadMore() throws NoListViewException {
		if (followDobList == null) {
			followDobList = new DobList();
			followDobList.register(follow_lv_dynamic_content);
			followDobList.addDefaultLoadingFooterView();
			followDobList.setOnLoadMoreListener(this);
			followFooterLoadingView = followDobList.getFooterLoadingView();
		} else {
			followDobList.register(follow_lv_dynamic_content);
			followDobList.setFooterLoadingView(followFooterLoadingView);
			followDobList.finishLoading();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This request and result code pair only triggers a refresh of whichever tab is current.
		if (requestCode == 999 && resultCode == 888) {
			data.getStringExtra("fromType");
			onRefreshBegin(null);
		}
		// QQ分享回调
		if (requestCode == 10103
				|| requestCode == 10104) {
			// Passes these request codes to the Tencent SDK together with the shared listener kept
			// by WXHelper.
			Tencent.onActivityResultData(requestCode,
					resultCode, data, WXHelper.getInstance().getWxApplication()
							.getIUiListener());
		}
		if (requestCode == REQUEST_PUBLISH_DYNAMIC) {
			if (resultCode == RESULT_OK) {
				// A successful publish refreshes the current tab. A guest is then moved to the
				// nearby tab.
				onRefreshBegin(null);
				if (!UserManage.getInstance().isLogin) {
					vp_dynamic.setCurrentItem(2);
				}
			}
		}
		if (requestCode == 30004) {
			if (resultCode == RESULT_OK) {
				// The tab is switched before onRefreshBegin, which reads getCurrentItem, so the
				// refresh hits the newly opened feed. A cancelled result returns to the nearby
				// tab.
				vp_dynamic.setCurrentItem(0);
				onRefreshBegin(null);
			} else {
				vp_dynamic.setCurrentItem(2);
			}
		}
		if (requestCode == 30002) {
			if (resultCode == RESULT_OK) {
				// Same order for the school tab: switch first, then refresh. Anything other than
				// RESULT_OK falls back to the nearby tab.
				vp_dynamic.setCurrentItem(1);
				onRefreshBegin(null);
			} else {
				vp_dynamic.setCurrentItem(2);
			}

		}
	}
}
