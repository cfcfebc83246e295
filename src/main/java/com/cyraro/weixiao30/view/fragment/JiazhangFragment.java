/*
 * Shows a paged list of members with user type 30, requested from "UnitUser.List" through GetData,
 * with pull-to-refresh and DobList load-more. Replies come back as NetBackData events on the main
 * thread while the fragment is resumed. onEventMainThread updates list and pageIndex and releases
 * the refresh and load-more locks. A selection mode lets the user pick rows into choosedList and
 * send them to "UnitUser.AuditPass" or "UnitUser.Delete" after a confirm dialog. A successful
 * reply then updates list locally instead of reloading. The fragment, its listeners and the inner
 * ZiyuanAdapter share list, choosedList, hsz_flag and isRefresh directly.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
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

/**
 * The fragment handles clicks for the top bar and for the bottom action bar. Each row is bound by
 * the inner ZiyuanAdapter from list and choosedList.
 */
public class JiazhangFragment extends Fragment implements View.OnClickListener {
	/** 全局上下文对象 */
	public Context context;
	/**
	 * The pull-to-refresh frame is also the anchor for RemindLayoutManager, which switches between
	 * the loading, empty, setting, retry and content views.
	 */
	private PtrFrameLayout store_house_ptr_frame;
	private ListView tuijian_list;
	private ZiyuanAdapter adapter;
	/**
	 * Kept across onCreateView calls, so the layout, list, adapter and listeners are built only
	 * once.
	 */
	private View view;
	private View viewLayout;
	/** 总条数 */
	private Integer totalCount;
	/** 列表集合 */
	private List<User> list;
	/** 当前页 */
	private int page = 1;
	private DobList dobList;
	/** 选择集合 */
	private List<User> choosedList;
	protected Handler mHandler = new Handler();
	private boolean isfollw;
	private boolean isfan;
	/**
	 * True while a list request is pending. checkCanDoRefresh blocks a pull-down while it is set,
	 * and every list reply or offline attempt clears it.
	 */
	private boolean isRefresh;
	private LinearLayout layout_top, layout_buttom, layout_shenhe, layout_shanchu, layout_all, layout_quxiao;
	private ImageView img_all;
	/**
	 * Set to 1 on entering selection mode and to 0 on cancel. hsz_flag decides in getView whether
	 * the row checkboxes are visible.
	 */
	private int hsz_type = 0;
	private int hsz_flag = 0;
	private TextView text_shenhe, text_shanchu, text_all, text_quxiao, text_con;
	/**
	 * 0 or 1, toggled by the select-all button. 1 means every row except the current user's was
	 * copied into choosedList.
	 */
	private int wenzhang_yinxian = 0;
	private boolean isLoadALL;
	private String type;
	/**
	 * Snapshot of the chosen user numbers, taken when audit or delete is pressed. ShenHe and
	 * ShanChu send this array, not choosedList.
	 */
	private JSONArray hy_id;
	private ImageView g_sex;
	private TextView text_type;
	private ImageView img_tpye;
	private int sex;
	private LinearLayout layout_type;
	private int pageSize = 20;
	/**
	 * Next page to request. Only a successful list reply advances it.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A reused view is detached from its old parent first, because Android refuses to add a
		// view that still has a parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.huiyuanguanli, null);
			// 初始化视图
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
			// 刷新
			final MaterialHeader header = new MaterialHeader(context);

			// Registers the state views. The retry view's button restarts loading from page 1.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
							.setImageViewID(R.drawable.content_icon_nopeople)
							.setHintString("还没有会员")
							.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity())
							.setHintString("请求失败")
							.setButtonString("点击重试")
							.setButtonClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The list is cleared first, then the retry asks for page 1
									// with one page of rows. The reply is then appended to the
									// emptied list.
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									JiazhangFragment.this.getNetData(pageSize, pageIndex, false);
								}
							}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The refresh animation lasts at least 1000 ms, and the header closes over 1500 ms.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(final PtrFrameLayout frame) {
					// A refresh reloads page 1 with a page size equal to the current row count.
					// For example, 40 loaded rows give PageSize 40, PageIndex 1. isClear true
					// makes the reply handler empty the list before adding. An empty list asks for
					// one page.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(
						final PtrFrameLayout frame, final View content,
						final View header) {
					// A pull starts only when the list is scrolled to its top and no list request
					// is pending.
					return PtrDefaultHandler
							.checkContentCanBePulledDown(frame, content,
									header) && !JiazhangFragment.this.isRefresh;
				}
			});
			// 实例化DobList，先注册ListView，然后添加FooterView(加载更多)，
			// 最后添加一个监听器，加载更多的被触发的操作在监听器的onLoadMore()方法里面执行。
			// 当所有数据加载完毕，需要在UI线程调用dobList.finishLoading()方法释放加载锁。
			dobList = new DobList();
			// register throws NoListViewException. In that case the adapter, the first request and
			// the row listener are all skipped.
			try {
				dobList.register(tuijian_list);

				dobList.addDefaultLoadingFooterView(); // 此处添加默认的

				// 加载更多的回调
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Setting isRefresh blocks a pull-down while the load-more request is
						// pending. The request uses pageIndex, which the reply advances.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});

				// Creates list and choosedList and sends the first request. It must run before
				// initActivitySetUp, because the adapter reads both lists.
				initActivityData(); // 初始化数据
				// isRefresh is false here only if the offline branch of getNetData already showed
				// the setting view. That view is then left in place instead of the loading view.
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();

				initActivitySetUp(); // 初始化视图
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initActivityData() {
		// 本页公用
		isRefresh = true;
		// Created once, because onCreateView takes this path only while view is still null.
		list = new ArrayList<User>();
		choosedList = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	/**
	 * 初始化视图
	 */
	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * 事件监听器
	 */
	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
									View view, int i, long l) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Enters selection mode: the top bar is hidden, the action bar is shown, and hsz_flag
			// 1 makes getView show every row's checkbox.
			case R.id.layout_top:
				layout_top.setVisibility(View.GONE);
				layout_buttom.setVisibility(View.VISIBLE);
				hsz_type = 1;
				hsz_flag = 1;
				adapter.notifyDataSetChanged();
				break;
			case R.id.hy_all:
				// The selected background is set before the branch. The else branch then sets it
				// back to the default.
				img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
				// wenzhang_yinxian 1 copies every loaded row but the current user's own into
				// choosedList, which the row checkboxes follow. The selection is emptied first, so rows already picked one by
				// one are not added twice.
				if (wenzhang_yinxian == 0) {
					wenzhang_yinxian = 1;
					text_all.setText("取消");
					adapter.notifyDataSetChanged();
					choosedList.clear();
					for (int i = 0; i < list.size(); i++) {
						// The current user's row is skipped, so 10 loaded rows that include one's
						// own give 9 selections. A row with a null userNum would throw
						// NullPointerException here.
						if (!list.get(i).userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
							choosedList.add(list.get(i));
						}
					}
				} else {
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					choosedList.clear();
					adapter.notifyDataSetChanged();
				}
				break;
			// Audit: highlights the audit button and greys the other two, then builds the id array
			// from choosedList and asks for confirmation.
			case R.id.hy_shenhe:
				layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
				layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
				layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
				text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
				text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
				text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));

				// The array follows choosedList order. An empty selection shows a toast and sends
				// nothing.
				JSONArray json = new JSONArray();
				for (int i = 0; i < choosedList.size(); i++) {
					json.put(choosedList.get(i).userNum);
				}
				hy_id = json;
				if (hy_id.length() > 0) {
					// Confirming calls ShenHe before dismissing the dialog. Cancelling only
					// dismisses it.
					final Dialog dialog = new Dialog(getActivity(),
							R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity()).inflate(
							R.layout.dialog_huancun, null);
					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
					dial_title.setText("您确定审核吗?");
					TextView all_diss = (TextView) dialogview
							.findViewById(R.id.all_diss);
					all_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ShenHe();
							dialog.dismiss();
						}
					});
					all_diss.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(dialogview);
					// Cancelable, so the back key closes the dialog without sending anything.
					dialog.setCancelable(true);
					dialog.show();
				} else {
					CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				}
				break;
			// Delete follows the same flow as audit. The delete button is highlighted, and
			// confirming calls ShanChu.
			case R.id.hy_shanchu:
				layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
				layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
				layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
				text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
				text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
				text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
				// Rebuilt from choosedList at each press, so hy_id always matches the selection
				// shown in the dialog.
				JSONArray json1 = new JSONArray();
				for (int i = 0; i < choosedList.size(); i++) {
					json1.put(choosedList.get(i).userNum);
				}
				hy_id = json1;
				if (hy_id.length() > 0) {
					final Dialog dialog = new Dialog(getActivity(),
							R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity()).inflate(
							R.layout.dialog_huancun, null);
					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
					dial_title.setText("您确定删除吗?");
					TextView all_diss = (TextView) dialogview
							.findViewById(R.id.all_diss);
					all_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ShanChu();
							dialog.dismiss();
						}
					});
					all_diss.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.setContentView(dialogview);
					dialog.setCancelable(true);
					dialog.show();
				} else {
					CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				}
				break;
			// Cancel clears select-all and the selection, leaves selection mode, and highlights
			// the cancel button.
			case R.id.hy_quxiao:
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
				text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
				text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
				text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
				break;

		}

	}

	/**
	 * When netState is 1 this only shows a no-connection toast. Otherwise it sends {"UserNumbs":
	 * hy_id} to "UnitUser.AuditPass", and onEventMainThread handles the reply.
	 */
	private void ShenHe() {
				if (MyNetStateManager.getInstance().netState == 1) {
					CommonUtil.showToast(getActivity(), "无网络连接");
				} else {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("UserNumbs", hy_id);
						GetData.getInstance().getNetData("UnitUser.AuditPass", jsonObject.toString(), false);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
	}

	/**
	 * Same as ShenHe, but the request goes to "UnitUser.Delete".
	 */
	private void ShanChu() {
				if (MyNetStateManager.getInstance().netState == 1) {
					CommonUtil.showToast(getActivity(), "无网络连接");
				} else {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("UserNumbs", hy_id);
						GetData.getInstance().getNetData("UnitUser.Delete", jsonObject.toString(), false);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
	}

	/**
	 * pageCount is the number of rows per page, pageNum the page to fetch. isClear is passed to
	 * GetData, and the reply carries it back on NetBackData.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == 1) {
			// With no rows loaded, the setting view takes the screen. With rows, a toast keeps
			// them visible.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// No reply will come in this branch, so both locks are released here. Otherwise the
			// pull-down and load-more would stay blocked.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			//本页接口
			JSONObject jsonObject = new JSONObject();
			try {
				//角色，10	教师，20	学生，30	家长
				jsonObject.put("UserType", 30);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("UnitUser.List", jsonObject.toString(), isClear);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * EventBus delivers each reply here on the main thread, but only between onResume and onPause
	 * while the fragment is registered. Replies for other method names are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitUser.List")) {
			switch (netData.statusCode) {
				case 1:
					// isClear comes back on the reply, so only a refresh request replaces the
					// rows. Load-more replies append.
					if (netData.isClear) {
						//下拉刷新时先清空列表
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();//结束刷新动画
					//强转
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					//获取数据
					list.addAll((ArrayList<User>) net.get("list"));
					// With no rows, the empty view is shown and the top bar is hidden, so
					// selection mode cannot be entered.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
						layout_top.setVisibility(View.GONE);
					} else {
						layout_top.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();

					//以下为分页
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;//请求下一个页面
					// A list reply releases the DobList lock. Until it is released,
					// onLoadMore does not fire again.
					dobList.finishLoading();//释放加载锁
					break;
				// Any status other than 1 shows the retry view and releases both locks. The rows
				// already loaded stay in list.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		} else if (netData.methName.equals("UnitUser.AuditPass")) {
			Toast toast;
			switch (netData.statusCode) {
				// Audit success: the select-all state is reset but selection mode stays on. A
				// status other than 1 has no effect.
				case 1:
					wenzhang_yinxian = 0;
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					toast = Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT);
					toast.show();
					// Moves the audited rows to the end. For example, A,B,C with B chosen becomes
					// A,C,B, and B now has UnitUserType 1, which hides its pending badge.
					list.removeAll(choosedList);
					text_all.setText("全选");
					for (int i = 0; i < choosedList.size(); i++) {
						choosedList.get(i).UnitUserType = 1;
					}
					list.addAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;
			}
		}else if (netData.methName.equals("UnitUser.Delete")) {
			Toast toast;
			switch (netData.statusCode) {
				// Delete success removes the chosen rows locally instead of reloading. pageIndex
				// is not changed.
				case 1:
					wenzhang_yinxian = 0;
						img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					toast = Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT);
					toast.show();
					text_all.setText("全选");
					list.removeAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here stops list, audit and delete replies from reaching a paused fragment.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens here rather than in onCreateView, so replies reach
		// onEventMainThread only while the fragment is resumed.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

	/**
	 * Binds rows straight from the fragment's list, choosedList and hsz_flag. Any change to them
	 * needs notifyDataSetChanged to show.
	 */
	class ZiyuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			ViewHodler holder;
			// View-holder pattern: child views are looked up once per inflated row and kept in the
			// tag.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_huiyuanguanli, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
				holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
				holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_huiyuan_shenhe);
				holder.text_huiyuan = (TextView) convertView.findViewById(R.id.text_huiyuan);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.g_phone = (ImageView) convertView.findViewById(R.id.gz_phone);
				holder.line_layout=(LinearLayout) convertView.findViewById(R.id.other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// isphone picks the phone icon and shows phoneNum. Otherwise a grey icon and a hint
			// that no phone is bound are shown.
			if (list.get(position).isphone) {
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
			} else {
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				holder.g_school.setText("未绑定手机号码");
			}
			// Role label and colour come from userType: 10 teacher, 20 student, 30 parent, 40
			// staff, 50 service.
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
			}
			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// With a null subject only the class name is shown. Otherwise the class name is
			// followed by the subject.
			if (subject==null) {
				holder.g_teach.setText(tclass);
			} else{
				holder.g_teach.setText(""+tclass+subject);
			}
			// Captured as final so the row's click listeners use the user number from binding
			// time.
			final String UserNum = list.get(position).userNum;
			// 选择或取消选择单个会员
			holder.img_xuanze.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The current user's own row cannot be selected, the same rule select-all
					// follows.
					if (UserNum.equals(WXHelper
							.getUserManage().getCurrentUser().userNum)) {
						CommonUtil
								.showToast(getActivity(), "站长不能管理或者删除");
					} else {
						// Only the tapped view is redrawn here. A rebound row draws its checkbox
						// from choosedList below.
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

			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// Recycled rows are redrawn from choosedList, so the checkbox state follows the data,
			// not the reused view.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);

			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			sex = list.get(position).sex;// 性别
			// sex 0 shows the female icon, and any other value the male one.
			if (sex== 0) {
				holder.g_sex.setBackgroundResource(R.drawable.nv);// 女
			} else {
				holder.g_sex.setBackgroundResource(R.drawable.nan);// 男
			}
			// UnitUserType 0 shows the pending-audit badge. A successful audit sets it to 1, which
			// hides the badge.
			if (list.get(position).UnitUserType == 0) {// 待审核
				holder.text_huiyuan.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			} else {
				holder.layout_shenhe.setVisibility(View.GONE);
			}
			// Names longer than five characters are cut. For example, "abcdefg" shows as "abcde".
			if (list.get(position).username.length()>5) {
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			isfollw = list.get(position).isFollowCurrentUser;
			isfan = list.get(position).IsFans;
			final boolean is_follow = list.get(position).isFollowCurrentUser;
			// Picasso loads the avatar from the path AllRules builds from the user number and 100.
			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);
			// Tapping the row area opens OthersActivity with the user number and the follow flag
			// as extras.
			holder.line_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb",UserNum);
					i.putExtra("is_follow",is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds one row's child views, stored as the convertView tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHodler {
		private TextView g_juese;
		private ImageView g_guanzhu;
		private TextView g_name;
		private ImageView g_sex;
		private ImageView titleimg;
		private ImageView img_xuanze;
		private LinearLayout layout_shenhe;
		private LinearLayout line_layout;
		private TextView text_huiyuan;
		private TextView g_school;
		private TextView g_teach;
		private ImageView g_phone;
	}

}
