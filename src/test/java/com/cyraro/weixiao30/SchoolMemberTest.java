package com.cyraro.weixiao30;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.main.MainActivity;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school site's tests: the app from its launcher, signed in as one of the seeded school's members. */
public abstract class SchoolMemberTest extends AppTest {
    /** The school helper core seeds, its manager (all privileges) and a student. */
    static final String SCHOOL = "11111111-0000-0000-0000-000000000001";
    static final String MANAGER = "13800000001", STUDENT = "13800000002", PASSWORD = "abc123";

    /**
     * Robolectric keeps one class loader for the tests of a run, so the app's singletons outlive a
     * test; the screens an earlier test left open stay subscribed to the default EventBus and take
     * its answers. A fresh default bus for each test keeps them out.
     */
    @org.junit.Before
    public void freshEventBus() throws Exception {
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Like waitFor, but the main looper's clock also moves on (the app's postDelayed steps). */
    static void await(java.util.function.BooleanSupplier cond) {
        // the server's tables are read only while it answers no call
        java.util.function.BooleanSupplier held = () -> {
            synchronized (server) {
                return cond.getAsBoolean();
            }
        };
        long end = System.currentTimeMillis() + 15000;
        while (!held.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The app from its launcher to the main screen, then signed in through the login screen that 官方微站 opens for a guest. */
    MainActivity startSignedIn(String mobile) throws Exception {
        Activity a = StartTest.launch();
        if (!(a instanceof MainActivity)) {
            a.findViewById(R.id.btn_welcome_enter).performClick();
            a = StartTest.settle(a);
        }
        MainActivity main = (MainActivity) a;
        if (UserManage.getInstance().isLogin) {
            // an earlier test in this process left a user signed in: sign out as 设置's 退出登录 does
            WXHelper.getInstance().quitLogin();
            main = (MainActivity) StartTest.settle(main);
        }
        homeItem(main, "官方微站");
        Activity login = follow(main);
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        // the app started again from its launcher, now with the stored sign-in
        return (MainActivity) StartTest.launch();
    }

    /**
     * Runs the tap and brings up the screen it starts while the stub server holds its answers
     * (StubServer answers under its own lock): the app's screens send their first request in
     * onCreate and subscribe in onResume, and a local answer could come in between.
     */
    Activity open(Activity from, Runnable tap) {
        synchronized (server) {
            tap.run();
            return follow(from);
        }
    }

    /** Taps the home grid's item with this name (row 1, or row 2 for a manager). */
    static void homeItem(Activity main, String name) {
        idle(1);
        for (int id : new int[]{R.id.gv_daohang_list_one, R.id.gv_daohang_list_two}) {
            GridView grid = (GridView) main.findViewById(id);
            if (grid == null) {
                continue;
            }
            ListAdapter ad = grid.getAdapter();
            for (int i = 0; ad != null && i < ad.getCount(); i++) {
                View item = ad.getView(i, null, grid);
                if (find(item, name) != null) {
                    grid.performItemClick(item, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no home item " + name + " in " + texts(main));
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows a view with this text. */
    static void waitForText(Activity a, String text) {
        try {
            await(() -> find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(a), e);
        }
    }

    static void assertShows(Activity a, String text) {
        assertTrue(text + " not in " + texts(a), texts(a).contains(text));
    }
}
