/*
 * Shows a paged list of users for one school type, fetched from "v3/UserStar.List" with a
 * pull-down refresh and a load-more footer, and lets the current user follow or unfollow each one.
 * Requests go out through GetData, and replies come back on the main thread through EventBus into
 * onEventMainThread. There, list replies are matched to this fragment by the identity of its row
 * list. The row list, pageIndex and isRefresh are shared by getNetData, the pull handler, the
 * load-more listener and the reply handler. onCreate must run first, because it registers for
 * events and sets the context that view building uses.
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

public class Star_CountyFragment extends Fragment implements OnClickListener{
	/**
	 * Built once and kept across onCreateView calls, so the rows, the adapter and the page state
	 * survive the view being torn down and shown again.
	 */
	private View view;
	/**
	 * Read from the "school_type" argument and sent as TypeID with every list request.
	 */
	private int school_id;
	/**
	 * Rows shown by the adapter; the same object also tags list requests so that replies can be
	 * matched to it. It is created once in initActivityData and afterwards only cleared or
	 * appended to, never replaced.
	 */
	private List<User> list;
	private NearAdapter adapter;
	public Context context;
	private ListView near_list;
	/**
	 * True while the first load or a load-more request is pending; it blocks pull-to-refresh and
	 * is cleared by both list reply branches and by the no-connection path.
	 */
	private boolean isRefresh;
	private Integer totalCount;
	private int pageSize=20; // 每页多少个
	private int pageIndex=1;// 页面索引，表示第几页
	private PtrFrameLayout store_house_ptr_frame;
	private DobList dobList;

	/* 页面创建 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here because the header, the adapter and the toasts all need it once the view is
		// built.
		context = getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}

	/* 初始化UI */

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		// A cached view may still sit in the container of an earlier view, and Android will not
		// add a view that already has a parent, so it is detached first and returned unchanged.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {

			view = inflater.inflate(R.layout.star_all, null);
			// Arguments must be set on the fragment; if the key is missing, Bundle.getInt gives 0,
			// which is then sent as TypeID.
			school_id = getArguments().getInt("school_type");
			System.out.println("==============================+county"
					+ school_id);

		store_house_ptr_frame =(PtrFrameLayout) view.findViewById(R.id.ptr_star_one);

			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_star_list);
			
			// Loading, empty, network-settings and retry screens are all built on the pull frame's
			// root, and the rest of the class switches between them and the list with the show
			// calls.
			RemindLayoutManager.get(store_house_ptr_frame)
			.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),
					RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
					.setImageViewID(R.drawable.content_icon_resource)
					.setHintString("暂无数据")
					.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), 
					RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					
			.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), 
					RemindLayoutManager.get(store_house_ptr_frame).getRootView(), 
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Rows are removed here, so the page-1 request can append to an empty
							// list instead of asking the reply to clear it.
							list.clear();
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					}))
			.register();
			int colors[] = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			store_house_ptr_frame.setLoadingMinTime(1000);//最小时间 如果网络较快 也会一直有进度条
			store_house_ptr_frame.setDurationToCloseHeader(1500);//关闭头部的时长
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			
			
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				// Pull-to-refresh asks for page 1 with a page size equal to the rows already
				// shown, at least one page, and passes true so the response replaces the list
				// instead of appending.
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// 此处传删除type 以便删掉原有数据
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pulling is refused while the first load or a load-more is pending, so a
					// refresh does not start on top of one of them; a refresh itself does not set
					// isRefresh.
					return PtrDefaultHandler.checkContentCanBePulledDown(
							frame, content, header) && !isRefresh;
				}
			});

			// 上拉加载
			dobList = new DobList();
	         // Data loading and adapter setup sit inside this try, so if the list view cannot be
	         // registered, neither of them runs.
	         try {
		            dobList.register(near_list);
		       dobList.addDefaultLoadingFooterView();
		            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
		        
		                @Override
		                public void onLoadMore(int startIndex) {
			
			// startIndex is ignored; the page comes from pageIndex, which only a successful list
			// reply advances.
			isRefresh=true;
			getNetData(pageSize, pageIndex, false);
					
				}
			});
	         
	     
		// Must run before initActivitySetUp, because the adapter reads the list that is created
		// here.
		initActivityData();
		
		// isRefresh is still true unless getNetData took the no-connection path and showed the
		// settings view; this check keeps the loading view from covering it.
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

	/**
	 * Starts the first load: it marks a request as pending, creates the row list and asks for page
	 * 1 of 20.
	 */
	private void initActivityData() {
		isRefresh=true;
		list = new ArrayList<User>();
		  getNetData(pageSize,pageIndex,false);
	}


	/**
	 * Binds the adapter to the list view and attaches the item listener; it runs once, after the
	 * first request is sent.
	 */
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}
	
	private void wifi() {
		// netState 1 means no connection. The return only leaves this method, so callers check
		// the state again to stop after the toast.
		if (MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(),"无网络连接");
			return;
		}
	}

	/* 获取网络数据 */
	private void getNetData(int pageSize, int pageIndex, boolean isDelete){
		// 如果网络不通 直接提示 
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
			// With rows already on screen only a toast is shown, so those rows stay visible; with
			// none, the network-settings view takes the screen.
			if (list.size()>0) {
				CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));
			}else{
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}
			// Both the pull header and the load-more footer are closed, since either one may have
			// led to this call.
			isRefresh=false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
			return;
		}else{
			
			JSONObject json = new JSONObject();
			try {
				json.put("PageSize", pageSize);
				json.put("PageIndex", pageIndex);
				// Level is always 4 for this list; TypeID is the school_type argument. This
				// instance's list travels with the request and comes back as the reply's tag.
				json.put("Level", 4);
				json.put("TypeID", school_id);
				GetData.getInstance().getNetData("v3/UserStar.List",
				 json.toString(),isDelete, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/* 业务处理 */
	private void initActivityListener() {
		
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
			}
		});

	}

	@Override
	public void onClick(View v) {
	}

	
	
	
	/**
	 * 
	 * 数据返回接受
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// The tag is compared by reference, so a list from another screen never matches, even if
		// its contents are equal.
		if (netData.methName.equals("v3/UserStar.List") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}

		// Responses are dispatched by the method name they were sent under; follow results only
		// toast and redraw the rows. This instance's own list replies (tagged with its list) are
		// taken while paused too, other events only while resumed. The other star lists send the
		// same method tagged with their own lists.
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			// Any status other than OK is reported as a repeat follow.
			switch (netData.statusCode) {

			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", 0).show();
				// This only redraws the rows; each row's button is drawn again from its User's two
				// follow flags.
				adapter.notifyDataSetChanged();

				break;

			default:
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}

		} else if (netData.methName.equals("v3/UserStar.List")) {
			switch (netData.statusCode) {

			case Constant.NET_BACK_OK:
				
				  //如果是刷新，删除数据
				if (netData.isClear) {
					list.clear();
				}
				
				
				isRefresh=false;
				// Content is shown first; the empty check below switches to the empty view when
				// the reply leaves no rows.
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				 store_house_ptr_frame.refreshComplete();

					// The reply data must be a map holding totalCount as a String and list as an
					// ArrayList of User, or these casts fail.
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;

					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));	
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
			        }
					adapter.notifyDataSetChanged();
					// One successful list response moves to the next page: after the first 20 rows
					// pageIndex goes from 1 to 2. After a refresh it points past the rows now held.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					  // Example: a refresh that leaves 40 rows sets pageIndex to (40+19)/20+1 = 3,
					  // so the next load-more asks for rows 41 to 60.
					  dobList.finishLoading();
				break;

			default:
			    isRefresh=false;
			    store_house_ptr_frame.refreshComplete();
			    dobList.finishLoading();
			    // The retry view is shown whatever rows are already held; its button restarts from
			    // page 1.
			    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}

		}
		else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {

			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();

				break;

			default:

				break;
			}
			

		}
		
	}
	
	
	
	
	
	/**
	 * Views of one row, looked up once when the row is inflated and stored as its tag, so recycled
	 * rows skip findViewById.
	 */
	class ViewHodler {


		private LinearLayout layout_all;


		private TextView g_juese;

		private TextView g_school;
		private TextView g_teach;

		private TextView g_name;

		private ImageView titleimg;

		private TextView g_city;


		ImageView school_img_guanzhu;

		/**
		 * The role label's colour is read from the layout before any change and is used to restore
		 * it on recycled rows for types 40 and 50.
		 */
		ColorStateList juese_color;

		TextView school_text;

		private LinearLayout layout_guanzhu;

		private ImageView g_guanzhu;
		private ImageView img_sex;
		private ImageView img_phone;

	}


	/*********************************** 列表adapter **************************************************************************/
	class NearAdapter extends BaseAdapter {

		public int getCount() {
			System.out.println("---------------------"+list.size()+"=====================");
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}



		/**
		 * Fills one row from the User at this position; because rows are recycled, their text,
		 * images, visibility and listeners are set on each call rather than only when the row is
		 * inflated.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHodler holder;

			if (convertView == null) {
				holder=new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_week, null);

				
				holder.g_school =  (TextView) convertView
						.findViewById(R.id.flist_userschool);

				holder.g_name =  (TextView) convertView
						.findViewById(R.id.flist_name);
				
				holder.titleimg =  (ImageView) convertView
				.findViewById(R.id.flist_image);
				holder.layout_guanzhu =	 (LinearLayout) convertView
				.findViewById(R.id.layout_guanzhu);

				holder.g_juese =	 (TextView) convertView
				.findViewById(R.id.gz_teach);
				holder.juese_color = holder.g_juese.getTextColors();

				holder.school_img_guanzhu =  (ImageView) convertView
				.findViewById(R.id.school_shifou);
				holder.school_text=(TextView) convertView
						.findViewById(R.id.text_guanzhu);
				holder.g_teach =	 (TextView) convertView
				.findViewById(R.id.gz_juese);
				holder.img_sex=(ImageView) convertView.findViewById(R.id.fans_sex);
				holder.img_phone=(ImageView) convertView.findViewById(R.id.fans_phone);
				holder.layout_all=(LinearLayout) convertView.findViewById(R.id.fans_other_space);
				holder.g_city=(TextView)convertView.findViewById(R.id.flist_city);
				convertView.setTag(holder);
			}else {
				
				holder=(ViewHodler) convertView.getTag();
			}
			
			
			//省份 市
			if(!(list.get(position).province==null)&&!(list.get(position).province.equals("null"))){
				if (list.get(position).province.length()>4) {
					holder.g_city.setText(list.get(position).province.substring(0, 4));
				}else{
					holder.g_city.setText(list.get(position).province);
				}
				
			}else{
				holder.g_city.setText("未知");
			}

			// Types 10, 20 and 30 set their own colour; 40 and 50 use the layout's colour, and any
			// other type clears the text.
			if (list.get(position).userType==10) {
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
			}
			else if(list.get(position).userType==50){
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(holder.juese_color);
			}else{
				holder.g_juese.setText("");
			}
			String subject=GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass=GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// With no subject only the class is shown; otherwise the class and subject are joined
			// with no separator.
			if (subject==null) {
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass+""+subject);
			}

			
		
			
			//性别设置
			if(list.get(position).sex==0){
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			}else{
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}
			
			//手机设置
			if(list.get(position).isphone){
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
		      }else{
		    	  holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
		      }

			holder.g_school.setText("月度粉丝:"+list.get(position).fnum);
			
			// Names longer than 5 characters are cut to their first 5.
			if (list.get(position).username.length()>5) {
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			}else{
				holder.g_name.setText(list.get(position).username);
			}

		
			// Captured when the row is bound, so the profile opens with this flag until the row is
			// redrawn, even if the follow state changes in between.
			final boolean Follow1=list.get(position).isCurrentUserFollow;
			
			final boolean isfollw = list.get(position).isCurrentUserFollow;
			final boolean isfan   = list.get(position).isFollowCurrentUser;
			//判断是否有这个ID
			final String UserNum = list.get(position).userNum;
			
			
			  Picasso.with(context)
			 .load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
			 .into(	holder.titleimg);
			 
			final boolean isFollowCurrentUser=list.get(position).isFollowCurrentUser;
			
			// The follow button is hidden on the current user's own row; none of the four branches
			// below matches that row, so the hidden button keeps whatever listener the recycled
			// row had.
			if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setVisibility(View.GONE);
		
			
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			 
			// 打开用户主页
			holder.layout_all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
  
					Intent i=new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", Follow1);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
					
				}
			});
		
			//关注的点击事件
			
			if (isfollw&&isfan&&(!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum))) {
		
				// Mutual follow: the button offers 取消 and asks for confirmation in a dialog before
				// sending CancelFollow.
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);	
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);
				// A new listener is set in each of the four branches, so a recycled row never acts
				// on the user it showed before.
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
						View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop,null);
						TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// The row's User goes with the request as its tag.
									GetData.getInstance().getNetData("v1/Follow.CancelFollow",
											jsonObject.toString(),false,list.get(position));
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
						// The dialog is not cancelable, so the back key and outside touches do not
						// close it; only its two buttons do.
						dialog.setCancelable(false);
						dialog.show();
		

					}
				});
			}else if(isfollw&&(!isfan)&&(!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum))){
				//已关注
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				// Followed but not followed back: the same 取消 flow, but the network is checked
				// before the dialog opens.
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {//取消 ---- 点击 弹出dialog   提示用户

						wifi();		
						if (MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION) {
							return;
						}
						final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
						View dialogview=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop,null);
						TextView all_ok=(TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow",
											jsonObject.toString(),false,list.get(position));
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
				
			}else if(!isfollw&&!isfan&&(!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum))){
				//未关注与未被关注
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				// Neither user follows the other: 关注 sends AddFollow at once, with no dialog.
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(0xffffffff);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
		  
						wifi();
						if (MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION) {
							return;
						}
						 JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.AddFollow",
											jsonObject.toString(),false,list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}


					}
				});
			}else if(!isfollw&&isfan&&(!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum))){
				//未关注与被关注
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				// Followed by them only: drawn and handled the same way as the case where neither
				// follows the other.
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(0xffffffff);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
				
						wifi();
						if (MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION) {
							return;
						}
						 JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UserNumb", UserNum);
								GetData.getInstance().getNetData("v1/Follow.AddFollow",
										jsonObject.toString(),false,list.get(position));
							} catch (JSONException e) {
								e.printStackTrace();
							}
		
					

					}
				});
			}
			
		
			return convertView;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics for this fragment start and stop with its resumed state.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate; after this, list replies are no longer
		// delivered to this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
