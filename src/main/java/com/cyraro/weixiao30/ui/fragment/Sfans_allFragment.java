/*
 * Shows a paged list of the users returned by the v1/UnitFans.ListFans call for the unit id passed
 * in the "school_id" argument, with pull-to-refresh, load-more paging and a follow or unfollow
 * button on each row. Requests go through GetData, and replies arrive as NetBackData events in
 * onEventMainThread. For list replies, that method appends or replaces rows in the shared list,
 * advances pageIndex and stops both the refresh header and the load-more footer. isRefresh is set
 * before the first load and before each load-more, and it blocks pull-to-refresh until a reply or
 * a no-connection check clears it. RemindLayoutManager switches the frame between loading, empty,
 * network-setting, retry and content views according to network state and reply status.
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

public class Sfans_allFragment extends Fragment implements
		OnClickListener {
	/**
	 * Set to the host activity in onCreate and used for inflating rows, loading images, showing
	 * toasts and starting activities.
	 */
	public Context context;
	/**
	 * Kept across onCreateView calls, so the list, adapter and listeners are built only once per
	 * fragment instance.
	 */
	private View view;
	private ListView near_list;
	private NearAdapter adapter;
	private DobList dobList;
	/**
	 * Rows per page for the first load and for each load-more.
	 */
	private int pageSize = 20;
	/**
	 * Page number the next load-more asks for. It starts at 1 and is reset to 1 by the retry view.
	 */
	private int pageIndex = 1;
	/**
	 * True while a first load or load-more is pending. checkCanDoRefresh refuses a pull while it
	 * is set.
	 */
	private boolean isRefresh;
	/**
	 * Shared with the adapter, and passed as the request tag so onEventMainThread can tell this
	 * instance's list replies from those of other instances.
	 */
	private List<User> list;
	private Integer totalCount;
	/**
	 * Sent as UnitID in every list request.
	 */
	private String other_school_id;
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
		// On a repeat call the saved view is detached from its old parent first, because Android
		// throws if a view that already has a parent is added to another one.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		else
		{
			view = inflater.inflate(R.layout.ffans_all, null);
			// Needs arguments to have been set on the fragment before it is shown, since
			// getArguments is dereferenced directly.
			other_school_id = getArguments().getString("school_id");
			System.out.println("==================456=========="+other_school_id);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_ffans_one);
			MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_ffans_list);
			// Registers the four state views (loading, empty, network setting, retry) that the
			// rest of the class switches between.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity())
									.setImageViewID(R.drawable.content_icon_resource)
									.setHintString("他还没有粉丝")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame).getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(
									getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView(), new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The list is emptied, then page 1 is requested again. The
									// clear runs before the response can be handled, because the
									// handler also runs on the main thread.
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									getNetData(pageSize, pageIndex, false);
								}
							})).register();
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// Sets the header to match the parent's width and wrap its content height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads page 1 sized to the current row count, at least one page. isClear
					// true makes the response replace the list rather than append to it.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {

					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				// If registering the list view throws, the catch below skips the rest of this
				// block, including the first request and the adapter setup.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList
						.setOnLoadMoreListener(new OnLoadMoreListener() {
							@Override
							public void onLoadMore(int totalItemCount) {
								// Set before the request so pull-to-refresh stays blocked until the
								// list response clears the flag.
								isRefresh = true;
								getNetData(pageSize, pageIndex, false);
							}
						});
				// The first request is sent before the adapter exists. The adapter is created
				// right after, within the same main-thread call, before any reply is handled.
				initActivityData();
				// The flag is still true here only if getNetData actually sent the request. With
				// no connection it has already cleared the flag and shown the setting view, so the
				// loading view is skipped.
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
	 * Creates the empty list that the adapter and the reply handler share, then asks for the first
	 * page.
	 */
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);

		initActivityListener();
	}

	// 检查网络状态
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * With no connection, an empty list gets the network-setting view and a filled list gets a
	 * toast. Either way the flag, header and footer are reset so no spinner is left running.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if(list.size()<=0){
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else{
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));	
			}
			
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
			return;
		}
		JSONObject json = new JSONObject();
		try {
			// Every list request sends UserType 0, together with the page size, page number and
			// unit id.
			json.put("UserType", 0);
			json.put("PageSize", pageCount);
			json.put("PageIndex", pageNum);
			json.put("UnitID", other_school_id);
			// The reply comes back asynchronously as a NetBackData named "v1/UnitFans.ListFans",
			// carrying isClear and, as its tag, this instance's list.
			GetData.getInstance().getNetData(
					"v1/UnitFans.ListFans", json.toString(), isClear, list);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * The item click handler is empty. Row taps are handled by the listener on each row's inner
	 * layout in getView.
	 */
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

	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared list directly, so every change to it must be followed by
			// notifyDataSetChanged.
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHodler holder;
			// A new row view looks up its child views once and stores them in a holder tag. A
			// recycled view reuses that holder.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item,
						null);
				holder.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				holder.school_img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
				holder.school_img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
				holder.g_teach=(TextView) convertView.findViewById(R.id.gz_juese);
				holder.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();

			}
			if (list.get(position).userType == 10) {
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xFF4DB631);
			} else if (list.get(position).userType == 20) {
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xFFFD5E43);
			} else if (list.get(position).userType == 30) {
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xFFFCAE35);
			} else if (list.get(position).userType == 40) {
				holder.g_juese.setText("职工");
				holder.g_juese.setTextColor(0xFF818591);
			} else if (list.get(position).userType == 50) {
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(0xFF818591);
			}
			// 设置班级
			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			if (subject == null) {
				holder.g_teach.setText(tclass);
			} else {
				holder.g_teach.setText(tclass+subject);
			}
			// 判断性别
			if (list.get(position).sex == 0) {// 女
				holder.school_img_sex.setBackgroundResource(R.drawable.nv);
			} else {// 男
				holder.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			if (list.get(position).isphone) {
				holder.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			holder.g_school.setText(list.get(position).unit.unitName);
			// Names longer than five chars are cut to their first five, so "abcdefg" shows as
			// "abcde".
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			// The user number and follow flag are copied into finals so the click listeners
			// created below can capture them.
			final String UserNum = list.get(position).userNum;
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
					.into(holder.titleimg);
			final boolean is_follow=list.get(position).isCurrentUserFollow;
			// Hides the follow button on the row of the signed-in user.
			if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind, so a recycled view always opens the user it now
			// shows.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			// The row's follow flag picks both the button style and the request it sends. The User
			// object of the row goes along as the request tag.
			if(!is_follow){//AddFollow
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
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}else if(is_follow){//CancleFollow
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();

						// Unfollowing asks for confirmation first. With setCancelable(false), only
						// the two buttons close the dialog.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(
								getActivity()).inflate(
								R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview
								.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview
								.findViewById(R.id.all_diss);
						all_ok
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb",UserNum);
											GetData.getInstance().getNetData(
													"v1/Follow.CancelFollow",
													jsonObject.toString(),
													false, list.get(position));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										dialog.dismiss();
									}
								});
						all_diss
								.setOnClickListener(new OnClickListener() {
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
			}
			return convertView;
		}
	}

	/**
	 * EventBus calls this on the main thread. This instance's own list replies (tagged with its
	 * list) are taken while paused too, other events only while resumed. The other fans tabs send
	 * the same method.
	 */
	public void onEventMainThread(NetBackData netData) {
		// A list reply is dropped when its tag is empty or its first element is not this
		// instance's list, compared by reference. For example, a reply tagged with another tab's
		// list is ignored. Any other reply is dropped while this fragment is not resumed.
		if (netData.methName.equals("v1/UnitFans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		if (netData.methName
				.equals("v1/Follow.AddFollow")) { // 添加关注的接口
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: // 成功
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT)
							.show();
					adapter.notifyDataSetChanged();
					break;
				default:
					Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT)
							.show();
					break;
			}
		} else if (netData.methName
				.equals("v1/UnitFans.ListFans")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: // 成功
					// A refresh reply replaces the rows. A load-more or first-page reply appends
					// to them.
					if (netData.isClear) {
						list.clear();
					}

					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					// The reply data is read as a map whose "totalCount" is a numeric string and
					// whose "list" holds User objects.
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));
					// The empty view is chosen after the new rows are added, so it appears only
					// when the list ends up with no rows.
					if(list.size()==0){RemindLayoutManager.get(store_house_ptr_frame).showEmpty(); }
					adapter.notifyDataSetChanged();
					// E.g. after page 1 of 20 rows loads, the next load-more asks for page 2. A
					// refresh points it past the rows it returned.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					break;
				default:
					// A failed list reply shows the retry view even if rows are already loaded.
					// Retry then clears them and reloads page 1.
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
			}
		} else if (netData.methName
				.equals("v1/Follow.CancelFollow")) {
			// Only a successful unfollow gets a toast. Any other status code passes without
			// feedback.
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK: // 成功
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to StatService, paired with the onResume report below.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Ends the subscription made in onCreate, so no more replies reach this instance once it
		// is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Holds the child views of one row, found once when the row is inflated, so rebinding skips
	 * findViewById.
	 */
	class ViewHodler {
		TextView g_school, g_name,g_juese,g_teach, school_text;
		ImageView titleimg, school_img_guanzhu, school_img_sex, school_img_phone;
		LinearLayout layout_guanzhu, layout_all;

	}
}
