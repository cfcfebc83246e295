package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.weizhan.CreateWeiZhanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: a school without a site; notifying the headmaster opens it. */
public class CreateSiteTest extends SchoolMemberTest {
    @Test
    public void aMemberOfASchoolWithoutASiteNotifiesTheHeadmaster() throws Exception {
        MainActivity main = startSignedIn("13800000003");
        Activity create = open(main, () -> homeItem(main, "官方微站"));
        assertTrue(create instanceof CreateWeiZhanActivity);
        View send = create.findViewById(R.id.tv_publish_notich);

        send.performClick();
        assertEquals("校长姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_xiaozhang_name)).setText("张校长");
        ((EditText) create.findViewById(R.id.et_xiaozhang_mobile)).setText("12345");
        send.performClick();
        assertEquals("手机号不符合规则", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().table("unit_regs").size() > 0);

        ((EditText) create.findViewById(R.id.et_xiaozhang_mobile)).setText("13912345678");
        send.performClick();
        await(() -> create.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        assertEquals("通知成功", ShadowToast.getTextOfLatestToast());
        savePng(create, "school-create-site");
        assertEquals("13912345678", server.store().table("unit_regs").get(0).getAsJsonObject().get("HeadMasterMobile").getAsString());
        assertFalse(server.store().find("units", "ID", "11111111-0000-0000-0000-000000000002").get("Account").getAsString().isEmpty());
    }
}
