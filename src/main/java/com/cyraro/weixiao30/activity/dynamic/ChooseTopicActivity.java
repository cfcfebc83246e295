/*
 * Lets the user pick a topic and hands it back to the calling screen as the "topic" extra of the
 * result intent. On creation it asks GetData for the hot topic list, and the answer comes back
 * through EventBus to onEventMainThread, which fills data and redraws the list; pull-to-refresh
 * repeats that request. Submitting a query in the SearchView switches the adapter and the click
 * handler into search mode, where row 0 is the typed keyword itself and later rows come from
 * searchData; closing the search switches both back to data. The isRefresh flag, shared by
 * loading, refresh and search, keeps a second pull from starting while one is running.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ChooseTopicActivity extends BaseOneActivity implements PtrHandler,OnLoadMoreListener{
    private PtrFrameLayout store_house_ptr_frame;
    private ListView lv_content;
    private MyAdapter myAdapter;
    /**
     * Hot topics from FeedTopic.ListHot; each map is read through its "Topic" and "TodayCount"
     * keys, and the list is shown and clicked only while searchState is false.
     */
    private ArrayList<HashMap<String,String>> data;


    /**
     * True while a load is in progress; checkCanDoRefresh refuses a new pull until
     * onEventMainThread or the search close listener sets it back to false.
     */
    private boolean isRefresh;
    private Intent activityIntent;
    /**
     * Only TYPE_CHOOSE_TOPIC makes a row click return a result; an intent without a "type" extra
     * defaults to TYPE_CHOOSE_TOPIC.
     */
    private int type;
    public static final int TYPE_CHOOSE_TOPIC = 16;
    private DobList dobList;

    /**
     * Result codes passed to setResult; a caller must compare with these values, since this
     * RESULT_OK is 1 and hides the inherited Activity.RESULT_OK.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILE = 2;
    public static final int RESULT_CANCLE = 3;
    private boolean isLoadALL;
    /**
     * Chooses which list the adapter and click handler read: true after a query is submitted,
     * false again when the SearchView closes.
     */
    private boolean searchState;
    private String searchKeyword;
    /**
     * Created fresh on every query submit, so it is null until the first search; it is only read
     * while searchState is true.
     */
    private ArrayList<HashMap<String,String>> searchData;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initListener();

    }

    private void init() {
        setContentView(R.layout.activity_choose_topic);
        toolbar.setTitle("选择话题");
        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        lv_content = (ListView) findViewById(R.id.lv_content);

        // The header is wired both ways: it knows its frame for layout, and the frame reports pull
        // progress to it through addPtrUIHandler.
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(store_house_ptr_frame);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);
        store_house_ptr_frame.setPtrHandler(this);

        activityIntent = getIntent();
        type = activityIntent.getIntExtra("type", TYPE_CHOOSE_TOPIC);
        data = new ArrayList<>();
        // The first load is sent before the adapter is attached, and isRefresh is set right after
        // so a pull cannot start until the answer arrives; pull-to-refresh sends the same request
        // with true as the last argument.
        GetData.getInstance().getNetData("FeedTopic.ListHot",new JSONObject().toString(),false);
        isRefresh = true;
        isLoadALL = true;


        myAdapter = new MyAdapter();
        lv_content.setAdapter(myAdapter);


    }

    private void initListener() {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps differently per mode: in search mode row 0 returns the raw keyword
                // and row n returns searchData entry n-1, so a tap on position 3 returns the
                // "Topic" of searchData.get(2); otherwise position indexes data directly.
                if(type == TYPE_CHOOSE_TOPIC){
                    Intent intent = new Intent();
                    if(searchState){
                        if(position==0){
                            intent.putExtra("topic",searchKeyword);
                        }else{
                            intent.putExtra("topic",searchData.get(position-1).get("Topic"));

                        }
                    }else{
                        intent.putExtra("topic",data.get(position).get("Topic"));
                    }
                    // The chosen topic goes back under the "topic" key with this class's
                    // RESULT_OK, and the screen closes.
                    setResult(RESULT_OK,intent);
                    finish();
                }



            }
        });
    }


    /**
     * EventBus calls this on the main thread for every NetBackData while the screen is registered,
     * between onResume and onPause; only FeedTopic.ListHot answers are handled here.
     */
    public void onEventMainThread(NetBackData netData){
        if(netData.methName.equals("FeedTopic.ListHot")){
            // Success and failure both end the pull animation and clear isRefresh, so the user can
            // pull again either way.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            switch (netData.statusCode) {
                case 1:

                    // With isClear set the new rows replace the old ones; without it they are
                    // appended after the existing rows.
                    if (netData.isClear) {
                        data.clear();
                    }


                    // The payload for this method is taken as a list of topic maps; results land
                    // in data even while search mode is showing searchData.
                    data.addAll((ArrayList<HashMap<String, String>>) netData.data);

                    myAdapter.notifyDataSetChanged();
                   
                    break;
                default:
                    CommonUtil.showToast(this,netData.errorText);
                    break;
            }

        }
    }

    /**
     * Marks a load as in progress, which blocks further pulls through checkCanDoRefresh until
     * isRefresh is cleared again.
     */
    public void search(String keyword){
            isRefresh = true;
    }


    @Override
    public void onLoadMore(int totalItemCount) {

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts only when the list is at its top, by the library's default test, and no
        // load is already running.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(searchState){
            isLoadALL = false;

        }

        // In search mode the current results are emptied and the search is run again for the same
        // keyword; otherwise the hot list is requested again.
        if(searchState){
            searchData.clear();
            search(searchKeyword);

        }else{
            GetData.getInstance().getNetData("FeedTopic.ListHot",new JSONObject().toString(),true);
            isRefresh = true;
        }
    }


    /**
     * Serves rows from data or, in search mode, from searchData with one extra leading row for the
     * keyword; getCount, getView and the click handler must all agree on this one-row offset.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if(searchState){
                // first row is the "create topic" entry for the keyword
                return searchData.size() + 1;
            }else{
                return data.size();

            }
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
            // Both modes inflate the same layout with a fixed 50dp row height, so a recycled view
            // from either mode can be reused by the other.
            if(searchState){

                if(convertView == null){
                    // Inflating with a null parent drops the layout's own root size, which is why
                    // the row size is set by hand below.
                    convertView = LayoutInflater.from(ChooseTopicActivity.this).inflate(R.layout.item_topic_list,null);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UIUtils.dip2px(ChooseTopicActivity.this, 50));
                    convertView.setLayoutParams(layoutParams);
                }
                TextView tv_topic_title = (TextView) convertView.findViewById(R.id.tv_topic_title);
                TextView tv_topic_count = (TextView) convertView.findViewById(R.id.tv_topic_count);
                // Row 0 shows the typed keyword with a create-topic label instead of a count; row
                // n shows searchData entry n-1.
                if(position==0){
                    tv_topic_title.setText("# "+searchKeyword);
                    tv_topic_count.setText("创建话题");
                }else {
                    tv_topic_title.setText("# " + searchData.get(position - 1).get("Topic"));
                    tv_topic_count.setText(searchData.get(position - 1).get("TodayCount"));
                }

            }else{
                if(convertView == null){
                    convertView = LayoutInflater.from(ChooseTopicActivity.this).inflate(R.layout.item_topic_list,null);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UIUtils.dip2px(ChooseTopicActivity.this, 50));
                    convertView.setLayoutParams(layoutParams);
                }
                TextView tv_topic_title = (TextView) convertView.findViewById(R.id.tv_topic_title);
                TextView tv_topic_count = (TextView) convertView.findViewById(R.id.tv_topic_count);
                tv_topic_title.setText("# "+data.get(position).get("Topic"));
                tv_topic_count.setText(data.get(position).get("TodayCount"));
            }

            return convertView;
        }
    }

    /**
     * Sets up the load-more footer: the first call creates a DobList bound to listview with a
     * default footer and this activity as listener; later calls rebind it only when the list view
     * has changed, then call finishLoading.
     */
    private void initLoadMore(final ListView listview) throws NoListViewException {
        if(dobList==null){
            dobList = new DobList();
            dobList.register(listview);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(this);
        }else {
            if(dobList.getListView()==null||listview != dobList.getListView()){
                dobList.register(listview);

            }
            dobList.finishLoading();

        }

    }

    //搜索
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_topic, menu);
        // The search field is the action view of the item_search menu entry.
        final MenuItem searchItem = menu.findItem(R.id.item_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint("搜索话题");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A NoListViewException from the load-more setup is only printed, and the search
                // still goes ahead.
                try {
                    initLoadMore(lv_content);
                } catch (NoListViewException e) {
                    e.printStackTrace();
                }
                // Search mode starts with an empty searchData for the new keyword, so getCount
                // gives 1 and only the keyword row shows until results are added.
                isLoadALL = false;
                searchKeyword = query;
                searchState = true;
                searchData = new ArrayList<HashMap<String, String>>();
                search(searchKeyword);



                // Returning false lets the SearchView also run its default submit behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing leaves search mode, clears the keyword and unblocks pulls, then redraws
                // so the adapter reads data again; searchData is left as it was.
                isLoadALL = true;
                isRefresh = false;
                searchState = false;
                searchKeyword = null;
                myAdapter.notifyDataSetChanged();


                // Returning false keeps the SearchView's default close behavior of clearing and
                // collapsing the field.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed here, since its action view handles the input.
        if (id == R.id.item_search) {
            return true;
        }
        // The toolbar's up button cancels: RESULT_CANCLE is set before finish, so the caller gets
        // no topic.
        if(id == android.R.id.home){
            setResult(RESULT_CANCLE);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Registration follows the visible lifetime, so answers posted while the screen is paused
        // are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }


}
