/*
 * Shows a paged list of articles fetched with the "UnitArticle.List" request, and lets the user
 * select rows and send the selected articles' CategoryIDs to the audit-pass or delete request.
 * Requests go out through GetData, and their results come back as NetBackData events to
 * onEventMainThread, which fills or edits the shared list and choosedList and then refreshes the
 * adapter. Pull-to-refresh reloads from page 1, and the list footer's load-more asks for the next
 * pageIndex. The isRefresh flag blocks pull-down until the pending list result arrives.
 * wenzhang_flag and wenzhang_type switch between normal mode and a management mode that shows a
 * select box on each row.
 */
package com.cyraro.weixiao30.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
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

/**
 * 文章列表Activity 传入当前需要获取的身份type
 */
public class WenZhangActivity extends BaseOneActivity implements
		OnClickListener {

	public static final int RESULT_CANCLE = 2;
	public static final int RESULT_FAILE = 2;
	public static final int RESULT_OK = 1;
	/**
	 * The three TYPE_ codes are distinct values, and TYPE_SCAN_USER_INFO is the default used when
	 * the launching intent has no "type" extra.
	 */
	public static final int TYPE_CHOOSE_USER = 0x00010;
	public static final int TYPE_SCAN_USER_INFO = 0x00020;
	public static final int TYPE_SEARCH_USER = 0x00030;

	private int type;

	/**
	 * Rows the user has ticked in management mode, compared with contains and remove, which use
	 * School's equals; it is emptied by cancel, select-all off, every clearing list result, and
	 * after an audit or delete succeeds.
	 */
	private List<School> choosedList;

	private EditText edt_sousuo;
	private TextView btn_sousuo;
	private int page = 1;
	private SearchView searchView;
	private int followCount;
	float flst_down_Y = 0;
	private XListView gListView;
	private Integer totalCount;
	private boolean isfollw, isfan, isLoadALL;
	// 实例对象
	private Intent activityIntent;
	// 创建一个用于展现的容器
	private ArrayList<School> list;
	private WenZhangAdapter adapter;
	private TextView tv_back;
	private ListView lv_content;

	private PtrFrameLayout store_house_ptr_frame;
	private DobList dobList;
	/**
	 * Rows asked for by each load-more request, and the lower bound for the page size a refresh
	 * sends.
	 */
	private int pageSize = 20;
	/**
	 * The 1-based page for the next load-more request, advanced after each successful list result
	 * other than a refresh or retry once a page is counted.
	 */
	private int pageIndex = 1;
	/**
	 * True from the moment a request is sent until a list result of any status comes back;
	 * checkCanDoRefresh refuses a pull while it is set.
	 */
	private boolean isRefresh;

	// 创建转盘
	private ProgressBar pb;
	private ImageView g_sex;
	private int sex;
	private TextView btnback, guanli, shanchu;
	private TextView all_text, huishouzan;
	private LinearLayout layout_all, layout_one, layout_tow, layout_shanchu,
			layout_huishouzhan, layout_shenhe;
	private ImageView img_all;
	private String ser_con;
	// 判断标题的栏
	private int wenzhang_flag = 0;
	// 是否处于管理状态（显示选择框）
	private int wenzhang_type = 0;
	/**
	 * Select-all toggle state: 0 means the next tap selects every loaded row, and 1 means the next
	 * tap clears the selection.
	 */
	private int wenzhang_yinxian = 0;
	/**
	 * CategoryIDs of the selected rows, rebuilt on each audit or delete tap and sent as IDList by
	 * ShenHe or ShanChu.
	 */
	private JSONArray list_pid;
	private String isaudit = "IsAudit";
	private String IsSing = "IsSing";
	private LinearLayout layout_quxiao, layout_wenzhang;
	private TextView text_quxiao, wenzhangguanli;
	private String update_loding = "loding";
	/**
	 * Set to 1 when management mode opens and to 0 on cancel; while it is 1, a list result with
	 * rows does not make layout_one visible again.
	 */
	private int wz_all = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, since every findViewById there reads from it.
		setContentView(R.layout.wenzhang);
		toolbar.setTitle("文章管理");
		initview();
	}

	/**
	 * Registers the placeholder views, sets up the pull header and the load-more footer, sends the
	 * first page request, attaches the adapter, and then looks up the mode-switching views.
	 */
	private void initview() {
		this.btn_sousuo = (TextView) findViewById(R.id.btn_serach);
		btn_sousuo.setOnClickListener(this);
		this.edt_sousuo = (EditText) findViewById(R.id.edt_sousuo);
		// This frame is both the pull-to-refresh container and the root that RemindLayoutManager
		// swaps placeholders into; showLoading, showEmpty and showRetry pick among the views
		// registered below.
		this.store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);

		this.lv_content = (ListView) findViewById(R.id.list_glist);
		// 实现View的占位符作用
		RemindLayoutManager
				.get(store_house_ptr_frame)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(
								WenZhangActivity.this, RemindLayoutManager.get(
										store_house_ptr_frame).getRootView()))
				// 空布局
				.setEmptyView(
						GetNullErrorLoadingView
								.getInstance(WenZhangActivity.this)
								.setImageViewID(
										R.drawable.content_icon_noarticle)
								.setHintString("没有需要审核的文章")
								.buildView(
										RemindLayoutManager.get(
												this.store_house_ptr_frame)
												.getRootView()))
				// 设置网络
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(
								WenZhangActivity.this, RemindLayoutManager.get(
										store_house_ptr_frame).getRootView()))
				// 重试
				.setRetryView(
						GetNullErrorLoadingView
								.getInstance(WenZhangActivity.this)
								.setHintString("请求失败")
								.setButtonString("点击重试")
								.setButtonClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Retry reloads from page 1 with at least pageSize rows
										// and isClear true, as a pull-refresh does; the page size
										// is read before the list is emptied on the next line.
										getNetData(Math.max(list.size(), pageSize), 1, true);
										// The rows are dropped at once, and the clearing result
										// replaces them when it arrives.
										list.clear();
									}
								})
								.buildView(
										RemindLayoutManager.get(
												this.store_house_ptr_frame)
												.getRootView())).register();
		if (update_loding.equals("update_loding")) {
			MaterialHeader header = new MaterialHeader(this);
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPadding(0, UIUtils.dip2px(this, 15), 0,
					UIUtils.dip2px(this, 10));
			header.setPtrFrameLayout(store_house_ptr_frame);
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A refresh asks for page 1 with the current row count (at least pageSize) as
					// the page size and isClear true, so the result replaces the list. For example,
					// with 40 rows shown it sends PageSize 40 and PageIndex 1.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// isRefresh is set by every request and cleared by its list result, so
					// pull-down is refused until that result arrives.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				dobList.register(lv_content);
				// 使用默认的底部加载视图
				dobList.addDefaultLoadingFooterView();
				// 监听需要加载的数据
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						getNetData(pageSize, pageIndex, false);
						isRefresh = true;

					}
				});
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
			initActivityData();
			if (isRefresh) {
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			initActivitySetUp();

			layout_one = (LinearLayout) findViewById(R.id.all_tow);
			layout_one.setOnClickListener(this);
			layout_tow = (LinearLayout) findViewById(R.id.all_three);
			layout_tow.setOnClickListener(this);

			layout_wenzhang = (LinearLayout) findViewById(R.id.layout_wenzhang);
			layout_wenzhang.setOnClickListener(this);
			layout_huishouzhan = (LinearLayout) findViewById(R.id.layout_huishouzhan);
			layout_huishouzhan.setOnClickListener(this);
			layout_all = (LinearLayout) findViewById(R.id.layout_quanxuan);
			layout_all.setOnClickListener(this);

			layout_shenhe = (LinearLayout) findViewById(R.id.wenzhang_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu = (LinearLayout) findViewById(R.id.layout_shanchu);
			layout_shanchu.setOnClickListener(this);

			all_text = (TextView) findViewById(R.id.text_all);
			wenzhangguanli = (TextView) findViewById(R.id.wenzhang_guanli);
			huishouzan = (TextView) findViewById(R.id.huishouzan);
			guanli = (TextView) findViewById(R.id.shenhe);
			shanchu = (TextView) findViewById(R.id.shanchu);

			img_all = (ImageView) findViewById(R.id.img_wenzhang);
			layout_quxiao = (LinearLayout) findViewById(R.id.layout_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao = (TextView) findViewById(R.id.text_quxiao);
		} else if (update_loding.equals("loding")) {
			MaterialHeader header = new MaterialHeader(this);
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
			// takes its own height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			// The 15 dp top and 10 dp bottom padding go through dip2px so the spacing stays the
			// same across screen densities.
			header.setPadding(0, UIUtils.dip2px(this, 15), 0,
					UIUtils.dip2px(this, 10));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh header stays at least 1000 ms even when the result comes back sooner,
			// and takes 1500 ms to close after refreshComplete.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				// If registering throws NoListViewException, it is only printed, and the footer
				// and load-more listener are left unset.
				dobList.register(lv_content);
				// 使用默认的底部加载视图
				dobList.addDefaultLoadingFooterView();
				// 监听需要加载的数据
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Load-more appends with isClear false at the current pageIndex; after the
						// first page of 20, it asks for PageIndex 2, which holds rows 21 to 40.
						getNetData(pageSize, pageIndex, false);
						isRefresh = true;

					}
				});
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
			// This creates list and choosedList, so it must run before the adapter is attached and
			// before a refresh reads list.size(); it also sends the first request.
			initActivityData();
			// initActivityData has just set isRefresh through getNetData, so the loading
			// placeholder shows until the first result replaces it.
			if (isRefresh) {
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			initActivitySetUp();

			// layout_one and layout_tow trade visibility: layout_one shows in normal mode, and
			// layout_tow shows in management mode.
			layout_one = (LinearLayout) findViewById(R.id.all_tow);
			layout_one.setOnClickListener(this);
			layout_tow = (LinearLayout) findViewById(R.id.all_three);
			layout_tow.setOnClickListener(this);
			layout_wenzhang = (LinearLayout) findViewById(R.id.layout_wenzhang);
			layout_wenzhang.setOnClickListener(this);
			layout_huishouzhan = (LinearLayout) findViewById(R.id.layout_huishouzhan);
			layout_huishouzhan.setOnClickListener(this);
			layout_all = (LinearLayout) findViewById(R.id.layout_quanxuan);
			layout_all.setOnClickListener(this);

			layout_shenhe = (LinearLayout) findViewById(R.id.wenzhang_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu = (LinearLayout) findViewById(R.id.layout_shanchu);
			layout_shanchu.setOnClickListener(this);

			all_text = (TextView) findViewById(R.id.text_all);
			wenzhangguanli = (TextView) findViewById(R.id.wenzhang_guanli);
			huishouzan = (TextView) findViewById(R.id.huishouzan);

			guanli = (TextView) findViewById(R.id.shenhe);
			shanchu = (TextView) findViewById(R.id.shanchu);
			img_all = (ImageView) findViewById(R.id.img_wenzhang);
			layout_quxiao = (LinearLayout) findViewById(R.id.layout_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao = (TextView) findViewById(R.id.text_quxiao);
		}
	}

	// 请求的数值
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Builds the list request body with Status 1 and the given page size and 1-based page
		// index; isClear goes with the request so the result handler knows whether to replace the
		// list or append to it.
		JSONObject json = new JSONObject();
		try {
			json.put("Status", 1);
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			GetData.getInstance().getNetData("UnitArticle.List",
					json.toString(), isClear);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set even if building the JSON threw, so pull-down stays blocked until some list result
		// clears it.
		isRefresh = true;
	}

	// 初始化Activity 数据
	private void initActivityData() {
		isRefresh = true;
		activityIntent = this.getIntent();
		// Falls back to TYPE_SCAN_USER_INFO when the caller sent no "type" extra.
		type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
		// The first request sends pageIndex 1 with isClear false, so its result appends to the
		// empty list and moves pageIndex to 2.
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		// The adapter reads list and choosedList directly, so every change to them must be
		// followed by notifyDataSetChanged.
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

	/**
	 * Binds each row from list by position, showing the select box only in management mode and the
	 * audit panel only for rows not yet audited.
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
			// A recycled row keeps its child views in the tag, so findViewById runs only when a
			// row view is first inflated.
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(WenZhangActivity.this,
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
			// The listener is set again on every bind, so its captured position always matches the
			// row this view now shows.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the box toggles the row in choosedList and redraws just this box,
					// without a full adapter refresh.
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
			// wenzhang_type 1 is management mode, and only then are the select boxes visible.
			if (wenzhang_type == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			} else {
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// On bind the box image is drawn selected when the row is in choosedList, and empty
			// otherwise.
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);
			} else {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as milliseconds since the epoch and formatted as yyyy-MM-dd in the
			// device's default time zone.
			long lt = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(lt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String times = sdf.format(date);
			// The subtitle reads as CategoryName |UserName |date, joined with " |".
			holder.wz_name.setText(list.get(position).CategoryName + " |"
					+ list.get(position).UserName + " |" + times);
			// Audited rows hide the per-row audit panel; pending rows show it.
			if (list.get(position).IsAudit) {
				holder.wz_leixing.setText("以审核");
				holder.layout_shenhe.setVisibility(View.GONE);
				// The field is overwritten on each bind, so it holds the status of whichever row
				// was bound last.
				isaudit = "IsAudit";
			} else {
				holder.wz_leixing.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
				isaudit = "Audit";
			}
			holder.layout_wenzhang.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("wz_id", list.get(position).CategoryID);
					// 审核状态取自被点击的文章
					i.putExtra("is_id", list.get(position).IsAudit ? "IsAudit"
							: "Audit");
					i.putExtra("sig_id", IsSing);
					i.putExtra("t_type", "wenzhang");
					i.putExtra("wz_url", list.get(position).url);
					i.setClass(WenZhangActivity.this, WenZhangXQActivity.class);
					startActivity(i);
					// The list screen closes once the detail screen opens, so going back from the
					// detail does not return here.
					finish();
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's child views so rebinding a recycled row skips the lookups.
	 */
	class ViewHodler {
		private TextView wz_title, wz_name, wz_leixing;
		private ImageView img_xuanze;
		private LinearLayout layout_shenhe, layout_wenzhang;
	}

	@Override
	public void onClick(View v) {
		// Handles the search button, the mode tabs, select-all, cancel, audit and delete, all
		// dispatched by view id.
		switch (v.getId()) {
		// Cancel restores the button colours, leaves management mode, turns select-all off and
		// empties the selection.
		case R.id.layout_quxiao:// 取消
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414));
			guanli.setTextColor(getResources().getColor(
					R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			wenzhang_flag = 0;
			wenzhang_type = 0;
			layout_one.setVisibility(View.VISIBLE);
			layout_tow.setVisibility(View.GONE);
			wz_all = 0;
			adapter.notifyDataSetChanged();
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			all_text.setText("全选");
			choosedList.clear();
			// This second refresh redraws the rows with the selection already cleared.
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_serach:// 搜索
			// Search opens a separate screen with the typed text, and an empty input only shows a
			// toast.
			String edit_cont = edt_sousuo.getText().toString();
			if (!edit_cont.equals("")) {
				Intent i = new Intent();
				i.setClass(WenZhangActivity.this, SearchWenzhangActivity.class);
				i.putExtra("edt_con", edit_cont);
				startActivity(i);
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(WenZhangActivity.this, "您输入的内容不能为空", 0).show();
			}
			break;
		// Enters management mode: the select boxes appear on rows, layout_tow replaces layout_one,
		// and back or home now leaves this mode instead of the screen.
		case R.id.layout_wenzhang:// 文章管理
			layout_huishouzhan.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_wenzhang.setBackgroundResource(R.drawable.wenzhang_hong);
			huishouzan.setTextColor(getResources().getColor(
					R.color.font_d01414));
			wenzhangguanli.setTextColor(getResources().getColor(R.color.anqi));
			layout_one.setVisibility(View.GONE);
			layout_tow.setVisibility(View.VISIBLE);
			wenzhang_flag = 1;
			wenzhang_type = 1;
			wz_all = 1;
			adapter.notifyDataSetChanged();
			break;
		// The recycle-bin tab recolours the tabs and opens another screen, with no change to this
		// list's mode.
		case R.id.layout_huishouzhan:// 回收站
			layout_huishouzhan.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_wenzhang.setBackgroundResource(R.drawable.wenzhang_bai);
			huishouzan.setTextColor(getResources().getColor(R.color.anqi));
			wenzhangguanli.setTextColor(getResources().getColor(
					R.color.font_d01414));
			Intent i = new Intent();
			i.setClass(WenZhangActivity.this, HuiShouZanActivity.class);
			startActivity(i);
			break;
		// Select-all covers only the rows loaded so far; rows from later pages are not added
		// automatically.
		case R.id.layout_quanxuan:// 全选
			// The icon is set to selected before the branch, and the clear branch switches it
			// back.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				all_text.setText("取消");
				// The contains check keeps rows that are already ticked from being added to
				// choosedList a second time.
				for (int i2 = 0; i2 < list.size(); i2++) {
					if (!choosedList.contains(list.get(i2))) {
						choosedList.add(list.get(i2));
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
		// Audit recolours the action bar, gathers the selected rows' CategoryIDs, and asks for
		// confirmation only when at least one row is selected.
		case R.id.wenzhang_shenhe: // 审核
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			guanli.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao
					.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json = new JSONArray();
			for (int i3 = 0; i3 < choosedList.size(); i3++) {
				json.put(choosedList.get(i3).CategoryID);
			}
			list_pid = json;
			// Prints the ID array to standard output.
			System.out.println("===========================" + list_pid);
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(WenZhangActivity.this,
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(WenZhangActivity.this)
						.inflate(R.layout.dialog_huancun, null);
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
						// ShenHe only sends the request; the list changes when the AuditPass
						// result arrives in onEventMainThread.
						ShenHe();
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
				// A cancelable dialog can also be dismissed with back or an outside tap, which
				// sends nothing.
				dialog.setCancelable(true);
				dialog.show();
			} else {
				CommonUtil.showToast(WenZhangActivity.this, "您还没有选择呢！");
			}
			break;
		// Delete mirrors audit: it gathers the same CategoryID array, confirms, and then calls
		// ShanChu.
		case R.id.layout_shanchu:// 删除
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			shanchu.setTextColor(getResources().getColor(R.color.anqi));
			guanli.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao
					.setTextColor(getResources().getColor(R.color.font_d01414));
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			JSONArray json1 = new JSONArray();
			for (int i4 = 0; i4 < choosedList.size(); i4++) {
				json1.put(choosedList.get(i4).CategoryID);
			}
			list_pid = json1;
			if (list_pid.length() > 0) {
				final Dialog dialog = new Dialog(WenZhangActivity.this,
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(WenZhangActivity.this)
						.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok);
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定清理删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rows leave the list only when the SetDeleteStatus result succeeds, not
						// when this tap happens.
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
			} else {
				CommonUtil.showToast(WenZhangActivity.this, "您还没有选择呢！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onMyClickHome() {
		// In management mode, home only leaves that mode; unlike cancel, it keeps choosedList, the
		// select-all state and wz_all.
		if (wenzhang_flag == 0) {
			finish();
		} else if (wenzhang_flag == 1) {
			wenzhang_flag = 0;
			wenzhang_type = 0;
			layout_one.setVisibility(View.VISIBLE);
			layout_tow.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as home, and every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wenzhang_flag == 0) {
				finish();
			} else if (wenzhang_flag == 1) {
				wenzhang_flag = 0;
				wenzhang_type = 0;
				layout_one.setVisibility(View.VISIBLE);
				layout_tow.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Sends the selected IDs with Status 2 to the delete-status request, with isClear false.
	 */
	private void ShanChu() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Status", 2);
			jsonObject.put("IDList", list_pid);
			GetData.getInstance().getNetData("UnitArticle.SetDeleteStatus",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Sends the selected IDs to the audit-pass request; the outcome arrives as a NetBackData
	 * event.
	 */
	private void ShenHe() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("IDList", list_pid);
			GetData.getInstance().getNetData("UnitArticle.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 网络请求结果回调：列表、审核、删除
	public void onEventMainThread(NetBackData netData) {
		// Runs on the main thread for each NetBackData event and dispatches on methName, so
		// results of other requests fall through every branch unchanged.
		if (netData.methName.equals("UnitArticle.List")) {
			switch (netData.statusCode) {
			case 1:
				// isClear is the flag given to getNetData for this request. It is true for a
				// pull-to-refresh or a retry and false otherwise.
				if (netData.isClear) {
					list.clear();
					choosedList.clear();
				}
				isRefresh = false;
				// showContent comes before the empty check so that an empty result can switch to
				// the empty view right after.
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				@SuppressWarnings("unchecked")
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				// The empty view and the hidden layout_one depend on the whole list, so a
				// load-more that returns no rows does not blank rows already shown.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_one.setVisibility(View.GONE);
				} else if (list.size() > 0 && wz_all == 0) {
					layout_one.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
				// Every successful list result other than a refresh or retry, which reload the pages
				// already counted, advances pageIndex, and so does the first page. After the first
				// load of 20 rows, load-more asks for PageIndex 2.
				if (!netData.isClear || pageIndex == 1) {
					pageIndex++;
				}
				// The footer's loading state ends on success and on failure alike, so load-more
				// can fire again.
				dobList.finishLoading();
				System.out.println("=============123=========" + list.size());
				break;
			default:
				// Any status other than 1 shows the retry view, leaves pageIndex as it was and
				// ends the refresh and the footer's loading.
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				break;
			}
		} else if (netData.methName.equals("UnitArticle.AuditPass")) {
			// On success the select-all state is reset, and every selected row is marked audited
			// and moved to the end of the list.
			switch (netData.statusCode) {
			case 1:
				wenzhang_yinxian = 0;
				all_text.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(WenZhangActivity.this, "审核文章成功", 0).show();
				// Trace with list [A, B, C] and B selected: at i 1, B is marked and removed, i
				// drops back to 1 and C is checked next, and then addAll gives [A, C, B].
				for (int i = 0; i < list.size(); i++) {
					if (choosedList.contains(list.get(i))) {
						list.get(i).IsAudit = true;
						list.remove(list.get(i));
						// 删除后下一项前移到当前位置
						i--;
					}
				}
				// The rows re-added here are the same objects just marked IsAudit, so they bind as
				// audited and hide their audit panel.
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("UnitArticle.SetDeleteStatus")) {
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(WenZhangActivity.this, "删除文章成功", 0).show();
				wenzhang_yinxian = 0;
				all_text.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				// Only rows from the selection leave the list; pageIndex stays the same.
				list.removeAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, this activity is not registered with EventBus, so it receives no
		// NetBackData events.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The registration here is matched by the unregister in onPause, so results reach the
		// handler only while the screen is resumed.
		EventBus.getDefault().register(this);
	}
}
