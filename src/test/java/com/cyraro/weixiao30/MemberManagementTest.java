/*
 * Robolectric tests of the manager's 会员管理 screen: it shows the member list with their counts by
 * type, and a member waiting to join can be audited. Members are chosen through the row's checkbox
 * or through 全选, then audited with hy_shenhe and a confirm dialog. The store's UnitUserType for
 * that member changes, and each member still appears once in the list. A third test seeds enough
 * users for two pages and checks that a pull to refresh keeps them all.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.HuiyuanActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 会员管理: counts by type, the list, audit of a member who asked to join. */
public class MemberManagementTest extends SchoolMemberTest {
    @Test
    public void theManagerAuditsAMemberWaitingToJoin() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity hy = open(main, () -> homeItem(main, "会员管理"));
        assertTrue(hy instanceof HuiyuanActivity);
        waitForText(hy, "赵小雨");
        // The waiting member shows as 待审核 before the audit.
        assertShows(hy, "待审核");
        savePng(hy, "school-members");

        // layout_top is tapped before any member is chosen. hy_shenhe with nothing chosen gives
        // the 您还没有选择呢！ toast.
        hy.findViewById(R.id.layout_top).performClick();
        hy.findViewById(R.id.hy_shenhe).performClick();
        assertEquals("您还没有选择呢！", ShadowToast.getTextOfLatestToast());

        View row = row(hy, "赵小雨");
        // wenzhang_xiugai in 赵小雨's row chooses that member. The audit dialog's all_ok then
        // confirms.
        row.findViewById(R.id.wenzhang_xiugai).performClick();
        hy.findViewById(R.id.hy_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "审核会员成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the audit the member 150002 has UnitUserType 1 in the store.
        assertEquals(1, server.store().find("users", "UserNumb", "150002").get("UnitUserType").getAsInt());
    }

    @Test
    public void aMemberChosenThenSelectedWithAllIsListedOnceAfterTheAudit() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity hy = open(main, () -> homeItem(main, "会员管理"));
        waitForText(hy, "赵小雨");
        hy.findViewById(R.id.layout_top).performClick();
        // The member is chosen alone first and then again through 全选, so the same member is picked
        // twice before the audit.
        row(hy, "赵小雨").findViewById(R.id.wenzhang_xiugai).performClick();
        hy.findViewById(R.id.hy_content).findViewById(R.id.hy_all).performClick(); // the list's 全选, not the 全部 tab
        hy.findViewById(R.id.hy_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "审核会员成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView lv = (ListView) hy.findViewById(R.id.xlv_tuijian);
        int rows = 0;
        // Counts across every adapter position, not only the attached children, so a repeated row
        // anywhere in the list is counted.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (find(lv.getAdapter().getView(i, null, lv), "赵小雨") != null) {
                rows++;
            }
        }
        assertEquals(1, rows);
    }

    @Test
    public void aPullAfterTheSecondPageKeepsEveryMember() throws Exception {
        // Each copy of 150002 gets a number 160010 to 160029 and the name 学生10 to 学生29, which adds
        // 20 users.
        for (int i = 10; i < 30; i++) { // 25 members in all, the manager among them: a full page, then five
            com.google.gson.JsonObject u = server.store().find("users", "UserNumb", "150002").deepCopy();
            u.addProperty("UserNumb", "1600" + i);
            u.addProperty("UserName", "学生" + i);
            server.store().insert("users", u);
        }
        MainActivity main = startSignedIn(MANAGER);
        Activity hy = open(main, () -> homeItem(main, "会员管理"));
        waitForText(hy, "赵小雨");
        ListView lv = (ListView) hy.findViewById(R.id.xlv_tuijian);
        // The wrapped adapter counts only members, without the header and footer rows that
        // lv.getCount() includes.
        android.widget.ListAdapter members = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        synchronized (server) {
            // Selecting the last row is done under server's monitor together with one idle pass.
            lv.setSelection(lv.getCount() - 1); // the end of the list asks for page 2
            idle(1);
        }
        await(() -> members.getCount() == 24); // all but the manager's own row
        in.srain.cube.views.ptr.PtrFrameLayout ptr = hy.findViewById(R.id.ptr_myfollow_one);
        // autoRefresh starts a pull. Advancing the clock by three seconds lets the refresh run on
        // to its end.
        ptr.autoRefresh(true);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3));
        await(() -> !ptr.isRefreshing());
        // After the refresh the count is still 24, the same as after the second page.
        assertEquals(24, members.getCount());
    }

    /**
     * Looks only at the attached children of xlv_tuijian, and fails when the text is not among
     * them.
     */
    static View row(Activity a, String text) {
        ListView lv = (ListView) a.findViewById(R.id.xlv_tuijian);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
