/*
 * Drives the article-management screens as the manager against the stub server: the review list
 * (audit, delete to the bin, a failed page that is retried, select-all), the drafts list (restore)
 * and the recycle bin (permanent delete, leaving edit mode). Each test signs in, opens 文章管理 from
 * the home grid and then a sub-screen from that overview. It checks both the toast text and the
 * row the server's store holds afterwards. The helpers pick, row and tapUp find rows by their
 * shown text in list_glist and find the toolbar's up button.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.CaoGaoActivity;
import com.cyraro.weixiao30.ui.activity.HuiShouZanActivity;
import com.cyraro.weixiao30.ui.activity.New_WenzhangActivity;
import com.cyraro.weixiao30.ui.activity.WenZhangActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 文章管理: review and audit, the recycle bin, drafts. */
public class ArticleManagementTest extends SchoolMemberTest {
    @Test
    public void theManagerAuditsAPendingArticleAndMovesAnotherToTheBin() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        assertTrue(overview instanceof New_WenzhangActivity);
        waitForText(overview, "2");
        savePng(overview, "school-articles");
        Activity review = open(overview, () -> overview.findViewById(R.id.layout_shenhe).performClick());
        assertTrue(review instanceof WenZhangActivity);
        waitForText(review, "数学组教研活动（待审核）");

        ((EditText) review.findViewById(R.id.edt_sousuo)).setText("");
        review.findViewById(R.id.btn_serach).performClick();
        // The toast is read straight after the click, with no await, so the empty search has to be
        // refused on the main thread during the click itself.
        assertEquals("您输入的内容不能为空", ShadowToast.getTextOfLatestToast());

        // The audit button acts on the rows ticked in edit mode, and all_ok confirms the dialog it
        // opens.
        pick(review, R.id.layout_wenzhang, "数学组教研活动（待审核）");
        review.findViewById(R.id.wenzhang_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "审核文章成功".equals(ShadowToast.getTextOfLatestToast()));
        // As these tests use it, a201 is the pending article ticked above, and the store object is
        // read after the server has answered.
        assertTrue(server.store().find("unit_articles", "ID", "a201").get("IsAudit").getAsBoolean());

        // row() only searches the rows currently laid out, so the list gets time to redraw after
        // the audit before the next row is looked up.
        idle(1);
        pick(review, R.id.layout_wenzhang, "校园摄影作品征集（待审核）");
        review.findViewById(R.id.layout_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除文章成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting from review keeps the row and sets Status to 2. Drafts hold 0 and a restored
        // draft holds 1, as the later tests show.
        assertEquals(2, server.store().find("unit_articles", "ID", "a202").get("Status").getAsInt());
    }

    @Test
    public void aRetriedListGoesOnAfterItsRows() throws Exception {
        // Seeds 40 extra pending articles for the school. AddTime falls by 1 for each i, so t40
        // has the smallest time, and the last step waits for its title once further pages have
        // loaded.
        for (int i = 1; i <= 40; i++) {
            com.google.gson.JsonObject a = new com.google.gson.JsonObject();
            a.addProperty("ID", "t" + i);
            a.addProperty("UnitID", SCHOOL);
            a.addProperty("Title", "待审文章" + i);
            a.addProperty("UserNumb", "100001");
            a.addProperty("AddTime", 1700000000000L - i);
            a.addProperty("Status", 1);
            a.addProperty("IsAudit", false);
            server.store().insert("unit_articles", a);
        }
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity review = open(overview, () -> overview.findViewById(R.id.layout_shenhe).performClick());
        waitForText(review, "数学组教研活动（待审核）");
        ListView lv = (ListView) review.findViewById(R.id.list_glist);
        // Scrolling to the last row asks for the next page, and the await counts data rows only,
        // because footers are excluded.
        lv.setSelection(lv.getCount() - 1);
        await(() -> lv.getCount() - lv.getFooterViewsCount() == 40);
        // find returns the stored object itself, so clearing ArticleManage here changes what the
        // server sees on the next page request, which then fails and shows the retry prompt.
        com.google.gson.JsonObject rights = server.store().find("users", "UserNumb", "100001").getAsJsonObject("Privileges");
        rights.addProperty("ArticleManage", false);
        lv.setSelection(lv.getCount() - 1);
        waitForText(review, "请求失败\n点击屏幕重试");
        // The privilege is restored before the retry tap so the retried request succeeds.
        rights.addProperty("ArticleManage", true);
        // The retry view is owned by the list's pull-to-refresh frame, and its rl_all child takes
        // the tap.
        com.pelsafen.listviewmanager.RemindLayoutManager.get(review.findViewById(R.id.store_house_ptr_frame_glist)).getRetryView().findViewById(R.id.rl_all).performClick();
        await(() -> find(review.getWindow().getDecorView(), "请求失败\n点击屏幕重试") == null);
        lv.setSelection(lv.getCount() - 1);
        // More than 40 rows proves the retried page was appended after the rows already listed
        // rather than replacing them.
        await(() -> lv.getCount() - lv.getFooterViewsCount() > 40);
        lv.setSelection(lv.getCount() - 1);
        waitForText(review, "待审文章40");
    }

    @Test
    public void aRowTickedByHandThenSelectAllIsAuditedOnce() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity review = open(overview, () -> overview.findViewById(R.id.layout_shenhe).performClick());
        waitForText(review, "数学组教研活动（待审核）");
        ListView lv = (ListView) review.findViewById(R.id.list_glist);
        // The data-row count is taken before the audit so it can be compared afterwards.
        int rows = lv.getCount() - lv.getFooterViewsCount();

        pick(review, R.id.layout_wenzhang, "数学组教研活动（待审核）");
        // Select-all runs after a row was already ticked by hand, so that row is chosen twice.
        review.findViewById(R.id.layout_quanxuan).performClick();
        review.findViewById(R.id.wenzhang_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "审核文章成功".equals(ShadowToast.getTextOfLatestToast()));
        idle(0);
        // The list must end with as many data rows as it started with: the doubly ticked row may
        // not make it grow.
        assertEquals(rows, lv.getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void aDraftIsRestoredAndTheBinDeletesForGood() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity drafts = open(overview, () -> overview.findViewById(R.id.layout_caogao).performClick());
        assertTrue(drafts instanceof CaoGaoActivity);
        waitForText(drafts, "寒假放假安排（草稿）");
        // On the drafts screen, edit mode is switched on by layout_top rather than
        // layout_wenzhang.
        pick(drafts, R.id.layout_top, "寒假放假安排（草稿）");
        drafts.findViewById(R.id.hsz_huanyuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring moves draft a301 from Status 0 to 1.
        assertEquals(1, server.store().find("unit_articles", "ID", "a301").get("Status").getAsInt());

        // The bin is opened from the overview while the drafts screen is still open.
        Activity bin = open(overview, () -> overview.findViewById(R.id.layout_huishou).performClick());
        assertTrue(bin instanceof HuiShouZanActivity);
        waitForText(bin, "旧闻：去年运动会（回收站）");
        bin.findViewById(R.id.hsz_shanchu).performClick();
        // With nothing ticked, delete is refused at once with a toast and no dialog.
        assertEquals("您还没有选择呢！", ShadowToast.getTextOfLatestToast());
        pick(bin, R.id.layout_top, "旧闻：去年运动会（回收站）");
        bin.findViewById(R.id.hsz_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        // A delete from the bin removes the row from the store altogether instead of changing its
        // Status.
        await(() -> server.store().find("unit_articles", "ID", "a302") == null);
        savePng(bin, "school-article-bin");
        assertNull(server.store().find("unit_articles", "ID", "a302"));
    }

    @Test
    public void aDraftUntickedAfterSelectAllIsNotRestored() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity drafts = open(overview, () -> overview.findViewById(R.id.layout_caogao).performClick());
        waitForText(drafts, "寒假放假安排（草稿）");
        pick(drafts, R.id.layout_top, "寒假放假安排（草稿）");
        // Select-all follows a hand tick, so the untick below must remove the draft from both
        // choices.
        drafts.findViewById(R.id.hsz_quanxuan).performClick();
        idle(0);
        // unticking the draft leaves nothing chosen
        row(drafts, "寒假放假安排（草稿）").findViewById(R.id.wenzhang_xiugai).performClick();
        drafts.findViewById(R.id.hsz_huanyuan).performClick();
        assertEquals("您还没有选择呢！", ShadowToast.getTextOfLatestToast());
        // Status 0 shows the draft stayed a draft.
        assertEquals(0, server.store().find("unit_articles", "ID", "a301").get("Status").getAsInt());
    }

    @Test
    public void leavingTheBinsEditModeByTheUpButtonDropsThePick() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity bin = open(overview, () -> overview.findViewById(R.id.layout_huishou).performClick());
        waitForText(bin, "旧闻：去年运动会（回收站）");
        pick(bin, R.id.layout_top, "旧闻：去年运动会（回收站）");
        // In edit mode the up button leaves edit mode instead of finishing the screen, which the
        // isFinishing check below confirms.
        tapUp(bin);
        idle(0);
        assertTrue(!bin.isFinishing());
        // Edit mode is entered again, and the earlier tick must not survive: delete is refused and
        // a302 stays stored.
        bin.findViewById(R.id.layout_top).performClick();
        idle(0);
        bin.findViewById(R.id.hsz_shanchu).performClick();
        assertEquals("您还没有选择呢！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().find("unit_articles", "ID", "a302") != null);
    }

    /** Taps the toolbar's up button. */
    static void tapUp(Activity a) {
        // Takes the first shown ImageButton among the toolbar's direct children. Hidden buttons
        // are skipped. If none is found, the failure lists every text on screen.
        android.view.ViewGroup bar = (android.view.ViewGroup) a.findViewById(R.id.id_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton && bar.getChildAt(i).isShown()) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no up button in " + texts(a));
    }

    /** Turns on the list's edit mode by its button and ticks the row that shows text. */
    static void pick(Activity a, int editButton, String text) {
        a.findViewById(editButton).performClick();
        // Lets edit mode lay out its tick boxes before the row is searched.
        idle(0);
        row(a, text).findViewById(R.id.wenzhang_xiugai).performClick();
    }

    /**
     * Scans only the ListView's attached children, not the whole adapter, so the wanted row must
     * be on screen. The AssertionError lists the screen's texts.
     */
    static View row(Activity a, String text) {
        ListView lv = (ListView) a.findViewById(R.id.list_glist);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(a));
    }
}
