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

    static {
        // The cloud store's SDK (Qiniu 7.2.3) sends a block upload's mkfile to the upload host without
        // its port, i.e. to port 80; on this machine the upload host at its default port is the stub server.
        java.net.ProxySelector system = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                return uri.getPort() == -1 && "127.0.0.1".equals(uri.getHost())
                        ? java.util.List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", stubserver.StubServer.PORT)))
                        : system.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    /**
     * After a test: the screens it left stop taking the answers still on their way, which would
     * otherwise come to them (and lay their views out) while the next test is being set up.
     */
    static void dropSubscribers() throws ReflectiveOperationException {
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        Field subscribers = bus.getClass().getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        java.util.List<Object> left;
        synchronized (bus) {
            left = new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet());
        }
        for (Object subscriber : left) {
            bus.unregister(subscriber);
        }
    }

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
