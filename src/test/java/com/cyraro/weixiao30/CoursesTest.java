/*
 * Robolectric tests that drive the course screens as a signed-in user: calligraphy courses and
 * lessons, the college's tutors and albums, the dezhi courses with their study cards, and the
 * older calligraphy video series. Each test taps home items and list rows to move between screens,
 * waits for text from the server's seeded data, and then checks both the views and the tables in
 * server.store(). In those tables an order exists but has no Paid flag set. The static helpers
 * click, row and list find views by their text in the window's decor view. openRow turns a found
 * row into a ListView item click, so the list's own item listener runs.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyraro.weixiao30.activity.VideoActivity;
import com.cyraro.weixiao30.activity.VideoListActivity;
import com.cyraro.weixiao30.ui.shufa.VideoPlayActivity;
import com.cyraro.weixiao30.ui.dezhi.DZBuyListActivity;
import com.cyraro.weixiao30.ui.dezhi.DZCourseDetailActivity;
import com.cyraro.weixiao30.ui.dezhi.DZCourseListActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.pay.PayActivity;
import com.cyraro.weixiao30.ui.shufa.CourseBuyActivity;
import com.cyraro.weixiao30.ui.shufa.SFCourseActivity;
import com.cyraro.weixiao30.ui.shufa.SFCourseDetailActivity;
import com.cyraro.weixiao30.ui.university.UnivCourseContentActivity;
import com.cyraro.weixiao30.ui.university.UnivMainActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses' jobs: colleges, calligraphy, dezhi courses and payment (payment stays unpaid here). */
public class CoursesTest extends SchoolMemberTest {
    /** Clicks the first visible view whose text is this. */
    static void click(Activity a, String text) {
        // A null result fails the test with the screen's texts in the message, so a missing label
        // shows what was actually on screen.
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + texts(a), v != null);
        v.performClick();
    }

    /** The list row on screen that shows this text. */
    static View row(Activity a, String text) {
        // Finds a shown ListView anywhere in the window that holds the text, then walks only its
        // attached children. A row scrolled off screen is therefore not found, even when the
        // adapter holds it.
        ListView list = list(a.getWindow().getDecorView(), text);
        // The list != null guard lets a screen with no such list fall through to the
        // AssertionError instead of a NullPointerException.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(a));
    }

    /**
     * Depth-first search. A ListView is returned only if it is shown and has the text somewhere
     * below it; otherwise each child of a ViewGroup is searched in order and the first hit wins. A
     * view that is neither returns null.
     */
    static ListView list(View v, String text) {
        if (v instanceof ListView && v.isShown() && find(v, text) != null) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((android.view.ViewGroup) v).getChildAt(i), text);
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Taps the list row showing this text and brings up the screen it opens. */
    Activity openRow(Activity a, String text) {
        View r = row(a, text);
        // The cast holds because row only returns direct children of a ListView.
        ListView l = (ListView) r.getParent();
        // Converts the on-screen child into its adapter position. Once the list has scrolled, the
        // child index and the item position differ, and the item click needs the position.
        int pos = l.getPositionForView(r);
        // performItemClick passes the row, its position and the adapter's id to the list's
        // OnItemClickListener, as a real tap on that row would.
        return open(a, () -> l.performItemClick(r, pos, l.getItemIdAtPosition(pos)));
    }

    /**
     * Returns true as soon as any order has Paid set to true, and false for an empty array. Each
     * element must be an object with a Paid member, or the Gson calls throw.
     */
    static boolean paid(JsonElement orders) {
        for (JsonElement o : orders.getAsJsonArray()) {
            if (o.getAsJsonObject().get("Paid").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void calligraphyFreeLessonPlaysAndAPaidOneStaysLockedAfterAnUnpaidOrder() throws Exception {
        // Signs in as the student. Courses are reached through the 书法课堂 home item.
        MainActivity main = startSignedIn(STUDENT);
        Activity courses = open(main, () -> homeItem(main, "书法课堂"));
        assertTrue(courses instanceof SFCourseActivity);
        waitForText(courses, "楷书基础");
        Activity detail = openRow(courses, "楷书基础");
        assertTrue(detail instanceof SFCourseDetailActivity);
        waitForText(detail, "横");
        // The free lesson 横 shows the 免费试听 label inside its own row.
        assertTrue(find(row(detail, "横"), "免费试听") != null);
        // Reads the lesson list held by the detail's fragment, by reflection, to check that the
        // lesson 竖 reaches the client with an empty hls_url.
        java.util.List<com.cyraro.weixiao30.model.bean.CourseLessonModel> lessons = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(detail, "courseListFragment"), "data");
        assertTrue(lessons.stream().anyMatch(l -> "竖".equals(l.LessonName) && android.text.TextUtils.isEmpty(l.hls_url)));
        savePng(detail, "courses-shufa-detail");
        // Tapping the free lesson goes straight to the player.
        assertTrue(openRow(detail, "横") instanceof com.cyraro.weixiao30.ui.shufa.VideoPlayActivity);
        // The locked lesson is clicked with id 0. The test then waits until an activity start is
        // recorded, and open receives an empty action so that it only brings up that started
        // screen.
        View r = row(detail, "竖");
        ((ListView) r.getParent()).performItemClick(r, ((ListView) r.getParent()).getPositionForView(r), 0);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity buy = open(detail, () -> { });
        assertTrue(buy instanceof CourseBuyActivity);
        waitForText(buy, "¥90");
        // The expiry date shown is today plus the course's 90 days, compared in LocalDate's
        // yyyy-MM-dd text form.
        assertEquals(java.time.LocalDate.now().plusDays(90).toString(), ((android.widget.TextView) buy.findViewById(R.id.tv_expireDate)).getText().toString());
        Activity pay = open(buy, () -> click(buy, "立即购买"));
        assertTrue(pay instanceof PayActivity);
        // 立即购买 must store exactly one order before payment is attempted.
        await(() -> server.store().table("sf_orders").size() == 1);
        idle(1);
        // Confirming ends in the 支付失败 toast. The order keeps Paid false, and the pay screen is not
        // finishing.
        click(pay, "确认支付");
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paid(server.store().table("sf_orders")));
        assertFalse(pay.isFinishing());
    }

    /** 书法课堂: a course of seven lessons lists each lesson by its name, the last one too. */
    @Test
    public void calligraphyLessonsShowTheirNames() throws Exception {
        // deepCopy gives a new object, so rewriting ID, name and number for the seventh lesson
        // leaves lesson 6's stored row unchanged.
        com.google.gson.JsonObject l = server.store().find("sf_lessons", "ID", "sf-course-1-lesson-6").deepCopy();
        l.addProperty("ID", "sf-course-1-lesson-7");
        l.addProperty("LessonName", "钩");
        l.addProperty("LessonNo", 7);
        server.store().insert("sf_lessons", l);
        MainActivity main = startSignedIn(STUDENT);
        Activity courses = open(main, () -> homeItem(main, "书法课堂"));
        waitForText(courses, "楷书基础");
        Activity detail = openRow(courses, "楷书基础");
        waitForText(detail, "横");
        // Takes the fragment's adapter by reflection and builds the last position's view directly,
        // so the check does not depend on the seventh row being laid out on screen.
        android.widget.BaseAdapter lessons = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.util.ReflectionHelpers.getField(detail, "courseListFragment"), "adapter");
        ListView list = (ListView) detail.findViewById(R.id.pslv_content);
        // With lesson 7 added, getCount() - 1 is that lesson's position, and its view must show 钩.
        assertTrue(find(lessons.getView(lessons.getCount() - 1, null, list), "钩") != null);
    }

    @Test
    public void aTeacherBrowsesTutorsAndAlbumsListensCollectsAndIsRefusedAComment() throws Exception {
        // Signs in as MANAGER, who reaches 网校大学 from the home screen.
        MainActivity main = startSignedIn(MANAGER);
        Activity college = open(main, () -> homeItem(main, "网校大学"));
        assertTrue(college instanceof UnivMainActivity);
        waitForText(college, "陈导师");
        // The album tab is tapped while the test holds server's monitor, so anything synchronized
        // on server waits until the tap and one idle pass are done.
        synchronized (server) {
            college.findViewById(R.id.ll_univ_zhuanji).performClick();
            idle(1);
        }
        waitForText(college, "家校沟通技巧");
        savePng(college, "courses-univ-albums");
        Activity album = openRow(college, "小学语文阅读方法");
        assertTrue(album instanceof UnivCourseContentActivity);
        waitForText(album, "1. 第一课 读懂题目");
        // Tapping the first lesson plays its audio, but only after the dialog that follows is
        // answered.
        View lesson = row(album, "1. 第一课 读懂题目");
        ((ListView) lesson.getParent()).performItemClick(lesson, ((ListView) lesson.getParent()).getPositionForView(lesson), 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_right).performClick(); // 本次使用: it asks first on mobile data
        // Playback has started once the play/stop control becomes visible.
        await(() -> album.findViewById(R.id.iv_record_play_stop).getVisibility() == View.VISIBLE);
        click(album, "收藏");
        waitForText(album, "已收藏");
        // One tap on 收藏 stores exactly one row in univ_marks.
        assertEquals(1, server.store().table("univ_marks").size());
        // Finishing the album returns to the college list, where the manager's own album 家校沟通技巧 is
        // opened next.
        album.finish();
        Activity own = openRow(college, "家校沟通技巧");
        waitForText(own, "1. 第一课 家长会怎么开");
        // In this album the same view id gives the 该专辑不可评论 toast, checked right after the click.
        own.findViewById(R.id.ll_univ_zhuanji).performClick();
        assertEquals("该专辑不可评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dezhiFreeCoursePlaysAndAPaidOneAsksForAStudyCardThatStaysUnpaid() throws Exception {
        // The student's sign-in is kept, but the dezhi list is built directly from an intent
        // instead of through a home item.
        startSignedIn(STUDENT);
        Activity list;
        // The list is built and set up under server's monitor, so the server's reply is handled
        // only after the activity has finished setup.
        synchronized (server) {
            list = Robolectric.buildActivity(DZCourseListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DZCourseListActivity.class)).setup().get();
        }
        waitForText(list, "一元一次方程精讲");
        Activity detail = openRow(list, "一元一次方程精讲");
        assertTrue(detail instanceof DZCourseDetailActivity);
        waitForText(detail, "第1节");
        // rl_free is the free-trial control of the first course. The wait below holds until the
        // player is started.
        detail.findViewById(R.id.rl_free).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(follow(detail) instanceof com.example.dezhi_player_jar.Play);
        detail.finish();
        // Toggling the switch under the lock changes which courses the list shows, and 记叙文阅读技巧
        // appears in the new list.
        synchronized (server) {
            ((android.widget.CompoundButton) list.findViewById(R.id.sb_switch_button)).toggle();
        }
        waitForText(list, "记叙文阅读技巧");
        Activity paid = openRow(list, "记叙文阅读技巧");
        // A paid course offers 去购买, which leads to the list of study cards.
        waitForText(paid, "去购买");
        Activity cards = open(paid, () -> click(paid, "去购买"));
        assertTrue(cards instanceof DZBuyListActivity);
        waitForText(cards, "初中一个月学习卡");
        Activity pay = openRow(cards, "初中一个月学习卡");
        click(pay, "确认支付");
        // Paying for the study card fails the same way as the calligraphy order, so no dz_orders
        // row ends up paid.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paid(server.store().table("dz_orders")));
    }

    @Test
    public void theOlderCalligraphyVideosPlayOnlyTheTrialLessons() throws Exception {
        Activity series;
        synchronized (server) {
            // No sign-in here: the video series activity is built directly from an intent.
            series = Robolectric.buildActivity(VideoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)).setup().get();
        }
        waitForText(series, "楷书精讲");
        Activity videos = open(series, () -> series.findViewById(R.id.vido_layout).performClick());
        assertTrue(videos instanceof VideoListActivity);
        waitForText(videos, "楷书第1课");
        ListView lessons = (ListView) videos.findViewById(R.id.videolist_list);
        // Row views for positions 0 and 6 come straight from the adapter, whether or not they are
        // on screen.
        View trial = lessons.getAdapter().getView(0, null, lessons);
        View locked = lessons.getAdapter().getView(6, null, lessons);
        // The seventh video in the activity's list has an empty video address.
        assertEquals("", ((java.util.List<com.cyraro.weixiao30.model.bean.Video>) org.robolectric.util.ReflectionHelpers.getField(videos, "list")).get(6).video);
        // The locked row's layout is GONE, so that row has nothing to tap.
        assertEquals(View.GONE, locked.findViewById(R.id.vidolist_layout).getVisibility());
        // Tapping the trial row brings up an AlertDialog. Its neutral button is the one pressed to
        // go on.
        trial.findViewById(R.id.vidolist_layout).performClick(); // on mobile data it asks first
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper lets the dialog's action start the player, which open then
        // returns.
        Activity player = open(videos, () -> shadowOf(android.os.Looper.getMainLooper()).idle());
        assertTrue(String.valueOf(player), player instanceof VideoPlayActivity);
    }
}
