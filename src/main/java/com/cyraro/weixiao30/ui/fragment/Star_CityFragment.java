/*
 * Shows a paged, pull-to-refresh list of users of one type, taken from the "school_type" argument,
 * where each row has a follow or unfollow button and opens a profile screen when tapped. Requests
 * go out through GetData.getNetData, and replies come back as NetBackData events to
 * onEventMainThread, which fills the shared list, moves pageIndex on and ends whichever loading
 * state started the request. isRefresh blocks pull-to-refresh while a list request is pending, and
 * it is cleared by each list reply and by the offline path. RemindLayoutManager switches the frame
 * between loading, empty, retry, network-settings and content views.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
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

public class Star_CityFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Set to the host activity in onCreate; used to inflate rows, build toasts, load images with
	 * Picasso and start the profile screen.
	 */
	public Context context;
	private ListView near_list;
	private List<User> list;
	private NearAdapter adapter;
	private DobList dobList;
	/**
	 * Rows per load-more page, and the smallest page size a pull-to-refresh asks for.
	 */
	private int pageSize = 20;
	/**
	 * Next page a load-more asks for. It starts at 1, the retry button resets it to 1, and each
	 * successful list reply sets it again.
	 */
	private int pageIndex = 1;
	/**
	 * Set from the reply's "totalCount" string on each successful list reply.
	 */
	private Integer totalCount;
	/**
	 * True while a list request is pending; checkCanDoRefresh refuses a pull while it is set.
	 */
	private boolean isRefresh;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Read from the fragment arguments and sent as TypeID with every list request.
	 */
	private int school_id;
	/**
	 * Cached root view, so a later onCreateView call returns the same view and keeps the list,
	 * adapter and listeners already built.
	 */
	private View view;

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

		// On a repeat call the cached root is taken off its old parent, because a view can't be
		// added to a second parent; none of the setup below runs again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.star_all, null);
			// getArguments() must not be null here; getInt gives 0 when the "school_type" key is
			// absent.
			school_id = getArguments().getInt("school_type");
			System.out
					.println("==============================+all" + school_id);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_star_one);
			MaterialHeader header = new MaterialHeader(context);

			near_list = (ListView) view.findViewById(R.id.school_star_list);
			// Registers four alternate views on the frame: loading, empty (icon plus hint text),
			// network settings, and retry, whose button reloads the first page.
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
											R.drawable.content_icon_resource)
									.setHintString("暂无数据")
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView(),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The list is emptied and the reload asks for one
											// page, starting again at page 1.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh indicator stays for at least 1000 ms, and the header takes 1500 ms to
			// close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Asks for page 1 with the current row count, at least one page, as page size.
					// isClear is true, so the response handler empties the list before adding the
					// new rows.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to its top and no list request
					// is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			// If register throws NoListViewException, the trace is printed and initActivityData
			// and initActivitySetUp never run, so list and adapter stay null.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {

						// Set before the request so that a pull can't start a second request while
						// this page loads.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				initActivityData();
				// initActivityData has just set isRefresh, so the loading view shows, unless
				// getNetData took its offline path and cleared it, in which case the settings view
				// stays.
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
	 * The list is created before the request because getNetData reads list.size() and sends the
	 * list itself as the reply tag.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	/**
	 * The adapter reads the fragment's list directly, so each change to the list needs
	 * notifyDataSetChanged.
	 */
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);

		initActivityListener();
	}

	/**
	 * pageCount is the page size, pageNum the page number, and isClear tells the reply handler to
	 * replace the list instead of appending. When offline, no reply will come, so this method
	 * clears isRefresh and stops both the pull header and the load-more footer itself.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

			// With nothing on screen the network-settings view is shown; with rows already shown
			// only a toast appears.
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
				// Level is always 3. The result comes back through onEventMainThread under the
				// method name "v3/UserStar.List", carrying isClear and, as its tag, this
				// instance's list with it.
				json.put("Level", 3);
				json.put("TypeID", school_id);
				GetData.getInstance().getNetData("v3/UserStar.List",
						json.toString(), isClear, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActivityListener() {

		// Row taps do nothing here; taps are handled by the layout_all listener set in getView.
		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}

	/**
	 * Caches the row's child views on the row through setTag. juese_color keeps the layout's own
	 * text colour, so roles 40 and 50 can put it back on a recycled row.
	 */
	class ViewHodler {
		private TextView g_school;
		private TextView g_name;
		private TextView g_juese;
		private TextView g_teach;
		private TextView g_city;
		private LinearLayout layout_guanzhu;
		private ImageView g_guanzhu;
		private ImageView titleimg;
		private LinearLayout layout_all;
		private ImageView img_sex;
		private ImageView img_phone;
		TextView school_text;
		ImageView school_img_guanzhu;
		ColorStateList juese_color;
	}

	/**
	 * Binds each User in the fragment's list to a row; the follow button's look and click action
	 * depend on the two follow flags.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// Each row view is inflated once; recycled views get their holder back from the tag.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_week, null);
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
				holder.juese_color = holder.g_juese.getTextColors();
				holder.school_img_guanzhu = (ImageView) convertView
						.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				holder.g_teach = (TextView) convertView
						.findViewById(R.id.gz_juese);
				holder.img_sex = (ImageView) convertView
						.findViewById(R.id.fans_sex);
				holder.img_phone = (ImageView) convertView
						.findViewById(R.id.fans_phone);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fans_other_space);
				holder.g_city = (TextView) convertView
						.findViewById(R.id.flist_city);
				convertView.setTag(holder);

			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Null and the literal text "null" both show "未知". Longer names are cut to four
			// characters, so "ABCDEF" shows as "ABCD".
			if (list.get(position).province != null
					&& !list.get(position).province.equals("null")) {
				if (list.get(position).province.length() > 4) {
					holder.g_city.setText(list.get(position).province
							.substring(0, 4));
				} else {
					holder.g_city.setText(list.get(position).province);
				}
			} else {
				holder.g_city.setText("未知");
			}
			// Codes 10 to 50 map to role labels. Only 10, 20 and 30 set their own colour; 40 and
			// 50 use the layout's colour. Any other code clears the label.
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
				holder.g_juese.setTextColor(holder.juese_color);
			} else if (list.get(position).userType == 50) {
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(holder.juese_color);
			} else {
				holder.g_juese.setText("");
			}
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType, list.get(position).subject);

			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			System.out.println("=====================" + subject + tclass);
			// When the subject lookup gives null, only the class name is shown; otherwise the
			// class name comes first and the subject follows.
			if (subject == null) {
				holder.g_teach.setText(tclass);
			} else {
				holder.g_teach.setText(tclass + subject);
			}

			// Sex 0 gets one icon; every other value gets the other.
			if (list.get(position).sex == 0) {
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}
			if (list.get(position).isphone) {
				holder.img_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			holder.g_school.setText("月度粉丝:" + list.get(position).fnum);
			// username must not be null; names over five characters are cut to the first five.
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username.substring(0,
						5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}

			// Captured as finals at bind time for the click listeners below.
			final boolean isFollowed = list.get(position).isCurrentUserFollow;
			final String UserNum = list.get(position).userNum;

			// The head image URL is built from the user number with size 100.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.titleimg);
			boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;
			final boolean isFollowing = list.get(position).isCurrentUserFollow;

			final boolean isFollower = list.get(position).isFollowCurrentUser;

			// The follow button is hidden on the current user's own row. Each branch below also
			// skips that row, so its button gets no listener here.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// Opens OthersActivity with the user number and the follow flag as they were when the
			// row was bound.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", isFollowed);
					i.setClass(context, OthersActivity.class);
					startActivity(i);

				}
			});
			// Four branches on (isFollowing, isFollower). Both true gives the mutual icon and
			// "取消"; following only gives the followed icon and "取消"; not following gives the add
			// icon and "关注", whether or not the user follows back.
			if (isFollowing && isFollower&&!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);

				// This branch opens the confirmation dialog without a network check first.
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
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
								all_ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb", UserNum);
											// The row's User goes with the request as its tag. On
											// success the reply handler only shows a toast and
											// calls notifyDataSetChanged, so the button is redrawn
											// from that User's current flags.
											GetData.getInstance()
													.getNetData(
															"v1/Follow.CancelFollow",
															jsonObject
																	.toString(),
															false,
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
								// Not cancelable, so the back key doesn't close it; only the two
								// buttons dismiss it.
								dialog.setCancelable(false);
								dialog.show();
							}
						});
			} else if (isFollowing && !isFollower&&!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_guanzhu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// wifi() only shows a toast; the dialog and the request are
								// skipped when offline.
								wifi();
								if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
									return;
								}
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
								all_ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb", UserNum);
											GetData.getInstance()
													.getNetData(
															"v1/Follow.CancelFollow",
															jsonObject
																	.toString(),
															false,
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
								dialog.setCancelable(false);
								dialog.show();
							}
						});

			} else if (!isFollowing && !isFollower&&!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								wifi();
								if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
									return;
								}
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// No confirmation dialog for following; the request is sent at
									// once with the row's User as its tag.
									GetData.getInstance().getNetData(
											"v1/Follow.AddFollow",
											jsonObject.toString(), false,
											list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			} else if (!isFollowing && isFollower&&!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								wifi();
								if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
									return;
								}
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData(
											"v1/Follow.AddFollow",
											jsonObject.toString(), false,
											list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			}

			return convertView;
		}

	}

	/**
	 * Only shows a toast when offline. Callers check the network state again themselves before
	 * returning.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}

	}

	/**
	 * Required by View.OnClickListener; nothing in this class registers the fragment as a click
	 * listener.
	 */
	@Override
	public void onClick(View v) {

	}

	/**
	 * Called by EventBus on the main thread for every NetBackData posted while registered. Only
	 * the three method names below are handled. This instance's own list replies (tagged with its
	 * list) are taken while paused too, other events only while resumed. The other star lists send
	 * the same method tagged with their own lists.
	 */
	public void onEventMainThread(NetBackData netData) {
		// List replies are matched by identity against this fragment's list, so one tagged with
		// another fragment's list, or with an empty tag, is dropped. Any other method name is
		// dropped while the fragment isn't resumed.
		if (netData.methName.equals("v3/UserStar.List") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		// Any status other than OK shows the duplicate-follow hint, whatever the cause.
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();

				break;
			}

		} else if (netData.methName.equals("v3/UserStar.List")) {
			switch (netData.statusCode) {

			case Constant.NET_BACK_OK:
				// Refresh replies replace the rows; load-more replies append to them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();

				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// The count arrives as a string; a value that isn't a number makes Integer.valueOf
				// throw NumberFormatException.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// The empty view is shown only when the list is still empty after the rows are
				// added.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Each successful page advances pageIndex; after a refresh it points past the rows
				// now held. After a first page the next load-more asks for page 2.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;

			default:
				// Any failure status ends both spinners and shows the retry view, even when rows
				// are already on screen.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			// A failed cancel shows nothing.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:

				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics via Baidu StatService, paired with the onResume call below.
		StatService.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, so no events are delivered once the fragment is
		// being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
