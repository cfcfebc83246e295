/*
 * A fragment that lists the visitors of one unit, whose id comes from the "school_id" argument, in
 * a pull-to-refresh list with load-more paging, and lets the user follow or unfollow each visitor.
 * Every request goes out through GetData under a method name, and replies come back as NetBackData
 * events on the EventBus to onEventMainThread. That handler replaces or appends rows in the shared
 * list, moves pageIndex on, and stops the header and footer spinners. isRefresh marks a pending
 * load so that pull-to-refresh cannot start during one, and the adapter reads the same list each
 * time it draws a row.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sfk_AllFragment extends Fragment implements OnClickListener {
	ListView near_list;
	private NearAdapter adapter;
	/**
	 * Rows the adapter draws; created in initActivityData, emptied by the retry button or by a
	 * reply with isClear, and appended to by each successful ListVisitor reply.
	 */
	private List<User> list;
	public Context context;
	private String other_school_id;
	private View view;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * True while the first page or a load-more is pending; checkCanDoRefresh refuses a pull while
	 * it is set, and every ListVisitor reply or no-network path clears it.
	 */
	private boolean isRefresh;
	private Integer totalCount;
	private DobList dobList;
	private int pageSize = 20;
	/**
	 * One-based page that the next load-more asks for; onEventMainThread moves it on after each
	 * successful list reply, and the retry button resets it to 1.
	 */
	private int pageIndex = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept from the hosting activity to inflate rows, load images and show toasts.
		context = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across calls, so a recreated fragment view only detaches it
		// from its old parent, because a view with a parent cannot be added again; setup and the
		// first request run only once.
		if (view != null) {
			ViewGroup parent1 = (ViewGroup) view.getParent();
			if (parent1 != null) {
				parent1.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ffangke_all, null);
			// Sent as UnitID in every list request; the fragment must be created with arguments
			// holding this key.
			other_school_id = getArguments().getString("school_id");
			// 初始化下拉刷新和加载的control
			// -----------------------------------------------------
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_ffangke_one);
			MaterialHeader header = new MaterialHeader(context);// 自定义刷新头
			near_list = (ListView) view.findViewById(R.id.school_ffangke_list);
			
			// The manager wraps the refresh frame and switches it between loading, empty,
			// network-settings, retry and content views; each view is built against the manager's
			// root view.
			RemindLayoutManager
			.get(store_house_ptr_frame)
			// 传入下拉刷新控件
			// 加载中的视图
			.setLoadingView(
					GetNullErrorLoadingView.getLoadingView(
							getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame)
									.getRootView()))
			// 列表为空时的视图
			.setEmptyView(
					GetNullErrorLoadingView
							.getInstance(
									getActivity()) 
							.setImageViewID(
									R.drawable.content_icon_resource)
							.setHintString(
									"他还没有访客")
							.buildView(
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
			// 网络不可用时的视图
			.setSettingView(
					GetNullErrorLoadingView
							.getSettingNetWork(
									getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
			// 加载失败时的重试视图
			.setRetryView(
					GetNullErrorLoadingView
							.getRetryView(
									getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView(),
									new OnClickListener() {
										@Override
										public void onClick(
												View v) {
											// Retry starts again from page 1 as an append (isClear
											// false), so the reply fills the now empty list.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(
													pageSize,
													pageIndex,
													false);
										}
									}))
			        .register();// 注册
			
			
			// --------------------------------------------------------------------------------------------------------

			int[] colors = getResources().getIntArray(
					R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// Keeps the header shown for at least 1000 ms of loading and takes 1500 ms to close
			// it.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads from page 1 with a page size equal to the rows now shown (at least
					// one page), e.g. 40 rows gives PageSize 40, PageIndex 1. isClear true makes
					// the result replace the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull starts only when the list is scrolled to its top and no page load is
					// pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header)
							&& !isRefresh;
				}
			});

			// --------------------------------------------------------------------加载更多--------------------------------------------------------

			dobList = new DobList();
			// If register throws, the rest of this block (first request, adapter, listeners) is
			// skipped and only the stack trace is printed.
			try {
				// 设置listview
				dobList.register(near_list);
				// 添加默认的加载更多view
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					// Sets isRefresh so a pull cannot overlap this append of the page at
					// pageIndex.
					public void onLoadMore(int total) {
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}

				});

				// The list must exist before the adapter is set, because getCount reads
				// list.size().
				initActivityData();
				// getNetData clears isRefresh on its no-network path, so the loading view only
				// covers the frame when a request was really sent and does not hide the settings
				// view.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame)
							.showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}

			// --------------------------------------------------------------------加载更多--------------------------------------------------------

		}

		return view;
	}

	/**
	 * Only warns with a toast; the follow request after it is still sent.
	 */
	private void wifi() {
		// 1 表示无网络
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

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
	 * isClear travels with the request and is read from the reply in onEventMainThread: true
	 * replaces the list, false appends to it.
	 */
	private void getNetData(int pagesize, int pageindex, boolean isClear) {
		// 1 表示无网络
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			// With nothing shown yet the whole frame switches to the network-settings view; with
			// rows already shown they stay and only a toast appears.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(),
						getResources().getString(com.cyraro.weixiao30.R.string.no_connection_hint));
			}
			// Without these three steps the header and footer would keep spinning and isRefresh
			// would keep blocking later pulls.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				// Body sent for a visitor page, e.g. UserType 0, PageSize 20, PageIndex 1 and the
				// unit id from the arguments.
				json.put("UserType", 0);
				json.put("PageSize", pagesize);
				json.put("PageIndex", pageindex);
				json.put("UnitID", other_school_id);
				GetData.getInstance().getNetData("v1/UnitVisitor.ListVisitor",
						json.toString(), isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		// Row taps do nothing here; each row's layout_all listener in getView opens the visitor's
		// page.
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
	 * Draws one visitor per row straight from list; the id of an item is its position.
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

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are looked up once per inflated row and kept in its tag, so recycled rows skip
			// findViewById.
			ViewHodler holder;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_fangke, null);
				holder.text_fangke_name = (TextView) convertView
						.findViewById(R.id.text_fangke_name);
				holder.text_fangke_time = (TextView) convertView
						.findViewById(R.id.text_fangke_time);
				holder.text_fangke_school = (TextView) convertView
						.findViewById(R.id.text_fangke_school);
				holder.img_fangke_img = (ImageView) convertView
						.findViewById(R.id.img_fangke_img);
				holder.img_fangke_sex = (ImageView) convertView
						.findViewById(R.id.img_fangke_sex);
				holder.img_fangke_shifou = (ImageView) convertView
						.findViewById(R.id.fangke_shifou);
				holder.layout_fangke = (LinearLayout) convertView
						.findViewById(R.id.layout_fangke_guanzhu);
				holder.text_fangke_teach = (TextView) convertView
						.findViewById(R.id.text_fangke_teach);
				// Saves the layout's own text colors so that user types 40 and 50 can restore them
				// on a recycled row that was colored for a teacher, student or parent.
				holder.teachColors = holder.text_fangke_teach.getTextColors();
				holder.text_shifou = (TextView) convertView
						.findViewById(R.id.fangke_text_guanzhu);
				holder.img_fangke_phone = (ImageView) convertView
						.findViewById(R.id.img_fangke_phone);
				holder.text_fangke_juese = (TextView) convertView
						.findViewById(R.id.text_fangke_juese);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.fangke_all_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// 获取科目
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			System.out.println("=====================" + subject + tclass);
			// With no subject the role text is the class name alone; otherwise the subject is
			// appended to it.
			if (subject == null) {
				holder.text_fangke_juese.setText(tclass);
			} else {
				holder.text_fangke_juese.setText(tclass + subject);
			}
			// 判断手机
			if (list.get(position).isphone) {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// 角色
			if (list.get(position).userType == 10) {
				holder.text_fangke_teach.setText("教师");
				holder.text_fangke_teach.setTextColor(0xff4db631);

			} else if (list.get(position).userType == 20) {
				holder.text_fangke_teach.setTextColor(0xfffd5e43);
				holder.text_fangke_teach.setText("学生");
			} else if (list.get(position).userType == 30) {
				holder.text_fangke_teach.setTextColor(0xFFFCAE35);
				holder.text_fangke_teach.setText("家长");
			} else if (list.get(position).userType == 40) {
				holder.text_fangke_teach.setTextColor(holder.teachColors);
				holder.text_fangke_teach.setText("职工");
			} else if (list.get(position).userType == 50) {
				holder.text_fangke_teach.setTextColor(holder.teachColors);
				holder.text_fangke_teach.setText("客服");
			}
			holder.text_fangke_school
					.setText(list.get(position).unit.unitName);
			if (list.get(position).sex == 0) {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
			}
			holder.text_fangke_name.setText(list.get(position).username);
			// Names longer than five characters show only their first five, e.g. a seven-character
			// name loses its last two.
			if (list.get(position).username.length() > 5) {
				holder.text_fangke_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.text_fangke_name.setText(list.get(position).username);
			}

			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.img_fangke_img);
			// lastUpdateTime is read as epoch milliseconds and shown as a date such as 2015-03-09
			// in the device time zone; a non-numeric value throws NumberFormatException.
			long l = Long.valueOf(list.get(position).lastUpdateTime);
			Date date = new Date(l);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			String str = format.format(date);
			
			holder.text_fangke_time.setText(str);

			// Copied into finals so the listeners act on this row's data even after the view is
			// recycled for another position.
			final boolean follow = list.get(position).isCurrentUserFollow;
			final boolean fans = list.get(position).isFollowCurrentUser;
			final String UserNum = list.get(position).userNum;
			
			// Opens OthersActivity with the visitor's number and whether the current user follows
			// them.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			
			// Hides the follow button on the row of the signed-in user.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_fangke.setVisibility(View.GONE);
			} else {
				holder.layout_fangke.setVisibility(View.VISIBLE);
			}

			// follow means the current user follows this visitor and fans means the visitor
			// follows the current user. Neither, or fans only, gives a white "关注" follow button;
			// both gives the mutual icon and an unfollow; follow only gives an unfollow. Each
			// branch replaces the recycled view's listener.
			if (!follow && !fans) {
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("关注");
				holder.text_shifou.setTextColor(0xffffffff);
				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// The row's User goes along with the request; on success
							// onEventMainThread redraws the list, which reads the follow flags
							// from list again.
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,
									list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else if (!follow && fans) {
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("关注");
				holder.text_shifou.setTextColor(0xffffffff);
				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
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
			} else if (follow && fans) {
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);
				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();
						// The confirm dialog cannot be cancelled by back or an outside touch, so
						// only all_ok or all_diss closes it, and only all_ok sends the unfollow
						// request.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity())
								.inflate(R.layout.dialog_pop, null);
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
											jsonObject.toString(), false,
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
						dialog.setCancelable(false);
						dialog.show();

					}
				});

			} else if (follow && !fans) {
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_guanzhu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);
				holder.layout_fangke.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						wifi();

						// Same confirm-then-unfollow flow as the mutual case; only the icon drawn
						// on the button differs.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity())
								.inflate(R.layout.dialog_pop, null);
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
											jsonObject.toString(), false,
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
						dialog.setCancelable(false);
						dialog.show();

					}
				});

			}

			return convertView;
		}
	}
	
	

	/**
	 * Handles replies for the three method names sent from this fragment and ignores any other
	 * name. It runs only while registered, from onResume to onPause.
	 */
	public void onEventMainThread(final NetBackData netData) {
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any status other than OK is reported as a repeated follow.
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}

		} else if (netData.methName.equals("v1/UnitVisitor.ListVisitor")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// A refresh reply replaces all rows, while a first, retry or load-more reply
				// appends to them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				// showContent runs first so that showEmpty below can still replace it when no rows
				// came back.
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply data must be a map holding a "totalCount" string and a "list" of User;
				// any other shape throws here.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}

				adapter.notifyDataSetChanged();
				// The next load-more asks for the page after the one just added, e.g. after pages
				// 1 and 2 of 20 it requests PageIndex 3; a refresh points it past the rows reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			// On failure the retry view is shown whether or not rows are already on screen, and
			// both spinners stop.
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
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				System.out.println("=================123sfddddddd");
				break;
			// Status 102 means the visitor is customer service and cannot be unfollowed.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;
			default:
				break;
			}
		} 
	}

	/**
	 * Holds one row's views plus the default role text colors captured when the row was inflated.
	 */
	class ViewHodler {
		private TextView text_fangke_name;
		private TextView text_fangke_time;
		private TextView text_fangke_school;
		private TextView text_fangke_juese;
		private ImageView img_fangke_sex;
		private ImageView img_fangke_img;
		private TextView text_fangke_teach;
		private ColorStateList teachColors;
		private ImageView img_fangke_shifou;
		private ImageView img_fangke_phone;
		private TextView text_shifou;
		private LinearLayout layout_fangke;
		private LinearLayout layout_all;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Events posted while the fragment is paused are not delivered to it; this pairs with the
		// register call in onResume.
		EventBus.getDefault().unregister(this);
		// Pauses page statistics for this fragment, matching the StatService.onResume call.
		StatService.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Registers for NetBackData replies each time the fragment resumes, which
		// onEventMainThread then receives on the main thread.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}



}
