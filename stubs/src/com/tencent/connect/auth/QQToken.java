// Stands in for the QQ SDK's QQToken (not served): the app id and the signed-in user's token.
package com.tencent.connect.auth;

public class QQToken {

    public final String appId;
    public String openId;
    public String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
