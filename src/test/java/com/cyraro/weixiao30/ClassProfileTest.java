/*
 * Tests a class's profile screen, reached through the contacts tab's class list, the class chat
 * and its 资料 button. A student leaves the class; the creator removes a member, mutes a role, and
 * adds or removes managers; the school manager changes the student role's class-creation
 * permission. Results are checked in the stub store's class_members, classes and class_config
 * rows.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.grade.AddClassDetailActivity;
import com.cyraro.weixiao30.ui.grade.ClassManagementActivity;
import com.cyraro.weixiao30.ui.grade.ClassPeoPleActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Classes: a class's profile: leaving it, its members, muting roles. */
public class ClassProfileTest extends ContactsTabTest {
    /** The class list, the class chat, then its 资料 (profile) once its details came. */
    Activity profile(MainActivity main, String className, String notice) {
        // Each step waits on server data: awaitRow waits until the class row is listed, and the
        // notice text appears only after the details load.
        Activity list = contacts(main, R.id.layout_phone_class);
        View row = awaitRow((ListView) list.findViewById(R.id.create_class_list), className);
        Activity chat = open(list, row::performClick);
        Activity profile = open(chat, () -> toolbarButton(chat, "资料"));
        assertTrue(profile instanceof AddClassDetailActivity);
        waitForText(profile, notice);
        return profile;
    }

    @Test
    public void aStudentLeavesHisClass() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity profile = profile(main, "三年级二班", "欢迎加入三年级二班");
        // For a member, the button that non-members use to join reads 退出班级.
        assertShows(profile, "退出班级");
        profile.findViewById(R.id.class_detail_text_add_class).performClick();
        await(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100002 is the member (李明 in the lists) whose membership row these tests check, and
        // ClassTest.member returns null once it is gone.
        assertNull(ClassTest.member(server, ClassTest.CLASS_5001, "100002"));
    }

    @Test
    public void theCreatorRemovesAMemberButNotHimself() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity profile = profile(main, "三年级二班", "欢迎加入三年级二班");
        Activity people = open(profile, () -> profile.findViewById(R.id.class_detail_all_layout).performClick());
        assertTrue(people instanceof ClassPeoPleActivity);
        ListView list = (ListView) people.findViewById(R.id.school_peoper_list);
        awaitRow(list, "李明");
        // 编辑 switches the member list into edit mode, where each row shows class_managment_alther.
        toolbarButton(people, "编辑");
        row(list, "王老师").findViewById(R.id.class_managment_alther).performClick();
        // Removing the creator is refused at once with a toast, before any dialog.
        assertEquals("不能删除创建者", ShadowToast.getTextOfLatestToast());
        row(list, "李明").findViewById(R.id.class_managment_alther).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "移除会员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ClassTest.member(server, ClassTest.CLASS_5001, "100002"));
    }

    @Test
    public void theCreatorMutesStudents() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity profile = profile(main, "三年级二班", "欢迎加入三年级二班");
        Activity manage = open(profile, () -> profile.findViewById(R.id.add_class_guanli_layout).performClick());
        assertTrue(manage instanceof ClassManagementActivity);
        View speak = manage.findViewById(R.id.layout_edit_class_set);
        await(speak::hasOnClickListeners); // set once the roles' speak flags came
        speak.performClick();
        // The roles chooser is a PopupWindow, read as the latest one the application shadow
        // recorded.
        android.widget.PopupWindow roles = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        roles.getContentView().findViewById(R.id.pop_layout_student).performClick();
        roles.getContentView().findViewById(R.id.pop_layout_ok).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Mute ends up holding only "20", the same value ClassTest adds to Mute to stop students
        // sending.
        assertEquals("[\"20\"]", server.store().find("classes", "ID", ClassTest.CLASS_5001).get("Mute").toString());
    }

    @Test
    public void theCreatorMakesAMemberAManagerButNotHimself() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity profile = profile(main, "三年级二班", "欢迎加入三年级二班");
        Activity managers = open(profile, () -> profile.findViewById(R.id.class_detail_layout_guanli).performClick());
        Activity add = open(managers, () -> managers.findViewById(R.id.layout_managment_list_add).performClick());
        ListView members = (ListView) add.findViewById(R.id.school_administrator_peoper_list);
        awaitRow(members, "王老师").findViewById(R.id.class_peoper_layout).performClick();
        // Making the creator a manager is refused.
        await(() -> "不能将班级创建者设为管理员".equals(ShadowToast.getTextOfLatestToast()));
        row(members, "李明").findViewById(R.id.class_peoper_layout).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // ManageUser is a comma-terminated list of user numbers, the same form the next test
        // seeds.
        assertEquals("100002,", server.store().find("classes", "ID", ClassTest.CLASS_5001).get("ManageUser").getAsString());
    }

    @Test
    public void theCreatorTakesAManagerOffTheManagerList() throws Exception {
        // Seeds 100002 as a manager by changing the stored class object in place.
        server.store().find("classes", "ID", ClassTest.CLASS_5001).addProperty("ManageUser", "100002,");
        MainActivity main = startSignedIn(MANAGER);
        Activity profile = profile(main, "三年级二班", "欢迎加入三年级二班");
        Activity managers = open(profile, () -> profile.findViewById(R.id.class_detail_layout_guanli).performClick());
        ListView list = (ListView) managers.findViewById(R.id.school_managment_peoper_list);
        awaitRow(list, "李明");
        toolbarButton(managers, "编辑");
        row(list, "李明").findViewById(R.id.class_managment_alther).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        awaitRow(list, "王老师");
        // Only the creator's row is left after the removal.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theManagerLetsStudentsCreateClassesWithReview() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = contacts(main, R.id.layout_phone_class);
        Activity permissions = open(list, () -> toolbarButton(list, "设置"));
        android.widget.GridView roles = (android.widget.GridView) permissions.findViewById(R.id.class_permissions_gridview_ok);
        // shownRow picks the 学生 item from the role grid, and add_class_permission_all on it opens
        // the confirmation popup.
        View students = shownRow(permissions, roles, "学生").findViewById(R.id.add_class_permission_all);
        students.performClick();
        android.widget.PopupWindow ask = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("学生创建班级是否需要审核", ((android.widget.TextView) ask.getContentView().findViewById(R.id.text_permission_all)).getText().toString());
        synchronized (server) { // the edit is answered; the refreshed list waits while the row is tapped again
            ask.getContentView().findViewById(R.id.line_permission_all_ok).performClick();
            while (!"设置成功".equals(ShadowToast.getTextOfLatestToast())) {
                // server.wait releases the monitor for up to 20 ms so the server thread can answer
                // the edit. runOneTask then steps the main looper one task at a time until the
                // success toast appears. The refreshed list's own request stays unanswered while
                // the block holds the lock.
                server.wait(20);
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            }
            assertTrue(students.isShown());
            // The row from before the refresh is tapped again, and its popup must still open.
            students.performClick();
            assertTrue(ask.isShowing());
        }
        com.google.gson.JsonObject student = server.store().find("class_config", "ID", "cc-2");
        // cc-2 is the student role's config row, and both creation and review must now be on.
        assertTrue(student.get("IsCreate").getAsBoolean() && student.get("IsAudit").getAsBoolean());
    }
}
