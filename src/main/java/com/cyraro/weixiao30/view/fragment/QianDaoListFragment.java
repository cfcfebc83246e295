/*
 * A fragment that lists the users of one sign-in date, which comes from the "data" argument, and
 * pages through them from the server. Requests go out through GetData and their results come back
 * through EventBus to onEventMainThread. That handler accepts only results whose method name
 * matches and whose first tag equals this fragment's date. RemindLayoutManager switches the list
 * between loading, empty, retry and content views, DobList drives the load-more footer, and the
 * host's PtrFrameLayout is finished after each result. isLoading is shared by every request path
 * and gates load-more, pull-to-refresh and the loading view on resume.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.ChartActivity;
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Needs an arguments bundle holding the date under "data", and setRefreshView must be called
 * before the first response is handled, because that handler calls ptr.refreshComplete().
 */
public class QianDaoListFragment extends BaseOneFragment implements
		OnLoadMoreListener {
	/**
	 * The date is sent with each request and is also passed as the tag, so responses meant for
	 * other dates are ignored.
	 */
	private String formateDate;
	private View rootView;
	private ListView lv_content;
	/**
	 * Set when a request is sent and cleared only when a response with a matching tag arrives.
	 */
	private boolean isLoading;
	/**
	 * Backs the adapter; load-more pages are appended to it, and refresh responses clear it first.
	 */
	private ArrayList<User> userList;
	/**
	 * Stays null until setRefreshView is called.
	 */
	private PtrFrameLayout ptr;
	private MyAdapter myAdapter;
	/**
	 * The total sign-in count reported by the last successful response.
	 */
	private int count;
	/**
	 * The page size, also used by onLoadMore to work out the next page number.
	 */
	private int qianDaoCount = 10; //默认请求签到的条数
	
	/*************下拉加载更多使用的控件***************************/
	private DobList dobList;
	/**
	 * Kept so the footer can be removed once everything is loaded and re-added by initLoadMore.
	 */
	private View footerLoadingView;

	public QianDaoListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws if the fragment was created without arguments.
		formateDate = getArguments().getString("data");
		// Registration lasts until onDestroy, so responses are still handled while the view is
		// paused or detached.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is cached, so the state views are registered only once even if
		// onCreateView runs again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_listview, null);
			lv_content = (ListView) rootView.findViewById(R.id.lv_content);
			// Registers four state views: a loading view, an empty view with a hint, a
			// network-settings view, and a retry view whose button calls setRefresh.
			RemindLayoutManager
			.get(lv_content)
			.setLoadingView(
					GetNullErrorLoadingView.getLoadingView(getActivity(),
							RemindLayoutManager.get(lv_content).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity())
									.setHintString("您的学校还没有人签到")
									.buildView(
											RemindLayoutManager.get(lv_content)
													.getRootView()))
													.setSettingView(
															GetNullErrorLoadingView.getSettingNetWork(
																	getActivity(),
																	RemindLayoutManager.get(lv_content)
																	.getRootView()))
																	.setRetryView(
																			GetNullErrorLoadingView
																			.getInstance(getActivity())
																			.setHintString(
																					"请求失败")
																			.setButtonString(
																					"点击重试")
																			.setButtonClickListener(
																					new View.OnClickListener() {

																						@Override
																						public void onClick(
																								View v) {
																							// A retry reloads from page 1 and replaces the list.
																							setRefresh();
																						}
																					})
																					.buildView(
																							RemindLayoutManager
																							.get(lv_content)
																							.getRootView()))
																							.register();
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The request is sent before setUp builds dobList and myAdapter, which relies on the
		// response being handled after setUp, since the handler uses both.
		initData();
		setUp();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// The first page is requested with isClear false, because the list has just been created.
		userList = new ArrayList<User>();
		getQianDaoUser(formateDate, qianDaoCount, 1, false);
	}

	/**
	 * 控件初始化
	 */
	private void setUp() {
		try {
			// This either creates DobList or re-adds the saved footer when the cached view is
			// reused.
			initLoadMore(lv_content);//下拉加载更多
		} catch (NoListViewException e) {
			e.printStackTrace();
		}
		myAdapter = new MyAdapter();
		lv_content.setAdapter(myAdapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions map directly to userList indexes, and the tap opens that user's
				// profile.
				jumpTogOther(userList.get(position).userNum);
			}
		});
	}

	/**
	 * 获取签到的人
	 * @param formateDate
	 */
	private void getQianDaoUser(String formateDate, int pageSize, int pageIndex, boolean isClear) {
		isLoading = true;
		// isClear and formateDate are handed over with the request and come back on NetBackData as
		// isClear and tag.
		GetData.getInstance().getNetData("UnitUserLocSign.UnitLocSign", GetRequestData.getGangQingList(formateDate, pageSize, pageIndex), isClear, formateDate);
	}

	public void onEventMainThread(NetBackData netData) {
		// Responses from other requests, or for another date, are dropped.
		if (netData.methName.equals("UnitUserLocSign.UnitLocSign")
				&& netData.tag.get(0) instanceof String
				&& ((String) netData.tag.get(0)).equals(formateDate)) {
			// The loading flag, the pull indicator and the footer are all reset before the status
			// is checked, whatever the outcome.
			isLoading = false;
			ptr.refreshComplete();
			dobList.finishLoading();
			// Status 0 shows the retry view and a connection toast; 1 is success; 101 shows the
			// server's text as the empty view; any other code shows retry and a toast with the
			// code and its text.
			switch (netData.statusCode) {
			case 0:
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(getActivity(), "连接错误");
				break;
			case 1:
				if(netData.isClear){
					userList.clear();
				}
				// On success, data is a list whose element 0 is this page of users and element 1
				// is the total as an Integer.
				@SuppressWarnings("unchecked")
				ArrayList<User> users = (ArrayList<User>) ((ArrayList<?>) netData.data)
						.get(0);
				count = (Integer) ((ArrayList<?>) netData.data).get(1);//返回签到的总数
				// Gives DobList the total so it stops asking for more.
				dobList.setMaxItemsCount(count);
				userList.addAll(users);
				// For example, with a total of 23 and pages of 10, the third page brings the size
				// to 23, so the footer is removed.
				if(userList.size() >= count){
					dobList.getListView().removeFooterView(footerLoadingView);//如果已经加载的数据大于返回的总数,就移除Footerview
				}
				if (userList.size() == 0) {
					RemindLayoutManager.get(lv_content).showEmpty();
				} else {
					RemindLayoutManager.get(lv_content).showContent();
					myAdapter.notifyDataSetChanged();
				}
				break;
			case 101:
				// Replaces the registered empty view with the server's message, and the new view
				// stays in place for later empty results.
				RemindLayoutManager
						.get(lv_content)
						.setEmptyView(
								GetNullErrorLoadingView
										.getInstance(getActivity())
										.setHintString(netData.errorText)
										.buildView(
												RemindLayoutManager
														.get(lv_content)
														.getRootView()))
						.showEmpty();
				break;
			default:
				RemindLayoutManager.get(lv_content).showRetry();
				CommonUtil.showToast(getActivity(), netData.statusCode + "("
						+ netData.errorText + ")");
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with StatService.onResume for page statistics.
		StatService.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// EventBus is registered between onCreate and onDestroy, so a request still in flight
		// shows the loading view again when the fragment returns.
		if (isLoading) {
			RemindLayoutManager.get(lv_content).showLoading();
		}
		StatService.onResume(this);
	}

	/**
	 * Draws rows straight from userList; getItem returns null and getItemId returns 0, so click
	 * handlers index userList themselves.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userList.size();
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
			// A new row inflates the layout and caches its child views in a Holder stored as the
			// tag, and recycled rows reuse that Holder.
			if (convertView == null) {
				Holder holder = new Holder();
				convertView = View.inflate(getActivity(),
						R.layout.litem_userinfo_one, null);
				holder.iv_gender = (ImageView) convertView
						.findViewById(R.id.iv_gender);
				holder.ll_qiandao_state = (LinearLayout) convertView
						.findViewById(R.id.ll_qiandao_state);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_user_grade = (TextView) convertView
						.findViewById(R.id.tv_user_grade);
				holder.tv_qiandao_time = (TextView) convertView
						.findViewById(R.id.tv_qiandao_time);
				holder.tv_qiandao_statu = (TextView) convertView
						.findViewById(R.id.tv_qiandao_statu);
				holder.tv_loc_distance = (TextView) convertView
						.findViewById(R.id.tv_loc_distance);
				holder.tv_user_type = (TextView) convertView
						.findViewById(R.id.tv_user_type);
				holder.iv_photo = (ImageView) convertView
						.findViewById(R.id.iv_photo);
				holder.iv_loc = (ImageView) convertView
						.findViewById(R.id.iv_loc);
				holder.sriv_head = (SelectableRoundedImageView) convertView
						.findViewById(R.id.sriv_head);
				convertView.setTag(holder);
			}
			Holder holder = (Holder) convertView.getTag();

			// Recycled rows get their visibility reset before being filled.
			holder.iv_photo.setVisibility(View.VISIBLE);
			holder.iv_gender.setVisibility(View.VISIBLE);
			holder.tv_user_name.setVisibility(View.VISIBLE);
			holder.tv_user_grade.setVisibility(View.VISIBLE);
			holder.tv_user_type.setVisibility(View.VISIBLE);
			holder.ll_qiandao_state.setVisibility(View.VISIBLE);
			holder.tv_qiandao_statu.setVisibility(View.VISIBLE);

			// Loads the user's head image at size 100 by userNum and center-crops it to a 50dp
			// square.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							userList.get(position).userNum,
							100)).resize(UIUtils.dip2px(50),
							UIUtils.dip2px(50)).centerCrop()
					.into(holder.sriv_head);

			// A sex of 0 selects R.drawable.nv, and any other value selects R.drawable.nan.
			if (userList.get(position).sex == 0) {
				holder.iv_gender.setImageResource(R.drawable.nv);
			} else {
				holder.iv_gender.setImageResource(R.drawable.nan);
			}

			holder.tv_user_name.setText(userList.get(position).username);

			// isphone chooses between the colored phone icon and the grey one.
			if (userList.get(position).isphone) {
				holder.iv_photo.setImageResource(R.drawable.list_icon_phone);
			} else {
				holder.iv_photo
						.setImageResource(R.drawable.list_icon_phone_grey);
			}

			// grade is a string parsed with Integer.valueOf; the label is the class name followed
			// by the subject, both looked up by userType.
			holder.tv_user_grade.setText(GetValueFromKey.getClassName(
					userList.get(position).userType,
					Integer.valueOf(userList.get(position).grade))
					+ GetValueFromKey.getSubgect(
							userList.get(position).userType,
							userList.get(position).subject));

			GetValueFromKey.textColorTint(holder.tv_user_type, userList.get(
					position).userType);

			// A distance of -1 means there is no location; otherwise AllRules formats the
			// distance.
			if (userList.get(position).distance == -1) {
				// 无位置信息
				holder.iv_loc.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setText("没有位置信息");
			} else {
				// 有位置信息
				holder.iv_loc.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setVisibility(View.VISIBLE);
				holder.tv_loc_distance.setText(AllRules
						.getDistance(userList.get(position).distance));
			}

			// A signTime of -1 means not signed in; any other value is read as epoch milliseconds
			// and formatted as yyyy/MM/dd HH:mm in the default time zone.
			if (userList.get(position).signTime == -1) {
				holder.tv_qiandao_statu.setText("未签到");
				holder.tv_qiandao_time.setVisibility(View.GONE);
			} else {
				holder.tv_qiandao_statu.setText("已签到");
				holder.tv_qiandao_time.setVisibility(View.VISIBLE);
				SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				holder.tv_qiandao_time.setText(sf.format(new Date(userList
						.get(position).signTime)));
			}

			return convertView;

		}

		/**
		 * Holds the child views of one row so getView does not search for them again.
		 */
		class Holder {
			ImageView iv_gender;
			SelectableRoundedImageView sriv_head;
			LinearLayout ll_qiandao_state;
			TextView tv_user_name;
			TextView tv_user_type;
			TextView tv_user_grade;
			TextView tv_qiandao_time;
			TextView tv_qiandao_statu;
			TextView tv_loc_distance;
			ImageView iv_photo;
			ImageView iv_loc;
		}
	}

	/**
	 * 判断listview是否在顶部且未在加载
	 * @return
	 */
	public boolean isCanRefresh() {
		// Returns true only when not loading and the list is at its top; an empty list counts as
		// at the top. For example, with first visible position 0 and the first child's top equal
		// to the top padding, canRefresh stays false and the result is true.
		ListView contentListView = lv_content;
		boolean canRefresh = false;
		if (contentListView.getChildCount() > 0) {
			boolean firstRowVisible = contentListView.getFirstVisiblePosition() > 0;
			boolean shouldRefresh = firstRowVisible
					|| contentListView.getChildAt(0).getTop() < contentListView
							.getPaddingTop();
			canRefresh = shouldRefresh;
		}
		return isLoading ? false : !canRefresh;
	}

	public void setRefresh() {
		// Clears the cap so load-more works again after the reload.
		dobList.removeMaxItemsCount();
		// Reloads page 1 with as many rows as are already shown, but never fewer than a page, so
		// the list keeps its length; with 23 rows loaded, one request asks for 23.
		if(userList.size()>qianDaoCount){
			getQianDaoUser(formateDate, userList.size(), 1, true);
		}else {
			getQianDaoUser(formateDate, qianDaoCount, 1, true);
		}
	}

	public void setRefreshView(PtrFrameLayout mPtrFrame) {
		// Must be set before any response is handled.
		ptr = mPtrFrame;
	}

	/**
	 * Opens a dialog with a single private-chat entry; tapping it starts a chat with the user at
	 * pos and closes the dialog.
	 */
	private void showUserDialog(final int pos) {
		final Dialog dialog = new Dialog(getActivity(),R.style.Theme_CustomDialog);
		View dialog_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_list_dynamic_about_user, null);
		dialog.setContentView(dialog_view);
		ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
		ArrayList<String> listDialogData = new ArrayList<String>();
		listDialogData.add("私聊");
		ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(
				getActivity(), listDialogData);
		lv_dialog.setAdapter(listDialogAdapter);
		lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// 私聊
					startMessage(pos);
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});

		dialog.show();
	}
	
	/**
	 * 跳转到用户主页
	 */
	protected void jumpTogOther(String userNum) {
		// Passes the user number under "usernumb" with an empty "is_follow".
		Intent i = new Intent();
		i.putExtra("usernumb", userNum);
		i.putExtra("is_follow", "");
		i.setClass(getActivity(), OthersActivity.class);
		startActivity(i);
	}
	
	/**
	 * 点击私聊按钮启动聊天
	 * 
	 * @param position
	 */
	public void startMessage(int position) {
		// Passes the user number under "flag" along with the username and message type to the chat
		// activity.
		Intent i = new Intent();
		i.putExtra("flag", userList.get(position).userNum);
		i.putExtra("username", userList.get(position).username);
		i.putExtra("message_tpye", "message_tpye");
		i.setClass(getActivity(), ChartActivity.class);
		startActivity(i);
	}

	@Override
	public void onLoadMore(int totalItemCount) {
		// Skipped while any request is pending, so the same page is not fetched twice.
		if(isLoading){
			return;
		}
		// Nothing more is requested until at least one full page is shown.
		if (userList.size() >= qianDaoCount) {//只有当已经刷新出来的条数大于默认条数(10)时才去请求下拉加载更多，否则不去请求（避免数据小于10条时，下拉加载更多仍然会去请求数据）
			// For example, with 20 rows loaded, currentPage is 2 and page 3 is requested.
			int currentPage = userList.size() / qianDaoCount;  //当前请求数据所属页数
			int pageIndex = currentPage+1;                          //请求下一页
			getQianDaoUser(formateDate,qianDaoCount,pageIndex,false);
		}
	}
	
	/**
	 * 初始化下拉加载更多
	 * @param listView  
	 */
	private void initLoadMore(ListView listView) throws NoListViewException {
		// The first call creates DobList and keeps its default footer; later calls only put the
		// saved footer back, since it may have been removed after the last page.
		if(dobList == null){
			dobList = new DobList();
			dobList.register(listView); //传入ListView
			dobList.addDefaultLoadingFooterView(); //使用默认的Footer布局
			footerLoadingView = dobList.getFooterLoadingView();  //得到默认的footer布局，在请求数据全部加载完后，将footer布局移除
			dobList.setOnLoadMoreListener(this);  //设置 OnLoadMoreListener
		}else {
			dobList.setFooterLoadingView(footerLoadingView);  //再次加入footer
		}
	}

}
