/*
 * Shows a paged list of the units the user follows, which it fetches from
 * "v1/UnitFans.ListUserFollow" through GetData. Replies come back later as NetBackData events on
 * EventBus. onCreateView builds the view once and wires three ways to load: the retry view, the
 * MaterialHeader pull-to-refresh and the DobList load-more footer, all of which go through
 * getNetData. onEventMainThread merges each reply into the shared list, moves pageIndex forward
 * and clears isRefresh. NearAdapter draws each School row, opens School_DetailActivity on tap and
 * confirms in a dialog before sending CancelFollow.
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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MySTeacherFragment extends Fragment implements OnClickListener {
	public Context context;
	private DobList dobList;
	private LinearLayout layout_type;
	private PtrFrameLayout store_house_ptr_frame;
	private ListView near_list;
	private ImageView img_tpye;
	private TextView text_type;
	private TextView text_con;
	private NearAdapter adapter;
	/**
	 * Created in initActivityData and shared by the adapter, the event handler and every load
	 * path; it is null until the first onCreateView inflates the view.
	 */
	private java.util.List<School> list;// 关注网校集合
	private View view;
	private String userschool;
	private String usernumb;
	/**
	 * pageSize is the page length for normal loads; pageIndex is the next page to request,
	 * starting at 1.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private boolean isRefresh;
	/**
	 * Parsed from the "totalCount" string of each successful list reply.
	 */
	private Integer totalCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Registering before any request is sent means the first list reply cannot arrive unheard.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a second onCreateView detaches and returns it.
		// The list, adapter and page index carry over instead of loading again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.near_all, null);

			// The arguments must carry "t_id", which sets the row mode in the adapter ("my" or
			// "other"), and "id", which is sent as UserNumb.
			Bundle bundle = getArguments();
			userschool = bundle.getString("t_id");
			usernumb = bundle.getString("id");
			System.out
					.println("---------------------------------------11"
							+ usernumb);

			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_near_one);

			layout_type = (LinearLayout) view.findViewById(R.id.layout_id);
			text_type = (TextView) view.findViewById(R.id.text_type);
			text_con = (TextView) view.findViewById(R.id.text_content);
			img_tpye = (ImageView) view.findViewById(R.id.img_type);

			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_near_list);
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
									.setHintString("还没有关注任何学校")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame)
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
											// Retry starts from an empty list and page 1, so the
											// next reply fills the list from the start.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();
			int[] colors = getResources().getIntArray(
					R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame
					.setPtrHandler(new PtrHandler() {
						@Override
						public boolean checkCanDoRefresh(PtrFrameLayout frame,
								View content, View header) {
							// Refresh is allowed only when the list is scrolled to the top and no
							// list request is in flight.
							return PtrDefaultHandler
									.checkContentCanBePulledDown(frame, content,
											header) && !isRefresh;
						}

						@Override
						public void onRefreshBegin(PtrFrameLayout frame) {
							// Reloads everything shown so far as a single page 1, with isClear set
							// so the reply replaces the list. For example, with 45 rows loaded it
							// asks for 45 rows from page 1, and never fewer than 20.
							getNetData(Math.max(list.size(), pageSize), 1, true);
						}
					});

			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks a request in flight, so pull-to-refresh stays blocked until this
						// page's reply or the offline branch clears it.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// The request goes out before the adapter exists. The reply is handled in
				// onEventMainThread, which calls adapter.notifyDataSetChanged.
				initActivityData();
				// isRefresh is still true only if the request was actually sent. Offline,
				// getNetData has already cleared it and shown the settings view, so the loading
				// view does not cover it.
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				initActivitySetUp();

			} catch (NoListViewException e) {
				e.printStackTrace();
			}

		}
		return view;
	}

	private void initActivityData() {
		// isRefresh marks a list request in flight. It blocks pull-to-refresh and is cleared when
		// a list response arrives or when the offline branch skips the request.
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
	 * Only shows a toast when offline; the cancel dialog still opens after it.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear comes back on the reply and
	 * decides whether the list is replaced. Passing this as the tag lets onEventMainThread accept
	 * only its own replies. Offline, it shows the settings view if the list is empty and otherwise
	 * a toast, then resets the header, the footer and isRefresh so no load stays stuck.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0)
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			else
				CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumb", usernumb);
				jsonObject.put("UnitType", 1);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData(
						"v1/UnitFans.ListUserFollow",
						jsonObject.toString(), isClear, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	// item的点击事件
	private void initActivityListener() {
		near_list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {

					}
				});

	}

	@Override
	public void onClick(View v) {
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row gets its ViewHolder once and keeps it as the view tag; recycled rows reuse
			// it through getTag.
			if (convertView == null) {
				ViewHolder hodle = new ViewHolder();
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
				hodle.school_img_sex = (ImageView) convertView
						.findViewById(R.id.paihang_name_sex);
				convertView.setTag(hodle);
			}
			ViewHolder hodle = (ViewHolder) convertView.getTag();

			// In "my" mode the cancel button shows. In "other" mode, or on the row for the current
			// user's own unit, it is hidden.
			if ((userschool.equals("my"))) {
				hodle.school_guanzhu.setVisibility(View.VISIBLE);
			} else if ((userschool.equals("other"))
					|| (list.get(position).UnitID.equals(WXHelper
							.getUserManage().getCurrentUser().unit.unitID))) {
				hodle.school_guanzhu.setVisibility(View.GONE);
			}

			// Names longer than 14 characters show only their first 14; a 20-character name loses
			// its last 6.
			if (list.get(position).FullName.length() > 14) {
				hodle.school_name.setText(list.get(position).FullName
						.substring(0, 14));
			} else {
				hodle.school_name.setText(list.get(position).FullName);
			}

			hodle.school_fensi.setText("粉丝:" + list.get(position).fanscount);
			hodle.school_img.setVisibility(View.GONE);
			// sex 0 picks the nv drawable and any other value picks nan.
			if(list.get(position).sex==0){
				hodle.school_img_sex.setBackgroundResource(R.drawable.nv);
			}else{
				hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			// A null UserName, or the literal string "null", shows as none. Longer names are cut
			// to 5 characters.
			if (list.get(position).UserName != null
					&& !list.get(position).UserName.equals("null")) {
				if (list.get(position).UserName.length() > 5) {
					hodle.school_username.setText("站长:"
							+ list.get(position).UserName.substring(0, 5));
				} else {
					hodle.school_username.setText("站长:"
							+ list.get(position).UserName);
				}
			} else {
				hodle.school_username.setText("站长:无");
			}
			// Captured on each bind, so that listeners on a recycled row act on the item now at
			// this position; each bind replaces the old listeners.
			final String UnitID = list.get(position).UnitID;
			final School school = list.get(position);
			hodle.layout_paihang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("school_id", UnitID);
					intent.setClass(context, School_DetailActivity.class);
					startActivity(intent);
				}
			});
			// The cancel styling is set on every bind because the same row view serves different
			// items.
			hodle.school_guanzhu
					.setBackgroundResource(R.drawable.new_weiguanzuh);
			hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
			hodle.school_text.setText("取消");
			hodle.school_text.setTextColor(0xff818591);

			hodle.school_guanzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					wifi();
					// The dialog cannot be cancelled, so only the confirm or dismiss button closes
					// it.
					final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
					  View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
					    TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
					    TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
					  all_ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							  JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UnitID", UnitID);
								// The unit and the shared list go along with the request. The
								// reply returns as a CancelFollow event, which onEventMainThread
								// answers with a toast and a redraw.
								GetData.getInstance().getNetData("v1/UnitFans.CancelFollow",
										jsonObject.toString(), false,
										school,
										list);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Closes the dialog right after sending, without waiting for the
							// reply.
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
			return convertView;
		}

		@SuppressWarnings("unused")
		private void resetViewHolder(ViewHolder hodle) {
			hodle.school_name.setText(null);
			hodle.school_fensi.setText(null);
			hodle.school_username.setText(null);
			hodle.school_num.setText(null);
		}
	}

	/**
	 * Holds each row's child views so getView does not call findViewById again on recycled rows.
	 */
	class ViewHolder {
		TextView school_name;
		TextView school_fensi;
		LinearLayout school_img;
		TextView school_num;
		TextView school_username;
		ImageView school_sex_img;
		LinearLayout school_guanzhu;
		ImageView school_img_guanzhu;
		TextView school_text;
		LinearLayout layout_paihang;
		ImageView school_img_phone;
		ImageView school_img_sex;
	}

	/**
	 * Runs on the main thread for every NetBackData posted while this fragment is registered, from
	 * onCreate until onDestroy. List replies count only when this fragment sent them, follow
	 * replies only while it is resumed.
	 * Events are routed by methName, so responses for other screens pass through and are ignored
	 * unless one of the three names matches.
	 */
	public void onEventMainThread(NetBackData NetData) {
		if (NetData.methName.equals("v1/UnitFans.ListUserFollow") && NetData.tag.contains(this)) {
			switch (NetData.statusCode) {
			case Constant.NET_BACK_OK:
				// A reply from pull-to-refresh replaces the rows. Replies from load-more or retry
				// are appended.
				if (NetData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) NetData.data;
				// totalCount arrives as a String in the reply map, so it is parsed here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<School>) net.get("list"));
				// The empty view is shown after showContent only when the merged list has no rows.
				if (list.size() == 0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					
				}
				adapter.notifyDataSetChanged();
				// After a refresh, the next page follows from the row count. For example, 45 rows
				// gives (45+19)/20+1 = 4, so page 4 is next. After an append, the index just moves
				// up by one.
				pageIndex = NetData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			// Any status other than OK shows the retry view and resets the header, the footer and
			// isRefresh.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResumed() && NetData.methName.equals("v1/UnitFans.AddFollow")) {
			switch (NetData.statusCode) {
			case Constant.NET_BACK_OK:
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(context, "关注成功", 1).show();
				adapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own message and no redraw.
			case 102:
				Toast.makeText(context, "您已经关注过了", 1).show();
				break;
			default:
				break;
			}
		} else if (isResumed() && NetData.methName.equals("v1/UnitFans.CancelFollow")) {
			switch (NetData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消成功", 1).show();
				adapter.notifyDataSetChanged();
				break;
			// For cancel replies, status 102 gets its own message and the list is not redrawn.
			case 102:
				Toast.makeText(context, "不能取消自己所在网校", 1).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume so the statistics service records how long this page is
		// visible.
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
