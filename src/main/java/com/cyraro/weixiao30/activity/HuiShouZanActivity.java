/*
 * Shows the user's deleted articles as a recycle bin, where rows can be restored or deleted
 * permanently. Each resume reloads page 1 through getNetData, and scrolling to the end loads
 * further pages. Replies come back as NetBackData events on the main thread, and onEventMainThread
 * fills the shared list, moves pageIndex forward and switches between the loading, content, empty
 * and retry views. Tapping the top bar turns on edit mode: rows show checkboxes that fill
 * choosedList, and the bottom bar sends the chosen CategoryIDs to restore or delete after a
 * confirm dialog. The screen is registered for events only between onResume and onPause, so
 * replies that arrive while it is paused are not handled here.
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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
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

public class HuiShouZanActivity extends BaseOneActivity implements
		OnClickListener {
	public static final int TYPE_CHOOSE_USER = 16;
	public static final int TYPE_SCAN_USER_INFO = 32;
	public static final int TYPE_SEARCH_USER = 48;

	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCLE = 2;
	public static final int RESULT_FAILE = 2;

	/**
	 * Read from the launching intent's "type" extra in initActivityData, defaulting to
	 * TYPE_SCAN_USER_INFO when the extra is absent.
	 */
	private int type;

	private Intent activityIntent;

	private WenZhangAdapter adapter;
	private ListView lv_content;
	/**
	 * Rows ticked in edit mode; restore and delete send their CategoryIDs, and a successful reply
	 * removes them from list. Cancel, Home in edit mode, and turning select-all off all empty it.
	 */
	private List<School> choosedList;
	private PtrFrameLayout store_house_ptr_frame;
	private XListView gListView;
	private SearchView searchView;
	private String ser_con;
	private boolean isfollw;
	private boolean isfan;
	private int followCount;
	private int sex;
	private ProgressBar pb;
	private boolean isLoadALL;
	private LinearLayout layout_top;
	private LinearLayout layout_quanxuan;
	private ImageView img_all;
	private TextView all_text;
	private LinearLayout layout_buttom;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_huanyuan;
	private TextView huanyuan;
	private TextView shanchu;
	private TextView quxiao;
	private LinearLayout layout_quxiao;
	private ImageView g_sex;
	/**
	 * Set by initActivityData and by every getNetData call, cleared by any UnitArticle.List reply;
	 * while set, pull-to-refresh is refused.
	 */
	private boolean isRefresh;
	private TextView tv_back;
	private DobList dobList;
	private int page = 1;
	float flst_down_Y = 0;

	private int pageSize = 20;
	/**
	 * Page asked for by the next load-more; reset to 1 on each resume and advanced by successful
	 * list replies.
	 */
	private int pageIndex = 1;
	/**
	 * CategoryID array built when restore or delete is pressed, then read by Huanyuan or ShanChu
	 * once the dialog is confirmed.
	 */
	private JSONArray list_pid;
	/**
	 * Rows shown by the adapter; the retry view, pull-to-refresh and load-more all read its size,
	 * and list replies append to it.
	 */
	private ArrayList<School> list;
	/**
	 * 0 in normal mode, 1 in edit mode; onMyClickHome uses it to choose between closing the screen
	 * and leaving edit mode.
	 */
	private int hsz_type = 0; // 回收zhan
	/**
	 * While 1, getView shows each row's selection checkbox.
	 */
	private int hsz_flag = 0;
	/**
	 * Set to 1 while select-all is on; select-all picks every row loaded at that time.
	 */
	private int wenzhang_yinxian = 0;
	private String isaudit = "IsAudit";
	private String IsSing = "Sing";
	/**
	 * While 1 (edit mode), a non-empty list reply leaves the top bar hidden so the bottom action
	 * bar stays in place.
	 */
	private int hsz_all = 0;
	private Integer totalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huishouzan);
		toolbar.setTitle("回收站");
		initview();
	}

	private void initview() {
		// Wires the pull-to-refresh frame, the status views and the load-more footer, then sets up
		// data and adapter, then binds the top and bottom bar buttons.
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
		lv_content = (ListView) findViewById(R.id.list_glist);
		MaterialHeader header = new MaterialHeader(HuiShouZanActivity.this);
		// 加载时出示的界面
		RemindLayoutManager
				.get(store_house_ptr_frame)
				.setLoadingView(
						GetNullErrorLoadingView
								.getLoadingView(
										HuiShouZanActivity.this,
										RemindLayoutManager.get(
												store_house_ptr_frame)
												.getRootView()))
				// 内容为空时出示的界面
				.setEmptyView(
						GetNullErrorLoadingView.getInstance(this)
								.setImageViewID(R.drawable.content_icon_nolook)
								.setHintString("没有删除的文章")
								.buildView(
										RemindLayoutManager.get(
												store_house_ptr_frame)
												.getRootView()))
				// 没有联网时出示的界面
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(
								HuiShouZanActivity.this,
								RemindLayoutManager.get(store_house_ptr_frame)
										.getRootView()))
				.setRetryView(
						GetNullErrorLoadingView
								.getInstance(HuiShouZanActivity.this)
								.setHintString("请求失败")
								.setButtonString("点击重试")
								.setButtonClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// The request goes out before the local list is cleared,
										// so its page size is the row count shown when the retry
										// was pressed, or one page if none were shown. The reply
										// is appended to the emptied list.
										getNetData(Math.max(list.size(), pageSize), 1, false);
										list.clear();
									}
								})
								.buildView(
										RemindLayoutManager.get(
												store_house_ptr_frame)
												.getRootView()))
				// 注册回调
				.register();

		// header的颜色设置
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width at its
		// natural height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
				-2));
		header.setPadding(0,
				UIUtils.dip2px(HuiShouZanActivity.this, 15), 0,
				UIUtils.dip2px(HuiShouZanActivity.this, 10));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// The refresh indicator shows for at least 1000 ms, and the header takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh asks for page 1 with a page size equal to the rows already loaded, or
				// one page if none are loaded, so the same number of rows comes back in one reply.
				// For example, 40 rows loaded gives PageSize 40, PageIndex 1.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pull-down is refused while isRefresh is set, until a list reply clears it.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header) && !isRefresh;
			}
		});

		// 设置监听事件并将ListView注册进来
		dobList = new DobList();
		// If the ListView cannot be registered the exception is only printed, and the list then
		// has no load-more footer.
		try {
			dobList.register(lv_content);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

				@Override
				public void onLoadMore(int totalItemCount) {
					// Asks for pageIndex with the fixed page size of 20, without clearing; the
					// reply appends and moves pageIndex forward.
					getNetData(pageSize, pageIndex, false);
					isRefresh = true;
				}
			});
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		// Must run before initActivitySetUp, because it creates list and choosedList, which the
		// adapter reads at once.
		initActivityData();
		// initActivityData has just set isRefresh, so the loading view is shown on every creation.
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
	 * The parameters hide the fields of the same names, so the request uses the arguments. Status
	 * 2 picks the deleted articles, and isClear is handed to GetData so that the reply can say
	 * whether to replace the list.
	 */
	private void getNetData(int pageSize, int pageIndex, boolean isClear) {
		JSONObject json = new JSONObject();
		try {
			json.put("Status", 2);
			json.put("PageSize", pageSize);
			json.put("PageIndex", pageIndex);
			GetData.getInstance().getNetData("UnitArticle.List",
					json.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set even when building the JSON fails, so pull-down stays blocked until some list reply
		// arrives.
		isRefresh = true;
	}

	private void initActivityData() {
		isRefresh = true;
		activityIntent = getIntent();
		// TYPE_SCAN_USER_INFO is the default when the launcher passes no "type" extra.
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
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	class ViewHodler {
		private TextView wz_title;
		private TextView wz_name;
		private TextView wz_leixing;
		private ImageView img_xuanze;
		private LinearLayout layout_shenhe;
		private LinearLayout layout_wenzhang;
	}

	/**
	 * Renders list through the ViewHodler pattern; getItem and getItemId are not used by this
	 * screen's own code.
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
				convertView = View.inflate(HuiShouZanActivity.this,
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

			// The listener is set again on every bind so that it captures the current position;
			// otherwise a recycled row would toggle the row it showed earlier. It changes only
			// this view's drawable, so nothing needs to be redrawn.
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

			holder.wz_title.setText(list.get(position).title);

			// Checkboxes show only in edit mode, which the top-bar click turns on.
			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// On bind the checkbox drawable follows whether this row is in choosedList.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as epoch milliseconds and shown as a yyyy-MM-dd date in the device's
			// time zone, next to category and author, each part separated by " |".
			long l = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(l);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String str = format.format(date);
			holder.wz_name.setText(list.get(position).CategoryName + " |"
					+ list.get(position).UserName + " |" + str);
			// The text stored in isaudit holds the value from the most recently bound row.
			if (list.get(position).IsAudit) {
				holder.wz_leixing.setText("已审核");
				isaudit = "IsAudit";
				holder.layout_shenhe.setVisibility(View.GONE);
			} else {
				holder.wz_leixing.setText("待审核");
				isaudit = "Audit";
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}

			holder.layout_wenzhang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {// 进入文章详情
					// The detail screen gets the row's CategoryID as wz_id, its audit state as
					// "IsAudit" or "Audit", and the source tag "huishouzhan".
					Intent i = new Intent();
					i.putExtra("wz_id", list.get(position).CategoryID);
					i.putExtra("is_id", list.get(position).IsAudit ? "IsAudit" : "Audit");
					i.putExtra("sig_id", IsSing);
					i.putExtra("sig_id", IsSing);
					i.putExtra("t_type", "huishouzhan");
					i.putExtra("wz_url", list.get(position).url);
					i.setClass(HuiShouZanActivity.this,
							WenZhangXQActivity.class);
					startActivity(i);
					// This screen closes once the detail screen starts.
					finish();
				}
			});

			return convertView;
		}

	};

	/**
	 * In edit mode Home leaves edit mode instead of closing the screen, and returns true to
	 * consume the event. Like cancel, it clears the selection and the select-all flag.
	 */
	@Override
	public boolean onMyClickHome() {
		// With hsz_type 1 this resets the same fields as the cancel button, but leaves the button
		// highlight colours unchanged.
		if (hsz_type == 0) {
			finish();
		} else if (hsz_type == 1) {
			hsz_all = 0;
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			all_text.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters edit mode: the bottom bar replaces the top bar, and hsz_all keeps the top bar
		// hidden through later list replies.
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			hsz_all = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.hsz_quanxuan:

			// The box is shown as selected before the branch; the else branch resets it at once
			// when select-all is being turned off.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				all_text.setText("取消");

				// Select-all appends every row to choosedList that is not already there.
				for (int i = 0; i < list.size(); i++) {
					if (!choosedList.contains(list.get(i))) {
						choosedList.add(list.get(i));
					}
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
			// Builds the ID array from the current choosedList; with nothing chosen a toast
			// appears and no request is sent.
			final JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).CategoryID);
			}
			list_pid = json;
			if (list_pid.length() <= 0) {
				CommonUtil.showToast(HuiShouZanActivity.this, "您还没有选择呢！");
			} else {
				// 提示框
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);// 创建自定义样式的Dialog
				View dialogview = LayoutInflater.from(this).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定还原吗？");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				// Confirming sends the restore request; the list changes only when the success
				// reply arrives.
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {// 还原
						Huanyuan();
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

			}
			// The restore button's highlight is set whether or not a dialog was shown.
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources().getColor(R.color.anqi));
			shanchu.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			break;
		case R.id.hsz_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources().getColor(R.color.anqi));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			// Collects the IDs in the same way as restore, after moving the highlight to the
			// delete button.
			final JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).CategoryID);
			}
			list_pid = json1;
			if (list_pid.length() <= 0) {
				CommonUtil.showToast(HuiShouZanActivity.this, "您还没有选择呢！");
			} else {
				// 提示框
				final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);// 创建自定义样式的Dialog
				View dialogview = LayoutInflater.from(this).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定永久删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				// Confirming sends the permanent delete; rows go away only after a success reply.
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {// 删除
						ShanChu();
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

			}
			break;
		// Highlights cancel, leaves edit mode, and clears select-all and the selection, so a later
		// top-bar tap starts with nothing chosen.
		case R.id.hsz_quxiao:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_huanyuan.setBackgroundResource(R.drawable.wenzhang_bai);
			huanyuan.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			shanchu.setTextColor(getResources()
					.getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			quxiao.setTextColor(getResources().getColor(R.color.anqi));

			hsz_all = 0;
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			adapter.notifyDataSetChanged();

			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			all_text.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Sends the ID array with Status 1 to UnitArticle.SetDeleteStatus; the reply is handled in
	 * onEventMainThread.
	 */
	private void Huanyuan() {// 还原
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 1);
			jsonObject.put("IDList", list_pid);
			GetData.getInstance().getNetData("UnitArticle.SetDeleteStatus",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends only the ID array to UnitArticle.Delete, with no status field.
	 */
	private void ShanChu() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDList", list_pid);
			GetData.getInstance().getNetData(
					"UnitArticle.Delete", jsonObject.toString(),
					false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 请求数据返回
	public void onEventMainThread(NetBackData netData) {
		// Picks the reply by its method name; replies for other methods are ignored.
		if (netData.methName.equals("UnitArticle.List")) {
			switch (netData.statusCode) {
			case 1:
				// A refresh reply replaces the rows instead of appending to them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					// With no rows left, the top bar is hidden, so edit mode cannot be entered.
					layout_top.setVisibility(View.GONE);
				} else if (list.size() > 0 && hsz_all == 0) {
					layout_top.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Every successful list reply advances the page, except a refresh reply once
				// pageIndex is past 1. onResume asks for page 1; its reply moves pageIndex to 2,
				// so the next load-more requests page 2 of 20.
				if (!netData.isClear || pageIndex == 1) {
					pageIndex++;
				}
				dobList.finishLoading();
				break;
			// Any non-success list reply shows the retry view and ends the pending refresh or
			// load-more.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;

			}
		} else if (netData.methName.equals("UnitArticle.SetDeleteStatus")) {
			// Only status 1 is handled; any other reply leaves the list and the selection as they
			// were.
			switch (netData.statusCode) {
			case 1:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(HuiShouZanActivity.this, "还原文章成功", 0).show();
				// Takes away every row that matches a chosen one, then clears the selection and
				// select-all, but stays in edit mode.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();

				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				all_text.setText("全选");
				break;
			}
		} else if (netData.methName.equals("UnitArticle.Delete")) {
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(HuiShouZanActivity.this, "删除文章成功", 0).show();
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();

				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				all_text.setText("全选");
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// After this, NetBackData replies are not delivered to this screen until the next
		// onResume.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Each resume starts again at page 1 with a clearing request, so the list is rebuilt from
		// the server whenever the screen comes back.
		pageIndex = 1;
		getNetData(pageSize, pageIndex, true);
		EventBus.getDefault().register(this);
	}

}
