package com.cyraro.weixiao30.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.listener.MessageListener;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UpdateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.Update;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.SearchUserActivity;
import com.cyraro.weixiao30.ui.activity.SendMsgActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.userinfo.SettingActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.FileUtil;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseOneActivity implements View.OnClickListener {

	protected boolean isKeyboardShowing;
	private int currentSelector = 0;
	private RelativeLayout rl_first;
	private RelativeLayout rl_two;
	private RelativeLayout rl_three;
	private RelativeLayout rl_four;
	private FragmentManager fm;
	private LinearLayout ll_out_side;
	private ImageView iv_first_image;
	private ImageView iv_two_image;
	private ImageView iv_three_image;
	private ImageView iv_four_image;
	private ImageView iv_first_red_hint;
	private ImageView iv_two_red_hint;
	private ImageView iv_three_red_hint;
	private ImageView iv_four_red_hint;
	private HomeNavigationFragment homeNavigationFragment;
	private PhoneFragment phoneFragment;
	private FindFragment findFragment;
	private MyFragment myFragment;
	private LinearLayout ll_bottom_toolbar;
	private TextView tv_first;
	private TextView tv_four;
	private TextView tv_three;
	private TextView tv_two;
	private TextView toolbar_center;
	private TextView toolbar_right;

	private long lastRequestTime;

	private UpdateManager mUpdateManager = null;
	private Update update;
	private boolean isupdate_app;
	private int versionComparison;
	private String appVersionName;
	private long old_time;
	private long new_time;
	private String con;
	private Dialog dialog;
	private String currentTime;
	private int notifyMessageType;
	private String Url;
	private String Version;
	private double currentVersionCode;

	// 状态变化时刷新底部四个标签的红点
	private MessageListener messageListener = new MessageListener() {
		@Override
		public void onStatusChange(int TypeID, Status status) {
			setAllStatus(status);
		}

		@Override
		public void onMessageReceived() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVisibleBack(false);
		GetData.getInstance().getNetData("v1/UserFeedCollection.ListCollectionID", new JSONObject().toString(), false);
		// Order matters: views are looked up first, then set up (which opens tab 1), then
		// listeners, then data requests.
		initActivityView();
		initActivitySetUp();
		initActivityListener();
		initActivityData();
		MessageManager.getInstance().addMessageListener(messageListener);
		// A push opened while the app was closed starts here with its tab.
		if (getIntent().getIntExtra(Constant.KEY_CLICK_NOTI_MSG_TYPE, 0) == Constant.VALUE_CLICK_NOTI_MSG_TYPE_USER) {
			showFragment(4);
		}
		Date date = new Date();
		new_time = date.getTime();
		// ConfigTime is sent in the "yyyy-MM-dd HH:mm:ss" pattern, taken once at creation.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		currentTime = format.format(new_time);
		MessageManager.getInstance().getStatus();
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appVersionName = info.versionName;
			currentVersionCode   =   info.versionCode;  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// With isCustom set, the update query is scoped to the user's school. Otherwise
		// ConfigUnitID is sent empty.
		if(APPInfoManager.getInstance().isCustom){
			DAppUpdate();
		}else{
			GAppUpdate();
		}
	}

	private void DAppUpdate() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Version", appVersionName);
			jsonObject.put("ConfigUnitID", APPInfoManager.getInstance().userSchool);
			jsonObject.put("ConfigTime", currentTime);
			GetData.getInstance().getNetData("v1/APPUpdate.GetAPK", jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}	
	}

	private void GAppUpdate() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Version", appVersionName);
			jsonObject.put("ConfigUnitID", "");
			jsonObject.put("ConfigTime", currentTime);
			GetData.getInstance().getNetData("v1/APPUpdate.GetAPK", jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void initActivityData() {
		GetData.getInstance().getNetData("v1/User.GetUserInfo", GetRequestData.getUserInfo(""), false);
		GetData.getInstance().getNetData("v1/APPConfig.GetLogo", GetRequestData.getNullJson(), false);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();

		toolbar_center = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp_center = getLpToolbarCenter(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
		toolbar_center.setTextSize(20);
		toolbar.addView(toolbar_center, lp_center);

		toolbar_right = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp_right = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
		lp_right.setMargins(0, 0, UIUtils.dip2px(this, 12), 0);
		toolbar.addView(toolbar_right, lp_right);
		toolbar_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right toolbar button acts per tab: share on 1, chat on 2, nothing on 3 (it is
				// hidden there), settings on 4.
				if (currentSelector == 1) {
					Share.showForwardDialog(1, MainActivity.this, null, null);
				} else if (currentSelector == 3) {
					return;
				} else if (currentSelector == 2) {
					startChat();
				} else if (currentSelector == 4) {
					jumpToSetting();
				}
			}

		});

		// The right view starts hidden. showFragment reveals it per tab.
		toolbar_right.setVisibility(View.GONE);
	}

	protected void jumpToSetting() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	
	/**
	 * A user with no fans is sent to user search, otherwise to the message composer. This matches
	 * the tab 2 labels, which use fansCount == 0.
	 */
	protected void startChat() {
		UserManage userManage = WXHelper.getUserManage();
		if (userManage.getCurrentUser().fansCount <= 0) {
			Intent i = new Intent(this, SearchUserActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(this, SendMsgActivity.class);
			startActivity(i);
		}
	}

	public void initActivityView() {
		setContentView(R.layout.activity_main);
		fm = getSupportFragmentManager();
		rl_first = (RelativeLayout) findViewById(R.id.rl_first);
		ll_out_side = (LinearLayout) findViewById(R.id.ll_out_side);
		ll_bottom_toolbar = (LinearLayout) findViewById(R.id.ll_bottom_toolbar);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		rl_four = (RelativeLayout) findViewById(R.id.rl_four);
		iv_first_image = (ImageView) findViewById(R.id.iv_first_image);
		iv_two_image = (ImageView) findViewById(R.id.iv_two_image);
		iv_three_image = (ImageView) findViewById(R.id.iv_three_image);
		iv_four_image = (ImageView) findViewById(R.id.iv_four_image);
		iv_first_red_hint = (ImageView) findViewById(R.id.iv_first_red_hint);
		iv_three_red_hint = (ImageView) findViewById(R.id.iv_three_red_hint);
		iv_two_red_hint = (ImageView) findViewById(R.id.iv_two_red_hint);
		iv_four_red_hint = (ImageView) findViewById(R.id.iv_four_red_hint);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);

	}

	private void initActivitySetUp() {
		iv_first_red_hint.setVisibility(View.GONE);
		iv_two_red_hint.setVisibility(View.GONE);
		iv_three_red_hint.setVisibility(View.GONE);
		iv_four_red_hint.setVisibility(View.GONE);
		ll_out_side.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			// Treats the soft keyboard as open when the visible frame ends more than 200 px above
			// the root view bottom. Root height 1920 with r.bottom 1100 gives 820, so the bottom
			// toolbar is hidden. The flag makes each change apply only once per transition.
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				ll_out_side.getWindowVisibleDisplayFrame(r);

				int screenHeight = ll_out_side.getRootView().getHeight();

				int heightDifference = screenHeight - r.bottom;

				if (heightDifference > 200) {
					if (!isKeyboardShowing) {
						isKeyboardShowing = true;
						ll_bottom_toolbar.setVisibility(View.GONE);
					}
				} else {
					if (isKeyboardShowing) {
						isKeyboardShowing = false;
						ll_bottom_toolbar.setVisibility(View.VISIBLE);
					}

				}
			}
		});
		showFragment(1);
	}

	private void initActivityListener() {
		rl_first.setOnClickListener(this);
		rl_four.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_two.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_first:
			showFragment(1);
			break;
		case R.id.rl_two:
			showFragment(2);
			break;
		case R.id.rl_three:
			showFragment(3);
			break;
		case R.id.rl_four:
			showFragment(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ / QZone share results
		if (requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, WXHelper.getInstance().getWxApplication().getIUiListener());
		}
		// Request code 1 is forwarded so the home fragment receives its own result.
		if (requestCode == 1) {
			homeNavigationFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Switches the bottom tab (1 home, 2 contacts, 3 find, 4 mine). Fragments are tagged "1" to "4"
	 * so that any fragment the FragmentManager restored after recreation is found and reused
	 * instead of being added a second time.
	 */
	private void showFragment(int which) {

		// Tapping the tab that is already selected changes no fragment.
		if (currentSelector == which) {
			return ;
		}

		// Throttles status refreshes to one per 60 000 ms. lastRequestTime starts at 0, so the
		// first call always requests.
		if (System.currentTimeMillis() - lastRequestTime > 1000 * 60) {
			MessageManager.getInstance().getStatus();
			lastRequestTime = System.currentTimeMillis();
		}
		currentSelector = which;
		Fragment findFragmentByTag = null;
		FragmentTransaction ft = null;
		switch (which) {
		case 1:
			toolbar_right.setVisibility(View.VISIBLE);
			toolbar_right.setText("分享");
			UserManage userManage2 =WXHelper.getUserManage();
			if(!TextUtils.isEmpty(userManage2.getCurrentUser().unit.unitID)){
				if(userManage2.getCurrentUser().unit.unitID.equals(Constant.DEFAULT_UNIT_ID)){
					toolbar_center.setText("未选择学校");
				}else{
					toolbar_center.setText(userManage2.getCurrentUser().unit.unitName);//设置学校名字
				}
			}else{
				toolbar_center.setText(userManage2.getCurrentUser().unit.unitName);//设置学校名字
			}
			iv_first_image.setSelected(true);
			iv_two_image.setSelected(false);
			iv_three_image.setSelected(false);
			iv_four_image.setSelected(false);
			tv_first.setTextColor(0xffdf3031);
			tv_two.setTextColor(0xff67686e);
			tv_three.setTextColor(0xff67686e);
			tv_four.setTextColor(0xff67686e);
			ft = fm.beginTransaction();
			findFragmentByTag = fm.findFragmentByTag(1 + "");
			// A fragment was found by tag, so getFragments() holds at least that entry. That is
			// why this branch has no null check.
			if (findFragmentByTag != null && findFragmentByTag instanceof HomeNavigationFragment) {
				homeNavigationFragment = (HomeNavigationFragment) findFragmentByTag;
				for (int i = 0; i < fm.getFragments().size(); i++) {
					if (fm.getFragments().get(i) == homeNavigationFragment) {
						ft.show(homeNavigationFragment);
					} else {
						ft.hide(fm.getFragments().get(i));
					}
				}
			} else if (findFragmentByTag != null && !(findFragmentByTag instanceof HomeNavigationFragment)) {
				homeNavigationFragment = new HomeNavigationFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.remove(findFragmentByTag);
				ft.add(R.id.fl_content, homeNavigationFragment, 1 + "");
			} else if (findFragmentByTag == null && homeNavigationFragment == null) {
				homeNavigationFragment = new HomeNavigationFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, homeNavigationFragment, 1 + "");
			} else if (findFragmentByTag == null && homeNavigationFragment != null) {
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, homeNavigationFragment, 1 + "");
			}
			// commitAllowingStateLoss does not throw when called after onSaveInstanceState, for
			// example from onNewIntent. A transaction made then can be lost if the activity is
			// later restored.
			ft.commitAllowingStateLoss();
			break;

		case 2:
			toolbar_right.setVisibility(View.VISIBLE);
			UserManage userManage = WXHelper.getUserManage();
			// The label is also refreshed when User.GetUserInfo returns while tab 2 is shown,
			// because fansCount can change.
			if (userManage.getCurrentUser().fansCount == 0) {
				toolbar_right.setText("添加好友");
			} else {
				toolbar_right.setText("发起私信");
			}
			toolbar_center.setText("通讯录");
			iv_first_image.setSelected(false);
			iv_two_image.setSelected(true);
			iv_three_image.setSelected(false);
			iv_four_image.setSelected(false);
			tv_first.setTextColor(0xff67686e);
			tv_two.setTextColor(0xffdf3031);
			tv_three.setTextColor(0xff67686e);
			tv_four.setTextColor(0xff67686e);
			ft = fm.beginTransaction();
			findFragmentByTag = fm.findFragmentByTag(2 + "");
			if (findFragmentByTag != null && findFragmentByTag instanceof PhoneFragment) {
				phoneFragment = (PhoneFragment) findFragmentByTag;
				for (int i = 0; i < fm.getFragments().size(); i++) {
					if (fm.getFragments().get(i) == phoneFragment) {
						ft.show(phoneFragment);
					} else {
						ft.hide(fm.getFragments().get(i));
					}
				}
			} else if (findFragmentByTag != null && !(findFragmentByTag instanceof PhoneFragment)) {
				phoneFragment = new PhoneFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.remove(findFragmentByTag);
				ft.add(R.id.fl_content, phoneFragment, 2 + "");
			} else if (findFragmentByTag == null && phoneFragment == null) {
				phoneFragment = new PhoneFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, phoneFragment, 2 + "");
			} else if (findFragmentByTag == null && phoneFragment != null) {
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, phoneFragment, 2 + "");
			}
			ft.commitAllowingStateLoss();
			break;
		case 3:
			toolbar_right.setVisibility(View.GONE);
			toolbar_center.setText("发现");
			iv_first_image.setSelected(false);
			iv_two_image.setSelected(false);
			iv_three_image.setSelected(true);
			iv_four_image.setSelected(false);
			tv_first.setTextColor(0xff67686e);
			tv_two.setTextColor(0xff67686e);
			tv_three.setTextColor(0xffdf3031);
			tv_four.setTextColor(0xff67686e);
			ft = fm.beginTransaction();
			findFragmentByTag = fm.findFragmentByTag(3 + "");
			if (findFragmentByTag != null && findFragmentByTag instanceof FindFragment) {
				findFragment = (FindFragment) findFragmentByTag;
				for (int i = 0; i < fm.getFragments().size(); i++) {
					if (fm.getFragments().get(i) == findFragment) {
						ft.show(findFragment);
					} else {
						ft.hide(fm.getFragments().get(i));
					}
				}
			} else if (findFragmentByTag != null && !(findFragmentByTag instanceof FindFragment)) {
				findFragment = new FindFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.remove(findFragmentByTag);
				ft.add(R.id.fl_content, findFragment, 3 + "");
			} else if (findFragmentByTag == null && findFragment == null) {
				findFragment = new FindFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, findFragment, 3 + "");
			} else if (findFragmentByTag == null && findFragment != null) {
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, findFragment, 3 + "");
			}
			ft.commitAllowingStateLoss();

			break;
		case 4:
			toolbar_right.setVisibility(View.VISIBLE);
			toolbar_right.setText("设置");
			toolbar_center.setText("我的");
			iv_first_image.setSelected(false);
			iv_two_image.setSelected(false);
			iv_three_image.setSelected(false);
			iv_four_image.setSelected(true);
			tv_first.setTextColor(0xff67686e);
			tv_two.setTextColor(0xff67686e);
			tv_three.setTextColor(0xff67686e);
			tv_four.setTextColor(0xffdf3031);
			ft = fm.beginTransaction();
			findFragmentByTag = fm.findFragmentByTag(4 + "");
			if (findFragmentByTag != null && findFragmentByTag instanceof MyFragment) {

				myFragment = (MyFragment) findFragmentByTag;
				for (int i = 0; i < fm.getFragments().size(); i++) {
					if (fm.getFragments().get(i) == myFragment) {
						ft.show(myFragment);
					} else {
						ft.hide(fm.getFragments().get(i));
					}

				}
			} else if (findFragmentByTag != null && !(findFragmentByTag instanceof MyFragment)) {
				myFragment = new MyFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.remove(findFragmentByTag);
				ft.add(R.id.fl_content, myFragment, 4 + "");
			} else if (findFragmentByTag == null && myFragment == null) {
				myFragment = new MyFragment();
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}

				ft.add(R.id.fl_content, myFragment, 4 + "");
			} else if (findFragmentByTag == null && myFragment != null) {
				if (fm.getFragments() != null) {
					for (int i = 0; i < fm.getFragments().size(); i++) {
						ft.hide(fm.getFragments().get(i));
					}
				}
				ft.add(R.id.fl_content, myFragment, 4 + "");
			}
			ft.commitAllowingStateLoss();

			break;
		default:
			break;
		}

	}

	/**
	 * EventBus dispatches onEventMainThread on the UI thread. Registration lasts only from
	 * onResume to onPause, so replies that arrive while paused are not delivered here.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/User.GetUserInfo")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (currentSelector == 2) {
					UserManage userManage = WXHelper.getUserManage();
					if (userManage.getCurrentUser().fansCount == 0) {
						toolbar_right.setText("添加好友");
					} else {
						toolbar_right.setText("发起私信");
					}
				}
				break;
			default:
				break;
			}
		} else if (netData.methName.equals("v1/APPConfig.AdList")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				homeNavigationFragment.setPic((JSONArray) netData.data);
				break;
			default:
				CommonUtil.showToast(this, "获取轮播图失败");
				break;
			}
		} else if (netData.methName.equals("v1/APPUpdate.GetAPK")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				update = (Update) netData.data;
				Url = update.url;
				Version = update.version;
				versionComparison = compareVersion(Version, appVersionName);
				isupdate_app = update.mustupdate;
				old_time = update.addTime;
				con = update.con;
				System.out.println("=======================" + isupdate_app);
				// Versions are compared part by part, so server "2.1.5" beats 2.1.4. A
				// forced update opens a dialog that cannot be cancelled. An optional one goes
				// through UpdateManager. An equal or lower version does nothing.
				if (isupdate_app == true && versionComparison > 0) {
					Update_app();
				} else if (versionComparison > 0) {
					mUpdateManager = new UpdateManager(this, Url, con);
					mUpdateManager.checkUpdateInfo();
				}
				break;
			default:
				break;
			}
		}else if(netData.methName.equals("v1/APPConfig.GetLogo")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				String url = (String) netData.data;
				Log.i("demo_user", url);
				// An empty logo URL means no custom logo, so the cached copy is deleted. Otherwise
				// it is downloaded unless already cached.
				if(TextUtils.isEmpty(url)){
					//删除本地路径的文件
						FileUtil.delAllFile(getFilesDir().getAbsolutePath()+"/logophoto");
				}else{
					//将图片保存到本地
					saveToLocal(url);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Caches the logo under logophoto, named by the MD5 of its URL. An unchanged URL therefore
	 * gives the same name and skips the download. Runs on a new thread because it does network and
	 * file I/O.
	 */
	public void saveToLocal(final String url){//将logo图片保存到本地
		new Thread(new Runnable() {
			private String md5;
			private File srcPhoto;
			private String photoName="default";
			@Override
			public void run() {
				try {
					md5 = CommonUtil.md5(url);
					File srcFile = new File(getFilesDir().getAbsolutePath()+"/logophoto");
					File[] fs = srcFile.listFiles();
					// Ends with the name of the last file listed. With an empty or missing folder,
					// photoName stays "default" and the download goes ahead.
					if(fs != null && fs.length != 0){
						for(int i = 0 ; i < fs.length ; i++){
							srcPhoto = fs[i];
							photoName = srcPhoto.getName();
						}
					}
					if(!photoName.equals(md5)){
						//删除之前文件夹的内容
						FileUtil.delAllFile(getFilesDir().getAbsolutePath()+"/logophoto");
						//保存图片
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.connect();
						// On any status other than 200, nothing is written. Since the folder was
						// already cleared, no logo stays cached until a later call succeeds.
						if (conn.getResponseCode() == 200) {
							InputStream is = conn.getInputStream();
							FileUtil.saveToFile(getFilesDir().getAbsolutePath()+"/logophoto/"+md5, is);
						}
					}else{
						Log.i("demo_user", "图片一致"+"src"+photoName+"新"+md5);
					}
				  } catch (Exception e) {
				  e.printStackTrace();
				  }
				}
			}).start();
		}
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	private void Update_app() {
		dialog = new Dialog(this, R.style.Theme_CustomDialog);
		View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
		TextView update_btn = (TextView) dialogview.findViewById(R.id.login_update);
		TextView text = (TextView) dialogview.findViewById(R.id.update_log);
		text.setText(con);
		update_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateManager = new UpdateManager(MainActivity.this, Url, con);
				mUpdateManager.checkUpdateInfo();
			}
		});
		dialog.setContentView(dialogview);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Extra "Update_message": 16 (a push opened) switches to tab 4; 2 (account switched) and 17
	 * (school changed) reload the user and school data, but only once the home fragment exists.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		notifyMessageType = intent.getIntExtra(Constant.KEY_CLICK_NOTI_MSG_TYPE, 0);
		if (notifyMessageType == Constant.VALUE_CLICK_NOTI_MSG_TYPE_USER) {
			showFragment(4);
		}
		if (notifyMessageType == Constant.USER_CHANGE || notifyMessageType == Constant.VALUE_REFRESH_SCHOOL
				|| intent.getIntExtra(Constant.KEY_REFRESH_SCHOOL, 0) == Constant.VALUE_REFRESH_SCHOOL) {
			if (homeNavigationFragment != null) {
				if(currentSelector == 1){
					UserManage userManage=WXHelper.getUserManage();
					if(userManage.getCurrentUser().unit.unitID.equals(Constant.DEFAULT_UNIT_ID)){
						toolbar_center.setText("未选择学校");
					}else{
						toolbar_center.setText(WXHelper.getUserManage().getCurrentUser().unit.unitName);
					}
				}
				homeNavigationFragment.setManagerData();
				initActivityData();
				MessageManager.getInstance().getStatus();
			}

		}
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Exit needs two back presses within 1000 ms. Each press raises backTime and posts a
		// decrement one second later. Presses at 0 ms and 500 ms reach 2 and finish. Presses at 0
		// ms and 1200 ms each count as a first press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backTime++;
			if (backTime >= 2) {
				finish();
			} else {
				if (backTime == 1) {
					CommonUtil.showToast(this, "再点就要退出啦");
				}
				toolbar.postDelayed(new Runnable() {
					public void run() {
						backTime--;
					}
				}, 1000);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private int backTime = 0;

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		// Unregistering here pairs with the register call in onResume. Registering twice without
		// it would make EventBus throw.
		super.onPause();
		EventBus.getDefault().unregister(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MessageManager.getInstance().removeMessageListener(messageListener);
		// The current user is saved when the activity is destroyed.
		NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
	}

	/**
	 * Fragments of tabs never opened are still null and are skipped.
	 */
	@Override
	public void onMyNetState(int state) {
		super.onMyNetState(state);
		if (homeNavigationFragment != null) {
			homeNavigationFragment.setMyNetState(state);
		}
		if (phoneFragment != null) {
			phoneFragment.setMyNetState(state);
		}
		if (findFragment != null) {
			findFragment.setMyNetState(state);
		}
		if (myFragment != null) {
			myFragment.setMyNetState(state);
		}
	}

	/**
	 * Refreshes the red dots on all four tabs; the fragments listen to MessageManager themselves.
	 */
	public void setAllStatus(Status status) {
		setFirstNavRedHint(status);
		setTwoNavRedHint(status);
		setFourNavRedHint(status);
		setThreeNavRedHint(status);
	}

	public void setThreeNavRedHint(Status status) {
		// The find tab shows its dynamic hint for new feeds, diggs, comments and mentions.
		if (status.followFeedStatus || status.diggCount > 0 || status.commentCount > 0
				|| status.atCommentCount > 0 || status.atFeedCount > 0) {
			iv_three_red_hint.setVisibility(View.VISIBLE);
		} else {
			iv_three_red_hint.setVisibility(View.GONE);
		}
	}

	public void setFourNavRedHint(Status status) {
		// New visitors light the mine tab.
		if (status.visitorCount > 0) {
			iv_four_red_hint.setVisibility(View.VISIBLE);
		} else {
			iv_four_red_hint.setVisibility(View.GONE);
		}
	}

	public void setTwoNavRedHint(Status status) {
		// New fans light the contacts tab.
		if (status.fansCount > 0) {
			iv_two_red_hint.setVisibility(View.VISIBLE);
		} else {
			iv_two_red_hint.setVisibility(View.GONE);
		}
	}

	public void setFirstNavRedHint(Status status) {
		// The home dot shows for any general home status. It also shows for a pending count in an
		// area the user has the matching manage privilege for.
		if (status.unitWebStatus || status.locSignStatus || status.followFeedStatus || status.unitNotiesCount > 0) {
			iv_first_red_hint.setVisibility(View.VISIBLE);
		} else if (UserManage.getInstance().getCurrentUser().getPrivileges().userManage && status.unitUserCount > 0) {
			iv_first_red_hint.setVisibility(View.VISIBLE);
		} else if (UserManage.getInstance().getCurrentUser().getPrivileges().articleManage && status.unitArticleCount > 0) {
			iv_first_red_hint.setVisibility(View.VISIBLE);
		}  else if (UserManage.getInstance().getCurrentUser().getPrivileges().commentManage && status.unitCommentCount > 0) {
			iv_first_red_hint.setVisibility(View.VISIBLE);
		}  else if (UserManage.getInstance().getCurrentUser().getPrivileges().classManage && status.unitClassCount > 0) {
			iv_first_red_hint.setVisibility(View.VISIBLE);
		} else {
			iv_first_red_hint.setVisibility(View.GONE);
		}
	}

}
