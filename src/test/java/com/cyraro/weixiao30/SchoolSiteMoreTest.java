/*
 * Covers site and management jobs as the student or manager: paging and column tabs on the school
 * site, sharing an article, and follow state and type tabs on nearby schools. It also covers
 * member deletion, article search, draft deletion, bin restore, audit, a notice's readers and a
 * banner link. Each test signs in fresh and reaches its screen from the home grid via open().
 * Where a tab tap sends a request, the test takes the stub server's lock and idles the looper, so
 * the request goes out before any answer. Outcomes are checked on screen, in toasts and in the
 * stub server's store.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cyraro.weixiao30.ui.activity.FaSongZTActivity;
import com.cyraro.weixiao30.ui.activity.GongGaoActivity;
import com.cyraro.weixiao30.ui.activity.GongGaoXQActivity;
import com.cyraro.weixiao30.ui.activity.HuiyuanActivity;
import com.cyraro.weixiao30.ui.activity.SearchWenzhangActivity;
import com.cyraro.weixiao30.ui.activity.WenZhangXQActivity;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.weizhan.WeiZhanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school site's jobs its other tests leave out: load-more, sharing, unfollowing, tabs, member delete, search. */
public class SchoolSiteMoreTest extends SchoolMemberTest {
    /**
     * UnitID of the second seeded school, the one the student follows and unfollows.
     */
    static final String OTHER = "11111111-0000-0000-0000-000000000002";

    @Test
    public void theSitesFirstColumnLoadsMoreArticlesAtItsEnd() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        // The article list is found as the parent of the row that shows the first title, so no
        // list id is needed.
        ListView lv = (ListView) WeiZhanTest.rowOf(find(site.getWindow().getDecorView(), "开学典礼隆重举行")).getParent();
        HeaderViewListAdapter ad = (HeaderViewListAdapter) lv.getAdapter();
        assertEquals(10, ad.getWrappedAdapter().getCount());
        // Selecting the adapter's last position, footer included, scrolls to the end; the first
        // page of 10 must grow to 14.
        lv.setSelection(ad.getCount() - 1);
        await(() -> ad.getWrappedAdapter().getCount() == 14);
        // A second scroll to the new end brings the later articles into view for the text check.
        lv.setSelection(ad.getCount() - 1);
        waitForText(site, "图书馆延长开放时间");
    }

    @Test
    public void anArticleIsSharedFromItsPage() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        Activity article = open(site, () -> WeiZhanTest.rowOf(find(site.getWindow().getDecorView(), "秋季运动会圆满落幕")).performClick());
        waitForText(article, "130人已阅读");
        find(article.getWindow().getDecorView(), "分享").performClick();
        // The share sheet is the latest dialog and must offer 4 targets.
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.gv_item_share);
        assertEquals(4, grid.getAdapter().getCount());
        // The share adapter's shareInfo field is read by reflection; its description must hold no
        // "[img]" marker.
        java.lang.reflect.Field shared = grid.getAdapter().getClass().getDeclaredField("shareInfo");
        shared.setAccessible(true);
        String text = ((com.cyraro.weixiao30.utils.here.Share.ShareInfo) shared.get(grid.getAdapter())).description;
        assertFalse(text, text.contains("[img]"));
        // The third share target is tapped, and the test waits for the 分享失败 toast.
        grid.getAdapter().getView(2, null, grid).performClick();
        await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aStudentFindsAFollowedSchoolUnderItsTypeTabAndUnfollowsIt() throws Exception {
        // A fan row inserted before sign-in means the student already follows OTHER, so its detail
        // page starts at 已关注.
        JsonObject fan = new JsonObject();
        fan.addProperty("UnitID", OTHER);
        fan.addProperty("UserNumb", "100002");
        server.store().insert("unitFans", fan);
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        waitForText(detail, "北京市第一实验小学");
        Activity near = open(detail, () -> detail.findViewById(R.id.school_layout_near).performClick());
        waitForText(near, "北京市第二中学");
        synchronized (server) {
            near.findViewById(R.id.near_gaozhong).performClick();
            // idle(0) runs what the tap posted without moving the clock, while the lock keeps the
            // answer back.
            idle(0);
        }
        waitForText(near, "上海市实验高级中学");
        // The 高中 tab must drop 北京市第二中学, and the 初中 tab below must drop 上海市实验高级中学 again.
        assertNull(find(near.getWindow().getDecorView(), "北京市第二中学"));
        synchronized (server) {
            near.findViewById(R.id.near_chuzhong).performClick();
            idle(0);
        }
        waitForText(near, "北京市第二中学");
        assertNull(find(near.getWindow().getDecorView(), "上海市实验高级中学"));

        View row = WeiZhanTest.rowOf(find(near.getWindow().getDecorView(), "北京市第二中学"));
        Activity other = open(near, () -> row.findViewById(R.id.layout_school_paihang).performClick());
        assertTrue(other instanceof School_DetailActivity);
        waitForText(other, "已关注");
        other.findViewById(R.id.school_detal_guanzhu).performClick();
        // The neutral button confirms the unfollow; the store must then hold no fan row at all for
        // OTHER.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForText(other, "关注");
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().findAll("unitFans", "UnitID", OTHER).isEmpty());
    }

    @Test
    public void anotherSchoolsSiteOpensItsOwnPcVersion() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        waitForText(detail, "北京市第一实验小学");
        Activity near = open(detail, () -> detail.findViewById(R.id.school_layout_near).performClick());
        waitForText(near, "北京市东城区第一实验小学");
        View row = WeiZhanTest.rowOf(find(near.getWindow().getDecorView(), "北京市东城区第一实验小学"));
        Activity other = open(near, () -> row.findViewById(R.id.layout_school_paihang).performClick());
        waitForText(other, "北京市东城区第一实验小学");
        Activity site = open(other, () -> other.findViewById(R.id.school_detail_url).performClick());
        assertTrue(site instanceof WeiZhanActivity);
        find(site.getWindow().getDecorView(), "PC版").performClick();
        // PC版 must start an activity whose data is the other school's portal address rather than
        // the signed-in school's.
        assertEquals("http://dcsy.portal.example", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theManagerCountsStudentsAndDeletesTheSelectedOne() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity hy = open(main, () -> homeItem(main, "会员管理"));
        assertTrue(hy instanceof HuiyuanActivity);
        waitForText(hy, "赵小雨");
        synchronized (server) {
            hy.findViewById(R.id.hy_xuesheng).performClick();
            idle(0);
        }
        // The 学生 tab heading counts two students.
        waitForText(hy, "学生2人");
        waitFor(() -> shown(hy.getWindow().getDecorView(), R.id.layout_top) != null);
        // The first on-screen layout_top row is tapped. The test then climbs its parents to the
        // first that holds the delete button, the tab page that also holds the member list.
        View page = shown(hy.getWindow().getDecorView(), R.id.layout_top);
        page.performClick();
        View fragment = (View) page.getParent();
        while (fragment.findViewById(R.id.hy_shanchu) == null) {
            fragment = (View) fragment.getParent();
        }
        View delete = fragment.findViewById(R.id.hy_shanchu);
        delete.performClick();
        // Deleting with no row chosen only shows a toast, checked straight after the click.
        assertEquals("您还没有选择呢！", ShadowToast.getTextOfLatestToast());
        ListView lv = fragment.findViewById(R.id.xlv_tuijian);
        waitFor(() -> find(lv, "赵小雨") != null); // the student list's answer may come after the tab shows
        View row = null;
        // If more than one child shows 赵小雨, the last one wins; its wenzhang_xiugai view marks it
        // selected.
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (find(lv.getChildAt(i), "赵小雨") != null) {
                row = lv.getChildAt(i);
            }
        }
        row.findViewById(R.id.wenzhang_xiugai).performClick();
        delete.performClick();
        // all_ok confirms in the app's own dialog, unlike the AlertDialog used for unfollowing.
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "删除会员成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, user 150002 is still in the store but no longer has SCHOOL as its
        // UnitID.
        assertFalse(SCHOOL.equals(server.store().find("users", "UserNumb", "150002").get("UnitID").getAsString()));
    }

    @Test
    public void theManagerSearchesTheArticles() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity review = open(overview, () -> overview.findViewById(R.id.layout_shenhe).performClick());
        waitForText(review, "数学组教研活动（待审核）");
        ((EditText) review.findViewById(R.id.edt_sousuo)).setText("运动会");
        Activity found = open(review, () -> review.findViewById(R.id.btn_serach).performClick());
        assertTrue(found instanceof SearchWenzhangActivity);
        waitForText(found, "秋季运动会圆满落幕");
        // The search must leave out the pending article, whose title lacks 运动会.
        assertNull(find(found.getWindow().getDecorView(), "数学组教研活动（待审核）"));
    }

    @Test
    public void theSchoolsFansAndVisitorsByTypeTabs() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity detail = open(main, () -> homeItem(main, "微校资料"));
        waitForText(detail, "北京市第一实验小学");
        Activity fans = open(detail, () -> detail.findViewById(R.id.school_layout_fans).performClick());
        waitForText(fans, "张妈妈");
        synchronized (server) {
            fans.findViewById(R.id.sfans_xuesheng).performClick();
            idle(0);
        }
        waitForText(fans, "李明");
        assertNull(find(fans.getWindow().getDecorView(), "张妈妈"));
        // find compares whole texts, so 李明 does not match 李明妈妈, and each parent is checked absent
        // on its own.
        assertNull(find(fans.getWindow().getDecorView(), "李明妈妈"));
        Activity visitors = open(detail, () -> detail.findViewById(R.id.school_layout_fangke).performClick());
        waitForText(visitors, "张妈妈");
        synchronized (server) {
            visitors.findViewById(R.id.sfk_jiazhang).performClick();
            idle(0);
        }
        waitForText(visitors, "李明妈妈");
        assertNull(find(visitors.getWindow().getDecorView(), "张妈妈"));
    }

    @Test
    public void aDraftIsDeletedAndTheBinRestoresAnArticle() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity drafts = open(overview, () -> overview.findViewById(R.id.layout_caogao).performClick());
        waitForText(drafts, "寒假放假安排（草稿）");
        ArticleManagementTest.pick(drafts, R.id.layout_top, "寒假放假安排（草稿）");
        drafts.findViewById(R.id.hsz_shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting draft a301 moves it to Status 2, and the bin then lists it, as the wait below
        // shows.
        assertEquals(2, server.store().find("unit_articles", "ID", "a301").get("Status").getAsInt());

        Activity bin = open(overview, () -> overview.findViewById(R.id.layout_huishou).performClick());
        waitForText(bin, "寒假放假安排（草稿）");
        ArticleManagementTest.pick(bin, R.id.layout_top, "旧闻：去年运动会（回收站）");
        bin.findViewById(R.id.hsz_huanyuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "还原文章成功".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring a302 sets its Status to 1 and leaves the deleted draft a301 at 2.
        assertEquals(1, server.store().find("unit_articles", "ID", "a302").get("Status").getAsInt());
        assertEquals(2, server.store().find("unit_articles", "ID", "a301").get("Status").getAsInt());
    }

    @Test
    public void theManagerReviewsAPendingArticlesPageAndAuditsIt() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity overview = open(main, () -> homeItem(main, "文章管理"));
        Activity review = open(overview, () -> overview.findViewById(R.id.layout_shenhe).performClick());
        waitForText(review, "数学组教研活动（待审核）");
        View row = ArticleManagementTest.row(review, "数学组教研活动（待审核）");
        Activity page = open(review, () -> row.findViewById(R.id.layout_wenzhang).performClick());
        assertTrue(page instanceof WenZhangXQActivity);
        android.webkit.WebView web = page.findViewById(R.id.wenzhang_Web);
        // The page must load the a201 article page with the manager's UserNumb 100001 as its
        // query.
        await(() -> String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).endsWith("/article/a201.shtml?UserNumb=100001"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.wzxq_shenhe).getVisibility());
        page.findViewById(R.id.wzxq_shenhe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ok).performClick();
        await(() -> "审核文章成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().find("unit_articles", "ID", "a201").get("IsAudit").getAsBoolean());
    }

    @Test
    public void aNoticesStatusButtonShowsItsReaders() throws Exception {
        MainActivity main = startSignedIn(MANAGER);
        Activity list = open(main, () -> homeItem(main, "通知公告"));
        assertTrue(list instanceof GongGaoActivity);
        waitForText(list, "关于期末考试安排的通知");
        Activity detail = open(list, () -> NoticeTest.row(list, "关于期末考试安排的通知").findViewById(R.id.gogngao_id).performClick());
        assertTrue(detail instanceof GongGaoXQActivity);
        waitForText(detail, "期末考试将于1月10日开始，请各位同学认真复习。");
        Activity state = open(detail, () -> find(detail.getWindow().getDecorView(), "状态").performClick());
        assertTrue(state instanceof FaSongZTActivity);
        // The notice's readers list must name 李明妈妈.
        waitForText(state, "李明妈妈");
    }

    @Test
    public void aColumnTabListsOnlyItsArticles() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        waitForText(site, "学校新闻"); // the columns come in their own answer
        synchronized (server) {
            find(site.getWindow().getDecorView(), "学校新闻").performClick();
            // idle(1) moves the clock a second, so delayed steps after the tab tap also run under
            // the lock.
            idle(1);
        }
        waitForText(site, "社团招新");
        ListView column = (ListView) WeiZhanTest.rowOf(find(site.getWindow().getDecorView(), "社团招新")).getParent();
        assertTrue(find(column, "校园读书节启动") != null);
        // The 学校新闻 column lists its own articles and none from the first column.
        assertNull(find(column, "秋季运动会圆满落幕"));
    }

    @Test
    public void aBannerArticleLinkOpensTheArticle() throws Exception {
        MainActivity main = startSignedIn(STUDENT);
        Activity site = open(main, () -> homeItem(main, "官方微站"));
        waitForText(site, "开学典礼隆重举行");
        SiteBannerTest.clickable(site.findViewById(R.id.cb_vp_list)).performClick();
        Activity scan = follow(site);
        ((android.support.v4.view.ViewPager) scan.findViewById(R.id.vpf_pic_detail)).setCurrentItem(2);
        // After the viewer moves to page 2, idle(0) lets the page change settle before its jump
        // link is tapped; the article opened carries article_id a101.
        idle(0);
        Activity article = open(scan, () -> scan.findViewById(R.id.tv_jump).performClick());
        assertTrue(article instanceof com.cyraro.weixiao30.ui.weizhan.SchoolArticleDetails);
        waitForText(article, "开学典礼隆重举行");
        assertEquals("a101", article.getIntent().getStringExtra("article_id"));
    }

    /** The first view with this id that is on screen. */
    static View shown(View v, int id) {
        // A hidden view hides its whole subtree: the search stops there before checking the id or
        // children. Otherwise it returns the first match in depth-first child order.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
