/*
 * Shows one ranked list of schools, chosen by the Level and UnitType arguments, with
 * pull-to-refresh, paging in steps of pageSize and a follow or unfollow button on each row. Every
 * request goes through getNetData to GetData. The replies come back asynchronously as NetBackData
 * events to onEventMainThread, which acts only on those tagged with this instance's Level and
 * UnitType. The shared list grows only in that handler and is read by PaiHangAdapter, while
 * isRefresh blocks a pull while a load runs. onCreateView builds the view and starts the first
 * load once, and the fragment receives events only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.find;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXiaoPaiHangFragment extends Fragment   {

	private ListView school_list;
	/**
	 * Rows shown by the adapter; created in initActivityData, appended by the ListTop handler and
	 * emptied on a refresh reply or a retry.
	 */
	private List<School> list;
	private PaiHangAdapter adapter;
	public Context context;
	/**
	 * Level and UnitType are read from the arguments in onCreateView, sent in every ListTop
	 * request and compared with reply tags so that sibling instances ignore each other's replies.
	 */
	private int Level;
	private int UnitType;
	/**
	 * Root view kept across view recreation, so onCreateView inflates and loads only the first
	 * time.
	 */
	private View view;
	private PtrFrameLayout store_house_ptr_frame;

	private int  pageSize = 20; //每页请求几条数据
	private boolean  isRefresh; //true 代表正在刷新
	/**
	 * Paging helper on the list; it calls onLoadMore for more rows and shows a loading footer
	 * until finishLoading is called.
	 */
	private DobList dobList;

	/**
	 * Stores both values in the arguments Bundle, which the framework keeps when it recreates the
	 * fragment, rather than in fields.
	 */
	public static WeiXiaoPaiHangFragment getInstance(int UnitType,int Level) {
		WeiXiaoPaiHangFragment instance = new WeiXiaoPaiHangFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("Level", Level);
		bundle.putInt("UnitType", UnitType);
		instance.setArguments(bundle);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view is detached from its old parent before it is returned, since a view can
		// have only one parent; the list, adapter and rows are kept, so no new request is made.
		if (view != null) {
			ViewGroup parent = (ViewGroup)view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fragment_wei_xiao_pai_hang,null);
			Bundle bundle = getArguments();
			Level = bundle.getInt("Level");
			UnitType =  bundle.getInt("UnitType");
			KLog.i("Level"+Level);
			KLog.i("UnitType"+UnitType);
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_paihang_one);
			final MaterialHeader header = new MaterialHeader(context);
			school_list = (ListView) view.findViewById(R.id.school_paihang_list);

			// Registers the loading, empty, settings and retry views for the pull frame; the later
			// show calls switch between them and the content.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(
					GetNullErrorLoadingView.getLoadingView(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView( GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("暂无数据").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The size is taken before the list is emptied: with 60 rows shown the
							// request is PageSize 60, PageIndex 1, and the reply is appended to
							// the now empty list.
							getNetData(Math.max(list.size(), pageSize), 1, false);
							list.clear();
						}
					})).register();

			// Header spinner colors come from a resource array; -1 and -2 are MATCH_PARENT and
			// WRAP_CONTENT.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The spinner stays at least 1000 ms even when the reply is faster, and the header
			// takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Pull-to-refresh asks for one page as large as the current list, so 60 loaded
					// rows give PageSize 60, PageIndex 1, and never less than one page. isClear
					// makes the response replace the list instead of adding to it.
					getNetData(Math.max(list.size(), pageSize), 1,true);
				}
				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull starts only when the list is scrolled to the top and no load is
					// running, which keeps a refresh from overlapping a page load.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&!isRefresh;
				}
			});

			dobList = new DobList();
			// If registration throws, the first load and the adapter setup below are skipped.
			try {
				dobList.register(school_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Page index comes from how many rows are loaded, using integer division:
						// 40 rows with pageSize 20 gives page 3, and 45 rows also gives page 3.
						// Marks a load as running so a pull cannot start a second request during
						// paging.
						isRefresh =true;
						getNetData(pageSize, list.size() / pageSize+1,false);
					}
				});


				// Must run before initActivitySetUp, since it creates the list the adapter reads,
				// and after dobList is registered, since the offline branch of getNetData calls
				// finishLoading.
				initActivityData();
				// initActivityData sets isRefresh and only the offline branch clears it at once,
				// so the loading view shows only when a request was actually sent.
				if(isRefresh ){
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
	 * 初始化数据
	 */
	private void initActivityData() {
		isRefresh =true;
		list = new ArrayList<School>();
		getNetData(pageSize, 1, false);
	}


	/**
	 * 初始化视图
	 */
	private void initActivitySetUp() {
		adapter = new PaiHangAdapter();
		school_list.setAdapter(adapter);
		initActivityListener();

	}

	/**
	 * Sends one ListTop request, or when offline ends any running refresh or page load at once.
	 * Offline with no rows it shows the settings view; with rows it keeps them and shows a toast.
	 * Online it posts PageSize, PageIndex, Level and UnitType, and also passes isClear, Level and
	 * UnitType, which the handler reads back as tags 0 and 1.
	 */
	private void getNetData(int pageCount, int pageNum,boolean isClear){
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if(list.size()<=0){
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();

		}else {
			JSONObject json = new JSONObject();
			try {
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("Level",Level);
				json.put("UnitType",UnitType);
				GetData.getInstance().getNetData("v1/UnitTop.ListTop",json.toString(),isClear,Level,UnitType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}


	}

	private void initActivityListener() {
		// Row taps are handled by the click listeners set in getView, so this listener does
		// nothing.
		school_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View mview,
					int arg2, long arg3) {
			}
		});
	}


	/**
	 * Reads the fragment's list directly, so each change to it must be followed by
	 * notifyDataSetChanged, as the event handler does.
	 */
	class PaiHangAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return   list.size();
		}

		@Override
		public Object getItem(int position) {
			return  list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return  position;
		}

		/**
		 * Reuses rows through the ViewHolder tag and resets every field and listener on each bind,
		 * since a recycled row may still hold another school's state.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder hodle;
			if(convertView==null){
				hodle = new ViewHolder();
				convertView= View.inflate(context, R.layout.iteam_paihang, null);
				hodle.school_name = (TextView) convertView.findViewById(R.id.paihang_school);
				hodle.school_fensi = (TextView) convertView.findViewById(R.id.paihang_school_fans);
				hodle.school_img  = (LinearLayout) convertView.findViewById(R.id.paihang_mingci);
				hodle.school_num = (TextView) convertView.findViewById(R.id.chool_num);
				hodle.school_username  = (TextView) convertView.findViewById(R.id.paihang_school_name);
				hodle.school_sex_img  = (ImageView) convertView.findViewById(R.id.paihang_name_sex);
				hodle.school_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				hodle.school_img_guanzhu =  (ImageView) convertView.findViewById(R.id.school_shifou);
				hodle.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				hodle.layout_paihang = (LinearLayout) convertView.findViewById(R.id.layout_paihang);
				hodle.school_sex =(ImageView) convertView.findViewById(R.id.paihang_name_sex);
				hodle.layout_new_paihang =  (LinearLayout) convertView.findViewById(R.id.layout_school_paihang);
				hodle.school_img_phone = (ImageView) convertView.findViewById(R.id.paihang_name_phone);
				convertView.setTag(hodle);
			}
			hodle = (ViewHolder) convertView.getTag();
			if(list.get(position).IsMobile){
				hodle.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			}else {
				hodle.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			// Names longer than 12 characters are cut to the first 12, with no ellipsis.
			if(list.get(position).FullName.length()>12){
				hodle.school_name .setText(list.get(position).FullName.substring(0,12));
			}else {
				hodle.school_name .setText(list.get(position).FullName);
			}

			hodle.school_fensi.setText("月度粉丝:"+ list.get(position).fanscount);
			int  school_mc =  list.get(position).Index;
			// An Index of 10 or less gets the star badge and larger ones the circle badge; the
			// number is shown either way.
			if(school_mc<=10){
				hodle.school_img.setBackgroundResource(R.drawable.paihang_star);
				hodle.school_num.setText(school_mc+"");
			}else {
				hodle.school_img.setBackgroundResource(R.drawable.paihang_quan);
				hodle.school_num.setText(school_mc+"");
			}
			// A missing name, whether null or the literal text "null", is shown as 无; names longer
			// than 5 characters are cut to 5.
			if (list.get(position).UserName!=null&&!list.get(position).UserName.equals("null")){
				if (list.get(position).UserName.length()>5){
					hodle.school_username.setText("站长:"+list.get(position).UserName.substring(0,5));
				}else {
					hodle.school_username.setText("站长:"+list.get(position).UserName);
				}
			}else {
				hodle.school_username.setText("站长:"+"无");				}
			// sex 0 selects the nv drawable and any other value the nan drawable.
			if (list.get(position).sex==0){
				hodle.school_sex.setBackgroundResource(R.drawable.nv);
						}else {
				hodle.school_sex.setBackgroundResource(R.drawable.nan);
			}

			// Captured at bind time, so the click handlers use the values the row showed when it
			// was bound.
			final String  UnitID= list.get(position).UnitID;
			final boolean isFollow = list.get(position).IsMyFollow;
			hodle.layout_new_paihang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent b = new Intent();
					b.putExtra("school_id", UnitID);
					b.setClass(context, School_DetailActivity.class);
					startActivity(b);
				}
			});
			//如果没关注
			if(!isFollow){
				// Not followed: the button sends an AddFollow request carrying the row's School,
				// which the handler reads back as tag 2.
				hodle.school_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				hodle.school_text.setText("关注");
				hodle.school_text.setTextColor(Color.WHITE);
				hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UnitID", UnitID);
							GetData.getInstance().getNetData("v1/UnitFans.AddFollow", jsonObject.toString(), false, Level, UnitType, list.get(position));

						} catch (JSONException e) {e.printStackTrace();}
					}
				});
			}else if(isFollow){
				// Followed: the button asks for confirmation before sending CancelFollow.
				hodle.school_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
				hodle.school_text.setText("取消");
				hodle.school_text.setTextColor(0xff818591);
				hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The dialog cannot be dismissed by back or an outside tap, so only its
						// two buttons close it.
						final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
						TextView  all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView  all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
								jsonObject.put("UnitID", UnitID);
									GetData.getInstance().getNetData("v1/UnitFans.CancelFollow", jsonObject.toString(), false, Level, UnitType, list.get(position));
								} catch (JSONException e) {e.printStackTrace();}
								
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
	/**
	 * Views found once per inflated row and stored as the row's tag.
	 */
	class  ViewHolder{
		LinearLayout layout_new_paihang;
		TextView school_name ;
		TextView school_fensi;
		LinearLayout school_img;
		TextView school_num;
		TextView school_username;
		ImageView school_sex_img;
		LinearLayout school_guanzhu;
		ImageView school_img_guanzhu;
		TextView school_text;
		LinearLayout layout_paihang;
		ImageView school_sex;
		ImageView school_img_phone;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Event registration lasts only while resumed, so replies posted while the fragment is
		// paused are not delivered to it.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		// Page statistics are started here and stopped in onPause.
		StatService.onResume(this);
	}


	/**
	 * EventBus calls this on the main thread for every NetBackData posted, including replies meant
	 * for other instances. Tags 0 and 1 carry the Level and UnitType of the request, and for
	 * follow calls tag 2 carries the School.
	 */
	public void onEventMainThread(NetBackData netData){
		int  mLevel = 0;
		int mUnitType =0;
		KLog.i("mLevel"+mLevel);
		KLog.i("Level"+Level);
		KLog.i("mUnitType"+mUnitType);
		KLog.i("UnitType"+UnitType);
		// With fewer than two tags both values stay 0, and no instance (Level is 1 to 4) matches.
		if(netData.tag.size()>=2){
			mLevel = (int) netData.tag.get(0);
			mUnitType = (int) netData.tag.get(1);
		}

		// Only the replies to this instance's own Level and UnitType are handled: the hidden
		// siblings stay registered.
		if(mLevel==Level && mUnitType==UnitType){
			// Only these three method names are handled; any other reply is ignored.
			if(netData.methName.equals("v1/UnitTop.ListTop")){
				KLog.i("v1/UnitTop.ListTop");
				switch (netData.statusCode){
					case Constant.NET_BACK_OK:
						// isClear is true only for pull-to-refresh, so that reply replaces the
						// rows while first-load, page and retry replies append.
						if(netData.isClear){
							list.clear();
						}
						isRefresh =false;
						RemindLayoutManager.get(store_house_ptr_frame).showContent();
						store_house_ptr_frame.refreshComplete();
						ArrayList<School> data =(ArrayList<School>) netData.data;
						list.addAll(data);
						// An empty result after the append switches to the empty view, overriding
						// showContent above.
						if(list.size()==0){
							RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
						}
						adapter.notifyDataSetChanged();
						// At 100 or more rows the paging list is capped at 100 items, for example
						// after page 5 of 20 rows.
						if(list.size()>=100){
							dobList.setMaxItemsCount(100);
						}
						dobList.finishLoading();
						break;
					default:
						isRefresh =false;
						store_house_ptr_frame.refreshComplete();
						dobList.finishLoading();
						// Any failure status ends both indicators and shows the retry view, whose
						// button reloads from page 1.
						RemindLayoutManager.get(store_house_ptr_frame).showRetry();
						break;
				}
			}else if(netData.methName.equals("v1/UnitFans.AddFollow")){
				KLog.i((String)netData.tag.get(0).toString());
				switch (netData.statusCode){
					// Marks the School carried in tag 2 as followed and redraws the list so the
					// row shows the cancel button.
					case Constant.NET_BACK_OK:
						((School)netData.tag.get(2)).IsMyFollow = true;
						Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
						adapter.notifyDataSetChanged();
						break;
					// Status 102 only shows the already-followed toast; other statuses are
					// ignored.
					case 102:
						Toast.makeText(context, "您已经关注过了",Toast.LENGTH_LONG).show();
						break;
				}
			}else if(netData.methName.equals("v1/UnitFans.CancelFollow")){
				switch (netData.statusCode){
					// Any status but success is ignored, with no message.
					case Constant.NET_BACK_OK:
						((School)netData.tag.get(2)).IsMyFollow = false;
						Toast.makeText(context, "取消成功",Toast.LENGTH_LONG).show();
						adapter.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		}
	}
}
