/*
 * Shows a paged, pull-to-refresh list of nearby users who match a search text passed in the
 * Intent, and lets the viewer follow or unfollow them. Requests go out through GetData with this
 * activity as the tag. Answers come back as NetBackData events to onEventMainThread, which fills
 * the shared list, advances pageIndex, and updates the adapter and the status layout. Pull-down
 * reloads from page 1 with the clear flag, and load-more asks for the next page. Follow buttons
 * send AddFollow or CancelFollow with the row's User as the tag, and their results are shown only
 * while the screen is resumed.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.Dialog;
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
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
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

public class EditPeoperActivity extends BaseOneActivity implements View.OnClickListener {
	private DobList dobList;
	/**
	 * True while the first load or a load-more request is outstanding. checkCanDoRefresh refuses
	 * pull-down while it is set, and every list result or offline check clears it.
	 */
	private boolean isRefresh;
	/**
	 * Parsed from the "totalCount" string of each successful list result.
	 */
	private Integer totalCount;
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Rows shown by NearAdapter. It is created in initActivityData before the first request, and
	 * it is grown or replaced only in onEventMainThread and the retry click.
	 */
	private List<User> list;
	private ListView near_list;
	
	private NearAdapter adapter;
	private int pageSize = 20;
	/**
	 * Next page for load-more, starting at 1. Only list results advance it.
	 */
	private int pageIndex = 1;
	/**
	 * Search text from the launching Intent, sent unchanged as SearchKey with every list request.
	 */
	private String edit_count;
	/**
	 * Set in onResume and cleared in onPause. It gates the follow and unfollow result toasts.
	 */
	private boolean isResume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_peoper);
		initview();
		EventBus.getDefault().register(this);
	}
	private void initview() {
		toolbar.setTitle("搜索列表");
		edit_count = getIntent().getStringExtra("near_edit_new_count");
		store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.ptr_edit_mynear_one);
		final MaterialHeader header = new MaterialHeader(this);
		near_list = (ListView) findViewById(R.id.my_edit_near_list);

		// Installs the status layout over the pull frame. The given text is the empty-state
		// message, and the listener is the retry action.
		RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame,
				"没有发现附近的人", new View.OnClickListener() {
					public void onClick(View v) {
						// The list is emptied, then the retry asks again for the first page. The
						// clear flag is false, so this clear() is the only clearing on this path.
						list.clear();
						adapter.notifyDataSetChanged();
						pageIndex = 1;
						getNetData(pageSize, pageIndex, false);
					}
				});
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and sizes to
		// its content.
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
		header.setPtrFrameLayout(store_house_ptr_frame);
		// 下拉刷新
		store_house_ptr_frame.setLoadingMinTime(1000);
		// The header stays in the loading state for at least 1000 ms and takes 1500 ms to close,
		// so even a fast response shows a visible refresh.
		store_house_ptr_frame.setDurationToCloseHeader(1500);
		store_house_ptr_frame.setHeaderView(header);
		store_house_ptr_frame.addPtrUIHandler(header);
		store_house_ptr_frame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-down asks for page 1 with a page size equal to the rows already shown (at
				// least one page), and passes the clear flag so the old rows are replaced. With 40
				// rows loaded, it requests PageSize 40, PageIndex 1.
				getNetData(Math.max(list.size(), pageSize), 1, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-down is allowed only when the list is scrolled to the top and no first load
				// or load-more is pending.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
			}
		});
		// Created before initActivityData because the offline branch of getNetData calls
		// dobList.finishLoading and needs this instance.
		dobList = new DobList();
		try {
			// 上拉加载
			dobList.register(near_list);
			dobList.addDefaultLoadingFooterView();
			dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
				public void onLoadMore(int totalItemCount) {
					// Set before the request call, so the offline path in getNetData can clear it.
					isRefresh = true;
					getNetData(pageSize, pageIndex, false);
				}
			});
			// The first request goes out before the adapter is created; results are only handled
			// after onCreate registers the event listener.
			initActivityData();
			// isRefresh is still true here only if initActivityData sent a request. Otherwise the
			// offline branch has already reset it and shown the settings view or a toast, so the
			// loading view is not laid over that state.
			if (isRefresh) {
				RemindLayoutManager.get(store_house_ptr_frame).showLoading();
			}
			// 处理UI
			initActivitySetUp();

		} catch (NoListViewException e) {
			// If register throws, the first request and the adapter creation are both skipped, and
			// the screen stays without data.
			e.printStackTrace();
		}
	}
	private void initActivityData() {
		// Marks the first load as pending before the request, so the offline branch can reset it
		// and initview can decide whether to show the loading view.
		isRefresh = true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);
	}

	/**
	 * 网络判断
	 */
	private void wifi() {
		// Only warns with a toast. Callers still send their follow request afterwards.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(EditPeoperActivity.this, "无网络连接");
		}
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);

		initActivityListener();
	}
	/**
	 * 搜索人员列表
	 * 
	 * @param pageCount 每页条数
	 * @param pageNum 页码
	 * @param e 是否清空列表
	 */
	private void getNetData(int pageCount, int pageNum, boolean e) {
		// When offline with rows already shown, a toast keeps them visible; with no rows, the
		// status layout switches to its settings view. Both paths stop the pull header and the
		// load-more footer and clear isRefresh, so another attempt can start.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() > 0) {
				CommonUtil.showToast(EditPeoperActivity.this, getResources().getString(R.string.no_connection_hint));
			} else {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			JSONObject json = new JSONObject();
			try {
				// The body carries the page size and index as passed, the current latitude and
				// longitude from MyLocationManager, UserType 0 and the search text.
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("Lat", MyLocationManager.getInstance().location.getLatitude());
				json.put("Lng", MyLocationManager.getInstance().location.getLongitude());
				json.put("UserType", 0);
				json.put("SearchKey", edit_count);
				// The clear flag and this activity go with the request. onEventMainThread matches
				// results by method name and by the tag containing this activity.
				GetData.getInstance().getNetData("v1/UserNear.List", json.toString(), e, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		// Row taps do nothing here. Each row's layout_all handles its own tap in getView.
		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	/**
	 * Adapter over the shared list. Each bind resets every text and icon, because convertView may
	 * have shown another user.
	 */
	class NearAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Logs the row count to standard output on every call.
			System.out.println("---------------------"+list.size()+"=====================");
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change when a pull-down replaces the list.
			return position;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and kept as a ViewHolder tag, and recycled
			// rows reuse them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(EditPeoperActivity.this,
						R.layout.iteam_near_people, null);
				holder.user_name = (TextView) convertView.findViewById(R.id.naer_username);
				holder.user_school = (TextView) convertView.findViewById(R.id.naer_userschool);
				holder.user_juese = (TextView) convertView.findViewById(R.id.naer_juese);
				holder.user_juli = (TextView) convertView.findViewById(R.id.naer_juli);
				holder.near_img = (ImageView) convertView.findViewById(R.id.naer_userimg);
				holder.near_sex_img = (ImageView) convertView.findViewById(R.id.near_sex);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.near_phone = (ImageView) convertView.findViewById(R.id.near_phone);
				holder.near_text = (TextView) convertView.findViewById(R.id.near_text_guanzhu);
				holder.near_teach = (TextView) convertView.findViewById(R.id.naer_teach);
				holder.layout_all = (LinearLayout) convertView.findViewById(R.id.near_all_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Names longer than five characters are cut to their first five, so "ABCDEFG" shows as
			// "ABCDE".
			if (list.get(postion).username.length()>5) {
				holder.user_name.setText(list.get(postion).username.substring(0, 5));
			} else {
				holder.user_name.setText(list.get(postion).username);
			}
			holder.user_school.setText(list.get(postion).unit.unitName);
			// Cleared first so a recycled row shows no role for user types other than 10, 20, 30,
			// 40 and 50. The text color is left from the previous bind, but there is no text to
			// color.
			holder.user_juese.setText("");
			if (list.get(postion).userType == 10) {
				holder.user_juese.setText("教师");
				holder.user_juese.setTextColor(0xff4DB631);
			} else if (list.get(postion).userType == 20) {
				holder.user_juese.setText("学生");
				holder.user_juese.setTextColor(0xFFFD5E43);
			}
			if (list.get(postion).userType == 30) {
				holder.user_juese.setText("家长");
				holder.user_juese.setTextColor(0xFFFCAE35);
			}
			if (list.get(postion).userType == 40) {
				holder.user_juese.setText("职工");
				holder.user_juese.setTextColor(0xff818591);
			}
			if (list.get(postion).userType == 50) {
				holder.user_juese.setText("客服");
				holder.user_juese.setTextColor(0xff818591);
			}
			// The phone icon is colored when isphone is set and grey otherwise. Sex 0 gets one
			// icon and any other value gets the other.
			if (list.get(postion).isphone) {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			if (list.get(postion).sex == 0) {
				holder.near_sex_img.setBackgroundResource(R.drawable.nv);
			} else {
				holder.near_sex_img.setBackgroundResource(R.drawable.nan);
			}
			holder.user_juli.setText("距离:" + AllRules.getDistance(list.get(postion).distance));
			String subject = GetValueFromKey.getSubgect(list.get(postion).userType, list.get(postion).subject);
			String tclass = GetValueFromKey.getClassName(list.get(postion).userType, list.get(postion).grade);
			// With no subject, the teaching line shows only the class name. Otherwise class and
			// subject are joined without a separator.
			if (subject == null) {
				holder.near_teach.setText(tclass);
			} else {
				holder.near_teach.setText(tclass + subject);
			}
			// Captured as final so the click listeners below send this row's number.
			final String UserNum = list.get(postion).userNum;
			Picasso.with(EditPeoperActivity.this).load(AllRules.getHeadImageNetPath(list.get(postion).userNum, 100)).into(holder.near_img);

			// 绑定数据
			holder.Follow = list.get(postion).isCurrentUserFollow;
			holder.Fans = list.get(postion).isFollowCurrentUser;
			// This view is looked up on each bind rather than stored at inflation.
			holder.shifou_guanzhu = (ImageView) convertView.findViewById(R.id.near_shifou);
			// Hides the follow button on the viewer's own row, compared by userNum.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			holder.layout_all.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Opens OthersActivity with this row's userNum, and its isFollowCurrentUser
					// flag under "is_follow". The flag is read from list at click time.
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", list.get(postion).isFollowCurrentUser);
					i.setClass(EditPeoperActivity.this, OthersActivity.class);
					startActivity(i);
				}
			});
			// 关注与取消关注
			if (!holder.Follow && !holder.Fans) {
				// 没关注没粉丝
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xffffffff);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// 没粉丝没关注时候关注
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(postion));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (!holder.Follow && holder.Fans) {
				// 没关注有粉丝
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xffffffff);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// 有粉丝没关注时候关注
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(postion));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (holder.Follow && holder.Fans) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.near_text.setText("取消");
				holder.near_text.setTextColor(0xff818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						wifi();
						// 有关注有粉丝
						final Dialog dialog = new Dialog(EditPeoperActivity.this, R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(EditPeoperActivity.this).inflate(R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
						all_diss.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								dialog.dismiss();
							}
						});
						dialog.setContentView(dialogview);
						// With setCancelable(false), the dialog closes only through all_ok or
						// all_diss, and both dismiss it.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			} else {
				// Reached only when Follow is true and Fans is false, so this sets Follow to true
				// and the cancel layout below always applies. It differs from the mutual case by
				// its icon and by not calling wifi() first.
				holder.Follow = !holder.Fans;
				if (holder.Follow) {
					holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
					holder.near_text.setText("取消");
					holder.near_text.setTextColor(0xff818591);
					holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// 有关注没粉丝
							final Dialog dialog = new Dialog(EditPeoperActivity.this, R.style.Theme_CustomDialog);
							View dialogview = LayoutInflater.from(EditPeoperActivity.this).inflate(R.layout.dialog_pop, null);
							TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
							TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
							all_ok.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("UserNumb", UserNum);
										GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									dialog.dismiss();
								}
							});
							all_diss.setOnClickListener(new View.OnClickListener() {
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
			return convertView;
		}
	}

	/**
	 * Row views found once per inflated row and stored as its tag. Follow and Fans hold the bound
	 * user's flags for the current bind only.
	 */
	class ViewHolder {
		private ImageView near_img;
		private ImageView near_sex_img;
		private ImageView shifou_guanzhu;
		private TextView user_name;
		private TextView user_school;
		private TextView user_xingbie;
		private TextView user_juese;
		private TextView user_job;
		private ImageView near_phone;
		private TextView near_text;
		private TextView user_juli;
		boolean Follow;
		boolean Fans;
		private LinearLayout layout_guanzhu;
		private TextView near_teach;
		private LinearLayout layout_all;
		private TextView user_img;
		private LinearLayout layout;
	}

	/**
	 * Registered as the activity's click handler, but it does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 网路传值入口
	 */
	public void onEventMainThread(NetBackData netData) {
		// List results are taken only when their tag contains this activity, so list results for
		// other tags are ignored. Follow results are matched by method name alone, and only while
		// resumed.
		if (netData.methName.equals("v1/UserNear.List") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// When isClear is set, the old rows are dropped first, so a pull-down replaces the
				// list instead of appending a duplicate page.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The data is a map whose "totalCount" is a numeric string and whose "list" is an
				// ArrayList of User. Any other shape fails these casts.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;

				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// The empty view is shown only when the combined list has no rows, so an empty
				// later page keeps the rows already shown.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// pageIndex advances only after a successful list result, so a failed load-more
				// asks for the same page again. After the first page it becomes 2, and the next
				// load-more requests page 2; a pull-down points it past the rows it returned.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			default:
				// Any non-OK status stops both indicators and shows the retry view, whose listener
				// reloads from page 1.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResume && netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(EditPeoperActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
				// Only redraws the rows. The follow state shown comes from the User objects held
				// in list.
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any failed AddFollow shows the duplicate-follow message, whatever the status.
				Toast.makeText(EditPeoperActivity.this, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (isResume && netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(EditPeoperActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own message, and other failures show nothing.
			case 102:
				Toast.makeText(EditPeoperActivity.this, "不能取消关注客服", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/NearUser.UpdateUserLoc")) {
			int statusCode = netData.statusCode;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
		StatService.onPause(this);

	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy so no further results reach this screen's views.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered from onCreate until onDestroy, so this screen's list results that arrive
		// while paused still reach onEventMainThread; follow results are handled only while
		// resumed. Registration follows initview, which guarantees the adapter exists before any
		// result is handled.
		isResume = true;
		StatService.onResume(this);
	}

}
