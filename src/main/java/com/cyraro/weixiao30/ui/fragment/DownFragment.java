/*
 * Shows the user's downloaded resources in a paged list with pull-to-refresh and load-more.
 * getNetData posts a ListMyDown request with PageSize and PageIndex. onEventMainThread takes the
 * reply, appends or replaces rows, advances pageIndex and stops both the refresh header and the
 * load-more footer. isRefresh marks a load in flight and blocks pull-to-refresh until a reply or
 * the offline path clears it. RemindLayoutManager switches the frame between loading, content,
 * empty, retry and settings views, and tapping a row opens ZiYuanXQActivity for that resource.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.annotation.SuppressLint;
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

import com.baidu.mobstat.StatService;
import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Ziyuan;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.ZiYuanXQActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class DownFragment extends Fragment implements View.OnClickListener {

    public static final int TYPE_SCAN_USER_INFO = 0x20;
    public static final int TYPE_SEARCH_USER = 0x30;
    public static final int TYPE_CHOOSE_USER = 0x10;
    public static final int RESULT_OK = 1;
    public static final int RESULT_CANCLE = 2;
    public static final int RESULT_FAILE = 2;

    /**
     * Set in onCreate; the adapter and the refresh header use it.
     */
    public Context context;
    private View view;
    private View viewLayout;
    private ListView tuijian_list;
    /**
     * Created in initActivityData rather than here, so getNetData and the reply handler can use it
     * only after that call.
     */
    private List<Ziyuan> list;
    private ZiyuanAdapter adapter;

    private String t_leixing;
    private String t_kemu;
    private String t_nianji;

    private PtrFrameLayout store_house_ptr_frame;

    private Intent activityIntent;
    private boolean fromMeIsLoadAll;
    private boolean toMeIsLoadAll;
    private int page = 1; // 起始页数
    protected android.os.Handler mHandler = new android.os.Handler();
    private int toMepageSize = 20;
    private int fromMepageSize = 20;
    /**
     * pageIndex is the next page to fetch. It starts at 1, goes up by one after each successful
     * reply and points past the rows held after a refresh, so each load-more asks for the
     * following 20 items.
     */
    private int pageSize = 20, pageIndex = 1;
    /**
     * True from the start of the first load or a load-more until a reply or the offline path
     * clears it; checkCanDoRefresh refuses a pull while it is set.
     */
    private boolean isRefresh;
    private DobList dobList;
    /**
     * type and z_type are scratch fields overwritten by every getView call. The click listener
     * therefore reads the final copy itemType, because z_type changes as later rows are bound.
     */
    private int type;
    private int z_type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The built view is kept and detached from its old parent on later calls, so list, paging
        // state and listeners survive view recreation.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        } else {
            view = inflater.inflate(R.layout.tuijian, null);
            tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);

            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
            // Clicking the hint view starts over: it empties the rows, resets paging and fetches
            // page 1 without the clear flag.
            RemindLayoutManager.getDefaultLayout(getActivity(), store_house_ptr_frame, "您还没有下载资源", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex = 1;
                    getNetData(pageSize, pageIndex, false);
                }
            });
            //下拉刷新
            MaterialHeader header = new MaterialHeader(context);
            // The header spans the full width (-1 is MATCH_PARENT) and wraps its height (-2). The
            // spinner shows for at least 1000 ms and takes 1500 ms to close.
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    // A refresh asks for page 1 with as many items as are shown now (at least one
                    // page), with the clear flag set. With 40 rows shown it sends PageSize 40 and
                    // PageIndex 1, so the reply replaces the list in one page.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                                 final View content, final View header) {
                    // A pull starts only when the list is scrolled to the top and no load is in
                    // flight.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });
            dobList = new DobList();
            try {
                dobList.register(tuijian_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Marking the load as in flight blocks pull-to-refresh until the reply
                        // arrives. The request asks for pageIndex, which the reply then moves on
                        // by one.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // The request goes out before the adapter is set. The reply comes on the main
                // thread after onCreateView returns, so list and adapter both exist by then.
                initActivityData();
                // isRefresh is still true here only if the request was sent. The offline path has
                // already cleared it and shown the settings view, which the loading view would
                // otherwise cover.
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

    private void initActivityData() {
        // Set before the request so the offline path, which clears it, can be told apart in
        // onCreateView.
        isRefresh = true;
        list = new ArrayList<Ziyuan>();
        getNetData(pageSize, pageIndex, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    private void initActivitySetUp() {
        // Created after the first request; its getCount reads list, which initActivityData has
        // already created.
        adapter = new ZiyuanAdapter();
        tuijian_list.setAdapter(adapter);
        initActivityListener();
    }

    private void initActivityListener() {
        // Row taps are handled by the click listener set on each row's iteam_layout in getView.
        tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });
    }

    class ZiyuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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

            // A holder is made only for a new row; both new and recycled rows then read it back
            // from the tag.
            if (convertView == null) {
                ViewHodler holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.iteam_ziyuan, null);
                holder.ziyuan_name = (TextView) convertView
                        .findViewById(R.id.ziyuan_name);
                holder.ziyuan_age = (TextView) convertView
                        .findViewById(R.id.add_ziyuan_age);
                holder.ziyuan_type = (TextView) convertView
                        .findViewById(R.id.ziyuan_leixing);
                holder.img_type = (ImageView) convertView
                        .findViewById(R.id.ziyuan_img);
                holder.iteam_layout = (LinearLayout) convertView
                        .findViewById(R.id.add_iteam);
                convertView.setTag(holder);
            }
            final ViewHodler holder = (ViewHodler) convertView.getTag();

            final String iteam_url;
            final String iteam_id;
            final String sbid;
            final boolean isfav, isdown;
            holder.ziyuan_name.setText(list.get(position).Title);

            // FileSize is in bytes. 1572864 gives "1.5mb" and 512 gives ".5kb" because the "#.0"
            // pattern has no forced leading zero. Zero or negative sizes show an empty string.
            double age = list.get(position).FileSize;
            DecimalFormat df = new DecimalFormat("#.0");

            if (age >= (1024 * 1024)) {
                age = (age / (1024 * 1024));
                holder.ziyuan_age.setText(df.format(age) + "mb");
            } else {
                if (age < (1024 * 1024) && age > 0) {
                    age = (age / 1024);
                    holder.ziyuan_age.setText(df.format(age) + "kb");
                } else {
                    holder.ziyuan_age.setText("");
                }
            }
            // 资源类型
            type = list.get(position).ResourceType;
            if (type == 1) {
                holder.ziyuan_type.setText("课件");
            } else {
                if (type == 2) {
                    holder.ziyuan_type.setText("教案");
                } else {
                    if (type == 3) {
                        holder.ziyuan_type.setText("试卷");
                    } else {
                        if (type == 4) {
                            holder.ziyuan_type.setText("素材");
                        } else {
                            if (type == 5) {
                                holder.ziyuan_type.setText("学案");
                            } else {
                                if (type == 6) {
                                    holder.ziyuan_type.setText("习题");
                                } else {
                                    if (type == 7) {
                                        holder.ziyuan_type.setText("说课稿");
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // 文件类型
            z_type = list.get(position).FileType;
            final int itemType = z_type;
            // recycled rows may have been hidden by an earlier archive item
            holder.iteam_layout.setVisibility(View.VISIBLE);
            // Types 10 and 0 hide the row layout, so those rows show nothing to tap. Types 20, 30
            // and 80 get document, slide and PDF icons, and other types set no icon.
            if (z_type == 10) {
                holder.img_type.setBackgroundResource(R.drawable.list_icon_rar);
                holder.iteam_layout.setVisibility(View.GONE);
            } else {
                if (z_type == 20) {
                    holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
                } else {
                    if (z_type == 30) {
                        holder.img_type
                                .setBackgroundResource(R.drawable.list_icon_ppt);
                    } else {
                        if (z_type == 80) {
                            holder.img_type
                                    .setBackgroundResource(R.drawable.list_icon_pdf);
                        }else if (z_type == 0) {
                            holder.img_type
                                    .setBackgroundResource(R.drawable.list_icon_zip);

                            holder.iteam_layout.setVisibility(View.GONE);
                        }
                    }
                }
            }
            iteam_url = list.get(position).url;
            iteam_id = list.get(position).ZID;
            sbid = list.get(position).SubjectID;
            isfav = list.get(position).IsFav;
            isdown = list.get(position).ondown;
            System.out.println("=============================" + isfav);

            // Each bind replaces the listener, so a recycled row opens the resource it now shows.
            holder.iteam_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent();
                    i.putExtra("url", iteam_url);
                    i.putExtra("id", iteam_id);
                    i.putExtra("sbid", sbid);
                    i.putExtra("isfav", isfav);
                    i.putExtra("type_id", itemType);
                    i.putExtra("isdown", isdown);
                    i.setClass(context, ZiYuanXQActivity.class);
                    startActivity(i);
                }
            });

            return convertView;
        }
    }

    class ViewHodler {
        private TextView ziyuan_name;
        private TextView ziyuan_age;
        private TextView ziyuan_type;
        private ImageView img_type;
        private LinearLayout iteam_layout;
    }

    /*************************** 下载部分 **************************************************/
    private void getNetData(final int pageCount, final int pageNum, final boolean isClear) {
        // When offline, an empty list shows the settings view and a non-empty one keeps its rows
        // and shows a toast. Both the refresh header and the load-more footer are stopped, so
        // neither spinner is left running.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(),
                        getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // pageCount and pageNum are sent as given, and isClear is passed to GetData with
                // the request.
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                GetData.getInstance().getNetData("v1/EduResource.ListMyDown",
                        jsonObject.toString(), isClear);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(NetBackData netData) {
        ArrayList<Ziyuan> data;

        // Replies to other requests come through the same event type and are skipped by this
        // method-name check.
        if (netData.methName.equals("v1/EduResource.ListMyDown")) {
            switch (netData.statusCode) {
                //成功
                case Constant.NET_BACK_OK:
                    // The reply's isClear flag decides whether the rows are replaced or appended.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    data = (ArrayList<Ziyuan>) netData.data;
                    list.addAll(data);
                    // showContent runs first, so a reply that leaves no rows switches straight to
                    // the empty view.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    // After a refresh the next page follows the rows held, rounded up to whole
                    // pages: 40 rows give (40+19)/20+1 = 3, and 45 rows give 64/20+1 = 4. A plain
                    // load moves on by one page.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Any non-OK status stops both spinners and shows the retry view, whose click
                    // reloads from page 1.
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Baidu statistics calls are paired: onPause here and onResume below.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // EventBus registration is paired with onCreate, so a reply that comes while paused is
        // still handled. Registering the same subscriber twice makes EventBus throw.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
