/*
 * Shows a paged list of comments from the "v1/UnitComment.CommentList" service and lets the user
 * select rows to audit or delete in bulk. Each request goes through GetData. Each reply arrives as
 * a NetBackData event in onEventMainThread, which routes it by method name and updates list,
 * choosedList, pageIndex and the loading, empty and retry views. Pull-to-refresh, the load-more
 * footer and the retry view all call getNetData. They differ only in page size, page index and
 * whether the reply clears the list first. SPLAdapter draws list directly and reads choosedList
 * and hsz_flag to show each row's checkbox.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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

public class WenZhangFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * The root view is built once and kept here, so later onCreateView calls reuse it and keep the
	 * loaded rows.
	 */
	private View view;
	/**
	 * Rows on screen, in display order; SPLAdapter indexes it by position.
	 */
	private List<School> list;
	/**
	 * Rows the user has ticked. Entries are taken from list itself, so list.removeAll and
	 * list.contains match them.
	 */
	private List<School> choosedList;
	private ListView tuijian_list;
	private View viewLayout;
	public Context context;
	private int page = 1;
	private PtrFrameLayout store_house_ptr_frame;// 下拉
	private SPLAdapter adapter;
	private Integer totalCount;
	protected Handler mHandler = new Handler();
	private DobList dobList;
	private boolean isLoadALL;// 是否全部加载完成
	private boolean isRefresh;// 是否正在加载
	private LinearLayout layout_top, layout_buttom;
	private LinearLayout layout_quxiao, layout_shenhe, layout_shanchu,
			layout_all;
	private TextView text_quxiao, text_shenhe, text_shanchu, text_all;
	private ImageView img_all;
	private int hsz_type = 0;// 0不能选，1能选
	/**
	 * Set to 1 while selection mode is on; SPLAdapter shows each row's checkbox only then.
	 */
	private int hsz_flag = 0;
	private int wenzhang_yinxian = 0;
	/**
	 * Rows per page, and the smallest page a pull-to-refresh asks for.
	 */
	private int pageSize = 20;
	/**
	 * Next page the load-more footer and the retry view request; onEventMainThread advances it
	 * after each successful list reply.
	 */
	private int pageIndex = 1;
	/**
	 * IDs of the selected rows, built by the audit or delete button just before its dialog opens.
	 * ShenHeList and DeleteList send it when the user confirms.
	 */
	private JSONArray list_pid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// EventBus finds onEventMainThread by its name and calls it on the main thread for each
		// posted NetBackData.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view may still be attached to the container of an earlier onCreateView call,
		// and a view can have only one parent, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.school_pinglun, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myschool_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);

			layout_top.setOnClickListener(this);
			layout_buttom = (LinearLayout) view
					.findViewById(R.id.layout_buttom);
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
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);
			// 内容，错误,没数据页面根布局,初始化内容（空布局、错误等布局）
			RemindLayoutManager
					.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView
									.getLoadingView(
											getActivity(),
											RemindLayoutManager.get(
													store_house_ptr_frame)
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
									getActivity(), RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView())
							)
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView(),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The list is emptied first, then page 1 is asked for
											// again. The reloaded rows are appended later in
											// onEventMainThread.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();
			// 下拉刷新
			final MaterialHeader header = new MaterialHeader(context);
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and is
			// as tall as its content.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh header stays for at least 1000 ms even if the reply is faster, then
			// takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// isClear=true makes the response handler clear the list before appending. It
					// asks page 1 with as many rows as are loaded, at least pageSize, so 40 shown
					// rows re-request PageSize 40, PageIndex 1.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to its top and no list request
					// is in flight.
					return (PtrDefaultHandler.checkContentCanBePulledDown(
							frame, content, header) && !isRefresh);
				}
			});
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				// 添加默认的“加载中”项
				dobList.addDefaultLoadingFooterView();
				// 监听加载事件
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						getNetData(pageSize, pageIndex, false);
						// This blocks pull-to-refresh until the list response clears the flag.
						isRefresh = true;
					}
				});
				// Creates list and choosedList and sends the first page request. This must come
				// before initActivitySetUp, whose adapter reads list.
				initActivityData();
				// 正在加载时显示加载页面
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

	// 初始化数据
	private void initActivityData() {
		// 初始化赋值
		isRefresh = true;
		// New empty lists on each build. The request is sent only after they exist, so its reply
		// has somewhere to append.
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();

	}

	private void initActivityListener() {
		// Row taps do nothing; selection goes through each row's checkbox instead.
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters selection mode: the top bar gives way to the action bar, and redrawing makes
		// every row show its checkbox.
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.pl_all:// 全选
			// The selected image is set before the branch. The else branch sets it back to
			// default, so the icon matches the new state either way.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				// wenzhang_yinxian is 1 while select-all is on. The adapter draws each checkbox
				// from choosedList.
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				choosedList.clear();
				// Copies every loaded row. Rows added later by load-more are not selected.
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
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			// 审核==传新的List
			JSONArray json1 = new JSONArray();
			// Only the ID of each selected row goes to the server. With nothing selected a toast
			// is shown and no dialog opens.
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).ID);
			}

			list_pid = json1;
			if (list_pid.length() <= 0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			} else {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Runs only on confirm. The reply's list changes happen later in
						// onEventMainThread.
						ShenHeList();
						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}

			break;
		case R.id.pl_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			// 删除
			JSONArray json = new JSONArray();
			// Same ID collection as the audit button; the two buttons differ only in dialog title
			// and the request sent on confirm.
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).ID);
			}

			list_pid = json;
			if (list_pid.length() <= 0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			} else {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				title.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeleteList();
						dialog.dismiss();
					}
				});
				all_diss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogview);
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		case R.id.pl_quxiao:
			// Leaves selection mode and resets the select-all state. It hides the checkboxes and
			// drops every selected row without any request.
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			text_all.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);

			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));

			break;

		default:
			break;
		}

	}

	private void ShenHeList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Sends {"CommentID": [ids…]}. This three-argument call passes no tag, so the reply is
			// matched in onEventMainThread by method name alone.
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("v1/UnitComment.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	private void DeleteList() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("v1/UnitComment.Delete",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. CommentType is fixed at 1. isClear and
	 * this go with the call; onEventMainThread reads the reply's isClear and checks that its tag
	 * contains this fragment.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentType", 1);
			jsonObject.put("PageSize", pageCount);
			jsonObject.put("PageIndex", pageNum);
			GetData.getInstance().getNetData("v1/UnitComment.CommentList",
					jsonObject.toString(), isClear, this);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// The tag check lets this fragment ignore list replies meant for other subscribers. The
		// delete and audit branches below check only the method name.
		if (netData.methName.equals("v1/UnitComment.CommentList") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			// 显示内容页面
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					// Clearing here, not when the pull starts, keeps the old rows visible until
					// new ones arrive.
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					// With no rows the entry bar to selection mode is hidden, so it can't be
					// entered on an empty list.
					layout_top.setVisibility(View.GONE);
				} else {
					layout_top.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Every successful list response advances pageIndex; after a refresh it points past
				// the rows now held. The next load-more asks for whatever page that leaves.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// ListView加载完成。
				dobList.finishLoading();
				break;
			default:
				// pageIndex is left as it was, so the next load-more or the retry view asks for
				// the same page again.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.Delete")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 回到初始状态
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "删除评论成功", Toast.LENGTH_SHORT).show();
				// Deleted rows go only from the local list and pageIndex is not changed.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.AuditPass")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 回到初始状态
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
				// Each selected row is marked audited and taken out. i-- steps back because
				// removal shifts the next row into slot i.
				for (int i = 0; i < list.size(); i++) {
					if (choosedList.contains(list.get(i))) {
						list.get(i).IsAudit = true;
						list.remove(list.get(i));
						i--;
					}
				}
				// Audited rows are put back at the end in selection order. For list [A,B,C] with A
				// chosen, the result is [B,C,A], and A's audit marker is hidden.
				list.addAll(choosedList);
				choosedList.clear();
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
		// 资料分析百度统计
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 资料分析百度统计
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// registered from onCreate, so a reply that comes while paused is still handled
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Reads list, choosedList and hsz_flag from the fragment, so notifyDataSetChanged after any
	 * change to them redraws the rows.
	 */
	class SPLAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId are placeholders. Rows are looked up by position in list, and
			// the item click listener doesn't use them.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// Recycled rows reuse the holder stored in the view's tag instead of looking up each
			// child again.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_schoolpl,
						null);
				holder.img_tile = (ImageView) convertView
						.findViewById(R.id.img_title);
				holder.pl_name = (TextView) convertView
						.findViewById(R.id.huifuname);
				holder.pl_leibie = (TextView) convertView
						.findViewById(R.id.pl_leibie);
				holder.pl_title = (TextView) convertView
						.findViewById(R.id.pl_title);
				holder.pl_time = (TextView) convertView
						.findViewById(R.id.pl_time);
				holder.layout_shenhe = (LinearLayout) convertView
						.findViewById(R.id.layout_shenhe);
				holder.pl_con = (TextView) convertView
						.findViewById(R.id.pl_id_con);
				holder.img_xuanze = (ImageView) convertView
						.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			boolean IsAudit = list.get(position).IsAudit;
			// The listener is replaced on every bind because recycled views move between
			// positions; each one captures the current position.
			holder.img_xuanze.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Toggling updates this checkbox's image directly, with no full redraw. The
					// selected-image check below repeats the same choice when a row is redrawn.
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			// 是否显示选中图标;
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// 选中时显示选中图片
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is taken as milliseconds since the epoch and shown as a date only, in the
			// device's default time zone. For example, 0 shows as 1970-01-01 in UTC.
			long l = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(l);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String str = sf.format(date);
			holder.pl_time.setText(str);// 设置时间
			// The audit marker shows only on rows not yet audited; the audit reply sets IsAudit to
			// hide it.
			if (IsAudit) {
				holder.layout_shenhe.setVisibility(View.GONE);// 设置审核
			} else {
				holder.layout_shenhe.setVisibility(View.VISIBLE);// 设置审核
			}
			// Names longer than 5 characters are cut to their first 5; a 7-character name shows
			// characters 0 to 4.
			if (list.get(position).UserName.length() > 5) {
				holder.pl_name.setText(list.get(position).UserName.substring(0,
						5));// 评论人
			} else {
				holder.pl_name.setText(list.get(position).UserName);// 评论人
			}
			holder.pl_title.setText(list.get(position).title);// 设置标题
			// A title under 5 characters is shown whole. Otherwise the first 5 characters are
			// dropped, and at most 6 follow: a 15-character title shows indexes 5 to 10.
			if (list.get(position).title.length() > 11) {
				holder.pl_title.setText(list.get(position).title.substring(5,
						11));// 设置标题
			} else if (list.get(position).title.length() >= 5) {
				holder.pl_title.setText(list.get(position).title.substring(5));// 设置标题
			}
			holder.pl_con.setText(list.get(position).Content); // 设置评论内容
			holder.pl_leibie.setText("评论文章:"); // 设置评论类别
			// Picasso cancels an earlier load into the same ImageView, so a recycled row doesn't
			// show the previous row's avatar.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(position).UserNumb, 100))
					.into(holder.img_tile);
			return convertView;
		}

	}

	/**
	 * Child views of one row, found once and stored in the row view's tag.
	 */
	class ViewHodler {
		private ImageView img_tile;
		private LinearLayout layout_shenhe;
		private TextView pl_name, pl_time, pl_title, pl_con, pl_leibie;
		private ImageView img_xuanze;
	}

}
