/*
 * Shows a paged list of comments fetched with CommentType 2 and lets the user check rows, then
 * pass them through audit or delete them in bulk. Every request goes out through GetData. Replies
 * come back as NetBackData events to onEventMainThread, which updates the shared list, the
 * selection list choosedList and pageIndex, then redraws through the adapter. The first load,
 * pull-to-refresh, load-more and retry all go through getNetData, which checks the network state
 * before sending anything. The top bar switches rows into selection mode through hsz_flag, and the
 * bottom bar collects the checked IDs and asks for confirmation in a dialog before sending.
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

/**
 * Lists comments fetched with CommentType 2 and lets the user select rows to audit or delete in
 * bulk. Replies arrive as NetBackData events, so this fragment hears them between onCreate
 * and onDestroy.
 */
public class TuPianFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls so the layout is inflated and set up only once per fragment
	 * instance.
	 */
	private View view;
	private ListView tuijian_list;
	public Context context;
	private SPLAdapter adapter;
	/**
	 * Rows the adapter draws. It is created in initActivityData, filled or replaced by list
	 * replies, and shrunk by delete replies.
	 */
	private List<School> list;
	private LinearLayout layout_top, layout_buttom, layout_shenhe, layout_all,
			layout_shanchu, layout_quxiao;
	private TextView text_shanchu, text_all, text_quxiao, text_shenhe;
	private ImageView img_all;
	/**
	 * IDs of the checked rows. Each audit or delete tap rebuilds it, and ShenHeList or DeleteList
	 * reads it once the dialog is confirmed.
	 */
	private JSONArray list_pid;
	/**
	 * Rows the user has checked. The adapter and the audit and delete replies match rows with
	 * contains and remove, so School equality decides which rows match.
	 */
	private List<School> choosedList;
	/**
	 * isRefresh is true while a first load or load-more request is pending. It blocks
	 * pull-to-refresh and is cleared by every list reply and by the no-network path.
	 */
	private boolean isRefresh, isLoadALL;
	private Integer totalCount;
	private PtrFrameLayout store_house_ptr_frame;

	private DobList dobList;
	private int page = 1;
	protected Handler mHandler = new Handler();
	private int hsz_type = 0;
	/**
	 * When 1, every row shows its checkbox. Entering selection mode sets it and cancel resets it.
	 */
	private int hsz_flag = 0;
	/**
	 * Select-all toggle state: 0 means the next tap checks all rows, 1 means it clears them.
	 */
	private int wenzhang_yinxian = 0;
	private int pageSize = 20;
	/**
	 * Next page that load-more asks for. It starts at 1, only successful list replies advance it,
	 * and retry resets it.
	 */
	private int pageIndex = 1;

	private View viewLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// Registering here puts a subscriber in place before onCreateView sends the first request.
		EventBus.getDefault().register(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so a reused view is detached from its old one. All
		// setup in the else branch runs only the first time.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// 获取评论列表所以页面
			view = inflater.inflate(R.layout.school_pinglun, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myschool_one);
		
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);// 上方审核按钮
			layout_top.setOnClickListener(this);
			layout_buttom = (LinearLayout) view
					.findViewById(R.id.layout_buttom);// 下方删除，审核按钮
			layout_all = (LinearLayout) view.findViewById(R.id.pl_all);// 全选按钮
			layout_all.setOnClickListener(this);
			text_shenhe = (TextView) view.findViewById(R.id.shenhe);
			layout_shenhe = (LinearLayout) view.findViewById(R.id.pl_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu = (LinearLayout) view.findViewById(R.id.pl_shanchu);// 下方删除按钮
			layout_shanchu.setOnClickListener(this);
			text_shanchu = (TextView) view.findViewById(R.id.shanchu);
			text_all = (TextView) view.findViewById(R.id.text_all);
			layout_quxiao = (LinearLayout) view.findViewById(R.id.pl_quxiao);// 下方取消按钮
			layout_quxiao.setOnClickListener(this);
			text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);

			MaterialHeader header = new MaterialHeader(context);
			// Registers four state views on the pull frame: loading, empty with a hint, network
			// settings, and retry. getNetData and the reply handler switch between them.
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
											store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame).getRootView(),
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The list is emptied first, then the retry asks page 1
											// for one page. The reply appends because isClear is
											// false.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays up for at least one second, even if the reply comes sooner, and
			// takes 1.5 seconds to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {

					// Refresh asks page 1 with a page size equal to the rows already loaded, so
					// the same number of rows comes back. For example, with 40 rows it asks for 40
					// rows of page 1. isClear makes the reply replace the list instead of
					// appending. An empty list asks for one page.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull is allowed only when the list is scrolled to its top and no first
					// load or load-more is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});

			dobList = new DobList();
			try {
				// If registering or a later step throws NoListViewException, the remaining steps
				// are skipped, including the first request and the adapter.
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks a load as pending so pull-to-refresh stays blocked until the reply
						// clears the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}

				});
				// Must run before anything reads list, because it creates list and choosedList.
				// getNetData reads list.size() on the no-network path.
				initActivityData();
				// isRefresh is false here only if getNetData found no network. In that case the
				// settings view is already showing and the loading view is not put over it.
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
	 * Sends the request for page 1 (pageIndex starts at 1) with 20 rows. The reply appends to the
	 * new empty list.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<>();
		choosedList = new ArrayList<>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * Row taps have no action. Rows are checked through the checkbox that getView wires on each
	 * row.
	 */
	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	// 点击监听
	@Override
	public void onClick(View v) {
		// Dispatches on view ID among the four click targets registered in onCreateView.
		switch (v.getId()) {
		case R.id.layout_top:// 上方审核按钮
			// Enters selection mode: hides the top bar, shows the bottom bar, and redraws so each
			// row shows its checkbox.
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.pl_all:// 点击了全选
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// The first tap copies every current row into choosedList and the second tap clears
			// it. The redraw then sets each checkbox from membership.
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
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
		case R.id.pl_shenhe:// 点击了审核
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(
					R.color.font_d01414));
			// Collects IDs in the order rows were checked. With nothing checked, a toast is shown
			// and no dialog opens.
			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).ID);

			}
			list_pid = json1;
			if (list_pid.length() <= 0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			} else {
				// The audit request is sent only when the confirm view is tapped. Cancelling, or
				// dismissing the dialog, sends nothing.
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
				all_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
		case R.id.pl_shanchu:// 点击了删除
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			// Same flow as audit: IDs in check order, a toast if none are checked, and a confirm
			// dialog that calls DeleteList.
			JSONArray json = new JSONArray();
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
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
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
		case R.id.pl_quxiao:// 点击了取消
			// Leaves selection mode: resets select-all, clears the checks, brings back the top
			// bar, and hides the row checkboxes by resetting hsz_flag.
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
			text_shenhe.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
			break;
		default:
			break;
		}
	}

	// 网络操作，审核列表
	private void ShenHeList() {
		// Sends list_pid as CommentID to the audit method with no tag. The reply is matched in
		// onEventMainThread by method name alone.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("v1/UnitComment.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 删除列表
	private void DeleteList() {
		// Same shape as ShenHeList but calls the delete method. The delete reply also changes list
		// and choosedList.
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
	 * With no connection nothing is sent. An empty list shows the settings view, otherwise a toast
	 * appears, and the pull header, load-more footer and isRefresh are all released so the user
	 * can try again.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// netState 1: no network connection
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources()
						.getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("CommentType", 2);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				// Passes isClear and this fragment with the request. The reply handler checks
				// isClear and looks for this fragment in the tag.
				GetData.getInstance().getNetData(
						"v1/UnitComment.CommentList",
						jsonObject.toString(), isClear, this);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * EventBus calls this on the main thread because of its name. Replies are routed by methName
	 * (list replies by their tag too, as the other comment tabs ask the same method), and any
	 * status other than 1 counts as a failure.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitComment.CommentList") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 加载列表评论
				if (netData.isClear) {
					// Only pull-to-refresh sets isClear, so only a refresh replaces the rows. The
					// first load, load-more and retry append.
					list.clear();
				}

				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply data is cast to a list of School. An empty page adds nothing when
				// appending.
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				// With no rows the empty view shows and the top bar hides, so selection mode
				// cannot be entered.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				} else {
					layout_top.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// After each successful reply the next load-more page moves on by one, and after a
				// refresh it points past the rows now held. For example, the first load fetches
				// page 1 and pageIndex becomes 2.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// The footer is released after pageIndex moves. Refresh example: 40 rows held asks
				// page 1 for 40 rows; if 40 come back, (40 + 19) / 20 + 1 = 3, so the next
				// load-more asks page 3.
				dobList.finishLoading();
				break;
			default:
				// Any other status shows the retry view, even over rows already loaded. pageIndex
				// is left unchanged.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.Delete")) {// 删除评论列表
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "删除评论成功", 0).show();
				// Removes every checked row by equality and clears the checks. Selection mode and
				// the bottom bar stay as they were.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/UnitComment.AuditPass")) {// 审核评论
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核成功", 0).show();
				// Each checked row is marked IsAudit and removed. i-- keeps the index on the row
				// that slid into the freed slot. The checked rows are then appended in check
				// order: rows A B C with B then A checked become C B A.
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
			default:
				break;
			}
		}

	}

	/**
	 * Draws one row per entry in list. getItem and getItemId return fixed values, so rows are read
	 * by position straight from list.
	 */
	class SPLAdapter extends BaseAdapter {

		@Override
		public int getCount() {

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
				ViewGroup arg2) {

			// Recycles row views through the holder kept as each row's tag, so child lookups
			// happen only when a row is inflated.
			ViewHodler holder;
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
			// A new listener is set on every bind so it captures this row's position. A tap
			// toggles the row in choosedList and repaints only this checkbox.
			holder.img_xuanze.setOnClickListener(new View.OnClickListener() {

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
			// Recycled rows are reset each time, so checkbox visibility always follows the current
			// mode.
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// The checkbox background follows membership in choosedList.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as milliseconds since the epoch, the unit Date expects, and shown as
			// year-month-day in the device's default time zone.
			long l = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(l);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String str = format.format(date);
			holder.pl_time.setText(str);
			// The audit marker shows only on rows not yet audited. An audit reply sets IsAudit, so
			// redrawn rows hide the marker.
			if (IsAudit) {
				holder.layout_shenhe.setVisibility(View.GONE);
			} else {
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			// Names longer than 5 characters are cut to their first 5. For example, "abcdefg"
			// shows as "abcde".
			if (list.get(position).UserName.length() > 5) {
				holder.pl_name.setText((list.get(position).UserName)
						.substring(0, 5));
			} else {
				holder.pl_name.setText((list.get(position).UserName));
			}
			// Sets the full title first. The branches below overwrite it for titles of 5 or more
			// characters.
			holder.pl_title.setText(list.get(position).title);
			// The first 5 characters of the title are always dropped, and at most 6 are shown. For
			// example, "0123456789AB" becomes "56789A". A title shorter than 5 characters is
			// shown whole.
			if (list.get(position).title.length() > 11) {
				holder.pl_title.setText((list.get(position).title).substring(5,
						11));
			} else if (list.get(position).title.length() >= 5) {
				holder.pl_title
						.setText((list.get(position).title).substring(5));
			}
			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论图片:");
			// Loads the avatar from the path AllRules builds from the user number and 100. Picasso
			// cancels any earlier load into a recycled ImageView.
			Picasso.with(TuPianFragment.this.getActivity())
					.load(AllRules
							.getHeadImageNetPath(
									list.get(position).UserNumb,100))
					.into(holder.img_tile);
			return convertView;
		}
	}

	/**
	 * Holds one row's child views so getView looks each one up only once per inflated row.
	 */
	class ViewHodler {
		private ImageView img_tile, img_xuanze;
		private TextView pl_name, pl_leibie, pl_title, pl_time, pl_con;
		private LinearLayout layout_shenhe;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Replies that arrive while paused are still delivered here: the fragment is registered
		// from onCreate until onDestroy.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the StatService call in onPause, so page time is tracked only while the
		// fragment is resumed.
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Registration is paired with the register in onCreate, so it happens once per creation.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
