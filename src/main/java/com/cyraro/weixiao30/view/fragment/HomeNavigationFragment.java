/*
 * Builds the home tab, which shows one of three things above an ad banner and two icon grids: a
 * form for registering a school, a prompt to pick a school, or the school's mobile site in a
 * WebView. The choice depends on the current user's unit domain name. onCreateView inflates the
 * layout once, calls setSchool to pick the mode, and registers loading, empty, network-setting and
 * retry views around the WebView. onActivityCreated then runs getData, which builds the grid lists
 * and sends the ad and site-URL requests, and only after that initView, which binds adapters and
 * click dispatch. Replies arrive later through setPic, setUrl, setCreateWZ and setStatus, which
 * all share the grid lists, adapters and imageList.
 */
package com.cyraro.weixiao30.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bigkoo.loopingviewpager.ConvenientBanner;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.Find_PaihangActivity;
import com.cyraro.weixiao30.activity.Find_ZiyuanActivity;
import com.cyraro.weixiao30.activity.GangQingListActivity;
import com.cyraro.weixiao30.activity.GongGaoActivity;
import com.cyraro.weixiao30.activity.HuiyuanActivity;
import com.cyraro.weixiao30.activity.MainActivity;
import com.cyraro.weixiao30.activity.New_WenzhangActivity;
import com.cyraro.weixiao30.activity.SchoolPLAcivity;
import com.cyraro.weixiao30.activity.School_DetailActivity;
import com.cyraro.weixiao30.activity.TongjiActivity;
import com.cyraro.weixiao30.activity.VideoActivity;
import com.cyraro.weixiao30.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.activity.WeekActivity;
import com.cyraro.weixiao30.activity.dynamic.DynamicActivity;
import com.cyraro.weixiao30.activity.userinfo.ChooseSchoolActivity;
import com.cyraro.weixiao30.adapter.HomeNavGridViewAdapter;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.GetPhoneInfo;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneFragment;
import com.cyraro.weixiao30.global.bean.School;
import com.cyraro.weixiao30.global.bean.Status;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.Validator;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.JSAPI;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the lint warnings for inflating without a parent and for the JavaScript bridge added in
 * loadingWebView.
 */
@SuppressLint({"InflateParams", "JavascriptInterface"})
public class HomeNavigationFragment extends BaseOneFragment{
	//保存引用fragment的根view
	private View rootView;
	//gridView 适配器
	private HomeNavGridViewAdapter oneAdapter;
	private HomeNavGridViewAdapter twoAdapter;
	//九宫格及轮播图数据
	private ArrayList<NavGridViewItem> itemOneLists;
	// Management grid entries; its size varies with the user's privileges, from two to seven
	// items.
	private ArrayList<NavGridViewItem> itemTwoLists;
	// Banner pages. initView fills it with one local placeholder and setPic replaces it. Its size
	// decides whether onResume and onPause start or stop auto-turning.
	private ArrayList<LoppingData> imageList;
	//webView
	private WebView webView;
	private int getUrlCode;
	// Full site address set in setUrl; webViewClient compares each link's host against this
	// value's host.
	private String schoolUrl;
	
	private ConvenientBanner cb_vp_list;
	private GridView gv_daohang_list_one;
	private GridView gv_daohang_list_two;
	
	// Container for the banner and both grids, slid in and out by changeView.
	private LinearLayout ll_home_manager;
	// Scrollable registration form, visible only when the unit has no domain name.
	private ScrollView ll_create_wei_xiao;
	private LinearLayout ll_to_choosed_school;//去选择学校

	//申校弹出框
	private EditText et_school_name;
	private EditText et_xiaozhang_name;
	private EditText et_xiaozhang_mobile;
	private TextView tv_publish_notich;
	private TextView tv_no_notice;
	private LinearLayout ll_success;
	//去选择学校标签
	private TextView tv_to_choosed_school;

	// Created only when a form submit passes validation; setCreateWZ dismisses it.
	protected SpotsDialog loadingDialog;
	// Bound to webView here and exposed to page scripts as "wxAPI" in loadingWebView.
	private JSAPI jsAPI;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		if(rootView == null){
			rootView= inflater.inflate(R.layout.fragment_home_navigation, container,false);
			// webView must be found before JSAPI is built and before setSchool, which toggles and
			// configures it.
			webView = (WebView) rootView.findViewById(R.id.webview);
			//实例化jaAPI
			jsAPI = new JSAPI(webView);
			ll_home_manager = (LinearLayout) rootView.findViewById(R.id.ll_home_manager);
			ll_to_choosed_school = (LinearLayout) rootView.findViewById(R.id.ll_to_choosed_school);
			ll_create_wei_xiao = (ScrollView) rootView.findViewById(R.id.ll_create_wei_xiao);
			cb_vp_list = (ConvenientBanner) rootView.findViewById(R.id.cb_vp_list);
			gv_daohang_list_one = (GridView) rootView.findViewById(R.id.gv_daohang_list_one);
			gv_daohang_list_two = (GridView) rootView.findViewById(R.id.gv_daohang_list_two);
			// Runs after every container it toggles has been looked up, so none of them is null
			// here.
			setSchool();
			
			//设置页面显示状态
			RemindLayoutManager
		    .get(webView)
		    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),RemindLayoutManager.get(webView).getRootView() ))
		    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nonearschool).setHintString("没有访问到您的微站").buildView(RemindLayoutManager.get(webView).getRootView()))
		    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(webView).getRootView() ))
		    .setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("加载微站失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry sends the same "URL.GetUrl" request as setSchoolData, with an address
					// built from the unit's domain name; the answer is expected back through
					// setUrl.
					GetData.getInstance().getNetData("URL.GetUrl", GetRequestData.getJumpUrl("http://m."+WXHelper.getUserManage().getCurrentUser().unit.domainName+".school.example"), false);
					// Stays in the loading state until setUrl switches to content or back to
					// retry.
					RemindLayoutManager.get(webView).showLoading();
					
				}
			}).buildView(RemindLayoutManager.get(webView).getRootView())).register();
		}
		return rootView;
	}
	
	// Picks the mode from unit.domainName. Empty or the text "null" shows the registration form.
	// "www" shows the choose-school prompt. Any other value, e.g. "abc", shows the WebView with
	// its settings applied; the page itself loads later in setUrl.
	public void setSchool(){
		if(TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().unit.domainName) || WXHelper.getUserManage().getCurrentUser().unit.domainName.equals("null")){//不存在微站
			ll_create_wei_xiao.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			ll_to_choosed_school.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			// The form fields are looked up only in this branch, so in the other two modes they
			// stay unset.
			et_school_name = (EditText) rootView.findViewById(R.id.et_school_name);
			et_xiaozhang_name = (EditText) rootView.findViewById(R.id.et_xiaozhang_name);
			et_xiaozhang_mobile = (EditText) rootView.findViewById(R.id.et_xiaozhang_mobile);
			tv_publish_notich = (TextView) rootView.findViewById(R.id.tv_publish_notich);
			tv_no_notice = (TextView) rootView.findViewById(R.id.tv_no_notice);
			ll_success = (LinearLayout) rootView.findViewById(R.id.ll_success);
			// Prefills the school name with the unit's name so the user usually only has to add
			// the principal's details.
			et_school_name.setText(WXHelper.getUserManage().getCurrentUser().unit.unitName);
			tv_publish_notich.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checks run in order: principal name, mobile and school name must be
					// non-empty, then the trimmed mobile must pass Validator.isMobile. The first
					// failure shows a toast and nothing is sent.
					if(TextUtils.isEmpty(et_xiaozhang_name.getText().toString())){
						CommonUtil.showToast(getActivity(), "校长姓名不能为空");
					}else if(TextUtils.isEmpty(et_xiaozhang_mobile.getText().toString())){
						CommonUtil.showToast(getActivity(), "校长手机不能为空");
					}else if(TextUtils.isEmpty(et_school_name.getText().toString())){
						CommonUtil.showToast(getActivity(), "学校名称不能为空");
					}else if (!Validator.isMobile(et_xiaozhang_mobile.getText().toString().trim())) { 
							CommonUtil.showToast(getActivity(), "手机号不符合规则");
					}else{
						 // Sends the untrimmed field values. The button is disabled right away so
						 // repeated taps don't send duplicate requests; setCreateWZ re-enables it
						 // on failure.
						 CreateSchool(et_xiaozhang_mobile.getText().toString(), et_xiaozhang_name.getText().toString(),et_school_name.getText().toString());
						 tv_publish_notich.setClickable(false);
						 loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "正在通知",false);
						 loadingDialog.show();
					}
				}
			});

		}else if(WXHelper.getUserManage().getCurrentUser().unit.domainName.equals("www")){
			ll_create_wei_xiao.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			ll_to_choosed_school.setVisibility(View.VISIBLE);
			tv_to_choosed_school = (TextView) rootView.findViewById(R.id.tv_to_choosed_school);
			tv_to_choosed_school.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sc = new Intent(getActivity(),ChooseSchoolActivity.class);
					// Passes actionType 11 as an extra for ChooseSchoolActivity to read.
					sc.putExtra("actionType",11);
					startActivity(sc);
				}
			});
		}else{
			ll_create_wei_xiao.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			ll_to_choosed_school.setVisibility(View.GONE);
			// Only configures settings; the URL is requested in setSchoolData and loaded once
			// setUrl receives it.
			settingWebView(rootView);
		}
	}

//自建微校网络请求
	private void CreateSchool(String xzPhone,String xzName,String schoolName) {
		// Packs HeadMaster, HeadMasterMobile and FullName into a JSON body and posts it as
		// "UnitInfo.RegUnit". A JSON error is caught and only printed, so no request goes out.
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("HeadMaster",xzName);
			jsonObject.put("HeadMasterMobile",xzPhone);
			jsonObject.put("FullName",schoolName);
			GetData.getInstance().getNetData("UnitInfo.RegUnit",jsonObject.toString(),false);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Handles the registration reply. Code 1 hides the notice text, shows the success panel and
	// greys out the button for good. 102 means the school is already registered. Any other code
	// re-enables the button so the user can try again. Each case dismisses the loading dialog
	// first.
	public void setCreateWZ(int code){
		loadingDialog.dismiss();
		switch (code){
			case 1:{
				tv_no_notice.setVisibility(View.GONE);
				ll_success.setVisibility(View.VISIBLE);
				tv_publish_notich.setClickable(false);
				tv_publish_notich.setBackgroundResource(R.drawable.shape_gray_button);
				tv_publish_notich.setText("发送通知");
				tv_publish_notich.setClickable(false);
				CommonUtil.showToast(getActivity(), "通知成功");
				break;
			}
			case 102:{
				tv_publish_notich.setClickable(true);
				CommonUtil.showToast(getActivity(), "该网校已经注册");
				break;
			}
			default:{
				tv_publish_notich.setClickable(true);
				CommonUtil.showToast(getActivity(), "通知失败");
				break;
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		// getData must come before initView, because initView hands itemOneLists and itemTwoLists
		// to the adapters and those lists are created in getData.
		super.onActivityCreated(savedInstanceState);
	    
		getData();
		initView();
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the application-wide status each time the fragment resumes, so badges catch up
		// with changes made in other screens.
		setStatus(WXHelper.wxApplication.getAllStatus());
		// Auto-turning starts only with two or more pages; the single placeholder from initView
		// stays still.
		if(imageList.size() > 1){
			cb_vp_list.startTurning(3000);
		}
		// Pairs with StatService.onPause in onPause for page tracking.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(imageList.size() > 1){
			cb_vp_list.stopTurning();
		}
		StatService.onPause(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			cb_vp_list.stopTurning();
		}else{
			cb_vp_list.startTurning(3000);
		}
	}
	
	private void initView() {
		// The placeholder page uses a local drawable and an empty link, so the banner has
		// something to show before setPic replaces it.
		imageList = new ArrayList<HomeNavigationFragment.LoppingData>();
		LoppingData loppingData = new LoppingData();
		loppingData.resource = R.drawable.cb_page_one;
		loppingData.url = "";
		imageList.add(loppingData);
		cb_vp_list.setPages(imageList).setPageIndicator(new int[]{R.drawable.ic_page_indicator,R.drawable.ic_page_indicator_focused}).setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
		// Both adapters share one cell height taken from GetPhoneInfo.
		int i = GetPhoneInfo.getHomeNavGridViewHeight();
		oneAdapter = new HomeNavGridViewAdapter(i,getActivity(),itemOneLists);
		twoAdapter = new HomeNavGridViewAdapter(i,getActivity(),itemTwoLists);
		gv_daohang_list_one.setAdapter(oneAdapter);
		gv_daohang_list_two.setAdapter(twoAdapter);
		gv_daohang_list_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatches on the item's display name, not its position, because grid contents
				// depend on privileges; a sign-in item, for example, exists only with locSign. The
				// names must match the strings in initOneGridData exactly.
				if(itemOneLists.get(position).name.equals("官方微站")){
					jumpToWZ();
				}else if(itemOneLists.get(position).name.equals("公告通知")){
					jumpToGongGao();
				}else if(itemOneLists.get(position).name.equals("微校之星")){
					jumpToWXZhixing();
				}else if(itemOneLists.get(position).name.equals("微校排行")){
					jumpToWXPaihang();
				}else if(itemOneLists.get(position).name.equals("书法课堂")){
					jumpToWXShufa();
				}else if(itemOneLists.get(position).name.equals("微校资源")){
					jumpToWXZiyuan();
				}else if(itemOneLists.get(position).name.equals("微校动态")){
					jumpToWXDynamic();
				}else if(itemOneLists.get(position).name.equals("微校签到")){
					jumpToQiandao();
				}
			}
		});
		
		gv_daohang_list_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same name-based dispatch for the management grid. "分享微校" opens the share dialog
				// with type 1 instead of a screen.
				if(itemTwoLists.get(position).name.equals("会员管理")){
					jumpToPeopleManager();
				}else if(itemTwoLists.get(position).name.equals("班级管理")){
					jumpToGroupManager();
				}else if(itemTwoLists.get(position).name.equals("文章管理")){
					jumpToArticleManager();
				}else if(itemTwoLists.get(position).name.equals("评论管理")){
					jumpToCommentManager();
				}else if(itemTwoLists.get(position).name.equals("微校统计")){
					jumpToWXTongJi();
				}else if(itemTwoLists.get(position).name.equals("微校资料")){
					jumpToSchoolZiliao();
				}else if(itemTwoLists.get(position).name.equals("分享微校")){
					Share.showForwardDialog(1, getActivity(),null,null);
				}
			
			}
		});
	}
	
	public void getData(){
		// Creates the lists here, before setManagerData fills them.
		itemOneLists = new ArrayList<NavGridViewItem>();
		itemTwoLists = new ArrayList<NavGridViewItem>();
		setManagerData();
		//轮播图请求
		GetData.getInstance().getNetData("APPConfig.AdList", GetRequestData.getNullJson(),false);
		ll_home_manager.setVisibility(View.VISIBLE);
		//判断用户是否创建微校
		setSchoolData();
	}
	
	// Clears and refills the same list objects rather than replacing them, so adapters already
	// bound to them show the new contents once notified.
	public void setManagerData(){
		itemOneLists.clear();
		itemTwoLists.clear();
		initOneGridData();
		initTwoGridData();
	}

	public void setSchoolData(){
		// Runs only when the unit has a site. When the inherited netState equals 1, it shows the
		// network-setting view instead of sending the URL request.
		if(!TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().unit.domainName) && !WXHelper.getUserManage().getCurrentUser().unit.domainName.equals("null")){//存在微站
			if(netState==1){
				RemindLayoutManager.get(webView).showSetting();
			}else{
				GetData.getInstance().getNetData("URL.GetUrl", GetRequestData.getJumpUrl("http://m."+WXHelper.getUserManage().getCurrentUser().unit.domainName+".school.example"), false);
				RemindLayoutManager.get(webView).showLoading();
			}
		}
	}

	//初始化第一个九宫格视图数据
	private void initOneGridData() {
		// The first grid always gets these seven entries in this order.
		NavGridViewItem ngvi = new NavGridViewItem();
		ngvi.imageID = R.drawable.popover_btn_gfweizhan;
		ngvi.name = "官方微站";
		itemOneLists.add(ngvi);

		NavGridViewItem ngvi1 = new NavGridViewItem();
		ngvi1.imageID = R.drawable.popover_btn_tzgonggao;
		ngvi1.name = "公告通知";
		itemOneLists.add(ngvi1);
		
		NavGridViewItem ngvi2 = new NavGridViewItem();
		ngvi2.imageID = R.drawable.popover_btn_wxstar;
		ngvi2.name = "微校之星";
		itemOneLists.add(ngvi2);
		
		NavGridViewItem ngvi3 = new NavGridViewItem();
		ngvi3.imageID = R.drawable.popover_btn_wxtop;
		ngvi3.name = "微校排行";
		itemOneLists.add(ngvi3);
		
		NavGridViewItem ngvi4 = new NavGridViewItem();
		ngvi4.imageID = R.drawable.popover_btn_sfketang;
		ngvi4.name = "书法课堂";
		itemOneLists.add(ngvi4);
		
		NavGridViewItem ngvi5 = new NavGridViewItem();
		ngvi5.imageID = R.drawable.popover_btn_jpziyuan;
		ngvi5.name = "微校资源";
		itemOneLists.add(ngvi5);

		NavGridViewItem ngvi6 = new NavGridViewItem();
		ngvi6.imageID = R.drawable.popover_btn_wxdongtai;
		ngvi6.name = "微校动态";
		itemOneLists.add(ngvi6);

		// An eighth sign-in entry is added only with the locSign privilege, so this grid holds
		// seven or eight items.
		if(WXHelper.getUserManage().getCurrentUser().getPrivileges().locSign){
			NavGridViewItem ngvi7 = new NavGridViewItem();
			ngvi7.imageID = R.drawable.popover_btn_wxqiandao;
			ngvi7.name = "微校签到";
			itemOneLists.add(ngvi7);
		}
	}
	
	//初始化第二个九宫格视图数据
		private void initTwoGridData() {
			// Up to five entries are gated by privilege, in the order users, articles, classes,
			// comments, statistics.
			if(WXHelper.getUserManage().getCurrentUser().getPrivileges().userManage){
				NavGridViewItem ngvi = new NavGridViewItem();
				ngvi.imageID = R.drawable.popover_btn_hyguanli;
				ngvi.name = "会员管理";
				itemTwoLists.add(ngvi);
			}
			if(WXHelper.getUserManage().getCurrentUser().getPrivileges().articleManage){
				NavGridViewItem ngvi = new NavGridViewItem();
				ngvi.imageID = R.drawable.popover_btn_wzguanli;
				ngvi.name = "文章管理";
				itemTwoLists.add(ngvi);
			}
			if(WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage){
				NavGridViewItem ngvi = new NavGridViewItem();
				ngvi.imageID = R.drawable.popover_btn_bjguanli;
				ngvi.name = "班级管理";
				itemTwoLists.add(ngvi);
			}
			
			if(WXHelper.getUserManage().getCurrentUser().getPrivileges().commentManage){
				NavGridViewItem ngvi = new NavGridViewItem();
				ngvi.imageID = R.drawable.popover_btn_review;
				ngvi.name = "评论管理";
				itemTwoLists.add(ngvi);
			}
			
			if(WXHelper.getUserManage().getCurrentUser().getPrivileges().statisticManage){
				NavGridViewItem ngvi = new NavGridViewItem();
				ngvi.imageID = R.drawable.popover_btn_statistics;
				ngvi.name = "微校统计";
				itemTwoLists.add(ngvi);
			}
				// The school-data and share entries are added whatever the privileges, so this
				// grid is never empty.
				NavGridViewItem ngvi = new NavGridViewItem();
				ngvi.imageID = R.drawable.popover_btn_wxdate;
				ngvi.name = "微校资料";
			
				itemTwoLists.add(ngvi);
				NavGridViewItem ngvi1 = new NavGridViewItem();
				ngvi1.imageID = R.drawable.popover_btn_wxshare;
				ngvi1.name = "分享微校";
				itemTwoLists.add(ngvi1);
		}
	
	public void setUrl(int code,School school){
		// Code 1 shows the content view and loads the API host followed by the server-relative
		// school.url; e.g. a url of "/m/7" is appended unchanged to the host. Any other code shows
		// the retry view.
		if(code == 1){
			RemindLayoutManager.get(webView).showContent();
			schoolUrl = "http://api.release.school.example"+school.url;
			loadingWebView(schoolUrl);
		}else{
			RemindLayoutManager.get(webView).showRetry();
		}
	}
	
	/**
	 * 设置 微校各项状态 带通知
	 */
	public void setStatus(Status status){
		// Before getData runs, the lists are still null, so any status arriving earlier is
		// skipped.
		if(itemOneLists!=null) {
			System.out.println(status.unitNotiesCount+"公告通知");
			System.out.println(WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager+"公告通知");
			for (int i = 0; i < itemOneLists.size(); i++) {
				// Each flag that is set marks its item with num -1, and the notice count goes in
				// as a number. Every other first-grid item is reset to 0, so badges that no longer
				// apply are cleared.
				if (itemOneLists.get(i).name.equals("官方微站") && status.unitWebStatus) {
					itemOneLists.get(i).num = -1;
				} else if (itemOneLists.get(i).name.equals("公告通知") && status.unitNotiesCount > 0 && !WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager) {
					itemOneLists.get(i).num = status.unitNotiesCount;
				} else if (itemOneLists.get(i).name.equals("微校动态") && status.followFeedStatus) {
					itemOneLists.get(i).num = -1;
				} else if (itemOneLists.get(i).name.equals("微校签到") && status.locSignStatus) {
					itemOneLists.get(i).num = -1;
				} else {
					itemOneLists.get(i).num = 0;
				}
			}
			oneAdapter.notifyDataSetChanged();

			if (itemTwoLists != null) {
				for (int j = 0; j < itemTwoLists.size(); j++) {
					// Counts are copied straight from the status. Statistics, school data and
					// share are not matched, so their num stays as it was.
					if (itemTwoLists.get(j).name.equals("会员管理")) {
						itemTwoLists.get(j).num = status.unitUserCount;
					}
					if (itemTwoLists.get(j).name.equals("文章管理")) {
						itemTwoLists.get(j).num = status.unitArticleCount;
					}
					if (itemTwoLists.get(j).name.equals("班级管理")) {
						itemTwoLists.get(j).num = status.unitClassCount;
					}
					if (itemTwoLists.get(j).name.equals("评论管理")) {
						itemTwoLists.get(j).num = status.unitCommentCount;
					}
				}
				twoAdapter.notifyDataSetChanged();
			}
		}
		
	
	}
	
	// Replaces imageList with one page per element, reading "Image1080" and "Link" with optString,
	// so a missing key gives an empty string. With an empty array the list becomes empty and the
	// banner keeps its old pages. A JSONException partway through leaves the banner untouched.
	public void setPic(JSONArray jsonArray){
		imageList = new ArrayList<HomeNavigationFragment.LoppingData>();
		if(jsonArray.length() >0 ){
			JSONObject jsonObject;
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					LoppingData loppingData = new LoppingData();
					//网络请求的图片
					loppingData.imagePath = jsonObject.optString("Image1080");
					loppingData.url = jsonObject.optString("Link");
					imageList.add(loppingData);
				}
				cb_vp_list.setPages(imageList).setPageIndicator(new int[]{R.drawable.ic_page_indicator,R.drawable.ic_page_indicator_focused}).setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
				// Starts turning even when only one ad came back.
				cb_vp_list.startTurning(3000);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 切换主页界面显示 微校主界面，与网站首页 切换
	 */
	public void changeView(boolean isVisibleWebView){
		// true hides the grids with a slide-out animation and stops the banner while the web page
		// is in view. false brings both back.
		if(isVisibleWebView){
			//隐藏主页底部按钮展示 
			ll_home_manager.setVisibility(View.GONE);
			Animation bottomOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_out);
			ll_home_manager.setAnimation(bottomOutAnim);
			//轮播图 停止轮播
			cb_vp_list.stopTurning();
		}else{
			ll_home_manager.setVisibility(View.VISIBLE);
			//轮播图 开启轮播
			cb_vp_list.startTurning(3000);
			Animation bottomInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_bottom_in);
			ll_home_manager.setAnimation(bottomInAnim);
		}
	}
	
	//点击官方微站 跳转 切换至web窗口
	public void jumpToWZ(){
		// Assumes the host is MainActivity; a different host would fail on this cast.
		MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.setVisibleWebView(true);
		changeView(true);
	}
	
	//点击公告广播 跳转
	public void jumpToGongGao(){
		// Managers open GongGaoActivity, and the shared notice count is zeroed and broadcast first
		// so badges clear before the new screen shows. Non-managers open WangxiaoGGActivity and
		// their count stays.
		if(WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager){
			Intent c=new Intent();
			c.setClass(getActivity(), GongGaoActivity.class);
			//公告数量清零并通知更新
			WXHelper.wxApplication.getAllStatus().unitNotiesCount = 0;
			WXHelper.wxApplication.notifyAllStatusUpdate();
			startActivity(c);
		}else{
			Intent c=new Intent();
			c.setClass(getActivity(), WangxiaoGGActivity.class);
			startActivity(c);
		}
	}
	
	//微校之星
	public void jumpToWXZhixing(){
		Intent b=new Intent();
		b.setClass(getActivity(), WeekActivity.class);
		startActivity(b);
	}
	
	//微校排行
	public void jumpToWXPaihang(){
		Intent b=new Intent();
		b.setClass(getActivity(), Find_PaihangActivity.class);
		startActivity(b);
	}
	//书法课堂
	public void jumpToWXShufa(){
		Intent b=new Intent();
		b.setClass(getActivity(), VideoActivity.class);
		startActivity(b);
	}
	//微校资源
	public void jumpToWXZiyuan(){
		Intent b=new Intent();
		b.setClass(getActivity(), Find_ZiyuanActivity.class);
		startActivity(b);
	}
	//签到
	public void jumpToQiandao(){
		Intent jumpIntent = new Intent(getActivity(),GangQingListActivity.class);
		startActivity(jumpIntent);
	}
	
	//微校动态
	public void jumpToWXDynamic(){
		Intent jumpIntent = new Intent(getActivity(),DynamicActivity.class);
		startActivity(jumpIntent);
	}
	
	//会员管理 
	public void jumpToPeopleManager(){
		Intent b=new Intent();
		b.setClass(getActivity(), HuiyuanActivity.class);
		startActivity(b);
	}
	//班级管理
	public void jumpToGroupManager(){
		
	}
	
	//文章管理
	public void jumpToArticleManager(){
		Intent a = new Intent();
		// 文章数量角标清零并通知更新
		WXHelper.wxApplication.getAllStatus().unitArticleCount = 0;
		WXHelper.wxApplication.notifyAllStatusUpdate();
		a.setClass(getActivity(), New_WenzhangActivity.class);
		startActivity(a);
	}
	
	//评论管理
	public void jumpToCommentManager(){
		Intent x=new Intent();
		x.setClass(getActivity(), SchoolPLAcivity.class);
		startActivity(x);
	}
	//微校统计
	public void jumpToWXTongJi(){
		System.out.println("=======a");
		Intent w=new Intent();
		w.setClass(getActivity(), TongjiActivity.class);
		startActivity(w);
	}
	
	//微校详细资料 跳转到学校详情
	public void jumpToSchoolZiliao(){
		// Uses the same no-site test as setSchool, so the detail screen opens only for a unit with
		// a domain name.
		if(TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().unit.domainName) || WXHelper.getUserManage().getCurrentUser().unit.domainName.equals("null")){//不存在微站
			CommonUtil.showToast(getActivity(), "该网校未注册");
		}else {
			Intent b=new Intent();
			// The detail screen gets the unit's ID under the "school_id" key.
			b.putExtra("school_id", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			b.setClass(getActivity(), School_DetailActivity.class);
			startActivity(b);
		}
	}
	
	private void settingWebView(View rootView){

	    	// Turns on JavaScript (jsAPI needs it) and file access, applies the user agent from
	    	// WXSetting, and uses default caching.
	    	WebSettings webSettings = webView.getSettings();
	    	
	    	webSettings.setJavaScriptEnabled(true);
	    	webSettings.setAllowFileAccess(true);
	    	webSettings.setUserAgentString(WXSetting.userAgent);
	    	webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
	    	//设置显示缩放按钮
	    	webSettings.setBuiltInZoomControls(true); 
	     
	}
	 
	private void loadingWebView(String url){
		// Starts the load, then exposes jsAPI to page scripts as "wxAPI" and installs the link and
		// chooser clients.
		webView.loadUrl(url);
	    //JavaScript调用Android Api
        webView.addJavascriptInterface(jsAPI, "wxAPI");
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
	}
	
	

	
	// onShowFileChooser handles uploads on newer WebViews and keeps a Uri[] callback. The
	// openFileChooser overloads keep a single-Uri callback and are not overrides; older WebViews
	// find them by signature. Every path opens an ACTION_GET_CONTENT chooser for any file type,
	// using FILECHOOSER_RESULTCODE through the host activity.
	public class MyWebChromeClient extends WebChromeClient{
	    @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            mUploadMessages = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            getActivity().startActivityForResult(
                    Intent.createChooser(i, "文件浏览器"),
                    FILECHOOSER_RESULTCODE);
            // Returning true tells the WebView that this code owns the callback and will call
            // onReceiveValue later.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			getActivity().startActivityForResult(
					Intent.createChooser(i, "文件浏览器"),
					FILECHOOSER_RESULTCODE);

		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			getActivity().startActivityForResult(
					Intent.createChooser(i, "文件浏览器"),
					FILECHOOSER_RESULTCODE);

		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			getActivity().startActivityForResult(
					Intent.createChooser(i, "文件浏览器"),
					FILECHOOSER_RESULTCODE);

		}
	}
    
	private class webViewClient extends WebViewClient {  
		  
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            // Links whose host matches schoolUrl's host, ignoring case, load inside the WebView.
            // Everything else, including links with no host such as tel:, goes to an ACTION_VIEW
            // intent. An ActivityNotFoundException or other failure is caught and only printed.
            String host = Uri.parse(url).getHost();
            if (host != null && host.equalsIgnoreCase(Uri.parse(schoolUrl).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
  
            // Returning true in both branches means the WebView itself never follows a link.
            return true;  
        }  
    }  

    // One request code shared by all four chooser launches.
    public static final int FILECHOOSER_RESULTCODE = 1;
	// Pending callbacks, single-Uri for the older paths and an array for newer ones. Each is
	// cleared after use so it is completed only once.
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessages;


 	 @Override   
 	   public void onActivityResult(int requestCode, int resultCode, Intent intent) {   
 	     
 	  // Only the chooser's request code is handled. Lollipop and later use the array callback.
 	  if(requestCode==FILECHOOSER_RESULTCODE) {  
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
 	    //Receive the file from file picker and send the file url to the WebView callback
           if (null == mUploadMessages) return;  
            // A cancelled pick or missing intent delivers null. Passing null tells the WebView the
            // chooser was dismissed, which lets a later upload open it again.
            Uri result = intent == null || resultCode != getActivity().RESULT_OK ? null  
                        : intent.getData();  
             if (result == null) {  
                    mUploadMessages.onReceiveValue(null);  
                    mUploadMessages = null;  
                } else {  
                    Uri[] results = new Uri[] { result };  
                    mUploadMessages.onReceiveValue(results);  
                    mUploadMessages = null;  
               }  
                
       } else {  
           if (null == mUploadMessage) return;  
           // Same null-on-cancel rule for the single-Uri callback.
           Uri result = intent == null || resultCode != getActivity().RESULT_OK ? null  
                       : intent.getData();  
           mUploadMessage.onReceiveValue(result);  
           mUploadMessage = null;  
           }  
       }  
   }  
 	//webview 返回处理
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
            // Back goes back in the page history unless the current index is 1, where false is
            // returned so the caller handles the key. E.g. with three entries at index 2 it goes
            // back to index 1; at index 1 it returns false. It also returns false for other keys
            // or when there is no history.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {  
                  WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();  
                  if (mWebBackForwardList.getCurrentIndex() == 1) {
                        return false;   
                  } else {
                        webView.goBack();
                        return true;   
                  }   
            }   
            return false;   
    }  
	
	//首页广告类
	public class LoppingData {
		/**
		 * resource is used for the local placeholder page and imagePath for server pages.
		 */
		public int resource;
		public String imagePath;
		public int type;
		/**
		 * Link opened for a page; empty for the placeholder.
		 */
		public String url;
	}
	
	//首页标签GridView 类
	public class NavGridViewItem{
		public int imageID;
		/**
		 * Display text that is also the dispatch key in initView and setStatus.
		 */
		public String name;
		/**
		 * Badge value written by setStatus: -1 for a flag, a count, or 0 for none.
		 */
		public int num;
	}
	
	
}
