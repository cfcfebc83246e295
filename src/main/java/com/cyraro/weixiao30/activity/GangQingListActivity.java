/*
 * Sign-in screen: a two-page pager of QianDaoListFragment lists (today and yesterday) under a
 * pull-to-refresh frame, plus a calendar dialog for signing in at the current location. onResume
 * registers with EventBus and requests the current month's sign-in days. Replies arrive as
 * NetBackData in onEventMainThread: the first one opens the dialog if today is not yet signed, and
 * while the dialog shows, signed days are coloured on its calendar. The dialog's button sends the
 * location sign-in, and a successful reply marks today and refreshes the today list. Pulls are
 * routed to whichever fragment the pager shows; replies posted while paused are not delivered
 * here.
 */
package com.cyraro.weixiao30.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.KCalendar;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.fragment.QianDaoListFragment;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GangQingListActivity extends BaseOneActivity implements PtrHandler {
	private PtrFrameLayout ptr_myfollow_one;
	/**
	 * Set to now in onCreate; the day-of-month check on the first reply reads it, so it must stay
	 * on today's date.
	 */
	private Calendar cal = Calendar.getInstance();
	private TextView tv_current_month;
	private Button bt_qian_dao;
	private KCalendar kc_calendar; // 获取日历控件对象
	private int todayYear;
	/**
	 * 1-based (Calendar.MONTH + 1), the form passed to getMonthQianDaoTimes and to the calendar.
	 */
	private int todayMonth;
	/**
	 * Today as yyyy-MM-dd, the key used to colour today's calendar cell after signing in.
	 */
	private String todayFormat;
	private ViewPager vp_dynamic;
	private SmartTabLayout stl_tab;
	private MyAdapter myAdapter;
	/**
	 * Created lazily by MyAdapter.getItem, so each stays null until the pager first asks for its
	 * page.
	 */
	private QianDaoListFragment lastDay, today;
	private Dialog dialog;
	private TextView toolbar_textview;
	private boolean isFirst = true;  // 标示是否是第一次获得签到记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cal.setTimeInMillis(System.currentTimeMillis());
		todayYear = cal.get(Calendar.YEAR);
		todayMonth = cal.get(Calendar.MONTH) + 1;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		todayFormat = sf.format(cal.getTime());
		initView();
		initActivityListener();
	}

// 当管理员拥有位置管理权限时显示此
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// The calibration entry is added only for users whose privileges include locSignManage.
		if(WXHelper.getUserManage().getCurrentUser().getPrivileges().locSignManage){
			toolbar_textview = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
			Toolbar.LayoutParams lp = getLpToolbarRight(-2, -2);
			lp.setMargins(0, 0, UIUtils.dip2px(8), 0);
			toolbar_textview.setText("坐标校准");
			toolbar.addView(toolbar_textview, lp);
			toolbar_textview.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GangQingListActivity.this,ChoosePlaceActivity.class);
						startActivity(intent);
					}
			});
		}
	}

	// 更新某年某月的签到信息
	private void getMonthQianDaoTimes(int year, int month) {
		// The reply handler reads the year and month back from netData.tag, at positions 0 and 1,
		// to build that month's date strings.
		GetData.getInstance().getNetData("UnitUserLocSign.UserLocSign",
				GetRequestData.getQianDaoTimes(year, month), false, year + "",
				month + "");
	}

	// 签到
	private void qianDao() {
		// Signs in with the last location held by MyLocationManager; the result comes back to
		// onEventMainThread under "UnitUserLocSign.AddLocSign".
		GetData.getInstance().getNetData("UnitUserLocSign.AddLocSign",
				GetRequestData.getSetUnitPosition(
						MyLocationManager.getInstance().location.getLatitude(),
						MyLocationManager.getInstance().location
								.getLongitude()), false);
	}

	/**
	 * Dispatches on methName; replies for any other method are ignored, as are UserLocSign codes
	 * other than 1.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitUserLocSign.AddLocSign")) {
			switch (netData.statusCode) {

			// Success: marks today on the calendar, disables the button, closes the dialog after
			// 1.5 s and refreshes the today list.
			case 1:
				bt_qian_dao.setText("已签到");
				kc_calendar.setCalendarDayBgColor(todayFormat,	R.drawable.list_icon_signin);
				bt_qian_dao.setClickable(false);
				bt_qian_dao.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 1500);
				today.setRefresh();
				break;
			case 102:    //  今日已签到
				Toast.makeText(this, "您今日已经签过到了", Toast.LENGTH_SHORT).show();
				bt_qian_dao.setText("已签到");
				kc_calendar.setCalendarDayBgColor(todayFormat,R.drawable.list_icon_signin);
				bt_qian_dao.setClickable(false);
				break;
			case 1000: // 服务器错误
				dialog.dismiss();
				CommonUtil.showToast(this, "服务错误");
				break;
			default:
				CommonUtil.showToast(this, "错误码" + netData.statusCode);
				break;
			}
		} else if (netData.methName
				.equals("UnitUserLocSign.UserLocSign")) {
			switch (netData.statusCode) {
			case 1: {
				// data[i] tells whether day i + 1 of the requested month was signed.
				boolean[] data = (boolean[]) netData.data;
				// 将boolean数组转为日期
				String year = (String) netData.tag.get(0);   
				String month = (String) netData.tag.get(1);
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < data.length; i++) {
					if (data[i]) {
						String day;
						// Pads the day to two digits: i = 4 gives "05", while i = 11 gives "12".
						if (i + 1 < 10) {
							day = "0" + (i + 1);
						} else {
							day = (i + 1) + "";
						}
						list.add(year + "-" + month + "-" + day);
					}
				}
				// 如果是第一次获取打卡列表,并且今天未签到直接弹出签到提示
				if(isFirst&&!data[cal.get(Calendar.DAY_OF_MONTH)-1]){
					showQianDaoDialog();
					bt_qian_dao.setText("签到");
					bt_qian_dao.setClickable(true);
				}
			
				// Calendar colours are applied only while the dialog is open; with no dialog
				// shown, the reply only clears isFirst.
				if (dialog != null && dialog.isShowing() ) { 
					kc_calendar.setCalendarDaysBgColor(list,
							R.drawable.list_icon_signin);
				}
				// Later replies, from month navigation or later resumes, never reopen the dialog
				// by themselves.
				isFirst=false;
			}
				break;

			case 1000:
				break;
			}
		}
	}

	private void initView() {
		setContentView(R.layout.activity_gangqin_list);
		toolbar.setTitle("微校签到");
		stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
		ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
		vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
		// A limit of 3 with only 2 pages keeps both fragments alive, so today and lastDay stay
		// usable for refresh calls.
		vp_dynamic.setOffscreenPageLimit(3);
		myAdapter = new MyAdapter(getSupportFragmentManager());
		vp_dynamic.setAdapter(myAdapter);
		stl_tab.setViewPager(vp_dynamic);
		MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
		header.setPtrFrameLayout(ptr_myfollow_one);

		// Horizontal swipes go to the pager instead of starting a pull.
		ptr_myfollow_one.disableWhenHorizontalMove(true);
		ptr_myfollow_one.setLoadingMinTime(1000);
		ptr_myfollow_one.setDurationToCloseHeader(1500);
		ptr_myfollow_one.setHeaderView(header);
		ptr_myfollow_one.addPtrUIHandler(header);
		ptr_myfollow_one.setPtrHandler(this);
	}

	private void initActivityListener() {

	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Refresh goes to the fragment of the visible page; each fragment received this frame
		// through setRefreshView.
		if (vp_dynamic.getCurrentItem() == 0) {
			today.setRefresh();
		} else if (vp_dynamic.getCurrentItem() == 1) {
			lastDay.setRefresh();
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// A pull starts only if the content is at its top and the visible page's fragment exists
		// and reports isCanRefresh.
		if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
				header)) {
			if (vp_dynamic.getCurrentItem() == 0) {
				if (today != null)
					return today.isCanRefresh();
				return false;
			}

			if (vp_dynamic.getCurrentItem() == 1) {
				if (lastDay != null)
					return lastDay.isCanRefresh();
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so network replies reach this activity only
		// while it is in the foreground.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// Each resume re-queries the current month's sign-in days.
		getMonthQianDaoTimes(todayYear, todayMonth);
	}

	class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// The null check keeps a single instance per page in the activity fields, even if
				// the adapter asks for the page again.
				if (today == null) {
					today = new QianDaoListFragment();
					today.setRefreshView(ptr_myfollow_one);
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					Bundle todaybundle = new Bundle();
					// "data" carries the date, as yyyy-MM-dd, whose sign-ins the fragment lists.
					todaybundle.putString("data",
							sf.format(System.currentTimeMillis()));
					today.setArguments(todaybundle);
				}
				fragment = today;
				break;
			case 1:
				if (lastDay == null) {
					lastDay = new QianDaoListFragment();
					lastDay.setRefreshView(ptr_myfollow_one);
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					Bundle lastdaybundle = new Bundle();
					// Yesterday is now minus 86,400,000 ms (1000 * 60 * 60 * 24), formatted in
					// local time.
					lastdaybundle.putString("data", sf
							.format(System.currentTimeMillis()
									- (1000 * 60 * 60 * 24)));
					lastDay.setArguments(lastdaybundle);
				}
				fragment = lastDay;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Page 0 is titled "今日" and page 1 "昨天", matching the fragments built in getItem.
			return position == 0 ? "今日" : position == 1 ? "昨天" : "";
		}
	}
	/**
	 * 显示签到日历对话框
	 */
	protected void showQianDaoDialog() {
		// Each call builds a new dialog and replaces the dialog, tv_current_month, kc_calendar and
		// bt_qian_dao fields; the sign-in reply handler uses these, so they exist only after this
		// has run.
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialogview = LayoutInflater.from(this).inflate(
				R.layout.dialog_qiandao, null);
		dialog.setContentView(dialogview);
		LinearLayout layout = (LinearLayout) dialogview
				.findViewById(R.id.ll_popup);
		tv_current_month = (TextView) dialogview
				.findViewById(R.id.tv_current_month);
		kc_calendar = (KCalendar) dialogview.findViewById(R.id.kc_calendar);
		bt_qian_dao = (Button) dialogview.findViewById(R.id.bt_qian_dao); // 按钮
																			// 根据日历
																			// 是否已签
																			// 更改
																			// 显示状态
		tv_current_month.setText(todayYear + "年" + todayMonth + "月");
		kc_calendar.showCalendar(todayYear, todayMonth);
		// Moving to another month requests that month's data; since the dialog is showing, the
		// reply colours the signed days.
		kc_calendar
				.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
					@Override
					public void onCalendarDateChanged(int year, int month) {
						tv_current_month.setText(year + "年" + month + "月");
						getMonthQianDaoTimes(year, month);
					}
				});

		LinearLayout ll_last_month = (LinearLayout) dialogview
				.findViewById(R.id.ll_last_month);
		ll_last_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kc_calendar.lastMonth();
			}
		});
		LinearLayout ll_next_month = (LinearLayout) dialogview
				.findViewById(R.id.ll_next_month);
		ll_next_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kc_calendar.nextMonth();
			}
		});
		bt_qian_dao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qianDao();
				// This label stays until the AddLocSign reply sets the button's text.
				bt_qian_dao.setText("正在签到...");
			}
		});
		dialog.show();
	}
}
