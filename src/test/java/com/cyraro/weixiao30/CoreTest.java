/*
 * Robolectric tests for the main screen and the app-wide behaviour around it: launch with a stored
 * user, tab switching, the home grid per privilege, banner links, the guest login gate, the
 * expired-login dialog, the forced update, server error texts and opened pushes. Each test sets up
 * the server store or a login, builds an activity directly or through StartTest, and then checks
 * texts, toasts, dialogs or the next started intent. Where the server holds an answer until the
 * screen subscribes, the build runs inside synchronized (server).
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigkoo.loopingviewpager.RecyclingPagerAdapter;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.receiver.MyReceiver;
import com.cyraro.weixiao30.ui.activity.ChartActivity;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.main.MiddleActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the app's core: start, tabs, login gate, expired login, errors, pushes. */
public class CoreTest extends AppTest {

    /**
     * Builds MainActivity through its full lifecycle with setup, then returns whatever
     * StartTest.settle yields for it.
     */
    private static Activity mainScreen() throws Exception {
        return StartTest.settle(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void aLaterLaunchWithAStoredUserReachesTheMainScreenSignedIn() throws Exception {
        StartTest.launch();
        login("100001", "abc123");
        // UserManage's init runs between the two launches, so the second launch reads the
        // signed-in state back through init and does not keep it from the earlier login call.
        UserManage.getInstance().init();
        Activity screen = StartTest.launch();
        assertTrue(screen instanceof MainActivity);
        assertTrue(UserManage.getInstance().isLogin);
        assertEquals("100001", UserManage.getInstance().getCurrentUser().userNum);
    }

    @Test
    public void eachTabShowsItsScreenAndTheHomeGridFollowsThePrivileges() throws Exception {
        Activity guest = mainScreen();
        assertTrue(texts(guest).contains("官方微站"));
        assertFalse(texts(guest).contains("会员管理"));
        for (int tab : new int[]{R.id.rl_two, R.id.rl_three, R.id.rl_four}) {
            guest.findViewById(tab).performClick();
            // The main looper is idled after each tab tap so the tab switch takes effect before
            // the screen texts are read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(texts(guest).contains("官方微站"));
        }
        // After the last tab (rl_four), a guest is offered 立即登录.
        assertTrue(texts(guest).contains("立即登录"));

        login("100001", "abc123");
        Activity manager = mainScreen();
        // The management entries appear only once the privileges arrive, so the test polls for
        // them, then checks the rest at once.
        waitFor(() -> texts(manager).contains("会员管理"));
        assertTrue(texts(manager).containsAll(java.util.List.of("文章管理", "评论管理", "微校统计")));
    }

    @Test
    public void theHomeBannersContestAdOpensTheContestPage() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("Image", "ad1.jpg");
        ad.addProperty("Link", "appview://网校大赛");
        server.store().insert("ads", ad);
        Activity main;
        synchronized (server) { // the server holds the banner's answer until the screen has subscribed
            main = mainScreen();
        }
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.cb_vp_list)).getChildAt(0);
        waitFor(() -> pager.getAdapter().getCount() == 5); // the three ads and the two wrap pages
        pager.setCurrentItem(0, false); // a swipe back from the first ad shows the last one
        ((RecyclingPagerAdapter) pager.getAdapter()).al.get(0).performClick();
        WebView web = follow(main).findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The web page is loaded asynchronously, so the URL is polled before its ending is
        // checked.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/release/Contest/Home"));
    }

    @Test
    public void aGuestWhoFollowsIsSentToTheLoginScreen() throws Exception {
        Activity card;
        synchronized (server) { // the card's answer waits until the screen has subscribed
            card = Robolectric.buildActivity(OthersActivity.class,
                    new Intent().putExtra("usernumb", "100002")).setup().get();
        }
        waitFor(() -> texts(card).contains("李明"));
        // The follow button, tapped by a guest, goes through MiddleActivity, which in turn starts
        // the login screen.
        card.findViewById(R.id.other_bguanzhu).performClick();
        Activity middle = follow(card);
        assertTrue(middle instanceof MiddleActivity);
        assertTrue(follow(middle) instanceof LoginActivity);
    }

    @Test
    public void anExpiredLoginShowsTheDialogWhoseExitReturnsToTheMainScreenAsTheGuest() throws Exception {
        login("100001", "abc123");
        server.reset(); // the server forgets the session: the next call is answered 105
        Activity main = mainScreen();
        main.findViewById(R.id.rl_four).performClick(); // the next answer 105 shows the dialog
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).contains("您的登录已失效，请重新登录"));
        clickText(dialog, "退出");
        // 退出 signs the user out, and the app then restarts MainActivity as the guest.
        assertFalse(UserManage.getInstance().isLogin);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewerRequiredVersionShowsTheUpdateDialogAtStart() throws Exception {
        // A copy of the first stored APK row, marked 2.2 and MustUpdate, is inserted, so the check
        // at start is expected to show its UpLog text.
        JsonObject newer = server.store().table("apks").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("Version", "2.2");
        newer.addProperty("MustUpdate", true);
        newer.addProperty("UpLog", "修复了若干问题");
        server.store().insert("apks", newer);
        Activity welcome = StartTest.launch();
        welcome.findViewById(R.id.btn_welcome_enter).performClick();
        synchronized (server) { // the update answer comes once the main screen is up, as on a device
            StartTest.settle(welcome);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("修复了若干问题"));
    }

    @Test
    public void anAnswerWithStatus1000ShowsItsErrorText() throws Exception {
        login("100001", "abc123");
        // Sending to this chat partner is expected to get a status-1000 answer, whose error text
        // is shown as a toast.
        ChartActivity chat = Robolectric.buildActivity(ChartActivity.class,
                new Intent().putExtra("flag", "999999").putExtra("username", "nobody")).setup().get();
        ((TextView) chat.findViewById(R.id.et_input_text)).setText("你好");
        chat.findViewById(R.id.bt_send_input_text).performClick();
        waitFor(() -> "不能给该用户发送私信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOpenedPushOpensItsTarget() throws Exception {
        mainScreen();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"TypeID\":7}");
        // The receiver is called directly with the opened-notification action; a TypeID of 7 in
        // the extra JSON is expected to start MainActivity with Update_message 16.
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("Update_message", 0));
    }
}
