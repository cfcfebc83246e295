/*
 * Settings screen covering account, platform binding, cache, about page, logout, playback and
 * download switches, and the update check. In onCreate it reads the installed version name and
 * sends a "v1/APPUpdate.GetAPK" request with the current time. The request carries the school unit
 * ID when APPInfoManager reports a custom build and a blank ID otherwise. The reply, handled over
 * EventBus while the screen is in front, stores the download URL and notes and sets
 * versionComparison. That value shows the update hint and decides whether the version row starts
 * UpdateManager or only shows a toast. One onClick method handles the clicks of the registered
 * rows and the logout button.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyraro.weixiao30.Image.WiperSwitch;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.UpdateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Update;
import com.cyraro.weixiao30.model.cache.WxCache;
import com.cyraro.weixiao30.model.netdata.DataCleanManager;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.BangDingActivity;
import com.cyraro.weixiao30.ui.activity.DownLoadActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.university.help.UnivPreferences;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.MySwitchButton;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseOneActivity implements View.OnClickListener {

    /**
     * Cache row label; initView finds the same view again as btn_huancun.
     */
    private TextView qingli_Age;
    private UpdateManager mUpdateManager = null;
    private LinearLayout zhanghaoguanli, banbengengxin, set_pingtai;
    private TextView btn_huancun, gengxin_hint;
    private Button backbutton;
    private LinearLayout qingli_huancun, guanyuwomen;
    private TextView now_login_name;
    private WXApplication app;
    private String appVersion;
    /**
     * Filled from the package versionCode but only written to log output.
     */
    private double currentVersionCode;

    /**
     * Result of compareVersion on the last successful GetAPK reply; above 0 means the server
     * version is newer.
     */
    private int versionComparison;
    private String Version;
    private WiperSwitch wipSwitch;
    private int set_wife;
    private MySwitchButton nowifiplay;
    private Update update;
    private String updateContent;
    private String Url;
    private String configTime;
    private long old_time;
    private long new_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);
        toolbar.setTitle("系统设置");
        qingli_Age = (TextView) findViewById(R.id.qingli);

        /**
         * 管理版本更新最近更新
         */
        Date date = new Date();
        // The current time is formatted as year-month-day hour:minute:second in the default locale
        // and time zone and sent as ConfigTime in the update request.
        new_time = date.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        configTime = sdf.format(new_time);

        app = (WXApplication) getApplication();

        PackageManager pManager = getPackageManager();
        try {
            // If the lookup throws, appVersion stays null and the later version comparison in the
            // reply handler throws.
            PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);

            // String.valueOf turns a null versionName into the text "null" rather than null.
            appVersion = String.valueOf(pInfo.versionName);
            currentVersionCode = pInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        System.out.println("-----------liming------------" + currentVersionCode + appVersion);

        initView();
        // The two request builders differ only in the ConfigUnitID they send.
        if (APPInfoManager.getInstance().isCustom) {
            DAppUpdate();
        } else {
            GAppUpdate();
        }

    }

    private void initView() {
        zhanghaoguanli = (LinearLayout) findViewById(R.id.setting_layout_account);
        zhanghaoguanli.setOnClickListener(this);
        banbengengxin = (LinearLayout) findViewById(R.id.banbenlayout);
        banbengengxin.setOnClickListener(this);

        // 开关
        wipSwitch = (WiperSwitch) findViewById(R.id.guanbi);
        // 退出登录按钮
        backbutton = (Button) findViewById(R.id.btn_settinglogin);

        // 当前登录账号
        now_login_name = (TextView) findViewById(R.id.now_login_name);
        // Shows the username of the current user held by the user manager.
        now_login_name.setText(WXHelper.getUserManage().getCurrentUser().username);
        // 判断是否处于登录状态
        if (UserManage.getInstance().isLogin) {
            backbutton.setVisibility(View.VISIBLE);
        } else {
            backbutton.setVisibility(View.GONE);
        }
        // 绑定平台
        set_pingtai = (LinearLayout) findViewById(R.id.bangdingpingtai);
        set_pingtai.setOnClickListener(this);
        // 设置按钮点击事件
        backbutton.setOnClickListener(this);
        // 关于我们
        guanyuwomen = (LinearLayout) findViewById(R.id.about_us);
        // 清理缓存
        btn_huancun = (TextView) findViewById(R.id.qingli);
        gengxin_hint = (TextView) findViewById(R.id.gengxin_hint);
        /**
         * 清楚缓存初始化
         */
        qingli_huancun = (LinearLayout) findViewById(R.id.qingluhuancun);
        qingli_huancun.setOnClickListener(this);
        /**
         * 关于我们的点击事件
         */
        guanyuwomen.setOnClickListener(this);
        /**
         * 非wifi模式下播放
         */
        nowifiplay = (MySwitchButton) findViewById(R.id.nowifiplay);
        // Preferences are initialised here, before the stored no-Wi-Fi playback flag is read.
        UnivPreferences.init(this);
        if (UnivPreferences.getInstance().getNoWifiPlay()) {
            nowifiplay.setChecked(true);
        } else {
            nowifiplay.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the stored state does not write it
        // back again; later user toggles are saved at once.
        nowifiplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KLog.e("是否选中" + isChecked);
                UnivPreferences.getInstance().saveNoWifiPlay(isChecked);
            }
        });
        /**
         * 关闭按钮点击事件
         */

        wipSwitch.SetOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {

                // Allowing carrier-network downloads stores 1 in the current user's set field,
                // Wi-Fi only stores 2; the value is held only on that user object here.
                if (CheckState == true) {
                    Toast.makeText(SettingActivity.this, "允许运营商网络下载视频", Toast.LENGTH_SHORT).show();
                    set_wife = 1;
                    WXHelper.getUserManage().getCurrentUser().set = set_wife;
                } else {

                    Toast.makeText(SettingActivity.this, "仅wife网络下载视频", Toast.LENGTH_SHORT).show();
                    set_wife = 2;
                    WXHelper.getUserManage().getCurrentUser().set = set_wife;
                }
            }
        });

        wipSwitch.setOnClickListener(this);
    }

    private void DAppUpdate() {

        // Request body with the installed version, this school's unit ID and the formatted time;
        // the reply comes back as a NetBackData event named "v1/APPUpdate.GetAPK".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", appVersion);
            jsonObject.put("ConfigUnitID", APPInfoManager.getInstance().userSchool);
            jsonObject.put("ConfigTime", configTime);
            GetData.getInstance().getNetData("v1/APPUpdate.GetAPK", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void GAppUpdate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", appVersion);
            // Same request as DAppUpdate but with an empty ConfigUnitID.
            jsonObject.put("ConfigUnitID", "");
            jsonObject.put("ConfigTime", configTime);
            GetData.getInstance().getNetData("v1/APPUpdate.GetAPK", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every NetBackData event reaches this method, so only GetAPK replies are handled; a non-OK
     * reply changes nothing, leaving the hint and stored URL as they were.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/APPUpdate.GetAPK")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    update = (Update) netData.data;
                    // URL and update notes are kept for the version row, which passes them to
                    // UpdateManager.
                    Url = update.url;
                    updateContent = update.con;
                    Version = update.version;
                    old_time = update.addTime;
                    System.out.println("-----------------------" + Url);
                    // Versions are compared part by part, as MainActivity does, so "2.1.10" is
                    // newer than "2.1.9"; versionComparison is above 0 when the server's is newer. Any
                    // non-digit character besides a dot makes parseInt throw NumberFormatException.
                    versionComparison = MainActivity.compareVersion(Version, appVersion);
                    System.out.println("------------------456" + versionComparison);
                    if (versionComparison > 0) {// 如果返回的版本号大于本地版本号则提示该版本需要更新,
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

    @Override
    @SuppressLint("NewApi") public void onClick(View v) {
        // One Intent is shared by the branches that open another screen; the other branches leave
        // it unused.
        Intent myIntent = new Intent();
        switch (v.getId()) {
            case R.id.bangdingpingtai:
                myIntent.setClass(this, BangDingActivity.class);
                startActivity(myIntent);
                break;
            case R.id.setting_layout_account:

                myIntent.setClass(this, AccountActivity.class);
                startActivity(myIntent);
                break;
            case R.id.qingluhuancun:

                // Asks for confirmation first; only the OK button clears the WxCache cache, and
                // the dialog is final so both button listeners can dismiss it.
                final Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogview = inflater.inflate(R.layout.dialog_huancun, null);
                TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
                dial_title.setText("您确定清理缓存吗?");
                TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                all_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxCache.getInstance().cache().clear();
                        CommonUtil.showToast(SettingActivity.this, "缓存清理成功");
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
                dialog.setCancelable(true);// 弹出对话框之后点击系统的返回键可以返回。
                dialog.show();
                break;

            case R.id.about_us:
                myIntent.setClass(this, AboutUsActivity.class);
                startActivity(myIntent);
                break;
            case R.id.banbenlayout:
                // Re-reads the installed version, but the values are only logged; the decision
                // uses versionComparison from the last reply.
                PackageManager pManager = getPackageManager();
                try {
                    PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);

                    appVersion = String.valueOf(pInfo.versionName);
                    currentVersionCode = pInfo.versionCode;

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                System.out.println("---------123----" + currentVersionCode);
                // versionComparison stays 0 until a successful GetAPK reply arrives, so tapping earlier
                // always shows the already-latest toast.
                if (versionComparison > 0) {// 如果返回的版本号大于本地版本号则提示该版本需要更新,
                    // Starts the update flow with the URL and notes stored from the last
                    // successful GetAPK reply.
                    mUpdateManager = new UpdateManager(this, Url, updateContent);
                    mUpdateManager.checkUpdateInfo();

                } else {

                    CommonUtil.showToast(this, "您目前已经是最新版本了！");
                }
                break;
            case R.id.btn_settinglogin:
                // Logging out is delegated to WXHelper.
                WXHelper.getInstance().quitLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes external cache, databases, shared preferences and files through DataCleanManager, in
     * that order, for the given context.
     */
    public static void cleanApplicationData(Context context) {
        DataCleanManager.cleanExternalCache(context);
        DataCleanManager.cleanDatabases(context);
        DataCleanManager.cleanSharedPreference(context);
        DataCleanManager.cleanFiles(context);
    }

    /**
     * 提示消息，询问是否要更新
     */
    private void showUpdateDialog() {
        // Download opens DownLoadActivity and sets the application's download flag; Cancel only
        // closes the dialog.
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(this);
        builder.setTitle("检测到新版本");
        builder.setMessage("是否下载更新?");
        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(SettingActivity.this,
                        DownLoadActivity.class);
                startActivity(intent);
                app.setDownload(true);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here stops reply delivery while paused; onResume registers again, so
        // update replies are handled only while the screen is in front.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
