/*
 * Shows one ranking list of schools, paged from the v1/UnitTop.ListTop request, with
 * pull-to-refresh, load-more and a follow or unfollow button on each row. onCreateView builds the
 * view once, sets up the loading, empty, setting and retry views, the refresh header and the
 * load-more footer, and then sends the first page request. Replies arrive as NetBackData events
 * while the fragment is resumed and are handled in onEventMainThread, which fills or clears the
 * shared list and resets the isRefresh flag and the loading indicators. level() is protected and
 * goes into the Level field of each ranking request.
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
import com.cyraro.weixiao30.R;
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

public class PaiHang_AllFragment extends Fragment implements View.OnClickListener {
	
	private View view;
	private ListView school_list;
	/**
	 * Rows per page, and also the divisor used to work out the next page number in load-more.
	 */
	private int pageSize = 20;
	private List<School> list;
	private PaiHangAdapter adapter;
	public Context context;
	private int school_id;
	/**
	 * True while a ranking request is in flight; it blocks pull-to-refresh and decides whether the
	 * loading view is shown at start. It is cleared by the offline branch of getNetData and by
	 * every ListTop reply.
	 */
	private boolean isRefresh;
	private PtrFrameLayout store_house_ptr_frame;
	private DobList dobList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across calls; if it is still attached to an old parent it is detached
		// first, since a view that has a parent cannot be added to a new container. Everything in
		// the else branch runs only on the first call.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.paihang_all, null);
			// The arguments must hold school_type; it is sent with each ranking request as
			// UnitType.
			school_id=getArguments().getInt("school_type");
			System.out.println("==================================devuser"+school_id);
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_paihang_one);
			MaterialHeader header = new MaterialHeader(context);
			school_list = (ListView) view.findViewById(R.id.school_paihang_list);
			
			// Registers four state views on the refresh frame: loading, empty with the 暂无数据 hint,
			// a network-settings view used when offline with nothing shown, and a retry view used
			// after a failed ranking request.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(
					GetNullErrorLoadingView.getLoadingView(getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(R.drawable.content_icon_resource)
									.setHintString("暂无数据")
									.buildView(
											RemindLayoutManager
													.get(store_house_ptr_frame).getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
									new View.OnClickListener() {
										public void onClick(View v) {
											// Empties the list, then asks again for page 1; the
											// response is appended because isClear is false.
											list.clear();
											adapter.notifyDataSetChanged();
											getNetData(pageSize, 1, false);
										}
									})).register();
			
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays at least 1000 ms and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads everything shown as one page (at least one page): with 40 rows loaded
					// it asks for PageSize 40, PageIndex 1, and isClear true makes the response
					// replace the list instead of appending.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Refusing the pull while isRefresh is true keeps a refresh from overlapping
					// the first load or a load-more.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			
			dobList = new DobList();
			try {
				// If register throws NoListViewException, the rest of this block is skipped,
				// including the first request and the adapter.
				dobList.register(school_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Next page from rows held, with integer division: 40 rows gives 40/20+1 =
						// 3, and 45 rows also gives 3. isRefresh is set before the request, so
						// pull-to-refresh stays off until a response arrives.
						isRefresh = true;
						getNetData(pageSize, list.size() / pageSize + 1, false);

					}
				});
				initActivityData();
				// isRefresh is still true only when a request was actually sent; offline,
				// getNetData clears it and shows the setting view, so the loading view is skipped.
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
	 * listview设置数据
	 */
	private void initActivityData() {
		// Set before the request so the loading view is shown and pull-to-refresh stays blocked
		// until a reply.
		isRefresh = true;
		list = new ArrayList<School>();
		getNetData(pageSize, 1, false);
	}
	/**
	 * listview设置adapter
	 */
	private void initActivitySetUp() {
		adapter = new PaiHangAdapter();
		school_list.setAdapter(adapter);
		initActivityListener();
	}
	/**
	 * 请求网络数据
	 * 
	 * @param pageCount
	 *            每页显示个数
	 * @param pageNum
	 *            当前页数
	 * @param isClear
	 *            是否清空列表
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Offline with an empty list, the setting view replaces the content; with rows loaded,
		// only a toast is shown so the rows stay visible. Either way all three loading indicators
		// are stopped.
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
			// The request body holds PageSize, PageIndex, Level from level() and UnitType from the
			// arguments. isClear is handed to GetData, and the reply handler reads netData.isClear
			// to decide whether to replace the list.
			JSONObject json = new JSONObject();
			try {
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("Level", level());
				json.put("UnitType", school_id);
				GetData.getInstance().getNetData("v1/UnitTop.ListTop",
						json.toString(), isClear);
			} catch (JSONException e1) {
				// On a JSON failure the error is only printed, no request is sent and the
				// indicators keep their state.
				e1.printStackTrace();
			}
		}
	}
	/** The ranking level this tab asks for: 1 national (2 province, 3 city, 4 county in the subclasses). */
	protected int level() {
		return 1;
	}
	/**
	 * listview设置监听
	 */
	private void initActivityListener() {
		school_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}
				});
	}
	@Override
	public void onClick(View v) {
		
		
	}
	
	/**
	 * 处理网络请求返回结果
	 */
	public void onEventMainThread(NetBackData netData) {
		// Replies are told apart by methName, the same string passed to GetData.
		if (netData.methName.equals("v1/UnitTop.ListTop")) {// 排行榜
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Set for pull-to-refresh, so the reloaded rows replace the old ones instead of
				// doubling them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				@SuppressWarnings("unchecked")
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				// Checked after appending, so the empty view shows only when the whole list is
				// empty, not when one page comes back empty.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// Once 100 rows are held, for example after five pages of 20, DobList is given 100
				// as its item limit.
				if (list.size() >= 100) {
					dobList.setMaxItemsCount(100);
				}
				dobList.finishLoading();
				break;
			// Any other status for the ranking request stops the indicators and shows the retry
			// view, whose click reloads page 1.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/UnitFans.AddFollow")) {
			// 添加关注
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 关注成功
				Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
				// The redraw reads IsMyFollow from each School again to choose the button state.
				adapter.notifyDataSetChanged();
				break;
			// Status 102 means the unit is already followed; only a toast is shown and nothing is
			// redrawn.
			case 102:
				// 已经关注过了
				Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitFans.CancelFollow")) {
			// 取消关注
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// 取消关注 成功
				Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();
				adapter.notifyDataSetChanged();
				break;
			}

		}
	}
	

	@Override
	public void onPause() {
		super.onPause();
		// While the fragment is unregistered, replies that arrive are not delivered to it.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means onEventMainThread gets replies only
		// while the fragment is resumed.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
	/**
	 * listview的adapter
	 *
	 */
	class PaiHangAdapter extends BaseAdapter {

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
			if (convertView == null) {
				// A holder with all the row views is built once per inflated row and kept as the
				// row's tag.
				final ViewHolder hodle = new ViewHolder();
				convertView = View.inflate(context, R.layout.iteam_paihang, null);
				hodle.school_name = (TextView) convertView.findViewById(R.id.paihang_school);// 学校
				hodle.school_fensi = (TextView) convertView.findViewById(R.id.paihang_school_fans);// 学校粉丝
				hodle.school_img = (LinearLayout) convertView.findViewById(R.id.paihang_mingci);// 排名背景图
				hodle.school_num = (TextView) convertView.findViewById(R.id.chool_num);// 排名
				hodle.school_username = (TextView) convertView.findViewById(R.id.paihang_school_name);// 站长name
				hodle.school_sex_img = (ImageView) convertView.findViewById(R.id.paihang_name_sex);// 站长性别
				hodle.school_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);// 是否已关注背景
				hodle.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);// 是否已关注图标
				hodle.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);// 是否已关注text
				hodle.layout_paihang = (LinearLayout) convertView.findViewById(R.id.layout_paihang);
				hodle.school_sex = (ImageView) convertView.findViewById(R.id.paihang_name_sex);
				hodle.layout_new_paihang = (LinearLayout) convertView.findViewById(R.id.layout_school_paihang);
				hodle.school_img_phone = (ImageView) convertView.findViewById(R.id.paihang_name_phone);
				convertView.setTag(hodle);
			}
			final ViewHolder hodle = (ViewHolder) convertView.getTag();
			// The phone icon colour follows IsMobile.
			if (list.get(position).IsMobile) {
				hodle.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				hodle.school_img_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

			// Names longer than 12 characters are cut to the first 12, with no ellipsis.
			if (list.get(position).FullName.length() > 12) {
				hodle.school_name.setText(list.get(position).FullName.substring(
						0, 12));
			} else {
				hodle.school_name.setText(list.get(position).FullName);// 学校名称
			}
			hodle.school_fensi.setText("月度粉丝:"+list.get(position).fanscount);// 粉丝数量

			int school_mc = list.get(position).Index;
			// Ranks up to 10 get one background and higher ranks another; the number text is set
			// the same way in both cases.
			if (school_mc <= 10) {
				hodle.school_img.setBackgroundResource(R.drawable.paihang_star);
				hodle.school_num.setText(school_mc + "");
			} else {
				hodle.school_img.setBackgroundResource(R.drawable.paihang_quan);
				hodle.school_num.setText(school_mc + "");
			}

			// 站长信息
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
			// sex 0 picks one icon, and any other value picks the other.
			if (list.get(position).sex == 0) {
				hodle.school_sex.setBackgroundResource(R.drawable.nv);
			} else {
				hodle.school_sex.setBackgroundResource(R.drawable.nan);
			}
			// 判断是否关注
			final String UnitID = list.get(position).UnitID;
			boolean isfollow = list.get(position).IsMyFollow;

			hodle.layout_new_paihang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent b = new Intent();
							b.putExtra("school_id", UnitID);
							b.setClass(context, School_DetailActivity.class);
							startActivity(b);
						}
				
			});
			
				// Not followed: a white 关注 button that sends AddFollow at once and passes the
				// row's School along with the request.
				if (isfollow != true) {
					hodle.school_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
					hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
					hodle.school_text.setText("关注");
					hodle.school_text.setTextColor(Color.WHITE);
					hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("UnitID", UnitID);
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

					// Followed: a grey 取消 button that opens a confirmation dialog; only its OK
					// button sends CancelFollow.
					hodle.school_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
					hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
					hodle.school_text.setText("取消");
					hodle.school_text.setTextColor(0xff818591);
					hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							final Dialog dialog = new Dialog(
									getActivity(),
									R.style.Theme_CustomDialog);
							View dialogview = LayoutInflater.from(getActivity())
									.inflate(R.layout.dialog_pop, null);
							TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
							TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
							all_ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("UnitID", UnitID);
										GetData.getInstance().getNetData(
												"v1/UnitFans.CancelFollow",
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
							// Back and outside touches do not close the dialog; only its two
							// buttons do.
							dialog.setCancelable(false);
							dialog.show();
						}

					});

				}

			return convertView;
		}

	}
	/**
	 * Per-row cache of looked-up views, stored as the row view's tag so findViewById runs only
	 * when a row is inflated.
	 */
	class ViewHolder {
		TextView school_name;// 学校名称
		TextView school_fensi;// 学校粉丝
		LinearLayout school_img;// 名次背景图
		TextView school_num;// 学校排名
		TextView school_username;// 站长姓名
		ImageView school_sex_img;// 站长性别
		LinearLayout school_guanzhu;// 学校是否关注
		ImageView school_img_guanzhu;// 学校是否关注
		TextView school_text;// 学校是否关注
		LinearLayout layout_paihang;// 排行行布局
		ImageView school_sex;// 用户性别
		LinearLayout layout_new_paihang;
		ImageView school_img_phone;
	}
	

}
