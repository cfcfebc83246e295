package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The people and find tab tests: the app signed in through its login screen, then driven from the main screen (the
 * same Robolectric set-up as AppTest, so both share one sandbox and one stub server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = TestApplication.class)
public abstract class AppFlow {
    protected static StubServer server;

    @org.junit.After
    public void dropSubscribers() throws ReflectiveOperationException {
        TestApplication.dropSubscribers();
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        server.reset();
    }

    /**
     * Brings an activity up while the server holds its answers (its calls are synchronized on it):
     * the screens ask in onCreate/onStart and listen from onResume, as on a slow network.
     */
    protected static <T extends Activity> T bringUp(Class<T> c, Intent i) {
        synchronized (server) {
            return Robolectric.buildActivity(c, i).setup().get();
        }
    }

    /** Runs the main looper until cond holds (answers come from the server's thread), 10 s at most. */
    protected static void waitFor(BooleanSupplier cond) throws Exception {
        // the server's tables are read only while it answers no call
        BooleanSupplier held = () -> {
            synchronized (server) {
                return cond.getAsBoolean();
            }
        };
        for (int i = 0; i < 200 && !held.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", held.getAsBoolean());
    }

    /** Signs in on the login screen, then opens the main screen on the given tab (1-4). */
    protected static MainActivity signIn(String user, String password, int tab) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        String before = UserManage.getInstance().getCurrentUser().sessionId;
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> UserManage.getInstance().isLogin && user.equals(UserManage.getInstance().getCurrentUser().userNum)
                && !String.valueOf(before).equals(UserManage.getInstance().getCurrentUser().sessionId));
        MainActivity main = bringUp(MainActivity.class, null);
        ShadowLooper.idleMainLooper();
        click(main.findViewById(new int[]{0, R.id.rl_first, R.id.rl_two, R.id.rl_three, R.id.rl_four}[tab]));
        return main;
    }

    /** Taps a view while the server holds its answers, so lists the tap opens are listening first. */
    protected static void click(android.view.View v) {
        synchronized (server) {
            v.performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Taps a view of `from` and brings up the activity the app starts (as the system would). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T tap(Activity from, int id) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(from.findViewById(id));
        return (T) next();
    }

    /** Waits for the app to start an activity (after an answer), and brings it up. */
    protected static Activity started() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** The activity the app started last, brought up. */
    protected static Activity next() throws Exception {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (i == null) {
            return null;
        }
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        return bringUp(c, i);
    }

    /** Waits until the screen shows the text, and returns what it shows. */
    protected static List<String> shows(Activity a, String text) throws Exception {
        try {
            waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            dump(a.getWindow().getDecorView(), "");
            throw new AssertionError("no " + text + " in " + texts(a.getWindow().getDecorView()));
        }
        return texts(a.getWindow().getDecorView());
    }

    static void dump(View v, String ind) {
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + "-" + v.getRight() + "," + v.getBottom()
            + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof ListView ? " count=" + ((ListView) v).getCount() : ""));
        if (v instanceof ViewGroup && ind.length() < 30) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The row of a list on screen that shows the text (waits for it). */
    protected static View row(Activity a, String text) throws Exception {
        shows(a, text);
        ListView lv = list(a.getWindow().getDecorView(), text);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(text)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row of a list on screen that shows the text. */
    protected static void tapRow(Activity a, String text) throws Exception {
        shows(a, text);
        ListView lv = list(a.getWindow().getDecorView(), text);
        View row = row(a, text);
        View button = clickable(row);
        synchronized (server) {
            if (button != null) {
                button.performClick();
            } else {
                int pos = lv.getPositionForView(row);
                lv.performItemClick(row, pos, lv.getItemIdAtPosition(pos));
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The row's own click target (the rows that are not list items), or null. */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null && (c.getId() == View.NO_ID || !String.valueOf(v.getResources().getResourceEntryName(c.getId())).contains("guanzhu"))) {
                    return c;
                }
            }
        }
        return null;
    }

    private static ListView list(View v, String text) {
        if (v instanceof ListView && v.isShown() && texts(v).contains(text)) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i), text);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
