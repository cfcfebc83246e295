/*
 * Shows a paged list of a user's teacher fans, with pull-to-refresh, load-more and a follow or
 * cancel-follow button on each row. Requests go through the GetData singleton, and each reply
 * comes back later as a NetBackData event in onEventMainThread, which updates the rows, the page
 * index and the loading state. The list field is shared by the adapter, the request tags and the
 * reply handler, so each change to it is followed by notifyDataSetChanged. The isRefresh flag
 * marks a pending list load and blocks a pull refresh until a reply or the offline branch clears
 * it.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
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

public class Fans_TeacherFragment extends Fragment implements View.OnClickListener {
	private List<User> list;
	private View view;
	private NearAdapter adapter;
	private ListView near_list;
	public Context context;
	private Integer totalCount;
	private String usernumb;
	private DobList dobList;
	/**
	 * Rows per page for the first load and for load-more, and the smallest page size a pull
	 * refresh asks for.
	 */
	private int pageSize = 20;
	/**
	 * Next page to request for load-more; it starts at 1 and changes only on a successful list
	 * reply or a retry.
	 */
	private int pageIndex = 1;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * True while a list load is pending; checkCanDoRefresh reads it, and every list reply and the
	 * offline branch set it back to false.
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

		// The view is kept across onCreateView calls, so setup runs only once; a reused view is
		// removed from its old parent because a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {

			view = inflater.inflate(R.layout.fans_all, null);
			// Requires arguments holding the user id under "id"; it is sent as UserNumb in every
			// list request.
			usernumb = getArguments().getString("id");

			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_fans_one);

			MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_fans_list);
			RemindLayoutManager.getDefaultLayout(getActivity(),
					store_house_ptr_frame, "还没有教师粉丝",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The list is cleared first, and the retry asks again for the first
							// page.
							list.clear();
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					});
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and wraps
			// its height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The refresh spinner shows for at least 1000 ms, and the header takes 1500 ms to
			// close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// This asks for page 1 with a page size equal to the rows already loaded (at
					// least one page), and sets isClear, so 40 loaded rows are replaced by a fresh
					// first 40.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to the top and no load is
					// pending, so a refresh never overlaps a load-more.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();

			try {
				// register can throw NoListViewException; in that case the first request and the
				// adapter setup below are skipped.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Set before the request so a pull refresh cannot start while this page
						// loads.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// The first request is sent before the adapter exists. Offline, getNetData runs
				// the offline branch at once and resets isRefresh, so the loading view is not
				// shown over the offline prompt.
				initActivityData();
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}

		}
		return view;
	}

	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * initializing activity's data
	 */
	private void initActivityData() {

		// list must exist before getNetData, because the offline branch reads list.size().
		isRefresh = true;
		list = new ArrayList<User>();

		getNetData(pageSize, pageIndex, false);
	}

	/**
	 * initializing activity's item's UI
	 */
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);

		initActivityListener();

	}

	/**
	 * get net data
	 * 
	 */

	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With no rows yet the whole area shows a prompt; with rows loaded, only a toast
			// appears and the rows stay visible.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}
			isRefresh = false;
			// No reply event will come in this branch, so both spinners are stopped here.
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumb", usernumb);
				jsonObject.put("UserType", 10);
				// Page size and index come from the caller, so a refresh can ask for more than 20
				// rows in one page.
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				// The reply is not returned here. It comes back as a NetBackData event in
				// onEventMainThread, tagged with this instance's list.
				GetData.getInstance().getNetData("v1/Fans.ListFans",
						jsonObject.toString(), isClear, list);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * initializing activity's item's listener
	 */
	private void initActivityListener() {
		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
	 * Holds a row's child views so a recycled row skips the findViewById calls.
	 */
	class ViewHodler {
		private TextView g_name, g_school, g_juese, g_teach;
		private ImageView titleimg, g_guanzhu, img_sex, img_phone;
		private LinearLayout layout_guanzhu, layout_all;
		ImageView school_img_guanzhu;
		TextView school_text;
	}

	/**
	 * Reads the list field directly, so every change to list must be followed by
	 * notifyDataSetChanged.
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
			// A new row is inflated only when there is no view to recycle; a recycled view gets
			// its holder back from the tag.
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
				holder.img_sex = (ImageView) convertView
						.findViewById(R.id.fans_sex);
				holder.img_phone = (ImageView) convertView
						.findViewById(R.id.fans_phone);
				holder.g_teach = (TextView) convertView
						.findViewById(R.id.gz_juese);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Every row in this list is labelled as a teacher.
			holder.g_juese.setText("教师");
			holder.g_juese.setTextColor(0xFF4DB631);

			String subject = GetValueFromKey.getSubgect(list.get(position).userType,
					list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);

			// With no subject only the class name is shown, so "null" is never printed after it.
			if (subject == null) {
				holder.g_teach.setText(tclass);
			} else {
				holder.g_teach.setText(tclass + subject);
			}

			// sex 0 picks the nv drawable, and any other value picks nan.
			if (list.get(position).sex == 0) {
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}
			if (list.get(position).isphone) {
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			holder.g_school.setText(list.get(position).unit.unitName);
			// Names longer than five characters are cut to their first five; a seven-character
			// name shows only its first five.
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}

			// Copied into finals so the click listeners made below keep this row's values.
			final boolean Follow1 = list.get(position).isCurrentUserFollow;
			final String UserNum = list.get(position).userNum;

			Picasso.with(context).load(
					AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100)).into(
					holder.titleimg);

			boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;

			// The follow button is hidden for the current user's own entry
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);

			}

			// The listener is set on every bind, so a recycled row opens the profile of the user
			// it now shows.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", Follow1);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// Each branch sets both the look and the click listener, so a recycled row never keeps
			// the other state's action.
			if (Follow1 == false) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(0xffffffff);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);

							// The row's User goes along with the request; the result arrives in
							// onEventMainThread, which toasts and refreshes the adapter.
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(position));

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}
				});

			} else if (Follow1== true) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						// Cancelling asks for confirmation first; the dialog is not cancelable, so
						// only its two buttons close it.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						LayoutInflater mInflater1 = LayoutInflater
								.from(getActivity());
						View dialogview = mInflater1.inflate(
								R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview
								.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview
								.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData(
											"v1/Follow.CancelFollow",
											jsonObject.toString(), false,
											list.get(position));

								} catch (JSONException e) {
									e.printStackTrace();
								}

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
	 * EventBus callback for network responses. This instance's own list replies (tagged with its
	 * list) are taken while paused too, other events only while resumed. The other fans tabs send
	 * the same method.
	 */
	public void onEventMainThread(NetBackData netData) {
		// For list replies, != compares references, so a reply for another fragment's list is
		// dropped; follow replies are handled only while this fragment is resumed.
		if (netData.methName.equals("v1/Fans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
			return;
		}
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any status other than success shows the same repeat-follow message.
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}
		} else if (netData.methName.equals("v1/Fans.ListFans")) {// 粉丝列表
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (netData.isClear) {
					// The old rows are cleared only on a successful refresh, so a failed refresh
					// leaves them in place.
					list.clear();
				}

				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount comes as a string and is parsed here; a value that is not a number
				// throws NumberFormatException.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));

				// Checked after merging, so the empty view appears only when nothing at all has
				// loaded.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Each successful list reply moves the next load-more to the following page; a pull
				// refresh points it past the rows it returned.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			default:
				// On failure the list and page index are left unchanged.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", 0).show();

				adapter.notifyDataSetChanged();

				break;

			// Status 102 has its own message; other failed cancels show nothing.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// StatService page timing needs onPause and onResume called as a pair.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Matches the register in onCreate, so no events reach this fragment after it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
