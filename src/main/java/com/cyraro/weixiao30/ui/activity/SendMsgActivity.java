/*
 * Shows the current user's fans list from v1/Fans.ListFans in a pull-to-refresh ListView with
 * load-more paging. Tapping a row either returns that user to the caller or opens their home page,
 * depending on the "type" extra. init wires the refresh header, the retry view and the load-more
 * footer, then initActivityData sends the first request before the adapter is attached. Replies
 * come back as NetBackData events in onEventMainThread, which appends to or replaces the shared
 * list, advances pageIndex and closes the header and footer. isRefresh is true while a request is
 * pending and blocks pull-to-refresh.
 */
package com.cyraro.weixiao30.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgActivity extends BaseOneActivity {
    private PtrFrameLayout store_house_ptr_frame;
    private ListView lv_content;
    // 刷新组件
    private DobList dobList;
    private ArrayList<User> list;
    /**
     * Set from the reply's "totalCount" string on each successful response; Integer.valueOf throws
     * NumberFormatException if that string is not a number.
     */
    private Integer totalCount;
    /**
     * pageIndex is the next page that load-more asks for: it starts at 1, and the first successful
     * reply moves it to 2.
     */
    private int pageSize = 20, pageIndex = 1;
    private Intent activityIntent;
    private FlistAdapter adapter;
    private TextView g_guanzhu;
    // 标记刷新
    private boolean isRefresh;

    /**
     * Inside this class this hides Activity.RESULT_OK, so setResult below sends 1, not -1; a
     * caller has to compare against this constant.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILE = 2;
    public static final int RESULT_CANCLE = 2;
    /**
     * Read from the "type" extra. Only TYPE_CHOOSE_USER and TYPE_SCAN_USER_INFO have a branch in
     * the item click listener, so under any other value a tap does nothing.
     */
    public final static int TYPE_CHOOSE_USER = 0x10;
    public static final int TYPE_SCAN_USER_INFO = 0x20;
    public static final int TYPE_SEARCH_USER = 0x30;

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_send);
        // If check returns false, init is skipped: no views, list or adapter are set up and no
        // request is sent.
        if(check(30004)){
            init();
        }
    }

    @Override
    protected void init() {
        super.init();
        toolbar.setTitle("选择好友");
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.ptr_send_fans);
        lv_content = (ListView) findViewById(R.id.my_fans_list);
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        // The retry view reloads page 1 with a page size equal to the rows already loaded, and at
        // least pageSize. list.size() is read before the clear, so 40 loaded rows ask for 40.
        RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame, "您还没有好友呢", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request only goes out here; its reply comes later with isClear false, so it
                // appends to the list this handler has just emptied.
                getNetData(Math.max(list.size(), pageSize), 1, false);
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
        header.setColorSchemeColors(colors);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1,
                -2));
        header.setPadding(0, UIUtils.dip2px(this,
                15), 0, UIUtils.dip2px(this,
                10));
        header.setPtrFrameLayout(store_house_ptr_frame);
        // Keeps the spinner up for at least 1000 ms, then closes the header over 1500 ms.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);
        // Pull-to-refresh asks for page 1 sized to the loaded rows (at least pageSize), with
        // isClear true so the reply replaces the rows instead of appending.
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNetData(Math.max(list.size(), pageSize), 1, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // A pull starts only when the list is scrolled to its top and no request is
                // pending.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header) && !isRefresh;
            }
        });
        dobList = new DobList();
        try {
            dobList.register(lv_content);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                @Override
                public void onLoadMore(int totalItemCount) {
                    // getNetData sets isRefresh back to true when a request is sent and to false
                    // when offline. So this check closes the footer at once only in the offline
                    // case; otherwise the reply handler closes it.
                    isRefresh = true;
                    getNetData(pageSize, pageIndex, false);
                    if (!isRefresh)
                        dobList.finishLoading();
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // Must run before initActivitySetUp, because the adapter's getCount reads list. It also
        // leaves isRefresh true only if a request actually went out.
        initActivityData();
        // When online the loading view covers the list until the first reply. When offline,
        // getNetData has already shown the settings view and cleared the flag.
        if (isRefresh)
            RemindLayoutManager.get(store_house_ptr_frame)
                    .showLoading();
        initActivitySetUp();
    }

    /**
     * pageCount and pageNum are sent as PageSize and PageIndex. isClear goes to GetData, and the
     * reply handler reads netData.isClear to choose between replacing and appending rows.
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        // 1 表示当前无网络
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // With rows on screen, only a toast is shown and the rows stay; with an empty list,
            // the settings view replaces it.
            if (list.size() > 0)
                CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            else
                RemindLayoutManager.get(store_house_ptr_frame)
                        .showSetting();
            // Cleared so that a pull-to-refresh can be tried again once the network returns.
            isRefresh = false;
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("UserNumb", WXHelper.getUserManage().getCurrentUser().userNum);
                json.put("UserType", 0);
                json.put("PageSize", pageCount);
                json.put("PageIndex", pageNum);
                GetData.getInstance().getNetData("v1/Fans.ListFans", json.toString(), isClear, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stays true until onEventMainThread handles the reply, whatever its status.
            isRefresh = true;
        }
    }

    private void initActivityData() {
        isRefresh = true;
        activityIntent = getIntent();
        // Without a "type" extra the screen opens user pages on tap.
        type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
        list = new ArrayList<User>();//存储数据的数组列表
        // First load: page 1 of 20 with isClear false, so the reply appends and pageIndex goes to
        // 2.
        getNetData(pageSize, pageIndex, false);
    }

    /**
     * Activity设置更新
     */
    private void initActivitySetUp() {
        adapter = new FlistAdapter();
        lv_content.setAdapter(adapter);
        initActivityListener();
    }

    private void initActivityListener() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In choose mode the tapped user's number and name go back under "userNum" and
                // "userName", and the screen closes.
                if (type == TYPE_CHOOSE_USER) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("userNum", list.get(position).userNum);
                    resultIntent.putExtra("userName", list.get(position).username);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (type == TYPE_SCAN_USER_INFO) {
                    Intent jumpIntent = new Intent(SendMsgActivity.this, PeopleHomeActivity.class);
                    // The user number is put under the key "username", which is the key
                    // PeopleHomeActivity is started with here.
                    jumpIntent.putExtra("username", list.get(position).userNum);
                    startActivity(jumpIntent);
                }
            }
        });
    }

    // 方法接收信息
    public void onEventMainThread(NetBackData netData) {
        // Only this screen's own requests (tagged with it) are handled: it stays registered while
        // paused, and the fans lists it opens ask for v1/Fans.ListFans too.
        if (netData.methName.equals("v1/Fans.ListFans") && netData.tag.contains(this)) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Clearing before addAll makes a pull-to-refresh reply replace the rows
                    // instead of adding to them.
                    if (netData.isClear)
                        list.clear();
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    totalCount = Integer.valueOf((String) (net.get("totalCount")));
                    list.addAll((ArrayList<User>) net.get("list"));
                    // Checked after addAll, so the empty view appears only when the reply itself
                    // had no rows and nothing was kept.
                    if (list.size() == 0)
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    adapter.notifyDataSetChanged();
                    // Appending replies always advance the page; a replacing reply advances it
                    // only while it is still 1. Example: the first load moves 1 to 2 and a
                    // load-more moves it to 3. A refresh with 40 rows then asks for page 1 of size
                    // 40 and leaves pageIndex at 3, so the next load-more asks for page 3 of 20,
                    // rows 41 to 60.
                    if (!netData.isClear || pageIndex == 1)
                        pageIndex++;
                    dobList.finishLoading();
                    break;
                // Every non-OK status ends both spinners and shows the retry view, even when rows
                // are already loaded.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;

            }

        }
    }

    /**
     * 适配器
     */
    class FlistAdapter extends BaseAdapter {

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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Child views are looked up once per inflated row and kept in the tag, so recycled
            // rows skip findViewById for them.
            ViewHodler hodle = null;
            if (convertView == null) {
                hodle = new ViewHodler();
                convertView = View.inflate(SendMsgActivity.this, R.layout.iteam_msg, null);
                hodle.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);// 获取用户学校单位
                hodle.g_name = (TextView) convertView.findViewById(R.id.flist_name);// 获取用户姓名
                hodle.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);// 获取好友头像
                hodle.img_sex = (ImageView) convertView.findViewById(R.id.gz_sex);// 获取性别图片
                hodle.img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
                hodle.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
                hodle.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
                // The layout's own text colors are saved at inflation. Types 40, 50 and unknown
                // types restore them, because a recycled row may still carry a color set for an
                // earlier user.
                hodle.juese_color = hodle.g_juese.getTextColors();
                convertView.setTag(hodle);
            } else {
                hodle = (ViewHodler) convertView.getTag();
            }
            // userType 10, 20, 30, 40 and 50 map to the labels 教师, 学生, 家长, 职工 and 客服; any other
            // value gets a blank label.
            if (list.get(position).userType == 10) {
                hodle.g_juese.setText("教师");
                hodle.g_juese.setTextColor(0xff4FA0F1);
            } else if (list.get(position).userType == 20) {
                hodle.g_juese.setText("学生");
                hodle.g_juese.setTextColor(0xfffd6643);

            } else if (list.get(position).userType == 30) {
                hodle.g_juese.setText("家长");
                hodle.g_juese.setTextColor(0xfffcae35);
            } else if (list.get(position).userType == 40) {
                hodle.g_juese.setText("职工");
                hodle.g_juese.setTextColor(hodle.juese_color);
            } else if (list.get(position).userType == 50) {
                hodle.g_juese.setText("客服");
                hodle.g_juese.setTextColor(hodle.juese_color);
            } else {
                hodle.g_juese.setText("");
                hodle.g_juese.setTextColor(hodle.juese_color);
            }

            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            System.out.println("=====================" + subject + tclass);
            // A null subject shows the class alone; otherwise the class and subject are joined
            // with no separator.
            if (subject == null) {
                hodle.g_teach.setText(tclass);
            } else {
                hodle.g_teach.setText(tclass + subject);
            }

            // sex 0 uses the nv drawable; every other value uses nan.
            if (list.get(position).sex == 0)
                hodle.img_sex.setBackgroundResource(R.drawable.nv);
            else
                hodle.img_sex.setBackgroundResource(R.drawable.nan);
            if (list.get(position).isphone)
                hodle.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
            else
                hodle.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            final boolean Follow1 = list.get(position).isCurrentUserFollow;
            hodle.g_school.setText(list.get(position).unit.unitName);
            // Names longer than five characters are cut to their first five with no ellipsis, so a
            // seven-character name shows five.
            if (list.get(position).username.length() > 5) {
                hodle.g_name.setText(list.get(position).username.substring(0, 5));
            } else {
                hodle.g_name.setText(list.get(position).username);
            }
            final boolean isCurrentUserFollow = list.get(position).isCurrentUserFollow;
            final String UserNum = list.get(position).userNum;
            final String UserName = list.get(position).username;
            System.out.println("-----------------------" + UserNum);
            Uri url = AllRules.getHeadImageNetPath(list.get(position).userNum, 100);
            Picasso.with(SendMsgActivity.this).load(url).into(hodle.titleimg);
            // g_guanzhu is an activity field overwritten for each row bound. The click listener
            // below reads only the final locals, so each row's view opens its own user.
            g_guanzhu = (TextView) convertView.findViewById(R.id.fz_shifou);
            // Listeners are set again on every bind, so a recycled row never keeps the previous
            // user's number.
            hodle.titleimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", Follow1);
                    i.setClass(SendMsgActivity.this, OthersActivity.class);
                    startActivity(i);
                }
            });
            g_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens ChartActivity with the user number under "flag", the name under
                    // "username" and a "message_tpye" marker.
                    Intent i = new Intent();
                    i.putExtra("flag", UserNum);
                    i.putExtra("username", UserName);
                    i.putExtra("message_tpye", "message_tpye");
                    i.setClass(SendMsgActivity.this, ChartActivity.class);
                    startActivity(i);
                }
            });
            return convertView;
        }
    }


    /**
     * Holds the child views of one inflated row, plus the text colors the role view had at
     * inflation.
     */
    class ViewHodler {
        private TextView g_name;
        private TextView g_school;
        private TextView g_teach;
        private TextView g_juese;
        private ImageView titleimg;
        private ImageView img_sex;
        private ImageView img_phone;
        private ColorStateList juese_color;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered once and kept until onDestroy so replies arriving while paused are handled.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onResume; onPause keeps it on purpose.
        EventBus.getDefault().unregister(this);
    }

}
