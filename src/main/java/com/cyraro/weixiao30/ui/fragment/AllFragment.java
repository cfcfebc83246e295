/*
 * Shows a paged list of a unit's members, lets the user tick rows in a selection mode and sends
 * the ticked users' numbers to an audit-pass or a delete call. List, audit and delete requests are
 * sent through GetData, and their results come back as NetBackData events that EventBus hands to
 * onEventMainThread only between onResume and onPause; the handler tells them apart by methName.
 * The first load, load-more, pull refresh and retry all go through getNetData, and they share
 * pageIndex, isRefresh and the row list. The adapter redraws rows from list, choosedList and
 * hsz_flag, so each action changes that state first and then calls notifyDataSetChanged.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends Fragment implements OnClickListener {
	/**
	 * Set in onCreate from the host activity and used later for inflating rows, Picasso loads and
	 * toasts, so it must be set before any of them run.
	 */
	public Context context;

	private View view;
	private ListView tuijian_list;
	private LinearLayout layout_top, layout_buttom, layout_all, layout_shenhe,
			layout_shanchu, layout_quxiao;
	private ImageView img_all, img_tpye;
	private TextView text_con, text_type, text_all, text_shenhe,
			text_shanchu, text_quxiao;
	private ZiyuanAdapter adapter;
	private int page = 1;// 页数
	protected Handler mHandler = new Handler();
	private int sex;
	private String type;
	private View viewLayout;
	private int hsz_type = 0;// 上下widget切换的标志
	/**
	 * 1 while selection mode is on; getView shows the per-row checkbox only then.
	 */
	private int hsz_flag = 0;// 选框显示标志
	/**
	 * 1 after select-all has been tapped, which makes the next tap clear the selection; cancel and
	 * a successful audit or delete set it back to 0.
	 */
	private int wenzhang_yinxian = 0;// 全选标志

	private DobList dobList;
	/**
	 * Rows asked for per load-more request; pull refresh asks for a multiple of it.
	 */
	private int pageSize = 20;
	/**
	 * Next page that load-more will request; it starts at 1 and is moved on by each successful
	 * list response.
	 */
	private int pageIndex = 1;
	private PtrFrameLayout store_house_ptr_frame;
	private Integer totalCount;
	/**
	 * True while the first load or a load-more request is pending; it blocks pull refresh and
	 * decides whether the loading state is shown on creation.
	 */
	private boolean isRefresh;
	/** 是否加载全部 */
	private boolean isLoadALL;
	/** 全局List列表 */
	private List<User> list;
	/**
	 * Rows the user has ticked; contains, remove and removeAll here all match rows through
	 * User.equals.
	 */
	private List<User> choosedList;
	private String is_shenhe;
	/**
	 * User numbers of the ticked rows, in tick order, rebuilt each time audit or delete is tapped
	 * and sent by ShenHe or ShanChu.
	 */
	private JSONArray hy_id;
	private boolean isfollw, isfan;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken here because onCreateView, which runs after onCreate, already needs it for the
		// header and the empty-state layout.
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls; a View can have only one parent, so it is
		// detached from the old container before it is returned, or adding it again would throw
		// IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// 同一个控件只允许使用一次
			view = inflater.inflate(R.layout.huiyuanguanli, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myfollow_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
			layout_top.setOnClickListener(this);
			layout_buttom = (LinearLayout) view
					.findViewById(R.id.layout_buttom);
			layout_all = (LinearLayout) view.findViewById(R.id.hy_all);
			layout_all.setOnClickListener(this);
			text_shenhe = (TextView) view.findViewById(R.id.shenhe);
			layout_shenhe = (LinearLayout) view.findViewById(R.id.hy_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu = (LinearLayout) view.findViewById(R.id.hy_shanchu);
			layout_shanchu.setOnClickListener(this);
			text_shanchu = (TextView) view.findViewById(R.id.shanchu);
			text_all = (TextView) view.findViewById(R.id.text_all);
			layout_quxiao = (LinearLayout) view.findViewById(R.id.hy_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);

			MaterialHeader header = new MaterialHeader(context);
			// Wraps the refresh frame in the state layout that getNetData and the event handler
			// later switch with showLoading, showContent, showEmpty, showRetry and showSetting;
			// the listener is the retry action.
			RemindLayoutManager.getDefaultLayout(getActivity(),
					store_house_ptr_frame, "还没有会员", new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Retry empties the list at once and asks again for the first page;
							// since isClear is false, the response is appended to the empty list.
							list.clear();
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					});
			// The header spinner cycles through the google_colors array; the layout params -1 and
			// -2 are MATCH_PARENT width and WRAP_CONTENT height.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The refresh header stays up for at least 1000 and closes over 1500, both in
			// milliseconds.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A pull refresh reloads every page loaded so far, at least one, as a single
					// page 1 (two pages loaded gives PageSize 40, PageIndex 1) and passes isClear, so
					// the old rows are dropped only when the response arrives. It counts pages, not
					// rows held, as the signed-in user's own row is dropped from them.
					getNetData(Math.max(pageIndex - 1, 1) * pageSize, 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pulling is refused while a request started here is pending; isRefresh is
					// cleared by the offline branch of getNetData or by a list response.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});

			// DobList adds a loading footer and calls onLoadMore when the list is scrolled to its
			// end; if register throws NoListViewException, the first load and the adapter setup
			// below are skipped.
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Set before the request so that a pull refresh cannot start while this
						// page is pending.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});

				// initActivityData creates list before its getNetData call reads list.size(), and
				// it runs before initActivitySetUp creates the adapter that reads list.
				initActivityData();
				// isRefresh is still true unless the offline branch of getNetData cleared it, so
				// the loading state is shown only when a request was actually sent.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}

		}

		return view;
	}

	// ********************刚开始初始化化数据**********************/

	private void initActivityData() {
		// Both lists are created before the request because the offline branch of getNetData reads
		// list.size() at once.
		isRefresh = true;
		list = new ArrayList<User>();
		choosedList = new ArrayList<User>();

		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener() {
		// The listener does nothing; row taps are handled by the line_layout and checkbox
		// listeners set in getView.
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	/**
	 * 点击事件的处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters selection mode: the top bar is swapped for the bottom action bar and hsz_flag is
		// set so the rebind shows the checkboxes.
		case R.id.layout_top:// 点击变化
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;// 选框显示标志

			adapter.notifyDataSetChanged();
			break;
		case R.id.hy_all:// 全选标志
			// Select-all copies every row now in list into choosedList; the rebind runs on a later
			// layout pass, so it still sees the filled list and draws every checkbox as selected.
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
				adapter.notifyDataSetChanged();
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
					choosedList.add(list.get(i));

				}

			} else {
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
				// 回复原样
			}
			break;
		// Audit highlights its own button, gathers the ticked users' userNum values into hy_id,
		// warns when nothing is ticked, and otherwise asks for confirmation before ShenHe sends
		// them.
		case R.id.hy_shenhe:// 审核
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources()
					.getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).userNum);

			}
			hy_id = json;

			if (hy_id.length() <= 0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");

			} else {

				// 自定义一个dialog，隐藏掉标题
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				// 加载我们自定义的布局
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				// dialog确定操作
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShenHe();
						dialog.dismiss();
					}
				});
				// dialog取消操作
				all_diss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}
			System.out.println("====123=============" + hy_id);

			break;
		// Delete follows the same flow as audit, but confirming calls ShanChu.
		case R.id.hy_shanchu:// 删除
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shanchu.setTextColor(getResources()
					.getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(
					R.color.font_d01414));
			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).userNum);
			}
			hy_id = json1;
			if (hy_id.length() <= 0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");

			} else {
				// 自定义一个dialog，隐藏掉标题
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				// 加载我们自定义的布局
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);

				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				// dialog确定操作
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShanChu();
						dialog.dismiss();
					}
				});
				// dialog取消操作
				all_diss.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}

			break;
		case R.id.hy_quxiao:// 取消
			// Cancel clears the ticks and select-all state, leaves selection mode by restoring the
			// top bar and hiding the checkboxes, and highlights the cancel button.
			wenzhang_yinxian = 0;
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			text_all.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			adapter.notifyDataSetChanged();
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources()
					.getColor(R.color.anqi));

			break;

		default:
			break;
		}

	}

	/** 审核会员接口 */
	private void ShenHe() {
		// Offline only shows a toast; otherwise the hy_id array is sent as UserNumbs with isClear
		// false, and the result is handled in the AuditPass branch of onEventMainThread.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
				String methName = "v1/UnitUser.AuditPass";
				GetData.getInstance()
						.getNetData(methName, jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/** 删除会员接口 */
	private void ShanChu() {
		// Same as ShenHe but sent to the delete call, whose result is handled in the Delete branch
		// of onEventMainThread.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
				String methName = "v1/UnitUser.Delete";
				GetData.getInstance()
						.getNetData(methName, jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	// *******************************************************网络*******************************************************/
	/** 网络上拿数据 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Offline, no reply will arrive, so the flag and both spinners are cleared here; the
		// settings state replaces an empty list, while rows already shown stay and only a toast
		// appears.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources()
						.getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// Online, the page size and index go out as PageSize and PageIndex; isClear is
				// handed to GetData, and the list handler reads it back from NetBackData.isClear.
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				String methName = "v1/UnitUser.List";
				GetData.getInstance()
						.getNetData(methName, jsonObject.toString(), isClear);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void onEventMainThread(NetBackData netData) {

		// Results are matched to their requests by methName; other method names fall through and
		// are ignored.
		if (netData.methName.equals("v1/UnitUser.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// Old rows are dropped only now, so they stay visible for the whole time a pull
				// refresh is pending.
				if (netData.isClear) {
					list.clear();
				}

				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// 返回成功
				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount arrives as a string; a value that is not a number makes
				// Integer.valueOf throw NumberFormatException.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				// New rows are appended to list; a refresh returning 40 rows then sets pageIndex
				// to (40 + 19) / 20 + 1 = 3.
				list.addAll((List<User>) net.get("list"));
				// Advanced after every successful list response, so the next load-more continues
				// from the page after this one; a pull refresh points it past the rows it returned,
				// counted before the signed-in user's own row is dropped below.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// An empty result shows the empty state and hides the bar that enters selection
				// mode.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				} else {
					layout_top.setVisibility(View.VISIBLE);
				}
				// The signed-in user's own row is removed, but only when more than one row is
				// present, so a list holding just that user still shows it; the break stops after
				// the first match.
				if(list.size()>1){
				for(int i=0;i<list.size();i++){
					if(list.get(i).userNum.equals(UserManage.getInstance().getCurrentUser().userNum)){
						list.remove(i);
						break;
					}
				}
				}
				adapter.notifyDataSetChanged();
				dobList.finishLoading();
				break;

			// Any status other than NET_BACK_OK clears the flags, stops both spinners and shows
			// the retry state.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/UnitUser.AuditPass")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// On a successful audit, each ticked row gets UnitUserType 1, which hides its
				// pending badge, and is moved to the end of list by removeAll and then addAll; for
				// example, ticking rows 2 and 5 of 8 puts them at positions 7 and 8. Selection
				// mode stays on.
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);

				Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
				text_all.setText("全选");
				list.removeAll(choosedList);
				for (int i = 0; i < choosedList.size(); i++) {
					choosedList.get(i).UnitUserType=1;
				}
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;

			default:
				// 未返回成功
				break;
			}
		} else if (netData.methName.equals("v1/UnitUser.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// On a successful delete, the ticked rows are removed only from the local list; no
				// list request is sent and pageIndex is not changed.
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);

				Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT).show();
				text_all.setText("全选");
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				
				break;

			default:
				// 未返回成功
				break;
			}
		}

	}

	// *******************************************************统计*******************************************************/
	@Override
	public void onPause() {
		super.onPause();
		// EventBus delivery is paired with the resumed state: register in onResume and unregister
		// here, so results that arrive while paused are not handled.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

	/**************************************************************************************/

	class ViewHodler {
		private LinearLayout line_layout;
		private TextView g_name;
		private ImageView g_sex;
		private ImageView g_guanzhu;
		private ImageView g_phone;
		private ImageView img_xuanze;
		private ImageView titleimg;
		private TextView g_juese;
		private TextView g_teach;
		private TextView g_school;
		private TextView text_huiyuan;
		private LinearLayout layout_shenhe;

	}

	/**
	 * Rows are read straight from list by position; getItem and getItemId return placeholders and
	 * are not used by this fragment.
	 */
	class ZiyuanAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHodler holder;
			// A new row is inflated only when there is no recycled view to reuse; every field
			// below is set again on each bind so a recycled row shows no stale data.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,
						R.layout.iteam_huiyuanguanli, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
				holder.g_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
				holder.img_xuanze = (ImageView) convertView
						.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) convertView
						.findViewById(R.id.layout_huiyuan_shenhe);
				holder.text_huiyuan = (TextView)
						convertView.findViewById(R.id.text_huiyuan);
				holder.g_juese = (TextView)
						convertView.findViewById(R.id.gz_juese);
				holder.g_teach = (TextView)
						convertView.findViewById(R.id.gz_teach);
				holder.g_phone=(ImageView)
						convertView.findViewById(R.id.gz_phone);
				holder.line_layout = (LinearLayout) convertView
						.findViewById(R.id.other_space);
				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// A bound phone number is shown in the school text view with the coloured icon;
			// otherwise a placeholder text and the grey icon are used.
			if(list.get(position).isphone){
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
			}else{
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				holder.g_school.setText("未绑定手机号码");
			}
			//用户角色判断
			if (list.get(position).userType == 10) {
				holder.g_juese.setText("教师");
			    holder.g_juese.setTextColor(0xff4db631);
			} else if (list.get(position).userType == 20) {
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xfffd5e43);
			} else if (list.get(position).userType == 30) {
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xfffcae35);
			} else if (list.get(position).userType == 40) {
				holder.g_juese.setText("职工");
			} else if (list.get(position).userType == 50) {
				holder.g_juese.setText("客服");
			} else {
				holder.g_juese.setText("");
			}
			//细化用户角色判断
			String subject=GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			System.out.println("====================="+subject);
			if(TextUtils.isEmpty(subject)){
				holder.g_teach.setVisibility(View.GONE);
			}else{
				holder.g_teach.setVisibility(View.VISIBLE);
			holder.g_teach.setText(subject);
			}
			// The user number is captured here for the click listeners below, which run after this
			// bind has returned.
			final String UserNum=list.get(position).userNum;
			// Tapping the checkbox toggles the row in choosedList and changes only the tapped
			// image; the signed-in user's own row is refused with a toast.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
						CommonUtil.showToast(getActivity(), "站长不能管理或者删除");
					}else{
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);

					}
					}

				}
			});

			// Checkbox visibility and image are derived again on every bind, the image from
			// whether choosedList holds the row.
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// sex 0 uses R.drawable.nv, and any other value uses R.drawable.nan.
			sex = list.get(position).sex;
			if (sex == 0) {
				holder.g_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.g_sex.setBackgroundResource(R.drawable.nan);
			}
			// UnitUserType 0 shows the pending badge; any other value hides it.
			if (list.get(position).UnitUserType==0) {
				holder.text_huiyuan.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}else{
				holder.layout_shenhe.setVisibility(View.GONE);
			}
			// Names longer than five characters are cut to their first four, so "abcdef" shows as
			// "abcd", while a name of exactly five characters is shown in full.
			if(list.get(position).username.length()>5){
				holder.g_name.setText(list.get(position).username.substring(0, 4));
			}else{
				holder.g_name.setText(list.get(position).username);
			}
			// 是否关注
			
			isfollw = list.get(position).isFollowCurrentUser;
			isfan = list.get(position).IsFans;
			// The follow flag is captured per row so the row click passes the value that was bound
			// with it.
			final boolean is_follow = list.get(position).isFollowCurrentUser;
			// 加载头像
			Picasso.with(context)
			.load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
					.into(holder.titleimg);
			// 跳转到该用户的空间
			holder.line_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
					
				}
			});

			return convertView;
		}

	}

}
