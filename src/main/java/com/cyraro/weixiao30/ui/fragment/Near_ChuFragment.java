/*
 * Shows a paged list of schools near the school whose id arrives in the "school_id" argument, with
 * pull-to-refresh, load-more and follow or unfollow buttons on each row. onCreateView builds the
 * view only once and sets up the status views, the pull header and the DobList footer, then asks
 * for page 1 through getNetData. Requests go out through GetData with this fragment as tag, and
 * replies come back as NetBackData on EventBus to onEventMainThread. That handler fills or
 * replaces the shared list, moves pageIndex on and stops the indicators. The fragment must be
 * registered on EventBus in onCreate before any request is sent, and it is unregistered in
 * onDestroy.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Near_ChuFragment extends Fragment implements OnClickListener {
	/**
	 * Set in onCreate to the hosting activity; the adapter uses it to inflate rows and the reply
	 * handler uses it for toasts.
	 */
	public Context context;
	private ListView near_list;
	private View view;
	private PtrFrameLayout store_house_ptr_frame;
	private DobList dobList;
	/**
	 * Rows asked for by each load-more request; it is also the smallest page size a
	 * pull-to-refresh asks for.
	 */
	private int pageSize = 20;
	/**
	 * Next page to request, starting at 1; onEventMainThread sets it after each successful list
	 * reply, and retry resets it to 1.
	 */
	private int pageIndex = 1;
	private String other_school_id;
	/**
	 * True while the first load or a load-more request is waiting for its reply; checkCanDoRefresh
	 * blocks pulling while it is set. Every reply path and the offline path clear it, but
	 * onRefreshBegin never sets it.
	 */
	private boolean isRefresh;
	/**
	 * Created in initActivityData and shared by the adapter and the reply handler, so it must
	 * exist before the adapter first calls getCount.
	 */
	private List<School> list;
	private NearAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Without this, onEventMainThread never gets the replies to the requests this fragment
		// sends.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls, so when the fragment's view is rebuilt the old list and
		// state come back without a new request. It must first be detached from its old parent,
		// because Android throws if a view that already has a parent is added again.
		if (view != null) {
			// 将View从父布局中移除，并返回View
			ViewGroup parent1 = (ViewGroup) view.getParent();
			if (parent1 != null) {
				parent1.removeView(view);
			}
		} else {
			// It is inflated with no parent, so the layout's root params are not taken from a
			// container.
			view = inflater.inflate(R.layout.near_all, null);
			// 1-------获得传递来的参数
			other_school_id = getArguments().getString("school_id");
			// 2-------获得控件
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_near_one);
			// The header is created here, but it is styled and attached to the frame only after
			// the status views are registered.
			MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_near_list);
			// 1缺省页显示
			RemindLayoutManager
					.get(store_house_ptr_frame)
					// 加载视图
					.setLoadingView(
							GetNullErrorLoadingView
									.getLoadingView(
											getActivity(),
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					// 空视图
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_resource)
									.setHintString("没有发现附近的学校")
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					// 没网视图
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					// 重试视图
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView(),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Retry empties the list at once and asks again for
											// the first page; with isClear false the reply is
											// appended to the emptied list.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();
			// 2添加上下拉刷新控件
			// 3填充颜色
			int[] colors = getResources()
					.getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// The -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
					-2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// 4下拉相关
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads from page 1 with the current row count (at least one page) as page
					// size, so the list keeps its length. For example, after two pages of 20 rows
					// it asks for PageSize 40, PageIndex 1, and the reply replaces the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to the top and no first-load or
					// load-more request is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& isRefresh == false;
				}
			});
			// 3设置ListView
			dobList = new DobList();
			try {
				// If register throws, the rest of this block is skipped, so no request is sent and
				// no adapter is set.
				dobList.register(near_list);
				// 添加加载更多的视图
				dobList.addDefaultLoadingFooterView();
				// 加载更多的监听
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// This locks pull-to-refresh until the next page comes back, so the two
						// requests can't overlap.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// 获得数据
				initActivityData();
				// 判断是否在刷新
				if (isRefresh) {
					// initActivityData sets isRefresh to true, and getNetData clears it again only
					// on the offline path. The loading view is therefore shown only when a request
					// was really sent.
					RemindLayoutManager.get(
							store_house_ptr_frame).showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	// -------------------------------------------------------------------------------------------

	// wifi
	private void wifi() {
		// It only shows a toast; callers go on to send their request anyway.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil
					.showToast(getActivity(), "无网络连接");
		}
	}

	// 执行数据
	private void initActivityData() {
		// list
		isRefresh = true;
		list = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}

	// 执行ListView
	private void initActivitySetUp() {
		// ListView
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		// 开启监听
		initActivityListener();
	}

	// 获得网络数据
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// Offline with no rows shows the full no-network view, and offline with rows only
			// shows a toast so the rows stay visible. Both branches then stop the pull and
			// load-more indicators, because no reply will come to stop them.
			if (list.size() <= 0) {
				RemindLayoutManager.get(
						store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(),
						getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {

			// Body of the list request: UnitType 2, the school id from the arguments, and the page
			// size and number. The fragment goes in as tag so that onEventMainThread can tell its
			// own replies apart. The reply handler reads isClear back from NetBackData to choose
			// between replacing and appending.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UnitType", 2);
				jsonObject.put("UnitID", other_school_id);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("v1/UnitNear.List",
						jsonObject.toString(), isClear, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	// 初始化监听
	private void initActivityListener() {
		// 1listView
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	// 点击事件
	@Override
	public void onClick(View arg0) {
	}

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
			// The row position serves as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder hodle = null;
			// Look-ups run only when a row is first inflated; recycled rows bring their holder
			// back through the tag.
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_paihang,
						null);

				hodle.school_name = (TextView) convertView
						.findViewById(R.id.paihang_school);
				hodle.school_fensi = (TextView) convertView
						.findViewById(R.id.paihang_school_fans);
				hodle.school_img = (LinearLayout) convertView
						.findViewById(R.id.paihang_mingci);
				hodle.school_num = (TextView) convertView
						.findViewById(R.id.chool_num);
				hodle.school_username = (TextView) convertView
						.findViewById(R.id.paihang_school_name);
				hodle.school_sex_img = (ImageView) convertView
						.findViewById(R.id.paihang_name_sex);
				hodle.school_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				hodle.school_img_guanzhu = (ImageView) convertView
						.findViewById(R.id.school_shifou);
				hodle.school_text = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				hodle.layout_paihang = (LinearLayout) convertView
						.findViewById(R.id.layout_school_paihang);
				hodle.school_img_phone = (ImageView) convertView
						.findViewById(R.id.paihang_name_phone);
				// This finds the same view id as school_sex_img; the sex drawable below is set
				// through this field.
				hodle.school_img_sex = (ImageView) convertView
						.findViewById(R.id.paihang_name_sex);

				convertView.setTag(hodle);
			}

			hodle = (ViewHolder) convertView.getTag();

			// Names longer than 12 characters are cut, so a 15-character name shows its first 12.
			// FullName must not be null here.
			if (list.get(position).FullName.length() > 12) {
				hodle.school_name.setText(list.get(position).FullName
						.substring(0, 12));
			} else {
				hodle.school_name.setText(list.get(position).FullName);
			}
			hodle.school_fensi.setText("距离:" + AllRules.getDistance(list.get(position).Distance));
			hodle.school_img.setVisibility(View.GONE);
			// Sex 0 gets the nv drawable; any other value gets nan.
			if (list.get(position).sex == 0) {
				hodle.school_img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			// A null UserName, or the literal text "null", shows "站长:无". Longer names are cut to 5
			// characters, so a 7-character name shows its first 5.
			if (list.get(position).UserName == null
					|| list.get(position).UserName.equals("null")) {
				hodle.school_username.setText("站长:无");
			} else {
				if (list.get(position).UserName.length() > 5) {
					hodle.school_username.setText("站长:"
							+ list.get(position).UserName.substring(0, 5));
				} else {
					hodle.school_username.setText("站长:"
							+ list.get(position).UserName);
				}
			}

			// These are captured per call, so each recycled row's listeners point at the school
			// now bound to it; getView replaces them every time.
			final String UnitID = list.get(position).UnitID;
			final School school = list.get(position);
			hodle.layout_paihang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent b = new Intent();
					b.putExtra("school_id", UnitID);
					b.setClass(context, School_DetailActivity.class);
					startActivity(b);
				}
			});
			boolean isfollow = list.get(position).IsMyFollow;
			// IsMyFollow picks both the button style and its action. The reply handler only toasts
			// and redraws, so the row shows whatever IsMyFollow holds at that time.
			if (isfollow == false) {
				hodle.school_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				hodle.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				hodle.school_text.setText("关注");
				hodle.school_text.setTextColor(Color.WHITE);
				// The AddFollow tag is the School looked up at click time, while CancelFollow uses
				// the school captured when the row was drawn.
				hodle.school_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						wifi();

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UnitID", UnitID);
							GetData.getInstance().getNetData("v1/UnitFans.AddFollow",
									jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (isfollow == true) {
				hodle.school_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				hodle.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_guanzhu);
				hodle.school_text.setText("取消");
				hodle.school_text.setTextColor(0xFF818591);
				// Unfollowing first asks for confirmation in a dialog: all_ok sends CancelFollow
				// and closes it, and all_diss only closes it.
				hodle.school_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						wifi();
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
									jsonObject.put("UnitID", UnitID);
									GetData.getInstance().getNetData(
											"v1/UnitFans.CancelFollow",
											jsonObject.toString(), false, school);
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
						// The back key can't dismiss the dialog, so it closes only through one of
						// its two buttons.
						dialog.setCancelable(false);
						dialog.show();
					}
				});

			}
			return convertView;
		}

		private void resetViewHolder(ViewHolder hodle) {
			hodle.school_name.setText(null);
			hodle.school_fensi.setText(null);
			hodle.school_username.setText(null);
			hodle.school_num.setText(null);
		}
	}

	/**
	 * Holds the views found once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView school_fensi;
		ImageView school_img_phone;
		TextView school_num;
		TextView school_name;
		TextView school_username;

		TextView school_text;
		ImageView school_sex_img;
		LinearLayout school_img;
		LinearLayout school_guanzhu;
		ImageView school_img_guanzhu;
		ImageView school_img_sex;
		LinearLayout layout_paihang;
	}

	// EventBus回调
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// List replies are taken only when their tag contains this fragment, so replies meant for
		// other instances of this screen are ignored.
		if (netData.methName.equals("v1/UnitNear.List") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 刷新==true
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				// show content view
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				// 完成刷新
				store_house_ptr_frame.refreshComplete();
				// 添加到集合
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				// The empty view appears only when no rows are left after the merge, not when a
				// later page comes back empty.
				if (list.size() == 0) {
					// showEmpty4view
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();

				// Appending moves one page on. Replacing works the page out from the row count as
				// ceil(size/pageSize)+1, so with 40 rows and a page size of 20 it is (40+19)/20+1
				// = 3, with 45 rows it is 4, and with 0 rows it is 1.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;

				dobList.finishLoading();
				break;
			// On any other status, both indicators stop and the retry view is shown; its button
			// clears the rows and starts again from page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/UnitFans.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
				break;
			// Status 102 means the school is already followed. Other failure codes show nothing.
			case 102:
				Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();

				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/UnitFans.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Baidu page statistics are paused here and resumed in onResume, so they count only the
		// time this fragment is shown.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Paired with the register in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
