/*
 * Points LitePal at a per-user database that holds the WxConversation and Status tables.
 */
package com.cyraro.weixiao30.model.db;

import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.WxConversation;
import com.cyraro.weixiao30.utils.klog.KLog;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

abstract class LitePalBaseDB {

    private static final int DB_VERSION = 2;

    /**
     * 用户登录 更换数据库
     */
    public static void changeLitePalDB(){
        String dbName = "Temp";
        if(WXHelper.getUserManage().isLogin){
            dbName = WXHelper.getUserManage().getCurrentUser().userNum;
        }

        KLog.i("dbName"+dbName);
        // The database is named after the logged-in user's number, or "Temp" when logged out. Each
        // account therefore gets its own tables at schema version 2.
        LitePalDB litePalDB = new LitePalDB(dbName,DB_VERSION);
        litePalDB.addClassName(WxConversation.class.getName());
        litePalDB.addClassName(Status.class.getName());
        LitePal.use(litePalDB);
    }
}
