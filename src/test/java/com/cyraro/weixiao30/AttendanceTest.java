/*
 * Runs the attendance flow as the signed-in manager: the check-in dialog that opens by itself on
 * 考勤打卡, the refusal of a leave check-in without a reason, one stored record per day in loc_signs,
 * and the record list reached from the toolbar.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.GangQingListActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.userinfo.QianDaoListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Attendance: a teacher checks in for today (on leave), once only, then reads his record. */
public class AttendanceTest extends ContactsTabTest {
    @Test
    public void aTeacherChecksInOnceAndReadsTheDay() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity gq = open(main, () -> homeItem(main, "考勤打卡"));
        assertTrue(gq instanceof GangQingListActivity);
        // The calendar dialog opens without a tap, so the test waits until it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(texts(calendar).contains("提交"));
        calendar.findViewById(R.id.checkbox).performClick();
        calendar.findViewById(R.id.bt_qian_dao).performClick();
        // With the box ticked and edit_qingjia empty, the toast is read right after the click, so
        // the refusal happens during the click.
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        ((EditText) calendar.findViewById(R.id.edit_qingjia)).setText("下午请假看病");
        calendar.findViewById(R.id.bt_qian_dao).performClick();
        // LocalDate.toString gives the ISO yyyy-MM-dd form, which has to match the Date values the
        // store keeps.
        String today = LocalDate.now().toString();
        await(() -> server.store().findAll("loc_signs", "Date", today).size() == 1);
        assertEquals("下午请假看病", server.store().findAll("loc_signs", "Date", today).get(0).get("LeaveInfo").getAsString());

        Activity again = open(main, () -> homeItem(main, "考勤打卡"));
        // Comparing with the first dialog makes the wait end only when the newly opened screen's
        // own dialog is showing.
        await(() -> ShadowDialog.getLatestDialog() != calendar && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_qian_dao).performClick();
        await(() -> "您今日已经签过到了".equals(ShadowToast.getTextOfLatestToast()));
        // The second check-in is refused, and the day still has a single record.
        assertEquals(1, server.store().findAll("loc_signs", "Date", today).size());

        Activity record = open(again, () -> toolbarButton(again, "打卡记录"));
        assertTrue(record instanceof QianDaoListActivity);
        waitForText(record, "请假事由:下午请假看病");
        // The record list holds only today's entry with its leave reason.
        assertEquals(1, ((ListView) record.findViewById(R.id.lv_content)).getAdapter().getCount());
    }
}
