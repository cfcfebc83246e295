/*
 * Shows a paged list of draft articles loaded from the server, with pull-to-refresh and
 * scroll-to-load-more, and an edit mode where rows can be picked and sent for restore or permanent
 * deletion. Every request goes through GetData, and each answer comes back as a NetBackData event
 * that onEventMainThread handles by matching on the method name. The activity is registered on
 * EventBus only between onResume and onPause. list holds the loaded rows and choosedList the
 * picked ones. isRefresh, pageIndex and the hsz and csz flags carry the loading and edit-mode
 * state that the click handlers and the adapter share.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishSchoolArticle;
import com.cyraro.weixiao30.utils.common.CommonUtil;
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

/*
 * 草稿箱
 */
public class CaoGaoActivity extends BaseOneActivity implements View.OnClickListener {
	/* 操作成功 */
	public static final int RESULT_OK = 1;
	/* 操作异常 */
	public static final int RESULT_FAILE = 2;
	/* 取消操作 */
	public static final int RESULT_CANCLE = 2;

	/**
	 * Values of the "type" intent extra; initActivityData falls back to TYPE_SCAN_USER_INFO when
	 * the caller gives none.
	 */
	public static final int TYPE_CHOOSE_USER = 16;
	public static final int TYPE_SCAN_USER_INFO = 32;
	public static final int TYPE_SEARCH_USER = 48;

	private int type;
	private Intent activityIntent;

	private int page = 1;
	float flst_down_Y = 0;
	private XListView gListView;

	private LinearLayout layout_quanxuan;
	private LinearLayout layout_quxiao;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_huanyuan;
	private TextView huanyuan, shanchu, quxiao;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private TextView all_text;

	private ImageView g_sex;
	private ProgressBar pb;

	private PtrFrameLayout store_house_ptr_frame;
	private ListView lv_content;
	/**
	 * Rows currently shown, in the order the server returned them; the adapter reads it directly,
	 * so every change is followed by notifyDataSetChanged.
	 */
	private ArrayList<School> list;
	private WenZhangAdapter adapter;

	private boolean isLoadALL;
	private DobList dobList;
	/* 分页 */
	private int pageSize = 20;
	/**
	 * Next page for load-more; onResume resets it to 1, and each successful ArticleList result
	 * recomputes it from list.size().
	 */
	private int pageIndex = 1;

	/**
	 * True while an ArticleList request is outstanding; checkCanDoRefresh refuses a pull-down
	 * while it is set, and the result handler or the offline path clears it.
	 */
	private boolean isRefresh;
	/* 编辑模式 */
	private int hsz_type = 0;
	/* 显示选择框 */
	private int hsz_flag = 0;
	/* 全选 */
	private int wenzhang_yinxian = 0;
	private String isaudit = "IsAudit";
	private String IsSing = "Sing";

	private TextView tv_back;
	private SearchView searchView;
	private ImageView img_all;
	/**
	 * Rows picked in edit mode; their CategoryID values become IDList for restore or delete, and
	 * on success those rows are removed from list.
	 */
	private List<School> choosedList;
	private String ser_con;
	/**
	 * Built from choosedList when restore or delete is pressed and kept in a field because the
	 * dialog's confirm button sends it later.
	 */
	private JSONArray list_pid;
	/**
	 * 1 while the edit bar is showing; a successful load re-shows layout_top only when this is 0,
	 * so a reload during edit mode keeps the top bar hidden.
	 */
	private int csz_all = 0;
	private Integer totalCount;
	private int followCount;
	private boolean isfan;
	private boolean isfollw;
	private int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caogaoxiang);
		toolbar.setTitle("草稿箱");
		// Runs after setContentView because every view lookup in it is against this layout.
		initview();
	}

	private void initview() {
		// initActivityData must run before initActivitySetUp and before any callback fires, since
		// it creates list and choosedList, which the adapter and every handler use.
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
		lv_content = (ListView) findViewById(R.id.list_glist);

		/**
		 * 加载loading,空布局,失败布局
		 */
		final MaterialHeader header = new MaterialHeader(this);
		// Puts the loading, empty, retry and settings layouts over the refresh frame with the
		// empty-list text; the click listener is the retry action.
		RemindLayoutManager.getDefaultLayout(CaoGaoActivity.this,
				store_house_ptr_frame, "你的草稿箱还没有文章", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The local list is emptied before page 1 is requested again. The answer
						// arrives later through onEventMainThread with isClear set and replaces it.
						list.clear();
						adapter.notifyDataSetChanged();
						getNetData(pageSize, 1, true);
					}
				});

		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPadding(0, UIUtils.dip2px(this, 15), 0,
				UIUtils.dip2px(this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// Times are in milliseconds: the header stays at least one second and takes 1.5 seconds to
		// close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);

		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reloads from page 1 with a page size equal to the number of rows already shown, or
				// one page if none are shown, replacing them. With 40 rows loaded, this asks for
				// PageSize 40, PageIndex 1.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull starts only when the list is scrolled to its top and no ArticleList
				// request is pending.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header) && !isRefresh;
			}
		});
		/**
		 * 上拉加载更多监听
		 */
		dobList = new DobList();
		try {
			// register can throw NoListViewException; the trace is printed and setup carries on.
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Asks for the page after the rows already held, appending rather than
					// replacing.
					getNetData(pageSize, pageIndex, false);
					isRefresh = true;
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		initActivityData();

		// Always true here because initActivityData just set it, so the loading layout shows until
		// the first result arrives.
		if (isRefresh) {
			RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		}
		initActivitySetUp();

		// The top bar enters edit mode; the bottom bar holds select-all, restore, delete and
		// cancel.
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
	 * 获取网络数据
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// 1 表示没有网络连接
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With no connection, an empty list gets the settings layout and a non-empty one keeps
			// its rows and shows a toast; either way the spinners are stopped, since no answer
			// will come.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(this,
						getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// Status 0 asks for the article rows; onEventMainThread replaces list when the
			// result's isClear is set, and appends otherwise.
			json.put("Status", 0);
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			GetData.getInstance().getNetData("v1/UnitArticle.ArticleList",
					json.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set after the request is handed off, and cleared when an ArticleList result arrives.
		isRefresh = true;
	}

	/**
	 * get Data from previous Activity
	 */
	private void initActivityData() {
		// Lets initview show the loading layout; the first request itself is made by onResume.
		isRefresh = true;
		activityIntent = getIntent();
		type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);

		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
	}

	/**
	 * initiation of UI elements
	 */
	private void initActivitySetUp() {
		adapter = new WenZhangAdapter();
		lv_content.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * 点击事件
	 */
	private void initActivityListener() {
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	/**
	 * 返回键处理.
	 */
	@Override
	public boolean onMyClickHome() {
		// In normal mode back closes the screen; in edit mode it only leaves edit mode, hiding the
		// checkboxes and bringing back the top bar. It returns true in both cases.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			// hsz_type drives onMyClickHome, hsz_flag makes getView show the checkboxes, and
			// csz_all keeps layout_top hidden across reloads.
			hsz_type = 1;
			hsz_flag = 1;
			csz_all = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.hsz_quanxuan:
			// The select-all icon is set to selected before the branch; the else branch sets it
			// back to default.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// wenzhang_yinxian is the select-all state. getView draws each checkbox from
			// choosedList.
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				all_text.setText("取消");
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
					// The selection is cleared first, then every loaded row is added once.
					choosedList.add(list.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				all_text.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.hsz_huanyuan:
			// IDs are taken from each picked row's CategoryID in the order the rows were picked;
			// an empty selection gets a toast instead of a dialog.
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).CategoryID);
			}
			list_pid = json;
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(CaoGaoActivity.this,
						R.style.Theme_CustomDialog);

				View dialogview = LayoutInflater.from(CaoGaoActivity.this)
						.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定还原吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request is sent only on confirm; rows leave list when the
						// SetDeleteStatus result comes back OK, not here.
						Huanyuan();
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
			} else {
				CommonUtil.showToast(CaoGaoActivity.this, "您还没有选择呢！");
			}
			// Restore's button is highlighted and delete and cancel are reset, whether or not the
			// dialog opened.
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.anqi));
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			break;
		case R.id.hsz_shanchu:
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.anqi));
			// Same ID collection as restore, for the permanent-delete request.
			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).CategoryID);
			}
			list_pid = json1;
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(CaoGaoActivity.this,
						R.style.Theme_CustomDialog);

				View dialogview = LayoutInflater.from(CaoGaoActivity.this)
						.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定永久删除吗？");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShanChu();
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
			} else {
				CommonUtil.showToast(CaoGaoActivity.this, "您还没有选择呢！");
			}

			break;
		case R.id.hsz_quxiao:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			quxiao.setTextColor(getResources().getColor(R.color.anqi));
			// Cancel leaves edit mode the same way back does, but choosedList is kept, so rows
			// picked earlier show as picked the next time edit mode opens.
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

	/**
	 * 还原
	 */
	private void Huanyuan() {
		// Status 1 asks the server to restore the IDs in list_pid for the current user's unit;
		// ShanChu sends the same body with Status 2.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 1);
			jsonObject.put("IDList", list_pid);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitArticle.SetDeleteStatus", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 删除
	 */
	private void ShanChu() {
		// Same body as Huanyuan except Status 2, which the confirm dialog calls permanent
		// deletion.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 2);
			jsonObject.put("IDList", list_pid);
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			GetData.getInstance().getNetData(
					"v1/UnitArticle.SetDeleteStatus", jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 网络请求结果回调
	 * 
	 * @param netData
	 */

	public void onEventMainThread(NetBackData netData) {
		// Results for any method name not matched below are ignored.
		if (netData.methName.equals("v1/UnitArticle.ArticleList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:// 加载成功
				// Refresh and reload requests pass isClear true, so the old rows are dropped
				// before the new page is added; load-more appends.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// For this method the data is taken to be a list of School.
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				// 列表为空的处理
				if (list.size() == 0) {
					// An empty result shows the empty layout and hides the top bar, since there is
					// nothing to edit.
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				} else if (list.size() > 0 && csz_all == 0) {
					layout_top.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Set only on a successful page from the rows now held, so the next load-more asks
				// for the following page: after onResume loads page 1 this becomes 2, and
				// onLoadMore requests PageSize 20, PageIndex 2.
				pageIndex = (list.size() + pageSize - 1) / pageSize + 1;
				dobList.finishLoading();
				break;
			default:
				// Any non-OK status leaves list as it was and shows the retry layout, whose button
				// clears the rows and reloads page 1.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
			}
		} else if (netData.methName.equals("v1/UnitArticle.SetDeleteStatus")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(CaoGaoActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				// Removes the picked rows locally instead of reloading; removeAll matches them
				// through School's equals.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			// 1001 gets the no-permission toast; any other non-OK code shows nothing and keeps the
			// selection.
			case 1001:
				Toast.makeText(CaoGaoActivity.this, "您没有文章管理权限", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitArticle.SetDeleteStatus")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(CaoGaoActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			case 1001:
				Toast.makeText(CaoGaoActivity.this, "您没有文章管理权限", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	/**
	 * 界面不可见时解除事件绑定
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Once unregistered, results posted while the screen is paused are not delivered to this
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 当前activity界面可见时 ， 绑定事件并刷新数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen becomes visible, page 1 is requested and the reply replaces list.
		pageIndex = 1;
		getNetData(pageSize, pageIndex, true);
		EventBus.getDefault().register(this);
	}

	/**
	 * Draws one row per entry in list and reads hsz_flag and choosedList at draw time, so callers
	 * must call notifyDataSetChanged after changing them. getItem and getItemId return null and 0,
	 * so the handlers index list by position.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHodler holder;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(CaoGaoActivity.this,
						R.layout.searchwenzhang_item, null);
				holder.wz_title = (TextView) convertView
						.findViewById(R.id.wz_title);
				holder.wz_name = (TextView) convertView
						.findViewById(R.id.wz_name);
				holder.wz_leixing = (TextView) convertView
						.findViewById(R.id.gz_shifou);
				holder.img_xuanze = (ImageView) convertView
						.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) convertView
						.findViewById(R.id.layout_shenhe);
				holder.layout_wenzhang = (LinearLayout) convertView
						.findViewById(R.id.layout_wenzhang);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// A new listener is set on every bind so it captures the current position; a recycled
			// view keeping its old listener would act on the wrong row.
			holder.img_xuanze.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// A tap toggles the row in choosedList and redraws only this checkbox, without
					// notifyDataSetChanged.
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			holder.wz_title.setText(list.get(position).title);
			// Checkboxes are shown only in edit mode.
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// Redraws the checkbox from choosedList on every bind, so a recycled view never keeps
			// another row's state.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as epoch milliseconds and shown as yyyy-MM-dd in the device's time
			// zone; 86400000 shows as 1970-01-02 where the zone is UTC.
			long l = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(l);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String str = format.format(date);
			// The subtitle is category, author and date joined by " |".
			holder.wz_name.setText(list.get(position).CategoryName + " |"
					+ list.get(position).UserName + " |" + str);
			// The audit row is hidden only for audited articles. For others it is shown again.
			if (list.get(position).IsAudit == true) {
				holder.wz_leixing.setText("已审核");
				isaudit = "IsAudit";
				holder.layout_shenhe.setVisibility(View.GONE);
			} else {
				holder.wz_leixing.setText("待审核");
				isaudit = "Audit";
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			// The row's CategoryID goes to PublishSchoolArticle through the shared
			// TemporaryData.articleData, not the intent; the intent carries only type 1.
			holder.layout_wenzhang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("type", 1);
					TemporaryData.articleData = new ArticleData();
					TemporaryData.articleData.id = list.get(position).CategoryID;
					i.setClass(CaoGaoActivity.this, PublishSchoolArticle.class);
					startActivity(i);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds a row's views in the convertView tag so recycled rows skip findViewById.
	 */
	class ViewHodler {
		private TextView wz_title, wz_name, wz_leixing;
		private ImageView img_xuanze;
		private LinearLayout layout_shenhe, layout_wenzhang;
	}

}
