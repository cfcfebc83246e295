/*
 * Robolectric tests of the school's organization, reached from the contacts tab as the manager.
 * Departments show in one grid and the members of the current level in another. Departments and
 * members are added, renamed, moved and deleted. Each test checks the toast or the screen, and
 * then the departments or department_members table in the store. editZhao is shared by the rename
 * and move tests: it opens the edit screen of 教务处's member 赵老师.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.Organization.AddDepartmentActivity;
import com.cyraro.weixiao30.ui.Organization.SchoolRecordActivity;
import com.cyraro.weixiao30.ui.Organization.SetDepartmentActivity;
import com.cyraro.weixiao30.ui.Organization.SetFriendActivity;
import com.cyraro.weixiao30.ui.contacts.AddFriendActivity;
import com.cyraro.weixiao30.ui.contacts.NewsActivity;
import com.cyraro.weixiao30.ui.contacts.SchoolFriendActivity;
import com.cyraro.weixiao30.ui.contacts.YaoQingActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Organization: the school's organization, its departments and members, inviting a contact. */
public class OrganizationTest extends ContactsTabTest {
    /**
     * The department ID used for members at the school's top level, and the ParentID expected for
     * a department added there.
     */
    static final String ROOT = "00000000-0000-0000-0000-000000000000";

    /**
     * The grid of departments at the current level of the tree.
     */
    GridView departments(Activity a) {
        return (GridView) a.findViewById(R.id.school_recrod_list);
    }

    @Test
    public void theTreeIsBrowsedAndAMemberFound() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        assertTrue(org instanceof SchoolRecordActivity);
        awaitRow(departments(org), "校领导");
        // Opening 教务处 shows its sub-department 三年级组 and its member 赵老师.
        View jiaowu = row(departments(org), "教务处");
        Activity sub = open(org, () -> jiaowu.findViewById(R.id.layout_department_list).performClick());
        awaitRow(departments(sub), "三年级组");
        awaitRow((GridView) sub.findViewById(R.id.school_department_list), "赵老师");
        savePng(sub, "classes-organization");

        // A search for 李 opens SchoolFriendActivity, which lists 李明.
        type(sub, R.id.rec_edt_sousuo, "李");
        Activity found = open(sub, () -> sub.findViewById(R.id.rec_btn_serach).performClick());
        assertTrue(found instanceof SchoolFriendActivity);
        awaitRow((ListView) found.findViewById(R.id.school_ser_list), "李明");
    }

    @Test
    public void aDepartmentIsAddedThenRenamedAndAnEmptyNameIsRefused() throws Exception {
        // The extra member is inserted before sign-in, so the top level shows exactly one member.
        JsonObject qian = new JsonObject(); // a member at the school's top level
        qian.addProperty("ID", "m0000000-0000-0000-0000-000000000009");
        qian.addProperty("UnitID", SCHOOL);
        qian.addProperty("UnitDepartmentID", ROOT);
        qian.addProperty("UserName", "钱老师");
        qian.addProperty("Mobile", "13700000008");
        server.store().insert("department_members", qian);
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        awaitRow(departments(org), "校领导");
        GridView members = (GridView) org.findViewById(R.id.school_department_list);
        awaitRow(members, "钱老师");
        // 管理 switches the organization screen to its edit mode, where the add entries are used.
        toolbarButton(org, "管理");
        Activity add = open(org, () -> org.findViewById(R.id.layout_department_list_add).performClick());
        assertTrue(add instanceof AddDepartmentActivity);
        // 完成 with an empty name gives the 请您先填写班级名称 toast.
        toolbarButton(add, "完成");
        assertEquals("请您先填写班级名称", ShadowToast.getTextOfLatestToast());
        type(add, R.id.new_create_department_name, "德育处");
        toolbarButton(add, "完成");
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A department added at the top level is stored with ROOT as its ParentID.
        assertEquals(ROOT, server.store().find("departments", "DepartmentName", "德育处").get("ParentID").getAsString());
        // back on the organization, which reloads its departments and members: each member once
        shadowOf(org).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        awaitRow(departments(org), "德育处");
        // Waits a full second after the new department shows up, so a late second load would have
        // time to add members twice.
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        // With one seeded member, a count of 1 means the reload did not list 钱老师 twice.
        assertEquals(1, members.getAdapter().getCount());

        View leaders = awaitRow(departments(org), "校领导");
        // list_depatment_alther in the 校领导 row opens SetDepartmentActivity. The rename is checked
        // in the store by the new name.
        Activity edit = open(org, () -> leaders.findViewById(R.id.list_depatment_alther).performClick());
        assertTrue(edit instanceof SetDepartmentActivity);
        type(edit, R.id.edit_set_deparment_name, "校长室");
        toolbarButton(edit, "完成");
        await(() -> server.store().find("departments", "DepartmentName", "校长室") != null);
    }

    @Test
    public void aMemberIsAddedByNameAndPhone() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        awaitRow(departments(org), "校领导");
        toolbarButton(org, "管理");
        Activity add = open(org, () -> org.findViewById(R.id.layout_add_friend_layout).performClick());
        assertTrue(add instanceof AddFriendActivity);
        // add_firend_name opens the name-and-phone form, which is filled in after one idle pass.
        add.findViewById(R.id.add_firend_name).performClick();
        idle(1);
        type(add, R.id.add_name_name, "孙老师");
        type(add, R.id.add_name_phone, "13700000007");
        add.findViewById(R.id.add_name_ok).performClick();
        await(() -> server.store().find("department_members", "UserName", "孙老师") != null);
        // A member added from the top level gets ROOT as the department.
        assertEquals(ROOT, server.store().find("department_members", "UserName", "孙老师").get("UnitDepartmentID").getAsString());
    }

    @Test
    public void anUnregisteredMemberIsInvitedAndAShortMessageRefused() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        View jiaowu = awaitRow(departments(org), "教务处");
        Activity sub = open(org, () -> jiaowu.findViewById(R.id.layout_department_list).performClick());
        View zhao = awaitRow((GridView) sub.findViewById(R.id.school_department_list), "赵老师");
        Activity news = open(sub, () -> zhao.findViewById(R.id.list_friend_layout).performClick());
        assertTrue(news instanceof NewsActivity);
        // 赵老师 is shown by mobile number, and the same news_other_message id leads to the invite
        // screen.
        assertShows(news, "手机号:13900000009");
        Activity invite = open(news, () -> news.findViewById(R.id.news_other_message).performClick());
        assertTrue(invite instanceof YaoQingActivity);
        type(invite, R.id.et_content, "来吧");
        // 来吧 is two characters, under the five-character minimum in the toast.
        invite.findViewById(R.id.news_other_message).performClick();
        assertEquals("最少输入5个字", ShadowToast.getTextOfLatestToast());
        type(invite, R.id.et_content, "欢迎使用微校，快来加入吧");
        invite.findViewById(R.id.news_other_message).performClick();
        await(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS is stored for 赵老师's number.
        assertEquals("13900000009", server.store().table("sms").get(0).getAsJsonObject().get("Mobile").getAsString());
    }

    @Test
    public void aMemberIsRenamedThenDeletedAndAnEmptyNameIsRefused() throws Exception {
        Activity edit = editZhao();
        // Clearing the name and pressing 完成 gives the 用户名不能为空 toast, and the rename is sent only
        // after a name is typed.
        type(edit, R.id.edit_set_friend_name, "");
        toolbarButton(edit, "完成");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_set_friend_name, "赵主任");
        toolbarButton(edit, "完成");
        await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The rename keeps the member's mobile number.
        assertEquals("13900000009", server.store().find("department_members", "UserName", "赵主任").get("Mobile").getAsString());

        // set_friend_ok asks for confirmation. After all_ok the member row is gone from the store.
        edit.findViewById(R.id.set_friend_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除成员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.store().find("department_members", "UserName", "赵主任"));
    }

    @Test
    public void aMemberIsMovedToAnotherDepartmentWithANewPhone() throws Exception {
        Activity edit = editZhao();
        // layout_choose_setfriend opens a list of departments. Picking 校领导 there leads on to
        // SetFriendActivity.
        Activity choose = open(edit, () -> edit.findViewById(R.id.layout_choose_setfriend).performClick());
        View leaders = awaitRow((ListView) choose.findViewById(R.id.school_edit_department_list), "校领导");
        Activity moved = open(choose, () -> leaders.findViewById(R.id.layout_department_list).performClick());
        assertTrue(moved instanceof SetFriendActivity);
        type(moved, R.id.edit_set_friend_phone, "13900000010");
        toolbarButton(moved, "完成");
        await(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored member moved to 校领导's ID and took the new number in the same save.
        JsonObject zhao = server.store().find("department_members", "UserName", "赵老师");
        assertEquals(server.store().find("departments", "DepartmentName", "校领导").get("ID").getAsString(), zhao.get("UnitDepartmentID").getAsString());
        assertEquals("13900000010", zhao.get("Mobile").getAsString());
    }

    /** Signs in as the manager and opens 教务处's member 赵老师 in the department's edit mode. */
    private Activity editZhao() throws Exception {
        // Starts from a fresh sign-in, so each caller begins on the main screen.
        MainActivity main = startSignedIn(MANAGER);
        Activity org = contacts(main, R.id.layout_phone_School);
        View jiaowu = awaitRow(departments(org), "教务处");
        Activity sub = open(org, () -> jiaowu.findViewById(R.id.layout_department_list).performClick());
        GridView members = (GridView) sub.findViewById(R.id.school_department_list);
        awaitRow(members, "赵老师");
        // 管理 shows each member row's list_friend_layout_alther, which opens the edit screen.
        toolbarButton(sub, "管理");
        return open(sub, () -> row(members, "赵老师").findViewById(R.id.list_friend_layout_alther).performClick());
    }
}
