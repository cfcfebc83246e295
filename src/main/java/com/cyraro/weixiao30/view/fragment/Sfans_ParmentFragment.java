/*
 * Shows a school's fans as a paged list from the server method UnitFans.ListFans, with
 * pull-to-refresh at the top and load-more at the bottom, and lets the user follow or unfollow
 * each fan. Requests go out through GetData, and their replies come back as NetBackData events on
 * EventBus to onEventMainThread. That handler fills the shared list, advances pageIndex, clears
 * isRefresh and ends both the pull header and the load-more footer. RemindLayoutManager swaps the
 * list for loading, empty, no-network or retry views as replies arrive.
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

public class Sfans_ParmentFragment extends Fragment implements OnClickListener {
	
	/**
	 * Pull-to-refresh container; it is also the root whose content RemindLayoutManager swaps for
	 * the loading, empty, no-network and retry views.
	 */
	private PtrFrameLayout store_house_ptr_frame;
	/**
	 * Rows the adapter reads directly. A retry or a successful refresh reply clears it, and every
	 * successful list reply appends to it. Its identity also tags list requests as belonging to
	 * this fragment.
	 */
	private List<User> list;
	private ListView near_list;
	/**
	 * Kept across onCreateView calls so the set-up below runs once; a later call only detaches it
	 * from its old parent and returns it.
	 */
	private View view;
	private NearAdapter adapter;

	/**
	 * Read from the "school_id" argument and sent as UnitID with every list request.
	 */
	private String other_school_id;
	/**
	 * True while the first load or a load-more is in flight, which blocks pull-to-refresh. Every
	 * reply path and the offline path clear it; a pull refresh does not set it.
	 */
	private boolean isRefresh;
	public Context context;

  
	private int pageSize = 20;
	/**
	 * One-based page that the next load-more asks for. Successful list replies move it on, and
	 * retry resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Set from the totalCount string of each successful list reply.
	 */
	private Integer totalCount;
	private DobList dobList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Subscribed until onDestroy, so a list reply that comes while the screen is paused still
		// ends the load.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reuse path: a view can have only one parent, so it is removed from the old one before
		// being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.ffans_all, null);

			// Needs arguments to be set; a missing "school_id" gives null, and JSONObject.put with
			// a null value leaves UnitID out of the request.
			other_school_id = getArguments().getString("school_id");
			
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_ffans_one);

			final MaterialHeader header = new MaterialHeader(context);

			near_list = (ListView) view.findViewById(R.id.school_ffans_list);
			
			// Registers four state views on the frame: loading, empty ("he has no fans yet"),
			// network settings, and a retry view whose button restarts from page 1.
			RemindLayoutManager.get(store_house_ptr_frame)
			        //初始化
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					//无记录空界面
					.setEmptyView(
									GetNullErrorLoadingView.getInstance(getActivity())
                                           .setImageViewID(R.drawable.content_icon_nopeople)
					                                       .setHintString("他还没有粉丝").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					//无网络页面
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					//重试页面
					.setRetryView(GetNullErrorLoadingView.getInstance(getActivity())
					                                       .setHintString("请求失败")
					                                       .setButtonString("点击重试")
					                                       .setButtonClickListener(new OnClickListener() {
                                                             @Override
                                                             public void onClick(View v) {
                                                                 // Retry empties the list, then asks again for page 1
                                                                 // so the reply's rows take their place.
                                                                 list.clear();
                                                                 adapter.notifyDataSetChanged();
                                                                 pageIndex = 1;
                                                                 getNetData(pageSize, pageIndex, false);
                                                             }
                                                         }).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes
			// its own height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// Keeps the refresh header up for at least 1000 ms, even for a fast reply, and takes
			// 1500 ms to close it.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);

			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh reloads page 1 sized to the current row count (at least one page),
					// with isClear set so the reply replaces the list rather than appending to it.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					// A pull only starts when the content is scrolled to the top and no first load
					// or load-more is pending.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			// DobList adds the bottom loading footer and the load-more callback. If register
			// throws NoListViewException, the first request and the adapter set-up below are
			// skipped too.
			dobList = new DobList();
			try {
				dobList.register(near_list);
				dobList.addDefaultLoadingFooterView();
				
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {				
							@Override
							public void onLoadMore(int totalItemCount) {
								// Marking the load blocks pull-to-refresh until its reply or the
								// offline path clears the flag.
								isRefresh = true;
								getNetData(pageSize, pageIndex, false);
								
							}
						});
				// Order matters: initActivityData creates the list before getNetData reads its
				// size, and the adapter is attached afterwards.
				initActivityData();
				 // isRefresh is still true only if the request actually went out; the offline path
				 // has already cleared it and shown the network-settings view.
				 if(isRefresh){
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
	  * Only warns when offline; the follow request that follows is still handed to GetData.
	  */
	 private void wifi() {
		    if (MyNetStateManager.getInstance().netState==1) {
		     CommonUtil.showToast(getActivity(), "无网络连接");
		   }
		  }

	/**
	 * Sets isRefresh first so the check in onCreateView can tell whether the request was sent.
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

	// 拉取粉丝列表
	private void getNetData(int pageCount, int pageNum, boolean isClear) {
		// netState 1 is the offline case. Nothing is sent, so both indicators are ended here,
		// since no reply will arrive to end them.
		if (MyNetStateManager.getInstance().netState==1) {
			// Rows already shown are kept, with a toast; an empty list is replaced by the
			// network-settings view.
			if (list.size()>0) {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
                } else {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            }
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("UserType", 30);
				json.put("PageSize", pageCount);
				json.put("PageIndex", pageNum);
				json.put("UnitID", other_school_id);
				// The reply is handled in onEventMainThread under the same method name, and
				// isClear and this instance's list (the tag) are read back from it there.
				GetData.getInstance().getNetData("UnitFans.ListFans",
						json.toString(), isClear, list);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private void initActivityListener() {
		// Row taps are handled by each row's layout_all listener in getView.
		near_list.setOnItemClickListener(new OnItemClickListener() {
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
	 * Called while the fragment is registered, from onCreate to onDestroy. This instance's own list
	 * replies (tagged with its list) are taken while paused too, other events only while resumed.
	 * The other fans tabs send the same method; a list reply with no tag list at all (a
	 * lapsed login) is taken as before.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitFans.ListFans") ? netData.tag != null && (netData.tag.isEmpty() || netData.tag.get(0) != list) : !isResumed()) {
			return;
		}
		// notifyDataSetChanged redraws the rows from their User fields.
		if (netData.methName.equals("Follow.AddFollow")) {
			switch (netData.statusCode) {
			case 1:
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				break;
			default:
				Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (netData.methName.equals("UnitFans.ListFans")) {
			switch (netData.statusCode) {
			case 1:
				    // A refresh or retry reply replaces the rows instead of being added to them.
				    if(netData.isClear){
	                        list.clear();
	                    }
				isRefresh = false;
		          RemindLayoutManager.get(store_house_ptr_frame).showContent();
                  store_house_ptr_frame.refreshComplete();

				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
				// Integer.valueOf throws NumberFormatException on a missing or non-numeric count,
				// before any rows are added.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				//数据添加
				list.addAll((ArrayList<User>) net.get("list"));
				//无数据显示
				if(list.size()==0){
				    RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
				}
				
				adapter.notifyDataSetChanged();
				// Advances after every successful reply; a refresh points it past the rows it
				// returned. After the first page it is 2, so the next load-more asks for page 2 of 20.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
			
				  dobList.finishLoading();
				break;
			default:
			    // Any other status ends both indicators and shows the retry view, whose button
			    // clears the rows and asks for page 1.
			    isRefresh = false;
			    store_house_ptr_frame.refreshComplete();
			    dobList.finishLoading();
			    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		} else if (netData.methName.equals("Follow.CancelFollow")) {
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

	/**
	 * Reads the fragment's list directly, so every change to it must be followed by
	 * notifyDataSetChanged on the main thread.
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
			// A recycled row reuses the holder stored in its tag, so each view is looked up only
			// once.
			ViewHodler holder = null;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.flist_item, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
				holder.g_name = (TextView) convertView.findViewById(R.id.flist_name);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
				holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
				holder.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
				holder.school_img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
    			holder.school_img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
    			holder.g_teach= (TextView) convertView.findViewById(R.id.gz_juese);
    			holder.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			// Every row gets the same "parent" label in orange, whatever the user's type.
			holder.g_juese.setText("家长");
			holder.g_juese.setTextColor(0xFFFCAE35);
			String subject = GetValueFromKey.getSubgect(list.get(position).userType,list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType,list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			// With no subject, only the class name is shown.
			if (subject==null) {
				holder.g_teach.setText(tclass);
			} else {
			   holder.g_teach.setText(tclass+subject);
			}
			// A sex of 0 gets the nv icon; any other value gets nan.
			if (list.get(position).sex==0) {
			     holder.school_img_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.school_img_sex.setBackgroundResource(R.drawable.nan);
			}
			if (list.get(position).isphone) {
				holder.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone);
			} else {
				holder.school_img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
			}
			holder.g_school.setText(list.get(position).unit.unitName);
			// Names longer than five characters are cut; a seven-character name shows its first
			// five.
			if (list.get(position).username.length()>5) {
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			final String UserNum = list.get(position).userNum;
			
			// The avatar URL is built from the user number and the size 100.
			Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);
			
			final  boolean is_follow = list.get(position).isCurrentUserFollow;
		    // The follow button is hidden on the current user's own row. Both branches set
		    // visibility, so a recycled row does not keep the previous row's state.
		    if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
		     holder.layout_guanzhu.setVisibility(View.GONE);
		    } else {
		    holder.layout_guanzhu.setVisibility(View.VISIBLE);
		    }
			// Listeners are reassigned on every bind because rows are recycled; each captures this
			// position's user number and follow flag.
			holder.layout_all.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});
			
			//关注状态
			if (!is_follow) {
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
			    holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
				holder.school_text.setText("关注");
				holder.school_text.setTextColor(Color.WHITE);
			    holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						wifi();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("UserNumb", UserNum);
							// The row's User is passed as the request tag; the reply is handled
							// under Follow.AddFollow in onEventMainThread.
							GetData.getInstance().getNetData("Follow.AddFollow",	jsonObject.toString(), false,list.get(position));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else if(is_follow){
				holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
			    holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
				holder.school_text.setText("取消");
				holder.school_text.setTextColor(0xFF818591);
				holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						wifi();
						// Unfollow asks for confirmation first. The dialog is not cancelable, so
						// only its two buttons close it.
						final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
					    View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
					    TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
						TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
						all_ok.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("UserNumb", UserNum);
									// The reply is handled under Follow.CancelFollow, which shows
									// a toast only on status 1.
									GetData.getInstance().getNetData("Follow.CancelFollow",jsonObject.toString(), false,list.get(position));
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							dialog.dismiss();
							}});
						
						all_diss.setOnClickListener(new OnClickListener(){
							public void onClick(View v) {
								dialog.dismiss();
							}});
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
	 * Holds one row's views, stored as the row's tag in getView.
	 */
	class ViewHodler {
		TextView g_juese;// 角色
		TextView g_name;// 姓名
		TextView g_school;//学校
		TextView g_teach;//科目班级
		ImageView titleimg;// 头像
		LinearLayout layout_guanzhu;
		ImageView school_img_guanzhu;
		TextView school_text;
		ImageView school_img_sex;
		ImageView school_img_phone;
		LinearLayout layout_all;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Reports this page's pause and resume to the statistics service, paired with the call in
		// onResume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Ends the subscription made in onCreate, so replies are no longer delivered to this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
