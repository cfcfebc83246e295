/*
 * Shows a paged list of the users who visited the space of the user whose number is passed as the
 * "id" argument. Pull-to-refresh and a load-more footer both go through getNetData. getNetData
 * sends a "v1/Visitor.List" request through the GetData singleton, and the reply comes back as a
 * NetBackData event to onEventMainThread. That handler fills the shared list, advances pageIndex,
 * clears isRefresh and switches the remind layout between content, empty and retry views. Each row
 * also has a follow or cancel button that sends Follow requests, whose replies come back through
 * the same event method. Events are received only between onResume and onPause, when the fragment
 * is registered on EventBus.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FK_AllFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root view kept across onCreateView calls, so a recreated view reuses the same list, adapter
	 * and paging state instead of inflating again.
	 */
	private View view;
	private ListView near_list;
	private NearAdapter adapter;
	/**
	 * Shared by the adapter, the request code and the reply handler. It stays null until
	 * initActivityData creates it.
	 */
	private List<User> list;
	private Integer totalCount;
	private PtrFrameLayout store_house_ptr_frame;
	public Context context;
	/**
	 * Number of the user whose visitors are listed. It is read from the "id" argument and sent as
	 * UserNumb.
	 */
	private String usernumb;
	private DobList dobList;
	private int pageSize = 20;
	/**
	 * One-based number of the next page to request. It is changed only by the retry buttons and by
	 * a successful list reply.
	 */
	private int pageIndex = 1;
	/**
	 * True while a first load or a load-more request is pending. It blocks pull-to-refresh through
	 * checkCanDoRefresh and is cleared on every list reply and on the offline path.
	 */
	private boolean isRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A View can have only one parent, so the cached view is detached from its old container
		// before it is returned again. Otherwise adding it would throw IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.fangke_all, null);
			// Requires arguments holding "id". getArguments() returns null when none were set,
			// which would throw here.
			usernumb = getArguments().getString("id");
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_fangke_one);
			
			final MaterialHeader header = new MaterialHeader(context);
			near_list = (ListView) view.findViewById(R.id.school_fangke_list);
			// The user viewing their own page gets the default remind layout with one retry
			// action. Any other user gets custom loading, empty, network-setting and retry views
			// registered on the same frame.
			if (TextUtils.equals(WXHelper.getUserManage().getCurrentUser().userNum, usernumb)) {
			      RemindLayoutManager.getDefaultLayout(getActivity(), store_house_ptr_frame,"\u8fd8\u6ca1\u6709\u4eba\u8bbf\u95ee\u4f60\u7684\u7a7a\u95f4", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Retry starts over from page one. The list is emptied first, so
							// isClear can stay false because nothing is left to replace.
							list.clear();
							adapter.notifyDataSetChanged();
							pageIndex = 1;
							getNetData(pageSize, pageIndex, false);
						}
					});
				}else {
					RemindLayoutManager.get(store_house_ptr_frame).
					setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), 
									RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView.getInstance(getActivity())
							.setImageViewID(R.drawable.content_icon_resource)
							.setHintString("\u8fd8\u6ca1\u6709\u4eba\u8bbf\u95ee\u4ed6\u7684\u7a7a\u95f4").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
							.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getInstance(getActivity())
									.setHintString("\u8bf7\u6c42\u5931\u8d25")
									.setButtonString("\u70b9\u51fb\u91cd\u8bd5")
									.setButtonClickListener(
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													list.clear();
													adapter.notifyDataSetChanged();
													pageIndex = 1;
													getNetData(pageSize, pageIndex, false);
												}
											})
									.buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
									.register();
				}

										
					int[] colors = getResources().getIntArray(R.array.google_colors);
					header.setColorSchemeColors(colors);
					header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
					header.setPtrFrameLayout(store_house_ptr_frame);
					// The refresh spinner shows for at least 1000 ms and the header takes 1500 ms
					// to close.
					store_house_ptr_frame.setLoadingMinTime(1000);
					store_house_ptr_frame.setDurationToCloseHeader(1500);
					store_house_ptr_frame.setHeaderView(header);
					store_house_ptr_frame.addPtrUIHandler(header);


				store_house_ptr_frame.setPtrHandler(new PtrHandler() {
					@Override
					public void onRefreshBegin(PtrFrameLayout frame) {
						// A pull refresh reloads every row already shown in one request, with
						// isClear set so the reply replaces the list. For example, with 45 rows
						// loaded it asks for page 1 of size 45; with 7 rows it still asks for 20.
						getNetData(Math.max(list.size(), pageSize), 1, true);
					}

					@Override
					public boolean checkCanDoRefresh(PtrFrameLayout frame,
							View content, View header) {
						// Refresh is allowed only when the list is scrolled to the top and no load
						// is pending.
						return PtrDefaultHandler.checkContentCanBePulledDown(
								frame, content, header) && !isRefresh;
					}
				});
			

			dobList = new DobList();
			try {
				// register throws NoListViewException. In that case the rest of this block,
				// including the first request and the adapter, is skipped.
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {

						// Marks a load as pending so a pull refresh cannot start while the next
						// page is loading.
						isRefresh = true;
						getNetData(pageSize, pageIndex, false);
					}
				});
				initActivityData();
				// initActivityData sets isRefresh to true, and only its offline path clears it
				// again. So the loading view appears unless the network-setting view has already
				// been shown.
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}


				// The adapter is created only after the first request is sent. The reply handler
				// calls adapter.notifyDataSetChanged, so it relies on this step having run before
				// the reply arrives.
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<>();
		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new NearAdapter();
		near_list.setAdapter(adapter);

		initActivityListener();
	}
	/**
	 * Only shows a toast when offline. Callers go on to send their request either way.
	 */
	private void wifi() {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "\u65e0\u7f51\u7edc\u8fde\u63a5");
	}}

	/**
	 * When offline, shows the network-setting view if no rows exist or a toast otherwise, then
	 * stops both spinners and clears isRefresh because no reply will come. When online, it sends
	 * the page request with UserType 0 and passes isClear along; onEventMainThread reads isClear
	 * back from the reply to decide whether to replace the rows.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) { 
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {

				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {

				jsonObject.put("UserNumb", usernumb);
				jsonObject.put("UserType", 0);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("v1/Visitor.List", jsonObject.toString(), isClear);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	private void initActivityListener() {

		near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Reads the fragment's list directly, so every change to that list must be followed by
	 * notifyDataSetChanged before the ListView redraws.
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHodler holder;
			// Standard holder reuse: child views are looked up once per inflated row and stored in
			// the tag for recycled rows.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_fangke, null);
				holder.text_fangke_name = (TextView) convertView.findViewById(R.id.text_fangke_name);
				holder.text_fangke_time = (TextView) convertView.findViewById(R.id.text_fangke_time);
				holder.text_fangke_school = (TextView) convertView.findViewById(R.id.text_fangke_school);
				holder.img_fangke_img = (ImageView) convertView.findViewById(R.id.img_fangke_img);
				holder.img_fangke_sex = (ImageView) convertView.findViewById(R.id.img_fangke_sex);
				
				holder.img_fangke_shifou = (ImageView) convertView.findViewById(R.id.fangke_shifou);
				holder.layout_fangke = (LinearLayout) convertView.findViewById(R.id.layout_fangke_guanzhu);

				holder.text_fangke_teach = (TextView) convertView
						.findViewById(R.id.text_fangke_teach);
				// Keeps the layout's own label colours from the first inflate. Recycled rows
				// recoloured by types 10 to 30 can then get them back for types 40 and 50.
				holder.text_fangke_teach_colors = holder.text_fangke_teach.getTextColors();
				holder.text_shifou = (TextView) convertView
						.findViewById(R.id.fangke_text_guanzhu);
				holder.img_fangke_phone = (ImageView) convertView
						.findViewById(R.id.img_fangke_phone);
			    holder.text_fangke_juese = (TextView) convertView.findViewById(R.id.text_fangke_juese);
				holder.fangke_layout = (LinearLayout) convertView
						.findViewById(R.id.fangke_all_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			String	subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject); // 科目

			String	tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);  // 年级

			System.out.println("====================="+subject+tclass);
			// With no subject only the class text is shown; otherwise the class is followed by the
			// subject with no separator.
			if (subject == null) {
				holder.text_fangke_juese.setText(tclass);
			}else {
				holder.text_fangke_juese.setText(tclass+subject);
			}
			
            if (list.get(position).isphone) {
            	
            	holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone);
            }else {
            	holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }

			// Types 10, 20 and 30 set their own colour; 40 and 50 use the layout's colour.
			if (list.get(position).userType == 10) {
			  holder.text_fangke_teach.setText("\u6559\u5e08");
			  holder.text_fangke_teach.setTextColor(0xFF4DB631);
			}else if (list.get(position).userType == 20) {
				holder.text_fangke_teach.setTextColor(0xFFFD5E43);
				holder.text_fangke_teach.setText("\u5b66\u751f");
			}else if (list.get(position).userType == 30) {
				holder.text_fangke_teach.setTextColor(0xFFFCAE35);
				holder.text_fangke_teach.setText("\u5bb6\u957f");
			}else if (list.get(position).userType == 40) {
				holder.text_fangke_teach.setTextColor(holder.text_fangke_teach_colors);
				holder.text_fangke_teach.setText("\u804c\u5de5");
			}else if (list.get(position).userType == 50) {
				holder.text_fangke_teach.setTextColor(holder.text_fangke_teach_colors);
				holder.text_fangke_teach.setText("\u5ba2\u670d");
			}
			// Each visitor's unit must be non-null here.
			holder.text_fangke_school.setText(list.get(position).unit.unitName);
			if (list.get(position).sex == 0) {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
			}
			// Names longer than five chars are cut to their first five. For example, a seven-char
			// name shows only its first five chars.
			if (list.get(position).username.length() > 5) {
				holder.text_fangke_name.setText(list.get(position).username
						.substring(0, 5));
			} else {
				holder.text_fangke_name.setText(list.get(position).username);
			}
			Picasso.with(context).
				load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
				.into(holder.img_fangke_img);
			holder.text_fangke_time.setText(AllRules.getDynamicTime(list.get(position).lastUpdateTime));
			// The follow flags and user number are copied into finals at bind time. The click
			// listeners below act on the state the row had when it was drawn.
			final boolean follow = list.get(position).isCurrentUserFollow;

			final boolean fans = list.get(position).isFollowCurrentUser;
			final String UserNum = list.get(position).userNum;

			// Tapping the row opens OthersActivity with the visitor's number and whether the
			// current user follows them.
			holder.fangke_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

				// The current user's own row hides the follow button.
				if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
					holder.layout_fangke.setVisibility(View.GONE);
				}else {
					holder.layout_fangke.setVisibility(View.VISIBLE);
				}
			// Four cases by follow and fans. When not following, the button offers to follow
			// whether or not the visitor follows back. When following, it asks for confirmation
			// and then cancels. Within each pair only the icon differs, with the mutual case
			// showing its own icon.
			if (follow == false && fans == false) {
				holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("\u5173\u6ce8");
				holder.text_shifou.setTextColor(0xFFFFFFFF);
				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);

							// The row's User object goes along with the request. The reply handler
							// only toasts and redraws from the list.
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
				holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_add);
				holder.text_shifou.setText("\u5173\u6ce8");
				holder.text_shifou.setTextColor(0xFFFFFFFF);
				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);

							GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
			

			} else if (follow == true && fans == true) {
				holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.text_shifou.setText("\u53d6\u6d88");
				holder.text_shifou.setTextColor(0xFF818591);

				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						// The confirm dialog is not cancelable, so only its two buttons close it.
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);

						View dialogview = LayoutInflater.from(getActivity())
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
								// The dialog closes as soon as the request is sent, before any
								// reply arrives.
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
				holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.img_fangke_shifou
						.setBackgroundResource(R.drawable.new_guanzhu);
				holder.text_shifou.setText("\u53d6\u6d88");
				holder.text_shifou.setTextColor(0xFF818591);
				holder.layout_fangke.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						wifi();
						final Dialog dialog = new Dialog(getActivity(),
								R.style.Theme_CustomDialog);

						View dialogview = LayoutInflater.from(getActivity())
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

	class ViewHodler {

		private TextView text_fangke_name; // 名字
		private LinearLayout fangke_layout;

		private TextView text_fangke_time; // 时间
		private ImageView img_fangke_img;// 头像
		private ImageView img_fangke_shifou; // 关注或者已经关注
		private LinearLayout layout_fangke; // 背景颜色
		private ImageView img_fangke_sex; // 性别
		private TextView text_fangke_teach; // 老师 学生 家长
		private ColorStateList text_fangke_teach_colors;
		private TextView text_fangke_school; // 学校
		private TextView text_shifou; // 关注

		private TextView text_fangke_juese;

		private ImageView img_fangke_phone;



	}
	/**
	 * EventBus calls this on the main thread for every NetBackData posted while the fragment is
	 * registered. Replies are told apart by methName.
	 */
	public void onEventMainThread(NetBackData netData) {

		if (netData.methName.equals("v1/Follow.AddFollow")) // 添加关注
		{
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(context, "\u5173\u6ce8\u6210\u529f", 0).show();
				// Redraws rows from the list. Button states change only if the User fields behind
				// them have changed.
				adapter.notifyDataSetChanged();

				break;
			default:
				// Any status other than OK shows this same toast.
				Toast.makeText(context, "\u8bf7\u52ff\u91cd\u590d\u5173\u6ce8", 0).show();

				break;
			}

		} else if (netData.methName.equals("v1/Visitor.List")) {
			switch (netData.statusCode) {
			// On success pageIndex advances, and only here, so a failed page is asked for again
			// with the same index; a pull refresh sets it to the page after the rows it reloaded.
			// Example: the first load sends PageIndex 1 with PageSize 20, and after its reply
			// pageIndex is 2.
			case Constant.NET_BACK_OK: {
				// A pull-refresh reply replaces the rows; a first-load or load-more reply appends
				// to them.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh = false;
				// Content is shown first, then swapped for the empty view below if no rows
				// arrived.
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				store_house_ptr_frame.refreshComplete();
				// The reply data must be a map whose "totalCount" is a numeric String and whose
				// "list" is an ArrayList of User. Other types throw ClassCastException or
				// NumberFormatException here.
				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// totalCount 转换成 Integer 类型
				totalCount = Integer.valueOf((String) net.get("totalCount"));

				// 拿到list 添加到list集合
				list.addAll((ArrayList<User>) net.get("list"));
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				adapter.notifyDataSetChanged();
				// 设置页标
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				dobList.finishLoading();

				break;
			}
			default:
				// A failed page leaves the loaded rows in the list but switches the remind layout
				// to the retry view.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();

				break;
			}
		}

		else if (netData.methName.equals("v1/Follow.CancelFollow")) // 取消关注
		{

			// Status 102 gets its own toast. Other non-OK codes show nothing.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "\u53d6\u6d88\u5173\u6ce8\u6210\u529f", 0).show();
				adapter.notifyDataSetChanged();
				
				System.out.println("=================123sfddddddd");
				break;
			case 102:
				Toast.makeText(context, "\u4e0d\u80fd\u53d6\u6d88\u5173\u6ce8\u5ba2\u670d", 0).show();
				break;
			}
		}
	}
	/**
	 * Unregistering here pairs with registering in onResume, so list and follow replies reach only
	 * a resumed fragment. The StatService calls are paired the same way.
	 */
	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}
	/**
	 * greenrobot EventBus throws if the same subscriber registers twice, so registration is kept
	 * balanced with onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
