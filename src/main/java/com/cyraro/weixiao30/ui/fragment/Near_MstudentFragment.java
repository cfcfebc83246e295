/*
 * Shows a pageable list of nearby users, drawn around the device's current location, and lets the
 * current user follow or unfollow each one. Every request goes through GetData with this fragment
 * or a User as tag. Replies come back as EventBus NetBackData events to onEventMainThread, which
 * updates the shared list, pageIndex and isRefresh. It then switches RemindLayoutManager between
 * loading, content, empty, settings and retry views. The inflated view is kept in a field, so the
 * list, adapter and paging state carry over when onCreateView runs again.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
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

/**
 * Lists nearby users fetched from v1/UserNear.List with UserType 20, twenty per page, with
 * pull-to-refresh and load-more. Responses arrive as NetBackData events in onEventMainThread,
 * which receives them from onCreate until onDestroy (follow replies only while resumed).
 */
public class Near_MstudentFragment extends Fragment implements OnClickListener {
	/**
	 * Set in onCreate; the adapter uses it for inflating rows, starting OthersActivity and showing
	 * toasts.
	 */
	public Context context;
	private ListView near_list;
	/**
	 * Shared by the adapter and the network code; it is created in initActivityData before the
	 * first request, because getNetData reads its size.
	 */
	private List<User> list;
	private NearAdapter adapter;
	private DobList dobList;
	private int pageSize = 20;
	/**
	 * The next page to ask for on load-more; it starts at 1 and only onEventMainThread and the
	 * retry view change it.
	 */
	private int pageIndex = 1;
	private Integer totalCount;
	/**
	 * True while a first load or load-more is in flight; checkCanDoRefresh blocks pull-to-refresh
	 * while it is set.
	 */
	private boolean isRefresh;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * The inflated root, kept across onCreateView calls so the screen is built only once.
	 */
	private android.view.View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so the cached root is detached from its old container
		// before it is returned again; otherwise adding it would throw IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// The whole first-time setup below runs only on this branch: views, state views,
			// pull-to-refresh, load-more and the first request.
			view = inflater.inflate(R.layout.near_my_all, null);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_mynear_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.my_near_list);
			// Registers four alternative views over the refresh frame; getNetData and
			// onEventMainThread later choose which one shows.
			RemindLayoutManager
					.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_resource)
									.setHintString("没有发现附近的人")
									.buildView(
											RemindLayoutManager.get(store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame).getRootView(),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// isClear is false, so the response is appended to the
											// list emptied here; page 1 is asked again.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);

										}
									})).register();

			// The Material header gets the google_colors array as its spinner colors and spans the
			// frame's full width.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads from page 1 with as many items as are now shown, at least one page
					// (40 after two pages); isClear makes the response replace the list instead of
					// appending.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to its top and no first load or
					// load-more is still pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(
							frame, content, header)
							&& !isRefresh;
				}
			});
			// DobList attaches a loading footer and calls onLoadMore near the list end; register
			// throws NoListViewException if it is given no list.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// pageIndex is advanced in onEventMainThread after each successful list
						// response but a refresh, so this asks for the next unseen page.
						// Blocks pull-to-refresh until the response clears the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// initActivityData always sets isRefresh. getNetData clears it again when there is
				// no network, so the loading view appears only when a request was actually sent.
				initActivityData();
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * Only warns when offline; the follow request that follows is still attempted.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/** 初始化数据 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	/** 初始化适配器 */
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/** 获取网络数据 */
	private void getNetData(final int pageCount, final int pageNum,
			final boolean isClear) {
		// Offline case: with nothing shown yet it shows the network-settings view, otherwise it
		// shows a toast. It also ends the spinner and footer and clears isRefresh so that refresh
		// and load-more can run again.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(),
						getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				// Latitude and longitude are read from the location manager at send time, so each
				// page is centered on the current fix.
				json.put("Lat", MyLocationManager.getInstance().location
						.getLatitude());
				json.put("Lng", MyLocationManager.getInstance().location
						.getLongitude());
				json.put("UserType", 20);
				// The fragment is passed as tag, and onEventMainThread keeps only list replies
				// whose tag contains this instance. isClear comes back on the reply and decides
				// between replace and append.
				GetData.getInstance().getNetData("v1/UserNear.List",
						json.toString(), isClear, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	/** ListView监听事件 */
	private void initActivityListener() {

		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	/**
	 * Binds each User of the shared list to a row; the follow controls and their click handlers
	 * are rebuilt on every bind.
	 */
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(final int postion, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row looks up its views once into a ViewHolder stored as its
			// tag, and a reused row gets the holder back from the tag.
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

			// 姓名
			if (list.get(postion).username.length() > 5) {
				holder.user_name.setText(list.get(postion).username
						.substring(0, 5));
			} else {
				holder.user_name.setText(list.get(postion).username);
			}
			// 学校
			holder.user_school.setText(list.get(postion).unit.unitName);

			holder.user_juese.setText("学生");
			holder.user_juese.setTextColor(0xFFFD5E43);
			if (list.get(postion).isphone) {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.near_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			// 性别
			if (list.get(postion).sex == 0) {
				holder.near_sex_img.setBackgroundResource(R.drawable.nv);
			} else {
				holder.near_sex_img.setBackgroundResource(R.drawable.nan);
			}
			// 距离
			holder.user_juli.setText("距离:"
					+ AllRules.getDistance(list.get(postion).distance));

			// 年级班级
			String tclass = GetValueFromKey.getClassName(
					list.get(postion).userType, list.get(postion).grade);
			holder.near_teach.setText(tclass);

			// Captured as final so the row and follow listeners built below send this row's user
			// number.
			final String UserNum = list.get(postion).userNum;
			// 头像
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(postion).userNum, 100))
					.into(holder.near_img);

			// Follow copies whether the current user follows this user, and Fans whether this user
			// follows the current user; together they choose one of the four button states below.
			holder.Follow = list.get(postion).isCurrentUserFollow;
			holder.Fans = list.get(postion).isFollowCurrentUser;
			// Looked up on every bind, not when the holder is built.
			holder.shifou_guanzhu = (ImageView) convertView
					.findViewById(R.id.near_shifou);
			// The follow button is hidden on the current user's own row.
			if (UserNum
					.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// Tapping the row opens OthersActivity with the user number and the
			// isFollowCurrentUser flag as extras.
			holder.layout_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", list.get(postion).isFollowCurrentUser);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// Neither side follows: the button offers follow. It is reassigned here because a
			// recycled row still carries the listener of its previous user.
			if (!holder.Follow && !holder.Fans) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(-1);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// The User is the tag; the reply is handled in the AddFollow branch of
							// onEventMainThread, which toasts and redraws the list.
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(postion));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (!holder.Follow && holder.Fans) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(-1);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(postion));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (holder.Follow && holder.Fans) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.near_text.setText("取消");
				holder.near_text.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						// The dialog cannot be cancelled, so only its two buttons close it; only
						// the OK button sends CancelFollow.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity())
								.inflate(R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview
								.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview
								.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData(
											"v1/Follow.CancelFollow",
											jsonObject.toString(), false,
											list.get(postion));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						all_diss.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(dialogview);
						dialog.setCancelable(false);
						dialog.show();

					}
				});
			} else {
				// Reached only when Follow is true and Fans is false, so Follow stays true and the
				// branch below always runs. It shows cancel with the one-way icon and the same
				// confirmation dialog.
				holder.Follow = holder.Fans ? false : true;
				if (holder.Follow) {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.shifou_guanzhu
							.setBackgroundResource(R.drawable.new_guanzhu);
					holder.near_text.setText("取消");
					holder.near_text.setTextColor(0xFF818591);
					holder.layout_guanzhu
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									wifi();
									final Dialog dialog = new Dialog(
											getActivity(),
											R.style.Theme_CustomDialog);
									View dialogview = LayoutInflater.from(
											getActivity()).inflate(
											R.layout.dialog_pop, null);
									TextView all_ok = (TextView) dialogview
											.findViewById(R.id.all_ok);
									TextView all_diss = (TextView) dialogview
											.findViewById(R.id.all_diss);
									all_ok.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											JSONObject jsonObject = new JSONObject();
											try {
												jsonObject.put("UserNumb",
														UserNum);
												GetData.getInstance()
														.getNetData(
																"v1/Follow.CancelFollow",
																jsonObject
																		.toString(),
																false,
																list.get(postion));
											} catch (JSONException e) {
												e.printStackTrace();
											}
											dialog.dismiss();
										}
									});
									all_diss.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();
										}
									});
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
	 * Caches a row's child views and the two follow flags it was last bound with.
	 */
	class ViewHolder {
		private LinearLayout layout;
		private ImageView near_img;
		private ImageView near_sex_img;
		private TextView user_name;
		private TextView user_school;
		private TextView user_juese;
		private TextView user_job;
		private TextView user_juli;
		private ImageView near_phone;
		private LinearLayout layout_guanzhu;
		private TextView near_text;
		private TextView user_img;
		private TextView user_xingbie;
		private ImageView shifou_guanzhu;
		private TextView near_teach;
		boolean Follow;
		boolean Fans;
		private LinearLayout layout_all;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * The EventBus method name makes delivery happen on the main thread. List replies are matched
	 * by method name and tag. Follow replies are matched by method name only and are handled only
	 * while this fragment is resumed.
	 */
	public void onEventMainThread(NetBackData netData) {
		int statusCode;
		if (netData.methName.equals("v1/UserNear.List") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// isClear is true only for pull-to-refresh, so a refresh replaces the rows and a
				// first load, load-more or retry appends to them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();// 下拉刷新控件刷新完成
				// The reply data is a map holding totalCount as a string and the page's users
				// under list.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// The empty view shows only when the list as a whole, not just this page, has no
				// rows.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Advanced after every success; a refresh sets it past the rows it reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();// 显示加载完成
				break;
			// Any non-OK status ends both loading indicators, clears isRefresh and shows the retry
			// view, whose click clears the list and asks for page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 关注成功
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Every failed follow is reported with the same duplicate-follow message, whatever
				// its status code.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 取消关注
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			case 102:// 不能取消关注客服
				Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
				break;
			// Other cancel failures are ignored without any message.
			default:
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/NearUser.UpdateUserLoc")) {
			statusCode = netData.statusCode;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// StatService is told when this fragment's page pauses and resumes, paired with onResume
		// below.
		StatService.onPause(this);// 替换掉 Activity 的 onPause()
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);// 替换掉 Activity 的 onResume()
	}

	@Override
	public void onDestroy() {
		// Paired with the register in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
