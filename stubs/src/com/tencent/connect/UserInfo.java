// Stands in for the QQ SDK's UserInfo (not served): the QQ profile can't be read without QQ, so
// the listener gets the "not installed" error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.notInstalled(listener);
    }
}
