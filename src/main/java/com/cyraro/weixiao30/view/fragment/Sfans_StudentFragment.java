/*
 * Shows the student fans of one unit, whose id comes from the "school_id" argument, as a paged
 * list that loads more at the bottom and reloads on pull-down. Each page request goes through
 * GetData with this fragment's own list as its tag. The reply comes back as a NetBackData event,
 * which onEventMainThread filters, adds to that list and uses to move pageIndex on.
 * RemindLayoutManager switches the list frame between loading, content, empty, retry and
 * network-settings views as requests start, fail or return no rows. Each row shows one fan and
 * offers follow or unfollow requests, whose replies come back through the same event method.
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

public class Sfans_StudentFragment extends Fragment implements OnClickListener {
	private ListView near_list;
	/**
	 * Holds the loaded fans. Its identity is the tag that marks this fragment's list replies, so
	 * it is created once and afterwards only cleared, never replaced.
	 */
	private List<User> list;
	/**
	 * Root view kept across onCreateView calls, so the list, its adapter and its loaded rows
	 * survive when the fragment's view is recreated.
	 */
	private View view;
	public Context context;
	/**
	 * Rows asked for per page by the initial load, load-more and retry; pull-to-refresh asks for
	 * at least this many.
	 */
	private int pageSize = 20;
	/**
	 * One-based index of the next page that load-more will request. Only a successful ListFans
	 * reply moves it, and retry resets it to 1.
	 */
	private int pageIndex = 1;
	private NearAdapter adapter;
	private String other_school_id;
	private DobList dobList;
	/**
	 * True while the initial load or a load-more is pending. It blocks pull-to-refresh and is
	 * cleared by any list reply or by the no-network path in getNetData.
	 */
	private boolean isRefresh;
	/**
	 * Total count parsed from the last successful list reply.
	 */
	private Integer totalCount;
	private PtrFrameLayout store_house_ptr_frame;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// A second call reuses the built view and reloads nothing. The view is first detached
			// from its old parent, because a view can have only one parent.
			if(view!=null){
				ViewGroup parent = (ViewGroup) view.getParent();
				if(parent!=null){
					parent.removeView(view);
				}
			}else{
				view = inflater.inflate(R.layout.ffans_all, null);
				// getArguments() must hold "school_id"; it becomes UnitID in every list request.
				other_school_id=getArguments().getString("school_id");
				store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_ffans_one);
				MaterialHeader header = new MaterialHeader(context);
				near_list=(ListView) view.findViewById(R.id.school_ffans_list);
				// Registers four state views on the frame: a loading view, an empty view, a
				// network-settings view and a retry view whose button starts the list over.
				RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nopeople).setHintString("他还没有粉丝").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Retry drops any rows and restarts from page 1. The reply is appended, so
						// clearing here is what stops old rows from staying.
						list.clear();
						adapter.notifyDataSetChanged();
						pageIndex = 1;
						getNetData(pageSize, pageIndex, false);
					}
				}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).register();

				 int[] colors = getResources().getIntArray(R.array.google_colors);  
			     header.setColorSchemeColors(colors);  
			     header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));  
			     header.setPtrFrameLayout(store_house_ptr_frame); 

				// The header stays up at least one second and takes 1.5 seconds to close.
				store_house_ptr_frame.setLoadingMinTime(1000);  
				store_house_ptr_frame.setDurationToCloseHeader(1500);  
				store_house_ptr_frame.setHeaderView(header);  
				store_house_ptr_frame.addPtrUIHandler(header); 

				store_house_ptr_frame.setPtrHandler(new PtrHandler() {  
				    @Override  
				    public void onRefreshBegin(PtrFrameLayout frame) {  
				    	// Pull-to-refresh reloads page 1 with as many rows as are shown now (at
				    	// least one page), and the reply replaces the list. For example, 40 rows
				    	// shown sends PageSize 40, PageIndex 1.
				    	getNetData(Math.max(list.size(), pageSize), 1, true);
				    }  

				    @Override  
				    public boolean checkCanDoRefresh(PtrFrameLayout frame,  
				            View content, View header) {  
				        // Pull-down is allowed only when the list is scrolled to the top and no
				        // initial load or load-more is pending.
				        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,  
				                header)&&!isRefresh;  
				    }  
				  
				});
				dobList=new DobList();
				try {
					dobList.register(near_list);
					dobList.addDefaultLoadingFooterView();
					dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
						@Override
						public void onLoadMore(int totalItemCount) {
							// Marks the load as pending before sending, which blocks
							// pull-to-refresh until the reply or the no-network path clears it.
							isRefresh=true;
							getNetData(pageSize, pageIndex, false);
						}
					});
					// The first request is sent before the adapter exists. isRefresh stays true
					// afterwards unless getNetData took the no-network path, which has already
					// shown its own view, so the loading view appears only when a request is
					// actually out.
					initActivityData();
					if(isRefresh){
						RemindLayoutManager.get(store_house_ptr_frame).showLoading();
					}
					initActivitySetUp();
				} catch (NoListViewException e) {
					
					// If register throws, nothing else in this block runs: no request is sent and
					// the list gets no adapter.
					e.printStackTrace();
				}
			}
		return view;
	}
	/**
	 * Only warns when netState is 1, which is treated as no connection; the callers still send
	 * their request afterwards.
	 */
	private void wifi(){
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} 
	}
	private void initActivityData() {
		isRefresh=true;
		list = new ArrayList<User>();
		getNetData(pageSize,pageIndex,false);
	}
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}
	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear travels with the request and
	 * comes back on the reply, where it tells the handler to replace the rows instead of appending
	 * them.
	 */
	private void getNetData(final int pageCount,final int pageNum,boolean isClear) {
		if (MyNetStateManager.getInstance().netState == 1) {
			// With no rows yet, the whole frame shows the network-settings view; with rows on
			// screen, only a toast appears so the rows stay visible.
			if(list.size()<=0){
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else{
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// Ends the pending state and both spinners here, because no reply event will arrive to
			// do it.
			isRefresh=false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json=new JSONObject();
			try {
				// UserType is fixed at 20 for every request from this fragment.
				json.put("UserType", 20);
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("UnitID", other_school_id);
				// This instance's list travels with the request and comes back as the reply's tag.
				GetData.getInstance().getNetData("UnitFans.ListFans",json.toString(), isClear, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			}
		});

	}
	@Override
	public void onClick(View arg0) {
	}
	/**
	 * Delivered on the main thread while the fragment is registered, from onCreate to onDestroy.
	 * This instance's own list replies (tagged with its list) are taken while paused too, other
	 * events only while resumed. The other fans tabs send the same method; a list reply with no tag
	 * list at all (a lapsed login) is taken as before.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitFans.ListFans") ? netData.tag != null && (netData.tag.isEmpty() || netData.tag.get(0) != list) : !isResumed()) {
			return;
		}
		// Follow replies only redraw the rows; any status other than 1 is reported as an
		// already-followed user.
		if(netData.methName.equals("Follow.AddFollow")){
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		}else if(netData.methName.equals("UnitFans.ListFans")){
			switch (netData.statusCode) {
			case 1:
				if(netData.isClear){
					// A refresh reply replaces the rows, and the clearing happens only once the
					// refresh has succeeded, so a failed refresh keeps the old rows.
					list.clear();
				}
				isRefresh=false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply data must be a map holding "totalCount" as a numeric string and "list"
				// as an ArrayList of User; any other shape throws here.
				final HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				totalCount=Integer.valueOf((String)net.get("totalCount"));
				list.addAll((ArrayList<User>)net.get("list"));
				// showContent was called above, so an empty result switches to the empty view
				// after it.
				if(list.size()==0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// A failed load-more leaves pageIndex unchanged, so the next attempt asks for the
				// same page. A refresh points it past the rows it returned.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// After a refresh with pageSize 20, 45 rows give pageIndex (45 + 19) / 20 + 1 = 4
				// and 40 rows give 3, while a refresh with no rows gives 1.
				dobList.finishLoading();
				break;
			default:
				// Any other status ends the pending state and both spinners and shows the retry
				// view, whose button clears the rows and starts again from page 1.
				isRefresh=false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}else if(netData.methName.equals("Follow.CancelFollow")){
			// An unfollow failure shows nothing.
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "取消关注成功",Toast.LENGTH_SHORT).show();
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
		// Reports this page's pause and resume to the Baidu statistics service.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate; events are no longer delivered after this
		// point.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	/**
	 * Holds a row's child views so that a recycled row skips findViewById.
	 */
	class ViewHodler {
		ImageView titleimg;
		ImageView school_img_guanzhu;
		ImageView school_img_sex;
		ImageView school_img_phone;
		TextView g_name;
		TextView g_teach;
		TextView g_school;
		TextView g_juese;
		LinearLayout layout_guanzhu;
		TextView school_text;
		LinearLayout layout_all;
	}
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
			ViewHodler holder;
			// Only a new row is inflated and has its children looked up; a recycled row keeps its
			// holder as its tag.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,R.layout.flist_item, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				holder.school_img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
				holder.school_img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Every row gets the same role label and colour, whatever the user's type.
			holder.g_juese.setText("学生");
			holder.g_juese.setTextColor(0xFFFD5E43);
			String subject=GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass=GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// When GetValueFromKey returns no subject, only the class name is shown.
			if(subject==null){
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass+subject);
			}
			// A sex of 0 picks one icon, and every other value picks the other.
			if(list.get(position).sex==0){
				holder.school_img_sex.setBackgroundResource(R.drawable.nv);
			}else{
				holder.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			if(list.get(position).isphone){
				holder.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			}else{
				holder.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			holder.g_school.setText(list.get(position).unit.unitName);

			// Names longer than five characters are cut to their first five.
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			final String UserNum=list.get(position).userNum;
			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);
			final boolean is_follow=list.get(position).isCurrentUserFollow;
			// The follow control is hidden on the current user's own row. The else branch must
			// make it visible again, because rows are recycled.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// Tapping the row opens OthersActivity with the user number and the follow state as
			// drawn in this row.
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

			// The control's look and its listener both come from isCurrentUserFollow as read when
			// the row was drawn. Both branches replace the listener, so a recycled row never keeps
			// the other action.
			if (!is_follow) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(0xFFFFFFFF);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// The tapped User is the request's tag, and the reply is handled in
							// onEventMainThread under Follow.AddFollow.
							GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false,list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (is_follow) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						// Unfollow first asks for confirmation in a dialog that can be closed only
						// by its two buttons.
						final Dialog dialog=new Dialog(getActivity(), R.style.Theme_CustomDialog);
						View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
						TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// Sent only after confirmation, with the same User tag that a
									// follow request uses.
									GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false,list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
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
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			}
			return convertView;
		}
	}
}
