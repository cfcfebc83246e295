package com.cyraro.weixiao30.find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyraro.weixiao30.AppFlow;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.find.Find_ZiyuanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The find tab's resources, filter, rankings, stars, contest page and score query. 李同学 (20002), grade 5, in 东城第一小学. */
public class FindTabTest extends AppFlow {
    /** 微校资源: recommended for grade 5 (A1); an empty search is refused, a word finds its resource. */
    @Test
    public void recommendedAndSearch() throws Exception {
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        shows(res, "五年级语文《草原》说课稿");
        assertFalse(texts(res.getWindow().getDecorView()).contains("高一语文期中试卷"));
        click(res.findViewById(R.id.btn_nserach));
        assertEquals("您输入的内容不能为空", toast());
        ((EditText) res.findViewById(R.id.edt_nsousuo)).setText("草原");
        Activity found = tap(res, R.id.btn_nserach);
        shows(found, "五年级语文《草原》说课稿");
    }

    /** 微校资源 → search: when the server fails the list, the retry shows and the list can be pulled again. */
    @Test
    public void aFailedSearchCanBePulledAgain() throws Exception {
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        shows(res, "五年级语文《草原》说课稿");
        server.store().table("resources").add(com.google.gson.JsonNull.INSTANCE); // a broken row: the list fails (HTTP 500)
        ((EditText) res.findViewById(R.id.edt_nsousuo)).setText("草原");
        Activity found = tap(res, R.id.btn_nserach);
        shows(found, "请求失败\n点击屏幕重试");
        in.srain.cube.views.ptr.PtrFrameLayout frame = found.findViewById(R.id.ptr_myfollow_one);
        in.srain.cube.views.ptr.PtrHandler pull = org.robolectric.util.ReflectionHelpers.getField(frame, "mPtrHandler");
        assertTrue(pull.checkCanDoRefresh(frame, found.findViewById(R.id.xlv_tuijian), null));
    }

    /** n practices more on the server; 微校资源 → search 语文练习, its first page shown. */
    private Activity searchPractices(int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            com.google.gson.JsonObject x = new com.google.gson.JsonObject();
            x.addProperty("Title", "五年级语文练习" + i);
            x.addProperty("FileType", 20);
            x.addProperty("SubjectID", "A1");
            x.addProperty("Grade", "5");
            x.addProperty("AddTime", 1760000001000L + i);
            server.store().insert("resources", x);
        }
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        shows(res, "五年级语文《草原》说课稿");
        ((EditText) res.findViewById(R.id.edt_nsousuo)).setText("语文练习");
        Activity found = tap(res, R.id.btn_nserach);
        shows(found, "五年级语文练习1");
        return found;
    }

    /** 微校资源 → search: a page asked for offline is loaded once the network is back. */
    @Test
    public void aPageAskedForOfflineLoadsWhenOnline() throws Exception {
        Activity found = searchPractices(25);
        android.widget.ListView list = found.findViewById(R.id.xlv_tuijian);
        com.cyraro.weixiao30.manage.MyNetStateManager net = com.cyraro.weixiao30.manage.MyNetStateManager.getInstance();
        net.netState = com.cyraro.weixiao30.global.Constant.NET_STATE_NO_CONNECTION;
        list.setSelection(list.getCount() - 1);
        waitFor(() -> "当前无网络，请检查网络连接".equals(toast()));
        net.netState = com.cyraro.weixiao30.global.Constant.NET_STATE_WIFI;
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 25);
    }

    /** 微校资源 → search: after a next page fails, the retry reloads the shown rows and the next page follows them. */
    @Test
    public void aRetriedSearchGoesOnAfterItsRows() throws Exception {
        Activity found = searchPractices(45);
        android.widget.ListView list = found.findViewById(R.id.xlv_tuijian);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 40);
        server.store().table("resources").add(com.google.gson.JsonNull.INSTANCE); // a broken row: the list fails (HTTP 500)
        list.setSelection(list.getCount() - 1);
        shows(found, "请求失败\n点击屏幕重试");
        server.store().table("resources").remove(com.google.gson.JsonNull.INSTANCE);
        click(com.pelsafen.listviewmanager.RemindLayoutManager.get(found.findViewById(R.id.ptr_myfollow_one)).getRetryView().findViewById(R.id.rl_all));
        shows(found, "五年级语文练习40");
        list.setSelection(list.getCount() - 1);
        shows(found, "五年级语文练习45");
    }

    /** The shown 我的 popup's view (the screen keeps it in popuWindow1). */
    private static android.view.View popup(Activity res) throws Exception {
        java.lang.reflect.Field f = res.getClass().getDeclaredField("popuWindow1");
        f.setAccessible(true);
        PopupWindow pop = (PopupWindow) f.get(res);
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    /** 校内 lists my school's resources; 我的 → 我下载的 lists what I downloaded. */
    @Test
    public void schoolAndMyResources() throws Exception {
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        shows(res, "五年级语文《草原》说课稿");
        click(res.findViewById(R.id.ziyuan_zuixin));
        shows(res, "五年级语文《草原》说课稿");
        assertTrue(shows(res, "三年级语文识字素材包").contains("四年级数学口算练习合集"));
        click(res.findViewById(R.id.ziyuan_layout));
        click(popup(res).findViewById(R.id.find_my_xiazai));
        shows(res, "五年级语文《草原》说课稿");
        click(res.findViewById(R.id.ziyuan_layout));
        click(popup(res).findViewById(R.id.find_my_shangchuan));
        shows(res, "您还没有上传资源");
    }

    /** 筛选: 初中, 数学, 七年级, 学案 → the list reopens with that filter. */
    @Test
    public void filter() throws Exception {
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        Activity filter = tap(res, R.id.tv_toolbar_textview);
        for (int id : new int[]{R.id.xueduan_chuzhong, R.id.chuzhong_shuxue, R.id.qinianji, R.id.leixing_xuean}) {
            click(filter.findViewById(id));
        }
        Activity filtered = tap(filter, R.id.btn_shaixuan);
        shows(filtered, "七年级数学有理数学案");
    }

    /** A resource opened from the list: favourite it (it shows in 我收藏的), download it, and take the favourite back. */
    @Test
    public void resourceDetail() throws Exception {
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        tapRow(res, "五年级语文《草原》说课稿");
        Activity detail = next();
        click(detail.findViewById(R.id.btn_ziyuan_fav));
        waitFor(() -> "收藏成功".equals(toast()));
        click(detail.findViewById(R.id.btn_ziyuan_down));
        shows(detail, "已下载");
        String file = server.store().find("files", "Key", "resources/res-6.doc").get("Base64").getAsString();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String down = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertEquals(file + file, served(shadowOf((WebView) detail.findViewById(R.id.web_ziyuan)).getLastLoadedUrl()) + served(down));
        click(res.findViewById(R.id.ziyuan_layout));
        click(popup(res).findViewById(R.id.find_my_shoucang));
        shows(res, "五年级语文《草原》说课稿");
        click(detail.findViewById(R.id.btn_ziyuan_fav));
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertTrue(server.store().findAll("resourceFavs", "UserNumb", "20002").isEmpty());
    }

    /** 我下载的: a tapped download opens with its own file type, not that of a row drawn after it. */
    @Test
    public void aDownloadOpensWithItsOwnFileType() throws Exception {
        com.google.gson.JsonObject ppt = new com.google.gson.JsonObject();
        ppt.addProperty("UserNumb", "20002");
        ppt.addProperty("ResID", "res-1");
        ppt.addProperty("AddTime", 1750000000000L); // older than res-6, so listed below it
        server.store().insert("resourceDowns", ppt);
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        shows(res, "五年级语文《草原》说课稿");
        click(res.findViewById(R.id.ziyuan_layout));
        click(popup(res).findViewById(R.id.find_my_xiazai));
        shows(res, "高一语文《沁园春·长沙》课件");
        tapRow(res, "五年级语文《草原》说课稿");
        Activity detail = next();
        assertEquals(R.drawable.list_icon_doc,
                shadowOf(detail.findViewById(R.id.iv_ziyuan_type).getBackground()).getCreatedFromResId());
    }

    /** 我收藏的: the favourites show though the screen was off while they loaded. */
    @Test
    public void favouritesShowWhenTheScreenWasOffWhileTheyLoaded() throws Exception {
        com.google.gson.JsonObject fav = new com.google.gson.JsonObject();
        fav.addProperty("UserNumb", "20002");
        fav.addProperty("ResID", "res-1");
        fav.addProperty("AddTime", 1750000000000L);
        server.store().insert("resourceFavs", fav);
        click(signIn("20002", "123456", 3).findViewById(R.id.find_layout_ziyuan));
        ActivityController<Find_ZiyuanActivity> state;
        synchronized (server) {
            state = Robolectric.buildActivity(Find_ZiyuanActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        }
        Activity res = state.get();
        shows(res, "五年级语文《草原》说课稿");
        click(res.findViewById(R.id.ziyuan_layout));
        synchronized (server) {
            popup(res).findViewById(R.id.find_my_shoucang).performClick();
            ShadowLooper.idleMainLooper();
            state.pause();
        }
        // the server's answer comes while the screen is off
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        state.resume();
        shows(res, "高一语文《沁园春·长沙》课件");
    }

    /** The bytes the server answers at url, in Base64. */
    private static String served(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return java.util.Base64.getEncoder().encodeToString(in.readAllBytes());
        }
    }

    /** 微校排行: schools by fans, by type tabs; follow one from the list. */
    @Test
    public void schoolRankings() throws Exception {
        Activity top = tap(signIn("20002", "123456", 3), R.id.find_layout_paihang);
        shows(top, "北京市第一实验小学");
        click(top.findViewById(R.id.text_quxian));
        shows(top, "东城第一小学");
        assertFalse(texts(top.getWindow().getDecorView()).contains("海淀实验初中"));
        click(top.findViewById(R.id.fp_gaozhong));
        click(row(top, "东城高级中学").findViewById(R.id.layout_guanzhu));
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(server.store().findAll("unitFans", "UnitID", "unit-2").stream().anyMatch(f -> f.get("UserNumb").getAsString().equals("20002")));
    }

    /** 微校之星: users by fans, by type tabs; follow one. */
    @Test
    public void starUsers() throws Exception {
        Activity stars = tap(signIn("20002", "123456", 3), R.id.find_layout_star);
        shows(stars, "周老师");
        click(stars.findViewById(R.id.text_shengfen));
        shows(stars, "周老师");
        click(stars.findViewById(R.id.fp_gaozhong));
        click(row(stars, "张家长").findViewById(R.id.layout_guanzhu));
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(server.store().findAll("follows", "FollowNumb", "20003").stream().anyMatch(f -> f.get("UserNumb").getAsString().equals("20002")));
    }

    /** 微校之星: 全国, 省份, then 家长 tapped while the lists before still load; the 家长 list takes none of their rows. */
    @Test
    public void starUsersOfOneTypeTakeNoRowsOfTheTypeBefore() throws Exception {
        lastStarListTakesNoRowsOfTheOthers(R.id.text_quanguo, R.id.text_shengfen, R.id.fp_gaozhong);
    }

    /** 微校之星: 省份, 家长, then 全国 tapped while the 省份 lists still load; the 全国 list takes none of their rows. */
    @Test
    public void nationalStarsTakeNoRowsOfTheProvinceLists() throws Exception {
        lastStarListTakesNoRowsOfTheOthers(R.id.text_shengfen, R.id.fp_gaozhong, R.id.text_quanguo);
    }

    /** 微校之星: the tabs tapped in turn while the lists before still load; the last (家长) list takes none of their rows (周老师). */
    private void lastStarListTakesNoRowsOfTheOthers(int... tabs) throws Exception {
        Activity stars = tap(signIn("20002", "123456", 3), R.id.find_layout_star);
        shows(stars, "周老师");
        synchronized (server) {
            for (int tab : tabs) {
                click(stars.findViewById(tab));
            }
        }
        shows(stars, "张家长");
        for (int i = 0; i < 20; i++) { // the answers before come too
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(texts(stars.getWindow().getDecorView()).contains("周老师"));
    }

    /** 网校大赛: a link on the contest site opens in its page; one to another site goes to the browser. */
    @Test
    public void contestPageHandsOtherSitesToTheBrowser() throws Exception {
        Activity contest = tap(signIn("20002", "123456", 3), R.id.find_layout_dasai);
        WebView view = (WebView) contest.findViewById(R.id.web_view);
        assertEquals("http://dasai.portal.example/app/", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link("http://dasai.portal.example/app/list.html"));
        assertEquals("http://dasai.portal.example/app/list.html", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link("http://other.example/"));
        assertEquals("http://dasai.portal.example/app/list.html", shadowOf(view).getLastLoadedUrl());
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://other.example/", out.getDataString());
    }

    /** A followed link as the WebView hands it to its client. */
    private static WebResourceRequest link(String url) {
        return (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    /** 成绩查询: the school's form, an empty field refused, the result shown. */
    @Test
    public void scoreQuery() throws Exception {
        Activity query = tap(signIn("20002", "123456", 3), R.id.ll_query_score);
        shows(query, "期中考试成绩");
        click(query.findViewById(R.id.ll_search));
        assertTrue(toast().startsWith("请填写"));
        LinearLayout items = (LinearLayout) query.findViewById(R.id.ll_query_item);
        String[] values = {"李同学", "2025001"};
        for (int i = 0, n = 0; i < items.getChildCount(); i++) {
            EditText e = (EditText) items.getChildAt(i).findViewById(R.id.et_query_item_content);
            if (e != null) {
                e.setText(values[n++]);
            }
        }
        click(query.findViewById(R.id.ll_search));
        Activity result = started();
        assertTrue(shows(result, "查询到1条结果").contains("数学：98"));
    }
}
