/*
 * Shows a paged list of nearby users around the device's current location, with pull-to-refresh,
 * load-more on scroll and a follow or unfollow button on each row. Every list request goes through
 * getNetData, which either handles being offline and closes any pending refresh or load-more, or
 * posts the page size, page index and coordinates to the server. Replies arrive on the main thread
 * through EventBus in onEventMainThread, which fills the shared list, moves pageIndex and switches
 * the frame between loading, content, empty, network-setting and retry views. isRefresh marks a
 * first load or load-more in flight and blocks pulls while it is set. NearAdapter draws each User
 * from list and sends follow requests tagged with that row's User.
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
import com.cyraro.weixiao30.manage.MyLocationManager;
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

public class Near_MallFragment extends Fragment implements OnClickListener {
	private ListView near_list;
	public Context context;
	private View view;
	/**
	 * Rows from every page loaded so far. It is created in initActivityData before the first
	 * request and is read by the adapter, by the offline check and by the refresh size.
	 */
	private List<User> list;
	private Integer totalCount;
	private NearAdapter adapter;
	private PtrFrameLayout store_house_ptr_frame;
	private DobList dobList;
	/**
	 * Rows per page. It is also the minimum row count for a refresh and the divisor when pageIndex
	 * is recomputed.
	 */
	private int pageSize = 20;
	/**
	 * Next page a load-more asks for. It starts at 1 and the retry view resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * True from the start of a first load or load-more until its response or the offline path
	 * clears it. A pull is refused while it is set.
	 */
	private boolean isRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for inflating rows and building toasts and intents. It is set here so it exists
		// before onCreateView runs.
		context = getActivity();
		// Registering here lets onEventMainThread receive server responses for the whole fragment
		// lifetime, including before the view exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier call leaves its old parent and is returned, so all setup
		// below runs only on the first inflation.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.near_my_all, null);

			// Logs the current latitude and longitude. The same location object supplies Lat and
			// Lng to every list request.
			System.out.println("--------------------------"
					+ MyLocationManager.getInstance().location.getLatitude()
					+ MyLocationManager.getInstance().location.getLongitude());
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_mynear_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.my_near_list);

			// Registers four alternate views over the pull frame: a loading view, an empty view
			// with an image and a hint, a network-settings view and a retry view. getNetData and
			// onEventMainThread switch among them and showContent.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_resource)
									.setHintString("没有发现附近的人")
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
									new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// The retry empties the list and asks again for
											// page 1.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();

			// The header cycles through the colours in google_colors. The values -1 and -2 are
			// MATCH_PARENT and WRAP_CONTENT, so the header spans the width at its natural height.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The header stays visible for at least 1000 ms even when the reply comes sooner, and
			// it takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);

			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {

					// A pull asks page 1 for as many rows as are loaded (at least one page), for
					// example 40 rows after two pages. isClear makes the response replace the list
					// rather than extend it.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to the top and no first load or
					// load-more is pending. This keeps a replacing refresh from overlapping a page
					// request that appends to the same list.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			// dobList must exist before initActivityData, because an offline first request calls
			// dobList.finishLoading at once.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks a page request in flight, so pulls are blocked until the response
						// clears this flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				initActivityData();
				// An offline first request clears isRefresh before this check, so the loading view
				// appears only when a request was actually sent.
				if (isRefresh) {
					RemindLayoutManager
							.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is attached after the first request. The response is delivered later
				// on the main thread, after this view is built.
				initActivitySetUp();
			} catch (NoListViewException e) {
				// register throws this when it finds no ListView. Setup then stops here, so no
				// request is sent and no adapter is attached.
				e.printStackTrace();
			}

		}
		return view;
	}

	private void initActivityData() {
		// Set before the request so the offline branch in getNetData can clear it again.
		isRefresh = true;
		// A fresh list on each inflation. It must exist before getNetData runs, because getNetData
		// reads its size.
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	private void wifi() {
		// Only warns with a toast. The callers still send their request afterwards.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	private void initActivitySetUp() {
		// NearAdapter reads the fragment's list directly, so later changes to list need only
		// notifyDataSetChanged.
		this.adapter = new NearAdapter();
		near_list.setAdapter(this.adapter);

		initActivityListener();
	}

	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// When offline, nothing is sent. With no rows the network-settings view replaces the list,
		// and with rows a toast leaves them visible. In both cases the pull header, the load-more
		// footer and isRefresh are reset, as a response would reset them.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager
						.get(store_house_ptr_frame).showSetting();

			} else {
				CommonUtil
						.showToast(getActivity(), getResources().getString(
								R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			// Example body: page 2 of 20 rows sends PageSize 20 and PageIndex 2, together with the
			// current Lat and Lng and UserType 0.
			JSONObject json = new JSONObject();
			try {
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("Lat", MyLocationManager.getInstance().location
						.getLatitude());
				json.put("Lng", MyLocationManager.getInstance().location
						.getLongitude());
				json.put("UserType", 0);
				// The fragment is passed as the last argument. The list branch of
				// onEventMainThread accepts only responses whose tag contains this fragment.
				GetData.getInstance().getNetData("v1/UserNear.List",
						json.toString(), isClear, this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		// Row taps are handled by the listener that getView sets on each row's layout_all.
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
	 * 检查服务器返回数据
	 **/
	public void onEventMainThread(NetBackData netData) {
		// List responses must match the method name and contain this fragment in their tag, so
		// other screens' list replies are ignored. Follow replies are matched by method name only
		// and are acted on only while this fragment is resumed.
		if (netData.methName.equals("v1/UserNear.List") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// isClear replies come from a pull, so the old rows are removed before the new
				// ones are added.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager
						.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// In the parsed map, totalCount arrives as a String and the rows arrive as an
				// ArrayList of User.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// When the list is still empty after adding, the empty view replaces showContent.
				// A refresh that returns no rows therefore ends on the empty view as well.
				if (list.size() == 0) {
					RemindLayoutManager
							.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// This advances after every successful list response, and a refresh sets it past
				// the rows it reloaded, so the next load-more asks for the following page.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;

			// Any other status shows the retry view, even when rows are already loaded. Its click
			// clears those rows and starts again from page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager
						.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();;

				break;
			// Status 102 shows its own toast and then falls through to default, which does nothing
			// more.
			case 102:
				Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/NearUser.UpdateUserLoc")) {
			int statusCode = netData.statusCode;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the page pause and resume to the statistics SDK. The two calls stay paired
		// across onPause and onResume.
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

	/**
	 * Binds each User in list to a reused row view. The row's follow area and a tap on the whole
	 * row both start network or navigation actions built from that User.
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
			// A new row looks up its child views once and stores them in its tag. Recycled rows
			// take them back from the tag.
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
			// Names longer than five characters are cut to their first five. A seven-character
			// name, for example, shows only its first five.
			if (list.get(postion).username.length() > 5) {
				holder.user_name.setText(list.get(postion).username.substring(
						0, 5));
			} else {
				holder.user_name.setText(list.get(postion).username);
			}
			holder.user_school.setText(list.get(postion).unit.unitName);
			// userType 10, 20, 30, 40 and 50 map to teacher, student, parent, staff and
			// customer-service labels. Types 40 and 50 use the label's grey from the layout.
			if (list.get(postion).userType == 10) {
				holder.user_juese.setText("教师");
				holder.user_juese.setTextColor(0xff4db631);
			} else if (list.get(postion).userType == 20) {
				holder.user_juese.setText("学生");
				holder.user_juese.setTextColor(0xfffd5e43);
			}

			if (list.get(postion).userType == 30) {
				holder.user_juese.setText("家长");
				holder.user_juese.setTextColor(0xfffcae35);
			}
			if (list.get(postion).userType == 40) {
				holder.user_juese.setText("职工");
				holder.user_juese.setTextColor(0xff818591);
			}
			if (list.get(postion).userType == 50) {
				holder.user_juese.setText("客服");
				holder.user_juese.setTextColor(0xff818591);
			}
			// The phone icon is drawn in colour when isphone is set and in grey otherwise.
			if (list.get(postion).isphone) {
				holder.near_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.near_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// sex 0 selects the nv drawable, and every other value selects nan.
			if (list.get(postion).sex == 0) {
				holder.near_sex_img.setBackgroundResource(R.drawable.nv);
			} else {
				holder.near_sex_img.setBackgroundResource(R.drawable.nan);
			}

			holder.user_juli.setText("距离:"
					+ AllRules.getDistance(list.get(postion).distance));
			// near_teach shows the class name alone when no subject comes back, and otherwise the
			// class name followed by the subject.
			String subject = GetValueFromKey.getSubgect(
					list.get(postion).userType, list.get(postion).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(postion).userType, list.get(postion).grade);

			if (subject == null) {
				holder.near_teach.setText(tclass);
			} else {
				holder.near_teach.setText(tclass + subject);
			}
			final String UserNum = list.get(postion).userNum;
			// The avatar URL is built from the user number with the size argument 100.
			Picasso.with(Near_MallFragment.this.getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(postion).userNum, 100))
					.into(holder.near_img);

			// Follow says whether the current user follows this row's user, and Fans says whether
			// that user follows back. Their four combinations below choose the follow area's look
			// and action.
			holder.Follow = list.get(postion).isCurrentUserFollow;
			holder.Fans = list.get(postion).isFollowCurrentUser;
			// Looked up on every bind instead of once at creation, so it also works for recycled
			// rows.
			holder.shifou_guanzhu = (ImageView) convertView
					.findViewById(R.id.near_shifou);
			// The signed-in user's own row hides the follow area.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}

			// UserNum is captured when the row is bound, while is_follow is read from list when
			// the row is tapped.
			holder.layout_all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();

					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", list.get(postion).isFollowCurrentUser);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			// When neither user follows the other, the add style is shown, and a tap sends
			// AddFollow tagged with this row's User.
			if (!holder.Follow && !holder.Fans) {
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(postion));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				// When only the other user follows, the look and the request are the same as in
				// the case above.
				if (!holder.Follow && holder.Fans) {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_yiguanzhu);
					holder.shifou_guanzhu
							.setBackgroundResource(R.drawable.new_add);
					holder.near_text.setText("关注");
					holder.near_text.setTextColor(Color.WHITE);
					holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							wifi();
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UserNumb", UserNum);
								GetData.getInstance().getNetData(
										"v1/Follow.AddFollow",
										jsonObject.toString(), false,
										list.get(postion));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				} else {
					// For a mutual follow, the mutual icon and a grey cancel label are shown. A
					// tap warns if offline and then asks in a non-cancelable dialog before sending
					// CancelFollow.
					if (holder.Follow && holder.Fans) {
						holder.layout_guanzhu
								.setBackgroundResource(R.drawable.new_weiguanzuh);
						holder.shifou_guanzhu
								.setBackgroundResource(R.drawable.new_xianghu);
						holder.near_text.setText("取消");
						holder.near_text.setTextColor(0xff818591);
						holder.layout_guanzhu.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								 wifi();
								final Dialog dialog = new Dialog(
										getActivity(), R.style.Theme_CustomDialog);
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
													"v1/Follow.CancelFollow",
													jsonObject.toString(),
													false, list.get(postion));
																
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// The dialog closes right after the request is sent,
										// before any reply arrives.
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
								dialog.setCancelable(false);
								dialog.show();
							}
						});

					} else {
						// In this branch Follow is true and Fans is false, so this assignment sets
						// Follow to true and the one-way cancel branch below runs.
						holder.Follow = !holder.Fans;
						if (holder.Follow) {
							holder.layout_guanzhu
									.setBackgroundResource(R.drawable.new_weiguanzuh);
							holder.shifou_guanzhu
									.setBackgroundResource(R.drawable.new_guanzhu);
							holder.near_text.setText("取消");
							holder.near_text.setTextColor(0xff818591);
							holder.layout_guanzhu
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// Unlike the mutual case, no offline warning comes
											// before this dialog.
											final Dialog dialog = new Dialog(
													getActivity(),
													R.style.Theme_CustomDialog);
											View dialogview = LayoutInflater
													.from(getActivity())
													.inflate(
															R.layout.dialog_pop,
															null);
											TextView all_ok = (TextView) dialogview
													.findViewById(R.id.all_ok);
											TextView all_diss = (TextView) dialogview
													.findViewById(R.id.all_diss);
											all_ok.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													JSONObject jsonObject = new JSONObject();
													try {
														jsonObject
																.put("UserNumb",
																		UserNum);
														GetData.getInstance()
																.getNetData(
																		"v1/Follow.CancelFollow",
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
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Holds a row's child views so getView finds them without repeated lookups. It also keeps the
	 * follow flags copied from the bound User.
	 */
	class ViewHolder {
		boolean Fans;
		boolean Follow;
		private ImageView near_img;
		private TextView user_name;
		private TextView user_school;
		private TextView user_juese;
		private TextView near_text;
		private TextView user_xingbie;
		private TextView user_job;
		private TextView near_teach;

		private TextView user_img;
		private TextView user_juli;
		private LinearLayout layout;
		private ImageView near_sex_img;
		private ImageView shifou_guanzhu;
		private ImageView near_phone;
		private LinearLayout layout_guanzhu;
		private LinearLayout layout_all;
	}
}
