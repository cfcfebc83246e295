/*
 * Shows the paged list of fans of the unit whose id comes in the "school_id" argument, with
 * pull-to-refresh at the top and load-more at the bottom. Every list request goes through
 * getNetData, which either stops the pending indicators when netState is 1 or sends
 * "UnitFans.ListFans" through GetData. The reply comes back to onEventMainThread, which fills the
 * shared list, moves pageIndex on and tells NearAdapter to redraw. Each row can open
 * OthersActivity or send a follow or cancel-follow request, and those replies arrive through the
 * same event method. The view is built once and returned again by later onCreateView calls.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Sfans_allFragment extends Fragment implements View.OnClickListener {
	/**
	 * Rows per request for the first load and for load-more; a refresh may ask for more rows (see
	 * onRefreshBegin).
	 */
	private int pageSize = 20;
	/**
	 * 1-based index of the next page to fetch; the retry button sets it back to 1, and each
	 * successful list reply moves it on.
	 */
	private int pageIndex = 1;
	private NearAdapter adapter;
	/**
	 * Rows shown by NearAdapter. The same object is passed as the tag of every list request, so
	 * onEventMainThread can recognise this fragment's replies by reference. It is created in
	 * initActivityData before the first request, because getNetData reads its size.
	 */
	private List<User> list;
	public Context context;
	private ListView near_list;
	/**
	 * Built on the first onCreateView and returned again later, so the list, adapter and paging
	 * survive the view being detached.
	 */
	private View view;
	private String other_school_id;
	private PtrFrameLayout store_house_ptr_frame;// 刷新
	/**
	 * True while the first load or a load-more is pending, and checkCanDoRefresh refuses a pull
	 * while it is set. A list reply or the offline path in getNetData clears it.
	 */
	private boolean isRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached view may still be attached to the previous container, and a View can have only
		// one parent, so it is detached first.
		if (view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ffans_all, null);
			// Precondition: the fragment's arguments carry "school_id"; it becomes the UnitID of
			// every list request.
			other_school_id = getArguments().getString("school_id");
			System.out.println("==================456=========="
					+ other_school_id);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_ffans_one);
			MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_ffans_list);
			// Registers four state views on the pull frame: loading, empty with the no-fans hint,
			// network setting, and a retry view whose button restarts from page 1.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(), RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(R.drawable.content_icon_nopeople)
									.setHintString("他还没有粉丝")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(), RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setHintString("请求失败")
									.setButtonString("点击重试")
									.setButtonClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Retry drops all rows and resets paging, so the
													// request below fetches a fresh first page instead
													// of appending.
													list.clear();
													adapter.notifyDataSetChanged();
													pageIndex = 1;
													getNetData(pageSize, pageIndex,
															false);
												}
											})
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame)
													.getRootView())).register();

			// header
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// While refreshing, the header stays at least 1000 ms and then takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);

			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A refresh asks page 1 for as many rows as are already shown, at least one
					// page. For example, 40 loaded rows means PageSize 40 and PageIndex 1. isClear
					// is true, so the reply replaces the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to its top and no first load or
					// load-more is in flight.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			// dobList must exist before initActivityData, because getNetData calls finishLoading
			// on it when there is no network.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemsCount) {
						// Marks a load as in flight, so a pull-to-refresh can't start until the
						// reply or the offline path clears the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}

				});
				initActivityData();
				// isRefresh is still true unless getNetData took the offline path, which has
				// already shown the setting view. Only in the first case is the loading view
				// shown.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is created after the first request has been sent; the list it reads
				// already exists.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	private void initActivityData() {
		// Set before the request so that onCreateView can tell a pending reply from the offline
		// path that clears it.
		isRefresh = true;
		list = new ArrayList<User>();
		// 获取数据
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * Only shows a toast when netState is 1; the caller then sends its request anyway.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * The parameters shadow the fields of the same names, so each caller chooses the page. The
	 * fields change only in the reply handler and the retry button.
	 */
	private void getNetData(int pageSize, int pageIndex, boolean isClear) {
		// netState 1 counts as offline: nothing is sent, and both the refresh header and the
		// load-more footer are stopped so neither keeps spinning.
		if (MyNetStateManager.getInstance().netState == 1) {
			// With no rows yet, the whole area switches to the setting view. If rows are already
			// shown, they stay and only a toast appears.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
			// 停止下拉刷新
			this.isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				// UserType is always sent as 0 here, and UnitID is the id taken from the
				// arguments.
				json.put("UserType", 0);
				json.put("PageSize", pageSize);
				json.put("PageIndex", pageIndex);
				json.put("UnitID", other_school_id);
				// The reply arrives through onEventMainThread as a NetBackData named
				// "UnitFans.ListFans", with isClear and this instance's list (the tag) passed back.
				GetData.getInstance().getNetData("UnitFans.ListFans",
						json.toString(), isClear, list);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private Integer totalCount;
	private DobList dobList;

	private void initActivityListener() {
		// 条目的点击监听

		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Reads list directly, so every change to list must be followed by notifyDataSetChanged, as
	 * onEventMainThread does.
	 */
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// Inflates a row and looks up its views only once, keeping them in a ViewHodler on the
			// row's tag so that recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item, null);
				holder.g_school = (TextView) convertView
						.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView
						.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView
						.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView
						.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				holder.school_img_sex = (ImageView) convertView
						.findViewById(R.id.fans_sex);
				holder.school_img_phone = (ImageView) convertView
						.findViewById(R.id.fans_phone);
				holder.g_teach = (TextView) convertView
						.findViewById(R.id.gz_juese);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// 班级和科目
			if (list.get(position).userType == 10) {
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0XFF4DB631);
			} else if (list.get(position).userType == 20) {
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0XFFFD5E43);
			} else if (list.get(position).userType == 30) {
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0XFFFCAE35);
			} else if (list.get(position).userType == 40) {
				holder.g_juese.setText("职工");
				holder.g_juese.setTextColor(0XFF818591);
			} else if (list.get(position).userType == 50) {
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(0XFF818591);
			}
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			System.out.println("=====================" + subject + tclass);
			// When GetValueFromKey returns no subject, only the class name is shown. Otherwise the
			// class and subject are joined with no separator.
			if (subject == null) {
				holder.g_teach.setText(tclass);
			} else {
				holder.g_teach.setText(tclass + subject);
			}

			// 性别
			if (list.get(position).sex == 0) {
				holder.school_img_sex
						.setBackgroundResource(R.drawable.nv);
			} else {
				holder.school_img_sex
						.setBackgroundResource(R.drawable.nan);
			}
			// 电话
			if (list.get(position).isphone) {
				holder.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// 设置学校名字
			holder.g_school.setText(list.get(position).unit.unitName);
			// Names longer than 5 characters are cut, so a 7-character name shows its first 5.
			// username must not be null.
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username.substring(0,
						5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			// userNum and the follow flag are captured as finals when the row is bound, so the
			// click listeners below use the values the row was drawn with.
			final String UserNum = list.get(position).userNum;
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.titleimg);
			final boolean is_follow = list.get(position).isCurrentUserFollow;
			// 不显示当前用户自己的关注
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);

			}
			// Listeners are replaced on every bind, so a recycled row never keeps the listener of
			// an earlier position.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// Not yet followed: the follow button sends Follow.AddFollow at once, with this row's
			// User as the tag.
			if (!is_follow) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(0XFFFFFFFF);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"Follow.AddFollow", jsonObject.toString(),
									false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (is_follow) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0XFF818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						LayoutInflater inflater = LayoutInflater
								.from(getActivity());
						View dialogview = inflater.inflate(
								R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview
								.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview
								.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// Sends Follow.CancelFollow with this row's User as the tag,
									// then closes the dialog without waiting for the reply.
									GetData.getInstance().getNetData(
											"Follow.CancelFollow",
											jsonObject.toString(), false,
											list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}

						});
						all_diss.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(dialogview);
						// Back can't dismiss the dialog; only its two buttons close it.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Holds one row's looked-up views so getView can reuse them from the row's tag.
	 */
	class ViewHodler {
		TextView g_school;// 学校名字
		ImageView titleimg;// 头像
		TextView g_name, g_juese, g_teach;// 姓名 职务 班级
		LinearLayout layout_guanzhu;// 关注
		LinearLayout layout_all;
		ImageView school_img_guanzhu;
		TextView school_text;
		ImageView school_img_sex, school_img_phone;
	}

	/**
	 * The fragment is registered with EventBus from onCreate to onDestroy. This instance's own list
	 * replies (tagged with its list) are taken while paused too, other events only while resumed.
	 * The other fans tabs send the same method; a list reply with no tag list at all (a lapsed
	 * login) is taken as before. Branches are chosen by the request's method name.
	 */
	public void onEventMainThread(NetBackData netData) {
		// The tag list is compared by reference, so another tab's list is rejected even if it
		// holds the same rows. Follow replies carry no such check and depend only on isResumed.
		if (netData.methName.equals("UnitFans.ListFans") ? netData.tag != null && (netData.tag.isEmpty() || netData.tag.get(0) != list) : !isResumed()) {
			return;
		}
		// Any status other than 1 shows the repeat-follow message.
		if (netData.methName.equals("Follow.AddFollow")) {
			switch (netData.statusCode) {
			case 1:// 添加关注
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}
		} else if (netData.methName.equals("UnitFans.ListFans")) {
			switch (netData.statusCode) {
			case 1:// 粉丝列表
				// A refresh reply replaces the rows, while a first-load or load-more reply appends
				// to them.
				if (netData.isClear) {
					list.clear();
				}
				this.isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount arrives as a String in the data map and must parse as an integer, or
				// valueOf throws.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				// 存储网络请求回来的数据
				list.addAll((ArrayList<User>) net.get("list"));
				// Checked after adding, so an empty page appended to existing rows keeps the
				// content view.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// pageIndex advances after every successful list response, so the next load-more
				// asks for the following page; a refresh points it past the rows it returned.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// Ends the load-more footer's loading state after the rows are in place.
				dobList.finishLoading();
				break;
			default:
				// On a failed list reply the indicators stop and the retry view covers the list;
				// its button restarts from page 1.
				this.isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {// 取消关注
			switch (netData.statusCode) {
			// Only status 1 is handled; other statuses show nothing.
			case 1:
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// StatService pause and resume are paired.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page to StatService as resumed, matching the call in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the register in onCreate. Without it, EventBus would keep a reference to this
		// fragment and go on delivering replies after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
