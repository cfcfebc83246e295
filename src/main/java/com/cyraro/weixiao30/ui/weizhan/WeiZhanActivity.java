/*
 * Shows a unit's micro-site as column tabs over a view pager inside a pull-to-refresh frame.
 * onCreate reads the unit id, name and domain from the intent, and init falls back to the
 * logged-in user's unit or opens CreateWeiZhanActivity when a unit id has no domain. Otherwise the
 * shared allColumn list, which starts with two fixed local columns, is filled from stored columns
 * when offline or from a network reply delivered as a NetBackData event, and MyAdapter builds one
 * fragment per column. Pull-to-refresh checks and starts are passed to the current page's fragment
 * through WeiZhanFragmentCallBack, found by its pager tag.
 */
package com.cyraro.weixiao30.ui.weizhan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.KeyValue;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.db.NetDataHandler;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SmartTabLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class WeiZhanActivity extends BaseOneActivity implements PtrHandler {
    private String domainName;
    /**
     * Intent extra keys; callers put the unit id, name and domain under these so onCreate can read
     * them back.
     */
    public static final String KEY_UNIT_ID = "unitid";
    public static final String KEY_DOMAIN_NAME = "domainName";
    private String unitID;
    private String unitName;

    private ViewPager vp_dynamic;
    private PtrFrameLayout ptr_myfollow_one;
    /**
     * Backs MyAdapter, where each entry's key picks the fragment type and its value is the tab
     * title; created in initData and changed only on the main thread.
     */
    private List<KeyValue<String, String>> allColumn;
    private MyAdapter myAdapter;
    private SmartTabLayout stl_tab;
    private FragmentManager sfm;
    public static final String KEY_UNIT_NAME = "unitname";
    private TextView bt_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_zhan);

        Intent intent = getIntent();
        unitID = intent.getStringExtra(KEY_UNIT_ID);
        unitName = intent.getStringExtra(KEY_UNIT_NAME);
        domainName = intent.getStringExtra(KEY_DOMAIN_NAME);
        // With no unit id supplied, init runs only when check(30002) returns true; with an id,
        // init runs directly.
        if (TextUtils.isEmpty(unitID)) {
            if (check(30002)) {
                init();
            }
        } else {
            init();
        }
        EventBus.getDefault().register(this);
    }

    public void jumpToPc() {
        // Uses the displayed unit's domain, falling back to the logged-in user's domain when none is set.
        String pc_rul = "http://" + (TextUtils.isEmpty(domainName) ? UserManage.getInstance().getCurrentUser().unit.domainName : domainName) + ".portal.example";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(pc_rul);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // Inflated with no parent, so the layout params from getLpToolbarRight are applied when it
        // is added to the toolbar.
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(50, 54);
        bt_complete.setText("PC版");
        toolbar.addView(bt_complete, lp);
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPc();
            }
        });
    }

    @Override
    protected void init() {
        // All three fields are taken from the current user's unit together, so the name and domain
        // match the id.
        if (TextUtils.isEmpty(unitID)) {
            unitID = UserManage.getInstance().getCurrentUser().unit.unitID;
            unitName = UserManage.getInstance().getCurrentUser().unit.unitName;
            domainName = UserManage.getInstance().getCurrentUser().unit.domainName;
        }

        // A unit id with an empty domain finishes this screen and opens the creation screen
        // instead; none of the views below are set up in that case.
        if (!TextUtils.isEmpty(unitID)&&TextUtils.isEmpty(domainName)){
            finish();
            Intent jumpIntent = new Intent(this, CreateWeiZhanActivity.class);
            startActivity(jumpIntent);
        }else {
            toolbar.setTitle(unitName);

            stl_tab = (SmartTabLayout) findViewById(R.id.stl_tab);
            ptr_myfollow_one = (PtrFrameLayout) findViewById(R.id.ptr_myfollow_one);
            vp_dynamic = (ViewPager) findViewById(R.id.vp_dynamic);

            // Order matters: initData creates allColumn before initSetup builds the adapter that
            // reads it, and both must run before either data path touches myAdapter or stl_tab.
            initData();
            initSetup();
            // Offline, stored columns are appended after the two defaults; setViewPager is called
            // again so the tab strip rebuilds its titles from the adapter.
            if (netState == Constant.NET_STATE_NO_CONNECTION) {
                List<KeyValue<String, String>> weiZhanLanMu = NetDataHandler.getWeiZhanLanMu(unitID);
                allColumn.addAll(weiZhanLanMu);
                stl_tab.setViewPager(vp_dynamic);
                myAdapter.notifyDataSetChanged();
            } else {
                getLanMu();
            }
        }

    }

    private void initData() {
        allColumn = new ArrayList<>();
        initDeaultColumn();
    }

    /**
     * Key "-2" makes getItem build the photo list; "-1" and every server key build an article list
     * that receives the key as "id".
     */
    private void initDeaultColumn() {
        KeyValue<String, String> keyValue = new KeyValue<>();
        keyValue.setKey("-1");
        keyValue.setValue("微校首页");
        allColumn.add(keyValue);
        KeyValue<String, String> keyValue1 = new KeyValue<>();
        keyValue1.setKey("-2");
        keyValue1.setValue("微校相册");
        allColumn.add(keyValue1);
    }


    private void getLanMu() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("UnitID", unitID);
        // The reply comes back through EventBus to onEventMainThread, which matches on this exact
        // method string.
        GetData.getInstance().getNetData("v1/UnitInfo.NavigateArticleList", jsonObject.toJSONString(), true, unitID);
    }

    private void initSetup() {
        // Keeps up to three pages on each side alive, so their fragments stay attached and
        // findable by tag during refresh.
        vp_dynamic.setOffscreenPageLimit(3);
        sfm = getSupportFragmentManager();
        myAdapter = new MyAdapter(sfm);
        vp_dynamic.setAdapter(myAdapter);
        stl_tab.setViewPager(vp_dynamic);
        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(10));
        header.setPtrFrameLayout(ptr_myfollow_one);
        // Stops horizontal pager swipes from being taken as a pull-down.
        ptr_myfollow_one.disableWhenHorizontalMove(true);
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        ptr_myfollow_one.addPtrUIHandler(header);
        ptr_myfollow_one.setPtrHandler(this);
    }


    /**
     * EventBus calls this on the main thread for every posted NetBackData; only the column request
     * is handled. On success with isClear set, the list is emptied and rebuilt, e.g. three server
     * columns give five tabs; without isClear the two defaults are appended again after the
     * existing entries. Other status codes only show errorText and leave the tabs unchanged.
     */
    public void onEventMainThread(NetBackData netBackData) {
        if (netBackData.methName.equals("v1/UnitInfo.NavigateArticleList")) {
            switch (netBackData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netBackData.isClear) {
                        allColumn.clear();
                    }
                    initDeaultColumn();
                    allColumn.addAll((List<KeyValue<String, String>>) netBackData.data);
                    stl_tab.setViewPager(vp_dynamic);
                    myAdapter.notifyDataSetChanged();
                    break;
                default:
                    CommonUtil.showToast(this, netBackData.errorText);
            }
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public long getItemId(int position) {
            // Item id equals position, which getFragmentTag relies on to find the fragment of the
            // current page.
            return Long.valueOf(position);
        }

        @Override
        public Fragment getItem(int position) {
            BaseOneFragment fragment;
            // FragmentPagerAdapter calls this only when no fragment with the page's tag exists, so
            // after notifyDataSetChanged an existing page keeps its old fragment.
            KeyValue<String, String> column = allColumn.get(position);
            if (column.getKey().equals("-2")) {
                WeiZhanPhotoListFragment weiZhanPhotoListFragment = new WeiZhanPhotoListFragment();
                fragment = weiZhanPhotoListFragment;
                Bundle bundle = new Bundle();
                bundle.putString("unitid", unitID);
                weiZhanPhotoListFragment.setArguments(bundle);
                // Both fragment kinds are handed the same shared refresh frame.
                weiZhanPhotoListFragment.setRefreshView(ptr_myfollow_one);
            } else {
                WeiZhanArticleListFragment weiZhanArticleListFragment = new WeiZhanArticleListFragment();
                weiZhanArticleListFragment.setRefreshView(ptr_myfollow_one);
                Bundle bundle = new Bundle();
                bundle.putString("id", column.getKey());
                bundle.putString("unitid", unitID);
                bundle.putString("domainName", domainName);
                weiZhanArticleListFragment.setArguments(bundle);
                fragment = weiZhanArticleListFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return allColumn.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return allColumn.get(position).getValue();
        }
    }

    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments, e.g. pager id 123 and item 2 give
     * "android:switcher:123:2".
     */
    public String getFragmentTag(long itemId) {

        return "android:switcher:" + vp_dynamic.getId() + ":" + itemId;
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                     final View header) {
        // Refresh is allowed only when the content is at its top and the current page's fragment
        // exists, implements the callback and reports isCanRefresh; otherwise false.
        if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
            Fragment fragment = sfm.findFragmentByTag(getFragmentTag(vp_dynamic.getCurrentItem()));
            if (fragment != null) {
                if (fragment instanceof WeiZhanFragmentCallBack) {
                    WeiZhanFragmentCallBack wfc = (WeiZhanFragmentCallBack) fragment;
                    return wfc.isCanRefresh();
                }
            }
        }
        return false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Hands the refresh to the current fragment; if it is missing or lacks the callback,
        // nothing here starts or completes the refresh.
        Fragment fragment = sfm.findFragmentByTag(getFragmentTag(vp_dynamic.getCurrentItem()));
        if (fragment != null) {
            if (fragment instanceof WeiZhanFragmentCallBack) {
                WeiZhanFragmentCallBack wfc = (WeiZhanFragmentCallBack) fragment;
                wfc.setRefresh();
            }
        }
    }

    /**
     * Contract the page fragments implement so the activity can query and start their refresh and
     * give them the shared frame.
     */
    public interface WeiZhanFragmentCallBack {
        public void setRefresh();

        public void setRefreshView(PtrFrameLayout ptr_myfollow_one);

        public boolean isCanRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Subscribed from onCreate, so column replies that arrive while paused are still delivered.
        EventBus.getDefault().unregister(this);
    }

}
