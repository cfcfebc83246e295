/*
 * Shows a paged, pull-to-refresh list of users fetched from "v3/UserStar.List" for the school type
 * passed in the arguments, and lets the viewer follow or unfollow each one. onCreateView builds
 * the view once and wires the RemindLayoutManager state views, the pull header and DobList's
 * load-more footer, then starts the first request. getNetData either reports that there is no
 * network or sends the request through GetData; the reply comes back through EventBus to
 * onEventMainThread, which fills the shared list, advances pageIndex and closes whichever spinner
 * is open. NearAdapter draws that same list, and its follow buttons send AddFollow or CancelFollow
 * requests whose replies land in the same handler.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校的名星
 * 
 */
public class Star_AllFragment extends Fragment implements OnClickListener {
	/**
	 * Set from getActivity in onCreate, and used for row inflation, Picasso loads and toasts.
	 */
	public  Context context;
	private ListView near_list;
	/**
	 * Rows shared by the adapter, getNetData (as the request tag) and the reply handler. It is
	 * created in initActivityData, so it stays null until the first onCreateView has built the
	 * view.
	 */
	private List<User> list;
	/**
	 * Kept across onCreateView calls so that the same view tree, with its list and listeners, is
	 * reused when the fragment's view is recreated.
	 */
	private View view;
	private NearAdapter adapter;
	/**
	 * Written from each successful list reply; nothing in this class reads it.
	 */
	private Integer totalCount;
	private DobList dobList;
	/**
	 * Rows per page for normal loads, and the smallest size a pull refresh asks for.
	 */
	private int pageSize = 20;
	/**
	 * The next page to ask for. It starts at 1 and goes up by one after each successful list
	 * reply; after a refresh it points past the rows now held. A failed load asks for the same
	 * page again.
	 */
	private int pageIndex = 1;
	/**
	 * Read from the "school_type" argument and sent as TypeID in every list request.
	 */
	private int school_id;
	/**
	 * True while a first load or a load-more request is in flight; checkCanDoRefresh refuses a
	 * pull while it is set. A pull refresh itself does not set it.
	 */
	private boolean isRefresh;
	private PtrFrameLayout store_house_ptr_frame;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When a view was built before, it is detached from its old parent before being returned,
		// because a view that still has a parent cannot be added to a new container.
		if(view!=null) {
			ViewGroup parent = (ViewGroup)view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
		view =inflater.inflate(R.layout.star_all, null);	
		// The fragment must be created with arguments that carry "school_type".
		school_id = getArguments().getInt("school_type");
		System.out.println("==============================+all"+school_id);
		store_house_ptr_frame = (PtrFrameLayout)view.findViewById(R.id.ptr_star_one);
		MaterialHeader header = new MaterialHeader(context);
		
		near_list = (ListView)view.findViewById(R.id.school_star_list);
			// Registers four state views on the frame: loading, empty, network settings and retry.
			// The retry click empties the rows and resets to page 1 before reloading, so a page
			// that did load is not appended twice.
			RemindLayoutManager.
					get(store_house_ptr_frame).
					setLoadingView(GetNullErrorLoadingView.
							getLoadingView(getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame).getRootView())).//此处传入自定义的ViewGroup
					setEmptyView(GetNullErrorLoadingView.
							getInstance(getActivity()).
							setImageViewID(com.cyraro.weixiao30.R.drawable.content_icon_resource).
							setHintString("暂无数据").
							buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).
					setSettingView(GetNullErrorLoadingView.
							getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).
					setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new OnClickListener() {
								@Override
								public void onClick(View v) {
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									getNetData(pageSize,pageIndex,false);
								}
							})).
							register();

		// The header takes its spinner colors from the google_colors array and fills the width at
		// wrap-content height.
		int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPtrFrameLayout(store_house_ptr_frame);

        // The header stays visible for at least 1000 ms of loading and takes 1500 ms to close.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			
			// A refresh asks for page 1 with a size that covers every row already shown, so one
			// reply can replace them all. With 45 rows held it asks for PageSize 45, and with 8
			// rows it asks for 20. The true isClear makes the reply handler clear the list first.
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			//此处发起网络请求
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}
			
			/**
			 * 刷新是否可以发生
			 */
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull is allowed only when the list is scrolled to its top and no first or
				// load-more request is pending.
				boolean flag1 = PtrDefaultHandler.checkContentCanBePulledDown(frame,content,header);
				boolean flag2 = (!isRefresh);
				return (flag1 && flag2);
			}
		});
        
			// DobList adds a loading footer to the list and calls onLoadMore when the user scrolls
			// to the end. If register throws NoListViewException, the first load and the adapter
			// setup below are skipped.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Sets the flag so that pulls are blocked while this page loads, then asks
						// for the page that pageIndex points to.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
			 // When offline, getNetData clears isRefresh before it returns, so the loading view is
			 // shown only when a request was actually sent; the offline branch has already shown
			 // the settings view or a toast.
			 initActivityData();
		        if( isRefresh ) {
		        	RemindLayoutManager.get(store_house_ptr_frame).showLoading();
		        }
		        initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		
			}
		  return view;
	}
	/**
	 * Only shows a toast when offline; callers read the network state again to decide whether to
	 * go on.
	 */
	private void wifi(){
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}
	/**
	 * The list must exist before getNetData runs, because it reads list.size() and passes the list
	 * as the request tag.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}
	
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}
	/**
	 * 获取数据的网络请求
	 * @param pageCount
	 * @param pageNum
	 * @param isClear
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Offline: with no rows the settings view replaces the list, while with rows a toast keeps
		// them visible. In both cases the flag and both spinners are reset, so a pull or a scroll
		// can try again; pageIndex is not changed.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if(list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				// The request is always sent with Level 1; only the page, the size and TypeID
				// vary.
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum); 
				json.put("Level", 1);
				json.put("TypeID", this.school_id);
				// The reply arrives as a NetBackData event in onEventMainThread, tagged with this
				// instance's list. A pull refresh passes isClear as true, and the reply handler
				// clears the old rows when its isClear is set.
				GetData.getInstance().getNetData("v3/UserStar.List", json.toString(), isClear, list);	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Item clicks do nothing; opening a profile goes through the layout_all click set in getView.
	 */
	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition,
					long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Reads the fragment's list directly, so every change to that list is followed by
	 * notifyDataSetChanged in the fragment.
	 */
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			System.out.println("---------------------"+list.size()+"=====================");
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			// The row's child views are found once when it is inflated and kept in the tag, so
			// recycled rows skip findViewById.
			ViewHodler holder;
			if(convertView==null){	
				holder=new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_week, null);
				holder.g_school=(TextView) convertView.findViewById(R.id.flist_userschool);
				holder.g_name=(TextView) convertView.findViewById(R.id.flist_name);
				holder.titleimg=(ImageView) convertView.findViewById(R.id.flist_image);
				holder.layout_guanzhu=(LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese=(TextView) convertView.findViewById(R.id.gz_teach);
				// Saves the layout's own text color so that codes 40 and 50 can restore it on a
				// recycled row that an earlier code had colored.
				holder.juese_color=holder.g_juese.getTextColors();
				holder.school_img_guanzhu=(ImageView) convertView.findViewById(R.id.school_shifou);
				holder.school_text=(TextView) convertView.findViewById(R.id.text_guanzhu);
				holder.g_teach=(TextView) convertView.findViewById(R.id.gz_juese);		
				holder.img_sex=(ImageView) convertView.findViewById(R.id.fans_sex);
				holder.img_phone=(ImageView) convertView.findViewById(R.id.fans_phone);
				holder.layout_all=(LinearLayout) convertView.findViewById(R.id.fans_other_space);
				holder.g_city=(TextView) convertView.findViewById(R.id.flist_city);
				convertView.setTag(holder);	
			}else{
				holder=(ViewHodler) convertView.getTag();
		    }
			//设置省份让省份最长4个字
			if (list.get(position).province!=null&&!list.get(position).province.equals("null")){
			if (list.get(position).province.length()>4){		
				holder.g_city.setText(list.get(position).province.substring(0,4));
			}else{
				holder.g_city.setText(list.get(position).province);
			}
			}else{
				holder.g_city.setText("未知");
			}
			//提取角色
			if(list.get(position).userType==10){
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xff4db631);
			}else if(list.get(position).userType==20){
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xfffd5e43);
			}else if(list.get(position).userType==30){
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xfffcae35);
			}else if(list.get(position).userType==40){
				holder.g_juese.setText("职工");
				holder.g_juese.setTextColor(holder.juese_color);
			}else if(list.get(position).userType==50){
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(holder.juese_color);
			}else{
				holder.g_juese.setText("");
			}
			// The subject and class text come from GetValueFromKey using userType; when the
			// subject is null, only the class text is shown.
			String subject=GetValueFromKey.getSubgect(list.get(position).userType,list.get(position).subject);
			String tclass=GetValueFromKey.getClassName(list.get(position).userType,list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			if(subject==null){
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass+subject);
			}	
			//根据性别来显示作何图片
			if(list.get(position).sex==0){
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			}else{
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}	
			
			if(list.get(position).isphone){
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			}else{
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
		
		//为月度粉丝的赋值
		holder.g_school.setText("月度粉丝:"+list.get(position).fnum);
		// Names longer than 5 characters are cut to their first 5.
		if(list.get(position).username.length()>5){
		  holder.g_name.setText(list.get(position).username.substring(0, 5));
		}else{
		  holder.g_name.setText(list.get(position).username);
		}
		// Captured as finals for the click listeners below, so those listeners use the values from
		// the time the row was bound.
		final boolean Follow = list.get(position).isCurrentUserFollow;
		final String UserNum = list.get(position).userNum;
		Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);

		boolean isfollw =  list.get(position).isCurrentUserFollow;
		boolean isfan = list.get(position).isFollowCurrentUser;	
			
			// The follow button is hidden on the current user's own row, and none of the four
			// branches below applies to that row.
			if(!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}else{
				holder.layout_guanzhu.setVisibility(View.GONE);
			}

			// Opening the row passes the user number and the follow flag captured at bind time to
			// OthersActivity.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", Follow);
					i.setClass(context,OthersActivity.class);
					startActivity(i);
				}
			});
			// Four branches cover the follow flags in both directions. When the viewer follows the
			// user, the button offers a cancel behind a confirm dialog. Otherwise it sends
			// AddFollow at once. Each request is tagged with this row's User object.
			if (isfollw && isfan && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
			/**
			 * 相互关注
			 */
			holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
			holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
			holder.school_text.setText("取消");
			holder.school_text.setTextColor(0xff818591);
						
			holder.layout_guanzhu.setOnClickListener( new  OnClickListener(){

				@Override
				public void onClick(View v) {
					// The dialog cannot be cancelled, so only its two buttons close it.
					final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
					
					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
					all_ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UserNumb", UserNum);
								GetData.getInstance().getNetData(
										"v1/Follow.CancelFollow", jsonObject.toString(), false,  list.get(position));
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
					dialog.setCancelable(false);
					dialog.show();				
				}
			});
			}else if(isfollw && !isfan && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
			/**
			 * 单方关注
			 */
			holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
			holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
			holder.school_text.setText("取消");
			holder.school_text.setTextColor(0xff818591);
			
			holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// When offline, the toast is shown and no dialog opens.
					wifi();
					if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
						return;
					}
					Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
					
					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
					all_ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UserNumb", UserNum);
								GetData.getInstance().getNetData(
										"v1/Follow.CancelFollow", jsonObject.toString(), false,  list.get(position));
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
					dialog.setCancelable(false);
					dialog.show();				
				}
			});
			}else if(!isfollw && !isfan && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
			/**
			 * 互相未关注
			 */
			holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
			holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
			holder.school_text.setText("关注");
			holder.school_text.setTextColor(0xffffffff);

			holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The offline check comes before the request, so no AddFollow is sent without
					// a connection.
					wifi();
					if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
						return;
					}
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("UserNumb", UserNum);
						GetData.getInstance().getNetData(
								"v1/Follow.AddFollow", jsonObject.toString(), false,  list.get(position));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		
			});

			}else if(!isfollw && isfan && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
			/**
			 * 单方被关注
			 */
			holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
			holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
			holder.school_text.setText("关注");
			holder.school_text.setTextColor(0xffffffff);

			holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					wifi();
					if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
						return;
					}
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("UserNumb", UserNum);
						GetData.getInstance().getNetData(
								"v1/Follow.AddFollow", jsonObject.toString(), false,  list.get(position));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
		
			});
			
			
			} 
									
			return convertView;
		}

	}
	
	/**
	 * Holds one row's child views; juese_color keeps the role text's original colors for
	 * restoring.
	 */
	class ViewHodler{
		private TextView g_juese;
		private ColorStateList juese_color;
		private TextView g_teach;
		private ImageView titleimg;
		private TextView  g_name;
		private ImageView img_sex;
		private TextView g_school;
		private TextView g_city;
		private LinearLayout layout_all;
		private LinearLayout layout_guanzhu;
		ImageView school_img_guanzhu;
		TextView school_text;
		private ImageView img_phone;
		
	}
	/**
	 * 有关网络请求的回调
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData){			
		// EventBus calls this on the main thread because of the method name. Replies are told
		// apart by methName; this instance's own list replies (tagged with its list) are taken
		// while paused too, other events only while resumed. The other star lists send the same
		// method tagged with their own lists.
		if (netData.methName.equals("v3/UserStar.List") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		// A successful follow shows a toast and redraws the rows; any other status shows one fixed
		// toast, whatever the cause.
		if(netData.methName.equals("v1/Follow.AddFollow")){
			//关注
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		}else if(netData.methName.equals("v3/UserStar.List")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
					// Only a pull refresh sets isClear, so that reply replaces the rows; load-more
					// replies append to them.
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					 HashMap<String, Object> net=(HashMap<String, Object>) netData.data;
					 // totalCount arrives as a String in the reply map and is parsed here.
					 totalCount = Integer.valueOf((String) net.get("totalCount"));
					 ArrayList<User> users= (ArrayList<User>) net.get("list");
					 list.addAll(users);
					 // The empty view is shown only when the list is still empty after the merge,
					 // for example when page 1 returns no users.
					 if (list.size() == 0) {
							RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
						}
					 adapter.notifyDataSetChanged();
					 // After a refresh, the next page is the one after the rows now held. With
					 // pageSize 20 and 45 rows, (45 + 19) / 20 + 1 = 4, because rows 41 to 45 fill
					 // part of page 3. After a refresh that returns nothing, (0 + 19) / 20 + 1 =
					 // 1. A load-more reply just moves to the next page.
					 pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					 dobList.finishLoading();
				break;
			default:
				// On failure the retry view is shown even when rows were already loaded; pageIndex
				// is left as it was, so the next attempt asks for the same page.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}else if(netData.methName.equals("v1/Follow.CancelFollow")){
			//取消关注
			switch(netData.statusCode){
			// A successful cancel shows a toast and redraws the rows; failures are ignored without
			// a message.
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		
	}
		
	}
	@Override
	public void onPause() {
		// StatService.onPause and onResume are called in pairs with the fragment's own pause and
		// resume.
		super.onPause();
		StatService.onPause(this);
	}
    @Override
    public void onResume() {
    	super.onResume();
		StatService.onResume(this);
    }
	@Override
	public void onDestroy() {
		// Unregisters in onDestroy to match the register in onCreate, so no reply reaches this
		// fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
