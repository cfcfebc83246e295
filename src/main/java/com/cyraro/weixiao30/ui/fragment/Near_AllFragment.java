/*
 * Shows a paged list of schools near the school whose id comes in the fragment arguments, with
 * pull-to-refresh, load-more and a follow or unfollow button on each row. List requests go through
 * GetData with this fragment as tag, and replies arrive as NetBackData events on the EventBus in
 * onEventMainThread, which fills the shared list, moves pageIndex and clears isRefresh. While
 * isRefresh is set, pull-to-refresh is refused, so a pull cannot overlap a list request already in
 * flight. RemindLayoutManager switches the frame between loading, content, empty, no-network and
 * retry views. Replies can only be received between the register in onCreate and the unregister in
 * onDestroy.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.annotation.SuppressLint;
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
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*附近的学校*/

public class Near_AllFragment extends Fragment implements OnClickListener {
	/**
	 * Kept across onCreateView calls so the inflated hierarchy, adapter and loaded rows are reused
	 * instead of rebuilt each time the fragment is shown again.
	 */
	private View view;
	public Context context;
	private ListView near_list;
	/**
	 * Rows behind NearAdapter; created in initActivityData, appended by each list reply and
	 * emptied by a refresh reply or the retry button.
	 */
	private List<School> list;
	private NearAdapter adapter;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * True while a list request is outstanding; the reply handler and the no-network path in
	 * getNetData both reset it.
	 */
	private boolean isRefresh;
	private int pageSize = 20;
	/**
	 * One-based page that the next load-more asks for; starts at 1 and is advanced only by a
	 * successful list reply.
	 */
	private int pageIndex = 1;
	/**
	 * Id read from the "school_id" argument and sent as UnitID in every list request.
	 */
	private String other_school_id;
	private DobList dobList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// A reused view still has the parent from its previous attach, and Android refuses to add
		// a child that already has a parent, so it is detached here and nothing is inflated again.
		if (view != null) {
			ViewGroup vp = (ViewGroup) view.getParent();
			if (vp != null) {
				vp.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.near_all, null);
			// The fragment must be created with an arguments Bundle; without one getArguments
			// returns null and this line throws.
			other_school_id = getArguments().getString("school_id");
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_near_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_near_list);
			// 加载View
			RemindLayoutManager.get(store_house_ptr_frame)
					//加载loadingview
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					//空数据的 emptyview
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
							.setImageViewID(R.drawable.content_icon_resource)
							.setHintString("没有发现附近的学校")
							.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					//没有网络的 settingview
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					//点击重新加载网络 的retryview
					.setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(),new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 点击重新执行请求执行
							list.clear();
							adapter.notifyDataSetChanged();
							// Retry starts paging over from the first page and appends to the now
							// empty list.
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					}))
					.register();

			final int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);

			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Pull-to-refresh asks for page 1 sized to everything already loaded (at least
					// one page), with isClear true, so the reply replaces the list with the same
					// number of rows. For example, after two pages of 20 it sends PageSize 40,
					// PageIndex 1.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull starts only when the list is scrolled to its top and no list request
					// is in flight.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&
							!isRefresh;
				}
			});
			dobList = new DobList();
			try {
				// If register throws NoListViewException, the rest of this block is skipped, so no
				// first request is sent and no adapter is set.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Load-more uses the fixed page size and the page counter that advances on
						// each successful reply but a refresh. After the first page, pageIndex is 2
						// and this requests rows 21 to 40.
						// Set before the request so pull-to-refresh stays blocked until the reply
						// clears the flag.
						isRefresh=true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// initActivityData sets isRefresh and sends page 1; getNetData clears the flag
				// again only when there is no network, so the loading view below appears only when
				// a request really went out.
				initActivityData();
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is attached only after the first request has been sent, and the
				// reply handler calls adapter.notifyDataSetChanged, so this must run before any
				// list reply is handled.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	// 初始化Data
	private void initActivityData() {
		isRefresh=true;
		list = new ArrayList<School>();
		getNetData(pageSize, pageIndex, false);
	}
	/**
	 * Only shows a toast; callers go on and send their request either way.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(),"无网络连接");
		}
	}

	// 初始化SetUp
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	// 请求网络
	private void getNetData(int pageCount, int pageNum, boolean isClear) {

		// 拿到当前的状态是否是无网络连接的状态
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {

			// 不存在网络连接
			if (list.size() > 0) {
				// 有缓存显示
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			} else {
				// With no rows loaded the whole frame switches to the no-network view; with rows
				// already shown they stay visible and only a toast appears.
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}
			// Every wait state is ended here so neither the pull header nor the load-more footer
			// keeps spinning when no request is sent.
			isRefresh=false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UnitType", 0);
				jsonObject.put("UnitID", other_school_id);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);

				// Passing this as the tag is what onEventMainThread checks to recognise its own
				// list replies; isClear decides there whether the reply replaces or extends the
				// list.
				GetData.getInstance().getNetData("v1/UnitNear.List",
						jsonObject.toString(), isClear, this);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	// 监听
	private void initActivityListener() {
		// Row taps do nothing here; the detail screen is opened by the layout_paihang listener set
		// in getView.
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

			}

		});

	}

	// 点击事件
	@Override
	public void onClick(View v) {
	}

	// 请求返回数据结果
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NetBackData netData) {
		// A list reply is taken only when its tag contains this fragment, so replies for other
		// instances are ignored.
		if (netData.methName.equals("v1/UnitNear.List") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					// A refresh reply carries page 1 sized to cover all rows shown, so it replaces
					// the list rather than appending to it.
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;

					RemindLayoutManager.get(store_house_ptr_frame).showContent();

					store_house_ptr_frame.refreshComplete();
					ArrayList<School> data = (ArrayList<School>) netData.data;
					list.addAll(data);
					// An empty result swaps the content view just shown for the empty view.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					}
					adapter.notifyDataSetChanged();
					// After a refresh the next page is one past the pages now held, rounding up:
					// 40 rows give (40+19)/20+1 = 3, 35 rows give 54/20+1 = 3, and 0 rows give 1.
					// After a load-more reply pageIndex simply steps by one.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					break;
				// Any non-OK status ends both spinners and shows the retry view over the frame,
				// even when rows are already loaded.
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
					// 刷新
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
					// 刷新
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}

	}

	// adapter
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
			// The row position doubles as its id, so ids are not stable across a refresh.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder hodle;

			// Only a new row view is inflated and has its children looked up; a recycled one
			// brings its ViewHolder back through its tag.
			if (convertView == null) {
				hodle = new ViewHolder();
				convertView = View.inflate(
						context, R.layout.iteam_paihang, null);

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
				hodle.layout_paihang = (LinearLayout) convertView
						.findViewById(R.id.layout_school_paihang);

				hodle.school_img_phone = (ImageView) convertView
						.findViewById(R.id.paihang_name_phone);
				// school_img_sex and school_sex_img both look up paihang_name_sex, so they refer
				// to the same view.
				hodle.school_img_sex = (ImageView) convertView
						.findViewById(R.id.paihang_name_sex);

				convertView.setTag(hodle);
			} else {
				hodle = (ViewHolder) convertView.getTag();
			}

			// Names longer than 12 characters are cut to their first 12; a 15-character name loses
			// its last 3.
			if(list.get(position).FullName.length()>12){
				hodle.school_name.setText(list.get(position).FullName
						.substring(0, 12));
			}
			else{
				hodle.school_name.setText(list.get(position).FullName);
			}

			hodle.school_fensi.setText("距离:" + AllRules.getDistance(list.get(position).Distance));

			// This layout is hidden on every row.
			hodle.school_img.setVisibility(View.GONE);

			// A sex value of 0 picks the nv drawable and any other value picks nan.
			if (list.get(position).sex == 0) {
				hodle.school_img_sex.setBackgroundResource(R.drawable.nv);

			} else {
				hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			// A null UserName or the literal text "null" both show 无; names longer than 5
			// characters are cut to their first 5.
			if (list.get(position).UserName != null
					&& !list.get(position).UserName.equals("null")) {
				if (list.get(position).UserName.length() > 5) {
					hodle.school_username.setText("站长:"
							+ list.get(position).UserName.substring(0, 5));
				} else {
					hodle.school_username.setText("站长:"
							+ list.get(position).UserName);
				}
			} else {
				hodle.school_username.setText("站长:无");
			}

			// These finals capture this position's school, so the listeners below act on the row
			// bound in this call even after the view is recycled for another position.
			final String UnitID = list.get(position).UnitID;
			final School school = list.get(position);

			hodle.layout_paihang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent b = new Intent();
					b.putExtra("school_id", UnitID);
					b.setClass(context, School_DetailActivity.class);
					startActivity(b);
				}
			});

			// Each branch sets its own click listener, so a recycled row never keeps the handler
			// for the other follow state.
			final boolean isfollow = list.get(position).IsMyFollow;

			if (isfollow == false) {
				hodle.school_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				hodle.school_img_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				hodle.school_text.setText("关注");
				hodle.school_text.setTextColor(Color.WHITE);
				hodle.school_guanzhu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UnitID", UnitID);
							// The request is tagged with the row's School rather than with the
							// fragment.
							GetData.getInstance().getNetData(
									"v1/UnitFans.AddFollow",
									jsonObject.toString(), false,
									list.get(position));

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			} else if (isfollow == true) {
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
						// The dialog is not cancelable, so only the confirm or dismiss button can
						// close it.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater
								.from(getActivity()).inflate(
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
									jsonObject.put("UnitID", UnitID);
									// Confirming sends the cancel request for the captured school
									// and closes the dialog without waiting for the reply.
									GetData.getInstance().getNetData(
											"v1/UnitFans.CancelFollow",
											jsonObject.toString(), false,
											school);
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
			return convertView;
		}

		private void resetViewHolder(ViewHolder hodle) {
			hodle.school_name.setText(null);
			hodle.school_fensi.setText(null);
			hodle.school_username.setText(null);
			hodle.school_num.setText(null);
		}

	}

	class ViewHolder {
		TextView school_name;// 学校名称
		TextView school_fensi;// 距离
		LinearLayout school_img;// 是否有图片
		TextView school_num;// 学校申请入学人数
		TextView school_username;// 站长名称
		ImageView school_sex_img;// 性别
		LinearLayout school_guanzhu;// 是否关注
		ImageView school_img_guanzhu;// 是否关注图标
		TextView school_text;// 是否关注提示文字
		LinearLayout layout_paihang;// 进入详情

		ImageView school_img_phone;// 电话

		ImageView school_img_sex;// 性别
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// StatService page tracking needs this onPause matched by the onResume call below.
		StatService.onPause(this);// 监测统计
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);// 监测统计
	}

	@Override
	public void onDestroy() {
		// Paired with the register in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
