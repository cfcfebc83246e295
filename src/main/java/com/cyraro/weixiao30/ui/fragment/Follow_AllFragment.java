/*
 * Shows a paged list of the users that the profile user follows, loaded from the
 * "v1/Follow.ListFollow" service, with pull-down refresh on a PtrFrameLayout and load-more at the
 * list bottom through DobList. Requests go out through GetData with this fragment as the tag.
 * Replies come back as NetBackData events to onEventMainThread, which updates list, pageIndex and
 * isRefresh and switches the RemindLayoutManager between its loading, content, empty, settings and
 * retry views. The shared list backs NearAdapter, whose rows show each user's role, fan count and
 * follow state and send follow or unfollow requests. EventBus registration lasts only from
 * onResume to onPause.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注两个Fragment里面的全部。
 * 
 */
public class Follow_AllFragment extends Fragment implements OnClickListener {
	//上下文
	public Context context;
	//获取上个界面传递过来的值
	private String usernumb ;
	//初始化视图
	private View view;
	//关注列表
	private ListView near_list;
	//初始化数据本地
	private List<User> list;
	//总条数
	private Integer totalCount;
	//初始化数据页数
	private int pageSize = 20;
	/**
	 * Next 1-based page to request. It starts at 1 and is recomputed after each successful list
	 * reply.
	 */
	private int pageIndex = 1;
	//适配器
	private NearAdapter adapter;
	//下拉刷新控件
	private PtrFrameLayout store_house_ptr_frame;
	//是否正在进行上拉刷新
	private boolean isRefresh;
	/**
	 * Set in onPause when a list load or pull refresh was still running, so onResume can ask for
	 * the data again.
	 */
	private boolean pausedInLoad;
	//上拉拉动加载工具类
	private DobList dobList;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept as context for the adapter's inflation, Picasso, toasts and the
		// row-click Intent.
		context=getActivity();
		
	}
	
	/**
	 * 加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later call reuses it and only detaches it
		// from its old parent. A view can have only one parent, so returning it while it is still
		// attached would make the new container throw when it adds it.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			// Everything in this branch runs once per fragment instance: reading the arguments,
			// registering RemindLayoutManager, setting up the header and DobList, and sending the
			// first request.
			view = inflater.inflate(R.layout.follow_all, null);
			
			//获取上个界面传递过来的值
			usernumb = this.getArguments().getString("id");
			
			//实例化view
			store_house_ptr_frame=(PtrFrameLayout)view.findViewById(R.id.ptr_follow_one);
			MaterialHeader header=new MaterialHeader(context);
			near_list =(ListView)view.findViewById(R.id.school_follow_list);
			// Registers four alternate views on the pull frame: loading, empty (with the
			// no-follows hint), network settings and retry. Each one is built against the same
			// root view that get(...).getRootView() returns.
			RemindLayoutManager.get(store_house_ptr_frame)
			.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
			.setImageViewID(R.drawable.content_icon_resource)
			.setHintString("还没有关注任何人").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Retry drops the rows on screen and starts again from page 1 as a plain
						// append load. By the time this can be tapped, onCreateView has already
						// created list and adapter.
						list.clear();
						adapter.notifyDataSetChanged();
						pageIndex = 1;
						getNetData(pageSize, pageIndex, false);
					}
				}
			)).register();
	
			
			//设置下拉刷新头
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values of ViewGroup.LayoutParams, so
			// the header is full width and as tall as its content.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh indicator stays for at least 1000 ms even when the reply is faster, and
			// the header then takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			// The header is both the header view and a UI handler, so it receives pull progress
			// and refresh-state callbacks to animate.
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				//刷新的时候的监听事件
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// A pull-down refresh asks for page 1 sized to the rows already shown (at least
					// one page), with isClear set, so the reply replaces the list rather than
					// appending. With 40 rows loaded, it requests 40 rows and clears the old 40
					// when they arrive.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}
				//是否网络加载好数据的时候才进行刷新
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header1) {
					// A pull is allowed only when the list is scrolled to its top and no first
					// load or load-more is in flight.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header1) && !isRefresh;
				}
			});
			
			// DobList adds the loading footer and fires onLoadMore at the bottom. If register
			// throws, the catch skips everything after it, including the first request and the
			// adapter.
			dobList = new DobList();
			try {
				//注册ListView并且设置上拉拉动更新底部
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				//重新设置上拉拉动接口，当滑动到底部的时候进行网络请求
				dobList.setOnLoadMoreListener(
					new OnLoadMoreListener() {
						@Override
						public void onLoadMore(int totalItemCount) {
							// pageIndex moves forward only when a reply succeeds, so repeating
							// this call before a reply asks for the same page again.
							// This is set before the request is sent, so pull-down stays blocked
							// until the reply clears the flag.
							isRefresh = true;
							getNetData(pageSize, pageIndex, false);
						}
				});
				
				// This must run before initActivitySetUp, because it creates the list that the
				// adapter's getCount reads.
				initActivityData();
				// isRefresh is still true only if a request actually went out. When offline,
				// getNetData has already cleared it and shown the settings view, so the loading
				// view is not shown over it.
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
	
	
	//初始化数据
	private void initActivityData() {
		// Marks a load as in flight so pull-down stays blocked until the first reply clears the
		// flag.
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}
	
	//设置适配器
	private void initActivitySetUp() {
		// The adapter reads the fragment's list directly, so it needs no data of its own.
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}
	
	//拉取网络数据，把当前页数和每页总数传入，判断是上拉刷新数据还是下拉刷新数据进行不同高算
	private void getNetData(int pageSize,int pageIndex,boolean isClear){
		// Offline with no rows, the full-screen network-settings view replaces the list; with
		// rows, a toast keeps them visible. Either way no reply will come, so every progress
		// indicator is reset here.
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			if(list.size()  <=  0){
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else{
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		}else{
			// The parameters shadow the fields, so the caller chooses size and index: pull refresh
			// and resume pass a larger size with page 1, and load-more passes the field values.
			// UserNumb comes from the "id" argument, and UserType is always 0.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumb", usernumb);
				jsonObject.put("UserType", 0);
				jsonObject.put("PageSize", pageSize);
				jsonObject.put("PageIndex", pageIndex);
				// isClear and this fragment travel with the request. onEventMainThread later reads
				// netData.isClear and handles a ListFollow reply only when its tag contains this
				// fragment, so other instances ignore it.
				GetData.getInstance().getNetData("v1/Follow.ListFollow", jsonObject.toString(), isClear, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// 设置监听
	private void initActivityListener() {
				
		//ListView的item点击事件
		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * This only warns; callers go on to build and send their request either way.
	 */
	private void wifi(){
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			CommonUtil.showToast(getActivity(),"无网络连接");
		}
	}

	//网络请求返回接口
	@SuppressWarnings({ "unchecked" })
	public void onEventMainThread(NetBackData netData) {
		// Of the three reply kinds handled here, only ListFollow replies are filtered by tag.
		// CancelFollow and AddFollow replies are handled by every registered instance.
		if(netData.methName.equals("v1/Follow.ListFollow") && netData.tag.contains(this)){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				//判断是否需要清除本地数据
				if(netData.isClear) list.clear();
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				
				// The reply data is expected to be a map with "totalCount" as a numeric string and
				// "list" as a collection of User. A non-numeric count makes Integer.valueOf throw
				// NumberFormatException.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				totalCount =Integer.valueOf((( String) net.get("totalCount")));
				
				list.addAll((Collection<? extends User>) net.get("list"));
				// The empty view is shown only when the combined list is empty, which means page 1
				// or a refresh returned no rows.
				if(list.size() == 0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				
				adapter.notifyDataSetChanged();
				// The page counter advances only on a successful reply; a pull refresh points it
				// past the rows it returned. A failed load-more retries the same page.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
								
				dobList.finishLoading();
				break;
			// Any status other than OK stops every indicator and shows the retry view, even when
			// rows from earlier pages are loaded.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}else if(netData.methName.equals("v1/Follow.CancelFollow")){// 取消关注
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context , "取消关注成功", Toast.LENGTH_SHORT).show();
				// This only redraws; it does not change the row's isCurrentUserFollow flag, so any
				// state change depends on what the request did with the User it was given.
				adapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own toast; any other failure status is ignored.
			case 102:
				Toast.makeText(context , "不能取消关注客服", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}else if(netData.methName.equals("v1/Follow.AddFollow")){//关注
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context , "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Every non-OK AddFollow status shows the same duplicate-follow toast.
				Toast.makeText(context , "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
	/**
	 * 关注页面
	 * 适配器
	 */
	class NearAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Every row count and item comes straight from the shared list, so each change to list
			// must be followed by notifyDataSetChanged, as the retry listener and reply handler
			// do.
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change when rows are cleared or reordered.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ViewHodler holder;
			// New row views are inflated once and keep their child views in a ViewHodler tag.
			// Recycled views reuse that holder instead of calling findViewById again.
			if(convertView == null){
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.glist_item, null);
				holder.g_school = (TextView)convertView.findViewById(R.id.naer_userschool);
				holder.g_name = (TextView)convertView.findViewById(R.id.gz_name);
				holder.img_sex = (ImageView)convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView)convertView.findViewById(R.id.gz_image);
				holder.layout_guanzhu = (LinearLayout)convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView)convertView.findViewById(R.id.gz_teach);
				holder.img_guanzhu = (ImageView)convertView.findViewById(R.id.glist_shifou);
				holder.text_guanzhu = (TextView)convertView.findViewById(R.id.text_guanzhu);
				holder.img_phone = (ImageView)convertView.findViewById(R.id.gz_phone);
				holder.text_juese = (TextView)convertView.findViewById(R.id.gz_juese);
				holder.layout_all=(LinearLayout)convertView.findViewById(R.id.follow_other_space);
				convertView.setTag(holder);
			}else{
				holder = (ViewHodler)convertView.getTag();
			}
			
			// When GetValueFromKey returns no subject, only the class text is shown; otherwise the
			// two are joined with no separator.
			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			
			if(subject == null){
				holder.text_juese.setText(tclass);
			}else{
				holder.text_juese.setText(tclass+subject);
			}
			
			// userType 10, 20, 30, 40 and 50 map to the teacher, student, parent, staff and
			// customer-service labels. Each label has its own color, except that staff and
			// customer service share grey.
			if(list.get(position).userType==10){
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xff4DB631);
			}else if(list.get(position).userType==20){
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xffFD5E43);
			}else if(list.get(position).userType==30){
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xffFCAE35);
			}else if(list.get(position).userType==40){
				holder.g_juese.setText("职工");
				holder.g_juese.setTextColor(0xff818591);
			}else if(list.get(position).userType==50){
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(0xff818591);
			}
			holder.g_school.setText("粉丝数量: "+list.get(position).fansCount);
			// sex 0 selects the "nv" drawable; any other value selects "nan".
			if(list.get(position).sex==0){
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			}else{
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}
			// Names longer than five characters are cut to their first five, so a seven-character
			// name shows only its first five.
			if(list.get(position).username.length()>5){
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			}else{
				holder.g_name.setText(list.get(position).username);
			}
			// These flags are read at bind time and captured by the listeners below. isfollw and
			// is_follow hold the same field.
			final boolean isfollw =  list.get(position).isCurrentUserFollow;
			final boolean isfan =  list.get(position).isFollowCurrentUser;
			final boolean is_follow = list.get(position).isCurrentUserFollow;
			final String UserNum = list.get(position).userNum;
			// The head image URL is built from the row's user number with size 100, and Picasso
			// loads it into the reused ImageView.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(list.get(position).userNum,100))
						.into(holder.titleimg);
			// The signed-in user's own row hides the follow button, because you cannot follow
			// yourself.
			if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// Tapping the row opens OthersActivity with the row's user number and the follow flag
			// as extras.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			
			if(list.get(position).isphone){
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			}else{
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			
			/**
			 * 判断当前登录用户和进入页面的usernum是否相同
			 */
			if(usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				if(isfollw&&isfan){
					holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xff818591);
				}else{
					holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xff818591);
				}
				// Unfollowing here asks for confirmation in a dialog_pop layout. The other cancel
				// branches use dialog_update.
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						wifi();
						final Dialog dialog = new Dialog(getActivity() , R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
						TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
						
						/**
						 * 确定按钮调用接口
						 */
						all_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// list.get(position) is read when OK is tapped, not at bind
									// time. The row's User and the list are passed along with the
									// request.
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false ,list.get(position), list);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						all_diss.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(dialogview);
						// The dialog cannot be dismissed by back or an outside touch, so only OK
						// or the dismiss button closes it.
						dialog.setCancelable(false);
						dialog.show();
			
					}
				});
			}else if(isfollw&&isfan&&!usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.text_guanzhu.setText("取消");
				holder.text_guanzhu.setTextColor(0xff818591);
				/**
				 * 取消关注
				 */
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(getActivity() , R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
						TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
						
						/**
						 * 确定按钮调用接口
						 */
						all_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false ,list.get(position), list);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						all_diss.setOnClickListener(new View.OnClickListener() {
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
			}else if(isfollw&&!isfan&&!usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
				holder.text_guanzhu.setText("取消");
				holder.text_guanzhu.setTextColor(0xff818591);
				/**
				 * 取消关注
				 */
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wifi();
						final Dialog dialog = new Dialog(getActivity() , R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
						TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
						
						/**
						 * 确定按钮调用接口
						 */
						all_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false ,list.get(position), list);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						all_diss.setOnClickListener(new View.OnClickListener() {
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
			}else if(!isfollw&&!isfan&&!usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.text_guanzhu.setText("关注");
				holder.text_guanzhu.setTextColor(0xffffffff);
				/**
				 * 添加关注
				 */
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							
							// Only the row's User goes with AddFollow; no list is passed.
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else if(!isfollw&&isfan&&!usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.text_guanzhu.setText("关注");
				holder.text_guanzhu.setTextColor(0xffffffff);
				/**
				 * 添加关注
				 */
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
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
	 * Holds one row's child views and is stored as the convertView tag, so recycled rows skip the
	 * lookups.
	 */
	class ViewHodler{
		private TextView g_school;
		private ImageView img_sex;
		private TextView g_name;
		private TextView g_juese;
		private ImageView img_guanzhu;
		private TextView text_guanzhu;
		private ImageView img_phone;
		private TextView text_juese;
		private LinearLayout layout_guanzhu;
		private ImageView titleimg;
		private LinearLayout layout_all;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// EventBus is registered only between onResume and onPause, so replies that arrive while
		// paused are not handled here; onResume asks again for a list load or pull refresh still
		// in flight.
		EventBus.getDefault().unregister(this);
		// Records whether a load or refresh was running when events stopped being delivered.
		pausedInLoad = isRefresh || store_house_ptr_frame.isRefreshing();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		if (pausedInLoad) {
			pausedInLoad = false;
			// Resuming with a pending load asks again for page 1, sized to the rows already loaded
			// and with isClear set, so the reply replaces the list rather than appending to it.
			getNetData(Math.max(list.size(), pageSize), 1, true);
		}
		// Baidu StatService resume and pause calls are paired with this fragment's lifecycle.
		StatService.onResume(this);
	}
	
}
