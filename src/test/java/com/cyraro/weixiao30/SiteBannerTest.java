package com.cyraro.weixiao30;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyraro.weixiao30.ui.activity.GuangGaoActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity2;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A micro-site banner's link opens in GuangGaoActivity; an empty link shows a message. */
public class SiteBannerTest extends SchoolMemberTest {
    @Test
    public void aBannerLinkOpensInTheAppAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        View banner = site.findViewById(R.id.cb_vp_list);
        View page = clickable(banner);
        assertNotNull("no banner page to tap", page);
        page.performClick();
        Activity scan = follow(site);
        assertTrue(scan instanceof ScanPicActivity2);

        ((ViewPager) scan.findViewById(R.id.vpf_pic_detail)).setCurrentItem(0);
        scan.findViewById(R.id.tv_jump).performClick();
        Activity web = follow(scan);
        assertTrue(web instanceof GuangGaoActivity);
        assertEquals("http://bjsy1.portal.example/about.html", web.getIntent().getStringExtra("url"));

        ((ViewPager) scan.findViewById(R.id.vpf_pic_detail)).setCurrentItem(1);
        idle(0);
        scan.findViewById(R.id.tv_jump).performClick();
        assertEquals("没有浏览内容", ShadowToast.getTextOfLatestToast());
    }

    /** The first view under v that answers a tap. */
    static View clickable(View v) {
        if (v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }
}
