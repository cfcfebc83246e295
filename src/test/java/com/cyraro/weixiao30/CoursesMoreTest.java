/*
 * Robolectric UI tests that drive the app's course screens against a stub server: calligraphy
 * course lists and details, the college's tutor and album search, album likes, shares and
 * comments, the college's "my" tabs, lesson recording and upload, and the dezhi course list. Each
 * test signs in through the base class, then reaches a screen either from the main screen's home
 * item via open() or by building it directly with an ActivityController. It then taps views and
 * waits for texts or toasts, and checks rows in the server's store tables. Any tap that sends a
 * request runs inside synchronized (server) with one idle(1) step, so the stub server holds its
 * answers while the tap's own work runs. album() and firstLessonOfMyAlbum() leave the college
 * screen in the shared college field, which later steps of the same test use through tab().
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.cyraro.weixiao30.ui.main.MainActivity;

import android.view.View;
import android.view.ViewGroup;

import com.cyraro.weixiao30.ui.university.UnivCourseContentActivity;
import com.cyraro.weixiao30.ui.university.UnivTutorInfoActivity;

import android.content.Intent;

import com.cyraro.weixiao30.ui.dezhi.DZCourseListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses' jobs that CoursesTest leaves out: college search and profiles, my college, recording, calligraphy tabs, dezhi. */
public class CoursesMoreTest extends SchoolMemberTest {
    /** The phone has its SD card in, where the recorder writes. */
    @org.junit.Before
    public void sdCard() {
        // Runs before every test, so each one starts with the mounted state whatever an earlier
        // test left behind.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Finds the row showing this text and asks its ListView for the row's adapter position. The
     * cast assumes the row is a direct child of a ListView. The result is whatever open() reports
     * after the click.
     */
    Activity openRow(Activity a, String text) {
        android.view.View r = CoursesTest.row(a, text);
        android.widget.ListView l = (android.widget.ListView) r.getParent();
        int pos = l.getPositionForView(r);
        // Passes the real position and the adapter's id for it, so an item listener reading either
        // value gets what a finger tap would give.
        return open(a, () -> l.performItemClick(r, pos, l.getItemIdAtPosition(pos)));
    }

    /** Turns a screen's pager to this page while the stub server holds its answers. */
    void page(Activity a, int id, int n) {
        // idle(1) runs inside the lock, so the page change's own work, including any request it
        // sends, happens before the held answers are let through.
        synchronized (server) {
            ((ViewPager) a.findViewById(id)).setCurrentItem(n);
            idle(1);
        }
    }

    @Test
    public void calligraphyAllCoursesAndMyCoursesOnceOneWasWatched() throws Exception {
        // a description that quotes a character: the course list still loads
        server.store().find("sf_courses", "ID", "sf-course-2").addProperty("CourseDescribe", "从\"永\"字八法学起，行书的笔势与连带。");
        MainActivity main = startSignedIn(STUDENT);
        Activity courses = open(main, () -> homeItem(main, "书法课堂"));
        waitForText(courses, "行书入门");
        waitForText(courses, "楷书基础");
        // Opening lesson 横 and closing it again is the watch: the await below passes only when the
        // sf_watch table holds exactly one row.
        Activity detail = openRow(courses, "楷书基础");
        waitForText(detail, "横");
        openRow(detail, "横").finish();
        await(() -> server.store().table("sf_watch").size() == 1);
        detail.finish();
        courses.finish(); // back on the main screen, then in again: my courses now hold the watched one
        Activity again = open(main, () -> homeItem(main, "书法课堂"));
        // Page 1 of vp_sf_course is the page the assertion below treats as "my courses".
        page(again, R.id.vp_sf_course, 1);
        ViewPager vp = (ViewPager) again.findViewById(R.id.vp_sf_course);
        // mineOnly passes only when one pager child shows 楷书基础 and not 行书入门, so the unwatched
        // course must be absent from that page.
        await(() -> mineOnly(vp, "楷书基础", "行书入门"));
    }

    @Test
    public void tenCalligraphyCoursesStayShownWhenTheNextPageIsEmpty() throws Exception {
        for (int i = 3; i <= 10; i++) { // ten courses in all: one full page, then an empty one
            // deepCopy keeps each new row separate from sf-course-1, so changing the copy's ID and
            // name leaves the original untouched. Loop values 3 to 10 add eight rows; with the two
            // seeded courses that makes ten.
            com.google.gson.JsonObject c = server.store().find("sf_courses", "ID", "sf-course-1").deepCopy();
            c.addProperty("ID", "sf-course-" + i);
            c.addProperty("CourseName", "楷书进阶" + i);
            server.store().insert("sf_courses", c);
        }
        MainActivity main = startSignedIn(STUDENT);
        Activity courses = open(main, () -> homeItem(main, "书法课堂"));
        waitForText(courses, "楷书基础");
        android.widget.ListView list = CoursesTest.list(courses.getWindow().getDecorView(), "楷书基础");
        synchronized (server) {
            // Both the scroll and the idle step run under the lock, so the page-2 request is sent
            // before its (empty) answer is released.
            list.setSelection(list.getCount() - 1); // the end of the list asks for page 2
            idle(1);
        }
        await(() -> list.getFooterViewsCount() == 0); // all loaded: the loading footer goes
        // The empty message must not replace the ten loaded rows. The screen's texts are printed
        // if it does.
        assertTrue(texts(courses).toString(), find(courses.getWindow().getDecorView(), "暂时没有课程") == null);
        // Scrolls back to the top to check that the first course is still in the list after the
        // empty page.
        list.setSelection(0);
        waitForText(courses, "楷书基础");
    }

    @Test
    public void calligraphyCoursesPullToRefreshAfterTheScreenTurns() throws Exception {
        startSignedIn(STUDENT);
        // turned() returns the rebuilt screen, so the refresh below is tested on the recreated
        // activity.
        Activity courses = turned(com.cyraro.weixiao30.ui.shufa.SFCourseActivity.class, "楷书基础");
        // Renamed only after the list has loaded, so the new name can appear only through the
        // refresh.
        server.store().find("sf_courses", "ID", "sf-course-1").addProperty("CourseName", "楷书基础（新版）");
        View frame = courses.findViewById(R.id.ptr_refresh);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag by hand: down at y=100, then moves from 120 to 600 in steps of 20 (25 events),
        // each stamped y ms after the start.
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 120; y <= 600; y += 20) {
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        synchronized (server) {
            // The release starts the refresh request, so it runs under the lock like other
            // request-sending taps.
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 200, 600, 0));
            idle(1);
        }
        waitForText(courses, "楷书基础（新版）");
    }

    @Test
    public void aCalligraphyCourseShowsItsInfoTeacherAndStudents() throws Exception {
        // The numeric stage, level and style codes are rendered in the course row as the text
        // checked further down.
        com.google.gson.JsonObject c2 = server.store().find("sf_courses", "ID", "sf-course-2");
        c2.addProperty("StudyStage", 4);
        c2.addProperty("CourseLevel", 1);
        c2.addProperty("FontStyle", 8);
        MainActivity main = startSignedIn(STUDENT);
        Activity courses = open(main, () -> homeItem(main, "书法课堂"));
        waitForText(courses, "楷书基础");
        waitForText(courses, "研修段 初级 行书"); // the stage and style by their declared values
        Activity detail = openRow(courses, "楷书基础");
        waitForText(detail, "横");
        // The one sf_watch row counted below appears after this open and close.
        openRow(detail, "横").finish(); // watching makes the student one of the course's students
        await(() -> server.store().table("sf_watch").size() == 1);
        detail.finish();
        // Opened again after the watch, so the students page can list this student.
        detail = openRow(courses, "楷书基础");
        // vp_dynamic pages 1, 2 and 3 hold the description, the tutor introduction and the
        // students. Each page's text begins with ideographic spaces (U+3000).
        page(detail, R.id.vp_dynamic, 1);
        waitForText(detail, "\u3000从笔画到结构，系统学习楷书。");
        page(detail, R.id.vp_dynamic, 2);
        waitForText(detail, "导师简介");
        waitForText(detail, "\u3000中国书法家协会会员，从事楷书教学三十年。");
        page(detail, R.id.vp_dynamic, 3);
        waitForText(detail, "李明");
        savePng(detail, "courses-shufa-students");
    }

    /** Types into the search bar on screen and taps its search button. */
    void search(Activity a, String text) {
        // shown() returns the first visible search bar found depth-first, which picks the bar of
        // the page currently on screen when several exist.
        com.cyraro.weixiao30.view.SerchEditText bar = shown(a.getWindow().getDecorView());
        // rl_serch is tapped before the text is set, and tv_search sends the query under the lock.
        bar.findViewById(R.id.rl_serch).performClick();
        ((android.widget.EditText) bar.findViewById(R.id.edit_serch)).setText(text);
        synchronized (server) {
            bar.findViewById(R.id.tv_search).performClick();
            idle(1);
        }
    }

    /**
     * Checks the view itself before its children, in child order, and returns null when no shown
     * bar exists in this subtree.
     */
    static com.cyraro.weixiao30.view.SerchEditText shown(View v) {
        if (v instanceof com.cyraro.weixiao30.view.SerchEditText && v.isShown()) {
            return (com.cyraro.weixiao30.view.SerchEditText) v;
        }
        // The instanceof check sits in the loop condition, so a plain View ends the search without
        // a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            com.cyraro.weixiao30.view.SerchEditText s = shown(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void aCollegeTutorSearchFindsOneOpensHisProfileAndAnEmptySearchSaysSo() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        search(college, "陈");
        // Only one tutor matches 陈, so the header reports one result.
        waitForText(college, "共搜索到1位导师");
        Activity tutor = openRow(college, "陈导师");
        // A tutor row opens UnivTutorInfoActivity; open() hands back the screen it started.
        assertTrue(tutor instanceof UnivTutorInfoActivity);
        waitForText(tutor, "从事小学语文教学二十年，擅长阅读与写作指导。");
        assertShows(tutor, "特级教师");
        tutor.finish();
        search(college, "没有这个人");
        // An empty result appears only as a toast, so the test polls the latest toast text.
        await(() -> "没有搜索到导师".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the college's tutor 陈导师 in the tutor list; the intent that opens his profile. */
    Intent tutor() throws Exception {
        // Unlike openRow, the tap here is not wrapped in open(). The started intent is read back
        // from the application's shadow instead, so callers can build the profile screen
        // themselves with a controller. The item id is passed as 0.
        MainActivity main = startSignedIn(MANAGER);
        Activity college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        View r = CoursesTest.row(college, "陈导师");
        android.widget.ListView l = (android.widget.ListView) r.getParent();
        l.performItemClick(r, l.getPositionForView(r), 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aTutorsProfileIsForwardedAfterTheScreenTurns() throws Exception {
        Intent next = tutor();
        org.robolectric.android.controller.ActivityController<UnivTutorInfoActivity> tutor;
        synchronized (server) {
            // Setup sends the profile's requests, so it runs under the lock.
            tutor = org.robolectric.Robolectric.buildActivity(UnivTutorInfoActivity.class, next).setup();
        }
        waitForText(tutor.get(), "特级教师");
        synchronized (server) {
            // recreate() rebuilds the activity as a configuration change would, and idle lets the
            // new instance's requests run.
            tutor.recreate();
            idle(1);
        }
        waitForText(tutor.get(), "从事小学语文教学二十年，擅长阅读与写作指导。");
        // tv_send on the rebuilt screen must still open a dialog.
        tutor.get().findViewById(R.id.tv_send).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTutorsAlbumsShowWhenTheScreenWasOffWhileTheyLoaded() throws Exception {
        Intent next = tutor();
        org.robolectric.android.controller.ActivityController<UnivTutorInfoActivity> tutor;
        synchronized (server) {
            // setup() followed by pause() leaves the screen paused before any answer is released.
            tutor = org.robolectric.Robolectric.buildActivity(UnivTutorInfoActivity.class, next).setup().pause();
        }
        // the server's answers come while the screen is off
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        // After resume the albums must appear, even though their answers came while the screen was
        // paused.
        tutor.resume();
        waitForText(tutor.get(), "小学语文阅读方法");
    }

    @Test
    public void aCollegeAlbumSearchFindsOneAndAnEmptySearchSaysSo() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        synchronized (server) {
            // On the college screen, ll_univ_zhuanji switches the list to albums.
            college.findViewById(R.id.ll_univ_zhuanji).performClick();
            idle(1);
        }
        waitForText(college, "家校沟通技巧");
        search(college, "阅读");
        waitForText(college, "共搜索到1个专辑");
        // The album that doesn't match 阅读 must be gone from the screen after the search.
        assertEquals(null, find(college.getWindow().getDecorView(), "家校沟通技巧"));
        assertTrue(openRow(college, "小学语文阅读方法") instanceof UnivCourseContentActivity);
        search(college, "没有这个专辑");
        await(() -> "没有搜索到专辑".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The college screen album() went through. */
    Activity college;

    /** The college's album screen for this album, from the main screen. */
    Activity album(String mobile, String name) throws Exception {
        // Signs in as the given mobile, opens the albums list, opens the named album and waits for
        // its first lesson. The college screen stays open in the college field for the caller.
        MainActivity main = startSignedIn(mobile);
        college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        synchronized (server) {
            college.findViewById(R.id.ll_univ_zhuanji).performClick();
            idle(1);
        }
        waitForText(college, name);
        Activity album = openRow(college, name);
        waitForText(album, "1. 第一课 读懂题目");
        return album;
    }

    @Test
    public void likeAndShareAnAlbum() throws Exception {
        Activity album = album(MANAGER, "小学语文阅读方法");
        // On the album screen, ll_univ_tutor gives the like; the toast and the first univ_marks
        // row both come from it.
        album.findViewById(R.id.ll_univ_tutor).performClick();
        await(() -> "点赞".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.store().table("univ_marks").get(0).getAsJsonObject().get("ContentType").getAsString());
        CoursesTest.click(album, "分享");
        android.widget.GridView grid = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.gv_item_share);
        // Builds and taps the first share target from the dialog's grid adapter; the test expects
        // it to end in the toast checked below.
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("调起微信失败，请手动启动微信后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoadingDialogClosesWhenALessonsRecordingFailsToDownload() throws Exception {
        // Changes course-1's recording reference before the album is opened, so tapping the lesson
        // tries to download it.
        server.store().find("univ_courses", "ID", "course-1").addProperty("VoiceContent", "00000000-0000-0000-0000-000000000000");
        Activity album = album(MANAGER, "小学语文阅读方法");
        View lesson = CoursesTest.row(album, "1. 第一课 读懂题目");
        ((android.widget.ListView) lesson.getParent()).performItemClick(lesson, ((android.widget.ListView) lesson.getParent()).getPositionForView(lesson), 0);
        // Confirms the prompt that the lesson tap shows before anything is fetched.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_right).performClick(); // 本次使用
        // The latest dialog after confirming is the loading one. It must be showing at once and
        // must close by itself once the download ends.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> !loading.isShowing());
    }

    @Test
    public void commentOnACommentableAlbum() throws Exception {
        Activity album = album("13800000003", "小学语文阅读方法"); // a parent
        // In the album screen, ll_univ_zhuanji opens the comments screen.
        Activity comments = open(album, () -> album.findViewById(R.id.ll_univ_zhuanji).performClick());
        waitForText(comments, "讲得很清楚，谢谢老师！");
        ((android.widget.EditText) comments.findViewById(R.id.et_input_text)).setText("受益匪浅");
        comments.findViewById(R.id.bt_send_input_text).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        waitForText(comments, "受益匪浅");
        // The one seeded comment plus the new one makes two rows.
        assertEquals(2, server.store().table("univ_comments").size());
    }

    /** Taps a tab of the college screen (or of its "my" page) while the stub server holds its answers. */
    void tab(Activity a, int id) {
        // The tap and one idle step run under the lock, so the tab's request is sent before its
        // answer is released.
        synchronized (server) {
            a.findViewById(id).performClick();
            idle(1);
        }
    }

    /** A comment the tutor (the manager) wrote on an album. */
    void myComment(String id, String content) {
        // Builds a comment row on lecture-1 with empty CourseID and ParentID, user number 100001
        // and a fixed CreateTime in milliseconds. It is stored directly, so the app sees it only
        // when it next asks the server.
        com.google.gson.JsonObject mine = new com.google.gson.JsonObject();
        mine.addProperty("ID", id);
        mine.addProperty("LectureID", "lecture-1");
        mine.addProperty("CourseID", "");
        mine.addProperty("ParentID", "");
        mine.addProperty("UserNumb", "100001");
        mine.addProperty("Content", content);
        mine.addProperty("CreateTime", 1765000006000L);
        server.store().insert("univ_comments", mine);
    }

    @Test
    public void myCollegeShowsMyCoursesDiscussionsCollectionsAndListeningHistory() throws Exception {
        myComment("comment-9", "这套方法我在班上试过"); // the tutor commented earlier
        Activity album = album(MANAGER, "小学语文阅读方法"); // listened to
        // The collect tap is done once the album shows 已收藏. The collections tab below depends on
        // it.
        CoursesTest.click(album, "收藏");
        waitForText(album, "已收藏");
        album.finish();
        // album() left the college screen open, so its tabs are walked in order: my courses,
        // discussions, collections, then listening history, which holds the album that album()
        // opened.
        tab(college, R.id.ll_univ_my);
        waitForText(college, "家校沟通技巧");
        tab(college, R.id.ll_univ_discuss);
        waitForText(college, "这套方法我在班上试过");
        tab(college, R.id.ll_univ_collect);
        waitForText(college, "小学语文阅读方法");
        tab(college, R.id.ll_univ_listener);
        waitForText(college, "小学语文阅读方法");
        savePng(college, "courses-univ-my-listened");
    }

    @Test
    public void myDiscussionsPullToRefreshAfterTheirFirstPage() throws Exception {
        for (int i = 1; i <= 10; i++) { // more than the screen holds, so no next page is asked for yet
            myComment("mine-" + i, "这套方法我在班上试过" + i);
        }
        MainActivity main = startSignedIn(MANAGER);
        Activity college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        tab(college, R.id.ll_univ_my);
        tab(college, R.id.ll_univ_discuss);
        waitForText(college, "这套方法我在班上试过1");
        server.store().find("univ_comments", "ID", "mine-1").addProperty("Content", "第二课的例子很实用");
        View list = CoursesTest.list(college.getWindow().getDecorView(), "这套方法我在班上试过1");
        // The discussions list sits directly inside a PtrFrameLayout, whose handler is read by
        // reflection below.
        in.srain.cube.views.ptr.PtrFrameLayout frame = (in.srain.cube.views.ptr.PtrFrameLayout) list.getParent();
        // the pull's check and its start (the header's animation never ends on the test's still clock)
        in.srain.cube.views.ptr.PtrHandler pull = org.robolectric.util.ReflectionHelpers.getField(frame, "mPtrHandler");
        // The handler must allow a refresh with the list as content, which means the list is
        // scrolled to its top.
        assertTrue(pull.checkCanDoRefresh(frame, list, null));
        synchronized (server) {
            // Calls the handler's refresh start directly under the lock, skipping the header
            // animation, so the reload request goes out before its answer.
            pull.onRefreshBegin(frame);
            idle(1);
        }
        waitForText(college, "第二课的例子很实用");
    }

    @Test
    public void myCollegeShowsMyCoursesOnceAfterTheScreenTurns() throws Exception {
        startSignedIn(MANAGER);
        org.robolectric.android.controller.ActivityController<com.cyraro.weixiao30.ui.university.UnivMainActivity> controller;
        synchronized (server) {
            // Built directly rather than from the home screen, so the test holds the controller it
            // needs for recreate().
            controller = org.robolectric.Robolectric.buildActivity(com.cyraro.weixiao30.ui.university.UnivMainActivity.class).setup();
        }
        waitForText(controller.get(), "陈导师");
        tab(controller.get(), R.id.ll_univ_my);
        waitForText(controller.get(), "家校沟通技巧");
        synchronized (server) {
            // Rebuilds the college screen as a configuration change would.
            controller.recreate();
            idle(1);
        }
        Activity college = controller.get();
        tab(college, R.id.ll_univ_my);
        waitForText(college, "家校沟通技巧");
        // One more idle step lets any late load finish before counting. The album must appear
        // exactly once among all texts on the rebuilt screen.
        idle(1);
        assertEquals(texts(college).toString(), 1, java.util.Collections.frequency(texts(college), "家校沟通技巧"));
    }

    /** The dezhi course list (nothing in the app starts it), free and paid courses shown. */
    Activity dezhi() throws Exception {
        // Builds DZCourseListActivity with an explicit intent under the lock and waits for the
        // free course to appear.
        startSignedIn(STUDENT);
        Activity list;
        synchronized (server) {
            list = org.robolectric.Robolectric.buildActivity(DZCourseListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DZCourseListActivity.class)).setup().get();
        }
        waitForText(list, "一元一次方程精讲");
        return list;
    }

    /** Turns the list's free switch, which shows the paid courses. */
    void paidToo(Activity list) {
        // The toggle runs under the lock with no idle step; waitForText then waits for the paid
        // course to appear.
        synchronized (server) {
            ((android.widget.CompoundButton) list.findViewById(R.id.sb_switch_button)).toggle();
        }
        waitForText(list, "初二数学综合");
    }

    static void tapItem(android.widget.AdapterView<?> grid, int i) {
        // Builds item i's view from the adapter with no view to reuse, then clicks position i with
        // id i.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    @Test
    public void dezhiCoursesFilteredByGrade() throws Exception {
        Activity list = dezhi();
        paidToo(list);
        synchronized (server) {
            // ll_one opens the filter popup, read back as the application's latest popup window.
            list.findViewById(R.id.ll_one).performClick();
            idle(1);
        }
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.GridView grades = popup.findViewById(R.id.mgv_grade);
        // Waits until the grade grid has its two grades from the server.
        await(() -> grades.getAdapter() != null && grades.getAdapter().getCount() == 2);
        // Choosing a subject before a grade is refused with a toast.
        tapItem(popup.findViewById(R.id.mgv_subject), 0);
        assertEquals("请先选择年级", ShadowToast.getTextOfLatestToast());
        // Grade item 1 shows 初二, and that grade is picked next.
        assertEquals("初二", ((android.widget.TextView) grades.getAdapter().getView(1, null, grades).findViewById(R.id.tv_content)).getText().toString());
        tapItem(grades, 1);
        synchronized (server) {
            popup.findViewById(R.id.tv_confirm).performClick();
            idle(1);
        }
        // After confirming, the free course leaves the list, the 初二 course stays and 记叙文阅读技巧 is
        // absent.
        await(() -> find(list.getWindow().getDecorView(), "一元一次方程精讲") == null);
        waitForText(list, "初二数学综合");
        assertEquals(null, find(list.getWindow().getDecorView(), "记叙文阅读技巧"));
    }

    @Test
    public void dezhiCoursesFollowTheFreeSwitchAfterTheScreenTurns() throws Exception {
        startSignedIn(STUDENT);
        // The free switch must still load the paid courses on the rebuilt screen.
        paidToo(turned(DZCourseListActivity.class, "一元一次方程精讲"));
    }

    /** Starts the screen, then rebuilds it once it shows the text, as when the phone turns: its pager's pages come back from the saved state. */
    <A extends Activity> A turned(Class<A> screen, String shown) throws Exception {
        // Builds the screen with an explicit intent under the lock, waits for the text, then
        // recreates it. The caller gets the new instance, which must show the text again.
        org.robolectric.android.controller.ActivityController<A> controller;
        synchronized (server) {
            controller = org.robolectric.Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
        }
        waitForText(controller.get(), shown);
        synchronized (server) {
            controller.recreate();
            idle(1);
        }
        waitForText(controller.get(), shown);
        return controller.get();
    }

    /** Writes a comment in the dezhi course screen's comment tab and sends it. */
    static void send(Activity detail, String text) {
        ((android.widget.EditText) detail.findViewById(R.id.et_input_text)).setText(text);
        // Sends the comment typed in et_input_text; callers check the result through toasts or the
        // store.
        detail.findViewById(R.id.bt_send_input_text).performClick();
    }

    @Test
    public void dezhiCourseDetailAndCommentsOnlyOnAWatchableCourse() throws Exception {
        Activity list = dezhi();
        Activity free = openRow(list, "一元一次方程精讲");
        // The free course's detail text starts with two ideographic spaces.
        waitForText(free, "\u3000\u3000一元一次方程精讲：名师精讲。");
        waitForText(free, "第1节");
        // vp_dynamic page 2 is the comment tab, where the seeded comment 讲得很清楚 appears.
        page(free, R.id.vp_dynamic, 2);
        waitForText(free, "讲得很清楚");
        send(free, "例题很实用");
        // The store goes from one comment to two, the input box is emptied, and the reloaded list
        // shows the new comment.
        await(() -> server.store().table("dz_comments").size() == 2);
        await(() -> ((android.widget.EditText) free.findViewById(R.id.et_input_text)).length() == 0);
        waitForText(free, "例题很实用"); // the list reloaded with it
        free.finish();
        paidToo(list);
        Activity paid = openRow(list, "记叙文阅读技巧");
        // The paid course shows 去购买, so it cannot be watched.
        waitForText(paid, "去购买");
        page(paid, R.id.vp_dynamic, 2);
        send(paid, "想看");
        // The comment is refused with a toast and the store still holds two comments.
        assertEquals("您只能评论您可以观看的课程", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().table("dz_comments").size());
    }

    /**
     * Records a clip on the lesson screen and chooses it. The recorder's clock is a
     * java.util.Timer (wall-clock seconds), so the clip lasts this many real milliseconds.
     */
    void record(Activity lesson, long millis) {
        // img_tarn_record opens the recorder and iv_record_start starts it. After the wait,
        // iv_record_choose adds the clip to the lesson list.
        lesson.findViewById(R.id.img_tarn_record).performClick();
        lesson.findViewById(R.id.iv_record_start).performClick();
        long end = System.currentTimeMillis() + millis;
        // The wait uses wall time rather than idle steps, since the recorder counts real seconds.
        await(() -> System.currentTimeMillis() > end);
        lesson.findViewById(R.id.iv_record_choose).performClick();
        idle(1);
    }

    /** The lesson screen's send, confirmed in the mobile data warning it shows first. */
    void publish(Activity lesson) {
        // The send tap shows the warning dialog; its right button confirms under the lock.
        lesson.findViewById(R.id.img_tarn_send).performClick();
        synchronized (server) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_right).performClick();
            idle(1);
        }
    }

    @Test
    public void aTutorRecordsALesson() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        Activity albumForm = open(college, () -> CoursesTest.click(college, "录制"));
        // Checks run in order: the title first, then the tag. Each failed check toasts and stays
        // on the form.
        albumForm.findViewById(R.id.btn_next).performClick();
        assertEquals("请添加专辑标题", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) albumForm.findViewById(R.id.edt_tran_name)).setText("班主任工作经验");
        albumForm.findViewById(R.id.btn_next).performClick();
        assertEquals("请设置课程标签", ShadowToast.getTextOfLatestToast());
        albumForm.findViewById(R.id.btn_add_tag).performClick();
        android.app.Dialog tags = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) tags.findViewById(R.id.caution_edt)).setText("班级管理");
        synchronized (server) {
            // Confirming the tag dialog stores one univ_labels row named 班级管理, as checked two
            // lines down.
            tags.findViewById(R.id.positive).performClick();
            idle(1);
        }
        waitForText(albumForm, "班级管理");
        assertEquals(1, server.store().findAll("univ_labels", "LabelName", "班级管理").size());
        Activity scope = open(albumForm, () -> albumForm.findViewById(R.id.rl_tran_scope).performClick());
        scope.findViewById(R.id.rl_allpeople_xiaozhang).performClick(); // teachers only, of teachers and principals
        CoursesTest.click(scope, "确定");
        // Tapping 确定 finishes the scope screen.
        assertTrue(scope.isFinishing());
        albumForm.findViewById(R.id.btn_next).performClick(); // the album is saved, then its lessons open
        // Saving the album starts the lessons screen after a server answer, so the test waits
        // until a start is queued. open() with an empty action then hands back that screen.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity lessons = open(albumForm, () -> { });
        assertTrue(String.valueOf(lessons), lessons instanceof com.cyraro.weixiao30.ui.university.TranscribeListActivity);
        Activity lesson = open(lessons, () -> lessons.findViewById(R.id.btn_tran_start).performClick());
        // Publishing with no title is refused with a toast first.
        publish(lesson);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) lesson.findViewById(R.id.edt_course_title)).setText("第一课 开学第一周");
        // With a title but no recording, the length check refuses the lesson.
        publish(lesson);
        assertEquals("录音时间不得少于3分钟", ShadowToast.getTextOfLatestToast());
        record(lesson, 2500); // a short clip of two seconds
        android.widget.ListView clips = lesson.findViewById(R.id.lv_course_content);
        // The clip list holds the one clip plus any footers.
        assertEquals(1 + clips.getFooterViewsCount(), clips.getAdapter().getCount());
        savePng(lesson, "courses-univ-recorded");
        // A 2.5 s clip is still under the three-minute minimum, so publishing is refused again.
        publish(lesson);
        assertEquals("录音时间不得少于3分钟", ShadowToast.getTextOfLatestToast());
        // The album row saved earlier keeps the scope's ListenRight value "10". Its CourseLabelID
        // equals the ID of the label created in the tag dialog.
        com.google.gson.JsonObject saved = server.store().find("univ_lectures", "LectureName", "班主任工作经验");
        assertEquals("10", saved.get("ListenRight").getAsString());
        assertEquals(server.store().find("univ_labels", "LabelName", "班级管理").get("ID").getAsString(),
                saved.get("CourseLabelID").getAsString());
    }

    /** The manager, a college tutor: 我的 → 家校沟通技巧 → 编辑 → 下一步 → its first lesson (300 s already recorded). */
    Activity firstLessonOfMyAlbum() throws Exception {
        // Stores the college screen in the college field, as album() does.
        MainActivity main = startSignedIn(MANAGER);
        college = open(main, () -> homeItem(main, "网校大学"));
        waitForText(college, "陈导师");
        tab(college, R.id.ll_univ_my);
        waitForText(college, "家校沟通技巧");
        View row = CoursesTest.row(college, "家校沟通技巧");
        Activity albumForm = open(college, () -> find(row, "编辑").performClick());
        waitForText(albumForm, "家校沟通技巧");
        waitForText(albumForm, "沟通"); // its tag, matched once both the album and the tag list are in
        synchronized (server) {
            // btn_next saves the form under the lock; the lessons screen starts once the answer
            // arrives.
            albumForm.findViewById(R.id.btn_next).performClick();
            idle(1);
        }
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity lessons = open(albumForm, () -> { });
        waitForText(lessons, "1. 第一课 家长会怎么开");
        return openRow(lessons, "1. 第一课 家长会怎么开");
    }

    @Test
    public void aTutorAddsARecordingAndAPictureToALessonAndPublishesIt() throws Exception {
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // 750,000 random ints from a fixed seed give the same 1000×750 noise image on every run.
        int[] noise = new java.util.Random(17).ints(1000 * 750).toArray(); // a photo of grain: over 512 KB as a JPEG too
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(noise, 1000, 750, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(pictures, "board.png"))) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers stubdevice.Gallery as the MediaStore provider, so the picture picker lists the
        // file written above.
        org.robolectric.Robolectric.setupContentProvider(stubdevice.Gallery.class, android.provider.MediaStore.AUTHORITY);
        Activity lesson = firstLessonOfMyAlbum();
        android.widget.ListView clips = lesson.findViewById(R.id.lv_course_content);
        // The lesson starts with its one recorded clip (plus footers).
        await(() -> clips.getAdapter().getCount() == 1 + clips.getFooterViewsCount());
        record(lesson, 1500);
        Activity album = open(lesson, () -> lesson.findViewById(R.id.img_tarn_pic).performClick());
        android.widget.GridView grid = album.findViewById(R.id.gv_album);
        tapItem(grid, 0);
        CoursesTest.click(album, "完成(1/9)");
        // Hands the picker's result code back to the lesson by hand, with the picker's intent and
        // no data.
        shadowOf(lesson).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
        // The existing clip, the new recording and the picture make three items.
        assertEquals(3 + clips.getFooterViewsCount(), clips.getAdapter().getCount());
        savePng(lesson, "courses-univ-lesson-edited");
        publish(lesson);
        await(lesson::isFinishing);
        // The compressed copy of the picture in compressImageFolder is still over 512 KB.
        assertTrue(new java.io.File(com.cyraro.weixiao30.global.WXSetting.compressImageFolder, "board.png").length() > 512 * 1024);
        assertEquals("上传 成功", ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonArray contents = server.store().find("univ_courses", "ID", "course-3").getAsJsonArray("Contents");
        assertEquals(3, contents.size());
        for (com.google.gson.JsonElement c : contents) {
            String url = c.getAsJsonObject().get("ContentUrl").getAsString();
            // Each content URL either ends with the fixed id shown or names, after its last slash,
            // a file the stub server received.
            assertTrue(url, url.endsWith("242780bc-603d-48eb-bfbb-964b54538f85") || server.hasFile(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void aLessonUnderReviewMadeFiveMinutesAgoOpensEditable() throws Exception {
        com.google.gson.JsonObject course = server.store().find("univ_courses", "ID", "course-3");
        // Sets course-3's CourseAudit to 0 and its CreateTime five minutes back before the lesson
        // list loads it.
        course.addProperty("CourseAudit", 0);
        course.addProperty("CreateTime", System.currentTimeMillis() - 5 * 60 * 1000);
        Activity lesson = firstLessonOfMyAlbum();
        // The lesson screen must be opened with its canEdit extra set to true.
        assertTrue(lesson.getIntent().getBooleanExtra("canEdit", false));
    }

    @Test
    public void aPictureThatCannotBeReadEndsTheLessonsUploadWithAMessage() throws Exception {
        java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Three bytes named .jpg, so the picker lists the file but it cannot be read as an image.
        java.nio.file.Files.write(new java.io.File(pictures, "damaged.jpg").toPath(), new byte[] {1, 2, 3});
        org.robolectric.Robolectric.setupContentProvider(stubdevice.Gallery.class, android.provider.MediaStore.AUTHORITY);
        Activity lesson = firstLessonOfMyAlbum();
        android.widget.ListView clips = lesson.findViewById(R.id.lv_course_content);
        await(() -> clips.getAdapter().getCount() == 1 + clips.getFooterViewsCount());
        Activity album = open(lesson, () -> lesson.findViewById(R.id.img_tarn_pic).performClick());
        tapItem(album.findViewById(R.id.gv_album), 0);
        CoursesTest.click(album, "完成(1/9)");
        shadowOf(lesson).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), null);
        publish(lesson);
        // Publishing ends with the compression toast, and the latest dialog is closed.
        assertEquals("图片压缩失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** Whether one page of the pager shows the first text and not the second. */
    static boolean mineOnly(ViewPager vp, String shown, String hidden) {
        // Checks each direct child page of the pager on its own; a text on one page and its
        // absence on another don't combine.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (find(vp.getChildAt(i), shown) != null && find(vp.getChildAt(i), hidden) == null) {
                return true;
            }
        }
        return false;
    }
}
