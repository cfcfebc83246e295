package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.grade.AddClassDetailActivity;
import com.cyraro.weixiao30.ui.grade.ClassAcuditActivity;
import com.cyraro.weixiao30.ui.grade.ClassApplyActiviy;
import com.cyraro.weixiao30.ui.grade.ClassDetailActivity;
import com.cyraro.weixiao30.ui.grade.ClassEditActivity;
import com.cyraro.weixiao30.ui.grade.ClassTransferActvity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** P7's inputs the other P7 tests leave out: dissolving, joining directly or by applying, managing a class. */
public class P7bMoreTest extends P7Test {
    static final String CLASS_5001 = P7ClassTest.CLASS_5001;

    /** The class list, the class chat, then its 资料 (profile) once its details came. */
    Activity profile(MainActivity main) {
        Activity list = contacts(main, R.id.layout_phone_class);
        View row = awaitRow((ListView) list.findViewById(R.id.create_class_list), "三年级二班");
        Activity chat = open(list, row::performClick);
        Activity profile = open(chat, () -> toolbarButton(chat, "资料"));
        waitForText(profile, "欢迎加入三年级二班");
        return profile;
    }

    /** The 本校班级 list's class, opened from the class list's 加入班级. */
    Activity joinable(MainActivity main, String name) {
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity join = open(list, () -> list.findViewById(R.id.text_add_class).performClick());
        View row = awaitRow((ListView) join.findViewById(R.id.create_class_list), name);
        Activity detail = open(join, row::performClick);
        assertTrue(detail instanceof AddClassDetailActivity);
        return detail;
    }

    @Test
    public void job3TheManagerDissolvesANewClass() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        View pending = awaitRow((ListView) list.findViewById(R.id.create_class_list), "四年级一班");
        Activity audit = open(list, pending::performClick);
        assertTrue(audit instanceof ClassAcuditActivity);
        waitForText(audit, "新建班级");
        audit.findViewById(R.id.class_audit_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().find("classes", "ClassNumber", "5004"));
    }

    @Test
    public void job4AStudentJoinsAnOpenClassAtOnce() throws Exception {
        server.store().find("classes", "ClassNumber", "5002").addProperty("AuditConfig", 4);
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = joinable(main, "初一(3)班");
        waitForText(detail, "答对问题即可加入");
        detail.findViewById(R.id.class_detail_text_add_class).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(P7ClassTest.member(server, "c0000000-0000-0000-0000-000000005002", "100002"));
        Activity chat = open(detail, () -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_success_join).performClick());
        assertTrue(chat instanceof ClassDetailActivity);
    }

    @Test
    public void job4AStudentAppliesToAReviewedClass() throws Exception {
        server.store().delete("class_members", "Message", "我是李明"); // his seeded application
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = joinable(main, "美术兴趣班");
        waitForText(detail, "需管理员审核");
        Activity apply = open(detail, () -> detail.findViewById(R.id.class_detail_text_add_class).performClick());
        assertTrue(apply instanceof ClassApplyActiviy);
        type(apply, R.id.please_apply_edtitext_question, "");
        toolbarButton(apply, "提交");
        assertEquals("验证信息不能为空", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.please_apply_edtitext_question, "我是李明，想学画画");
        toolbarButton(apply, "提交");
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject m = P7ClassTest.member(server, "c0000000-0000-0000-0000-000000005003", "100002");
        assertEquals("我是李明，想学画画", m.get("Message").getAsString());
        assertTrue(!m.get("PassStatus").getAsBoolean());
    }

    @Test
    public void job11TheCreatorTakesAManagersRightAwayButNotHis() throws Exception {
        server.store().find("classes", "ID", CLASS_5001).addProperty("ManageUser", "100002,");
        MainActivity main = startSignedIn(MANAGER);
        Activity profile = profile(main);
        Activity managers = open(profile, () -> profile.findViewById(R.id.class_detail_layout_guanli).performClick());
        ListView list = (ListView) managers.findViewById(R.id.school_managment_peoper_list);
        awaitRow(list, "李明");
        toolbarButton(managers, "编辑");
        row(list, "王老师").findViewById(R.id.class_managment_alther).performClick();
        assertEquals("创建者不能删除", ShadowToast.getTextOfLatestToast());
        row(list, "李明").findViewById(R.id.class_managment_alther).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.store().find("classes", "ID", CLASS_5001).get("ManageUser").getAsString());
    }

    Activity manage(MainActivity main) {
        Activity profile = profile(main);
        return open(profile, () -> profile.findViewById(R.id.add_class_guanli_layout).performClick());
    }

    @Test
    public void job12TheCreatorEditsTheClassNotice() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity manage = manage(main);
        Activity edit = open(manage, () -> manage.findViewById(R.id.layout_edit_class_data).performClick());
        assertTrue(edit instanceof ClassEditActivity);
        await(() -> "欢迎加入三年级二班".equals(((android.widget.EditText) edit.findViewById(R.id.new_edit_edit_class_status)).getText().toString()));
        type(edit, R.id.new_edit_edit_class_status, "本周五开家长会");
        toolbarButton(edit, "保存");
        await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().find("classes", "ID", CLASS_5001).get("Notice").getAsString().startsWith("本周五开家长会"));
    }

    @Test
    public void job12TheCreatorHandsTheClassOnButNotToHimself() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity manage = manage(main);
        Activity transfer = open(manage, () -> manage.findViewById(R.id.layout_edit_class_left).performClick());
        assertTrue(transfer instanceof ClassTransferActvity);
        ListView list = (ListView) transfer.findViewById(R.id.school_peoper_list);
        awaitRow(list, "李明");
        row(list, "王老师").findViewById(R.id.class_peoper_layout).performClick();
        assertEquals("您不能转让给自己", ShadowToast.getTextOfLatestToast());
        row(list, "李明").findViewById(R.id.class_peoper_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "转让成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("100002", server.store().find("classes", "ID", CLASS_5001).get("CreateUser").getAsString());
    }

    @Test
    public void job12TheCreatorDissolvesHisClass() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity manage = manage(main);
        manage.findViewById(R.id.layout_edit_class_dissolve).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().find("classes", "ID", CLASS_5001));
    }
}
