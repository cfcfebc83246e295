/*
 * Shows a paged list of comments from the UnitComment.CommentList service and lets the user pick
 * rows to approve or delete. onCreateView builds the view once and wires three ways of loading:
 * pull-to-refresh (from page 1), a load-more footer (the next pageIndex) and loading, empty and
 * retry views, then sends the first request. Every request goes through GetData. The results are
 * handled in onEventMainThread, which updates list, choosedList and pageIndex and tells SPLAdapter
 * to redraw. The row and selection lists are shared by the click handlers, the event handler and
 * the adapter, and the event subscription lasts from onCreate to onDestroy.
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

/**
 * Implements OnClickListener so that a single onClick switch handles the top bar and the
 * select-all, audit, delete and cancel buttons.
 */
public class WenZhangFragment extends Fragment implements View.OnClickListener{


	/**
	 * Root view kept across onCreateView calls, so the widgets, list data and listeners are built
	 * only once per fragment instance.
	 */
	private View view;
	private ListView tuijian_list;
	private PtrFrameLayout store_house_ptr_frame;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private LinearLayout layout_all;
	private LinearLayout layout_shenhe;
	private LinearLayout layout_quxiao;
	private LinearLayout layout_shanchu;
	private TextView text_shenhe;
	private TextView text_shanchu;
	private TextView text_quxiao;
	private TextView text_all;
	private ImageView img_all;
	private SPLAdapter adapter;
	/**
	 * Rows on screen: created in initActivityData, filled by list responses and read by position
	 * in SPLAdapter.
	 */
	private List<School> list;
	/**
	 * Filled from list by select-all or by the row checkboxes, and emptied on cancel or after a
	 * successful delete or audit.
	 */
	private List<School> choosedList;//被选中要审核或者删除的条目
	/**
	 * Rebuilt from choosedList each time audit or delete is pressed, before the confirm dialog
	 * opens; ShenHeList and DeleteList send it as CommentID.
	 */
	private JSONArray list_pid;//选中条目的ID集合
	public Context context;
	private boolean isLoadALL;
	private int page = 1;

	private View viewLayout;
	protected Handler mHandler = new Handler();
	private int hsz_type = 0 ; //1 管理模式    0正常模式
	private int hsz_flag = 0 ; //1 管理模式（出现管理条）    0正常模式（不出现管理条）
	private int wenzhang_yinxian = 0;//屏幕上的文章是否处于选中状态    0没有被选中     1被选中了

	private DobList dobList;
	private Integer totalCount;
	/**
	 * True while the first load or a load-more request is waiting; checkCanDoRefresh refuses a
	 * pull while it is set, and every list response clears it.
	 */
	private boolean isRefresh;
	/**
	 * Rows per page for the first load, load-more and retry; a refresh asks for at least this
	 * many.
	 */
	private int pageSize = 20;
	/**
	 * Next page to request; starts at 1 and is recomputed in onEventMainThread after each
	 * successful list response.
	 */
	private int pageIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// On a later call the kept view is detached from its old parent before it is returned,
		// because a view can have only one parent.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.school_pinglun, null);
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
			text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
			img_all = (ImageView) view.findViewById(R.id.img_wenzhang);

			// The four state views (loading, empty, network settings and retry) are attached to
			// the pull-to-refresh frame; showLoading, showContent, showEmpty and showRetry later
			// switch between them.
			RemindLayoutManager.get(store_house_ptr_frame)
					.setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
							.setImageViewID(R.drawable.content_icon_nolook)
							.setHintString("暂无数据")
							.buildView(
									RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),
							RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
					.setRetryView(
							GetNullErrorLoadingView.getInstance(getActivity())
									.setHintString("请求失败")
									.setButtonString("点击重试")
									.setButtonClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											// The list is cleared first, then the retry asks for one
											// page from page 1. Because isClear is false, the
											// response appends to the emptied list.
											list.clear();
											adapter.notifyDataSetChanged();
											pageIndex = 1;
											getNetData(pageSize, pageIndex,false);

										}
									})
									.buildView(RemindLayoutManager.get(store_house_ptr_frame)
											.getRootView()))
					.register();

			MaterialHeader header = new MaterialHeader(context);
			int[] colors = getResources().getIntArray(R.array.google_colors);
			header.setColorSchemeColors(colors);
			// -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the header fills the
			// width and wraps its height.
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
					-2));
			header.setPtrFrameLayout(store_house_ptr_frame);


			// The header stays up for at least 1000 ms while loading and takes 1500 ms to close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			// Added as a UI handler so the header animates with the frame's pull and refresh
			// states.
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {

				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Refresh re-requests as many rows as are shown now, from page 1, with isClear
					// set so the response replaces the list. For example, 40 rows loaded sends
					// PageSize 40, PageIndex 1; an empty list sends one page.
					getNetData(Math.max(list.size(), pageSize), 1,true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
					return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
							&&
							!isRefresh;// 上一次加载完成才进行下一次下拉，否则会出现因加载慢而引起的重复加载情况
				}
			});

			// DobList adds a loading footer to the ListView and calls onLoadMore when the user
			// scrolls to the end; if register throws, the data load and adapter setup below are
			// skipped.
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

					@Override
					public void onLoadMore(int totalItemCount) {
						getNetData(pageSize, pageIndex,false);
						isRefresh = true;
					}
				});
				
				// initActivityData has just set isRefresh and sent the first request, so the
				// loading view is shown while the first page is fetched; the adapter is created
				// after the request is sent.
				initActivityData();
				if (isRefresh) {
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				}
				initActivitySetUp();
			} catch (NoListViewException e1) {
				e1.printStackTrace();
			}


		}
		return view;
	}

	/**
	 * 数据初始化
	 */
	private void initActivityData() {
		// Set before the request so that checkCanDoRefresh refuses a pull until the first page
		// arrives.
		isRefresh = true;
		// Both lists are created before getNetData, since the adapter and the response handler
		// read them.
		list = new ArrayList<School>();
		choosedList = new ArrayList<School>();
		getNetData(pageSize, pageIndex,false);
	}


	/**
	 * 初始化UI
	 */
	private void initActivitySetUp() {
		adapter = new SPLAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}
	/**
	 * 监听事件
	 */
	private void initActivityListener() {
		// Row taps get an empty listener; rows are selected through each row's own checkbox in
		// SPLAdapter.
		tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {


			}
		});

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The top bar enters management mode: it shows the bottom bar, and hsz_flag makes the
			// adapter draw the row checkboxes.
			case R.id.layout_top:
				layout_top.setVisibility(View.GONE);
				layout_buttom.setVisibility(View.VISIBLE);
				hsz_type = 1;
				hsz_flag = 1;
				adapter.notifyDataSetChanged();
				break;
		/*取消按钮*/
			case R.id.pl_quxiao:
				// Cancel leaves management mode and resets the select-all state, the selection and
				// the colours of the three buttons, with cancel highlighted.
				layout_top.setVisibility(View.VISIBLE);
				layout_buttom.setVisibility(View.GONE);
				hsz_type = 0;
				hsz_flag = 0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
				layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
				layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
				layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
				text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
				text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
				text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
				break;
			case R.id.pl_all :
				// The selected icon is set first, and the else branch sets it back when select-all
				// is turned off. For example, with 3 rows loaded, the first tap copies all 3 into
				// choosedList and the next tap empties it.
				img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
				if (wenzhang_yinxian == 0){
					wenzhang_yinxian = 1;
					text_all.setText("取消");
					choosedList.clear();
					for (int i=0 ;i<list.size();i++){
						choosedList.add(list.get(i));
					}
					adapter.notifyDataSetChanged();
				}else {
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					choosedList.clear();
					adapter.notifyDataSetChanged();
				}
				break;
			//审核
			case R.id.pl_shenhe:
				// Highlights audit, then collects the IDs from choosedList in selection order. If
				// none are chosen, only a toast is shown; otherwise a confirm dialog calls
				// ShenHeList on OK.
				layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
				layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
				layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
				text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
				text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
				text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
				JSONArray json1 = new JSONArray();
				for (int i=0;i<choosedList.size();i++){
					json1.put(choosedList.get(i).ID);
				}
				list_pid = json1;
				if (list_pid.length()<=0){
					CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				}else {
					final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun, null);
					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView all_com = (TextView) dialogview.findViewById(R.id.dial_title);
					all_com.setText("您确定审核吗?");
					TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
					all_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							ShenHeList();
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
					// Cancelable, so Back closes the dialog without sending anything.
					dialog.setCancelable(true);
					dialog.show();
				}
				break;
			//删除 评论
			case R.id.pl_shanchu:
				// Same flow as audit, but it highlights delete and OK calls DeleteList.
				layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
				layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
				layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
				text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
				text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
				text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
				JSONArray json = new JSONArray();
				for (int i=0;i<choosedList.size();i++){
					json.put(choosedList.get(i).ID);
				}
				list_pid = json;
				if (list_pid.length()<=0){
					CommonUtil.showToast(getActivity(), "您还没有选择呢！");
				}else {
					final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
					View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun, null);
					TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
					TextView all_com = (TextView) dialogview.findViewById(R.id.dial_title);
					all_com.setText("您确定删除吗?");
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
				}
				break;
		}
	}
	/**
	 * 审核
	 */
	private void ShenHeList() {
		// Sends {"CommentID": [ids]} to UnitComment.AuditPass through the three-argument
		// getNetData with no tag, so onEventMainThread matches the reply by method name only.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData(
					"UnitComment.AuditPass", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}
	/**
	 * 删除
	 */
	private void DeleteList() {
		// Same body as ShenHeList, sent to UnitComment.Delete; on success the handler removes the
		// chosen rows from list.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentID", list_pid);
			GetData.getInstance().getNetData(
					"UnitComment.Delete", jsonObject.toString(),false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		} 
	}


	/**
	 * 网络数据请求
	 */
	private void getNetData(int pageCount, int pageNum,boolean isClear){
		// Builds {"CommentType":1,"PageSize":n,"PageIndex":p} and passes this fragment as the tag.
		// onEventMainThread accepts list replies only when the tag contains this fragment, and
		// reads isClear back from NetBackData to decide between replacing and appending. For
		// example, getNetData(20, 2, false) sends PageSize 20 and PageIndex 2.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("CommentType", 1);
			jsonObject.put("PageSize", pageCount);
			jsonObject.put("PageIndex", pageNum);
			GetData.getInstance().getNetData(
					"UnitComment.CommentList", jsonObject.toString(),isClear, this);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Event事件来接受请求回的Data，生命周期已和UI绑定,所以请尽量轻量级处理事件
	 * isClear 是数据是否需要清空
	 * **/
	public void onEventMainThread(NetBackData netData){
		// List replies must carry this fragment in their tag, while delete and audit replies are
		// matched by method name alone; statusCode 1 is handled as success and any other value as
		// failure.
		if(netData.methName.equals("UnitComment.CommentList") && netData.tag.contains(this)){
			switch (netData.statusCode) {
				case 1:
					if (netData.isClear) {
						list.clear();
					}
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					// The list reply's data is cast to ArrayList<School>, so it must hold that
					// type.
					ArrayList<School> data = (ArrayList<School>) netData.data;
					list.addAll(data);
					// An empty result shows the empty view and hides the top bar, so management
					// mode can't be entered with no rows.
					if (list.size() == 0) {
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
						layout_top.setVisibility(View.GONE);
					}else {
						layout_top.setVisibility(View.VISIBLE);
					}
					adapter.notifyDataSetChanged();
					// pageIndex advances on every successful list response; after a refresh,
					// which always asks for PageIndex 1, it points past the rows now held.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					// Ends the footer's loading state so that it can ask for the next page again.
					dobList.finishLoading();
					break;
				// On failure isRefresh is cleared and the header and footer finish, so
				// pull-to-refresh works again.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		}else if(netData.methName.equals("UnitComment.Delete")){
			switch (netData.statusCode) {
				case 1:
					// Resets select-all and drops the deleted rows from list; management mode
					// stays on because hsz_flag is unchanged.
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context,"删除评论成功",Toast.LENGTH_SHORT).show();
					list.removeAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}else if(netData.methName.equals("UnitComment.AuditPass")){
			switch (netData.statusCode) {
				case 1:
					wenzhang_yinxian = 0;
					text_all.setText("全选");
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context,"审核成功",Toast.LENGTH_SHORT).show();
					// Approved rows are flagged IsAudit and moved to the end of list. Each chosen
					// row is removed, and i steps back so the row shifted into index i is still
					// checked; then choosedList is appended in selection order. For example,
					// [A,B,C] with A chosen becomes [B,C,A], with A flagged.
					for (int i=0;i<list.size();i++){
						if (choosedList.contains(list.get(i))){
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
		// Responses posted while the fragment is paused are still delivered here, because the
		// subscription exists from onCreate until onDestroy.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-time statistics are paused and resumed together with the fragment.
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Ends the subscription started in onCreate, so replies that arrive afterwards are not
		// handled here.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Draws rows straight from list; getItem returns null and getItemId returns 0, so position is
	 * the only handle on a row.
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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final ViewHodler holder;
			// A new row view is inflated only when none can be reused; its holder is stored in the
			// tag so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View.inflate(context, R.layout.iteam_schoolpl, null);
				holder.img_tile = (ImageView) convertView.findViewById(R.id.img_title);
				holder.pl_name = (TextView) convertView.findViewById(R.id.huifuname);
				holder.pl_leibie = (TextView) convertView.findViewById(R.id.pl_leibie);
				holder.pl_title = (TextView) convertView.findViewById(R.id.pl_title);
				holder.pl_time = (TextView) convertView.findViewById(R.id.pl_time);
				holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_shenhe);
				holder.pl_con = (TextView) convertView.findViewById(R.id.pl_id_con);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.pl_xiugai);
				convertView.setTag(holder);
			}else{
				holder = (ViewHodler) convertView.getTag();
			}
			final boolean IsAudit = list.get(position).IsAudit;
			// A fresh listener is set on every bind because a recycled row shows a different
			// position; it toggles that row's membership in choosedList and redraws only this
			// checkbox.
			holder.img_xuanze.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (choosedList.contains(list.get(position))){
						choosedList.remove(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_default);
					}else{
						choosedList.add(list.get(position));
						view.setBackgroundResource(R.drawable.checkbox_round_selected);
					}
				}
			});
			// Checkboxes are shown only in management mode.
			if (hsz_flag == 1){
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else{
				holder.img_xuanze.setVisibility(View.GONE);
			}
			// The row checkbox is drawn from choosedList membership.
			if (choosedList.contains(list.get(position))){
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
			}else{
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// AddTime is read as milliseconds since the epoch and shown as year-month-day in the
			// device's default time zone.
			long timelong = Long.valueOf(list.get(position).AddTime);
			Date d = new Date(timelong);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
			String time = sf.format(d); // 时间戳转换正常时间
			holder.pl_time.setText(time);
			// The pending-audit marker is shown only for rows not yet approved.
			if (IsAudit == true){
				holder.layout_shenhe.setVisibility(View.GONE);
			}else {
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}
			// Names longer than 5 characters are cut to their first 5, so "ABCDEFG" shows "ABCDE".
			if (list.get(position).UserName.length() >5){
				holder.pl_name.setText(list.get(position).UserName.substring(0,5));
			}else{
				holder.pl_name.setText(list.get(position).UserName);
			}
			holder.pl_title.setText(list.get(position).title);
			// Shows characters 5 to 10 of the title, at most 6 characters. For example,
			// "ABCDEFGHIJKLMN" shows "FGHIJK". A title shorter than 5 characters is shown whole.
			if (list.get(position).title.length()>11){
				holder.pl_title.setText(list.get(position).title.substring(5,11));
			}else if (list.get(position).title.length()>=5){
				holder.pl_title.setText(list.get(position).title.substring(5));
			}
			holder.pl_con.setText(list.get(position).Content);
			holder.pl_leibie.setText("评论文章:");
			String path = list.get(position).UserNumb;

			// Picasso loads the avatar into the row's image from the URL that AllRules builds from
			// UserNumb, with 100 as the second argument.
			Picasso.with(getActivity())
					.load(AllRules.getHeadImageNetPath(list.get(position).UserNumb, 100))
					.into(holder.img_tile);

			return convertView;
		}
	}

	/**
	 * Holds one row's views in the row's tag so that getView can refill a recycled row without
	 * looking them up again.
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
}
