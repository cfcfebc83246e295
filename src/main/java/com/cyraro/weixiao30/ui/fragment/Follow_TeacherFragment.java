/*
 * Shows a paged, scrolling list of the users followed by the user whose number arrives in the "id"
 * argument, with a follow or cancel button on each row. Each list page is requested through
 * GetData as a ListFollow call, and the reply comes back on the main thread through EventBus to
 * onEventMainThread, which fills the shared list and advances pageIndex. Pull-to-refresh reloads
 * every shown row in one request, while the DobList footer asks for the next page. The isRefresh
 * and pausedInLoad flags keep these requests from overlapping and repeat one that was cut off by a
 * pause. Row buttons send AddFollow or CancelFollow, and their replies come through the same
 * handler.
 */
package com.cyraro.weixiao30.ui.fragment;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注老师
 * 
 */
public class Follow_TeacherFragment extends Fragment implements
		OnClickListener {

	/**
	 * Set in onCreate from the host activity, and used for row inflation, Picasso and toasts, so
	 * it must be set before any view is built.
	 */
	public Context context;
	/**
	 * List view for the rows; DobList registers on it so scrolling to the end triggers a
	 * load-more.
	 */
	private ListView near_list;
	private View view;
	/**
	 * Backing rows shared with NearAdapter; created in initActivityData and also passed to GetData
	 * with CancelFollow requests.
	 */
	private List<User> list;
	private NearAdapter adapter;
	/**
	 * Pull-to-refresh container; RemindLayoutManager swaps its loading, empty, settings, retry and
	 * content views.
	 */
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Filled from each successful ListFollow reply's totalCount string.
	 */
	private Integer totalCount;
	/**
	 * Rows per normal page request, and the minimum page size for a full refresh.
	 */
	private int pageSize = 20;
	/**
	 * Next page to request on load-more, starting at 1; it is advanced only by a successful list
	 * reply.
	 */
	private int pageIndex = 1;
	/**
	 * True while the initial load or a load-more request is pending, which keeps pull-to-refresh
	 * disabled until the reply or the offline branch clears it.
	 */
	private boolean isRefresh;
	/**
	 * Recorded in onPause when a list request was still pending, so onResume can request the rows
	 * again.
	 */
	private boolean pausedInLoad;
	private DobList dobList;
	/**
	 * Number of the user whose follow list is shown; it is read from the arguments once, on the
	 * first onCreateView.
	 */
	private String usernumb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is taken here, before onCreateView, so everything built there can use it.
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across view re-creation, so a second onCreateView skips
		// setup and reloading and only detaches the view from its old parent, because a View with
		// a parent cannot be added again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.follow_all, null);
			// Requires arguments carrying "id"; if getArguments() returns null, this line throws a
			// NullPointerException.
			usernumb = getArguments().getString("id");
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_follow_one);
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_follow_list);
			// 初始化提示加载
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(R.drawable.content_icon_resource)
									.setHintString("还没有关注教师")
									.buildView(RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(getActivity(),
									RemindLayoutManager
											.get(store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager
									.get(store_house_ptr_frame).getRootView(),
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											// The list is cleared first, so the retry asks again
											// for the first page, and offline handling sees the
											// empty list and shows the settings view.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex, false);
										}
									})).register();
			

			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes
			// its own height.
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(
					-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh indicator stays for at least 1000 ms, and the header closes over 1500
			// ms.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);

			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Pull-to-refresh asks for page 1 with a page size equal to the rows already
					// shown, at least one page, so one request reloads them all (40 rows loaded
					// gives PageSize 40, PageIndex 1). isClear true makes the response replace the
					// list.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull is allowed only when the list is scrolled to the top and no initial
					// or load-more request is pending, so two list requests never race on list and
					// pageIndex.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});

			// register throws NoListViewException if it gets no list view; in that case the load,
			// the loading view and the adapter are all skipped.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// This flag blocks pull-to-refresh until a list response or the offline
						// branch clears it.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				// initActivityData must run before the showLoading check: it sets isRefresh and
				// sends the request, but offline it clears isRefresh and shows the settings view,
				// which the loading view must not cover.
				initActivityData();
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				// The adapter is created after the request is sent; the reply cannot be handled
				// earlier, because EventBus registration happens only in onResume.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}

		}
		return view;
	}

	/**
	 * Creates the list before getNetData, which reads list.size() in its offline branch.
	 */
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
	 * Sends one ListFollow page request for usernumb, tagged with this fragment. The response comes
	 * back through onEventMainThread, and isClear tells it whether to replace the list.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// Offline with no rows, the settings view replaces the content; offline with rows, only a
		// toast is shown and the rows stay. Either way both indicators are stopped and isRefresh
		// is cleared, so neither a pull nor the footer stays stuck.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(),getResources()
						.getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			// The first load sends PageSize 20 and PageIndex 1; after two successful load-mores,
			// PageIndex is 3. UserType is always 10 here.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumb", usernumb);
				jsonObject.put("UserType", 10);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("v1/Follow.ListFollow",
						jsonObject.toString(), isClear, this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void initActivityListener() {

		// Row taps are handled by the layout_all listener set in getView, not by this item
		// listener.
		near_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	/**
	 * Reads list directly, so every change to list must be followed by notifyDataSetChanged on the
	 * main thread before the ListView next lays out.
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
			// Rows have no stable ids; the position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// Views are looked up only when a row is first inflated and are reused afterwards
			// through the tag, so every field set below must be set on each bind, or a recycled
			// row shows stale values.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.glist_item, null);
				holder.g_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.g_name = (TextView) convertView
						.findViewById(R.id.gz_name);

				holder.img_sex = (ImageView) convertView
						.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.gz_image);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView
						.findViewById(R.id.gz_teach);
				holder.img_guanzhu = (ImageView) convertView
						.findViewById(R.id.glist_shifou);
				holder.text_guanzhu = (TextView) convertView
						.findViewById(R.id.text_guanzhu);
				holder.img_phone = (ImageView) convertView
						.findViewById(R.id.gz_phone);
				holder.text_juese = (TextView) convertView
						.findViewById(R.id.gz_juese);
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.follow_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// Both texts depend on userType; when no subject text comes back, only the class text
			// is shown, otherwise the class text is followed by the subject text.
			String subject = GetValueFromKey.getSubgect(
					list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(
					list.get(position).userType, list.get(position).grade);
			if (subject == null) {
				holder.text_juese.setText(tclass);
			} else {
				holder.text_juese.setText(tclass + subject);
			}
			
			holder.g_juese.setText("教师");
			// ARGB color: fully opaque green.
			holder.g_juese.setTextColor(0xff4db631);
			holder.g_school.setText("粉丝数量: " + list.get(position).fansCount);

			// sex 0 selects the nv drawable; any other value selects nan.
			if (list.get(position).sex == 0) {
				holder.img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_sex.setBackgroundResource(R.drawable.nan);
			}
			// Names longer than five characters are cut to the first five, so a seven-character
			// name shows its first five; a null username would throw here.
			if(list.get(position).username.length() > 5){
				holder.g_name.setText(list.get(position).username.substring(0,5));
			}else{
				holder.g_name.setText(list.get(position).username);
			}
			// isfollw and is_follow both hold isCurrentUserFollow. These values are captured at
			// bind time, so the listeners below use the state from the last bind until
			// notifyDataSetChanged binds the row again.
			final boolean isfollw = list.get(position).isCurrentUserFollow;
			final boolean isfan = list.get(position).isFollowCurrentUser;
			final boolean is_follow = list.get(position).isCurrentUserFollow;
			final String UserNum = list.get(position).userNum;
			// The head image URL is built from the row's userNum with size argument 100.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
							list.get(position).userNum, 100))
					.into(holder.titleimg);
			// The follow button is hidden on the row of the signed-in user, who cannot follow
			// themselves.
			if (UserNum.equals(WXHelper.getUserManage()
					.getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			} else {
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}

			// Opens OthersActivity for this row's user, passing the follow state captured above.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			// 判断是否有电话
			boolean isphone = list.get(position).isphone;
			// The phone icon is colored when isphone is set, and grey otherwise.
			if (isphone) {
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// When the list being shown belongs to the signed-in user, every row gets the cancel
			// button with the dialog_pop confirmation; only the icon differs, with new_xianghu for
			// mutual follows and new_guanzhu otherwise.
			if (usernumb.equals(WXHelper.getUserManage()
					.getCurrentUser().userNum)) {
				// 判断是否关注
				if (isfollw && isfan) {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.img_guanzhu
							.setBackgroundResource(R.drawable.new_xianghu);
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xff818591);
				} else {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.img_guanzhu
							.setBackgroundResource(R.drawable.new_guanzhu);
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xff818591);
				}
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// wifi() only shows a toast when offline; the dialog still opens and the
						// request can still be sent.
						wifi();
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
									// The row's User and the whole list are passed along with the
									// request. On success, the reply handler only calls
									// notifyDataSetChanged.
									GetData.getInstance().getNetData(
											"v1/Follow.CancelFollow",
											jsonObject.toString(), false,
											list.get(position), list);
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
						// The back key does not close the dialog; only the two buttons dismiss it.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			} else {
				// On another user's list, the button depends on the two flags. The four branches
				// below cover every combination, so a recycled row always has its background, text
				// and listener replaced.
				if (isfollw && isfan
						&& !usernumb.equals(WXHelper.getUserManage()
								.getCurrentUser().userNum)) {
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.img_guanzhu
							.setBackgroundResource(R.drawable.new_xianghu);
					holder.text_guanzhu.setText("取消");
					holder.text_guanzhu.setTextColor(0xff818591);
					holder.layout_guanzhu
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							final Dialog dialog = new Dialog(getActivity(),
									R.style.Theme_CustomDialog);
							// This path uses the dialog_update layout and has no wifi() check
							// before the dialog.
							View dialogview = LayoutInflater.from(getActivity())
									.inflate(R.layout.dialog_update, null);
							TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
							TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
							all_ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									JSONObject jsonObject = new JSONObject();
									try {
										jsonObject.put("UserNumb", UserNum);
										GetData.getInstance().getNetData(
												"v1/Follow.CancelFollow",
												jsonObject.toString(), false,
												list.get(position), list);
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
				} else {
					// The signed-in user follows this row's user, but not the other way round; it
					// is cancelled the same way, after the offline toast check.
					if (isfollw
							&& !isfan
							&& !usernumb.equals(WXHelper.getUserManage()
									.getCurrentUser().userNum)) {
						holder.layout_guanzhu
								.setBackgroundResource(R.drawable.new_weiguanzuh);
						holder.img_guanzhu
								.setBackgroundResource(R.drawable.new_guanzhu);
						holder.text_guanzhu.setText("取消");
						holder.text_guanzhu.setTextColor(0xff818591);
						holder.layout_guanzhu
								.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								wifi();
								final Dialog dialog = new Dialog(getActivity(),
										R.style.Theme_CustomDialog);
								View dialogview = LayoutInflater.from(getActivity())
										.inflate(R.layout.dialog_update, null);
								TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
								TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
								all_ok.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										JSONObject jsonObject = new JSONObject();
										try {
											jsonObject.put("UserNumb", UserNum);
											GetData.getInstance().getNetData(
													"v1/Follow.CancelFollow",
													jsonObject.toString(), false,
													list.get(position), list);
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
					} else {
						// Follow buttons send AddFollow at once, with no confirmation dialog.
						if (!isfollw && !isfan) {
							holder.layout_guanzhu
									.setBackgroundResource(R.drawable.new_yiguanzhu);
							holder.img_guanzhu
									.setBackgroundResource(R.drawable.new_add);
							holder.text_guanzhu.setText("关注");
							holder.text_guanzhu.setTextColor(0xffffffff);
							holder.layout_guanzhu
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											wifi();
											JSONObject jsonObject = new JSONObject();
											try {
												jsonObject.put("UserNumb",
														UserNum);
												GetData.getInstance()
														.getNetData(
																"v1/Follow.AddFollow",
																jsonObject
																		.toString(),
																false,
																list.get(position));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
						} else if (!isfollw && isfan) {
							holder.layout_guanzhu
									.setBackgroundResource(R.drawable.new_yiguanzhu);
							holder.img_guanzhu
									.setBackgroundResource(R.drawable.new_add);
							holder.text_guanzhu.setText("关注");
							holder.text_guanzhu.setTextColor(0xffffffff);
							holder.layout_guanzhu
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											wifi();
											JSONObject jsonObject = new JSONObject();
											try {
												jsonObject.put("UserNumb",
														UserNum);
												GetData.getInstance()
														.getNetData(
																"v1/Follow.AddFollow",
																jsonObject
																		.toString(),
																false,
																list.get(position));
											} catch (JSONException e) {
												e.printStackTrace();
											}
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
	 * Row views looked up once per inflated row and stored in its tag.
	 */
	class ViewHodler {
		private TextView g_juese, g_name, text_juese,
				g_school, text_guanzhu;
		private ImageView img_phone, img_sex, img_guanzhu, titleimg;
		private LinearLayout layout_guanzhu, layout_all;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Only warns; callers continue whether or not a connection exists.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(),"无网络连接");
		}
	}

	/**
	 * EventBus delivers this only between onResume and onPause, so a response arriving while
	 * paused is never handled; onResume asks again for a list load or pull refresh still in flight
	 * at onPause. Only ListFollow replies tagged with this fragment are taken: a ListFollow status
	 * of 1 appends a page; any other status shows the retry view.
	 */
	public void onEventMainThread(NetBackData netData) {
		// The tag check drops ListFollow replies meant for other instances. CancelFollow and
		// AddFollow replies are matched by method name alone, so every registered instance handles
		// them.
		if (netData.methName.equals("v1/Follow.ListFollow") && netData.tag.contains(this)) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK: {
				// A refresh sets isClear, so its reply replaces the rows instead of being appended
				// to them.
				if (netData.isClear)
					list.clear();

				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply must be a HashMap with totalCount as a numeric String and list as an
				// ArrayList of User; any other shape throws ClassCastException or
				// NumberFormatException.
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				totalCount = Integer.valueOf((String) net.get("totalCount"));

				list.addAll((ArrayList<User>) net.get("list"));
				// The empty view is shown only when no rows remain after merging the reply.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// The page index only advances on success, so a failed load-more asks for the same
				// page again; a pull refresh points it past the rows it returned.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				// Example for the index set above: a refresh returning 45 rows gives (45 + 19) /
				// 20 + 1 = 4, while an ordinary load-more moves 1 to 2. finishLoading then lets
				// the footer ask for that page.
				dobList.finishLoading();
			}
				break;
			// Any status other than OK clears isRefresh, stops both indicators and replaces the
			// list with the retry view.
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
				// Duration 0 is Toast.LENGTH_SHORT. The rows are rebound so that the cancelled
				// follow can show.
				Toast.makeText(context, "取消关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own toast; other failure codes show nothing.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;
			}
		} else if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", 0).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				// Any non-OK status shows the same duplicate-follow toast.
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// After this, list replies are no longer delivered, so a load still pending at this point
		// is recorded and repeated on resume.
		EventBus.getDefault().unregister(this);
		pausedInLoad = isRefresh || store_house_ptr_frame.isRefreshing();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration comes before the repeat request, so its reply is received. The request
		// reloads every shown row as page 1 with isClear set; with 0 rows it asks for PageSize 20,
		// and with 40 rows it asks for PageSize 40.
		EventBus.getDefault().register(this);
		if (pausedInLoad) {
			pausedInLoad = false;
			getNetData(Math.max(list.size(), pageSize), 1, true);
		}
		StatService.onResume(this);
	}
}
