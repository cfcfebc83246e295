package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account tests' way through the screens: the My tab, screens brought up and closed as the system would, results handed back. */
public abstract class AccountFlow extends AppTest {
    protected final List<ActivityController<?>> screens = new ArrayList<>();
    protected final List<ActivityController<?>> stopped = new ArrayList<>();
    protected Intent opened;
    private final java.util.Map<Intent, Integer> codes = new java.util.IdentityHashMap<>();

    /** The app from its launcher to the main screen, on the My tab. */
    protected Activity myTab() throws Exception {
        Activity main = StartTest.launch();
        if (main.findViewById(R.id.btn_welcome_enter) != null) {
            main.findViewById(R.id.btn_welcome_enter).performClick();
            main = StartTest.settle(main);
        }
        main.findViewById(R.id.rl_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main thread, its clock too, until cond holds; closed screens are destroyed as the system would. */
    protected void until(BooleanSupplier cond) throws Exception {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            for (ActivityController<?> c : new ArrayList<>(screens)) {
                if (c.get().isFinishing()) {
                    if (!stopped.remove(c)) {
                        c.pause().stop();
                    }
                    c.destroy();
                    screens.remove(c);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** The screen the app started last, brought up; the screens below it stop. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened = i;
        }
        for (ActivityController<?> c : screens) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(c.get()).getNextStartedActivityForResult()) != null; ) {
                codes.put(r.intent, r.requestCode);
            }
        }
        for (ActivityController<?> behind : screens) {
            if (!behind.get().isFinishing() && !stopped.contains(behind)) {
                behind.pause().stop();
                stopped.add(behind);
            }
        }
        ActivityController<T> c;
        synchronized (server) { // its answers wait until the screen has subscribed (in onResume)
            c = Robolectric.buildActivity((Class<T>) Class.forName(opened.getComponent().getClassName()), opened).setup();
        }
        screens.add(c);
        return c.get();
    }

    /**
     * Hands a closed screen's result to the screen that started it, with the request code it used
     * (ShadowActivity.receiveResult would take the latest code of any intent to the same class).
     */
    protected void back(Activity parent, Intent started, Activity child) throws Exception {
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(parent, codes.get(started), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        for (ActivityController<?> c : screens) {
            if (c.get() == parent && stopped.remove(c) && !parent.isFinishing()) {
                c.restart().start().resume();
            }
        }
    }
}
