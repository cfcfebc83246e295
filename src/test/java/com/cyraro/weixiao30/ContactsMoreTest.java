/*
 * Robolectric tests that drive the contacts tab's class, organization, group and check-in screens
 * as the seeded manager or student. Each one signs in with startSignedIn and walks from screen to
 * screen with open and the row helpers it inherits from ContactsTabTest. It then checks a toast or
 * a screen text, and often the rows the test server's store holds afterwards. The helpers profile,
 * manage, joinable, jiaowu and pick chain these walks, so several tests start from the same
 * screen. Some tests edit the store before signing in, so the screens load with the state the test
 * needs.
 */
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
import com.cyraro.weixiao30.ui.grade.ClassQuestionActivity;
import com.cyraro.weixiao30.ui.grade.CreateClassActivity;
import com.cyraro.weixiao30.ui.Organization.ChooseDepartmentActivity;
import com.cyraro.weixiao30.ui.Organization.SetDepartmentActivity;
import com.cyraro.weixiao30.ui.contacts.AddFriendActivity;
import com.cyraro.weixiao30.ui.group.GroupDetailActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The contacts tab's inputs its other tests leave out: dissolving, joining directly or by applying, managing a class,
 * moving departments and members, adding from the phone, the school's groups, the day lists of check-ins. */
public class ContactsMoreTest extends ContactsTabTest {
    /**
     * Same value as ClassTest's constant; the store lookups by "ID" use it to reach the seeded
     * class 三年级二班.
     */
    static final String CLASS_5001 = ClassTest.CLASS_5001;

    /** The class list, the class chat, then its 资料 (profile) once its details came. */
    Activity profile(MainActivity main) {
        // The class list is reached through the contacts tab's class entry; the same list is used
        // by the create and join flows below.
        Activity list = contacts(main, R.id.layout_phone_class);
        View row = awaitRow((ListView) list.findViewById(R.id.create_class_list), "三年级二班");
        Activity chat = open(list, row::performClick);
        Activity profile = open(chat, () -> toolbarButton(chat, "资料"));
        // Waiting for the welcome notice makes sure the class details have arrived before callers
        // tap anything on the profile, such as 管理 or 分享.
        waitForText(profile, "欢迎加入三年级二班");
        return profile;
    }

    /** The 本校班级 list's class, opened from the class list's 加入班级. */
    Activity joinable(MainActivity main, String name) {
        Activity list = contacts(main, R.id.layout_phone_class);
        // 加入班级 opens a second list of the school's classes, which reuses the create_class_list id,
        // so the same ListView lookup works on it.
        Activity join = open(list, () -> list.findViewById(R.id.text_add_class).performClick());
        View row = awaitRow((ListView) join.findViewById(R.id.create_class_list), name);
        Activity detail = open(join, row::performClick);
        // A class the user has not joined opens this join-detail screen rather than the class chat
        // that profile reaches.
        assertTrue(detail instanceof AddClassDetailActivity);
        return detail;
    }

    @Test
    public void theManagerDissolvesANewClass() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        // For the manager, a class that still awaits review appears in the class list, and its row
        // opens the review screen instead of a chat.
        View pending = awaitRow((ListView) list.findViewById(R.id.create_class_list), "四年级一班");
        Activity audit = open(list, pending::performClick);
        assertTrue(audit instanceof ClassAcuditActivity);
        waitForText(audit, "新建班级");
        audit.findViewById(R.id.class_audit_delete).performClick();
        // Deleting asks for confirmation; only tapping the dialog's all_ok button sends the
        // request, so the toast and the store change come after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()));
        // The pending row 四年级一班 is expected to be the class stored with ClassNumber 5004, so its
        // absence proves the dissolve reached the server.
        assertNull(server.store().find("classes", "ClassNumber", "5004"));
    }

    @Test
    public void aStudentJoinsAnOpenClassAtOnce() throws Exception {
        // AuditConfig 4 is written on class 5002 before sign-in, so the detail screen loads it and
        // shows 答对问题即可加入; joining then adds the member at once.
        server.store().find("classes", "ClassNumber", "5002").addProperty("AuditConfig", 4);
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = joinable(main, "初一(3)班");
        waitForText(detail, "答对问题即可加入");
        detail.findViewById(R.id.class_detail_text_add_class).performClick();
        // The join succeeds without any further screen: a success dialog pops up, and the
        // membership row must already exist when it shows.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ClassTest.member(server, "c0000000-0000-0000-0000-000000005002", "100002"));
        // The dialog's pop_success_join button leads straight into the class chat.
        Activity chat = open(detail, () -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_success_join).performClick());
        assertTrue(chat instanceof ClassDetailActivity);
    }

    @Test
    public void aStudentAppliesToAReviewedClass() throws Exception {
        // Removing the student's seeded application lets him apply again, and makes the member
        // lookup at the end return only the row this test creates.
        server.store().delete("class_members", "Message", "我是李明"); // his seeded application
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = joinable(main, "美术兴趣班");
        waitForText(detail, "需管理员审核");
        Activity apply = open(detail, () -> detail.findViewById(R.id.class_detail_text_add_class).performClick());
        assertTrue(apply instanceof ClassApplyActiviy);
        type(apply, R.id.please_apply_edtitext_question, "");
        toolbarButton(apply, "提交");
        // An empty message is rejected before any request is sent, so the toast is read right away
        // without awaiting.
        assertEquals("验证信息不能为空", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.please_apply_edtitext_question, "我是李明，想学画画");
        toolbarButton(apply, "提交");
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject m = ClassTest.member(server, "c0000000-0000-0000-0000-000000005003", "100002");
        assertEquals("我是李明，想学画画", m.get("Message").getAsString());
        // A fresh application is stored with PassStatus false, meaning it still waits for a
        // reviewer.
        assertTrue(!m.get("PassStatus").getAsBoolean());
    }

    @Test
    public void theCreatorTakesAManagersRightAwayButNotHis() throws Exception {
        // ManageUser is a comma-terminated list of user numbers; with "100002," the student 李明
        // becomes a manager, and removing him should leave the empty string checked at the end.
        server.store().find("classes", "ID", CLASS_5001).addProperty("ManageUser", "100002,");
        MainActivity main = startSignedIn(MANAGER);
        Activity profile = profile(main);
        Activity managers = open(profile, () -> profile.findViewById(R.id.class_detail_layout_guanli).performClick());
        ListView list = (ListView) managers.findViewById(R.id.school_managment_peoper_list);
        awaitRow(list, "李明");
        // 编辑 switches the manager list into edit mode, which makes each row's
        // class_managment_alther control usable.
        toolbarButton(managers, "编辑");
        row(list, "王老师").findViewById(R.id.class_managment_alther).performClick();
        // 王老师 is the signed-in creator, so his own row is refused with a toast and no dialog.
        assertEquals("创建者不能删除", ShadowToast.getTextOfLatestToast());
        row(list, "李明").findViewById(R.id.class_managment_alther).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Worked value: "100002," minus the removed entry "100002," leaves "", so the class has no
        // managers left.
        assertEquals("", server.store().find("classes", "ID", CLASS_5001).get("ManageUser").getAsString());
    }

    Activity manage(MainActivity main) {
        Activity profile = profile(main);
        return open(profile, () -> profile.findViewById(R.id.add_class_guanli_layout).performClick());
    }

    @Test
    public void theCreatorEditsTheClassNotice() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity manage = manage(main);
        Activity edit = open(manage, () -> manage.findViewById(R.id.layout_edit_class_data).performClick());
        assertTrue(edit instanceof ClassEditActivity);
        // The notice field is filled only once the class data arrives, so the test polls the
        // EditText's text instead of reading it once.
        await(() -> "欢迎加入三年级二班".equals(((android.widget.EditText) edit.findViewById(R.id.new_edit_edit_class_status)).getText().toString()));
        // With no logo uploaded, the edit screen is expected to show the packaged class_icon
        // drawable, identified through the shadow's getCreatedFromResId.
        assertEquals(R.drawable.class_icon, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) edit.findViewById(R.id.edit_class_img)).getDrawable()).getCreatedFromResId());
        type(edit, R.id.new_edit_edit_class_status, "本周五开家长会");
        toolbarButton(edit, "保存");
        await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the prefix is checked, so the test passes whatever the stored Notice carries after
        // the typed text.
        assertTrue(server.store().find("classes", "ID", CLASS_5001).get("Notice").getAsString().startsWith("本周五开家长会"));
    }

    @Test
    public void theCreatorHandsTheClassOnButNotToHimself() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity manage = manage(main);
        Activity transfer = open(manage, () -> manage.findViewById(R.id.layout_edit_class_left).performClick());
        assertTrue(transfer instanceof ClassTransferActvity);
        ListView list = (ListView) transfer.findViewById(R.id.school_peoper_list);
        awaitRow(list, "李明");
        row(list, "王老师").findViewById(R.id.class_peoper_layout).performClick();
        // The signed-in manager is 王老师, the current creator, so choosing his own row is refused
        // before any dialog opens.
        assertEquals("您不能转让给自己", ShadowToast.getTextOfLatestToast());
        row(list, "李明").findViewById(R.id.class_peoper_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "转让成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the transfer, CreateUser holds 李明's user number.
        assertEquals("100002", server.store().find("classes", "ID", CLASS_5001).get("CreateUser").getAsString());
    }

    @Test
    public void theCreatorDissolvesHisClass() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity manage = manage(main);
        // Dissolving from the manage screen goes through the same confirm dialog as dissolving a
        // pending class.
        manage.findViewById(R.id.layout_edit_class_dissolve).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()));
        // The lookup is by ID this time, because the seeded class is addressed through CLASS_5001.
        assertNull(server.store().find("classes", "ID", CLASS_5001));
    }

    /** The organization's 教务处 level, its member grid filled. */
    Activity jiaowu(MainActivity main) {
        Activity org = contacts(main, R.id.layout_phone_School);
        View jiaowu = awaitRow((android.widget.GridView) org.findViewById(R.id.school_recrod_list), "教务处");
        Activity sub = open(org, () -> jiaowu.findViewById(R.id.layout_department_list).performClick());
        // The member grid is awaited before 管理 is tapped, so the edit controls that tests use
        // later (list_depatment_alther, list_friend_layout_alther) belong to loaded rows.
        awaitRow((android.widget.GridView) sub.findViewById(R.id.school_department_list), "赵老师");
        toolbarButton(sub, "管理");
        return sub;
    }

    /** Taps a department in ChooseDepartmentActivity's list and returns the screen it reopens. */
    Activity pick(Activity from, String department) {
        // Precondition: the caller has just tapped the control that starts the department chooser;
        // follow picks up that started screen, and the assert fails if something else was started.
        Activity choose = follow(from);
        assertTrue(choose instanceof ChooseDepartmentActivity);
        View row = awaitRow((ListView) choose.findViewById(R.id.school_edit_department_list), department);
        // Choosing a department closes the chooser and returns to the editing screen, which pick
        // hands back for its 完成 button.
        return open(choose, () -> row.findViewById(R.id.layout_department_list).performClick());
    }

    @Test
    public void aDepartmentIsMovedUnderAnotherThenDeleted() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity sub = jiaowu(main);
        View grade3 = awaitRow((android.widget.GridView) sub.findViewById(R.id.school_recrod_list), "三年级组");
        Activity edit = open(sub, () -> grade3.findViewById(R.id.list_depatment_alther).performClick());
        assertTrue(edit instanceof SetDepartmentActivity);
        // set_deparment_old opens the chooser for the department's parent.
        edit.findViewById(R.id.set_deparment_old).performClick();
        Activity moved = pick(edit, "校领导");
        // The edit screen still shows the department being moved after returning from the chooser.
        assertShows(moved, "三年级组");
        toolbarButton(moved, "完成");
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The expected ParentID is the ID that the seeded 校领导 department carries.
        assertEquals("d0000000-0000-0000-0000-000000000001", server.store().find("departments", "DepartmentName", "三年级组").get("ParentID").getAsString());

        // The same edit screen also offers deletion; it runs only after the confirm dialog's
        // all_ok is tapped.
        moved.findViewById(R.id.set_deparment_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.store().find("departments", "DepartmentName", "三年级组"));
    }

    @Test
    public void aMemberIsMovedToAnotherDepartment() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity sub = jiaowu(main);
        android.widget.GridView members = (android.widget.GridView) sub.findViewById(R.id.school_department_list);
        // Each member cell has its own edit control that opens the member's settings screen.
        Activity edit = open(sub, () -> row(members, "赵老师").findViewById(R.id.list_friend_layout_alther).performClick());
        edit.findViewById(R.id.layout_choose_setfriend).performClick();
        Activity moved = pick(edit, "校领导");
        assertShows(moved, "校领导");
        toolbarButton(moved, "完成");
        await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject zhao = server.store().find("department_members", "UserName", "赵老师");
        assertEquals("d0000000-0000-0000-0000-000000000001", zhao.get("UnitDepartmentID").getAsString());
        // The move must keep the member's other fields; the unchanged Mobile shows that the record
        // was updated rather than replaced without it.
        assertEquals("13900000009", zhao.get("Mobile").getAsString());
    }

    @Test
    public void aContactFromThePhoneIsAddedToADepartment() throws Exception {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "com.android.contacts";
        // Registers PhoneContactsTest's contacts provider under the system contacts authority,
        // before the app starts, so the add screen's phone list reads 张三 from it.
        org.robolectric.Robolectric.buildContentProvider(PhoneContactsTest.Contacts.class).create(info);
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        awaitRow((android.widget.GridView) org.findViewById(R.id.school_recrod_list), "校领导");
        // 管理 is tapped only after the department grid has loaded; the add-member entry
        // layout_add_friend_layout is then tapped on the organization screen.
        toolbarButton(org, "管理");
        Activity add = open(org, () -> org.findViewById(R.id.layout_add_friend_layout).performClick());
        assertTrue(add instanceof AddFriendActivity);
        idle(1);
        ListView phones = (ListView) add.findViewById(R.id.add_class_list);
        View zhang = awaitRow(phones, "张三");
        // Selecting a contact updates the confirm button's count; with one contact picked it reads
        // 确定(1).
        phones.performItemClick(zhang, 1, 1);
        assertShows(add, "确定(1)");
        add.findViewById(R.id.text_add_phone_name_ok).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The contact's phone number is carried into the new department member's Mobile field.
        assertEquals("13911112222", server.store().find("department_members", "UserName", "张三").get("Mobile").getAsString());
    }

    @Test
    public void theSchoolsGroupsAreListedBesideMine() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity groups = contacts(main, R.id.layout_phone_account);
        android.widget.GridView school = (android.widget.GridView) groups.findViewById(R.id.list_gridview_add_group);
        awaitRow(school, "家长交流群");
        // row throws if the text is missing, so this line alone asserts that a second school group
        // is listed.
        row(school, "语文教研组");
        // The student has created no groups, so his own grid's adapter is empty.
        assertEquals(0, ((android.widget.GridView) groups.findViewById(R.id.list_gridview_create_group)).getAdapter().getCount());
        Activity detail = open(groups, () -> row(school, "家长交流群").findViewById(R.id.iteam_groud_layout).performClick());
        assertTrue(detail instanceof GroupDetailActivity);
        waitForText(detail, "家校沟通");
    }

    /** The check-in screen's list of one day (today's or yesterday's tab). */
    static ListView dayList(Activity gq, String day) {
        // Each day tab is a fragment whose "data" argument holds its day, in the form
        // LocalDate.toString gives; null entries in the fragment list are skipped.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) gq).getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && day.equals(f.getArguments().getString("data"))) {
                return (ListView) f.getView().findViewById(R.id.lv_content);
            }
        }
        // An AssertionError is thrown rather than returning null, so a missing tab fails the test
        // with the day it looked for.
        throw new AssertionError("no tab " + day);
    }

    @Test
    public void aCheckInOnDutyShowsInTodaysListNotYesterdays() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity gq = open(main, () -> homeItem(main, "考勤打卡"));
        // Opening the check-in screen shows the sign dialog on its own, so the test waits for it
        // instead of tapping anything.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog calendar = ShadowDialog.getLatestDialog();
        calendar.findViewById(R.id.checkbox_two).performClick();
        ((android.widget.EditText) calendar.findViewById(R.id.edit_qingjia)).setText("区教育局开会");
        // Ticking checkbox_two and filling edit_qingjia before signing stores the text as the
        // sign's Official field.
        calendar.findViewById(R.id.bt_qian_dao).performClick();
        String today = java.time.LocalDate.now().toString();
        // Exactly one sign row must exist for today's date; a second would mean the tap was sent
        // twice.
        await(() -> server.store().findAll("loc_signs", "Date", today).size() == 1);
        assertEquals("区教育局开会", server.store().findAll("loc_signs", "Date", today).get(0).get("Official").getAsString());
        // The dialog closes once the sign is saved, and only after that are the day lists checked.
        await(() -> !calendar.isShowing());
        await(() -> find(row(dayList(gq, today), "王老师"), "已签到") != null);
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        // The same person appears in yesterday's list as 未签到, so the new sign is filed only under
        // today.
        await(() -> find(row(dayList(gq, yesterday), "王老师"), "未签到") != null);
    }

    @Test
    public void aClassGetsALogoAndAdminReview() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity create = open(list, () -> list.findViewById(R.id.text_create_class).performClick());
        create.findViewById(R.id.create_class_layout_img).performClick();
        // The photo choices open in a PopupWindow, which Robolectric reports on the application
        // shadow as the latest popup rather than as a dialog.
        android.widget.PopupWindow photo = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        photo.getContentView().findViewById(R.id.layou_picture).performClick();
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(create).getNextStartedActivity();
        // The gallery pick is answered by hand with a content URI, which makes the screen start a
        // crop next.
        org.robolectric.Shadows.shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
        android.content.Intent crop = org.robolectric.Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff2e7d32);
        // The crop result returns a solid 200×200 bitmap under the "data" extra; the screen
        // uploads it and reports success with the toast awaited below.
        org.robolectric.Shadows.shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new android.content.Intent().putExtra("data", bmp));
        await(() -> "头像上传成功!".equals(ShadowToast.getTextOfLatestToast()));

        create.findViewById(R.id.class_audit_type).performClick();
        android.widget.PopupWindow audit = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing class_audit_teacher sets the class to admin review, which the screen shows as
        // 管理员审核.
        audit.getContentView().findViewById(R.id.class_audit_teacher).performClick();
        assertShows(create, "管理员审核");
        type(create, R.id.new_create_edit_class_name, "书法社");
        View name = create.findViewById(R.id.new_create_edit_class_name);
        name.requestFocus();
        // The name field is made the activity's current focus before the year picker opens, as it
        // would be after typing on a device.
        org.robolectric.Shadows.shadowOf(create).setCurrentFocus(name);
        create.findViewById(R.id.new_create_choose_year).performClick();
        ListView years = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list_year);
        years.performItemClick(row(years, "2016年"), 26, 26);
        toolbarButton(create, "完成");
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject c = server.store().find("classes", "ClassName", "书法社");
        // Admin review is expected to be stored as AuditConfig 2.
        assertEquals(2, c.get("AuditConfig").getAsInt());
        String logo = c.get("ClassLogo").getAsString();
        // The stored logo is a URL; its last path segment must name a file the server holds, and
        // the assert message shows the full URL if it does not.
        assertTrue(logo, server.hasFile(logo.substring(logo.lastIndexOf('/') + 1)));
    }

    @Test
    public void aClassJoinedByAnsweringItsQuestionIsCreated() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity create = open(list, () -> list.findViewById(R.id.text_create_class).performClick());
        type(create, R.id.new_create_edit_class_name, "奥数班");
        type(create, R.id.new_create_edit_class_status, "答题入班");
        View name = create.findViewById(R.id.new_create_edit_class_name);
        name.requestFocus();
        org.robolectric.Shadows.shadowOf(create).setCurrentFocus(name);
        create.findViewById(R.id.new_create_choose_year).performClick();
        ListView years = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list_year);
        years.performItemClick(row(years, "2016年"), 26, 26);
        create.findViewById(R.id.class_audit_type).performClick();
        android.widget.PopupWindow audit = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the question option opens a separate screen for the question and its answer.
        Activity question = open(create, () -> audit.getContentView().findViewById(R.id.class_audit_question).performClick());
        assertTrue(question instanceof ClassQuestionActivity);
        toolbarButton(question, "完成");
        // Finishing without a question is refused with a toast, and the screen stays open.
        assertEquals("免审问题不能为空！", ShadowToast.getTextOfLatestToast());
        type(question, R.id.new_create_edit_class_quection_name, "1+1=?");
        type(question, R.id.new_create_edit_class_question_ok, "2");
        // With both fields filled, 完成 returns to the create screen, which shows 答对问题免审核 as the
        // chosen review mode.
        Activity again = open(question, () -> toolbarButton(question, "完成"));
        assertTrue(again instanceof CreateClassActivity);
        assertShows(again, "答对问题免审核");
        toolbarButton(again, "完成");
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject c = server.store().find("classes", "ClassName", "奥数班");
        // Question entry is expected to be stored as AuditConfig 3, together with the question and
        // its answer.
        assertEquals(3, c.get("AuditConfig").getAsInt());
        assertEquals("1+1=?", c.get("AuditAsk").getAsString());
        assertEquals("2", c.get("AuditAnswer").getAsString());
    }

    @Test
    public void aMemberSharesHisClass() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity profile = profile(main);
        toolbarButton(profile, "分享");
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_item_share);
        // The share dialog's grid is expected to hold four targets.
        assertEquals(4, grid.getAdapter().getCount());
        // getView builds the first cell from the adapter; tapping it tries WeChat, and in the test
        // that attempt ends in the failure toast.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("调起微信失败，请手动启动微信后重试", ShadowToast.getTextOfLatestToast());
    }
}
