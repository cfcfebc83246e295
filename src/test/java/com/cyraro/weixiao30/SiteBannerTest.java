/*
 * Drives a student from the home screen into the micro-site, taps the first tappable banner page,
 * and lands on the full-screen picture viewer. From there the jump control on picture 0 opens the
 * web screen with that picture's link, and on picture 1 only shows a message. On the web screen
 * the test calls the WebViewClient directly: a same-host link must become the last loaded URL,
 * while another host's link must leave it unchanged and start an ACTION_VIEW intent instead. The
 * clickable helper finds the tap target by walking the banner's view tree depth-first.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyraro.weixiao30.ui.activity.GuangGaoActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity2;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A micro-site banner's link opens in GuangGaoActivity, which keeps other sites' links out; an empty link shows a message. */
public class SiteBannerTest extends SchoolMemberTest {
    @Test
    public void aBannerLinkOpensInTheAppAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        // The site's content must be on screen before the banner's view tree is searched for a
        // page.
        waitForText(site, "开学典礼隆重举行");
        View banner = site.findViewById(R.id.cb_vp_list);
        // The banner container itself may carry no listener, so the first visible descendant that
        // has one is taken; null means none was found, and the assertion reports that.
        View page = clickable(banner);
        assertNotNull("no banner page to tap", page);
        page.performClick();
        Activity scan = follow(site);
        assertTrue(scan instanceof ScanPicActivity2);

        ((ViewPager) scan.findViewById(R.id.vpf_pic_detail)).setCurrentItem(0);
        // With page 0 selected, the jump uses that picture's link, which must arrive unchanged as
        // the url extra checked below.
        scan.findViewById(R.id.tv_jump).performClick();
        Activity web = follow(scan);
        assertTrue(web instanceof GuangGaoActivity);
        assertEquals("http://bjsy1.portal.example/about.html", web.getIntent().getStringExtra("url"));
        // a link on the page's own site opens in the page; one to another site goes to the browser
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // This calls the client as a link tap would; a same-host URL is loaded into the view, so
        // it becomes the shadow's last loaded URL.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://bjsy1.portal.example/news.html");
        assertEquals("http://bjsy1.portal.example/news.html", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/");
        // The last URL is unchanged, so the other-host link was not loaded into the view.
        assertEquals("http://bjsy1.portal.example/news.html", shadowOf(view).getLastLoadedUrl());
        // The intent is taken from the application shadow's queue of started activities, where the
        // override's ACTION_VIEW start lands.
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://other.example/", out.getDataString());

        ((ViewPager) scan.findViewById(R.id.vpf_pic_detail)).setCurrentItem(1);
        idle(0);
        // Page 1's link is empty, so the tap ends in a toast instead of a new screen.
        scan.findViewById(R.id.tv_jump).performClick();
        assertEquals("没有浏览内容", ShadowToast.getTextOfLatestToast());
    }

    /** The first view under v that answers a tap. */
    static View clickable(View v) {
        // Only the view's own visibility is checked: a group that is not VISIBLE and has no
        // listener is still searched, and its children can be returned.
        if (v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        // Children are tried in index order and the first hit returns at once, so the result is
        // the first match in a pre-order walk.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        // Null for a view without a listener that has no qualifying descendant, including any leaf
        // view.
        return null;
    }
}
