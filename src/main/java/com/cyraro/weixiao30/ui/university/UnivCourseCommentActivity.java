/*
 * Shows a paged, pull-to-refresh list of comments on one course and lets the user post a comment
 * or a reply through an emoji and keyboard input panel. initData registers on EventBus, reads the
 * UnivZhuanJi extra and asks for page 1; results arrive later as NetBackData events, which
 * onEventMainThread routes by method name to either the post result or the list result. PageIndex,
 * isRefresh and list are shared by the pull-to-refresh handler, the load-more listener and the
 * event handler. Tapping a row stores its ID in ParentID so the next send becomes a reply.
 */
package com.cyraro.weixiao30.ui.university;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivCourseCommentAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivCourseComment;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.university.help.EventManager;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.ui.university.help.UnivTextWatcher;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.TitleBar;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园门户课程评论
 */
public class UnivCourseCommentActivity extends UnivBaseActivity {

    private ListView lv_course;
    private LinearLayout ll_course_conment;
    private List<UnivCourseComment> list = new ArrayList<UnivCourseComment>();
    private TitleBar titleBar;
    private boolean isRefresh;
    /**
     * One-based page number sent with each list request; any cleared reload puts it back to 1, and
     * load-more raises it before asking.
     */
    private int PageIndex = 1;
    private UnivCourseCommentAdapter courseCommentAdapter;
    /**
     * Also used in onEventMainThread to drop list responses whose tag names a different course.
     */
    private String LectureID = "";// LectureID表示这个课程下的id
    /**
     * An empty value posts a top-level comment; a tapped row's ID turns the next send into a reply
     * to that row.
     */
    private String ParentID = "";
    private UnivZhuanJi univZhuanJi;
    private boolean IsCanComment = false;//是否可评论回复;
    private BiaoQingView biaoQingView;
    private BiaoQingViewConfig config;
    private PtrFrameLayout store_house_ptr_frame;
    private DobList dobList;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_univ_course_comment;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("课程评论");
        lv_course = (ListView) findViewById(R.id.lv_course);
        ll_course_conment = (LinearLayout) findViewById(R.id.ll_course_conment);
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

        // The input panel must be built before the setView call below, which uses biaoQingView.
        initBiaoQingView();
        initPtr();
        biaoQingView.setView(true, false, false);
    }

    private void initBiaoQingView() {
        config = BiaoQingViewConfig.getConfigOne(this, ll_course_conment);
        // Adds entries 1, 5 and 4 to the config's visible list before the panel is built from that
        // config.
        config.getVisibleList().add(1);
        config.getVisibleList().add(5);
        config.getVisibleList().add(4);
        config.callback = new BiaoQingBaseListener(this) {

            @Override
            public void onkeyBoardShow(int keyBoardHeight) {
                KLog.i("onkeyBoardShow" + keyBoardHeight);
            }

            @Override
            public void onkeyBoardHideTwo() {
                KLog.i("onkeyBoardHideTwo");
                biaoQingView.setView(true, false, false);
            }

            // Runs only the post request here; the outcome comes back as a NetBackData event
            // handled in onEventMainThread.
            @Override
            public void onSendButtonClick(String sendText) {
                biaoQingView.setView(true, false, false);
                if (!CommonUtil.isHaveNetWork()) {
                    CommonUtil.showToast(UnivCourseCommentActivity.this, "当前无法连接网络");
                } else {
                    showLoading("加载中");
                    KLog.e("发送内容" + sendText);
                    UnivHttpManager.getInstance(UnivCourseCommentActivity.this).InsertCourseComment(LectureID, null, sendText, ParentID);
                    // Clearing ParentID right after the request means a chosen reply target
                    // applies to one send only; without network it is kept for the next try.
                    ParentID = "";
                }
            }
        };
        biaoQingView = new BiaoQingView(config);
        EditText editText = (EditText) biaoQingView.getCurrentEdit();
        // A UnivTextWatcher is attached to the panel's current edit field, so each text change in
        // it goes through that watcher.
        editText.addTextChangedListener(new UnivTextWatcher(editText));
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The activity expects a UnivZhuanJi extra; its ID scopes every request and its flag
        // decides whether rows can be replied to.
        univZhuanJi = (UnivZhuanJi) getIntent().getSerializableExtra("UnivZhuanJi");
        LectureID = univZhuanJi.getID();
        IsCanComment = univZhuanJi.getIsCanComment() == 1;
        RemindLayoutManager.get(store_house_ptr_frame).showLoading();
        getNetData(true, 1);
    }

    /**
     * 网络请求 评论 或 回复的内容
     *
     * @param isClear  是否刷新
     * @param scroolTo 为 2 时加载完成后滚动列表
     */
    private void getNetData(boolean isClear, int scroolTo) {
        if (isClear) {
            PageIndex = 1;
        }
        // A false result means the request did not go out, so no response event will arrive to
        // stop the spinners; the lines below stop them here instead.
        boolean b = UnivHttpManager.getInstance(UnivCourseCommentActivity.this).GetCourseCommentList(LectureID, isClear, PageIndex, scroolTo);
        // With rows already shown, a failed request leaves them visible and only the full-page
        // setting prompt is skipped.
        if (!b && list.size() <= 0) {//网络加载失败，只有没有数据的时候页面才可以进行更改
            RemindLayoutManager.get(store_house_ptr_frame).showSetting();
        }
        if (!b) {
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            // dobList is created in initPtr, so that must have run before any failed request
            // reaches this line.
            dobList.finishLoading();
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(NetBackData netData) {
        KLog.d("netData.tag==>" + netData.tag.toString());
        // A successful post updates the local comment count, empties the input and reloads page 1
        // with scroolTo 2, so the new comment is scrolled into view.
        if (netData.methName.equals("v1/UnivOperatorConfig.InsertCourseComment")) {
            dismissLoading();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(UnivCourseCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    //说明已经成功，这里应该刷新数据
                    univZhuanJi.setCommentNum(univZhuanJi.getCommentNum() + 1);
                    biaoQingView.getSendText().setText("");
                    getNetData(true, 2);
                    //刷新 课程list
                    EventManager.getInstance().refreshOneZhuanJi(univZhuanJi);
                    EventManager.getInstance().refreshMyDiscussion();
                    break;
                // Codes 0, 2001 and 3002 share the default branch, so every non-OK status shows
                // the same failure toast.
                case 0:
                case 2001:
                case 3002:
                default:
                    Toast.makeText(UnivCourseCommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        else if (netData.methName.equals("v1/UnivCourseConfig.GetCourseCommentList")) {
            String info = "";
            String lectureID = "";
            // The tag is read as [name, course ID, scroolTo]; with three or fewer entries missing,
            // info stays empty and the check below ignores the response.
            int scroolTo = 1;
            if(netData.tag.size() > 2){
                info = (String) netData.tag.get(0);
                lectureID = (String) netData.tag.get(1);
                scroolTo = (Integer)netData.tag.get(2);
            }
            // Ignoring results for another course keeps a late reply from an old request out of
            // this list.
            if ("GetCourseCommentList".equals(info) && LectureID.equals(lectureID)) {
                switch (netData.statusCode) {
                    case Constant.NET_BACK_OK:
                        RemindLayoutManager.get(store_house_ptr_frame).showContent();
                        List<UnivCourseComment> courseComments = (List<UnivCourseComment>) netData.data;
                        // The clear flag travels with the response, so a refresh replaces the list
                        // while a load-more page is appended.
                        if (netData.isClear) {
                            list.clear();
                        }
                        list.addAll(courseComments);
                        // showContent runs first, then an empty result switches to the empty view,
                        // which initPtr set up with the no-comments text.
                        if(list.size() == 0){
                            RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                        }
                        dobList.finishLoading();
                        isRefresh = false;
                        biaoQingView.setView(true, false, false);
                        setAdapter();
                        if (scroolTo == 2) {//如果scroolTo是2代表加载后需要滚动列表
                            // Jumps to the last row; with 12 comments loaded, position 11 is
                            // selected.
                            lv_course.setSelection(list.size() - 1);
                        }
                        break;
                    case 2001:
                    case 0:
                    default:
                        // A failed load keeps rows already shown; the retry view appears only when
                        // the list is empty.
                        if (list.size() <= 0) {
                            RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                        }
                        dobList.finishLoading();
                        isRefresh = false;
                        break;
                }
            }
        }
    }

    /**
     * Builds the adapter on the first result with mode 2 and the shared list; later calls hand the
     * same list back and notify the view.
     */
    private void setAdapter() {
        KLog.i("list.size()" + list.size());
        for (int i = 0; i < list.size(); i++) {
            KLog.i(list.get(i).toString());
        }
        if (courseCommentAdapter == null) {
            courseCommentAdapter = new UnivCourseCommentAdapter(this, list, 2);
            lv_course.setAdapter(courseCommentAdapter);
        } else {
            courseCommentAdapter.setData(list);
            courseCommentAdapter.notifyDataSetChanged();
        }
    }

    private void initPtr() {
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        // The click listener is the retry action of the remind layout; it reloads page 1 and
        // clears the rows already held.
        UnivRemindLayoutManager.initRemindLayoutManager(UnivCourseCommentActivity.this, store_house_ptr_frame,
                "该课程还没有评论" ,new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        getNetData(true,1);
                        list.clear();
                    }
                });
        header.setColorSchemeColors(colors);
        // Header fills the width and wraps its height, with 15dp padding above and 10dp below.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(UnivCourseCommentActivity.this, 15), 0, UIUtils.dip2px(UnivCourseCommentActivity.this, 10));
        header.setPtrFrameLayout(store_house_ptr_frame);
        // the following are calls made to customize the in-app header
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is refused while isRefresh is true, which the load-more listener
                // sets until the page result arrives.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from page 1 with no scrolling afterwards.
                getNetData(true, 1);
            }
        });
       dobList = new DobList();
        try {
            dobList.register(lv_course);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(int page) {
                    // The page argument is ignored; the field is raised instead, so for example a
                    // second page request sends PageIndex 2.
                    PageIndex++;
                    // Marks a page load in flight so a pull-to-refresh cannot start until the
                    // result or failure resets the flag.
                    isRefresh = true;
                    getNetData(false, 1);
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        dobList.finishLoading();
    }

    @Override
    public void initListener() {
        lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // The row position indexes list directly, so tapping row 3 makes that comment the
                // reply target.
                if (IsCanComment) {
                    ParentID = list.get(arg2).getID();
                    biaoQingView.getSendText().requestFocus();
                    biaoQingView.getSendText().setHint("回复动态");
                    biaoQingView.setView(true, true, false);
                } else {
                    // The toast text is shown exactly as written when the course does not allow
                    // comments.
                    Toast.makeText(UnivCourseCommentActivity.this, "改专辑不可恢复", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Puts the input panel into its all-false state while the activity is paused.
        biaoQingView.setView(false, false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initData, so this activity no longer receives network result
        // events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
