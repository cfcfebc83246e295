/*
 * Covers the dynamic feed's remaining paths against the stub server for one signed-in user: tab
 * paging and pull-to-refresh, the offline cache, a space left while it loads, publishing a picture
 * through a fake media provider, sharing and forwarding, the likes list, rotating an article,
 * collections, and saving pictures. Tests seed the store's feeds, collections and files tables
 * before the screens load, and read activity state through the field helper by field name. until
 * advances the main looper's clock in steps and checks its condition under the server's monitor.
 * Screens built by hand inside synchronized (server) finish setup before any answer is handled.
 */
package com.cyraro.weixiao30.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.AppFlow;
import com.cyraro.weixiao30.ui.dynamic.DynamicDiggUserActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.ui.dynamic.ShouCangActity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dynamic feed's other jobs, from the find tab's 微校动态 (or the My tab). 李明 (100002) of 北京市第一实验小学. */
public class DynamicMoreTest extends AppFlow {
    /**
     * Reads a field declared on the object's own runtime class, private or not; a field declared
     * only in a superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs the main looper, its clock going on 100 ms a turn (delayed posts come due), until cond holds. */
    private static void until(java.util.function.BooleanSupplier cond) throws Exception {
        // the server's tables are read only while it answers no call
        java.util.function.BooleanSupplier held = () -> {
            synchronized (server) {
                return cond.getAsBoolean();
            }
        };
        // At most 100 rounds, each moving the looper clock 100 ms and sleeping 50 ms for the
        // server thread: ten seconds of looper time and about five of wall time before the test
        // fails.
        for (int i = 0; i < 100 && !held.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a condition met on the last round
        // still passes.
        assertTrue("timed out", held.getAsBoolean());
    }

    private static Activity feed() throws Exception {
        return tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
    }

    /** A dynamic of 王老师's at school (at 101's place), `minutes` before the seeded ones. */
    private static void older(String text, int minutes) {
        // Copying feed 101 keeps its author and place; removing ID lets the store assign a fresh
        // one, which later tests look up by content.
        JsonObject f = server.store().find("feeds", "ID", "101").deepCopy();
        f.remove("ID");
        f.addProperty("Content", text);
        // The timestamp is the base time minus minutes × 60000 ms, and a negative minutes value
        // makes the row newer. For example, -100000 puts it 6,000,000,000 ms after the base, ahead
        // of every seeded dynamic.
        f.addProperty("AddTime", 1797200000000L - minutes * 60000L);
        server.store().insert("feeds", f);
    }

    /** Whether the tab's list holds a dynamic with this text. */
    private static boolean listed(Activity feed, String data, String text) {
        try {
            // data names the activity's list field; each entry is cast to the Dynamic bean and its
            // content compared exactly.
            for (Object d : (java.util.List<?>) field(feed, data)) {
                if (text.equals(((com.cyraro.weixiao30.model.bean.Dynamic) d).content)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // A wrong field name or entry type fails the test instead of reading as "not listed".
            throw new AssertionError(e);
        }
    }

    private static ListView tabList(Activity feed, String listField) throws Exception {
        // The tab's ListView is read from an activity field by name rather than found by id.
        return (ListView) field(feed, listField);
    }

    /** The three tabs list their dynamics (others' 仅自己可见 ones and placeless ones not nearby left out); the
     * school tab loads more at its end; a pull refreshes the near tab. */
    @Test
    public void tabsRefreshAndLoadMore() throws Exception {
        // Ten dynamics 1 to 10 minutes older than the seeded ones; the oldest, 旧动态10, must be
        // missing after the first load and appear only after loading more.
        for (int i = 1; i <= 10; i++) {
            older("旧动态" + i, i);
        }
        server.store().find("feeds", "ID", "102").addProperty("Privacy", 0);
        server.store().find("feeds", "ID", "103").addProperty("Privacy", 0);
        // Without Loc, feed 104 has no place, which is the case the near tab must leave out.
        server.store().find("feeds", "ID", "104").remove("Loc");
        Activity feed = feed();
        shows(feed, "运动会的照片来啦");
        // The strip's first child holds the tab views: child 1 opens the school list and child 2
        // the near list, as the fields read after each click show.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.stl_tab)).getChildAt(0);
        click(tabs.getChildAt(1));
        ListView school = tabList(feed, "school_lv_dynamic_content");
        // More than ten rows means the first page arrived; the next check shows that it still
        // stops short of the oldest row.
        until(() -> school.getAdapter().getCount() > 10);
        assertTrue(!listed(feed, "schoolData", "旧动态10"));
        assertTrue(listed(feed, "schoolData", "运动会的照片来啦") && !listed(feed, "schoolData", "分享一篇文章"));
        // Twenty 600 px scrolls run under the monitor, so the list reaches its end before the next
        // page's answer can be handled.
        synchronized (server) {
            for (int i = 0; i < 20; i++) {
                school.scrollListBy(600);
            }
        }
        // Loading more appends the oldest row that the first page left out.
        until(() -> listed(feed, "schoolData", "旧动态10"));
        click(tabs.getChildAt(2));
        ListView near = tabList(feed, "near_lv_dynamic_content");
        waitFor(() -> near.getAdapter().getCount() >= 10);
        // The near list is checked only once it holds at least ten rows, so a missing row is not
        // just one still loading.
        assertTrue(!listed(feed, "nearData", "说得太好了"));
        // -100000 minutes makes this the newest dynamic, so only a refresh from the top can bring
        // it in.
        older("刚发的附近动态", -100000);
        // the pull's release (PtrFrameLayout's header animation never ends on the test's still clock)
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) feed.findViewById(R.id.ptr_myfollow_one);
        // The near list must be at its top for a refresh to be allowed; onRefreshBegin is then
        // called directly.
        assertTrue(((in.srain.cube.views.ptr.PtrHandler) feed).checkCanDoRefresh(ptr, near, null));
        // Starting the refresh under the monitor holds its answer back until the call has
        // returned.
        synchronized (server) {
            ((in.srain.cube.views.ptr.PtrHandler) feed).onRefreshBegin(ptr);
        }
        // Checked through the decor view's texts, so the row must actually be drawn and not only
        // present in nearData.
        until(() -> texts(feed.getWindow().getDecorView()).contains("刚发的附近动态"));
    }

    /** The feed is kept when the screen closes and shown again offline: a repost of a deleted dynamic stays in
     * the near tab's cache, and so do the dynamics after it. */
    @Test
    public void theCachedFeedKeepsARepostOfADeletedDynamic() throws Exception {
        // Feed 101 is gone before sign-in, so reposts of it point at a missing dynamic from the
        // first load on.
        server.store().table("feeds").remove(server.store().find("feeds", "ID", "101"));
        com.cyraro.weixiao30.ui.main.MainActivity main = signIn("100002", "abc123", 3);
        // Clearing the queue makes the next intent read below the one the school entry starts, not
        // one left from signing in.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main.findViewById(R.id.find_layout_school));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<?> screen;
        synchronized (server) {
            // The screen class is taken from the intent's component and the screen is built under
            // the monitor, so setup finishes before any answer is handled.
            screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
        }
        Activity feed = (Activity) screen.get();
        // Both rows present means the near list, including the row after the repost, is in memory
        // when the screen closes.
        until(() -> listed(feed, "nearData", "说得太好了") && listed(feed, "nearData", "分享一篇文章"));
        feed.onBackPressed();
        // Back followed by pause, stop and destroy runs the screen's whole closing path, during
        // which the feed is kept.
        screen.pause().stop().destroy();
        // Every network the connectivity service reports is marked disconnected, so the reopened
        // screen finds no connection.
        for (android.net.NetworkInfo n : ((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(n).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        }
        Activity again = tap(main, R.id.find_layout_school);
        // The toast shows that the offline path ran, so the rows checked next can only come from
        // the cache.
        assertEquals("当前无法连接网络", toast());
        assertTrue(listed(again, "nearData", "说得太好了"));
        assertTrue(listed(again, "nearData", "分享一篇文章"));
        assertTrue(listed(again, "nearData", "运动会的照片来啦"));
    }

    /** The school tab has shown all it had; after new dynamics come and a pull refreshes it, it loads more at its end again. */
    @Test
    public void refreshAtTheEndLoadsMoreAgain() throws Exception {
        Activity feed = feed();
        shows(feed, "运动会的照片来啦");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.stl_tab)).getChildAt(0);
        click(tabs.getChildAt(1));
        ListView school = tabList(feed, "school_lv_dynamic_content");
        // A seeded row being listed means the first load, which already reached the tab's end, is
        // done before new rows are added.
        until(() -> listed(feed, "schoolData", "运动会的照片来啦"));
        // Offsets from -100001 to -100012 minutes make twelve dynamics, each newer than the last,
        // so 新动态12 is the newest of all.
        for (int i = 1; i <= 12; i++) {
            older("新动态" + i, -100000 - i);
        }
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) feed.findViewById(R.id.ptr_myfollow_one);
        // The school list must be at its top for the refresh to be allowed.
        assertTrue(((in.srain.cube.views.ptr.PtrHandler) feed).checkCanDoRefresh(ptr, school, null));
        synchronized (server) {
            ((in.srain.cube.views.ptr.PtrHandler) feed).onRefreshBegin(ptr);
        }
        // After the refresh the seeded row is out of the loaded rows, so it can only come back by
        // loading more.
        until(() -> listed(feed, "schoolData", "新动态12") && !listed(feed, "schoolData", "运动会的照片来啦"));
        // Scrolling to the end must load again even though, before the refresh, this tab had shown
        // all it had.
        synchronized (server) {
            for (int i = 0; i < 20; i++) {
                school.scrollListBy(600);
            }
        }
        until(() -> listed(feed, "schoolData", "运动会的照片来啦"));
    }

    /** My space, from my card, left while its lists load: back on it, it shows my dynamic and my two pictures. */
    @Test
    public void mySpaceShowsWhatLoadedWhileItWasLeft() throws Exception {
        Activity feed = feed();
        // The head image on a row opens its author's card.
        click(row(feed, "运动会的照片来啦").findViewById(R.id.iv_head_image));
        Activity card = next();
        shows(card, "李明");
        org.robolectric.android.controller.ActivityController<com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity> space;
        // The space screen is built and paused under the monitor, so its list answers are handled
        // only while it is paused.
        synchronized (server) {
            card.findViewById(R.id.other_dongtai).performClick();
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            space = Robolectric.buildActivity(com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity.class, i).setup();
            space.pause();
        }
        // the server's answers come while the screen is left
        for (int i = 0; i < 20; i++) {
            // idleMainLooper runs only what is already due without moving the clock; the sleeps
            // give the server thread time to answer.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        space.resume();
        GridView pictures = space.get().findViewById(R.id.gv_pic_list);
        // Two pictures in the grid after resume, plus the dynamic's text checked next.
        waitFor(() -> pictures.getAdapter().getCount() == 2);
        shows(space.get(), "运动会的照片来啦");
    }

    /** The phone's one picture, as the media store lists it. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the test can set the file before Robolectric creates the provider.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow the caller's projection while the eight values are fixed by position,
            // so addRow throws unless the projection has exactly eight columns, and the values
            // only fit the order the album screen asks for.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1, picture.getPath(), 300, 200, 1797300000L, picture.length(), "Camera", "1"});
            return c;
        }

        /**
         * Only query serves data; the other operations do nothing and return null, 0 or true.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** 照片: the album's picture goes up to the cloud store, then the dynamic is stored with it and listed. */
    @Test
    public void publishPicture() throws Exception {
        // A 300×200 PNG in the cache directory; its size reappears in the uploaded URL's
        // /img/300x200/ path checked below.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sports.png");
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff33aa55);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.picture = f;
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(Pictures.class).create(info);

        Activity feed = feed();
        // iv_send and popuWindow are activity fields read by name; the pop-up's content view holds
        // the photo entry.
        click((View) field(feed, "iv_send"));
        View pop = ((android.widget.PopupWindow) field(feed, "popuWindow")).getContentView();
        Intent toPublish;
        click(pop.findViewById(R.id.ll_photo));
        // The publish intent is peeked, not consumed, and kept so its result can be handed back to
        // the feed at the end.
        toPublish = shadowOf(feed).peekNextStartedActivityForResult().intent;
        Activity publish = next();
        Intent toAlbum = shadowOf(publish).peekNextStartedActivityForResult().intent;
        Activity album = next();
        GridView grid = (GridView) album.findViewById(R.id.gv_album);
        // A single grid child for the provider's single row.
        waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click((View) field(album, "bt_complete"));
        assertTrue(album.isFinishing());
        // The album's result is handed to the publish screen by hand, with result code 16 and no
        // data.
        shadowOf(publish).receiveResult(toAlbum, 16, null);
        ((EditText) publish.findViewById(R.id.et_content_word)).setText("运动会合影");
        click((View) field(publish, "bt_complete"));
        // Exactly one stored feed with this text shows that the upload and the store step each ran
        // once.
        waitFor(() -> server.store().findAll("feeds", "Content", "运动会合影").size() == 1);
        JsonArray photo = server.store().find("feeds", "Content", "运动会合影").getAsJsonArray("Extention");
        assertEquals(1, photo.size());
        String url = photo.get(0).getAsString();
        // The stored URL points into the stub server's image path with the picture's size and the
        // user number.
        assertTrue(url, url.startsWith(StubServer.baseUrl() + "/img/300x200/100002/"));
        // The part after /img/ is the key under which the server holds the uploaded file.
        assertTrue(server.hasFile(url.substring((StubServer.baseUrl() + "/img/").length())));
        waitFor(publish::isFinishing); // once the answer is in, which comes after the server stored the dynamic
        // RESULT_OK sent with the kept publish intent is what leads the feed to list the new
        // dynamic.
        shadowOf(feed).receiveResult(toPublish, Activity.RESULT_OK, null);
        shows(feed, "运动会合影");
    }

    /** 转发: the share sheet's 微校动态 forwards the dynamic (stored by the server); WeChat and QQ are not installed. */
    @Test
    public void forwardAndShare() throws Exception {
        Activity feed = feed();
        View card = row(feed, "#期末复习# 同学们记得按计划复习，有问题随时问我。");
        click(card.findViewById(R.id.ll_share_click));
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView share = (GridView) sheet.findViewById(R.id.gv_item_share);
        // The dialog's grid is measured and laid out at 720×600 by hand so that its item views
        // exist to be clicked.
        share.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        share.layout(0, 0, 720, 600);
        // Item 1's target app is not installed, so the tap ends in the launch-failure toast.
        click(share.getChildAt(1));
        assertEquals("调起微信失败，请手动启动微信后重试", toast());
        // The sheet is reopened for each choice, and its new grid has to be laid out again.
        click(card.findViewById(R.id.ll_share_click));
        GridView share2 = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_item_share);
        share2.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        share2.layout(0, 0, 720, 600);
        // Item 3 also fails, but its toast comes later, so it is waited for rather than read at
        // once.
        click(share2.getChildAt(3));
        waitFor(() -> "分享失败".equals(toast()));
        click(card.findViewById(R.id.ll_share_click));
        GridView share3 = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_item_share);
        share3.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        share3.layout(0, 0, 720, 600);
        // Item 0 is the in-app forward, which opens the publish screen.
        click(share3.getChildAt(0));
        Activity publish = next();
        ((EditText) publish.findViewById(R.id.et_content_word)).setText("值得一看");
        click((View) field(publish, "bt_complete"));
        // The forward is stored as a new feed whose ParentFeedID is 105, the shared dynamic.
        waitFor(() -> server.store().findAll("feeds", "ParentFeedID", "105").size() == 1);
        waitFor(() -> "转发成功".equals(toast()));
        assertEquals("值得一看", server.store().find("feeds", "ParentFeedID", "105").get("Content").getAsString());
    }

    /** 赞: the detail's more-likes arrow lists who liked the dynamic. */
    @Test
    public void whoLiked() throws Exception {
        Activity feed = feed();
        click(row(feed, "运动会的照片来啦").findViewById(R.id.ll_item));
        Activity detail = next();
        shows(detail, "运动会的照片来啦");
        // The arrow is clicked only once it is shown, after the detail has loaded.
        waitFor(() -> detail.findViewById(R.id.iv_click_more_zan).isShown());
        click(detail.findViewById(R.id.iv_click_more_zan));
        Activity diggs = next();
        assertTrue(diggs instanceof DynamicDiggUserActivity);
        // The liker's row must be found in the list.
        row(diggs, "王老师");
    }

    /** An article dynamic opens its detail, which stays open and shows the article when the phone is turned. */
    @Test
    public void anArticleStaysOpenWhenTheScreenTurns() throws Exception {
        Activity feed = feed();
        click(row(feed, "如何帮助孩子养成阅读习惯").findViewById(R.id.ll_content_article));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.cyraro.weixiao30.ui.dynamic.ArticleDetails> article;
        // Built under the monitor, so setup runs before the article's answer is handled.
        synchronized (server) {
            article = Robolectric.buildActivity(com.cyraro.weixiao30.ui.dynamic.ArticleDetails.class, i).setup();
        }
        shows(article.get(), "每天固定半小时亲子阅读，从孩子感兴趣的书开始。");
        synchronized (server) {
            // recreate replays a configuration change; afterwards the activity must not be
            // finishing and must show the article again.
            article.recreate();
        }
        assertTrue(!article.get().isFinishing());
        shows(article.get(), "每天固定半小时亲子阅读，从孩子感兴趣的书开始。");
    }

    /** 我的收藏 (the My tab): the dynamics I collected; a pull reloads them from the newest, each listed once. */
    @Test
    public void myCollections() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("UserNumb", "100002");
        c.addProperty("FeedID", "101");
        c.addProperty("AddTime", 1797300000000L);
        server.store().insert("collections", c);
        Activity list = tap(signIn("100002", "abc123", 4), R.id.ll_shou_cang);
        assertTrue(list instanceof ShouCangActity);
        row(list, "今天带学生去科技馆参观，孩子们收获满满！");
        // c2 copies c, AddTime included, and changes only FeedID.
        JsonObject c2 = c.deepCopy();
        c2.addProperty("FeedID", "105");
        server.store().insert("collections", c2);
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) list.findViewById(R.id.ptr_myfollow_one);
        // The list view must be at its top for the refresh to be allowed.
        assertTrue(((in.srain.cube.views.ptr.PtrHandler) list).checkCanDoRefresh(ptr, list.findViewById(R.id.lv_content), null));
        synchronized (server) {
            ((in.srain.cube.views.ptr.PtrHandler) list).onRefreshBegin(ptr);
        }
        shows(list, "#期末复习# 同学们记得按计划复习，有问题随时问我。");
        java.util.List<?> shown = (java.util.List<?>) field(list, "datas");
        assertEquals(2, shown.size());
        // Two entries means the refresh replaced the list rather than appending to the row already
        // shown, and 105, collected last, comes first.
        assertEquals("105", ((com.cyraro.weixiao30.model.bean.Dynamic) shown.get(0)).ID);
    }

    /** 我的收藏: one collection ends the list; once a pull brings back a full page, the list's end loads the next. */
    @Test
    public void myCollectionsLoadMoreAfterAFullRefresh() throws Exception {
        JsonObject c = new JsonObject();
        c.addProperty("UserNumb", "100002");
        c.addProperty("FeedID", "101");
        server.store().insert("collections", c);
        Activity list = tap(signIn("100002", "abc123", 4), R.id.ll_shou_cang);
        row(list, "今天带学生去科技馆参观，孩子们收获满满！");
        // Eleven more feeds, each collected, make twelve collections: the refresh brings back a
        // full page of ten and the end loads the other two.
        for (int i = 1; i <= 11; i++) {
            older("收藏的动态" + i, i);
            JsonObject ci = c.deepCopy();
            // The new feed's ID is looked up by its unique text, since the store assigned it on
            // insert.
            ci.addProperty("FeedID", server.store().find("feeds", "Content", "收藏的动态" + i).get("ID").getAsString());
            server.store().insert("collections", ci);
        }
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) list.findViewById(R.id.ptr_myfollow_one);
        synchronized (server) {
            ((in.srain.cube.views.ptr.PtrHandler) list).onRefreshBegin(ptr);
        }
        java.util.List<?> shown = (java.util.List<?>) field(list, "datas");
        waitFor(() -> shown.size() == 10);
        ListView lv = (ListView) list.findViewById(R.id.lv_content);
        // Selecting the last row stands in for scrolling to the end, which must request the next
        // page.
        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> shown.size() == 12);
    }

    /** A picture of a dynamic opens full screen; a long press saves it to the phone, and the other picture to a file of its own. */
    @Test
    public void viewAndSavePicture() throws Exception {
        // Two real drawables from the app's resources are stored base64-encoded under the keys the
        // /img/ URLs below point to, so the saved bytes can be compared with them.
        byte[] png = java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/default_head_image.png").toPath());
        JsonObject file = new JsonObject();
        file.addProperty("Key", "dynamic/s1-1.jpg");
        file.addProperty("Base64", java.util.Base64.getEncoder().encodeToString(png));
        server.store().insert("files", file);
        byte[] png2 = java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/app_icon.png").toPath());
        JsonObject file2 = new JsonObject();
        file2.addProperty("Key", "dynamic/s1-2.jpg");
        file2.addProperty("Base64", java.util.Base64.getEncoder().encodeToString(png2));
        server.store().insert("files", file2);
        JsonArray photos = new JsonArray();
        photos.add(StubServer.baseUrl() + "/img/dynamic/s1-1.jpg");
        photos.add(StubServer.baseUrl() + "/img/dynamic/s1-2.jpg");
        // Extention holds the dynamic's picture URLs, as the publish test's stored feed shows.
        server.store().find("feeds", "ID", "102").add("Extention", photos);
        Activity feed = feed();
        View card = row(feed, "运动会的照片来啦");
        GridView grid = (GridView) card.findViewById(R.id.gv_pic_content);
        waitFor(() -> grid.getChildCount() == 2);
        click(grid.getChildAt(0));
        Activity scan = next();
        assertTrue(scan instanceof ScanPicActivity);
        save(scan);
        until(() -> "下载完成".equals(toast()));
        // Saved pictures go to a Weixiao30 folder on external storage, and the checks below read
        // that folder.
        File dir = new File(Environment.getExternalStorageDirectory(), "Weixiao30");
        // The file gets its full length first; five threads then fill in their parts.
        until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && saved(dir.listFiles()[0], png));
        // Compared once more outside until, so a mismatch shows up as a byte comparison failure.
        assertArrayEquals(png, java.nio.file.Files.readAllBytes(dir.listFiles()[0].toPath()));
        // Finishing the viewer returns to the feed for the second picture.
        scan.finish();
        click(grid.getChildAt(1));
        save(next());
        // listFiles has no set order, so each picture may be either of the two files.
        until(() -> dir.listFiles().length == 2 && (saved(dir.listFiles()[0], png2) || saved(dir.listFiles()[1], png2)));
        assertTrue(saved(dir.listFiles()[0], png) || saved(dir.listFiles()[1], png));
    }

    /** Saving a picture the server no longer has says it failed, and leaves no file. */
    @Test
    public void savingAPictureTheServerLostFails() throws Exception {
        JsonArray photos = new JsonArray();
        photos.add(StubServer.baseUrl() + "/img/dynamic/gone-1.jpg");
        photos.add(StubServer.baseUrl() + "/img/dynamic/gone-2.jpg");
        server.store().find("feeds", "ID", "102").add("Extention", photos);
        GridView grid = (GridView) row(feed(), "运动会的照片来啦").findViewById(R.id.gv_pic_content);
        waitFor(() -> grid.getChildCount() == 2);
        click(grid.getChildAt(0));
        save(next());
        // The store has no files under these keys, so the download fails.
        until(() -> "下载失败".equals(toast()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Weixiao30").listFiles();
        // A null listing covers the folder never having been created.
        assertTrue(saved == null || saved.length == 0);
    }

    /** Long-presses the picture shown full screen (once it has loaded) and confirms the save. */
    private static void save(Activity scan) throws Exception {
        // The pager's first child holds the photo view, which becomes VISIBLE only once the
        // picture has loaded.
        View pic = ((ViewGroup) scan.findViewById(R.id.vpf_pic_detail)).getChildAt(0).findViewById(R.id.pv_full_image);
        until(() -> pic.getVisibility() == View.VISIBLE);
        // A down event with no up, followed by a second of looper time, counts as a long press;
        // the dialog's OK then starts the save.
        long t = android.os.SystemClock.uptimeMillis();
        pic.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.all_ok));
    }

    /**
     * An IOException counts as a mismatch, so until keeps polling while the file is still being
     * written.
     */
    private static boolean saved(File f, byte[] png) {
        try {
            return java.util.Arrays.equals(png, java.nio.file.Files.readAllBytes(f.toPath()));
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
