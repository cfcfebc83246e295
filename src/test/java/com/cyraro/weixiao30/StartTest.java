package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.userinfo.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, as README's start command runs it: the manifest's launcher, then each screen
 * it goes on to; each screen reached is printed with its texts and saved as a PNG.
 */
public class StartTest extends AppTest {

    /** Starts the launcher activity that the manifest names and follows it to the screen it reaches. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        return settle(Robolectric.buildActivity(launcher, main).setup().get());
    }

    /** Lets the screen's timers run and follows the screens it starts; the last one is shown. */
    static Activity settle(Activity screen) throws Exception {
        for (Activity next = screen; next != null; ) {
            screen = next;
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            next = follow(screen);
        }
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + texts(screen));
        System.out.println("png: " + savePng(screen, screen.getClass().getSimpleName()));
        return screen;
    }

    @Test
    public void firstLaunchGoesFromTheSplashToTheMainScreenWithItsFourTabs() throws Exception {
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.btn_welcome_enter).performClick();
        Activity main;
        synchronized (server) { // the main screen's first answers come once it is up, as on a device
            main = settle(welcome);
        }
        assertTrue(main instanceof MainActivity);
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of(
                ((android.widget.TextView) main.findViewById(R.id.tv_first)).getText().toString(),
                ((android.widget.TextView) main.findViewById(R.id.tv_four)).getText().toString())));
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.cb_vp_list)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && ((com.bigkoo.loopingviewpager.RecyclingPagerAdapter) banner.getAdapter()).al
                .stream().filter(page -> page.getDrawable() != null).count() == 4);
    }
}
