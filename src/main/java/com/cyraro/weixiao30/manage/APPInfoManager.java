package com.cyraro.weixiao30.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用的配置信息
 *
 */
public class APPInfoManager {
    private static final String SP_KEY_APP_IS_ONE = "isOne";//该部分保存在系统上 作为用户登录的默认显示信息
    private static final String SP_KEY_APP_CURRENT_USER = "currentUser";
    private static final String SP_KEY_APP_ALL_USER = "allUser";
    private static final String SP_KEY_APP_CUSTOM_SCHOOL = "userSchool";
    public static final String DEFAULT_VIEW_USER_NAME = "未设置";
    public static final String TEMP_USERNUM = "temp";
    private SharedPreferences appSp;
    private Set<String> markUserNums;
    private static APPInfoManager appInfoManager;
    private String currentUserNum;
    private boolean isOne;
    public String userSchool;//自定义的xml name
    public String customTime;//资源中配置的custom_time
    public boolean isCustom;

    private APPInfoManager() {
        markUserNums = new HashSet<>();
        appSp = WXHelper.getInstance().getWxApplication().getSharedPreferences(getApplicationInfoFileName(), Context.MODE_PRIVATE);
    }

    public static synchronized APPInfoManager getInstance() {
        if (appInfoManager == null) {
            appInfoManager = new APPInfoManager();
        }
        return appInfoManager;
    }

    public void init() {
        getAllInfo();
        customTime = WXHelper.getInstance().getWxApplication().getResources().getString(R.string.custom_time);
        Log.i("init", "customTime" + customTime);
        String xixmlName = WXHelper.getInstance().getWxApplication().getResources().getString(R.string.user_school);
        KLog.e("userSchool" + xixmlName);
        if (TextUtils.isEmpty(xixmlName) && TextUtils.isEmpty(customTime)) {
            isCustom = false;
        } else {
            isCustom = true;
        }
        if (!userSchool.equals(xixmlName)) {
            deleteAllUserInfo();
            appSp.edit().clear().commit();
            userSchool = xixmlName;
            appSp.edit().putString(SP_KEY_APP_CUSTOM_SCHOOL, userSchool).commit();
            getAllInfo();
        }
    }

    private void getAllInfo() {
        userSchool = appSp.getString(SP_KEY_APP_CUSTOM_SCHOOL, "");
        isOne = appSp.getBoolean(SP_KEY_APP_IS_ONE, true);
        currentUserNum = appSp.getString(SP_KEY_APP_CURRENT_USER, APPInfoManager.TEMP_USERNUM);
        String[] allMarkUserNums = appSp.getString(SP_KEY_APP_ALL_USER, APPInfoManager.TEMP_USERNUM).split(",");
        KLog.e("userSchool" + userSchool);
        KLog.e("isOne" + isOne);
        KLog.e("currentUserNum" + currentUserNum);
        for (String markUserNum : allMarkUserNums) {
            markUserNums.add(markUserNum);
            KLog.e("markUserNums" + markUserNums);
        }
    }


    public void deleteUserInfo(String usernum) {
        SharedPreferences sp = UserManage.getUserSp(usernum);
        sp.edit().clear().commit();
        markUserNums.remove(usernum);
        appSp.edit().putString(SP_KEY_APP_ALL_USER, CommonUtil.collectionToString(markUserNums, ",")).commit();
    }

    public void deleteAllUserInfo() {
        // deleteUserInfo removes from markUserNums, so iterate over a copy
        for (String markUser : new HashSet<>(markUserNums)) {
            deleteUserInfo(markUser);
        }
    }

    public void saveAll() {
        appSp.edit().putString(SP_KEY_APP_CURRENT_USER, currentUserNum).putBoolean(SP_KEY_APP_IS_ONE, isOne).putString(SP_KEY_APP_CUSTOM_SCHOOL, userSchool).putString(SP_KEY_APP_ALL_USER, CommonUtil.collectionToString(markUserNums, ",")).commit();
    }

    public SharedPreferences getAppSp() {
        return appSp;
    }

    public String getCurrentUserNum() {
        return currentUserNum;
    }

    public void setCurrentUserNum(String currentUserNum) {
        this.currentUserNum = currentUserNum;
        appSp.edit().putString(SP_KEY_APP_CURRENT_USER, currentUserNum).commit();
    }

    public boolean isOne() {
        return isOne;
    }

    public void setOne(boolean isOne) {
        this.isOne = isOne;
        appSp.edit().putBoolean(SP_KEY_APP_IS_ONE, isOne).commit();
    }

    public void addMarkUser(String usernum) {
        markUserNums.add(usernum);
        appSp.edit().putString(SP_KEY_APP_ALL_USER, CommonUtil.collectionToString(markUserNums, ",")).commit();
    }


    public Set<String> getMarkUserNums() {
        return markUserNums;
    }


    private String getApplicationInfoFileName() {
        return "wangxiao_app_info";
    }
}
