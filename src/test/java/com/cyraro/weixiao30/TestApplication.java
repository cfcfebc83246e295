package com.cyraro.weixiao30;

import com.cyraro.weixiao30.global.WXApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's own application, started afresh for each test: Robolectric keeps one class loader for
 * all tests, so the singletons the previous test's application made (holding its context and its
 * signed-in user) are dropped first, as a new process would start without them.
 */
public class TestApplication extends WXApplication {
    /** The singletons made on first use (those made with their class stay). */
    private static final String[] SINGLETONS = {
            "com.cyraro.weixiao30.manage.APPInfoManager", "com.cyraro.weixiao30.manage.UserManage",
            "com.cyraro.weixiao30.manage.MessageManager",
            "com.cyraro.weixiao30.manage.MyLocationManager", "com.cyraro.weixiao30.manage.MyNetStateManager",
            "com.cyraro.weixiao30.manage.NotificationManger", "com.cyraro.weixiao30.manage.HomeNavigationManager",
            "com.cyraro.weixiao30.model.netdata.CatchRequestNetData", "com.cyraro.weixiao30.utils.here.LocalDataUtils",
            "com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView", "com.cyraro.weixiao30.ui.university.help.UnivPreferences",
            "com.cyraro.weixiao30.ui.university.help.EventManager", "com.cyraro.weixiao30.ui.university.help.VoicePlayHelper",
            "com.cyraro.weixiao30.ui.university.help.UnivHttpManager", "com.pelsafen.listviewmanager.ListViewManager",
            "de.greenrobot.event.EventBus"};

    public TestApplication() {
        for (String name : SINGLETONS) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
