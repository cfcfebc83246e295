/*
 * Shows a paged list of the fans of the user whose number arrives in the "id" argument, and lets
 * the viewer follow or unfollow each one. Every request goes out through GetData.getNetData, and
 * its reply comes back over EventBus as a NetBackData to onEventMainThread. For list replies, that
 * method appends the rows, advances pageIndex and updates the pull-to-refresh frame, the DobList
 * footer and the RemindLayoutManager state views. Pages are requested by the first load in
 * onCreateView, by DobList's load-more, and by pull-to-refresh or a tap on a state view. The root
 * view, list and adapter are built once and kept when the view is recreated.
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

public class Fans_ParmentFragment extends Fragment implements View.OnClickListener {
	private ListView near_list;
	/**
	 * Rows shown by the adapter, and also the identity that list replies are matched against; only
	 * initActivityData assigns it.
	 */
	private List<User> list;
	public Context context;
	private NearAdapter adapter;
	private View view;
	/**
	 * True while a list request is pending; it blocks pull-to-refresh, and every completion path
	 * in getNetData and onEventMainThread resets it.
	 */
	private boolean isRefresh;
	private int pageSize = 20;
	/**
	 * Page that the next load-more asks for; it starts at 1 and moves only after a successful list
	 * reply.
	 */
	private int pageIndex = 1;
	private Integer totalCount;
	private PtrFrameLayout store_house_ptr_frame;
	private String usernumb;
	private DobList dobList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later onCreateView the kept view is detached from its old parent so it can be
		// returned again; the rows and paging state survive and nothing is reloaded.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			
		}else{
		view = inflater.inflate(R.layout.fans_all, null);
		Bundle b = this.getArguments();
		// Arguments must be set with an "id" entry before the fragment is shown, otherwise this
		// line fails.
		usernumb = b.getString("id");
		store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_fans_one);
		final MaterialHeader header = new MaterialHeader(context);
		
		near_list = (ListView) view.findViewById(R.id.school_fans_list);
		// Registers the empty-state text and the click handler used by the state views that
		// RemindLayoutManager puts over the frame.
		RemindLayoutManager.getDefaultLayout(this.getActivity(),store_house_ptr_frame,
				"还没有家长粉丝",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list is cleared first and page 1 is asked for again. The result arrives
				// later, with isClear false, and is appended to the now empty list.
				list.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				getNetData(pageSize, pageIndex, false);
			}
		});
		int[] colors = this.getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width at its
		// natural height.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// A refresh spinner stays at least 1000 ms even if the reply is faster, and the header
		// then takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh reloads page 1 with a page size equal to the number of rows
				// shown, at least one page, so all visible rows come back in one request. For
				// example, 40 rows gives PageSize 40 and PageIndex 1. The true flag makes the
				// result handler clear the list before appending.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}
			//检测是否可进行下拉刷新,如果正在刷新，则容器不能再滑动,!isRefresh才滑动
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(
						frame, content, header) && !isRefresh;
			}
		});
		dobList = new DobList();
		// DobList must be registered before the footer and listener are added; the first load and
		// adapter setup sit inside the same try, so they run only when registration succeeds.
		try {
			dobList.register(near_list);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(int totalItemCount) {
					// Marks a load as pending so a pull cannot start a second request while more
					// rows are loading.
					isRefresh = true;
					getNetData(pageSize, pageIndex, false);
				}
			});
			// The list must exist before the adapter reads it. If the device is offline,
			// getNetData has already cleared isRefresh and shown the settings view, so the check
			// below does not cover it with the loading view.
			initActivityData();
			if(isRefresh){
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			initActivitySetUp();
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		}

		return view;
	}

	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}
	/**
	 * Only warns with a toast; the follow request that follows is sent anyway.
	 */
	private void wifi() {
	    int netState=MyNetStateManager.getInstance().netState;    
	    if(netState==Constant.NET_STATE_NO_CONNECTION) {
	        CommonUtil.showToast(getActivity(), "无网络连接");
	    }
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear is carried through GetData and
	 * comes back on the reply. When offline, it ends both loaders at once: the settings view
	 * appears if there are no rows yet, otherwise a toast is shown.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		int netState= MyNetStateManager.getInstance().netState;
		if(netState==Constant.NET_STATE_NO_CONNECTION) {
			if (list.size()<=0) {//判断有没数据进行设置网络
			RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else{
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
	    }else{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", usernumb);
			jsonObject.put("UserType", 30);
			jsonObject.put("PageSize", pageCount);
			jsonObject.put("PageIndex", pageNum);
			// This instance's list travels with the request and comes back as the reply's tag.
			GetData.getInstance().getNetData("v1/Fans.ListFans", jsonObject.toString(), isClear, list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	}
	private void initActivityListener() {
		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
			}
		});

	}

	
	@Override
	public void onClick(View arg0) {
		
	}

	/**
	 * EventBus delivers this on the main thread because of the method name. This instance's own
	 * list replies (tagged with its list) are taken while paused too, other events only while
	 * resumed. The other fans tabs send the same method.
	 */
	public void onEventMainThread(NetBackData netData){
		if (netData.methName.equals("v1/Fans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		// Any status other than OK is reported with the same repeat-follow message.
		if(netData.methName.equals("v1/Follow.AddFollow")){
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", 0).show();
			}
		}else if(netData.methName.equals("v1/Fans.ListFans")){
		  	
		  	switch (netData.statusCode) {
			  case Constant.NET_BACK_OK:
				  if (netData.isClear) {
					  list.clear();
				  }
				  isRefresh = false;
				  RemindLayoutManager.get(store_house_ptr_frame).showContent();
				  store_house_ptr_frame.refreshComplete();
				  // The reply data is a map holding "totalCount" as a String and "list" as an
				  // ArrayList of User; the casts throw if the shape differs.
				  HashMap<String, Object> net =  (HashMap<String, Object>) netData.data;
				  totalCount =Integer.valueOf((String) net.get("totalCount"));
				  list.addAll((ArrayList<User>) net.get("list"));
				  // Checked after appending, so the empty view appears only when the whole list is
				  // empty, not when one page adds nothing.
				  if (list.size()==0) {
				  RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				  }
				  adapter.notifyDataSetChanged();
				  // The page advances after a successful load, so the next load-more asks for the
				  // following page; a pull refresh points it past the rows it returned.
				  pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				   dobList.finishLoading();
				  break;
			  default:
				  // A failure shows the retry view even if rows are already loaded.
				  isRefresh = false;
				  store_house_ptr_frame.refreshComplete();
				  dobList.finishLoading();
				  RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				  break;
			  }
		}else if(netData.methName.equals("v1/Follow.CancelFollow")){
			switch (netData.statusCode) {
			// Status 102 gets its own message; other non-OK codes are ignored silently.
			case 102:
			  Toast.makeText(this.context, "不能取消关注客服", 0).show();
			  break;
			case Constant.NET_BACK_OK:
				Toast.makeText(this.context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Reads the fragment's list directly, so it must be notified after every change to list.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses its holder from the tag; every field below is set again,
			// because the row may have shown another user.
			ViewHodler holder;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				holder.img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
				holder.img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.layout_all =(LinearLayout) convertView.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			}else{holder = (ViewHodler) convertView.getTag();}
			    holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xFFFCAE35);
				String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
				String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
				System.out.println("====================="+subject+tclass);
				// A null subject shows only the class text.
				if(subject==null){
					holder.g_teach.setText(tclass);
				}else{
				holder.g_teach.setText(tclass+subject);
				}
				// Sex 0 picks one icon and any other value picks the other.
				if(list.get(position).sex == 0){
					holder.img_sex.setBackgroundResource(R.drawable.nv);
				}else{
					holder.img_sex.setBackgroundResource(R.drawable.nan);
				}
				if(list.get(position).isphone){
					holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
				}else{
					holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				}
				holder.g_school.setText(list.get(position).unit.unitName);
				// Names longer than five characters are cut to the first five; for example, a
				// seven-character name shows only its first five.
				if(list.get(position).username.length()>5){
					holder.g_name.setText(list.get(position).username.substring(0, 5));
				}else{
				holder.g_name.setText(list.get(position).username);
				}
				// Copied into finals so the click listeners below keep this row's values; the
				// listeners are set again on each bind, so a recycled row never keeps an earlier
				// user's handler.
				final boolean Follow = list.get(position).isCurrentUserFollow;
				final String UserNum = list.get(position).userNum;
				Picasso
				.with(context)
				.load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
				.into(holder.titleimg);
				boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;
				// The viewer's own row hides the follow button.
				if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
					holder.layout_guanzhu.setVisibility(View.GONE);
				}else{
					holder.layout_guanzhu.setVisibility(View.VISIBLE);
				}
				// Tapping the row opens OthersActivity with the user number and the follow state
				// captured at bind time.
				holder.layout_all.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent();
						i.putExtra("usernumb", UserNum);
						i.putExtra("is_follow", Follow);
						i.setClass(context, OthersActivity.class);
						startActivity(i);
					}
				});
				
				// Not followed yet: shows the follow style, and a tap sends AddFollow tagged with
				// this row's User, so the list-reply filter never matches it.
				if(!Follow){
					holder.layout_guanzhu
					.setBackgroundResource(R.drawable.new_yiguanzhu);
					holder.school_img_guanzhu
					.setBackgroundResource(R.drawable.new_add);
					holder.school_text.setText("关注");
					holder.school_text.setTextColor(0xFFFFFFFF);
					holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Fans_ParmentFragment.this.wifi();
							JSONObject jsonObject = new JSONObject();
					        try {
								jsonObject.put("UserNumb", UserNum);
								GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
							} catch (JSONException e) {
								e.printStackTrace();
							 }
						}
					});
				}else if (Follow){
				    holder.layout_guanzhu
				    .setBackgroundResource(R.drawable.new_weiguanzuh);
				    holder.school_img_guanzhu
				    .setBackgroundResource(R.drawable.new_xianghu);
				    holder.school_text.setText("取消");
				    holder.school_text.setTextColor(0xFF818591);
				    holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
				    	@Override
				    	public void onClick(View arg0) {
				    		Fans_ParmentFragment.this.wifi();
				    		// The confirm dialog cannot be cancelled with back, so only its two
				    		// buttons close it; the unfollow request goes out only from the
				    		// confirm button.
				    		final Dialog dialog = new Dialog(getActivity(),R.style.Theme_CustomDialog);
				    		View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
				    		TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
				    		TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
				    		all_ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									JSONObject jsonObject = new JSONObject();
						        	  try {
						        			jsonObject.put("UserNumb", UserNum);
						        			GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(position));
					        		  } catch (JSONException e) {
						        			e.printStackTrace();
						        		}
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
				    		dialog.setCancelable(false);
				    		dialog.show();
				    	}
				    });
				}
			return convertView;
		}
	}
	
	class ViewHodler {
		private TextView g_name, g_school, g_teach, g_juese;
		private ImageView img_sex, img_phone, titleimg,school_img_guanzhu,g_guanzhu;
		private LinearLayout layout_all,layout_guanzhu;
		TextView school_text;

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// StatService pause and resume calls are paired so the analytics library can time this
		// page.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this); 
	}

	@Override
	public void onDestroy() {
		// Unsubscribes before the superclass teardown so no late reply reaches a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
