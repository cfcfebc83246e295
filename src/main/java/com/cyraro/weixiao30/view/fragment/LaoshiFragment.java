/*
 * Shows a paged list of unit members requested with UserType 10, with pull-to-refresh, load-more
 * at the bottom, and a management mode where rows are ticked and then audited or deleted.
 * onCreateView builds the view once. It wires the refresh header, the load-more footer and the
 * loading, empty, no-network and retry state views, then sends the first request through
 * getNetData. Each network call goes through GetData, and its reply comes back as a NetBackData
 * event to onEventMainThread, matched by method name; the fragment is registered for these events
 * only between onResume and onPause. The click handlers, the adapter and the reply handler share
 * the row list, the selection in choosedList and the paging fields.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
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
 * The fragment is also the click listener for the management controls, and onClick dispatches on
 * the view id.
 */
public class LaoshiFragment extends Fragment implements OnClickListener{
	public Context context;
	private View view;
	private ListView tuijian_list;
	/**
	 * Holds the rows the adapter draws, filled by list replies, with the current user's own row
	 * taken out after each reply. It must exist before getNetData runs, because its offline branch
	 * reads its size.
	 */
	private List<User> list;//数据
	private int page = 1;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;//刷新控件
	/**
	 * True while a list load is in flight. It blocks pull-to-refresh and decides whether the
	 * loading view is shown at start.
	 */
	private boolean isRefresh;
	private boolean isLoadALL; // 是否加载完全
	private ZiyuanAdapter adapter;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private ImageView img_tpye;
	private LinearLayout layout_all;
	private LinearLayout layout_shenhe;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_type;
	private ImageView img_all;
	private TextView text_type;
	private TextView text_all;
	private TextView text_shenhe;
	private TextView text_shanchu;
	private View viewLayout;
	private int hsz_type = 0;//回首尾标识
	/**
	 * Set to 1 while the bottom management bar is shown; getView shows each row's checkbox only
	 * then.
	 */
	private int hsz_flag = 0;//回首尾标识
	private int wenzhang_yinxian = 0;//全选是否被选中
	private TextView text_con;
	private TextView text_quxiao;
	private LinearLayout layout_quxiao;
	
	private int sex;//选择性别
	/**
	 * Holds the rows currently ticked, and getView paints each checkbox from it with contains. The
	 * audit and delete replies update list from these rows rather than from hy_id, so the two
	 * match only while the selection is unchanged until the reply arrives.
	 */
	private List<User> choosedList;//选择
	private boolean isfollw;//是否关注
	private boolean isfan;//是否粉丝
	protected Handler mHandler = new Handler();
	
	private Integer totalCount;
	private int pageSize = 20;
	/**
	 * The page the next load-more asks for. It starts at 1 and is advanced by each successful list
	 * reply.
	 */
	private int pageIndex = 1;
	/**
	 * Holds the userNum values of the selection, rebuilt when audit or delete is tapped, and sent
	 * as UserNumbs by ShenHe or ShanChu after confirmation.
	 */
	private JSONArray hy_id;
	private String type;
	private ImageView g_sex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for inflating rows and the header, for Picasso and for toasts; it is set here so it
		// exists before onCreateView.
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built once and kept. On a later call it is only detached from its old parent
		// and returned, so loaded rows, paging and selection survive and no new request is sent.
		if(view != null){
			ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
		}else{
			view = inflater.inflate(R.layout.huiyuanguanli, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);     // 显示数据列表
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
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
			
			
			// 刷新控件特殊设置
			final MaterialHeader header = new MaterialHeader(context);
			// 设置加载状态View
			RemindLayoutManager.get(store_house_ptr_frame)
				.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))     
				// 设置Empty数据为空
				.setEmptyView(
						GetNullErrorLoadingView.getInstance(getActivity())
						.setImageViewID(R.drawable.content_icon_nopeople)
						.setHintString("还没有会员")
						.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())
				)
				// 设置无网络
				.setSettingView(
						GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView())
				)
				// 设置Error数据加载错误
				.setRetryView(
						GetNullErrorLoadingView.getInstance(getActivity())
						.setHintString("请求失败")
						.setButtonString("点击重试")
						.setButtonClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The list is cleared first, then the retry asks for one page,
										// starting from page 1.
										list.clear();
										adapter.notifyDataSetChanged();
										pageIndex = 1;
										getNetData(pageSize,pageIndex,false);
									}
									})
						.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())
				)
				.register();
			// The header spans the full width (-1 is MATCH_PARENT) and wraps its height (-2 is
			// WRAP_CONTENT). The frame keeps the spinner up at least 1000 ms and closes the header
			// over 1500 ms.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			// Added as a UI handler so the header animates with the pull position.
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads from page 1 with a page size covering the pages already loaded (at
					// least one), so one request refreshes everything loaded so far. For example, two
					// pages loaded sends PageSize 40 and PageIndex 1. Pages are counted, not rows
					// shown, as the current user's own row is dropped from them. isClear makes the
					// response replace the list instead of appending to it.
					getNetData(Math.max(pageIndex-1,1)*pageSize,1,true);
				}
				
				/**
				 * 下拉刷新
				 * @param frame
				 * @param content
				 * @param header
				 * @return
				 */
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// Pulling is refused while isRefresh is true, so a pull cannot overlap the
					// first load or a load-more. isRefresh is cleared when a list response
					// arrives or when getNetData finds no network.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
				}
			});
			
			
			// DobList watches the ListView and fires onLoadMore when it is scrolled to the bottom,
			// with its default footer as the loading indicator.
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);//一定要先注册listview对象，后面的addDefaultLoadingFooterView()  
				dobList.addDefaultLoadingFooterView();
				//设置加载更多的监听器，loadmore()理解为在ListView中，当滚到最底部，listView执行的加载更多数据的方法
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onLoadMore(int totalItemCount) {
						// Set before the request so pulling stays blocked until this page arrives.
						isRefresh = true;
						getNetData(pageSize,pageIndex,false);
					}
				});
				// initActivityData sets isRefresh and sends the first request. When offline,
				// getNetData clears isRefresh again, so the loading view is shown only when a
				// request was actually sent.
				initActivityData();
				if (isRefresh){
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				
				// The adapter is created after the first request. Replies reach onEventMainThread
				// only once onResume has registered the fragment with EventBus, and onResume comes
				// after onCreateView.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * Creates list and choosedList before the first request, because the offline branch of
	 * getNetData reads list.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		choosedList= new ArrayList<User>();
		getNetData(pageSize,pageIndex,false);
	}
	
	/**
	 * Attaches the adapter over list and installs the row click listener.
	 */
	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener() {
		// Navigation on a row tap is handled by the line_layout listener set in getView.
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
	}
	
	/**
	 * Dispatches clicks from the management controls. layout_top enters management mode and hy_all
	 * toggles select-all. hy_shenhe and hy_shanchu confirm and send audit or delete for the
	 * selection, and hy_quxiao leaves the mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top:
			// Swaps the top bar for the bottom management bar; the redraw then shows each row's
			// checkbox through hsz_flag.
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.hy_all:
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// wenzhang_yinxian is the select-all state. Selecting all makes every loaded row the
			// selection (choosedList, which getView paints the checkboxes from), and cancelling
			// empties it.
			if(wenzhang_yinxian == 0){
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				// notifyDataSetChanged only schedules a redraw, so the rows repaint after
				// choosedList is filled below.
				adapter.notifyDataSetChanged();
				choosedList.clear();
				for(int i=0;i < list.size();i++){
					choosedList.add(list.get(i));
				}
			}else{
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.hy_shenhe:
			// Highlights the audit button and resets the other two, then copies the selection's
			// userNum values into hy_id.
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json = new JSONArray();
			for(int i=0 ;i < choosedList.size();i++){
				json.put(choosedList.get(i).userNum);
			}
			hy_id = json;
			// An empty selection only shows a toast. Otherwise a confirm dialog calls ShenHe on
			// OK, and list changes only when the AuditPass reply arrives.
			if(hy_id.length() > 0){
				
				final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
				LayoutInflater inflaterDl = LayoutInflater.from(getActivity());
				View dialogview = inflaterDl.inflate(R.layout.dialog_huancun, null);
				//初始化视图
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView)dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
				
				all_ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						ShenHe();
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
			}else{
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				return;
			}
			
			
			break;
		case R.id.hy_shanchu:
			// Follows the same flow as audit, but the confirm dialog calls ShanChu, and the Delete
			// reply removes the rows locally.
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json1 = new JSONArray();
			for(int i=0 ;i < choosedList.size();i++){
				json1.put(choosedList.get(i).userNum);
			}
			hy_id = json1;
			
			if(hy_id.length() > 0){
				final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
				LayoutInflater inflaterDl = LayoutInflater.from(getActivity());
				View dialogview = inflaterDl.inflate(R.layout.dialog_huancun, null);
				//初始化视图
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title = (TextView)dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
				
				all_ok.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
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
				
			}else{
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				return;
			}
			
			
			
			break;
		case R.id.hy_quxiao:
			// Leaves management mode: clears select-all and the selection, restores the top bar,
			// hides the checkboxes through hsz_flag and highlights the cancel button.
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
	
	/**
	 * Reads rows straight from list by position rather than through getItem.
	 */
	class ZiyuanAdapter extends BaseAdapter{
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
		public View getView(final int position, View convertView, ViewGroup parent){
			ViewHodler holder = null;
			// Rows are recycled: a new row view is inflated, with its child views cached in a
			// ViewHodler tag, only when convertView is null.
			if(convertView == null){
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_huiyuanguanli, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
				holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
				holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_huiyuan_shenhe);
				holder.text_huiyuan = (TextView) convertView.findViewById(R.id.text_huiyuan);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.g_phone = (ImageView) convertView.findViewById(R.id.gz_phone);
				holder.line_layout = (LinearLayout) convertView.findViewById(R.id.other_space);
				convertView.setTag(holder);
			}else{
				holder = (ViewHodler) convertView.getTag();
			}
			
			// isphone picks the colored phone icon and shows the number; otherwise the grey icon
			// and a not-bound hint are shown.
			if(list.get(position).isphone){
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
			}else{
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				holder.g_school.setText("未绑定手机号码");
			}
			
			
			// userType 10, 20 and 30 also set a label color, while 40 and 50 set only the text.
			if(list.get(position).userType == 10 ){
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xff4db631);
			}else if(list.get(position).userType == 20 ){
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xfffd5e43);
			}else if(list.get(position).userType == 30 ){
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xfffcae35);
			}else if(list.get(position).userType == 40 ){
				holder.g_juese.setText("职工");
			}else if(list.get(position).userType == 50 ){
				holder.g_juese.setText("客服");
			}
			
			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// With no subject for this user type only the class name is shown; otherwise the class
			// name and subject are joined with no separator.
			if(subject == null){
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass+subject);
			}
			
			
			// Captured for the checkbox and row listeners, which read it when tapped.
			final String UserNum = list.get(position).userNum;
			// A tap toggles the row in choosedList and repaints only this checkbox, without a full
			// redraw. A row whose userNum is the current user's is refused with a toast.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					
					if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
						CommonUtil.showToast(getActivity(), "站长不能管理或者删除");
					}else{
						if(choosedList.contains(list.get(position))){
							choosedList.remove(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_default);
						}else{
							choosedList.add(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_selected);
						}
					}
				}
			});
			if(hsz_flag == 1){
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else{
				holder.img_xuanze.setVisibility(View.GONE);
			}
			
			// The checkbox is repainted from choosedList on every bind, since a recycled view may
			// carry another row's state.
			if(choosedList.contains(list.get(position))){
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
			}else{
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			
			// sex is a fragment field overwritten for each row drawn. A value of 0 gives the
			// female icon, and any other value the male icon.
			sex = list.get(position).sex;
			if(sex == 0){
				holder.g_sex.setBackgroundResource(R.drawable.nv);
			}else{
				holder.g_sex.setBackgroundResource(R.drawable.nan);
			}
			
			// UnitUserType 0 shows the pending-audit tag; a successful audit sets it to 1, which
			// hides the tag.
			if(list.get(position).UnitUserType == 0){
				holder.text_huiyuan.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}else{
				holder.layout_shenhe.setVisibility(View.GONE);
			}
			
			// Names longer than five characters are cut to their first five, so a seven-character
			// name loses its last two.
			if(list.get(position).username.length() > 5){
				holder.g_name.setText(list.get(position).username.substring(0,5));
			}else{
				holder.g_name.setText(list.get(position).username);
			}
			
			// isfollw and isfan are fragment fields overwritten for each row; only is_follow is
			// passed on when the row is opened.
			isfollw = list.get(position).isFollowCurrentUser;
			isfan = list.get(position).IsFans;
			final boolean is_follow = list.get(position).isFollowCurrentUser;
			
			//下载并显示头像
			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);
			
			// A tap on the row opens OthersActivity, passing the userNum as usernumb and the
			// follow flag as is_follow.
			holder.line_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches one row's child views, so getView need not look them up again on recycled rows.
	 */
	class ViewHodler{
		private TextView g_name;
		private ImageView g_sex;
		private ImageView titleimg;
		private ImageView g_guanzhu;
		private ImageView img_xuanze;
		private LinearLayout layout_shenhe;
		private TextView text_huiyuan;
		private TextView g_juese;
		private TextView g_teach;
		private TextView g_school;
		private ImageView g_phone;
		private LinearLayout line_layout;
	}
	
	/**
	 * 审核
	 */
	private void ShenHe() {
		// A netState of 1 is handled as offline and only shows a toast. Otherwise hy_id, built
		// when the audit button was tapped, is sent as UserNumbs to UnitUser.AuditPass, and the
		// result arrives in onEventMainThread.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
				GetData.getInstance().getNetData("UnitUser.AuditPass", jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * 删除
	 */
	private void ShanChu() {
		// Works like ShenHe, but sends hy_id to UnitUser.Delete.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
				GetData.getInstance().getNetData("UnitUser.Delete", jsonObject.toString(), false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 获得网络数据
	 */
	private void getNetData(int pageCount,int pageNum,boolean isClear) {
		// When offline, shows the full-page settings view if nothing is loaded yet, or a toast
		// over existing rows. It then clears isRefresh and stops both the pull header and the
		// load-more footer, so neither keeps spinning.
		if (MyNetStateManager.getInstance().netState == 1) {
			if (list.size() <= 0) {
			RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			// When online, asks UnitUser.List for pageCount rows of page pageNum with UserType 10.
			// isClear goes to GetData, and the list handler clears list when the reply's isClear
			// is set.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserType", 10);
				jsonObject.put("PageSize",pageCount);//分页返回数量
				jsonObject.put("PageIndex",pageNum);//页码(从1开始)
				
				GetData.getInstance().getNetData("UnitUser.List", jsonObject.toString(), isClear);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * 接受网络数据 里面有刷新页面功能
	 * -------------获取数据--------------
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// Replies are matched by methName, so events for any other method match no branch and are
		// ignored.
		if (netData.methName.equals("UnitUser.List")) {
			switch(netData.statusCode) {
			// Status 1 is success. Any other list status clears isRefresh, stops both spinners and
			// shows the retry view.
			case 1:
				if(netData.isClear){
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply data is read as a map holding totalCount as a string and the page of
				// User rows under list.
				HashMap<String, Object> net = (HashMap<String, Object>)(netData.data);
				totalCount= Integer.valueOf((String)net.get("totalCount"));
				
				list.addAll((ArrayList<User>)(net.get("list")));
				// pageIndex counts successful list responses, and a refresh points it past the rows
				// it returned, counted before the current user is taken out below, so the next
				// load-more asks for the page after the last one received.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// An empty result shows the empty view and hides the top bar, so management mode
				// cannot be entered with no rows.
				if(list.size() ==0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					layout_top.setVisibility(View.GONE);
				}else{
					layout_top.setVisibility(View.VISIBLE);
				}
				
				// 列表中去掉当前用户自己
				for(int i=0;i<list.size();i++){
					if(list.get(i).userNum.equals(UserManage.getInstance().getCurrentUser().userNum)){
						list.remove(i);
						break;
					}
				}
				
				adapter.notifyDataSetChanged();
				// Ends the load-more state whether or not this reply came from a load-more.
				dobList.finishLoading();
				break;
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}else if(netData.methName.equals("UnitUser.AuditPass")){
			switch(netData.statusCode) {
			case 1:
				// On success, resets select-all and moves each chosen row to the end of list with
				// UnitUserType 1, which hides its pending tag, then empties the selection. Any
				// other status changes nothing, and management mode stays on.
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
				list.removeAll(choosedList);
				text_all.setText("全选");
				for(int i = 0;i< choosedList.size();i++){
					choosedList.get(i).UnitUserType = 1;
				}
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;
			}
		}else if(netData.methName.equals("UnitUser.Delete")){
			switch(netData.statusCode) {
			case 1:
				// On success, drops the chosen rows from list without reloading and empties the
				// selection. removeAll matches rows by equals.
				wenzhang_yinxian = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT).show();
				text_all.setText("全选");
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
	public void onPause() {
		super.onPause();
		// Because of this unregister, list, audit and delete replies that arrive while the
		// fragment is paused are not delivered to it.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registers for NetBackData events each time the fragment resumes, paired with the
		// unregister in onPause; StatService is paired the same way.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
