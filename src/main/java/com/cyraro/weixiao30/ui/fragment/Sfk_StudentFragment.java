/*
 * Shows a paged list of visitors for the school whose id arrives in the fragment arguments, with
 * pull-to-refresh, load-more and a follow or unfollow button on each row. Requests go out through
 * GetData, and replies come back as NetBackData events that onEventMainThread routes by method
 * name. EventBus is registered only between onResume and onPause. The shared list is read by the
 * adapter, filled by the reply handler and sized by the request code, while pageIndex and
 * isRefresh track paging and whether a load is running. RemindLayoutManager swaps the loading,
 * empty, retry, network-settings and content views around the pull frame.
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

/**
 * 切换学校-访客-访客列表信息
 */

public class Sfk_StudentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Rows asked for per page, and also the smallest size a pull refresh will ask for.
	 */
	private int pageSize = 20;
	/**
	 * Next page that load-more requests; starts at 1 and is moved on only by a successful list
	 * reply.
	 */
	private int pageIndex = 1;
	private PtrFrameLayout store_house_ptr_frame;// 刷新布局
	private DobList dobList; // 加载更多
	private List<User> list; // 存储返回数据
	/**
	 * School whose visitors are listed, read from the "school_id" argument and sent as UnitID.
	 */
	private String other_school_id;
	private ListView near_list; // 访客列表
	public Context context; // 当前上下文
	/**
	 * Set from the totalCount field of each successful list reply.
	 */
	private Integer totalCount;
	private View view;// 当前view
	/**
	 * True while the first load or a load-more is in flight; it blocks pull-to-refresh until a
	 * reply or the offline path clears it.
	 */
	private boolean isRefresh;// 是否刷新
	private NearAdapter adapter; // 适配器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the adapter's inflation, Picasso and the toasts.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls; on a later call it is detached from
		// its old parent so it can be returned again, without inflating it again or sending a new
		// request.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ffangke_all, null);
			other_school_id = getArguments().getString("school_id");
			try {
				// init must come first because the offline path of the first request already uses
				// the pull frame and the load-more footer. The adapter is set afterwards, which is
				// still in time because the event handler only runs once onResume registers it.
				init();
				initActivityData();// 请求网络初始化数据
				// initActivityData sets isRefresh, but the offline path clears it again, so the
				// loading view only shows when a request was really sent.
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
	 * 初始化控件
	 */
	private void init() throws NoListViewException {
		// 刷新布局
		store_house_ptr_frame = (PtrFrameLayout) view
				.findViewById(R.id.ptr_ffangke_one);
		MaterialHeader header = new MaterialHeader(context);
		near_list = (ListView) view.findViewById(R.id.school_ffangke_list);
		// Registers four state views around the pull frame: loading, empty with a hint text,
		// network settings, and retry, whose click reloads from page 1.
		RemindLayoutManager
				.get(store_house_ptr_frame)
				.setLoadingView(
						GetNullErrorLoadingView.getLoadingView(
								getActivity(),
								RemindLayoutManager.get(
										store_house_ptr_frame).getRootView()))
				.setEmptyView(
						GetNullErrorLoadingView
								.getInstance(getActivity())
								.setImageViewID(R.drawable.content_icon_resource)
								.setHintString("他还没有访客")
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
						GetNullErrorLoadingView.getRetryView(
								getActivity(),
								RemindLayoutManager.get(
										store_house_ptr_frame).getRootView(),
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// The list is emptied, then the first page is requested
										// again. Because isClear is false, the reply is then
										// appended to the emptied list.
										list.clear();
										adapter.notifyDataSetChanged();
										pageIndex = 1;
										getNetData(pageSize, pageIndex, false);
									}
								})).register();
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// The header stays open for at least 1000 ms and takes 1500 ms to close.
		store_house_ptr_frame.setLoadingMinTime(1000);
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout arg0) {
				// Reloads page 1 with as many rows as are shown now, and at least one page. isClear
				// true makes the reply replace the current rows.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			// A pull starts only when the list is scrolled to its top and no first load or
			// load-more is running.
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header) && !isRefresh;
			}
		});

		// DobList adds a loading footer to the list and calls onLoadMore when the end is reached.
		dobList = new DobList(); // 加载更多
		dobList.register(near_list);
		dobList.addDefaultLoadingFooterView();
		dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(int arg0) {
				// Setting isRefresh blocks pull-to-refresh until this page's reply arrives.
				isRefresh = true;
				getNetData(pageSize, pageIndex, false);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initActivityData() {
		isRefresh = true;
		// The list is created here, before the adapter and before any reply, and all other code
		// assumes it is non-null.
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	/**
	 * Only shows a toast when offline; the follow or unfollow request that follows it is still
	 * sent.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	/**
	 * 初始化完成
	 */
	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * 数据请求
	 */
	private void getNetData(int size, int index, boolean isClear) {
		// Offline with rows already shown gives a toast, and with none the network-settings view.
		// In both cases every loading indicator is ended so the header and footer stop spinning
		// and isRefresh no longer blocks pulls.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() > 0) {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			} else {
				// 显示网络设置
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				// isClear is handed to GetData; the reply handler reads netData.isClear to choose
				// between replacing and appending rows.
				json.put("UserType", 20);
				json.put("PageSize", size);
				json.put("PageIndex", index);
				json.put("UnitID", other_school_id);
				GetData.getInstance().getNetData("v1/UnitVisitor.ListVisitor",
						json.toString(), isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化回调
	 */
	private void initActivityListener() {
		near_list
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int postion, long arg3) {

					}
				});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Called by EventBus on the main thread for every NetBackData while registered. Follow replies
	 * only toast and redraw the list; they change no row here.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();

				break;

			default:
				// Any status other than OK gets the same duplicate-follow toast.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitVisitor.ListVisitor")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				// Pull-refresh replies replace the rows; first-load and load-more replies append.
				if (netData.isClear)
					list.clear();
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply data must be a map holding "totalCount" as a String and "list" as a
				// list of User. Other types throw a ClassCastException, and a non-numeric count
				// throws a NumberFormatException.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// The empty view is shown only when the whole list is still empty after the rows
				// are added.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// pageIndex advances after every successful list reply; a refresh points it past
				// the rows it reloaded. For example, the first load sends page 1 of 20 and leaves
				// pageIndex at 2, so the next load-more asks for page 2.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			}
			// On any failed list reply all indicators stop and the retry view is shown, even when
			// rows are already present.
			default:
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				// 显示重试视图
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				System.out.println("=================123sfddddddd");
				break;
			// Status 102 gets its own toast; other failed statuses show nothing.
			case 102:
				Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	}

	

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the register in onResume, so list and follow replies are handled only while
		// the fragment is resumed.
		EventBus.getDefault().unregister(Sfk_StudentFragment.this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(Sfk_StudentFragment.this);
		StatService.onResume(this);
	}

	/**
	 * 列表子项类
	 */
	// Adapter的ViewHodler
	class ViewHodler {
		private TextView text_fangke_name, text_fangke_time,
				text_fangke_school, text_shifou;
		private ImageView img_fangke_img, img_fangke_sex, img_fangke_phone,
				img_fangke_shifou;
		private LinearLayout layout_fangke, layout_all;
		private TextView text_fangke_teach, text_fangke_juese;
	}

	// Adapter
	class NearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id, so ids are not stable across list changes.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder = null;

			// Row views are recycled, so every field below is set again on each bind or it would
			// keep the previous user's value.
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
			// The role line is class name followed by subject; when there is no subject, only the
			// class name is shown.
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			System.out.println("=====================" + subject + tclass);
			if (subject == null) {
				holder.text_fangke_juese.setText(tclass);
			} else {
				holder.text_fangke_juese.setText(tclass + subject);
			}
			if (list.get(position).isphone == true) {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// Types 10, 20 and 30 set label and color; 40 and 50 set only the label, so the color
			// is whatever the recycled row last had; other types leave the label as it was.
			if (list.get(position).userType == 10) {
				holder.text_fangke_teach.setText("教师");
				holder.text_fangke_teach.setTextColor(0xff4db631);
			} else if (list.get(position).userType == 20) {
				holder.text_fangke_teach.setTextColor(0xfffd5e43);
				holder.text_fangke_teach.setText("学生");
			} else if (list.get(position).userType == 30) {
				holder.text_fangke_teach.setTextColor(0xfffcae35);
				holder.text_fangke_teach.setText("家长");
			} else if (list.get(position).userType == 40) {
				holder.text_fangke_teach.setText("职工");
			} else if (list.get(position).userType == 50) {
				holder.text_fangke_teach.setText("客服");
			}
			holder.text_fangke_school.setText(list.get(position).unit.unitName);
			// Sex 0 picks the nv drawable, and any other value picks nan.
			if (list.get(position).sex == 0) {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
			}
			holder.text_fangke_name.setText(list.get(position).username);
			// 截取5个长度
			if (list.get(position).username.length() > 5) {
				holder.text_fangke_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.text_fangke_name.setText(list.get(position).username);
			}
			
			// The avatar URL is built by AllRules from the user number and 100.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.img_fangke_img);
			// lastUpdateTime is read as milliseconds since the epoch and shown as a date in the
			// device's time zone; a non-numeric value throws a NumberFormatException.
			long times = Long.valueOf(list.get(position).lastUpdateTime);
			Date date = new Date(times);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String time = formatter.format(date);
			holder.text_fangke_time.setText(time);
			// These values are copied into finals for the listeners below, which are replaced on
			// every bind so a recycled row never acts on the wrong user.
			final boolean follow = list.get(position).isCurrentUserFollow;
			final boolean fans = list.get(position).isFollowCurrentUser;
			final String UserNum = list.get(position).userNum;

			// Tapping anywhere on the row opens OthersActivity with that user's number and whether
			// the current user follows them.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// The follow button is hidden on the current user's own row.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_fangke.setVisibility(View.GONE);
			} else {
				holder.layout_fangke.setVisibility(View.VISIBLE);
			}

			// Four follow states. The two where the current user does not follow send AddFollow at
			// once; the two where they do follow ask in a dialog before sending CancelFollow. Each
			// request also carries this row's User object.
			if (follow == false && fans == false) {
				// 关注 没关注我
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("关注");
				holder.text_shifou.setTextColor(Color.WHITE);

				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
			} else if (follow == false && fans == true) {
				// 回关
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("关注");
				holder.text_shifou.setTextColor(Color.WHITE);
				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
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
			} else if (follow == true && fans == true) {
				// 相互
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);
				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						// The dialog can't be cancelled by back or an outside tap, so only its two
						// buttons close it; OK sends the request and closes without waiting for
						// the reply.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater
								.from(getActivity())
								.inflate(R.layout.dialog_pop, null);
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
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						dialog.setContentView(dialogview);
						dialog.setCancelable(false);
						dialog.show();

					}
				});
			} else if (follow == true && fans == false) {
				// 已经关注
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_guanzhu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);
				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater
								.from(getActivity())
								.inflate(R.layout.dialog_pop, null);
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

	}
}
