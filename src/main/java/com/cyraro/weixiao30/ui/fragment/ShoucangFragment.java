/*
 * Shows the user's favourited resources as a paged list with pull-to-refresh, load-more and
 * full-screen loading, empty, network-settings and retry states. Each request goes out through
 * GetData with a page size, page index and an isClear flag, and the reply arrives later as a
 * NetBackData event on the main thread. The reply handler merges rows into the shared list, moves
 * pageIndex forward and switches the state view. The isRefresh flag is shared by the initial load,
 * load-more, pull-to-refresh and the reply handler. Registration in onCreate comes before the
 * first request in onCreateView, so the first reply has a subscriber.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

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
public class ShoucangFragment extends Fragment implements OnClickListener {
    /**
     * Kept across onCreateView calls, so the list, adapter and paging state outlive a recreated
     * view hierarchy.
     */
    private View view;
    private DobList dobList;
    private ListView tuijian_list;
    public Context context;
    private ZiyuanAdapter adapter;
    private String t_leixing, t_nianji, t_kemu;
    /**
     * True while the initial load or a load-more request is outstanding, which blocks
     * pull-to-refresh; every reply and the no-network path reset it.
     */
    private boolean isRefresh;
    /**
     * Created in initActivityData and shared by the adapter, the retry click and the reply
     * handler; it is null before the first onCreateView.
     */
    private List<Ziyuan> list;
    private int page = 1;
    protected Handler mHandler = new Handler();
    private boolean fromMeIsLoadAll;// 是否加载完全部
    private boolean toMeIsLoadAll;// 是否加载完全部
    private int toMepageSize = 20;// 当前页内个数
    private int fromMepageSize = 20;// 当前页内个数
    private int pageSize = 20;
    /**
     * Next page for load-more and the initial load; it starts at 1 and is reset to 1 only by the
     * retry view.
     */
    private int pageIndex = 1;
    private int type, z_type;
    private Intent activityIntent;

    public static final int RESULT_CANCLE = 0x02;
    public static final int RESULT_OK = 0x01;
    public static final int TYPE_CHOOSE_USER = 0x10;// 选择用户
    public static final int TYPE_SCAN_USER_INFO = 0x20;// 扫描用户
    public static final int TYPE_SEARCH_USER = 0x30;// 查找用户
    public static final int RESULT_FAILE = 0x02;// 失败返回

    private PtrFrameLayout store_house_ptr_frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // 订阅者注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached view is detached from its old parent, because a view can have
        // only one parent when it is returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.tuijian, null);
            tuijian_list = (ListView) view.findViewById(R.id.xlv_tuijian);
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_myfollow_one);
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(
                            GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("您还没有收藏资源")
                                    .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry restarts from the first page; the list is already emptied
                            // here, so isClear can stay false and the reply just appends.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            pageIndex = 1;
                            getNetData(pageSize, pageIndex, false);
                        }
                    })).register();
            MaterialHeader header = new MaterialHeader(context);
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and
            // uses its own height.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            // Both values are in milliseconds: the spinner shows for at least one second and the
            // header takes 1.5 seconds to close.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh asks for page 1 with a page size equal to the current row count
                    // (pageSize when the list is empty), and isClear makes the response replace the
                    // list. For example, 40 loaded rows request PageSize 40, PageIndex 1.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Pull-down is allowed only when the list is at its top and no initial or
                    // load-more request is outstanding.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });
            dobList = new DobList();
            try {
                dobList.register(tuijian_list);
                dobList.addDefaultLoadingFooterView();
                // 设置加载更多监听
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Set before the request is sent so that pull-to-refresh stays blocked
                        // until a response clears the flag.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });

                initActivityData();
                // getNetData clears isRefresh when there is no network and shows the settings
                // view, so the loading view appears only when a request has actually gone out.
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

    /** 初始化Activity数据 */
    private void initActivityData() {
        // Set before the request so that a pull-down during the first load is refused.
        isRefresh = true;
        list = new ArrayList<Ziyuan>();
        getNetData(pageSize, pageIndex, false);
    }

    /** 初始化Activity控件等数据 */
    private void initActivitySetUp() {
        adapter = new ZiyuanAdapter();
        tuijian_list.setAdapter(adapter);
        initActivityListener();
    }

    /** 初始化Activity监听事件 */
    private void initActivityListener() {
        tuijian_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /** 获取收藏资源列表 */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {

        // 1 表示无网络
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            // All three indicators are reset so that the spinners stop and pull-to-refresh is
            // unlocked again, since no reply will come.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
            return;
        }
        // The body is {"PageSize":n,"PageIndex":m}; isClear goes to GetData, and the reply handler
        // reads it back from netData.isClear to decide whether to replace the list or append to
        // it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", pageCount);
            jsonObject.put("PageIndex", pageNum);
            GetData.getInstance().getNetData("v1/EduResource.ListMyFav", jsonObject.toString(), isClear);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread, from onCreate until onDestroy while this fragment is
     * registered, so a reply that comes while paused is handled too.
     */
    public void onEventMainThread(NetBackData netData) {
        // Every NetBackData reaches this subscriber, so replies to other methods are ignored here.
        if (netData.methName.equals("v1/EduResource.ListMyFav")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    // showContent comes first, so an empty result can still switch to the empty
                    // view a few lines below.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();

                    // The reply's rows are appended after any clear, so a refresh replaces the old
                    // rows and a load-more adds to them.
                    List<Ziyuan> data = (ArrayList<Ziyuan>) netData.data;
                    list.addAll(data);
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    // Advances on every successful response; after a refresh it points past the
                    // rows now held.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    adapter.notifyDataSetChanged();
                    break;
                // Existing rows stay in the list while the retry view covers them, and the retry
                // click clears them.
                default:// 请求失败时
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
        // Baidu Mobile Stats page timing; it is paired with StatService.onResume below.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Paired with register in onCreate; EventBus rejects registering a subscriber that is
        // already registered.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Rows are read from list by position; getItem returns null and getItemId returns 0, so row
     * data reaches the screen only through getView.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a new row is inflated and its child views are looked up once, then
            // stored as the tag for recycled rows.
            ViewHodler holder = null;
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.iteam_ziyuan, null);
                holder.ziyuan_name = (TextView) convertView.findViewById(R.id.ziyuan_name);
                holder.ziyuan_age = (TextView) convertView.findViewById(R.id.add_ziyuan_age);
                holder.ziyuan_type = (TextView) convertView.findViewById(R.id.ziyuan_leixing);
                holder.img_type = (ImageView) convertView.findViewById(R.id.ziyuan_img);
                holder.iteam_layout = (LinearLayout) convertView.findViewById(R.id.add_iteam);
                convertView.setTag(holder);
            }

            holder = (ViewHodler) convertView.getTag();

            holder.ziyuan_name.setText(list.get(position).Title);

            // FileSize is treated as bytes. Example: 1572864 is at least 1024*1024, so it shows
            // "1.5mb"; 2048 shows "2.0kb"; zero or negative shows no text.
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

            // ResourceType codes 1 to 7 map to fixed Chinese labels; the fragment field type is
            // reused as scratch for each row.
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

            // FileType 10 and 0 also hide the item layout; codes not listed leave the icon as it
            // was and show the item layout.
            z_type = list.get(position).FileType;
            // The layout is reset to visible first because a recycled row may have been hidden by
            // an earlier FileType 10 or 0.
            holder.iteam_layout.setVisibility(View.VISIBLE);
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

            // The values are copied into finals so that the click listener carries this row's
            // data, not whatever row the view is recycled for later.
            final String iteam_url = list.get(position).url;
            final String iteam_id = list.get(position).ZID;
            final String sbid = list.get(position).SubjectID;
            final boolean isfav = list.get(position).IsFav;
            System.out.println("=====================123============0" + isfav);
            final boolean isdown = list.get(position).ondown;
            // z_type is a shared field overwritten by every getView call, so its value is captured
            // here for the click.
            final int typeId = z_type;
            holder.iteam_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the URL, id, subject id, favourite and download
                    // flags, and the numeric FileType as extras.
                    Intent i = new Intent();
                    i.putExtra("url", iteam_url);
                    i.putExtra("id", iteam_id);
                    i.putExtra("sbid", sbid);
                    i.putExtra("isfav", isfav);
                    i.putExtra("type_id", typeId);
                    i.putExtra("isdown", isdown);
                    i.setClass(context, ZiYuanXQActivity.class);
                    startActivity(i);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the child views of one list row; it is attached to the row as its tag.
     */
    class ViewHodler {
        private TextView ziyuan_name, ziyuan_age, ziyuan_type;
        private ImageView img_type;
        private LinearLayout iteam_layout;
    }
}
