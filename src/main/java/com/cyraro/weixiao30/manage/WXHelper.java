/*
 * Holds the application object that the other managers reach through
 * getInstance().getWxApplication(), and drives startup, logout and account switching.
 * setWxApplication must run before init, because init starts the location, network and user
 * managers that read it. quitLogin and changeCurrentUser first change APPInfoManager's current
 * user number. They then rebuild UserManage and MessageManager state from it.
 */
package com.cyraro.weixiao30.manage;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.utils.common.FileUtil;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.IOException;
import java.util.Set;

/**
 * 微校小助手
 * 
 */
public class WXHelper implements Thread.UncaughtExceptionHandler {

    private WXApplication wxApplication;
    private static WXHelper wxHelper;

    public static UserManage getUserManage() {
        return UserManage.getInstance();
    }

    public static synchronized WXHelper getInstance() {
        if (wxHelper == null) {
            wxHelper = new WXHelper();
        }
        return wxHelper;
    }

    private WXHelper() {
    }

    public WXApplication getWxApplication() {
        return wxApplication;
    }

    public void setWxApplication(WXApplication wxApplication) {
        this.wxApplication = wxApplication;
    }

    /**
     * Baidu's SDK is initialized before the location client starts. APPInfoManager is initialized
     * before UserManage because UserManage.init reads the current user number from it.
     */
    public void init() {
        // 初始化百度地图
        SDKInitializer.initialize(wxApplication);
        // 请求位置
        MyLocationManager.getInstance().startGetLocation(wxApplication, false);
        // 请求网络状态
        MyNetStateManager.getInstance().startGetNetState();
        // 一些信息的初始化
        APPInfoManager.getInstance().init();
        // 用户信息初始化
        UserManage.getInstance().init();
        EnvironmentInfoManager.initData(wxApplication);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(wxApplication);
        // A failed copy of share.png to WXSetting.shareImagePath is only printed, and startup goes
        // on.
        try {
            FileUtil.copyDataToSD(wxApplication,
                    WXSetting.shareImagePath, "share.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    

    public void quitLogin() {
        // Setting "temp" first makes addTempUser reload the guest user.
        APPInfoManager.getInstance().setCurrentUserNum("temp");
        UserManage.getInstance().addTempUser();
        MessageManager.getInstance().init();
        MessageManager.getInstance().notifyAllStatus();
        // All tracked activities are finished and the map cleared. MainActivity then starts in a
        // new task that replaces any old one; NEW_TASK is needed because the start comes from the
        // application context.
        Set<Activity> keys = wxApplication.activityListener.activityMap.keySet();
        for (Activity activity : keys) {
            activity.finish();
        }
        WXHelper.getInstance().getWxApplication().activityListener.activityMap.clear();
        Intent intent = new Intent(wxApplication, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        wxApplication.startActivity(intent);
    }
    
    public void changeCurrentUser(User cUser){
        KLog.i("切换账号");
        // The number is set and marked before UserManage switches; messages are then set up again
        // and status fetched for the new account.
        APPInfoManager.getInstance().setCurrentUserNum(cUser.userNum);
        APPInfoManager.getInstance().addMarkUser(cUser.userNum);
        UserManage.getInstance().addCurrentUser(cUser);
        MessageManager.getInstance().init();
        MessageManager.getInstance().getStatus();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }

}
