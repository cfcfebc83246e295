/*
 * Settings screen that shows an update badge, checks for updates, and opens the binding, about and
 * logout actions. onCreate reads the installed versionName as a double and sends an
 * "APPUpdate.GetAPK" request, including the configured school only when
 * WXSetting.UserSetting.isCustom is set. The reply reaches onEventMainThread through EventBus
 * while the screen is resumed; it stores the download URL, notes and server version, then shows
 * gengxin_hint if the server version is higher. onClick dispatches row taps and reuses those
 * stored fields when the version row is tapped. The Wi-Fi switch writes 1 or 2 into the current
 * user's set field.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.Image.WiperSwitch;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.DownLoadActivity;
import com.cyraro.weixiao30.data.netdata.DataCleanManager;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.Update;
import com.cyraro.weixiao30.manage.UpdateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.old.BangDingActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/** 
 * @ClassName: SettingActivity 
 * @Description: 设置界面 
 *  
 */
public class SettingActivity extends BaseOneActivity implements View.OnClickListener {
	private LinearLayout zhanghaoguanli;
	private LinearLayout banbengengxin;
	private Button backbutton;
	private LinearLayout guanyuwomen;
	private LinearLayout set_pingtai;
	private LinearLayout qingli_huancun;
	private WXApplication app;
	// 自定义开关对象
	private WiperSwitch wipSwitch;
	private UpdateManager mUpdateManager = null;
	private long old_time;
	private TextView gengxin_hint;
	/**
	 * Parsed from versionName with Double.valueOf, so "3.1" becomes 3.1; versionName must be a
	 * plain decimal number for the comparison to work.
	 */
	private double appVersion;
	/**
	 * 1 allows video download over the carrier network and 2 limits it to Wi-Fi; the same value is
	 * copied into the current user's set field.
	 */
	private int set_wife;
	private TextView btn_huancun;
	private TextView qingli_Age;
	private long new_time;
	private double currentVersionCode;
	private String configTime;
	private String con;
	private String Url;
	private String Version;
	private Update update;
	/**
	 * Stays 0.0 until a successful update reply. Until then, tapping the version row finds 0.0 >
	 * appVersion false for any non-negative version and shows the up-to-date toast.
	 */
	private double VersionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.setting);

		toolbar.setTitle("设置");

		// 显示清理年龄
		qingli_Age = (TextView) findViewById(R.id.qingli);
		Date date = new Date();
		new_time = date.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time formatted as "yyyy-MM-dd HH:mm:ss" and sent as ConfigTime in the update
		// request.
		configTime = formatter.format(new_time);

		// Kept so that showUpdateDialog can set the application's download flag.
		app = (WXApplication) this.getApplication();

		// 获取当前版本号
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			appVersion = Double.valueOf(info.versionName);
			currentVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		System.out.println("-----------devuser------------" + currentVersionCode + appVersion );

		// The views are looked up before the update request goes out, so gengxin_hint already
		// exists when the reply is handled.
		initView();
		// 判断是公有、私有
		if(WXSetting.UserSetting.isCustom){
			DAppUpdate();
		}else{
			GAppUpdate();
		}
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化按钮
	 * @return 返回类型 :void
	 */
	private void initView() {
		zhanghaoguanli = (LinearLayout) findViewById(R.id.zhanghaoguanli);
		zhanghaoguanli.setOnClickListener(this);
		banbengengxin = (LinearLayout) findViewById(R.id.banbenlayout);
		banbengengxin.setOnClickListener(this);
		wipSwitch = (WiperSwitch) findViewById(R.id.guanbi);
		backbutton = (Button) findViewById(R.id.btn_settinglogin);
		set_pingtai = (LinearLayout) findViewById(R.id.bangdingpingtai);
		set_pingtai.setOnClickListener(this);
		backbutton.setOnClickListener(this);
		guanyuwomen = (LinearLayout) findViewById(R.id.about_us);
		btn_huancun = (TextView) findViewById(R.id.qingli);
		gengxin_hint = (TextView) findViewById(R.id.gengxin_hint);
		qingli_huancun = (LinearLayout) findViewById(R.id.qingluhuancun);
		qingli_huancun.setOnClickListener(this);

		guanyuwomen.setOnClickListener(this);

		wipSwitch.SetOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					Toast.makeText(SettingActivity.this, "允许运营商网络下载视频", 0).show();
					set_wife = 1;
					WXHelper.getUserManage().getCurrentUser().set = set_wife;
				} else {
					Toast.makeText(SettingActivity.this, "仅wife网络下载视频", 0).show();
					set_wife = 2;
					WXHelper.getUserManage().getCurrentUser().set = set_wife;
				}
			}
		});
		// R.id.guanbi has no case in onClick, so switch clicks fall through to default; the change
		// listener above does the work.
		wipSwitch.setOnClickListener(this);

	}

	private void DAppUpdate() {
		JSONObject jsonObject = new JSONObject();
		try {
			// appVersion is sent as a number, so the server receives, for example, 3.1 rather than
			// the string "3.1".
			jsonObject.put("Version", appVersion);
			jsonObject.put("ConfigUnitID", WXSetting.UserSetting.userSchool);
			jsonObject.put("ConfigTime", configTime);
			GetData.getInstance().getNetData("APPUpdate.GetAPK",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void GAppUpdate() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Version", appVersion);
			jsonObject.put("ConfigUnitID", "");
			jsonObject.put("ConfigTime", configTime);
			GetData.getInstance().getNetData("APPUpdate.GetAPK",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("APPUpdate.GetAPK")) {
			switch (netData.statusCode) {
			case 1:
				update = (Update) netData.data;
				Url = update.url;
				con = update.con;
				Version = update.version;
				old_time = update.addTime;

				System.out.println("-----------------------" + Url);

				// The server version string is parsed the same way as appVersion. For example,
				// server "3.2" against installed 3.1 shows the hint, while "3.1" hides it.
				VersionCode = Double.valueOf(Version);

				System.out.println("------------------456" + VersionCode);
			
				if (VersionCode > appVersion) {
					gengxin_hint.setVisibility(View.VISIBLE);
				} else {
					gengxin_hint.setVisibility(View.GONE);

				}

				break;

			default:
				break;
			}
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bangdingpingtai:
			Intent ia = new Intent();
			ia.setClass(this, BangDingActivity.class);
			this.startActivity(ia);
			break;
		case R.id.qingluhuancun:
			final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogview = inflater.inflate(R.layout.dialog_huancun, null);
			TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
			TextView title = (TextView) dialogview.findViewById(R.id.dial_title);
			title.setText("您确定清理缓存吗?");
			TextView all_diss = (TextView) dialogview
					.findViewById(R.id.all_diss);
			all_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
		case R.id.about_us:
			Intent iav = new Intent();
			iav.setClass(this, AboutUsActivity.class);
			this.startActivity(iav);
			break;

		case R.id.banbenlayout:

			// 获取当前版本号
			PackageManager manager = getPackageManager();
			try {
				// The installed version is read again on each tap before it is compared with the
				// last server version.
				PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
				appVersion = Double.valueOf(info.versionName);
				currentVersionCode = info.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
System.out.println("---------123----"+currentVersionCode);
			// Url and con come from the last successful update reply; UpdateManager receives them
			// to run the update prompt.
			if (VersionCode > appVersion) {

				mUpdateManager = new UpdateManager(this, Url, con);
				mUpdateManager.checkUpdateInfo();

			} else {
				CommonUtil.showToast(this, "您目前已经是最新版本了！");

			}

			break;
		case R.id.btn_settinglogin:

			// Logout is delegated to the application object.
			WXHelper.wxApplication.quitLogin();
			break;

		default:
			break;
		}
	}

	/** 清理缓存 */
	public static void cleanApplicationData(Context context) {

		DataCleanManager.cleanExternalCache(context);
		DataCleanManager.cleanDatabases(context);
		DataCleanManager.cleanSharedPreference(context);
		DataCleanManager.cleanFiles(context);
	}

	/**
	 * 
	 * @Description: 设置新版本提示
	 */
	private void showUpdateDialog() {
		// 更新版本提示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button opens DownLoadActivity and then sets the application's download flag
		// to true; the negative button only closes the dialog.
		builder.setTitle("检测到新版本");
		builder.setMessage("是否下载更新?");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it = new Intent(SettingActivity.this,
						DownLoadActivity.class);
				SettingActivity.this.startActivity(it);
				app.setDownload(true);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 取消操作
			}
		});
		builder.show();
	}

	
	@Override
	protected void onPause() {
		super.onPause();

		// Paired with registration in onResume, so update replies are delivered only while this
		// screen is in the foreground.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		EventBus.getDefault().register(this);
	}

}
