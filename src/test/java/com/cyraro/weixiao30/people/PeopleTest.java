package com.cyraro.weixiao30.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyraro.weixiao30.AppFlow;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.activity.GlistActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People, follows and fans, chat, user search, nearby, scan. 李同学 (20002) follows 周老师 (20001). */
public class PeopleTest extends AppFlow {
    @After
    public void noScan() {
        System.clearProperty("weixiao.scan");
    }

    /** Contacts tab → 关注 → 周老师's card; from her fans, my own card refuses a letter to myself. */
    @Test
    public void cardAndNoLetterToMyself() throws Exception {
        Activity follows = tap(signIn("20002", "123456", 2), R.id.layout_phone_follow);
        tapRow(follows, "周老师");
        Activity card = next();
        assertTrue(shows(card, "周老师").contains("东城第一小学"));
        Activity fans = tap(card, R.id.other_fensi);
        tapRow(fans, "李同学");
        Activity mine = next();
        shows(mine, "李同学");
        click(mine.findViewById(R.id.other_message));
        assertEquals("不能给自己发送私信", toast());
    }

    /** 周老师's follows → 赵老师's card: follow, then unfollow after the question; a stale 关注 in a fans list is refused. */
    @Test
    public void followAndUnfollow() throws Exception {
        Activity follows = tap(signIn("20002", "123456", 2), R.id.layout_phone_follow);
        tapRow(follows, "周老师");
        Activity zhou = next();
        Activity theirs = tap(zhou, R.id.other_guanzhu);
        tapRow(theirs, "赵老师");
        Activity card = next();
        shows(card, "赵老师");
        click(card.findViewById(R.id.other_bguanzhu));
        shows(card, "已关注");
        assertEquals("关注成功", toast());
        assertTrue(server.store().findAll("follows", "UserNumb", "20002").stream().anyMatch(f -> f.get("FollowNumb").getAsString().equals("20004")));
        click(card.findViewById(R.id.other_bguanzhu));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        waitFor(() -> "取消关注成功".equals(toast()));
        assertFalse(server.store().findAll("follows", "UserNumb", "20002").stream().anyMatch(f -> f.get("FollowNumb").getAsString().equals("20004")));

        Activity fans = tap(zhou, R.id.other_fensi);
        android.view.View row = row(fans, "张家长");
        followZhang();
        click(row.findViewById(R.id.layout_guanzhu));
        waitFor(() -> "请勿重复关注".equals(toast()));
    }

    /** Contacts tab → 关注: people by type tabs, and schools; unfollowing a school drops its row. */
    @Test
    public void followsByTypeAndSchools() throws Exception {
        Activity follows = tap(signIn("20002", "123456", 2), R.id.layout_phone_follow);
        shows(follows, "周老师");
        click(follows.findViewById(R.id.follow_jiazhang));
        shows(follows, "还没有关注家长");
        click(follows.findViewById(R.id.follow_school_all));
        click(follows.findViewById(R.id.follow_all));
        click(row(follows, "海淀实验初中").findViewById(R.id.layout_guanzhu));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.all_ok));
        waitFor(() -> !texts(follows.getWindow().getDecorView()).contains("海淀实验初中"));
        assertTrue(texts(follows.getWindow().getDecorView()).contains("东城第一小学"));
        assertTrue(server.store().findAll("unitFans", "UnitID", "unit-3").stream().noneMatch(u -> u.get("UserNumb").getAsString().equals("20002")));
    }

    /** The server stores that 20002 follows 张家长 (20003), as if done on another screen. */
    void followZhang() {
        com.google.gson.JsonObject f = new com.google.gson.JsonObject();
        f.addProperty("UserNumb", "20002");
        f.addProperty("FollowNumb", "20003");
        server.store().insert("follows", f);
    }

    /** Contacts tab → 关注 → 家长, empty at first: after 张家长 is followed elsewhere, a pull shows her. */
    @Test
    public void pullOnAnEmptyFollowList() throws Exception {
        Activity follows = tap(signIn("20002", "123456", 2), R.id.layout_phone_follow);
        shows(follows, "周老师");
        click(follows.findViewById(R.id.follow_jiazhang));
        shows(follows, "还没有关注家长");
        followZhang();
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) follows.findViewById(R.id.ptr_follow_one);
        ptr.autoRefresh(true);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        shows(follows, "张家长");
    }

    /** 周老师: contacts tab → 粉丝 by type tabs; a card she opens lists her among its visitors. */
    @Test
    public void fansAndVisitors() throws Exception {
        MainActivity main = signIn("20001", "123456", 2);
        Activity fans = tap(main, R.id.layout_phone_fans);
        shows(fans, "李同学");
        click(fans.findViewById(R.id.fans_gaozhong));
        shows(fans, "张家长");
        assertFalse(texts(fans.getWindow().getDecorView()).contains("李同学"));
        Activity follows = tap(main, R.id.layout_phone_follow);
        tapRow(follows, "赵老师");
        Activity card = next();
        shows(card, "赵老师"); // the visit is recorded by the card's own request, before its visitors are asked
        Activity visitors = tap(card, R.id.other_fangke);
        assertTrue(shows(visitors, "周老师").contains("刚刚"));
    }

    /** 周老师's fans: 教师 tapped while 全部 still loads; the 教师 tab lists none of the 全部 fans. */
    @Test
    public void teacherFansTakeNoneOfTheAllTab() throws Exception {
        fansTabTakesNoneOfTheAllTab(R.id.fans_xiaoxue, "还没有教师粉丝");
    }

    /** 周老师's fans: 家长 tapped while 全部 still loads; the 家长 tab lists none of the 全部 fans. */
    @Test
    public void parentFansTakeNoneOfTheAllTab() throws Exception {
        fansTabTakesNoneOfTheAllTab(R.id.fans_gaozhong, "张家长");
    }

    /** 周老师's fans: the tab tapped while 全部 still loads shows what it lists, and none of the 全部 fans (李同学). */
    private void fansTabTakesNoneOfTheAllTab(int tab, String shown) throws Exception {
        MainActivity main = signIn("20001", "123456", 2);
        Activity fans;
        synchronized (server) {
            fans = tap(main, R.id.layout_phone_fans);
            click(fans.findViewById(tab));
        }
        shows(fans, shown);
        for (int i = 0; i < 20; i++) { // the 全部 answer comes too
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(texts(fans.getWindow().getDecorView()).contains("李同学"));
    }

    /** 周老师's card → 发私信: the history, an empty text refused, a sent letter shown and stored. */
    @Test
    public void privateChat() throws Exception {
        Activity follows = tap(signIn("20002", "123456", 2), R.id.layout_phone_follow);
        tapRow(follows, "周老师");
        Activity chat = tap(next(), R.id.other_message);
        shows(chat, "周老师好，作业已经交了。");
        click(chat.findViewById(R.id.bt_send_input_text));
        assertEquals("您发送的内容不能为空", toast());
        ((EditText) chat.findViewById(R.id.et_input_text)).setText("明天交作业吗?");
        click(chat.findViewById(R.id.bt_send_input_text));
        waitFor(() -> ((EditText) chat.findViewById(R.id.et_input_text)).getText().length() == 0);
        shows(chat, "明天交作业吗?");
        assertEquals(1, server.store().findAll("letters", "Content", "明天交作业吗?").size());
    }

    /** Find tab → 找人: a name finds the people; a pull reloads them. */
    @Test
    public void searchUsers() throws Exception {
        Activity search = tap(signIn("20002", "123456", 3), R.id.find_search_friend);
        ShadowLooper.idleMainLooper();
        Toolbar bar = (Toolbar) search.findViewById(R.id.id_toolbar);
        SearchView view = (SearchView) bar.getMenu().findItem(R.id.item_search).getActionView();
        view.setQuery("赵老师", true);
        assertTrue(shows(search, "海淀实验初中").contains("赵老师"));
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) search.findViewById(R.id.ptr_myfollow_one);
        in.srain.cube.views.ptr.PtrHandler pull = (in.srain.cube.views.ptr.PtrHandler) search;
        android.view.View list = search.findViewById(R.id.lv_content);
        synchronized (server) {
            pull.onRefreshBegin(ptr);
            assertFalse(pull.checkCanDoRefresh(ptr, list, null));
        }
        waitFor(() -> pull.checkCanDoRefresh(ptr, list, null));
        assertTrue(shows(search, "海淀实验初中").contains("赵老师"));
    }

    /** Find tab → 附近: people around the location stand-in's position, by type tabs. */
    @Test
    public void nearbyPeople() throws Exception {
        Activity near = tap(signIn("20002", "123456", 3), R.id.find_fujin);
        assertTrue(shows(near, "赵老师").contains("距离:5公里以内"));
        click(near.findViewById(R.id.n_jiazhang));
        shows(near, "张家长");
    }

    /** Find tab → 扫一扫: a link opens its site page; a web-login code is confirmed. */
    @Test
    public void scan() throws Exception {
        MainActivity main = signIn("20002", "123456", 3);
        System.setProperty("weixiao.scan", "http://weixiao.example/qr/unit-1");
        tap(main, R.id.find_serch);
        Activity page = next();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/release/Unit/Home?UnitID=unit-1"));

        System.setProperty("weixiao.scan", "{\"code\":\"weblogin-0001\"}");
        tap(main, R.id.find_serch);
        Activity confirm = next();
        shows(confirm, "李同学");
        click(confirm.findViewById(R.id.btn_wen_login));
        waitFor(() -> server.store().find("webLoginCodes", "Uid", "weblogin-0001").get("UserNumb").getAsString().equals("20002"));
    }

    /** The server stores that user follows other, as if done on another screen. */
    void follow(String user, String other) {
        com.google.gson.JsonObject f = new com.google.gson.JsonObject();
        f.addProperty("UserNumb", user);
        f.addProperty("FollowNumb", other);
        server.store().insert("follows", f);
    }

    /** Contacts tab → 关注, with its controller, so the screen can be left and come back to. */
    org.robolectric.android.controller.ActivityController<GlistActivity> follows(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.findViewById(R.id.layout_phone_follow));
        org.robolectric.android.controller.ActivityController<GlistActivity> c = Robolectric.buildActivity(GlistActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        synchronized (server) {
            c.setup();
        }
        return c;
    }

    /** 周老师's follows → 学生, left (paused) while the list loads: back on it, the student is shown. */
    @Test
    public void studentsLoadedWhileAway() throws Exception {
        org.robolectric.android.controller.ActivityController<GlistActivity> c = follows(signIn("20001", "123456", 2));
        shows(c.get(), "赵老师");
        follow("20001", "20002");
        synchronized (server) {
            c.get().findViewById(R.id.follow_xuesheng).performClick();
            ShadowLooper.idleMainLooper();
            c.pause();
        }
        Thread.sleep(1000); // the answer comes while the screen is away
        ShadowLooper.idleMainLooper();
        c.resume();
        shows(c.get(), "李同学");
    }

    /** 李同学 follows 15 more teachers (the 老师 list fills the screen); left (paused) during a pull, back on it, the pull ends. */
    @Test
    public void teacherPullWhileAway() throws Exception {
        MainActivity main = signIn("20002", "123456", 2);
        for (int i = 1; i <= 15; i++) {
            com.google.gson.JsonObject t = server.store().find("users", "UserNumb", "20004").deepCopy();
            t.addProperty("UserNumb", "210" + i);
            t.addProperty("UserName", "老师" + i);
            server.store().insert("users", t);
            follow("20002", "210" + i);
        }
        org.robolectric.android.controller.ActivityController<GlistActivity> c = follows(main);
        shows(c.get(), "周老师");
        click(c.get().findViewById(R.id.follow_laoshi));
        shows(c.get(), "周老师");
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) c.get().findViewById(R.id.ptr_follow_one);
        synchronized (server) {
            ptr.autoRefresh(true);
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
            ShadowLooper.idleMainLooper();
            c.pause();
        }
        Thread.sleep(1000); // the answer comes while the screen is away
        ShadowLooper.idleMainLooper();
        c.resume();
        waitFor(() -> !ptr.isRefreshing());
    }

    /** 周老师's follows: 学生 then at once 老师 while the students load: no student among the teachers, and 学生 again shows him. */
    @Test
    public void followTabsSwitchedWhileLoading() throws Exception {
        Activity follows = tap(signIn("20001", "123456", 2), R.id.layout_phone_follow);
        shows(follows, "赵老师");
        follow("20001", "20002");
        synchronized (server) {
            follows.findViewById(R.id.follow_xuesheng).performClick();
            ShadowLooper.idleMainLooper();
            follows.findViewById(R.id.follow_laoshi).performClick();
            ShadowLooper.idleMainLooper();
        }
        shows(follows, "赵老师");
        Thread.sleep(1000); // both answers come
        ShadowLooper.idleMainLooper();
        assertFalse(texts(follows.getWindow().getDecorView()).contains("李同学"));
        click(follows.findViewById(R.id.follow_xuesheng));
        shows(follows, "李同学");
    }

    /** 周老师's follows: 学生 tapped while 全部 still loads; the students list takes none of the 全部 rows. */
    @Test
    public void studentsTakeNoneOfTheAllTab() throws Exception {
        MainActivity main = signIn("20001", "123456", 2);
        follow("20001", "20002");
        Activity follows;
        synchronized (server) {
            follows = tap(main, R.id.layout_phone_follow);
            click(follows.findViewById(R.id.follow_xuesheng));
        }
        shows(follows, "李同学");
        Thread.sleep(1000); // the 全部 answer comes too
        ShadowLooper.idleMainLooper();
        assertFalse(texts(follows.getWindow().getDecorView()).contains("赵老师"));
    }

    /** 周老师's follows left (paused) while 全部 loads: back on it, all show; 学生 then 全部, and 学生 then 家长, while the students load: no second 李同学 among all, none among the parents. */
    @Test
    public void allLoadedWhileAwayAndTabsSwitched() throws Exception {
        MainActivity main = signIn("20001", "123456", 2);
        follow("20001", "20002");
        org.robolectric.android.controller.ActivityController<GlistActivity> c;
        synchronized (server) {
            c = follows(main);
            c.pause();
        }
        Thread.sleep(1000); // the answer comes while the screen is away
        ShadowLooper.idleMainLooper();
        c.resume();
        shows(c.get(), "李同学");
        for (int tab : new int[] {R.id.follow_all, R.id.follow_jiazhang}) {
            synchronized (server) {
                c.get().findViewById(R.id.follow_xuesheng).performClick();
                ShadowLooper.idleMainLooper();
                c.get().findViewById(tab).performClick();
                ShadowLooper.idleMainLooper();
            }
            Thread.sleep(1000); // both answers come
            ShadowLooper.idleMainLooper();
            shows(c.get(), tab == R.id.follow_all ? "赵老师" : "还没有关注家长");
            assertEquals(tab == R.id.follow_all ? 1 : 0, texts(c.get().getWindow().getDecorView()).stream().filter("李同学"::equals).count());
        }
    }
}
