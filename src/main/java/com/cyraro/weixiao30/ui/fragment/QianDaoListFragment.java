/*
 * Shows a paged list of users and their sign-in state for the date string passed in the "data"
 * argument. onActivityCreated requests page one and then wires the adapter and the load-more
 * footer. Pull-to-refresh, the retry view and scrolling to the footer all go through
 * getQianDaoUser, and each result comes back through EventBus to onEventMainThread, which merges
 * it into userList and picks the state view to show. userList, isLoading and count are shared by
 * the request, response, adapter and load-more code. setRefreshView must supply the
 * pull-to-refresh layout before any response arrives, because the response handler calls it
 * directly.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.ChartActivity;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.ui.userinfo.QianDaoListActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QianDaoListFragment extends BaseOneFragment implements OnLoadMoreListener{

	/**
	 * Cached so later onCreateView calls return the same view, and the RemindLayoutManager state
	 * views are registered on the list only once.
	 */
	private View rootView;
	private ListView lv_content;

	/**
	 * Sent as the request parameter and also as the request tag, so responses for other dates are
	 * ignored.
	 */
	private String formateDate;
	private View footerLoadingView;
	private MyAdapter myAdapter;
	private PtrFrameLayout ptr;
	private DobList dobList;
	/**
	 * True from the moment a request is sent until its matching response is handled; it blocks
	 * onLoadMore and pull-to-refresh and makes onResume show the loading view again.
	 */
	private boolean isLoading;
	private ArrayList<User> userList;
	/**
	 * Total number of users reported by the server; once userList reaches it the loading footer is
	 * removed.
	 */
	private int count;
	/**
	 * Page size for ordinary requests, and the threshold below which load-more is never triggered.
	 */
	private int qianDaoCount =10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Needs arguments holding a "data" string; without a Bundle, getArguments() returns null
		// and this line throws.
		formateDate=getArguments().getString("data");
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if(rootView==null){
			//获取布局
			rootView = inflater.inflate(R.layout.fragment_listview,null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);

			// Registers four state views on the list: loading, empty with a hint that nobody from
			// the school has signed in, network settings, and retry. The retry view reloads the
			// list through setRefresh.
			RemindLayoutManager.get(lv_content)
			.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("您的学校还没有人签到").buildView(RemindLayoutManager.get(lv_content).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(lv_content).getRootView(),new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setRefresh();
				}
			}))
			.register();

			
		}
		//返回布局
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//数据的初始化
		initData();
		//初始化框
		setUp();

	}
	/***
	 * 数据的初始化
	 */
	private void initData() {
		// Created here, before the first request, because getQianDaoUser reads its size when the
		// device is offline.
		userList = new ArrayList<User>();
		getQianDaoUser( formateDate, qianDaoCount, 1, false);
	}
	
	/***
	 * 框初始化，并将适配器设置给框
	 */
	private void setUp() {
		try {
			initLoadMore(lv_content);
		} catch (NoListViewException e) {
			e.printStackTrace();
		}

		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row position is used directly as the userList index; a row tap opens
				// QianDaoListActivity for that user.
				jumpTogOther(userList.get(position).userNum);
			}	

		});

	}
	/**
	 * When offline, shows the settings view if nothing is loaded yet, or a toast if rows are
	 * already shown, so the existing list stays visible. isClear and the date tag are passed on
	 * and come back in the NetBackData that onEventMainThread receives.
	 */
	private void getQianDaoUser( String formateDate,int pageSize, int pageIndex,boolean isClear){
		
		// netState 1: no network connection
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
			if(userList.size()<=0){
				RemindLayoutManager.get(lv_content).showSetting();
			}else{
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isLoading=false;
			return;
		}
		isLoading=true;
		GetData.getInstance().getNetData("v1/UnitUserLocSign.UnitLocSign", GetRequestData.getGangQingList(formateDate, pageSize, pageIndex), isClear,formateDate);
	}
	
	public void onEventMainThread(NetBackData netData) {
		// Every registered subscriber receives each NetBackData, so the method name and the first
		// tag must both match. The refresh and load-more indicators are then stopped whatever the
		// status code.
		if (netData.methName.equals("v1/UnitUserLocSign.UnitLocSign") && netData.tag.get(0) instanceof String && ((String)netData.tag.get(0)).equals(formateDate)) {
			isLoading=false;
			ptr.refreshComplete();
			dobList.finishLoading();
		switch (netData.statusCode) {
		case Constant.NET_BACK_OK:
			
			// Set by setRefresh, so a refresh replaces the list instead of adding to it.
			if(netData.isClear){
				userList.clear();
			}
			
			// data holds two entries: index 0 is the page of users and index 1 is the total count.
			ArrayList<User> users = ((ArrayList<ArrayList<User>>)netData.data).get(0);
			count = ((ArrayList<Integer>)netData.data).get(1);
			
			dobList.setMaxItemsCount(count);
			
			userList.addAll(users);
			
			// Example: count 23 with pages of 10 gives sizes 10, 20 and then 23, and the footer is
			// removed after the third page.
			if(userList.size()>=count){
				dobList.getListView().removeFooterView(footerLoadingView);
	        }
			if(userList.size()==0){
				RemindLayoutManager.get(lv_content).showEmpty();
			}else{
				RemindLayoutManager.get(lv_content).showContent();
				myAdapter.notifyDataSetChanged();
			}
			break;
		case 0:
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(getActivity(),"连接错误");
			break;
		case 101:
			// Replaces the registered empty view with one showing the server's error text, so
			// later empty results also show this text instead of the original hint.
			RemindLayoutManager.get(lv_content).setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString(netData.errorText).buildView(RemindLayoutManager.get(lv_content).getRootView())).showEmpty();
			break;
		default:
			RemindLayoutManager.get(lv_content).showRetry();
			CommonUtil.showToast(getActivity(),netData.statusCode+"("+netData.errorText+")");
			break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Responses are delivered between onCreate and onDestroy, so a request still in flight
		// shows the loading view again when the fragment returns.
		if(isLoading){
			RemindLayoutManager.get(lv_content).showLoading();
		}
		StatService.onResume(this);
	}
	
	/***
	 * 检查是否可以下拉刷新
	 * @return
	 */
	public boolean isCanRefresh(){
		// isCan is true when the list is scrolled away from the top, meaning the first visible row
		// is past index 0 or the first child sits above the top padding. The method returns false
		// while loading; otherwise it returns true only at the top or when the list has no
		// children.
		boolean isCan = lv_content.getChildCount() > 0
				&& (lv_content.getFirstVisiblePosition() > 0 || lv_content
						.getChildAt(0).getTop() < lv_content
						.getPaddingTop());
		return  isLoading ? !isLoading : !isCan;
	}

	public void setRefresh() {
		// Clears the old total so load-more isn't capped by it while the list is reloaded.
		dobList.removeMaxItemsCount();
		// Reloads every row already shown in one first-page request. Example: with 25 users loaded
		// it asks for page 1 with size 25; with 8 loaded it asks for the normal 10.
		if(userList.size()>qianDaoCount){
			getQianDaoUser(formateDate,userList.size(), 1, true);
		}else{
			getQianDaoUser(formateDate,qianDaoCount, 1, true);
		}
	}
	/**
	 * Must be called before any response is handled, since onEventMainThread calls refreshComplete
	 * on this layout.
	 */
	public void setRefreshView(PtrFrameLayout ptr2) {
		this.ptr=ptr2;	
	}
	
	/**
	 * Binds userList rows to litem_userinfo_one views; getItem and getItemId aren't used for
	 * clicks, which read userList by position.
	 */
	class MyAdapter extends BaseAdapter {
		class Holder{
			ImageView  iv_photo;
			SelectableRoundedImageView  sriv_head;
			TextView  tv_user_name;
			TextView  tv_user_grade;
			ImageView  iv_gender;
			ImageView  iv_loc;
			TextView  tv_loc_distance;
			TextView  tv_qiandao_time;
			TextView  tv_user_type;
			TextView  tv_qiandao_statu;
			LinearLayout ll_qiandao_state;
		}
		@Override
		public int getCount() {
			return userList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Views are looked up once per inflated row and kept in a Holder in the view tag for
			// later reuse.
			if (convertView == null) {
				holder=new Holder();
				convertView = View.inflate(getActivity(), R.layout.litem_userinfo_one, null);
				
				holder.iv_gender=(ImageView) convertView.findViewById(R.id.iv_gender);
				holder.ll_qiandao_state=(LinearLayout) convertView.findViewById(R.id.ll_qiandao_state);
				holder.tv_user_name=(TextView) convertView.findViewById(R.id.tv_user_name);
				holder.tv_user_grade=(TextView) convertView.findViewById(R.id.tv_user_grade);
				holder.tv_qiandao_time=(TextView) convertView.findViewById(R.id.tv_qiandao_time);
				holder.tv_qiandao_statu=(TextView) convertView.findViewById(R.id.tv_qiandao_statu);
				holder.tv_loc_distance=(TextView) convertView.findViewById(R.id.tv_loc_distance);
				holder.tv_user_type=(TextView) convertView.findViewById(R.id.tv_user_type);
				holder.iv_photo=(ImageView) convertView.findViewById(R.id.iv_photo);
				holder.iv_loc=(ImageView) convertView.findViewById(R.id.iv_loc);
				holder.sriv_head=(SelectableRoundedImageView)convertView.findViewById(R.id.sriv_head);
				
				convertView.setTag(holder);
			}

			holder=(Holder)convertView.getTag();
			// Recycled rows may keep an old visibility, so these views are made visible again on
			// every bind.
			holder.iv_photo.setVisibility(View.VISIBLE);
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.tv_user_name.setVisibility(View.VISIBLE);
			holder.tv_user_grade.setVisibility(View.VISIBLE);
			holder.tv_user_type.setVisibility(View.VISIBLE);
			holder.ll_qiandao_state.setVisibility(View.VISIBLE);
			holder.tv_qiandao_statu.setVisibility(View.VISIBLE);
			
			// Loads the avatar for the user number at size 100 into a 50dp square, center-cropped.
			Picasso.with(getActivity())
			.load(AllRules.getHeadImageNetPath(userList.get(position).userNum, 100))
			.resize(UIUtils.dip2px(50), UIUtils.dip2px(50))
			.centerCrop()
			.into(holder.sriv_head);
			
			// sex 0: female
			if(userList.get(position).sex==0){
				holder.iv_gender.setImageResource(R.drawable.nv);
			}else{
				holder.iv_gender.setImageResource(R.drawable.nan);
			}
			
			// A tap on the avatar opens OthersActivity for the user with an empty is_follow extra;
			// this is separate from the row tap, which opens QianDaoListActivity.
			holder.sriv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent();
					i.putExtra("usernumb", userList.get(position).userNum);
					i.putExtra("is_follow", "");
					i.setClass(getActivity(), OthersActivity.class);
					startActivity(i);
					
				}
			});

			holder.tv_user_name.setText(userList.get(position).username);
			if (userList.get(position).isphone) {
				holder.iv_photo.setImageResource(R.drawable.list_icon_phone);
			} else {
				holder.iv_photo.setImageResource(R.drawable.list_icon_phone_grey);
			}
			holder.tv_user_grade.setText(GetValueFromKey.getClassName(userList.get(position).userType, Integer.valueOf(userList.get(position).grade))+GetValueFromKey.getSubgect(userList.get(position).userType, userList.get(position).subject));
			GetValueFromKey.textColorTint(holder.tv_user_type, userList.get(position).userType);
			// A distance of -1 shows the no-location text; any other value is formatted by
			// AllRules.getDistance.
			if(userList.get(position).distance==-1){
				holder.iv_loc.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setText("没有位置信息");
			}else{
				holder.iv_loc.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setText(AllRules.getDistance(userList.get(position).distance));
			}

			// A signTime of -1 means not signed in and hides the time. Any other value is read as
			// epoch milliseconds and formatted as yyyy/MM/dd HH:mm in the device time zone.
			if(userList.get(position).signTime==-1){
				holder.tv_qiandao_statu.setText("未签到");
				holder.tv_qiandao_time.setVisibility(View.GONE);
			}else{
				holder.tv_qiandao_statu.setText("已签到");
				holder.tv_qiandao_time.setVisibility(View.VISIBLE);
				SimpleDateFormat sf=new SimpleDateFormat("yyyy/MM/dd HH:mm");
				holder.tv_qiandao_time.setText(sf.format(new Date(userList.get(position).signTime)));
			}
			return convertView;
		}

	}


	/**
	 * Builds a custom-themed dialog with a single entry, private chat; choosing it opens the chat
	 * for the user at pos and then closes the dialog.
	 */
	private  void showUserDialog(final int pos){
		
		final Dialog dialog = new Dialog(getActivity(),R.style.Theme_CustomDialog);

		//填充对话框的布局
		View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list_dynamic_about_user, null);
		//将布局设置给Dialog
		dialog.setContentView(dialog_view);

		ListView lv_dialog=(ListView) dialog_view.findViewById(R.id.lv_dialog);
		
		ArrayList<String> listDialogData = new ArrayList<String>();
		listDialogData.add("私聊");
		
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(getActivity(), listDialogData);
		lv_dialog.setAdapter(listDialogAdapter);
		
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					startMessage(pos);
					dialog.dismiss();
					break;
				default:
					break;
				}
				
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Opens QianDaoListActivity with the chosen user number as the userNum extra.
	 */
	protected void jumpTogOther(String userNum) {
		Intent intent = new Intent(getContext(),QianDaoListActivity.class);	
		intent.putExtra("userNum", userNum);
		startActivity(intent);
	}
	
	
	/****
	 * 启动私聊页面
	 */
	public void startMessage(int position) {
		Intent i=new Intent();
		i.putExtra("flag",userList.get(position).userNum);
		i.putExtra("username", userList.get(position).username);
		i.putExtra("message_tpye", "message_tpye");
		i.setClass(getActivity(), ChartActivity.class);
		
		startActivity(i);
		
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		if(isLoading||userList.size()<qianDaoCount){
			return;
		}
		getQianDaoUser(formateDate, qianDaoCount, userList.size()/qianDaoCount+1, false);		
	}
	
	private void initLoadMore(ListView listview) throws NoListViewException {
        // The first call registers DobList on the list and saves its default footer. A later call
        // only puts the saved footer back, because onEventMainThread may have removed it once the
        // total was reached.
        if(dobList == null) {
        	dobList = new DobList();
        	dobList.register(listview);
        	dobList.addDefaultLoadingFooterView();
        	footerLoadingView = dobList.getFooterLoadingView();
        	
        	dobList.setOnLoadMoreListener(this);
        } else {
        	dobList.setFooterLoadingView(footerLoadingView);
        }
    }
}
