/*
 * Home-screen fragment with an auto-rotating image banner above two grids of navigation entries,
 * where a tap is matched by the entry's display name and routed to a screen, often after a login
 * or privilege check. HomeNavigationManager supplies both grid lists, which are rebuilt on every
 * resume. The banner starts with one local placeholder page, and setPic swaps in pages built from
 * a JSON array. Lifecycle order matters: onCreateView finds the views, onActivityCreated fills the
 * grids and builds the banner list, and onResume and onPause start and stop rotation. The video
 * meeting entry launches an external app by component name, or offers to download and install its
 * APK.
 */
package com.cyraro.weixiao30.ui.main;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.bigkoo.loopingviewpager.ConvenientBanner;
import com.bigkoo.loopingviewpager.LoppingData;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.HomeNavGridViewAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.EnvironmentInfoManager;
import com.cyraro.weixiao30.manage.HomeNavigationManager;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.HomeNavigation;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.ChaxunActivity;
import com.cyraro.weixiao30.ui.activity.GangQingListActivity;
import com.cyraro.weixiao30.ui.activity.GongGaoActivity;
import com.cyraro.weixiao30.ui.activity.HuiyuanActivity;
import com.cyraro.weixiao30.ui.activity.New_WenzhangActivity;
import com.cyraro.weixiao30.ui.activity.SchoolPLAcivity;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.ui.activity.TongjiActivity;
import com.cyraro.weixiao30.ui.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.ui.common.WebViewActivity;
import com.cyraro.weixiao30.ui.dynamic.DynamicActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.ui.find.Find_ZiyuanActivity;
import com.cyraro.weixiao30.ui.shufa.SFCourseActivity;
import com.cyraro.weixiao30.ui.university.UnivMainActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.ui.weizhan.CreateWeiZhanActivity;
import com.cyraro.weixiao30.ui.weizhan.WeiZhanActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InflateParams","JavascriptInterface"})
public class HomeNavigationFragment extends BaseOneFragment{
	// Kept across onCreateView calls, so the layout is inflated and its views looked up only once
	// per fragment instance.
	private View rootView;
	private LinearLayout ll_home_manager;
	private ConvenientBanner cb_vp_list;
	private GridView gv_dao_hang_list_one;
	private GridView gv_dao_hang_list_two;
	private View partingLine;
	private HomeNavGridViewAdapter oneAdapter;
	private HomeNavGridViewAdapter twoAdapter;
	// Banner pages. This is null until initView runs and is replaced by setPic; onResume and
	// onPause read its size.
	private ArrayList<LoppingData> imageList;
	// Both item lists keep the same object for the fragment's life and are refilled in place, so
	// the adapters built over them see new contents.
	private ArrayList<HomeNavigation> itemOneLists = new ArrayList<HomeNavigation>();
	private ArrayList<HomeNavigation> itemTwoLists = new ArrayList<HomeNavigation>();
	// Created lazily on the first download and then reused for later downloads.
	protected SpotsDialog loadingDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		// On a later call the cached tree is returned as is, and the field lookups below are
		// skipped.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home_navigation, container, false);
			ll_home_manager = (LinearLayout)rootView.findViewById(R.id.ll_home_manager);
			cb_vp_list = (ConvenientBanner)rootView.findViewById(R.id.cb_vp_list);
			gv_dao_hang_list_one = (GridView)rootView.findViewById(R.id.gv_daohang_list_one);
			gv_dao_hang_list_two = (GridView)rootView.findViewById(R.id.gv_daohang_list_two);
			partingLine = rootView.findViewById(R.id.parting_line);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getData must run after onCreateView has set the grid fields. initView must run before
		// onResume, because onResume reads imageList.size().
		getData();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		setManagerData();
		// Rotation runs every 3000 ms and starts only when the banner has at least one page.
		if (imageList.size() >= 1)
		cb_vp_list.startTurning(3000);
		StatService.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		if (imageList.size() >= 1)
		cb_vp_list.stopTurning();
		StatService.onPause(this); 
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Covers show/hide fragment transactions, where onPause is not called, so rotation is
		// paused while the fragment is hidden.
		if (hidden) {
			cb_vp_list.stopTurning();
		} else {
			cb_vp_list.startTurning(3000);
		}
	}

	private void initView() {
		imageList = new ArrayList<LoppingData>();
		// Placeholder page with a local drawable and an empty url, shown until setPic replaces the
		// pages.
		LoppingData loppingData = new LoppingData();
		loppingData.resource = R.drawable.cb_page_one;
		loppingData.url = "";
		imageList.add(loppingData);
		cb_vp_list.setPages(imageList).setPageIndicator(
				new int[] { R.drawable.ic_page_indicator,R.drawable.ic_page_indicator_focused }).setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
		gv_dao_hang_list_one.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// An exact name match picks the target. A name with no branch does nothing. The
				// three college entries pass univType 2, 1 and 3, so tapping "行政学院" opens
				// UnivMainActivity with univType 1.
				if(itemOneLists.get(position).name.equals("官方微站")){
					 jumpToWZ();
				} else if (itemOneLists.get(position).name.equals("通知公告")){
					 jumpToGongGao();
				} else if (itemOneLists.get(position).name.equals("微校动态")){
					 jumpToWXDynamic();
				} else if (itemOneLists.get(position).name.equals("书法课堂")){
					 jumpToWXShufa();
				} else if (itemOneLists.get(position).name.equals("微校资源")){
					 jumpToWXZiyuan();
				} else if (itemOneLists.get(position).name.equals("考勤打卡")){
					 jumpToQiandao();
				} else if (itemOneLists.get(position).name.equals("微校资料")){
					 jumpToSchoolZiliao();
				} else if (itemOneLists.get(position).name.equals("成绩查询")){
					 jumpToQueryScore();
				} else if (itemOneLists.get(position).name.equals("网校大学")){
					 jumpToCollege(2);
				} else if (itemOneLists.get(position).name.equals("行政学院")){
					 jumpToCollege(1);
				} else if (itemOneLists.get(position).name.equals("家长学院")){
					 jumpToCollege(3);
				} else if (itemOneLists.get(position).name.equals("视频会议")){
					 jumpToVideoMetting();
				} else if (itemOneLists.get(position).name.equals("善见分享")){
					 jumpToShanJianFenXiang();
				} 
			}
		});
		
		gv_dao_hang_list_two.setOnItemClickListener(new GridView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Second grid, holding the management entries; dispatch works by name as in
					// the first grid.
					if(itemTwoLists.get(position).name.equals("会员管理")){
						 jumpToPeopleManager();
					} else if (itemTwoLists.get(position).name.equals("文章管理")){
						 jumpToArticleManager();
					} else if (itemTwoLists.get(position).name.equals("评论管理")){
						 jumpToCommentManager();
					} else if (itemTwoLists.get(position).name.equals("微校统计")){
						 jumpToWXTongJi();
					} 
				}
			});
		}
	
	public void getData() {
		setManagerData();
		// Sends the ad-list request with an empty JSON body; this method neither waits for nor
		// uses the reply.
		GetData.getInstance().getNetData("v1/APPConfig.AdList", GetRequestData.getNullJson(), false);
		ll_home_manager.setVisibility(View.VISIBLE);
	}

	// Runs from getData and from every onResume, so grid contents follow whatever
	// HomeNavigationManager holds at that moment.
	public void setManagerData(){
		itemOneLists.clear();
		itemTwoLists.clear();
		itemOneLists.addAll(HomeNavigationManager.getInstance().getOneLists());
		itemTwoLists.addAll(HomeNavigationManager.getInstance().getTwoLists());
		// The divider is shown only when the second grid has entries.
		if(itemTwoLists.size() <= 0){
			partingLine.setVisibility(View.GONE);
		} else {
			partingLine.setVisibility(View.VISIBLE);
		}
		int height = EnvironmentInfoManager.getHomeNavGridViewHeight();
		// New adapters are built on every call, using one shared cell height; the null checks
		// below always pass because the adapters were just constructed.
		oneAdapter = new HomeNavGridViewAdapter(height,getActivity(),itemOneLists);
		twoAdapter = new HomeNavGridViewAdapter(height,getActivity(),itemTwoLists);
		gv_dao_hang_list_one.setAdapter(oneAdapter);
		gv_dao_hang_list_two.setAdapter(twoAdapter);
		if(oneAdapter != null){
			oneAdapter.notifyDataSetChanged();
		}
		if (twoAdapter != null) {
			twoAdapter.notifyDataSetChanged();
		}
	}
	
	// Each array element becomes one page, with "Image1080" as the image path and "Link" as the
	// url; optString yields an empty string for a missing key.
	public void setPic(JSONArray jsonArray) {
		imageList = new ArrayList<LoppingData>();
		// For an empty array, imageList ends up empty while the banner keeps its old pages, so
		// onResume and onPause then skip starting and stopping rotation.
		if (jsonArray.length() > 0) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LoppingData loppingData = new LoppingData();
					loppingData.imagePath = jsonObject.optString("Image1080");
					loppingData.url = jsonObject.optString("Link");
					imageList.add(loppingData);
				}
				cb_vp_list.setPages(imageList).setPageIndicator(
						new int[] { R.drawable.ic_page_indicator,R.drawable.ic_page_indicator_focused }).setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);
				cb_vp_list.startTurning(3000);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	// Routes by login state and the user's unit. Logged out opens LoginActivity. A default unit ID
	// starts MiddleActivity for a result, with the task code also used as the request code. A unit
	// with no domainName, or the text "null", opens CreateWeiZhanActivity. Otherwise
	// WeiZhanActivity opens with the unit's ID, name and domain.
	public void jumpToWZ(){
		User currentUser = UserManage.getInstance().getCurrentUser();
		// currentUser.unit.unitID is read here, before the login check, and again in the branches
		// below.
		KLog.e("currentUser.unit.unitID"+currentUser.unit.unitID);
	 	if(WXHelper.getUserManage().isLogin){
	 		if(currentUser.unit.unitID.equals(Constant.DEFAULT_UNIT_ID)){
	 			Intent intent = new Intent(getActivity(),MiddleActivity.class);
	 			ArrayList<Integer> taskCodes = new ArrayList<Integer>();
	 			taskCodes.add(MiddleActivity.TASK_CODE_GET_UNIT_ID);
	 			intent.putExtra("taskCodes", taskCodes);
	 			startActivityForResult(intent, MiddleActivity.TASK_CODE_GET_UNIT_ID);
	 		}else if(!TextUtils.isEmpty(currentUser.unit.unitID) && 
	 					(TextUtils.isEmpty(currentUser.unit.domainName) || "null".equals(currentUser.unit.domainName)) ){
	 			Intent jumpIntent;
		 		// The toast is reached only when this UserManage instance reports not logged in.
		 		if(UserManage.getInstance().isLogin){
		 			jumpIntent = new Intent(getActivity(),CreateWeiZhanActivity.class);
		 			getActivity().startActivity(jumpIntent);
		 		} else {
		 			CommonUtil.showToast(getActivity(), "您的学校没有开通微站，登陆之后可以通知开通");
		 		}
	 		}else{
	 			 Intent jumpIntent;
		 		 jumpIntent = new Intent(getActivity(),WeiZhanActivity.class);
		 		 jumpIntent.putExtra("unitid", currentUser.unit.unitID);
		 		 jumpIntent.putExtra("unitname", currentUser.unit.unitName);
		 		 jumpIntent.putExtra("domainName", currentUser.unit.domainName);
		 		 getActivity().startActivity(jumpIntent);
	 		}
	 	}else{
	 		Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
	 	}
	}

	public void jumpToGongGao(){
		 // The unitNotiesManage privilege picks between the managed notice screen and the plain
		 // notice list.
		 KLog.i("通知公告管理权限:" + WXHelper.getUserManage().getCurrentUser().getPrivileges().unitNotiesManage);
		 if (WXHelper.getUserManage().getCurrentUser().getPrivileges().unitNotiesManage) {
			 Intent intent = new Intent();
			 intent.setClass(getActivity(),GongGaoActivity.class);
			 // The unread notice count is cleared and listeners are notified before the managed
			 // screen opens.
			 MessageManager.getInstance().getAllStatus().unitNotiesCount = 0;
			 MessageManager.getInstance().notifyAllStatus();
			 getActivity().startActivity(intent);
		 } else {
			 Intent intent = new Intent();
			 intent.setClass(getActivity(),WangxiaoGGActivity.class);
			 getActivity().startActivity(intent);
		 }
	}
	
	public void jumpToWXShufa(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), SFCourseActivity.class);
		getActivity().startActivity(intent);
	}
	
	public void jumpToWXZiyuan(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), Find_ZiyuanActivity.class);
		getActivity().startActivity(intent);
	}
	
	public void jumpToQiandao(){
		Intent jumpIntent  = new Intent(getActivity(), GangQingListActivity.class);
		getActivity().startActivity(jumpIntent);
	}
	
	public void jumpToWXDynamic(){
		Intent jumpIntent  = new Intent(getActivity(), DynamicActivity.class);
		getActivity().startActivity(jumpIntent);
	}
	
	public void jumpToPeopleManager(){
		Intent intent = new Intent();
		intent.setClass(getActivity(),HuiyuanActivity.class);
		getActivity().startActivity(intent);
	}
	
	public void jumpToArticleManager(){
		Intent intent = new Intent();
		// Clears the unread article count and notifies status listeners before opening article
		// management.
		MessageManager.getInstance().getAllStatus().unitArticleCount = 0;
		MessageManager.getInstance().notifyAllStatus();
		intent.setClass(getActivity(),New_WenzhangActivity.class);
		getActivity().startActivity(intent);
	}
	
	public void jumpToCommentManager(){
		Intent intent = new Intent();
		intent.setClass(getActivity(),SchoolPLAcivity.class);
		getActivity().startActivity(intent);
	}

	public void jumpToWXTongJi(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), TongjiActivity.class);
		getActivity().startActivity(intent);
	}
	
	public void jumpToSchoolZiliao(){
		// A blank domainName, or the literal string "null", is treated as an unregistered school.
		if( (TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().unit.domainName) || 
					WXHelper.getUserManage().getCurrentUser().unit.domainName.equals("null"))){
			CommonUtil.showToast(getActivity(), "该网校未注册");
		} else {
			Intent intent = new Intent();
			intent.putExtra("school_id",WXHelper.getUserManage().getCurrentUser().unit.unitID);
			intent.setClass(getActivity(), School_DetailActivity.class);
			// This uses the fragment's startActivity, where most other jumps go through
			// getActivity().
			startActivity(intent);
		}
	}
	
	// The body is empty, so calling this has no effect.
	protected void jumpToJingShiKetang() {
	}
	
	protected void jumpToQueryScore() {
		Intent intent = new Intent(getActivity(), ChaxunActivity.class);
		getActivity().startActivity(intent);
	}

	protected void jumpToMySpace() {
		Intent intent = new Intent(getActivity(), PeopleHomeActivity.class);
		// The current user's userNum is passed under the "username" key.
		intent.putExtra("username", UserManage.getInstance().getCurrentUser().userNum);
		getActivity().startActivity(intent);
	}

	// type goes through unchanged as the "univType" extra; the grid passes 1, 2 or 3.
	protected void jumpToCollege(int type) {
		if (WXHelper.getUserManage().isLogin) {
			Intent jumpIntent = new Intent(getActivity(),UnivMainActivity.class);
			jumpIntent.putExtra("univType", type);
			getActivity().startActivity(jumpIntent);
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		}
	}
	
	protected void jumpToShanJianFenXiang() {
		Intent intent = new Intent(getActivity(),WebViewActivity.class);
		// WebViewActivity reads the "from" extra to choose which page to show.
		intent.putExtra("from", WebViewActivity.SHAN_JIAN_FEN_XIANG);
		startActivity(intent);
	}

	// The plugin is checked first, then login. With both, the external activity starts with a
	// bundle holding the unit ID, user number, session ID, manager flag and user name. Without the
	// plugin, the download prompt is shown.
	protected void jumpToVideoMetting() {
		if (CommonUtil.isAvilible(getActivity(),
				"com.cyraro.conference")) {
			if (WXHelper.getUserManage().isLogin) {
				ComponentName componetName = new ComponentName("com.cyraro.conference", "com.cyraro.conference.activity.FristActivty");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("unit_id", WXHelper.getUserManage().getCurrentUser().unit.unitID);
				bundle.putString("user_id", WXHelper.getUserManage().getCurrentUser().userNum);
				bundle.putString("session_id", WXHelper.getUserManage().getCurrentUser().sessionId);
				bundle.putBoolean("isManager",WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager);
				bundle.putString("userName",WXHelper.getUserManage().getCurrentUser().username);
				KLog.e("unit_id"+WXHelper.getUserManage().getCurrentUser().unit.unitID);
				KLog.e("user_id" + WXHelper.getUserManage().getCurrentUser().userNum);
				KLog.e("isManager" + WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager);
				intent.putExtras(bundle);
				intent.setComponent(componetName);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
		} else {
			exitActivity();
		}
	}

	// Shows a confirmation dialog whose cancel listener is null; only the OK button starts
	// downFile.
	private void exitActivity() {
		DialogFactory.getConfirmDialog(getActivity(), "操作提示", "启动会议需要下载善见微校视频会议 插件", getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downFile();
					}
				}).show();
	}
	
	private void downFile() {
		// Any earlier copy is deleted so the download writes a fresh file at the same path that
		// installApk later reads.
		File file = new File(getVoicePath() + "WXShiPin.apk");
		if (file.exists()) {
			file.delete();
		}
		// Dialog lifecycle: onBefore shows it, inProgress updates its text, and onError or
		// onResponse dismisses it. Only a successful response goes on to installation.
		OkHttpUtils.get().url("https://downloads.example/apk/WXShiPin.apk").build().execute(new FileCallBack(getVoicePath(),
								"WXShiPin.apk") {
							@Override
							public void onBefore(Request request, int id) {
								super.onBefore(request, id);
								// The same dialog instance is reused on repeated downloads.
								if (loadingDialog == null) {
									loadingDialog = DialogFactory.getLoadingDialog(
											getActivity(), "正在下载",false);
								}
								loadingDialog.show();
							}
							@Override
							public void inProgress(float progress,
									long total, int id) {
								super.inProgress(progress, total, id);
								loadingDialog.setMessage("正在下载" + progress + "%");
							}
							@Override
							public void onError(Call call, Exception e,
									int id) {
								KLog.i(e.getMessage());
								loadingDialog.dismiss();
							}
							@Override
							public void onResponse(File response, int id) {
								loadingDialog.dismiss();
								KLog.i("downloaded:" + response.getPath());
								// installApk rebuilds the path from getVoicePath rather than using
								// response, so both must name the same file.
								installApk();
							}
						});
	}

	/** 安装视频会议插件的APK */
	private void installApk() {
		File apkfile = new File(getVoicePath() + "WXShiPin.apk");
		if (apkfile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
			getActivity().startActivity(intent);
		}
	}

	/** 获取视频会议插件的存储路径 */
	private String getVoicePath() {
		// The path ends in a separator so callers can append a file name directly; with a storage
		// root of /sdcard this yields "/sdcard/30WangXiao/".
		String local = Environment.getExternalStorageDirectory() + File.separator + "30WangXiao" + File.separator;
		File destDir = new File(local);
		// The directory is created on demand, so the download target folder exists before
		// FileCallBack writes into it.
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		return local;
	}

}
