/*
 * Shows one feed post in detail, with a reply box and a menu to collect or report it. The post
 * comes either from the static DynamicDetailData.mDynamic, filled by the caller for TYPE_HAVE, or,
 * for TYPE_NO_DATE, from a Feed.GetFeedInfo request whose answer overwrites mDynamic and builds
 * the adapter. Server answers arrive over EventBus in onEventMainThread, which passes Follow,
 * Feed.CancelFeed and Digg results to the adapter's dynamicEvent and shows toasts for collection
 * results. The emoticon panel sends typed replies through the same dynamicEvent, so most actions
 * need dynamicDetailAdapter, which exists only once the post is known.
 */
package com.cyraro.weixiao30.activity.dynamic;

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
import com.cyraro.weixiao30.activity.JuBaoActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.Collection;
import com.cyraro.weixiao30.global.bean.Dynamic;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;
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

/**
 * 动态详情
 */
public class DynamicDetailActivity extends BaseOneActivity implements PtrHandler{

    private Intent activityIntent;
    private String feedID;
    /**
     * Read from the "type" extra with TYPE_HAVE as default: TYPE_HAVE means the post is already in
     * DynamicDetailData.mDynamic, TYPE_NO_DATE means only feedID is passed and the post must be
     * fetched.
     */
    private int type;
    public static final int TYPE_HAVE = 0;
    public static final int TYPE_NO_DATE = 1;
    private ScrollListenerView sv_content;
    private LinearLayout ll_out_out_side;
    private LinearLayout ll_dynamic;
    private PtrFrameLayout ptr_myfollow_one;
    private ImageView iv_send;
    private BiaoQingViewConfig config;

    /**
     * Set while a pull is running, which checkCanDoRefresh uses to refuse a second pull.
     */
    private boolean isRefresh;
    //表情
    private BiaoQingView biaoQingView;
    protected int softHeight;
    /**
     * Null until the post is known: built in onCreate for TYPE_HAVE, or when a Feed.GetFeedInfo
     * answer succeeds; the dialog, the send button and onPause all check it.
     */
    private DynamicDetailAdapter dynamicDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent so the Feed.GetFeedInfo answer can reach this
        // screen; onResume checks isRegistered because registering twice throws in EventBus.
        EventBus.getDefault().register(this);
        activityIntent = getIntent();
        type = activityIntent.getIntExtra("type",TYPE_HAVE);
        if(type == TYPE_NO_DATE){
            // feedID is only read for TYPE_NO_DATE; for TYPE_HAVE it stays null.
            feedID = activityIntent.getStringExtra("feedID");

        }
        setContentView(R.layout.activity_dynamic_detail);
        toolbar.setTitle("动态详情");
        ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
        ll_out_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);
        ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
        sv_content = (ScrollListenerView) findViewById(R.id.sv_content);
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(ptr_myfollow_one);
        // The header stays at least 1000 ms in its loading state and takes 1500 ms to close, even
        // though onRefreshBegin finishes after 200 ms.
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        ptr_myfollow_one.addPtrUIHandler(header);
        ptr_myfollow_one.setPtrHandler(this);
        // The panel must be built here, before its send field is given a hint and before the
        // adapter receives it.
        initBiaoQingView();
        biaoQingView.getSendText().setHint("回复动态");
        biaoQingView.setView(true, false, false);



        if(type == TYPE_HAVE){
            // Relies on the caller having set DynamicDetailData.mDynamic before launching with
            // TYPE_HAVE.
            dynamicDetailAdapter = new DynamicDetailAdapter(this, DynamicDetailData.mDynamic,ll_dynamic,sv_content,biaoQingView);
            initDynamic();
        }else if (type == TYPE_NO_DATE){
            // The content stays hidden until the fetched post arrives and onEventMainThread makes
            // it visible.
            sv_content.setVisibility(View.GONE);
            initDynamic();
            //获取动态
            GetData.getInstance().getNetData("Feed.GetFeedInfo", GetRequestData.getFeedDetail(feedID), false);
        }

    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();

        // A share icon on the right of the toolbar, 46dp wide and 56dp high, opens the post's
        // action dialog.
        iv_send = (ImageView) LayoutInflater.from(this).inflate(R.layout.toolbar_more,null);
        iv_send.setImageResource(R.drawable.details_share);
        iv_send .setOnClickListener(new View.OnClickListener() {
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
     * 展示关于动态的功能Dialog
     */
    private void showAboutDynamicUserDialog() {
        // There is nothing to act on until the post is loaded, so the dialog is not shown before
        // the adapter exists.
        if(dynamicDetailAdapter == null){
            return;
        }
        final Dialog dialog = new Dialog(config.activity, R.style.Theme_CustomDialog);
        View dialog_view = LayoutInflater.from(config.activity).inflate(R.layout.dialog_list_dynamic_about_user, null);
        dialog.setContentView(dialog_view);
        final ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog);
        final ArrayList<String> listDialogData = new ArrayList<>();

        //判断收藏
        boolean isCollection = isCollection(DynamicDetailData.mDynamic);
        // The first entry depends on state: an already collected post offers cancel, otherwise
        // collect; the report entry is always second.
        if(isCollection){
            listDialogData.add("取消收藏");
        }else{
            listDialogData.add("收藏");

        }
        listDialogData.add("举报");

        ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<>(config.activity, listDialogData);


        lv_dialog.setAdapter(listDialogAdapter);

        lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Entries are matched by their label text, so these strings must stay identical to
                // the ones added to listDialogData above.
                if(listDialogData.get(position).equals("收藏")){

                    // Only the request is sent here; the result toast comes later from
                    // onEventMainThread.
                    GetData.getInstance().getNetData("UserFeedCollection.AddCollection", GetRequestData.getAddAndDeleteCollection(DynamicDetailData.mDynamic.ID), false);
                    dialog.dismiss();

                }else if(listDialogData.get(position).equals("取消收藏")){
                    GetData.getInstance().getNetData("UserFeedCollection.CancelCollection", GetRequestData.getAddAndDeleteCollection(DynamicDetailData.mDynamic.ID), false, DynamicDetailData.mDynamic.ID);

                    dialog.dismiss();

                }else if(listDialogData.get(position).equals("举报")){

                    // The report screen receives the post ID and its author's username.
                    Intent jumpIntent = new Intent(DynamicDetailActivity.this, JuBaoActivity.class);
                    jumpIntent.putExtra("dynamic_id",DynamicDetailData.mDynamic.ID);
                    jumpIntent.putExtra("dynamic_user_name",DynamicDetailData.mDynamic.user.username);
                    startActivity(jumpIntent);

                    dialog.dismiss();
                }

            }
        });

        dialog.show();


    }

    /**
     *判断里面是否有Dynamic的id相同
     */
    private boolean isCollection(Dynamic dynamic) {
        // Linear scan of the current user's collections comparing post IDs with equals; an empty
        // list gives false, and with collections for IDs "a" and "b" a post with ID "b" returns
        // true on the second pass.
        ArrayList<Collection> collections = WXHelper.getUserManage().getCurrentUser().getCollections();
        for (int i =0; i< collections.size(); i++){
            if(collections.get(i).dynamic.ID.equals(dynamic.ID)){
                return true;
            }
        }
        return false;
    }

    private void initBiaoQingView() {
        // The configuration is filled in completely, callback included, before the BiaoQingView is
        // created from it at the end of this method.
        config = BiaoQingViewConfig.getConfigTwo(this,ll_out_out_side);
        if(type == TYPE_NO_DATE){
            config.isVisibleDaoHangFirst = false;
        }
        // extra buttons shown in the emoticon panel
        config.getVisibleList().add(1);
        config.getVisibleList().add(5);
        config.getVisibleList().add(4);
        config.callback = new BiaoQingBaseListener(this){
            @Override
            public void onkeyBoardShow(int height) {

            }

            @Override
            public void onkeyBoardHideTwo() {

            }

            @Override
            public void onSendButtonClick(String editText) {


                // The panel is put back into the same setView(true, false, false) state used in
                // onCreate and onPause before the text is checked.
                biaoQingView.setView(true, false, false);

                // Checks run in order: network, then empty text, then a missing adapter; only when
                // all pass is the reply sent through the adapter's dynamicEvent and the input
                // cleared, and with no adapter yet the text is kept and nothing is shown.
                if(!CommonUtil.isHaveNetWork()){
                    CommonUtil.showToast(DynamicDetailActivity.this,"当前无法连接网络");
                }else{
                    if(editText.length() <= 0){
                        CommonUtil.showToast(DynamicDetailActivity.this,"请输入内容");
                    }else if(dynamicDetailAdapter != null){
                        dynamicDetailAdapter.getConfig().dynamicEvent.sendComment(editText);
                        biaoQingView.getSendText().setText("");
                    }

                }


            }
        };
        biaoQingView = new BiaoQingView(config);

    }

    private void initDynamic() {

    }


    public int getStatusBarHeight(Activity activity) {
        int result = 0;
        // Looks up the platform dimension named status_bar_height; getIdentifier returns 0 when
        // none exists, and the method then returns 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    public void onEventMainThread(NetBackData netData){
        // Answers are routed by methName; the Follow, Feed.CancelFeed and Digg answers go to the
        // adapter's dynamicEvent, so the adapter must exist when they arrive.
        if(netData.methName.equals("Follow.AddFollow")){
            dynamicDetailAdapter.getConfig().dynamicEvent.backAddFollow(netData);
        }else if (netData.methName.equals("Follow.CancelFollow")){
            dynamicDetailAdapter.getConfig().dynamicEvent.backDeleteFollow(netData);
        }else if (netData.methName.equals("Feed.CancelFeed")){
            dynamicDetailAdapter.getConfig().dynamicEvent.backDeleteFeed(netData);
        }else if (netData.methName.equals("Digg.AddDigg")){
            dynamicDetailAdapter.getConfig().dynamicEvent.backAddDigg(netData);
        }else if (netData.methName.equals("Digg.DeleteDigg")){
            dynamicDetailAdapter.getConfig().dynamicEvent.backDeleteDigg(netData);
        }else if (netData.methName.equals("UserFeedCollection.AddCollection")){
            // statusCode 1 is success; any other code is shown in the toast.
            switch (netData.statusCode) {
                case 1:
                    CommonUtil.showToast(this,"收藏成功");

                    break;
                default:
                    CommonUtil.showToast(this,"收藏----错误码:"+netData.statusCode);

                    break;
            }
        }else if(netData.methName.equals("UserFeedCollection.CancelCollection")){
            switch (netData.statusCode) {
                case 1:
                    CommonUtil.showToast(this,"取消收藏成功");

                    break;
                default:
                    CommonUtil.showToast(this,"取消收藏----错误码:"+netData.statusCode);

                    break;
            }
        }else if (netData.methName.equals("Feed.GetFeedInfo")){
            switch (netData.statusCode) {
                case 1:
                    sv_content.setVisibility(View.VISIBLE);
                    // The fetched post replaces the shared static, so later actions such as the
                    // dialog's collect and report read this post.
                    DynamicDetailData.mDynamic = (Dynamic) netData.data;
                    // Creating the adapter here is what enables the dialog, reply sending and
                    // unregistering in onPause.
                    dynamicDetailAdapter =  new DynamicDetailAdapter(this, DynamicDetailData.mDynamic,ll_dynamic,sv_content,biaoQingView);


                    break;
                default:
                    CommonUtil.showToast(this,"获取动态失败");

                    break;
            }
        }


    }

    private void hideKeyboard(View v) {
        // Flag 0 hides the soft keyboard attached to v's window without extra conditions.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Resets the emoticon panel and, once the feed is shown, stops event delivery while paused.
        biaoQingView.setView(true, false, false);
        // While the adapter is null the screen stays registered through pauses, so a
        // Feed.GetFeedInfo answer that arrives while paused is still handled.
        if(dynamicDetailAdapter != null){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because onPause may already have unregistered this screen.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // A pull reloads no data: it only runs the animation, and after 200 ms the header is told
        // to finish and pulls are allowed again.
        isRefresh = true;

        ll_out_out_side.postDelayed(new Runnable() {
            @Override
            public void run() {


                ptr_myfollow_one.refreshComplete();
                isRefresh = false;
            }
        }, 200);

    }

    /**
     * Static holder through which the launching screen hands the post to this activity; its values
     * belong to the process and outlive any single activity.
     */
    public static class DynamicDetailData {
        public static Dynamic mDynamic;
        public static int fromType;
    }
}
