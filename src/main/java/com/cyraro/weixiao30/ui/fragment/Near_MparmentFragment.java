/*
 * Shows a paged list of nearby users, fetched around the device's location, with pull-to-refresh,
 * load-more paging and follow or unfollow buttons on each row. Requests go through GetData with
 * this fragment as tag. Results come back as NetBackData events in onEventMainThread, which fills
 * the shared list, moves pageIndex and switches RemindLayoutManager between the loading, content,
 * empty, network-setting and retry views. The isRefresh flag marks a first-load or load-more
 * request in flight, and pull-to-refresh is refused until a reply or the offline check clears it.
 * onCreateView builds everything once and returns the cached view on later calls.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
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

public class Near_MparmentFragment extends Fragment implements View.OnClickListener
{

	/**
	 * Rows shown by NearAdapter. It is created in initActivityData, filled or replaced only by
	 * list replies in onEventMainThread, and emptied by the retry button.
	 */
	private List<User> list;

	private ListView near_list;
	// 整个视图
	private View view;

	// 这个类的上下文
	public Context context;

	private NearAdapter mApdapter;

	private PtrFrameLayout store_house_ptr_frame;
	private DobList mDobList;

	/**
	 * Rows per page; also the smallest row count a pull-to-refresh asks for.
	 */
	private int pageSize = 20;

	/**
	 * Next page a load-more will request, starting at 1; onEventMainThread advances it after each
	 * successful list reply.
	 */
	private int pageIndex = 1;

	/**
	 * True while the first load or a load-more request waits for its reply; checkCanDoRefresh
	 * refuses pull-to-refresh while it is set.
	 */
	private boolean isRefresh;

	/**
	 * 服务器返回的总数
	 */
	private Integer totalCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		// Registered here rather than in onCreateView, so replies are delivered whatever state the
		// view is in; unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		{

			// The inflated view is kept across onCreateView calls. It is detached from its old
			// parent first, because a view that still has a parent cannot be added to a new
			// container.
			if(view!=null){
				ViewGroup parent=(ViewGroup)view.getParent();
				if(parent!=null){
					parent.removeView(view);
				}
				
			}else{

				// First-time setup runs in this order: status views, pull header, load-more
				// footer, then the first request and the adapter.
				view = inflater.inflate(R.layout.near_my_all, null);

				this.store_house_ptr_frame = (PtrFrameLayout) view
						.findViewById(R.id.ptr_mynear_one);
				final MaterialHeader header = new MaterialHeader(context);

				 near_list=(ListView) view.findViewById(R.id.my_near_list);

				// Wires four status views onto the pull frame. The loading view shows during the
				// first load, the empty view has an image and a hint, the network-settings view
				// appears when offline with no rows, and the retry view appears after a failed
				// list reply.
				RemindLayoutManager.get(this.store_house_ptr_frame)
						.setLoadingView(
								GetNullErrorLoadingView.getLoadingView(
										getActivity(),
										RemindLayoutManager.get(
												this.store_house_ptr_frame)
												.getRootView()))
						.setEmptyView(
								GetNullErrorLoadingView
										.getInstance(getActivity())
										.setImageViewID(
												R.drawable.content_icon_resource)
										.setHintString("没有发现附近的人")
										.buildView(
												RemindLayoutManager.get(
														this.store_house_ptr_frame)
														.getRootView()))
						.setSettingView(
								GetNullErrorLoadingView.getSettingNetWork(
										getActivity(),
										RemindLayoutManager.get(
												this.store_house_ptr_frame)
												.getRootView()))
						.setRetryView(
								GetNullErrorLoadingView.getRetryView(
										getActivity(),
										RemindLayoutManager.get(
												this.store_house_ptr_frame)
												.getRootView(),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The list is emptied and page 1 is asked again;
												// isClear is false, so the reply is appended to the
												// now empty list.
												list.clear();
												mApdapter.notifyDataSetChanged();
												pageIndex = 1;
												getNetData(pageSize, pageIndex, false);
											}
										})).register();

				// The Material header cycles through the colors of the google_colors array
				// resource.
				int[] colors = this.getResources().getIntArray(
						R.array.google_colors);
				header.setColorSchemeColors(colors);
				header.setLayoutParams(new PtrFrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				header.setPtrFrameLayout(store_house_ptr_frame);
				// The header stays at least 1000 ms after a refresh starts and takes 1500 ms to
				// close.
				this.store_house_ptr_frame.setLoadingMinTime(1000);
				this.store_house_ptr_frame.setDurationToCloseHeader(1500);
				this.store_house_ptr_frame
						.setHeaderView(header);
				// The header is added both as the header view and as a UI handler so that it draws
				// pull and refresh progress.
				this.store_house_ptr_frame
						.addPtrUIHandler(header);
				this.store_house_ptr_frame
						.setPtrHandler(new PtrHandler() {
							@Override
							public void onRefreshBegin(PtrFrameLayout frame) {
								// Asks page 1 for as many rows as are shown (at least one page),
								// with isClear true, so a successful reply replaces the list
								// instead of appending to it.
								getNetData(Math.max(list.size(), pageSize), 1, true);
							}

							@Override
							public boolean checkCanDoRefresh(
									PtrFrameLayout frame, View content,
									View header) {
								return PtrDefaultHandler
										.checkContentCanBePulledDown(frame,
												content, header)
										&& !isRefresh;
							}
						});

				this.mDobList = new DobList();
				// register throws NoListViewException if it cannot attach. The first load and the
				// adapter setup sit in the same try, so a failure there skips them too.
				try {
					mDobList.register(near_list);
					mDobList.addDefaultLoadingFooterView();
					this.mDobList
							.setOnLoadMoreListener(new OnLoadMoreListener() {
								@Override
								public void onLoadMore(int totalItemCount) {

									// pageIndex advances only when a list reply succeeds, so a
									// failed page is requested again on the next load-more.
									// Set before the request so pull-to-refresh stays blocked until
									// the reply arrives.
									isRefresh = true;
									getNetData(pageSize, pageIndex, false);
								}
							});

					// Sets isRefresh and sends the first request. When offline, getNetData clears
					// isRefresh at once and shows the settings view, so the loading view below is
					// shown only when a request actually went out.
					initActivityData();
					if (isRefresh) {
						RemindLayoutManager.get(this.store_house_ptr_frame)
								.showLoading();
					}

					// The adapter is attached after the first request is sent; it reads the same
					// list that the reply fills.
					initActivitySetUp();
				} catch (NoListViewException e) {
					e.printStackTrace();
				}

			}

			
		}

		return view;
	}

	/**
	 * Only shows a no-connection toast; callers go on with their request or navigation either way.
	 */
	private void wifi(){
		if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
			CommonUtil.showToast(getActivity(), "无网络连接");
			
			return;
		}
		
	
	}
	
	/**
	 * Must run before anything touches list, since it creates it; pageIndex is still 1 here.
	 */
	private void initActivityData() {
		this.isRefresh = true;
		this.list = new ArrayList<User>();
		getNetData(pageSize, pageIndex, false);

	}

	private void initActivitySetUp() {
		mApdapter = new NearAdapter();
		near_list.setAdapter(mApdapter);

		initActivityListener();

	}

	/**
	 * pageCount and pageNum go into the request body. isClear travels with the request and comes
	 * back on the NetBackData, telling onEventMainThread to replace the rows rather than append
	 * them.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		//判断新的网络状态 如果是没有网络则显示设置网络状态

		  		     //判断本地是否有数据
     if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION)
     {
    
  	   
  	   // Offline with rows on screen, the rows are kept and only a toast appears; offline with no
  	   // rows, the frame switches to the network-settings view.
  	   if(list.size()>0){
  	   CommonUtil.showToast(getActivity(),getResources().getString(R.string.no_connection_hint));
  	   } else {
  	   			RemindLayoutManager.get(this.store_house_ptr_frame).showSetting();
  	   		}

       // Clears the in-flight flag and stops the header and the load-more footer, since no reply
       // will arrive to do it.
       isRefresh = false;
       store_house_ptr_frame.refreshComplete();
       mDobList.finishLoading();

     } 
     else{
    	 
		// The request body holds the paging values, the current latitude and longitude from
		// MyLocationManager, and a fixed UserType of 30.
		JSONObject data = new JSONObject();
		try {
			// 设置数据
			data.put("PageSize", pageCount);
			data.put("PageIndex", pageNum);
			data.put("Lat",MyLocationManager.getInstance().location.getLatitude());
			data.put("Lng",MyLocationManager.getInstance().location.getLongitude());
			data.put("UserType", 30);

			// Passing this as the tag is what lets onEventMainThread pick out its own list
			// replies.
			GetData.getInstance().getNetData("v1/UserNear.List",
					data.toString(), isClear, this);
			
			} catch (JSONException e) {
				e.printStackTrace();
			}

            }
	}

	/**
	 * This item listener does nothing; row taps are handled by the layout_all listener set in
	 * getView.
	 */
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
	 * Binds list rows to iteam_near_people views and recycles them through ViewHolder tags.
	 */
	class NearAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			System.out.println("---------------------"
					+ Near_MparmentFragment.this.list.size()
					+ "=====================");
			// The count comes straight from the shared list, so calling notifyDataSetChanged after
			// any list change is enough to redraw.
			return Near_MparmentFragment.this.list.size();
		}

		@Override
		public Object getItem(int position) {

			return Near_MparmentFragment.this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int postion, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
		
			// A fresh row inflates the layout and caches its child views in a ViewHolder; a
			// recycled row reuses the holder from its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(
						Near_MparmentFragment.this.context,
						R.layout.iteam_near_people, null);

				holder.user_name = (TextView) convertView
						.findViewById(R.id.naer_username);
				holder.user_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.user_juese = (TextView) convertView
						.findViewById(R.id.naer_juese);
				holder.user_juli = (TextView) convertView
						.findViewById(R.id.naer_juli);
			
				holder.near_img = (ImageView) convertView
						.findViewById(R.id.naer_userimg);
				holder.near_sex_img = (ImageView) convertView
						.findViewById(R.id.near_sex);
				holder.layout_guanzhu = (LinearLayout) convertView
						.findViewById(R.id.layout_guanzhu);
				holder.near_phone = (ImageView) convertView
						.findViewById(R.id.near_phone);
				holder.near_text = (TextView) convertView
						.findViewById(R.id.near_text_guanzhu);

				holder.near_teach=(TextView) convertView.findViewById(R.id.naer_teach);
				
				holder.layout_all = (LinearLayout) convertView
						.findViewById(R.id.near_all_layout);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}			
			
			
			
			// Names longer than five characters are cut to their first five, so a seven-character
			// name shows characters 0 to 4.
			if(list.get(postion).username.length()>5){
			holder.user_name.setText(list.get(postion).username.substring(0,5));
			}else {
				holder.user_name.setText(list.get(postion).username);
			}
			
			holder.user_school.setText(list.get(postion).unit.unitName);
			holder.user_juese.setText("家长");
			holder.user_juese.setTextColor(0xFFFCAE35);
			
			// isphone picks the colored phone icon, otherwise the grey one.
			if (list.get(postion).isphone) {
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
			}else{
				holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}

	        // sex 0 picks the nv icon; any other value picks the nan icon.
	        if (list.get(postion).sex==0) {
	        	holder.near_sex_img.setBackgroundResource(R.drawable.nv);
	           }else{
	        	   holder.near_sex_img.setBackgroundResource(R.drawable.nan);
	           }
			holder.user_juli.setText("距离:"
					+ AllRules.getDistance(list.get(postion).distance));

			
			// The class label comes from the row's userType and grade.
			String tclass=GetValueFromKey.getClassName(list.get(postion).userType, list.get(postion).grade);
			holder.near_teach.setText(tclass);

			
			final String UserNum = list.get(postion).userNum;
			// Picasso loads the head image from a path built from userNum and the size 100.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(
							list.get(postion).userNum, 100))
					.into(holder.near_img);
	

			// Follow is whether the current user follows this row's user, and Fans is whether that
			// user follows the current user; the four cases below pick the button's look and
			// action.
			holder.Follow = list.get(postion).isCurrentUserFollow;
			holder.Fans = list.get(postion).isFollowCurrentUser;
			// Looked up on every bind rather than when the holder is made.
			holder.shifou_guanzhu = (ImageView) convertView
					.findViewById(R.id.near_shifou);

			
			
			// The current user's own row gets no follow button.
			if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
				holder.layout_guanzhu.setVisibility(View.GONE);
			}else{
				holder.layout_guanzhu.setVisibility(View.VISIBLE);
			}

			// Listeners are set on every bind, not only on inflate, because a recycled row would
			// otherwise act for the user it showed before.
			holder.layout_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					wifi();
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
				   i.putExtra("is_follow", list.get(postion).isFollowCurrentUser);
					i.setClass(Near_MparmentFragment.this.context,
							OthersActivity.class);

					startActivity(i);
				}
			});
			// Neither user follows the other: a follow button that sends AddFollow with the row's
			// User as tag. This case does not show the wifi() toast.
			if (!holder.Follow && !holder.Fans) {
				
				
				
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xFFFFFFFF);

				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false, list.get(postion));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			} else if (!holder.Follow && holder.Fans) {

				// The row's user already follows the current user: the same follow button, with
				// the wifi() toast shown before the request is sent.
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_yiguanzhu);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_add);
				holder.near_text.setText("关注");
				holder.near_text.setTextColor(0xFFFFFFFF);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							GetData.getInstance().getNetData(
									"v1/Follow.AddFollow",
									jsonObject.toString(), false, list.get(postion));
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

			} else if (holder.Follow && holder.Fans) {

				// Both users follow each other: a grey cancel button with the mutual icon, which
				// asks for confirmation before sending CancelFollow.
				holder.layout_guanzhu
						.setBackgroundResource(R.drawable.new_weiguanzuh);
				holder.shifou_guanzhu
						.setBackgroundResource(R.drawable.new_xianghu);
				holder.near_text.setText("取消");
				holder.near_text.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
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
											jsonObject.toString(), false, list.get(postion));
								} catch (JSONException e) {
									e.printStackTrace();
								}

								dialog.dismiss();

							}
						});
						all_diss.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});

						dialog.setContentView(dialogview);
						// Not cancelable, so only the two buttons close the dialog. Confirm
						// dismisses it right after sending, without waiting for the reply.
						dialog.setCancelable(false);
						dialog.show();

					}
				});

			} else {

				// Reached only with Follow true and Fans false, so this leaves Follow true and the
				// branch below always runs.
				holder.Follow = holder.Fans ? false : true;
				if (holder.Follow) {

					// One-way follow: a grey cancel button with the plain followed icon, using the
					// same confirm dialog as the mutual case.
					holder.layout_guanzhu
							.setBackgroundResource(R.drawable.new_weiguanzuh);
					holder.shifou_guanzhu
							.setBackgroundResource(R.drawable.new_guanzhu);
					holder.near_text.setText("取消");
					holder.near_text.setTextColor(0xFF818591);

					holder.layout_guanzhu
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									wifi();
									final Dialog dialog = new Dialog(
											getActivity(),
											R.style.Theme_CustomDialog);
									View dialogview = LayoutInflater.from(
											getActivity()).inflate(
											R.layout.dialog_pop, null);

									TextView all_ok = (TextView) dialogview
											.findViewById(R.id.all_ok);
									TextView all_diss = (TextView) dialogview
											.findViewById(R.id.all_diss);
									all_ok.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											JSONObject jsonObject = new JSONObject();
											try {
												jsonObject.put("UserNumb",
														UserNum);
												GetData.getInstance()
														.getNetData(
																"v1/Follow.CancelFollow",
																jsonObject
																		.toString(),
																false, list.get(postion));
											} catch (JSONException e) {
												e.printStackTrace();
											}

											dialog.dismiss();
										}
									});
									all_diss.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {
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
	 * Holds a row's child views and, for each bind, its two follow flags.
	 */
	class ViewHolder {

		private TextView user_name, user_school, user_juese, user_juli,near_teach;
	
		private ImageView near_img, near_sex_img,shifou_guanzhu,near_phone;

		private LinearLayout layout_guanzhu,layout_all;
		private TextView near_text,user_xingbie,user_img,user_job;
		private LinearLayout layout;
		// 是否关注
		boolean Follow;
		boolean Fans;
	}

	// 事件处理
	public void onEventMainThread(NetBackData netData) {

		// EventBus calls this on the main thread; it is registered from onCreate until onDestroy,
		// so list replies this fragment sent arrive even while paused; follow replies are handled
		// only while resumed.
		if (netData.methName.equals("v1/UserNear.List") && netData.tag.contains(this)) {

			// Any status other than NET_BACK_OK counts as a failure: the flag and both spinners
			// are reset and the retry view is shown.
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK :
					// isClear marks a pull-to-refresh reply, whose rows replace the list.
					if (netData.isClear) {
						list.clear();
					}
					this.isRefresh = false;
					RemindLayoutManager.get(this.store_house_ptr_frame)
							.showContent();
					this.store_house_ptr_frame.refreshComplete();
					
					HashMap<String, Object>  net=(HashMap<String, Object>) netData.data;
					// totalCount arrives as a string in the reply map.
					totalCount=Integer.valueOf((String) net.get("totalCount"));
					
						list.addAll((ArrayList<User>) net.get("list"));
					
					// When no rows are held after the merge, the empty view replaces the content
					// view that was just shown.
					if(list.size()==0){
						RemindLayoutManager.get(this.store_house_ptr_frame)
						.showEmpty();
						
					}
					
					mApdapter.notifyDataSetChanged();
					// Every successful list reply advances the page; a refresh sets it past the
					// rows it reloaded.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					mDobList.finishLoading();

				
				
				break;
			default :
				this.isRefresh = false;
				this.store_house_ptr_frame.refreshComplete();
				mDobList.finishLoading();
				RemindLayoutManager.get(this.store_house_ptr_frame).showRetry();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/Follow.AddFollow")) {
			switch (netData.statusCode) {
			/** 关注成功 */
			case Constant.NET_BACK_OK:
				// Toast duration 0 is Toast.LENGTH_SHORT. Follow replies are not filtered by tag,
				// so any follow reply received while resumed shows these toasts and redraws the
				// rows.
				Toast.makeText(context, "关注成功", 0).show();
				mApdapter.notifyDataSetChanged();
				break;
			default:
				// Any non-OK status is reported as a repeated follow.
				Toast.makeText(context, "请勿重复关注", 0).show();
				break;
			}
		} else if (isResumed() && netData.methName.equals("v1/Follow.CancelFollow")) {
			switch (netData.statusCode) {
			/** 取消关注成功 */
			case Constant.NET_BACK_OK:
				Toast.makeText(context, "取消关注成功", 0).show();
				mApdapter.notifyDataSetChanged();
				break;
			// Status 102 gets its own toast; other failures show nothing.
			case 102:
				Toast.makeText(context, "不能取消关注客服", 0).show();
				break;
			default:

				break;
			}
		}

		else if (isResumed() && netData.methName.equals("v1/NearUser.UpdateUserLoc")) {
			int statusCode = netData.statusCode;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page statistics are paused and resumed with the fragment through StatService.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Paired with the register in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
