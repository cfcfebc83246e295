/*
 * Shows a paged list of a unit's members with pull-to-refresh, load-more, multi-select, and bulk
 * audit or delete. Every request goes out through GetData under a method name, and its result
 * comes back to onEventMainThread as a NetBackData event matched by that name. That handler only
 * runs between onResume and onPause, while the fragment is registered on EventBus. The adapter
 * reads list and choosedList directly, so every change to them is followed by
 * notifyDataSetChanged. hsz_flag and wenzhang_yinxian hold the management-mode and select-all
 * state that the buttons and getView share.
 */
package com.cyraro.weixiao30.view.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFragment extends Fragment implements View.OnClickListener {
    public Context context;
    private ListView tuijian_list;
    /**
     * The rows the user has ticked. They are the same User objects taken from list, so contains,
     * remove and list.removeAll(choosedList) match them through User.equals.
     */
    private List<User> choosedList;
    /**
     * The rows the adapter shows. It is created in initActivityData, appended to by each list
     * reply, and cleared when a reply carries isClear.
     */
    private List<User> list;
    private ZiyuanAdapter adapter;
    private Integer totalCount;
    private LinearLayout layout_top, layout_shanchu,
            layout_shenhe, layout_type, layout_all, layout_quxiao, layout_buttom;
    private ImageView img_all, img_tpye;
    private TextView text_all, text_shenhe, text_shanchu, text_quxiao,
            text_type;
    /**
     * The userNum values of the selection, built when the audit or delete button is pressed and
     * read later by ShenHe or ShanChu once the dialog is confirmed.
     */
    private JSONArray hy_id;
    private String is_shenhe;

    private PtrFrameLayout store_house_ptr_frame;
    /**
     * True while a list request is outstanding. It blocks pull-to-refresh and decides whether the
     * loading view is shown at startup.
     */
    private boolean isRefresh;
    private boolean isfan;
    private String type;
    private View view;
    private View viewLayout;
    private int page = 1;

    protected Handler mHandler = new Handler();
    /**
     * hsz_flag == 1 means management mode, in which getView shows each row's check box. The
     * layout_top tap sets it and hy_quxiao clears it.
     */
    private int hsz_type = 0;
    private int hsz_flag = 0;
    /**
     * Select-all toggle: 0 means the next hy_all tap selects every row, 1 means it clears the
     * selection.
     */
    private int wenzhang_yinxian = 0;
    private ImageView g_sex;
    private int sex;
    private TextView text_con;
    private boolean isfollw;
    private boolean isLoadALL;

    private DobList dobList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is created
        // again. It must first be detached from its old parent, or adding it to a new one throws
        // IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // The first creation builds everything once: the views, the pull header, the state
            // views, the load-more footer, the first request and the adapter.
            view = inflater.inflate(R.layout.huiyuanguanli, null);
            tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
            store_house_ptr_frame = (PtrFrameLayout) view
                    .findViewById(R.id.ptr_myfollow_one);
            layout_top = (LinearLayout) view.findViewById(R.id.layout_top);
            layout_top.setOnClickListener(this);
            layout_buttom = (LinearLayout) view.findViewById(R.id.layout_buttom);
            layout_all = (LinearLayout) view.findViewById(R.id.hy_all);
            layout_all.setOnClickListener(this);
            text_shenhe = (TextView) view.findViewById(R.id.shenhe);
            layout_shenhe = (LinearLayout) view.findViewById(R.id.hy_shenhe);
            layout_shenhe.setOnClickListener(this);
            layout_shanchu = (LinearLayout) view.findViewById(R.id.hy_shanchu);
            layout_shanchu.setOnClickListener(this);
            text_shanchu = (TextView) view.findViewById(R.id.shanchu);
            text_all = (TextView) view.findViewById(R.id.text_all);
            layout_quxiao = (LinearLayout) view.findViewById(R.id.hy_quxiao);
            layout_quxiao.setOnClickListener(this);
            text_quxiao = (TextView) view.findViewById(R.id.text_quxiao);
            img_all = (ImageView) view.findViewById(R.id.img_wenzhang);


            // Material-style pull header. It is wired to the frame below as both the header view
            // and a UI handler, so it animates with the pull.
            MaterialHeader header = new MaterialHeader(context);

            // Sets the views shown on the pull frame for loading, no members, no network, and a
            // failed request. The failed view's button reloads from page 1.
            RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_nopeople).setHintString("还没有会员").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getInstance(getActivity()).setHintString("请求失败").setButtonString("点击重试").setButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry button empties the list, then asks again for the first
                            // page. The reply then refills the list from scratch.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            pageIndex = 1;
                            getNetData(pageSize,pageIndex,false);
                        }
                    }).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .register();

            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and is as
            // tall as its content.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The refresh animation lasts at least 1000 ms even if the reply comes sooner, and
            // closing the header takes 1500 ms.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);

            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                // Worked example: after three pages have loaded, pageIndex is 4, so the refresh
                // asks for PageSize 3 * 20 = 60 at PageIndex 1. On the first page, pageIndex 2
                // gives max(1, 1) * 20 = 20.
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh asks for page 1 sized to the pages loaded so far (at least one), with
                    // isClear set, so the reply replaces the rows instead of appending. It counts
                    // pages, not rows held, as the user's own row is dropped from them.
                    getNetData(Math.max(pageIndex - 1, 1) * pageSize, 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is refused while a load is still outstanding. isRefresh is set before
                    // each load and cleared when a list reply arrives.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                            content, header) && !isRefresh;
                }
            });

            // DobList watches the list's scroll and calls onLoadMore when the end is reached,
            // showing its default footer meanwhile. If register throws, the catch only logs, and
            // neither the first load nor the adapter setup runs.
            dobList = new DobList();
            try {
                dobList.register(tuijian_list);

                dobList.addDefaultLoadingFooterView();

                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Load-more asks for the page that pageIndex points at, appending because
                        // isClear is false. pageIndex advances only when a list reply succeeds.
                        getNetData(pageSize,pageIndex,false);
                        isRefresh = true;
                    }
                });
                // Must come before initActivitySetUp: it creates list, which the adapter's
                // getCount reads. It also sets isRefresh, which the check below depends on.
                initActivityData();

                // isRefresh was just set by initActivityData, so the loading view shows until the
                // first reply switches to content, empty or retry.
                if (isRefresh){
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }
                initActivitySetUp();
            } catch (NoListViewException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Starts the first load: it marks a request outstanding, creates empty row and selection
     * lists, and asks for page pageIndex (1 on first creation) with 20 rows.
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<User>();
        choosedList = new ArrayList<User>();
        getNetData(pageSize,pageIndex,false);
    }

    /**
     * Attaches the adapter once list exists, then sets up the list listeners.
     */
    private void initActivitySetUp() {
        adapter = new ZiyuanAdapter();
        tuijian_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * A row tap is handled inside each row by the line_layout listener set in getView.
     */
    private void initActivityListener() {
        tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    /**
     * Dispatches the management bar. layout_top enters management mode, hy_all toggles select-all,
     * hy_shenhe and hy_shanchu confirm a bulk audit or delete of the selection, and hy_quxiao
     * leaves management mode and clears the selection.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top:
                // Swaps the top bar for the bottom action bar and sets hsz_flag, so the redraw
                // shows every row's check box.
                layout_top.setVisibility(View.GONE);
                layout_buttom.setVisibility(View.VISIBLE);
                hsz_type = 1;
                hsz_flag = 1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.hy_all:
                // Selecting all ticks the header box and relabels it "取消" (cancel). The else
                // branch restores "全选" (select all) and empties the selection.
                if (wenzhang_yinxian == 0) {
                    wenzhang_yinxian = 1;
                    text_all.setText("取消");
                    img_all.setBackgroundResource(R.drawable.checkbox_round_selected);
                    adapter.notifyDataSetChanged();
                    // Every loaded row becomes the selection. Rows are redrawn with the selected
                    // drawable because choosedList holds them on the next bind.
                    choosedList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        choosedList.add(list.get(i));
                    }
                } else {
                    wenzhang_yinxian = 0;
                    img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                    text_all.setText("全选");
                    choosedList.clear();
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.hy_shenhe:
                // The pressed button is drawn red and the other two white, with the text colours
                // swapped to match.
                layout_shenhe.setBackgroundResource(R.drawable.wenzhang_hong);
                layout_shanchu.setBackgroundResource(R.drawable.wenzhang_bai);
                layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
                text_shenhe.setTextColor(getResources().getColor(R.color.anqi));
                text_shanchu.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                text_quxiao.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                // Collects the userNum of each selected row, for example two ticked rows give a
                // two-element array, and stores it in hy_id for ShenHe.
                JSONArray json = new JSONArray();
                for (int i = 0; i < choosedList.size(); i++) {
                    json.put(choosedList.get(i).userNum);
                }
                hy_id = json;
                // With nothing selected, only a toast appears and no request is made.
                if (hy_id.length() <= 0) {
                    CommonUtil.showToast(getActivity(), "您还没有选择呢！");
                } else {
                    // Confirmation dialog: ShenHe runs only when all_ok is tapped, and both
                    // buttons dismiss it. It is cancelable, so Back also closes it without a
                    // request.
                    final Dialog dialog = new Dialog(getActivity(),
                            R.style.Theme_CustomDialog);
                    View dialogview = LayoutInflater.from(getActivity())
                            .inflate(R.layout.dialog_huancun, null);
                    TextView all_ok = (TextView) dialogview
                            .findViewById(R.id.all_ok);
                    TextView t = (TextView) dialogview.findViewById(R.id.dial_title);
                    t.setText("您确定审核吗?");
                    TextView all_diss = (TextView) dialogview
                            .findViewById(R.id.all_diss);
                    all_ok.setOnClickListener(new View.OnClickListener() {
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
                }
                System.out.println("====123=============" + hy_id);
                break;
            case R.id.hy_shanchu:
                layout_shanchu.setBackgroundResource(R.drawable.wenzhang_hong);
                layout_shenhe.setBackgroundResource(R.drawable.wenzhang_bai);
                layout_quxiao.setBackgroundResource(R.drawable.wenzhang_bai);
                text_shenhe.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                text_shanchu.setTextColor(getResources().getColor(
                        R.color.anqi));
                text_quxiao.setTextColor(getResources().getColor(
                        R.color.font_d01414));
                // Same steps as the audit branch, but confirming calls ShanChu with the ids
                // gathered here.
                JSONArray json1 = new JSONArray();
                for (int i = 0; i < choosedList.size(); i++) {
                    json1.put(choosedList.get(i).userNum);
                }
                hy_id = json1;
                if (hy_id.length() <= 0) {
                    CommonUtil.showToast(getActivity(), "您还没有选择呢！");
                } else {
                    final Dialog dialog = new Dialog(getActivity(),
                            R.style.Theme_CustomDialog);
                    View dialogview = LayoutInflater.from(getActivity())
                            .inflate(R.layout.dialog_huancun, null);
                    TextView all_ok = (TextView) dialogview
                            .findViewById(R.id.all_ok);
                    TextView t = (TextView) dialogview.findViewById(R.id.dial_title);
                    t.setText("您确定删除吗?");
                    TextView all_diss = (TextView) dialogview
                            .findViewById(R.id.all_diss);
                    all_ok.setOnClickListener(new View.OnClickListener() {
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
                }
                break;
            case R.id.hy_quxiao:
                // Leaves management mode. It resets the select-all toggle and label, empties the
                // selection, hides the check boxes through hsz_flag, brings back the top bar, and
                // highlights the cancel button.
                wenzhang_yinxian = 0;
                img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                text_all.setText("全选");
                choosedList.clear();
                adapter.notifyDataSetChanged();
                layout_top.setVisibility(View.VISIBLE);
                layout_buttom.setVisibility(View.GONE);
                hsz_type = 0;
                hsz_flag = 0;
                adapter.notifyDataSetChanged();
                layout_shanchu
                        .setBackgroundResource(R.drawable.wenzhang_bai);
                layout_shenhe
                        .setBackgroundResource(R.drawable.wenzhang_bai);
                layout_quxiao
                        .setBackgroundResource(R.drawable.wenzhang_hong);
                text_shenhe.setTextColor(
                        getResources().getColor(R.color.font_d01414));
                text_shanchu.setTextColor(
                        getResources().getColor(R.color.font_d01414));
                text_quxiao.setTextColor(
                        getResources().getColor(R.color.anqi));
                break;
        }
    }
    /**
     * Sends an audit-pass request for the ids in hy_id unless the network state is 1, which gets a
     * "无网络连接" (no network connection) toast instead. The outcome is handled in the
     * UnitUser.AuditPass branch of onEventMainThread.
     */
    private void ShenHe() {
        if (MyNetStateManager.getInstance().netState == 1) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // The array is nested under one key, giving a body such as
                // {"UserNumbs":["a","b"]}.
                jsonObject.put("UserNumbs", hy_id);

                GetData.getInstance().getNetData("UnitUser.AuditPass",
                            jsonObject.toString(), false);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }
    /**
     * Same as ShenHe but sends UnitUser.Delete. Its result removes the selected rows locally in
     * onEventMainThread.
     */
    private void ShanChu() {
        if (MyNetStateManager.getInstance().netState == 1) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumbs", hy_id);

                GetData.getInstance().getNetData("UnitUser.Delete",
                            jsonObject.toString(), false);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Rows per page. pageIndex is the next page to ask for; it starts at 1 and is reset to 1 by
     * the retry button.
     */
    private int pageSize = 20;
    private int pageIndex = 1;

    /**
     * Builds {"PageSize":pageCount,"PageIndex":pageNum} and sends it as UnitUser.List. Unlike
     * ShenHe, it does not check the network state. The reply handler reads the isClear flag back
     * from NetBackData to decide whether to replace the rows or append to them.
     */
    private void getNetData(int pageCount, int pageNum , boolean isClear) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                GetData.getInstance().getNetData("UnitUser.List",
                        jsonObject.toString(), isClear);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
    }

    /**
     * EventBus calls this on the main thread for each NetBackData posted while the fragment is
     * registered. Replies are told apart by methName, and only statusCode 1 counts as success.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("UnitUser.List")) {
            switch (netData.statusCode) {
                case 1:
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    // The reply data is cast to a map holding "totalCount" as a String and "list"
                    // as an ArrayList of User. A different shape throws ClassCastException, and a
                    // non-numeric count throws NumberFormatException.
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    // Worked example: a refresh that returns 45 rows leaves 45 in list after the
                    // clear, so the counter below becomes (45 + 19) / 20 + 1 = 4.
                    list.addAll((ArrayList<User>) net.get("list"));
                    // The page counter advances on every successful list reply; after a
                    // pull-to-refresh it points past the rows it returned, counted before the
                    // user's own row is dropped below. The next load-more then asks for the
                    // following page.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    // A single row is treated as no members: the empty view shows and the
                    // management bar is hidden. The loop below then drops the current user's row
                    // if that row is theirs.
                    if (list.size() == 1) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                        layout_top.setVisibility(View.GONE);
                    } else {
                        layout_top.setVisibility(View.VISIBLE);
                    }
                    // Removes only the first row whose userNum matches the current user, and
                    // breaks at once so the loop never steps past a shifted index. It runs after
                    // pageIndex and the empty check have used the full count.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).userNum.equals(UserManage
                                .getInstance().getCurrentUser().userNum)) {
                            list.remove(i);
                            break;
                        }
                    }
                    // The redraw shows the new rows, and finishLoading lets DobList hide its
                    // footer and accept the next load-more.
                    adapter.notifyDataSetChanged();
                    dobList.finishLoading();
                    break;
                default:
                    // On any other status, the outstanding flag and both loading indicators are
                    // cleared and the retry view is shown. list keeps its rows and pageIndex does
                    // not move.
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (netData.methName.equals("UnitUser.AuditPass")) {
            switch (netData.statusCode) {
                case 1:
                    // On audit success, the header box resets and the selected rows are marked
                    // UnitUserType 1, which hides their pending badge in getView. removeAll then
                    // addAll moves them to the end, so rows A, B, C with B chosen become A, C, B.
                    wenzhang_yinxian = 0;
                    img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                    Toast.makeText(context, "审核会员成功", Toast.LENGTH_SHORT).show();
                    text_all.setText("全选");
                    list.removeAll(choosedList);
                    for (int i = 0; i < choosedList.size(); i++) {
                        choosedList.get(i).UnitUserType = 1;
                    }
                    list.addAll(choosedList);
                    choosedList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // A failed audit leaves the rows and the selection as they were.
                    break;
            }
        } else if (netData.methName
                .equals("UnitUser.Delete")) {
            switch (netData.statusCode) {
                case 1:
                    // On delete success, the selected rows are dropped from list locally and
                    // nothing is reloaded. pageIndex is unchanged, so later pages are still asked
                    // for by their old numbers.
                    wenzhang_yinxian = 0;
                    img_all.setBackgroundResource(R.drawable.checkbox_round_default);
                    Toast.makeText(context, "删除会员成功", Toast.LENGTH_SHORT).show();
                    text_all.setText("全选");
                    list.removeAll(choosedList);
                    choosedList.clear();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so replies are delivered only
        // while the fragment is resumed. StatService page statistics are paired the same way.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        StatService.onResume(this);

    }

    /**
     * Caches one row's child views on the row through setTag, so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHodler {
        private LinearLayout layout_shenhe;
        private TextView text_huiyuan, g_name, g_juese, g_school, g_teach;
        private LinearLayout line_layout;
        private ImageView g_phone;
        private ImageView g_guanzhu;
        private ImageView img_xuanze;
        private ImageView titleimg;
        private ImageView g_sex;
    }

    /**
     * Binds list rows to the item layout. getItem and getItemId are not used by the shown code,
     * which goes to list by position instead.
     */
    class ZiyuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler holder = null;
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.iteam_huiyuanguanli, null);
                holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
                holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
                holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
                holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
                holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
                holder.img_xuanze = (ImageView) convertView.findViewById(R.id.wenzhang_xiugai);
                holder.layout_shenhe = (LinearLayout) convertView.findViewById(R.id.layout_huiyuan_shenhe);
                holder.text_huiyuan = (TextView) convertView.findViewById(R.id.text_huiyuan);
                holder.g_juese = (TextView) convertView.findViewById(R.id.gz_juese);
                holder.g_teach = (TextView) convertView.findViewById(R.id.gz_teach);
                holder.g_phone = (ImageView) convertView.findViewById(R.id.gz_phone);
                holder.line_layout = (LinearLayout) convertView.findViewById(R.id.other_space);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            // With a bound phone, the number is shown next to a coloured icon; otherwise a grey
            // icon and "未绑定手机号码" (no phone number bound).
            if (list.get(position).isphone){
                holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone);
                holder.g_school.setText(list.get(position).phoneNum);
            } else {
                holder.g_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
                holder.g_school.setText("未绑定手机号码");
            }
            // userType codes map to role labels: 10 teacher, 20 student, 30 parent, 40 staff, 50
            // customer service. Only the first three set a text colour.
            if (list.get(position).userType == 10) {
                holder.g_juese.setText("教师");
                holder.g_juese.setTextColor(0xFF4DB631);
            } else if (list.get(position).userType == 20) {
                holder.g_juese.setText("学生");
                holder.g_juese.setTextColor(0xFFFD5E43);
            } else if (list.get(position).userType == 30) {
                holder.g_juese.setText("家长");
                holder.g_juese.setTextColor(0xFFFCAE35);
            } else if (list.get(position).userType == 40) {
                holder.g_juese.setText("职工");
            } else if (list.get(position).userType == 50) {
                holder.g_juese.setText("客服");
            }
            // 班级和科目
            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            System.out.println("=====================" + subject + tclass);
            // With no subject, only the class is shown; otherwise class and subject are joined
            // with no separator.
            if (subject == null) {
                holder.g_teach.setText(tclass);
            } else {
                holder.g_teach.setText(tclass + subject);
            }
            final String UserNum = (list.get(position).userNum);
            // The current user's own row cannot be ticked and gets a toast instead. Otherwise the
            // tap toggles the row in choosedList and swaps the clicked box's drawable at once,
            // without a redraw.
            holder.img_xuanze.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View view) {
                    if (UserNum.equals(WXHelper.getUserManage()
                            .getCurrentUser().userNum)) {
                        CommonUtil.showToast(getActivity(),
                                "站长不能管理或者删除");
                    } else {
                        if (choosedList.contains(list.get(position))) {
                            choosedList.remove(list.get(position));
                            ((ImageView) view).setBackgroundResource(R.drawable.checkbox_round_default);
                        } else {
                            choosedList.add(list.get(position));
                            ((ImageView) view).setBackgroundResource(R.drawable.checkbox_round_selected);
                        }
                    }
                }
            });
            // Check boxes appear only in management mode.
            if (hsz_flag == 1) {
                holder.img_xuanze.setVisibility(View.VISIBLE);
            } else {
                holder.img_xuanze.setVisibility(View.GONE);
            }
            // On every bind, the box drawable follows choosedList.
            if (choosedList.contains(list.get(position))) {
                holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_selected);
            } else {
                holder.img_xuanze.setBackgroundResource(R.drawable.checkbox_round_default);
            }

            sex = list.get(position).sex;
            // sex 0 uses the nv drawable; any other value uses nan.
            if (sex == 0) {
                holder.g_sex.setBackgroundResource(R.drawable.nv);
            } else {
                holder.g_sex.setBackgroundResource(R.drawable.nan);
            }
            // UnitUserType 0 shows the "待审核" (pending audit) badge. Any other value hides it,
            // which is how audited rows lose it.
            if (list.get(position).UnitUserType == 0) {
                holder.text_huiyuan.setText("待审核");
                holder.layout_shenhe.setVisibility(View.VISIBLE);
            } else {
                holder.layout_shenhe.setVisibility(View.GONE);
            }
            // Names longer than five characters are cut to their first four, so a six-character
            // name shows four, while a five-character name is shown whole.
            if (list.get(position).username.length() > 5) {
                holder.g_name.setText(list.get(position).username
                        .substring(0, 4));
            } else {
                holder.g_name.setText(list.get(position).username);
            }
            isfollw = list.get(position).isFollowCurrentUser;
            isfan = list.get(position).IsFans;
            // Captured per bind, so the row's tap listener passes this row's follow state.
            final boolean is_follow = list.get(position).isFollowCurrentUser;
            // Loads the head image from the path AllRules builds for this userNum. Picasso cancels
            // any earlier request on the same recycled ImageView.
            Picasso.with(context)
                    .load(AllRules.getHeadImageNetPath((list.get(position).userNum), 100))
                    .into(holder.titleimg);
            // Tapping the row body opens OthersActivity for this member, passing "usernumb" and
            // "is_follow" as extras.
            holder.line_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", is_follow);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });
            return convertView;
        }
    }
}
