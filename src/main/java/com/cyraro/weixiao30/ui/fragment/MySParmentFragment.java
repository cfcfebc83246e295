/*
 * Shows the paged list of schools the user follows, fetched with "v1/UnitFans.ListUserFollow",
 * with pull-to-refresh at the top and load-more at the bottom. onCreateView builds the view tree
 * once, sets up the loading, empty, no-network and retry states through RemindLayoutManager, and
 * sends the first page request. Requests go out through GetData. Replies come back as NetBackData
 * events delivered on the main thread by EventBus. onEventMainThread then updates the shared list,
 * pageIndex, isRefresh and the visible state. Each row has a button that opens a confirmation
 * dialog before sending "v1/UnitFans.CancelFollow".
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs arguments carrying "t_id" and "id" before it is attached. The request methods and the
 * event handler share the row list, the page counter and the loading flag, all touched only on the
 * main thread.
 */
public class MySParmentFragment extends Fragment implements View.OnClickListener {

    private View view;
    private NearAdapter adapter;
    public Context context;
    /**
     * Page size for load-more and retry requests, and the smallest page size a pull-to-refresh
     * asks for.
     */
    private int pageSize = 20;
    /**
     * Next page to request, starting at 1. onEventMainThread advances it after each successful
     * list reply, and retry resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Backing data for NearAdapter. It is created in initActivityData before the adapter exists,
     * so getCount never sees null once setup has run.
     */
    private List<School> list;
    private DobList dobList;
    /**
     * Taken from the "t_id" argument; getView compares it with "my" and "other" to decide whether
     * each row's cancel button shows.
     */
    private String userschool;
    /**
     * Taken from the "id" argument and sent as UserNumb in every list request.
     */
    private String usernumb;
    /**
     * True while the first load or a load-more request is pending. checkCanDoRefresh reads it to
     * block pull-to-refresh meanwhile. A pull-to-refresh itself does not set it.
     */
    private boolean isRefresh;
    private PtrFrameLayout store_house_ptr_frame;
    private ListView near_list;
    private Integer totalCount;
    private LinearLayout layout_type;
    private TextView text_type;
    private TextView text_con;
    private ImageView img_tpye;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registering here, before onCreateView sends the first request, means the reply to that
        // request already has a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across onCreateView calls. A reused one is first detached from
        // its old parent, because a View may have only one parent and adding it again would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.near_all, null);
            // getArguments() must be non-null here; a fragment created without arguments fails
            // with a NullPointerException on the next line.
            Bundle bundle = getArguments();
            userschool = bundle.getString("t_id");
            usernumb = bundle.getString("id");
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_near_one);

            layout_type = (LinearLayout) view.findViewById(R.id.layout_id);
            text_type = (TextView) view.findViewById(R.id.text_type);
            text_con = (TextView) view.findViewById(R.id.text_content);
            img_tpye = (ImageView) view.findViewById(R.id.img_type);

            // 创建Ptr Header
            final MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.school_near_list);
            // 设置视图
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
                            .setImageViewID(R.drawable.content_icon_resource)
                            .setHintString("还没有关注任何学校")
                            .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empties the list and re-requests page 1. The list is emptied first,
                            // because this request does not ask for a clear, so the reply would
                            // otherwise append to the old rows.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            pageIndex = 1;
                            getNetData(pageSize, pageIndex, false);
                        }
                    })).register();

            // 设置刷新动画颜色
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // 设置MaterialHeader的大小
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // 设置最小刷新时间
            store_house_ptr_frame.setLoadingMinTime(1000);
            // 设置释放刷新时候的的缓动实速度
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            // 设置视图
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Reloads page 1 with a page size equal to the current row count (at least one
                    // page), so all loaded rows are replaced in one request. For example, 40 rows
                    // give PageSize 40 and PageIndex 1. isClear makes the reply empty the list
                    // first.
                    getNetData(Math.max(list.size(), pageSize), 1, true);

                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });

            // DobList watches near_list's scrolling and calls onLoadMore when the end is reached.
            // It shows its footer until finishLoading is called.
            dobList = new DobList();
            try {
                // If register throws NoListViewException, the rest of this block is skipped: no
                // first request, no list and no adapter.
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Set before the request so pull-to-refresh is refused until the reply or
                        // the no-network branch clears it.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });

                //第一次加载加载菊花
                this.initActivityData();
                if (isRefresh)
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                this.initActivitySetUp();
            } catch (NoListViewException e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    /**
     * 提示WiFi的网络情况
     */
    private void wifi() {
        // Only warns. The caller goes on to open the cancel dialog either way.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }

    /**
     * 初始化网络数据
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<School>();
        getNetData(pageSize, pageIndex, false);
    }


    /**
     * 设置适配器和监听
     */
    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * 获取网络数据
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        // 1:无网络

        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // With nothing loaded, the full-screen no-network view replaces the list. With rows
            // already shown, a toast keeps them visible.
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            // Ends whichever indicator started this call, the pull-to-refresh header or the
            // load-more footer, and allows the next pull again.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumb", usernumb);
                jsonObject.put("UnitType", 3);
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);

                // isClear travels with the request and returns as netData.isClear. The fragment is
                // passed as the last argument, and onEventMainThread matches its own replies by
                // finding it in netData.tag.
                GetData.getInstance().getNetData("v1/UnitFans.ListUserFollow", jsonObject.toString(), isClear, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 回调事件监听
     */
    private void initActivityListener() {
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        TextView school_name;
        TextView school_fensi;
        LinearLayout school_img;
        TextView school_num;
        TextView school_username;
        ImageView school_sex_img;
        LinearLayout school_guanzhu;
        ImageView school_img_guanzhu;
        TextView school_text;
        LinearLayout layout_paihang;
        ImageView school_img_phone;
        ImageView school_img_sex;

    }

    /**
     * 网络返回事件
     *
     * @param netData
     */
    public void onEventMainThread(NetBackData netData) {
        // Delivered from onCreate until onDestroy; list replies are taken only when this fragment
        // sent them, follow replies only while resumed.
        if (netData.methName.equals("v1/UnitFans.ListUserFollow") && netData.tag.contains(this)) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Only pull-to-refresh sends isClear true, so its reply replaces the rows.
                    // Load-more and retry replies append.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();

                    // Expects data to be a HashMap whose "totalCount" is a numeric String and
                    // whose "list" holds School objects. Another shape throws a ClassCastException
                    // or NumberFormatException here.
                    HashMap<String, Object> net = (HashMap) netData.data;
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    list.addAll((ArrayList) net.get("list"));

                    // Checked after showContent so an empty reply ends on the empty view instead
                    // of a blank list.
                    if (list.size() == 0)
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();

                    adapter.notifyDataSetChanged();
                    // Advances after every successful reply, retries included; a refresh sets it
                    // past the rows it reloaded.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // Any status other than NET_BACK_OK shows the full retry view, even when rows are
                // already on screen.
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
                    Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (isResumed() && netData.methName.equals("v1/UnitFans.CancelFollow")) {
            // Statuses other than the two handled here produce no feedback.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();
                    adapter.notifyDataSetChanged();

                    break;
                case 102:
                    Toast.makeText(context, "不能取消自己所在网校", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * 排行列表适配器
     */
    class NearAdapter extends BaseAdapter {

        /**
         * All three lookups read the shared list, so it must not be changed off the main thread
         * while the ListView is drawing.
         */
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                ViewHolder hodle = new ViewHolder();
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
            ViewHolder hodle = (ViewHolder) convertView.getTag();

            // "my" is tested first, so with "my" even the user's own school keeps its button. The
            // current user's unit is looked up only when userschool is neither "my" nor "other".
            // With any other value and a different unit, the row keeps whatever visibility its
            // recycled view last had.
            if (userschool.equals("my")) {
                hodle.school_guanzhu.setVisibility(View.VISIBLE);
            } else if (userschool.equals("other") || list.get(position).UnitID.equals(WXHelper.getUserManage().getCurrentUser().unit.unitID)) {
                hodle.school_guanzhu.setVisibility(View.GONE);
            }


            // Names longer than 14 characters are cut to their first 14; for example, a
            // 20-character name shows only its first 14.
            if (list.get(position).FullName.length() > 14) {
                hodle.school_name.setText(list.get(position).FullName.substring(0, 14));
            } else {
                hodle.school_name.setText(list.get(position).FullName);
            }

            hodle.school_fensi.setText("粉丝:" + list.get(position).fanscount);

            hodle.school_img.setVisibility(View.GONE);
            // A sex value of 0 gets the nv drawable, and every other value gets nan.
            if (list.get(position).sex == 0) {
                hodle.school_img_sex.setBackgroundResource(R.drawable.nv);
            } else {
                hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
            }
            // Both a real null and the literal text "null" show "无". Names over 5 characters are
            // cut to 5.
            if (list.get(position).UserName != null && !list.get(position).UserName.equals("null")) {
                if (list.get(position).UserName.length() > 5) {
                    hodle.school_username.setText("站长:" + list.get(position).UserName.substring(0, 5));
                } else {
                    hodle.school_username.setText("站长:" + list.get(position).UserName);
                }
            } else {
                hodle.school_username.setText("站长:无");
            }

            // Captured as finals so the click listeners below act on this position's row. Each
            // bind replaces the listeners, so a recycled view never keeps an older row's id.
            final String UnitID = list.get(position).UnitID;
            final School school = list.get(position);

            //跳转到学校详情
            hodle.layout_paihang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("school_id", UnitID);
                    intent.setClass(context, School_DetailActivity.class);
                    startActivity(intent);
                }
            });

            // Every row on this screen is a school already followed, so the button is restyled as
            // "取消" on each bind, whatever the recycled view showed before.
            hodle.school_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
            hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
            hodle.school_text.setText("取消");
            hodle.school_text.setTextColor(0xff818591);

            hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifi();
                    // A new dialog is built on every click. setCancelable(false) ignores the back
                    // key and outside taps, so only the two buttons close it.
                    final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                    View dialogview = LayoutInflater.from(getActivity()).inflate(
                            R.layout.dialog_pop, null);
                    TextView all_ok = (TextView) dialogview
                            .findViewById(R.id.all_ok);
                    TextView all_diss = (TextView) dialogview
                            .findViewById(R.id.all_diss);
                    all_ok.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("UnitID", UnitID);

                                // The school row and the list are passed along with the request.
                                // The reply comes back to onEventMainThread's CancelFollow branch
                                // and is acted on only while this fragment is resumed.
                                GetData.getInstance().getNetData("v1/UnitFans.CancelFollow", jsonObject.toString(), false, school, list);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The dialog closes as soon as the request is sent, without waiting
                            // for the reply.
                            dialog.dismiss();
                        }

                    });

                    all_diss.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            dialog.dismiss();
                        }

                    });

                    dialog.setContentView(dialogview);
                    dialog.setCancelable(false);

                    dialog.show();

                }
            });


            return convertView;
        }


        private void resetViewHolder(ViewHolder hodle) {
            hodle.school_name.setText(null);
            hodle.school_fensi.setText(null);
            hodle.school_username.setText(null);
            hodle.school_num.setText(null);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // StatService pause and resume are paired so page time is counted only while the fragment
        // is resumed.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Paired with the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
