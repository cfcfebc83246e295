package com.cyraro.weixiao30.manage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.tencent.open.utils.Global;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.ui.main.MainActivity;

import java.lang.reflect.Field;

public class BaseNotification {

    NotificationManager mNotifyMgr;

    public BaseNotification() {
        mNotifyMgr = (NotificationManager) WXApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void showNotification(WxNotificationInfoProvider provider) {
        String notifyText = "善见微校";
        String notifyTitle = "新消息";
        String notifyTicker = "新消息";
        int notifyId = 12345;
        int smallIcon = R.drawable.app_icon;
        boolean isForeground = true;
        Intent intent = new Intent(WXApplication.getContext(), MainActivity.class);
        if (provider != null) {
            if (!TextUtils.isEmpty(provider.getNotifyText())) {
                notifyText = provider.getNotifyText();
            }

            if (!TextUtils.isEmpty(provider.getNotifyTitle())) {
                notifyTitle = provider.getNotifyTitle();
            }

            if (!TextUtils.isEmpty(provider.getNotifyTicker())) {
                notifyTicker = provider.getNotifyTicker();
            }

            notifyId = provider.getNotifyId();
            if (provider.getSmallIcon() != 0) {
                smallIcon = provider.getSmallIcon();
            }

            isForeground = provider.isForeground();

            if (provider.getLaunchIntent() != null) {
                intent = provider.getLaunchIntent();
            } else if (provider.getLaunchClass() != null) {
                intent = new Intent(WXApplication.getContext(), provider.getLaunchClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(WXApplication.getContext());
        builder.setContentText(notifyText).setContentTitle(notifyTitle).setTicker(notifyTicker);
        PendingIntent pendingIntent = PendingIntent.getActivity(WXApplication.getContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true).setSmallIcon(smallIcon).setPriority(Notification.PRIORITY_MAX);
        builder.setDefaults(Notification.DEFAULT_ALL);
        Notification notifity = builder.build();
        if (isForeground) {
            mNotifyMgr.notify(notifyId, notifity);
            mNotifyMgr.cancel(notifyId);
        } else {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                shouXiaoMi(notifity);
            } else {
                mNotifyMgr.notify(notifyId, notifity);
            }
        }
    }

    private void shouXiaoMi(Notification notification) {
        final int notificationId = 101010;
        boolean ok = true;
        Status status = MessageManager.getInstance().getAllStatus();
        int xiaoMiIconNum = status.atCommentCount + status.atFeedCount + status.commentCount + status.unitNotiesCount + status.diggCount + MessageManager.getInstance().getAllConversationNoReadCount();
        if (xiaoMiIconNum > 0) {
            xiaoMiIconNum = Math.max(0, Math.min(xiaoMiIconNum, 99));
        }
        try {
            Class<?> miuiNotificationClass = Class.forName("android.app.MiuiNotification");
            Object miuiNotification = miuiNotificationClass.newInstance();
            Field field = miuiNotification.getClass().getDeclaredField(
                    "messageCount");
            field.setAccessible(true);
            field.set(miuiNotification, xiaoMiIconNum);
            field = notification.getClass()
                    .getField("extraNotification");
            field.setAccessible(true);
            field.set(notification, miuiNotification);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchFieldException e) {
            e.printStackTrace();
            ok = false;

            //小米特有的Action，设置Icon上的数字
            Intent localIntent = new Intent(
                    "android.intent.action.APPLICATION_MESSAGE_UPDATE");
            localIntent.putExtra(
                    "android.intent.extra.update_application_component_name",
                    Global.getPackageName() + "/" + MainActivity.class.getName());
            localIntent.putExtra(
                    "android.intent.extra.update_application_message_text",
                    xiaoMiIconNum);
            WXApplication.getContext().sendBroadcast(localIntent);
        } finally {
            if (notification != null && ok) {
                mNotifyMgr.notify(notificationId, notification);
            }
        }
    }

    /**
     * Noification 所需的配置信息提供者
     */
    public interface WxNotificationInfoProvider {

        /**
         * notification 显示的文字内容
         */
        String getNotifyText();

        /**
         * notification 显示的标题
         */
        String getNotifyTitle();

        /**
         * notification 状态栏滚动显示的文字
         */
        String getNotifyTicker();

        /**
         * notification 的ID
         */
        int getNotifyId();

        /**
         * notification 显示的小Icon
         */
        int getSmallIcon();

        /**
         * notification 点击触发的通知类型 true为 直接通知，false为系统栏通知
         */
        boolean isForeground();

        /**
         * notification 点击启动的Activity类
         */
        Class<?> getLaunchClass();

        /**
         * notification 点击触发的Intent,优先级会大于Class
         */
        Intent getLaunchIntent();
    }
}
