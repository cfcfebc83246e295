/*
 * Shows a paged list of comments (CommentType 3) with pull-to-refresh and load-more, plus a
 * selection mode where the user picks rows and sends an audit-pass or delete request. Every
 * request goes out through GetData, and every reply comes back through EventBus to
 * onEventMainThread, which updates list, choosedList, pageIndex and the status views. The adapter,
 * the click handlers and the reply handler all share list and choosedList, and hsz_flag tells the
 * adapter whether row checkboxes show. onCreate must run first, because it sets context and
 * registers for replies before onCreateView sends the first request.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiYuanFragment extends Fragment implements View.OnClickListener{
	private View view;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private LinearLayout layout_all;
	/**
	 * Loaded rows in display order. Load replies append to it, refresh replies replace it, delete
	 * replies remove from it, and audit replies reorder it.
	 */
	private List<com.cyraro.weixiao30.global.bean.School> list;
	private int page = 1;
	protected Handler mHandler = new Handler();
	private DobList dobList;
	private PtrFrameLayout store_house_ptr_frame;
	private ListView tuijian_list;
	/**
	 * True while the first load or a load-more is in flight. It blocks pull-to-refresh until a
	 * reply or the offline path clears it.
	 */
	private boolean isRefresh;
	private View viewLayout;
	private View view2;
	private SPLAdapter adapter;
	public Context context;
	private ImageView img_all;
	private TextView text_all;
	private LinearLayout layout_quxiao;
	private TextView text_quxiao;
	private LinearLayout layout_shenhe;
	private LinearLayout layout_shanchu;
	private TextView text_shenhe;
	private TextView text_shanchu;
	/**
	 * Rows the user has ticked. Select-all, row taps and the reply handlers all change it, and the
	 * adapter reads it to draw each checkbox.
	 */
	private List<School> choosedList;
	/**
	 * IDs of the selected rows, built when the audit or delete button is tapped and sent later
	 * when the dialog is confirmed.
	 */
	private JSONArray list_pid;
	private Integer totalCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any view exists, because the adapter inflates rows with it and the reply
		// handler shows Toasts with it.
		context = getActivity();
		// Stays registered until onDestroy, so list replies sent from onCreateView always reach
		// this instance.
		EventBus.getDefault().register(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across calls. It is only detached from its old parent, and the
		// setup below runs once, so loaded rows and the selection survive view recreation.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.school_pinglun,null);
			tuijian_list = (ListView) view.findViewById(R.id.xlv_school);
			store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myschool_one);
			layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
			layout_top.setOnClickListener(this);
			layout_buttom = (LinearLayout) view.findViewById(R.id.layout_buttom);
			
			layout_all = (LinearLayout) view.findViewById(R.id.pl_all);
			layout_all.setOnClickListener(this);
			text_shenhe = (TextView) view.findViewById(R.id.shenhe);
			layout_shenhe = (LinearLayout) view.findViewById(R.id.pl_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu = (LinearLayout) view.findViewById(R.id.pl_shanchu);
			layout_shanchu.setOnClickListener(this);
			text_shanchu = (TextView) view.findViewById(R.id.shanchu);
			text_all = (TextView) view.findViewById(R.id.text_all);
			layout_quxiao = (LinearLayout) view.findViewById(R.id.pl_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao  = (TextView) view.findViewById(R.id.text_quxiao);
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);
			final MaterialHeader header = new MaterialHeader(context);
			// Registers the loading, empty, network-setting and retry views over the refresh
			// frame. getNetData and the reply handler switch between them with showLoading,
			// showEmpty, showSetting, showRetry and showContent.
			RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nolook).setHintString("暂无数据").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
			.setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list is emptied at once and page 1 is asked for again, so the reply
					// refills it.
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getNetData(pageSize,pageIndex,false);
				}
			}).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())).register();

			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);
			// The refresh header stays at least 1000 ms and takes 1500 ms to close, even when the
			// reply comes sooner.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Reloads every row held so far in one request from page 1, with isClear set
					// so the reply replaces the list. Example: with 40 rows loaded it asks for
					// PageSize 40, PageIndex 1, and after the reply pageIndex becomes (40+19)/20+1
					// = 3.
					getNetData(Math.max(list.size(),pageSize),1,true);

				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// Pull is allowed only when the list is scrolled to the top and no first load
					// or load-more is running.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});
			dobList = new DobList();
			try {
				// register throws NoListViewException. If it does, the first load and the adapter
				// setup inside this try are both skipped.
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				view2 = dobList.getFooterLoadingView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Blocks pull-to-refresh until this page's reply clears the flag.
						isRefresh=true;
						getNetData(pageSize,pageIndex,false);
					}
				});
				//初始化
				initActivityData();
				// getNetData clears isRefresh on the offline path, so the loading view only
				// replaces the setting view when a request was really sent.
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		
		return view;
	}
	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
		// Runs before the adapter exists, so it relies on the reply coming back through EventBus
		// after onCreateView returns.
		getNetData(pageSize,pageIndex,false);
	}
	private void initActivitySetUp() {
		adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();

	}
	private void initActivityListener() {
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters selection mode. hsz_flag = 1 makes getView show the checkbox on every row.
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag = 1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.pl_all:
			// Select-all toggle. wenzhang_yinxian 0 means not all selected. Selecting copies every
			// loaded row, audited or not, into choosedList. The second tap resets the icon, label
			// and selection.
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			if (wenzhang_yinxian == 0) {
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				choosedList.clear();
				for (int i = 0; i < list.size(); i++) {
					choosedList.add(list.get(i));
				}
			adapter.notifyDataSetChanged();
			} else {
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			
			break;
		case R.id.pl_shenhe:
			// Highlights the audit button and dims the other two before the selection is checked.
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			final JSONArray json1 = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json1.put(choosedList.get(i).ID) ;
			}
			list_pid = json1;
			// Nothing selected: only a toast, and no dialog or request.
			if (list_pid.length()<=0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				return ;
			}
			final Dialog dialog1 = new Dialog(getActivity(), R.style.Theme_CustomDialog);
			View dialogview1 = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun,
					null);
			TextView all_ok1 = (TextView) dialogview1.findViewById(R.id.all_ok);
			TextView dial_content11 = (TextView) dialogview1.findViewById(R.id.dial_title);
			dial_content11.setText("您确定审核吗?");
			TextView all_diss1 = (TextView) dialogview1.findViewById(R.id.all_diss);
			all_ok1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The list is not changed here. The rows move only when the AuditPass reply
					// succeeds.
					ShenHeList();
					dialog1.dismiss();
				}
			});
			all_diss1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog1.dismiss();
				}
			});
			dialog1.setContentView(dialogview1);
			dialog1.setCancelable(true);
			dialog1.show();
			break;
		case R.id.pl_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			final JSONArray json = new JSONArray();
			for (int i = 0; i < choosedList.size(); i++) {
				json.put(choosedList.get(i).ID) ;
			}
			list_pid = json;
			// Same empty-selection check as for audit, and the same confirm dialog, but confirming
			// sends a delete.
			if (list_pid.length()<=0) {
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				return ;
			}
			final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
			View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun,
					null);
			TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
			TextView dial_content1 = (TextView) dialogview.findViewById(R.id.dial_title);
			dial_content1.setText("您确定删除吗?");
			TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
			all_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeleteList();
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
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.pl_quxiao:
			// Leaves selection mode. It clears the selection and the select-all state, hides the
			// checkboxes and shows the top bar again.
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian = 0;
			text_all.setText("全选");
			choosedList.clear();
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag= 0;
			adapter.notifyDataSetChanged();
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
			break;
		default:
			break;
		}
	}
	private void ShenHeList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The body is {"CommentID": [ids]} from the last button tap. No tag is passed, so the
			// reply handler matches it by method name alone.
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("UnitComment.AuditPass",jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	private void DeleteList() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Same body shape as the audit request, sent to the delete method.
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData("UnitComment.Delete",jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	private int hsz_type = 0;
	/**
	 * 1 while selection mode is on. getView reads it to show or hide each row's checkbox.
	 */
	private int hsz_flag = 0;
	/**
	 * Select-all flag: 1 after select-all, reset to 0 by the second tap, cancel and successful
	 * audit or delete replies.
	 */
	private int wenzhang_yinxian= 0;
	/**
	 * Page length for first load and load-more. A reply shorter than this marks the end of the
	 * data.
	 */
	private int pageSize =20;
	/**
	 * Next page to request. It starts at 1 and is advanced only by successful list replies.
	 */
	private int pageIndex = 1;
	/**
	 * The parameters shadow the fields of the same names, so refresh can ask for a larger page
	 * without changing pageSize.
	 */
	private void getNetData(int pageSize,int pageIndex,boolean isClear) {
		// netState 1 is taken as offline. The setting view shows only when nothing is loaded yet,
		// otherwise a toast keeps the current rows visible, and both spinners are stopped because
		// no reply will come.
		if (MyNetStateManager.getInstance().netState==1) {
			if(list.size()<=0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			}
			else {
				CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
			}
			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("CommentType", 3);
				jsonObject.put("PageSize", pageSize);
				jsonObject.put("PageIndex", pageIndex);
				// Passes this fragment as the last argument. The reply handler accepts list
				// replies only when their tag contains this instance.
				GetData.getInstance().getNetData("UnitComment.CommentList",jsonObject.toString(),isClear,this);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * EventBus delivers NetBackData here on the main thread. It is registered from onCreate until
	 * onDestroy, so replies that arrive while paused are handled too. List replies are told apart
	 * by their tag, as the other comment tabs ask the same method.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("UnitComment.CommentList") && netData.tag.contains(this)) {
			// Both spinners stop before the status is checked, so success and failure alike end
			// the loading UI.
			dobList.finishLoading();
			store_house_ptr_frame.refreshComplete();
			switch (netData.statusCode) {
			case 1:
				// isClear is set only by pull-to-refresh, so its reply replaces the rows instead
				// of appending.
				if (netData.isClear) {
					list.clear();
				}
				isRefresh= false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();
				ArrayList<School> data = (ArrayList<School>) netData.data;
				list.addAll(data);
				if (list.size() == 0){
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
					// With no rows the top bar is hidden, so selection mode cannot be entered on
					// an empty list.
					layout_top.setVisibility(View.GONE);
				}
				else {
					layout_top.setVisibility(View.VISIBLE);
				}
				// Compared against the field pageSize (20), not the size requested. Example: a
				// load-more reply with 12 rows caps the list at its current size and removes the
				// loading footer, so no further pages are asked for.
				if (data.size()<pageSize) {
					dobList.setMaxItemsCount(list.size());
					dobList.getListView().removeFooterView(view2);
				}
				adapter.notifyDataSetChanged();
				// Advances only on a successful reply, so a failed load-more asks for the same
				// page again. After a refresh reply it points past the rows now held.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
				break;
			default:
				isRefresh = false;
				// The retry view covers the list, and its button clears the rows and asks for page
				// 1 again.
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			} 
		} else if (netData.methName.equals("UnitComment.Delete")) {//删除列表反馈
			switch (netData.statusCode) {
				case 1:
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context, "删除评论成功", Toast.LENGTH_SHORT).show();
					// removeAll matches rows by equals. Selection mode stays on after a delete,
					// but the selection is emptied.
					list.removeAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;

				default:
					
					break;
			}
		} else if (netData.methName.equals("UnitComment.AuditPass")) {
			switch (netData.statusCode) {
			case 1:
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核成功", Toast.LENGTH_SHORT).show();
				// audited items are moved to the end of the list
				for (int i = 0; i < list.size(); i++) {
					// Removing a row shifts later rows left, so i-- makes the next pass read the
					// row that moved into slot i. IsAudit is set on the shared objects, so the
					// rows re-added from choosedList carry it. Example: list [A,B,C,D] with B and
					// D chosen becomes [A,C,B,D].
					if (choosedList.contains(list.get(i))) {
						list.get(i).IsAudit = true;
						list.remove(list.get(i));
						i--;
					}
				}
				list.addAll(choosedList);
				choosedList.clear();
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
		// Page statistics are paused and resumed with the fragment's visible lifetime.
		StatService.onPause(this);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, so no reply is delivered to a destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Holds the row's child views, found once per inflated row and reused when the row is
	 * recycled.
	 */
	class ViewHodler {

		private ImageView img_tile;
		private TextView pl_name;
		private TextView pl_leibie;
		private TextView pl_title;
		private TextView pl_time;
		private LinearLayout layout_shenhe;
		private TextView pl_con;
		private ImageView img_xuanze;
	}
	/**
	 * Binds list by position. getItem and getItemId return fixed values, so rows are reached
	 * through list, never through the adapter.
	 */
	class SPLAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodler holder;
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context,R.layout.iteam_schoolpl, null);
			
				holder.img_tile = (ImageView) convertView.findViewById(R.id.img_title);
				holder.pl_name = (TextView) convertView.findViewById(R.id.huifuname);
				holder.pl_leibie = (TextView) convertView.findViewById(R.id.pl_leibie);
				holder.pl_title = (TextView) convertView.findViewById(R.id.pl_title);
				holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time);
				holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				holder.pl_con = (TextView) convertView.findViewById(R.id.pl_id_con);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			final boolean IsAudit = list.get(position).IsAudit;
			// A new listener is set on each bind because rows are recycled. It captures this
			// position and the audit flag read at bind time. A tap removes a chosen row, refuses
			// an audited one with a toast, and otherwise adds it.
			holder.img_xuanze.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					if (choosedList.contains(list.get(position))) {
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					} else {
						if (IsAudit) {
							view.setBackgroundResource(R.drawable.checkbox_round_default);
							Toast.makeText(getActivity(), "您已经审核过了", Toast.LENGTH_SHORT).show();
							return ;
						}
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			// Checkboxes show only in selection mode.
			if (hsz_flag==1) {
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else {
				holder.img_xuanze.setVisibility(View.GONE);
			}if (choosedList.contains(list.get(position))) {
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
			}else {
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as epoch milliseconds and formatted as yyyy-MM-dd in the device time
			// zone. A non-numeric value makes Long.valueOf throw NumberFormatException.
			long l = Long.valueOf(list.get(position).AddTime);
			Date date = new Date(l);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String stringTime = simpleDateFormat.format(date);
			holder.pl_time.setText(stringTime);
		
				// The pending-audit badge shows only on rows not yet audited.
				if (IsAudit) {
					holder.layout_shenhe.setVisibility(View.GONE);
				}else {
					holder.layout_shenhe.setVisibility(View.VISIBLE);
				}
			// Names longer than 5 characters are cut to their first 5. Example: a 7-letter name
			// shows its first 5 letters.
			if (list.get(position).UserName.length()>5) {
				holder.pl_name.setText(list.get(position).UserName.substring(0, 5));
			}else {
				holder.pl_name.setText(list.get(position).UserName);
			}
			holder.pl_title.setText(list.get(position).title);
			// The first 5 characters of the title are always dropped, and at most 6 follow.
			// Example: a 20-character title shows characters 5 to 10. Titles shorter than 5
			// characters are shown whole.
			if (list.get(position).title.length()>11) {
				holder.pl_title.setText(list.get(position).title.substring(5,11));
			}else if (list.get(position).title.length()>=5) {
				holder.pl_title.setText(list.get(position).title.substring(5));
			}
			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论资源:");
			
			String s = list.get(position).UserNumb;
			// The avatar URL is built by AllRules from the row's UserNumb, and Picasso loads it
			// into the reused ImageView.
			Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(list.get(position).UserNumb,100)).into(holder.img_tile);
			return convertView;

		}
	}
}
