/*
 * Shows a pageable, searchable list of UnivZhuanJi items. The items are loaded through
 * UnivHttpManager, with pull-to-refresh from PtrFrameLayout and load-more from DobList. getNetData
 * only fires requests. Replies arrive later as NetBackData events on EventBus, and
 * onEventMainThread merges each page into the shared list, redraws through setAdapter and stops
 * the spinners. The isRefresh flag links the two halves: the sender sets it, the reply clears it,
 * and while it is set a new pull-down is refused. PageIndex and LectureName carry the paging and
 * search state between requests, and EventRefresh events replace single items in place.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.UnivZhuanJiAdapter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.EventRefresh;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;
import com.cyraro.weixiao30.ui.base.BaseFragment;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SerchEditText;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnivMainZhuanJiFragment extends BaseFragment implements View.OnClickListener {


    private PtrFrameLayout store_house_ptr_frame;
    private ListView lv_tutor;
    private LinearLayout headlayout;
    private SerchEditText serchEditText;
    /**
     * Backing list shared with the adapter. Because the list view has a header row, list position
     * n maps to list.get(n - 1).
     */
    private List<UnivZhuanJi> list = new ArrayList<UnivZhuanJi>();
    private UnivZhuanJiAdapter zhuanJiAdapter;
    private TextView tv_search_num;
    private LinearLayout ll_search_num;
    /**
     * 1-based page number. It is reset to 1 by clearing requests, raised by load-more, and lowered
     * again when a page is not sent or fails.
     */
    private int PageIndex = 1;
    /**
     * Current search text, sent with each request and handed to the adapter through setSearch. An
     * empty string means no filter.
     */
    private String LectureName = "";
    private SpotsDialog loadingDialog;
    private boolean isRefresh;
    private DobList dobList;
    /**
     * True only while LectureName is non-empty. It decides whether the loading dialog and the
     * result count are shown, and whether an empty result gives a toast or the empty view.
     */
    private boolean isSearch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_univ_zhuanji, container, false);
        // The header is inflated without a parent and added as a list header, so it always
        // occupies position 0.
        headlayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.list_unittutor_head, null);
        lv_tutor = (ListView) view.findViewById(R.id.lv_tutor);
        headlayout.findViewById(R.id.ll_tuijian).setVisibility(View.GONE);
        lv_tutor.addHeaderView(headlayout);
        serchEditText = (SerchEditText) headlayout.findViewById(R.id.serch);
        serchEditText.setHintString("搜索专辑");
        tv_search_num = (TextView) headlayout.findViewById(R.id.tv_search_num);
        ll_search_num = (LinearLayout) headlayout.findViewById(R.id.ll_search);
        // The result-count row stays hidden until a search is active. setAdapter toggles it after
        // each load.
        ll_search_num.setVisibility(View.GONE);
        //下拉刷新
        store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame_slist);
        loadingDialog = DialogFactory.getLoadingDialog(getActivity(), "加载中", false);
        // initPtr must run before initData, because getNetData calls dobList.finishLoading when no
        // request goes out, and dobList is created in initPtr.
        initPtr();
        initListener();
        initData();
        return view;
    }

    /**
     * isClear resets to page 1 and travels with the request. The reply's isClear later decides
     * whether the list is replaced or appended. The boolean from getMainZhuanJiList means a
     * request was actually sent.
     */
    private void getNetData(boolean isClear) {
        if (isSearch) loadingDialog.show();
        if (isClear) PageIndex = 1;
        boolean b = UnivHttpManager.getInstance(getActivity()).getMainZhuanJiList(LectureName, isClear, PageIndex);
        // The settings prompt replaces the layout only when no rows are loaded. Otherwise the
        // existing rows stay visible.
        if (!b && list.size() <= 0) RemindLayoutManager.get(store_house_ptr_frame).showSetting();
        // No request was sent, so stop both spinners and the dialog here. The response handler
        // is the only other place that stops them.
        if (!b) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        }
        // True means a request was sent. Only a response clears it, in
        // onEventMainThread.
        isRefresh = b;
    }

    private void initData() {
        // Shows the loading state first, so the user sees it until the first reply arrives.
        RemindLayoutManager.get(store_house_ptr_frame).showLoading();
        getNetData(true);
    }

    private void initListener() {
        lv_tutor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Position 0 is the search header and is ignored. For example, tapping position 3
                // opens list.get(2), passed as a Serializable under the key "UnivZhuanJi".
                if (arg2 > 0) {
                    Intent intent = new Intent(getActivity(), UnivCourseContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("UnivZhuanJi", (Serializable) list.get(arg2 - 1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        serchEditText.setSerchListener(new SerchEditText.serchListener() {
            @Override
            public void OnSerch(String content) {
                KLog.e("content" + content);
                // Submitting the same text again does nothing. Only changed text starts a new
                // first-page request.
                if (!LectureName.equals(content)) {
                    LectureName = content;
                    isSearch = !TextUtils.isEmpty(LectureName);
                    getNetData(true);
                    // The list is cleared after getNetData runs, so its empty-list check still
                    // sees the old rows. Redrawing straight after clearing removes the old results
                    // before the reply comes.
                    list.clear();
                    setAdapter();
                    hideKeyboard();
                }
            }
        });
    }

    private void initPtr() {
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        // The retry or empty layout's click handler asks for the first page again and drops the
        // current rows.
        UnivRemindLayoutManager.initRemindLayoutManager(getActivity(), store_house_ptr_frame, "还没有专辑", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getNetData(true);
                list.clear();
            }
        });

        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(getActivity(), 15), 0, UIUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(store_house_ptr_frame);
        // The spinner stays at least 1000 ms, and the header takes 1500 ms to close.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNetData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pull-down starts only when the list is scrolled to its top and no earlier
                // request is still waiting for a reply.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }
        });
        //结束下拉刷新
        dobList = new DobList();
        try {
            dobList.register(lv_tutor);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(int totalItemCount) {
                    // For example, PageIndex 2 becomes 3 and page 3 is requested. If nothing was
                    // sent, the next line puts it back to 2.
                    PageIndex++;
                    getNetData(false);
                    // If no request was sent, the page is stepped back so it is not skipped.
                    if (!isRefresh) PageIndex--;
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // Starts with both the pull-down header and the load-more footer idle.
        store_house_ptr_frame.refreshComplete();
        dobList.finishLoading();
    }

    /**
     * The first call creates the adapter over list. Later calls reattach it if the list view lost
     * it, then pass in the list and search text and notify.
     */
    private void setAdapter() {
        if (zhuanJiAdapter == null) {
            zhuanJiAdapter = new UnivZhuanJiAdapter(getActivity(), list, 0);
            zhuanJiAdapter.setSearch(LectureName);
            lv_tutor.setAdapter(zhuanJiAdapter);
        } else {
            if (lv_tutor.getAdapter() == null) lv_tutor.setAdapter(zhuanJiAdapter);
            zhuanJiAdapter.setData(list);
            zhuanJiAdapter.setSearch(LectureName);
            zhuanJiAdapter.notifyDataSetChanged();
        }
        if (isSearch) {
            ll_search_num.setVisibility(View.VISIBLE);
            // The count is list.size(), so it counts only the rows loaded so far across pages.
            tv_search_num.setText("共搜索到" + list.size() + "个专辑");
        } else {
            ll_search_num.setVisibility(View.GONE);
            tv_search_num.setText("热门导师");
        }
    }

    public void onEventMainThread(NetBackData netData) {
        KLog.d("netData.tag==>" + netData.tag.toString());
        // Replies to other methods, or with another first tag, fall through untouched, so other
        // screens' requests do not touch this list.
        if (netData.methName.equals("v1/UnivCourseConfig.GetStudentLecture") && "getMainZhuanJiList".equals(netData.tag.get(0))) {
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK: {
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    // The data of a successful reply is taken to be a list of UnivZhuanJi. Any
                    // other type would fail at addAll.
                    List<UnivZhuanJi> univZhuanJi = (List<UnivZhuanJi>) netData.data;
                    // A clearing reply replaces the rows. A load-more reply appends its page after
                    // them.
                    if (netData.isClear) list.clear();
                    list.addAll(univZhuanJi);
                    // An empty result overrides the showContent above. A search only shows a
                    // toast, while an unfiltered load shows the empty view.
                    if (list.size() == 0) {
                        if (isSearch) {
                            Toast.makeText(getActivity(), "没有搜索到专辑", Toast.LENGTH_SHORT).show();
                        } else {
                            RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                        }
                    }
                    setAdapter();
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    break;
                }
                default:
                    isRefresh = false;
                    // An error reply carries no isClear, so only a page past the first is stepped
                    // back.
                    if (PageIndex > 1) PageIndex--;
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    break;
            }
        }
    }

    public void onEventMainThread(EventRefresh eventRefresh) {
        KLog.e("getType" + eventRefresh.getType());
        KLog.e("getData" + eventRefresh.getData().toString());
        switch (eventRefresh.getType()) {
            // Type 5 carries the updated item as the first data element. A wrong type or an empty
            // list is caught and only logged.
            case 5:
                try {
                    UnivZhuanJi zhuanJi = (UnivZhuanJi) eventRefresh.getData().get(0);
                    refreshUnivZhuanJi(zhuanJi);
                } catch (Exception e) {
                    KLog.e("REFRESH_ONE_ZHANJI");
                }
                break;
        }
    }

    /**
     * Matches by ID and replaces the first match only. The list is redrawn only when a match was
     * found, so unknown items are ignored.
     */
    private void refreshUnivZhuanJi(UnivZhuanJi zhuanJi) {
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getID().equals(zhuanJi.getID())) {
                list.set(i, zhuanJi);
                b = true;
                break;
            }
        }
        if (b) {
            setAdapter();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps replies flowing for the
        // whole fragment lifetime, including while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing loaded, for example after a failed first request, resuming asks for the
        // first page again.
        if (list.size() == 0) {
            getNetData(true);
        }
        // Paired with StatService.onPause so the analytics service records time on this page.
        StatService.onResume(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet. In that case there is
        // no token to hide the keyboard from.
        View view = getActivity().getWindow().peekDecorView();
        if (view!=null) {
            InputMethodManager inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
