/*
 * Shows the follow list fetched from v1/Follow.ListFollow and lets the user search for other
 * users, either returning a chosen user to the caller or opening that user's home page. Requests
 * go out through GetData and the replies come back as NetBackData events on the main thread;
 * onEventMainThread picks a handler by method name, which appends or replaces a page, updates the
 * paging state and redraws the adapters. Two pull-to-refresh containers take turns on screen: one
 * holds the plain follow list (MyAdapter), the other a sectioned search list (MyAdapter2) with
 * pinned headers for matches among loaded users and for server hits. A single DobList drives
 * load-more on whichever list is visible, and both modes share isRefresh and isLoadALL. The
 * activity is registered on the event bus only between onResume and onPause.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.ui.base.BaseOneListActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.PinnedSectionListView;
import com.cyraro.weixiao30.view.SelectableRoundedImageView;
import com.cyraro.weixiao30.view.SpotsDialog;
import com.cyraro.weixiao30.view.dynamic.ListDialogAdapter;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PtrHandler for both pull-to-refresh containers and OnLoadMoreListener for the DobList
 * footer, so one pair of callbacks serves both the follow list and the search list; searchState
 * decides which request they send.
 */
public class MyFollowListActivity extends BaseOneListActivity implements PtrHandler, OnLoadMoreListener {

    /**
     * Mode flags read from the "type" extra; they decide what a row tap does and whether the
     * follow button shows.
     */
    public static final int TYPE_CHOOSE_USER = 16;
    public static final int TYPE_SCAN_USER_INFO = 32;//查看用户信息[包括自己]
    /**
     * These result codes hide Activity's own RESULT_ constants inside this class, so setResult
     * sends the values 1, 2 and 3, and a caller must compare against these fields.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILE = 2;
    public static final int RESULT_CANCLE = 3;
    private int type;
    private PtrFrameLayout ptr_myfollow_one;
    private PtrFrameLayout ptr_myfollow_two;
    private ListView lv_content;
    private PinnedSectionListView lv_content2;
    private LinearLayout ll_null_data;
    private ImageView iv_null_prompt;
    private TextView tv_null_prompt;
    private ArrayList<User> data;
    /**
     * True from sending a list or search request until its reply arrives; checkCanDoRefresh
     * refuses a pull while it is set.
     */
    private boolean isRefresh;
    private Intent activityIntent;
    /**
     * Paging for the follow list; pageIndex advances only after a non-clearing reply, so a pull
     * does not skip a page.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    /**
     * Paging for the online search, reset to 1 on each new query and whenever follow mode or its
     * empty state is restored.
     */
    private int searchPageSize = 20;
    private int searchPageIndex = 1;
    private MyAdapter myAdapter;
    private DobList dobList;
    private View footerLoadingView;
    /**
     * Set once a reply shows there is no further page; onLoadMore then only stops the footer
     * spinner instead of sending a request. It is cleared on a pull, on a new query and on closing
     * the search.
     */
    private boolean isLoadALL;
    private MyAdapter2 myAdapter2;
    private ArrayList<User> searchDataOne;//本地搜索
    private ArrayList<User> searchDataTwo;//在线搜索
    /**
     * Set when a search starts; the refresh and load-more callbacks use it to choose between
     * search and follow requests.
     */
    private boolean searchState;
    private SearchView searchView;
    private SpotsDialog loadingDialog;
    private String keyWord;
    private Integer totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first because initActivityListener sets a listener on lv_content, which
        // init looks up.
        init();
        initActivityListener();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_myfollow_list);
        toolbar.setTitle("好友列表");
        ptr_myfollow_one = ((PtrFrameLayout) findViewById(R.id.ptr_myfollow_one));
        ptr_myfollow_two = ((PtrFrameLayout) findViewById(R.id.ptr_myfollow_two));
        lv_content = ((ListView) findViewById(R.id.lv_content));
        lv_content2 = ((PinnedSectionListView) findViewById(R.id.lv_content2));
        ll_null_data = ((LinearLayout) findViewById(R.id.ll_null_data));
        iv_null_prompt = ((ImageView) findViewById(R.id.iv_null_prompt));
        tv_null_prompt = ((TextView) findViewById(R.id.tv_null_prompt));

        //设置下拉刷新的样式
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the width and sizes its
        // height to its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(ptr_myfollow_one);

        // The header stays at least 1000 ms and takes 1500 ms to close, so a fast reply still
        // shows the spinner briefly.
        ptr_myfollow_one.setLoadingMinTime(1000);
        ptr_myfollow_one.setDurationToCloseHeader(1500);
        ptr_myfollow_one.setHeaderView(header);
        ptr_myfollow_one.addPtrUIHandler(header);
        // Both containers report to this activity, so onRefreshBegin cannot tell them apart and
        // relies on searchState.
        ptr_myfollow_one.setPtrHandler(this);
        //设置下拉刷新的样式
        final MaterialHeader header2 = new MaterialHeader(this);
        int[] colors2 = getResources().getIntArray(R.array.google_colors);
        header2.setColorSchemeColors(colors2);
        header2.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header2.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header2.setPtrFrameLayout(ptr_myfollow_two);

        ptr_myfollow_two.setLoadingMinTime(1000);
        ptr_myfollow_two.setDurationToCloseHeader(1500);
        ptr_myfollow_two.setHeaderView(header2);
        ptr_myfollow_two.addPtrUIHandler(header2);
        ptr_myfollow_two.setPtrHandler(this);

        /*获取activity跳转Intent*/
        activityIntent = getIntent();
        // Without a "type" extra, the activity browses profiles rather than returning a choice.
        type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);//判断该activity是选取子用户还是查看用户信息[包括自己]

        searchState = false;
        // Starts in follow mode, which binds load-more to lv_content and sends the first page
        // request.
        setFollowView();
    }

    private void initActivityListener() {
        // Only the plain follow list uses this listener; search rows in MyAdapter2 set their own
        // click listener on each bind. position indexes data directly because MyAdapter has no
        // header rows.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 选择用户
                 * */
                if (type == TYPE_CHOOSE_USER) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("userNum", data.get(position).userNum);
                    resultIntent.putExtra("userName", data.get(position).username);
                    // Returns the chosen user's number and name to the caller and closes.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (type == TYPE_SCAN_USER_INFO) {
                    Intent jumpIntent = new Intent(MyFollowListActivity.this, PeopleHomeActivity.class);
                    // The profile screen receives userNum under the "username" key.
                    jumpIntent.putExtra("username", data.get(position).userNum);
                    startActivity(jumpIntent);
                }
            }
        });
    }

    /**
     * Shown when both the local and online results are empty; it hides both lists.
     */
    private void setSearchNoView() {
        ll_null_data.setVisibility(View.VISIBLE);
        ptr_myfollow_one.setVisibility(View.GONE);
        ptr_myfollow_two.setVisibility(View.GONE);
        tv_null_prompt.setText("没有你要找的人,换个关键词试下吧");
    }

    /**
     * Switches to the sectioned search list and moves the shared DobList onto it. typeCount is 2
     * when no loaded user matched, giving only the online header and rows, and 3 when some did,
     * giving two headers. An existing adapter is reused and only redrawn.
     */
    private void setSearchHaveView() {
        ptr_myfollow_two.setVisibility(View.VISIBLE);
        ll_null_data.setVisibility(View.GONE);
        ptr_myfollow_one.setVisibility(View.GONE);
        try {
            initLoadMore(lv_content2);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        if (searchDataOne.size() == 0) {//没有本地查询
            if (myAdapter2 == null) {
                myAdapter2 = new MyAdapter2(2);
                lv_content2.setAdapter(myAdapter2);
            } else {
                myAdapter2.setTypeCount(2);
                myAdapter2.notifyDataSetChanged();
            }
        } else {
            if (myAdapter2 == null) {
                myAdapter2 = new MyAdapter2(3);
                lv_content2.setAdapter(myAdapter2);
            } else {
                myAdapter2.setTypeCount(3);
                myAdapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns to follow mode: it drops all search results, resets search paging and rebinds
     * load-more to lv_content. A new request and adapter are made only when data is null or empty,
     * so closing a search after follows have loaded keeps the existing list and adapter.
     */
    private void setFollowView() {//获取关注的人
        ll_null_data.setVisibility(View.GONE);
        ptr_myfollow_one.setVisibility(View.VISIBLE);
        ptr_myfollow_two.setVisibility(View.GONE);
        myAdapter2 = null;
        searchDataOne = null;
        searchDataTwo = null;
        searchPageSize = 20;
        searchPageIndex = 1;
        try {
            initLoadMore(lv_content);
        } catch (NoListViewException e) {
            e.printStackTrace();
        }
        if (data == null || data.size() == 0) {
            data = new ArrayList<User>();
            getFollowData(pageSize, pageIndex, false);
            myAdapter = new MyAdapter();
            lv_content.setAdapter(myAdapter);
        }
    }

    /**
     * Empty state for follow mode, used when a search is closed with nothing loaded; it clears
     * search state like setFollowView but sends no request.
     */
    private void setNullFollowData() {
        ll_null_data.setVisibility(View.VISIBLE);
        ptr_myfollow_one.setVisibility(View.GONE);
        ptr_myfollow_two.setVisibility(View.GONE);
        myAdapter2 = null;
        searchDataOne = null;
        searchDataTwo = null;
        searchPageSize = 20;
        searchPageIndex = 1;
        tv_null_prompt.setText("还没有关注的人");
    }

    //执行搜索操作
    private void search(String keyword, boolean isClear) {
        loadingDialog = DialogFactory.getLoadingDialog(this, "正在搜索", false);
        loadingDialog.show();
        searchState = true;
        searchDataOne = new ArrayList<User>();
        searchDataTwo = new ArrayList<User>();
        //先进行本地搜索
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).username.equals(keyword)) {
                searchDataOne.add(data.get(i));
            }
        }
        //再执行网络搜索
        getSearchData(searchPageSize, searchPageIndex, keyword, isClear);
    }

    //请求搜索数据
    protected void getSearchData(int size, int pageNum, String keyword, boolean isClear) {
        JSONObject json = new JSONObject();
        try {
            json.put("KeyWord", keyword);
            json.put("PageSize", size);
            json.put("PageIndex", pageNum);
            GetData.getInstance().getNetData("v1/Search.SearchUser", json.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isRefresh = true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {//下拉数据
        isLoadALL = false;
        if (searchState) {
            getSearchData(searchDataTwo.size(), 1, keyWord, true);
        } else {
            getFollowData(data.size(), 1, true);
        }
    }

    @Override
    public void onLoadMore(int totalItemCount) {//加载更多
        if (!isLoadALL) {
            isRefresh = true;
            if (searchState) {
                getSearchData(searchPageSize, searchPageIndex, keyWord, false);
            } else {
                getFollowData(pageSize, pageIndex, false);
            }
        } else {
            dobList.finishLoading();
        }
    }

    /**
     * Receives each NetBackData posted on the bus and picks a handler by methName; replies for
     * other method names are ignored.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/Follow.ListFollow")) {
            // Cleared on failure as well, so pulls are allowed again.
            isRefresh = false;
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        // A pull reply replaces the list rather than appending to it.
                        data.clear();
                    }
                    ptr_myfollow_one.refreshComplete();
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a string in the map and is parsed here; a non-numeric
                    // value makes Integer.valueOf throw NumberFormatException.
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    ArrayList<User> temp = (ArrayList<User>) net.get("list");
                    // A short page means the end was reached. With pageSize 20, a reply of 20
                    // keeps load-more on, while 13 or 0 marks everything loaded and removes the
                    // footer; a pull reply of 40 also keeps it on, because 40 % 20 == 0.
                    if (temp.size() == 0 || temp.size() % pageSize != 0) {
                        isLoadALL = true;
                        dobList.getListView().removeFooterView(footerLoadingView);
                    }
                    data.addAll(temp);
                    myAdapter.notifyDataSetChanged();
                    // Pull replies reload pages already counted, so only append replies advance
                    // the page index.
                    if (!netData.isClear) {
                        pageIndex++;
                    }
                    dobList.finishLoading();
                    break;
                default:
                    // On failure, the list and the page index are left unchanged and only the
                    // error text is shown.
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/Search.SearchUser")) {
            // The loading dialog, the pull header and the footer spinner are closed before the
            // status is checked, so they also close on a failed search.
            loadingDialog.dismiss();
            isRefresh = false;
            ptr_myfollow_two.refreshComplete();
            dobList.finishLoading();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        searchDataTwo.clear();
                    }
                    // The search reply carries a list whose element 0 is the total hit count and
                    // whose element 1 is the page of users.
                    ArrayList<User> temp = (ArrayList<User>) ((ArrayList) netData.data).get(1);
                    int totalCount = (int) ((ArrayList) netData.data).get(0);
                    // The total hit count is handed to DobList as its item limit.
                    dobList.setMaxItemsCount(totalCount);
                    // Fewer hits than a full page marks the end: with searchPageSize 20, a page of
                    // 7 turns off further loading.
                    if (temp.size() < searchPageSize) {
                        isLoadALL = true;
                        dobList.getListView().removeFooterView(footerLoadingView);
                    }
                    searchDataTwo.addAll(temp);
                    // The view is chosen only after merging, so a query with local matches but no
                    // online hits still shows the sectioned list.
                    if (searchDataOne.size() == 0 && searchDataTwo.size() == 0) {
                        setSearchNoView();
                    } else {
                        setSearchHaveView();
                    }
                    // Advanced after each successful reply, whether it appended or replaced.
                    searchPageIndex++;
                    break;
                default:
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.AddFollow")) {
            // Follow and unfollow replies only redraw the adapters that exist, so each row rebinds
            // its button from its User's follow flags.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    if (myAdapter2 != null) {
                        myAdapter2.notifyDataSetChanged();
                    }
                    break;
                default:
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    if (myAdapter2 != null) {
                        myAdapter2.notifyDataSetChanged();
                    }
                    break;
                default:
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_topic, menu);
        MenuItem searchItem = menu.findItem(R.id.item_search);
        // The search action view comes from the menu item; its listeners drive the switch between
        // follow mode and search mode.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("搜索用户");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {//提交事件
                // Empty submissions are ignored. A new query restarts online paging at page 1 and,
                // through isClear, replaces the previous results.
                if (!TextUtils.isEmpty(query)) {
                    keyWord = query;
                    searchPageIndex = 1;
                    isLoadALL = false;
                    search(keyWord, true);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {//searchview点叉以后搜索栏自动消失
            @Override
            public boolean onClose() {
                // Closing the search restores follow mode, or its empty state when no follows were
                // loaded.
                isLoadALL = false;
                if (data.size() == 0) {
                    setNullFollowData();
                } else {
                    setFollowView();
                }
                return false;
            }
        });
        //通过反射修改搜索框的文字颜色
        try {
            // mSearchSrcTextView is a private field of the support SearchView, read here by
            // reflection. If the field is missing or cannot be accessed, the exception is printed
            // and the default colours remain.
            Field df = searchView.getClass().getDeclaredField("mSearchSrcTextView");
            df.setAccessible(true);
            SearchView.SearchAutoComplete searchEdit = (SearchView.SearchAutoComplete) df.get(searchView);
            // The hint is white with alpha 0xbb, and the typed text is fully opaque white.
            searchEdit.setHintTextColor(0xbbffffff);
            searchEdit.setTextColor(0xffffffff);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.item_search) {
            // The search item expands its own action view, so it is consumed here with no further
            // work.
            return true;
        }
        if (id == android.R.id.home) {
            // Up navigation sends the cancel code to the caller before closing.
            setResult(RESULT_CANCLE);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of the follow list with TypeID 0; the reply returns to onEventMainThread
     * under the same method name with isClear echoed back.
     */
    private void getFollowData(int pageCount, int pageNum, boolean isClear) {
        JSONObject json = new JSONObject();
        try {
            json.put("TypeID", 0);
            json.put("PageSize", pageCount);
            json.put("PageIndex", pageNum);
            GetData.getInstance().getNetData("v1/Follow.ListFollow", json.toString(), isClear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isRefresh = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering on pause stops replies from being handled while the activity is not in
        // front; onResume registers it again.
        EventBus.getDefault().unregister(this);
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);//第三方事件总线
    }

    ;

    /**
     * Adapter for the plain follow list; each call reads the outer data field, so it shows
     * whatever list that field holds at the time.
     */
    class MyAdapter extends BaseAdapter {

        public MyAdapter() {
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        class Holder {
            TextView g_school;//用来放学校
            ImageView g_guanzhu;
            TextView g_name;
            ImageView g_sex;
            TextView gz_grade;
            TextView gz_teach;
            SelectableRoundedImageView titleimg;
        }

        /**
         * Reuses a recycled row through its Holder tag. Every field and the button listener are
         * set again on each bind because the row may have shown another user.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                Holder holder = new Holder();
                convertView = View.inflate(MyFollowListActivity.this, R.layout.item_myfollow_list, null);
                holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
                holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
                holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
                holder.gz_teach = (TextView) convertView.findViewById(R.id.gz_teach);
                holder.gz_grade = (TextView) convertView.findViewById(R.id.gz_grade);
                holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
                holder.titleimg = (SelectableRoundedImageView) convertView.findViewById(R.id.gz_image);
                convertView.setTag(holder);
            }
            Holder holder = (Holder) convertView.getTag();
            holder.g_school.setText(data.get(position).unit.unitName);

            int sex = data.get(position).sex;
            // sex 0 selects one drawable, and any other value selects the other.
            if (sex == 0) {
                holder.g_sex.setImageResource(R.drawable.nv);
            } else {
                holder.g_sex.setImageResource(R.drawable.nan);
            }
            holder.g_name.setText(data.get(position).username);


            Uri url = AllRules.getHeadImageNetPath(data.get(position).userNum, 100);
            Picasso.with(MyFollowListActivity.this).load(url).into(holder.titleimg);

            //设置关注按钮状态
            if (type == TYPE_CHOOSE_USER) {//选择子用户
                holder.g_guanzhu.setVisibility(View.GONE);
            } else if (type == TYPE_SCAN_USER_INFO) {//查看用户信息[包括自己]
                if (data.get(position).isCurrentUserFollow && data.get(position).isFollowCurrentUser) {//互相关注
                    holder.g_guanzhu.setImageResource(R.drawable.each_other_follow);
                } else if (data.get(position).isCurrentUserFollow) {//我关注的人
                    holder.g_guanzhu.setImageResource(R.drawable.selector_is_guanzhu_one);
                } else if (!data.get(position).isCurrentUserFollow) {//没有关注
                    holder.g_guanzhu.setImageResource(R.drawable.guanzhu);
                }
            }
            //关注按钮点击事件
            holder.g_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(position).isCurrentUserFollow && data.get(position).isFollowCurrentUser) {//互相关注
                        showChooseFollow(data.get(position));
                    } else if (data.get(position).isCurrentUserFollow) {//我关注的人
                        showChooseFollow(data.get(position));
                    } else if (!data.get(position).isCurrentUserFollow) {//没有关注

                        GetData.getInstance().getNetData("v1/Follow.AddFollow", GetRequestData.getAddFollowUser(data.get(position).userNum), false, data.get(position));

                    }
                }
            });
            // grade is parsed with Integer.valueOf, so it must hold an integer string. The text
            // joins the class name and the subject, both looked up by user type.
            holder.gz_grade.setText(GetValueFromKey.getClassName(data.get(position).userType, Integer.valueOf(data.get(position).grade)) + GetValueFromKey.getSubgect(data.get(position).userType, data.get(position).subject));
            GetValueFromKey.textColorTint(holder.gz_teach, data.get(position).userType);
            return convertView;
        }

        /**
         * A one-entry dialog whose only choice sends CancelFollow for the given user and closes;
         * the reply then redraws the lists.
         */
        private void showChooseFollow(final User user) {
            final Dialog dialog = new Dialog(MyFollowListActivity.this, R.style.Theme_CustomDialog);

            View dialog_view = LayoutInflater.from(MyFollowListActivity.this).inflate(R.layout.dialog_list_dynamic_about_user, null);
            dialog.setContentView(dialog_view);
            ListView lv_dialog = ((ListView) dialog_view.findViewById(R.id.lv_dialog));

            final ArrayList<String> listDialogData = new ArrayList<String>();
            listDialogData.add("取消关注");

            ListDialogAdapter<String> listDialogAdapter = new ListDialogAdapter<String>(MyFollowListActivity.this, listDialogData);
            lv_dialog.setAdapter(listDialogAdapter);
            lv_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            GetData.getInstance().getNetData("v1/Follow.CancelFollow", GetRequestData.getCancelFollowUser(user.userNum), false, user);
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Sectioned adapter for search results. With typeCount 3 the rows are the local header, each
     * local match, the online header, then each online hit; with typeCount 2 they are only the
     * online header and the online hits. For example, 2 local and 3 online matches give 7 rows,
     * with headers at 0 and 3, local users at 1–2 and online users at 4–6.
     */
    class MyAdapter2 extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private int typeCount;

        public MyAdapter2(int typeCount) {
            super();
            this.typeCount = typeCount;
        }

        public void setTypeCount(int typeCount) {
            this.typeCount = typeCount;
        }

        @Override
        public int getCount() {
            // Two headers plus both lists for typeCount 3; one header plus the online hits
            // otherwise.
            return typeCount == 3 ? searchDataOne.size() + searchDataTwo.size() + 2 : searchDataTwo.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class Holder {

            TextView g_school;//用来放学校
            ImageView g_guanzhu;

            TextView g_name;
            ImageView g_sex;
            SelectableRoundedImageView titleimg;

        }


        //0: 本地搜索标题, 1: 用户条目, 2: 网络搜索标题
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Header rows are inflated fresh on each call and ignore convertView; user rows reuse
            // a recycled view through its Holder tag.
            View view;

            switch (getItemViewType(position)) {
                case 0:
                    TextView textView = (TextView) LayoutInflater.from(MyFollowListActivity.this).inflate(R.layout.pinned_textview, null);
                    view = textView;

                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, UIUtils.dip2px(MyFollowListActivity.this, 40));
                    textView.setLayoutParams(layoutParams);

                    textView.setText("本地搜索");
                    break;
                case 1:
                    final ArrayList<User> tempData;
                    final int pos;
                    // Maps the list position to an index in the matching list. With 2 local
                    // matches in typeCount 3, position 1 gives searchDataOne[0] and position 4
                    // gives searchDataTwo[4 - 2 - 2], that is searchDataTwo[0].
                    if (typeCount == 3) {
                        if (position <= searchDataOne.size()) {//表示本地搜索
                            tempData = searchDataOne;
                            pos = position - 1;
                        } else {//表示网络搜索
                            tempData = searchDataTwo;
                            pos = position - searchDataOne.size() - 2;
                        }
                    } else {
                        // In typeCount 2 the only header sits at position 0, so each user row is
                        // one past its index.
                        if (searchDataOne.size() == 0) {//没有本地搜索
                            tempData = searchDataTwo;
                            pos = position - 1;
                        } else {
                            tempData = searchDataOne;
                            pos = position - 1;
                        }
                    }
                    if (convertView == null) {
                        Holder holder = new Holder();
                        convertView = View.inflate(MyFollowListActivity.this, R.layout.item_myfollow_list, null);
                        holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
                        holder.g_guanzhu = (ImageView) convertView.findViewById(R.id.gz_shifou);
                        holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
                        holder.g_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
                        holder.titleimg = (SelectableRoundedImageView) convertView.findViewById(R.id.gz_image);
                        convertView.setTag(holder);
                    }
                    // The click listener is set on each bind so that it captures this row's list
                    // and index; it does the same as lv_content's item click.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View v) {
                            if (type == TYPE_CHOOSE_USER) {
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("userNum", tempData.get(pos).userNum);
                                resultIntent.putExtra("userName", tempData.get(pos).username);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            } else if (type == TYPE_SCAN_USER_INFO) {
                                Intent jumpIntent = new Intent(MyFollowListActivity.this, PeopleHomeActivity.class);
                                jumpIntent.putExtra("username", tempData.get(pos).userNum);
                                startActivity(jumpIntent);
                            }
                        }
                    });
                    Holder holder = (Holder) convertView.getTag();
                    holder.g_school.setText(tempData.get(pos).unit.unitName);

                    int sex = tempData.get(pos).sex;
                    if (sex == 0) {
                        holder.g_sex.setImageResource(R.drawable.nv);
                    } else {
                        holder.g_sex.setImageResource(R.drawable.nan);
                    }
                    holder.g_name.setText(tempData.get(pos).username);


                    Uri url = AllRules.getHeadImageNetPath(tempData.get(pos).userNum, 100);
                    Picasso.with(MyFollowListActivity.this).load(url).into(holder.titleimg);

                    //设置关注按钮状态
                    if (type == TYPE_CHOOSE_USER) {//选择子用户
                        holder.g_guanzhu.setVisibility(View.GONE);
                    } else if (type == TYPE_SCAN_USER_INFO) {//查看用户信息[包括自己]
                        holder.g_guanzhu.setVisibility(View.VISIBLE);
                        // Here the icon depends only on isFollowCurrentUser.
                        boolean follow = tempData.get(pos).isFollowCurrentUser;
                        if (!follow) {//没有关注
                            holder.g_guanzhu.setImageResource(R.drawable.guanzhu);
                        } else if (follow) {//互相关注
                            holder.g_guanzhu.setImageResource(R.drawable.each_other_follow);
                        }
                    }
                    view = convertView;
                    break;
                case 2:
                    TextView textView2 = (TextView) LayoutInflater.from(MyFollowListActivity.this).inflate(R.layout.pinned_textview, null);

                    AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(-1, UIUtils.dip2px(MyFollowListActivity.this, 40));
                    textView2.setLayoutParams(layoutParams2);

                    textView2.setText("网络搜索");
                    view = textView2;
                    break;
                default:
                    view = convertView;
                    break;
            }
            return view;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Both header types stay pinned at the top while their section scrolls.
            if (viewType == 0 || viewType == 2) {
                return true;
            }
            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 0 for the local header, 2 for the online header and 1 for user rows. In
            // typeCount 2, position 0 is the online header when there are no local matches and
            // falls back to 0 otherwise.
            int type = 0;
            if (typeCount == 3) {
                if (position == 0) {
                    type = 0;
                } else if (position == searchDataOne.size() + 1) {
                    type = 2;
                } else {
                    type = 1;
                }
            } else {
                if (position == 0) {
                    if (searchDataOne.size() == 0) {
                        type = 2;
                    }
                } else {
                    type = 1;
                }
            }
            return type;
        }


        @Override
        public int getViewTypeCount() {
            // Matches the three values getItemViewType returns, so ListView recycles each kind of
            // row only into the same kind.
            return 3;
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the content is scrolled to the top and no list or search request
        // is outstanding.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
    }

    /**
     * Creates the single DobList on first use and keeps its footer view, which is removed when a
     * mode reaches its last page. Later calls move the DobList to the given list and stop any
     * running load spinner.
     */
    private void initLoadMore(ListView listview) throws NoListViewException {
        if (dobList == null) {
            dobList = new DobList();
            dobList.register(listview);
            dobList.addDefaultLoadingFooterView();
            footerLoadingView = dobList.getFooterLoadingView();
            dobList.setOnLoadMoreListener(this);
        } else {
            dobList.register(listview);
            dobList.finishLoading();
        }
    }
}
