/*
 * Builds the home-page navigation entries that the current user may see, each with an icon, a
 * display label and a numeric ID. getOneLists joins four private builders in a fixed order: common
 * entries, college entries gated by user type, a resource entry gated by unit, and an attendance
 * entry. getTwoLists adds management entries, one per privilege flag. Every builder reads the
 * current user when it is called, through WXHelper.getUserManage() or UserManage.getInstance(), so
 * a current user must exist before either list is requested. Each call returns a new list.
 */
package com.cyraro.weixiao30.manage;

import android.text.TextUtils;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.HomeNavigation;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigationManager {

    /**************************Home page vc flag*************/
    public static final int GUAN_FANG_WEI_ZHAN = 1;
    public static final int TONG_ZHI_GONG_GAO = 2;
    public static final int WEI_XIAO_DONG_TAO = 3;
    public static final int SHU_FA_KE_TANG = 4;
    public static final int WEI_XIAO_ZI_YUAN = 5;
    public static final int CHENG_JI_CHA_XUN = 6;
    public static final int WEI_XIAO_ZI_LIAO = 7;
    public static final int KAO_QIN_DA_KA = 8;
    public static final int WANG_XIAO_DA_XUE = 9;
    /**
     * These values go into HomeNavigation.ID in the builders below. Keep them distinct from one
     * another and from the 0x1001 to 0x1004 management IDs, because both lists use the same ID
     * field.
     */
    public static final int XING_ZHENG_XUE_YUAN = 16;
    public static final int JIA_ZHANG_XUE_YUAN = 17;
    /**
     * 善见分享
     */
    public static final int SHAN_JIAN_FEN_XIANG = 18;

    /**
     * Created on the first getInstance call and then reused. The class holds no other per-instance
     * state, so the lists depend only on the user at call time.
     */
    private static HomeNavigationManager homeNavigationManager;

    /**
     * 会员管理
     */
    public static final int HUI_YUAN_GUAN_LI = 0x1001;
    /**
     * 文章管理
     */
    public static final int WEN_ZHANG_GUAN_LI = 0x1002;
    /**
     * 评论管理
     */
    public static final int PING_LUN_GUAN_LI = 0x1003;
    /**
     * 微校统计
     */
    public static final int WEI_XIAO_TONG_JI = 0x1004;

    /**
     * Display labels copied into HomeNavigation.name. Each is paired with the ID constant of the
     * same entry in the builders below.
     */
    public static final String HOME_PAGE_WEI_ZHAN = "官方微站";
    public static final String HOME_PAGE_NOTICE = "通知公告";
    public static final String HOME_PAGE_WEI_XIAO_TONG_JI = "微校统计";
    public static final String HOME_PAGE_PING_LUN_MANAGE = "评论管理";
    public static final String HOME_PAGE_ARTICLE_MANAGE = "文章管理";
    public static final String HOME_PAGE_HUI_YUAN_MANAGE = "会员管理";
    public static final String HOME_PAGE_SHU_FA_CLASS = "书法课堂";
    public static final String HOME_PAGE_WEI_XIAO_ZI_YUAN = "微校资源";
    public static final String HOME_PAGE_QUERY_SCORE = "成绩查询";
    public static final String HOME_PAGE_WEI_XIAO_SOURCE = "微校资料";
    public static final String HOME_PAGE_KAO_QING_DA_KA = "考勤打卡";
    public static final String HOME_PAGE_WANG_XIAO_DA_XUE = "网校大学";
    public static final String HOME_PAGE_XING_ZHENG_XUE_YUAN = "行政学院";
    public static final String HOME_PAGE_JIA_ZHANG_KE_TANG = "家长学院";
    public static final String HOME_PAGE_DYNAMIC = "微校动态";
    public static final String HOME_PAGE_SHAN_JIAN_FEN_XIANG = "善见分享";

    public static HomeNavigationManager getInstance() {
        if (homeNavigationManager == null) {
            homeNavigationManager = new HomeNavigationManager();
        }
        return homeNavigationManager;
    }

    /**
     * 前两栏
     */
    public ArrayList<HomeNavigation> getOneLists() {
        // The builders' output is appended in call order, and that order is the display order.
        // Example: a user of type 10 who has locSign and a non-default unit gets 6 common entries,
        // then 1 college entry, 1 resource entry and 1 attendance entry, 9 in all.
        ArrayList<HomeNavigation> arr = new ArrayList<HomeNavigation>();
        arr.clear();
        arr.addAll(getCommonOneLists());
        arr.addAll(getShowUnivLists());
        arr.addAll(getWeiXiaoSource());
        arr.addAll(getKaoQinDaKa());
        return arr;
    }

    /**
     * 最后一栏
     */
    public ArrayList<HomeNavigation> getTwoLists() {
        ArrayList<HomeNavigation> arr = new ArrayList<HomeNavigation>();

        // Each privilege flag is checked on its own, so any subset of the four entries can appear,
        // always in the order member, article, comment, statistics. A user with none of the flags
        // gets an empty list.
        if (WXHelper.getUserManage().getCurrentUser().getPrivileges().userManage) {
            HomeNavigation homeNavigation = new HomeNavigation();
            homeNavigation.imageID = R.drawable.home_page_icon_member_management;
            homeNavigation.name = HOME_PAGE_HUI_YUAN_MANAGE;
            homeNavigation.ID = HUI_YUAN_GUAN_LI;
            arr.add(homeNavigation);
        }

        if (WXHelper.getUserManage().getCurrentUser().getPrivileges().articleManage) {
            HomeNavigation homeNavigation = new HomeNavigation();
            homeNavigation.imageID = R.drawable.popover_btn_wzguanli;
            homeNavigation.name = HOME_PAGE_ARTICLE_MANAGE;
            homeNavigation.ID = WEN_ZHANG_GUAN_LI;
            arr.add(homeNavigation);
        }

        if (WXHelper.getUserManage().getCurrentUser().getPrivileges().commentManage) {
            HomeNavigation homeNavigation = new HomeNavigation();
            homeNavigation.imageID = R.drawable.popover_btn_review;
            homeNavigation.name = HOME_PAGE_PING_LUN_MANAGE;
            homeNavigation.ID = PING_LUN_GUAN_LI;
            arr.add(homeNavigation);
        }

        if (WXHelper.getUserManage().getCurrentUser().getPrivileges().statisticManage) {
            HomeNavigation homeNavigation = new HomeNavigation();
            homeNavigation.imageID = R.drawable.home_page_icon_statistical;
            homeNavigation.name = HOME_PAGE_WEI_XIAO_TONG_JI;
            homeNavigation.ID = WEI_XIAO_TONG_JI;
            arr.add(homeNavigation);
        }
        return arr;
    }

    private List<HomeNavigation> getCommonOneLists() {
        List<HomeNavigation> list = new ArrayList<HomeNavigation>();


        // These six entries are added for every user, with no check on type, privilege or unit, so
        // getOneLists is never empty.
        HomeNavigation homeNavigation1 = new HomeNavigation();
        homeNavigation1.imageID = R.drawable.popover_btn_gfweizhan;
        homeNavigation1.name = HOME_PAGE_WEI_ZHAN;
        homeNavigation1.ID = GUAN_FANG_WEI_ZHAN;
        list.add(homeNavigation1);


        HomeNavigation homeNavigation2 = new HomeNavigation();
        homeNavigation2.imageID = R.drawable.popover_btn_tzgonggao;
        homeNavigation2.name = HOME_PAGE_NOTICE;
        homeNavigation2.ID = TONG_ZHI_GONG_GAO;
        list.add(homeNavigation2);

        HomeNavigation homeNavigation3 = new HomeNavigation();
        homeNavigation3.imageID = R.drawable.popover_btn_wxdongtai;
        homeNavigation3.name = HOME_PAGE_DYNAMIC;
        homeNavigation3.ID = WEI_XIAO_DONG_TAO;
        list.add(homeNavigation3);

        HomeNavigation homeNavigation24 = new HomeNavigation();
        homeNavigation24.imageID = R.drawable.popover_btn_jpziyuan;
        homeNavigation24.name = HOME_PAGE_WEI_XIAO_ZI_YUAN;
        homeNavigation24.ID = WEI_XIAO_ZI_YUAN;
        list.add(homeNavigation24);

        HomeNavigation homeNavigation4 = new HomeNavigation();
        homeNavigation4.imageID = R.drawable.popover_btn_sfketang;
        homeNavigation4.name = HOME_PAGE_SHU_FA_CLASS;
        homeNavigation4.ID = SHU_FA_KE_TANG;
        list.add(homeNavigation4);

        HomeNavigation homeNavigation5 = new HomeNavigation();
        homeNavigation5.imageID = R.drawable.home_page_icon_search;
        homeNavigation5.name = HOME_PAGE_QUERY_SCORE;
        homeNavigation5.ID = CHENG_JI_CHA_XUN;
        list.add(homeNavigation5);

        return list;
    }

    private List<HomeNavigation> getShowUnivLists() {
        List<HomeNavigation> list = new ArrayList<HomeNavigation>();


        // User type and the manager flag are read once and reused by the three checks below.
        int usertype = UserManage.getInstance().getCurrentUser().userType;
        boolean isManager = UserManage.getInstance().getCurrentUser().getPrivileges().isManager;
        // Types 10, 40 and 50, or any manager, get the online-college entry. Example: a type 30
        // user who is not a manager skips this entry and gets only the parents entry below. A
        // manager gets all three entries in this method.
        if (usertype == 10 ||
                usertype == 40 ||
                usertype == 50 ||
                isManager) {
            HomeNavigation homeNavigation3 = new HomeNavigation();
            homeNavigation3.imageID = R.drawable.homepage_icon_college;
            homeNavigation3.name = HOME_PAGE_WANG_XIAO_DA_XUE;
            homeNavigation3.ID = WANG_XIAO_DA_XUE;
            list.add(homeNavigation3);
        }

        // The parents entry is shown to type 30 or to a manager. For a manager it always follows
        // the college entry.
        if (usertype == 30 ||
                isManager) {
            HomeNavigation jiazhangkaotang = new HomeNavigation();
            jiazhangkaotang.imageID = R.drawable.homepage_icon_parents_desk;
            jiazhangkaotang.name = HOME_PAGE_JIA_ZHANG_KE_TANG;
            jiazhangkaotang.ID = JIA_ZHANG_XUE_YUAN;
            list.add(jiazhangkaotang);
        }
        // Only managers get the administration entry, and it is always the last one this method
        // adds.
        if (isManager) {
            HomeNavigation jiazhangkaotang = new HomeNavigation();
            jiazhangkaotang.imageID = R.drawable.homepage_icon_administration_school;
            jiazhangkaotang.name = HOME_PAGE_XING_ZHENG_XUE_YUAN;
            jiazhangkaotang.ID = XING_ZHENG_XUE_YUAN;
            list.add(jiazhangkaotang);
        }
        return list;
    }

    /**
     * 这里增加一项返回。
     */
    private List<HomeNavigation> getWeiXiaoSource() {
        List<HomeNavigation> list = new ArrayList<HomeNavigation>();

        // TextUtils.isEmpty is true for both null and an empty string, so a null unitID stops the
        // check before equals is reached. Users whose unit ID equals Constant.DEFAULT_UNIT_ID get
        // no resource entry. The unit object itself must not be null.
        if (!TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().unit.unitID) && !WXHelper.getUserManage().getCurrentUser().unit.unitID.equals(Constant.DEFAULT_UNIT_ID)) {
            HomeNavigation homeNavigation6 = new HomeNavigation();
            homeNavigation6.imageID = R.drawable.popover_btn_wxdate;
            homeNavigation6.name = HOME_PAGE_WEI_XIAO_SOURCE;
            homeNavigation6.ID = WEI_XIAO_ZI_LIAO;
            list.add(homeNavigation6);
        }

        return list;
    }

    private List<HomeNavigation> getKaoQinDaKa() {
        List<HomeNavigation> list = new ArrayList<HomeNavigation>();
        int usertype = UserManage.getInstance().getCurrentUser().userType;

        // The parentheses make locSign required for both type 10 and type 40. A type 50 user never
        // gets this entry, even with locSign set.
        if ((usertype == 10 ||
                usertype == 40)
                && WXHelper.getUserManage().getCurrentUser().getPrivileges().locSign) {
            HomeNavigation homeNavigation7 = new HomeNavigation();
            homeNavigation7.imageID = R.drawable.popover_btn_wxqiandao;
            homeNavigation7.name = HOME_PAGE_KAO_QING_DA_KA;
            homeNavigation7.ID = KAO_QIN_DA_KA;
            list.add(homeNavigation7);
        }
        return list;
    }
}
