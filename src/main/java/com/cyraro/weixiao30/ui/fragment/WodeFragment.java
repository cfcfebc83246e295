/*
 * Shows a paged list of resources fetched from the server method "v1/EduResource.ListMyUoload",
 * with pull-to-refresh and load-more. getNetData sends PageSize and PageIndex as JSON through
 * GetData. Replies come back as NetBackData events on the main thread; they are appended to the
 * shared list field and ZiyuanAdapter is told to redraw. The list, pageIndex and isRefresh fields
 * are shared by the request path, the event handler and the adapter. Events are received only
 * between onResume and onPause.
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
public class WodeFragment extends Fragment implements View.OnClickListener {
    /**
     * The root view is built once and kept across onCreateView calls, so the list, adapter and
     * loaded rows survive when the fragment's view is recreated.
     */
    private View view;
    private View viewLayout;
    private ListView tuijian_list;
    /**
     * initActivityData creates this before the first request, because getNetData reads its size in
     * the offline branch.
     */
    private List<Ziyuan> list;
    private ZiyuanAdapter adapter;
    public Context context;
    private int type;
    private int page = 1;
    public static final int TYPE_SCAN_USER_INFO = 0x0020;

    public static final int TYPE_CHOOSE_USER = 0x0010;

    public static final int TYPE_SEARCH_USER = 0x0030;

    protected Handler mHandler = new Handler();

    private int toMepageSize = 20;
    private int fromMepageSize = 20;
    private int pageSize = 20;

    /**
     * Page number sent by load-more; it starts at 1 and is advanced only by successful replies.
     */
    private int pageIndex = 1;
    private DobList dobList;

    private PtrFrameLayout store_house_ptr_frame;
    private int z_type;
    /**
     * Set while an initial or load-more request is out, and it blocks pull-to-refresh; it is
     * cleared when a ListMyUoload or ListMyFav reply is handled, and in the offline branch.
     */
    private boolean isRefresh;
    private String t_leixing;
    private String t_kemu;
    private String t_nianji;

    private Intent activityIntent;

    private boolean fromMeIsLoadAll;
    private boolean toMeIsLoadAll;

    public static final int RESULT_OK = 0x0001;
    public static final int RESULT_FAILE = 0x0002;
    public static final int RESULT_CANCLE = 0x0002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the pull header and for inflating rows in the
        // adapter.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A kept view may still be attached to the previous container, and Android refuses to add
        // a view that already has a parent, so it is detached before being returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.tuijian, null);
            tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
            MaterialHeader header = new MaterialHeader(context);

            int[] colors = getResources().getIntArray(R.array.google_colors);
            // Registers the reminder layouts around the frame with the empty-state text; later
            // RemindLayoutManager.get calls on this same frame pick which of them is shown.
            RemindLayoutManager.getDefaultLayout(getActivity(),
                    store_house_ptr_frame, "您还没有上传资源", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is emptied and the first page asked for again; the reply
                            // is then appended to an empty list.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            pageIndex = 1;
                            getNetData(pageSize, pageIndex, false);
                        }
                    });

            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The header stays at least 1000 ms while loading and takes 1500 ms to close after
            // refreshComplete.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);

            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    // Asks for page 1 with a page size equal to the rows already shown, but at
                    // least one page, so one request reloads everything loaded so far. isClear true
                    // empties the list when the reply arrives.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame,
                        View content, View header) {
                    // A pull is allowed only when the content is scrolled to the top and no
                    // initial or load-more request is pending.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                            && !isRefresh;
                }
            });

            dobList = new DobList();
            try {
                dobList.register(tuijian_list);
                dobList.addDefaultLoadingFooterView();
                // The offset argument is unused; the page comes from pageIndex, which moves on
                // only when a reply succeeds.
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int offset) {
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // initActivityData sends the first request before the adapter exists; the reply
                // only reaches onEventMainThread after the registration in onResume.
                initActivityData();
                // getNetData clears isRefresh when offline, so the loading view is shown only when
                // a request was actually sent, and the settings view from the offline branch is
                // not replaced.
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
        isRefresh = true;
        list = new ArrayList<Ziyuan>();
        getNetData(pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {
        adapter = new ZiyuanAdapter();
        tuijian_list.setAdapter(adapter);
        initActivityListener();
    }

    private void initActivityListener() {
        tuijian_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * corefun is the page size and pageserch the page index; isClear goes to GetData, and the
     * handler reads netData.isClear back. Offline, nothing is sent, and both the refresh header
     * and the load-more footer are ended so neither stays active.
     */
    private void getNetData(int corefun, int pageserch, boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {// 检查网络是否连接
            // With no rows, the settings view replaces the list; with rows already shown, only a
            // toast appears, so the rows stay visible.
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            // 获得我的发布资源
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("PageSize", corefun);
                jsonObject.put("PageIndex", pageserch);
                GetData.getInstance().getNetData("v1/EduResource.ListMyUoload", jsonObject.toString(), isClear);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each NetBackData posted while the fragment is
     * registered; methName picks the branch, and one event can match at most one of the three
     * names.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/EduResource.ListMyUoload")) {
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                // getNetData passes true only from onRefreshBegin; clearing here, not when the
                // pull starts, keeps the old rows on screen until new ones arrive.
                if (netData.isClear) {
                    list.clear();
                }
                isRefresh = false;
                RemindLayoutManager.get(store_house_ptr_frame).showContent();
                store_house_ptr_frame.refreshComplete();
                ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
                list.addAll(data);
                // When the list is still empty after the append, the empty view replaces the
                // content view set just above.
                if (list.size() == 0) {
                    RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                }
                // Every successful page moves the next load-more request one page on, starting
                // from 1; a refresh points it past the rows it returned.
                pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                dobList.finishLoading();
                adapter.notifyDataSetChanged();
                break;
            default:
                // Any other status stops both indicators and shows the retry view; list and
                // pageIndex are left as they are, so the next load-more asks for the same page.
                isRefresh = false;
                store_house_ptr_frame.refreshComplete();
                dobList.finishLoading();
                RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                break;
            }
        }
        // getNetData only requests ListMyUoload; a ListMyDown reply is still appended here, but
        // pageIndex, isRefresh and the indicators are not touched.
        if (netData.methName.equals("v1/EduResource.ListMyDown")) {
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
                System.out.println("-----------wang" + data.size());
                list.addAll(data);
                System.out.println("-------aaa---------" + data);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // ListMyFav replies are appended and advance pageIndex like a load-more page, with no
        // isClear check and no change to the reminder views.
        if (netData.methName.equals("v1/EduResource.ListMyFav")) {
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                store_house_ptr_frame.refreshComplete();
                isRefresh = false;
                ArrayList<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
                list.addAll(data);
                pageIndex++;
                dobList.finishLoading();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Rows are read from list by position inside getView; getItem and getItemId are not relied on
     * by this class.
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

            // A row is inflated only when there is no recycled view; its child views are cached in
            // a ViewHodler tag, so later binds skip findViewById.
            if (convertView == null) {
                ViewHodler holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.iteam_ziyuan, null);
                holder.ziyuan_name = (TextView) convertView.findViewById(R.id.ziyuan_name);
                holder.ziyuan_age = (TextView) convertView.findViewById(R.id.add_ziyuan_age);
                holder.ziyuan_type = (TextView) convertView.findViewById(R.id.ziyuan_leixing);

                holder.img_type = (ImageView) convertView.findViewById(R.id.ziyuan_img);
                holder.iteam_layout = (LinearLayout) convertView.findViewById(R.id.add_iteam);
                convertView.setTag(holder);
            }
            ViewHodler holder = (ViewHodler) convertView.getTag();
            holder.ziyuan_name.setText(list.get(position).Title);

            // FileSize is shown in megabytes at or above 1,048,576, in kilobytes above zero, and
            // blank otherwise; for example 1,572,864 gives "1.5mb", while 512 gives 0.5, which
            // "#.0" prints as ".5kb".
            double age = list.get(position).FileSize;
            DecimalFormat df = new DecimalFormat("#.0");
            if (age >= (1024 * 1024)) {
                age = age / (1024 * 1024);
                holder.ziyuan_age.setText(df.format(age) + "mb");
            } else if (age < (1024 * 1024) && age > 0) {
                age = age / 1024;
                holder.ziyuan_age.setText(df.format(age) + "kb");
            } else {
                holder.ziyuan_age.setText("");
            }

            // type is a field overwritten by every bind; values 1 to 7 choose a label, and any
            // other value sets no text.
            type = list.get(position).ResourceType;
            if (type == 1) {
                holder.ziyuan_type.setText("课件");
            } else if (type == 2) {
                holder.ziyuan_type.setText("教案");
            } else if (type == 3) {
                holder.ziyuan_type.setText("试卷");
            } else if (type == 4) {
                holder.ziyuan_type.setText("素材");
            } else if (type == 5) {
                holder.ziyuan_type.setText("学案");
            } else if (type == 6) {
                holder.ziyuan_type.setText("习题");
            } else if (type == 7) {
                holder.ziyuan_type.setText("说课稿");
            }

            z_type = list.get(position).FileType;
            // recycled rows may have been hidden by an earlier archive item
            holder.iteam_layout.setVisibility(View.VISIBLE);
            // FileType 10 and 0 hide the layout that carries the click listener set below, so
            // those rows open nothing; 20, 30 and 80 only change the icon.
            if (z_type == 10) {
                holder.img_type.setBackgroundResource(R.drawable.list_icon_rar);
                holder.iteam_layout.setVisibility(View.GONE);
            } else if (z_type == 20) {
                holder.img_type.setBackgroundResource(R.drawable.list_icon_doc);
            } else if (z_type == 30) {
                holder.img_type.setBackgroundResource(R.drawable.list_icon_ppt);
            } else if (z_type == 80) {
                holder.img_type.setBackgroundResource(R.drawable.list_icon_pdf);
            } else if (z_type == 0) {
                holder.img_type.setBackgroundResource(R.drawable.list_icon_zip);
                holder.iteam_layout.setVisibility(View.GONE);
            }

            final String  iteam_url = list.get(position).url;
            final String iteam_id = list.get(position).ZID;
            final String sbid = list.get(position).SubjectID;
            final boolean isfav = list.get(position).IsFav;
            final boolean isdown = list.get(position).ondown;
            // z_type is a field rewritten by each bind, so its value is copied into a final local;
            // the listener would otherwise read whichever row was bound last.
            final int fileType = z_type;

            System.out.println("=====================123============0" + isfav);

            // The listener is replaced on every bind, so a recycled row opens the item now at its
            // position and passes that item's values as extras to ZiYuanXQActivity.
            holder.iteam_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent();
                    i.putExtra("url", iteam_url);
                    i.putExtra("id", iteam_id);
                    i.putExtra("sbid", sbid);
                    i.putExtra("isfav", isfav);
                    i.putExtra("type_id",fileType);
                    i.putExtra("isdown",isdown);
                    i.setClass(context, ZiYuanXQActivity.class);
                    startActivity(i);
                }
            });


        return convertView;
    }
};

/**
 * Per-row cache of child views, stored as the row view's tag by getView.
 */
class ViewHodler {
    private TextView ziyuan_name;
    private ImageView img_type;
    private TextView ziyuan_age;
    private LinearLayout iteam_layout;
    private TextView ziyuan_type;
}

@Override
public void onClick(View view) {

}

@Override
public void onPause() {
    super.onPause();
    // Once unregistered, the fragment gets no NetBackData posted while it is paused; onResume
    // registers it again, keeping registration paired with the resumed state.
    EventBus.getDefault().unregister(this);
    // Paired with the StatService.onResume call in onResume, so each resumed period is reported as
    // one visit.
    StatService.onPause(this);
}

@Override
public void onResume() {
    super.onResume();
    // Replies to requests sent from onCreateView and the list callbacks arrive through this
    // registration.
    EventBus.getDefault().register(this);
    StatService.onResume(this);
}

}
