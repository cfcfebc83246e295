/*
 * Shows the unit's teacher members (UserType 10) as a paged list and lets a manager tick rows and
 * audit or delete them in batches. Every request goes out through GetData under a method name, and
 * replies come back as NetBackData events to onEventMainThread, which branches on that name; it
 * only gets them between onResume and onPause, while it is registered with EventBus. The first
 * page is asked for when the view is built, pull-to-refresh reloads all loaded pages in one
 * request, and scrolling to the end asks for page pageIndex. The list, the selection, pageIndex
 * and isRefresh are shared by the adapter, the click handlers and the reply handler.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师会员管理列表
 */
public class LaoshiFragment extends Fragment implements OnClickListener {

	/**
	 * Set to the host activity in onCreate; the adapter inflates rows and loads avatars with it.
	 */
	public Context context;
	/**
	 * Rows the adapter shows, filled page by page from List replies; after each reply the current
	 * user's row is taken out of it.
	 */
	private List<User> list;
	/**
	 * Rows ticked in management mode; audit and delete send their userNum values, and the success
	 * replies take these rows out of list, matched by equals.
	 */
	private List<User> choosedList;
	/**
	 * Kept across onCreateView calls so the layout and everything initView sets up is built only
	 * once.
	 */
	private View view;
	private ListView tuijian_list;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private ImageView g_sex; // 性别
	private LinearLayout layout_shenhe;
	private LinearLayout layout_all;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_quxiao;
	private ImageView img_all;
	private TextView text_shenhe;
	private TextView text_shanchu;
	private TextView text_all;
	private TextView text_quxiao;
	private TextView text_con;
	private PtrFrameLayout store_house_ptr_frame;
	private int page = 1;
	private boolean isfan; // 粉丝数据
	private boolean isfollw; // 关注数据
	private int sex; // 区分男女
	protected Handler mHandler = new Handler();
	private ZiyuanAdapter adapter; // 适配器
	private String type;
	private LinearLayout layout_type;
	private TextView text_type;
	private ImageView img_tpye;
	private int hsz_type = 0;// 管理模式 0、关，1、开
	/**
	 * 1 while the bottom management bar is shown; the adapter shows each row's tick box only then.
	 */
	private int hsz_flag = 0;// 管理权限开关 0、权限关，1、权限开
	/**
	 * 1 after select-all was pressed, 0 otherwise; decides whether the next press selects every
	 * row or clears the selection.
	 */
	private int wenzhang_yinxian = 0;
	private DobList dobList;
	/**
	 * userNum array built from choosedList when the audit or delete button is pressed; ShenHe and
	 * ShanChu send it as UserNumbs.
	 */
	private JSONArray hy_id;
	/**
	 * True while a list request is out; pull-to-refresh is refused while it is set, and the
	 * offline branch and every List reply clear it.
	 */
	private boolean isRefresh;
	private View viewLayout;
	private int pageSize = 20;
	/**
	 * Page the next load-more asks for; starts at 1 and is moved on by each successful List reply.
	 */
	private int pageIndex = 1;
	private boolean isLoadALL;
	private Integer totalCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view is still attached to the previous container, and adding a view that has a
		// parent throws, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.huiyuanguanli, null);

			// initView runs only on first inflation, so the lists, adapter and listeners last as
			// long as the fragment keeps its view.
			initView(view);

		}
		return view;
	}

	private void initView(View view) {
		tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
		store_house_ptr_frame = (PtrFrameLayout) view
				.findViewById(R.id.ptr_myfollow_one);
		layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
		layout_top.setOnClickListener(this);
		layout_buttom = (LinearLayout) view.findViewById(R.id.layout_buttom);

		layout_all = (LinearLayout) view.findViewById(R.id.hy_all);
		layout_all.setOnClickListener(this);
		text_shenhe = (TextView) view.findViewById(R.id.shenhe);

		layout_shenhe = (LinearLayout) view.findViewById(R.id.hy_shenhe);
		layout_shenhe.setOnClickListener(this);

		layout_shanchu = (LinearLayout) view.findViewById(R.id.hy_shanchu);
		layout_shanchu.setOnClickListener(this);
		text_shanchu = (TextView) view.findViewById(R.id.shanchu);

		text_all = (TextView) view.findViewById(R.id.text_all);
		layout_quxiao = (LinearLayout) view.findViewById(R.id.hy_quxiao);
		layout_quxiao.setOnClickListener(this);
		text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
		img_all = (ImageView) view.findViewById(R.id.img_wenzhang);

		// 下拉刷新头
		final MaterialHeader materialHeader = new MaterialHeader(context);
		// 构建RemindLayoutManager
		RemindLayoutManager.get(store_house_ptr_frame)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(getActivity(),
								RemindLayoutManager.get(store_house_ptr_frame)
										.getRootView()))
				.setEmptyView(
						GetNullErrorLoadingView
								.getInstance(getActivity())
								.setImageViewID(R.drawable.content_icon_resource)
								.setHintString("还没有会员")
								.buildView(
										RemindLayoutManager
												.get(store_house_ptr_frame)
												.getRootView()))
				.setSettingView(
						GetNullErrorLoadingView
								.getSettingNetWork(getActivity(),
										RemindLayoutManager
												.get(store_house_ptr_frame)
												.getRootView()))
				.setRetryView(
						GetNullErrorLoadingView.getRetryView(getActivity(),
								RemindLayoutManager.get(store_house_ptr_frame)
										.getRootView(), new OnClickListener() {

									// The retry view is the one shown when a List reply fails.
									@Override
									public void onClick(View v) {
										// Retry empties the list at once and asks again for the
										// first page, without the isClear flag.
										list.clear();
										adapter.notifyDataSetChanged();
										pageIndex = 1;
										getNetData(pageSize, pageIndex, false);
									}
								})).register();
		// The header takes its colours from the google_colors array and is registered as both
		// header view and UI handler so it animates with the pull.
		int[] colors = getResources().getIntArray(R.array.google_colors);
		materialHeader.setColorSchemeColors(colors);
		materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		materialHeader.setPtrFrameLayout(store_house_ptr_frame);
		// The refreshing header stays up for at least 1000 ms and takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(materialHeader);
		store_house_ptr_frame.addPtrUIHandler(materialHeader);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh reloads everything shown in one request: page 1, with a page
				// size covering the pages already loaded, and isClear set so the reply replaces the
				// list. With two pages loaded it asks for PageSize 40, PageIndex 1. With none loaded
				// it asks for one page. Pages are counted, not rows held, as the current user's own
				// row is dropped from them.
				getNetData(Math.max(pageIndex - 1, 1) * pageSize, 1, true);
			}

			/**
			 * 检查是不是能下拉刷新
			 */
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Both must hold: the list is scrolled to its top and no list request is out.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header) && !isRefresh;// 正在加载时不能下拉刷新
			}
		});

		// DobList shows a loading footer when the list is scrolled to its end; the offline branch
		// and the List reply handler call finishLoading to end that state.
		dobList = new DobList();
		try {
			dobList.register(tuijian_list);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Blocks pull-to-refresh until this page's reply arrives.
					isRefresh = true;
					getNetData(pageSize, pageIndex, false);
				}
			});

			// The first request goes out before the adapter exists; its reply is handled on the
			// main thread, which is busy in this method until initActivitySetUp has set the
			// adapter.
			initActivityData();
			// isRefresh is still true only if the request was sent; offline, getNetData has
			// already shown the network-settings view and cleared it.
			if (isRefresh) {
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			initActivitySetUp();
		} catch (NoListViewException e) {

			// If registering the list throws, none of the steps after it run, including the first
			// request and the adapter setup.
			e.printStackTrace();
		}
	}

	/**
	 * Both lists are created before the first request because the offline branch and the reply
	 * handler read them.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		choosedList = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
    	
	}

	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * 添加 listener
	 */
	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Enters management mode: the top bar is swapped for the bottom action bar and rows are
		// redrawn so their tick boxes show.
		case R.id.layout_top:

			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();

			break;

		// The first press copies every loaded row into choosedList and the second empties it; the
		// current user's row is already out of list, so it never gets selected this way.
		case R.id.hy_all:
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				adapter.notifyDataSetChanged();
				// 添加到选中列表
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
					choosedList.add(list.get(i));
				}

			} else {
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");

				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.hy_shenhe:

			// Highlights the audit button and greys the other two.
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);// 选中审核
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);

			text_shenhe.setTextColor(getResources().getColor(R.color.anqi)); // 选中
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414)); // 不选中
			text_quxiao.setTextColor(getResources().getColor(
					R.color.font_d01414));

			// Ids are collected into hy_id at press time, but the request only goes out on
			// confirm, and the reply handler works on choosedList as it stands when the reply
			// arrives.
			JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).userNum);
			}
			hy_id = json;

			// 把选中的ID传过去，批量审核
			if (hy_id.length() > 0) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok); // 确定
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss); // 取消
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the audit request; the result is handled in onEventMainThread
						// under AuditPass.
						ShenHe(); // 审核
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

				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}

			break;
		// Same flow as audit, with the delete button highlighted and ShanChu sent on confirm.
		case R.id.hy_shanchu:

			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414)); // 不选中
																				
			text_shanchu.setTextColor(getResources().getColor(
					R.color.anqi)); // 选中
			text_quxiao.setTextColor(getResources().getColor(
					R.color.font_d01414));

			JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).userNum);
			}
			hy_id = json1;

			// 把选中的ID传过去，批量删除
			if (hy_id.length() > 0) {
				final Dialog dialog = new Dialog(getActivity(),
						R.style.Theme_CustomDialog);
				View dialogview = LayoutInflater.from(getActivity()).inflate(
						R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview
						.findViewById(R.id.all_ok); // 确定
				TextView dial_title = (TextView) dialogview
						.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview
						.findViewById(R.id.all_diss); // 取消
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShanChu(); // 删除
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

				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}

			break;
		// Cancel drops the selection and the select-all state, leaves management mode and keeps
		// the cancel button highlighted until another action button is pressed.
		case R.id.hy_quxiao:
			wenzhang_yinxian = 0;
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			text_all.setText("全选");
			choosedList.clear();

			adapter.notifyDataSetChanged();

			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
			adapter.notifyDataSetChanged();

			layout_shanchu
					.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe
					.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao
					.setBackgroundResource(R.drawable.wenzhang_hong);

			text_shenhe.setTextColor(getResources().getColor(
					R.color.font_d01414)); // 不选中
			text_shanchu.setTextColor(getResources().getColor(
					R.color.font_d01414)); // 不选中
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));

			break;
		}
	}

	/**
	 * 审核
	 */
	private void ShenHe() {

		// Offline, only a toast shows and the selection stays as it was; otherwise the request
		// goes out with isClear false.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// The body has one key, UserNumbs, holding the hy_id array of user numbers.
				jsonObject.put("UserNumbs", hy_id);
				
				GetData.getInstance().getNetData("v1/UnitUser.AuditPass",
						jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 删除
	 */
	private void ShanChu() {
		// Offline, only a toast shows; otherwise the ids in hy_id are sent and the result is
		// handled in onEventMainThread under Delete.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
			
				GetData.getInstance().getNetData("v1/UnitUser.Delete",
						jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 获取会员数据
	 * 
	 * @param pageCount 每页条数
	 * @param pageNum 页码
	 * @param isClear 返回后是否清空已有数据
	 */
	private void getNetData(final int pageCount, final int pageNum,
			boolean isClear) {
		// With no connection nothing is sent: an empty list gets the network-settings view and a
		// filled one keeps its rows and shows a toast. Both refresh indicators are stopped and
		// isRefresh is cleared so pull and load-more can be tried again.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();

			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}

			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {

			
					JSONObject jsonObject = new JSONObject();
					try {
						// Only UserType 10 is asked for; for example getNetData(20, 2, false)
						// sends PageSize 20 and PageIndex 2, and its rows are appended to list.
						jsonObject.put("UserType", 10);
						jsonObject.put("PageSize", pageCount);
						jsonObject.put("PageIndex", pageNum);
						// isClear goes with the request; the reply handler reads it back to decide
						// whether to replace list.
						GetData.getInstance().getNetData("v1/UnitUser.List",
								jsonObject.toString(), isClear);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				
				
			
		}
	}

	/**
	 * Holds a row's child views on the row view's tag, so each recycled view is looked up only
	 * once.
	 */
	class ViewHodler {
		private TextView g_school; // 手机号码
		private TextView text_huiyuan;// 审核状态
		private ImageView titleimg;// 头像
		private TextView g_name;// 名字
		private ImageView g_sex;// 性别
		private ImageView g_guanzhu;// 关注
		private TextView g_juese;
		private TextView g_teach;//教授班级
		private ImageView img_xuanze; // 选择框
		private LinearLayout layout_shenhe;
		private LinearLayout line_layout;// 跳个人介绍

		private ImageView g_phone;// 电话
	}

	/**
	 * Binds each User in list to a row; rows also read choosedList and hsz_flag, so
	 * notifyDataSetChanged is called after either one changes.
	 */
	class ZiyuanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// A new row view is inflated only when there is none to recycle; otherwise its holder
			// is taken back from the tag.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,
						R.layout.iteam_huiyuanguanli, null);
				holder.g_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.g_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.gz_image);
				holder.img_xuanze = (ImageView) convertView
						.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) convertView
						.findViewById(R.id.layout_huiyuan_shenhe);
				holder.text_huiyuan = (TextView) convertView
						.findViewById(R.id.text_huiyuan);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.g_phone = (ImageView) convertView
						.findViewById(R.id.gz_phone);
				holder.line_layout = (LinearLayout) convertView
						.findViewById(R.id.other_space);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			

			// A bound phone shows its number and the coloured icon; otherwise a fixed hint and the
			// grey icon.
			if (list.get(position).isphone == true) {

				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
			} else {

				holder.g_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
				holder.g_school.setText("未绑定手机号码");

			}

			// Codes 10 to 50 map to five role labels, and the first three also get their own text
			// colour.
			if (list.get(position).userType == 10) {
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xFF4DB631);

			} else if (list.get(position).userType == 20) {
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xFFFD5E43);

			} else if (list.get(position).userType == 30) {
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xFFFCAE35);

			} else if (list.get(position).userType == 40) {
				holder.g_juese.setText("职工");

			} else if (list.get(position).userType == 50) {
				holder.g_juese.setText("客服");

			}

			
			// 教授科目
			String subject = GetValueFromKey.getSubgect(list.get(position).userType,list.get(position).subject);
			// 所教班级
			String tclass = GetValueFromKey.getClassName(list.get(position).userType,list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// With no subject the text is the class name alone; otherwise class and subject are
			// joined with no separator.
			if(subject==null){
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass+subject);
			}

			// Each bind sets new listeners with this row's UserNum and position, so a recycled
			// view always acts on the row it now shows.
			final String UserNum = list.get(position).userNum;
			holder.img_xuanze.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The current user, as held by WXHelper's user manager, can't be ticked.
					if (UserNum.equals(WXHelper.getUserManage()
							.getCurrentUser().userNum)) {
						CommonUtil.showToast(getActivity(), "站长不能管理或者删除");
					} else {

						// 被选中的列表
						if (choosedList.contains(list.get(position))) {

							choosedList.remove(list.get(position));
							// Only the tapped box is redrawn here; no notifyDataSetChanged is
							// needed.
							view.setBackgroundResource(R.drawable.checkbox_round_default);

						} else {
							// 把信息添加到选中列表
							choosedList.add(list.get(position));

							view.setBackgroundResource(R.drawable.checkbox_round_selected);

						}
					}
				}
			});

			// 根据管理权限开关显示选择框

			if (hsz_flag == 1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);

			} else {
				holder.img_xuanze.setVisibility(View.GONE);

			}

			// 根据是否选中 设置背景
			if (choosedList.contains(list.get(position))) {
				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_selected);

			} else {

				holder.img_xuanze
						.setBackgroundResource(R.drawable.checkbox_round_default);
			}

			// 0 picks the nv drawable; any other value picks nan.
			sex = list.get(position).sex;
			if (sex == 0) {

				holder.g_sex.setBackgroundResource(R.drawable.nv);
			} else {

				holder.g_sex.setBackgroundResource(R.drawable.nan);
			}

			// UnitUserType 0 shows the pending-audit badge; a successful audit sets it to 1, so
			// the badge hides on the next redraw.
			if (list.get(position).UnitUserType == 0) {
				holder.text_huiyuan.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			} else {

				holder.layout_shenhe.setVisibility(View.GONE);
			}

			// 名字
			if (list.get(position).username.length() > 5) {

				holder.g_name.setText(list.get(position).username.substring(0, 5));
			} else {

				holder.g_name.setText(list.get(position).username);
			}
			isfollw = list.get(position).isFollowCurrentUser;
			isfan = list.get(position).IsFans;
			final boolean is_follow = list.get(position).isFollowCurrentUser;

			// 头像
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
					.into(holder.titleimg);

			// Tapping the row opens OthersActivity with that user's number and whether they follow
			// the current user.
			holder.line_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum); // 用户号
					i.putExtra("is_follow", is_follow);// 是否关注
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}

	}

	/**
	 * Gets every NetBackData event while registered and branches on the method name, so one
	 * handler serves list, audit and delete replies.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitUser.List")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Set only for pull-to-refresh replies, which bring back every loaded page and so
				// replace the list rather than extend it.
				if (netData.isClear)
					list.clear();
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();

				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount comes as a String in the reply map; a value that isn't numeric text
				// would throw here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// pageIndex advances on every successful List reply (a pull-to-refresh points it
				// past the rows it returned, counted before the current user is taken out below),
				// and is the page the next load-more asks for.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// An empty result shows the empty view and hides the bar that opens management
				// mode.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				} else {
					layout_top.setVisibility(View.VISIBLE);

				}

				// 列表中不显示当前用户
				int i = 0;
				for (; i < list.size(); i++) {
					if (list.get(i).userNum.equals(UserManage.getInstance().getCurrentUser().userNum)) {
						list.remove(i);
						break;
					}
				}

				// The footer is ended after the adapter is told, so the next load-more sees the
				// new row count.
				adapter.notifyDataSetChanged();
				dobList.finishLoading();

				break;

			// Any other status stops both indicators and shows the retry view, whose click reloads
			// from page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();

				break;
			}

		} else if (netData.methName.equals("v1/UnitUser.AuditPass")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// Audited rows are taken out and added back at the end with UnitUserType 1: with
				// rows A, B, C and B chosen, list becomes A, C, B and B loses its pending badge.
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
				list.removeAll(choosedList); // 去掉加载数据表中已选中的数据
				text_all.setText("全选");
				// 标记为已审核后添加回已加载的表中
				for (int i = 0; i < choosedList.size(); i++) {
					choosedList.get(i).UnitUserType = 1;
				}
				list.addAll(choosedList);

				choosedList.clear();// 清空选中列表

				adapter.notifyDataSetChanged();

				break;

			// On failure nothing changes, so the selection stays for another try.
			default:

				break;
			}

		} else if (netData.methName.equals("v1/UnitUser.Delete")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// Deleted rows leave list for good, and the selection and select-all state are
				// reset.
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT).show();
				text_all.setText("全选");
				list.removeAll(choosedList); // 去掉加载数据表中已选中的数据

				choosedList.clear();// 清空选中列表

				adapter.notifyDataSetChanged();

				break;

			default:

				break;
			}

		}

	}

	/** 百度统计 */
	@Override
	public void onPause() {
		super.onPause();
		// After unregistering, replies that arrive while the fragment is paused are not delivered
		// here.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	/** 百度统计 */
	@Override
	public void onResume() {
		super.onResume();
		// Registers on each resume, pairing the unregister in onPause.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

}
