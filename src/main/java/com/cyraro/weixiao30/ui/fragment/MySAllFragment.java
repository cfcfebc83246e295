/*
 * Shows the schools a user follows as a paged list, with pull-to-refresh, loading more at the
 * bottom, and a dialog on each row to stop following. onCreate subscribes to EventBus. The first
 * onCreateView builds the view once, wires the refresh frame, the alternate views and the
 * load-more footer, then sends the request for page 1. getNetData either shows the no-network
 * state or posts a request through GetData tagged with this fragment, and onEventMainThread takes
 * the reply, fills list, advances pageIndex and closes both loading indicators. isRefresh is
 * shared by these paths and blocks pull-to-refresh while a first-load or load-more request is
 * pending.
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

//------------------------------------------------------------------
//
// 我的学校
//
//------------------------------------------------------------------
public class MySAllFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate to the host activity; rows are inflated with it, and it builds the detail
     * Intent and the follow toasts.
     */
    public Context context;

    private View view;
    private ListView near_list; // 附近全校的列表
    /**
     * Created in initActivityData during the first onCreateView; the adapter, getNetData and the
     * reply handler all read it and assume that call has already run.
     */
    private List<School> list;
    private NearAdapter adapter;

    private TextView text_type;
    private TextView text_con;
    private ImageView img_tpye;
    private LinearLayout layout_type;
    private PtrFrameLayout store_house_ptr_frame;

    private String usernumb;
    private int pageSize = 20;
    /**
     * Next page that load-more will ask for; it starts at 1, and only the success handler and the
     * retry button change it.
     */
    private int pageIndex = 1;
    /**
     * Parsed from the totalCount string of each successful list reply.
     */
    private Integer totalCount;
    /**
     * True while the first load or a load-more request is pending; cleared by every reply to this
     * fragment's list request and by the no-network branch of getNetData.
     */
    private boolean isRefresh;
    /**
     * Read from the "t_id" argument; the adapter compares it with "my" and "other" to decide
     * whether the follow button shows.
     */
    private String userschool;
    private DobList dobList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Registered before the first request is sent in onCreateView, so the reply to page 1
        // cannot arrive before this fragment is subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field. On later calls it leaves its old parent and is
        // returned, so the list, adapter, page counters and pending requests carry over and nothing
        // is requested again.
        if (view != null) {
            ViewGroup parent1 = (ViewGroup) view.getParent();
            if (parent1 != null) {
                parent1.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.near_all, null);
            Bundle bundle = getArguments();
            // The fragment must be created with arguments; if getArguments returns null, this line
            // throws a NullPointerException.
            userschool = bundle.getString("t_id");
            usernumb = bundle.getString("id");
            System.out.println("-------------------------------" + userschool);


            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_near_one);
            layout_type = (LinearLayout) view.findViewById(R.id.layout_id);
            text_type = (TextView) view.findViewById(R.id.text_type);
            text_con = (TextView) view.findViewById(R.id.text_content);
            img_tpye = (ImageView) view.findViewById(R.id.img_type);

            final MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.school_near_list); // 全校列表


            // Registers loading, empty, network-setting and retry views for the refresh frame; the
            // show calls elsewhere in this fragment choose which one is displayed.
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
                                    .setImageViewID(R.drawable.content_icon_resource)
                                    .setHintString("还没有关注任何学校")
                                    .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())
                    )
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is cleared first and the retry asks again for page 1, and
                            // the reply is then appended to the emptied list.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            pageIndex = 1;
                            getNetData(pageSize, pageIndex, false);  // 获取网络数据请求方法
                        }
                    }))
                    .register();

            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the frame's width
            // at its own height.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The refresh indicator stays up for at least 1000 ms, and the header then takes 1500
            // ms to close.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Refresh reloads from page 1, sized to what is shown and at least one page.
                    // With 40 rows loaded it sends PageSize 40, PageIndex 1. isClear true makes the
                    // success handler empty the list before adding the reply.
                    getNetData(Math.max(list.size(), pageSize), 1, true);// 获取网络数据请求方法
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the content is scrolled to the top and no first-load
                    // or load-more request is pending.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });

            dobList = new DobList();
            try {
                // If register throws, the catch skips everything else in this block, so no request
                // is sent and no adapter is attached.
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // isRefresh is set before the call, so getNetData can clear it when it
                        // finds no network.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);// 获取网络数据请求方法
                    }
                });
                // initActivityData sets isRefresh to true, and getNetData clears it when there is
                // no network, so showLoading runs only when a request actually went out and the
                // setting view is not replaced.
                initActivityData();// 网络数据的请求
                if (isRefresh) {
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }
                // The adapter is attached after the first request is sent; the reply handler
                // relies on adapter being set by the time it runs.
                initActivitySetUp(); //初始化方法
            } catch (NoListViewException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    //网络请求
    private void initActivityData() {

        isRefresh = true;
        list = new ArrayList<School>();
        getNetData(pageSize, pageIndex, false); // 获取网络数据请求方法
    }

    //初始化方法
    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    // 获取网络数据请求方法
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        // Without a connection no request is sent. An empty list shows the network-setting view, a
        // filled list keeps its rows and shows a toast, and both indicators are closed so the user
        // can pull or scroll again.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {   //控制一进来就请求网络,所以第一次网络加载中显示
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();  // 设置页面
            } else {
                CommonUtil.showToast(getActivity(),
                        getResources().getString(R.string.no_connection_hint)); //没有网络连接
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            // 已连接网络，获取网络数据
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumb", usernumb);
                jsonObject.put("UnitType", 0);
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                GetData.getInstance().getNetData("v1/UnitFans.ListUserFollow", jsonObject.toString(), isClear, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //关注后,判断一下有没有网络
    private void wifi() {
        // Only warns; the dialog still opens and OK still sends the cancel request.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }

    private void initActivityListener() {
        // Opening a school is handled by the listener that getView sets on layout_paihang in each
        // row.
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 单条条目的点击监听器

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * EventBus delivers replies here on the main thread from onCreate until onDestroy. List replies
     * are taken only when this fragment sent them; follow replies only while resumed.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitFans.ListUserFollow") && netData.tag.contains(this)) { //获取到用户关注列表
            switch (netData.statusCode) {//处理网络请求回来数据
                case Constant.NET_BACK_OK:// 成功
                    if (netData.isClear) {
                        list.clear(); //如果是重新刷新,数据源就要清空
                    }
                    isRefresh = false;         //判断是否正在刷新
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete(); //刷新框架完成
                    // The reply data must be a HashMap whose totalCount is a numeric String and
                    // whose list is an ArrayList of School; otherwise the casts or Integer.valueOf
                    // throw.
                    HashMap net = (HashMap) netData.data;
                    totalCount = Integer.valueOf((String) net.get("totalCount"));//回来的总共条目书
                    list.addAll((ArrayList<School>) net.get("list"));// 获取的数据存入
                    // Checked after the rows are added, so it overrides the showContent above only
                    // when the combined list is still empty.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // Every successful reply moves pageIndex on by one, a refresh sets it past the
                    // rows it reloaded, and load-more sends that page next.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // Any status other than OK closes both indicators and shows the retry view, even
                // when the list already holds rows.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (isResumed() && netData.methName.equals("v1/UnitFans.AddFollow")) {  //关注
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "关注成功", Toast.LENGTH_LONG).show();
                    adapter.notifyDataSetChanged();

                    break;
                case 102:
                    Toast.makeText(context, "您已经关注过了", Toast.LENGTH_LONG).show();

                    break;
            }
        } else if (isResumed() && netData.methName.equals("v1/UnitFans.CancelFollow")) { //已关注,点击取消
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

    @Override
    public void onPause() {
        super.onPause();
        // Paired with StatService.onResume so that Baidu Mobile Stat can time this page.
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

    //全校适配器
    class NearAdapter extends BaseAdapter {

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
            // The position is the id, so ids follow the current order of list and change when rows
            // are added or cleared.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A row is inflated only when there is no view to reuse; its holder is kept in the
            // tag, and reused rows read it back on the next line.
            if (convertView == null) { //首次还没有加载
                ViewHolder hodle = new ViewHolder();
                convertView = View.inflate(context, R.layout.iteam_paihang, null);
                hodle.school_name = (TextView) convertView.findViewById(R.id.paihang_school);//学校名称
                hodle.school_fensi = (TextView) convertView.findViewById(R.id.paihang_school_fans);
                hodle.school_img = (LinearLayout) convertView.findViewById(R.id.paihang_mingci);//排名图片
                hodle.school_num = (TextView) convertView.findViewById(R.id.chool_num);//显示排名多
                hodle.school_username = (TextView) convertView.findViewById(R.id.paihang_school_name);//站长姓名
                hodle.school_sex_img = (ImageView) convertView.findViewById(R.id.paihang_name_sex);//排名性别
                hodle.school_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);//是否关注
                hodle.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);//关注图标
                hodle.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);//未关注时的文字
                hodle.layout_paihang = (LinearLayout) convertView.findViewById(R.id.layout_school_paihang);//布局
                hodle.school_img_phone = (ImageView) convertView.findViewById(R.id.paihang_name_phone);
                hodle.school_img_sex = (ImageView) convertView.findViewById(R.id.paihang_name_sex);
                convertView.setTag(hodle);
            }
            ViewHolder hodle = (ViewHolder) convertView.getTag();

            // "my" always shows the button, even for the user's own school. "other", or a row
            // whose UnitID matches the current user's unit, hides it. Any other value changes
            // neither case, so a reused row keeps the visibility its last binding set.
            if (userschool.equals("my")) {
                hodle.school_guanzhu.setVisibility(View.VISIBLE);
            } else if (userschool.equals("other") || list.get(position).UnitID.equals(WXHelper.getUserManage().getCurrentUser().unit.unitID)) {  //如果是当前获取的网校就不要在显示关注了
                hodle.school_guanzhu.setVisibility(View.GONE);
            }
            // Names longer than 14 characters are cut to their first 14; a 20-character name shows
            // only characters 0 to 13.
            if (list.get(position).FullName.length() > 14) {
                hodle.school_name.setText(list.get(position).FullName.substring(0, 14));//学校名称

            } else {
                hodle.school_name.setText(list.get(position).FullName);//学校名称

            }
            hodle.school_fensi.setText("粉丝:" + list.get(position).fanscount);//  粉丝技术
            hodle.school_img.setVisibility(View.GONE);
            // A sex of 0 selects the nv drawable; any other value selects nan.
            if (list.get(position).sex == 0) {
                hodle.school_img_sex.setBackgroundResource(R.drawable.nv);
            } else {
                hodle.school_img_sex.setBackgroundResource(R.drawable.nan);
            }
            // A null UserName and the literal text "null" both show 无; names longer than 5
            // characters are cut to their first 5.
            if (list.get(position).UserName != null && !list.get(position).UserName.equals("null")) {
                if (list.get(position).UserName.length() > 5) {//站长用户姓名
                    hodle.school_username.setText("站长:" + list.get(position).UserName.substring(0, 5));

                } else {
                    hodle.school_username.setText("站长:" + list.get(position).UserName);

                }
            } else {
                hodle.school_username.setText("站长:" + "无");
            }

            // Captured as finals so the click handlers act on this position's school; rebinding a
            // reused row replaces both listeners with ones for its new position.
            final String UnitID = list.get(position).UnitID;//网校ID
            final School school = list.get(position);
            hodle.layout_paihang.setOnClickListener(new View.OnClickListener() {//学校详情页面
                @Override
                public void onClick(View v) {
                    Intent b = new Intent();
                    b.putExtra("school_id", UnitID);
                    b.setClass(context, School_DetailActivity.class);
                    startActivity(b);
                }
            });
            // The cancel styling and the 取消 label are set on every bind, whatever the follow state
            // of the school.
            hodle.school_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
            hodle.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
            hodle.school_text.setText("取消");
            hodle.school_text.setTextColor(0xff818591);


            hodle.school_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wifi();
                    // The dialog is made non-cancelable further down, so only its two buttons
                    // close it.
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

                                // The school is the one captured when the view was bound, not
                                // looked up in list when OK is pressed.
                                GetData.getInstance().getNetData("v1/UnitFans.CancelFollow", jsonObject.toString(), false, school, list);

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

    /**
     * Holds the views of one row so that findViewById runs only when a row is first inflated.
     * school_sex_img and school_img_sex are both bound to paihang_name_sex, and getView sets the
     * image through school_img_sex.
     */
    class ViewHolder {
        TextView school_name;
        TextView school_fensi;
        LinearLayout school_img;
        TextView school_username;
        ImageView school_sex_img;
        TextView school_text;
        LinearLayout school_guanzhu;
        ImageView school_img_guanzhu;
        TextView school_num;
        LinearLayout layout_paihang;
        ImageView school_img_phone;
        ImageView school_img_sex;
    }
}
