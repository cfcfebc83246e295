/*
 * Exercises the profile and account screens end to end under Robolectric against the stub server,
 * then checks the server's stored records and UserManage's state. Each flow signs in, walks a
 * chain of picker screens, and hands each result back in reverse order of opening. Because answers
 * arrive from the server, assertions on stored data wait with until rather than reading at once.
 * The helpers user, pick and find read the server's records, tap list rows by text and locate
 * views by class, and the tests share them.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.User;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's jobs still untested by AccountJobsTest: grade, subject, removing saved accounts, searching and creating the school. */
public class AccountMoreTest extends AccountFlow {
    /**
     * Reads the user's record straight from the server's "users" table, matched on UserNumb, so
     * tests check what was saved and not just what the screen shows.
     */
    private JsonObject user(String numb) {
        return server.store().find("users", "UserNumb", numb);
    }

    /** From the My tab, a guest signs in, then opens 修改资料 (DataActivity). */
    private Activity profile(String name, String password) throws Exception {
        // Tapping the head image on the My tab as a guest leads to the login screen; waiting for
        // that screen to finish ensures sign-in is done before the 修改资料 row is tapped.
        Activity main = myTab();
        main.findViewById(R.id.civ_head_image).performClick();
        Activity login = open();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        until(login::isFinishing);
        main.findViewById(R.id.ll_update_ziliao).performClick();
        return open();
    }

    /** Taps the row of a ForChooseListActivity list that shows text. */
    private static void pick(Activity a, String text) {
        ListView list = a.findViewById(R.id.lv_content);
        // Builds each row from the adapter instead of reading on-screen children, so rows scrolled
        // out of view are matched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_cotent);
            // contentEquals compares against the CharSequence as shown, so only an exact text
            // match counts.
            if (text.contentEquals(t.getText())) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        // A missing entry fails the test here rather than silently tapping nothing.
        throw new AssertionError(text + " is not listed");
    }

    /**
     * Depth-first search that checks the view itself first and returns the first view of the given
     * type, or null if none is found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void editTheGrade() throws Exception {
        Activity data = profile("100002", "abc123");
        data.findViewById(R.id.rl_subject_or_grade).performClick();
        Activity middle = open();
        // The grade screen's activity is not kept here; only the Intent that started it is saved,
        // for handing its result back later.
        open();
        Intent gradesIntent = opened;
        screens.get(screens.size() - 1).recreate(); // the phone is turned: the grade pages come back restored
        Activity grades = screens.get(screens.size() - 1).get();
        ListView list = grades.findViewById(R.id.vp_dynamic).findViewById(R.id.lv_content);
        // Position 1 is tapped; its gradeID must not be "3", and the wait below then needs the
        // server's GradeID to equal the picked value.
        list.performItemClick(null, 1, 0);
        String grade = shadowOf(grades).getResultIntent().getStringExtra("gradeID");
        assertFalse("3".equals(grade));
        // The result goes back up the chain, from grades to middle, before the saved grade is
        // checked.
        back(middle, gradesIntent, grades);
        until(() -> grade.equals(user("100002").get("GradeID").getAsString()));
        // The grade travels as a string extra but is kept as an int on the current user, hence
        // parseInt.
        assertEquals(Integer.parseInt(grade), UserManage.getInstance().getCurrentUser().grade);
    }

    @Test
    public void editTheSubject() throws Exception {
        Activity data = profile("100001", "abc123");
        data.findViewById(R.id.rl_subject_or_grade).performClick();
        Activity middle = open();
        Activity stages = open();
        Intent stagesIntent = opened;
        // Choosing 初中 opens the subject list; 数学 under it is expected to be saved as SubjectID
        // "B2".
        pick(stages, "初中");
        Activity subjects = open();
        Intent subjectsIntent = opened;
        pick(subjects, "数学");
        // Results return innermost first, subjects to stages and then stages to middle, the
        // reverse of the order the screens were opened.
        back(stages, subjectsIntent, subjects);
        back(middle, stagesIntent, stages);
        until(() -> "B2".equals(user("100001").get("SubjectID").getAsString()));
        assertEquals("B2", UserManage.getInstance().getCurrentUser().subject);
    }

    @Test
    public void removeSavedAccountsTheCurrentOneLogsOut() throws Exception {
        login("100001", "abc123");
        login("100002", "abc123");
        Activity main = myTab();
        main.findViewById(R.id.ll_setting).performClick();
        open().findViewById(R.id.setting_layout_account).performClick();
        Activity accounts = open();
        ListView list = accounts.findViewById(R.id.lv_content);
        // Two successive sign-ins leave two saved accounts.
        assertEquals(2, list.getAdapter().getCount());
        accounts.findViewById(R.id.tv_toolbar_textview).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.list_user_account_alther).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Removing row 1 keeps the session and drops 100001 from the marked users, so row 1 held
        // the account that was not current.
        assertTrue(UserManage.getInstance().isLogin);
        for (User u : UserManage.getInstance().getMarkUsers()) {
            assertFalse("100001".equals(u.userNum));
        }
        // Removing the last remaining account, the current one, must log the app out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_user_account_alther).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(UserManage.getInstance().isLogin);
    }

    /** Sets the phone's networks connected or not and tells the app, as the system's broadcast does. */
    private static void network(NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the manager reports gets the same state, so no connected one is left over.
        for (NetworkInfo n : cm.getAllNetworkInfo()) {
            shadowOf(n).setConnectionStatus(state);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the app's receivers handle the broadcast before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSearchSubmittedOfflineRunsWhenSubmittedAgainOnline() throws Exception {
        Activity data = profile("100002", "abc123");
        data.findViewById(R.id.rl_school).performClick();
        // Tapping the school row brings up a dialog that must be confirmed before the school
        // screens open.
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        open();
        open().findViewById(R.id.iv_search).performClick();
        Activity search = open();
        // The SearchView is found by class once it is present in the window.
        until(() -> find(search.getWindow().getDecorView(), SearchView.class) != null);
        SearchView field = find(search.getWindow().getDecorView(), SearchView.class);
        // The first submit happens offline and the same query is submitted again online; only the
        // results that finally appear are checked.
        network(NetworkInfo.State.DISCONNECTED);
        field.setQuery("东城区", true);
        network(NetworkInfo.State.CONNECTED);
        field.setQuery("东城区", true);
        until(() -> texts(search).contains("北京市东城区青年湖中学"));
    }

    @Test
    public void searchThenCreateTheSchool() throws Exception {
        Activity data = profile("100002", "abc123");
        data.findViewById(R.id.rl_school).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        Activity middle = open();
        Activity school = open();
        Intent schoolIntent = opened;
        school.findViewById(R.id.iv_search).performClick();
        Activity search = open();
        Intent searchIntent = opened;
        until(() -> find(search.getWindow().getDecorView(), SearchView.class) != null);
        find(search.getWindow().getDecorView(), SearchView.class).setQuery("东城区", true);
        ListView found = search.findViewById(R.id.lv_content);
        until(() -> texts(search).contains("北京市东城区青年湖中学"));
        // Footers are excluded from the adapter count, so exactly two matching schools are
        // expected.
        assertEquals(2, found.getAdapter().getCount() - found.getFooterViewsCount());
        View footer = found.getChildAt(found.getChildCount() - 1); // the row under the results, beside its link
        found.performItemClick(footer, found.getPositionForView(footer), 0);
        // Tapping the footer row must leave the search screen open.
        assertFalse(search.isFinishing());
        search.findViewById(R.id.tv_create_school).performClick();
        Activity create = open();
        Intent createIntent = opened;
        ((EditText) create.findViewById(R.id.et_school_name)).setText("东城区");
        // "东城区" has 3 characters, below the 8 to 20 the toast asks for, so creation is refused;
        // the next name has 12.
        create.findViewById(R.id.tv_create_school).performClick();
        assertEquals("没有填写完全或者学校名称填写不符合要求(8~20位汉字)", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_school_name)).setText("北京市东城区新建实验学校");
        create.findViewById(R.id.rl_school_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog)).performItemClick(null, 1, 0);
        create.findViewById(R.id.rl_ared_info).performClick();
        Activity province = open();
        Intent provinceIntent = opened;
        // The province is picked by name; the city and county take their first rows.
        pick(province, "北京市");
        Activity city = open();
        Intent cityIntent = opened;
        ((ListView) city.findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        Activity county = open();
        Intent countyIntent = opened;
        ((ListView) county.findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        // Area results go back county to city, city to province and province to create, before the
        // school is submitted.
        back(city, countyIntent, county);
        back(province, cityIntent, city);
        back(create, provinceIntent, province);
        create.findViewById(R.id.tv_create_school).performClick();
        // Once create finishes, the new school is looked up by FullName in the server's "units"
        // table.
        until(create::isFinishing);
        JsonObject unit = server.store().find("units", "FullName", "北京市东城区新建实验学校");
        assertEquals("1", unit.get("UnitType").getAsString());
        // Unwinding the rest of the chain carries the new school back to the profile, after which
        // the user's UnitID must match the unit's ID.
        back(search, createIntent, create);
        back(school, searchIntent, search);
        back(middle, schoolIntent, school);
        until(() -> unit.get("ID").getAsString().equals(user("100002").get("UnitID").getAsString()));
    }
}
