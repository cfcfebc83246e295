package com.cyraro.weixiao30.model.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyraro.weixiao30.global.WXApplication;

public abstract class BasePreference {
    public static SharedPreferences userConfig;
    public static SharedPreferences.Editor editor;

    protected abstract String getPreferenceName();
    /**
     * getPreferenceName runs before subclass fields are set, so it must not depend on them.
     * Because the fields are static, the last preference built replaces them for every instance.
     */
    public BasePreference(){
            userConfig = WXApplication.getContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
            editor = userConfig.edit();
    }
    protected  void saveString(){

    }
}
