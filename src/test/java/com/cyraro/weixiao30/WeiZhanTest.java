/*
 * Exercises the micro-site screen with a student signed in. Opening an article must raise its
 * ViewCount in the stub server's store by exactly one, and the albums tab must open an album's
 * photo grid. Two tests build the next screen themselves inside synchronized (server), pause it,
 * and let the answer arrive while it is paused; they then resume it and check that the content
 * appears. siteOnItsAlbumsTab is the shared setup for the album tests, and rowOf climbs from a
 * found text view to the list or grid row that holds it.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.weizhan.SchoolArticleDetails;
import com.cyraro.weixiao30.ui.weizhan.WeiZhanActivity;
import com.cyraro.weixiao30.ui.weizhan.WeizhanPhotoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school's micro-site (官方微站): columns, articles, reading one, the albums. */
public class WeiZhanTest extends SchoolMemberTest {
    @Test
    public void aMemberBrowsesTheSiteAndReadsAnArticle() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        assertTrue(site instanceof WeiZhanActivity);
        waitForText(site, "开学典礼隆重举行");
        assertShows(site, "微校首页");
        waitForText(site, "学校新闻"); // the columns come in their own answer
        savePng(site, "school-weizhan");

        // The count is read from the store before the article opens, so the check at the end
        // compares against whatever the seed holds, not a fixed number.
        int views = server.store().find("unit_articles", "ID", "a102").get("ViewCount").getAsInt();
        // rowOf turns the found title into its list row, so the click goes to the row rather than
        // the bare text view.
        Activity article = open(site, () -> rowOf(find(site.getWindow().getDecorView(), "秋季运动会圆满落幕")).performClick());
        assertTrue(article instanceof SchoolArticleDetails);
        waitForText(article, "130人已阅读");
        assertTrue(texts(article).toString().contains("本次活动由学校统一组织，全体师生积极参与。"));
        savePng(article, "school-weizhan-article");
        // One view adds exactly one, e.g. a stored count of 129 must become 130.
        assertEquals(views + 1, server.store().find("unit_articles", "ID", "a102").get("ViewCount").getAsInt());
    }

    private Activity siteOnItsAlbumsTab() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        // The tab tap and idle(1) run while the server's monitor is held, so the album list's
        // answer can only be handled after the block ends.
        synchronized (server) {
            find(site.getWindow().getDecorView(), "微校相册").performClick();
            idle(1);
        }
        waitForText(site, "校园风景");
        return site;
    }

    @Test
    public void theAlbumsTabOpensAnAlbumsPhotos() throws Exception {
        Activity site = siteOnItsAlbumsTab();
        // The album title's row is a direct child of the albums GridView, so its parent is the
        // grid itself.
        GridView albums = (GridView) rowOf(find(site.getWindow().getDecorView(), "校园风景")).getParent();
        // Child 0 at position 0 with id 0 imitates a tap on the first album.
        Activity photos = open(site, () -> albums.performItemClick(albums.getChildAt(0), 0, 0));
        assertTrue(photos instanceof WeizhanPhotoListActivity);
        GridView grid = (GridView) photos.findViewById(R.id.gv_pic_list);
        // The adapter is checked for null first because it is only set once the album's photos
        // have arrived.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        savePng(photos, "school-weizhan-photos");
    }

    @Test
    public void anArticleShowsWhenTheScreenWasOffWhileItLoaded() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        ActivityController<SchoolArticleDetails> article;
        // Under the monitor, the tap's intent is taken from the application shadow and the screen
        // is built, set up and paused before the server can answer, so the answer reaches a paused
        // screen.
        synchronized (server) {
            rowOf(find(site.getWindow().getDecorView(), "秋季运动会圆满落幕")).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            article = Robolectric.buildActivity(SchoolArticleDetails.class, next).setup();
            article.pause();
        }
        // the server's answer comes while the screen is off
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idle(1) and a 50 ms sleep give the server thread about a second of
            // wall time, and the main looper a chance to deliver the answer while the screen is
            // paused.
            idle(1);
            Thread.sleep(50);
        }
        // Resuming is the step under test: what arrived while the screen was paused must show
        // afterwards.
        article.resume();
        waitForText(article.get(), "130人已阅读");
    }

    @Test
    public void anAlbumsPhotosShowWhenTheScreenWasOffWhileTheyLoaded() throws Exception {
        Activity site = siteOnItsAlbumsTab();
        GridView albums = (GridView) rowOf(find(site.getWindow().getDecorView(), "校园风景")).getParent();
        ActivityController<WeizhanPhotoListActivity> photos;
        // Same build-then-pause sequence as the article test, this time for the album's photo
        // list.
        synchronized (server) {
            albums.performItemClick(albums.getChildAt(0), 0, 0);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            photos = Robolectric.buildActivity(WeizhanPhotoListActivity.class, next).setup();
            photos.pause();
        }
        // the server's answer comes while the screen is off
        for (int i = 0; i < 20; i++) {
            idle(1);
            Thread.sleep(50);
        }
        photos.resume();
        GridView grid = (GridView) photos.get().findViewById(R.id.gv_pic_list);
        // Five photos, the same count the album shows when its screen stays on.
        await(() -> grid.getAdapter().getCount() == 5);
    }

    /** The row (child of a list or grid) that holds this view. */
    static View rowOf(View v) {
        // row always trails the walk by one level, so when the parent reached is an AdapterView,
        // row is that adapter view's direct child. For example, for a TextView in a LinearLayout
        // in a ListView, row moves from the TextView to the LinearLayout, which is returned on
        // reaching the ListView.
        View row = v;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof AdapterView) {
                return row;
            }
            row = (View) p;
        }
        // Reached when the walk leaves the view tree through a parent that is not a View, such as
        // the view root, without meeting an AdapterView.
        throw new AssertionError("not in a list");
    }
}
