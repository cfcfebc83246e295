/*
 * Robolectric tests of 通知公告. A student sees the notice list and opens a notice, which stores a
 * read record. The manager sees who has and has not read a notice, and deletes another notice
 * through a long press and a confirm dialog. A third test loads the reader screen while it is
 * paused. Taps that start a screen run under server's monitor, so the reply comes only after
 * follow or setup has the new activity.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.FaSongZTActivity;
import com.cyraro.weixiao30.ui.activity.GongGaoActivity;
import com.cyraro.weixiao30.ui.activity.GongGaoXQActivity;
import com.cyraro.weixiao30.ui.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices (通知公告). */
public class NoticeTest extends SchoolMemberTest {
    @Test
    public void aStudentOpensANoticeAndItCountsAsRead() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        // homeItem starts the list screen, and follow then brings up the started activity.
        homeItem(main, "通知公告");
        Activity list = follow(main);
        assertTrue(list instanceof WangxiaoGGActivity);
        waitForText(list, "关于期末考试安排的通知");
        Activity detail;
        synchronized (server) {
            // The gogngao_id part of the notice's row opens the detail, and the detail is brought
            // up before the lock is released.
            row(list, "关于期末考试安排的通知").findViewById(R.id.gogngao_id).performClick();
            detail = follow(list);
        }
        assertTrue(detail instanceof GongGaoXQActivity);
        waitForText(detail, "北京市第一实验小学");
        System.out.println("DETAIL " + texts(detail));
        // Opening the detail stores a notice_reads row for notice n1 and user 100002.
        assertNotNull(read("n1", "100002"));
        savePng(detail, "school-notice-detail");
    }

    @Test
    public void theManagerSeesWhoReadANoticeAndDeletesOne() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        homeItem(main, "通知公告");
        Activity list = follow(main);
        // For the manager the same home item opens GongGaoActivity instead of the student's
        // WangxiaoGGActivity.
        assertTrue(list instanceof GongGaoActivity);
        waitForText(list, "关于期末考试安排的通知");
        savePng(list, "school-notices");
        Activity state;
        // the reader fragments ask in onCreateView and subscribe in onResume; the server's answer
        // waits until the screen is up (StubServer answers under its own lock)
        synchronized (server) {
            // layout_yikan opens the reader screen for that notice.
            row(list, "关于期末考试安排的通知").findViewById(R.id.layout_yikan).performClick();
            state = follow(list);
        }
        assertTrue(state instanceof FaSongZTActivity);
        waitForText(state, "李明妈妈");
        savePng(state, "school-notice-readers");
        synchronized (server) {
            // fs_weikan switches to the readers who have not read it yet; 李明 appears there.
            state.findViewById(R.id.fs_weikan).performClick();
            idle(0);
        }
        waitForText(state, "李明");

        // A long press on the row of 学生体检通知 brings up the delete dialog after one idle pass.
        row(list, "学生体检通知").findViewById(R.id.gogngao_id).performLongClick();
        idle(1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.all_ok).performClick();
        // row returns null once the row has left the list, so await can poll it.
        await(() -> row(list, "学生体检通知") == null);
        // Notice n2 is gone from the store, and SCHOOL keeps one notice.
        assertNull(server.store().find("notices", "ID", "n2"));
        assertEquals(1, server.store().findAll("notices", "UnitID", SCHOOL).size());
    }

    @Test
    public void theReadersShowWhenTheScreenWasOffWhileTheyLoaded() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        homeItem(main, "通知公告");
        Activity list = follow(main);
        waitForText(list, "关于期末考试安排的通知");
        ActivityController<FaSongZTActivity> state;
        synchronized (server) {
            row(list, "关于期末考试安排的通知").findViewById(R.id.layout_yikan).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The reader screen is built from the started intent and paused before the lock is
            // released, so the reply arrives while it is paused.
            state = Robolectric.buildActivity(FaSongZTActivity.class, next).setup();
            state.pause();
        }
        // the server's answer comes while the screen is off
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        state.resume();
        // After resume the readers are on screen, even though the data came during the pause.
        waitForText(state.get(), "李明妈妈");
    }

    /**
     * Linear search of the reads for one notice. It returns the first row whose UserNumb matches,
     * or null if none does.
     */
    private com.google.gson.JsonObject read(String notice, String numb) {
        for (com.google.gson.JsonObject r : server.store().findAll("notice_reads", "NoticeID", notice)) {
            if (r.get("UserNumb").getAsString().equals(numb)) {
                return r;
            }
        }
        return null;
    }

    /** The row of the notice list on screen that shows this text, or null. */
    static View row(Activity a, String text) {
        ListView lv = (ListView) a.findViewById(R.id.list_glist);
        // Idles once before looking, so the scan sees the list after any pending main-thread work.
        idle(0);
        // Only attached children are searched. A row scrolled off screen counts as absent.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), text) != null) {
                return lv.getChildAt(i);
            }
        }
        return null;
    }
}
