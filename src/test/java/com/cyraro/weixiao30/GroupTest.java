/*
 * Robolectric tests of the manager's groups, reached from the contacts tab. The first test opens
 * an existing group's detail from the grid of groups, then creates a new group and checks its
 * stored creator. The second test blanks a group's notice and checks that the detail page shows
 * the creation date in its place.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.cyraro.weixiao30.ui.group.CreateGroupActivity;
import com.cyraro.weixiao30.ui.group.GroupDetailActivity;
import com.cyraro.weixiao30.ui.group.MyGroupActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Groups: my groups, a group's detail, creating a group. */
public class GroupTest extends ContactsTabTest {
    @Test
    public void myGroupsAGroupsDetailAndANewGroup() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        // The layout_phone_account entry of the contacts tab opens MyGroupActivity.
        Activity groups = contacts(main, R.id.layout_phone_account);
        assertTrue(groups instanceof MyGroupActivity);
        View mine = awaitRow((GridView) groups.findViewById(R.id.list_gridview_create_group), "语文教研组");
        // The tap goes to the row's iteam_groud_layout child, not to the row itself.
        Activity detail = open(groups, () -> mine.findViewById(R.id.iteam_groud_layout).performClick());
        assertTrue(detail instanceof GroupDetailActivity);
        waitForText(detail, "语文老师交流");

        Activity create = open(groups, () -> groups.findViewById(R.id.layout_text_create_group).performClick());
        assertTrue(create instanceof CreateGroupActivity);
        // The name and the description are typed, then the toolbar's 完成 button submits them.
        type(create, R.id.new_group_edit_class_name, "数学教研组");
        type(create, R.id.new_group_edit_class_status, "数学老师交流");
        toolbarButton(create, "完成");
        await(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new group's CreateUser is checked in the stored row, found by the group name.
        assertEquals("100001", server.store().find("groups", "GroupName", "数学教研组").get("CreateUser").getAsString());
    }

    @Test
    public void aGroupWithoutANoticeShowsWhenItWasCreated() throws Exception {
        // The notice is blanked in the store before sign-in, so the screen loads the group without
        // a notice.
        server.store().find("groups", "GroupNumber", "7001").addProperty("Notice", "");
        // AddTime is read as a millisecond timestamp, because SimpleDateFormat.format takes the
        // long as a Date's epoch millis.
        long added = server.store().find("groups", "GroupNumber", "7001").get("AddTime").getAsLong();
        MainActivity main = startSignedIn(MANAGER);
        Activity groups = contacts(main, R.id.layout_phone_account);
        View mine = awaitRow((GridView) groups.findViewById(R.id.list_gridview_create_group), "语文教研组");
        Activity detail = open(groups, () -> mine.findViewById(R.id.iteam_groud_layout).performClick());
        // SimpleDateFormat uses the JVM's default time zone, so the expected text is the local
        // calendar day of AddTime in yyyy年MM月dd日 form.
        waitForText(detail, "本班创建于" + new SimpleDateFormat("yyyy年MM月dd日").format(added));
    }
}
