/*
 * A fragment that lists schools near the school whose id arrives in the "school_id" argument, 20
 * rows a page, with pull-to-refresh and a load-more footer. Each request goes through GetData.
 * Replies come back on EventBus in onEventMainThread, which appends or replaces rows, moves
 * pageIndex on, and switches RemindLayoutManager between the loading, content, empty, retry and
 * network-setting views. The flag isRefresh is set while a first load or load-more is pending and
 * refuses pull-to-refresh until the reply comes. Each row opens the school detail screen or sends
 * a follow or unfollow request, and an unfollow is confirmed in a dialog first.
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

public class Near_GaoFragment extends Fragment implements OnClickListener {
	private ListView near_list;
	/**
	 * Kept across onCreateView calls so the layout and its state are built only once; later calls
	 * detach it from its old parent and return it.
	 */
	private View view;
	/**
	 * Set in onCreate to the hosting activity; the adapter and the toasts use it.
	 */
	public Context context;
	/**
	 * Rows behind the adapter; created in initActivityData, so it stays null until the first
	 * onCreateView.
	 */
	private List<School> list;
	/**
	 * Both the pull frame and the root that RemindLayoutManager swaps its state views over.
	 */
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * pageIndex starts at 1 and goes up by one after each successful reply but a refresh. With
	 * pageSize 20, the first load asks for page 1 and the next load-more asks for page 2.
	 */
	private int pageSize = 20, pageIndex = 1;
	private NearAdapter adapter;
	/**
	 * Drives the load-more footer on near_list; every outcome calls finishLoading so the footer
	 * can fire again.
	 */
	private DobList dobList;
	/**
	 * True while a first load or load-more is pending; checkCanDoRefresh refuses a pull while it
	 * is set, and any list reply or the offline path clears it.
	 */
	private boolean isRefresh;

	/**
	 * Sent as UnitID in every list request.
	 */
	private String other_school_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

		// Registered for the fragment's whole life, so list replies are handled even while no view
		// is shown.
		EventBus.getDefault().register(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A second call reuses the built view, keeping its rows, page position and listeners.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.near_all, null);
			// The fragment must be created with an arguments bundle, or this call fails.
			other_school_id = getArguments().getString("school_id");
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_near_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_near_list);
			// Registers four state views on the frame: loading, an empty view with its hint, a
			// network-setting view shown when offline with no rows, and a retry view whose click
			// starts over.
			RemindLayoutManager.get(store_house_ptr_frame)
							   .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),
									   RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
							   .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
									   .setImageViewID(R.drawable.content_icon_resource)
									   .setHintString("没有发现附近的学校")
									   .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
							   .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),
									   RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
							   .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(),
									   RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new
									   OnClickListener() {

										   @Override
										   public void onClick(View v) {
											   // Retry starts over at page 1 on an emptied list, so
											   // isClear is not needed.
											   list.clear();
											   adapter.notifyDataSetChanged();
											   pageIndex = 1;
											   getNetData(pageSize, pageIndex, false);
										   }
									   }))
							   .register();

			// Header colours come from the google_colors array; -1 and -2 are match_parent width
			// and wrap_content height.
			final int colors[] = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The header stays at least 1000 ms and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads as many rows as are shown (at least one page), from page 1, and the
					// reply replaces the list. For example, with 60 rows loaded this sends one
					// request for 60.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull is allowed only when the list is scrolled to its top and no first
					// load or load-more is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			// If registering the list fails, the rest of this block is skipped, including the
			// first request and the adapter.
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// pageIndex already holds the next page, so load-more just sends it.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// The first request sets isRefresh; the offline path clears it again and shows the
				// setting view, so the check below does not cover that view with the loading one.
				initActivityData();
				if (isRefresh) {
					//直接显示正在刷新
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is set here, after the first request has been sent.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * list must exist before getNetData, whose offline branch reads list.size().
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * 获取网络传输数据
	 *
	 * @param pageCount 每次请求的数目
	 * @param pageNum   请求的页数
	 * @param isClear   返回后是否清空列表
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		//检查网络
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// Offline with no rows, the setting view replaces the list; with rows, a toast keeps
			// them visible.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// No reply will come, so the pull header, the footer and the pending flag are all
			// ended here.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			// UnitType is always 3, and this fragment goes as the tag that the list reply handler
			// checks for.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UnitType", 3);
				jsonObject.put("UnitID", other_school_id);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("v1/UnitNear.List", jsonObject.toString(), isClear, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}


	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/**
	 * Only warns when offline; the caller goes on to send its request either way.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Called from onCreate until onDestroy, while the bus is registered. List replies count only
	 * when this fragment sent them, follow replies only while it is resumed. Replies for other
	 * methods are ignored.
	 */
	public void onEventMainThread(NetBackData netData) {

		// Only list replies tagged with this fragment are taken, so other instances' replies are
		// ignored.
		if (netData.methName.equals("v1/UnitNear.List") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					final ArrayList<School> data;
					// A refresh reply replaces the rows; load-more and first-page replies append.
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					data = (ArrayList<School>) netData.data;
					list.addAll(data);
					// Only a first page, retry or refresh that returns nothing leaves the list
					// empty, since an append to a non-empty list cannot.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					}
					adapter.notifyDataSetChanged();
					// After a refresh the next page is worked out from the row count: with 60
					// rows, (60 + 19) / 20 + 1 = 4, so load-more asks for page 4; otherwise the
					// page just goes up by one.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();

					break;

				// Any other status ends the pending states and shows the retry view over the list.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		} else if (isResumed() && netData.methName.equals("v1/UnitFans.AddFollow")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: {
					Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				}
				break;
				// Status 102 is answered with the already-followed toast.
				case 102: {

					Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();
				}
				break;

				default:
					break;
			}

		} else if (isResumed() && netData.methName.equals("v1/UnitFans.CancelFollow")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: {
					Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				}
				break;
				default:
					break;
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the call in onResume so the stats library can time this page.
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


	/**
	 * Caches one row's view lookups; school_sex_img and school_img_sex both look up the same id.
	 */
	class ViewHolder {
		TextView school_name, school_fensi, school_username, school_num;
		LinearLayout school_img, school_guanzhu, layout_paihang;
		ImageView school_img_guanzhu, school_sex_img, school_img_phone, school_img_sex;
		TextView school_text;
	}

	/**
	 * Reads list directly, so every change to list is followed by notifyDataSetChanged.
	 */
	class NearAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			System.out.println("---------------------" + list.size() + "=====================");
			return list.size();

		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder hodle = null;

			// A row view is inflated only when none is recycled, and its holder rides on it as the
			// tag.
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_paihang, null);

				hodle.school_name = (TextView) convertView.findViewById(R.id.paihang_school);
				hodle.school_fensi = (TextView) convertView.findViewById(R.id.paihang_school_fans);
				hodle.school_img = (LinearLayout) convertView.findViewById(R.id.paihang_mingci);
				hodle.school_num = (TextView) convertView.findViewById(R.id.chool_num);
				hodle.school_username = (TextView) convertView.findViewById(R.id.paihang_school_name);
				hodle.school_sex_img = (ImageView) convertView.findViewById(R.id.paihang_name_sex);
				hodle.school_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				hodle.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				hodle.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				hodle.layout_paihang = (LinearLayout) convertView.findViewById(R.id.layout_school_paihang);
				hodle.school_img_phone = (ImageView) convertView.findViewById(R.id.paihang_name_phone);
				hodle.school_img_sex = (ImageView) convertView.findViewById(R.id.paihang_name_sex);

				convertView.setTag(hodle);
			}
			hodle = (ViewHolder) convertView.getTag();

			// Names longer than 12 characters show only their first 12; a 15-character name loses
			// its last 3.
			if (list.get(position).FullName.length() > 12) {
				hodle.school_name.setText(list.get(position).FullName.substring(0, 12));
			} else {
				hodle.school_name.setText(list.get(position).FullName);
			}
			// Distance text comes from AllRules.getDistance with a fixed prefix.
			hodle.school_fensi.setText("距离:" + AllRules.getDistance(list.get(position).Distance));
			// The rank block is hidden on every row of this list.
			hodle.school_img.setVisibility(View.GONE);
			// sex 0 gets the nv drawable; any other value gets nan.
			if (list.get(position).sex == 0) {

				hodle.school_img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
			}

			// A null name or the literal text "null" shows a fixed placeholder; names over 5
			// characters are cut to 5.
			if ((list.get(position).UserName != null) && (!list.get(position).UserName.equals("null"))) {
				if (list.get(position).UserName.length() > 5) {
					hodle.school_username.setText("站长:" + list.get(position).UserName.substring(0, 5));
				} else {
					hodle.school_username.setText("站长:" + list.get(position).UserName);
				}
			} else {
				hodle.school_username.setText("站长:无");
			}

			// Captured per bind, so the listeners below act on this position's school even after
			// the row view is recycled.
			final String UnitID = list.get(position).UnitID;
			final School school = list.get(position);
			// 点击跳转界面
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

			// Both branches set the background, icon, text, colour and listener, so a recycled row
			// never keeps the other state.
			if (!isfollow) {
				hodle.school_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				hodle.school_text.setText("关注");
				hodle.school_text.setTextColor(0xFFFFFFFF);
				hodle.school_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The follow request goes out with the School row as its tag.
						wifi();
						// 联网传递关注传递的参数
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UnitID", UnitID);
							GetData.getInstance().getNetData("v1/UnitFans.AddFollow", jsonObject.toString(), false,
									list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			} else if (isfollow) {
				hodle.school_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
				hodle.school_text.setText("取消");
				hodle.school_text.setTextColor(0xFF818591);
				hodle.school_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						wifi();
						// The confirmation dialog cannot be cancelled by back or outside touches;
						// only its two buttons close it.
						final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
						LayoutInflater inflater = LayoutInflater.from(getActivity());
						View dialogview = inflater.inflate(R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 联网传递取消关注的参数
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UnitID", UnitID);
									GetData.getInstance().getNetData("v1/UnitFans.CancelFollow", jsonObject.toString(), false,school);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								// The dialog closes after the cancel request is sent, even if
								// building the JSON failed.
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
			return convertView;
		}

		/**
		 * Clears the four text fields of a holder.
		 */
		private void resetViewHolder(ViewHolder hodle) {
			hodle.school_name.setText(null);
			hodle.school_fensi.setText(null);
			hodle.school_username.setText(null);
			hodle.school_num.setText(null);
		}
	}

}
