/*
 * Signs in as a manager, opens the statistics screen from the home grid, and taps a report row to
 * open the report screen. Checks that the intent carries the report's relative URL and title as
 * extras, and that the web view loaded exactly that URL. It then checks that another host's link
 * leaves the view on the report and starts an ACTION_VIEW intent instead.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.All_AboutActivity;
import com.cyraro.weixiao30.ui.activity.TongjiActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 微校统计: the report list opens a report page, which hands other sites' links to the browser. */
public class SiteStatisticsTest extends SchoolMemberTest {
    @Test
    public void theReportListOpensAReport() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity tj = open(main, () -> homeItem(main, "微校统计"));
        assertTrue(tj instanceof TongjiActivity);
        // The report titles come from the server, so the list is only tapped once one is shown.
        waitForText(tj, "文章发布统计");
        savePng(tj, "school-statistics");
        ListView lv = (ListView) tj.findViewById(R.id.tongji_list);
        // getChildAt(1) is the second row currently laid out, which is adapter position 1 only
        // while the list sits at its top; the click goes to the row's inner layout, not through
        // the ListView's item click.
        lv.getChildAt(1).findViewById(R.id.tongji_layout).performClick();
        Activity report = follow(tj);
        assertTrue(report instanceof All_AboutActivity);
        // The relative URL passes through unchanged and is the very string the web view loads
        // below.
        assertEquals("report/article.html", report.getIntent().getStringExtra("school_url"));
        assertEquals("文章发布统计", report.getIntent().getStringExtra("school_flag"));
        WebView view = (WebView) report.findViewById(R.id.web_view);
        assertEquals("report/article.html", shadowOf(view).getLastLoadedUrl());
        // a link to another site goes to the browser, not into the report's page
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/");
        // Still the report URL, so the override did not load the other host into the view.
        assertEquals("report/article.html", shadowOf(view).getLastLoadedUrl());
        // The override's start is the next intent queued on the application shadow.
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://other.example/", out.getDataString());
    }
}
