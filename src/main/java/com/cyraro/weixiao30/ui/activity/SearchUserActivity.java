/*
 * Shows a user search screen, loading result pages for a submitted keyword and letting the user
 * follow or unfollow each result. A query submitted in the action-bar SearchView goes through
 * searchUser to GetData. The reply comes back as a NetBackData event handled on the main thread,
 * which fills the shared datas list that MyAdapter draws. Pull-to-refresh reloads page 1 sized to
 * the rows already shown, and DobList's load-more asks for the next pageIndex. The isRefresh flag
 * allows only one search request at a time, and EventBus is registered only between onResume and
 * onPause.
 */
package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户
 */
public class SearchUserActivity extends BaseOneActivity implements PtrHandler , OnLoadMoreListener{

    private MyAdapter userListAdapter;
    /**
     * Load-more helper around lv_content, created once in initLoadMore; it calls onLoadMore and
     * shows a footer spinner.
     */
    private DobList dobList;
    /**
     * The footer spinner is kept here so it can be removed once every matching row has been
     * loaded.
     */
    private View footerLoadingView;
    /**
     * True from the moment a search request is sent until a SearchUser reply is handled; while
     * set, searches, pull-down and load-more are all refused.
     */
    private boolean isRefresh;
    private PtrFrameLayout ptr_myfollow_one;
    private ListView lv_content;
    /**
     * Rows on screen, read by the adapter, the click handlers and the reply handler, and passed to
     * GetData with each search request.
     */
    private ArrayList<User> datas;
    private SearchView searchView;
    /**
     * Keyword from the last submit; until a submit it stays empty, so refresh and load-more only
     * show the empty-keyword toast.
     */
    private String keyword = "";
    /**
     * Page that load-more asks for next; reset to 1 on each submit and moved forward by the reply
     * handler.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user2);
        // The rest of setup runs only when check(30004) returns true.
        if (check(30004)) init();

    }

    @Override
    protected void init() {
        super.init();
        // Views come first, then the datas list, then the setup that needs both.
        initView();
        initData();
        initSetUp();
    }

    private void initView() {
        ptr_myfollow_one = (PtrFrameLayout)findViewById(R.id.ptr_myfollow_one);
        lv_content = (ListView) findViewById(R.id.lv_content);


        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // Full width, wrapped height; 15dp above and 10dp below the header spinner.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this,15), 0, UIUtils.dip2px(this,10));
        header.setPtrFrameLayout(ptr_myfollow_one);

        // 等待加载时长
        ptr_myfollow_one.setLoadingMinTime(1000);
        // 下拉收回时长
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        // The header is both the view and a UI handler, so it animates with the pull; this
        // activity decides when a pull may start and what it does.
        ptr_myfollow_one.setHeaderView(header);
        // 添加UI变化处理通知
        ptr_myfollow_one.addPtrUIHandler(header);
        // 添加监听
        ptr_myfollow_one.setPtrHandler(this);
    }

    private void initData() {
        datas = new ArrayList<User>();
    }

    private void initSetUp() {
        userListAdapter = new MyAdapter();

        // A single state manager over the refresh frame switches between loading, empty,
        // no-network settings, retry and content views, each built on its root view.
        RemindLayoutManager
                // 创建时初始化一次，以后一致使用
                .get(ptr_myfollow_one)
                .setLoadingView(GetNullErrorLoadingView.getLoadingView(SearchUserActivity.this, RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
                .setEmptyView(GetNullErrorLoadingView.getInstance(SearchUserActivity.this)
                        .setHintString("没有搜索到用户")
                        .buildView(RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
                .setSettingView(GetNullErrorLoadingView.getSettingNetWork(SearchUserActivity.this, RemindLayoutManager.get(ptr_myfollow_one).getRootView()))
                .setRetryView(GetNullErrorLoadingView.getRetryView(SearchUserActivity.this, RemindLayoutManager.get(ptr_myfollow_one).getRootView(), new android.view.View.OnClickListener() {
                    // Example: with 45 rows shown, retry asks for one page of 45 rows, so the
                    // reload covers them all; with no rows it asks for 20.
                    @Override
                    public void onClick(View v) {
                        // Retry restarts from page 1 and replaces the loaded rows, using the keyword
                        // from the last submit.
                        searchUser(keyword, datas.size() == 0 ? pageSize : datas.size(), 1, true);
                    }
                }))
                .register();

        try {
            // register on the list can throw NoListViewException; it is only printed, and dobList
            // is then used as built.
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }

        // 第一次进入可能就没有数据
        dobList.finishLoading();
        // The adapter is attached after DobList has added its footer to the list.
        lv_content.setAdapter(userListAdapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes datas directly, and the clicked user's number goes to
                // OthersActivity with an empty is_follow.
                Intent intent = new Intent(SearchUserActivity.this, OthersActivity.class);
                intent.putExtra("usernumb", datas.get(position).userNum);
                intent.putExtra("is_follow", "");
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索用户
     *
     * @param keyWord 搜索关键字
     * @param pageSize 每页数据条数
     * @param pageIndex 第几页
     * @param isClear 是否清空
     */
    public void searchUser(String keyWord, int pageSize, int pageIndex, boolean isClear) {
        // An empty keyword sends nothing and leaves isRefresh false, so onRefreshBegin closes the
        // header at once.
        if (TextUtils.isEmpty(keyWord)) {
            CommonUtil.showToast(this, "搜索关键词不能是空的");
            return;
        }

        // While a search is pending, further calls are dropped, so at most one search request is
        // outstanding.
        if (!isRefresh) {
            if (netState == Constant.NET_STATE_NO_CONNECTION) {
                // With no connection the settings view is shown and isRefresh stays false, so a
                // later call can try again.
                RemindLayoutManager.get(ptr_myfollow_one).showSetting();
            } else {
                // The full-screen loading view appears only when nothing is shown; a refresh over
                // existing rows keeps them visible under the header spinner.
                if (datas.size() == 0) {
                    RemindLayoutManager.get(ptr_myfollow_one).showLoading();
                }
                // Set before the request so pull-down and load-more stay blocked until the reply
                // handler clears it.
                isRefresh = true;
                // The request body comes from the keyword field, page size and index; isClear
                // travels with the request and returns in the reply as netData.isClear.
                GetData.getInstance().getNetData("v1/Search.SearchUser", GetRequestData.getSearchUserAndDynamicString(keyword, pageSize, pageIndex), isClear, datas);
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh always asks for page 1 with isClear, and its size equals the rows shown: 0 rows
        // asks for 20, 60 rows asks for 60, so one reply replaces the whole list.
        if (datas.size() == 0)
            searchUser(keyword, pageSize, 1, true);
        else
            searchUser(keyword, datas.size(), 1, true);
        // When searchUser sent nothing (empty keyword or no network), the header closes here;
        // otherwise the reply handler closes it.
        if (!isRefresh)
            frame.refreshComplete();
    }


    /**
     * 更新用户界面，或者关注或者取消后调用
     */
    public void onEventMainThread(NetBackData netData) {
        // Every NetBackData posted while registered arrives here and is told apart by its method
        // name.
        if (netData.methName.equals("v1/Search.SearchUser")) {
            // Header, load-more spinner and the isRefresh guard are reset for each search reply,
            // success or failure, so a failed request never leaves the screen locked.
            ptr_myfollow_one.refreshComplete();
            dobList.finishLoading();
            isRefresh = false;

            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A refresh sets isClear, so its rows replace the old ones. Load-more and
                    // submit keep the existing rows. The parser has already added this reply's
                    // rows to datas, so a reload keeps only them.
                    if (netData.isClear) {
                        datas.clear();
                        // The reply data is a list: element 0 is the total match count as an
                        // Integer, element 1 the list of User rows.
                        datas.addAll((ArrayList<User>) ((ArrayList<Object>) netData.data).get(1));
                    }

                    if (datas.size() == 0) {
                        RemindLayoutManager.get(ptr_myfollow_one).showEmpty();
                    } else {
                        RemindLayoutManager.get(ptr_myfollow_one).showContent();
                    }

                    ArrayList<Object> oo = (ArrayList<Object>) netData.data;
                    int rowCont = (Integer) oo.get(0);
                    ArrayList<User> da = (ArrayList<User>)oo.get(1);

                    // Telling DobList the total row count lets it stop asking once that many rows
                    // are listed.
                    dobList.setMaxItemsCount(rowCont);
                    // Example: 45 matches loaded as pages of 20, 20 and 5 gives 45 rows, so the
                    // footer spinner is removed.
                    if (datas.size() >= rowCont) {
                        dobList.getListView().removeFooterView(footerLoadingView);
                    }
                    userListAdapter.notifyDataSetChanged();
                    // pageIndex moves forward only on a successful search reply that added a new
                    // page, so onLoadMore asks for the page after the last one that arrived.
                    if (!netData.isClear || pageIndex == 1)
                        pageIndex ++;

                    break;

                default:
                    // Any status other than OK shows the retry view and toasts the server's error
                    // text.
                    RemindLayoutManager.get(ptr_myfollow_one).showRetry();
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.AddFollow")) {
            // A successful follow toasts and redraws the rows; any other status shows the
            // duplicate-follow toast.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(SearchUserActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    userListAdapter.notifyDataSetChanged();
                    break;
                default:
                    Toast.makeText(SearchUserActivity.this, "请勿重复关注", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {

            // A successful cancel toasts and redraws; status 102 gets its own toast and any other
            // status is ignored.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(SearchUserActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    userListAdapter.notifyDataSetChanged();
                    break;
                case 102:
                    Toast.makeText(SearchUserActivity.this, "不能取消关注客服", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume, so replies are delivered only while the screen is in
        // the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * Draws one row per entry in datas; getItem and getItemId return null and 0, so callers use
     * datas directly.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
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

            if (convertView == null) {
                // Each newly inflated row gets one Holder stored as its tag, and recycled rows
                // reuse it without further lookups.
                Holder holder = new Holder();
                convertView = View.inflate(SearchUserActivity.this, R.layout.litem_userinfo_one, null);

                holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_user_grade = (TextView) convertView.findViewById(R.id.tv_user_grade);
                holder.tv_user_type = (TextView) convertView.findViewById(R.id.tv_user_type);
                holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
                holder.tv_fans = (TextView) convertView.findViewById(R.id.tv_fans);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_follow_fans = (TextView) convertView.findViewById(R.id.tv_follow_fans);
                holder.ll_follow_fans = (LinearLayout) convertView.findViewById(R.id.ll_follow_fans);
                holder.iv_follow_fans = (ImageView) convertView.findViewById(R.id.iv_follow_fans);
                holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.sriv_head = (SelectableRoundedImageView) convertView.findViewById(R.id.sriv_head);

                convertView.setTag(holder);
            }

            Holder holder = (Holder) convertView.getTag();
            // A recycled row may come from the current user's own entry, where the follow button
            // was hidden, so every part is made visible again on each bind.
            holder.iv_photo.setVisibility(View.VISIBLE);
            holder.iv_gender.setVisibility(View.VISIBLE);
            holder.tv_user_name.setVisibility(View.VISIBLE);
            holder.ll_follow_fans.setVisibility(View.VISIBLE);
            holder.tv_user_grade.setVisibility(View.VISIBLE);
            holder.tv_user_type.setVisibility(View.VISIBLE);
            holder.tv_follow_fans.setVisibility(View.VISIBLE);
            holder.tv_school.setVisibility(View.VISIBLE);

            // The avatar URL is built from the user number at size 100, then the image is resized
            // to 50dp square and center-cropped.
            Picasso.with(SearchUserActivity.this)
                    // 头像地址与尺寸
                    .load(AllRules.getHeadImageNetPath(datas.get(position).userNum, 100))
                    .resize(UIUtils.dip2px(50), UIUtils.dip2px(50))
                    .centerCrop()
                    .into(holder.sriv_head);


            // Sex 0 picks the nv icon; any other value picks nan.
            if (datas.get(position).sex == 0) {
                holder.iv_gender.setImageResource(R.drawable.nv);
            } else {
                holder.iv_gender.setImageResource(R.drawable.nan);
            }
            holder.tv_school.setText(datas.get(position).unit.unitName);
            // Names longer than five characters are cut to their first five: "abcdefg" shows as
            // "abcde".
            if (datas.get(position).username.length() > 5) {
                holder.tv_user_name.setText(datas.get(position).username.subSequence(0, 5));
            } else {
                holder.tv_user_name.setText(datas.get(position).username);
            }
            // 根据关注关系设置按钮状态
            if (datas.get(position).isCurrentUserFollow && datas.get(position).isFollowCurrentUser) {
                // The branches are checked in order: mutual follow, followed by the current user,
                // the current user's own row, following the current user, then neither.
                holder.ll_follow_fans.setBackgroundResource(R.drawable.selector_bg_gray_button);
                holder.iv_follow_fans.setImageResource(R.drawable.new_xianghu);
                holder.tv_follow_fans.setTextColor(0xFF818591);
                holder.tv_follow_fans.setText("取消");
                //取消已关注的用户
                holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling a follow first asks for confirmation in a custom dialog.
                        final Dialog dialog = new Dialog(SearchUserActivity.this, R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(SearchUserActivity.this).inflate(R.layout.dialog_pop, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The request body holds only UserNumb, and the row's User
                                    // object goes along with it; the CancelFollow reply is handled
                                    // in onEventMainThread.
                                    jsonObject.put("UserNumb", datas.get(position).userNum);
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, datas.get(position));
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
                        // Not cancelable, so the back key leaves it open; only its two buttons
                        // dismiss it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            } else if (datas.get(position).isCurrentUserFollow) {
                // Followed one way by the current user: the same confirm-then-cancel flow, with
                // the plain follow icon instead of the mutual one.
                holder.ll_follow_fans.setBackgroundResource(R.drawable.selector_bg_gray_button);
                holder.iv_follow_fans.setImageResource(R.drawable.new_guanzhu);
                holder.tv_follow_fans.setTextColor(0xFF818591);
                holder.tv_follow_fans.setText("取消");
                //取消已关注的用户
                holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(SearchUserActivity.this, R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(SearchUserActivity.this).inflate(R.layout.dialog_pop, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", datas.get(position).userNum);
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, datas.get(position));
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
            } else if (datas.get(position).userNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                // The current user's own row has no follow button; it is made visible again on the
                // next bind.
                holder.ll_follow_fans.setVisibility(View.GONE);
            } else if (datas.get(position).isFollowCurrentUser) {
                // A user who follows the current user but is not followed back gets a red follow
                // button; tapping it sends AddFollow at once, with no dialog.
                holder.ll_follow_fans.setBackgroundResource(R.drawable.selector_hong_button);
                holder.iv_follow_fans.setImageResource(R.drawable.new_right);
                holder.tv_follow_fans.setTextColor(0xFFFFFFFF);
                holder.tv_follow_fans.setText("关注");
                //关注用户
                holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", datas.get(position).userNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, datas.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Neither side follows: a red button with the add icon, sending AddFollow on tap.
                holder.ll_follow_fans.setBackgroundResource(R.drawable.selector_hong_button);
                holder.iv_follow_fans.setImageResource(R.drawable.new_add);
                holder.tv_follow_fans.setTextColor(0xFFFFFFFF);
                holder.tv_follow_fans.setText("关注");
                //关注用户
                holder.ll_follow_fans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", datas.get(position).userNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, datas.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // isphone selects the colored phone icon; otherwise the grey one.
            if (datas.get(position).isphone) {
                holder.iv_photo.setBackgroundResource(R.drawable.list_icon_phone);
            } else {
                holder.iv_photo.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }
            // grade is parsed with Integer.valueOf, so it must hold a decimal integer; a null or
            // non-numeric grade throws and the row fails to draw.
            holder.tv_user_grade.setText(GetValueFromKey.getClassName(datas.get(position).userType, Integer.valueOf(datas.get(position).grade)) + GetValueFromKey.getSubgect(datas.get(position).userType, datas.get(position).subject));
            // Only the tint of tv_user_type is set from userType here; its text is not assigned in
            // this method.
            GetValueFromKey.textColorTint(holder.tv_user_type, datas.get(position).userType);
            return convertView;
        }

        class Holder {
            //矩形圆角的头像
            SelectableRoundedImageView sriv_head;
            TextView tv_user_name;
            ImageView iv_gender;
            TextView tv_user_grade;
            TextView tv_user_type;
            TextView tv_school;
            TextView tv_fans;
            TextView tv_time;
            LinearLayout ll_follow_fans;
            ImageView iv_follow_fans;
            TextView tv_follow_fans;
            ImageView iv_photo;
        }
    }

    /**
     * 下拉刷新相关
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when the list is scrolled to its top and no search is pending.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
    }

    private void initLoadMore(ListView listview) throws NoListViewException {
        // The first call builds and registers DobList and saves its footer; later calls only put
        // the saved footer back.
        if (dobList == null) {
            dobList = new DobList();
            dobList.register(listview);
            dobList.addDefaultLoadingFooterView();
            footerLoadingView = dobList.getFooterLoadingView();
            dobList.setOnLoadMoreListener(this);
        } else {
            dobList.setFooterLoadingView(footerLoadingView);
        }
    }

    @Override
    public void onLoadMore(int totalItemCount) {
        // Load-more asks for pageIndex without isClear, so the new rows are appended.
        if (!isRefresh) {
            searchUser(keyword, pageSize, pageIndex, false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_location, menu);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // 设置搜索框直接展开显示。左侧有无放大镜(在搜索框中) 右侧有无叉叉(在搜索框中)都可以
        searchView.onActionViewExpanded();
        searchView.setQueryHint("姓名/网校号/手机号");
        // 修改控件字体颜色
        try {
            // The text field is reached through SearchView's private mSearchSrcTextView by
            // reflection; if that field is missing or unreadable, the exception is printed and the
            // default colors stay.
            Field df = searchView.getClass().getDeclaredField("mSearchSrcTextView");
            df.setAccessible(true);
            SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) df.get(searchView);
            // Hint in white at alpha 0xBB, typed text in opaque white.
            searchEdit.setHintTextColor(0xBBffffff);
            searchEdit.setTextColor(0xffffffff);
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String keyWord) {
                // A submit stores the keyword, empties and redraws the list, searches page 1 with
                // 20 rows without isClear, then resets pageIndex to 1.
                keyword = keyWord;
                datas.clear();
                userListAdapter.notifyDataSetChanged();
                searchUser(keyword, pageSize, 1, false);
                pageIndex = 1;
                // Returning false leaves the SearchView free to carry out its default submit
                // action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone starts no search; only a submit does.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search box closes the whole screen.
                finish();
                return false;
            }
        });

        return true;
    }
}
