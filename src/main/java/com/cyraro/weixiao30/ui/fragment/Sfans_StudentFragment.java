/*
 * Shows a paged list of one school's fans of one user type, with pull-to-refresh, a load-more
 * footer, and follow or unfollow buttons on each row. Requests go out through GetData with this
 * fragment's own list as the tag. Replies come back to onEventMainThread, which fills the shared
 * list, advances pageIndex and switches between the loading, empty, no-network and retry views.
 * The first load, load-more, pull refresh and retry all share pageIndex, isRefresh and list. The
 * fragment must be created with arguments holding school_id, and the EventBus registration in
 * onCreate is undone in onDestroy.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sfans_StudentFragment extends Fragment implements OnClickListener {

	private ListView near_list;
	private NearAdapter adapter;
	/**
	 * Rows asked for by each first-load, load-more and retry request; pull refresh asks for at
	 * least this many.
	 */
	private int pageSize=20;
	/**
	 * The next page to ask for, starting at 1; successful list replies and the retry button set
	 * it.
	 */
	private int pageIndex=1;
	/**
	 * Backing list for the adapter. Its identity is also the tag that marks list replies as
	 * belonging to this instance.
	 */
	private List<User> list;
	private DobList dobList;
	private Integer totalCount;
	private PtrFrameLayout store_house_ptr_frame;// 刷新控件声明
	/**
	 * True while a list request is in flight. It stops a pull refresh from starting and is cleared
	 * by every reply and by the offline path.
	 */
	private boolean isRefresh;
	/**
	 * Inflated once and kept, so later onCreateView calls reuse it with its list, adapter and
	 * loaded rows.
	 */
	private View view;
	private String other_school_id;
	public Context context;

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
		// A reused view may still be attached to the container from an earlier creation; adding a
		// view that already has a parent throws, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {

			view = inflater.inflate(R.layout.ffans_all, null);

			// Throws if the fragment was created without arguments; the id is sent as UnitID in
			// every list request.
			other_school_id = getArguments().getString("school_id");

			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_ffans_one);
			final MaterialHeader header = new MaterialHeader(context);

			// Loading, empty, no-network and retry views are built below and registered on the
			// refresh frame, and the show calls used later switch between them.
			near_list = (ListView) view.findViewById(R.id.school_ffans_list);

			// 公用加载框
			RemindLayoutManager
					.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView
									.getLoadingView(
											getActivity(),
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					// 设置空布局
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_resource)
									.setHintString("他还没有粉丝")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame)
													.getRootView()))
					// 设置无网络布局
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					// 重试布局
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView(),
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											// The list is emptied, then the retry asks again for
											// the first page and the reply refills the list.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);

										}
									})).register();

			int[] colors = this.getResources().getIntArray(
					R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays visible for at least 1000 ms and takes 1500 ms to close, in
			// milliseconds.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			// 刷新
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				public void onRefreshBegin(PtrFrameLayout frame) {
					// A pull refresh asks for page 1 sized to everything already loaded (at least
					// one page), with isClear true, so the reply replaces the list. For example,
					// after 40 rows it sends PageSize 40, PageIndex 1.
					getNetData(Math.max(list.size(), pageSize), 1, true);

				}

				// A pull is allowed only when the list is scrolled to its top and no list load is
				// in flight.
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});

			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					// The pageCount argument is not used; the page comes from the pageIndex field
					// that list replies advance, and setting isRefresh blocks pull refresh until
					// the reply arrives.
					public void onLoadMore(int pageCount) {
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);

					}
				});
				// The list must exist before the first request, because the offline branch of
				// getNetData reads list.size() and the adapter set up next reads the list. If
				// registering the footer throws, neither the first load nor the adapter setup
				// runs.
				initActivityData();
				// This is still true only when the request actually went out; the offline branch
				// has already cleared it and shown the settings view or a toast.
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
	 * Only warns when there is no connection; the follow request made after it is still sent.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * Runs once for each inflated view, so the list is created only once and keeps its rows when
	 * the view is reused.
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
	 * pageCount and pageNum become PageSize and PageIndex. isClear travels with the request and
	 * comes back on the reply, telling onEventMainThread to replace the rows rather than append to
	 * them.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// When offline, no request is sent, so every pending indicator is ended here: the settings
		// view if nothing is loaded yet, otherwise a toast that keeps the rows visible.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				// The value 20 is sent as is with every list request.
				json.put("UserType", 20);
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("UnitID", other_school_id);
				// This instance's list travels with the request and comes back as the reply's tag.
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
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip the lookups.
	 */
	class ViewHodler {
		LinearLayout layout_all;
		TextView g_name, g_school, g_teach, g_juese;
		LinearLayout layout_guanzhu;
		ImageView titleimg, school_img_phone, school_img_guanzhu, school_img_sex;
		TextView school_text;
	}

	/**
	 * Reads the shared list directly, so every change to list is followed by notifyDataSetChanged,
	 * as the reply handler and the retry button do.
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

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// A new row is inflated and its holder filled only when there is no recycled view;
			// otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item, null);
				holder.g_school = (TextView) convertView
						.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView
						.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView
						.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView
						.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				holder.school_img_sex = (ImageView) convertView
						.findViewById(R.id.fans_sex);
				holder.school_img_phone = (ImageView) convertView
						.findViewById(R.id.fans_phone);
				holder.g_teach = (TextView) convertView
						.findViewById(R.id.gz_juese);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// Every row gets the same role label and colour.
			holder.g_juese.setText("学生");
			holder.g_juese.setTextColor(0xFFFD5E43);
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			System.out
					.println("=====================" + subject + "" + tclass);
			// With no subject only the class text is shown; otherwise the class and subject are
			// joined with nothing between them.
			if (subject == null) {
				holder.g_teach.setText(tclass);
			} else {
				holder.g_teach.setText("" + tclass + subject);
			}

			// A sex value of 0 picks one icon, and every other value picks the other.
			if (list.get(position).sex == 0) {
				holder.school_img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.school_img_sex.setBackgroundResource(R.drawable.nan);
			}

			if (list.get(position).isphone) {
				holder.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			holder.g_school.setText(list.get(position).unit.unitName);
			// Names longer than five characters are cut to their first five, so a seven-character
			// name shows its first five.
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username.substring(0,
						5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			// Captured as final so the click listeners below keep this row's user number even
			// after the row view is recycled.
			final String UserNum = list.get(position).userNum;
			Picasso.with(context)
					.load(AllRules
							.getHeadImageNetPath(list.get(position).userNum,
									100)).into(holder.titleimg);

			final boolean is_follow = list.get(position).isCurrentUserFollow;
			// The follow box is hidden on the row of the logged-in user, so nobody is offered a
			// follow of themselves.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			// Opens the other user's page and passes their number and the follow state that was
			// known when the row was bound.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			// Each bind sets a new listener, so a recycled row acts on the user at its current
			// position, not on the one it showed before.
			if (!is_follow) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(0xFFFFFFFF);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// The row's own User object is sent as the request tag.
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			} else if (is_follow) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						// Unfollowing asks for confirmation first; following does not.
						final Dialog dialog = new Dialog(Sfans_StudentFragment.this.getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(
								Sfans_StudentFragment.this.getActivity()).inflate(
								R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview
								.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview
								.findViewById(R.id.all_diss);

						all_ok.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// Sent only from the confirm button, and the dialog closes
									// whether or not the JSON could be built.
									GetData.getInstance()
											.getNetData(
													"v1/Follow.CancelFollow",
													jsonObject.toString(),
													false, list.get(position));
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
						// Not cancelable, so only the two buttons can close the dialog.
						dialog.setCancelable(false);
						dialog.show();

					}
				});
			}

			return convertView;
		}

	}

	/**
	 * EventBus delivers replies here on the main thread. This instance's own list replies (tagged
	 * with its list) are taken while paused too, other events only while resumed. The other fans
	 * tabs send the same method.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/UnitFans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		// A follow reply only shows a toast and redraws the rows; this method does not change any
		// follow flag.
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Every non-OK status shows the duplicate-follow message.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitFans.ListFans")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:

				// A pull refresh reply replaces all rows, while first-load, load-more and retry
				// replies are appended.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount arrives as a string in the reply map and is parsed here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((Collection<? extends User>) net.get("list"));

				// The empty view is shown only after the OK path has already shown the content
				// view, so an empty reply ends on the empty view.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();

				}
				adapter.notifyDataSetChanged();

				// This advances after every successful list reply; one from a pull refresh points
				// it past the rows it returned.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();

				break;
			// On failure the rows are kept but the retry view is shown; its button clears them and
			// starts again from page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			// A failed unfollow shows nothing.
			default:
				break;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics are paused and resumed together with the fragment.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Matches the register call in onCreate, so no replies reach the fragment after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
