/*
 * Shows a paged list of school resources filtered by the subject, grade and type ids from the
 * fragment arguments, with pull-to-refresh and load-more. Every load goes through getNetData,
 * which sends a v1/EduResource.ListUnit request. The reply arrives as a NetBackData event in
 * onEventMainThread, which appends or replaces rows in the shared list, advances pageIndex and
 * picks the content, empty or retry view. The isRefresh flag marks a first load or load-more
 * request as pending and blocks pull-to-refresh until a reply or the no-network branch clears it.
 */
package com.cyraro.weixiao30.ui.fragment;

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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Ziyuan;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.ZiYuanXQActivity;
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

@SuppressLint("NewApi")
public class XiaoNeiFragment extends Fragment implements View.OnClickListener{
	/**
	 * Scratch copies of the current row's ResourceType and FileType (with z_type below),
	 * overwritten on every getView call.
	 */
	private int type;
	private int z_type;
	private DobList dobList;
	private ListView tuijian_list;
	private View viewLayout;
	public Context context;
	/**
	 * Rows shown by ZiyuanAdapter; created in initActivityData, then appended to or cleared by the
	 * reply handler and the retry button.
	 */
	private List<Ziyuan>list;
	private int page=1;
	private ZiyuanAdapter adapter;
	private View view;
	private Intent activityIntent;
	private String t_kemu;
	private String t_nianji;
	private String t_leixing;

	private int toMepageSize = 20;
	private int fromMepageSize = 20;
	/**
	 * pageSize is the row count per load-more request; pageIndex is the next page to ask for,
	 * starting at 1 and moved forward only by a successful reply.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private boolean toMeIsLoadAll;
	private boolean fromMeIsLoadAll;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * True while the first load or a load-more request waits for its reply; checkCanDoRefresh
	 * refuses a pull-down while it is set.
	 */
	private boolean isRefresh;
	protected Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
	}
	@Override
	public void onClick(View v) {
		
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls and all setup below runs once; an old parent is
		// removed first because a view can have only one parent, and adding it again would throw.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
	
		} else {
			view = inflater.inflate(R.layout.tuijian, null);
				
			initView();
			//获取学科年级类型ID   并请求数据
			Bundle bundle=getArguments();
			// getArguments() must return a bundle here; a fragment created without arguments fails
			// with a NullPointerException.
			t_kemu=bundle.getString("kemu");
			System.out.println("=============122"+t_kemu);
			t_nianji=bundle.getString("nianji");
			t_leixing=bundle.getString("leixing");
			System.out.println("==================="+t_kemu+t_nianji+t_leixing);

			MaterialHeader header = new MaterialHeader(context);
			// Registers the four state views the manager swaps in over the pull-to-refresh frame:
			// loading, empty (hinting that the school has uploaded no resources yet), network
			// settings and retry.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("您的学校还未上传资源").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is emptied, then the retry asks again for the first page.
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getNetData(pageSize, pageIndex, false);
				}
			})).register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and
			// takes only its own height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// Keeps the refresh indicator up for at least 1000 ms and closes the header over 1500
			// ms.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads page 1 sized to the rows now shown (at least one page). isClear true
					// makes the response handler replace the list instead of appending to it.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is at its top and no first load or
					// load-more request is pending, so a refresh cannot start while another page
					// request is outstanding.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			try {
				// dobList must exist before initActivityData runs, because the no-network branch
				// of getNetData calls dobList.finishLoading().
				dobList = new DobList();
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks a request as pending and asks for the page pageIndex points to;
						// pageIndex moves on only when the reply arrives.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				initActivityData();
				// isRefresh is still true only if getNetData sent a request; with no connection it
				// was already cleared and the settings view stays shown.
				if(isRefresh){
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is attached after the first request is sent; the reply handler calls
				// adapter.notifyDataSetChanged() on it.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
	private void initView() {
		tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
		store_house_ptr_frame = (PtrFrameLayout)view.findViewById(R.id.ptr_myfollow_one);
	}
	
			private void initActivityData() {
				// list is created before the request because getNetData reads list.size() on its
				// no-network path.
				isRefresh=true;
				list = new ArrayList<Ziyuan>();
				getNetData(pageSize, pageIndex, false);
			}

			private void initActivitySetUp() {
				adapter = new ZiyuanAdapter();
				tuijian_list.setAdapter(adapter);
				initActivityListener();
			}

			private void initActivityListener() {
				tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
										}
				});
			}

			public void onPause() {
						super.onPause();
						// The EventBus subscription is held only from onResume to onPause, so
						// onEventMainThread is called only while the fragment is resumed.
						EventBus.getDefault().unregister(this);
						StatService.onPause(this);

					}

					public void onResume() {
						super.onResume();
						EventBus.getDefault().register(this);
						StatService.onResume(this);
					}

					private void getNetData(int pageCount, int pageNum, boolean isClear) {
						// 1 means no network connection
						if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
							// With nothing on screen the settings view replaces the list;
							// otherwise the rows stay and a toast reports the missing connection.
							// Either way the flag and both loading indicators are reset so another
							// pull or load-more can start.
							if(list.size() <= 0){
								RemindLayoutManager.get(store_house_ptr_frame).showSetting();
							}else {
								CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
							}
							isRefresh = false;
							store_house_ptr_frame.refreshComplete();
							dobList.finishLoading();
							return;
						}
						// Request body: subject, grade and type ids from the arguments, the
						// current user's unit id, and the page size and index. isClear is passed
						// on to GetData; the handler chooses replace or append from
						// netData.isClear.
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("SubjectID", t_kemu);
							// Assumes a current user with a unit is set.
							jsonObject.put("UnitID", UserManage.getInstance().getCurrentUser().unit.unitID);
							jsonObject.put("Grade", t_nianji);
							jsonObject.put("TypeID", t_leixing);
							jsonObject.put("PageSize", pageCount);
							jsonObject.put("PageIndex", pageNum);
							GetData.getInstance().getNetData("v1/EduResource.ListUnit", jsonObject.toString(), isClear);
					
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				

					public void onEventMainThread(NetBackData netData) {
						// Every NetBackData posted on the bus reaches this method, so replies for
						// other request names are ignored.
						if (netData.methName.equals("v1/EduResource.ListUnit")) {
							switch (netData.statusCode) {
							case Constant.NET_BACK_OK:
								// A refresh reply replaces the rows; a first-page or load-more
								// reply is appended.
								if (netData.isClear) {
									list.clear();
								}
								isRefresh = false;
								RemindLayoutManager.get(store_house_ptr_frame).showContent();
								store_house_ptr_frame.refreshComplete();
								ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
									list.addAll(data);
								// An empty list after the merge shows the empty view over the
								// content view just shown.
								if(list.size() == 0){
									RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
								}
								// After a refresh the next page is one past the pages the list now
								// fills, ceil(size / pageSize) + 1: 45 rows give (45 + 19) / 20 +
								// 1 = 4, and 0 rows give 1. An append just moves to the following
								// page, even if the reply held no rows.
								pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
								dobList.finishLoading();
								adapter.notifyDataSetChanged();
								break;
							default:
								// Any non-OK status clears the pending state and shows the retry
								// view, whose button clears the list and restarts at page 1.
								isRefresh = false;
								store_house_ptr_frame.refreshComplete();
								dobList.finishLoading();
								RemindLayoutManager.get(store_house_ptr_frame).showRetry();
								break;
							}
						}

				}
					/**
					 * Binds list rows into iteam_ziyuan views; getItem and getItemId return null
					 * and 0, and row data is read from list by position.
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
						public View getView(final int position, View convertView, ViewGroup parent) {
				
					
							// Views are looked up once when a row is inflated and reused through
							// the tag when the row is recycled.
							if (convertView == null) {
								ViewHodler holder = new ViewHodler();
								convertView = View.inflate(context, R.layout.iteam_ziyuan,null);
								holder.ziyuan_name = (TextView) convertView.findViewById(R.id.ziyuan_name);
								holder.ziyuan_age = (TextView) convertView.findViewById(R.id.add_ziyuan_age);
								holder.ziyuan_type = (TextView) convertView.findViewById(R.id.ziyuan_leixing);
								holder.img_type=(ImageView) convertView.findViewById(R.id.ziyuan_img);
								holder.iteam_layout=(LinearLayout) convertView.findViewById(R.id.add_iteam);
								convertView.setTag(holder);
							}
							ViewHodler holder = (ViewHodler) convertView.getTag();
							holder.ziyuan_name.setText(list.get(position).Title);
						
							// FileSize is scaled by 1024: 1048576 or more shows megabytes, a
							// smaller positive value shows kilobytes, and zero or less shows
							// nothing. The #.0 pattern has no required integer digit, so 1572864
							// gives 1.5mb and 512 gives .5kb.
							double age=list.get(position).FileSize;
							DecimalFormat df = new DecimalFormat("#.0");
							if(age>=1048576.0){
								age=age/1048576.0;
								holder.ziyuan_age.setText(df.format(age)+"mb");
							}else if(age<1048576.0&&age>0.0){
							
							    age=age/1024.0;
								
								holder.ziyuan_age.setText(df.format(age)+"kb");
								
							}else{
								holder.ziyuan_age.setText("");
							}
							// Only ResourceType values 1 to 7 set a label. Other values clear the
							// text.
							type=list.get(position).ResourceType;
							if(type==1){
								holder.ziyuan_type.setText("课件");
							}else if(type==2){
								holder.ziyuan_type.setText("教案");
							}else if(type==3){
								holder.ziyuan_type.setText("试卷");
							}else if(type==4){
								holder.ziyuan_type.setText("素材");
							}else if(type==5){
								holder.ziyuan_type.setText("学案");
							}else if(type==6){
								holder.ziyuan_type.setText("习题");
							}else if(type==7){
								holder.ziyuan_type.setText("说课稿");
							}else{
								holder.ziyuan_type.setText("");
							}
							z_type=list.get(position).FileType;
							// A final local copy lets the click listener keep this row's FileType
							// rather than whatever z_type holds after later rows bind.
							final int item_type=z_type;
							// recycled rows may have been hidden for archive files
							holder.iteam_layout.setVisibility(View.VISIBLE);
							
							// FileType 10 and 0 get archive icons and hide the clickable layout;
							// 20, 30 and 80 get their own icons, and any other value falls back to
							// the doc icon.
							if(z_type==10){
								holder.img_type.setBackgroundResource(R.drawable.list_icon_rar);
								holder.iteam_layout.setVisibility(View.GONE);
							}else if(z_type==20){
								holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
							}else if(z_type==30){
								holder.img_type.setBackgroundResource(R.drawable.list_icon_ppt);
							}else if(z_type==80){
								holder.img_type.setBackgroundResource(R.drawable.list_icon_pdf);
							}else if(z_type==0){
								holder.img_type.setBackgroundResource(R.drawable.list_icon_zip);
								holder.iteam_layout.setVisibility(View.GONE);
							}else{
								holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
							}
							// Row values are captured at bind time and passed as extras when the
							// row layout opens ZiYuanXQActivity.
							final String iteam_url=list.get(position).url;
							final String iteam_id=list.get(position).ZID;
							final String  sbid=list.get(position).SubjectID;
							final boolean isfav=list.get(position).IsFav;
							final boolean isdown=list.get(position).ondown;
							System.out.println("=====================123============0"+isfav);
							holder.iteam_layout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent i=new Intent();
									i.putExtra("url", iteam_url);
									i.putExtra("id", iteam_id);
									i.putExtra("sbid",sbid);
									i.putExtra("isfav", isfav);
									i.putExtra("type_id", item_type);
									i.putExtra("isdown", isdown);
									i.setClass(context, ZiYuanXQActivity.class);
									startActivity(i);
									
								}
							});
							return convertView;
						}						
					}
					
					/**
					 * Holds the five views of one row, stored as the row view's tag.
					 */
					class ViewHodler{
						
						private TextView ziyuan_name;
						private TextView ziyuan_age;
						private TextView ziyuan_type;
						private ImageView img_type;
						private LinearLayout iteam_layout;
			};
			/**
			 * RESULT_FAILE and RESULT_CANCLE both equal 2, so a code compared against one also
			 * matches the other.
			 */
			public static final int RESULT_FAILE = 2;
			public static final int TYPE_SCAN_USER_INFO = 32;
			public static final int TYPE_CHOOSE_USER = 16;
			public static final int TYPE_SEARCH_USER = 48;
			public static final int RESULT_OK = 1;
			public static final int RESULT_CANCLE = 2;
}
