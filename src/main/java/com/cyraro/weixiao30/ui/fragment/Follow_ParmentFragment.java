/*
 * Shows a paged list of parent users followed by the user whose number arrives in the "id"
 * argument, with pull-to-refresh, load-more paging and a follow or unfollow button on each row.
 * Every list, follow and unfollow request goes out through GetData.getNetData, and the replies
 * come back through EventBus to onEventMainThread, which routes them by methName. The rows in
 * list, the next page in pageIndex and the in-flight flag isRefresh are shared by the request
 * code, the reply handler and the adapter. onCreateView builds the views and starts the first
 * load. The fragment is registered with EventBus only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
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

public class Follow_ParmentFragment extends Fragment implements View.OnClickListener{
	private NearAdapter adapter;
	/**
	 * Backing rows for NearAdapter; replaced by isClear replies and appended to by load-more
	 * replies.
	 */
	private List<User> list;
	/**
	 * Number of the user whose follow list is shown; comparing it with the current user picks the
	 * button mode in getView.
	 */
	private String usernumb;
	public Context context;
	private View view;
	private ListView near_list;
	private int pageSize = 20;
	/**
	 * Page to ask for on the next load-more; starts at 1 and is moved forward by each successful
	 * list reply.
	 */
	private int pageIndex  = 1;
	private Integer totalCount;
	private DobList dobList;
	/**
	 * True while the first load or a load-more is in flight; checkCanDoRefresh uses it to block a
	 * pull-to-refresh during that time.
	 */
	private boolean isRefresh;
	/**
	 * Set in onPause when a list load or pull refresh was still running, so onResume can ask
	 * again.
	 */
	private boolean pausedInLoad;
	private PtrFrameLayout store_house_ptr_frame;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A view that was already built is reused. It is detached from its old parent and
		// returned, so rows, paging state and listeners survive and nothing is inflated twice.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.follow_all, null);
			// Needs arguments holding an "id" string; without arguments, getArguments() returns
			// null and this line throws.
			usernumb = getArguments().getString("id");
			store_house_ptr_frame = (PtrFrameLayout)view.findViewById(R.id.ptr_follow_one);

			final MaterialHeader header = new MaterialHeader(context);

			near_list = (ListView) view.findViewById(R.id.school_follow_list);

			// Registers the loading, empty, settings (offline) and retry views that later calls
			// switch between with showLoading, showEmpty, showSetting, showRetry and showContent.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("还没有关注家长")
							.buildView( RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView() ))
					.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The retry asks page 1 with the usual page size. The list is cleared
							// after the call so getNetData's offline check still sees the old rows
							// and picks a toast over the settings view.
							getNetData( pageSize,1,true);
							list.clear();
							adapter.notifyDataSetChanged();
						}
					}) )
					.register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, header height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Page 1 is asked with as many rows as are shown, at least one page. isClear is
					// true, so the result replaces the rows instead of being appended to them.
					getNetData( Math.max(list.size(), pageSize),1,true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull starts only when the list is scrolled to its top and no first load or
					// load-more is running.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && ! isRefresh;
				}
			});

			dobList = new DobList();
			try {
				//register帮助我们将当前ListView进行接管
				dobList.register(near_list);
				//默认的底部
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks a load in flight so pull-to-refresh is refused until the reply or
						// the offline path clears the flag.
						isRefresh = true;
						getNetData( pageSize,pageIndex,false);
					}
				});
				// initActivityData sets isRefresh to true, and getNetData's offline path sets it
				// back to false. So the loading view is shown only when a request was really sent;
				// offline, the settings view stays.
				initActivityData();
				if(isRefresh ){
					RemindLayoutManager.get( store_house_ptr_frame).showLoading( );}
				// The adapter is attached after the first request is sent; the reply arrives later
				// through EventBus and calls notifyDataSetChanged on it.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * First load: page 1, 20 rows, appended to a fresh empty list.
	 */
	private void initActivityData(){
		isRefresh = true;
		list = new ArrayList<>();
		getNetData(pageSize, pageIndex,false);
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Offline: with no rows the settings view fills the screen, otherwise a toast keeps the
		// shown rows. Either way the flags, refresh header and footer are reset so the UI does not
		// stay in a loading state.
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			if(list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
			return ;
		}
		// The request body holds the list owner's number, a fixed user type, the page size and the
		// page number.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", usernumb);
			jsonObject.put("UserType", 30);
			jsonObject.put("PageSize", pageCount);
			jsonObject.put("PageIndex", pageNum);
			// The reply comes back as a NetBackData with this methName, and isClear and this
			// fragment (its tag) travel with it.
			GetData.getInstance().getNetData("v1/Follow.ListFollow", jsonObject.toString(), isClear, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initActivityListener() {
		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 单击ListView的某一行时触发的事件方法:
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
			}
		});
	}

	/**
	 * Only shows a no-connection toast; it returns nothing, so callers still send their request
	 * afterwards.
	 */
	private void wifi(){
		if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			CommonUtil.showToast( getActivity() , "无网络连接");
		}
	}



	/**
	 * Binds each User in list to a row and picks the follow button's look and action from the two
	 * follow flags and whose list this is.
	 */
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHodler holder;
			// Row views are looked up once per inflated row and kept in a ViewHodler tag; recycled
			// rows reuse them.
			if(convertView==null){
				holder=new ViewHodler();
				convertView= View.inflate(context, R.layout.glist_item, null);

				holder.g_school=(TextView)convertView.findViewById(R.id.naer_userschool);
				holder.g_name=(TextView)convertView.findViewById(R.id.gz_name);
				holder.img_sex=(ImageView)convertView.findViewById(R.id.gz_sex);
				holder.titleimg=(ImageView)convertView.findViewById(R.id.gz_image);
				holder.layout_guanzhu=(LinearLayout)convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese=(TextView)convertView.findViewById(R.id.gz_teach);//家长(人)
				holder.img_guanzhu=(ImageView)convertView.findViewById(R.id.glist_shifou);
				holder.text_guanzhu=(TextView)convertView.findViewById(R.id.text_guanzhu);
				holder.img_phone=(ImageView)convertView.findViewById(R.id.gz_phone);
				holder.text_juese=(TextView)convertView.findViewById(R.id.gz_juese);

				holder.layout_all=(LinearLayout)convertView.findViewById(R.id.follow_other_space);
				convertView.setTag(holder);
			}else{
				holder=(ViewHodler)convertView.getTag();
			}

			String subject = GetValueFromKey.getSubgect(list.get(position).userType ,list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType,list.get(position).grade);
			// With no subject only the class name is shown; otherwise the class name comes first,
			// then the subject.
			if (subject == null){
				holder.text_juese.setText(tclass);
			} else {
				holder.text_juese.setText(tclass + subject);
			}
			holder.g_juese.setText("家长");
			holder.g_juese.setTextColor(0xFFFCAE35);
			holder.g_school.setText("粉丝数量: "+list.get(position).fansCount);
			// 性别
			if(list.get(position).sex == 0){
				holder.img_sex.setBackgroundResource(R.drawable.nv) ;
			}else{
				holder.img_sex.setBackgroundResource(R.drawable.nan) ;
			}
			// 名字
			if(list.get(position).username.length() > 5){
				holder.g_name.setText( list.get(position).username.substring(0,5));
			}else{
				holder.g_name.setText( list.get(position).username);
			}

			boolean isfollw = list.get(position).isCurrentUserFollow;
			boolean isfan = list.get(position).isFollowCurrentUser;
			// Copied into finals so the click listeners below keep this row's values even after
			// the view is recycled for another row.
			final boolean is_follow = list.get(position).isCurrentUserFollow;
			final String UserNum = list.get(position).userNum;

			//图片
			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum ,100)).into(holder.titleimg);
			// The follow button is hidden on the current user's own row.
			if(UserNum.equals( WXHelper.getUserManage().getCurrentUser().userNum )){
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}

			// Tapping the row opens OthersActivity with that user's number and whether the current
			// user follows them.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//这里不用操作全局变量获取值
					Intent i=new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context,OthersActivity.class);
					startActivity(i);
				}
			});

			// 手机号
			if(list.get(position).isphone){
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone) ;
			}else{
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey) ;
			}
			// When the list belongs to the current user, every row gets a cancel button confirmed
			// through dialog_pop. Mutual follows show the mutual icon instead of the plain one.
			// Every branch below sets a new click listener, so a recycled row never keeps the
			// previous row's action.
			if(usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				// 我的空间进入
				if(isfollw && isfan){
					holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh) ;
					holder.img_guanzhu.setBackgroundResource(R.drawable.new_xianghu) ;
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xFF818591);
				}else{
					holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh) ;
					holder.img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu) ;
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xFF818591);
				}

				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();

						final Dialog dialog=new Dialog(getActivity(),R.style.Theme_CustomDialog);
						View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
						TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false,list.get(position),list);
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
						// Not cancelable: the back key does not close the dialog; only its two
						// buttons do.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			}else if(isfollw && isfan && !usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				// 相互关注
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh) ;
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_xianghu) ;
				holder.text_guanzhu.setText("取消");
				holder.text_guanzhu.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						final Dialog dialog=new Dialog(getActivity(),R.style.Theme_CustomDialog);
						View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
						TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false,list.get(position),list);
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
			}else if(isfollw && !isfan && !usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				// 取消关注
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh) ;
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu) ;
				holder.text_guanzhu.setText("取消");
				holder.text_guanzhu.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();

						final Dialog dialog=new Dialog(getActivity(),R.style.Theme_CustomDialog);
						View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
						TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false,list.get(position),list);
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
			}else if(!isfollw && !isfan){
				// 未关注
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu) ;
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_add) ;
				holder.text_guanzhu.setText("关注");
				holder.text_guanzhu.setTextColor(0xFFFFFFFF);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum );
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else if(!isfollw && isfan){
				// 对方已关注我，我未关注对方
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu) ;
				holder.img_guanzhu.setBackgroundResource(R.drawable.new_add) ;
				holder.text_guanzhu.setText("关注");
				holder.text_guanzhu.setTextColor(0xFFFFFFFF);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum );
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false,list.get(position));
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
	 * Holds one row's views, stored as that row's tag.
	 */
	class ViewHodler{
		private TextView g_school,g_name,g_juese;
		private ImageView img_sex,titleimg,img_phone,img_guanzhu;
		private LinearLayout layout_guanzhu;
		private TextView text_guanzhu;
		private TextView text_juese;
		private LinearLayout layout_all;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Replies are routed by methName; only ListFollow replies tagged with this fragment are taken.
	 * EventBus calls this on the main thread, so views can be touched directly.
	 */
	public void onEventMainThread(NetBackData netData) {
		if(netData.methName.equals("v1/Follow.ListFollow") && netData.tag.contains(this)){
			switch(netData.statusCode){
				case Constant.NET_BACK_OK:
					// Set by the pull to refresh and retry requests, so that reply replaces the
					// rows while load-more replies are appended.
					if(netData.isClear){
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get( store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					HashMap<String ,Object> net = (HashMap<String, Object>) netData.data;
					// totalCount arrives as a String; a non-numeric value throws
					// NumberFormatException here.
					totalCount = Integer.valueOf((String)net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));
					// Checked after the append, so an empty first page or an empty refresh swaps
					// the just-shown content for the empty view.
					if(list.size() == 0 ){
						RemindLayoutManager.get( store_house_ptr_frame).showEmpty( );
					}
					adapter.notifyDataSetChanged();
					// Every successful list result moves on one page, so the next load-more asks
					// for the following one; a replacing result points it past the rows it returned.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					break;

				// Any status other than NET_BACK_OK shows the retry view and ends both loading
				// indicators.
				default:
					RemindLayoutManager.get( store_house_ptr_frame).showRetry( );
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					break;
			}
		}else if(netData.methName.equals("v1/Follow.CancelFollow")){
			switch(netData.statusCode){
				case Constant.NET_BACK_OK:
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					break;
				// Status 102 gets its own toast; other non-OK cancel statuses show nothing.
				case 102:
					Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
					break;
			}
		}else if(netData.methName.equals("v1/Follow.AddFollow")){
			switch(netData.statusCode){
				case Constant.NET_BACK_OK:
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					break;
				// Every non-OK AddFollow status shows the same repeat-follow toast.
				default:
					Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
	@Override
	public void onPause() {		
		super.onPause();
		// Registration is tied to onResume/onPause, so replies that arrive while paused do not
		// reach this fragment; onResume asks again for a list load or pull refresh still in flight.
		EventBus.getDefault().unregister(this);
		pausedInLoad = isRefresh || store_house_ptr_frame.isRefreshing();
		// The StatService pause and resume calls are paired with onResume.
		StatService.onPause(this);		
	}
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		if (pausedInLoad) {
			pausedInLoad = false;
			// Page 1 is asked again with as many rows as are shown, at least one page. It is sent
			// as isClear, so its reply replaces the rows.
			getNetData(Math.max(list.size(), pageSize), 1, true);
		}
		StatService.onResume(this);
	}
}
