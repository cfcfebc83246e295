/*
 * Shows the user's draft articles as a paged list and lets them restore or permanently delete
 * selected ones. Pages are requested with "UnitArticle.List" through GetData, driven by onResume,
 * pull-to-refresh, load-more and the retry button. Deletion requests use
 * "UnitArticle.SetDeleteStatus" with Status 1 for restore or 2 for delete. Replies arrive in
 * onEventMainThread, which matches on the method name; that handler is registered on EventBus in
 * onResume and unregistered in onPause. The handlers coordinate through shared fields: list holds
 * the rows, choosedList the selection, pageIndex the next page, isRefresh a pending list request,
 * and the hsz_/csz_all flags the selection mode.
 */
package com.cyraro.weixiao30.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.XListView.XListView;
import com.cyraro.weixiao30.activity.dynamic.PublishSchoolArticle;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.ArticleData;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;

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
 * 文章草稿箱
 */
public class CaoGaoActivity extends BaseOneActivity implements
		OnClickListener {
	private Intent activityIntent;
	private LinearLayout layout_top, layout_quanxuan, layout_buttom,
			layout_shanchu, layout_huanyuan, layout_quxiao;
	private ImageView img_all;
	private int type;
	private XListView gListView;
	private WenZhangAdapter adapter;
	private TextView all_text, huanyuan, shanchu, quxiao;
	/**
	 * Entries are taken from list itself, so the contains and removeAll calls on list match these
	 * rows.
	 */
	private List<School> choosedList;// 被选择的文章数据集合
	private ArrayList<School> list;
	/**
	 * Rebuilt from the CategoryID of each chosen row whenever restore or delete is tapped, and
	 * sent as "IDList" once the user confirms.
	 */
	private JSONArray list_pid;// 传输的数据

	private int page = 1;
	float flst_down_Y = 0;
	private ProgressBar pb;

	private SearchView searchView;// 搜索框

	private String ser_con;// 搜索框的string
	private boolean isfan;// 是否粉了
	private boolean isfollw;// 是否关注了
	private int followCount;

	private TextView tv_back;

	private int sex;
	private ImageView g_sex;
	public static final int TYPE_CHOOSE_USER = 16;
	public static final int TYPE_SCAN_USER_INFO = 32;
	public static final int TYPE_SEARCH_USER = 48;
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCLE = 2;
	public static final int RESULT_FAILE = 2;
	private Integer totalCount;
	private ListView lv_content;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * True from the moment a list request is sent until any UnitArticle.List reply arrives,
	 * whether or not it succeeds; while true, pull-to-refresh is refused.
	 */
	private boolean isLoadALL;// 是否加载所有

	private boolean isRefresh; // 下拉刷新

	private int pageSize = 20;

	/**
	 * Next page to request. It is reset to 1 before each reload and incremented only after a
	 * successful list reply, so after page 1 loads, load-more asks for page 2.
	 */
	private int pageIndex = 1;

	/**
	 * 0 in normal browsing and 1 in selection mode; onMyClickHome uses it to choose between
	 * closing the screen and leaving selection mode.
	 */
	private int hsz_type = 0;
	/**
	 * When 1, each bound row shows its checkbox; when 0, the checkbox is hidden.
	 */
	private int hsz_flag = 0;
	/**
	 * Select-all toggle: 0 means the next tap selects every row, 1 means the next tap clears the
	 * selection.
	 */
	private int wenzhang_yinxian = 0;
	private String isaudit = "IsAudit";

	private String IsSing = "Sing";
	/**
	 * 1 while selection mode is on, so a list reply arriving then does not bring back the hidden
	 * top bar.
	 */
	private int csz_all = 0;
	/**
	 * Set just before the request is sent, so the SetDeleteStatus reply is routed to the restore
	 * branch or the delete branch in onEventMainThread.
	 */
	private boolean isShanChu;// 最近一次是否为永久删除

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No data is requested here; the first load comes from onResume.
		setContentView(R.layout.caogaoxiang);
		toolbar.setTitle("草稿箱");
		initview();

	}

	/**
	 * Builds the loading, empty, network-settings and retry overlays around the pull-to-refresh
	 * frame. It then configures the header and attaches load-more to the ListView. After that it
	 * creates the data lists and adapter, and finally binds the bottom-bar buttons.
	 */
	private void initview() {
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
		lv_content = (ListView) findViewById(R.id.list_glist);

		final MaterialHeader header = new MaterialHeader(this);
		RemindLayoutManager
		.get(store_house_ptr_frame)
		.setLoadingView(
		GetNullErrorLoadingView.getLoadingView(CaoGaoActivity.this,
		RemindLayoutManager.get(store_house_ptr_frame)
		.getRootView()))
		.setEmptyView(
		GetNullErrorLoadingView
		.getInstance(CaoGaoActivity.this)
		.setImageViewID(R.drawable.content_icon_nolook)
		.setHintString("你的草稿箱还没有文章")
		.buildView(
		RemindLayoutManager.get(store_house_ptr_frame)
		.getRootView()))
		.setSettingView(
		GetNullErrorLoadingView.getSettingNetWork(
		CaoGaoActivity.this,
		RemindLayoutManager.get(store_house_ptr_frame)
		.getRootView()))
		.setRetryView(
		GetNullErrorLoadingView
		.getInstance(CaoGaoActivity.this)
		.setHintString("请求失败")
		.setButtonString("点击重试")
		.setButtonClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		// A retry reloads from page 1. The list is emptied right away, and the response is
		// appended to it when it arrives.
		pageIndex = 1;
		getNetData(
		pageSize, pageIndex, false);
		list.clear();
		}
		})
		.buildView(
		RemindLayoutManager
		.get(store_house_ptr_frame)
		.getRootView())).register();

		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are the ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT values, so the
		// header fills the width and wraps its height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
		-2));
		header.setPadding(0, UIUtils.dip2px(CaoGaoActivity.this, 15),
		0, UIUtils.dip2px(CaoGaoActivity.this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// The header stays visible for at least 1000 ms on each refresh and then takes 1500 ms to
		// close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);

		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
		// A pull-to-refresh re-requests page 1 with the normal page size, with clearing on, so
		// load-more continues from page 2 afterwards.
		pageIndex = 1;
		getNetData(pageSize, pageIndex, true);
		}
		@Override
		public boolean checkCanDoRefresh(PtrFrameLayout frame,
		View content, View header) {
		// A pull is accepted only when the list is scrolled to the top and no list request is
		// pending.
		return PtrDefaultHandler.checkContentCanBePulledDown(
		frame, content, header) && !isRefresh;
		}
		});
		dobList = new DobList();
		try {
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Asks for pageIndex as it stands; because pageIndex advances only on success,
					// a page whose request failed is requested again on the next load-more.
					getNetData(pageSize, pageIndex, false);
					isRefresh = true;
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		// Must run before initActivitySetUp, because the adapter's getCount reads list, which is
		// created here.
		initActivityData();

		// initActivityData has just set isRefresh to true, so the loading overlay is always shown
		// at this point.
		if (isRefresh) {
			RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		}

		initActivitySetUp();

		layout_top = (LinearLayout) findViewById(R.id.layout_top);
		layout_top.setOnClickListener(this);
		layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
		layout_buttom.setOnClickListener(this);
		layout_quanxuan = (LinearLayout) findViewById(R.id.hsz_quanxuan);
		layout_quanxuan.setOnClickListener(this);

		layout_huanyuan = (LinearLayout) findViewById(R.id.hsz_huanyuan);
		layout_huanyuan.setOnClickListener(this);

		layout_shanchu = (LinearLayout) findViewById(R.id.hsz_shanchu);
		layout_shanchu.setOnClickListener(this);
		all_text = (TextView) findViewById(R.id.text_all);
		huanyuan = (TextView) findViewById(R.id.huanyuan);
		shanchu = (TextView) findViewById(R.id.shanchu);
		img_all = (ImageView) findViewById(R.id.img_wenzhang);
		layout_quxiao = (LinearLayout) findViewById(R.id.hsz_quxiao);
		layout_quxiao.setOnClickListener(this);
		quxiao = (TextView) findViewById(R.id.quxiao);

	}

	/**
	 * Every list request sets isRefresh, which blocks pull-to-refresh (see checkCanDoRefresh)
	 * until a UnitArticle.List response clears it. The isClear flag comes back on
	 * NetBackData, so the handler knows whether to empty the list before appending.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		JSONObject json = new JSONObject();
		try {
			json.put("Status", 0);
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);

			// The isClear flag is passed along so that the reply handler knows whether to empty
			// list first.
			GetData.getInstance().getNetData("UnitArticle.List",
					json.toString(), isClear);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		// Set even if building the JSON threw and nothing was sent.
		isRefresh = true;

	}

	// 初始化activity
	private void initActivityData() {

		isRefresh = true;
		activityIntent = getIntent();
		// Falls back to TYPE_SCAN_USER_INFO when the starting intent carries no "type" extra.
		type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();

	}

	private void initActivitySetUp() {

		adapter = new WenZhangAdapter();
		lv_content.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener() {

		lv_content.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	/**
	 * 菜单按钮监听
	 */
	@Override
	public boolean onMyClickHome() {
		// In selection mode, this leaves the mode without clearing choosedList, so rows chosen
		// earlier appear checked again on re-entry.
		if (hsz_type == 0) {
			finish();

		} else if (hsz_type == 1) {

			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			csz_all = 0;
			adapter.notifyDataSetChanged();

		}
		return true;

	}

	/**
	 * Binds rows straight from list by position; getItem returns null and getItemId returns 0, so
	 * callers must index list themselves.
	 */
	class WenZhangAdapter extends BaseAdapter {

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
		public View getView(final int position, View v, ViewGroup arg2) {
			ViewHodler holder = null;

			// A new row view is inflated only when none is recycled; otherwise the cached holder
			// is reused.
			if (v == null) {
				holder = new ViewHodler();
				v = View.inflate(CaoGaoActivity.this,
						R.layout.searchwenzhang_item, null);
				holder.wz_title = (TextView) v.findViewById(R.id.wz_title);
				holder.wz_name = (TextView) v.findViewById(R.id.wz_name);
				holder.wz_leixing = (TextView) v.findViewById(R.id.gz_shifou);
				holder.img_xuanze = (ImageView) v
						.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) v
						.findViewById(R.id.layout_shenhe);// 去审核
				holder.layout_wenzhang = (LinearLayout) v
						.findViewById(R.id.layout_wenzhang);

				v.setTag(holder);
			} else {
				holder = (ViewHodler) v.getTag();
			}
			// The listener is replaced on every bind so that it captures the row's current
			// position. A tap toggles the row's membership in choosedList and updates the checkbox
			// directly, without rebinding the list.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						v.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						choosedList.add(list.get(position));
						v.setBackgroundResource(R.drawable.checkbox_round_selected);
					}

				}
			});

			holder.wz_title.setText(list.get(position).title);

			if (hsz_flag == 1) {// 1显示勾选部分

				holder.img_xuanze.setVisibility(View.VISIBLE);

			} else {// 否则隐藏勾选部分

				holder.img_xuanze.setVisibility(View.GONE);
			}

			// On every bind the checkbox drawable follows whether the row is in choosedList.
			if (choosedList.contains(list.get(position))) {

				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);

			} else {

				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}

			// AddTime is parsed as epoch milliseconds and formatted in the device's default time
			// zone; for example, "0" becomes 1970-01-01 in UTC.
			long time = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String dateString = format.format(date);

			// The subtitle reads category, user and date separated by " |", for example "News |Tom
			// |2020-01-01".
			holder.wz_name.setText(list.get(position).CategoryName + " |"
					+ list.get(position).UserName + " |" + dateString);
			// The audit flag sets the status label and whether the go-to-audit area is shown. The
			// isaudit field is overwritten on each bind, so it reflects the last row bound.
			if (list.get(position).IsAudit) {

				holder.wz_leixing.setText("已审核");
				isaudit = "IsAudit";

				holder.layout_shenhe.setVisibility(View.GONE);

			} else {

				holder.wz_leixing.setText("待审核");
				isaudit = "Audit";
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}

			/**
			 * 点击进入详情
			 */
			holder.layout_wenzhang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The row's CategoryID is placed in a fresh TemporaryData.articleData for
					// PublishSchoolArticle to read, and that screen is opened with type 1.
					Intent i = new Intent();
					i.putExtra("type", 1);
					TemporaryData.articleData = new ArticleData();
					TemporaryData.articleData.id = list.get(position).CategoryID;
					i.setClass(CaoGaoActivity.this, PublishSchoolArticle.class);
					startActivity(i);
				}
			});

			return v;
		}

	}

	/**
	 * Caches each row's child views so that recycled rows skip findViewById.
	 */
	class ViewHodler {

		private TextView wz_title, wz_leixing, wz_name;

		private ImageView img_xuanze;

		private LinearLayout layout_shenhe, layout_wenzhang;
	}

	/**
	 * 监听的入口
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Enters selection mode: hides the top bar, shows the action bar, sets the three mode
		// flags to 1 and rebinds the rows so their checkboxes appear.
		case R.id.layout_top:

			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			csz_all = 1;

			adapter.notifyDataSetChanged();
			break;
		case R.id.hsz_quanxuan:
			// LinearLayout区域点击监听
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);

			// Select-all appends every row that is not already in choosedList.
			if (wenzhang_yinxian == 0) {

				wenzhang_yinxian = 1;

				all_text.setText("取消");

				for (int i = 0; i < list.size(); i++) {

					if (!choosedList.contains(list.get(i))) {
						choosedList.add(list.get(i));
					}
				}

				adapter.notifyDataSetChanged();
			} else {
				// Deselecting clears the whole selection, including rows that were checked one by
				// one.
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;

				all_text.setText("全选");

				choosedList.clear();
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.hsz_huanyuan:
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).CategoryID);
			}
			list_pid = json;
			// With nothing selected, a toast is shown and no dialog opens; the request is sent
			// only from the dialog's confirm button.
			if (list_pid.length() <= 0) {

				CommonUtil.showToast(CaoGaoActivity.this, "您还没有选择呢！");

			} else {

				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定还原吗?");
				TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Huanyuan();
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
				dialog.setCancelable(true);
				dialog.show();

			}

			// The restore button is highlighted even when the selection was empty.
			layout_huanyuan
					.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);

			huanyuan.setTextColor(getResources().getColor(R.color.anqi));
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			quxiao.setTextColor(getResources().getColor(R.color.font_d01414));

			break;

		// Same flow as restore, except that confirmation calls ShanChu and the buttons are
		// recoloured before the selection check.
		case R.id.hsz_shanchu:

			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			quxiao.setTextColor(getResources().getColor(R.color.font_d01414));

			layout_shanchu
					.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);

			huanyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.anqi));

			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).CategoryID);
			}
			list_pid = json1;
			if (list_pid.length() <= 0) {

				CommonUtil.showToast(CaoGaoActivity.this, "您还没有选择呢！");

			} else {

				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定永久删除吗？");
				TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ShanChu();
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
				dialog.setCancelable(true);
				dialog.show();

			}

			break;
		// Leaves selection mode and restores the top bar, but choosedList and the select-all state
		// are kept.
		case R.id.hsz_quxiao:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);

			huanyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));

			layout_quxiao
					.setBackgroundResource(R.drawable.wenzhang_hong);
			quxiao.setTextColor(getResources().getColor(R.color.anqi));

			csz_all = 0;
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	// 还原
	private void Huanyuan() {
		JSONObject jsonObject = new JSONObject();
		try {

			// Set before sending so that the reply is treated as a restore.
			isShanChu = false;
			jsonObject.put("Status", 1);

			jsonObject.put("IDList", list_pid);

			GetData.getInstance().getNetData("UnitArticle.SetDeleteStatus",
					jsonObject.toString(), false);

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}

	// 删除
	private void ShanChu() {
		JSONObject jsonObject = new JSONObject();
		try {

			// Set before sending so that the reply falls through to the delete branch.
			isShanChu = true;
			jsonObject.put("Status", 2);

			jsonObject.put("IDList", list_pid);

			GetData.getInstance().getNetData("UnitArticle.SetDeleteStatus",
					jsonObject.toString(), false);

		} catch (JSONException e1) {

			e1.printStackTrace();
		}
	}

	/**
	 * EventBus calls this on the main thread for each NetBackData it receives while the activity
	 * is registered.
	 */
	public void onEventMainThread(NetBackData netData) {

		if (netData.methName.equals("UnitArticle.List")) {

			switch (netData.statusCode) {

			case 1:
				// With isClear set, a refresh replaces the rows instead of appending. For example,
				// 20 loaded rows plus a 20-row page 1 leaves 20 rows, not 40.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();

				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);

				// An empty result shows the empty overlay and hides the top bar, because there is
				// nothing to select.
				if (list.size() == 0) {

					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);

				} else {

					if (list.size() > 0 && csz_all == 0) {
						layout_top.setVisibility(View.VISIBLE);
					}

				}

				adapter.notifyDataSetChanged();
				// Advanced only here, so load-more continues from the page after the last
				// successful one.
				pageIndex++;
				dobList.finishLoading();
				break;

			// Any status other than 1 stops both loading indicators and shows the retry overlay,
			// leaving list and pageIndex unchanged.
			default:

				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;

			}

		} else if (netData.methName.equals("UnitArticle.SetDeleteStatus") && !isShanChu) {
			switch (netData.statusCode) {
			case 1:

				Toast.makeText(CaoGaoActivity.this, "还原文章成功", 0).show();
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();

				break;
			}

		} else if (netData.methName.equals("UnitArticle.SetDeleteStatus")) {
			switch (netData.statusCode) {
			case 1:

				Toast.makeText(CaoGaoActivity.this, "删除文章成功", 0).show();
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Replies that arrive while paused are not delivered to this screen.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns, list reloads from page 1 with clearing on, which discards
		// pages loaded earlier.
		pageIndex = 1;
		getNetData(pageSize, pageIndex, true);
		EventBus.getDefault().register(this);
	}

}
