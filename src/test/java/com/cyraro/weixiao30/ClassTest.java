/*
 * Tests the class screens under the contacts tab: the school's class list with a class awaiting
 * review, creating a class (empty-name refusal, year popup, audit question), approving it, a
 * student joining by answering its question, the class chat with and without a muted role, and
 * inviting school members. It also provides CLASS_5001, the id of 三年级二班, and member(), both used
 * by ClassProfileTest.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyraro.weixiao30.ui.grade.AddClassDetailActivity;
import com.cyraro.weixiao30.ui.grade.AnswerActivity;
import com.cyraro.weixiao30.ui.grade.ClassAcuditActivity;
import com.cyraro.weixiao30.ui.grade.ClassDetailActivity;
import com.cyraro.weixiao30.ui.grade.ClassListActivity;
import com.cyraro.weixiao30.ui.grade.CreateClassActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Classes: class lists, creating, approving and joining a class, the class chat, invitations. */
public class ClassTest extends ContactsTabTest {
    static final String CLASS_5001 = "c0000000-0000-0000-0000-000000005001";

    /** A user's membership row of a class on the stub server, or null. */
    static com.google.gson.JsonObject member(stubserver.StubServer server, String classId, String userNumb) {
        for (com.google.gson.JsonObject m : server.store().findAll("class_members", "ClassID", classId)) {
            if (m.get("UserNumb").getAsString().equals(userNumb)) {
                return m;
            }
        }
        return null;
    }

    ListView classList(Activity list) {
        // The class list and the join screen both use create_class_list, so one lookup serves
        // both.
        return (ListView) list.findViewById(R.id.create_class_list);
    }

    @Test
    public void theManagerSeesTheSchoolsClassesWithTheOneWaitingForHim() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        assertTrue(list instanceof ClassListActivity);
        View pending = awaitRow(classList(list), "四年级一班");
        assertTrue(find(pending, "待我审核") != null);
        // row() throws when the text is absent, so this line asserts that 三年级二班 is listed.
        row(classList(list), "三年级二班");
        savePng(list, "classes-class-list");
    }

    @Test
    public void aClassIsCreatedWithItsYearAndAnEmptyNameIsRefused() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity create = open(list, () -> list.findViewById(R.id.text_create_class).performClick());
        assertTrue(create instanceof CreateClassActivity);
        toolbarButton(create, "完成");
        // Pressing 完成 with an empty name is refused at once, with no await.
        assertEquals("班级名称不能为空", ShadowToast.getTextOfLatestToast());

        type(create, R.id.new_create_edit_class_name, "五年级三班");
        type(create, R.id.new_create_edit_class_status, "新学期新班级");
        View name = create.findViewById(R.id.new_create_edit_class_name);
        name.requestFocus();
        shadowOf(create).setCurrentFocus(name); // the device gives the form's first field the focus
        create.findViewById(R.id.new_create_choose_year).performClick();
        PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView yearList = (ListView) years.getContentView().findViewById(R.id.pop_list_year);
        // The row found by its text is passed as the clicked view of the year list.
        yearList.performItemClick(row(yearList, "2015年"), 25, 25);
        assertShows(create, "2015年");
        toolbarButton(create, "完成");
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // InSchoolYear holds the picked year as a number.
        assertEquals(2015, server.store().find("classes", "ClassName", "五年级三班").get("InSchoolYear").getAsInt());
    }

    @Test
    public void aClassWithAQuestionIsCreatedUnderTheNameTypedAfterTheQuestion() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity create = open(list, () -> list.findViewById(R.id.text_create_class).performClick());
        type(create, R.id.new_create_edit_class_name, "五年级三班");
        View name = create.findViewById(R.id.new_create_edit_class_name);
        name.requestFocus();
        shadowOf(create).setCurrentFocus(name);
        create.findViewById(R.id.new_create_choose_year).performClick();
        PopupWindow years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView yearList = (ListView) years.getContentView().findViewById(R.id.pop_list_year);
        yearList.performItemClick(row(yearList, "2015年"), 25, 25);
        create.findViewById(R.id.class_audit_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the question type opens a screen where the question and its answer are entered.
        Activity question = open(create, () -> types.getContentView().findViewById(R.id.class_audit_question).performClick());
        type(question, R.id.new_create_edit_class_quection_name, "班主任姓什么？");
        // The field new_create_edit_class_question_ok takes the answer text.
        type(question, R.id.new_create_edit_class_question_ok, "王");
        // 完成 on the question screen leads back to a class-creation screen, where the name is typed
        // again.
        Activity again = open(question, () -> toolbarButton(question, "完成"));
        assertTrue(again instanceof CreateClassActivity);
        type(again, R.id.new_create_edit_class_name, "五年级四班");
        toolbarButton(again, "完成");
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is stored under the first name; the class takes the name typed last, along with
        // the answer.
        assertEquals(null, server.store().find("classes", "ClassName", "五年级三班"));
        assertEquals("王", server.store().find("classes", "ClassName", "五年级四班").get("AuditAnswer").getAsString());
    }

    @Test
    public void theManagerApprovesANewClass() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        View pending = awaitRow(classList(list), "四年级一班");
        Activity audit = open(list, pending::performClick);
        assertTrue(audit instanceof ClassAcuditActivity);
        waitForText(audit, "新建班级");
        audit.findViewById(R.id.class_audit_comein).performClick();
        await(() -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
        // The class approved here is the store row with ClassNumber 5004.
        assertTrue(server.store().find("classes", "ClassNumber", "5004").get("IsAudit").getAsBoolean());
    }

    @Test
    public void aStudentJoinsAClassByAnsweringItsQuestion() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity join = open(list, () -> list.findViewById(R.id.text_add_class).performClick());
        View row = awaitRow(classList(join), "初一(3)班");
        Activity detail = open(join, row::performClick);
        assertTrue(detail instanceof AddClassDetailActivity);
        waitForText(detail, "答对问题即可加入");
        Activity answer = open(detail, () -> detail.findViewById(R.id.class_detail_text_add_class).performClick());
        assertTrue(answer instanceof AnswerActivity);
        // The screen shows the stored question followed by an ASCII "?", after the question's own
        // full-width mark.
        assertShows(answer, "班主任姓什么？?");
        type(answer, R.id.please_answer_edtitext_question, "李");
        toolbarButton(answer, "提交");
        // A wrong answer is refused with a toast, and the same screen takes a second try.
        await(() -> "答案错误".equals(ShadowToast.getTextOfLatestToast()));
        type(answer, R.id.please_answer_edtitext_question, "王");
        toolbarButton(answer, "提交");
        // Joining is proved by the student's membership rows in the store reaching 4.
        await(() -> server.store().findAll("class_members", "UserNumb", "100002").size() == 4);
    }

    @Test
    public void aMemberReadsAndWritesTheClassChatUnlessHisRoleIsMuted() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity list = contacts(main, R.id.layout_phone_class);
        View row = awaitRow(classList(list), "三年级二班");
        Activity chat = open(list, row::performClick);
        assertTrue(chat instanceof ClassDetailActivity);
        waitForText(chat, "明天上午有班会，请准时参加。");
        idle(1);
        type(chat, R.id.et_input_text, "收到，谢谢老师");
        chat.findViewById(R.id.bt_send_input_text).performClick();
        // The count includes the chat rows already seeded, so 3 means exactly one message was
        // added.
        await(() -> server.store().findAll("class_chat", "ClassID", CLASS_5001).size() == 3);
        savePng(chat, "classes-class-chat");

        // Mutes students by changing the stored class in place, so the chat opened next reads the
        // new Mute list.
        server.store().find("classes", "ID", CLASS_5001).getAsJsonArray("Mute").add("20");
        Activity again = open(list, row::performClick);
        waitForText(again, "收到，谢谢老师");
        idle(1);
        type(again, R.id.et_input_text, "还能说话吗");
        again.findViewById(R.id.bt_send_input_text).performClick();
        // The muted send is refused at once, with no await.
        assertEquals("管理员设置学生不能发送信息", ShadowToast.getTextOfLatestToast());
        assertTrue(again.findViewById(R.id.bt_send_input_text).isClickable()); // a refused send can be tried again
        // No chat row was added by the refused send.
        assertEquals(3, server.store().findAll("class_chat", "ClassID", CLASS_5001).size());
    }

    @Test
    public void theCreatorInvitesSchoolMembersIntoHisClass() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        View row = awaitRow(classList(list), "三年级二班");
        Activity chat = open(list, row::performClick);
        Activity profile = open(chat, () -> toolbarButton(chat, "资料"));
        waitForText(profile, "欢迎加入三年级二班");
        Activity invite = open(profile, () -> profile.findViewById(R.id.add_class_frend_layout).performClick());
        synchronized (server) { // the tab's fragment asks in onCreateView and subscribes in onResume
            invite.findViewById(R.id.class_add_firend_name).performClick();
            // Holding the lock keeps the fragment's request unanswered until idle has let onResume
            // subscribe, so the answer is not lost.
            idle(1);
        }
        ListView members = (ListView) invite.findViewById(R.id.add_class_list);
        View zhao = awaitRow(members, "赵老师");
        int pos = 0;
        // performItemClick needs the adapter position, so the position is found by building each
        // item's view until one shows 赵老师.
        while (find(members.getAdapter().getView(pos, null, members), "赵老师") == null) {
            pos++;
        }
        members.performItemClick(zhao, pos, pos);
        // The confirm button counts the chosen members.
        assertShows(invite, "确定(1)");
        invite.findViewById(R.id.text_add_phone_name_ok).performClick();
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The invite is stored with the chosen member's mobile.
        assertEquals("13900000009", server.store().find("class_invites", "ClassID", CLASS_5001).get("Mobile").getAsString());
    }
}
