/*
 * Shows the home feed as three swipeable pages: followed users, the current user's unit, and
 * nearby posts. Each page is a ListView backed by its own list, adapter, DobList load-more helper
 * and paging state, while one pull-to-refresh frame and one BiaoQingView comment panel serve
 * whichever page is current. onCreate builds the views, restores cached lists from NetDataHandler,
 * requests the first page of each feed, then wires the pager and scroll listeners. Requests go out
 * through GetData by method name, and onEventMainThread receives NetBackData and dispatches on
 * that name to update the matching list or forward follow, delete, like and comment results to all
 * three adapters. The handler is registered only between onResume and onPause, and the lists are
 * written back to the cache in onDestroy.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneListActivity;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;
import com.cyraro.weixiao30.view.dynamic.DynamicListOneAdapter;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 *
 */
public class DynamicActivity extends BaseOneListActivity implements PtrHandler, OnLoadMoreListener {

    /**
     * Request code for PublishActivity; onActivityResult refreshes the visible tab when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_PUBLISH_DYNAMIC = 21;
    private ViewPager vp_dynamic;
    private SmartTabLayout stl_tab;
    private PtrFrameLayout ptr_myfollow_one;
    /**
     * Items of the followed-users tab; the list is handed to followDynamicAdapter, and the reply
     * handler clears and appends to it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<Dynamic> followData;
    private DynamicListOneAdapter followDynamicAdapter;
    private DynamicListOneAdapter schoolDynamicAdapter;
    private DynamicListOneAdapter nearDynamicAdapter;
    private ListView follow_lv_dynamic_content;
    private MyAdapter myAdapter;
    private DobList followDobList;
    private DobList schoolDobList;
    private DobList nearDobList;
    /**
     * True while a follow-tab request is in flight. It is set before a load-more or refresh
     * request and cleared when the reply arrives or in onPause, and while set it blocks another
     * load-more or pull on that tab. The school and near flags work the same way.
     */
    private boolean followIsRefresh;
    private boolean schoolIsRefresh;
    private boolean nearIsRefresh;
    /**
     * Panel settings built in initBiaoQingView; its callback routes sent comment text to the
     * adapter of the visible tab.
     */
    private BiaoQingViewConfig config;
    private BiaoQingView biaoQingView;
    private ArrayList<Dynamic> schoolData;
    private ArrayList<Dynamic> nearData;
    /**
     * Footer kept from DobList so it can be removed when a tab is fully loaded and added back on
     * refresh.
     */
    private View followFooterLoadingView;
    private View schoolFooterLoadingView;
    private View nearFooterLoadingView;
    /**
     * addTime of the last follow item held, sent as MaxTime by the next load-more so the server
     * returns the page after it.
     */
    private long followMaxTime;
    private long schoolMaxTime;
    private long nearMaxTime;
    private ListView school_lv_dynamic_content;
    private ListView near_lv_dynamic_content;
    /**
     * Page size for the follow tab; a reply shorter than this marks the tab as fully loaded.
     */
    private int followCount = 10;
    private int schoolCount = 10;
    private int nearCount = 10;
    /**
     * Set when a reply returns fewer than followCount items. The footer is removed at that point,
     * and a pull-to-refresh clears the flag and adds the footer back.
     */
    private boolean followIsLoadAll;
    private boolean schoolIsLoadAll;
    private boolean nearIsLoadAll;

    /**
     * True from opening the publish popup until 200 ms after it closes; while set,
     * dispatchTouchEvent consumes every touch on this window and the back key dismisses the popup.
     */
    private boolean isVisibleSending;

    private PopupWindow popuWindow;
    private LinearLayout ll_out_out_side;
    private ImageView iv_send;
    /**
     * The first successful follow reply clears the list before appending, which replaces the items
     * restored from the cache. The first reply clears this flag whether it succeeds or fails, so
     * later replies no longer clear the list.
     */
    private boolean isFirstFollow = true;
    private boolean isFirstSchool = true;
    private boolean isFirstNear = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Mirrors the platform Activity dispatch: report user interaction on each press, let the
        // window's views handle the event, and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        // While the publish popup is showing, each touch reaching this window is consumed without
        // dispatch, so the feed underneath can't be scrolled or tapped.
        if (!isVisibleSending) {
            boolean handled = true;
            // If the window throws IllegalArgumentException, the event is reported as handled
            // because handled still holds its initial true.
            try {
                handled = getWindow().superDispatchTouchEvent(ev);
                if (handled) {
                    return handled;
                }
            } catch (IllegalArgumentException e) {
                return handled;
            }
            return onTouchEvent(ev);
        } else
            return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initView creates the refresh frame and biaoQingView that initData passes
        // to the adapters, and initData builds the list views and DobLists that initSetup and
        // initListener then use.
        initView();
        initData();
        initSetup();
        initListener();
    }

    private void initView() {
        setContentView(R.layout.activity_home);
        toolbar.setTitle("微校圈");
        ll_out_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);
        stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);
        // A limit of 5 is more than the three pages, so swiping keeps all three list views
        // attached.
        vp_dynamic.setOffscreenPageLimit(5);

        initPtr();
        initBiaoQingView();
        myAdapter = new MyAdapter();
    }

    @Override
    protected void addViewToToolbar() {
        iv_send = (ImageView) LayoutInflater.from(this).inflate(R.layout.toolbar_more, null);
        iv_send.setImageResource(R.drawable.pop_send);
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the popup is open and for 200 ms after it closes, until
                // isVisibleSending is cleared.
                if (!isVisibleSending) {
                    // The icon turns to 45 degrees while the popup is open; onDismiss turns it
                    // back to 0.
                    ObjectAnimator.ofFloat(iv_send, "rotation", 45).setDuration(200).start();
                    isVisibleSending = true;
                    showSendButton(isVisibleSending);
                }
            }
        });
        Toolbar.LayoutParams lp_right = getLpToolbarRight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed 56 by 46 dp slot overrides the wrap and match values passed to
        // getLpToolbarRight.
        lp_right.height = UIUtils.dip2px(56);
        lp_right.width = UIUtils.dip2px(46);
        lp_right.setMargins(0, 0, 0, 0);

        toolbar.addView(iv_send, lp_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup instead of leaving the activity. onDismiss then restores the icon
        // and the window alpha, and after 200 ms it clears isVisibleSending.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isVisibleSending) {
            popuWindow.dismiss();//取消PopupWindow
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Creates the popup on first use. Passing false does nothing, since closing goes through
     * dismiss and its listener.
     */
    public void showSendButton(boolean isShow) {
        if (popuWindow == null)
            initPopuWindow();
        if (isShow) {
            // Anchored to the window's top right, with the pixel size of 23 dp minus that of 15 dp
            // (about 8 dp) taken from the right edge, and placed just below the toolbar and status
            // bar.
            popuWindow.showAtLocation(ll_out_out_side, Gravity.RIGHT | Gravity.TOP, UIUtils.dip2px(23) - UIUtils.dip2px(15), toolbar.getHeight() + UIUtils.getStatusBarHeight());

            // Dims the whole activity window while the popup shows; onDismiss sets alpha back to
            // 1.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //设置透明度为0.4
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
        }
    }

    private void initPopuWindow() {
        if (popuWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.popuwindow_send, null);
            // Built once and reused. Its three entries start PublishActivity with type 0, 1 or 2
            // and then dismiss the popup.
            popuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout ll_suibi = (LinearLayout) view.findViewById(R.id.ll_suibi);
            LinearLayout ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
            LinearLayout ll_article = (LinearLayout) view.findViewById(R.id.ll_article);

            ll_suibi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPublishActivity(0);
                    popuWindow.dismiss();
                }
            });
            ll_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPublishActivity(1);
                    popuWindow.dismiss();
                }
            });
            ll_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToPublishActivity(2);

                    popuWindow.dismiss();
                }
            });
            // A background drawable together with outside-touchable lets a touch outside the popup
            // dismiss it, which runs the listener below.
            popuWindow.setBackgroundDrawable(new ColorDrawable());
            popuWindow.setOutsideTouchable(true);
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ObjectAnimator.ofFloat(iv_send, "rotation", 0).setDuration(200).start();
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    // The flag clears only after the 200 ms rotation back, so touches during the
                    // animation are still consumed.
                    iv_send.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isVisibleSending = false;
                        }
                    }, 200);
                }
            });
        }
    }

    private void jumpToPublishActivity(int type) {
        // type tells PublishActivity which of the three popup entries was chosen; the result
        // returns to onActivityResult under REQUEST_PUBLISH_DYNAMIC.
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_PUBLISH_DYNAMIC);

    }

    private void initData() {
        followData = new ArrayList<Dynamic>();
        schoolData = new ArrayList<Dynamic>();
        nearData = new ArrayList<Dynamic>();

        // Items saved by the last onDestroy under these keys are shown right away; the first
        // successful network reply for each tab replaces them.
        followData = NetDataHandler.getDynamics("follow");
        schoolData = NetDataHandler.getDynamics("school");
        nearData = NetDataHandler.getDynamics("near");

        // Each first page is requested with MaxTime 0 and isClear false; the isFirst flags still
        // make that reply replace the cached items.
        if (isHaveNetWork()) {
            getFollowDynamic(followCount, 0, false);
            getSchoolDynamic(schoolCount, 0, false);
            getNearDynamic(nearCount, 0, false);
        } else {
            CommonUtil.showToast(this, "当前无法连接网络");
        }

        View followView = View.inflate(this, R.layout.fragment_dynamic, null);
        follow_lv_dynamic_content = (ListView) followView.findViewById(R.id.lv_dynamic_content);

        try {
            // The load-more footer is attached before setAdapter, the order that older ListView
            // versions require for addFooterView.
            initFollowLoadMore();
        } catch (NoListViewException e) {
            e.printStackTrace();
        }

        // The index 0 matches this list's pager position, as 1 and 2 do for the school and near
        // adapters below.
        followDynamicAdapter = new DynamicListOneAdapter(this, 0, followData, follow_lv_dynamic_content, biaoQingView, UIUtils.dip2px(141));
        follow_lv_dynamic_content.setAdapter(followDynamicAdapter);

        View schoolView = View.inflate(this, R.layout.fragment_dynamic, null);
        school_lv_dynamic_content = (ListView) schoolView.findViewById(R.id.lv_dynamic_content);

        try {
            initSchoolLoadMore();
        } catch (NoListViewException e) {
            e.printStackTrace();
        }

        schoolDynamicAdapter = new DynamicListOneAdapter(this, 1, schoolData, school_lv_dynamic_content, biaoQingView, UIUtils.dip2px(141));
        school_lv_dynamic_content.setAdapter(schoolDynamicAdapter);

        View nearView = View.inflate(this, R.layout.fragment_dynamic, null);
        near_lv_dynamic_content = (ListView) nearView.findViewById(R.id.lv_dynamic_content);

        try {
            initNearLoadMore();
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        nearDynamicAdapter = new DynamicListOneAdapter(this, 2, nearData, near_lv_dynamic_content, biaoQingView, UIUtils.dip2px(141));
        near_lv_dynamic_content.setAdapter(nearDynamicAdapter);
    }

    private void initListener() {
        // Each list gets its own listener, so scrolling any tab closes the comment panel.
        followDobList.setOnScrollListener(new MyOnScrollListener());
        schoolDobList.setOnScrollListener(new MyOnScrollListener());
        nearDobList.setOnScrollListener(new MyOnScrollListener());
    }


    private void initSetup() {
        vp_dynamic.setAdapter(myAdapter);
        stl_tab.setViewPager(vp_dynamic);

        biaoQingView.setView(config.isVisibleDaoHangFirst, false, false);
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED. It returns
     * false when the service or the array is null, or when no entry is connected.
     */
    public boolean isHaveNetWork() {
        ConnectivityManager manager = null;
        boolean istrue = false;
        manager = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
        }
        return istrue;
    }

    private void initBiaoQingView() {
        config = BiaoQingViewConfig.getConfigOne(this, ll_out_out_side);
        config.getVisibleList().add(1);
        config.getVisibleList().add(5);
        config.getVisibleList().add(4);
        // The callback reads biaoQingView only when it runs, which is why it can be built before
        // biaoQingView is assigned below.
        config.callback = new BiaoQingBaseListener(this) {
            @Override
            public void onkeyBoardShow(int height) {

            }

            @Override
            public void onkeyBoardHideTwo() {

            }

            @Override
            public void onSendButtonClick(String editText) {
                // The panel closes before the network check, so it closes even when the comment is
                // not sent.
                biaoQingView.setView(false, false, false);

                if (!CommonUtil.isHaveNetWork()) {
                    CommonUtil.showToast(DynamicActivity.this, "当前无法连接网络");
                } else {
                    // The text goes only to the event object of the adapter on the visible tab,
                    // using the same 0, 1, 2 positions as the pager.
                    int currentItem = vp_dynamic.getCurrentItem();

                    switch (currentItem) {
                        case 0:
                            followDynamicAdapter.getDynamicEvent().sendComment(editText);
                            break;
                        case 1:
                            schoolDynamicAdapter.getDynamicEvent().sendComment(editText);
                            break;
                        case 2:
                            nearDynamicAdapter.getDynamicEvent().sendComment(editText);
                            break;
                    }
                }
            }
        };
        biaoQingView = new BiaoQingView(config);
    }

    private void initPtr() {
        // One header and frame serve all three tabs; checkCanDoRefresh and onRefreshBegin pick the
        // tab from the pager's current item.
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
        header.setPtrFrameLayout(ptr_myfollow_one);

        // Horizontal drags belong to the ViewPager, so they must not start a pull.
        ptr_myfollow_one.disableWhenHorizontalMove(true);
        // The spinner stays at least 1000 ms, and the header takes 1500 ms to close after
        // refreshComplete.
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        ptr_myfollow_one.addPtrUIHandler(header);
        ptr_myfollow_one.setPtrHandler(this);
    }

    /**
     * Builds the Feed.ListLoc request from the latitude and longitude held by MyLocationManager,
     * so a location must already be set there.
     */
    private void getNearDynamic(int count, long maxtime, boolean isClear) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Count", count);
            jsonObject.put("Lat", MyLocationManager.getInstance().location.getLatitude());
            jsonObject.put("Lng", MyLocationManager.getInstance().location.getLongitude());
            // A zero maxtime leaves the key out, which is how first pages and refreshes ask for
            // the newest items.
            if (maxtime != 0) {
                jsonObject.put("MaxTime", maxtime);//一般为第一次请求时为0；第二次请求时为上一次请求的数据集的最后一个的AddTime
            }
            // Refreshes pass isClear true here, and the reply handler empties the list when
            // netData.isClear is set.
            GetData.getInstance().getNetData("Feed.ListLoc", jsonObject.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getSchoolDynamic(int count, long maxtime, boolean isClear) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The unit is read from UserManage's current user on each request.
            jsonObject.put("UnitID", UserManage.getInstance().getCurrentUser().unit.unitID);
            jsonObject.put("Count", count);
            if (maxtime != 0) {
                jsonObject.put("MaxTime", maxtime);//一般为第一次请求时为0；第二次请求时为上一次请求的数据集的最后一个的AddTime
            }
            GetData.getInstance().getNetData("Feed.ListUnit", jsonObject.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getFollowDynamic(int count, long maxtime, boolean isClear) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Count", count);
            if (maxtime != 0) {
                jsonObject.put("MaxTime", maxtime);//一般为第一次请求时为0；第二次请求时为上一次请求的数据集的最后一个的AddTime
            }
            // The follow feed request carries only Count and, when paging, MaxTime.
            GetData.getInstance().getNetData("Feed.ListFollow", jsonObject.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each NetBackData posted while this activity is registered. The
     * three feed branches share one pattern, and the other branches forward results to all three
     * adapters or show a toast.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("Feed.ListFollow")) {
            // Every feed reply, success or failure, ends the in-flight state and stops both the
            // load-more footer and the shared pull header.
            followIsRefresh = false;
            followDobList.finishLoading();
            ptr_myfollow_one.refreshComplete();
            switch (netData.statusCode) {
                case 1://返回正确
                    // Trace for a refresh of 23 items: isClear empties the list and 23 items are
                    // appended. Since 23 is not below followCount 10, the tab stays loadable, and
                    // followMaxTime becomes the 23rd item's addTime.
                    if (netData.isClear) {
                        followData.clear();
                    }
                    if (isFirstFollow) {
                        followData.clear();
                        isFirstFollow = false;
                    }
                    List<Dynamic> data = (List<Dynamic>) netData.data;
                    // Example: with count 10 and 7 returned, the tab is marked fully loaded and
                    // the footer is removed, so onLoadMore skips this tab until a refresh adds the
                    // footer back.
                    if (data.size() < followCount) {
                        followIsLoadAll = true;
                        followDobList.getListView().removeFooterView(followFooterLoadingView);
                    }

                    followData.addAll(data);
                    followDynamicAdapter.notifyDataSetChanged();
                    followDobList.finishLoading();
                    // The size check keeps the last-item read from running on an empty list, such
                    // as after an empty first reply.
                    if (followData.size() != 0)
                        followMaxTime = followData.get(followData.size() - 1).addTime;

                    break;
                default:
                    // Only the follow tab shows a toast on failure, and only for its first reply.
                    if (isFirstFollow) {
                        CommonUtil.showToast(this, "当前网络环境较差");
                        followDobList.finishLoading();
                        isFirstFollow = false;
                    }
                    break;
            }
        } else if (netData.methName.equals("Feed.ListUnit")) {
            // Same handling as the follow branch for the school tab, except that a failure shows
            // no toast.
            schoolIsRefresh = false;
            schoolDobList.finishLoading();
            ptr_myfollow_one.refreshComplete();
            switch (netData.statusCode) {
                case 1://返回正确
                    if (netData.isClear) {
                        schoolData.clear();
                    }
                    if (isFirstSchool) {
                        schoolData.clear();
                        isFirstSchool = false;
                    }
                    List<Dynamic> data = (List<Dynamic>) netData.data;
                    if (data.size() < schoolCount) {
                        schoolIsLoadAll = true;
                        schoolDobList.getListView().removeFooterView(schoolFooterLoadingView);
                    }

                    schoolData.addAll(data);
                    schoolDynamicAdapter.notifyDataSetChanged();
                    schoolDobList.finishLoading();
                    if (schoolData.size() != 0)
                        schoolMaxTime = schoolData.get(schoolData.size() - 1).addTime;
                    break;
                default:
                    if (isFirstSchool) {
                        schoolDobList.finishLoading();
                        isFirstSchool = false;
                    }
                    break;
            }
        } else if (netData.methName.equals("Feed.ListLoc")) {
            // Same handling as the follow branch for the near tab, again with no failure toast.
            nearIsRefresh = false;
            nearDobList.finishLoading();
            ptr_myfollow_one.refreshComplete();
            switch (netData.statusCode) {
                case 1://返回正确
                    if (netData.isClear) {
                        nearData.clear();
                    }
                    if (isFirstNear) {
                        nearData.clear();
                        isFirstNear = false;
                    }
                    List<Dynamic> data = (List<Dynamic>) netData.data;
                    if (data.size() < nearCount) {
                        nearIsLoadAll = true;
                        nearDobList.getListView().removeFooterView(nearFooterLoadingView);
                    }

                    nearData.addAll(data);
                    nearDynamicAdapter.notifyDataSetChanged();
                    nearDobList.finishLoading();
                    if (nearData.size() != 0)
                        nearMaxTime = nearData.get(nearData.size() - 1).addTime;
                    break;
                default:
                    if (isFirstNear) {
                        nearDobList.finishLoading();
                        isFirstNear = false;
                    }
                    break;
            }
            //添加关注
        } else if (netData.methName.equals("Follow.AddFollow")) {
            // The same user can appear in all three lists, so on status 1 every dynamic by that user
            // is marked in each list before the adapters' handlers run.
            if (netData.statusCode == 1 && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < schoolData.size(); i++) {
                    if (schoolData.get(i).user.userNum.equals(user.userNum))
                        schoolData.get(i).user.isCurrentUserFollow = true;
                }
            }
            if (netData.statusCode == 1 && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < followData.size(); i++) {
                    if (followData.get(i).user.userNum.equals(user.userNum))
                        followData.get(i).user.isCurrentUserFollow = true;
                }
            }
            if (netData.statusCode == 1 && netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                User user = (User) netData.tag.get(0);
                for (int i = 0; i < nearData.size(); i++) {
                    if (nearData.get(i).user.userNum.equals(user.userNum))
                        nearData.get(i).user.isCurrentUserFollow = true;
                }
            }
            // All three adapters receive the reply whatever its status; the flag updates above run
            // only on status 1 with a User as the first tag.
            followDynamicAdapter.getDynamicEvent().backAddFollow(netData);
            schoolDynamicAdapter.getDynamicEvent().backAddFollow(netData);
            nearDynamicAdapter.getDynamicEvent().backAddFollow(netData);
            //删除动态
        } else if (netData.methName.equals("Feed.CancelFeed")) {
            // A feed-cancel reply goes to backDeleteFollow of all three adapters, the same handler
            // that the cancel-follow branch calls.
            followDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
            schoolDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
            nearDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
            //点赞
        } else if (netData.methName.equals("Digg.AddDigg")) {
            // Like and unlike replies go to all three adapters regardless of which tab is visible.
            followDynamicAdapter.getDynamicEvent().backAddDigg(netData);
            schoolDynamicAdapter.getDynamicEvent().backAddDigg(netData);
            nearDynamicAdapter.getDynamicEvent().backAddDigg(netData);

            //取消赞
        } else if (netData.methName.equals("Digg.DeleteDigg")) {
            followDynamicAdapter.getDynamicEvent().backDeleteDigg(netData);
            schoolDynamicAdapter.getDynamicEvent().backDeleteDigg(netData);
            nearDynamicAdapter.getDynamicEvent().backDeleteDigg(netData);

            //取消关注
        } else if (netData.methName.equals("Follow.CancelFollow")) {
            // A failed cancel shows the server's error text and changes neither the lists nor the
            // adapters.
            if (netData.statusCode != 1) {
                CommonUtil.showToast(this, netData.errorText);
            } else {
                // On success, each dynamic by the unfollowed user in all three lists loses its
                // follow mark before the adapters are told.
                if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                    User user = (User) netData.tag.get(0);
                    for (int i = 0; i < schoolData.size(); i++) {
                        if (schoolData.get(i).user.userNum.equals(user.userNum))
                            schoolData.get(i).user.isCurrentUserFollow = false;
                    }
                }
                if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                    User user = (User) netData.tag.get(0);
                    for (int i = 0; i < followData.size(); i++) {
                        if (followData.get(i).user.userNum.equals(user.userNum))
                            followData.get(i).user.isCurrentUserFollow = false;
                    }
                }
                if (netData.tag.size() > 0 && netData.tag.get(0) instanceof User) {
                    User user = (User) netData.tag.get(0);
                    for (int i = 0; i < nearData.size(); i++) {
                        if (nearData.get(i).user.userNum.equals(user.userNum))
                            nearData.get(i).user.isCurrentUserFollow = false;
                    }
                }
                followDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
                schoolDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
                nearDynamicAdapter.getDynamicEvent().backDeleteFollow(netData);
            }

            //添加评论
        } else if (netData.methName.equals("FeedComment.AddUserFeedComment")) {
            // Comment replies reach all three adapters, not only the one on the visible tab that
            // sent the comment.
            followDynamicAdapter.getDynamicEvent().backAddComment(netData);
            schoolDynamicAdapter.getDynamicEvent().backAddComment(netData);
            nearDynamicAdapter.getDynamicEvent().backAddComment(netData);
        } else if (netData.methName.equals("UserFeedCollection.AddCollection")) {
            // Collection results only show a toast, with the status code included on failure.
            switch (netData.statusCode) {
                case 1:
                    CommonUtil.showToast(this, "收藏成功");
                    break;
                default:
                    CommonUtil.showToast(this, "收藏----错误码:" + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("UserFeedCollection.CancelCollection")) {
            switch (netData.statusCode) {
                case 1:
                    CommonUtil.showToast(this, "取消收藏成功");
                    break;
                default:
                    CommonUtil.showToast(this, "取消收藏----错误码:" + netData.statusCode);
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the comment panel when the activity leaves the foreground.
        biaoQingView.setView(false, false, false);
        // Replies that arrive after this no longer reach onEventMainThread, so the in-flight flags
        // and loading indicators are reset below. Without the reset, a tab could stay blocked for
        // load-more and pull.
        EventBus.getDefault().unregister(this);
        followIsRefresh = false;
        schoolIsRefresh = false;
        nearIsRefresh = false;
        followDobList.finishLoading();
        schoolDobList.finishLoading();
        nearDobList.finishLoading();
        ptr_myfollow_one.refreshComplete();
        WXHelper.wxApplication.getAllStatus().followFeedStatus = false;
        WXHelper.wxApplication.notifyAllStatusUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on each resume, matching the unregister in onPause.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadMore(int totalItemCount) {
        // Without a network, all three footers are stopped, not just the visible tab's.
        if (!isHaveNetWork()) {
            followDobList.finishLoading();
            schoolDobList.finishLoading();
            nearDobList.finishLoading();
        } else {
            // Only the visible tab loads, and it is skipped while a request for it is in flight or
            // after its last page. The flag is set before sending, so repeated scroll triggers are
            // ignored until the reply arrives.
            switch (vp_dynamic.getCurrentItem()) {
                case 0:
                    if (!followIsRefresh)
                        if (!followIsLoadAll) {
                            followIsRefresh = true;
                            // Example: with 10 items loaded, this asks for 10 more items older
                            // than the tenth item's addTime.
                            getFollowDynamic(followCount, followMaxTime, false);
                        }

                    break;
                case 1:
                    if (!schoolIsRefresh)
                        if (!schoolIsLoadAll) {
                            schoolIsRefresh = true;
                            getSchoolDynamic(schoolCount, schoolMaxTime, false);
                        }

                    break;
                case 2:
                    if (!nearIsLoadAll)
                        if (!nearIsRefresh) {
                            nearIsRefresh = true;
                            getNearDynamic(nearCount, nearMaxTime, false);
                        }

                    break;
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the visible tab has no request in flight and its list is either
        // empty or scrolled fully to the top, meaning the first row is at position 0 with its top
        // edge at 0.
        ListView listview = null;
        switch (vp_dynamic.getCurrentItem()) {

            case 0:
                if (followIsRefresh)
                    return false;
                if (followData.size() == 0)
                    return true;
                listview = follow_lv_dynamic_content;
                break;
            case 1:
                if (schoolIsRefresh)
                    return false;
                if (schoolData.size() == 0)
                    return true;
                listview = school_lv_dynamic_content;
                break;
            case 2:
                if (nearIsRefresh)
                    return false;
                if (nearData.size() == 0)
                    return true;
                listview = near_lv_dynamic_content;
                break;
        }
        return listview.getFirstVisiblePosition() == 0 && listview.getChildAt(0).getTop() == 0;
    }

    @Override
    public void onDestroy() {
        // Saved under the same keys that initData reads, so the next launch starts from these
        // items.
        NetDataHandler.saveDynamicData(followData, "follow");
        NetDataHandler.saveDynamicData(schoolData, "school");
        NetDataHandler.saveDynamicData(nearData, "near");
        super.onDestroy();
    }

    /**
     * frame is not read, which lets onActivityResult call this with null to refresh the visible
     * tab.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Without a network, the pull header closes at once and nothing is requested.
        if (!isHaveNetWork()) {
            ptr_myfollow_one.refreshComplete();
            CommonUtil.showToast(this, "当前没有网络");
        } else
            switch (vp_dynamic.getCurrentItem()) {
                case 0:
                    followIsRefresh = true;
                    // A tab marked fully loaded gets its footer back, so load-more works again
                    // after the refresh.
                    if (followIsLoadAll) {
                        followIsLoadAll = false;
                        followDobList.getListView().addFooterView(followFooterLoadingView);
                    }
                    // Refresh size: a list of 11 to 29 items asks for that many (23 items sends
                    // Count 23), while 10 or fewer, or 30 or more, asks for followCount 10, so a
                    // 40-item list comes back as 10.
                    if (followData.size() > 10 && followData.size() < 30)
                        getFollowDynamic(followData.size(), 0, true);
                    else
                        getFollowDynamic(followCount, 0, true);
                    break;
                case 1:
                    schoolIsRefresh = true;
                    if (schoolIsLoadAll) {
                        schoolIsLoadAll = false;
                        schoolDobList.getListView().addFooterView(schoolFooterLoadingView);
                    }
                    if (schoolData.size() > 10 && schoolData.size() < 30)
                        getSchoolDynamic(schoolData.size(), 0, true);
                    else
                        getSchoolDynamic(schoolCount, 0, true);
                    break;
                case 2:
                    nearIsRefresh = true;
                    if (nearIsLoadAll) {
                        nearIsLoadAll = false;
                        nearDobList.getListView().addFooterView(nearFooterLoadingView);
                    }
                    if (nearData.size() > 10 && nearData.size() < 30)
                        getNearDynamic(nearData.size(), 0, true);
                    else
                        getNearDynamic(nearCount, 0, true);
                    break;
            }
    }

    /**
     * Pager adapter over the three prebuilt list views. Positions 0, 1 and 2 are the follow,
     * school and near tabs, matching the adapter indices and every switch on getCurrentItem.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            switch (position) {
                case 0:
                    // The list view itself is the page key, so isViewFromObject compares by
                    // identity.
                    container.addView(follow_lv_dynamic_content);
                    view = follow_lv_dynamic_content;
                    break;
                case 1:
                    container.addView(school_lv_dynamic_content);
                    view = school_lv_dynamic_content;
                    break;
                case 2:
                    container.addView(near_lv_dynamic_content);
                    view = near_lv_dynamic_content;
                    break;
                default:
                    // getCount is 3, so the pager never asks for a position that reaches this
                    // branch.
                    container.addView(follow_lv_dynamic_content);
                    view = follow_lv_dynamic_content;
                    break;
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate each page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are looked up by position from GetValueFromKey.
            String title = GetValueFromKey.getTabnameFromPos(position);

            return title;
        }
    }

    /**
     * 监听ListView滑动
     *
     */
    class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll-state change on any of the three lists closes the comment panel.
            biaoQingView.setView(false, false, false);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /**
     * On first call, creates the school DobList, registers the list, adds the default footer and
     * keeps it for later removal and re-adding. This activity's onLoadMore serves all three lists,
     * and in the shown code only initData calls this, while the field is still null.
     */
    private void initSchoolLoadMore() throws NoListViewException {
        if (schoolDobList == null) {
            schoolDobList = new DobList();
            schoolDobList.register(school_lv_dynamic_content);
            schoolDobList.addDefaultLoadingFooterView();
            schoolFooterLoadingView = schoolDobList.getFooterLoadingView();
            schoolDobList.setOnLoadMoreListener(this);
        } else {
            // The else branch re-registers an existing helper with the stored footer.
            schoolDobList.register(school_lv_dynamic_content);
            schoolDobList.setFooterLoadingView(schoolFooterLoadingView);
            schoolDobList.finishLoading();//重新再开启一个监听上拉事件
        }
    }

    /**
     * Same setup as initSchoolLoadMore for the near list and its footer.
     */
    private void initNearLoadMore() throws NoListViewException {
        if (nearDobList == null) {
            nearDobList = new DobList();
            nearDobList.register(near_lv_dynamic_content);
            nearDobList.addDefaultLoadingFooterView();
            nearFooterLoadingView = nearDobList.getFooterLoadingView();
            nearDobList.setOnLoadMoreListener(this);
        } else {
            nearDobList.register(near_lv_dynamic_content);
            nearDobList.setFooterLoadingView(nearFooterLoadingView);
            nearDobList.finishLoading();//重新再开启一个监听上拉事件
        }
    }

    /**
     * Same setup as initSchoolLoadMore for the follow list; the listener is set before the footer
     * is stored, which makes no difference here.
     */
    private void initFollowLoadMore() throws NoListViewException {
        if (followDobList == null) {
            followDobList = new DobList();
            followDobList.register(follow_lv_dynamic_content);
            followDobList.addDefaultLoadingFooterView();
            followDobList.setOnLoadMoreListener(this);
            followFooterLoadingView = followDobList.getFooterLoadingView();
        } else {
            followDobList.register(follow_lv_dynamic_content);
            followDobList.setFooterLoadingView(followFooterLoadingView);
            followDobList.finishLoading();//重新再开启一个监听上拉事件
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 999 with result 888 refreshes the visible tab.
        if (requestCode == 999 && resultCode == 888) {
            String fromType = data.getStringExtra("fromType");
            onRefreshBegin(null);
        }
        // Tencent SDK callbacks
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    WXHelper.wxApplication.getIUiListener());
        }
        // A successful publish fetches a fresh first page for the visible tab.
        if (requestCode == REQUEST_PUBLISH_DYNAMIC && resultCode == RESULT_OK) {

            onRefreshBegin(null);
        }

    }
}
