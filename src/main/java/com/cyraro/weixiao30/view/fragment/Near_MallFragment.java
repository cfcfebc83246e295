/*
 * Shows a paged list of nearby users and lets the current user follow or unfollow them from each
 * row. Requests go out through the GetData singleton as a method name plus JSON arguments. Replies
 * come back as NetBackData events, and onEventMainThread routes them by method name to update the
 * shared list, pageIndex and isRefresh fields. Those events reach the fragment only between
 * onResume and onPause, while it is registered on the default EventBus. Pull-to-refresh reloads
 * the rows loaded so far, and the load-more listener fetches the next page. RemindLayoutManager
 * swaps in loading, empty, offline-settings or retry views in place of the list.
 */
package com.cyraro.weixiao30.view.fragment;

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

public class Near_MallFragment extends Fragment implements
		OnClickListener {

	/**
	 * Set in onCreate to the host activity; used for the header, row inflation, dialogs' intents
	 * and toasts.
	 */
	public Context context;
	/**
	 * Cached root view, kept across onCreateView calls so the list, adapter and loaded rows
	 * survive the fragment's view being rebuilt.
	 */
	private View view;
	private ListView near_list;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Rows shown by NearAdapter; created in initActivityData, appended to by each successful list
	 * reply, and cleared by a reply with isClear or by the retry button.
	 */
	private List<User> list;
	private Integer totalCount;
	/**
	 * True while a first-page or load-more request is pending; checkCanDoRefresh refuses
	 * pull-to-refresh while it is set, and each list reply or offline check resets it.
	 */
	private boolean isRefresh;
	private int pageSize = 20;
	/**
	 * 1-based page number the next load-more asks for; advanced only by successful list replies.
	 */
	private int pageIndex = 1;
	private DobList dobList;
	private NearAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A later onCreateView may find the cached view still attached to the previous container;
		// Android refuses to add a child that already has a parent, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.near_my_all, null);
			// MyLocationManager's location must already be set: a null location makes getLatitude
			// throw here and again in getNetData.
			System.out
					.println("--------------------------"
							+ MyLocationManager.getInstance().location
									.getLatitude()
							+ MyLocationManager.getInstance().location
									.getLongitude());
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_mynear_one);
			MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.my_near_list);

			// Registers four alternate views on the refresh frame: loading, empty, a
			// network-settings view for offline with no rows, and a retry view for a failed list
			// reply.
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
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setHintString("请求失败")
									.setButtonString("点击重试")
									.setButtonClickListener(
											new OnClickListener() {
												// Clears the rows and restarts from page 1 as an
												// appending request, so the reply fills the now
												// empty list and pageIndex becomes 1 + 1 = 2.
												public void onClick(View v) {
													// 把之前的设置为0重新加载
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
					.register();// 注册

			// Layout params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// 设置最小刷新时间
			store_house_ptr_frame.setLoadingMinTime(1000);
			// 设置关闭头部的时长
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header); // 把让他能够显示的view放进去
			// Registering the header as a UI handler lets it animate while the frame is pulled and
			// refreshing.
			store_house_ptr_frame.addPtrUIHandler(header);
			// 设置是否能够刷新
			store_house_ptr_frame
					.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(final PtrFrameLayout frame) {// 从网络开始刷新数据
					// Asks for the same span as loaded so far, at least one page (PageSize =
					// list.size() or pageSize, PageIndex 1). isClear true makes the reply replace
					// the list instead of appending. pageIndex is set from the reply's rows.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(final PtrFrameLayout frame,
						final View content, final View header) {
					// Refresh starts only when the list is at its top and no first-page or
					// load-more request is pending, so a refresh reply does not interleave with a
					// pending page reply.
					return PtrDefaultHandler.checkContentCanBePulledDown(
							frame, content, header) && !isRefresh;
				}
			});

			// If register throws NoListViewException, the catch below skips the load-more
			// listener, the first request and the adapter.
			dobList = new DobList();
			try {
				dobList.register(near_list);// 注册
				dobList.addDefaultLoadingFooterView();// 添加尾部
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int page) {
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// Must run before initActivitySetUp because it creates list, which NearAdapter
				// reads. When offline, getNetData clears isRefresh at once, so the loading view is
				// shown only if a request was actually sent.
				initActivityData();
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
	 * Starts the first load into a fresh list; pageIndex is still 1 at this point.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();

		getNetData(pageSize, pageIndex, false);
	}

	// 判断网络
	private void wifi() {
		// Only warns when netState is 1, the same state getNetData treats as offline; callers go
		// on to hand their request to GetData either way.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * Asks for pageCount rows of page pageNum around the current location (UserType 0 for all
	 * types). When netState is 1 it sends nothing and instead closes the refresh header and
	 * load-more footer. isClear travels with the request so the reply handler knows whether to
	 * replace or append.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		/*
		 * UserType: 0全部 10教师 20学生 30家长 40职工 50客服,
		 * Lat: GPS纬度, Lng: GPS经度,
		 * PageSize: 每页显示条数, PageIndex: 当前页
		 */
		if (MyNetStateManager.getInstance().netState == 1) {
			// With no rows yet the settings view replaces the list; with rows they stay visible
			// and only a toast appears.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {// 当数据有的时候，提示连接失败
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
			// No reply will arrive to reset isRefresh, so it is cleared here to re-enable
			// pull-to-refresh.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			JSONObject object = new JSONObject();
			try {
				object.put("PageSize", pageCount);
				object.put("PageIndex", pageNum);
				object.put("Lat", MyLocationManager.getInstance().location
						.getLatitude());
				object.put("Lng", MyLocationManager.getInstance().location
						.getLongitude());
				object.put("UserType", 0);
				// The reply arrives later as a UserNear.List event. JSONObject.put rejects NaN or
				// infinite coordinates with a JSONException, which skips the request and leaves
				// isRefresh and the spinners as they are.
				GetData.getInstance().getNetData("UserNear.List",
						object.toString(), isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Binds each User in list to a row; the follow button's look and action depend on the pair
	 * isCurrentUserFollow and isFollowCurrentUser.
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
			ViewHolder holder;
			// Rows are recycled: the ViewHolder caches the child lookups, and the texts, icons and
			// listeners below are set again on each bind so a reused row shows the new user.
			if (convertView == null)// 用到了复用convertView
			{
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
			} else {// 复用
				holder = (ViewHolder) convertView.getTag();
			}
			// Names longer than five characters are cut to their first five, e.g. a
			// seven-character name shows characters 0 to 4.
			if (list.get(postion).username.length() > 5) {
				holder.user_name
						.setText(list.get(postion).username.substring(0, 5));
			} else {
				holder.user_name.setText(list.get(postion).username);
			}

			holder.user_school.setText(list.get(postion).unit.unitName);
			// Codes 10, 20, 30, 40 and 50 each set a role label and color; any other code leaves
			// the label as the view last held it.
			if (list.get(postion).userType == 10) {
				holder.user_juese.setText("教师");
				holder.user_juese.setTextColor(0xff4db631);
			} else if (list.get(postion).userType == 20) {
				holder.user_juese.setText("学生");
				holder.user_juese.setTextColor(0xfffd5e43);
			}
			if (list.get(postion).userType == 30) {
				holder.user_juese.setText("家长");
				holder.user_juese.setTextColor(0xfffcae35);
			}
			if (list.get(postion).userType == 40) {
				holder.user_juese.setText("职工");
				holder.user_juese.setTextColor(0xff818591);
			}
			if (list.get(postion).userType == 50) {
				holder.user_juese.setText("客服");
				holder.user_juese.setTextColor(0xff818591);
			}
			if (list.get(postion).isphone) {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.near_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			// Sex 0 shows the nv drawable; any other value shows nan.
			if (list.get(postion).sex == 0) {
				holder.near_sex_img.setBackgroundResource(R.drawable.nv);
			} else {
				holder.near_sex_img.setBackgroundResource(R.drawable.nan);
			}
			holder.user_juli
					.setText("距离:"
							+ AllRules.getDistance(list.get(postion).distance));
			String subject = GetValueFromKey.getSubgect(
					list.get(postion).userType, list.get(postion).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(postion).userType, list.get(postion).grade);
			// When getSubgect returns null only the class name is shown; otherwise class and
			// subject are joined with no separator.
			if (subject == null) {
				holder.near_teach.setText(tclass);
			} else {
				holder.near_teach.setText(tclass + subject);
			}
			// Captured as final for the click listeners below, which run after getView returns.
			final String UserNum = list.get(postion).userNum;
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(postion).userNum, 100))
					.into(holder.near_img);
			holder.Follow = list.get(postion).isCurrentUserFollow;
			holder.Fans = list.get(postion).isFollowCurrentUser;
			holder.shifou_guanzhu = (ImageView) convertView
					.findViewById(R.id.near_shifou);
			// Hides the follow area on the current user's own row; equals throws if the row's
			// userNum is null.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}

			// 打开用户主页
			holder.layout_all.setOnClickListener(new OnClickListener() {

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

			// 关注
			if (holder.Follow == false && holder.Fans == false) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xffffffff);

				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();

						try {
							jsonObject.put("UserNumb", UserNum);

							GetData.getInstance().getNetData(
									"Follow.AddFollow", jsonObject.toString(),
									false, list.get(postion));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				if (holder.Follow == false && holder.Fans == true) {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_yiguanzhu);
					holder.shifou_guanzhu
							.setBackgroundResource(R.drawable.new_add);
					holder.near_text.setText("关注");
					holder.near_text.setTextColor(0xffffffff);
					holder.layout_guanzhu
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									wifi();
									JSONObject jsonObject = new JSONObject();

									try {
										jsonObject.put("UserNumb", UserNum);

										GetData.getInstance().getNetData(
												"Follow.AddFollow",
												jsonObject.toString(), false,
												list.get(postion));

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

				} else {
					// A mutual follow shows the mutual icon and a cancel button that asks for
					// confirmation before sending Follow.CancelFollow.
					if (holder.Follow == true && holder.Fans == true) {
						holder.layout_guanzhu
								.setBackgroundResource(R.drawable.new_weiguanzuh);
						holder.shifou_guanzhu
								.setBackgroundResource(R.drawable.new_xianghu);
						holder.near_text.setText("取消");
						holder.near_text.setTextColor(0xff818591);
						holder.layout_guanzhu
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										wifi();
										// The dialog is not cancelable, so it closes only through
										// its two buttons, both of which dismiss it.
										final Dialog dialog = new Dialog(
												getActivity(),
												R.style.Theme_CustomDialog);

										LayoutInflater inflater = LayoutInflater
												.from(getActivity());
										View dialogview = inflater.inflate(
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
															jsonObject
																	.put("UserNumb",
																			UserNum);
															GetData.getInstance()
																	.getNetData(
																			"Follow.CancelFollow",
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
													public void onClick(View v) {
														dialog.dismiss();
													}
												});
										dialog.setContentView(dialogview);
										dialog.setCancelable(false);
										dialog.show();
									}
								});
					} else {
						// Only the "following, not followed back" case reaches here. Since Fans is
						// false, Follow is set true and the cancel button shows the one-way follow
						// icon.
						if (holder.Fans == false) {
							holder.Follow = true;
						} else {
							holder.Follow = false;
						}

						if (holder.Follow == true) {
							holder.layout_guanzhu
									.setBackgroundResource(R.drawable.new_weiguanzuh);
							holder.shifou_guanzhu
									.setBackgroundResource(R.drawable.new_guanzhu);
							holder.near_text.setText("取消");
							holder.near_text.setTextColor(0xff818591);
							holder.layout_guanzhu
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											final Dialog dialog = new Dialog(
													getActivity(),
													R.style.Theme_CustomDialog);

											LayoutInflater inflater = LayoutInflater
													.from(getActivity());
											View dialogview = inflater.inflate(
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
																jsonObject
																		.put("UserNumb",
																				UserNum);
																GetData.getInstance()
																		.getNetData(
																				"Follow.CancelFollow",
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
														public void onClick(View v) {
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
				}

			}

			return convertView;
		}
	}

	/**
	 * Cached child views of one row plus the Follow and Fans flags copied from its User on each
	 * bind.
	 */
	class ViewHolder {
		private TextView user_img;
		private TextView user_name;
		private TextView user_school;
		private TextView user_job;
		private TextView user_xingbie;
		private TextView user_juli;
		private ImageView near_img;
		private ImageView near_sex_img;
		private TextView user_juese;
		private LinearLayout layout;
		private LinearLayout layout_guanzhu;
		private ImageView shifou_guanzhu;
		private ImageView near_phone;
		private TextView near_text;
		boolean Follow;
		boolean Fans;
		private TextView near_teach;
		private LinearLayout layout_all;
	}

	// 接口回调
	public void onEventMainThread(NetBackData netData) {
		// EventBus delivers each NetBackData to this handler on the main thread while the fragment
		// is registered; replies are routed by methName.
		if (netData.methName.equals("UserNear.List")) {// 获取附近的人
			switch (netData.statusCode) {
			case 1: {// 获取成功
				// A reply to a pull-to-refresh replaces the rows; any other list reply appends.
				if (netData.isClear) {
					list.clear();
				}

				isRefresh = false;
				// The content view is shown first and switched to the empty view below only if no
				// rows remain.
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// The count arrives as a String; a non-numeric value makes Integer.valueOf throw
				// NumberFormatException.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}

				adapter.notifyDataSetChanged();
				// pageIndex advances on every successful list reply; a pull-to-refresh sets it past
				// the rows it reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
			}
				break;
			default: {// 获取失败
				// Any status other than 1 ends both spinners and shows the retry view, even when
				// rows are already loaded.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
			}
				break;
			}
		} else if (netData.methName.equals("Follow.AddFollow")) {// 添加关注
			switch (netData.statusCode) {
			case 1:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "关注成功", 0).show();
				// Only re-binds the rows; this handler does not touch the follow flags on the User
				// objects the rows read.
				adapter.notifyDataSetChanged();
				break;
			default:
				// Every status other than 1 is reported with the same message.
				Toast.makeText(context, "请勿重复关注", 0).show();
			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {// 取消关注
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own message; other failures are silent.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("NearUser.UpdateUserLoc")) {// 更新用户GPS
			int statusCode = netData.statusCode;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// After unregistering, replies posted while paused are not delivered to this fragment.
		EventBus.getDefault().unregister(this);
		// StatService.onResume and onPause are called in pairs for this fragment's page
		// statistics.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here, after onCreateView has run, means list and adapter exist before any
		// reply is handled.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
