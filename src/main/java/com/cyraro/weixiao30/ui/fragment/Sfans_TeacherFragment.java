/*
 * Shows a paged list of one unit's fans, fetched from the "v1/UnitFans.ListFans" service for the
 * school id passed in the arguments, with pull-to-refresh on a PtrFrameLayout and load-more
 * through DobList. Requests go out through GetData, and the replies come back as NetBackData
 * events on the main thread, where onEventMainThread fills the shared list, moves the page cursor
 * and switches the RemindLayoutManager between loading, content, empty, setting and retry views.
 * Each row can open the user's profile or send a follow or cancel-follow request. The adapter
 * reads the same list, so every change to it is followed by notifyDataSetChanged.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class Sfans_TeacherFragment extends Fragment implements OnClickListener {

	/**
	 * Set to the host activity in onCreate, and used for inflating rows, toasts and image loading.
	 */
	public Context context;
	/**
	 * Kept across view re-creation, so onCreateView builds the screen and sends the first request
	 * only once per fragment instance.
	 */
	private View view;
	private DobList dobList;

	private int pageSize = 20;
	/**
	 * Next page to ask for on load-more; 1-based, and reset to 1 by the retry view.
	 */
	private int pageIndex = 1;
	private List<User> list;
	private NearAdapter adapter;
	private Integer totalCount; // 总条数
	private PtrFrameLayout store_house_ptr_frame;
	private ListView near_list;
	private String other_school_id;
	/**
	 * True while the first load or a load-more is pending; checkCanDoRefresh reads it to block
	 * pull-to-refresh until a reply or the no-network path clears it.
	 */
	private boolean isRefresh;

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
		// A cached view may still be attached to the previous container, and adding it again would
		// throw, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			view = inflater.inflate(R.layout.ffans_all, null);
			other_school_id = getArguments().getString("school_id");
			initViews();
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int accumulatedTotal) {

						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});

				// Sends the first request before the adapter exists; it creates the list that the
				// adapter and the reply handler share.
				initActivityData();

				// If the network was down, getNetData has already cleared isRefresh and shown the
				// setting view, so the loading view is skipped.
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


	private void initViews() {
		store_house_ptr_frame = (PtrFrameLayout) view
				.findViewById(R.id.ptr_ffans_one);
		MaterialHeader header = new MaterialHeader(context);
		near_list = (ListView) view
				.findViewById(R.id.school_ffans_list);
		// Registers the four state views on the refresh frame; the empty view shows a no-fans
		// hint, and the retry view's listener reloads from page 1.
		RemindLayoutManager.get(store_house_ptr_frame)
				.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
						.setImageViewID(R.drawable.content_icon_resource)
						.setHintString("他还没有粉丝")
						.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
				.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Empties the list at once, then asks again for the first page,
								// so the reply is appended to an empty list.
								list.clear();
								adapter.notifyDataSetChanged();
								pageIndex = 1;
								getNetData(pageSize, pageIndex, false);
							}
						})).register();
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
		header.setLayoutParams(new
		PtrFrameLayout.LayoutParams (-1, -2));
		header.setPtrFrameLayout (store_house_ptr_frame);
		// Keeps the refresh spinner up for at least 1000 ms and takes 1500 ms to close the header.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView (header);
		// Registered as a UI handler so the header draws its animation from the pull progress.
		store_house_ptr_frame.addPtrUIHandler (header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reloads from page 1 as many rows as are shown now (at least one page), with
				// isClear set so the reply replaces the list. For example, 40 rows shown sends
				// PageSize 40, PageIndex 1.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				// Pull-to-refresh only starts when the list is scrolled to the top and no first
				// load or load-more is pending.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
			}
		});
	}

	/**
	 * Must run before anything that reads the list, since this is where it is created.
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


	/**
	 * Only shows a toast when offline; the follow requests that call it are sent either way.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) { // 无网络
			CommonUtil.showToast(getActivity(), "无网络连接");
		}

	}

	/**
	 * The parameters shadow the fields, so a refresh can ask for a larger page from page 1 without
	 * changing the cursor.
	 */
	private void getNetData(int pageSize, int pageIndex, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) { // 无网络
			// With no rows to show, the whole area becomes the network-settings view; otherwise
			// the rows stay and only a toast appears.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// Clears both spinners and the pending flag here, because no reply event will ever
			// arrive for this request.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("UserType", 10);
				json.put("PageSize", pageSize);
				json.put("PageIndex", pageIndex);
				json.put("UnitID", other_school_id);
				// The method name must match the one tested in onEventMainThread, and the tag must
				// be this instance's list, or the reply is ignored.
				GetData.getInstance().getNetData("v1/UnitFans.ListFans",
						json.toString(), isClear, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
			}
		});
	}

	@Override
	public void onClick(View arg0) {


	}

	/**
	 * Replies arrive through EventBus from onCreate to onDestroy. This instance's own list replies
	 * (tagged with its list) are taken while paused too, other events only while resumed. The
	 * other fans tabs send the same method. methName picks the request and statusCode 1 marks
	 * success.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitFans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) { // 请求码
				case Constant.NET_BACK_OK:
					Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
				break;
				default:
					Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitFans.ListFans")) {
			switch (netData.statusCode) { // 请求码
				case Constant.NET_BACK_OK:
					// A refresh reply replaces the rows; a first-load or load-more reply is
					// appended.
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					@SuppressWarnings("unchecked")
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
					// totalCount comes as a string and is parsed before the rows are added; a
					// missing or non-numeric value throws here.
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));
					// Checked after the append, so showEmpty replaces the content view that was
					// just shown.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					}
					adapter.notifyDataSetChanged();
					// Each successful reply moves the page cursor on, so the next load-more asks
					// for the following page; a refresh points it past the rows it returned. After
					// the first reply the next request is PageIndex 2.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					// With the formula above, a refresh that leaves 45 rows gives (45 + 19) / 20 +
					// 1 = 4, the first page not yet loaded.
					dobList.finishLoading();
				break;
			// Any non-success status ends both spinners and shows the retry view, even when rows
			// are already loaded.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) { // 请求码
				case Constant.NET_BACK_OK:
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();

					break;

				default:
					break;
			}
		}
	}

	/**
	 * Holds a row's subviews, stored as the row view's tag so recycled rows skip the findViewById
	 * calls.
	 */
	class ViewHodler { // 列表

		TextView g_teach;
		LinearLayout layout_all;
		TextView g_name;
		TextView g_school;// 学校
		TextView g_juese; // 角色
		ImageView titleimg;// 头像
		LinearLayout layout_guanzhu;// 是否关注
		ImageView school_img_guanzhu;// 是否关注
		ImageView school_img_sex;
		ImageView school_img_phone;
		TextView school_text;
	}

	/**
	 * Reads the fragment's list directly, so its count and items change whenever a reply edits the
	 * list.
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

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHodler viewHodler;
			// Inflates and caches the subviews only for a new row; a recycled row takes its holder
			// back from the tag.
			if (convertView == null) {
				viewHodler = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item, null);
				viewHodler.g_school = (TextView) convertView
						.findViewById(R.id.flist_userschool);
				viewHodler.g_name = (TextView) convertView
						.findViewById(R.id.flist_name);
				viewHodler.titleimg = (ImageView) convertView
						.findViewById(R.id.flist_image);
				viewHodler.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				viewHodler.g_juese = (TextView) convertView
						.findViewById(R.id.gz_teach);
				viewHodler.school_img_guanzhu = (ImageView) convertView
						.findViewById(R.id.school_shifou);
				viewHodler.school_text = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				viewHodler.school_img_sex = (ImageView) convertView
						.findViewById(R.id.fans_sex);
				viewHodler.school_img_phone = (ImageView) convertView
						.findViewById(R.id.fans_phone);
				viewHodler.g_teach = (TextView) convertView
						.findViewById(R.id.gz_juese);
				viewHodler.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fans_other_space);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodler) convertView.getTag();
			}
			// Every row is labeled with the same fixed role text and green color, whatever the
			// user's data.
			viewHodler.g_juese.setText("教师");
			viewHodler.g_juese.setTextColor(0xff4db631);
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType,list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType,list.get(position).grade);

			System.out.println("====================="+subject+tclass);

			// A null subject shows only the class name.
			if(subject==null){
				viewHodler.g_teach.setText(tclass);
			}else{
				viewHodler.g_teach.setText(tclass+subject);
			}
			// Sex 0 picks the nv drawable; any other value picks nan.
			if (list.get(position).sex == 0) {
				viewHodler.school_img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				viewHodler.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			if (list.get(position).isphone) {
				viewHodler.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				viewHodler.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			viewHodler.g_school.setText(list.get(position).unit.unitName);
			// Names longer than five characters are cut to their first five.
			if (list.get(position).username.length() > 5) {
				viewHodler.g_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				viewHodler.g_name.setText(list.get(position).username);
			}

			final String UserNum = list.get(position).userNum;

			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(viewHodler.titleimg);

			final boolean is_follow = list.get(position).isCurrentUserFollow;
			// Hides the follow control on the signed-in user's own row.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				viewHodler.layout_guanzhu.setVisibility(View.GONE);
			} else {
				viewHodler.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on every bind, because a recycled row would otherwise keep
			// the previous row's user number and follow state.
			viewHodler.layout_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			// Unfollowed rows show the add style; a click sends AddFollow with this row's User as
			// the tag.
			if (is_follow == false) {
				viewHodler.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				viewHodler.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				viewHodler.school_text.setText("关注");
				viewHodler.school_text.setTextColor(Color.WHITE);
				viewHodler.layout_guanzhu
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								wifi();
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData(
											"v1/Follow.AddFollow",
											jsonObject.toString(), false,
											list.get(position));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			} else if (is_follow == true) {
				viewHodler.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				viewHodler.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				viewHodler.school_text.setText("取消");
				viewHodler.school_text.setTextColor(0xff818591);
				viewHodler.layout_guanzhu
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								wifi();
								final Dialog dialog = new Dialog(getActivity(),
										R.style.Theme_CustomDialog);
								View dialogview = LayoutInflater.from(
										getActivity()).inflate(
										R.layout.dialog_pop, null);
								TextView all_ok = (TextView) dialogview
										.findViewById(R.id.all_ok);
								TextView all_diss = (TextView) dialogview
										.findViewById(R.id.all_diss);
								all_ok.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb", UserNum);
											GetData.getInstance()
													.getNetData(
															"v1/Follow.CancelFollow",
															jsonObject
																	.toString(),
															false,
															list.get(position));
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
	 * Page statistics are paused and resumed alongside the fragment's own lifecycle.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Unregisters before destruction so no later reply reaches this fragment or its views.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
