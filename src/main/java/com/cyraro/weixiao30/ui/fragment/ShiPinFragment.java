/*
 * Shows a paged list of comments of type 4 (rows labeled "评论视频"), loaded through GetData, with
 * pull-to-refresh at the top and load-more at the bottom, and lets the user pick rows to audit or
 * delete in bulk. Requests go out from getNetData, ShenHeList and DeleteList. Each reply comes
 * back as a NetBackData event to onEventMainThread, which updates list, the selection in
 * choosedList and the page counter, then redraws through SPLAdapter. The fields isRefresh and
 * pageIndex carry loading state from the request side to the reply side. The fragment stays
 * subscribed to events from onCreate until onDestroy.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiPinFragment extends Fragment implements OnClickListener {
	private List<School> list, choosedList; // list是所有的数据集合 choosedList是被选中的数据集合
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;
	private View view;
	private ListView tuijian_list;
	private SPLAdapter adapter;
	private LinearLayout layout_top, layout_buttom, layout_all,layout_shenhe,
	layout_shanchu,layout_quxiao;
	private int page = 1;
	protected Handler mHandler = new Handler();
	private int hsz_type = 0;
	/**
	 * Set to 1 while selection mode is on; getView shows each row's checkbox only then.
	 */
	private int hsz_flag = 0;
	private int wenzhang_yinxian = 0;
	private ImageView img_all;
	private TextView text_all, text_shenhe,text_quxiao,
	text_shanchu;
	public Context context;
	/**
	 * True from the moment a first page or a next page is requested until its reply or a
	 * no-connection result is handled; while true, pull-to-refresh is refused.
	 */
	private boolean isRefresh;
	/**
	 * IDs of the picked rows, captured when the audit or delete button is pressed and sent later
	 * by ShenHeList or DeleteList once the dialog is confirmed.
	 */
	private JSONArray list_pid;
	private boolean isLoadALL;
	private int pageSize = 20;
	/**
	 * Page to ask for on the next load-more; starts at 1 and is recomputed in onEventMainThread
	 * after each successful list reply.
	 */
	private int pageIndex = 1;
	private Integer totalCount;
	private View viewLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
		// Registered here and unregistered in onDestroy, so replies keep arriving while the view
		// is torn down and rebuilt.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls; on a later call it is only detached
		// from its old parent and returned, so all setup below runs once per fragment instance.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.school_pinglun, null);
			// 子控件的初始化-----------------------------
			
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myschool_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
			layout_top.setOnClickListener(this);
			layout_buttom = (LinearLayout) view.findViewById(R.id.layout_buttom);
			layout_all = (LinearLayout) view.findViewById(R.id.pl_all);
			layout_all.setOnClickListener(this);
			text_shenhe = (TextView) view.findViewById(R.id.shenhe);
			layout_shenhe = (LinearLayout) view.findViewById(R.id.pl_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu = (LinearLayout) view.findViewById(R.id.pl_shanchu);
			layout_shanchu.setOnClickListener(this);
			text_shanchu = (TextView) view.findViewById(R.id.shanchu);
			text_all = (TextView) view.findViewById(R.id.text_all);
			layout_quxiao = (LinearLayout) view.findViewById(R.id.pl_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
			final MaterialHeader header = new MaterialHeader(context);
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);
			
			// The loading, empty, no-network and retry views are all built against the same root
			// view of the pull frame, and RemindLayoutManager switches between them and the list
			// content.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView
									.getLoadingView(getActivity(),
											RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_resource)
									.setHintString("暂无数据")
									.buildView(
											RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(
							GetNullErrorLoadingView
									.getSettingNetWork(getActivity(),
											RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Retry starts over from page 1 with an emptied list,
											// so it passes false for isClear since nothing is left
											// to clear.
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

			// The refresh header stays at least 1000 ms and takes 1500 ms to close, so even a
			// quick reply shows a visible refresh.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A refresh reloads every row held so far in one request as page 1, asking for
					// at least pageSize rows; with 40 rows held it asks for 40, and isClear true
					// makes the reply replace the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Refused while a load is in flight, so a refresh and a load-more never
					// overlap.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && (!isRefresh);
				}
			});
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(final int totalItemCount) {
						// Marks the load in flight before requesting pageIndex, which blocks
						// pull-to-refresh until the reply is handled.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// Must run before initActivitySetUp because it creates list, which the adapter's
				// getCount reads.
				initActivityData();
				// With no connection, getNetData has already cleared isRefresh and shown the
				// network-setting view, so the loading view is shown only when a request was
				// actually sent.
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

	// 初始化数据-------------------------------------------------------------
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}

	// 初始化显示-------------------------------------------------------------
	private void initActivitySetUp() {
		adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	// 给View设置监听器-------------------------------------------------------------
	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				

			}
		});

	}

	// 控件的点击事件------------------------------------------------------------
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top:
			// Entering selection mode: the top bar is swapped for the bottom action bar, and rows
			// get checkboxes once the adapter redraws.
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.pl_all:
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// wenzhang_yinxian is the select-all flag. The adapter draws a row as checked while
			// choosedList holds it.
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				// Select-all copies only the rows loaded so far; rows added later by load-more are
				// not picked.
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
					choosedList.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.pl_shenhe:
			// Each action button highlights itself and resets the other two, so the last pressed
			// of audit, delete and cancel stays highlighted.
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(
					R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(
					R.color.font_d01414));

			// The IDs of the picked rows are gathered into a JSON array; with none picked only a
			// toast appears and no request is made.
			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).ID);
			}
			list_pid = json1;
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the audit request; its result is handled later in
						// onEventMainThread under the AuditPass method name.
						ShenHeList();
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
				dialog.setCancelable(true);
				dialog.show();
			} else {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}
			break;
		case R.id.pl_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(
					R.color.font_d01414));
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).ID);
			}
			list_pid = json;
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						DeleteList();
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
				dialog.setCancelable(true);
				dialog.show();
			} else {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}
			break;
		case R.id.pl_quxiao:
			// Cancel leaves selection mode entirely: the selection and select-all state are reset
			// and the checkboxes disappear on redraw.
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			text_all.setText("全选");
			choosedList.clear();
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			adapter.notifyDataSetChanged();
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(
					R.color.anqi));
			break;

		default:
			break;
		}

	}

	// 审核功能
	private void ShenHeList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The body is {"CommentID": [ids]}. This call passes no tag, so onEventMainThread
			// matches the reply by method name alone.
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("v1/UnitComment.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 删除功能
	private void DeleteList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentID", list_pid);
			// Same body as the audit request, sent to the delete method.
			GetData.getInstance().getNetData("v1/UnitComment.Delete",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 获取评论网络数据
	private void getNetData(int pageSize, int page, boolean isClear) {
		// 网络状态 1 表示无网络连接
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With nothing loaded yet the whole area becomes the network-setting view; with rows
			// already shown they stay and only a toast appears.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil
						.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// Both indicators are stopped here because no reply event will arrive to stop them.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// The body looks like {"CommentType":4,"PageSize":20,"PageIndex":1}. The fragment
				// passes itself as the tag and hands isClear on; onEventMainThread reads both back
				// from the reply as netData.tag and netData.isClear.
				jsonObject.put("CommentType", 4);
				jsonObject.put("PageSize", pageSize);
				jsonObject.put("PageIndex", page);
				GetData.getInstance().getNetData("v1/UnitComment.CommentList",
						jsonObject.toString(), isClear, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	// 适配器开始
	class SPLAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from list; getItem and getItemId return fixed values,
			// so rows are read by position from list.
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// ViewHodler keeps the row's child views on the convertView tag, so a recycled row
			// skips findViewById.
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_schoolpl, null);
				holder.img_tile = (ImageView) convertView.findViewById(R.id.img_title);
				holder.pl_name = (TextView) convertView.findViewById(R.id.huifuname);
				holder.pl_leibie = (TextView) convertView.findViewById(R.id.pl_leibie);
				holder.pl_title = (TextView) convertView.findViewById(R.id.pl_title);
				holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time);
				holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				holder.pl_con = (TextView) convertView.findViewById(R.id.pl_id_con);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			final boolean IsAudit = list.get(position).IsAudit;

			// A new listener is set on every bind so it uses this position, not the one the
			// recycled row was first bound to; it toggles membership in choosedList and swaps the
			// image itself without redrawing the list.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// The checkbox image is reset here from whether choosedList holds the row. Single picks
			// change the image inside the click handler above.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the device's
			// default time zone.
			long d = Long.valueOf(list.get(position).AddTime);
			Date dt = new Date(d);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String sd = sdf.format(dt);
			holder.pl_time.setText(sd);
			// The audit marker appears only on rows not yet audited.
			if (IsAudit) {
				holder.layout_shenhe.setVisibility(View.GONE);
			} else {
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			// Names longer than 5 characters are cut to their first 5, so "abcdefg" shows "abcde".
			if (list.get(position).UserName.length() > 5) {
				holder.pl_name.setText(list.get(position).UserName.substring(0, 5));
			} else {
				holder.pl_name.setText(list.get(position).UserName);
			}
			holder.pl_title.setText(list.get(position).title);
			// Longer than 11 characters shows indexes 5 to 10, so "0123456789AB" becomes "56789A".
			// Otherwise everything from index 5 on is shown, and a title under 5 characters whole.
			if (list.get(position).title.length() > 11) {
				holder.pl_title.setText(list.get(position).title
						.substring(5, 11));
			} else if (list.get(position).title.length() >= 5) {
				holder.pl_title.setText(list.get(position).title.substring(5));
			}
			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论视频:");
			String UserNumb = list.get(position).UserNumb;
			// Picasso loads the avatar from a path built from UserNumb with the size argument 100.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(list.get(position).UserNumb, 100))
					.into(holder.img_tile);
			return convertView;
		}
	}

	class ViewHodler {
		private ImageView img_tile, img_xuanze;
		private TextView pl_name, pl_leibie, pl_title, pl_time, pl_con;
		private LinearLayout layout_shenhe;
	}

	// 解析显示数据
	public void onEventMainThread(NetBackData netData) {

		// Replies are routed by the method name the request was sent with; list replies by their tag
		// too, as the other comment tabs ask the same method.
		if (netData.methName.equals("v1/UnitComment.CommentList") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {

				// isClear is true only for pull-to-refresh replies, which replace the whole list;
				// first-page, load-more and retry replies append.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				ArrayList<School> data  = (ArrayList<School>) netData.data;
				list.addAll(data);
				// An empty list after adding means there is nothing to show at all: the empty view
				// replaces the list and the top bar that starts selection mode is hidden.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				} else {
					layout_top.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// The page counter moves on only after data for the current page has been added;
				// after a refresh it points past the rows now held.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			}
			default:
				// Any status other than OK stops both indicators and shows the retry view, even
				// when rows are already loaded.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "删除评论成功", Toast.LENGTH_SHORT).show();
				// Deleted rows are dropped locally by removing every picked row from list instead
				// of reloading.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.AuditPass")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
				// Picked rows are marked audited and taken out, with i stepped back to recheck the
				// index that shifted down. The picked rows are then appended, so audited rows move
				// to the end in pick order: list [A,B,C,D] with picks [C,A] becomes [B,D,C,A].
				for (int i = 0; i < list.size(); i++) {
					if (choosedList.contains(list.get(i))) {
						list.get(i).IsAudit = true;
						list.remove(list.get(i));
						i--;
					}
				}
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			}
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Events are delivered from onCreate until onDestroy, so a reply that arrives while
		// paused still reaches this fragment.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the statistics service can time each visit to this
		// page.
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy so no reply event reaches a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
