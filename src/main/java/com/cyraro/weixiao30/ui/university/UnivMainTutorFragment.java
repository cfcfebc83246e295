/*
 * Shows a university tutor list with a row of up to four recommended tutors above it, a search
 * box, pull-to-refresh and load-more paging. Requests go out through UnivHttpManager, and the
 * replies come back as NetBackData events to onEventMainThread, which fills the list and
 * recommendList and redraws the views. PageIndex and isRefresh are shared by the refresh header,
 * the load-more footer and the reply handler, and together they track which page is requested and
 * whether a request is pending. Replies are only received between onResume and onPause, while the
 * fragment is registered with EventBus.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.cyraro.weixiao30.adapter.UnivTutorAdapter;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.UnivTutor;
import com.cyraro.weixiao30.ui.base.BaseFragment;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivRemindLayoutManager;
import com.cyraro.weixiao30.utils.common.DensityUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SerchEditText;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class UnivMainTutorFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Backs the adapter directly, so changes to it show after setAdapter or notifyDataSetChanged.
     */
    private List<UnivTutor> list = new ArrayList<>();
    /**
     * Holds the recommended tutors; only the first four ever reach the recommendation slots.
     */
    private List<UnivTutor> recommendList = new ArrayList<>();
    private ImageView iv_recom_tutor1, iv_recom_tutor2, iv_recom_tutor3,
            iv_recom_tutor4;

    private UnivTutorAdapter tutorAdapter;
    private ListView lv_tutor;
    /**
     * 1-based page number sent with each list request; a cleared reload resets it to 1.
     */
    private int PageIndex = 1;
    /**
     * Current search text, sent with every list request; the empty string is the unsearched state.
     */
    private String search = "";
    private TextView tv_recom_tutor1, tv_recom_tutor2, tv_recom_tutor3,
            tv_recom_tutor4;
    private LinearLayout ll_tuijian;
    private PtrFrameLayout store_house_ptr_frame;
    private TextView tv_search_num;
    private SerchEditText serchEditText;
    /**
     * True only while search is non-empty; it decides between the "no results" toast and the empty
     * view, and between the count label and the recommendation row.
     */
    private boolean isSearch = false;
    private DobList dobList;
    /**
     * Set from getMainTutorList's return value and cleared when a reply arrives, so it stays true
     * while a request is pending.
     */
    private boolean isRefresh; //是否在刷新数据过程中

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are looked up before the init calls, because initPtr registers lv_tutor with
        // DobList and every later step uses the looked-up fields.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_univ_tutor, container, false);

        iv_recom_tutor1 = (ImageView) view.findViewById(R.id.iv_recom_tutor1);
        iv_recom_tutor2 = (ImageView) view.findViewById(R.id.iv_recom_tutor2);
        iv_recom_tutor3 = (ImageView) view.findViewById(R.id.iv_recom_tutor3);
        iv_recom_tutor4 = (ImageView) view.findViewById(R.id.iv_recom_tutor4);
        tv_recom_tutor1 = (TextView) view.findViewById(R.id.tv_recom_tutor1);
        tv_recom_tutor2 = (TextView) view.findViewById(R.id.tv_recom_tutor2);
        tv_recom_tutor3 = (TextView) view.findViewById(R.id.tv_recom_tutor3);
        tv_recom_tutor4 = (TextView) view.findViewById(R.id.tv_recom_tutor4);
        tv_search_num = (TextView) view.findViewById(R.id.tv_search_num);
        ll_tuijian = (LinearLayout) view.findViewById(R.id.ll_tuijian);
        lv_tutor = (ListView) view.findViewById(R.id.lv_tutor);
        serchEditText = (SerchEditText) view.findViewById(R.id.serch);
        serchEditText.setHintString("搜索导师");
        store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame_slist);
        initPtr();
        initTuijianViews();
        initListener();
        initData();

        return view;
    }

    private void initListener() {
        lv_tutor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent jumpIntent = new Intent(getActivity(), UnivTutorInfoActivity.class);
                // Uses the clicked position as an index into list, so it relies on the adapter
                // rows matching list one for one.
                jumpIntent.putExtra("flag", list.get(arg2).getUserNumb());
                getActivity().startActivity(jumpIntent);
            }
        });
        serchEditText.setSerchListener(new SerchEditText.serchListener() {

            @Override
            public void OnSerch(String content) {
                KLog.e("content" + content);
                // Submitting the same text again does nothing, so repeated submits don't reload.
                if (!search.equals(content)) {
                    search = content;
                    isSearch = !TextUtils.isEmpty(search);
                    // The page index is reset to 1 by the cleared request. Clearing list and
                    // redrawing right after removes the old results at once, before the reply
                    // arrives.
                    getNetData(true);
                    list.clear();
                    setAdapter();
                    hideKeyboard();
                }
            }
        });
        iv_recom_tutor1.setOnClickListener(this);
        iv_recom_tutor2.setOnClickListener(this);
        iv_recom_tutor3.setOnClickListener(this);
        iv_recom_tutor4.setOnClickListener(this);
    }

    private void initPtr() {
        // Clicking in the reminder layout reloads both the tutor list and the recommendations.
        UnivRemindLayoutManager.initRemindLayoutManager(getActivity(), store_house_ptr_frame, "还没有导师", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getNetData(true);
                UnivHttpManager.getInstance(getActivity()).getRecommendTutor();
            }
        });
        // header
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(getActivity(), 15), 0, UIUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(store_house_ptr_frame);
        // The header stays at least 1000 ms and takes 1500 ms to close, so even a fast reply shows
        // a visible refresh.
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
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is refused while a request is pending, so two refreshes can't overlap.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }
        });

        dobList = new DobList();
        try {
            dobList.register(lv_tutor);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(int totalItemCount) {
                    // The page is advanced before the request is sent. If getNetData reports that
                    // no request started, it is stepped back: from page 2, it becomes 3 and then
                    // returns to 2, so the next load-more asks for page 3 again.
                    PageIndex++;
                    getNetData(false);
                    if (!isRefresh) {
                        PageIndex--;
                    }
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The loading state is shown first; the list reply replaces it with content or the empty
        // view, and a failure replaces it with retry.
        RemindLayoutManager.get(store_house_ptr_frame).showLoading();
        getNetData(true);
        UnivHttpManager.getInstance(getActivity()).getRecommendTutor();
    }

    /**
     * Resets to page 1 when isClear is true; otherwise it requests whatever PageIndex already
     * holds. When getMainTutorList returns false, the refresh header and the loading footer are
     * closed here, because no reply will come to close them. The settings state is shown only when
     * nothing is loaded, so rows already on screen stay visible.
     */
    private void getNetData(boolean isClear) {
        if (isClear) {
            PageIndex = 1;
        }
        boolean b = UnivHttpManager.getInstance(getActivity()).getMainTutorList(search, PageIndex);
        if (!b) {
            if (list.size() <= 0)
                RemindLayoutManager.get(store_house_ptr_frame).showSetting(); //一条数据都没有显示加载失败
        }
        if (!b) {
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        }
        isRefresh = b;
    }

    /**
     * Runs on the main thread through EventBus. It handles only GetTeacherInfo replies and tells
     * the two requests apart by the first tag entry, "getMainTutorList" or "getRecommendTutor".
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnivCourseConfig.GetTeacherInfo")) {
            KLog.d("netData.tag==>" + netData.tag.toString());
            if (netData.tag.get(0).equals("getMainTutorList")) {
                switch (netData.statusCode) {
                    case Constant.NET_BACK_OK:
                        isRefresh = false;
                        RemindLayoutManager.get(store_house_ptr_frame).showContent();
                        List<UnivTutor> univZhuanJi = (List<UnivTutor>) netData.data;
                        // The reply's isClear flag decides whether this page replaces the rows or
                        // is added after them; a first page after a refresh replaces them.
                        if (netData.isClear) {
                            list.clear();
                        }
                        list.addAll(univZhuanJi);
                        // An empty result while searching only shows a toast, so the list area
                        // stays visible. Without a search, the empty view is shown instead.
                        if (list.size() == 0) {
                            if (isSearch) {
                                Toast.makeText(getActivity(), "没有搜索到导师", Toast.LENGTH_SHORT).show();
                            } else {
                                RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                            }
                        }
                        // The adapter is redrawn before the header and footer close, so the new
                        // rows are in place when the loading indicators go away.
                        setAdapter();
                        store_house_ptr_frame.refreshComplete();
                        dobList.finishLoading();

                        break;
                    default:
                        isRefresh = false;
                        // An error reply carries no isClear, so only a page past the first is
                        // stepped back.
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                        store_house_ptr_frame.refreshComplete();
                        dobList.finishLoading();
                        break;
                }
            } else if (netData.tag.get(0).equals("getRecommendTutor")) {
                switch (netData.statusCode) {
                    case Constant.NET_BACK_OK:
                        // Content is shown only when list already has rows. A recommendation reply
                        // that arrives before the list reply doesn't hide the loading or empty
                        // view.
                        if (list.size() > 0)
                            RemindLayoutManager.get(store_house_ptr_frame).showContent();
                        List<UnivTutor> univZhuanJi = (List<UnivTutor>) netData.data;
                        recommendList.clear();
                        recommendList.addAll(univZhuanJi);
                        setTuijianViews();
                        // The footer is also closed here, so any load-more still pending is ended
                        // by this reply.
                        dobList.finishLoading();
                        break;
                    default:
                        RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                        break;
                }
            }
        }
    }


    /**
     * Builds the adapter on the first call and then only swaps in the data and search text, which
     * keeps the ListView's adapter the same. While searching, the recommendation row is hidden and
     * the label shows the count, for example "共搜索到3位导师" for three results. Otherwise the row is
     * shown only if recommendations exist.
     */
    private void setAdapter() {

        if (tutorAdapter == null) {
            tutorAdapter = new UnivTutorAdapter(getActivity(), list);
            tutorAdapter.setSearch(search);
            lv_tutor.setAdapter(tutorAdapter);
        } else {
            tutorAdapter.setData(list);
            tutorAdapter.setSearch(search);
            tutorAdapter.notifyDataSetChanged();
        }
        if (isSearch) {
            ll_tuijian.setVisibility(View.GONE);
            tv_search_num.setText("共搜索到" + list.size() + "位导师");
        } else {
            ll_tuijian.setVisibility(recommendList.size() == 0 ? View.GONE : View.VISIBLE);
            tv_search_num.setText("热门导师");
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstancee) {
        super.onActivityCreated(savedInstancee);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_recom_tutor1:
                toTutorInfo(0);
                break;
            case R.id.iv_recom_tutor2:
                toTutorInfo(1);
                break;
            case R.id.iv_recom_tutor3:
                toTutorInfo(2);
                break;
            case R.id.iv_recom_tutor4:
                toTutorInfo(3);
                break;

            default:
                break;
        }
    }

    /**
     * Slots that have no recommended tutor behind them ignore clicks, for example slot 3 when only
     * two tutors came back.
     */
    private void toTutorInfo(int i) {
        if (recommendList.size() > i) {
            Intent jumpIntent = new Intent(getActivity(), UnivTutorInfoActivity.class);
            jumpIntent.putExtra("flag", recommendList.get(i).getUserNumb());
            getActivity().startActivity(jumpIntent);
        }
    }


    /**
     * Sizes the four recommendation images as squares that share the screen width after 54dp of
     * margins and gaps. On a 1080-pixel screen at density 3, 54dp is 162 pixels, so each side is
     * (1080 - 162) / 4 = 229 pixels, with integer division dropping the half.
     */
    private void initTuijianViews() {
        // This is set on the host activity's window, so it also affects the activity's other
        // screens.
        getActivity().getWindow().setSoftInputMode( //软键盘默认隐藏
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm); //当前屏幕信息
        int _screenWidth = dm.widthPixels; //获取当前屏幕的宽

        int imgWidth = (_screenWidth - DensityUtil.dp2px(getActivity(), 54)) / 4; //ImageView的宽为除去间隙和左右边距的一四分之一
        KLog.d("_screenWidth" + _screenWidth);
        KLog.d("imgWidth" + imgWidth);
        ViewGroup.LayoutParams params1 = iv_recom_tutor1.getLayoutParams();
        params1.width = imgWidth;
        params1.height = imgWidth;
        iv_recom_tutor1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = iv_recom_tutor2.getLayoutParams();
        params2.width = imgWidth;
        params2.height = imgWidth;
        iv_recom_tutor2.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = iv_recom_tutor3.getLayoutParams();
        params3.width = imgWidth;
        params3.height = imgWidth;
        iv_recom_tutor3.setLayoutParams(params3);
        ViewGroup.LayoutParams params4 = iv_recom_tutor4.getLayoutParams();
        params4.width = imgWidth;
        params4.height = imgWidth;
        iv_recom_tutor4.setLayoutParams(params4);

    }


    private void setTuijianViews() {
        KLog.i("recommendList.size" + recommendList.size());
        if (recommendList.size() == 0) {
            ll_tuijian.setVisibility(View.GONE);
        } else {
            ll_tuijian.setVisibility(View.VISIBLE);
        }
        // Slots are filled by index, and entries past the fourth are ignored. When fewer than four
        // arrive, the unused slots keep whatever they showed before.
        for (int i = 0; i < recommendList.size(); i++) {
            switch (i) {
                case 0:
                    // The head image is requested at size 100 and resized to 250dp square; on
                    // failure it falls back to the default head image.
                    Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(recommendList.get(i).getUserNumb(), 100)).
                            resize(DensityUtil.dp2px(getActivity(), 250), DensityUtil.dp2px(getActivity(), 250)).error(R.drawable.default_head_image).into(iv_recom_tutor1);
                    tv_recom_tutor1.setText(recommendList.get(i).getUserName());
                    break;
                case 1:
                    Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(recommendList.get(i).getUserNumb(), 100)).
                            resize(DensityUtil.dp2px(getActivity(), 250), DensityUtil.dp2px(getActivity(), 250)).error(R.drawable.default_head_image).into(iv_recom_tutor2);
                    tv_recom_tutor2.setText(recommendList.get(i).getUserName());
                    break;
                case 2:
                    Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(recommendList.get(i).getUserNumb(), 100)).
                            resize(DensityUtil.dp2px(getActivity(), 250), DensityUtil.dp2px(getActivity(), 250)).error(R.drawable.default_head_image).into(iv_recom_tutor3);
                    tv_recom_tutor3.setText(recommendList.get(i).getUserName());
                    break;
                case 3:
                    Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(recommendList.get(i).getUserNumb(), 100)).
                            resize(DensityUtil.dp2px(getActivity(), 250), DensityUtil.dp2px(getActivity(), 250)).error(R.drawable.default_head_image).into(iv_recom_tutor4);
                    tv_recom_tutor4.setText(recommendList.get(i).getUserName());
                    break;

                default:
                    break;
            }
        }
    }


    private void hideKeyboard() {
        // peekDecorView can return null when the window has no decor view yet, and in that case
        // nothing is hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, and registering in onResume, keeps the two calls paired. List and
        // recommendation replies are therefore delivered only while the fragment is resumed.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        StatService.onResume(this);
    }

}
