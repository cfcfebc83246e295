/*
 * Thin wrappers over Android's notification service and the JPush SDK, so callers cancel a
 * notification or register push alias and tags in one call.
 */
package com.cyraro.weixiao30.utils.common;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class MyUtil {

    /**
     * 清除 id 对应的通知
     */
    public static void clearNotificationById(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    /**
     * 设置推送的别名和标签
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        // The outcome is reported through callback.
        JPushInterface.setAliasAndTags(context, alias, tags, callback);
    }
}
