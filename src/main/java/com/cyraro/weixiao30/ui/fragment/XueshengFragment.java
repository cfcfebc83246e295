/*
 * Shows a paged, pull-to-refresh list of unit users requested with UserType 20, and lets the
 * current user pick rows to approve or delete. Requests go out through GetData, and replies come
 * back as NetBackData events on onEventMainThread, which is subscribed only between onResume and
 * onPause. The list field holds the loaded rows and ZiyuanAdapter draws them. choosedList holds
 * the picked rows, which the approve and delete buttons turn into the hy_id array sent to the
 * server. pageIndex, pageSize and isRefresh tie together the first load, pull-to-refresh,
 * load-more and retry paths.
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
 * Implements OnClickListener so one onClick handles the top bar and the four bottom buttons, told
 * apart by view id.
 */
public class XueshengFragment extends Fragment implements OnClickListener {

	private ListView tuijian_list;
	private PtrFrameLayout store_house_ptr_frame;

	public Context context;
	/**
	 * Rows shown by the adapter, in load order; created in initActivityData, appended by each
	 * successful list reply, and cleared first when that reply is marked isClear.
	 */
	private List<User> list;

	private ImageView g_sex;
	private ZiyuanAdapter adapter;
	private boolean isfan;
	private boolean isfollw;
	private int sex;
	private LinearLayout layout_all;
	private LinearLayout layout_top;
	private LinearLayout  layout_buttom;
	private TextView text_shenhe;
	private LinearLayout  layout_shenhe;
	private LinearLayout layout_shanchu;
	private TextView text_shanchu;
	/**
	 * Rows the user has ticked; the adapter and the tick handler test membership with contains, so
	 * a row counts as selected only while it is found in this list.
	 */
	private List<User> choosedList;
	/**
	 * userNum values taken from choosedList, rebuilt each time the approve or delete button is
	 * pressed and read afterwards by ShenHe or ShanChu.
	 */
	private JSONArray hy_id;
	private int hsz_type = 0;
	/**
	 * hsz_flag is 1 while manage mode is on, and the adapter shows each row's checkbox only then.
	 */
	private int hsz_flag = 0;
	/**
	 * Reset to 0 by the cancel button and by each successful approve or delete reply, so the
	 * select-all button starts over.
	 */
	private int wenzhang_yinxian = 0;
	private TextView text_all;
	private LinearLayout layout_quxiao;
	private TextView text_quxiao;
	private ImageView img_all;
	private View viewLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	
	
	private int pageSize=20;
	/**
	 * Next page to ask for, starting at 1; only successful list replies advance it, and only retry
	 * sets it back to 1.
	 */
	private int pageIndex=1;
	/**
	 * Root view kept across onCreateView calls, so the layout, listeners and loaded rows are built
	 * once per fragment instance.
	 */
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call the cached view may still be attached to the previous container, and a
		// view can have only one parent, so it is detached before being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}	else {
			view = inflater.inflate(R.layout.huiyuanguanli, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
			layout_top.setOnClickListener(this);
			layout_buttom =(LinearLayout) view.findViewById(R.id.layout_buttom);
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
			// 下拉刷新使用 MaterialHeader 作为头部
			final MaterialHeader header = new MaterialHeader(context);
             
			// RemindLayoutManager switches the pull frame between loading, empty,
			// network-settings, retry and content states; each state view is built against the
			// manager's root view, and the empty view shows the 还没有会员 hint.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("还没有会员").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new OnClickListener() {
				// retry 点击之后回调
				@Override
				public void onClick(View v) {
					// Retry empties the list at once and asks again for the first page.
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getNetData(pageSize, pageIndex,false);
				}
			})).register();
		
	

			
			
			// Header spinner colours come from the google_colors array; the layout params give
			// match-parent width and wrap-content height.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
					-2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays at least 1000 ms while loading and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				// 下拉刷新回调
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Pull-to-refresh reloads page 1 with a page size equal to the rows already
					// shown, so one request brings back everything on screen. For example, 40 rows
					// loaded sends PageSize 40, PageIndex 1, and an empty list one page. The true
					// flag is passed to GetData as isflush.
					getNetData(Math.max(list.size(), pageSize), 1,true);
				}

				// 决定刷新可否
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to its top and no load is
					// running; isRefresh stays true from the first load or a load-more until a
					// reply or the offline path clears it.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});
			// DobList drives the load-more footer at the bottom of the list; register can throw
			// NoListViewException, so the rest of the setup sits inside this try.
			dobList = new DobList();

			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Setting isRefresh here blocks pull-to-refresh until this page's reply or
						// the offline path resets it.
						isRefresh=true;
						// Asks for the page that pageIndex points at; the index moves only when
						// the reply succeeds, so a failed page is asked for again on the next
						// load-more.
						getNetData(pageSize,pageIndex,false);
					}
				});
				// initActivityData creates list and choosedList before its first request, which
				// reads list.size() when offline; the adapter is attached afterwards in
				// initActivitySetUp.
				initActivityData();
				// isRefresh was just set by initActivityData, so the loading view shows until the
				// first reply, unless getNetData found no connection, cleared the flag and showed
				// the settings view instead.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {

				e.printStackTrace();
			}
		
		}

		return view;
	}

	private int page = 1;

	private boolean isRefresh;
	private DobList dobList;
	protected Handler mHandler = new Handler();
	private TextView text_type;
	private LinearLayout layout_type;
	private ImageView img_tpye;
	private TextView text_con;
	private boolean isLoadALL;
	private String type;

	/**
	 * Starts the first load with page 1 and the default size of 20.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
	
		choosedList = new ArrayList<User>();
	
		getNetData(pageSize, pageIndex,false);

	}

	/**
	 * Attaches the adapter, which reads list and choosedList directly, and then the item listener.
	 */
	private void initActivitySetUp() {
	
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
    
		initActivityListener();
		
	}

	
	private void initActivityListener() {
		// Row taps do nothing here; opening a profile is handled by each row's inner layout in
		// getView.
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters manage mode: swaps the top bar for the bottom action bar and redraws the rows so
		// their checkboxes appear.
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type=1;
			hsz_flag=1;
			adapter.notifyDataSetChanged();
			break;
			
		case R.id.hy_all:
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// wenzhang_yinxian is the select-all flag. Turning it on appends every loaded row but the
			// current user's own to choosedList, and rows in choosedList draw a selected checkbox.
			if(wenzhang_yinxian==0){
				wenzhang_yinxian=1;
				text_all.setText("取消");
				adapter.notifyDataSetChanged();
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
		    		

					if(!list.get(i).userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
						choosedList.add(list.get(i));
					}
		    	}
			

				
			}else {
				
			
				// A second press clears the selection, restores the 全选 label and redraws the rows
				// with empty checkboxes.
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian=0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
				
			}
			break;
			
		// Approve highlights this button, gathers the selected userNum values into hy_id and asks
		// for confirmation before calling ShenHe; with nothing selected only a toast is shown.
		case R.id.hy_shenhe:
			
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json=new JSONArray();
			for(int i=0;i<choosedList.size();i++){
				json.put(choosedList.get(i).userNum);
			}
			hy_id=json;
			
			if(hy_id.length()>0){
			// A new dialog is built on each press; its OK button sends the request and closes it,
			// the other button only closes it.
			final Dialog dialog =new Dialog(getActivity(),R.style.Theme_CustomDialog);
			View dialogview= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun,null);
			TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
			TextView dial_title=(TextView) dialogview.findViewById(R.id.dial_title);
			dial_title.setText("您确定审核吗?");
			TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
			
			all_ok.setOnClickListener(new OnClickListener() {
					


					@Override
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
			}
			
			System.out.println("====123============="+hy_id);
	       
			
		break;
		// Delete follows the same steps as approve, but its prompt asks about deleting and its OK
		// button calls ShanChu.
		case R.id.hy_shanchu:
		
			
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json1=new JSONArray();
			for(int i=0;i<choosedList.size();i++){
				json1.put(choosedList.get(i).userNum);
			}
			hy_id=json1;
			if(hy_id.length()>0){
				final Dialog dialog =new Dialog(getActivity(),R.style.Theme_CustomDialog);
				View dialogview= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun,null);
				TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
				TextView dial_title=(TextView) dialogview.findViewById(R.id.dial_title);
				dial_title.setText("您确定删除吗?");
				TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
		
			all_ok.setOnClickListener(new OnClickListener() {
				


				@Override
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
		}
			break;
		// Cancel leaves manage mode: it drops select-all and the selection, restores the top bar
		// so the checkboxes hide, and highlights this button.
		case R.id.hy_quxiao:
			wenzhang_yinxian=0;
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			text_all.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
		
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type=0;
			hsz_flag=0;
			adapter.notifyDataSetChanged();
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
         break;
		}
		
	}

	/**
	 * Sends hy_id as UserNumbs to the approve method; the outcome arrives later as a
	 * v1/UnitUser.AuditPass event, and false is GetData's isflush argument.
	 */
	private void ShenHe() {

		JSONObject jsonObject=new JSONObject();
		try {


			jsonObject.put("UserNumbs",hy_id);

			GetData.getInstance().getNetData("v1/UnitUser.AuditPass",
					jsonObject.toString(), false);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
		
		
	
	}
	
	/**
	 * Same request shape as ShenHe, sent to the delete method; on success onEventMainThread
	 * removes the rows locally.
	 */
	private void ShanChu() {

		JSONObject jsonObject=new JSONObject();
		try {


			jsonObject.put("UserNumbs",hy_id);

	
			GetData.getInstance().getNetData("v1/UnitUser.Delete",
					jsonObject.toString(), false);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
		
		
	
	}
	
	
	/**
	 * With no connection no request is sent: an empty list switches to the network-settings view,
	 * a filled one keeps its rows and shows a toast, and in both cases the two loading indicators
	 * stop so the user can try again.
	 */
	private void getNetData(int pageSize, int pageIndex,boolean isflush) {
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
			if(list.size()<=0){
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		}else {
		JSONObject jsonObject=new JSONObject();
		try {


			// UserType is fixed at 20, the code the adapter labels 学生; PageSize and PageIndex come
			// from the caller, and isflush is passed on to GetData.
			jsonObject.put("UserType", 20);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("PageIndex", pageIndex);

	
			GetData.getInstance().getNetData("v1/UnitUser.List",
					jsonObject.toString(), isflush);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}	
		}
	
	}

	private Integer totalCount;
	/**
	 * EventBus delivers each NetBackData here on the main thread while the fragment is registered;
	 * replies are told apart by methName.
	 */
	public void onEventMainThread(NetBackData netData) {
	
		if (netData.methName.equals("v1/UnitUser.List")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// isClear replies replace the rows instead of appending to them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount arrives as a string in the reply map and is parsed here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));

				
                // An empty result shows the empty view and hides the manage bar, since there is
                // nothing to select.
                if(list.size()==0){
                	RemindLayoutManager.get(store_house_ptr_frame).showEmpty();  
                	layout_top.setVisibility(View.GONE);
                	}else {
						
					layout_top.setVisibility(View.VISIBLE);
				}
                	
                adapter.notifyDataSetChanged();
				// The page index advances only on a successful list response; after a pull refresh
				// it points past the rows now held. After the first page it is 2, so the next
				// load-more asks for the following 20 rows.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;

				dobList.finishLoading();

				break;
				
			// Any other status stops both indicators and shows the retry view, whose handler
			// clears the list and starts again from page 1.
			default:
				
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();					
				break;
			}
		}else if (netData.methName.equals("v1/UnitUser.AuditPass")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// On approve success the selected rows are taken out and appended again at the end
				// with UnitUserType 1, which hides their 待审核 badge in getView; select-all and the
				// selection are reset.
				wenzhang_yinxian=0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
				list.removeAll(choosedList);
				text_all.setText("全选");
				for(int i=0;i<choosedList.size();i++){
					choosedList.get(i).UnitUserType=1;
				}
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();


				break;
				
			default:
				
				break;
			}
		
		}else if (netData.methName.equals("v1/UnitUser.Delete")) {

			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// On delete success the selected rows are dropped from list and the selection is
				// emptied; a failed approve or delete leaves the list and selection as they were.
				wenzhang_yinxian=0;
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




	/**
	 * Draws each row of list; the adapter reads rows straight from list by position, and getItem
	 * and getItemId are not used to look them up.
	 */
	class ZiyuanAdapter extends BaseAdapter {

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

		/**
		 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHodler {

			private TextView g_school;
			private ImageView g_guanzhu;
			private TextView g_name;
			private ImageView g_sex;
			private ImageView titleimg;
			private ImageView img_xuanze;
			private LinearLayout layout_shenhe;
			private TextView text_huiyuan;
			private TextView g_juese;
		    private TextView g_teach;

			private LinearLayout line_layout;
			private ImageView g_phone;

		}
		
	
		@Override
		public View getView(final int position,
				View convertView, ViewGroup parent) {
			final ViewHodler holder;
			if(convertView==null){
				holder =new ViewHodler();
				 convertView = View.inflate(context, R.layout.iteam_huiyuanguanli,null);
				 holder.g_school=(TextView) convertView.findViewById(R.id.naer_userschool);
				 holder.g_guanzhu=(ImageView) convertView.findViewById(R.id.gz_shifou);
				 holder.g_name=(TextView) convertView.findViewById(R.id.gz_name);
				 holder.g_sex=(ImageView) convertView.findViewById(R.id.gz_sex);
				 holder.titleimg=(ImageView) convertView.findViewById(R.id.gz_image);
				 holder.img_xuanze=(ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
				 holder.layout_shenhe=(LinearLayout) convertView.findViewById(R.id.layout_huiyuan_shenhe);
				 holder.text_huiyuan=(TextView) convertView.findViewById(R.id.text_huiyuan);
				 holder.g_juese=(TextView) convertView.findViewById(R.id.gz_juese);
				holder.g_teach=(TextView) convertView.findViewById(R.id.gz_teach);
				 holder.g_phone=(ImageView) convertView.findViewById(R.id.gz_phone);
				 holder.line_layout=(LinearLayout) convertView.findViewById(R.id.other_space);
					convertView.setTag(holder);	
				}else {

					holder=(ViewHodler) convertView.getTag();
					}
				// Rows with a bound phone show the number in the g_school field next to a coloured
				// icon; other rows show a grey icon and a placeholder text.
				if(list.get(position).isphone){
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
				}else {
					holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
					holder.g_school.setText("未绑定手机号码");
				}
				// userType codes map to role labels: 10 teacher, 20 student, 30 parent, 40 staff
				// and 50 customer service; only the first three set a text colour.
				if (list.get(position).userType==10) {
					holder.g_juese.setText("教师");
					holder.g_juese.setTextColor(0xff4db631);
					
				}else if (list.get(position).userType==20) {
					holder.g_juese.setText("学生");
					holder.g_juese.setTextColor(0xfffd5e43);
					
				}else if (list.get(position).userType==30) {
					holder.g_juese.setText("家长");
					holder.g_juese.setTextColor(0xfffcae35);
					
				}else if (list.get(position).userType==40) {
					holder.g_juese.setText("职工");
					
				}else if (list.get(position).userType==50) {
					holder.g_juese.setText("客服");
				}
				//获取学科
				String subjcet = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
				//获取班级
				String className = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
				System.out.println("====================="+subjcet+className);
				// The line shows the class name, with the subject added when GetValueFromKey
				// returns one.
				if(subjcet==null){
					holder.g_teach.setText(className);
					
				}else{
					holder.g_teach.setText(className+subjcet);
					
				}
				// Captured on each bind because the row view, and so this listener, is reused for
				// other positions.
				final String UserNum = list.get(position).userNum;
				holder.img_xuanze.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The current user's own row cannot be selected; any other row toggles in
						// choosedList and redraws its own checkbox at once.
						if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
							CommonUtil.showToast(getActivity(), "站长不能管理或者删除"); 
						}else{
						 if(choosedList.contains(list.get(position))){
							 choosedList.remove(list.get(position));
							 view.setBackgroundResource(R.drawable.checkbox_round_default);
						 }else {
							choosedList.add(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_selected);
						}
						}
					}
				});
				
		// Checkboxes are visible only in manage mode.
		if(hsz_flag==1){
          holder.img_xuanze.setVisibility(View.VISIBLE);
		}else {
			holder.img_xuanze.setVisibility(View.GONE);
		}
		// The checkbox background on each bind follows choosedList.
		if(choosedList.contains(list.get(position))){
          holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
		}else {
			holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
		}
			
				sex = list.get(position).sex;
				// sex 0 shows one icon and any other value shows the other.
				if (sex==0) {
					holder.g_sex.setBackgroundResource(R.drawable.nv);
				}else {
					holder.g_sex.setBackgroundResource(R.drawable.nan);
				}
				// UnitUserType 0 marks a member waiting for approval and shows the 待审核 badge; a
				// successful approve sets it to 1.
				if (list.get(position).UnitUserType==0) {
					holder.text_huiyuan.setText("待审核");
					holder.layout_shenhe.setVisibility(View.VISIBLE);
				}else {
					holder.layout_shenhe.setVisibility(View.GONE);
				}
				
				if(list.get(position).username.length()>5){
					holder.g_name.setText(list.get(position).username.substring(0, 4));	
					
				}else {
					holder.g_name.setText(list.get(position).username);		
				}
			
				//获取是否关注
				isfollw = list.get(position).isFollowCurrentUser;
				isfan = list.get(position).IsFans;
				// Passed to OthersActivity together with the user number when the row's inner
				// layout is tapped.
				final boolean is_follow = list.get(position).isFollowCurrentUser;
					
				// Picasso loads the avatar from the path AllRules builds from the user number and
				// the size 100.
				Picasso.with(XueshengFragment.this.context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);
				
				holder.line_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 点击跳转个人信息
						Intent i=new Intent();
						i.putExtra("usernumb", UserNum);
						i.putExtra("is_follow", is_follow);
                		i.setClass(context,OthersActivity.class);
                		startActivity(i);
					}
				});
	
				
			return convertView;
		}

	}


	@Override
	public void onPause() {
		super.onPause();
		// Once unregistered, EventBus no longer delivers NetBackData here, so replies that arrive
		// while the fragment is paused are not handled.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registering in onResume pairs with the unregister in onPause, and StatService is told of
		// resume and pause in the same places.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}


}
