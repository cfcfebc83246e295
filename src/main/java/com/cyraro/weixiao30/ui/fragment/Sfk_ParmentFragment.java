/*
 * Shows a paged list of visitors for the unit whose id arrives as the "school_id" argument, with
 * pull-to-refresh, load-more, and a follow or unfollow button on each row. Requests go out through
 * GetData, and their answers come back as NetBackData events. onEventMainThread receives those
 * only between onResume and onPause, while the fragment is registered on EventBus. One list of
 * User rows is shared by NearAdapter and the response handler, while pageIndex and isRefresh carry
 * paging and in-flight state between the pull, load-more and retry paths. onCreateView builds all
 * of this once and reuses the cached root view afterwards.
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

/**
 * Silences the lint warning for building a SimpleDateFormat without a Locale in getView, so visit
 * dates format with the device's default locale and time zone.
 */
@SuppressLint("SimpleDateFormat")
public class Sfk_ParmentFragment extends Fragment implements OnClickListener {

	/**
	 * Root view kept across onCreateView calls, so the list, adapter and loaded rows survive when
	 * the fragment's view is recreated.
	 */
	private View view;

	private ListView near_list;
	private NearAdapter adapter;
	/**
	 * Set from the "totalCount" field of each successful list response.
	 */
	private Integer totalCount;
	/**
	 * Rows shown by NearAdapter. It is created in initActivityData before the first request, then
	 * cleared or appended to by list responses and cleared by the retry view.
	 */
	private List<User> list;
	public Context context;
	/**
	 * Page length for the first load and load-more, and the smallest size a pull-to-refresh
	 * request uses.
	 */
	private int pageSize = 20;
	/**
	 * Next page that load-more asks for. It starts at 1 and only successful list responses advance
	 * it.
	 */
	private int pageIndex = 1;
	/**
	 * Read once from the arguments and sent as UnitID in every list request.
	 */
	private String other_school_id;
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;  

	/**
	 * Binds each User in list to an iteam_fangke row, keeping a ViewHodler in the row's tag so
	 * recycled rows skip the findViewById lookups.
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHodler holder;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_fangke,
						null);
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
				// Saves the layout's original text colors, so user types without a color of their
				// own can restore them on a recycled row that an earlier type tinted.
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
			String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// The role line is the class text followed by the subject text, or the class text
			// alone when there is no subject.
			if(subject==null){
				holder.text_fangke_juese.setText(tclass);
			}else{
				holder.text_fangke_juese.setText(tclass+subject);
			}
		
			if (list.get(position).isphone) {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.img_fangke_phone
						.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			// User type codes: 10 teacher, 20 student, 30 parent, 40 staff, 50 customer service.
			// Only the first three set their own text color; the others use the layout's color.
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
				holder.text_fangke_teach.setTextColor(holder.teachColors);
				holder.text_fangke_teach.setText("职工");
			} else if (list.get(position).userType == 50) {
				holder.text_fangke_teach.setTextColor(holder.teachColors);
				holder.text_fangke_teach.setText("客服");
			} else {
				holder.text_fangke_teach.setTextColor(holder.teachColors);
				holder.text_fangke_teach.setText("");
			}
			holder.text_fangke_school.setText(list.get(position).unit.unitName);
			if (list.get(position).sex == 0) {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
			}
			holder.text_fangke_name.setText(list.get(position).username);
			// Names longer than five characters are cut to their first five UTF-16 chars, so a
			// seven-character name shows only five.
			if (list.get(position).username.length() > 5) {
				holder.text_fangke_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.text_fangke_name.setText(list.get(position).username);
			}

			// Picasso loads the avatar from the path AllRules builds from the user number and 100,
			// and it cancels any earlier load into this recycled ImageView.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(
									list.get(position).userNum, 100))
					.into(holder.img_fangke_img);

			 // lastUpdateTime is read as milliseconds since the epoch and shown as a yyyy-MM-dd
			 // date. A value that is not a number throws NumberFormatException while the row is
			 // bound.
			 long l = Long.valueOf(list.get(position).lastUpdateTime);  
			 Date date = new Date(l);  
			 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
			 String str = format.format(date);  
			 holder.text_fangke_time.setText(str);  

			// Follow state and user number are copied into finals at bind time, so the click
			// listeners below act on the state the row was drawn with.
			final boolean follow = list.get(position).isCurrentUserFollow;
			final boolean fans = list.get(position).isFollowCurrentUser;
			final String UserNum = list.get(position).userNum;

			// Tapping anywhere on the row opens OthersActivity with the user number and whether
			// the current user follows them.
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

			// The follow button is hidden on the current user's own row. Both branches set
			// visibility because a recycled row may carry the other state.
			if (UserNum.equals(WXHelper.getUserManage()
					.getCurrentUser().userNum)) {
				holder.layout_fangke.setVisibility(View.GONE);
			} else {
				holder.layout_fangke.setVisibility(View.VISIBLE);
			}

			// Both not-following cases draw the same follow button and send AddFollow. The two
			// following cases draw an unfollow button that asks for confirmation first, and differ
			// only in the icon for mutual or one-way follow. Each branch installs a new listener
			// because the row may be recycled.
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

						// wifi only shows a toast when offline, and the AddFollow request below is
						// issued either way.
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow", jsonObject.toString(),
									false,list.get(position));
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
					public void onClick(View view) {

						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false,list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if (follow && fans) {
				// Mutual follow. It uses the new_xianghu icon, and tapping opens the confirmation
				// dialog before any CancelFollow request.
				holder.layout_fangke
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.text_shifou.setText("取消");
				holder.text_shifou.setTextColor(0xff818591);
				holder.layout_fangke.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						System.out.println("=============111111111111"+follow);

						wifi();
						final Dialog dialog;
						dialog = new Dialog(getActivity(),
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
									// CancelFollow is sent only when the dialog's confirm button
									// is pressed, and the dialog is closed after the request is
									// handed to GetData.
									GetData.getInstance().getNetData(
											"v1/Follow.CancelFollow",
											jsonObject.toString(), false,list.get(position));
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
						// Not cancelable, so back presses and outside taps are ignored and only
						// the two buttons close the dialog.
						dialog.setCancelable(false);
						dialog.show();
					}
				});
			} else if (follow && !fans) {
				// One-way follow. It behaves like the mutual case but shows the new_guanzhu icon.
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
						final Dialog dialog;
						dialog = new Dialog(getActivity(),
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
											jsonObject.toString(), false,list.get(position));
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
	 * Per-row cache of the child views found in getView, kept in the row's tag.
	 */
	class ViewHodler {
		private TextView text_fangke_name;
		private TextView text_fangke_time;
		private TextView text_fangke_school;
		private ImageView img_fangke_sex;
		private ImageView img_fangke_img;
		private ImageView img_fangke_shifou;
		private TextView text_fangke_juese;
		private LinearLayout layout_fangke;
		private TextView text_shifou;
		private TextView text_fangke_teach;
		private ImageView img_fangke_phone;
		private LinearLayout layout_all;
		private ColorStateList teachColors;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Context is captured once here and used by the adapter inflation, Picasso, the toasts and
		// the pull header.
		context = getActivity();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a repeat call the cached view is detached from its old parent so it can be returned
		// again. All setup below therefore runs only on the first call.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ffangke_all, null);
			// Requires an arguments Bundle, since getArguments returns null when none was set and
			// this line would then throw.
			other_school_id = getArguments().getString("school_id");
			
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_ffangke_one);
            MaterialHeader header = new MaterialHeader(context);
        	near_list =  (ListView) view.findViewById(R.id.school_ffangke_list);
			// Registers four alternative views over the pull frame: loading, an empty hint, a
			// network-settings view for offline with no rows, and a retry view.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(
					GetNullErrorLoadingView.getLoadingView(getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("他还没有访客")
									.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(	
							GetNullErrorLoadingView.getSettingNetWork(getActivity(),
									RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(),new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The list is emptied, then the retry requests the first page
									// again. The response then fills the emptied list.
									list.clear();
									adapter.notifyDataSetChanged();
									pageIndex = 1;
									getNetData(pageSize, pageIndex, false);
								}
							}))
					.register();
					// The header cycles through the google_colors array and spans the frame's
					// width. The frame keeps the refresh indicator at least 1000 ms and takes 1500
					// ms to close the header.
					int[] colors = this.getResources().getIntArray(R.array.google_colors);
                    header.setColorSchemeColors(colors);
                    header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
                    header.setPtrFrameLayout(store_house_ptr_frame);
                    store_house_ptr_frame.setLoadingMinTime(1000);
                    store_house_ptr_frame.setDurationToCloseHeader(1500);
                    store_house_ptr_frame.setHeaderView(header);
                    store_house_ptr_frame.addPtrUIHandler(header);
                    store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                        @Override
                        public void onRefreshBegin(PtrFrameLayout frame) {
                        	// A refresh asks for one page as large as the rows already loaded (at
                        	// least one page). With 40 rows shown, this sends PageSize 40 and
                        	// PageIndex 1, and pageIndex then points past the reloaded rows.
                        	getNetData(Math.max(list.size(), pageSize), 1,true);
                        }
                        @Override
                        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                            // A pull is refused while isRefresh is set, so a refresh cannot start
                            // while a first load or load-more is pending. Only a list response or
                            // the offline path in getNetData clears the flag.
                            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                        }
                    });
                    // dobList must exist before initActivityData, because the offline path of
                    // getNetData calls dobList.finishLoading. register throws NoListViewException,
                    // which skips the rest of the setup.
                    try {
						dobList = new DobList();
						dobList.register(near_list);
						dobList.addDefaultLoadingFooterView();

						dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

							public void onLoadMore(int totalItemCount) {						
											// Marks a request in flight so a pull cannot start
											// until the response or the offline path clears the
											// flag.
											isRefresh =true;
											getNetData(pageSize,
													pageIndex,false);
										}
							});
						initActivityData();
						// isRefresh is still set only if the first request went out. The offline
						// path has already cleared it and shown the settings view, so the loading
						// view does not cover that view.
						if(isRefresh){
							RemindLayoutManager.get(store_house_ptr_frame).showLoading();
						}
						// The adapter is attached after the first request is sent. Responses reach
						// onEventMainThread only after onResume registers the fragment, which
						// comes after this view is built.
						initActivitySetUp();
					} catch (NoListViewException e) {
						e.printStackTrace();
					}
				}
		return view;
	}

	private boolean isRefresh;

	/**
	 * Creates the shared row list and requests page 1, with pageIndex still at its initial 1.
	 */
	private void initActivityData() {
		isRefresh=true;
		list = new ArrayList<User>();
		getNetData(pageSize, pageIndex,false);
	}


	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);
		initActivityListener();
	}

	/**
	 * Offline requests are not sent. They end both the pull and load-more indicators at once, so
	 * neither spinner is left running.
	 */
	private void getNetData(int pageSize, int pageIndex,boolean isVisible) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
			// With no rows loaded, the settings view replaces the list. With rows already shown,
			// only a toast appears and the rows stay visible.
			if(list.size()<=0){
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}else{
			CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				// UserType is fixed at 30 here. PageSize and PageIndex come from the caller, so a
				// refresh can ask for a larger page than load-more does.
				json.put("UserType", 30);
				json.put("PageSize", pageSize);
				json.put("PageIndex", pageIndex);
				json.put("UnitID", other_school_id);
				GetData.getInstance().getNetData("v1/UnitVisitor.ListVisitor",
						json.toString(), isVisible);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Only warns when offline. Callers continue with their request regardless.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		}
	}

	private void initActivityListener() {
		near_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Handles every NetBackData posted while registered, choosing the branch by method name. Any
	 * other name is ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				// Rows are re-bound after a successful follow, so buttons redraw from whatever the
				// User objects in list now hold.
				adapter.notifyDataSetChanged();
				break;
				default:
				// Every non-OK status of AddFollow gets this same message.
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (netData.methName.equals("v1/UnitVisitor.ListVisitor")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// When the response is marked isClear, old rows are dropped first so the reloaded
				// page replaces them rather than repeating them.
				if(netData.isClear){
					list.clear();
				}
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete(); 
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount is expected as a String in the response map. Another type would fail
				// the cast here.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));
				// showContent runs first, and an empty result then switches to the empty hint
				// instead.
				if(list.size()==0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
		        adapter.notifyDataSetChanged();
				// pageIndex advances only after a successful list response, so a failed load-more
				// asks for the same page again. Refresh and retry always request page 1; after a
				// refresh it points at the page after the rows reloaded.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();
				break;
			default:
				// On failure both indicators stop and the retry view is shown, even if rows were
				// already loaded.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
			}
		} else if (netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				System.out.println("=================123sfddddddd");
				break;
			// Status 102 gets its own message, while any other status other than OK passes
			// silently.
			case 102:
				Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
				break;
			default:

				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means responses that arrive while paused are not handled by this
		// fragment.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

}
