/*
 * Shows a paged list of nearby student users with follow and unfollow buttons, loaded by a first
 * request, pull-to-refresh and scroll-to-load-more. Each load goes through getNetData, which sends
 * the device's coordinates and page numbers. The results come back as NetBackData events to
 * onEventMainThread, which merges them into the shared list and moves pageIndex on. NearAdapter
 * draws rows straight from that list, and its button listeners send follow requests whose results
 * reach the same event method. Events are only received between onResume and onPause, because the
 * fragment registers with EventBus there.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.cyraro.weixiao30.manage.MyLocationManager;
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

public class Near_MstudentFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set in onCreate from getActivity(), and used to build the header, make toasts, inflate rows
	 * and start activities.
	 */
	public Context context;
	private NearAdapter adapter;

	private DobList dobList;
	/**
	 * Backs the adapter. It is created in initActivityData, grows on load-more responses, and is
	 * replaced on refresh responses or cleared by the retry button.
	 */
	private List<User> list;
	/**
	 * Rows asked for per load-more request, and the fewest rows a pull-to-refresh asks for.
	 */
	private int pageSize = 20;
	/**
	 * Starts at 1 and goes up by one after every successful list response but a refresh.
	 */
	private int pageIndex = 1;
	private View view;
	private ListView near_list;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Parsed with Integer.valueOf from the response's totalCount string, which throws
	 * NumberFormatException if the string is not numeric.
	 */
	private Integer totalCount;
	/**
	 * True while the first load or a load-more request is pending. Every response and the offline
	 * path set it back to false, and checkCanDoRefresh refuses a pull while it is set.
	 */
	private boolean isRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Captured here so onCreateView can use it for MaterialHeader and the row inflation.
		this.context = this.getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across onCreateView calls and is built only once. A view can
		// have one parent only, so it is detached from its old container before being returned
		// again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			view = inflater.inflate(R.layout.near_my_all, null);

			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_mynear_one);

			final MaterialHeader header = new MaterialHeader(context);

			near_list = (ListView) view.findViewById(R.id.my_near_list);

			// Registers four state views on the pull frame: loading, empty, network settings and
			// retry. showLoading, showEmpty, showSetting, showRetry and showContent later switch
			// between them and the list.
			RemindLayoutManager
					.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_nearnopeople)
									.setHintString("没有发现附近的人")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getInstance(getActivity())
									.setHintString("请求失败")
									.setButtonString("点击重试")
									.setButtonClickListener(
											new View.OnClickListener() {

												@SuppressWarnings("unchecked")
												@Override
												public void onClick(View v) {
													// Retry starts over from page 1 with an appending
													// request, so the stale rows are cleared first and
													// the adapter is told at once.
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
													.getRootView()))
					.register();
			int[] colors = getResources().getIntArray(R.array.google_colors);

			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh spinner stays at least 1000 ms and the header takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads from page 1 with as many rows as are now shown, at least one page.
					// For example, 40 rows loaded asks for 40 rows of page 1. The true flag makes
					// the response replace the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pulling is allowed only when the list is scrolled to the top and no first or
					// load-more request is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});

			dobList = new DobList();
			try {
				// If register throws NoListViewException, the catch skips everything after it,
				// including the first load and the adapter.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Blocks pull-to-refresh until this page's response or the offline path
						// clears the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});

				// initActivityData must run before the adapter is created, because it creates the
				// list that NearAdapter reads.
				initActivityData();
				// Still true only if the request was actually sent. The offline branch of
				// getNetData has already cleared it and shown the settings view, so the loading
				// view appears only for a real request.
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

	/**
	 * 判断网络
	 */
	private void wifi() {
		// Only shows a toast. The click handlers that call it send their request whatever the
		// state.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	private void initActivityData() {

		// Set before the request so the loading check in onCreateView and checkCanDoRefresh see a
		// pending load.
		isRefresh = true;
		list = new ArrayList<>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {

		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();

	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear is what onEventMainThread
	 * checks to decide between replacing and appending rows.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == 1) {
			// When offline, an empty list shows the settings view and a non-empty list keeps its
			// rows with a toast. Either way the spinner, footer and busy flag are reset so nothing
			// stays loading.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject in = new JSONObject();
			JSONObject param = new JSONObject();
			try {

				param.put("PageSize", pageCount);
				param.put("PageIndex", pageNum);
				// Coordinates are read from MyLocationManager's current location at send time.
				// UserType is always 20 for this list.
				param.put("Lat", (MyLocationManager.getInstance())
						.location.getLatitude());
				param.put("Lng", (MyLocationManager.getInstance())
						.location.getLongitude());
				param.put("UserType", 20);
				GetData.getInstance().getNetData("UserNear.List",
						param.toString(), isClear);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void initActivityListener() {

		// Row taps are handled by the layout_all listener set in getView.
		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPause() {

		super.onPause();
		// Paired with the register in onResume, so events are delivered only while the fragment is
		// resumed.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);

	}

	/**
	 * EventBus calls this on the main thread for every NetBackData posted, and methName picks
	 * which request it answers.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UserNear.List")) {

			switch (netData.statusCode) {

			case 1:
				// Refresh responses replace the rows; load-more and retry responses append.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				// The content view is shown first. showEmpty then overrides it when the merged
				// list has no rows.
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The data is expected to be a map holding a numeric totalCount string and an
				// ArrayList of User. Other types make these casts throw ClassCastException.
				HashMap<String, Object> net = (HashMap<String, Object>) netData
						.data;
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));

				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Advances after every success; a refresh sets it past the rows it reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			default:

				// pageIndex is not advanced on failure, so the next load-more asks for the same
				// page again. The retry view replaces the list even when it has rows.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}

		} else if (netData.methName.equals("Follow.AddFollow")) {
			switch (netData.statusCode) {

			// 我的关注
			case 1:
				// notifyDataSetChanged reruns getView, so each button is redrawn from the row's
				// current follow flags.
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:

				// Any status other than 1 shows this same toast.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();

				break;

			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {

			switch (netData.statusCode) {

			// 我取消关注方法
			case 1:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			// 不能取消关注客服
			case 102:
				// Status 102 has its own message. Other failure codes show nothing.
				Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
				break;
			default:

				break;

			}

		} else if (netData.methName.equals("NearUser.UpdateUserLoc")) {

			// The status is read here but does not change any state.
			int backNumber = netData.statusCode;

		}
	}

	/**
	 * Reads the fragment's list directly, so positions index straight into it, and every change to
	 * the list must be followed by notifyDataSetChanged.
	 */
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Prints the count to standard output each time the ListView asks.
			System.out.println("---------------------" + list.size()
					+ "=====================");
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
		public View getView(final int postion, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Views are looked up once per inflated row and kept in the tag. Recycled rows reuse
			// the holder and only rebind values below.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = View.inflate(context,
						R.layout.iteam_near_people, null);

				holder.user_name = (TextView) convertView
						.findViewById(R.id.naer_username);

				holder.user_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);

				holder.user_juese = (TextView) convertView
						.findViewById(R.id.naer_juese);
				holder.user_juli = (TextView) convertView
						.findViewById(R.id.naer_juli);
				holder.near_img = (ImageView) convertView
						.findViewById(R.id.naer_userimg);
				holder.near_sex_img = (ImageView) convertView
						.findViewById(R.id.near_sex);

				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				holder.near_phone = (ImageView) convertView
						.findViewById(R.id.near_phone);
				holder.near_text = (TextView) convertView
						.findViewById(R.id.near_text_guanzhu);
				holder.near_teach = (TextView) convertView
						.findViewById(R.id.naer_teach);

				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.near_all_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Names longer than five chars are cut to their first five UTF-16 units, so "abcdefg"
			// shows as "abcde".
			if (list.get(postion).username.length() > 5) {

				holder.user_name.setText(list.get(postion).username.substring(
						0, 5));

			} else {
				holder.user_name.setText(list.get(postion).username);
			}
			holder.user_school.setText(list.get(postion).unit.unitName);
			// The role text is fixed because the list is requested with UserType 20.
			holder.user_juese.setText("学生");
			holder.user_juese.setTextColor(0xfffd5e43);

			if (list.get(postion).isphone) {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.near_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			// 性别的显示
			if (list.get(postion).sex == 0) {
				holder.near_sex_img.setBackgroundResource(R.drawable.nv);
			} else {
				holder.near_sex_img.setBackgroundResource(R.drawable.nan);
			}

			holder.user_juli.setText("距离:"
					+ AllRules.getDistance(list.get(postion).distance));
			String tclass = GetValueFromKey.getClassName(list.get(postion).userType,
					list.get(postion).grade);
			holder.near_teach.setText(tclass);

			final String UserNum = list.get(postion).userNum;

			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(postion).userNum, 100))
					.into(holder.near_img);

			// Follow comes from isCurrentUserFollow and Fans from isFollowCurrentUser, and both
			// are overwritten on every bind.
			holder.Follow = list.get(postion).isCurrentUserFollow;
			holder.Fans = list.get(postion).isFollowCurrentUser;
			// Looked up on each bind, unlike the other holder views.
			holder.shifou_guanzhu = (ImageView) convertView
					.findViewById(R.id.near_shifou);

			// The follow control is hidden on the current user's own row, matched by userNum.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}

			// Opens OthersActivity for this row's user and passes the number and
			// isFollowCurrentUser as extras.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow",
							list.get(postion).isFollowCurrentUser);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// 当没有关注,自己也没有被关注
			if (holder.Follow == false && holder.Fans == false) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断网络
						wifi();

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);

							// The row's User object goes with the request. postion is the index
							// captured at bind time, so it reads whatever the list holds there
							// when tapped.
							GetData.getInstance().getNetData("Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(postion));

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}

			// 当自己没有关注,而被关注
			else if (holder.Follow == false && holder.Fans == true) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断网络
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);

							GetData.getInstance().getNetData("Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(postion));

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			}

			else if (holder.Follow == true && holder.Fans == true) {

				// 互相关注
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.near_text.setText("取消");
				holder.near_text.setTextColor(0xff818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 判断网络
						wifi();

						// The dialog is not cancelable, so only all_ok, which cancels the follow,
						// or all_diss, which only closes it, dismisses it.
						final Dialog dialog = new Dialog(getActivity(),
								com.cyraro.weixiao30.R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity())
								.inflate(R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview
								.findViewById(com.cyraro.weixiao30.R.id.all_ok);
						TextView all_diss = (TextView) dialogview
								.findViewById(com.cyraro.weixiao30.R.id.all_diss);
						all_ok.setOnClickListener(onconfirm(dialog, UserNum, postion));
						all_diss.setOnClickListener(ondiss(dialog));
						dialog.setContentView(dialogview);
						dialog.setCancelable(false);

						dialog.show();

					}
				});

			} else if (holder.Follow == true | !holder.Fans) {

				// 当自己已关注,而没有被关注
				holder.Follow = (holder.Fans) ? false : true;

				if (holder.Follow) {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.shifou_guanzhu
							.setBackgroundResource(R.drawable.new_guanzhu);
					holder.near_text.setText("取消");
					holder.near_text.setTextColor(0xff818591);
					holder.layout_guanzhu
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 判断网络
									wifi();
									final Dialog dialog = new Dialog(
											getActivity(),
											com.cyraro.weixiao30.R.style.Theme_CustomDialog);
									View dialogview = LayoutInflater
											.from(getActivity())
											.inflate(
													com.cyraro.weixiao30.R.layout.dialog_pop,
													null);
									TextView all_ok = (TextView) dialogview
											.findViewById(com.cyraro.weixiao30.R.id.all_ok);
									TextView all_diss = (TextView) dialogview
											.findViewById(com.cyraro.weixiao30.R.id.all_diss);
									all_ok.setOnClickListener(onconfirm(dialog, UserNum, postion));
									all_diss.setOnClickListener(ondiss(dialog));
									dialog.setContentView(dialogview);
									dialog.setCancelable(false);

									dialog.show();
								}
							});
				}
			}

			return convertView;
		}
	}

	/**
	 * Sends Follow.CancelFollow with the row's User at postion, then dismisses the dialog even if
	 * building the JSON failed.
	 */
	private View.OnClickListener onconfirm(final Dialog dialog,final String UserNum, final int postion) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("UserNumb", UserNum);

					GetData.getInstance().getNetData("Follow.CancelFollow",
							jsonObject.toString(), false, list.get(postion));

				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();

			}

		};
	}
	
	/**
	 * Only closes the confirmation dialog without sending anything.
	 */
	private View.OnClickListener ondiss(final Dialog dialog){
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		};
	}

	/**
	 * One per inflated row, stored as its tag. Fans and Follow hold the flags of the row last
	 * bound to it.
	 */
	class ViewHolder {
		private TextView user_name, user_school, user_job, user_juese,
				user_img, user_juli, near_teach;
		private TextView user_xingbie;
		private ImageView near_img, near_sex_img, near_phone, shifou_guanzhu;
		private LinearLayout layout, layout_guanzhu, layout_all;
		boolean Fans;
		boolean Follow;
		private TextView near_text;

	}
}
