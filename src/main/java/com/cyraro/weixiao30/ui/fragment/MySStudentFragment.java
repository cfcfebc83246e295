/*
 * Lists the schools a user follows, one page at a time, with pull-to-refresh, load-more on scroll,
 * and a confirm dialog for unfollowing a school. Each request is built in getNetData and answered
 * through EventBus in onEventMainThread, which fills the shared list, redraws the adapter, and
 * advances pageIndex. The isRefresh flag is shared by the initial load, load-more and the pull
 * header, so a pull cannot start while a page request is pending. RemindLayoutManager switches the
 * frame between loading, empty, no-network, retry and content views as responses arrive. The view
 * and its state are built once and reused on later onCreateView calls.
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
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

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

/**
 * Shows the schools a user follows, one page at a time. Results come back through EventBus to
 * onEventMainThread, which is registered from onCreate until onDestroy, so list responses that
 * arrive while the fragment is paused are still received.
 */
public class MySStudentFragment extends Fragment implements OnClickListener {

	private View view;
	public Context context;
	private ListView near_list;
	private List<School> list;
	private NearAdapter adapter;

	private LinearLayout layout_type;
	private ImageView img_tpye;

	private TextView text_type;

	private TextView text_con;

	private String userschool;// 列表归属："my" 或 "other"

	private String usernumb;// 用户id

	// 定义刷新控件
	private PtrFrameLayout store_house_ptr_frame;

	/**
	 * True from the moment the initial load or a load-more request is sent until its response or
	 * the no-network path clears it; checkCanDoRefresh reads it to refuse a pull meanwhile. A pull
	 * refresh itself does not set it.
	 */
	private boolean isRefresh;//解决刷新加载更多冲突

	private DobList dobList;// 上拉加载更多
	private int pageSize = 20;// 每页多少条
	/**
	 * The next page to request, starting at 1; onEventMainThread moves it forward after each
	 * successful list response, and the retry button resets it to 1.
	 */
	private int pageIndex = 1;// 当前第几页
	private Integer totalCount;// 一共多少条；

	/**
	 * Caches the row's child views on the row through setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView school_name, school_fensi, school_username, school_num,school_text;
		LinearLayout school_guanzhu, school_img,layout_paihang;
		ImageView school_sex_img, school_img_guanzhu, school_img_phone,
				school_img_sex;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call, the cached view leaves its old parent and is returned. Arguments are not
		// read again and the list is not rebuilt.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.near_all, null);
			// Arguments must be present and carry "t_id" and "id"; with no Bundle, getString
			// throws here, before any view is wired.
			Bundle bundle = getArguments();
			userschool = bundle.getString("t_id");
			usernumb = bundle.getString("id");
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_near_one);
			layout_type = (LinearLayout) view.findViewById(R.id.layout_id);
			text_type = (TextView) view.findViewById(R.id.text_type);
			text_con = (TextView) view.findViewById(R.id.text_content);
			img_tpye = (ImageView) view.findViewById(R.id.img_type);
			
			
			//material样式头
			MaterialHeader header = new MaterialHeader(context);
			
			near_list = (ListView) view.findViewById(R.id.school_near_list);
			// Registers four alternate views over the refresh frame: loading, empty (with the "no
			// schools followed" hint), network settings and retry. The retry button empties the
			// list and reloads page 1 without clearing on the response, since the list is already
			// empty.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("还没有关注任何学校").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getNetData(pageSize, pageIndex, false);
				}
			})).register();
			
			int[] mColors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(mColors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The header stays at least 1000 ms even on a fast response, then takes 1500 ms to
			// close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					    // Reloads from page 1 with a page size equal to the rows already shown (at
					    // least one page), so one response replaces them all; isClear makes the
					    // handler clear the list first. For example, 40 rows loaded sends PageSize
					    // 40, PageIndex 1.
					    getNetData(Math.max(list.size(), pageSize), 1 , true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull is allowed only when the list is scrolled to its top and no initial
					// or load-more request is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			
			dobList = new DobList();
			
			// register throws NoListViewException when it finds no ListView; the catch then skips
			// the first load and adapter setup, leaving an empty screen.
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onLoadMore(int totalItemCount) {
						// Locks out pull-to-refresh for the duration, then fetches the page held
						// in pageIndex, which the previous success already advanced.
						isRefresh=true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				initActivityData();
				// isRefresh is still true only if initActivityData actually sent a request; on the
				// no-network path getNetData cleared it and showed the settings view, so the
				// loading view is not shown over it.
				if (isRefresh){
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
	 * 初始化数据源
	 */
	private void initActivityData() {
		// Set before the request so the loading check in onCreateView and checkCanDoRefresh both
		// see a pending load.
		isRefresh = true;
		list = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}

	/**
	 * 初始化视图
	 */
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);

		initActivityListener();
	}

	// wifi
	private void wifi() {
		// 判断网络是否连接
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * Sends one page request for the followed list, or, with no connection, finishes every pending
	 * indicator at once. The caller's isClear is passed along and read back in onEventMainThread,
	 * and the fragment is passed as the tag that handler checks.
	 */
	private void getNetData(int pageSize, int pageIndex, boolean isClear) {
		
		
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// An empty list gets the full-screen network-settings view; a list with rows keeps
			// them and only shows a toast.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else{
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// Both the pull header and the load-more footer are finished, because either one may
			// have started this call.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumb", usernumb);
			// UnitType 2 is sent unchanged on every request; PageSize and PageIndex come from the
			// caller, so a refresh can ask for more than one page at once.
			jsonObject.put("UnitType", 2);
			jsonObject.put("PageSize", pageSize);
			jsonObject.put("PageIndex", pageIndex);
			GetData.getInstance().getNetData("v1/UnitFans.ListUserFollow",
					jsonObject.toString(),isClear, this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		}
	}
	
	/**
	 * 设置监听
	 */
	private void initActivityListener() {
		near_list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

					}
				});
	}

	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Writes the row count to standard output on every call the ListView makes.
			System.out.println("---------------------" + list.size()
					+ "=====================");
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
			final ViewHolder hodle;
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_paihang,
						null);
				hodle.school_name = (TextView) convertView
						.findViewById(R.id.paihang_school);
				hodle.school_fensi = (TextView) convertView
						.findViewById(R.id.paihang_school_fans);
				hodle.school_img = (LinearLayout) convertView
						.findViewById(R.id.paihang_mingci);
				hodle.school_num = (TextView) convertView
						.findViewById(R.id.chool_num);
				hodle.school_username = (TextView) convertView
						.findViewById(R.id.paihang_school_name);
				hodle.school_sex_img = (ImageView) convertView
						.findViewById(R.id.paihang_name_sex);
				hodle.school_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				hodle.school_img_guanzhu = (ImageView) convertView
						.findViewById(R.id.school_shifou);
				hodle.school_text = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				hodle.layout_paihang = (LinearLayout) convertView.findViewById(R.id.layout_school_paihang);
				hodle.school_img_phone = (ImageView) convertView
						.findViewById(R.id.paihang_name_phone);
				hodle.school_img_sex = (ImageView) convertView
						.findViewById(R.id.paihang_name_sex);
				convertView.setTag(hodle);
			} else {
				hodle = (ViewHolder) convertView.getTag();
			}
			// "my" shows the follow button; otherwise it is hidden when the list is "other" or the
			// row's unit equals the current user's unit. With "my", the unit comparison is never
			// reached.
			if (userschool.equals("my")) {
				hodle.school_guanzhu.setVisibility(View.VISIBLE);
				
			} else if (userschool.equals("other") || list.get(position).UnitID.equals(WXHelper.getUserManage().getCurrentUser().unit.unitID)) {
				hodle.school_guanzhu.setVisibility(View.GONE);
			}
			// Names longer than 14 characters are cut to their first 14; a 20-character name shows
			// characters 0 to 13.
			if (list.get(position).FullName.length() > 14) {
				hodle.school_name.setText(list.get(position).FullName.substring(0, 14));
			} else {
				hodle.school_name.setText(list.get(position).FullName);
			}

			hodle.school_fensi.setText("粉丝:" + list.get(position).fanscount);

			hodle.school_img.setVisibility(View.GONE);

			// Only 0 selects the nv drawable; every other value, including unknown ones, selects
			// nan.
			if (list.get(position).sex == 0) {
				hodle.school_img_sex
						.setBackgroundResource(R.drawable.nv);
			} else {
				hodle.school_img_sex
						.setBackgroundResource(R.drawable.nan);
			}
			// A null name and the literal text "null" both show "无"; longer names are cut to five
			// characters, so "abcdefg" shows "站长:abcde".
			if (list.get(position).UserName!=null && !list.get(position).UserName.equals("null")) {
				if (list.get(position).UserName.length()>5) {
					hodle.school_username.setText("站长:"+list.get(position).UserName.substring(0, 5));
				}else{
					hodle.school_username.setText("站长:"+list.get(position).UserName);
				}
			}else{
				hodle.school_username.setText("站长:无");
			}
				
			// Copied into finals so the click listeners below keep this row's school even after
			// the row view is recycled for another position.
			final String UnitID = list.get(position).UnitID;
			final School school = list.get(position);
			
			hodle.layout_paihang.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.putExtra("school_id", UnitID);
					intent.setClass(context, School_DetailActivity.class);
					startActivity(intent);
				}
			});
			
			// Every row gets the same cancel styling and "取消" label, whatever the row's data.
			hodle.school_guanzhu
			.setBackgroundResource(R.drawable.new_weiguanzuh);
	          hodle.school_img_guanzhu
	        		.setBackgroundResource(R.drawable.new_guanzhu);
	          hodle.school_text.setText("取消");
	          hodle.school_text.setTextColor(0xff818591);

			hodle.school_guanzhu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					wifi();
						
					// A fresh dialog per click; setCancelable(false) below means only the two
					// buttons close it, and both dismiss it.
					final Dialog dialog = new Dialog(getActivity(),
							R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity())
							.inflate(R.layout.dialog_pop, null);
					TextView all_ok = (TextView) dialogview
							.findViewById(R.id.all_ok);
					TextView all_diss = (TextView) dialogview
							.findViewById(R.id.all_diss);
					
					all_ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UnitID", UnitID);
								// Sends the unfollow with just the UnitID, also passing the row's
								// School and the shared list; the result comes back through the
								// CancelFollow branch of onEventMainThread.
								GetData.getInstance().getNetData(
										"v1/UnitFans.CancelFollow", jsonObject.toString(),false,school,list);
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

			return convertView;
		}

		private void resetViewHolder(ViewHolder hodle) {
			hodle.school_name.setText(null);
			hodle.school_fensi.setText(null);
			
			hodle.school_username.setText(null);
			hodle.school_num.setText(null);

		}
	}

	@Override
	public void onClick(View v) {
	}

	public void onEventMainThread(NetBackData netData) {
		// List responses are matched by method and by this fragment being in the tag, so other
		// instances' responses are ignored; they are handled even while paused.
		if (netData.methName.equals("v1/UnitFans.ListUserFollow") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// A refresh response replaces all rows because it already covers everything shown;
				// a normal page is appended.
				if(netData.isClear){
				   list.clear();
				}
				isRefresh=false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount arrives as a String in the data map and is parsed here; a missing or
				// non-numeric value throws.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<School>) net.get("list"));
				if (list.size()==0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Advances after every success; a refresh, which reloaded from page 1, sets it past
				// the rows it reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			// Any non-OK status clears isRefresh and finishes both indicators, then shows the
			// retry view in place of the rows.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/UnitFans.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
				break;
			case 102:
				Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/UnitFans.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();
				// Only redraws; this branch itself removes no row from the list.
				adapter.notifyDataSetChanged();
				break;
			case 102:
				Toast.makeText(context, "不能取消自己所在网校", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the stats library counts this fragment's visible time.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Paired with the register in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
