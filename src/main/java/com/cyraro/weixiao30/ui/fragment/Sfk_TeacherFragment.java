/*
 * Shows a paged, pull-to-refresh list of the visitors of one school unit, whose id comes from the
 * fragment arguments as "school_id", and lets the user follow or unfollow each visitor. Requests
 * go out through GetData, and replies come back as NetBackData events to onEventMainThread, which
 * is registered with EventBus from onResume to onPause. The fields list, pageIndex and isRefresh
 * link three load paths: the first load, pull-to-refresh (which refetches everything shown as page
 * 1 and replaces the list), and the load-more footer (which appends the next page).
 * RemindLayoutManager switches the frame between the loading, empty, network-setting, retry and
 * content views.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sfk_TeacherFragment extends Fragment implements OnClickListener {

	/**
	 * Set to the hosting activity in onCreate and used by the adapter, the header and the toasts.
	 */
	public Context context;
	/**
	 * Inflated once and kept across onCreateView calls, so the list, adapter and loaded rows
	 * survive when the fragment's view is recreated.
	 */
	private View view;
	private NearAdapter adapter;
	private ListView near_list;
	/**
	 * Rows asked for per load-more request, and the divisor used to recompute pageIndex after a
	 * refresh.
	 */
	private int pageSize = 20;
	/**
	 * One-based index of the next page that load-more requests. onEventMainThread advances it
	 * after each successful list reply.
	 */
	private int pageIndex = 1;
	/**
	 * Backing data for NearAdapter. It is created in initActivityData, cleared by the retry button
	 * or by a refresh reply, and extended by every successful list reply.
	 */
	private List<User> list;
	/**
	 * Drives the load-more footer of near_list. Every outcome of a list request, success, failure
	 * or no network, ends with finishLoading.
	 */
	private DobList dobList;

	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * 是否正在加载数据
	 */
	private boolean isRefresh;

	/**
	 * Sent as "UnitID" in every list request.
	 */
	private String other_school_id;

	/**
	 * Parsed from the "totalCount" string of each successful list reply.
	 */
	private Integer totalCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken here, before onCreateView runs, because the header and the adapter built there
		// need it.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained view is reused instead of being inflated again, so the data-loading setup in
		// the else branch runs only once.
		if (view != null) {
			// The kept view may still be attached to its old parent. It is detached first, because
			// Android refuses to add a view that already has a parent.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ffangke_all, null);
			// The fragment must be created with an arguments bundle. A null bundle throws here.
			other_school_id = getArguments().getString("school_id");

			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_ffangke_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_ffangke_list);

			RemindLayoutManager remindLayoutManager = RemindLayoutManager
					.get(store_house_ptr_frame);

			// Registers the four state views on the pull frame. The empty view shows the hint
			// "他还没有访客", and the retry view's button restarts loading from page 1.
			remindLayoutManager
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(R.drawable.content_icon_resource)
									.setHintString("他还没有访客")
									.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
									new OnClickListener() {

										@Override
										public void onClick(View v) {

											// The list is emptied, then the first page is asked
											// for again, so the reply refills an empty list.
											// 1.清空数据
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);

										}
									}))

					.register();

			// The pull header cycles through the colours in this array resource.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);

			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and natural height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
					-2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// 加载数据的时间
			store_house_ptr_frame.setLoadingMinTime(1000);
			// 关闭的时间
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refetches everything loaded so far as page 1 with one page as large as the
					// list (at least one page). Passing true makes the reply replace the list
					// instead of appending to it.
					getNetData(
							Math.max(list.size(), pageSize),
							1, true);
				}

				// A pull is allowed only when the list can be pulled down from its top and no
				// first load or load-more is running.
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {

					// 默认实现，根据实际情况做改动
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});

			dobList = new DobList();
			try {
				// register throws NoListViewException if it gets no list. The catch then skips the
				// data load and the adapter setup entirely.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Set before the request so a pull-to-refresh cannot start while this page
						// loads.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}

				});
				initActivityData();

				// isRefresh is still true here unless getNetData found no network. In that case it
				// has already shown the settings view and cleared the flag, so the loading view
				// does not cover it.
				if (isRefresh) {
					// 设置加载中状态
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				}

				// The adapter and the item listener are attached after the first request has been
				// sent.
				initActivitySetUp();

			} catch (NoListViewException e) {
				e.printStackTrace();
			}

		}

		return view;
	}

	/**
	 * The list is created before the first request because the no-network branch of getNetData
	 * reads list.size().
	 */
	private void initActivityData() {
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
	 * Only warns with a toast. The callers go on to send their follow request either way.
	 */
	private void wifi() {
		int netState = MyNetStateManager.getInstance().netState;
		if (netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/*
	 * 功能：获取网络数据 参数：pageSize 页面条数
	 * pageIndex页数 isRefresh返回数据后是否清空列表
	 */
	private void getNetData(int pageSize, int pageIndex, boolean isRefresh) {

		int netState = MyNetStateManager.getInstance().netState;
		if (netState == Constant.NET_STATE_NO_CONNECTION) {
			// 如果没有获取列表数据
			if (list.size() <= 0) {
				// 无网络
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				// 有数据 无网
				String noNetWorkValue = getResources().getString(
						R.string.no_connection_hint);
				CommonUtil.showToast(getActivity(), noNetWorkValue);
			}
			// this.isRefresh is the field, not the parameter of the same name. No request is sent
			// on this branch, so both progress indicators and the in-flight flag are reset here.
			this.isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();

		} else {
			// The request body carries UserType, PageSize, PageIndex and UnitID. The boolean
			// handed to GetData is the clear flag, and the reply handler clears the list when
			// netData.isClear is set.
			JSONObject json = new JSONObject();
			try {
				json.put("UserType", 10);
				json.put("PageSize", pageSize);
				json.put("PageIndex", pageIndex);
				json.put("UnitID", other_school_id);
				GetData.getInstance().getNetData("v1/UnitVisitor.ListVisitor",
						json.toString(), isRefresh);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		// The item listener does nothing. Taps are handled by the layout_all listener set in
		// getView.
		near_list.setOnItemClickListener(new OnItemClickListener() {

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
	 * Reads the fragment's list directly, so every change to list must be followed by
	 * notifyDataSetChanged.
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
			// A recycled row keeps its looked-up child views in the tag, so findViewById runs only
			// when a new row is inflated.
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_fangke, null);
				holder.text_fangke_name = (TextView) convertView
						.findViewById(R.id.text_fangke_name);
				holder.text_fangke_time = (TextView) convertView
						.findViewById(R.id.text_fangke_time);
				holder.text_fangke_school = (TextView) convertView
						.findViewById(R.id.text_fangke_school);
				holder.img_fangke_img = (ImageView) convertView
						.findViewById(R.id.img_fangke_img);
				holder.img_fangke_sex = (ImageView) convertView
						.findViewById(R.id.img_fangke_sex);
				holder.img_fangke_shifou = (ImageView) convertView
						.findViewById(R.id.fangke_shifou);

				holder.layout_fangke = (LinearLayout) convertView
						.findViewById(R.id.layout_fangke_guanzhu);
				holder.text_fangke_teach = (TextView) convertView
						.findViewById(R.id.text_fangke_teach);
				holder.text_shifou = (TextView) convertView
						.findViewById(R.id.fangke_text_guanzhu);
				holder.img_fangke_phone = (ImageView) convertView
						.findViewById(R.id.img_fangke_phone);
				holder.text_fangke_juese = (TextView) convertView
						.findViewById(R.id.text_fangke_juese);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fangke_all_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			String subject = GetValueFromKey.getSubgect(list.get(position).userType,
							list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list
					.get(position).userType,
					list.get(position).grade);

			
			System.out.println("====================="+subject+tclass);

			// Concatenating a null subject would print "null", so the role line shows only the
			// class text in that case.
			if (subject == null) {
				holder.text_fangke_juese.setText(tclass);
			} else {
				holder.text_fangke_juese.setText(tclass + subject + "");

			}
			if (list.get(position).isphone) {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// userType picks the role label. 10, 20 and 30 also set a colour, while 40 and 50 set
			// only the text.
			if (list.get(position).userType == 10) {
				holder.text_fangke_teach.setText("教师");
				holder.text_fangke_teach.setTextColor(0xff4db631);
			} else if (list.get(position).userType == 20) {
				holder.text_fangke_teach.setTextColor(0xfffd5e43);
				holder.text_fangke_teach.setText("学生");
			} else if (list.get(position).userType == 30) {
				holder.text_fangke_teach.setTextColor(0xfffcae35);
				holder.text_fangke_teach.setText("家长");
			} else if (list.get(position).userType == 40) {
				holder.text_fangke_teach.setText("职工");
			} else if (list.get(position).userType == 50) {
				holder.text_fangke_teach.setText("客服");
			}
			// Each User must have a non-null unit, or this line throws.
			holder.text_fangke_school.setText(list.get(position).unit.unitName);
			// sex 0 shows the nv drawable, and any other value shows nan.
			if (list.get(position).sex == 0) {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
			}
			holder.text_fangke_name.setText(list.get(position).username);
			// Names are cut to their first five characters, so a seven-character name shows only
			// its first five.
			if (list.get(position).username.length() > 5) {
				holder.text_fangke_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.text_fangke_name.setText(list.get(position).username);
			}

			// AllRules builds the head-image address from the visitor's userNum, and Picasso loads
			// it into the row's image.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.img_fangke_img);
			// lastUpdateTime is a string of epoch milliseconds; a non-numeric value throws
			// NumberFormatException. For example, "0" formats as 1970-01-01 in the device's time
			// zone (or 1969-12-31 west of UTC).
			long lastUpdateTimeInMilliseconds = Long
					.valueOf(list.get(position).lastUpdateTime);
			Date date = new Date(lastUpdateTimeInMilliseconds);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String returnValue = sdf.format(date);
			holder.text_fangke_time.setText(returnValue);

			// Copied into finals so the click listeners below capture this row's values, not the
			// state of a recycled row.
			final boolean follow = list.get(position).isCurrentUserFollow;
			final boolean fans = list.get(position).isFollowCurrentUser;
			final String UserNum = list.get(position).userNum;

			// Tapping the row opens OthersActivity with the visitor's number as "usernumb" and the
			// follow flag as "is_follow".
			holder.layout_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// The follow button is hidden on the current user's own row. getCurrentUser must
			// return a user here.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_fangke.setVisibility(View.GONE);
			} else {
				holder.layout_fangke.setVisibility(View.VISIBLE);
			}
			// follow (isCurrentUserFollow) and fans (isFollowCurrentUser) give four cases. When
			// follow is false, the button reads "关注" and sends AddFollow at once. When follow is
			// true, it reads "取消" and asks for confirmation before sending CancelFollow. fans
			// changes only the icon.
			if (follow == false && fans == false) { // 互不关注
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("关注");
				holder.text_shifou.setTextColor(0xffffffff);

				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// 网络请求
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,
											list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (follow == false && fans == true) {
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("关注");
				holder.text_shifou.setTextColor(0xffffffff);

				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// 网络请求
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,
											list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (follow == true && fans == true) {// 相互关注
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);

				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						// 添加对话框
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
									// 网络请求
									GetData.getInstance().getNetData("v1/Follow.CancelFollow",
													jsonObject.toString(), false,list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The dialog closes after the cancel request has been handed to
								// GetData, even if building the JSON failed.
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

			} else if (follow == true && fans == false) { // 已关注 未被关注
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_guanzhu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);

				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						// Same confirmation flow as the mutual-follow case; only the icon above
						// differs.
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
									// 网络请求
									GetData.getInstance().getNetData("v1/Follow.CancelFollow",
													jsonObject.toString(), false,list.get(position));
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
			return convertView;
		}

	}

	class ViewHodler {
		private ImageView img_fangke_img;
		private ImageView img_fangke_sex;
		private TextView text_fangke_name;
		private TextView text_fangke_school;
		private TextView text_fangke_time;
		private ImageView img_fangke_shifou;
		private LinearLayout layout_fangke;
		private TextView text_shifou;

		private TextView text_fangke_teach;

		private ImageView img_fangke_phone;
		private TextView text_fangke_juese;
		private LinearLayout layout_all;

	}

	/**
	 * Receives every NetBackData reply posted while the fragment is registered and routes it by
	 * methName.
	 */
	public void onEventMainThread(NetBackData netData) {

		if (netData.methName.equals("v1/Follow.AddFollow")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", 0).show();
				// Redraws the rows, whose button state comes from each User's follow flags.
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any status other than NET_BACK_OK shows the toast "请勿重复关注".
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}

		} else if (netData.methName.equals("v1/UnitVisitor.ListVisitor")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// A refresh reply clears the list before adding, so the new rows replace the old
				// ones instead of duplicating them.
				if (netData.isClear) {
					list.clear();
				}
				// Clearing the flag lets pull-to-refresh start again.
				isRefresh = false;
				// 获取访客列表成功
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// The total arrives as a String. A null or non-numeric value makes Integer.valueOf
				// throw.
				String TotalCount = (String) net.get("totalCount");
				totalCount = Integer.valueOf(TotalCount);
				list.addAll((ArrayList<User>) net.get("list"));
				// The empty view is shown only when the list is still empty after the new rows are
				// added.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// After a refresh, the next page is the one after all rows now held. For example,
				// 35 rows with pageSize 20 gives (35 + 19) / 20 + 1 = 2 + 1 = 3. After a load-more
				// reply, the index simply moves up by one.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			default:
				// 显示重试界面
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				System.out.println("=================123sfddddddd");
				break;
			// Status 102 gets its own toast. All other failures of CancelFollow show nothing.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering while paused means replies posted in that time are not delivered to this
		// fragment.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here makes EventBus call onEventMainThread on the main thread, so the
		// handler can touch views directly.
		EventBus.getDefault().register(this);
		StatService.onResume(this);

	}

}
