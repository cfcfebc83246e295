/*
 * Robolectric tests of the screen shown to a member whose school has no site: they enter the
 * headmaster's name and mobile number and send a notice. The first test checks the checks made
 * before sending, then the success view, the stored unit_regs row and the school's Account. The
 * second test sends while the screen is paused, so the server's reply arrives with the activity
 * off screen.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.weizhan.CreateWeiZhanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A school without a site; notifying the headmaster opens it. */
public class CreateSiteTest extends SchoolMemberTest {
    @Test
    public void aMemberOfASchoolWithoutASiteNotifiesTheHeadmaster() throws Exception {
        // The account 13800000003 belongs to a school without a site, so 官方微站 opens
        // CreateWeiZhanActivity.
        MainActivity main = startSignedIn("13800000003");
        Activity create = open(main, () -> homeItem(main, "官方微站"));
        assertTrue(create instanceof CreateWeiZhanActivity);
        View send = create.findViewById(R.id.tv_publish_notich);

        // An empty name is refused first, then a five-digit mobile number. Neither attempt stores
        // a unit_regs row.
        send.performClick();
        assertEquals("校长姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_xiaozhang_name)).setText("张校长");
        ((EditText) create.findViewById(R.id.et_xiaozhang_mobile)).setText("12345");
        send.performClick();
        assertEquals("手机号不符合规则", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().table("unit_regs").size() > 0);

        ((EditText) create.findViewById(R.id.et_xiaozhang_mobile)).setText("13912345678");
        // A valid number shows ll_success and the 通知成功 toast, and stores the mobile number as
        // HeadMasterMobile.
        send.performClick();
        await(() -> create.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        assertEquals("通知成功", ShadowToast.getTextOfLatestToast());
        savePng(create, "school-create-site");
        assertEquals("13912345678", server.store().table("unit_regs").get(0).getAsJsonObject().get("HeadMasterMobile").getAsString());
        // The school's unit row now has a non-empty Account.
        assertFalse(server.store().find("units", "ID", "11111111-0000-0000-0000-000000000002").get("Account").getAsString().isEmpty());
    }

    @Test
    public void aNumberTypedWithASpaceNotifiesTheHeadmasterWhileTheScreenIsOff() throws Exception {
        MainActivity main = startSignedIn("13800000003");
        homeItem(main, "官方微站");
        // The intent that the home item started is built into a controller by hand, so the test
        // can pause and resume the activity itself.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CreateWeiZhanActivity> create = Robolectric.buildActivity(CreateWeiZhanActivity.class, next).setup();
        ((EditText) create.get().findViewById(R.id.et_xiaozhang_name)).setText("张校长");
        ((EditText) create.get().findViewById(R.id.et_xiaozhang_mobile)).setText("13912345678 ");
        // Clicking and pausing happen under server's monitor, so the server's reply waits until
        // the activity is paused.
        synchronized (server) {
            create.get().findViewById(R.id.tv_publish_notich).performClick();
            create.pause();
        }
        // the server's answer comes while the screen is off
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        // The success view must be visible after resume, even though the reply came during the
        // pause.
        create.resume();
        await(() -> create.get().findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        assertEquals("13912345678", server.store().table("unit_regs").get(0).getAsJsonObject().get("HeadMasterMobile").getAsString());
    }
}
