/*
 * Shows a paged list of recommended users fetched with the "UserRecommended.List" request, with
 * pull-to-refresh from PtrFrameLayout and load-more from DobList. Every request goes through the
 * GetData singleton. Replies come back as NetBackData events on the main thread in
 * onEventMainThread, which merges rows into the shared list, advances pageIndex and clears the
 * isRefresh flag; isRefresh blocks pull-down while a request is pending. Tapping a row either
 * returns the chosen user to the caller or opens that user's home page, depending on the "type"
 * extra. Each row's follow button sends a follow or unfollow request chosen from the row's two
 * follow flags.
 */
package com.cyraro.weixiao30.activity;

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
import com.cyraro.weixiao30.activity.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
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
 * 可能感兴趣页面
 */
public class InterestActivity extends BaseOneActivity {

    /**
     * Value of the "type" extra that makes a row tap return the tapped user as the activity result
     * instead of opening a profile.
     */
    public static final int TYPE_CHOOSE_USER = 16;

    /**
     * Default mode, used when the starting intent carries no "type" extra: a row tap opens
     * PeopleHomeActivity.
     */
    public static final int TYPE_SCAN_USER_INFO = 32;

    /**
     * onItemClick has no branch for this value, so in this mode a row tap does nothing; avatar
     * taps still open the profile.
     */
    public static final int TYPE_SEARCH_USER = 48;


    /**
     * Hides Activity.RESULT_OK inside this class, so setResult(RESULT_OK, ...) sends 1 and a
     * caller must compare the result code with 1.
     */
    public static final int RESULT_OK = 1;

    public static final int RESULT_CANCLE = 2;

    public static final int RESULT_FAILE = 2;
    /**
     * Empty-state panel and its parts, looked up at the end of onCreate. They are shown in place
     * of the refresh frame when there is no network or no result.
     */
    private LinearLayout layout_type;
    private TextView text_type;
    private TextView text_con;
    private ImageView img_tpye;


    private ListView lv_content;
    private SearchView searchView;
    private IntGlistAdapter adapter;
    private List<User> list;
    private boolean isfans;// 是否有粉丝
    private boolean isfollow;// 是否关注
    /**
     * Read once from the starting intent in initActivityData and checked on each row tap.
     */
    private int type;// 值为16时，选择用户并返回结果；值为32时，查看用户主页
    private Intent activityIntent;
    private int issex;
    private Integer totalCount;
    private PtrFrameLayout store_house_ptr_frame;
    private int page = 1;
    /**
     * Used as PageSize for the first request and for each load-more, and as the minimum size for a
     * refresh.
     */
    private int pageSize = 20;// 刷新加载数量，一次20条数据
    private DobList dobList;
    private boolean isLoadALL;
    /**
     * Page that the next load-more asks for. It starts at 1 for the first request and changes only
     * when a "UserRecommended.List" reply arrives with status 1.
     */
    private int pageIndex = 1;
    //是否正在刷新
    private boolean isRefresh;
    //下拉刷新的返回结果需替换现有列表
    private boolean isClearPending;


    /**
     * Sets up the refresh header and the load-more footer, sends the first request, attaches the
     * adapter, then looks up the empty-state views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest);
        toolbar.setTitle("可能感兴趣");
        // 下拉刷新相关
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_interest);
        lv_content = (ListView) findViewById(R.id.list_inlist);

        // header
        final MaterialHeader header = new MaterialHeader(this);
        // Colors for the material spinner come from the google_colors array resource.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and wraps its
        // height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // dip2px turns 15 and 10 density-independent pixels into pixels for the top and bottom
        // padding.
        header.setPadding(0, UIUtils.dip2px(InterestActivity.this, 15), 0, UIUtils.dip2px(InterestActivity.this, 10));
        header.setPtrFrameLayout(store_house_ptr_frame);
        // Keeps the loading header visible for at least 1000 ms, then closes it over 1500 ms.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        // Registering the header as a UI handler lets it animate with the pull progress and the
        // refresh state.
        store_house_ptr_frame.addPtrUIHandler(header);
        store_house_ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //加载更多与刷新时候屏蔽下拉刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {

                // Pull-to-refresh asks for page 1 sized to the rows already shown (at least one
                // page), e.g. 40 rows loaded means PageSize 40, PageIndex 1, and passes isClear
                // true, unlike the initial and load-more requests.
                isClearPending = true;
                getNetData(Math.max(list.size(), pageSize), 1, true);


            }
        });
        dobList = new DobList();

        try {
            // If registration throws NoListViewException, load-more is never wired. The first page
            // is still requested, because initActivityData runs after the catch.
            dobList.register(lv_content);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(int totalItemCount) {
                    // Asks for the next page at the normal size; isClear false makes the reply
                    // append to the list.
                    getNetData(pageSize, pageIndex, false);
                    isRefresh = true;
                }
            });
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        // initActivityData must run first: it creates the list, and the adapter's getCount reads
        // list.size() once the adapter is attached.
        initActivityData();
        initActivitySetUp();
        layout_type = (LinearLayout) findViewById(R.id.layout_id);
        text_type = (TextView) findViewById(R.id.text_type);
        text_con = (TextView) findViewById(R.id.text_content);
        img_tpye = (ImageView) findViewById(R.id.img_type);


    }


    /**
     * 获取可能感兴趣数据
     */
    private void getNetData(int size, int pngindex, boolean isClear) {

        // Request body is {"PageSize": size, "PageIndex": pngindex}, e.g.
        // {"PageSize":20,"PageIndex":1} for the first load. The reply arrives later in
        // onEventMainThread under the same method name, and isClear is passed through to GetData
        // unchanged.
        JSONObject json = new JSONObject();
        try {
            json.put("PageSize", size);
            json.put("PageIndex", pngindex);
            GetData.getInstance().getNetData("UserRecommended.List", json.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set after the request is queued, so checkCanDoRefresh refuses a pull-down until a reply
        // clears the flag.
        isRefresh = true;
    }

    private void initActivityData() {
        activityIntent = getIntent();
        // A missing extra falls back to TYPE_SCAN_USER_INFO (32).
        type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);

        list = new ArrayList<User>();
        // First request: PageSize 20, PageIndex 1, appended to the empty list.
        getNetData(pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {
        adapter = new IntGlistAdapter();
        lv_content.setAdapter(adapter);
        initActivityListener();

    }

    private void initActivityListener() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choose mode puts the user's number and name in the result with code 1 and closes
                // this screen. The row position indexes list directly.
                if (type == TYPE_CHOOSE_USER) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("userNum", list.get(position).userNum);
                    resultIntent.putExtra("userName", list.get(position).username);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (type == TYPE_SCAN_USER_INFO) {

                    // Browse mode opens the tapped user's home page, passing the user number as
                    // "flag".
                    Intent jumpIntent = new Intent(InterestActivity.this, PeopleHomeActivity.class);
                    jumpIntent.putExtra("flag", list.get(position).userNum);
                    startActivity(jumpIntent);
                }

            }
        });

    }

    //网络数据返回后回调
    public void onEventMainThread(NetBackData netData) {
        // EventBus delivers every NetBackData posted while this activity is registered, so replies
        // are told apart by methName.
        if (netData.methName.equals("UserRecommended.List")){
            switch (netData.statusCode) {
                // Any status other than 1 lands here. It stops the header and the footer and
                // resets both flags so the user can try again; pageIndex is left as it was, so the
                // next load-more asks for the same page.
                default:
                    store_house_ptr_frame.refreshComplete();
                    isRefresh = false;
                    isClearPending = false;
                    dobList.finishLoading();
                    CommonUtil.showToast(this, netData.errorText);
                    // Status 0 swaps the list frame for a no-network panel whose action text opens
                    // the system wireless settings.
                    if(netData.statusCode==0){
                        layout_type.setVisibility(View.VISIBLE);
                        store_house_ptr_frame.setVisibility(View.GONE);
                        text_con.setText("没有网络连接");
                        text_type.setText("设置网络连接");
                        img_tpye.setBackgroundResource(R.drawable.content_icon_nowifi);
                        text_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                            }
                        });
                    }

                    break;
                case 1:
                    store_house_ptr_frame.refreshComplete();
                    // isRefresh is cleared on every response so pull-down refresh is not left
                    // blocked by checkCanDoRefresh.
                    isRefresh = false;
                    // The reply payload is cast to a list of User; a payload of any other type
                    // would throw here.
                    final ArrayList<User> data = (ArrayList<User>) netData.data;
                    // The flag is read and then cleared, so a later load-more reply appends
                    // instead of replacing the list.
                    final boolean wasClear = isClearPending;
                    isClearPending = false;
                    if (wasClear) {
                        list.clear();
                    }

                    // After a refresh, pageIndex becomes one past the pages now held: with 40
                    // rows, (40 + 19) / 20 + 1 = 3, so the next load-more asks for rows 41 to 60.
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                    // pageIndex counts successful initial and load-more responses, so the next
                    // load-more asks for the following page: after the first 20 rows it becomes 2,
                    // and the next request covers rows 21 to 40. A refresh sets it past the rows
                    // now held.
                    pageIndex = wasClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    adapter.notifyDataSetChanged();
                    // An empty result shows the "no people found" panel without its action text
                    // and hides the list frame.
                    if (list.size() <= 0) {

                        layout_type.setVisibility(View.VISIBLE);
                        store_house_ptr_frame.setVisibility(View.GONE);
                        text_con.setText("还没有找到你所感兴趣的人群");
                        text_type.setVisibility(View.GONE);
                        img_tpye.setBackgroundResource(R.drawable.content_icon_nopeople);
                    }

                    break;
            }
        }else if (netData.methName.equals("Follow.AddFollow")){
            // Status 1 (followed) and 102 (already followed) each show a toast and redraw the rows
            // from the User follow flags; other statuses are ignored.
            switch (netData.statusCode) {
                case 1:
                    Toast.makeText(InterestActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                case 102:
                    Toast.makeText(InterestActivity.this, "请勿重复关注", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }else if (netData.methName.equals("Follow.CancelFollow")){
            // Only status 1 gets a toast and a redraw; other statuses are ignored.
            switch (netData.statusCode) {
                case 1:
                    Toast.makeText(InterestActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Draws one row per entry of list, so getCount follows list.size() and each
     * notifyDataSetChanged redraws from the current list.
     */
    class IntGlistAdapter extends BaseAdapter {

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
        public View getView(final int postion, View convertView, ViewGroup parent) {
            // Views are inflated and looked up only when no recycled row is offered; later calls
            // reuse the holder stored in the view's tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(InterestActivity.this, R.layout.iteam_interest, null);
                holder.in_name = (TextView) convertView.findViewById(R.id.in_username);
                holder.in_xuexiao = (TextView) convertView.findViewById(R.id.in_userschool);
                holder.in_juese = (TextView) convertView.findViewById(R.id.in_juese);
                holder.in_sex_img = (ImageView) convertView.findViewById(R.id.in_sex);
                holder.in_leixing = (TextView) convertView.findViewById(R.id.in_jleixing);
                holder.in_img = (ImageView) convertView.findViewById(R.id.in_userimg);
                holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.in_guanzhu);
                holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            holder.in_name.setText(list.get(postion).username);
            // Unit names longer than 13 characters are cut to the first 13 plus "...", e.g. a
            // 16-character name shows 13 characters and "...".
            if (list.get(postion).unit.unitName.length() > 13) {
                holder.in_xuexiao.setText(list.get(postion).unit.unitName.substring(0, 13) + "...");
            } else {
                holder.in_xuexiao.setText(list.get(postion).unit.unitName);
            }
            holder.in_juese.setText(list.get(postion).jobs);

            // Sex 0 shows the "nv" icon and any other value shows "nan"; issex is a shared field
            // overwritten for each row drawn.
            issex = list.get(postion).sex;
            if (issex == 0) {

                holder.in_sex_img.setBackgroundResource(R.drawable.nv);
            } else {
                holder.in_sex_img.setBackgroundResource(R.drawable.nan);
            }

            // Captured as final so the click listeners below keep this row's user number after the
            // row is recycled.
            final String UserNum = list.get(postion).userNum;
            holder.Follow = list.get(postion).isCurrentUserFollow;
            holder.Fans = list.get(postion).isFollowCurrentUser;

            final boolean is_follow = list.get(postion).isCurrentUserFollow;

            // The two flags give four cases, and each one sets both the icon and the click
            // listener, so a recycled row never keeps the previous row's listener. Neither flag
            // set: add icon, and a tap sends Follow.AddFollow.
            if (!(holder.Follow) && !(holder.Fans)) {


                holder.g_guanzhu.setBackgroundResource(R.drawable.list_icon_add_default);
                //没有关注
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            // The row's User object goes along with the request.
                            GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(postion));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else if (!(holder.Follow) && (holder.Fans)) {

                holder.g_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(postion));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else if ((holder.Follow) && (holder.Fans)) {

                holder.g_guanzhu.setBackgroundResource(R.drawable.each_other_follow);
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The neutral "确定" button sends the unfollow; the negative "取消" button
                        // only closes the dialog.
                        new AlertDialog.Builder(InterestActivity.this).setTitle("确定取消关注吗?")
                                .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("UserNumb", UserNum);
                                            GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                })
                                .show();

                    }
                });

            } else {
                // Only the case where the current user follows one-way reaches here, so Fans is
                // false and Follow becomes true; the inner branch always runs.
                holder.Follow = !(holder.Fans);
                if (holder.Follow) {
                    // One-way follow shows the follow icon, and a tap asks for confirmation before
                    // sending Follow.CancelFollow.
                    holder.g_guanzhu.setBackgroundResource(R.drawable.guanzhu);
                    holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            new AlertDialog.Builder(InterestActivity.this).setTitle("确定取消关注吗?")
                                    .setNeutralButton("确定", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("UserNumb", UserNum);
                                                GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.cancel();
                                        }
                                    })


                                    .show();
                        }
                    });

                }

            }

            // Avatar URL is built from the user number with size argument 100; Picasso loads it
            // asynchronously into the row's image.
            Uri url = AllRules.getHeadImageNetPath(list.get(postion).userNum, 100);
            Picasso.with(InterestActivity.this).load(url).into(holder.in_img);
            // An avatar tap always opens the profile, whatever the mode, and passes the row's
            // follow flag as "is_follow".
            holder.in_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();

                    i.putExtra("flag", UserNum);
                    i.putExtra("is_follow", is_follow);
                    i.setClass(InterestActivity.this,
                            PeopleHomeActivity.class);
                    startActivity(i);
                }
            });


            return convertView;
        }
    }

    /**
     * Caches one row's views; Fans and Follow copy the row's follow flags each time the row is
     * drawn.
     */
    class ViewHolder {
        private ImageView titleimg;
        private TextView g_name;
        private TextView g_school;
        private ImageView in_img;
        private TextView in_name;
        private TextView in_xuexiao;
        private TextView in_juese;
        private ImageView in_sex_img;
        private TextView in_leixing;
        private ImageView g_guanzhu;
        private LinearLayout layout_guanzhu;
        boolean Fans;
        boolean Follow;

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stays registered while paused so replies are still delivered; released in onDestroy.

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on the first resume only; it stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check avoids registering a second time on later resumes.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the single registration made in onResume, so replies that arrive after
        // destruction no longer reach this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
