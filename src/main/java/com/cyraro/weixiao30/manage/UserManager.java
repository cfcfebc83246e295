/*
 * Creates one UserManager eagerly and passes login straight to API.WX(), returning its Observable
 * unchanged for the caller to subscribe to.
 */
package com.cyraro.weixiao30.manage;

import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.http.API;

import rx.Observable;

/**
 * 用户管理
 */
public class UserManager {

    private static UserManager userManager = new UserManager();
    private User currentUser;

    public static UserManager getInstance() {
        return userManager;
    }

    public Observable<NetBackData<User>> login(String userName, String password) {
        return API.WX().login(userName, password);
    }

    public User getCurrentUser() {
        return currentUser;
    }
}
