/*
 * Shows a paged list of course comments, either the user's own (MY) or one lecture's (LECTURE),
 * with pull-to-refresh, load-more and an emoji input box for posting comments and replies.
 * Requests go out through UnivHttpManager, and their results come back later as NetBackData events
 * on the main thread, which analysisData merges into the shared list and pushes to the adapter.
 * PageIndex, isRefresh, LectureID and ParentID are shared by the request, event and input
 * callbacks. onCreateView must call initBiaoQingView and initPtr before initData, because the
 * first request may touch biaoQingView's state and dobList.
 */
package com.cyraro.weixiao30.ui.university;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivCourseCommentAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.EventRefresh;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivCourseComment;
import com.cyraro.weixiao30.ui.base.BaseFragment;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.ui.university.help.UnivTextWatcher;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;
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
 * Paging state lives in PageIndex and isRefresh, and the reply target lives in LectureID and
 * ParentID; all of them are changed from list, refresh and input callbacks.
 */
public class UnivMyDiscussionFragment extends BaseFragment {

    //评论列表的显示类型
    //1代表我的评论列表
    public final static int MY = 1;
    //2代表讲堂的评论列表
    public final static int LECTURE = 2;

    private ListView lv_comment;
    /**
     * Backing rows for the adapter; it is cleared only on results that ask for it, and new pages
     * are appended in arrival order.
     */
    private List<UnivCourseComment> list = new ArrayList<>();
    private UnivCourseCommentAdapter courseCommentAdapter;
    private PtrFrameLayout store_house_ptr_frame_slist;
    //是否正在刷新
    private boolean isRefresh;
    //列表的加载更多
    private DobList dobList;
    //列表显示的页数
    private int PageIndex = 1;
    //课程ID
    private String LectureID = "";
    //父级ID
    private String ParentID = "";
    //显示的类型
    private int showType;
    //评论的布局
    private BiaoQingView biaoQingView;
    /**
     * Built in initBiaoQingView; its callback posts the comment and then resets the input box for
     * the current showType.
     */
    private BiaoQingViewConfig config;
    //父类布局
    private RelativeLayout ll_course_discuss;
    //加载对话框
    private SpotsDialog loadingDialog;
    //提示文本
    private String empty_hint = "";

    /**
     * Puts the display type and lecture ID into the fragment arguments, which onCreate reads back;
     * use this instead of the bare constructor, or showType stays 0 and neither mode is set up.
     */
    public static UnivMyDiscussionFragment getInstance(int showType, String LectureID) {
        UnivMyDiscussionFragment fragment = new UnivMyDiscussionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("showType", showType);
        bundle.putString("LectureID", LectureID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showType = getArguments().getInt("showType");
            LectureID = getArguments().getString("LectureID");
        }
        // Registration lasts from onCreate to onDestroy, so request results are delivered to the
        // onEventMainThread handlers for that whole span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_univ_my_discuss, container, false);
        lv_comment = (ListView) view.findViewById(R.id.lv_comment);
        store_house_ptr_frame_slist = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame_slist);
        ll_course_discuss = (RelativeLayout) view.findViewById(R.id.ll_course_discuss);
        // Shown when a comment is sent and dismissed when the InsertCourseComment result arrives.
        loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "加载中", false);
        // Must run before the switch below, which calls biaoQingView.setView.
        initBiaoQingView();
        // empty_hint has to be set here, before initPtr passes it to the remind layout.
        switch (showType) {
            case MY:
                empty_hint = "您还没有评论";
                biaoQingView.setView(false, false, false);
                break;
            case LECTURE:
                empty_hint = "该专辑下没有评论";
                biaoQingView.setView(true, false, false);
                break;
        }
        // initPtr creates dobList, so it has to run before initData; a failed first request calls
        // dobList.finishLoading.
        initPtr();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // My comments span several lectures, so the reply goes to the tapped comment's
                // lecture; in LECTURE mode the ID from the arguments is kept.
                if (showType == MY) {
                    LectureID = list.get(position).getLectureID();
                }
                // A non-empty ParentID makes the next send a reply to this comment;
                // onSendButtonClick clears it again.
                ParentID = list.get(position).getID();
                biaoQingView.getSendText().requestFocus();
                biaoQingView.getSendText().setHint("回复动态");
                biaoQingView.setView(true, true, false);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        RemindLayoutManager.get(store_house_ptr_frame_slist).showLoading();
        getNetData(true, 1);
    }

    /**
     * A true isClear restarts at page 1, and type is passed on with the request. The boolean
     * returned by the manager only reports whether the request went out; the rows arrive later
     * through onEventMainThread.
     */
    private void getNetData(boolean isClear, int type) {
        if (isClear) {
            PageIndex = 1;
        }
        boolean success = true;
        switch (showType) {
            case MY:
                success = UnivHttpManager.getInstance(getActivity())
                                         .GetMyCommentList(isClear, PageIndex, type);
                break;
            case LECTURE:
                success = UnivHttpManager.getInstance(getActivity())
                                         .GetCourseCommentList(LectureID, isClear, PageIndex, type);
                break;
        }
        if (!success && list.size() <= 0) {
            //如果没成功，并且之前也没数据，才需要显示设置网络界面
            RemindLayoutManager.get(store_house_ptr_frame_slist).showSetting();
        }
        if (!success) {
            //如果请求失败，需要停止头部和尾部的加载
            store_house_ptr_frame_slist.refreshComplete();
            dobList.finishLoading();
        }
        // isRefresh stays true while a request is outstanding, which blocks another
        // pull-to-refresh and tells onLoadMore whether its page was sent.
        isRefresh = success;
    }

    /**
     * 接收回复提交结果和评论列表数据
     *
     * @param netData
     */
    public void onEventMainThread(NetBackData netData) {
        KLog.d("netData.tag==>" + netData.tag.toString());
        String tag = "";
        // An empty tag list leaves tag as "", so no list result below matches.
        if (netData.tag.size() > 0) {
            tag = (String) netData.tag.get(0);
        }
        if (netData.methName.equals("v1/UnivOperatorConfig.InsertCourseComment")) {
            loadingDialog.dismiss();
            KLog.d("netData.tag==>" + netData.tag.toString());
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                    // Reloads from page 1 with type 2 so the new comment shows up.
                    getNetData(true, 2);
                    break;
                default:
                    Toast.makeText(getActivity(), "回复失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (netData.methName.equals("v1/UnivCourseConfig.GetCourseCommentList")) {
            switch (showType) {
                case MY:// 1、我的
                    if ("GetMyCommentList".equals(tag)) {
                        analysisData(netData);
                    }
                    break;
                case LECTURE:// 2、讲堂专辑评论
                    if ("GetCourseCommentList".equals(tag)) {
                        analysisData(netData);
                    }
                    break;
            }
        }
    }

    /**
     * 接收其它的eventBus
     *
     * @param eventRefresh
     */
    public void onEventMainThread(EventRefresh eventRefresh) {
        // Only type 2 is handled; any other type is ignored.
        switch (eventRefresh.getType()) {
            case 2:
                //收到类型为2的刷新事件，需要刷新数据
                getNetData(true, 1);
                break;
        }
    }


    /**
     * 解析网络数据并展示列表
     *
     * @param netData
     */
    private void analysisData(final NetBackData netData) {
        KLog.i("netData.isClear" + netData.isClear);
        String firstTag = "";
        String secondTag = "";
        int refreshType = 1;
        // The tags are read only when at least three are present; otherwise refreshType stays 1
        // and no scroll happens.
        if (netData.tag.size() > 2) {
            firstTag = (String) netData.tag.get(0);
            secondTag = (String) netData.tag.get(1);
            refreshType = (Integer) netData.tag.get(2);
        }

        switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                RemindLayoutManager.get(store_house_ptr_frame_slist).showContent();
                //请求成功的时候才需要添加
                List<UnivCourseComment> courseComments = (List<UnivCourseComment>) netData.data;
                // A first-page result replaces the rows, while a load-more result is appended,
                // e.g. 20 existing plus 20 new gives 40.
                if (netData.isClear) {
                    //是否需要抹掉源数据列表
                    list.clear();
                }
                list.addAll(courseComments);
                if (list.size() == 0) {
                    RemindLayoutManager.get(store_house_ptr_frame_slist).showEmpty();
                }
                setAdapter();
                // Type 2 follows a posted reply and jumps to the last row, e.g. 15 rows selects
                // position 14.
                if (refreshType == 2) {
                    lv_comment.setSelection(list.size() - 1);
                }
                //停止刷新的状态
                store_house_ptr_frame_slist.refreshComplete();
                dobList.finishLoading();
                isRefresh = false;
                break;
            default:
                // An error reply carries no isClear, so only a page past the first is stepped
                // back.
                if (PageIndex > 1) {
                    PageIndex--;
                }
                RemindLayoutManager.get(store_house_ptr_frame_slist).showRetry();
                store_house_ptr_frame_slist.refreshComplete();
                dobList.finishLoading();
                isRefresh = false;
                break;
        }
    }


    /**
     * 设置或刷新适配器
     */
    private void setAdapter() {
        // With no rows, the adapter is neither created nor updated; only the empty view is shown.
        if (list.size() == 0) {
            //如果列表条数为0，则显示空的布局
            RemindLayoutManager.get(store_house_ptr_frame_slist).showEmpty();
        } else if (courseCommentAdapter == null) {
            // The adapter is created lazily on the first non-empty result and then reused.
            courseCommentAdapter = new UnivCourseCommentAdapter(getActivity(), list, 1);
            lv_comment.setAdapter(courseCommentAdapter);
        } else {
            //如果适配器已经存在，则刷新适配器
            courseCommentAdapter.setData(list);
            courseCommentAdapter.notifyDataSetChanged();
        }

    }

    private void initBiaoQingView() {
        // The input box is attached to the fragment's root RelativeLayout.
        config = BiaoQingViewConfig.getConfigOne(getActivity(), ll_course_discuss);
        config.getVisibleList().add(1);
        config.getVisibleList().add(5);
        config.getVisibleList().add(4);
        config.callback = new BiaoQingBaseListener(getActivity()) {
            @Override
            public void onkeyBoardShow(int height) {
                KLog.i("onkeyBoardShow" + height);
            }

            @Override
            public void onkeyBoardHideTwo() {
                // In LECTURE mode, hiding the keyboard puts the box back in its initial lecture
                // state, dropping the reply layout set by an item tap.
                if (showType == LECTURE) {
                    biaoQingView.setView(true, false, false);
                }
            }

            @Override
            public void onSendButtonClick(String editText) {
                // Without a network connection nothing is sent, and ParentID and the typed text
                // are kept.
                if (!CommonUtil.isHaveNetWork()) {
                    CommonUtil.showToast(getActivity(), "当前无法连接网络");
                } else {
                    KLog.e("发送内容" + editText);
                    loadingDialog.show();
                    // The result is handled in onEventMainThread, which dismisses loadingDialog
                    // and reloads the list.
                    UnivHttpManager.getInstance(getActivity())
                                   .InsertCourseComment(LectureID, null, editText, ParentID);
                    // The next comment is a reply only if another one is tapped first.
                    ParentID = "";
                    // The input box goes back to the initial layout for the current mode, the same
                    // one onCreateView picks.
                    biaoQingView.getSendText().setText("");
                    if (showType == LECTURE) {
                        biaoQingView.setView(true, false, false);
                    } else {
                        biaoQingView.setView(false, false, false);
                    }

                }

            }
        };
        biaoQingView = new BiaoQingView(config);
        ((EditText) biaoQingView.getCurrentEdit())
                .addTextChangedListener(new UnivTextWatcher((EditText) biaoQingView.getCurrentEdit()));
    }


    /**
     * 下拉刷新和加载更多的相关配置
     */
    private void initPtr() {
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);

        // Retry or settings click: the list is cleared only after the request call, so
        // getNetData's "no data yet" check still sees the old rows.
        UnivRemindLayoutManager.initRemindLayoutManager(getActivity(), store_house_ptr_frame_slist, empty_hint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNetData(true, 1);
                list.clear();
            }
        });

        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and wraps its
        // height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(getActivity(), 15), 0, UIUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(store_house_ptr_frame_slist);

        store_house_ptr_frame_slist.setLoadingMinTime(1000);
        store_house_ptr_frame_slist.setDurationToCloseHeader(1500);
        store_house_ptr_frame_slist.setHeaderView(header);
        // Registering the header as a UI handler lets it animate with the pull progress.
        store_house_ptr_frame_slist.addPtrUIHandler(header);
        store_house_ptr_frame_slist.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNetData(true, 1);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top and no request is
                // outstanding.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }
        });

        dobList = new DobList();
        try {
            // If the ListView cannot be registered, the exception is only printed and load-more is
            // never wired.
            dobList.register(lv_comment);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(int totalItemCount) {
                    KLog.i("onLoadMore");
                    // Advances to the next page before the request, e.g. page 3 becomes 4; if the
                    // request is not sent, it drops back to 3.
                    PageIndex++;
                    getNetData(false, 1);
                    // If no request was sent, the page is stepped back so it is not skipped.
                    if (!isRefresh) {
                        PageIndex--;
                    }
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // Clears any header or footer loading state before the first request starts.
        store_house_ptr_frame_slist.refreshComplete();
        dobList.finishLoading();
    }
}
