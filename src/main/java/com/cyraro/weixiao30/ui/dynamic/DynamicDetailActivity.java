/*
 * Shows one feed item in detail, with a reply input panel and a toolbar menu to collect, uncollect
 * or report it. With TYPE_HAVE, the item is read from the static DynamicDetailData.mDynamic set by
 * the caller. With TYPE_NO_DATE, it is fetched by feedID, and the content view stays hidden until
 * the reply stores the item and builds the DynamicDetailAdapter. Network replies arrive as
 * NetBackData events: follow, digg and delete replies go to the adapter's dynamicEvent, while
 * collection replies become toasts. The activity registers on EventBus in onCreate, unregisters in
 * onPause once an adapter exists, registers again in onResume and unregisters in onDestroy if
 * still registered.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Collection;
import com.cyraro.weixiao30.model.bean.Dynamic;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.activity.JuBaoActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.ScrollListenerView;
import com.cyraro.weixiao30.view.dynamic.DynamicDetailAdapter;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public class DynamicDetailActivity extends BaseOneActivity implements PtrHandler {
    public static final int TYPE_HAVE = 0;//有动态数据
    public static final int TYPE_NO_DATE = 1;//没有动态数据
    private LinearLayout ll_out_out_side;
    private LinearLayout ll_dynamic;
    private ScrollListenerView sv_content;
    private DynamicDetailAdapter dynamicDetailAdapter;

    /*----------来自其他Activity的数据--------------*/
    private Intent activityIntent;
    /**
     * Read from the "type" intent extra, which defaults to TYPE_HAVE when absent.
     */
    private int type;
    /**
     * Only read when type is TYPE_NO_DATE.
     */
    private String feedID;

    /*-----------------------------------------------*/

    private ImageView iv_send;
    //toolBar

    private boolean isRefresh;
    private PtrFrameLayout ptr_myfollow_one;
    private BiaoQingView biaoQingView;
    private BiaoQingViewConfig config;

    protected int softHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activityIntent = getIntent();
        type = activityIntent.getIntExtra("type", TYPE_HAVE);
        if (type == TYPE_NO_DATE) {
            feedID = activityIntent.getStringExtra("feedID");
        }
        setContentView(R.layout.activity_dynamic_detail);
        toolbar.setTitle("动态详情");
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        ll_out_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);
        ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
        sv_content = (ScrollListenerView) findViewById(R.id.sv_content);
        MaterialHeader header = new MaterialHeader(this);
        int colors[] = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width at its
        // own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(ptr_myfollow_one);
        // The header stays at least 1000 ms in the loading state and takes 1500 ms to close.
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        // The header is added as a UI handler so it animates with the pull. The activity itself,
        // as PtrHandler, decides when a pull may start and what it does.
        ptr_myfollow_one.addPtrUIHandler(header);
        ptr_myfollow_one.setPtrHandler(this);

        // Must run before the adapter is built, because the adapter receives biaoQingView.
        initBiaoQingView();
        biaoQingView.getSendText().setHint("回复动态");
        // The same call is made after a send and on pause, which returns the panel to this state.
        biaoQingView.setView(true, false, false);
        if (type == TYPE_HAVE) {
            // This relies on the starting code having set DynamicDetailData.mDynamic beforehand.
            dynamicDetailAdapter = new DynamicDetailAdapter(this, DynamicDetailData.mDynamic, ll_dynamic, sv_content, biaoQingView);
            initDynamic();
        } else if (type == TYPE_NO_DATE) {
            sv_content.setVisibility(View.GONE);
            initDynamic();
            // Until this reply arrives, dynamicDetailAdapter is null, and the menu and send
            // callbacks return early.
            GetData.getInstance().getNetData("v1/Feed.GetFeedInfo", GetRequestData.getFeedDetail(feedID), false);
        }
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        iv_send = (ImageView) LayoutInflater.from(this).inflate(R.layout.toolbar_more, null);
        iv_send.setImageResource(R.drawable.details_share);
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDynamicUserDialog();
            }
        });
        Toolbar.LayoutParams lp_right = getLpToolbarRight(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        lp_right.height = UIUtils.dip2px(56);
        lp_right.width = UIUtils.dip2px(46);
        lp_right.setMargins(0, 0, 0, 0);
        toolbar.addView(iv_send, lp_right);
    }

    /**
     * Builds a small list dialog whose first entry depends on whether the item is already
     * collected. Clicks are matched by the entry's label text, so the labels added here and the
     * ones compared below must stay identical.
     */
    private void showAboutDynamicUserDialog() {
        if (dynamicDetailAdapter == null) {
            return;
        }
        final Dialog dialog = new Dialog(config.activity, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(config.activity).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);

        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
        final ArrayList<String> listDialogData = new ArrayList<>();
        // The menu reads the item from the static holder, which holds the current item once an
        // adapter exists.
        boolean isCollection = isCollection(DynamicDetailData.mDynamic);
        if (isCollection) {
            listDialogData.add("取消收藏");
        } else {
            listDialogData.add("收藏");
        }
        listDialogData.add("举报");

        final ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(config.activity, listDialogData);
        lv_dialog.setAdapter(listDialogAdapter);
        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listDialogData.get(position).equals("收藏")) {
                    GetData.getInstance().getNetData("v1/UserFeedCollection.AddCollection", GetRequestData.getAddAndDeleteCollection(DynamicDetailData.mDynamic.ID), false);
                    dialog.dismiss();
                } else if (listDialogData.get(position).equals("取消收藏")) {
                    // Cancelling also passes the item ID as an extra argument, in addition to the
                    // request data.
                    GetData.getInstance().getNetData("v1/UserFeedCollection.CancelCollection", GetRequestData.getAddAndDeleteCollection(DynamicDetailData.mDynamic.ID), false, DynamicDetailData.mDynamic.ID);
                    dialog.dismiss();
                } else if (listDialogData.get(position).equals("举报")) {
                    Intent jumpIntent = new Intent(DynamicDetailActivity.this, JuBaoActivity.class);
                    // The report screen receives the item's ID and its author's username as
                    // extras.
                    jumpIntent.putExtra("dynamic_id", DynamicDetailData.mDynamic.ID);
                    jumpIntent.putExtra("dynamic_user_name", DynamicDetailData.mDynamic.user.username);
                    startActivity(jumpIntent);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Scans the current user's collections for one whose item ID equals this one. It returns false
     * on an empty list.
     */
    private boolean isCollection(Dynamic dynamic) {
        ArrayList<Collection> collections = WXHelper.getUserManage().getCurrentUser().getCollections();
        for (int i = 0; i < collections.size(); i++) {
            if (collections.get(i).dynamic.ID.equals(dynamic.ID))
                return true;
        }
        return false;
    }

    /**
     * Builds the config around the outer layout and fills it before the BiaoQingView is built from
     * it at the end. For TYPE_NO_DATE, isVisibleDaoHangFirst is turned off.
     */
    private void initBiaoQingView() {
        config = BiaoQingViewConfig.getConfigTwo(this, ll_out_out_side);

        if (type == TYPE_NO_DATE) {
            config.isVisibleDaoHangFirst = false;
        }
        config.getVisibleList().add(1);
        config.getVisibleList().add(5);
        config.getVisibleList().add(4);
        config.callback = new BiaoQingBaseListener(this) {

            @Override
            public void onkeyBoardHideTwo() {

            }

            @Override
            public void onkeyBoardShow(int height) {

            }

            // A send first resets the panel, then requires a connection, a loaded item and
            // non-empty text. Only then is the text handed to the adapter's dynamicEvent and the
            // field cleared.
            @Override
            public void onSendButtonClick(String editText) {
                biaoQingView.setView(true, false, false);
                if (!CommonUtil.isHaveNetWork()) {
                    CommonUtil.showToast(DynamicDetailActivity.this, "当前无法连接网络");
                } else {
                    if (dynamicDetailAdapter == null) {
                        return;
                    }
                    if (editText.length() > 0) {
                        dynamicDetailAdapter.getConfig().dynamicEvent.sendComment(editText);
                        biaoQingView.getSendText().setText("");
                    } else {
                        CommonUtil.showToast(DynamicDetailActivity.this, "请输入内容");
                    }
                }
            }
        };
        biaoQingView = new BiaoQingView(config);
    }

    private void initDynamic() {

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no such
     * resource id is found.
     */
    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Replies are dispatched by methName. Follow, digg and delete replies are forwarded to the
     * handlers of the current adapter's dynamicEvent.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/Follow.AddFollow")) {
            dynamicDetailAdapter.getConfig().dynamicEvent.backAddFollow(netData);
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            dynamicDetailAdapter.getConfig().dynamicEvent.backDeleteFollow(netData);
        } else if (netData.methName.equals("v1/Feed.CancelFeed")) {
            dynamicDetailAdapter.getConfig().dynamicEvent.backDeleteFeed(netData);
        } else if (netData.methName.equals("v1/Digg.AddDigg")) {
            dynamicDetailAdapter.getConfig().dynamicEvent.backAddDigg(netData);
        } else if (netData.methName.equals("v1/Digg.DeleteDigg")) {
            dynamicDetailAdapter.getConfig().dynamicEvent.backDeleteDigg(netData);
        } else if (netData.methName.equals("v1/UserFeedCollection.AddCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(this, "收藏成功");
                    break;
                default:
                    CommonUtil.showToast(this, "收藏----错误码:" + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("v1/UserFeedCollection.CancelCollection")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    CommonUtil.showToast(this, "取消收藏成功");
                    break;
                default:
                    CommonUtil.showToast(this, "取消收藏----错误码:" + netData.statusCode);
                    break;
            }
        } else if (netData.methName.equals("v1/Feed.GetFeedInfo")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    sv_content.setVisibility(View.VISIBLE);
                    // The fetched item is stored in the static holder, so the menu and the
                    // collection check see it. The new adapter then fills ll_dynamic.
                    DynamicDetailData.mDynamic = (Dynamic) netData.data;
                    dynamicDetailAdapter = new DynamicDetailAdapter(this, DynamicDetailData.mDynamic, ll_dynamic, sv_content, biaoQingView);
                    break;
                default:
                    CommonUtil.showToast(this, "获取动态失败");
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard for the window that v belongs to.
     */
    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        biaoQingView.setView(true, false, false);
        // While no adapter exists, the activity stays registered, so a pending GetFeedInfo reply
        // is still handled while paused.
        if (dynamicDetailAdapter != null) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // onPause may already have unregistered, hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check skips the first resume, because onCreate already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can start only when the content is at its top and isRefresh, which onRefreshBegin
        // sets, is false.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The refresh reloads nothing; the header is closed 200 ms later by a runnable posted on
        // the outer layout.
        isRefresh = true;
        ll_out_out_side.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr_myfollow_one.refreshComplete();
            }
        }, 200);
    }

    /**
     * Static fields pass data between screens and outlive any one activity instance. mDynamic is
     * set by the caller for TYPE_HAVE and overwritten by a GetFeedInfo reply.
     */
    public static class DynamicDetailData {
        public static Dynamic mDynamic;//传递到本Activity的Dynamic
        public static int fromType;//来自什么样的列表。
    }
}
