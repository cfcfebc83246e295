/*
 * Builds the signed parameters for one request: session id, method name, JSON body and millisecond
 * timestamp, plus a token that is the MD5 of those four joined by ":" and lowercased. All values
 * are fixed in the constructor and exposed through getters. clearSessionID blanks the session id
 * but does not recompute the token.
 */
package com.cyraro.weixiao30.data.netdata;

import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.utils.common.CommonUtil;

/**
 * 功能：请求的方法参数
 */
 public class WXRequestParameter {
    /**
     * 方法名
     */
    private String methodName;
    /**
     * 参数json数据
     */
    private String json;
    /**
     * 时间戳(毫秒)
     */
    private String timestamp;
    /**
     * 唯一标示
     */
    private String sessionID;
    /**
     * 验证token
     */
    private String token;

    public String getSessionID() {
        return sessionID;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getToken() {
        return token;
    }

    public String getJson() {
        return json;
    }

    public void clearSessionID() {
        sessionID = "";
    }

    public WXRequestParameter(String methname, String data) {
        // 1、 用户的唯一标示(如sessionId),没有传空
        // 2、时间戳(毫秒)
        // 3、方法名称
        // 4、Json字符串内容
        // 5、token：以上四项用":"连接，转小写后取md5

        // 用户唯一标示
        User user = UserManage.getInstance().getCurrentUser();
        // The session id is used only when a user is present and it differs from the fixed
        // constant; otherwise it is empty, and the token input then starts with ":".
        if (user != null && !User.sessionId.equals("00000000-0000-0000-0000-000000000000")) {
            sessionID = User.sessionId;
        } else {
            sessionID = "";
        }

        // 方法名
        methodName = methname;

        json = data;

        // The millisecond timestamp makes the token differ between calls with the same body.
        timestamp = String.valueOf(System.currentTimeMillis());// 时间戳;

        // Example: sessionID "", timestamp "1000", method "A.B", json "{\"K\":1}" give md5 of
        // ":1000:a.b:{\"k\":1}". Only the hashed text is lowercased; the json field keeps its
        // original case.
        token = CommonUtil.md5((sessionID + ":" + timestamp + ":"
                + methodName + ":" + json).toLowerCase());

    }

}
