/*
 * Shows a paged list of nearby users, with pull-to-refresh, load-more paging and a follow or
 * unfollow button on each row. Requests go out through GetData.getNetData with a JSON body built
 * from the page numbers and the current location. Replies come back as NetBackData events to
 * onEventMainThread, which is registered with EventBus only between onResume and onPause. The
 * request and reply paths share the list, pageIndex and isRefresh. RemindLayoutManager switches
 * the refresh frame between its loading, content, empty, network-setting and retry views.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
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

public class Near_MparmentFragment extends Fragment implements OnClickListener {

	/**
	 * Inflated once and kept; every later onCreateView call returns this same view.
	 */
	private View view;
	private ListView near_list;
	/**
	 * Rows shown by NearAdapter; a list reply appends to it or, for a refresh, replaces it.
	 */
	private List<User> list;
	private int pageSize = 20;
	/**
	 * 1-based page number for the next load-more or retry request.
	 */
	private int pageIndex = 1;
	private DobList dobList;
	/**
	 * True while the first load or a load-more request is outstanding; checkCanDoRefresh refuses a
	 * pull while it is set.
	 */
	private boolean isRefresh;
	public Context context;
	private PtrFrameLayout store_house_ptr_frame;
	private Integer totalCount;
	private NearAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Kept for toasts, the header and row inflation; it is the hosting activity at creation
		// time.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A reused view must be detached from its old parent before the system adds it again,
		// because a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

		} else {
			view = inflater.inflate(R.layout.near_my_all, null);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_mynear_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.my_near_list);

			// Registers four state views on the refresh frame: a loading view, an empty view with
			// the no-nearby-people icon and hint, a network-settings view, and a retry view whose
			// button reloads from page 1.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nearnopeople).setHintString("没有发现附近的人").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The retry empties the list and asks again for page 1. The offline check
					// inside getNetData sees the empty list.
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getNetData(pageSize, pageIndex, false);

				}
			}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// Each refresh keeps the header open at least 1000 ms, and the header takes 1500 ms to
			// close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);

			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Pull-to-refresh asks for page 1 sized to the current row count, with isClear
					// set so the reply replaces the rows. With an empty list this asks for one
					// page.
					getNetData(Math.max(list.size(), pageSize), 1, true);

				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to the top and neither the
					// first load nor a load-more is in flight.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});
			dobList = new DobList();
			// register throws NoListViewException when it gets no usable list; in that case the
			// first load and the adapter setup below are skipped and only the trace is printed.
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// This flag is cleared again by a list reply, or at once when offline.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});

				// The list must exist before this call because getNetData reads list.size() on its
				// offline path.
				initActivityData();
				// When offline, getNetData has already shown the setting view and cleared
				// isRefresh, so the loading view appears only if a request was actually sent.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	// 判断是否有网络
	private void wifi() {
		// netState 1 counts as no connection here and in getNetData; this method only warns and
		// does not stop its caller.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}

	}

	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		// Created after the first request; it reads the same list instance that the replies fill.
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * pageCount and pageNum become PageSize and PageIndex. isClear is handed to GetData, and
	 * onEventMainThread reads netData.isClear to choose between replacing and appending rows.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// When offline nothing is sent, so both refresh indicators are closed here rather than by
		// a reply. An empty list gets the full-screen setting view; a non-empty list keeps its
		// rows and only gets a toast.
		if (MyNetStateManager.getInstance().netState == 1) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else
				CommonUtil.showToast(getActivity(),
						getResources().getString(R.string.no_connection_hint));

			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();

		} else {

			JSONObject jsonObject = new JSONObject();
			JSONObject jsonObject1 = new JSONObject();
			try {
				// UserType is fixed at 30. Latitude and longitude are read from
				// MyLocationManager's location at the moment the request is built.
				jsonObject1.put("PageSize", pageCount);
				jsonObject1.put("PageIndex", pageNum);
				jsonObject1.put("Lat", MyLocationManager.getInstance()
						.location.getLatitude());
				jsonObject1.put("Lng", MyLocationManager.getInstance()
						.location.getLongitude());
				jsonObject1.put("UserType", 30);
				GetData.getInstance().getNetData("UserNear.List",
						jsonObject1.toString(), isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	private void initActivityListener() {
		// Empty handler; a row opens a profile through the layout_all listener set in getView.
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
	 * EventBus calls this on the main thread for each NetBackData posted while the fragment is
	 * registered; methName tells which request the reply answers.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UserNear.List")) {
			switch (netData.statusCode) {
			case 1:
				// A refresh reply replaces the rows; a load-more or retry reply is appended.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;

				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();

				HashMap<String, Object> map = (HashMap<String, Object>) netData.data;

				// totalCount arrives as a String in the reply map and is parsed here; a missing or
				// non-numeric value throws NumberFormatException.
				totalCount = Integer.valueOf((String) map.get("totalCount"));

				list.addAll((ArrayList<User>) map.get("list"));

				// Checked after adding, so the empty view appears only when no rows were kept and
				// the server returned none.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// pageIndex advances after every successful list reply; a refresh reply sets it
				// past the rows it reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;

				// Closes the load-more footer only after the rows and pageIndex are updated.
				dobList.finishLoading();
				break;

			// Any status other than 1 closes both indicators and shows the retry view, even when
			// rows are already listed.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("Follow.AddFollow")) {
			switch (netData.statusCode) {
			case 1:
				// Duration 0 is Toast.LENGTH_SHORT. Any status other than 1 is reported with the
				// already-followed message.
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own message; any other failure status shows nothing.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;

			default:
				break;
			}
		} else if (netData.methName.equals("NearUser.UpdateUserLoc")) {
			int statusCode = netData.statusCode;

		}
	}

	/**
	 * Binds list rows to the iteam_near_people layout and reuses row views through their
	 * ViewHolder tags.
	 */
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
		public View getView(final int postion, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.iteam_near_people, null);
				holder.user_name = (TextView) convertView
						.findViewById(R.id.naer_username);
				holder.user_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.user_juese = (TextView) convertView
						.findViewById(R.id.naer_juese);
				holder.user_juli = (TextView) convertView
						.findViewById(R.id.naer_juli);
				holder.near_img = (ImageView) convertView
						.findViewById(R.id.naer_userimg);
				holder.near_sex_img = (ImageView) convertView
						.findViewById(R.id.near_sex);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				holder.near_phone = (ImageView) convertView
						.findViewById(R.id.near_phone);
				holder.near_text = (TextView) convertView
						.findViewById(R.id.near_text_guanzhu);
				holder.near_teach = (TextView) convertView
						.findViewById(R.id.naer_teach);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.near_all_layout);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// A name longer than five characters is cut to its first five, so a seven-character
			// name shows characters 0 to 4.
			if (list.get(postion).username.length() > 5) {
				holder.user_name.setText(list.get(postion).username.substring(
						0, 5));
			} else {
				holder.user_name.setText(list.get(postion).username);
			}

			holder.user_school.setText(list.get(postion).unit.unitName);
			// The role label has the same fixed text and colour on every row.
			holder.user_juese.setText("家长");
			holder.user_juese.setTextColor(0xfffcae35);
			if (list.get(postion).isphone) {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.near_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// sex 0 selects the nv icon; any other value selects nan.
			if (list.get(postion).sex == 0) {
				holder.near_sex_img.setBackgroundResource(R.drawable.nv);
			} else {
				holder.near_sex_img.setBackgroundResource(R.drawable.nan);
			}
			holder.user_juli.setText("距离:"
					+ AllRules.getDistance(list.get(postion).distance));
			String tclass = GetValueFromKey.getClassName(
					list.get(postion).userType, list.get(postion).grade);
			holder.near_teach.setText(tclass);
			// Captured as final so the click listeners below can still use it after getView
			// returns.
			final String UserNum = list.get(postion).userNum;

			// The head image URL is built from the user number, with 100 passed as the second
			// argument to getHeadImageNetPath.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(postion).userNum, 100))
					.into(holder.near_img);

			holder.Follow = list.get(postion).isCurrentUserFollow;// 当前用户是否关注对方
			holder.Fans = list.get(postion).isFollowCurrentUser;// 对方是否关注当前用户
			// Looked up on every bind rather than once when the holder is created.
			holder.shifou_guanzhu = (ImageView) convertView
					.findViewById(R.id.near_shifou);
			// The follow button is hidden only on the current user's own row. Because row views
			// are reused, the else branch has to show it again.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			
			// Opens OthersActivity for this user, with is_follow taken from isFollowCurrentUser.
			// wifi() only warns when offline, so the activity starts either way.
			holder.layout_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					wifi();
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow",
							list.get(postion).isFollowCurrentUser);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// Follow (the current user follows them) and Fans (they follow the current user)
			// select the branch. If neither is set, or only Fans, the button offers follow; if
			// both are set, or only Follow, it offers cancel behind a confirm dialog.
			if (!holder.Follow && !holder.Fans) {// 未关注
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xffffffff);
				holder.layout_guanzhu
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// Sends the user number and passes the tapped row's User
									// object to GetData as well.
									GetData.getInstance().getNetData(
											"Follow.AddFollow",
											jsonObject.toString(), false,
											list.get(postion));
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
			} else if (!holder.Follow && holder.Fans) {// 没关注
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xffffffff);
				holder.layout_guanzhu
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								wifi();
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData(
											"Follow.AddFollow",
											jsonObject.toString(), false,
											list.get(postion));
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
			} else if (holder.Follow && holder.Fans) {// 关注 互粉
				// Mutual follow: a grey cancel button with the mutual icon.
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.near_text.setText("取消");
				holder.near_text.setTextColor(0xff818591);
				holder.layout_guanzhu
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								wifi();
								// Each tap builds a new dialog from dialog_pop. all_ok sends
								// Follow.CancelFollow and closes the dialog; all_diss only closes
								// it.
								final Dialog dialog = new Dialog(
										getActivity(),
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
											GetData.getInstance().getNetData(
													"Follow.CancelFollow",
													jsonObject.toString(),
													false, list.get(postion));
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
								// Not cancelable, so the back key and outside taps leave it open;
								// only its two buttons close it.
								dialog.setCancelable(false);
								dialog.show();
							}
						});
			} else {// 已关注
				// Only Follow true with Fans false reaches this branch, so Follow is set to true
				// and the block below always runs.
				holder.Follow = !holder.Fans;
				if (holder.Follow) { // 关注
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.shifou_guanzhu
							.setBackgroundResource(R.drawable.new_guanzhu);
					holder.near_text.setText("取消");
					holder.near_text.setTextColor(0xff818591);
					holder.layout_guanzhu
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									wifi();
									final Dialog dialog = new Dialog(
											getActivity(),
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
												jsonObject.put("UserNumb",
														UserNum);
												GetData.getInstance()
														.getNetData(
																"Follow.CancelFollow",
																jsonObject
																		.toString(),
																false,
																list.get(postion));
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
				}
			}

			return convertView;
		}

	}

	/**
	 * Holds a row's views plus that row's two follow flags as of the last bind; most views are
	 * found once per inflated row.
	 */
	class ViewHolder {
		private ImageView near_img;
		private TextView user_name;
		private TextView user_xingbie;
		private TextView user_school;
		private TextView user_job;
		private TextView user_img;
		private TextView user_juese;
		private TextView user_juli;
		private LinearLayout layout;
		private ImageView shifou_guanzhu;
		private TextView near_text;
		private LinearLayout layout_guanzhu;
		private ImageView near_phone;
		private ImageView near_sex_img;
		private TextView near_teach;
		boolean Follow;
		boolean Fans;
		private LinearLayout layout_all;
	}

	@Override
	public void onPause() {
		super.onPause();
		// While unregistered, replies posted on EventBus are not delivered to this fragment;
		// onResume registers it again.
		EventBus.getDefault().unregister(this);
		// Reports the page pause to StatService, paired with the onResume call below.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
