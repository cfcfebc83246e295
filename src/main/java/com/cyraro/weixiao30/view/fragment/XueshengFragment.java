/*
 * Shows a paged list of members (requests always send UserType 20), with pull-to-refresh,
 * load-more, and batch approve or delete of selected rows. onCreateView builds the view once,
 * wires a PtrFrameLayout and a DobList, and sends the first "UnitUser.List" request. Every reply
 * comes back as a NetBackData through EventBus into onEventMainThread, which fills `list`, moves
 * pageIndex and switches the RemindLayoutManager state views. The fragment only receives replies
 * between onResume and onPause. In edit mode, choosedList holds the selected User objects; it is
 * shared by the adapter, the bottom-bar clicks and the audit and delete reply handlers.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XueshengFragment extends Fragment implements
		OnClickListener {
	/**
	 * Created in initActivitySetUp, which runs after the first list request has already been sent.
	 */
	private ZiyuanAdapter adapter;
	private int page = 1;
	protected Handler mHandler = new Handler();
	private PtrFrameLayout store_house_ptr_frame;
	private ImageView g_sex;
	private ListView tuijian_list;
	/**
	 * Overwritten on every row bind; it only holds the sex of the last row drawn.
	 */
	private int sex;

	/**
	 * Set in onCreate to the host activity; used for inflating views, for Picasso and for toasts.
	 */
	public Context context;
	/**
	 * Rows on screen. Created in initActivityData, cleared by retry or by an isClear reply, and
	 * added to by every successful list reply.
	 */
	private List<User> list;
	private View view;
	private String type;
	private boolean isfollw;
	private boolean isfan;
	private View viewLayout;
	private LinearLayout layout_top;
	private LinearLayout layout_buttom;
	private LinearLayout layout_shenhe;
	private LinearLayout layout_shanchu;
	private LinearLayout layout_quxiao;
	private LinearLayout layout_all;
	private TextView text_shenhe,text_shanchu,text_all,text_con;
	private TextView text_quxiao,text_type;
	private int hsz_type=0;//0为不可以整理，1为可以整理
	/**
	 * 1 while edit mode is on; getView reads it to show or hide each row's selection checkbox.
	 */
	private int hsz_flag=0;
	/**
	 * 1 after "select all" has been applied, so the next tap on hy_all clears the selection
	 * instead.
	 */
	private int wenzhang_yinxian=0;
    private ImageView img_tpye,img_all;
    /**
     * The userNums of choosedList, rebuilt on each audit or delete tap; ShenHe and ShanChu send it
     * when the dialog is confirmed.
     */
    private JSONArray hy_id;
    /**
     * Selected rows, matched with contains/remove, so membership follows User.equals.
     */
    private List<User> choosedList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onCreateView, which passes it to MaterialHeader and later to the
		// adapter.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a second call detaches it from its old parent and
		// returns it without rebuilding. The list, paging state and selection therefore survive.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.huiyuanguanli, null);

			tuijian_list=(ListView) view.findViewById(R.id.xlv_tuijian);
			store_house_ptr_frame = (PtrFrameLayout) view
					.findViewById(R.id.ptr_myfollow_one);
			layout_top= (LinearLayout) view.findViewById(R.id.layout_top);
			layout_top.setOnClickListener(this);
			layout_buttom= (LinearLayout) view.findViewById(R.id.layout_buttom);
			layout_all= (LinearLayout) view.findViewById(R.id.hy_all);
			layout_all.setOnClickListener(this);
			text_shenhe=(TextView) view.findViewById(R.id.shenhe);
			layout_shenhe= (LinearLayout) view.findViewById(R.id.hy_shenhe);
			layout_shenhe.setOnClickListener(this);
			layout_shanchu= (LinearLayout) view.findViewById(R.id.hy_shanchu);
			layout_shanchu.setOnClickListener(this);
			text_shanchu=(TextView) view.findViewById(R.id.shanchu);
			text_all=(TextView) view.findViewById(R.id.text_all);
			layout_quxiao= (LinearLayout) view.findViewById(R.id.hy_quxiao);
			layout_quxiao.setOnClickListener(this);
			text_quxiao=(TextView) view.findViewById(R.id.text_quxiao);
			img_all=(ImageView) view.findViewById(R.id.img_wenzhang);
			
			final MaterialHeader header = new MaterialHeader(context);

			// Registers four state views on the pull frame: loading, empty ("还没有会员"), network
			// settings and retry. getNetData and onEventMainThread switch between them.
			RemindLayoutManager
					.get(store_house_ptr_frame)
					.setLoadingView(
							GetNullErrorLoadingView.getLoadingView(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					.setEmptyView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setImageViewID(
											R.drawable.content_icon_nopeople)
									.setHintString("还没有会员")
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView()))
					.setSettingView(
							GetNullErrorLoadingView.getSettingNetWork(
									getActivity(),
									RemindLayoutManager.get(
											store_house_ptr_frame)
											.getRootView()))
					.setRetryView(
							GetNullErrorLoadingView
									.getInstance(getActivity())
									.setHintString("请求失败")
									.setButtonString("点击重试")
									.setButtonClickListener(
											new OnClickListener() {

												@Override
												public void onClick(View v) {
													// The list is cleared first, then the request asks for
													// one page, starting at page 1.
													list.clear();
													adapter.notifyDataSetChanged();
													pageIndex = 1;
													getNetData(pageSize, pageIndex, false);
												}
											})
									.buildView(
											RemindLayoutManager.get(
													store_house_ptr_frame)
													.getRootView())).register();


			// header
			int[] colors = getResources().getIntArray(R.array.google_colors);
			// Header color, sizing, and linking to the frame, so the header can follow the pull
			// gesture.
			header.setColorSchemeColors(colors);
			header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
			header.setPtrFrameLayout(store_house_ptr_frame);

			// The refresh spinner stays up at least 1000 ms, and the header takes 1500 ms to
			// close.
			store_house_ptr_frame.setLoadingMinTime(1000);
			store_house_ptr_frame.setDurationToCloseHeader(1500);
			store_house_ptr_frame.setHeaderView(header);
			store_house_ptr_frame.addPtrUIHandler(header);
			store_house_ptr_frame.setPtrHandler(new PtrHandler() {
				@Override
				public void onRefreshBegin(PtrFrameLayout frame) {
					// Asks for as many rows as are shown, from page 1, with isClear true, so the
					// success handler replaces the list. With 40 rows loaded this sends PageSize
					// 40, PageIndex 1; an empty list asks for one page.
					getNetData(Math.max(list.size(), pageSize), 1, true);
				}

				@Override
				public boolean checkCanDoRefresh(PtrFrameLayout frame,
						View content, View header) {
					// A pull is refused while isRefresh is true, that is, while the first load or
					// a load-more is pending, so a refresh cannot overlap them.
					return PtrDefaultHandler.checkContentCanBePulledDown(frame,
							content, header) && !isRefresh;
				}
			});

			// DobList watches the ListView and calls onLoadMore near its end. If register throws
			// NoListViewException, the data load and the adapter setup below are skipped.
			dobList = new DobList();
			try {
				dobList.register(tuijian_list);
				dobList.addDefaultLoadingFooterView();
				dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
					@Override
					public void onLoadMore(int totalItemCount) {
						// Blocks pull-to-refresh until the reply, or the offline path in
						// getNetData, clears the flag.
						isRefresh = true;
						XueshengFragment.this.getNetData(pageSize, pageIndex,
								false);
						;
					}
				});

				// list and choosedList are created here, so they exist before the adapter or any
				// click handler touches them.
				initActivityData();
				// initActivityData set isRefresh, so the loading view appears. When offline,
				// getNetData has already reset it and shown the settings view, so the loading view
				// is not laid over that.
				if (isRefresh)
					RemindLayoutManager.get(store_house_ptr_frame).showLoading();
				initActivitySetUp();
			} catch (NoListViewException e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	private boolean isLoadALL;
	/**
	 * True while a first-load or load-more request is pending; checkCanDoRefresh reads it.
	 */
	private boolean isRefresh;
	private DobList dobList;
	/**
	 * Parsed from each successful list reply's "totalCount" string.
	 */
	private Integer totalCount;
	private int pageSize = 20; // 每页条数
	/**
	 * Page number that the next load-more request asks for; starts at 1.
	 */
	private int pageIndex = 1;

	private void initActivityData() {
		isRefresh = true;
		list = new ArrayList<User>();
		choosedList=new ArrayList<>();

		getNetData(pageSize, pageIndex, false);
	}

	private void initActivitySetUp() {
		adapter = new ZiyuanAdapter();
		tuijian_list.setAdapter(adapter);
		initActivityListener();
	}

	private void initActivityListener() {
		tuijian_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

					}
				});

	}

	/**
	 * Caches a row's child views in the convertView tag, so recycled rows skip findViewById.
	 */
	class ViewHodler {
		private ImageView g_guanzhu;
		private TextView g_school;
		private TextView g_name;
		private ImageView g_sex;
		private ImageView titleimg;
		private ImageView img_xuanze;
		private LinearLayout line_layout;
		private LinearLayout layout_shenhe;
		private TextView text_huiyuan,g_juese,g_teach;
		private ImageView g_phone;
	}
   /**
    * Handles the bottom-bar controls. layout_top enters edit mode, hy_all toggles select-all,
    * hy_shenhe and hy_shanchu confirm and send a batch request, and hy_quxiao leaves edit mode.
    */
   public void onClick(View v){
	   switch (v.getId()) {
	// Swaps the top bar for the bottom bar and sets hsz_flag, so the redraw shows the checkboxes.
	case R.id.layout_top:
		   layout_top.setVisibility(View.GONE);;
           layout_buttom.setVisibility(View.VISIBLE);
           hsz_type=1;
           hsz_flag=1;
           adapter.notifyDataSetChanged();
		
		break;
	case R.id.hy_all:
		img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
		if(wenzhang_yinxian==0){
			wenzhang_yinxian=1;
			text_all.setText("取消");
			// notifyDataSetChanged only schedules a redraw, so choosedList is filled before rows
			// are drawn checked.
			adapter.notifyDataSetChanged();
			choosedList.clear();
			// Copies every loaded row but the current user's own into the selection. Rows loaded
			// later are not added.
			for (int i = 0; i < list.size(); i++) {
				// The current user's row is left out, matching the per-row checkbox, which refuses
				// that row.
				if (!list.get(i).userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
					choosedList.add(list.get(i));
				}
			}
		}else{
			img_all.setBackgroundResource(R.drawable.checkbox_round_default);
			wenzhang_yinxian=0;
			text_all.setText("全选");
			choosedList.clear();
			adapter.notifyDataSetChanged();
		}
		break;
	case R.id.hy_shenhe:
		// Highlights the audit button and resets the other two.
		layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
		layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
		layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
		text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
		text_shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
		text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
		// Builds the userNum array from the selection. An empty selection only shows a toast; no
		// dialog opens.
		JSONArray json = new JSONArray();
		for (int i = 0; i < choosedList.size(); i++) {
			json.put(choosedList.get(i).userNum);
		}
		 hy_id = json;
		if(hy_id.length()<=0){
			CommonUtil.showToast(getActivity(), "您还没有选择呢！");
		}else{
		 // ShenHe runs only when the dialog is confirmed and reads hy_id as set just above;
		 // dismissing sends nothing.
		 final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
         View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun, null);
         TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
        
           TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
           dial_title.setText("您确定审核吗?");
         TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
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
		 System.out.println("====123============="+hy_id);
		break;
	case R.id.hy_shanchu:
		// Same flow as audit, but it highlights delete and sends through ShanChu.
		layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
		layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
		layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
		text_shenhe.setTextColor(getResources().getColor(R.color.font_d01414));
		text_shanchu.setTextColor(getResources().getColor(R.color.anqi));
		text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
		JSONArray json1 = new JSONArray();
		for (int i = 0; i < choosedList.size(); i++) {
			json1.put(choosedList.get(i).userNum);
		}
		 hy_id = json1;
		if(hy_id.length()<=0){
			CommonUtil.showToast(getActivity(), "您还没有选择呢！");;
		}else{
		 final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
         View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_huancun, null);
         TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
        
           TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
           dial_title.setText("您确定删除吗?");
         TextView all_diss=(TextView) dialogview.findViewById(R.id.all_diss);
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
	case R.id.hy_quxiao:
		// Clears select-all and the selection, leaves edit mode, and highlights the cancel button.
		wenzhang_yinxian=0;
		img_all.setBackgroundResource(R.drawable.checkbox_round_default);
		text_all.setText("全选");
		choosedList.clear();
		adapter.notifyDataSetChanged();
		layout_top.setVisibility(View.VISIBLE);;
        layout_buttom.setVisibility(View.GONE);
        hsz_type=0;
        hsz_flag=0;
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
	 * Sends hy_id under "UserNumbs" to "UnitUser.AuditPass". The result returns as a NetBackData
	 * handled in onEventMainThread.
	 */
	private void ShenHe(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumbs", hy_id);
			GetData.getInstance().getNetData("UnitUser.AuditPass",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Same request shape as ShenHe, sent to "UnitUser.Delete".
	 */
	private void ShanChu(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("UserNumbs", hy_id);
			GetData.getInstance().getNetData("UnitUser.Delete",
					jsonObject.toString(), false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Row count comes from list, and getView reads list by position rather than through getItem.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHodler holder;
			// A new row inflates its views and stores the holder; a recycled row reuses the holder
			// from its tag.
			if (convertView == null) {
				holder = new ViewHodler();
				convertView = View
						.inflate(context, R.layout.iteam_huiyuanguanli, null);
				holder.g_school = (TextView) convertView
						.findViewById(R.id.naer_userschool);
				holder.g_guanzhu = (ImageView) convertView
						.findViewById(R.id.gz_shifou);
				holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
				holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
				holder.titleimg = (ImageView) convertView
						.findViewById(R.id.gz_image);
				holder.img_xuanze=(ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
				holder.layout_shenhe=(LinearLayout) convertView.findViewById(R.id.layout_huiyuan_shenhe);
				holder.text_huiyuan=(TextView) convertView.findViewById(R.id.text_huiyuan);
				holder.g_juese=(TextView) convertView.findViewById(R.id.gz_juese);
				holder.g_teach=(TextView) convertView.findViewById(R.id.gz_teach);
				holder.g_phone=(ImageView) convertView.findViewById(R.id.gz_phone);
				holder.line_layout = (LinearLayout) convertView
						.findViewById(R.id.other_space);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}
			
			// With isphone true, the phone number is shown in the school text view; otherwise a
			// "not bound" label is shown.
			if(list.get(position).isphone){
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
				holder.g_school.setText(list.get(position).phoneNum);
			}else{
				holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
				holder.g_school.setText("未绑定手机号码");
			}
			
			// Role labels for userType 10 to 50; only 10, 20 and 30 also set a color. Other values
			// set no text, so a recycled view keeps its previous label.
			if(list.get(position).userType==10){
				holder.g_juese.setText("教师");
				holder.g_juese.setTextColor(0xff4db631);
			}else if(list.get(position).userType==20){
				holder.g_juese.setText("学生");
				holder.g_juese.setTextColor(0xfffd5e43);
			}else if(list.get(position).userType==30){
				holder.g_juese.setText("家长");
				holder.g_juese.setTextColor(0xfffcae35);
			}else if(list.get(position).userType==40){
				holder.g_juese.setText("职工");
			}else if(list.get(position).userType==50){
				holder.g_juese.setText("客服");
			}
			
			// A null subject shows only the class name; otherwise the class name is followed by
			// the subject.
			String subject=GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
			String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
			System.out.println("====================="+subject+tclass);
			if(subject==null){
				holder.g_teach.setText(tclass);
			}else{
				holder.g_teach.setText(tclass+subject);
			}
			// Captured as final so the listeners below keep this row's userNum.
			final String UserNum=list.get(position).userNum;
			// Set on every bind because recycled views change position. The current user's row
			// only shows a toast. Other rows toggle their membership and redraw their own icon
			// without a list refresh.
			holder.img_xuanze.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					
					if (UserNum
							.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
						CommonUtil.showToast(getActivity(),
								"站长不能管理或者删除");
					} else{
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
			// Checkboxes are visible only in edit mode.
			if(hsz_flag==1){
				holder.img_xuanze.setVisibility(View.VISIBLE);
			}else{
				holder.img_xuanze.setVisibility(View.GONE);
			}
			  // Rows held in choosedList are drawn checked.
			  if(choosedList.contains(list.get(position))){
				  holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
			  }else{
				  holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
			  }

			 // sex 0 uses R.drawable.nv; any other value uses R.drawable.nan.
			 sex = list.get(position).sex;
			if (sex == 0) {
				holder.g_sex.setBackgroundResource(R.drawable.nv);
			} else {
				holder.g_sex.setBackgroundResource(R.drawable.nan);
			}
			// UnitUserType 0 shows the "待审核" badge; an approval reply sets it to 1, which hides
			// the badge.
			if(list.get(position).UnitUserType==0){
				holder.text_huiyuan.setText("待审核");
				holder.layout_shenhe.setVisibility(View.VISIBLE);
			}else{
				holder.layout_shenhe.setVisibility(View.GONE);
			}

			// Names longer than 5 characters show only their first 4. A 6-character name shows 4
			// characters; a 5-character name shows in full.
			if (list.get(position).username.length() > 5) {
				holder.g_name
						.setText(list.get(position).username.substring(0, 4));
			} else {
				holder.g_name.setText(list.get(position).username);
			}

			 isfollw = list.get(position).isFollowCurrentUser;
			 isfan =list.get(position).IsFans;
             final boolean is_follow=list.get(position).isFollowCurrentUser;

			// The head image is loaded by userNum at size 100 into the row's image each time the
			// row is bound.
			Picasso.with(context)
					.load(AllRules.getHeadImageNetPath(list.get(position).userNum,100 ))
					.into(holder.titleimg);

			// Tapping the row opens OthersActivity with the row's userNum and follow flag as
			// extras.
			holder.line_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent i = new Intent();
					i.putExtra("usernumb", UserNum);
					i.putExtra("is_follow", is_follow);
					i.setClass(context, OthersActivity.class);
					XueshengFragment.this.startActivity(i);
				}
			});

			return convertView;
		}

	}

	/**
	 * netState 1 takes the offline path. With nothing loaded it shows the settings view, otherwise
	 * a toast. It clears isRefresh and stops both spinners, so neither keeps spinning without a
	 * request.
	 */
	private void getNetData(int pageCount, int pageNum, boolean isClear) {

		if (MyNetStateManager.getInstance().netState == 1) {
			if (list.size() <= 0) {
				RemindLayoutManager.get(store_house_ptr_frame).showSetting();
			} else {
				CommonUtil.showToast(getActivity(), getResources().getString(
						R.string.no_connection_hint));
			}

			isRefresh = false;
			store_house_ptr_frame.refreshComplete();
			dobList.finishLoading();
			return;
		} else {
			JSONObject jsonObject = new JSONObject();
			try {
				// isClear travels with the request and comes back on the NetBackData, telling the
				// reply handler whether to replace the list.
				jsonObject.put("UserType", 20);
				jsonObject.put("PageSize", pageCount);
				jsonObject.put("PageIndex", pageNum);
				GetData.getInstance().getNetData("UnitUser.List",
						jsonObject.toString(), isClear);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Called on the main thread by EventBus, and dispatched on methName. Replies for other methods
	 * are ignored.
	 */
	public void onEventMainThread(NetBackData netData) {

		if (netData.methName.equals("UnitUser.List")) {

			switch (netData.statusCode) {
			case 1:

				if (netData.isClear)
					list.clear();
				isRefresh = false;
				RemindLayoutManager.get(store_house_ptr_frame).showContent();

				store_house_ptr_frame.refreshComplete();

				@SuppressWarnings("unchecked")
				HashMap<String, Object> net = (HashMap<String, Object>) netData.data;

				// The reply's rows are appended after the optional clear, so a load-more grows the
				// list and a refresh replaces it.
				totalCount = Integer.valueOf((String) net.get("totalCount"));
				list.addAll((ArrayList<User>) net.get("list"));

				// With no rows, layout_top is hidden, so edit mode cannot be entered.
				if (list.size() == 0) {
					RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                      layout_top.setVisibility(View.GONE);;
				}else{
					layout_top.setVisibility(View.VISIBLE);
				}

				adapter.notifyDataSetChanged();

				// Incremented after every successful list response; after a pull-to-refresh it
				// points past the rows now held. The next load-more asks for the page after it.
				pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;

				// For a refresh reply with 45 rows and pageSize 20, pageIndex becomes (45+19)/20+1
				// = 4; with 40 rows it becomes 59/20+1 = 3.
				dobList.finishLoading();
				break;

			default:
				// On any non-1 status: clears the flag, stops the spinners and shows the retry
				// view, whose button reloads from page 1.
				isRefresh = false;
				store_house_ptr_frame.refreshComplete();
				dobList.finishLoading();
				RemindLayoutManager.get(store_house_ptr_frame).showRetry();
				break;
			}
		}else if(netData.methName.equals("UnitUser.AuditPass")){
			switch (netData.statusCode) {
			case 1:
				// On approval, the selected rows are marked UnitUserType 1 and moved to the end of
				// list, and the selection is cleared. Edit mode stays on. A failed reply changes
				// nothing.
				wenzhang_yinxian=0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
				list.removeAll(choosedList);
				text_all.setText("全选");
				for (int i = 0; i < choosedList.size(); i++) {
					choosedList.get(i).UnitUserType=1;
				}
				list.addAll(choosedList);
				choosedList.clear();
				adapter.notifyDataSetChanged();
				break;

			default:
				
				break;
			}
			
		}else if(netData.methName.equals("UnitUser.Delete")){
			switch (netData.statusCode) {
			case 1:
				// On deletion, the selected rows are removed locally without a new fetch, so
				// pageIndex and totalCount are left as they were.
				wenzhang_yinxian=0;
				img_all.setBackgroundResource(R.drawable.checkbox_round_default);
				Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT).show();
				text_all.setText("全选");
				list.removeAll(choosedList);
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
		// Replies posted while the fragment is paused are not delivered here.
		EventBus.getDefault().unregister(this);
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the fragment is registered only while resumed.
		EventBus.getDefault().register(this);
		StatService.onResume(this);
	}

	
	}
