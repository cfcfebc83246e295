/*
 * Shows the current user's favorited resources in a list with pull-to-refresh and paging. The root
 * view is built once and reused, so the list, adapter and paging state survive later onCreateView
 * calls. getNetData sends "EduResource.ListMyFav" requests through GetData, and onEventMainThread
 * receives the replies. The reply handler fills the shared list, advances pageIndex and switches
 * RemindLayoutManager between loading, content, empty, retry and setting views. isRefresh is true
 * while a request is pending and blocks pull-to-refresh. ZiyuanAdapter reads the same list to draw
 * each row's size, type label and icon.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.ZiYuanXQActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Ziyuan;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏的资源
 */
@SuppressLint("NewApi")
public class ShoucangFragment extends Fragment implements View.OnClickListener {

	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILE = 2;
	public static final int RESULT_CANCLE = 2;

	 /**
	  * Also serves as the key for every RemindLayoutManager call, so all state views are attached
	  * around this frame.
	  */
	 private PtrFrameLayout store_house_ptr_frame;
		private ListView tuijian_list;
		
		/**
		 * Shared by the adapter, the retry button and the reply handler; it is created in
		 * initActivityData, so it is null until the first view inflation.
		 */
		private ZiyuanAdapter adapter;
		private List<Ziyuan> list;

	    /**
	     * Set in onCreate from the hosting activity and used later for the pull header and for row
	     * inflation.
	     */
	    public Context context;

		protected Handler mHandler = new Handler();
		private Intent activityIntent;

		public static final int TYPE_CHOOSE_USER = 0x010;
		public static final int TYPE_SCAN_USER_INFO = 0x020;
		public static final int TYPE_SEARCH_USER = 0x030;

		
		
		private int page = 1;//页码
		private int toMepageSize = 20;
		private int fromMepageSize = 20;
		private DobList dobList;

		/**
		 * Fixed rows per page request; the refresh path may ask for more so that one request
		 * covers every row already shown.
		 */
		private int pageSize = 20;
		/**
		 * Next page to request, starting at 1; only a successful reply or the retry button changes
		 * it.
		 */
		private int pageIndex = 1;

		
		/**
		 * Cached root view; it is inflated once, so returning to this fragment keeps the loaded
		 * rows.
		 */
		private View view;
		private View viewLayout;
		/**
		 * type and z_type are scratch values that getView overwrites for each row it binds.
		 */
		private int type;
		private int z_type;

	    
		private boolean fromMeIsLoadAll;//from加载完毕
		private boolean toMeIsLoadAll;//to加载完毕
		/**
		 * True from just before a request until its reply, or until the offline branch of
		 * getNetData.
		 */
		private boolean isRefresh;//刷新

		private String t_kemu;
		private String t_nianji;
	   private String t_leixing;

	    /**
	     * Registering here, before onCreateView sends the first request, ensures the reply reaches
	     * onEventMainThread.
	     */
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        context = getActivity();
	        EventBus.getDefault().register(this);
	    }
	    
		@Override
		public void onClick(View v) {
			// No view id is handled, so every click falls through to default.
			switch (v.getId()) {
		
			default:
				break;
			}
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
	        if (view != null) {
	            ViewGroup parent = (ViewGroup) view.getParent();
	            if (parent != null) {
	                parent.removeView(view);
	            }
	        } 
			else {
				// Inflating with a null parent means the parent does not apply the layout root's
				// XML layout params.
				view = inflater.inflate(R.layout.tuijian, null);
				// 绑定布局
				tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
				store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
		    	// Registers four state views on the frame: a loading view, an empty view for no
		    	// favorites, a network-setting view for offline, and a retry view.
		    	RemindLayoutManager.get(store_house_ptr_frame)
		    	.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))	
		    		.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nocollect).setHintString("您还没有收藏资源").
		    				 buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
		    		.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
		    		.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).
		    				setHintString("请求失败").
		    				setButtonString("点击重试").
		    				setButtonClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Retry starts over: the rows are cleared and pageIndex is
									// reset to 1, so isClear can stay false because there is
									// nothing left to replace.
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									getNetData(pageSize, pageIndex, false);
								}
							}).
		    				buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
		    		.register();

		    	final MaterialHeader header = new MaterialHeader(context);
		        int[] colors = getResources().getIntArray(R.array.google_colors);
		        header.setColorSchemeColors(colors);
		        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		        header.setPtrFrameLayout(store_house_ptr_frame);
		        
		        // The refresh spinner stays at least 1000 ms, and the header takes 1500 ms to
		        // close.
		        store_house_ptr_frame.setLoadingMinTime(1000);
		        store_house_ptr_frame.setDurationToCloseHeader(1500);
		        store_house_ptr_frame.setHeaderView(header);
		        // Added as a UI handler so the header animates with the pull state as well as
		        // being shown.
		        store_house_ptr_frame.addPtrUIHandler(header);
		        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
		            @Override
		            public void onRefreshBegin(PtrFrameLayout frame) {
		            	// A refresh asks for page 1 sized to the rows already shown, with isClear
		            	// set so the reply replaces the list. For example, 40 rows ask for
		            	// PageSize 40, PageIndex 1; an empty list asks for one page.
		            	getNetData(Math.max(list.size(), pageSize), 1, true);
		            }

		            @Override
		            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		                // A pull starts only when the list is scrolled to the top and no request
		                // is pending.
		                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
		            }

		        });
				//加载listview(内部实现了分页加载)
				dobList = new DobList();

				// If register throws, nothing after it in this block runs, so the list, first
				// request and adapter are all skipped.
				try {
					dobList.register(tuijian_list);
					// The footer spinner shows while a page loads; every reply path calls
					// finishLoading to hide it.
					dobList.addDefaultLoadingFooterView();
					// 设置监听器
					dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
						@Override
						public void onLoadMore(int totalItemCount) {
							// Unlike a pull, load-more does not check isRefresh first; it marks a
							// request as pending and asks for the current pageIndex.
							isRefresh = true;
							//加载数据
							getNetData(pageSize, pageIndex, false);
						}
					});
					// Must come after the DobList setup: the offline branch of getNetData reads
					// list.size() and calls dobList.finishLoading.
					initActivityData();
					// The offline branch clears isRefresh, so the loading view appears only when a
					// request was actually sent and never covers the setting view.
					if(isRefresh) {
			    		RemindLayoutManager.get(store_house_ptr_frame).showLoading();
					}
					// Runs after initActivityData so the adapter's getCount sees a non-null list.
					initActivitySetUp();
				} catch (NoListViewException e) {
					e.printStackTrace();
				}
			}
			return view;
		}
		
		private void initActivityData() {
			isRefresh = true;
			list = new ArrayList<Ziyuan>();
			getNetData(pageSize, pageIndex, false);
		}
		
		private void initActivitySetUp() {
			adapter = new ZiyuanAdapter();
			tuijian_list.setAdapter(adapter);
			initActivityListener();
		}
		
		
		private void initActivityListener() {
			//列表的点击事件
			tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
				}
			});
		
		}
		
		
		
		 /**
		  * netState 1 is the offline case. It shows the setting view when no rows are loaded,
		  * otherwise a toast, and stops both spinners. Otherwise it sends {PageSize, PageIndex} to
		  * EduResource.ListMyFav.
		  */
		 private void getNetData(int pageSize, int pageIndex, boolean isClear) {
				if(MyNetStateManager.getInstance().netState == 1) {
					if(list.size() <= 0)
					RemindLayoutManager.get(store_house_ptr_frame).showSetting();
					else
					CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));		
				isRefresh =false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				}else{
			JSONObject jsonObject = new JSONObject();
			try {
				
				jsonObject.put("PageSize", pageSize);
				jsonObject.put("PageIndex", pageIndex);
				// isClear comes back on the reply as netData.isClear and decides whether the rows
				// are replaced or appended.
				GetData.getInstance().getNetData("EduResource.ListMyFav", jsonObject.toString(), isClear);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
				}
		}
		
		
		
		
		@SuppressWarnings("unchecked")
		public void onEventMainThread(final NetBackData netData) {
	
			// EventBus delivers every NetBackData posted, so replies for other methods are ignored
			// here.
			if(netData.methName.equals("EduResource.ListMyFav")) {

				switch (netData.statusCode) {

				// Status 1 is success; every other code goes to the retry view.
				case 1:
			    	isRefresh= false;
			    		// A refresh reply replaces the rows; a first-page, load-more or retry
			    		// reply is appended.
			    		if(netData.isClear)
			    			list.clear();
			    		// Content is shown first, then replaced by the empty view if the total is
			    		// still zero, for example when the user has no favorites.
			    		RemindLayoutManager.get(store_house_ptr_frame).showContent();
		    			store_house_ptr_frame.refreshComplete();
		    			// Unchecked cast: the reply data is taken to be a list of Ziyuan.
		    			ArrayList<Ziyuan> data = (ArrayList<Ziyuan >) netData.data;
						list.addAll(data);
	
			    		if (list.size() == 0) {
			    			RemindLayoutManager.get(store_house_ptr_frame).showEmpty();	
			    		}
		    		
			    		// pageIndex advances after every successful reply; after a refresh it
			    		// points past the rows now held.
			    		pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
			    		// Worked example for the line above: after a refresh that leaves 45 rows,
			    		// (45+19)/20+1 = 4; after an append, pageIndex simply grows by one.
			    		this.dobList.finishLoading();
						adapter.notifyDataSetChanged();	
					
						
				
					break;
				// Any failure stops both spinners and shows the retry view, even when rows are
				// already loaded; the retry button then clears them.
				default:

					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
				}		
			}
		}


	    @Override
	    public void onPause() {
	        super.onPause();
	        // Events are received from onCreate until onDestroy, so a reply posted while paused
	        // is still delivered here.
	        StatService.onPause(this);
	    }
	    /**
	     * Pairs with StatService.onPause so page time is recorded while the fragment is visible.
	     */
	    @Override
	    public void onResume() {
	        super.onResume();
	        StatService.onResume(this);
	    }
	    @Override
	    public void onDestroy() {
	        // Matches the register call in onCreate.
	        EventBus.getDefault().unregister(this);
	        super.onDestroy();
	    }
	
		/**
		 * Reads the fragment's list directly; getItem returns null and getItemId returns 0, so
		 * rows can only be reached through list.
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
			public View getView(int position, View convertView, ViewGroup parent) {

				ViewHodler holder;
				// Holder pattern: a new row is inflated only when there is no recycled view, and
				// its child views are looked up once.
				if(convertView==null){
					holder =new ViewHodler();
					convertView= View.inflate(context, R.layout.iteam_ziyuan, null);
					holder.ziyuan_name = (TextView) convertView.findViewById(R.id.ziyuan_name);
					holder.ziyuan_age = (TextView) convertView.findViewById(R.id.add_ziyuan_age);
					holder.ziyuan_type = (TextView) convertView.findViewById(R.id.ziyuan_leixing);
					holder.img_type = (ImageView) convertView.findViewById(R.id.ziyuan_img);
					holder.iteam_layout = (LinearLayout) convertView.findViewById(R.id.add_iteam);

					convertView.setTag(holder);
				}		
				holder= (ViewHodler) convertView.getTag();		
				
				holder.ziyuan_name.setText(list.get(position).Title);
				
				// Divided by 1024 or 1024*1024 and shown with one decimal. For example, 1572864
				// gives "1.5mb", and 512 gives ".5kb" because "#.0" drops the leading zero. A
				// value of 0 or less shows blank.
				double age = list.get(position).FileSize;			
				
				DecimalFormat df = new DecimalFormat("#.0");			
				if(age >= 1024*1024){
					age/=(1024*1024);
					holder.ziyuan_age.setText(String.valueOf(df.format(age))+"mb");
				}
				else if(age<1024*1024&&age>0){
					age/=1024;
					holder.ziyuan_age.setText(String.valueOf(df.format(age))+"kb");
				}
				else{
					holder.ziyuan_age.setText("");
				}
				
				// Maps codes 1 to 7 to labels; any other code leaves the label unchanged.
				type= list.get(position).ResourceType;
				if (type==1) {
					holder.ziyuan_type.setText("课件");
				} else if (type==2) {
					holder.ziyuan_type.setText("教案");
				} else if (type==3) {
					holder.ziyuan_type.setText("试卷");
				} else if (type==4) {
					holder.ziyuan_type.setText("素材");
				} else if (type==5) {
					holder.ziyuan_type.setText("学案");
				} else if (type==6) {
					holder.ziyuan_type.setText("习题");
				} else if(type==7){
					holder.ziyuan_type.setText("说课稿");
				}
				
				
				z_type= list.get(position).FileType;
				// Reset to visible first because rows are recycled; codes 10 and 0 then hide the
				// layout, so those rows have no tappable detail area.
				holder.iteam_layout.setVisibility(View.VISIBLE);
				
				if (z_type==10) {
					holder.img_type.setBackgroundResource(R.drawable.list_icon_rar);
					holder.iteam_layout.setVisibility(View.GONE);
				} else if (z_type==20) {
					holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
				} else if (z_type==30) {
					holder.img_type.setBackgroundResource(R.drawable.list_icon_ppt);
				} else if (z_type==80) {
					holder.img_type.setBackgroundResource(R.drawable.list_icon_pdf);
				} else if(z_type==0) {
					holder.img_type.setBackgroundResource(R.drawable.list_icon_zip);
					holder.iteam_layout.setVisibility(View.GONE);
				}
				
				// These values are captured as finals at bind time so the click listener opens the
				// item this row showed when it was bound.
				final String iteam_url= list.get(position).url;

				final String iteam_id = list.get(position).ZID;
				
				final String sbid= list.get(position).SubjectID;

				final boolean isfav = list.get(position).IsFav;

				System.out.println("=====================123============0"+isfav);

				final boolean isdown= list.get(position).ondown;
				final int typeId = z_type;
				
				// Opens ZiYuanXQActivity with the row's url, id, subject, favorite flag, file type
				// and download flag as extras.
				holder.iteam_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
			
						Intent i = new Intent();
						i.putExtra("url", iteam_url);
						i.putExtra("id", iteam_id);
						i.putExtra("sbid", sbid);	
						i.putExtra("isfav", isfav);
						i.putExtra("type_id", typeId);
						i.putExtra("isdown", isdown);
						i.setClass(context, ZiYuanXQActivity.class);
						startActivity(i);
					}
				});
				
				return convertView;
			}
			
		}
		
		
	    /**
	     * Holds a row's child views; it is stored as the row's tag so recycled rows skip
	     * findViewById.
	     */
	    class ViewHodler{
			private TextView ziyuan_name,ziyuan_type,ziyuan_age;
			private ImageView img_type;
			private LinearLayout iteam_layout;
	    }

}
