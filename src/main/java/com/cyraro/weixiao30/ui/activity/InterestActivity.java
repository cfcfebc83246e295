/*
 * Shows a paged list of recommended users, lets each row follow or unfollow that user, and either
 * returns a picked user to the caller or opens that user's home page. Requests go out through
 * GetData with a JSON body, and replies come back as NetBackData events on the main thread. There
 * onEventMainThread tells them apart by methName and updates list, pageIndex and the refresh
 * flags. Pull-to-refresh reloads every row already shown in one request, while the load-more
 * footer asks for the next page, and isRefresh blocks a pull while a list request is outstanding.
 * The row adapter reads list directly, so list must exist before the adapter is attached, and the
 * event handler relies on views that onCreate looks up last.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding the recommended-user list; its "type" launch extra decides what a row tap does,
 * and its event subscription runs from the first onResume to onDestroy.
 */
public class InterestActivity extends BaseOneActivity {
    private int page = 1;
    private SearchView searchView;

    private IntGlistAdapter adapter;
    /**
     * Rows shown by the adapter; a pull-refresh reply replaces them, and every other list reply
     * appends to them.
     */
    private List<User> list;
    /**
     * 是否开启了刷新
     */
    private boolean isRefresh;

    /**
     * 当前请求是否来自下拉刷新
     */
    private boolean isPullRefresh;

    /**
     * 是否加载所有
     */
    private boolean isLoadALL;

    /**
     * 总共数目
     */
    private Integer totalCount;

    private PtrFrameLayout store_house_ptr_frame;

    private ListView lv_content;

    /**
     * Rows per load-more request; also the smallest size of a pull-to-refresh request and the
     * divisor used when pageIndex is recomputed.
     */
    private int pageSize = 20;

    /**
     * 1-based number of the next page load-more will ask for; the first request uses 1 and each
     * appended reply moves it on by one.
     */
    private int pageIndex = 1;

    private LinearLayout layout_type;

    private TextView text_type;

    private TextView text_con;

    private ImageView img_tpye;

    private Intent activityIntent;

    /**
     * Read from the "type" launch extra, TYPE_SCAN_USER_INFO when absent; only TYPE_CHOOSE_USER
     * and TYPE_SCAN_USER_INFO give a row tap an action.
     */
    private int type;

    public static final int TYPE_CHOOSE_USER = 16;

    public static final int TYPE_SCAN_USER_INFO = 32;


    public static final int TYPE_SEARCH_USER = 48;

    /**
     * Result code sent back with a chosen user. Inside this class it hides Activity.RESULT_OK
     * (-1), so callers must compare the returned code with InterestActivity.RESULT_OK, which is 1.
     */
    public static final int RESULT_OK = 0x00000001;
    public static final int RESULT_FAILE = 0x00000002;
    public static final int RESULT_CANCLE = 0x00000002;
    /**
     * Scratch copy of the sex value of the row being bound; 0 picks the nv drawable, any other
     * value picks nan.
     */
    private int issex;
    private boolean isfollow;
    private boolean isfans;
    /**
     * Adds the loading footer to lv_content and reports when the list has been scrolled to its
     * end.
     */
    private DobList dobList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interest);
        toolbar.setTitle("可能感兴趣");


        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_interest);
        lv_content = (ListView) findViewById(R.id.list_inlist);

        // Material-style header drawn above the list while pulling; it spans the full width (-1 is
        // MATCH_PARENT), wraps its height (-2 is WRAP_CONTENT) and gets 15dp top and 10dp bottom
        // padding.
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0,
                UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(store_house_ptr_frame);

        // Keeps the loading header up for at least 1000 ms even when the reply is quicker, and
        // takes 1500 ms to close it.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull distance and the refresh
        // state.
        store_house_ptr_frame.addPtrUIHandler(header);
        // Refresh re-requests page 1 with a page size equal to the rows already loaded, at least
        // one page. For example, with 40 rows loaded it sends PageSize 40, PageIndex 1, so one
        // request covers everything shown.
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the coming list reply as a refresh, so onEventMainThread clears list
                // before adding the new rows and recomputes pageIndex.
                isPullRefresh = true;
                getNetData(Math.max(list.size(), pageSize), 1, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Pulling is allowed only when the list is scrolled to the top and no list request
                // is in flight. isRefresh is set when a request is sent and cleared when its
                // reply arrives.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header) && !isRefresh;
            }
        });


        dobList = new DobList();
        try {
            // register throws NoListViewException when it cannot use the given view; the error is
            // then printed, load-more is not set up, and the rest of onCreate still runs.
            dobList.register(lv_content);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(int totalItemCount) {
                    // Asks for the page after the rows already shown; pageIndex is advanced in
                    // onEventMainThread when the reply arrives, not here.
                    getNetData(pageSize, pageIndex, false);
                    isRefresh = true;

                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // Order matters: initActivityData creates list and sends the first request, and only then
        // does initActivitySetUp attach the adapter that reads list.
        initActivityData();
        initActivitySetUp();

        // These views form the empty and no-network panel that onEventMainThread fills in; the
        // subscription is only made in onResume, after onCreate returns, so they are set before
        // any reply is handled.
        layout_type = (LinearLayout) findViewById(R.id.layout_id);
        text_type = (TextView) findViewById(R.id.text_type);
        text_con = (TextView) findViewById(R.id.text_content);
        img_tpye = (ImageView) findViewById(R.id.img_type);


    }

    /**
     * Builds the body {"PageSize": pageCount, "PageIndex": pageNum} and hands it to GetData with
     * isClear passed through; the reply arrives later as a NetBackData event named
     * v1/UserRecommended.List. Setting isRefresh afterwards makes checkCanDoRefresh refuse a pull
     * until that reply is handled.
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        JSONObject json = new JSONObject();

        try {

            json.put("PageSize", pageCount);
            json.put("PageIndex", pageNum);
            GetData.getInstance().getNetData("v1/UserRecommended.List",
                    json.toString(), isClear);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        isRefresh = true;

    }


    private void initActivityData() {
        activityIntent = getIntent();
        type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);

        list = new ArrayList<User>();

        // First request: page 1 with pageSize rows.
        getNetData(pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {


        adapter = new IntGlistAdapter();
        lv_content.setAdapter(adapter);
        initActivityListener();
    }

    private void initActivityListener() {

        // getItem returns null, so the listener reads the tapped user straight from list by
        // position.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In choose mode the picked user's userNum and username go back to the caller as
                // the extras "userNum" and "userName", and the screen closes.
                if (type == TYPE_CHOOSE_USER) {
                    Intent resultIntent = new Intent();

                    resultIntent.putExtra("userNum",
                            list.get(position).userNum);
                    resultIntent.putExtra("userName",
                            list.get(position).username);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (type == TYPE_SCAN_USER_INFO) {
                    // In browse mode the user's userNum is passed as the "username" extra to
                    // PeopleHomeActivity; a type such as TYPE_SEARCH_USER matches neither branch,
                    // so the tap does nothing.
                    Intent jumpIntent = new Intent(InterestActivity.this,
                            PeopleHomeActivity.class);
                    jumpIntent.putExtra("username", list.get(position).userNum);
                    startActivity(jumpIntent);
                }
            }
        });

    }


    /**
     * Binds one row per User in list. The view holder is kept as the row's tag so recycled rows
     * skip the lookups, and every bind installs new click listeners, so a recycled row never acts
     * for the user it showed before.
     */
    class IntGlistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every row; code that needs a row's
            // user reads list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int postion, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;

            // Only a new row is inflated and has its child views looked up; a recycled convertView
            // already carries its holder as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(InterestActivity.this,
                        R.layout.iteam_interest, null);
                holder.in_name = (TextView) convertView
                        .findViewById(R.id.in_username);
                holder.in_xuexiao = (TextView) convertView
                        .findViewById(R.id.in_userschool);
                holder.in_juese = (TextView) convertView
                        .findViewById(R.id.in_juese);
                holder.in_sex_img = (ImageView) convertView
                        .findViewById(R.id.in_sex);
                holder.in_leixing = (TextView) convertView
                        .findViewById(R.id.in_jleixing);
                holder.in_img = (ImageView) convertView
                        .findViewById(R.id.in_userimg);
                holder.g_guanzhu = (ImageView) convertView
                        .findViewById(R.id.in_guanzhu);
                holder.layout_guanzhu = (LinearLayout) convertView
                        .findViewById(R.id.layout_guanzhu);
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();

            holder.in_name.setText(list.get(postion).username);

            // School names longer than 13 characters are cut to their first 13 and given "..."; a
            // 20-character name shows as 13 characters plus three dots, 16 in all.
            if (list.get(postion).unit.unitName.length() > 13) {
                holder.in_xuexiao.setText(list.get(postion).unit.unitName.substring(0, 13) + "...");
            } else {
                holder.in_xuexiao.setText(list.get(postion).unit.unitName);
            }
            holder.in_juese.setText(list.get(postion).jobs);
            issex = list.get(postion).sex;
            //设置男女性别
            if (issex == 0) {
                holder.in_sex_img.setBackgroundResource(R.drawable.nv);
            } else {
                holder.in_sex_img.setBackgroundResource(R.drawable.nan);
            }
            // Captured for the click listeners below, which run after getView has returned.
            final String UserNum = list.get(postion).userNum;
            //判断用户间是否相互关注
            holder.Follow = list.get(postion).isCurrentUserFollow;
            holder.Fans = list.get(postion).isFollowCurrentUser;
            boolean isCurrentUserFollow = list.get(postion).isCurrentUserFollow;

            //请求数据做关注修改
            if (!holder.Follow && !holder.Fans) {
                // Neither side follows: the add icon is shown, and a tap sends v1/Follow.AddFollow
                // with this row's User passed along.
                holder.g_guanzhu.setBackgroundResource(R.drawable.list_icon_add_default);
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow",
                                    jsonObject.toString(), false, list.get(postion));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (!holder.Follow && holder.Fans) {
                // Only the other user follows the current one: the guanzhu icon is shown, and a
                // tap also sends AddFollow.
                holder.g_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow",
                                    jsonObject.toString(), false, list.get(postion));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder.Follow && holder.Fans) {
                // Mutual follow: a tap asks for confirmation first, only the 确定 button sends
                // v1/Follow.CancelFollow, and 取消 just closes the dialog.
                holder.g_guanzhu.setBackgroundResource(R.drawable.each_other_follow);
                holder.layout_guanzhu
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(InterestActivity.this)
                                        .setTitle("确定取消关注吗?")
                                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("UserNumb",
                                                            UserNum);
                                                    GetData.getInstance()
                                                            .getNetData(
                                                                    "v1/Follow.CancelFollow",
                                                                    jsonObject.toString(),
                                                                    false,
                                                                    list.get(postion));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.cancel();
                                            }
                                        }).show();
                            }
                        });
            } else {
                // Reached only when Follow is true and Fans false, so this keeps Follow true, and
                // the guanzhu icon with the same confirm-then-CancelFollow dialog is shown.
                holder.Follow = !holder.Fans;
                if (holder.Follow) {
                    holder.g_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                    holder.layout_guanzhu
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(InterestActivity.this)
                                            .setTitle("确定取消关注吗?")
                                            .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        jsonObject
                                                                .put("UserNumb",
                                                                        UserNum);
                                                        GetData.getInstance()
                                                                .getNetData(
                                                                        "v1/Follow.CancelFollow",
                                                                        jsonObject.toString(),
                                                                        false,
                                                                        list.get(postion));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.cancel();
                                                        }
                                                    }).show();
                                }
                            });
                }
            }

            //头像加载
            Uri url = AllRules.getHeadImageNetPath(list.get(postion).userNum,
                    100);
            // Loads the avatar from the URL built for this userNum with size 100; Picasso drops an
            // earlier pending load into the same ImageView, so a recycled row does not end up with
            // the previous user's picture.
            Picasso.with(InterestActivity.this).load(url)
                    .into(holder.in_img);

            // Tapping the avatar opens PeopleHomeActivity whatever the screen's type, even in
            // choose mode.
            holder.in_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("username", UserNum);
                    i.setClass(InterestActivity.this,
                            PeopleHomeActivity.class);
                    startActivity(i);
                }
            });

            return convertView;
        }


        /**
         * Caches a row's child views; Follow and Fans hold the follow flags of the User bound most
         * recently.
         */
        class ViewHolder {
            private TextView in_juese;
            private TextView g_name;
            private TextView in_name;
            private TextView in_xuexiao;
            private TextView g_school;
            private TextView in_leixing;
            private ImageView titleimg;
            private ImageView g_guanzhu;
            private ImageView in_img;
            private ImageView in_sex_img;
            private LinearLayout layout_guanzhu;
            boolean Follow, Fans;

        }
    }

    /**
     * EventBus calls this on the main thread for each NetBackData posted while the screen is
     * registered; the reply is matched to its request by methName, and a reply for any other
     * method leaves everything untouched.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UserRecommended.List")) {

            switch (netData.statusCode) {
                // Status 1 appends the reply to the existing rows; a pull-to-refresh reply
                // replaces them instead and sets pageIndex past the rows now held.
                case Constant.NET_BACK_OK:
                    // refreshComplete closes the pull header and finishLoading below closes the
                    // footer, whichever of the two started the request.
                    store_house_ptr_frame.refreshComplete();
                    isRefresh = false;
                    ArrayList<User> data = (ArrayList<User>) netData.data;
                    if (isPullRefresh) {
                        list.clear();
                    }
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    // After a refresh, pageIndex becomes the page after the rows now held: with 40
                    // rows and pageSize 20, (40 + 19) / 20 + 1 = 2 + 1 = 3, and with 0 rows it is
                    // 1. An appended reply just moves it on by one, from 1 to 2 after the first
                    // page.
                    pageIndex = isPullRefresh ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    isPullRefresh = false;
                    dobList.finishLoading();
                    adapter.notifyDataSetChanged();

                    // With no rows at all, the list frame is hidden and the empty-state panel is
                    // shown with its action link hidden.
                    if (list.size() <= 0) {
                        layout_type.setVisibility(View.VISIBLE);
                        store_house_ptr_frame.setVisibility(View.GONE);
                        text_con.setText("还没有找到你所感兴趣的人群");
                        text_type.setVisibility(View.GONE);
                        img_tpye.setBackgroundResource(R.drawable.content_icon_nopeople);
                    }

                    break;

                default:
                    // Any other status ends both loading indicators, clears the flags so a new
                    // pull is allowed, and shows the server's errorText.
                    store_house_ptr_frame.refreshComplete();
                    isRefresh = false;
                    isPullRefresh = false;
                    dobList.finishLoading();
                    CommonUtil.showToast(this, netData.errorText);
                    // Status 0 swaps the list for the no-network panel, whose text_type link opens
                    // the system wireless settings.
                    if (netData.statusCode == 0) {
                        layout_type.setVisibility(View.VISIBLE);
                        store_house_ptr_frame.setVisibility(View.GONE);
                        text_con.setText("没有网络连接");
                        text_type.setText("设置网络连接");
                        img_tpye.setBackgroundResource(R.drawable.content_icon_nowifi);
                        text_type.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);

                            }
                        });
                    }
                    break;
            }

        } else if (netData.methName.equals("v1/Follow.AddFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show();
                    // The list is redrawn so each row rebuilds its icon and listener from its
                    // User's follow flags.
                    adapter.notifyDataSetChanged();
                    break;
                case 102:
                    // Status 102 gets its own message, then reaches default, which does nothing
                    // more.
                    Toast.makeText(this, "请勿重复关注", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                default:
                    break;

            }
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Same redraw as after AddFollow; any other status is ignored without a
                    // message.
                    Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stays registered while paused so replies are still delivered; released in onDestroy.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen, and EventBus rejects a second register of
        // the same subscriber, so the check comes first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the subscription begun in the first onResume, so no reply is delivered to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
