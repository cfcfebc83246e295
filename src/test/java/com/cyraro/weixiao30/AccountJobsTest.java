/*
 * Drives the account jobs of the My tab end to end under Robolectric by clicking real views, then
 * checks the toasts shown and the rows the server's store holds. Each test starts from the
 * launcher through myTab or signIn and moves from screen to screen with open, which builds the
 * activity the app started last and stops the ones beneath it. Slow work is waited out with until,
 * which advances the main looper's clock and destroys screens that have finished. A child screen's
 * result reaches its parent only through back, which needs the Intent saved from opened straight
 * after the matching open. synchronized (server) blocks hold the server's answers back while a
 * test pauses a screen or acts on one that is still loading.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

/** The account's jobs (the My tab: login, registration, profile, settings, feedback, wallet), from the app's start. */
public class AccountJobsTest extends AccountFlow {
    /**
     * setText fires the field's TextWatchers as typing would, so rules that enable or disable
     * buttons react to it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        // Only the latest toast is read. A wait for a message therefore passes once that message
        // is the most recent one shown.
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject user(String field, String value) {
        // Looks up one row of the server's users table by a field's value, such as UserNumb or
        // Mobile.
        return server.store().find("users", field, value);
    }

    /** From the My tab, a guest opens the login screen and signs in. */
    private Activity signIn(String name, String password) throws Exception {
        // The main screen is returned rather than the login screen, because the tests carry on
        // from the My tab after signing in.
        Activity main = myTab();
        main.findViewById(R.id.civ_head_image).performClick();
        Activity login = open();
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.tv_login).performClick();
        // Waiting for the login screen to finish, rather than for a toast, means the answer has
        // come and the screen has closed itself.
        until(login::isFinishing);
        return main;
    }

    /** The position of the row showing text in a list of item_choose_list / item_serach_school rows. */
    private static int row(ListView list, String text) {
        // Each row view is built through the adapter with no recycled view, and rows without
        // tv_cotent are skipped. A miss throws rather than returning -1, so the failure names the
        // missing text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_cotent);
            if (t != null && text.contentEquals(t.getText())) {
                return i;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    private static PopupWindow popup() {
        // Tests hold an earlier reference to this popup to tell a newly shown popup from an old
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** On the page after the phone page, sets the password abc1234 and keeps the guest's profile. */
    private void setPassword(AppCompatActivity reg) throws Exception {
        // The fragment tagged "2" is the password page. Waiting for its view as well keeps the
        // findViewById calls below from running on a null view.
        until(() -> reg.getSupportFragmentManager().findFragmentByTag("2") != null
                && reg.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
        View page = reg.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((EditText) page.findViewById(R.id.et_set_pwd_one)).setText("abc1234");
        ((EditText) page.findViewById(R.id.et_set_pwd_two)).setText("abc1234");
        page.findViewById(R.id.bt_commit).performClick();
        // Confirming the dialog that comes after a valid password is the step that ends the
        // password page here.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_all_ok).performClick();
    }

    /** On the phone page, asks for a code for this phone; returns the code the stand-in sent. */
    private String askForACode(AppCompatActivity reg, String phone) throws Exception {
        type(reg, R.id.et_phone_num, phone);
        reg.findViewById(R.id.tv_get_verify_code).performClick();
        until(() -> "已发送验证码".equals(toast()));
        // The code is read from the smsCodes row the server wrote for this phone, so the test
        // works whatever code was generated.
        return server.store().find("smsCodes", "Mobile", phone).get("Code").getAsString();
    }

    @After
    public void forgetTheLocation() {
        // chooseTheSchoolByArea sets this property. System properties last for the whole JVM, so
        // it is cleared after each test to keep it from reaching the next one.
        System.clearProperty("weixiao.location");
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        Activity login = open();
        assertTrue(login instanceof LoginActivity);
        // With the name "ab" the login button stays disabled, and this is checked before any
        // request is made.
        type(login, R.id.et_username, "ab");
        type(login, R.id.et_password, "abc123");
        assertFalse(login.findViewById(R.id.tv_login).isEnabled());
        type(login, R.id.et_username, "100002");
        type(login, R.id.et_password, "wrong1");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong password only fails once the server answers, so the test waits for the toast
        // instead of asserting at once.
        until(() -> "用户名或密码错误".equals(toast()));
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        until(login::isFinishing);
        // The login screen finishes with RESULT_OK, and the current user becomes the account's
        // stored name.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("李明", UserManage.getInstance().getCurrentUser().username);
    }

    @Test
    public void logInWhileTheScreenIsOff() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        Activity login = open();
        type(login, R.id.et_username, "100002");
        type(login, R.id.et_password, "abc123");
        // Holding the server lock keeps its answer back until after the pause below, so the answer
        // reaches a paused login screen.
        synchronized (server) {
            login.findViewById(R.id.tv_login).performClick();
            screens.get(screens.size() - 1).pause(); // the screen goes off before the answers come
        }
        // Login must still complete and close the screen even though the answer came while the
        // screen was paused.
        until(login::isFinishing);
        assertEquals("李明", UserManage.getInstance().getCurrentUser().username);
    }

    @Test
    public void logInWithQQOrWeChatSaysTheAppIsNotInstalled() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        Activity login = open();
        // Neither app can be found, so each button only shows its not-installed toast and nobody
        // is logged in.
        login.findViewById(R.id.ll_qq_login).performClick();
        until(() -> "QQ未安装".equals(toast()));
        login.findViewById(R.id.ll_weixin_login).performClick();
        until(() -> "您还未安装微信客户端".equals(toast()));
        assertFalse(UserManage.getInstance().isLogin);
    }

    @Test
    public void registerWithAnSmsCodeThenLoggedIn() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        // The screen opened here is login, and its registration link starts the phone registration
        // screen.
        open().findViewById(R.id.ll_phone_regiter).performClick();
        AppCompatActivity reg = open();
        type(reg, R.id.et_phone_num, "1390000");
        // A seven-digit number leaves the code button unclickable. The eleven-digit number typed
        // next enables it.
        assertFalse(reg.findViewById(R.id.tv_get_verify_code).isClickable());
        type(reg, R.id.et_phone_num, "13900001234");
        reg.findViewById(R.id.tv_get_verify_code).performClick();
        until(() -> "已发送验证码".equals(toast()));
        // Types the code the server stored for this phone.
        type(reg, R.id.et_code, server.store().find("smsCodes", "Mobile", "13900001234").get("Code").getAsString());
        reg.findViewById(R.id.bt_commit).performClick();
        // Submitting a valid code swaps in the password page, the fragment tagged "2".
        until(() -> reg.getSupportFragmentManager().findFragmentByTag("2") != null);
        View page = reg.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((EditText) page.findViewById(R.id.et_set_pwd_one)).setText("abc1234");
        ((EditText) page.findViewById(R.id.et_set_pwd_two)).setText("abc1235");
        page.findViewById(R.id.bt_commit).performClick();
        // The mismatch is caught on the device and asserted straight after the click, with no wait
        // for the server.
        assertEquals("密码格式错误或两次输入不一致", toast());
        ((EditText) page.findViewById(R.id.et_set_pwd_two)).setText("abc1234");
        page.findViewById(R.id.bt_commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_all_ok).performClick();
        // After the dialog, the next screen the app starts is the main screen.
        assertTrue(open() instanceof MainActivity);
        JsonObject row = user("Mobile", "13900001234");
        assertEquals("abc1234", row.get("Password").getAsString());
        // The logged-in user number matches the new row's UserNumb, which shows the app signed in
        // as the account just created.
        assertEquals(row.get("UserNumb").getAsString(), UserManage.getInstance().getCurrentUser().userNum);
    }

    @Test
    public void aCodeTypedAgainAfterGoingBackIsTheOneRegistered() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        open().findViewById(R.id.ll_phone_regiter).performClick();
        AppCompatActivity reg = open();
        String code = askForACode(reg, "13900001234");
        // Picks any code other than the real one: 4321 when the real code is 1234, otherwise 1234.
        type(reg, R.id.et_code, code.equals("1234") ? "4321" : "1234"); // mistyped
        reg.findViewById(R.id.bt_commit).performClick();
        // The wrong code is only rejected after the password page is submitted, which is why the
        // error toast is awaited after setPassword.
        setPassword(reg);
        until(() -> "验证码错误".equals(toast()));
        // Going back returns to the phone page, where the correct code replaces the wrong one in
        // the same field.
        reg.onBackPressed();
        type(reg, R.id.et_code, code);
        reg.findViewById(R.id.bt_commit).performClick();
        setPassword(reg);
        assertTrue(open() instanceof MainActivity);
        // The stored password shows that registration went through with the second code.
        assertEquals("abc1234", user("Mobile", "13900001234").get("Password").getAsString());
    }

    @Test
    public void theNewAccountStaysSignedInWhenThePhoneTurnsAsItLogsIn() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        open().findViewById(R.id.ll_phone_regiter).performClick();
        AppCompatActivity reg = open();
        type(reg, R.id.et_code, askForACode(reg, "13900001234"));
        reg.findViewById(R.id.bt_commit).performClick();
        setPassword(reg);
        // Waits for the success dialog, which shows before the main screen is started.
        until(() -> texts(ShadowDialog.getLatestDialog()).contains("登录成功"));
        // The last controller is the registration screen. Recreating it stands for a configuration
        // change at that moment.
        screens.get(screens.size() - 1).recreate(); // the phone is turned before the main screen comes
        // Two seconds of clock let any delayed step after login run on the rebuilt screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(user("Mobile", "13900001234").get("UserNumb").getAsString(), UserManage.getInstance().getCurrentUser().userNum);
    }

    @Test
    public void resetAForgottenPasswordBySmsThenLogInWithIt() throws Exception {
        myTab().findViewById(R.id.civ_head_image).performClick();
        open().findViewById(R.id.tv_find_password).performClick();
        AppCompatActivity reg = open();
        type(reg, R.id.et_phone_num, "13800000002");
        reg.findViewById(R.id.tv_get_verify_code).performClick();
        until(() -> "已发送验证码".equals(toast()));
        type(reg, R.id.et_code, server.store().find("smsCodes", "Mobile", "13800000002").get("Code").getAsString());
        reg.findViewById(R.id.bt_commit).performClick();
        until(() -> reg.getSupportFragmentManager().findFragmentByTag("2") != null);
        View page = reg.getSupportFragmentManager().findFragmentByTag("2").getView();
        ((EditText) page.findViewById(R.id.et_set_pwd_one)).setText("newpw123");
        ((EditText) page.findViewById(R.id.et_set_pwd_two)).setText("newpw123");
        // Resetting the password shows no confirming dialog; the next started screen is the main
        // screen.
        page.findViewById(R.id.bt_commit).performClick();
        Activity main = open();
        assertTrue(main instanceof MainActivity);
        // The new password is stored on the existing account that owns this phone, and that
        // account stays logged in.
        assertEquals("newpw123", user("UserNumb", "100002").get("Password").getAsString());
        assertTrue(UserManage.getInstance().isLogin);
        main.findViewById(R.id.rl_four).performClick();
        // Switching back to the My tab must show that user's profile name and school once they
        // have loaded.
        until(() -> texts(main).containsAll(List.of("李明", "北京市第一实验小学")));
    }

    @Test
    public void finishTheOnboardingTasks() throws Exception {
        // Inserts a fresh user with an empty name and UserType 0, so that signing in leads into
        // the setup screens.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("UserNumb", "200001");
        fresh.addProperty("Password", "abc123");
        fresh.addProperty("UserName", "");
        fresh.addProperty("UserType", 0);
        fresh.addProperty("UnitID", "00000000-0000-0000-0000-000000000000");
        server.store().insert("users", fresh);
        Activity main = signIn("200001", "abc123");
        // rl_two switches to the second tab, where layout_phone_class starts the setup chain.
        main.findViewById(R.id.rl_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_phone_class).performClick();
        Activity classes = open();
        Activity middle = open();
        // Three opens in a row bring up the screens the app starts one after another. opened is
        // saved after the last one because back needs that exact Intent to find the request code.
        Activity type = open();
        Intent typeIntent = opened;
        type.findViewById(R.id.ll_student).performClick();
        // back hands the type choice to middle with the request code middle used, then resumes
        // middle, which starts the school screen.
        back(middle, typeIntent, type);
        Activity school = open();
        Intent schoolIntent = opened;
        ListView schools = school.findViewById(R.id.pslv_content);
        // The school list fills only after the server answers, so the click waits for the adapter.
        until(() -> schools.getAdapter() != null);
        schools.performItemClick(null, 1, 0);
        back(middle, schoolIntent, school);
        Activity info = open();
        Intent infoIntent = opened;
        type(info, R.id.et_my_real_name, "Li");
        info.findViewById(R.id.rl_my_grade).performClick();
        Activity grades = open();
        Intent gradesIntent = opened;
        ((ListView) grades.findViewById(R.id.vp_dynamic).findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        // The first grade row's result goes back to the info screen before Complete is pressed.
        back(info, gradesIntent, grades);
        info.findViewById(R.id.bt_complete).performClick();
        // "Li" breaks the name rule the toast states, so nothing is saved and the screen stays
        // open.
        assertEquals("没有填写完全或者姓名填写不符合要求(2~10位汉字)", toast());
        type(info, R.id.et_my_real_name, "张小明");
        info.findViewById(R.id.bt_complete).performClick();
        // The info result goes to middle. The profile save is asynchronous, so the check below
        // waits for the stored name.
        back(middle, infoIntent, info);
        until(() -> "张小明".equals(user("UserNumb", "200001").get("UserName").getAsString()));
        JsonObject row = user("UserNumb", "200001");
        assertEquals(20, row.get("UserType").getAsInt());
        assertEquals(70, row.get("GradeID").getAsInt());
        assertFalse(row.get("UnitID").getAsString().startsWith("00000000"));
        // middle has finished once the last of its three results is in.
        assertTrue(middle.isFinishing());
    }

    @Test
    public void editNameSexAndBirthday() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_update_ziliao).performClick();
        Activity data = open();
        data.findViewById(R.id.rl_username).performClick();
        // rl_username leads through two started screens, and the name field is on the second one.
        open();
        Activity name = open();
        type(name, R.id.name_namezhen, "李明明");
        // The toolbar text acts as the save button, and the screen closes once the server has
        // stored the name.
        name.findViewById(R.id.tv_toolbar_textview).performClick();
        until(name::isFinishing);
        assertEquals("李明明", user("UserNumb", "100002").get("UserName").getAsString());

        data.findViewById(R.id.rl_sex).performClick();
        open();
        until(() -> popup() != null);
        ((ListView) popup().getContentView().findViewById(R.id.lv_content)).performItemClick(null, 1, 0);
        // Position 1 of the sex popup's list is chosen, and the test waits until the server stores
        // Gender 0 for it.
        until(() -> user("UserNumb", "100002").get("Gender").getAsInt() == 0);

        // Keeps the sex popup so the wait below can tell when the date popup has become the
        // latest.
        PopupWindow sexPicker = popup();
        data.findViewById(R.id.rl_birthday).performClick();
        open();
        until(() -> popup() != sexPicker);
        ((DatePicker) popup().getContentView().findViewById(R.id.dp_date)).updateDate(2009, 4, 6);
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        // updateDate takes a zero-based month, so 4 is the fifth month, which is why the expected
        // stored value reads 05.
        until(() -> "2009-05-06".equals(user("UserNumb", "100002").get("BirthDay").getAsString()));
    }

    @Test
    public void changeTheHeadImage() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_update_ziliao).performClick();
        Activity data = open();
        data.findViewById(R.id.rl_head_image).performClick();
        Activity middle = open();
        Activity pick = open();
        Intent pickIntent = opened;
        pick.findViewById(R.id.tv_album).performClick();
        // The album button starts a picker intent. It is taken from pick's own started list so
        // receiveResult can answer that exact intent.
        Intent album = shadowOf(pick).getNextStartedActivity();
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        // Writes a real PNG into the cache directory so the app has an image to read behind the
        // returned file Uri.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(pick).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
        // Only after the picked image reaches pick does its result go back to middle, which closes
        // when the upload is done.
        back(middle, pickIntent, pick);
        until(middle::isFinishing);
        // The server keeps the image under the user number, and the user's row is flagged as
        // having a face.
        assertTrue(server.hasFile("100002.jpg"));
        assertTrue(user("UserNumb", "100002").get("HasFace").getAsBoolean());
    }

    @Test
    public void changeThePhoneAndThePassword() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_update_ziliao).performClick();
        Activity data = open();
        data.findViewById(R.id.rl_iphone).performClick();
        // Phone and password each open through two screens, and only the second one holds the
        // fields.
        open();
        Activity phone = open();
        type(phone, R.id.et_phone_num, "13911112222");
        phone.findViewById(R.id.tv_get_verify_code).performClick();
        until(() -> "已发送验证码".equals(toast()));
        type(phone, R.id.et_code, server.store().find("smsCodes", "Mobile", "13911112222").get("Code").getAsString());
        phone.findViewById(R.id.bt_commit).performClick();
        // The phone screen closes only after the server accepted the code and stored the new
        // number.
        until(phone::isFinishing);
        assertEquals("13911112222", user("UserNumb", "100002").get("Mobile").getAsString());

        data.findViewById(R.id.rl_password).performClick();
        open();
        Activity pw = open();
        type(pw, R.id.et_old_password, "abc123");
        type(pw, R.id.et_set_pwd_one, "pw45678");
        type(pw, R.id.et_set_pwd_two, "pw45678");
        pw.findViewById(R.id.bt_commit).performClick();
        // The old password is checked as part of the change, and the screen finishes once the new
        // one is stored.
        until(pw::isFinishing);
        assertEquals("pw45678", user("UserNumb", "100002").get("Password").getAsString());
    }

    @Test
    public void unbindQQButNotWeChatTheOnlyWayLeftToSignIn() throws Exception {
        Activity main = signIn("20002", "123456");
        // QQID and WeiXinID are set on the row after signing in and before the bindings screen
        // opens, so that screen reads both as bound.
        user("UserNumb", "20002").addProperty("QQID", "qq-openid-1");
        user("UserNumb", "20002").addProperty("WeiXinID", "wx-openid-1");
        main.findViewById(R.id.ll_setting).performClick();
        open().findViewById(R.id.bangdingpingtai).performClick();
        Activity bind = open();
        // The bindings screen loads its state from the server, so the test waits for the QQ label
        // to show the unbind text.
        until(() -> "解除绑定".contentEquals(((TextView) bind.findViewById(R.id.qq_bangding)).getText()));
        bind.findViewById(R.id.bangding_qq_l).performClick();
        until(() -> "QQ解绑成功".equals(toast()));
        assertFalse(user("UserNumb", "20002").has("QQID"));
        // The label flips back to the bind text once unbinding succeeds.
        until(() -> "去绑定".contentEquals(((TextView) bind.findViewById(R.id.qq_bangding)).getText()));
        bind.findViewById(R.id.bangding_weixin).performClick();
        // This is asserted straight after the click, so the refusal is shown during the click
        // itself with no request made.
        assertEquals("此微信是登录30网校的唯一凭证,不能解除绑定", toast());
    }

    /**
     * Adds account 100001 from the saved-accounts screen: a middle screen starts login, and after
     * login finishes each result is handed one step back. The Intents are saved straight after
     * each open because back looks up request codes by them.
     */
    private void addAccount100001(Activity accounts) throws Exception {
        accounts.findViewById(R.id.ll_add_user).performClick();
        Activity middle = open();
        Intent middleIntent = opened;
        Activity login = open();
        Intent loginIntent = opened;
        type(login, R.id.et_username, "100001");
        type(login, R.id.et_password, "abc123");
        login.findViewById(R.id.tv_login).performClick();
        until(login::isFinishing);
        // Order matters: middle must get login's result before it finishes and can hand its own
        // result to accounts.
        back(middle, loginIntent, login);
        until(middle::isFinishing);
        back(accounts, middleIntent, middle);
    }

    @Test
    public void addAndSwitchSavedAccountsThenLogOut() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_setting).performClick();
        Activity settings = open();
        settings.findViewById(R.id.setting_layout_account).performClick();
        Activity accounts = open();
        Intent accountsIntent = opened;
        addAccount100001(accounts);
        ListView list = accounts.findViewById(R.id.lv_content);
        assertEquals(2, list.getAdapter().getCount());
        // Adding an account also switches to it, so the account just added is current.
        assertEquals("100001", UserManage.getInstance().getCurrentUser().userNum);
        // Row 1 is the other saved account.
        list.performItemClick(null, 1, 0);
        // Waits both for the switch and for the main screen being started again.
        until(() -> "100002".equals(UserManage.getInstance().getCurrentUser().userNum)
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.btn_settinglogin).performClick();
        // Logging out from settings takes effect during the click.
        assertFalse(UserManage.getInstance().isLogin);
    }

    @Test
    public void switchTheAccountWhileTheScreenIsOff() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_setting).performClick();
        open().findViewById(R.id.setting_layout_account).performClick();
        Activity accounts = open();
        // The controller is saved now, because addAccount100001 pushes more screens onto the list.
        ActivityController<?> accountsScreen = screens.get(screens.size() - 1);
        addAccount100001(accounts);
        synchronized (server) {
            ((ListView) accounts.findViewById(R.id.lv_content)).performItemClick(null, 1, 0);
            // Holding the server lock makes the switch's answer arrive after the accounts screen
            // has paused.
            accountsScreen.pause(); // the screen goes off before the answers come
        }
        until(() -> "100002".equals(UserManage.getInstance().getCurrentUser().userNum)
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Any progress dialog shown for the switch must be closed even though the answer came
        // while the screen was paused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsCheckForUpdateClearTheCacheAndAboutUs() throws Exception {
        Activity main = myTab();
        main.findViewById(R.id.ll_setting).performClick();
        Activity settings = open();
        settings.findViewById(R.id.banbenlayout).performClick();
        // The update check and the cache clearing both answer during the click, so their toasts
        // are asserted at once.
        assertEquals("您目前已经是最新版本了！", toast());
        settings.findViewById(R.id.qingluhuancun).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        assertEquals("缓存清理成功", toast());
        settings.findViewById(R.id.about_us).performClick();
        Activity about = open();
        assertTrue(texts(about).contains("版本:2.1.4"));
        about.findViewById(R.id.about_dianhua).performClick();
        // The neutral button of the phone dialog is the one that starts the call intent.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction()); // the dialer, which needs no CALL_PHONE grant
        assertEquals("tel:4000000000", call.getDataString());
        about.findViewById(R.id.about_xieyi).performClick();
        Activity agreement = open();
        until(() -> texts(agreement).contains("30网校平台服务协议：请文明使用本平台。"));
        // Copies the first apk row and inserts it with a higher version. Opening settings again
        // then shows the update hint once the check comes back.
        JsonObject newer = server.store().table("apks").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("Version", "2.1.5");
        server.store().insert("apks", newer);
        main.findViewById(R.id.ll_setting).performClick();
        Activity again = open();
        until(() -> again.findViewById(R.id.gengxin_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void sendFeedbackAndRefuseEmptyText() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_yijian).performClick();
        Activity feedback = open();
        // Sending with an empty text is refused at once with a prompt toast.
        feedback.findViewById(R.id.tv_toolbar_textview).performClick();
        assertEquals("请您提交您宝贵的意见", toast());
        type(feedback, R.id.fankui_cont, "希望增加夜间模式");
        feedback.findViewById(R.id.tv_toolbar_textview).performClick();
        // With text, the screen closes after the server stores the feedback.
        until(feedback::isFinishing);
        assertEquals("反馈成功", toast());
        assertEquals("希望增加夜间模式", server.store().find("feedback", "UserNumb", "100002").get("Content").getAsString());
    }

    @Test
    public void viewTheWalletRecordsEmptyAndWithRecords() throws Exception {
        Activity main = signIn("100001", "abc123");
        main.findViewById(R.id.ll_money).performClick();
        Activity empty = open();
        until(() -> texts(empty).contains("暂时没有消费记录"));
        JsonObject record = new JsonObject();
        record.addProperty("UserNumb", "100001");
        // Time is in epoch milliseconds and TrueMoney is the amount the screen shows as spent.
        record.addProperty("Time", 1450310400000L);
        record.addProperty("TrueMoney", 30.0);
        record.addProperty("TypeID", "书法课程");
        server.store().insert("payRecords", record);
        // Finishing the empty wallet screen lets until destroy it, so the next open builds a new
        // one that loads the record.
        empty.finish();
        main.findViewById(R.id.ll_money).performClick();
        Activity wallet = open();
        // The amount is listed negated, and the TypeID text is shown beside it.
        until(() -> texts(wallet).contains("-30.0"));
        assertTrue(texts(wallet).contains("书法课程"));
    }

    @Test
    public void shareTheAppShowsTheStandInsAnswer() throws Exception {
        Activity main = signIn("100002", "abc123");
        main.findViewById(R.id.ll_share).performClick();
        android.widget.GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_item_share);
        // Item 0 fails during the click, so its toast is asserted at once. Item 2 fails only after
        // an answer, so the test waits for its toast.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("调起微信失败，请手动启动微信后重试", toast());
        main.findViewById(R.id.ll_share).performClick();
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_item_share);
        grid.getAdapter().getView(2, null, grid).performClick();
        until(() -> "分享失败".equals(toast()));
    }

    @Test
    public void chooseTheSchoolByArea() throws Exception {
        System.setProperty("weixiao.location", "30.65700,104.06600,成都市锦江区"); // no school near
        signIn("100002", "abc123").findViewById(R.id.ll_update_ziliao).performClick();
        Activity data = open();
        data.findViewById(R.id.rl_school).performClick();
        // all_ok confirms the dialog that rl_school shows before the school screens start.
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        Activity middle = open();
        Activity school = open();
        Intent schoolIntent = opened;
        ListView rows = school.findViewById(R.id.pslv_content);
        until(() -> rows.getAdapter() != null);
        rows.performItemClick(null, row(rows, "您的附近没有学校或者获取不到您的地理位置"), 0);
        // Clicking the message row starts nothing and the school screen stays open.
        assertFalse(school.isFinishing()); // the message row is no school
        // Choosing a region row starts the city list, and the first row at each of the next two
        // levels leads to the school list.
        rows.performItemClick(null, row(rows, "北京市"), 0);
        Activity city = open();
        Intent cityIntent = opened;
        ((ListView) city.findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        Activity county = open();
        Intent countyIntent = opened;
        ((ListView) county.findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        Activity list = open();
        Intent listIntent = opened;
        ListView units = list.findViewById(R.id.lv_content);
        // The unit list loads from the server, so the click waits until it has rows.
        until(() -> units.getAdapter().getCount() > 0);
        units.performItemClick(null, 0, 0);
        // The chosen unit's id is read from the list screen's result before the results are handed
        // back.
        String unitId = shadowOf(list).getResultIntent().getStringExtra("unitid");
        back(county, listIntent, list);
        back(city, countyIntent, county);
        back(school, cityIntent, city);
        // Results go back from the innermost screen outward, each to the screen that started it,
        // in the reverse of the order they opened.
        back(middle, schoolIntent, school);
        until(() -> unitId.equals(user("UserNumb", "100002").get("UnitID").getAsString()));
        // The unit stored for the user belongs to the area reached through the first city and
        // county rows.
        assertEquals("110101", server.store().find("units", "ID", unitId).get("AreaID").getAsString());
    }

    @Test
    public void filterTheSchoolsBeforeTheyHaveLoaded() throws Exception {
        signIn("100002", "abc123").findViewById(R.id.ll_update_ziliao).performClick();
        open().findViewById(R.id.rl_school).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        open();
        ListView rows = open().findViewById(R.id.pslv_content);
        until(() -> rows.getAdapter() != null);
        rows.performItemClick(null, row(rows, "北京市"), 0);
        ((ListView) open().findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        ((ListView) open().findViewById(R.id.lv_content)).performItemClick(null, 0, 0);
        Activity list;
        synchronized (server) { // the schools are still loading
            list = open();
            // The filter popup is used while the lock still holds back the school list's answer.
            list.findViewById(R.id.iv_filter).performClick();
            ((ListView) popup().getContentView().findViewById(R.id.lv_content)).performItemClick(null, 2, 0); // 小学
        }
        ListView units = list.findViewById(R.id.lv_content);
        // Once the lock is released the list must still fill, with the filter chosen before
        // loading finished.
        until(() -> units.getAdapter().getCount() > 0);
    }
}
