package com.cyraro.weixiao30.model.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyraro.weixiao30.global.WXApplication;

public abstract class BasePreference {
    public SharedPreferences userConfig;
    public SharedPreferences.Editor editor;

    protected abstract String getPreferenceName();
    /**
     * getPreferenceName runs before subclass fields are set, so it must not depend on them.
     * Each instance keeps its own preference file and editor.
     */
    public BasePreference(){
            userConfig = WXApplication.getContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
            editor = userConfig.edit();
    }
    protected  void saveString(){

    }
}
