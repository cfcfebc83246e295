/*
 * Shows chat notifications through BaseNotification. The holder class loads on the first
 * getInstance call, which creates the single instance.
 */
package com.cyraro.weixiao30.manage;

import android.content.Intent;

import com.cyraro.weixiao30.model.bean.WxConversation;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.utils.common.APPUtil;

public class NotificationManger extends BaseNotification {

    private static class SingletonHolder {
        private static final NotificationManger INSTANCE = new NotificationManger();
    }

    public static NotificationManger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Builds a provider with the message content as both ticker and text. The title and launch
     * intent are null, the id and small icon are 0, and MainActivity is the launch target.
     * Foreground state comes from APPUtil each time it is asked.
     */
    void showChatNotification(WxConversation cv, String content) {
        showNotification(new WxNotificationInfoProvider() {

            @Override
            public String getNotifyTitle() {
                return null;
            }

            @Override
            public String getNotifyTicker() {
                return content;
            }

            @Override
            public String getNotifyText() {
                return content;
            }

            @Override
            public int getNotifyId() {
                return 0;
            }

            @Override
            public Class<?> getLaunchClass() {
                return MainActivity.class;
            }

            @Override
            public int getSmallIcon() {
                return 0;
            }

            @Override
            public boolean isForeground() {
                return APPUtil.isForeground();
            }

            @Override
            public Intent getLaunchIntent() {
                return null;
            }

        });
    }
}
