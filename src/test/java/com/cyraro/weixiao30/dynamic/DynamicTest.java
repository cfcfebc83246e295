package com.cyraro.weixiao30.dynamic;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.AppFlow;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;

import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dynamic feed, from the find tab's 微校动态. 李明 (100002) of 北京市第一实验小学. */
public class DynamicTest extends AppFlow {
    /** The followed tab lists my own dynamics; a card opens its detail with its comments. */
    @Test
    public void feedAndDetail() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        View card = row(feed, "运动会的照片来啦");
        click(card.findViewById(R.id.ll_item));
        Activity detail = next();
        assertTrue(detail instanceof DynamicDetailActivity);
        shows(detail, "运动会的照片来啦");
    }

    /** A comment on a dynamic's detail is stored by the server and shown in the detail's list. */
    @Test
    public void comment() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        click(row(feed, "运动会的照片来啦").findViewById(R.id.ll_item));
        Activity detail = next();
        shows(detail, "运动会的照片来啦");
        ((EditText) detail.findViewById(R.id.et_input_text)).setText("加油！");
        click(detail.findViewById(R.id.bt_send_input_text));
        waitFor(() -> server.store().findAll("feedComments", "FeedID", "102").size() == 1);
        shows(detail, "加油！");
    }

    /** A detail opened and closed again leaves its comment list no longer listening for replies. */
    @Test
    public void aClosedDetailStopsListening() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        click(row(feed, "运动会的照片来啦").findViewById(R.id.ll_item));
        org.robolectric.android.controller.ActivityController<DynamicDetailActivity> detail;
        synchronized (server) {
            detail = org.robolectric.Robolectric.buildActivity(DynamicDetailActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        }
        shows(detail.get(), "运动会的照片来啦");
        Object comments = ((com.cyraro.weixiao30.view.dynamic.DynamicDetailAdapter) field(detail.get(), "dynamicDetailAdapter"))
                .getConfig().parseBlockDynamic.getFillComListUI();
        detail.get().onBackPressed();
        detail.pause().stop().destroy();
        assertTrue(!de.greenrobot.event.EventBus.getDefault().isRegistered(comments));
    }

    /** 取消关注 on a followed author's dynamic detail: the server drops the follow and the detail offers 关注 again. */
    @Test
    public void unfollowOnTheDetail() throws Exception {
        com.google.gson.JsonObject follow = new com.google.gson.JsonObject();
        follow.addProperty("UserNumb", "100002");
        follow.addProperty("FollowNumb", "100001");
        server.store().insert("follows", follow);
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        click(row(feed, "#期末复习# 同学们记得按计划复习，有问题随时问我。").findViewById(R.id.ll_item));
        Activity detail = next();
        waitFor(() -> detail.findViewById(R.id.iv_focus_yes).isShown());
        click(detail.findViewById(R.id.iv_focus_yes));
        ListView m = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        m.performItemClick(m.getChildAt(1), 1, 1);
        waitFor(() -> server.store().findAll("follows", "UserNumb", "100002").isEmpty());
        waitFor(() -> detail.findViewById(R.id.ll_about_focus).isShown());
        assertTrue(!detail.findViewById(R.id.iv_focus_yes).isShown());
    }

    /** The card's long-press menu (收藏 / 举报) of a dynamic in the feed. */
    private static ListView menu(Activity feed, String text) throws Exception {
        row(feed, text).findViewById(R.id.ll_item).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        return (ListView) d.findViewById(R.id.lv_dialog);
    }

    /** A card held down and released opens its menu only, not also the detail over it. */
    @Test
    public void aLongPressOnACardOpensOnlyItsMenu() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        View item = row(feed, "运动会的照片来啦").findViewById(R.id.ll_item);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        item.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A like and a collection of a dynamic are stored by the server; a liked dynamic's owner sees the find tab's red dot. */
    @Test
    public void likeAndCollect() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        View zan = row(feed, "运动会的照片来啦").findViewById(R.id.ll_zan_click);
        assertTrue(zan.isShown());
        click(zan);
        waitFor(() -> server.store().findAll("feedDiggs", "FeedID", "102").size() == 2);
        ListView m = menu(feed, "运动会的照片来啦");
        m.performItemClick(m.getChildAt(0), 0, 0);
        waitFor(() -> server.store().findAll("collections", "FeedID", "102").size() == 1);
        click(row(feed, "#期末复习# 同学们记得按计划复习，有问题随时问我。").findViewById(R.id.ll_zan_click));
        waitFor(() -> server.store().findAll("feedDiggs", "FeedID", "105").size() == 1);
        View ownersRedDot = signIn("100001", "abc123", 3).findViewById(R.id.iv_three_red_hint);
        waitFor(ownersRedDot::isShown);
    }

    /** 举报: no reason is refused; a reason is sent and stored. */
    @Test
    public void report() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        ListView m = menu(feed, "运动会的照片来啦");
        m.performItemClick(m.getChildAt(1), 1, 1);
        Activity jubao = next();
        click(jubao.findViewById(R.id.btn_jubao));
        assertEquals("请选择举报内容", toast());
        click(jubao.findViewById(R.id.jubao_bushi));
        ((EditText) jubao.findViewById(R.id.edt_jubao_content)).setText("与事实不符");
        click(jubao.findViewById(R.id.jubao_chaoxi));
        click(jubao.findViewById(R.id.jubao_guanggao));
        click(jubao.findViewById(R.id.btn_jubao));
        waitFor(() -> server.store().table("feedReports").size() == 1);
        // the ad type has no description box: the text typed for another type is not sent
        assertEquals("", server.store().table("feedReports").get(0).getAsJsonObject().get("ReportDescription").getAsString());
    }

    /** 删除 on my own card asks first; confirmed, the server drops the dynamic and the list loses it. */
    @Test
    public void deleteMine() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        View card = row(feed, "运动会的照片来啦");
        ListView list = (ListView) card.getParent();
        int before = list.getAdapter().getCount();
        click(card.findViewById(R.id.bt_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_right));
        waitFor(() -> server.store().find("feeds", "ID", "102") == null);
        waitFor(() -> list.getAdapter().getCount() == before - 1);
    }

    /** Signs in, opens the school feed and picks item from the send button's menu; returns the publish screen. */
    private Activity publishScreen(int item) throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        click((View) field(feed, "iv_send"));
        View pop = ((android.widget.PopupWindow) field(feed, "popuWindow")).getContentView();
        click(pop.findViewById(item));
        return next();
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** 随便说说: publish stays off while the text is empty, over 300 characters is refused; a text is
     * published, stored by the server and listed in the feed. */
    @Test
    public void publishText() throws Exception {
        Activity publish = publishScreen(R.id.ll_suibi);
        View send = (View) field(publish, "bt_complete");
        assertTrue(!send.isEnabled());
        EditText text = (EditText) publish.findViewById(R.id.et_content_word);
        text.setText(new String(new char[301]).replace('\0', '字'));
        click(send);
        assertEquals("不能超过300字", toast());
        text.setText("今天的数学课很有趣");
        assertTrue(send.isEnabled());
        com.google.gson.JsonObject follow = new com.google.gson.JsonObject();
        follow.addProperty("UserNumb", "100002");
        follow.addProperty("FollowNumb", "100001");
        server.store().insert("follows", follow);
        shows(tap(publish, R.id.iv_at_click), "王老师");
        Activity place = tap(publish, R.id.rl_choose_location);
        tapRow(place, "海淀外国语学校");
        assertTrue(place.isFinishing());
        click(send);
        waitFor(() -> server.store().findAll("feeds", "Content", "今天的数学课很有趣").size() == 1);
        waitFor(() -> "发布成功".equals(toast()));
        assertEquals("100002", server.store().find("feeds", "Content", "今天的数学课很有趣").get("UserNumb").getAsString());
    }

    /** Back on the publish screen with text typed asks first (退出此次编辑？); the screen stays until 退出 is tapped. */
    @Test
    public void backAsksBeforeDroppingTheText() throws Exception {
        Activity publish = publishScreen(R.id.ll_suibi);
        ((EditText) publish.findViewById(R.id.et_content_word)).setText("今天的数学课很有趣");
        publish.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing() && texts(confirm.getWindow().getDecorView()).contains("退出此次编辑？"));
        assertTrue(!publish.isFinishing());
        click(confirm.findViewById(R.id.utils_dialog_right));
        assertTrue(publish.isFinishing());
    }

    /** 文章: the editor (PublishArticle) fills the article, the publish screen previews and sends it,
     * and the server stores it as an article dynamic. */
    @Test
    public void publishArticle() throws Exception {
        Activity publish = publishScreen(R.id.ll_article);
        android.content.Intent toEditor = org.robolectric.Shadows.shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity editor = next();
        ((EditText) editor.findViewById(R.id.et_article_title)).setText("春游记");
        ((EditText) editor.findViewById(R.id.et_article_content)).setText("我们去了植物园。");
        click(((android.view.ViewGroup) editor.findViewById(R.id.id_toolbar)).findViewById(R.id.tv_toolbar_textview));
        assertTrue(editor.isFinishing());
        org.robolectric.Shadows.shadowOf(publish).receiveResult(toEditor, 16, null);
        shows(publish, "春游记");
        click((View) field(publish, "bt_complete"));
        waitFor(() -> server.store().findAll("feeds", "TypeID", 4).size() == 2);
        waitFor(() -> "发布文章成功".equals(toast()));
        com.google.gson.JsonObject f = server.store().findAll("feeds", "TypeID", 4).get(1);
        assertEquals("春游记", f.getAsJsonObject("Extention").get("title").getAsString());
        assertTrue(f.getAsJsonObject("Extention").get("html").getAsString().contains("我们去了植物园。"));
    }
}
