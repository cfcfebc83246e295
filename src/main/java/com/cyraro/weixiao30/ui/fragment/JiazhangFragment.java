/*
 * Shows a paged list of members fetched with UserType 30 and lets the user select rows to audit or
 * delete. Requests go out through GetData, and the replies come back as NetBackData events to
 * onEventMainThread. The fragment only receives those events between onResume and onPause, where
 * it registers and unregisters with EventBus. The list field feeds ZiyuanAdapter, choosedList
 * holds the selected rows, and hy_id holds the userNums last sent for audit or delete.
 * Pull-to-refresh, DobList load-more and the retry view all go through getNetData, sharing the
 * paging state pageIndex and the isRefresh flag.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:家长会员（UserType=30）列表的管理，可审核或删除
 */
public class JiazhangFragment extends Fragment implements OnClickListener  {

    /**
     * Root view, kept across onCreateView calls so the fragment reuses its inflated layout and
     * loaded rows instead of rebuilding them.
     */
    private View view;
    private ListView tuijian_list;
    private ZiyuanAdapter adapter;
    private List<User> list;
    public Context context;
    private int page = 1;
    private String type;

    private boolean isfollw;
    private boolean isfan;
    private int sex;

    protected android.os.Handler mHandler = new android.os.Handler();
    private PtrFrameLayout store_house_ptr_frame;
    private ImageView img_tpye;
    private ImageView img_all;
    private LinearLayout layout_top;
    private LinearLayout layout_buttom;
    private LinearLayout layout_all;
    private LinearLayout layout_shenhe;
    private LinearLayout layout_shanchu;
    private LinearLayout layout_quxiao;
    private TextView text_shenhe;
    private TextView text_shanchu;
    private TextView text_all;
    private TextView text_quxiao;
    /**
     * Set to 1 when selection mode is entered and back to 0 when it is left.
     */
    private int hsz_type = 0;
    /**
     * Selection-mode flag read by getView: 1 shows each row's checkbox, 0 hides it.
     */
    private int hsz_flag = 0;
    private int wenzhang_yinxian = 0;
    private LinearLayout layout_type;
    private TextView text_type;
    private ImageView g_sex;
    private TextView text_con;
    /**
     * Rows the user has ticked. Audit and delete send their userNums, and getView draws a row
     * checked when it is contained here, which relies on User equality.
     */
    private List<User> choosedList;
    /**
     * JSON array of the selected userNums, rebuilt on each audit or delete click and read later by
     * ShenHe or ShanChu.
     */
    private JSONArray hy_id;
    private int pageSize=20;
    /**
     * Next page to request on load-more. It starts at 1 and is advanced by each successful list
     * response.
     */
    private int pageIndex = 1;
    private View viewLayout;
    private boolean isLoadALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated call the cached view is detached from its old parent so it can be returned
        // and attached again. No new request is sent in that case.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Everything below runs only the first time, when the layout is inflated and all
            // listeners and the first request are set up.
            view = inflater.inflate(R.layout.huiyuanguanli, null);
            tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
            layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
            layout_top.setOnClickListener(this);
            layout_buttom = (LinearLayout) view.findViewById(R.id.layout_buttom);
            layout_all = (LinearLayout) view.findViewById(R.id.hy_all);
            layout_all.setOnClickListener(this);
            text_shenhe = (TextView) view.findViewById(R.id.shenhe);
            layout_shenhe = (LinearLayout) view.findViewById(R.id.hy_shenhe);
            layout_shenhe.setOnClickListener(this);
            layout_shanchu = (LinearLayout) view.findViewById(R.id.hy_shanchu);
            layout_shanchu.setOnClickListener(this);
            text_shanchu = (TextView) view.findViewById(R.id.shanchu);
            text_all = (TextView) view.findViewById(R.id.text_all);
            layout_quxiao = (LinearLayout) view.findViewById(R.id.hy_quxiao);
            layout_quxiao.setOnClickListener(this);
            text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
            img_all = (ImageView) view.findViewById(R.id.img_wenzhang);

            // The header is configured here and attached to the PtrFrameLayout further down.
            final MaterialHeader header = new MaterialHeader(context);
            // Registers the four state views (loading, empty with its hint text, network settings,
            // retry) on the pull frame. getNetData and onEventMainThread later switch between them
            // with showLoading, showEmpty, showSetting, showRetry and showContent.
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(
                            GetNullErrorLoadingView.getLoadingView(getActivity(),
                                    RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(
                            GetNullErrorLoadingView
                                    .getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource)
                                    .setHintString("还没有会员").buildView(
                                            RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(
                            GetNullErrorLoadingView
                                    .getSettingNetWork(getActivity(),
                                            RemindLayoutManager.get(store_house_ptr_frame).getRootView())).setRetryView(
                            GetNullErrorLoadingView.getRetryView(getActivity(),
                                    RemindLayoutManager.get(store_house_ptr_frame).getRootView(),
                                    new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retry empties the list at once and asks again for
                                            // the first page, so the response refills it from the
                                            // start.
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                            pageIndex = 1;
                                            getNetData(pageSize, pageIndex,false);
                                        }
                                    })).register();
            // Colors the MaterialHeader from an array resource and gives it full width with
            // wrap-content height (-1 and -2 are the LayoutParams MATCH_PARENT and WRAP_CONTENT
            // values).
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            // The refresh spinner stays at least 1000 ms, and the header takes 1500 ms to close
            // after refreshComplete.
            store_house_ptr_frame.setLoadingMinTime(1000);

            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-to-refresh asks for page 1 with a page size equal to the rows already
                    // loaded (at least one page), with isClear set. For example, with 40 rows shown
                    // it requests PageSize 40, PageIndex 1, so the list is replaced by a reload of
                    // the same amount.
                    getNetData(Math.max(list.size(), pageSize), 1,true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the list is scrolled to its top and no initial or
                    // load-more request is pending. isRefresh is true while such a request waits
                    // for its reply.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&& !isRefresh;
                }
            });

            // DobList adds the load-more footer to the ListView. Data setup and adapter creation
            // sit inside the try, so they run only if register succeeds.
            dobList = new DobList();

            try {
                dobList.register(tuijian_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Marks a request as pending so pull-to-refresh is blocked until the page
                        // arrives or fails. The page number comes from pageIndex as advanced by
                        // the previous response.
                        isRefresh=true;
                        getNetData(pageSize, pageIndex,false);
                    }
                });
                // initActivityData sets isRefresh and sends the first request. Without a network,
                // getNetData clears isRefresh at once, so the loading view is skipped and the
                // settings view shown by getNetData stays up.
                initActivityData();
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

    private DobList dobList;
    private boolean isRefresh;

    /**
     * Creates list and choosedList before the first request, so both exist before the adapter or
     * any event reads them.
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<>();
        choosedList=new ArrayList<>();
        getNetData(pageSize, pageIndex,false);
    }

    private Integer totalCount;
    /**
     * The adapter is set after the first request is sent. It reads list directly, so it starts
     * with zero rows and fills on notifyDataSetChanged.
     */
    private void initActivitySetUp() {
        adapter = new ZiyuanAdapter();
        tuijian_list.setAdapter(adapter);
        initActivityListener();
    }

    private void initActivityListener() {
        tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the top bar enters selection mode: the bar is swapped for the bottom action bar,
		// and the redraw makes every row's checkbox visible.
		case R.id.layout_top:
			layout_top.setVisibility(View.GONE);
			layout_buttom.setVisibility(View.VISIBLE);
			hsz_type = 1;
			hsz_flag =1;
			adapter.notifyDataSetChanged();
			break;
		case R.id.hy_all:
			img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
			// wenzhang_yinxian is the select-all flag. Turning it on adds every loaded row except
			// the current user's own to choosedList, and rows in choosedList are drawn checked.
			if(wenzhang_yinxian == 0){
				wenzhang_yinxian = 1;
				text_all.setText("取消");
				adapter.notifyDataSetChanged();
				choosedList.clear();
				for(int i = 0; i < list.size(); i++){
					if(!list.get(i).userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
						choosedList.add(list.get(i));
					}
				}
			}else{
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				wenzhang_yinxian = 0;
				text_all.setText("全选");
				choosedList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		// Audit button: highlights itself, dims the other two buttons, then collects the userNums
		// of the selected rows into hy_id.
		case R.id.hy_shenhe:
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
			text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json=new JSONArray();
			for(int i=0;i<choosedList.size();i++){
				json.put(choosedList.get(i).userNum);
			}
			hy_id=json;

			// With nothing selected only a toast is shown. Otherwise a confirm dialog appears, and
			// only its OK button calls ShenHe.
			if(hy_id.length() <= 0){
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}else{
				final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
				LayoutInflater newfollowdInflater = LayoutInflater.from(getActivity());
				View dialogview = newfollowdInflater.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dialtitle = (TextView) dialogview.findViewById(R.id.dial_title);
				dialtitle.setText("您确定审核吗?");
				TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ShenHe();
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
				dialog.setCancelable(true);
				dialog.show();
			}
			break;
		// Delete button: same flow as audit, but the dialog's OK button calls ShanChu.
		case R.id.hy_shanchu:
			layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
			layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
			layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
			text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
			text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
			text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
			JSONArray json1=new JSONArray();
			for(int i=0;i<choosedList.size();i++){
				json1.put(choosedList.get(i).userNum);
			}
			hy_id=json1;
			if(hy_id.length() <= 0){
				CommonUtil.showToast(getActivity(), "您还没有选择呢！");
			}else{
				final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
				LayoutInflater newfollowdInflater = LayoutInflater.from(getActivity());
				View dialogview = newfollowdInflater.inflate(R.layout.dialog_huancun, null);
				TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
				TextView dialtitle = (TextView) dialogview.findViewById(R.id.dial_title);
				dialtitle.setText("您确定删除吗?");
				TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
				all_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ShanChu();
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
				dialog.setCancelable(true);
				dialog.show();

			}
			break;
		// Cancel leaves selection mode: clears the select-all flag and the selection, hides the
		// checkboxes through hsz_flag, and restores the top bar.
		case R.id.hy_quxiao:
			wenzhang_yinxian = 0;
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			text_all.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
			layout_top.setVisibility(View.VISIBLE);
			layout_buttom.setVisibility(View.GONE);
			hsz_type = 0;
			hsz_flag = 0;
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



	/**
	 * 审核
	 */
	private void ShenHe() {
		// Sends the audit request with the current hy_id. Without a network only a toast is shown
		// and nothing is sent. The result is handled by the AuditPass branch of onEventMainThread.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(), "无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
				GetData.getInstance().getNetData("v1/UnitUser.AuditPass", jsonObject.toString(),false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	}

	/**
	 * 删除会员
	 */
	private void ShanChu() {
		// Sends the delete request with the current hy_id. Without a network only a toast is
		// shown. The result is handled by the Delete branch of onEventMainThread.
		if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
			CommonUtil.showToast(getActivity(),"无网络连接");
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserNumbs", hy_id);
				GetData.getInstance().getNetData("v1/UnitUser.Delete", jsonObject.toString(),false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * 获取网络数据
	 * @param pageCount
	 * @param pageNum
	 * @param isClear
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear){
		// Without a network no request is made. An empty list gets the settings view and a
		// non-empty one a toast, and the pending flag and both spinners are cleared because no
		// reply will come.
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
			// Builds the list request body with UserType 30 and the given page size and index.
			// isClear is passed to GetData and comes back on the NetBackData, telling the handler
			// whether to replace the rows.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("UserType", 30);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("v1/UnitUser.List", jsonObject.toString(), isClear);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	};
	/**
	 * 网络数据返回的订阅（列表、审核、删除）
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData) {
		// Events are told apart by methName. Each branch acts only on NET_BACK_OK, except the list
		// branch, which also handles failures.
		if (netData.methName.equals("v1/UnitUser.List")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					// Only pull-to-refresh sets isClear, so its reply replaces the rows, while
					// initial, retry and load-more replies append.
					if (netData.isClear)
						list.clear();
					isRefresh = false;
					RemindLayoutManager.get(store_house_ptr_frame).showContent();
					store_house_ptr_frame.refreshComplete();
					// The reply data is expected to be a map holding totalCount as a numeric
					// String and list as an ArrayList of User. Any other types make these casts or
					// the parse throw.
					HashMap<String, Object> net = (HashMap<String, Object>)netData.data;
					totalCount = Integer.valueOf((String)net.get("totalCount"));
					list.addAll((ArrayList<User>) net.get("list"));
					// When no rows remain, the empty view is shown and the top bar is hidden, so
					// selection mode cannot be entered.
					if (list.size() == 0){
						RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
						layout_top.setVisibility(View.GONE);
					}else
						layout_top.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					// After a refresh, the next page is derived from the row count by rounding up
					// to whole pages and adding one. For example, 40 rows with pageSize 20 give
					// (40+19)/20 = 2, so page 3 is next, and 41 rows give 60/20 = 3, so page 4.
					// Appended pages just add one.
					pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
					dobList.finishLoading();
					break;
				// Any other status stops both spinners and shows the retry view, even when rows
				// are already loaded.
				default:
					isRefresh = false;
					store_house_ptr_frame.refreshComplete();
					dobList.finishLoading();
					RemindLayoutManager.get(store_house_ptr_frame).showRetry();
					break;
			}
		}else if(netData.methName.equals("v1/UnitUser.AuditPass")){
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					wenzhang_yinxian = 0;
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
					// On audit success the chosen rows are taken out, marked UnitUserType 1 so
					// their pending badge disappears, and appended, which moves them to the end of
					// the list.
					list.removeAll(choosedList);
					text_all.setText("全选");
					for(int i=0;i<choosedList.size();i++){
						choosedList.get(i).UnitUserType=1;
					}
					list.addAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;

			}
		}else if(netData.methName.equals("v1/UnitUser.Delete")){
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					// On delete success the select-all flag and its checkbox are reset, and the
					// chosen rows are removed from list before the selection is cleared.
					wenzhang_yinxian = 0;
					img_all.setBackgroundResource(R.drawable.checkbox_round_default);
					Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT).show();
					text_all.setText("全选");
					list.removeAll(choosedList);
					choosedList.clear();
					adapter.notifyDataSetChanged();
					break;

			}
		}
	}



	/**
	 *
	 * @ClassName: ViewHolder
	 *
	 * @Description: 控件引用
	 *
	 */
	class ViewHodler {
		/**
		 * Holds the child views of one row layout, stored as the row's tag so recycled rows skip
		 * findViewById.
		 */
		private ImageView titleimg;
		private TextView g_name, g_school, g_juese, g_teach;
		private ImageView g_guanzhu,img_xuanze;
		private ImageView g_sex;
		private ImageView g_phone;
		private LinearLayout layout_shenhe;
		private TextView text_huiyuan;
		private LinearLayout line_layout;
	}

	/**
	 * Binds each User in list by position. getCount follows list, so each change to list must be
	 * followed by notifyDataSetChanged.
	 */
	class ZiyuanAdapter extends BaseAdapter {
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
				convertView = View.inflate(context,R.layout.iteam_huiyuanguanli, null);
				holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
				holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
				holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
				holder.img_xuanze = (ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_huiyuan_shenhe);
				holder.text_huiyuan = (TextView) convertView.findViewById(R.id.text_huiyuan);
				holder.g_juese = (TextView) convertView.findViewById(R.id.gz_juese);
				holder.g_teach = (TextView) convertView.findViewById(R.id.gz_teach);
				holder.g_phone = (ImageView) convertView.findViewById(R.id.gz_phone);
				holder.line_layout = (LinearLayout) convertView.findViewById(R.id.other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// A row with isphone shows its phoneNum with the active icon. Otherwise a fixed hint
			// text and the grey icon are shown.
			if (list.get(position).isphone) {
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
			} else {
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				holder.g_school.setText("未绑定手机号码");
			}

			/*****************************    角色展示    **********************************/
			// 教师
			if (list.get(position).userType == 10) {
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xff4DB631);
			} else if (list.get(position).userType == 20) {// 学生
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xffFD5E43);
			} else if (list.get(position).userType == 30) {// 家长
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xffFCAE35);
			} else if (list.get(position).userType == 40) {// 职工
				holder.g_juese.setText("职工");
			} else if (list.get(position).userType == 50) {// 客服
				holder.g_juese.setText("客服");
			}
			/*****************************    角色展示结束    **********************************/
			/*****************************    班级展示    **********************************/
			String subject = GetValueFromKey.getSubgect(list.get(position).userType,list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType,list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			if(subject==null){
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass + subject);
			}
			// The userNum is captured per bind, so the click handlers act on the row as it was
			// bound.
			final String UserNum = list.get(position).userNum;
			holder.img_xuanze.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The current user's own row can never be selected, matching select-all, which
					// also skips it.
					if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
						CommonUtil.showToast(getActivity(),"站长不能管理或者删除");
					}else{
						// The click toggles this row's membership in choosedList and updates only
						// this checkbox. On the next rebind the box again follows choosedList.
						if(choosedList.contains(list.get(position))){
							choosedList.remove(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_default);
						}else{
							choosedList.add(list.get(position));
							view.setBackgroundResource(R.drawable.checkbox_round_selected);
						}
					}
				}
			});
			// Checkboxes show only in selection mode, and their checked state is recomputed from
			// choosedList on every bind because row views are recycled.
			if(hsz_flag == 1){
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else{
				holder.img_xuanze.setVisibility(View.GONE);
			}
			if(choosedList.contains(list.get(position))){
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
			}else{
				holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			}
			// 判断是否是男是女
			sex = list.get(position).sex;
			if (sex == 0) {
				holder.g_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.g_sex.setBackgroundResource(R.drawable.nan);
			}
			// UnitUserType 0 shows the pending badge, and any other value hides it.
			if(list.get(position).UnitUserType==0){
				holder.text_huiyuan.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}else{
				holder.layout_shenhe.setVisibility(View.GONE);
			}
			/*****************************    班级展示结束    **********************************/
			if (list.get(position).username.length() > 5) {
				holder.g_name.setText(list.get(position).username.substring(0, 5));
			} else {
				holder.g_name.setText(list.get(position).username);
			}
			// 是否关注
			isfollw = list.get(position).isFollowCurrentUser;
			isfan = list.get(position).IsFans;
			final boolean is_follow = list.get(position).isFollowCurrentUser;

			// 头像
			String head_img = AllRules.getHeadImageNetPath(list.get(position).userNum, 100).toString();
			// The avatar URL is built from the userNum, and Picasso loads it into the recycled
			// ImageView.
			Picasso.with(context).load(head_img).into(holder.titleimg);
			// Tapping the row area opens OthersActivity with the row's usernumb and its
			// isFollowCurrentUser value as is_follow.
			holder.line_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					startActivity(i);
				}
			});

			return convertView;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering here means no NetBackData events reach this fragment while it is paused.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration here enables onEventMainThread, which the EventBus of this package finds by
		// method name and runs on the main thread.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}
}
