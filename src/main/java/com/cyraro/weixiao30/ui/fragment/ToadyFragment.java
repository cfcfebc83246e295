/*
 * Shows a pull-to-refresh, load-more list of users fetched page by page with the
 * "v3/UserStar.List" request, with a follow button and a link to the user's home page on each row.
 * Both pull-to-refresh and DobList's load-more call getNetData, which either handles the offline
 * case locally or sends a JSON request through GetData. Replies arrive as NetBackData events in
 * onEventMainThread, which fills list, advances pageIndex and stops both loading indicators. The
 * fragment is subscribed to EventBus only between onResume and onPause. ToadyAdapter binds each
 * User in list to a recycled row, and its follow and cancel-follow requests reply through the same
 * event method.
 */
package com.cyraro.weixiao30.ui.fragment;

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
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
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

@SuppressLint("NewApi") public class ToadyFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Set in onCreate to the host activity and used to inflate rows, show toasts and build
	 * dialogs.
	 */
	public Context context;

	private View view;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;
	protected Handler mHandler = new Handler();
	private ListView tuijian_list;
	private TextView text_all, text_type;
	private LinearLayout layout_all, layout_type, layout_buttom, layout_quxiao,
			layout_shanchu, layout_shenhe,layout_top;
	private ImageView img_tpye, g_sex;
	private TextView text_con, text_shenhe, text_quxiao, text_shanchu;
	private ToadyAdapter adapter;
	/**
	 * list backs the adapter and holds every row loaded so far, and getNetData's offline branch
	 * reads its size. choosedList is only created, as an empty list.
	 */
	private List<User> list, choosedList;
	private int hsz_type = 0, hsz_flag = 0,sex,wenzhang_yinxian=0;
	private Integer totalCount;
	/**
	 * isRefresh is true while a load-more page is pending. The other flags here start false by
	 * default.
	 */
	private boolean  isLoadALL,isRefresh,fromMeIsLoadAll,toMeIsLoadAll = false;
	private int toMepageSize = 20, fromMepageSize = 20;
	/**
	 * Rows asked for per load-more request.
	 */
	private int pageSize = 20;
	/**
	 * One-based index of the next page to request. It starts at 1 and is moved only by the success
	 * branch of onEventMainThread.
	 */
	private int pageIndex = 1;
	private boolean isfan,isfollw;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field and reused when the view is created again. A view
		// can have only one parent, so it is detached from its old one before being returned.
		if (view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.today, null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school_star);

			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myschool_star);
			final MaterialHeader materialHeader = new MaterialHeader(context);
			int[] colors = getResources().getIntArray(
					R.array.google_colors);
			materialHeader.setColorSchemeColors(colors);
			// -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout sizes, so the header spans
			// the width and wraps its height.
			materialHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
					-2));
			materialHeader.setPtrFrameLayout(store_house_ptr_frame);
			// Keeps the refresh spinner up for at least 1000 ms and takes 1500 ms to close the
			// header.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(materialHeader);
			store_house_ptr_frame.addPtrUIHandler(materialHeader);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Pull-to-refresh asks for page 1 with a page size equal to the number of rows
					// shown (at least one page), so all currently loaded rows come back in one
					// response and replace the list (isClear is true).
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A refresh is refused while isRefresh is true. It is set once a load-more
					// starts and cleared when the page arrives or in the offline branch of getNetData.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			// register throws NoListViewException when it gets no list view. In that case the
			// catch below skips the data and adapter setup.
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Blocks pull-to-refresh until this page's reply, or the offline branch,
						// clears the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// initActivityData must run first: it creates list, which getNetData's offline
				// branch and the adapter's getCount both read.
				initActivityData();
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}

		return view;
	}

	/** 初始化 */
	private void initActivityData() {

		list = new ArrayList<User>();
		// Starts the first request, for page 1 with 20 rows, before the adapter is attached.
		getNetData(pageSize, pageIndex, false);
		choosedList = new ArrayList<User>();

	}

	/** 配置适配器 */
	private void initActivitySetUp() {
		adapter = new ToadyAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	/*
	 * 为 listView 中的 Item 添加事件监听
	 *
	 * */
	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

			}
		});
	}

	/*
	 * 网络请求数据
	 *
	 * */
	private void getNetData(int pageSize, int pageIndex, boolean isClear) {
		// Offline: if rows are already shown, a toast is enough. With an empty list, a settings
		// prompt is shown over the frame. Both indicators are then stopped and isRefresh is
		// cleared, so no spinner stays up and refresh is allowed again.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() > 0) {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			} else {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			// The request carries a fixed Level and UnitType plus the page arguments. isClear goes
			// to GetData, and the handler reads it back as event.isClear.
			JSONObject j = new JSONObject();
			try {
				j.put("Level", 1);
				j.put("UnitType", 10);
				j.put("PageSize", pageSize);
				j.put("PageIndex", pageIndex);
				GetData.getInstance().getNetData("v3/UserStar.List", j.toString(),
						isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * EventBus calls this on the main thread for every NetBackData event, so each branch first
	 * filters on methName.
	 */
	public void onEventMainThread(NetBackData event) {
		if (event.methName.equals("v3/UserStar.List")) {
			switch (event.statusCode) {
				case Constant.NET_BACK_OK:// 查询成功后使用Data
					if (event.isClear)
						list.clear();
					@SuppressWarnings("unchecked")
					HashMap<String, Object> net = (HashMap<String, Object>) event.data;
					// The data map holds totalCount as a String and the rows as an ArrayList of
					// User. totalCount is passed to DobList as its maximum item count.
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));
					dobList.setMaxItemsCount(totalCount);
					adapter.notifyDataSetChanged();
					// pageIndex advances after every successful page; after a refresh it points
					// past the rows now held.
					pageIndex = event.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					break;
				// On any other status, list and pageIndex stay unchanged, so the next load-more
				// asks for the same page again. The indicators are still stopped and refresh is
				// allowed again.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					break;
			}
		} else if (event.methName.equals("v1/Follow.AddFollow")) {
			switch (event.statusCode) {
				case Constant.NET_BACK_OK:
					Toast t = Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT);
					t.show();
					adapter.notifyDataSetChanged();
					break;
				default:
					Toast toastt = Toast.makeText(context, "请勿重复关注",
							Toast.LENGTH_SHORT);
					toastt.show();

			}
		} else if (event.methName.equals("v1/Follow.CancelFollow")) {
			switch (event.statusCode) {
				case Constant.NET_BACK_OK:
					Toast t = Toast.makeText(context, "取消关注成功",
							Toast.LENGTH_SHORT);
					t.show();
					adapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * item 视图
	 *
	 * */
	class ViewHolder {
		private TextView toady_name, toady_school;
		private ImageView toady_guanzhu, img_guanzhu;
		private ImageView titleimg;
		private TextView juse;
		private LinearLayout layout,layout_guanzhu;
		private String url;
		boolean Fans,Follow;
	}

	/*
	 * 列表适配器
	 *
	 * */
	class ToadyAdapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// New rows are inflated and their holder is stored as the tag; recycled rows take the
			// holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.glist_item, null);
				holder.toady_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.toady_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.toady_name = (TextView) convertView
						.findViewById(R.id.gz_name);
				holder.juse = (TextView) convertView
						.findViewById(R.id.gz_teach);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.gz_image);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.other_space);
				holder.img_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// School names longer than 13 characters are cut. A 15-character name, for example,
			// shows its first 13 characters plus "...".
			if (list.get(position).unit.unitName.length() > 13) {
				holder.toady_school.setText(list.get(position).unit.unitName
						.substring(0, 13) + "...");
			} else {
				holder.toady_school.setText(list.get(position).unit.unitName);
			}
			holder.toady_name.setText(list.get(position).username);
			holder.juse.setText(list.get(position).juese);
			final String userNum = list.get(position).userNum;
			// The follow area is hidden on the current user's own row.
			String myuser = WXHelper.getUserManage().getCurrentUser().userNum;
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
			// Both flags are booleans, so exactly one of the four branches runs. Each branch sets
			// a new click listener, which replaces the one left from a recycled row.
			if ((holder.Follow == false)
					&& (holder.Fans == false)) {
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.list_icon_add_default);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONObject j = new JSONObject();
						try {
							j.put("UserNumb", userNum);
							// The row's User is handed to GetData with the request. position is
							// the value captured when the row was bound.
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow", j.toString(),
									false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if ((holder.Follow == false)
					&& (holder.Fans == true)) {
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.guanzhu);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONObject j = new JSONObject();
						try {
							j.put("UserNumb", userNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow", j.toString(),
									false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if ((holder.Follow == true)
					&& (holder.Fans == true)) {
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.each_other_follow);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context)
								.setTitle("确定取消关注吗?")
								.setNeutralButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												JSONObject j = new JSONObject();
												try {
													j.put("UserNumb", userNum);
													GetData.getInstance()
															.getNetData(
																	"v1/Follow.CancelFollow",
																	j.toString(),
																	false, list.get(position));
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
			} else if ((holder.Follow == true)
					&& (holder.Fans == false)) {
				holder.img_guanzhu
						.setBackgroundResource(R.drawable.guanzhu);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context)
								.setTitle("确定取消关注吗?")
								.setNeutralButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												JSONObject j = new JSONObject();
												try {
													j.put("UserNumb", userNum);
													GetData.getInstance()
															.getNetData(
																	"v1/Follow.CancelFollow",
																	j.toString(),
																	false, list.get(position));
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

			}
			// Tapping the row opens PeopleHomeActivity. The extra named "username" carries the
			// userNum, not the display name.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("username", userNum);
					i.setClass(context, PeopleHomeActivity.class);
					startActivity(i);
				}
			});
			return convertView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}

	/**
	 * Unregistering here means replies posted while the fragment is paused are not delivered to
	 * it. The statistics pause call pairs with the one in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Registering here means replies reach onEventMainThread only while the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
