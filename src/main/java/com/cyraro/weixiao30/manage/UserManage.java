/*
 * Holds the current User and that user's own SharedPreferences file, and switches both when
 * accounts change. Each account, including the guest numbered "temp", keeps its prefs in a file
 * named from its number and its data in NetDataHandler. init reads the current user number from
 * APPInfoManager, so that number must be updated before init or addTempUser reloads.
 */
package com.cyraro.weixiao30.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyraro.weixiao30.model.bean.MessageUpdate;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.db.NetDataHandler;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class UserManage {

    private UserManage() {
    }

    private static UserManage userManage;
    private User currentUser;
    public String currentUserHeadImage;
    /**
     * Static and shared; points at the current user's prefs file, and clearCurrentUserSp clears
     * whatever file it points to.
     */
    private static SharedPreferences sp;


    public static synchronized UserManage getInstance() {
        if (userManage == null) {
            userManage = new UserManage();
        }
        return userManage;
    }

    public void init() {
        // sp is set first because initCurrentUser reads the head image from it.
        sp = getUserSp(APPInfoManager.getInstance().getCurrentUserNum());
        initCurrentUser(APPInfoManager.getInstance().getCurrentUserNum());
    }

    public void initCurrentUser(String currentUserNum) {
        currentUser = NetDataHandler.getUserData(currentUserNum);
        // A stored user with an empty username gets userNum "temp"; the login flags below still
        // follow the number passed in, not this field.
        if (TextUtils.isEmpty(currentUser.username))
            currentUser.userNum = "temp";
        // In custom mode the unit id is replaced by the school held in APPInfoManager.
        if (APPInfoManager.getInstance().isCustom) {
            currentUser.unit.unitID = APPInfoManager.getInstance().userSchool;
        }
        // Passing "temp" leaves isLogin false; any other number sets it true, and both clear
        // isOtherPlaceLogin.
        if ("temp".equals(currentUserNum)) {
            isLogin = false;
            isOtherPlaceLogin = false;
        } else {
            isLogin = true;
            isOtherPlaceLogin = false;
        }
        currentUser.shuFaUser = NetDataHandler.getShuFaUser();
        currentUserHeadImage = sp.getString(UserManage.SP_KEY_USER_HEAD_IMAGE, "");
    }

    public void saveAllData() {
        NetDataHandler.saveUserData(currentUser);
    }

    public void addCurrentUser(User user) {
        /* 保存原来的数据 */
        NetDataHandler.saveUserData(currentUser);
        currentUser = user;
        // sp must switch before the head image is read, or the previous account's image would be
        // used.
        sp = getUserSp(user.userNum);
        currentUser.shuFaUser = NetDataHandler.getShuFaUser();
        currentUserHeadImage = sp.getString(UserManage.SP_KEY_USER_HEAD_IMAGE, "");
        NetDataHandler.saveUserData(currentUser);
        isLogin = true;
        isOtherPlaceLogin = false;
    }

    public void addTempUser() {
        // Saves the current user, then reloads from APPInfoManager's current number, which callers
        // set to "temp" first.
        NetDataHandler.saveUserData(currentUser);
        init();
    }

    public void getdeleteCurrentUser(String userNum) {
        SharedPreferences userSP = getUserSp(userNum);
        // Clears the given account's prefs whether or not it is current; only for the current
        // account does the manager fall back to the guest user and guest prefs.
        userSP.edit().clear().commit();
        if (currentUser.userNum.equals(userNum)) {
            currentUser = NetDataHandler.getUserData("temp");
            sp = getUserSp("temp");
            currentUserHeadImage = sp.getString(UserManage.SP_KEY_USER_HEAD_IMAGE, "");
            isLogin = false;
            isOtherPlaceLogin = false;
        }
    }

    public static String clearCurrentUserSp(String userNum) {
        // Clears the current user's prefs, not the file for userNum, and always returns an empty
        // string.
        sp.edit().clear().commit();
        return "";
    }

    public Set<User> getMarkUsers() {
        Set<User> users = new HashSet<User>();
        // Empty numbers are skipped; each other marked number is loaded through NetDataHandler.
        for (String str : APPInfoManager.getInstance().getMarkUserNums()) {
            if (!TextUtils.isEmpty(str)) {
                users.add(NetDataHandler.getUserData(str));
            }
        }
        return users;
    }


    public void notifyUserChange() {
        EventBus.getDefault().post(MessageUpdate.getUserChange());
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public SharedPreferences getCurrentUserSp() {
        return sp;
    }

    public boolean isLogin;
    public boolean isOtherPlaceLogin;

    public static SharedPreferences getUserSp(String userNum) {
        return WXHelper.getInstance().getWxApplication().getSharedPreferences(
                getUserInfoFileName(userNum), Context.MODE_PRIVATE);
    }

    /**
     * Example: userNum 12 gives the file name wangxiao_12_userinfo.
     */
    public static String getUserInfoFileName(String userNum) {
        return "wangxiao_" + userNum + "_userinfo";
    }

    /** 当前用户的信息 */
    public static final String SP_KEY_USER_USER_INFO = "user_info";
    /** 当前用户信息下的头像 */
    public static final String SP_KEY_USER_HEAD_IMAGE = "headimage";
    /** 当前位置的信息消息 */
    public static final String SP_KEY_USER_NEAR_DYNAMIC = "near_dynamic";
    /** 当前学校的信息消息 */
    public static final String SP_KEY_USER_SCHOOL_DYNAMIC = "school_dynamic";
    /** 搜索的历史消息 */
    public static final String SP_KEY_USER_SEARCH_HISTORY = "searchHistory";
    /** 关注的动态信息 */
    public static final String SP_KEY_USER_FOLLOW_DYNAMIC = "follow_dynamic";
    /** 所有的状态（消息、公告、自动关注） */
    public static final String SP_KEY_USER_ALL_STATUS = "allStatus";
    /** dz筛选的结果 */
    public static final String SP_KEY_USER_DZ_FILTER_RESULT = "dz_filter_result";
    /** 评论的消息,即没看过的评论信息的列表 */
    public static final String SP_KEY_USER_MSG_LIST = "msgList";
    /** 属法用户 */
    public static final String SP_KEY_USER_SHU_FA_USER = "shuFaUser";

}
