package com.cyraro.weixiao30.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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

import com.dobmob.doblist.DobList;
import com.dobmob.doblist.events.OnLoadMoreListener;
import com.dobmob.doblist.exceptions.NoListViewException;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.EventRefresh;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.School;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.PublishNotice;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.UIUtils;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校内公告
 */
public class WangxiaoGGActivity extends BaseOneActivity implements View.OnClickListener
{

    /**
     * These request/view type codes are distinct (0x10, 0x20, 0x30); the "type" extra defaults to
     * TYPE_SCAN_USER_INFO.
     */
    public static final int TYPE_CHOOSE_USER = 0x10;
    public static final int TYPE_SCAN_USER_INFO = 0x20;
    public static final int TYPE_SEARCH_USER = 0x30;

    /**
     * Declaring RESULT_OK here hides the inherited Activity.RESULT_OK (-1), so unqualified uses in
     * this class get 0x01.
     */
    public static final int RESULT_OK = 0x01;
    public static final int RESULT_FAILE = 0x02;
    public static final int RESULT_CANCLE = 0x02;

    private static final String SHARE_APP_TAG = null;

    private int type;


    private TextView bt_complete;
    private PtrFrameLayout store_house_ptr_frame;
    private int pageSize = 20;
    private int pageIndex = 1;
    private boolean isRefresh;
    private DobList dobList;
    private Integer totalCount;

    private List<School> list;
    private GongGaoAdapter adapter;
    private Intent activityIntent;
    private ListView lv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaoneigonggao);
        // Registered before init() so the NetBackData reply to the first-page request sent from
        // init() can reach onEventMainThread.
        EventBus.getDefault().register(this);
        if (check(30004, 30001, 30002))
        {
            init();
            // The "FIRST" flag is cleared only when the overlay is actually shown, so a
            // non-manager login does not use up the one-time manager overlay.
            SharedPreferences setting = getSharedPreferences(SHARE_APP_TAG, 0);
            Boolean user_first = setting.getBoolean("FIRST", true);
            if (user_first && WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager)
            {
                setting.edit().putBoolean("FIRST", false).commit();
                //第一次登陆后的操作
                setUp();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setUp()
    {
        Dialog dialog = new Dialog(this, R.style.Theme_CustomDialog);
        View dialogview = LayoutInflater.from(this).inflate(R.layout.pop_touming, null);
        ImageView pop_layout = (ImageView) dialogview.findViewById(R.id.permissiom_layout_pop_all);
        pop_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogview);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected void init()
    {
        toolbar.setTitle("通知公告");
        KLog.i("init");

        store_house_ptr_frame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame_glist);
        lv_content = (ListView) findViewById(R.id.list_glist);
        MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, UIUtils.dip2px(this, 15), 0, UIUtils.dip2px(this, 10));
        header.setPtrFrameLayout(store_house_ptr_frame);

        RemindLayoutManager.getDefaultLayout(this, store_house_ptr_frame, "你还没有收到通知内容", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // list.size() is read before the clear, so the retry asks page 1 for as many items
                // as were loaded, e.g. 40 after two pages of 20. The list is cleared here because
                // isClear is false.
                getNetData(Math.max(list.size(), pageSize), 1, false);
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });

        // The spinner stays at least 1000 ms even on a fast reply, and the header takes 1500 ms to
        // close.
        store_house_ptr_frame.setLoadingMinTime(1000);
        store_house_ptr_frame.setDurationToCloseHeader(1500);
        store_house_ptr_frame.setHeaderView(header);
        store_house_ptr_frame.addPtrUIHandler(header);

        store_house_ptr_frame.setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // Reloads from page 1 with PageSize equal to the loaded count (at least one page),
                // and isClear=true so the reply replaces the list instead of appending to it.
                getNetData(Math.max(list.size(), pageSize), 1, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // isRefresh is true while a list request is in flight, so a second pull cannot
                // start until the reply or the offline branch resets it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
            }
        });

        dobList = new DobList();
        try
        {
            dobList.register(lv_content);
            dobList.addDefaultLoadingFooterView();
            dobList.setOnLoadMoreListener(new OnLoadMoreListener()
            {
                @Override
                public void onLoadMore(int totalItemCount)
                {

                    // pageIndex is advanced only in the success handler, so a failed load retries
                    // the same page.
                    isRefresh = true;
                    getNetData(pageSize, pageIndex,false);
                }
            });

        } catch (NoListViewException e)
        {
            e.printStackTrace();
        }

        // Must run before initActivitySetUp: it creates the list that the adapter and getNetData
        // read, and it sets isRefresh so the loading view is shown.
        initActivityData();
        if (isRefresh)
            RemindLayoutManager.get(store_house_ptr_frame).showLoading();
        initActivitySetUp();

    }

    @Override
    protected void addViewToToolbar()
    {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        // Only managers get the publish button. This screen finishes as soon as the publish screen
        // opens.
        if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager)
        {
            Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
            bt_complete.setText("发布");
            toolbar.addView(bt_complete, lp);
            bt_complete.setTextColor(Color.WHITE);
            bt_complete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    intent.setClass(WangxiaoGGActivity.this, PublishNotice.class);
                    startActivityForResult(intent, 9999);
                    finish();
                }
            });
        } else
        {
            bt_complete.setVisibility(View.GONE);
        }

    }


    private void getNetData(int pageCount, int pageNum, boolean isClear)
    {
        // State 1 is handled as no connection. An empty list gets the full-page settings prompt, a
        // non-empty one keeps its items and only shows a toast, and isRefresh, the pull header and
        // the load-more footer are reset so pull-to-refresh and load-more work again.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION)
        {
            if (list.size() <= 0)
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            else CommonUtil.showToast(this, getResources().getString(R.string.no_connection_hint));
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else
        {

            JSONObject json = new JSONObject();
            try
            {
                json.put("PageSize", pageCount);
                json.put("PageIndex", pageNum);
                // isClear is carried through to the reply, where netData.isClear decides whether
                // the list is replaced.
                GetData.getInstance().getNetData("v1/UserLetter.ListNoties", json.toString(),isClear);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Cleared when the ListNoties reply arrives in onEventMainThread.
            isRefresh = true;
        }
    }


    private void initActivityData()
    {
        isRefresh = true;
        activityIntent = getIntent();
        type = activityIntent.getIntExtra("type", TYPE_SCAN_USER_INFO);
        // Must exist before getNetData, which reads list.size() when offline.
        list = new ArrayList<School>();
        getNetData(pageSize, pageIndex,false);


    }

    class ViewHolder
    {
        private LinearLayout layout_yikan;
        private LinearLayout layout_weikan;
        private LinearLayout layout_gonggao;
        private TextView g_title;
        private TextView g_con;
        private TextView g_time;
        private TextView g_weikan;
        private TextView g_yikan;


    }

    private void initActivitySetUp()
    {
        adapter = new GongGaoAdapter();
        lv_content.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * Rows come straight from list. getItem and getItemId are placeholders and are not used for
     * clicks.
     */
    class GongGaoAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder;

            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(WangxiaoGGActivity.this, R.layout.iteam_gonggao, null);
                holder.layout_yikan = (LinearLayout) convertView.findViewById(R.id.layout_yikan);
                holder.layout_weikan = (LinearLayout) convertView.findViewById(R.id.layout_weikan);
                holder.g_title = (TextView) convertView.findViewById(R.id.gonggao_title);
                holder.g_con = (TextView) convertView.findViewById(R.id.gonggao_con);
                holder.g_time = (TextView) convertView.findViewById(R.id.gonggao_time);
                holder.g_weikan = (TextView) convertView.findViewById(R.id.gonggao_weikan);
                holder.g_yikan = (TextView) convertView.findViewById(R.id.gonggao_yikan);
                holder.layout_gonggao = (LinearLayout) convertView.findViewById(R.id.gogngao_id);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            KLog.i(list.get(position).toString());

            KLog.i("hasRead" + list.get(position).hasRead);

            // Looked up on every bind rather than kept in the holder. The unread marker is never
            // shown to managers, and others see it until hasRead is true.
            final TextView g_chakan = (TextView) convertView.findViewById(R.id.gonggao_chakan);
            if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager)
            {
                g_chakan.setVisibility(View.GONE);
            } else
            {
                if (list.get(position).hasRead)
                {
                    g_chakan.setVisibility(View.GONE);
                } else
                {
                    g_chakan.setVisibility(View.VISIBLE);
                }
            }

            final String g_id = list.get(position).ID;
            // Listeners are reattached on each bind because rows are recycled. The captured
            // position and g_id must belong to the row being bound, not to the one the view last
            // showed.
            if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager)
            {
                holder.layout_yikan.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent i = new Intent();
                        i.putExtra("one", "one_yikan");
                        i.putExtra("gg_id", g_id);
                        i.putExtra("yikan", "" + list.get(position).ReadCount);
                        i.putExtra("weikan", "" + list.get(position).NotReadCount);
                        i.setClass(WangxiaoGGActivity.this, FaSongZTActivity.class);
                        startActivity(i);
                    }
                });
            }

            if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager)
            {
                holder.layout_weikan.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent i = new Intent();
                        i.putExtra("one", "tow_weikan");
                        i.putExtra("gg_id", g_id);
                        i.putExtra("yikan", "" + list.get(position).ReadCount);
                        i.putExtra("weikan", "" + list.get(position).NotReadCount);
                        i.setClass(WangxiaoGGActivity.this, FaSongZTActivity.class);
                        startActivity(i);
                    }
                });
            }
            if (WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager)
            {
                holder.layout_gonggao.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        final Dialog dialog = new Dialog(WangxiaoGGActivity.this, R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(WangxiaoGGActivity.this).inflate(R.layout.dialog_huancun, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView dial_title = (TextView) dialogview.findViewById(R.id.dial_title);
                        dial_title.setText("您确定删除吗?");
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                JSONObject jsonObject = new JSONObject();
                                try
                                {
                                    // Deletes by the ID of the long-pressed row. The list itself
                                    // is refreshed only after the server reply.
                                    jsonObject.put("ID", list.get(position).ID);
                                    GetData.getInstance().getNetData("v1/UnitNoties.DeleteDigg", jsonObject.toString(),false);

                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }

                                dialog.dismiss();
                            }
                        });
                        all_diss.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(dialogview);
                        dialog.setCancelable(true);
                        dialog.show();


                        return true;
                    }
                });
            }

            holder.layout_gonggao.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    g_chakan.setVisibility(View.GONE);
                    // Lowers the global unread count only for an unread notice. hasRead itself is
                    // set later by the type-6 EventRefresh, not here.
                    if (!list.get(position).hasRead)
                    {
                        Status status = MessageManager.getInstance().getAllStatus();
                        status.unitNotiesCount--;
                        MessageManager.getInstance().saveStatus(status);
                    }
                    Intent i = new Intent();
                    i.putExtra("Gg_id", g_id);
                    i.putExtra("school_type", "scholl_gg_id");
                    i.setClass(WangxiaoGGActivity.this, GongGaoXQActivity.class);
                    startActivity(i);
                }
            });


            // Titles over 20 characters are cut, e.g. a 25-character title shows its first 20
            // characters plus "...".
            if (list.get(position).title.length() > 20)
            {
                holder.g_title.setText((list.get(position).title).substring(0, 20) + "...");
            } else
            {
                holder.g_title.setText(list.get(position).title);
            }

            holder.g_con.setText(list.get(position).Content);
            // AddTime is a string of epoch milliseconds. A non-numeric value throws
            // NumberFormatException from Long.valueOf. The date is formatted in the device's
            // default time zone.
            long l = Long.valueOf(list.get(position).AddTime);
            Date date = new Date(l);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String str = format.format(date);
            holder.g_time.setText(str);

            holder.g_yikan.setText(list.get(position).ReadCount + "人已查看");
            holder.g_weikan.setText(list.get(position).NotReadCount + "未查看");


            return convertView;
        }
    }

    private void initActivityListener()
    {
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }

    public void onEventMainThread(NetBackData netData)
    {

        if (netData.methName.equals("v1/UserLetter.ListNoties"))
        {
            switch (netData.statusCode)
            {
                case Constant.NET_BACK_OK:
                    // A refresh or reload clears here, on success only, so the old rows stay
                    // visible if the request fails.
                    if(netData.isClear)
                        list.clear();
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a String and is parsed. A missing value makes
                    // Integer.valueOf throw.
                    totalCount = Integer.valueOf(
                            (String) net.get("totalCount"));
                    list.addAll((ArrayList<School>)net.get("list"));
                    // Checked after addAll, so the empty view appears only when the merged list
                    // has no items.
                    if (list.size() == 0)
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    adapter.notifyDataSetChanged();

                    // Advances after a load-more reply; a page-1 refresh sets it past the pages the
                    // reloaded list already covers.
                    if (netData.isClear)
                        pageIndex = (list.size() + pageSize - 1) / pageSize + 1;
                    else
                        pageIndex++;
                    dobList.finishLoading();
                    break;

                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        }

        // Checked separately from the list reply, so one event is matched against both method
        // names.
        if (netData.methName.equals("v1/UnitNoties.DeleteDigg"))
        {
            switch (netData.statusCode)
            {
                case Constant.NET_BACK_OK:
                    // After a delete, the loaded count is reloaded from page 1 and replaces the
                    // list, e.g. 40 loaded notices are refetched as one page of 40.
                    getNetData(list.size(), 1,true);
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        }
    }


    public void onEventMainThread(EventRefresh eventRefresh)
    {

        switch (eventRefresh.getType())
        {
            case 6:
                try
                {
                    // The first data element is the notice ID. An empty data list or a non-String
                    // element is caught below and only logged.
                    String gId = (String) eventRefresh.getData().get(0);
                    KLog.e("刷新公共ID" + gId);
                    for (int i = 0; i < list.size(); i++)
                    {
                        if (list.get(i).ID.equals(gId))
                        {
                            // Counts change only on the first unread-to-read transition, so
                            // repeated events for the same ID do not change ReadCount again. The
                            // loop stops at the first matching ID.
                            if (!list.get(i).hasRead)
                            {
                                list.get(i).hasRead = true;
                                list.get(i).ReadCount++;
                                list.get(i).NotReadCount--;
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                } catch (Exception e)
                {
                    KLog.e("REFRESH_ONE_ZHANJI");
                }

                break;
        }


    }
}
