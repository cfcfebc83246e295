/*
 * Shows a paged list of users from the "UserStar.List" request, with pull-to-refresh, load-more
 * paging and a follow or unfollow button on each row. onCreateView inflates the layout once, wires
 * the PtrFrameLayout header and the DobList footer, and makes the first request through
 * getNetData. Replies come back as NetBackData events to onEventMainThread. It updates the shared
 * list, totalCount and pageIndex, redraws ToadyAdapter, and closes both loading indicators. Row
 * buttons send Follow.AddFollow or Follow.CancelFollow, whose replies show a toast and redraw.
 * Replies are handled only while the fragment is resumed, because EventBus registration happens in
 * onResume and onPause.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;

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

@SuppressLint("NewApi")
public class ToadyFragment extends Fragment implements OnClickListener {
	public Context context;
	private boolean fromMeIsLoadAll;
	private boolean toMeIsLoadAll;
	private View view;
	protected Handler mHandler = new Handler();
	private int hsz_type = 0;
	private int hsz_flag = 0;
	private int wenzhang_yinxian = 0;
	private int toMepageSize = 20;
	private int fromMepageSize = 20;
	private ListView tuijian_list;
	private TextView text_all;
	private TextView text_type;
	private ToadyAdapter adapter;
	private LinearLayout layout_all;
	private LinearLayout layout_type;
	private LinearLayout layout_buttom;
	private LinearLayout layout_top;
	private TextView text_quxiao;
	private TextView text_shanchu;
	private LinearLayout layout_quxiao;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_shenhe;
	private TextView text_shenhe;
	private ImageView img_tpye;
	private ImageView g_sex;
	private int sex;
	private TextView text_con;
	/**
	 * list holds every row shown. The adapter reads it for count and content, refresh replies
	 * clear it, and load-more replies append to it, so it must exist before any reply or adapter
	 * call.
	 */
	private List<User> list, choosedList;
	private int pageSize = 20;
	/**
	 * pageIndex is the next page a load-more asks for. It starts at 1 and is advanced only by a
	 * successful list reply.
	 */
	private int pageIndex = 1;
	private Integer totalCount;
	private boolean isLoadALL;
	/**
	 * isRefresh is set while a load-more is in flight and blocks pull-to-refresh until the reply
	 * or the no-connection path clears it.
	 */
	private boolean isRefresh;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the already inflated view, detaching it from its old parent
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.today, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school_star);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myschool_star);
			final MaterialHeader header = new MaterialHeader(context);
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width at
			// its natural height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// Keeps the header visible for at least 1000 ms per refresh and closes it over 1500
			// ms, so a quick reply does not flash the header.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh asks for page 1 with a page size equal to the rows already shown,
					// and passes isClear so the reply replaces the list. With 40 rows loaded, the
					// whole list is reloaded in one request of 40; an empty list asks for one page.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pull-down starts only when the list is scrolled to its top and no load-more
					// is pending, so the two requests never overlap.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Flags the load-more before requesting so a pull-to-refresh cannot start
						// until the reply resets the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// The data step creates list before initActivitySetUp builds the adapter, whose
				// getCount reads list.size().
				initActivityData();
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}

		}
		return view;
	}

	private void initActivityData() {
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
		choosedList = new ArrayList<User>();
	}

	private void initActivitySetUp() {
		adapter = new ToadyAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();

	}

	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Caches one row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups. Follow and Fans hold that row's relation to the current user.
	 */
	class ViewHolder {
		private TextView toady_school;
		private ImageView toady_guanzhu;
		private TextView toady_name;
		private TextView juse;
		private ImageView titleimg;
		private String url;
		private LinearLayout layout;
		private ImageView img_guanzhu;
		private LinearLayout layout_guanzhu;
		boolean Follow;
		boolean Fans;
	}

	@Override
	public void onClick(View v) {
	}

	class ToadyAdapter extends BaseAdapter {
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

		@SuppressWarnings("unused")
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.glist_item, null);
				holder.toady_school = (TextView) view
						.findViewById(R.id.naer_userschool);
				holder.toady_guanzhu = (ImageView) view
						.findViewById(R.id.gz_shifou);
				holder.toady_name = (TextView) view.findViewById(R.id.gz_name);
				holder.juse = (TextView) view.findViewById(R.id.gz_teach);
				holder.titleimg = (ImageView) view.findViewById(R.id.gz_image);
				holder.layout = (LinearLayout) view.findViewById(R.id.other_space);
				holder.img_guanzhu = (ImageView) view
						.findViewById(R.id.gz_shifou);
				holder.layout_guanzhu = (LinearLayout) view
						.findViewById(R.id.layout_guanzhu);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// School names longer than 13 characters are cut to 13 plus "...": a 20-character name
			// shows its first 13 characters and the ellipsis.
			if (list.get(position).unit.unitName.length() > 13) {
				holder.toady_school.setText(list.get(position).unit.unitName
						.substring(0, 13) + "...");
			} else {
				holder.toady_school.setText(list.get(position).unit.unitName);
			}
			holder.toady_name.setText(list.get(position).username);
			holder.juse.setText(list.get(position).juese);
			String userNum = list.get(position).userNum;
			String myuser = WXHelper.getUserManage().getCurrentUser().userNum;
			// Hides the follow button on the current user's own row, found by comparing userNum
			// values.
			if (myuser.equals(userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(userNum, 100))
					.into(holder.titleimg);
			holder.layout.setTag(position);
			holder.Follow = list.get(position).isCurrentUserFollow;
			holder.Fans = list.get(position).isFollowCurrentUser;
			// Follow means the current user follows this row's user, and Fans means that user
			// follows back. With neither set, the row shows the add icon and a tap sends
			// Follow.AddFollow with the row's User attached.
			if (!holder.Follow && !holder.Fans) {
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.list_icon_add_default);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb",
									userNum);
							GetData.getInstance().getNetData(
									"Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (!holder.Follow && holder.Fans) {
				// Only the other user follows: the row shows the guanzhu icon and a tap sends
				// Follow.AddFollow directly.
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.guanzhu);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb",
									userNum);
							GetData.getInstance().getNetData(
									"Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (holder.Follow && holder.Fans) {
				// Mutual follow: the row shows the mutual icon, and a tap opens a confirm dialog
				// whose confirm button sends Follow.CancelFollow. The cancel button only closes
				// the dialog.
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.each_other_follow);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setTitle("确定取消关注吗?")
								.setNeutralButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												JSONObject jsonObject = new JSONObject();
												try {
													jsonObject.put(
															"UserNumb",
															userNum);
													GetData.getInstance()
															.getNetData(
																	"Follow.CancelFollow",
																	jsonObject
																			.toString(),
																	false,
																	list.get(position));
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										}).show();

					}
				});
			} else {
				// This branch is reached only when Follow is true and Fans is false, so Follow
				// stays true. The row shows the guanzhu icon with the same confirm-then-cancel
				// dialog as the mutual case.
				if (!holder.Fans) {
					holder.Follow = true;
				} else {
					holder.Follow = false;
				}
				if (holder.Follow) {
					holder.img_guanzhu
							.setBackgroundResource(R.drawable.guanzhu);
					holder.layout_guanzhu
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setTitle("确定取消关注吗?")
											.setNeutralButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															JSONObject jsonObject = new JSONObject();
															try {
																jsonObject
																		.put("UserNumb",
																				userNum);
																GetData.getInstance()
																		.getNetData(
																				"Follow.CancelFollow",
																				jsonObject
																						.toString(),
																				false,
																				list.get(position));
															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.cancel();
														}
													}).show();
								}
							});
				}
			}
			// A tap on the row body opens PeopleHomeActivity, passing the row's userNum as "flag"
			// and its current follow state as "is_follow".
			holder.layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("flag", userNum);
					i.putExtra("is_follow", list.get(position).isCurrentUserFollow);
					i.setClass(context, PeopleHomeActivity.class);
					startActivity(i);
				}
			});
			return view;
		}
	}

	/**
	 * Sends one page request: pageCount rows starting at page pageNum. isClear is passed to
	 * GetData with the request. When netState is 1, no request is sent and the indicators are
	 * closed here instead.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == 1) {
			if (list.size() <= 0) {
				// With no rows to show, the remind layout replaces the empty list. Otherwise a
				// toast is used so the loaded rows stay visible.
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources()
						.getString(R.string.no_connection_hint));
			}
			// All three resets are needed here because no reply event will arrive to close the
			// refresh header or the loading footer.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("Level", 1);
				jsonObject.put("UnitType", 10);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("UserStar.List",
						jsonObject.toString(), isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the main thread for every NetBackData posted while registered and picks its handling
	 * by methName, so replies to unrelated requests pass through untouched.
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UserStar.List")) {
			switch (netData.statusCode) {
			case 1:
				if (netData.isClear) {
					list.clear();
				}
				// Refresh replies clear the list first. Load-more replies append, and pageIndex
				// then moves on so the next load-more asks for the following page; after a
				// refresh it points past the rows now held.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount arrives as a string in the reply map and is parsed, so a missing or
				// non-numeric value throws here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// Passes the server's total row count to DobList, which receives it on every
				// successful list reply.
				dobList.setMaxItemsCount(totalCount);
				adapter.notifyDataSetChanged();
				// After a refresh, pageIndex is the number of full or partial pages held plus one:
				// 40 rows with pageSize 20 give (40 + 19) / 20 + 1 = 3. After a load-more it
				// simply moves from, say, 2 to 3.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				break;
			// Any other status leaves the list and pageIndex as they are and ends the refresh
			// and the loading footer.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				break;
			}
		} else if (netData.methName.equals("Follow.AddFollow")) {
			switch (netData.statusCode) {
			case 1:
				// Duration 0 is Toast.LENGTH_SHORT. Redrawing rebinds each row from list, so the
				// icon changes only if the passed User object was updated elsewhere.
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any non-success status on AddFollow is shown as a duplicate-follow message,
				// whatever the actual cause.
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			// A failed CancelFollow gives no feedback. Only status 1 shows a toast and redraws.
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Unregistering on pause means replies that arrive while the fragment is in the background are
	 * not delivered here.
	 */
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	/**
	 * Registration happens on each resume, paired with the unregister in onPause, so the fragment
	 * is never registered twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
