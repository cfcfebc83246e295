/*
 * Tests the 评论管理 screen: auditing a ticked comment, deleting a picture comment from its tab, and
 * tab switches or a paused screen while comment lists are still loading. Holding the server's
 * monitor delays the server's answers, so each test can fix the order of a tap and a reply. After
 * each late answer, the tests check that only the open tab's comments are shown. row searches the
 * attached children of xlv_school.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.SchoolPLAcivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 评论管理: audit and delete comments by type tabs. */
public class CommentManagementTest extends SchoolMemberTest {
    @Test
    public void theManagerAuditsOneCommentAndDeletesAPictureComment() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity pl = open(main, () -> homeItem(main, "评论管理"));
        assertTrue(pl instanceof SchoolPLAcivity);
        waitForText(pl, "运动会太精彩了！");
        savePng(pl, "school-comments");

        // layout_top switches edit mode on, and auditing with nothing ticked is refused at once
        // with a toast.
        pl.findViewById(R.id.layout_top).performClick();
        pl.findViewById(R.id.pl_shenhe).performClick();
        assertEquals("您还没有选择呢！", ShadowToast.getTextOfLatestToast());
        idle(0);
        // Once idle has laid out the tick boxes, the row is ticked through pl_xiugai.
        row(pl, "运动会太精彩了！").findViewById(R.id.pl_xiugai).performClick();
        pl.findViewById(R.id.pl_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().find("unit_comments", "ID", "m1").get("IsAudit").getAsBoolean());

        // The tab switch and its immediate main-thread work finish before the server may answer
        // the picture-comment request.
        synchronized (server) {
            pl.findViewById(R.id.pl_tupian).performClick();
            idle(0);
        }
        waitForText(pl, "照片拍得真好");
        pl.findViewById(R.id.layout_top).performClick();
        idle(0);
        row(pl, "照片拍得真好").findViewById(R.id.pl_xiugai).performClick();
        pl.findViewById(R.id.pl_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes comment m3 from the store rather than flagging it.
        assertNull(server.store().find("unit_comments", "ID", "m3"));
    }

    @Test
    public void thePictureCommentsShowWhenTheScreenWasOffWhileTheyLoaded() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        homeItem(main, "评论管理");
        ActivityController<SchoolPLAcivity> state;
        synchronized (server) {
            // The activity is built from the intent that homeItem started, so the test holds its
            // controller and can pause and resume it. It is built under the lock, so the first
            // load is not answered during setup.
            state = Robolectric.buildActivity(SchoolPLAcivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        }
        Activity pl = state.get();
        waitForText(pl, "运动会太精彩了！");
        synchronized (server) {
            pl.findViewById(R.id.pl_tupian).performClick();
            idle(0);
            // Pausing while the picture request is still unanswered makes the answer arrive while
            // the screen is off.
            state.pause();
        }
        // the server's answer comes while the screen is off
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        // After resume, the answer that came while paused must still reach the list.
        state.resume();
        waitForText(pl, "照片拍得真好");
    }

    @Test
    public void theResourceTabShowsNoArticleCommentsWhenOpenedBeforeTheyLoaded() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity pl;
        synchronized (server) {
            pl = open(main, () -> homeItem(main, "评论管理"));
            // the resources tab is opened while the article comments are still on their way
            pl.findViewById(R.id.pl_ziyuan).performClick();
            idle(0);
        }
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        // The late article answer must not fill the resources tab, which shows its empty text
        // instead.
        waitForText(pl, "暂无数据");
        assertNull(find(pl.getWindow().getDecorView(), "运动会太精彩了！"));
    }

    @Test
    public void thePictureTabShowsOnlyPictureCommentsWhenOpenedBeforeTheArticlesLoaded() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity pl;
        synchronized (server) {
            pl = open(main, () -> homeItem(main, "评论管理"));
            pl.findViewById(R.id.pl_tupian).performClick();
            idle(0);
        }
        waitForText(pl, "照片拍得真好");
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        // After the pause loop, no late article comment has replaced the picture list.
        assertNull(find(pl.getWindow().getDecorView(), "运动会太精彩了！"));
    }

    static View row(Activity a, String text) {
        // Works like ArticleManagementTest.row but on xlv_school, and it only finds rows that are
        // laid out on screen.
        ListView lv = (ListView) a.findViewById(R.id.xlv_school);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(a));
    }
}
