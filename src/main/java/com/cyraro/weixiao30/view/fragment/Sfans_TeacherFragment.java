/*
 * Shows a paged, pull-to-refresh list of users for the unit whose id comes in the "school_id"
 * argument, each row with a follow or cancel button. List and follow requests go out through
 * GetData as JSON, and the replies come back as NetBackData events to onEventMainThread. That
 * handler fills or replaces the shared list, moves pageIndex on, and closes the header, the footer
 * and the state views. isRefresh marks a list load in flight and blocks pull-to-refresh meanwhile.
 * RemindLayoutManager switches the frame between loading, empty, no-network, retry and content
 * views.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Sfans_TeacherFragment extends Fragment implements OnClickListener{

	/**
	 * Inflated once and kept across onCreateView calls, so the list, adapter and paging state
	 * survive the view being torn down and rebuilt.
	 */
	private View view;
	public  Context context;
	private int pageSize = 20;
	/**
	 * Next page for load-more to ask for, 1-based; reset to 1 by retry and recomputed after each
	 * successful list reply.
	 */
	private int pageIndex=1;

	private NearAdapter adapter;
	/**
	 * True while a first load or a load-more is under way; it is cleared when the reply arrives or
	 * when the request is refused for lack of network.
	 */
	private boolean isRefresh;

	private PtrFrameLayout store_house_ptr_frame;
	private ListView near_list;
	/**
	 * Shared by the adapter, the request tag and the reply handler; the handler checks it by
	 * identity to pick out its own replies.
	 */
	private List<User> list;   
	private Integer totalCount;
	private DobList dobList;

	private String other_school_id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Returning a view that still has a parent would make the framework throw when it adds it
		// again, so a kept view is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {

			view = inflater.inflate(R.layout.ffans_all, null);
			// getArguments() must be non-null and carry "school_id"; it becomes the UnitID of
			// every list request.
			other_school_id=getArguments().getString("school_id");
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_ffans_one);
			MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_ffans_list);
			
			
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
							.setImageViewID(R.drawable.content_icon_nopeople).setHintString("他还没有粉丝").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败")
							.setButtonString("点击重试").setButtonClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry starts over from page 1 with an emptied list, so the
									// reply is added to nothing.
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									getNetData(pageSize, pageIndex, false);
									
								}
							}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).register();
			
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width at its own
			// height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays at least 1000 ms even when the reply is faster, and takes 1500 ms
			// to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Asks for as many rows as are now shown (at least one page), as page 1, with
					// isClear set, so the reply replaces the list instead of adding to it.
					getNetData(Math.max(list.size(), pageSize),1,true);
				}
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// Pull-to-refresh is refused while a first load or load-more is pending, so
					// two list requests don't race over the same list.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&!isRefresh;
				}
			});
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks the load busy before sending, which also locks pull-to-refresh
						// until the page arrives.
						isRefresh = true;
						getNetData(pageSize,pageIndex,false);
					}
				});

				// The list must exist before the adapter below reads its size, so the data setup
				// runs first.
				initActivityData();
				
				// Still true only if getNetData actually sent the request; offline it was cleared
				// and the no-network view already shows, so loading is not shown over it.
				if (isRefresh) {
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
		list = new ArrayList<>();
		getNetData(pageSize,pageIndex,false);
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter ();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * Only warns when offline; callers still send their request afterwards.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState==1){
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}
	
	/**
	 * netState 1 is treated as no network. With no rows yet the whole frame shows the settings
	 * view, otherwise a toast appears. Either way both spinners are closed and isRefresh is
	 * cleared, because no reply will come to do it.
	 */
	private void getNetData(int pageCount ,int pageNum,boolean isClear) {
		if (MyNetStateManager.getInstance().netState==1){
			if (list.size() <= 0){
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
				// UserType 10 is fixed for this list; PageSize and PageIndex page through the
				// unit's fans.
				json.put("UserType", 10);
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("UnitID", other_school_id);
				// isClear comes back on the reply as netData.isClear and decides whether the list
				// is cleared first; this instance's list comes back as netData.tag.
				GetData.getInstance().getNetData("UnitFans.ListFans", json.toString(), isClear, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Row taps are handled by the layout_all listener set in getView, not by this item listener.
	 */
	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {		
			}
		});
	}


	@Override
	public void onClick(View v) {
	}

	/**
	 * Reads the fragment's list directly, so any change to it needs notifyDataSetChanged before
	 * the ListView redraws; item ids are just positions.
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

			final ViewHodler vh;
			
			if (convertView == null) {
				vh = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item, null);
				vh.g_school = (TextView) convertView
						.findViewById(R.id.flist_userschool);
				vh.g_name = (TextView) convertView
						.findViewById(R.id.flist_name);
				vh.titleimg = (ImageView) convertView
						.findViewById(R.id.flist_image);
				vh.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				vh.g_juese = (TextView) convertView
						.findViewById(R.id.gz_teach);
				vh.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				vh.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				vh.school_img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
				vh.school_img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
				vh.g_teach = (TextView) convertView
						.findViewById(R.id.gz_juese);
				vh.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
				convertView.setTag(vh);

			} else {
				vh = (ViewHodler) convertView.getTag();
			}
				// Every row is labelled with the same fixed role text and green colour, whatever
				// the user's type.
				vh.g_juese.setText("教师");
				vh.g_juese.setTextColor(0xff4db631);
			
				String subject= GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
				String tclass= GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
 				System.out.println("====================="+subject+tclass);
	 				// With no subject only the class name is shown; otherwise the class name and
	 				// subject are joined with no separator.
	 				if (subject==null){
						vh.g_teach.setText(tclass+"");
					}else{
						vh.g_teach.setText(tclass+subject+"");
					}
				// sex 0 picks one drawable and any other value the other one.
				if( list.get(position).sex==0){
					vh.school_img_sex.setBackgroundResource(R.drawable.nv);
				}else {
					vh.school_img_sex.setBackgroundResource(R.drawable.nan);
				}
				if(list.get(position).isphone){
					vh.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone);
				}else {
					vh.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				}

			vh.g_school.setText(list.get(position).unit.unitName);

			// Names are cut to their first 5 chars, so a 7-char name shows only its first 5.
			if(list.get(position).username.length()>5){
				vh.g_name.setText(list.get(position).username.substring(0, 5));
			}else{
				vh.g_name.setText(list.get(position).username);		
			}
			
			// Captured as finals at bind time, so the click listeners below use this row's user
			// even after the recycled view is bound again.
			final String UserNum=list.get(position).userNum;
			Picasso.with(Sfans_TeacherFragment.this.context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(vh.titleimg);
			final boolean is_follow=list.get(position).isCurrentUserFollow;

			// The follow button is hidden on the signed-in user's own row.
			if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				vh.layout_guanzhu.setVisibility(View.GONE);
			}else {
				vh.layout_guanzhu.setVisibility(View.VISIBLE);	
			}
			
			vh.layout_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent();
					i.putExtra("usernumb",UserNum);
					i.putExtra("is_follow",is_follow);
					i.setClass(context,OthersActivity.class);
					startActivity(i);
				}
			});
			
			// Not followed: the button sends AddFollow right away, with the row's User object as
			// the request tag.
			if (is_follow == false) {
				vh.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				vh.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				vh.school_text.setText("关注");
				vh.school_text.setTextColor(0xffffffff);
				
				vh.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// wifi() above only warns; the request is sent even when offline.
							GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			} else if (is_follow == true) {
				vh.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				vh.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				vh.school_text.setText("取消");
				vh.school_text.setTextColor(0xff818591);
				
				// Already followed: cancelling goes through a confirmation dialog first.
				vh.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jsonObject=new JSONObject();
								try {
									jsonObject.put("UserNumb",UserNum);
									GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(position));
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
						// Not cancelable, so only the two buttons close the dialog.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's child views in its tag, so findViewById runs once per inflated row rather
	 * than on every bind.
	 */
	class ViewHodler {
		TextView g_name;
		TextView g_school;
		ImageView titleimg;
		TextView school_text;
		TextView g_teach;
		TextView g_juese;
		LinearLayout layout_guanzhu;
		LinearLayout layout_all;
		ImageView school_img_guanzhu;
		ImageView school_img_sex;
		ImageView school_img_phone;
	}

	/**
	 * By the EventBus name convention this runs on the main thread. This instance's own list
	 * replies (tagged with its list) are taken while paused too, other events only while resumed.
	 * The other fans tabs send the same method; a list reply with no tag list at all (a lapsed
	 * login) is taken as before.
	 */
	public void onEventMainThread(final NetBackData netData) {
		// For ListFans the reply is dropped when it carries a tag list whose first item is not
		// this fragment's list, or an empty one; it is kept when the tag is null or starts with
		// this list. Every other method is dropped when the fragment is not resumed.
		if (netData.methName.equals("UnitFans.ListFans") ? netData.tag != null && (netData.tag.isEmpty() || netData.tag.get(0) != list) : !isResumed()) {
			return;
		}

		if (netData.methName.equals("Follow.AddFollow")) {// 关注
			switch (netData.statusCode) {
			case 1:
                Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
				// Redraws the rows; each row's button state is read again from the User's
				// isCurrentUserFollow.
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context,"请勿重复关注",Toast.LENGTH_SHORT).show();
				break;
			}
		
		} else if (netData.methName.equals("UnitFans.ListFans")) {
			switch (netData.statusCode) {
			case 1:
				// A refresh reply replaces all rows; load-more and retry replies are added to the
				// end.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount comes as a string; a value that is not numeric throws
				// NumberFormatException here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				
				// Checked after adding, so the empty view replaces the content view only when even
				// the newest page added nothing.
				if(list.size() ==0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				
				adapter.notifyDataSetChanged();
				// Advanced after every successful page; a refresh points it past the rows it
				// returned. With pageSize 20, the first reply sets pageIndex to 2, so the next
				// load-more asks for rows 21 to 40.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			// Any other status ends both spinners and shows the retry view, whose button reloads
			// from page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}else if (netData.methName.equals("Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case 1:
                Toast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			// A failed cancel changes nothing and shows no message.
			default: 
				break;
			}

		}
	}



	@Override
	public void onPause() {
		super.onPause();
		// Baidu statistics pairs this call with the onResume one to time the page.
		StatService.onPause( this);
	}


	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume( this);
	}

	@Override
	public void onDestroy() {
		// Unregistered here, matching the register in onCreate, so replies arriving after destroy
		// are no longer delivered to this instance.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
