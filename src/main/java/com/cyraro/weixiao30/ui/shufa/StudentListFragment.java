/*
 * Lists the users who watched the course passed in the "course" argument, twenty per page, with
 * pull-to-refresh and load-more. getData posts a request through GetData, and the reply comes back
 * as an EventBus NetBackData event handled in onEventMainThread. That handler fills data, switches
 * the RemindLayoutManager state (loading, empty, retry, network settings) and tells DobList and
 * the PtrFrameLayout that loading is over. The isLoading and isLoadAll flags are shared by
 * getData, onLoadMore, isCanRefresh and setRefresh, so that only one request is in flight and
 * paging stops after the last short page.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentListFragment extends BaseViewPagerFragment implements
        OnLoadMoreListener {
    /**
     * Kept across onCreateView calls, so the layout and its RemindLayoutManager states are built
     * and registered only once per fragment instance.
     */
    private View rootView;// 缓存Fragment view
    private DobList dobList;
    private View footerLoadingView;

    /**
     * Set by the host through setRefreshView; onEventMainThread calls refreshComplete on it for
     * every reply, so it must be set before the first response arrives.
     */
    private PtrFrameLayout ptr;

    /**
     * 是否已加载全部
     */
    private boolean isLoadAll;

    /**
     * True from the moment a request is posted until its reply is handled; while true, load-more
     * and pull-to-refresh are both refused.
     */
    private boolean isLoading;

    /**
     * Read from the "course" argument in onCreate; its ID is sent as CourseID with every page
     * request.
     */
    private CourseModel courseModel;

    /**
     * 数据;
     */
    private ArrayList<VisitUserModel> data;
    private MyAdapter adapter;

    /**
     * One row of the reply list, filled from the server data; Sex, Province and City drive the
     * optional icon and area labels in getView.
     */
    public static class VisitUserModel {
        public String CourseID;
        public String UserID;
        public String UserName;
        public String CreateTime;
        public String Photo;
        public String Sex;
        public String Province;
        public String City;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with a "course" Parcelable in its arguments, since getData
        // reads courseModel.ID without a null check.
        courseModel = getArguments().getParcelable("course");
        // 注册总线
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // 注销总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate only on the first call; later calls return the same view and skip re-registering
        // the RemindLayoutManager states.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listview, null);
            lv_content = (ListView) rootView.findViewById(R.id.lv_content);
            // Registers four alternate views over lv_content: a loading view, an empty view with
            // its hint, a network-settings view and a retry view. getData and onEventMainThread
            // switch between these.
            RemindLayoutManager
                    .get(lv_content)
                    .setLoadingView(
                            GetNullErrorLoadingView.getLoadingView(
                                    getActivity(),
                                    RemindLayoutManager.get(lv_content)
                                            .getRootView()))
                    .setEmptyView(
                            GetNullErrorLoadingView.getInstance(getActivity())
                                    .setHintString("暂没有网校用户观看")
                                    .buildView(
                                            RemindLayoutManager.get(lv_content)
                                                    .getRootView()))
                    .setSettingView(
                            GetNullErrorLoadingView.getSettingNetWork(
                                    getActivity(),
                                    RemindLayoutManager.get(lv_content)
                                            .getRootView()))
                    .setRetryView(
                            GetNullErrorLoadingView.getRetryView(getActivity(),
                                    RemindLayoutManager.get(lv_content)
                                            .getRootView(),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Retry reloads the first page from scratch, the same
                                            // call that initData makes.
                                            getData(20, 1, true);
                                        }
                                    })).register();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData posts the first request, which sets isLoading only when a network is available;
        // with no network the settings view has already been shown, so the spinner below is
        // skipped.
        initData();

        // 第一次显示loading
        if (isLoading) {
            RemindLayoutManager.get(lv_content).showLoading();
        }

        setUp();
    }

    private void initData() {
        // A fresh list each time the activity is created, so a reused rootView starts empty until
        // the first reply arrives.
        data = new ArrayList<VisitUserModel>();
        getData(20, 1, true);
    }

    private void setUp() {
        try {
            // Must run before the adapter is set so DobList can attach its footer to the list.
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        adapter = new MyAdapter();
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            }
        });
    }

    class ViewHolder {

        TextView userName;
        TextView createTime;
        ImageView photo;
        ImageView iv_sexphoto;
        TextView tv_area1, tv_area2;

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come straight from data, which only onEventMainThread and initData change,
            // always followed by notifyDataSetChanged when rows are added.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflate and cache the child views only for new rows; recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                ViewHolder viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_shufa_course_watch_people, null);
                viewHolder.userName = (TextView) convertView
                        .findViewById(R.id.tv_userName);
                viewHolder.createTime = (TextView) convertView
                        .findViewById(R.id.tv_createTime);
                viewHolder.photo = (ImageView) convertView
                        .findViewById(R.id.iv_visit_photo);
                viewHolder.iv_sexphoto = (ImageView) convertView
                        .findViewById(R.id.iv_sexphoto);
                viewHolder.tv_area1 = (TextView) convertView
                        .findViewById(R.id.tv_area1);
                viewHolder.tv_area2 = (TextView) convertView
                        .findViewById(R.id.tv_area2);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            String sex = data.get(position).Sex;
            viewHolder.userName.setText(data.get(position).UserName);
            // The parsed CreateTime is multiplied by 1000L, so the product is computed as a long
            // and a large value cannot overflow int before AllRules.getMessageTime formats it.
            viewHolder.createTime.setText(AllRules.getMessageTime(CommonUtil
                    .getString3ToDate(data.get(position).CreateTime) * 1000L));
            // A missing Province or the literal "未知" shows as blank. The else branch is needed
            // because recycled rows would otherwise keep the previous user's text. The City block
            // below follows the same rule.
            if (!TextUtils.isEmpty(data.get(position).Province)
                    && !"未知".equals(data.get(position).Province)) {
                viewHolder.tv_area1.setText(data.get(position).Province);
            } else {
                viewHolder.tv_area1.setText("");
            }

            if (!TextUtils.isEmpty(data.get(position).City)
                    && !"未知".equals(data.get(position).City)) {
                viewHolder.tv_area2.setText(data.get(position).City);
            } else {
                viewHolder.tv_area2.setText("");
            }

            Picasso.with(getActivity()).load(data.get(position).Photo)
                    .error(R.drawable.default_head_image)
                    .into(viewHolder.photo);
            // Sex "1" shows the nan drawable and "2" shows nv. Any other value, including null,
            // hides the icon so a recycled row does not keep an old one.
            if ("1".equals(sex)) {
                viewHolder.iv_sexphoto.setVisibility(View.VISIBLE);
                viewHolder.iv_sexphoto.setImageResource(R.drawable.nan);
            } else if ("2".equals(sex)) {
                viewHolder.iv_sexphoto.setVisibility(View.VISIBLE);
                viewHolder.iv_sexphoto.setImageResource(R.drawable.nv);
            } else {
                viewHolder.iv_sexphoto.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * 网络获取数据
     * 
     * @param pageSize
     *            每页加载个数
     * @param pageIndex
     *            加载页码
     * @param isClear
     *            清除上次数据
     */
    private void getData(int pageSize, int pageIndex, boolean isClear) {
        // With no connection the request is never sent and isLoading stays false. The full-page
        // settings view is shown only while the list is empty; otherwise a toast keeps the
        // existing rows visible.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {// 无网络
            if (data.size() <= 0) {
                RemindLayoutManager.get(lv_content).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
        } else {
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            // The server pages by PageIndex starting at 1 and PageSize rows; isClear travels with
            // the request and comes back on the NetBackData, so the handler knows whether to
            // replace or append.
            parameter.put("CourseID", courseModel.ID);
            parameter.put("PageIndex", pageIndex);
            parameter.put("PageSize", pageSize);
            GetData.getInstance().getShuFa("CourseInfo/SelectWatchRecord",
                    parameter, isClear);
            // Set after posting, so any reply handled later clears it.
            isLoading = true;
        }

    }

    public void onEventMainThread(NetBackData netData) {
        // Every NetBackData posted on the bus reaches this method, so replies for other methods
        // are ignored here.
        if (netData.methName.equals("CourseInfo/SelectWatchRecord")) {
            isLoading = false;
            // The loader and the refresh header are stopped before the status is checked, so a
            // failed reply does not leave either of them spinning.
            dobList.finishLoading();

            // 停止刷新
            ptr.refreshComplete();
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                // 成功处理

                // 是否清除旧数据
                if (netData.isClear) {
                    // Page 1 loads (first load, retry, refresh) replace the list; load-more
                    // replies append to it.
                    data.clear();
                }

                RemindLayoutManager.get(lv_content).showContent();// 隐藏加载

                // The cast relies on GetData delivering a list of VisitUserModel for this method
                // name.
                List<VisitUserModel> visitUserModel = (List<VisitUserModel>) netData.data;
                data.addAll(visitUserModel);

                // 是否已加空布局
                if (data.size() == 0) {
                    RemindLayoutManager.get(lv_content).showEmpty();
                }
                // 如果当前获取的数量不满20个，标记已加载全部
                if (data.size() % 20 > 0 || visitUserModel.isEmpty()) {
                    // Example: with 20 rows, 20 % 20 is 0 and paging continues; with 45 rows, 45 %
                    // 20 is 5, so the total is capped, isLoadAll is set and the loading footer is
                    // removed. An empty page also stops paging when the total is an exact multiple
                    // of 20, for instance 40.
                    dobList.setMaxItemsCount(data.size());
                    isLoadAll = true;
                    dobList.getListView().removeFooterView(footerLoadingView);
                }
                adapter.notifyDataSetChanged();

                break;
            default:

                // Any status other than NET_BACK_OK shows the retry view and toasts the server's
                // error text; data is left as it was.
                RemindLayoutManager.get(lv_content).showRetry();
                CommonUtil.showToast(getActivity(), netData.errorText);
                break;
            }

        }
    }

    public void setRefreshView(PtrFrameLayout ptr) {
        this.ptr = ptr;
    }

    /**
     * 刷新数据
     */
    public void setRefresh() {
        // Lifts the cap that the last short page set and clears isLoadAll, so load-more works
        // again after the refresh.
        dobList.removeMaxItemsCount();

        isLoadAll = false;
        // 大于20条且不超过60条时，按当前条数重新加载
        if (data.size() > 20 && data.size() <= 60) {
            // Example: with 35 rows loaded, page 1 is requested with PageSize 35, so the refreshed
            // list keeps about the same length. At 20 rows or fewer, or above 60, only a normal
            // first page of 20 is fetched.
            getData(data.size(), 1, true);
        } else {
            getData(20, 1, true);
        }
    }

    /**
     * Registered from onCreate until onDestroy, so responses arriving while paused are still handled.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are reported to Baidu StatService as a pair, so page time is counted
        // only while the fragment is resumed.
        StatService.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        StatService.onResume(this);
    }

    /**
     * 判断是否启用下拉刷新
     * 
     * @return
     */
    public boolean isCanRefresh() {

        AbsListView absListView = lv_content;
        boolean isCan = false;
        // isCan becomes true when the list is scrolled away from the top, meaning the first
        // visible row is past 0 or row 0 sits above the top padding. An empty list counts as being
        // at the top.
        if (absListView.getChildCount() > 0) {
            int firstVisiblePosition = absListView.getFirstVisiblePosition();
            int top = absListView.getChildAt(0).getTop();
            int paddingTop = absListView.getPaddingTop();
            isCan = (firstVisiblePosition > 0 || top < paddingTop);

        }

        // Refresh is allowed only at the top of the list and with no request in flight.
        if (isLoading || isCan) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    public void onLoadMore(int totalItemCount) {
        if (!isLoading && !isLoadAll) {

            // The next page number comes from the rows already held. Example: with 40 rows, 40 /
            // 20 + 1 = 3. The isLoading check stops a second request for the same page while one
            // is pending.
            getData(20, data.size() / 20 + 1, false);

        }

    }

    /**
     * 初始化加载更多listvie 事件
     * 
     * @param listview
     * @throws NoListViewException
     */
    private void initLoadMore(AbsListView listview) throws NoListViewException {
        // setUp runs on every onActivityCreated, but the DobList and its footer are created only
        // once. Later calls reattach the saved footer to the same list.
        if (dobList == null) {
            dobList = new DobList();
            dobList.register((ListView) listview);
            dobList.addDefaultLoadingFooterView();
            footerLoadingView = dobList.getFooterLoadingView();
            dobList.setOnLoadMoreListener(this);
        } else {
            dobList.setFooterLoadingView(footerLoadingView);
        }
    }

}
