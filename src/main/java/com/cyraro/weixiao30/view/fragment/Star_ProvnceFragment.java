/*
 * Shows a paged list of users fetched with the "UserStar.List" request, filtered by a type ID
 * taken from the fragment arguments and a fixed Level of 2, with pull-to-refresh, load-more at the
 * list end and follow or unfollow buttons on each row. Requests go out through GetData, and
 * replies come back later as NetBackData events to onEventMainThread, which fills the shared list,
 * advances pageIndex and switches between loading, empty, no-network and retry views. The list,
 * pageIndex and isRefresh are shared by the request path, the reply handler and the adapter. The
 * fragment registers with EventBus in onCreate, before onCreateView sends the first request.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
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

public class Star_ProvnceFragment extends Fragment implements OnClickListener {
	

	/**
	 * Adapter whose rows read the list field directly, so every change to the list needs
	 * notifyDataSetChanged afterwards.
	 */
	private NearAdapter adapter;
	/**
	 * Rows on screen. It is created once in initActivityData and never reassigned, because its
	 * identity is the tag the reply handler uses to pick out this instance's list replies.
	 */
	private List<User> list;
	private ListView near_list;
	/**
	 * Cached root view, so a second onCreateView reuses the inflated tree, the list and any
	 * pending load instead of starting over.
	 */
	private View view;
	public Context context;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;
	private int pageSize = 20;
	/**
	 * Next page number for load-more; the reply handler advances it.
	 */
	private int pageIndex = 1;
	private Integer totalCount;
	/**
	 * True while a list load is running. checkCanDoRefresh reads it to block pulling during a
	 * load, and onCreateView reads it to decide whether to show the loading view.
	 */
	private boolean isRefresh;
	/**
	 * Read from the "school_type" argument and sent as TypeID.
	 */
	private int school_id;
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
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned for the new one.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.star_all, null);
			// Bundle.getInt gives 0 when "school_type" is missing, and that 0 is then sent as
			// TypeID.
			school_id = getArguments().getInt("school_type");
			System.out.println("==============================+provnce"+school_id);
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_star_one);
			MaterialHeader header = new MaterialHeader(context);

			near_list = (ListView) view.findViewById(R.id.school_star_list);
			// Registers the four state views on the refresh frame: loading, empty, no-network
			// settings and retry. getNetData and the reply handler pick among them.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nolook).setHintString("暂无数据").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Retry asks again for page 1 with isClear false, so the old rows are
							// dropped here instead of in the reply handler.
							list.clear();
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).register();
			// 颜色数组
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The header stays at least 1000 ms even for a fast reply and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh reloads page 1 sized to what is already shown (at least one page),
					// e.g. 40 rows loaded gives PageSize 40 and PageIndex 1. isClear true makes the
					// reply replace the list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// Pulling is allowed only when the list is scrolled to its top and no load is
					// running.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				// register throws NoListViewException; if it does, the first request and the
				// adapter setup below are skipped.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						// Marks a load as running so a pull-to-refresh cannot start until the
						// reply clears the flag.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// This sends the first request before the adapter exists. That is possible because
				// the no-network branch only needs the list and dobList, and both are set by this
				// point.
				initActivityData();
				// isRefresh is already false here only when the no-network branch ran and showed
				// the settings view, so the loading view appears only when a request was really
				// sent.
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
	 * isClear is not used here. It travels with the request and comes back on the reply, where
	 * true makes the handler replace the list instead of appending to it.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// netState 1: no network connection
		if (MyNetStateManager.getInstance().netState == 1) {
			// With nothing on screen, the full no-network view replaces the list; otherwise a
			// toast keeps the loaded rows visible.
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			// Both the pull header and the load-more footer are ended here, because no reply will
			// arrive to end them.
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("Level", 2);
				json.put("TypeID",school_id);
				// This instance's list travels with the request and comes back as the reply's tag.
				GetData.getInstance().getNetData("UserStar.List", json.toString(), isClear, list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void initActivityListener() {

		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	class NearAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			System.out.println("---------------------"+list.size()+"=====================");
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// View-holder pattern: the child views are looked up once per inflated row and then
			// reused through the tag.
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_week, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
				holder.img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
				holder.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
				holder.g_city = (TextView) convertView.findViewById(R.id.flist_city);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// 省市
			if (list.get(position).province == null || list.get(position).province.equals("null")) {
				holder.g_city.setText("未知");
			} else {
				if (list.get(position).province.length() > 4) {
					holder.g_city.setText(list.get(position).province.substring(0, 4));
				} else {
					holder.g_city.setText(list.get(position).province);
				}
			}
			// Codes 10, 20 and 30 set their own colour and 40 and 50 the layout's grey; any other
			// code keeps the old label.
			if (list.get(position).userType == 10) {
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xff4DB631);
			} else if (list.get(position).userType == 20) {
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xffFD5E43);
			} else if (list.get(position).userType == 30) {
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xffFCAE35);
			} else if (list.get(position).userType == 40) {
				holder.g_juese.setText("职工");
				holder.g_juese.setTextColor(0xff818591);
			} else if (list.get(position).userType == 50) {
				holder.g_juese.setText("客服");
				holder.g_juese.setTextColor(0xff818591);
			}
			// 班级科目
			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			// When no subject comes back, only the class text is shown.
			if (subject == null) {
				holder.g_teach.setText(tclass);
			} else {
				holder.g_teach.setText(tclass + subject);
			}
			// sex 0 uses one drawable and any other value uses the other.
			if (list.get(position).sex == 0) {
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}
			if (list.get(position).isphone == true) {
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			holder.g_school.setText("月度粉丝:" + list.get(position).fnum);
			// Names longer than 5 characters are cut to the first 5.
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			/** 关注状态*/
			boolean Follow1 = list.get(position).isCurrentUserFollow;// 是否已关注
			boolean isfollw = list.get(position).isCurrentUserFollow;// true是已关注,false没有关注
			boolean isfan = list.get(position).isFollowCurrentUser;// true已是粉丝，false不是粉丝
			final String UserNum = list.get(position).userNum;// 他人usernum
			// The avatar is loaded by user number at size 100; Picasso handles recycled image
			// views.
			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);
			boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;
			// The current user's own row hides the follow button. None of the four branches below
			// match that row, so it gets no new listener.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}
			/** 点击进入他人空间 */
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
			// Branch on following and fan flags. Mutual follow shows a cancel button with the
			// mutual icon, and its click asks for confirmation before unfollowing.
			if (isfollw == true && isfan == true && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(getActivity(),R.style.Theme_CustomDialog);
						View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
						TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// The row's User object goes with the request as its tag. The
									// reply handler here only shows a toast and redraws, so after
									// the redraw the button reflects whatever state that User
									// holds.
									GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(position));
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
						// Not cancelable, so only the confirm or dismiss buttons close the dialog.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			} else if (isfollw == true && isfan == false && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xff818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								/** 删除关注，取消关注点击事件
								 * */
								wifi();
								final Dialog dialog = new Dialog(getActivity(),R.style.Theme_CustomDialog);
								View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
								TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
								TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
								all_ok.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb", UserNum);
											GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(position));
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
			} else if (isfollw == false && isfan == false && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(position));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (isfollw == false && isfan == true && !UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(Color.WHITE);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(position));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			return convertView;
		}
	}

	class ViewHodler {
		private TextView g_school;
		private TextView g_name;
		private ImageView titleimg;
		private LinearLayout layout_guanzhu;
		private TextView g_juese;
		private ImageView g_guanzhu;
		private TextView g_teach;
		private ImageView img_sex;
		private ImageView img_phone;
		private TextView g_city;
		private LinearLayout layout_all;
		ImageView school_img_guanzhu;
		TextView school_text;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * netState 1 means no connection; this shows only a toast and blocks nothing.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}
	/**
	 * EventBus calls this on the main thread for every NetBackData posted while registered.
	 * Replies are told apart by methName, and status code 1 means success. This instance's own
	 * list replies (tagged with its list) are taken while paused too, other events only while
	 * resumed. The other star lists send the same method; a list reply with no tag list
	 * at all (a lapsed login) is taken as before.
	 */
	public void onEventMainThread(NetBackData netData) {
		// A list reply whose tag is an empty list is also dropped, since it cannot name this
		// instance's list. A null tag lets the reply through.
		if (netData.methName.equals("UserStar.List") ? netData.tag != null && (netData.tag.isEmpty() || netData.tag.get(0) != list) : !isResumed()) {
			return;
		}
		// Any status other than 1 on a follow reply is reported as a duplicate follow.
		if (netData.methName.equals("Follow.AddFollow")) {// 加关注
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (netData.methName.equals("UserStar.List")) {
			switch (netData.statusCode) {
				case 1:
					// True for pull-to-refresh replies, so the reloaded page replaces the old rows
					// instead of adding to them.
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					// The reply data is expected to be a map holding "totalCount" as a String and
					// "list" as an ArrayList of User; other types make these casts throw.
					HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
					totalCount = Integer.valueOf((String) net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));
					// An empty result swaps the content view shown just above for the empty view.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					}
					adapter.notifyDataSetChanged();
					// Advances after every successful reply, e.g. the first page moves it to 2 for
					// the next load-more; after a refresh it points past the rows now held.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					// With pageSize 20, a refresh that returns 45 rows sets pageIndex to (45 + 19)
					// / 20 + 1 = 4. finishLoading then lets load-more fire again.
					dobList.finishLoading();
					break;
				default:
					// A failed page shows the retry view; the list and pageIndex stay as they
					// were, and isRefresh is cleared.
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {
			// A failed unfollow shows nothing and leaves the row as it was.
			switch (netData.statusCode) {
				case 1:
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Baidu page statistics are paired with onResume so each visit is counted from start to
		// end.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/*
     * 在onDestroy() 方法注销 EventBus
     */
	@Override
	public void onDestroy() {
		// Matches the registration in onCreate; after this, no replies reach this fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
