/*
 * Shows a paged list of articles from the "v1/UnitArticle.ArticleList" service and lets the user
 * select articles to audit or delete in bulk. Requests go out through GetData. Replies come back
 * as NetBackData events to onEventMainThread, which EventBus delivers only between onResume and
 * onPause, and the method name in each reply picks its handler. The request code, the adapter and
 * the reply handler all share list and choosedList. isRefresh blocks pull-to-refresh while a list
 * request is pending, and pageIndex holds the next page. Click handlers switch selection mode
 * through wenzhang_flag, wenzhang_type and wz_all, which getView and the back handlers read.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.XListView.XListView;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章页
 */

public class WenZhangActivity extends BaseOneActivity implements View.OnClickListener {
    private PtrFrameLayout store_house_ptr_frame;
    private ListView lv_content;
    private TextView btn_sousuo;
    private EditText edt_sousuo;
    private WenZhangAdapter adapter;
    /**
     * True while a list request is pending. getNetData and onLoadMore set it; any ArticleList
     * reply and the offline branch of getNetData clear it.
     */
    private boolean isRefresh;
    /**
     * Articles shown by WenZhangAdapter. initActivityData creates it before the first request,
     * because getNetData reads its size.
     */
    private ArrayList<School> list;
    private Intent activityIntent;
    private int type;
    public static final int RESULT_OK = 1;
    public static final int TYPE_CHOOSE_USER = 0x0010;
    public static final int TYPE_SCAN_USER_INFO = 0x0020;
    public static final int TYPE_SEARCH_USER = 0x0030;
    public static final int RESULT_FAILE = 2;
    public static final int RESULT_CANCLE = 2;
    private int followCount;
    private Integer totalCount;
    private XListView gListView;
    private ProgressBar pb;
    private SearchView searchView;
    private String ser_con;
    private int sex;
    private int page = 1;
    float flst_down_Y = 0;
    /**
     * Page size for load-more, and the lower bound of PageSize for refreshes and retries.
     */
    private int pageSize = 20;
    /**
     * Next page to request. It starts at 1 and advances in onEventMainThread, as traced there.
     */
    private int pageIndex = 1;
    /**
     * Articles ticked for audit or delete. Row checkboxes or select-all fill it; cancel, a
     * replacing list reply and a successful audit or delete empty it.
     */
    private List<School> choosedList;
    private LinearLayout layout_one, layout_tow, layout_shenhe, layout_all, layout_quxiao,
            layout_wenzhang, layout_huishouzhan, layout_shanchu;
    private TextView btnback, tv_back, guanli, shanchu, wenzhangguanli, huishouzan, all_text, text_quxiao;
    private ImageView g_sex, img_all;
    /**
     * 0 in browse mode, 1 in selection mode. When it is 1, the back key and home button leave
     * selection mode; when it is 0, they close the activity.
     */
    private int wenzhang_flag = 0;
    /**
     * At 1, getView shows each row's checkbox; at 0, it hides it.
     */
    private int wenzhang_type = 0;
    /**
     * Select-all toggle state: 1 after select-all, and 0 after clearing, after cancel and after a
     * successful audit or delete.
     */
    private int wenzhang_yinxian = 0;
    private boolean isLoadALL;
    private boolean isfan, isfollw;
    /**
     * Passed as the "is_id" extra when a row is opened. Every getView call reassigns it.
     */
    private String isaudit = "IsAudit";
    /**
     * Sent unchanged as the "sig_id" extra when a row is opened.
     */
    private String IsSing = "IsSing";
    private String update_loding = "loding";
    /**
     * 1 while selection mode is on; in that state a list reply leaves layout_one hidden.
     */
    private int wz_all = 0;


    /**
     * 创建Loading控制对象
     */
    private DobList dobList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initview, whose findViewById calls need the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wenzhang);
        toolbar.setTitle("文章管理");
        initview();

    }

    private void initview() {

        // 搜索按钮
        btn_sousuo = (TextView) findViewById(R.id.btn_serach);
        btn_sousuo.setOnClickListener(this);
        edt_sousuo = (EditText) findViewById(R.id.edt_sousuo);
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
        lv_content = (ListView) findViewById(R.id.list_glist);

        // Wraps the pull-to-refresh frame with the state screens (loading, content, empty, retry,
        // settings) that later calls reach through RemindLayoutManager.get. The text is shown for
        // the empty state, and the listener runs when retry is tapped.
        RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame, "没有需要审核的文章",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PageSize uses the item count from before the list is cleared, so a retry
                        // asks for as many items as were shown, and at least one page. The list is
                        // emptied at once, and, as for a refresh, the response replaces the list.
                        getNetData(Math.max(list.size(), pageSize), 1, true);
                        list.clear();

                    }
                });
        // Both branches build the same refresh header, refresh handler, load-more footer, first
        // request and click targets.
        if (update_loding.equals("update_loding")) {
            MaterialHeader header = new MaterialHeader(this);
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
            header.setPtrFrameLayout(store_house_ptr_frame);
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-to-refresh reloads page 1 with PageSize equal to the current item
                    // count, and at least one page. For example, 40 loaded items give PageSize 40.
                    // isClear makes the reply replace the list instead of being appended.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is refused while isRefresh marks a request in flight. Any list
                    // response or the offline check in getNetData clears it.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });

            // ListView注册到DobList中
            dobList = new DobList();
            try {
                dobList.register(lv_content);
                // 添加默认Loading状态
                dobList.addDefaultLoadingFooterView();
                // 设置加载更多监听事件
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Asks for the next page of 20. pageIndex advances on every ArticleList
                        // response with status 1, refreshes and retries excepted once a page counted.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });

            } catch (NoListViewException e) {
                e.printStackTrace();
            }

            initActivityData();
            if (isRefresh) {
                RemindLayoutManager.get(store_house_ptr_frame).showLoading();
            }
            initActivitySetUp();
            layout_one = (LinearLayout) findViewById(R.id.all_tow);
            layout_one.setOnClickListener(this);
            layout_tow = (LinearLayout) findViewById(R.id.all_three);
            layout_tow.setOnClickListener(this);
            layout_wenzhang = (LinearLayout) findViewById(R.id.layout_wenzhang);
            layout_wenzhang.setOnClickListener(this);
            layout_huishouzhan = (LinearLayout) findViewById(R.id.layout_huishouzhan);
            layout_huishouzhan.setOnClickListener(this);
            layout_all = (LinearLayout) findViewById(R.id.layout_quanxuan);
            layout_all.setOnClickListener(this);
            layout_shenhe = (LinearLayout) findViewById(R.id.wenzhang_shenhe);
            layout_shenhe.setOnClickListener(this);
            layout_shanchu = (LinearLayout) findViewById(R.id.layout_shanchu);
            layout_shanchu.setOnClickListener(this);
            all_text = (TextView) findViewById(R.id.text_all);
            wenzhangguanli = (TextView) findViewById(R.id.wenzhang_guanli);
            huishouzan = (TextView) findViewById(R.id.huishouzan);
            guanli = (TextView) findViewById(R.id.shenhe);
            shanchu = (TextView) findViewById(R.id.shanchu);
            img_all = (ImageView) findViewById(R.id.img_wenzhang);
            layout_quxiao = (LinearLayout) findViewById(R.id.layout_quxiao);
            layout_quxiao.setOnClickListener(this);
            text_quxiao = (TextView) findViewById(R.id.text_quxiao);
        } else if (update_loding.equals("loding")) {
            // Material-style refresh header tinted with the google_colors array. LayoutParams(-1,
            // -2) means MATCH_PARENT by WRAP_CONTENT, with 15dp of padding above and 10dp below.
            MaterialHeader header = new MaterialHeader(this);
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
            header.setPtrFrameLayout(store_house_ptr_frame);
            // The header stays in its loading state for at least 1000 ms and takes 1500 ms to
            // close.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });
            // ListView注册到DobList中
            dobList = new DobList();
            // DobList attaches a loading footer to lv_content and calls onLoadMore to fetch
            // further rows. If register throws NoListViewException, the footer and listener are
            // not added and only the stack trace is printed.
            try {
                dobList.register(lv_content);
                // 添加默认Loading状态
                dobList.addDefaultLoadingFooterView();
                // 设置加载更多监听事件
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Marks a request as pending before sending it, so a pull-down cannot
                        // start a second request in the meantime. The last successful reply
                        // already advanced pageIndex, so this asks for the following page.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
            } catch (NoListViewException e) {
                e.printStackTrace();
            }

            // Creates list and choosedList and sends the first page request. It must run before
            // initActivitySetUp, because setAdapter reads getCount, which reads list.
            initActivityData();
            // isRefresh is still true here unless getNetData took the offline branch. So the
            // loading screen appears only while the first request is pending and does not cover
            // the settings screen shown when offline.
            if (isRefresh) {
                RemindLayoutManager.get(store_house_ptr_frame).showLoading();
            }
            // Creates the adapter, binds it to lv_content and sets the item listener.
            initActivitySetUp();
            // layout_one (R.id.all_tow) and layout_tow (R.id.all_three) swap with selection mode:
            // entering it hides layout_one and shows layout_tow, and cancel or back reverses that.
            // Every click target registered here dispatches to onClick by view id.
            layout_one = (LinearLayout) findViewById(R.id.all_tow);
            layout_one.setOnClickListener(this);
            layout_tow = (LinearLayout) findViewById(R.id.all_three);
            layout_tow.setOnClickListener(this);
            layout_wenzhang = (LinearLayout) findViewById(R.id.layout_wenzhang);
            layout_wenzhang.setOnClickListener(this);
            layout_huishouzhan = (LinearLayout) findViewById(R.id.layout_huishouzhan);
            layout_huishouzhan.setOnClickListener(this);
            layout_all = (LinearLayout) findViewById(R.id.layout_quanxuan);
            layout_all.setOnClickListener(this);
            layout_shenhe = (LinearLayout) findViewById(R.id.wenzhang_shenhe);
            layout_shenhe.setOnClickListener(this);
            layout_shanchu = (LinearLayout) findViewById(R.id.layout_shanchu);
            layout_shanchu.setOnClickListener(this);
            all_text = (TextView) findViewById(R.id.text_all);
            wenzhangguanli = (TextView) findViewById(R.id.wenzhang_guanli);
            huishouzan = (TextView) findViewById(R.id.huishouzan);
            guanli = (TextView) findViewById(R.id.shenhe);
            shanchu = (TextView) findViewById(R.id.shanchu);
            img_all = (ImageView) findViewById(R.id.img_wenzhang);
            layout_quxiao = (LinearLayout) findViewById(R.id.layout_quxiao);
            layout_quxiao.setOnClickListener(this);
            text_quxiao = (TextView) findViewById(R.id.text_quxiao);
        }

    }

    /**
     * Sends one ArticleList request or, when offline, ends every pending loading indicator.
     * PageSize and PageIndex go into the JSON body with Status 1. isClear goes to GetData with the
     * request; for a refresh or retry, it makes the reply replace the list.
     */
    private void getNetData(int PageSize, int PageIndex, boolean isClear) {
        // 网络状态 1 表示无网络连接
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // With nothing loaded, the settings screen replaces the list and the search bar is
            // hidden. With items already shown, only a toast appears and the list stays visible.
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
                findViewById(R.id.ll_serach).setVisibility(View.GONE);
            } else
                CommonUtil.showToast(WenZhangActivity.this, getResources().getString(R.string.no_connection_hint));
            // Ends the refresh header and the load-more footer and clears the pending flag, since
            // no reply will arrive to do it.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            // Brings the search bar back in case an earlier offline attempt hid it.
            findViewById(R.id.ll_serach).setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject();
            try {
                json.put("Status", 1);
                json.put("PageSize", PageSize);
                json.put("PageIndex", PageIndex);
                // onEventMainThread handles the reply, matched by this same method string.
                GetData.getInstance().getNetData("v1/UnitArticle.ArticleList", json.toString(), isClear);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set even when a refresh made the call, so a second pull is refused until the reply
            // clears it.
            isRefresh = true;
        }
    }


    /**
     * isRefresh is set first so that initview can show the loading screen; getNetData resets it to
     * false only when offline.
     */
    private void initActivityData() {
        isRefresh = true;
        activityIntent = getIntent();
        // TYPE_SCAN_USER_INFO is the default when the intent has no "type" extra.
        type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
        list = new ArrayList<>();
        choosedList = new ArrayList<>();
        // First request: page 1 with 20 items, appended rather than replacing.
        getNetData(pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {
        adapter = new WenZhangAdapter();
        lv_content.setAdapter(adapter);
        initActivityListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel restores the button highlights and returns to browse mode. It resets all
            // three mode flags and the select-all toggle and drops every selection, so checkboxes
            // reset on the next redraw.
            case R.id.layout_quxiao:
                layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
                layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
                shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
                guanli.setTextColor(getResources().getColor(R.color.font_d01414));
                text_quxiao.setTextColor(getResources().getColor(R.color.anqi));
                layout_quxiao.setBackgroundResource(R.drawable.wenzhang_hong);
                layout_one.setVisibility(View.VISIBLE);
                layout_tow.setVisibility(View.GONE);
                wenzhang_flag = 0;
                wenzhang_type = 0;
                wz_all = 0;
                adapter.notifyDataSetChanged();
                img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                wenzhang_yinxian = 0;
                all_text.setText("全选");
                choosedList.clear();
                adapter.notifyDataSetChanged();
                break;

            // Enters selection mode. wenzhang_type 1 makes rows show checkboxes once
            // notifyDataSetChanged redraws them, and wz_all 1 stops list replies from showing
            // layout_one again.
            case R.id.layout_wenzhang:
                layout_huishouzhan.setBackgroundResource(R.drawable.wenzhang_bai);
                layout_wenzhang.setBackgroundResource(R.drawable.wenzhang_hong);
                huishouzan.setTextColor(getResources().getColor(R.color.font_d01414));
                wenzhangguanli.setTextColor(getResources().getColor(R.color.anqi));
                layout_one.setVisibility(View.GONE);
                layout_tow.setVisibility(View.VISIBLE);
                wenzhang_flag = 1;
                wenzhang_type = 1;
                wz_all = 1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_serach: {
                // The text is compared to "" without trimming, so input of only spaces still opens
                // the search screen. The query goes in the "edt_con" extra.
                String edit_cont = edt_sousuo.getText().toString();
                if (!edit_cont.equals("")) {
                    Intent i = new Intent();
                    i.setClass(WenZhangActivity.this, SearchWenzhangActivity.class);
                    i.putExtra("edt_con", edit_cont);
                    startActivity(i);
                } else {
                    Toast.makeText(WenZhangActivity.this, "您输入的内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Highlights the recycle-bin tab and opens HuiShouZanActivity without finishing this
            // activity.
            case R.id.layout_huishouzhan:
                layout_huishouzhan.setBackgroundResource(R.drawable.wenzhang_hong);
                layout_wenzhang.setBackgroundResource(R.drawable.wenzhang_bai);
                huishouzan.setTextColor(getResources().getColor(R.color.anqi));
                wenzhangguanli.setTextColor(getResources().getColor(R.color.font_d01414));
                Intent i = new Intent();
                i.setClass(WenZhangActivity.this, HuiShouZanActivity.class);
                startActivity(i);
                break;
            case R.id.layout_quanxuan:
                // The selected icon is set first and reset in the else branch, so the icon always
                // ends up matching the new toggle state.
                img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
                // Toggling on selects every loaded item. For example, with 25 loaded items
                // choosedList ends with 25 entries, whatever was ticked before.
                if (wenzhang_yinxian == 0) {
                    wenzhang_yinxian = 1;
                    all_text.setText("取消");
                    // choosedList is cleared first, so an item already ticked by hand is not added
                    // a second time.
                    choosedList.clear();
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        choosedList.add(list.get(i1));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                    wenzhang_yinxian = 0;
                    all_text.setText("全选");
                    choosedList.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
            // Audit highlights its button, then collects each chosen item's CategoryID into
            // list_pid, which ShenHe reads when the dialog's OK is tapped.
            case R.id.wenzhang_shenhe:
                layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
                layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
                layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
                shanchu.setTextColor(getResources().getColor(R.color.font_d01414));
                guanli.setTextColor(getResources().getColor(R.color.anqi));
                text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
                JSONArray json = new JSONArray();
                for (int i1 = 0; i1 < choosedList.size(); i1++) {
                    json.put(choosedList.get(i1).CategoryID);
                }
                list_pid = json;
                System.out.println("===========================" + json);
                // An empty selection only shows a toast. Otherwise a cancelable confirm dialog
                // appears, and OK sends the request before dismissing it.
                if (list_pid.length() > 0) {
                    final Dialog dialog = new Dialog(WenZhangActivity.this, R.style.Theme_CustomDialog);
                    View dialogview = LayoutInflater.from(WenZhangActivity.this).inflate(R.layout.dialog_huancun, null);
                    TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                    TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
                    dial_title.setText("您确定审核吗?");
                    TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                    all_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShenHe();
                            dialog.dismiss();
                        }
                    });
                    all_diss.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(dialogview);
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    CommonUtil.showToast(WenZhangActivity.this, "您还没有选择呢！");
                }

                break;
            // Delete follows the same flow as audit, but OK calls ShanChu with the same list_pid
            // field; the reply is handled under SetDeleteStatus.
            case R.id.layout_shanchu:
                layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
                layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
                shanchu.setTextColor(getResources().getColor(R.color.anqi));
                guanli.setTextColor(getResources().getColor(R.color.font_d01414));
                text_quxiao.setTextColor(getResources().getColor(R.color.font_d01414));
                layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);

                JSONArray json1 = new JSONArray();
                for (int i1 = 0; i1 < choosedList.size(); i1++) {
                    json1.put(choosedList.get(i1).CategoryID);
                }
                list_pid = json1;
                if (list_pid.length() > 0) {
                    final Dialog dialog = new Dialog(WenZhangActivity.this, R.style.Theme_CustomDialog);
                    View dialogview = LayoutInflater.from(WenZhangActivity.this).inflate(R.layout.dialog_huancun, null);
                    TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                    TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
                    dial_title.setText("您确定清理删除吗?");
                    TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                    all_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShanChu();
                            dialog.dismiss();
                        }
                    });
                    all_diss.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(dialogview);
                    dialog.setCancelable(true);
                    dialog.show();

                } else {
                    CommonUtil.showToast(WenZhangActivity.this, "您还没有选择呢！");

                }
                break;
        }
    }

    /* 监听 */
    private void initActivityListener() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }


    @Override
    public boolean onMyClickHome() {
        if (wenzhang_flag == 0) {
            finish();
        } else if (wenzhang_flag == 1) {
            layout_one.setVisibility(View.VISIBLE);
            layout_tow.setVisibility(View.GONE);
            wenzhang_flag = 0;
            wenzhang_type = 0;
            adapter.notifyDataSetChanged();
        }
        return true;

    }

    /**
     * Back in selection mode only switches to browse mode and hides the checkboxes; in browse mode
     * it closes the activity. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 按返回键处理事件

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wenzhang_flag == 0) {
                finish();
            } else if (wenzhang_flag == 1) {
                layout_one.setVisibility(View.VISIBLE);
                layout_tow.setVisibility(View.GONE);
                wenzhang_flag = 0;
                wenzhang_type = 0;
                adapter.notifyDataSetChanged();
            }
        } else {
            // 如果不是按返回键，则用手机默认处理方法
            return super.onKeyDown(keyCode, event);
        }
        // 因为已经手动处理了，所以就return true，对这次按键事件做个宣布吧
        return true;
    }


    /**
     * Renders the rows of list. Checkbox visibility and state depend on wenzhang_type and
     * choosedList, so every mode or selection change must be followed by notifyDataSetChanged.
     */
    class WenZhangAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows list directly, so list must be non-null before the adapter is
            // attached.
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through the ViewHodler stored in its tag, and inflates
            // searchwenzhang_item only when no recycled view is offered.
            ViewHodler holder;
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = View.inflate(WenZhangActivity.this, R.layout.searchwenzhang_item, null);
                holder.wz_title = (TextView) convertView.findViewById(R.id.wz_title);
                holder.wz_name = (TextView) convertView.findViewById(R.id.wz_name);
                holder.wz_leixing = (TextView) convertView.findViewById(R.id.gz_shifou);
                holder.img_xuanze = (ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
                holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_shenhe);
                holder.layout_wenzhang = (LinearLayout) convertView.findViewById(R.id.layout_wenzhang);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            // The listener is replaced on each bind because a recycled view may now show a
            // different position. It toggles membership in choosedList and updates only this
            // image, without a full redraw.
            holder.img_xuanze.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // contains and remove use School's equals.
                    if (choosedList.contains(list.get(position))) {
                        choosedList.remove(list.get(position));
                        arg0.setBackgroundResource(R.drawable.checkbox_round_default);
                    } else {
                        choosedList.add(list.get(position));
                        arg0.setBackgroundResource(R.drawable.checkbox_round_selected);
                    }
                }
            });

            holder.wz_title.setText(list.get(position).title);
            if (wenzhang_type == 1) {
                holder.img_xuanze.setVisibility(View.VISIBLE);
            } else {
                holder.img_xuanze.setVisibility(View.GONE);
            }

            // The row checkbox image follows whether this row's item is in choosedList.
            if (choosedList.contains(list.get(position))) {
                holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
            } else {
                holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
            }
            // AddTime is read as milliseconds since the epoch and formatted as yyyy-MM-dd in the
            // default time zone. For example, 86400000 shows as 1970-01-02 in UTC.
            long time = Long.valueOf(list.get(position).AddTime);
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String times = sdf.format(date);
            // The second line shows category, user name and date, separated by " |".
            holder.wz_name
                    .setText(list.get(position).CategoryName + " |" + list.get(position).UserName + " |" + times);
            // Audited rows hide their audit area and show the audited label; pending rows show the
            // area and the pending label.
            if(list.get(position).IsAudit){
                holder.wz_leixing.setText("以审核");
                holder.layout_shenhe.setVisibility(View.GONE);
                isaudit = "IsAudit";
            }else {
                holder.wz_leixing.setText("待审核");
                holder.layout_shenhe.setVisibility(View.VISIBLE);
                isaudit = "Audit";
            }
            // Opening a row passes the article's CategoryID, url and audit state as extras, then
            // finishes this activity so it leaves the back stack.
            holder.layout_wenzhang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Recomputed at click time because isaudit is shared by all rows and holds
                    // whichever row getView bound last.
                    isaudit = list.get(position).IsAudit ? "IsAudit" : "Audit";
                    Intent i = new Intent();
                    i.putExtra("wz_id", list.get(position).CategoryID);
                    i.putExtra("is_id", isaudit);
                    i.putExtra("sig_id", IsSing);
                    i.putExtra("t_type", "wenzhang");
                    i.putExtra("wz_url", list.get(position).url);
                    i.setClass(WenZhangActivity.this, WenZhangXQActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            return convertView;
        }

    }

    class ViewHodler {
        private TextView wz_title, wz_name, wz_leixing;
        private ImageView img_xuanze;
        private LinearLayout layout_shenhe;
        private LinearLayout layout_wenzhang;
    }

    /**
     * Ids chosen by the last audit or delete click. ShenHe and ShanChu send them as IDList.
     */
    private JSONArray list_pid;

    /**
     * Sends Status 2 for the chosen ids with the current user's unitID. The list changes only once
     * onEventMainThread gets a successful SetDeleteStatus reply.
     */
    private void ShanChu() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Status", 2);
            jsonObject.put("IDList", list_pid);
            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);

            GetData.getInstance().getNetData("v1/UnitArticle.SetDeleteStatus", jsonObject.toString(), false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Sends the chosen ids with the current user's unitID to AuditPass. No list change happens
     * until the reply arrives.
     */
    private void ShenHe() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
            jsonObject.put("IDList", list_pid);
            GetData.getInstance().getNetData("v1/UnitArticle.AuditPass", jsonObject.toString(), false);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * EventBus calls this on the main thread for each NetBackData posted while this activity is
     * registered. methName selects which request the reply answers, and statusCode selects success
     * or error handling.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitArticle.ArticleList")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Set for refresh and retry requests, where the reply replaces the list instead
                    // of being appended.
                    if (netData.isClear) {
                        this.list.clear();
                        choosedList.clear();
                    }
                    // Clearing the flag here allows the next pull or load-more.
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    ArrayList<School> data = (ArrayList<School>) netData.data;
                    // Rows are appended after the optional clear, so a load-more adds its page
                    // after the rows already shown.
                    list.addAll(data);
                    // An empty result with nothing loaded shows the empty screen and hides
                    // layout_one. layout_one appears only outside selection mode.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                        layout_one.setVisibility(View.GONE);
                    } else if (list.size() > 0 && wz_all == 0) {
                        layout_one.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    // 加载完成: a refresh or retry reloads the pages already counted, unless none was
                    if (!netData.isClear || pageIndex == 1) {
                        pageIndex++;
                    }
                    dobList.finishLoading();
                    System.out.println("=============123=========" + list.size());
                    break;
                // Any non-OK status shows the retry screen, whose listener reloads. The rows
                // already in list are kept here.
                default:
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    break;
            }
        } else if (netData.methName.equals("v1/UnitArticle.AuditPass")) {
            switch (netData.statusCode) {
                // On success the chosen items move: each one still in list is marked IsAudit true
                // and removed, then all of choosedList is appended. For example, selecting rows 2
                // and 5 of 10 leaves rows 1, 3, 4 and 6 to 10, followed by the old rows 2 and 5,
                // now audited.
                case Constant.NET_BACK_OK:
                    wenzhang_yinxian = 0;
                    all_text.setText("全选");
                    img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                    Toast.makeText(WenZhangActivity.this, "审核文章成功", Toast.LENGTH_SHORT).show();
                    // 倒序遍历，删除元素时不会跳过后面的条目
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (choosedList.contains(list.get(i))) {
                            list.get(i).IsAudit = true;
                            list.remove(list.get(i));
                        }
                    }

                    list.addAll(choosedList);
                    choosedList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                // 1001 shows a permission toast. Other statuses leave the list and the selection
                // unchanged, with no message.
                case 1001:
                    Toast.makeText(WenZhangActivity.this, "您没有审核文章的权限", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (netData.methName.equals("v1/UnitArticle.SetDeleteStatus")) {
            switch (netData.statusCode) {
                // A successful delete drops every chosen item from list and resets the select-all
                // control.
                case Constant.NET_BACK_OK:
                    Toast.makeText(WenZhangActivity.this, "删除文章成功", Toast.LENGTH_SHORT).show();
                    wenzhang_yinxian = 0;
                    all_text.setText("全选");
                    img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                    list.removeAll(choosedList);
                    choosedList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                case 1001:
                    Toast.makeText(WenZhangActivity.this, "您没有文章管理权限", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After this call, replies posted while the activity is paused are not delivered to it.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens after onCreate has sent the first request, so this activity handles
        // only replies posted after this call.
        EventBus.getDefault().register(this);
    }
}
