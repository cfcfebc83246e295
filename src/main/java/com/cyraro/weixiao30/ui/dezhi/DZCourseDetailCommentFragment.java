/*
 * Shows a course's comments as a paged list and lets the user post new ones. getData and
 * sendComment send requests through GetData, and both answers come back on the main thread in
 * onEventMainThread, told apart by method name. Pages hold 20 items: isLoading keeps one list
 * request in flight at a time, and isLoadAll stops paging once a short page arrives. The DobList
 * footer calls onLoadMore, and setRefresh resets both flags and the footer before fetching page 1
 * again. The host must pass its pull-to-refresh frame through setRefreshView before any list
 * answer arrives, because the handler calls refreshComplete on it.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Comment;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DZCourseDetailCommentFragment extends BaseOneFragment implements OnLoadMoreListener {

    private ListView lv_content;
    private MyAdapter adapter;
    private ArrayList<Comment> data;
    private DobList dobList;
    /**
     * Set when a page comes back with fewer than 20 items. While set, getData does nothing until
     * setRefresh clears it.
     */
    private boolean isLoadAll;
    /**
     * True from the moment a list request is sent until its answer is handled. It blocks further
     * list requests and makes isCanRefresh return false.
     */
    private boolean isLoading;
    private PtrFrameLayout ptr;
    private View rootView;
    private DZCourseInfo dZCourseInfo;
    private BiaoQingViewConfig config;
    private BiaoQingView biaoQingView;
    private LinearLayout ll_rootview;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The course comes from the arguments under "dz_course". Its id keys every request, and
        // its fee fields decide whether the user may post.
        dZCourseInfo = (DZCourseInfo) getArguments().getParcelable("dz_course");
        // Network results reach this fragment from onCreate until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached and returned again on later calls, so the finds and the
        // load-more setup run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dz_course_detail_commont, null);
            lv_content = (ListView) rootView.findViewById(R.id.lv_content);
            ll_rootview = (LinearLayout) rootView.findViewById(R.id.ll_rootview);
            RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "暂无评论", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry view reloads page 1 and replaces the list. It is ignored while a
                    // request is in flight or everything is already loaded.
                    getData(20, 1, true);
                }
            });

            try {
                initLoadMore(lv_content);
            } catch (NoListViewException e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    private void initInput() {
        // The input bar is attached to ll_rootview, so this must run after onCreateView has set
        // that field.
        config = BiaoQingViewConfig.getConfigTwo(getActivity(), ll_rootview);
        config.getVisibleList().add(1);
        config.getVisibleList().add(5);
        config.getVisibleList().add(4);
        config.callback = new BiaoQingBaseListener(getActivity()) {
            @Override
            public void onSendButtonClick(String text) {
                if (!text.trim().equals("")) {
                    // A course with feeType 1 that isPay marks as 0 is paid but not bought. The
                    // user is told they can only comment on courses they can watch, and nothing is
                    // sent.
                    if (dZCourseInfo.feeType == 1 && dZCourseInfo.isPay == 0) {
                        CommonUtil.showToast(getActivity(), "您只能评论您可以观看的课程");
                    } else {
                        // The send button stays disabled until the InsertEvaluate answer arrives,
                        // which re-enables it on success and on failure alike. This stops double
                        // posting.
                        biaoQingView.getSendButton().setClickable(false);
                        sendComment();
                    }
                } else {
                    CommonUtil.showToast(getActivity(), "您发送的内容不能为空");
                }
            }

            @Override
            public void onkeyBoardShow(int keyboardHeight) {

            }

            @Override
            public void onkeyBoardHideTwo() {

            }
        };

        biaoQingView = new BiaoQingView(config);
        biaoQingView.setView(UserManage.getInstance().isLogin, false, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initInput();
        initData();
        // The loading view shows until the first list answer replaces it with content, empty or
        // retry.
        RemindLayoutManager.get(lv_content).showLoading();
        setUp();
    }

    private void initData() {
        data = new ArrayList<Comment>();
        // On a first pass isLoadAll is false and page 1 is fetched directly. If an earlier pass
        // already loaded everything, setRefresh first restores the footer and clears the cap,
        // because getData would otherwise return at once.
        if (isLoadAll) {
            setRefresh();
        } else {
            getData(20, 1, true);
        }
    }

    private void setUp() {
        adapter = new MyAdapter();
        lv_content.setAdapter(adapter);
    }

    private void getData(int pageSize, int pageIndex, boolean isClear) {
        // Both guards make overlapping calls from retry, load-more and refresh collapse into the
        // single request already under way.
        if (isLoading || isLoadAll)
            return;
        isLoading = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("CourseID", dZCourseInfo.id);
            // isClear goes along with the request, and the list handler reads netData.isClear to
            // choose between replacing and appending.
            GetData.getInstance().getNetData("v1/EvaluateConfig.GetEvaluateList", jsonObject.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendComment() {
        try {
            String content = biaoQingView.getSendText().getText().toString();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CourseID", dZCourseInfo.id);
            // The author fields come from the current user, so this assumes a logged-in user. The
            // input view is built with the login state.
            jsonObject.put("UserID", WXHelper.getUserManage().getCurrentUser().userNum);
            jsonObject.put("UserName", WXHelper.getUserManage().getCurrentUser().username);
            jsonObject.put("Content", content);
            GetData.getInstance().getNetData("v1/EvaluateConfig.InsertEvaluate", jsonObject
                    .toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/EvaluateConfig.GetEvaluateList")) {
            isLoading = false;
            // The load-more footer and the pull-to-refresh frame are both released on every list
            // answer, before the status is checked, so a failed request does not leave either
            // spinning.
            dobList.finishLoading();
            ptr.refreshComplete();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        data.clear();
                    }
                    RemindLayoutManager.get(lv_content).showContent();
                    // On a refresh the old items were cleared above, so only the new page remains.
                    // On a load-more the page is appended to the existing items.
                    List<Comment> dataList = (List<Comment>) netData.data;
                    data.addAll(dataList);
                    // showEmpty runs only when the combined list is empty, not just the last page.
                    // An empty page after earlier pages keeps the content view.
                    if (data.size() == 0) {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }
                    // A short page marks the end. For example, 20 + 20 + 7 items gives a 7-item
                    // third page, which caps DobList at 47, sets isLoadAll and removes the footer.
                    // When the total is an exact multiple of 20, the end is detected on the
                    // following empty page.
                    if (dataList.size() < 20) {
                        dobList.setMaxItemsCount(data.size());
                        isLoadAll = true;
                        dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
                    }
                    if (netData.isClear) {
                        // A refresh replaced the whole data set, so the list is invalidated. An
                        // appended page only needs a change notification.
                        adapter.notifyDataSetInvalidated();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    // Any status other than OK shows the retry view, whose click reloads page 1,
                    // and toasts the server's error text.
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/EvaluateConfig.InsertEvaluate")) {
            biaoQingView.getSendButton().setClickable(true);
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    biaoQingView.getSendText().setText("");
                    biaoQingView.setView(true, false, false);
                    // After a successful post the input is cleared and the list reloads from page
                    // 1, so the new comment appears in server order.
                    setRefresh();
                    break;
                default:
                    // On failure the typed text is kept so the user can resend it. The toast reads
                    // "comment failed".
                    CommonUtil.showToast(getActivity(), "评论失败");
                    break;
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int positon) {
            return 0;
        }

        @Override
        public View getView(int position, View conView, ViewGroup arg2) {
            ViewHoler viewHoler;
            // Recycled rows reuse the holder stored in their tag, so the four child views are
            // looked up only once per row view.
            if (conView == null) {
                conView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dz_course_comments, null);
                viewHoler = new ViewHoler();
                viewHoler.iv_photo = (ImageView) conView.findViewById(R.id.iv_photo);
                viewHoler.tv_time = (TextView) conView.findViewById(R.id.tv_time);
                viewHoler.tv_comment = (TextView) conView.findViewById(R.id.tv_comment);
                viewHoler.tv_name = (TextView) conView.findViewById(R.id.tv_name);
                conView.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) conView.getTag();
            }
            viewHoler.tv_name.setText(data.get(position).user.username);
            viewHoler.tv_comment.setText(FormateStringUtils.formateString(data.get(position).content,
                    null));
            viewHoler.tv_time.setText(AllRules.getDynamicTime(data.get(position).addTime));
            // The head image URL is built from the commenter's userNum at size 100. The default
            // head image is shown if loading fails.
            Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(data.get
                    (position).user.userNum, 100)).error(R.drawable.default_head_image).into(viewHoler.iv_photo);
            return conView;
        }
    }

    class ViewHoler {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_comment;
        TextView tv_time;
    }

    @Override
    public void onLoadMore(int lastVisibleItem) {
        // The next page index comes from the number of items already loaded. For example, 40 items
        // gives 40 / 20 + 1 = 3, and 7 items gives page 1 again.
        getData(20, data.size() / 20 + 1, false);

    }

    @Override
    public void onPause() {
        super.onPause();
        // The input view is rebuilt with the current login state, so a login or logout made while
        // away shows on return.
        biaoQingView.setView(UserManage.getInstance().isLogin, false, false);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setRefreshView(PtrFrameLayout ptr) {
        this.ptr = ptr;
    }

    public void setRefresh() {
        if (isLoadAll) {
            // If the footer was removed after a short page, the cap is lifted and the footer is
            // added back so paging can resume.
            dobList.removeMaxItemsCount();
            isLoadAll = false;
            dobList.addDefaultLoadingFooterView();
        } else {
            try {
                // Otherwise the current footer is dropped and a fresh DobList is registered on the
                // same list, resetting its load-more state before page 1 is fetched.
                dobList.getListView().removeFooterView(dobList.getFooterLoadingView());
                dobList = new DobList();
                dobList.register(lv_content);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(this);
            } catch (NoListViewException e) {
                e.printStackTrace();
            }
        }
        getData(20, 1, true);
    }

    /**
     * Returns true only when no list request is running and the list sits at its top. It is at the
     * top when there are no rows, or the first row is visible with its top not above the top
     * padding.
     */
    public boolean isCanRefresh() {
        boolean isCan = false;
        AbsListView mAbsListView = lv_content;
        if (mAbsListView.getChildCount() > 0) {
            int firstVisiblePosition = mAbsListView.getFirstVisiblePosition();
            if (firstVisiblePosition > 0
                    || mAbsListView.getChildAt(0).getTop() < mAbsListView
                    .getPaddingTop()) {
                isCan = true;
            }
        }
        if (isLoading || isCan) {
            return false;
        } else {
            return true;
        }
    }

    private void initLoadMore(AbsListView mAbsListView) throws NoListViewException {
        // Creates and registers the DobList only if none exists, so a second call does not attach
        // a second footer and listener.
        if (dobList == null) {
            dobList = new DobList();
            ListView listView = (ListView) mAbsListView;
            dobList.register(listView);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(this);
        }
    }

}
