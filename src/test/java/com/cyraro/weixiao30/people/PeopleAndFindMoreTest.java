/*
 * Checks on the people and Find screens, each signed in as 20002: the 找人 search with an empty
 * keyword, a 网校号 and a phone number, paging of the recommended resource list, 关注 on a school
 * already followed, and unfollowing one's own school. The tests that touch the store change the
 * server's tables directly so that the screen's view goes stale, then read the tables back to
 * check the server's side. The rows helper counts the list's data rows without its header and
 * footer views.
 */
package com.cyraro.weixiao30.people;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.AppFlow;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The people's and find tab's checks that PeopleTest and FindTabTest leave out. 李同学 (20002) signed in. */
public class PeopleAndFindMoreTest extends AppFlow {
    /** Find tab → 找人: a pull to refresh before any keyword is refused, and the pull ends. */
    @Test
    public void emptySearchRefused() throws Exception {
        Activity search = tap(signIn("20002", "123456", 3), R.id.find_search_friend);
        // Runs the main-thread work queued while the search screen opened, before its views are
        // looked up.
        ShadowLooper.idleMainLooper();
        PtrFrameLayout ptr = (PtrFrameLayout) search.findViewById(R.id.ptr_myfollow_one);
        ptr.autoRefresh(true);
        // autoRefresh works on the clock, so this 3 s advance of the fake clock moves the pull far
        // enough to start its refresh, and that refresh gives the empty-keyword toast.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        waitFor(() -> "搜索关键词不能是空的".equals(toast()));
        // A second 3 s advance lets the pull finish closing once the refusal has been shown.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        waitFor(() -> !ptr.isRefreshing());
    }

    /** Find tab → 找人: a 网校号 and a phone number find their people. */
    @Test
    public void searchUsersByNumberAndPhone() throws Exception {
        Activity search = tap(signIn("20002", "123456", 3), R.id.find_search_friend);
        ShadowLooper.idleMainLooper();
        // The search box is the action view of the toolbar's menu item; the menu is built by the
        // looper pass above.
        SearchView view = (SearchView) ((Toolbar) search.findViewById(R.id.id_toolbar)).getMenu().findItem(R.id.item_search).getActionView();
        // Passing true submits the query as well as setting it.
        view.setQuery("20004", true);
        shows(search, "赵老师");
        view.setQuery("13800020001", true);
        shows(search, "周老师");
        // After the phone-number search, 赵老师 from the first search must be gone, so the new answer
        // replaces the list rather than being added to it.
        assertFalse(texts(search.getWindow().getDecorView()).contains("赵老师"));
    }

    /** 微校资源: the recommended list shows a page of 20, and scrolling to its end loads the rest. */
    @Test
    public void recommendedLoadMore() throws Exception {
        // Stores 25 extra resources with distinct titles and AddTime values, more than one page of
        // 20.
        for (int i = 1; i <= 25; i++) {
            JsonObject x = new JsonObject();
            x.addProperty("Title", "五年级语文练习" + i);
            x.addProperty("FileSize", 1024);
            x.addProperty("FileType", 20);
            x.addProperty("ResourceType", 1);
            x.addProperty("TypeID", "6");
            x.addProperty("SubjectID", "A1");
            x.addProperty("Grade", "5");
            x.addProperty("UnitID", "unit-1");
            x.addProperty("UserNumb", "20001");
            x.addProperty("AddTime", 1760000001000L + i);
            server.store().insert("resources", x);
        }
        Activity res = tap(signIn("20002", "123456", 3), R.id.find_layout_ziyuan);
        shows(res, "五年级语文《草原》说课稿");
        ListView list = (ListView) res.findViewById(R.id.xlv_tuijian);
        // After the first load, 20 data rows means a single page.
        waitFor(() -> rows(list) == 20);
        // Selecting the last row scrolls to the list's end, which asks for the next page.
        list.setSelection(list.getCount() - 1);
        // 26 is the 25 stored above plus the 说课稿 row already shown; the second page brings the
        // last 6.
        waitFor(() -> rows(list) == 26);
        // Scrolls to the new end, so that the last loaded row is in view before its title is
        // checked.
        list.setSelection(list.getCount() - 1);
        shows(res, "五年级语文练习25");
    }

    /** 微校排行: 关注 on a school already followed elsewhere (a stale row) shows the screen's message. */
    @Test
    public void schoolFollowedTwice() throws Exception {
        Activity top = tap(signIn("20002", "123456", 3), R.id.find_layout_paihang);
        click(top.findViewById(R.id.fp_gaozhong));
        // The row is taken before the store changes, so its 关注 still reflects the state shown when
        // the list loaded.
        android.view.View row = row(top, "东城高级中学");
        JsonObject f = new JsonObject();
        f.addProperty("UserNumb", "20002");
        f.addProperty("UnitID", "unit-2");
        server.store().insert("unitFans", f);
        click(row.findViewById(R.id.layout_guanzhu));
        waitFor(() -> "您已经关注过了".equals(toast()));
        // Exactly one unitFans row for 20002 and unit-2 means the refused tap added no second row.
        assertEquals(1, server.store().findAll("unitFans", "UnitID", "unit-2").stream().filter(u -> u.get("UserNumb").getAsString().equals("20002")).count());
    }

    /** Contacts tab → 关注 → schools: unfollowing my own school is refused and its row stays. */
    @Test
    public void ownSchoolStaysFollowed() throws Exception {
        Activity follows = tap(signIn("20002", "123456", 2), R.id.layout_phone_follow);
        click(follows.findViewById(R.id.follow_school_all));
        click(row(follows, "东城第一小学").findViewById(R.id.layout_guanzhu));
        // all_ok confirms the unfollow question that the 关注 tap opens.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.all_ok));
        waitFor(() -> "不能取消自己所在网校".equals(toast()));
        assertTrue(texts(follows.getWindow().getDecorView()).contains("东城第一小学"));
        assertTrue(server.store().findAll("unitFans", "UnitID", "unit-1").stream().anyMatch(u -> u.get("UserNumb").getAsString().equals("20002")));
    }

    private static int rows(ListView list) {
        // The list's adapter wraps the data adapter with the header and footer views; counting the
        // wrapped adapter gives only the data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
