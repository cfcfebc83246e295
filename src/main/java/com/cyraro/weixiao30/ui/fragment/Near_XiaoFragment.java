/*
 * Shows the schools near one school in a list with pull-to-refresh and load-more paging.
 * onCreateView builds the view once, wires the state views, the refresh header and the load-more
 * footer, then sends the first request through getNetData. getNetData either handles the offline
 * case locally or posts a JSON request through GetData, tagged with this fragment. Replies come
 * back as NetBackData events to onEventMainThread, which merges rows into the shared list,
 * advances pageIndex and stops the busy indicators. NearAdapter draws each School from that list
 * and sends follow and unfollow requests tagged with the School.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.School_DetailActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Near_XiaoFragment extends Fragment implements View.OnClickListener {

    /**
     * Cached root view. Later onCreateView calls reuse it, so the list, paging state and adapter
     * survive while the fragment instance lives.
     */
    private View view;
    private ListView near_list;
    private NearAdapter adapter;
    /**
     * Host activity, captured in onCreate. Used for inflating rows, building the header and
     * showing toasts.
     */
    public Context context;
    /**
     * Rows shown by NearAdapter, created in initActivityData. Replies with isClear replace its
     * contents; all other replies append to it.
     */
    private List<School> list;

    /**
     * Busy flag. It is set while a list request is in flight and blocks pull-to-refresh in
     * checkCanDoRefresh. It is cleared when a list reply arrives or when offline.
     */
    private boolean isRefresh;

    private PtrFrameLayout store_house_ptr_frame;
    private DobList dobList;
    private int pageSize = 20;    //默认一页20条数据
    /**
     * Page requested by the next load-more or retry. It starts at 1, is reset to 1 by retry and is
     * changed only by a successful list reply.
     */
    private int pageIndex = 1;    //当前页码
    /**
     * Sent as UnitID in every list request. The fragment must be created with arguments holding
     * "school_id", or getArguments() returns null and this line throws.
     */
    private String other_school_id; //学校的id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registering here rather than in onCreateView lets replies reach onEventMainThread for
        // the whole life of the fragment; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, and adding it to a new container while it is still
        // attached throws IllegalStateException. So the cached view is detached first, and all of
        // the setup below is skipped.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.near_all, null);
            other_school_id = this.getArguments().getString("school_id");

            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_near_one);
            MaterialHeader header = new MaterialHeader(context);

            near_list = (ListView) view.findViewById(R.id.school_near_list);

            // One manager per refresh frame switches between loading, empty, offline-settings,
            // retry and content views. Each of these views is built against the same root view.
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(),
                            RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
                            .setImageViewID(R.drawable.content_icon_resource)
                            .setHintString("没有发现附近的学校")
                            .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),
                            RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(),
                            RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Retry starts over. The list is emptied and the adapter is
                                    // told first, so the page-1 reply is appended to an empty list
                                    // and then moves pageIndex to 2.
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    pageIndex = 1;
                                    getNetData(pageSize, pageIndex, false);
                                }
                            }))
                    .register();

            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values, so the header spans the
            // width and takes its own height.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);

            store_house_ptr_frame.setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Refresh asks page 1 for as many rows as are shown now (at least one page),
                    // with isClear set, so the reply replaces the list instead of appending to it.
                    getNetData( Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the list is scrolled to its top and no list request
                    // is running. This keeps a refresh from overlapping the first load or a
                    // load-more.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });

            dobList = new DobList();
            try {
                dobList.register(near_list);

                dobList.addDefaultLoadingFooterView();

                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Setting the flag here blocks pull-to-refresh until this page's reply, or
                        // the offline path, clears it.
                        isRefresh = true;
                        getNetData( pageSize, pageIndex, false);
                    }
                });

                // Order matters. initActivityData creates the list before the first request,
                // because the offline path in getNetData reads list.size(). The adapter is set
                // afterwards; it exists before any reply, since replies are delivered later on the
                // main thread.
                initActivityData();
                // The flag is still true only when initActivityData really sent a request. The
                // offline path in getNetData has already cleared it and shown the settings view,
                // so the loading view is not shown over that.
                if (isRefresh) {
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
     * activity数据
     */
    private void initActivityData() {
        // Set before the request, because getNetData clears it on the offline path and the loading
        // check in onCreateView reads it right after.
        isRefresh = true;
        list = new ArrayList<>();
        getNetData( pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * 获取网络数据
     *
     * @param pageCount 页容量
     * @param pageNum   页码
     * @param isClear   是否清空
     */
    private void getNetData( int pageCount, int pageNum, boolean isClear) {
        // Offline is judged from the shared network-state singleton, without a request. An empty
        // list gets the full-screen settings view; a non-empty list keeps its rows and gets only a
        // toast. Either way the flag, the header and the footer are reset so no spinner keeps
        // running.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if( list.size() <= 0 ){
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            }else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UnitType", 1);
                jsonObject.put("UnitID", other_school_id);
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                // The method name, the isClear flag and this fragment as the tag go with the
                // request. The handler below matches on netData.methName and netData.tag and reads
                // netData.isClear.
                GetData.getInstance().getNetData("v1/UnitNear.List", jsonObject.toString(), isClear, this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 处理监听事件
     */
    private void initActivityListener() {
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * EventBus delivers on the main thread to this method name, from onCreate until onDestroy.
     * List replies are matched by methName and by this fragment as the request's tag, so they
     * arrive even while paused; follow replies are handled only while resumed.
     */
    public void onEventMainThread(NetBackData netData) {
        // Only list replies whose tag contains this fragment are handled here, so replies meant
        // for other fragments showing the same list are ignored.
        if (netData.methName.equals("v1/UnitNear.List") && netData.tag.contains(this)) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Clearing happens before addAll, so a refresh reply replaces the rows instead
                    // of duplicating them.
                    if (netData.isClear) list.clear();
                    isRefresh = false;
                    // Content is shown first; if the merged list is still empty, the empty view
                    // below replaces it.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    // The reply data is cast unchecked, so the list request must deliver an
                    // ArrayList of School.
                    ArrayList<School> data = (ArrayList<School>) netData.data;
                    list.addAll(data);
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // Advances after every successful reply (a refresh sets it past the rows it
                    // reloaded), so the next load-more asks for the following page. With a page
                    // size of 20, the first load fetches page 1 and leaves pageIndex at 2.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // Any status other than NET_BACK_OK stops both indicators and shows the retry
                // view. The rows already in the list are kept.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (isResumed() && netData.methName.equals("v1/UnitFans.AddFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                    adapter.notifyDataSetChanged();
                    break;
                case 102:
                    //已经关注
                    Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (isResumed() && netData.methName.equals("v1/UnitFans.CancelFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this); // 统计时长
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this); // 统计时长
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Caches the row's child views so getView runs findViewById only when it inflates a new row.
     * school_sex_img and school_img_sex are looked up by the same id, so both point to one
     * ImageView.
     */
    class ViewHolder {
        TextView school_name;
        TextView school_fensi;
        LinearLayout school_img;
        ImageView school_sex_img;
        TextView school_num;

        LinearLayout school_guanzhu;
        ImageView school_img_guanzhu;
        TextView school_text;

        TextView school_username;

        LinearLayout layout_paihang;
        ImageView school_img_phone;
        ImageView school_img_sex;
    }

    /**
     * Reads the fragment's list directly. Every change to that list must be followed by
     * notifyDataSetChanged, as the retry handler and the reply handler do.
     */
    class NearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            System.out.println("---------------------" + list.size() + "=====================");
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids are not stable when rows are cleared or
            // reordered.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A row is inflated and its holder stored as the view tag only when there is no
            // recycled view. Recycled views reuse the holder from their tag.
            if (convertView == null) {
                final ViewHolder hodle = new ViewHolder();
                convertView = View.inflate(context, R.layout.iteam_paihang, null);
                hodle.school_name = (TextView) convertView.findViewById(R.id.paihang_school);
                hodle.school_fensi = (TextView) convertView.findViewById(R.id.paihang_school_fans);
                hodle.school_img = (LinearLayout) convertView.findViewById(R.id.paihang_mingci);
                hodle.school_num = (TextView) convertView.findViewById(R.id.chool_num);
                hodle.school_username = (TextView) convertView.findViewById(R.id.paihang_school_name);
                hodle.school_sex_img = (ImageView) convertView.findViewById(R.id.paihang_name_sex);

                hodle.school_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                hodle.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
                hodle.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
                hodle.layout_paihang = (LinearLayout) convertView.findViewById(R.id.layout_school_paihang);
                hodle.school_img_phone = (ImageView) convertView.findViewById(R.id.paihang_name_phone);
                hodle.school_img_sex = (ImageView) convertView.findViewById(R.id.paihang_name_sex);


                convertView.setTag(hodle);
            }

            final ViewHolder hodle = (ViewHolder) convertView.getTag();
            // Names longer than 12 characters are cut with no ellipsis. A 15-character name shows
            // only its first 12 characters.
            if (list.get(position).FullName.length() > 12) {
                hodle.school_name.setText(list.get(position).FullName.substring(0, 12));
            } else {
                hodle.school_name.setText(list.get(position).FullName);
            }

            hodle.school_fensi.setText("距离:" + AllRules.getDistance(list.get(position).Distance));
            // The rank block of the shared row layout is hidden, because this list is ordered by
            // distance.
            hodle.school_img.setVisibility( View.GONE );

            // A sex value of 0 selects the nv drawable, and any other value selects nan.
            if (list.get(position).sex == 0) {
                hodle.school_img_sex.setBackgroundResource(R.drawable.nv);
            } else {
                hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
            }

            // A null UserName and the literal text "null" both show "无". Longer names are cut to 5
            // characters, so "abcdefg" shows as "abcde".
            if (list.get(position).UserName != null && !list.get(position).UserName.equals("null")) {
                if (list.get(position).UserName.length() > 5) {
                    hodle.school_username.setText("站长:" + list.get(position).UserName.substring(0, 5));
                } else {
                    hodle.school_username.setText("站长:" + list.get(position).UserName);
                }
            } else {
                hodle.school_username.setText("站长:无");
            }

            // Captured per bind. Every bind installs new click listeners, so a recycled row always
            // acts on the school it currently shows.
            final String UnitID = list.get(position).UnitID;
            final School school = list.get(position);

            //item点击事件
            hodle.layout_paihang.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent b = new Intent();
                    b.putExtra("school_id", UnitID);
                    b.setClass(context, School_DetailActivity.class);
                    startActivity(b);
                }
            });


            final boolean isfollow = list.get(position).IsMyFollow;
            // The follow button's look and its listener are both chosen from IsMyFollow on every
            // bind, so a recycled row never keeps the other state's handler.
            if (!isfollow) {
                hodle.school_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
                hodle.school_text.setText("关注");
                hodle.school_text.setTextColor(Color.WHITE);
                hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UnitID", UnitID);
                            // The request is tagged with the row's School. Its reply is then
                            // handled in onEventMainThread through the AddFollow branch.
                            GetData.getInstance().getNetData("v1/UnitFans.AddFollow", jsonObject.toString(), false, list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (isfollow) {
                hodle.school_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
                hodle.school_text.setText("取消");
                hodle.school_text.setTextColor(0xff818591);   //灰色
                hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Unfollowing needs confirmation in a dialog. Because setCancelable(false)
                        // is set below, only the two buttons can close it.
                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);


                        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

                        all_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UnitID", UnitID);
                                    // Sent only after the confirm button is tapped; the dialog is
                                    // dismissed whether or not building the request succeeds.
                                    GetData.getInstance().getNetData("v1/UnitFans.CancelFollow", jsonObject.toString(), false, school);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        all_diss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.setContentView(dialogview);//dialog载入视图
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }

            return convertView;
        }

        /**
         * 复用View的时候，清空一些重要的TextView信息
         */
        private void resetViewHolder(ViewHolder hodle) {
            hodle.school_name.setText(null);
            hodle.school_fensi.setText(null);
            hodle.school_username.setText(null);
            hodle.school_num.setText(null);
        }

    }
}
