package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.widget.EditText;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the app under Robolectric, its backend the stub server, fresh each test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = TestApplication.class)
public abstract class AppTest {
    protected static StubServer server;

    @org.junit.After
    public void dropSubscribers() throws ReflectiveOperationException {
        TestApplication.dropSubscribers();
    }

    @Before
    public void startServer() throws IOException {
        server = StubServer.start();
        server.reset();
    }

    /**
     * Runs the main thread's queue, its clock going on 100 ms a turn, until cond holds, for at most
     * 15 s (answers come from another thread).
     */
    protected static void waitFor(BooleanSupplier cond) {
        // the server's tables are read only while it answers no call
        BooleanSupplier held = () -> {
            synchronized (server) {
                return cond.getAsBoolean();
            }
        };
        long end = System.currentTimeMillis() + 15000;
        while (!held.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in through the app's login screen, as a user who taps 登录 there. */
    protected static void login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing() && UserManage.getInstance().isLogin);
    }

    /**
     * Starts the activity the app's next Intent names (as the system would) and brings it up. The
     * app posts an answer from OkHttp's thread and a screen subscribes in onResume, so the server
     * holds its answers meanwhile.
     */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            synchronized (StubServer.start()) {
                return Robolectric.buildActivity(c, next).setup().get();
            }
        } catch (ClassNotFoundException | IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the views on screen, in order. */
    protected static List<String> texts(Activity a) {
        return texts(a.getWindow());
    }

    protected static List<String> texts(android.app.Dialog d) {
        return texts(d.getWindow());
    }

    private static List<String> texts(android.view.Window w) {
        List<String> out = new ArrayList<>();
        collect(w.getDecorView(), out);
        return out;
    }

    /** Clicks the view in the dialog that shows this text. */
    protected static void clickText(android.app.Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    protected static File savePng(Activity a, String name) throws IOException {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("weixiao.png.dir", "target/screens"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
