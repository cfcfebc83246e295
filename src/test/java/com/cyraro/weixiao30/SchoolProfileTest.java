/*
 * Drives the school profile as a signed-in student or manager: following a nearby school, listing
 * fans and visitors, and switching their type tabs. Every test opens the profile from the home
 * grid through open(). Where a tab click sends a request, the test takes the stub server's lock
 * itself, so the request goes out and the looper idles before any answer can arrive. Results are
 * checked on screen and, after a follow or a new visit, in the server's store.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.ui.activity.School_FKActivity;
import com.cyraro.weixiao30.ui.activity.School_FansActivity;
import com.cyraro.weixiao30.ui.activity.School_NearActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The school profile (微校资料), its fans, visitors and nearby schools; following a school. */
public class SchoolProfileTest extends SchoolMemberTest {
    /**
     * The second seeded school's UnitID; the fan row that following it writes is looked up under
     * this key.
     */
    static final String OTHER = "11111111-0000-0000-0000-000000000002";

    @Test
    public void aStudentFollowsANearbySchoolFromTheProfile() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        assertTrue(detail instanceof School_DetailActivity);
        waitForText(detail, "北京市第一实验小学");
        savePng(detail, "school-school");
        detail.findViewById(R.id.school_detal_guanzhu).performClick();
        // Checked straight after the click with no waiting, so the refusal to unfollow one's own
        // school comes from the click itself, not from a server answer.
        assertEquals("您所在学校不能取消关注", ShadowToast.getTextOfLatestToast());

        Activity near = open(detail, () -> detail.findViewById(R.id.school_layout_near).performClick());
        assertTrue(near instanceof School_NearActivity);
        waitForText(near, "北京市第二中学");
        ListView list = (ListView) near.findViewById(R.id.school_near_list);
        // The nearby count on the profile must equal the list's rows without footers: an adapter
        // of 4 with one footer must read 3.
        assertEquals(String.valueOf(list.getAdapter().getCount() - list.getFooterViewsCount()), ((android.widget.TextView) detail.findViewById(R.id.near_num)).getText().toString());
        Activity other = open(near, () -> list.getChildAt(0).findViewById(R.id.layout_school_paihang).performClick());
        assertTrue(other instanceof School_DetailActivity);
        waitForText(other, "北京市第二中学");
        // Waiting for 关注 first makes sure the other school has loaded as not followed before the
        // tap.
        waitForText(other, "关注");
        other.findViewById(R.id.school_detal_guanzhu).performClick();
        waitForText(other, "已关注");
        // The follow must reach the store as a unitFans row for OTHER with the student's UserNumb
        // 100002.
        assertNotNull(P5Methods_fan(OTHER, "100002"));
    }

    @Test
    public void theProfileListsTheSchoolsFansAndVisitors() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        waitForText(detail, "北京市第一实验小学");
        Activity fans = open(detail, () -> detail.findViewById(R.id.school_layout_fans).performClick());
        assertTrue(fans instanceof School_FansActivity);
        waitForText(fans, "李明妈妈");
        assertShows(fans, "张妈妈");
        savePng(fans, "school-school-fans");
        // Opened from the profile again, not from the fans screen, since the visitors entry sits
        // on the profile.
        Activity visitors = open(detail, () -> detail.findViewById(R.id.school_layout_fangke).performClick());
        assertTrue(visitors instanceof School_FKActivity);
        waitForText(visitors, "张妈妈");
        savePng(visitors, "school-school-visitors");
    }

    /** The school's fans, 家长 tab, left while its list loads: back on it, the tab lists the fans. */
    @Test
    public void theParentFansShowThoughTheScreenWasLeftWhileTheyLoaded() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        waitForText(detail, "北京市第一实验小学");
        org.robolectric.android.controller.ActivityController<School_FansActivity> state;
        // The fans screen is built by hand from the intent the click started, so the test holds
        // its controller and can pause and resume it. setup runs it up to resumed while the lock
        // still holds back its first answer.
        synchronized (server) {
            detail.findViewById(R.id.school_layout_fans).performClick();
            state = org.robolectric.Robolectric.buildActivity(School_FansActivity.class,
                    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        }
        waitForText(state.get(), "李明妈妈");
        synchronized (server) {
            state.get().findViewById(R.id.sfans_jiazhang).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // All three steps stay under the lock, so the 家长 request goes out and the screen is
            // paused before its answer can be delivered.
            state.pause(); // the screen goes off before the answer comes
        }
        // About a second of idling and sleeping lets the answer come back while the screen is
        // paused.
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        state.resume();
        waitForText(state.get(), "李明妈妈");
    }

    /** The school's visitors, 学生 tab: empty at first; after a student visits, a pull lists her. */
    @Test
    public void aPullOnTheEmptyStudentVisitorsTabListsANewVisitor() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        waitForText(detail, "北京市第一实验小学");
        Activity visitors = open(detail, () -> detail.findViewById(R.id.school_layout_fangke).performClick());
        waitForText(visitors, "张妈妈");
        synchronized (server) {
            visitors.findViewById(R.id.sfk_xuesheng).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        waitForText(visitors, "他还没有访客");
        com.google.gson.JsonObject visit = new com.google.gson.JsonObject();
        visit.addProperty("UnitID", "11111111-0000-0000-0000-000000000001");
        // 150002 is the UserNumb of 赵小雨, the student the member-delete test in SchoolSiteMoreTest
        // removes; a visit from her should show up on a pull.
        visit.addProperty("UserNumb", "150002");
        visit.addProperty("VisitorTime", System.currentTimeMillis());
        server.store().insert("unit_visitors", visit);
        ((in.srain.cube.views.ptr.PtrFrameLayout) visitors.findViewById(R.id.ptr_ffangke_one)).autoRefresh(true);
        waitForText(visitors, "赵小雨");
    }

    /**
     * Scans the unitFans rows stored for the unit and returns the first whose UserNumb equals
     * numb, or null when none does.
     */
    private com.google.gson.JsonObject P5Methods_fan(String unit, String numb) {
        for (com.google.gson.JsonObject f : server.store().findAll("unitFans", "UnitID", unit)) {
            if (f.get("UserNumb").getAsString().equals(numb)) {
                return f;
            }
        }
        return null;
    }
}
