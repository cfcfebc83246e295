/*
 * Records each activity's latest lifecycle state in a map and remembers the last resumed activity.
 * Work for the whole app is tied to MainActivity. When it is created, the current user's number is
 * registered as the JPush alias. Each time it resumes, message status is queried, and when it is
 * destroyed, all network-data status is saved. An activity enters the map on creation, its value
 * is overwritten by each later callback, and it leaves only on destruction.
 */
package com.cyraro.weixiao30.manage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.TagAliasCallback;

import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.utils.common.MyUtil;
import com.cyraro.weixiao30.utils.log.LogConStant;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 有关程序生命周期的类
 */
public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * The last activity to resume; pause and destroy do not clear it.
     */
    public Activity currentActivity;
    /**
     * The keys are the activity instances themselves, so each one stays referenced until
     * onActivityDestroyed removes it.
     */
    public Map<Activity, String> activityMap = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityMap.put(activity, Constant.ON_CREATED);
        // Logs the short class name here, while the other callbacks log the full class name.
        System.out.println(LogConStant.TAG_Activity + activity.getClass().getSimpleName() + ":onCreated");
        if (activity instanceof MainActivity) {
            // A current user must exist when MainActivity is created; tags are passed as null and
            // the callback ignores the result.
            MyUtil.setAliasAndTags(activity,
                    WXHelper.getUserManage().getCurrentUser().userNum,
                    null,
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityMap.put(activity, Constant.ON_STARTED);
        System.out.println(LogConStant.TAG_Activity + activity.getClass().getName() + ":onStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityMap.put(activity, Constant.ON_RESUMED);
        currentActivity = activity;

        // Runs on every resume of MainActivity, including returns from other activities.
        if (currentActivity instanceof MainActivity)
            MessageManager.getInstance().getStatus();
        System.out.println(LogConStant.TAG_Activity + activity.getClass().getName() + ":onResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityMap.put(activity, Constant.ON_PAUSED);
        System.out.println(LogConStant.TAG_Activity + activity.getClass().getName() + ":onPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityMap.put(activity, Constant.ON_STOPPED);
        System.out.println(LogConStant.TAG_Activity + activity.getClass().getName() + ":onStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityMap.remove(activity);
        System.out.println(LogConStant.TAG_Activity + activity.getClass().getName() + ":onDestroyed");
        if (activity instanceof MainActivity)
            NetDataHandler.saveAllStatus();
    }
}
