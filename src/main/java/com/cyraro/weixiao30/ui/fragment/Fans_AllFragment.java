/*
 * Shows a paged list of the fans of the user whose number arrives in the "id" argument, with
 * pull-to-refresh at the top and load-more at the bottom. Every request goes out through GetData,
 * and its reply comes back as a NetBackData event on the main thread. onEventMainThread uses that
 * reply to update the shared list, the paging state and the status screen. The list, pageIndex and
 * isRefresh are shared by the request path and the reply path; isRefresh marks a page load in
 * flight and blocks pull-to-refresh until a reply or the offline branch clears it. Rows open the
 * fan's profile, and rows other than the current user's own carry a follow or unfollow button.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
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
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;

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

public class Fans_AllFragment extends Fragment implements OnClickListener {

    /**
     * Set from the activity in onCreate and used to inflate rows, load images with Picasso and
     * show toasts, so it is null before onCreate runs.
     */
    public Context context;
    /**
     * fragment的View层
     */
    private View view;
    /**
     * listview对象::粉丝列表
     */
    private ListView near_list;

    public Fans_AllFragment() {
    }

    /**
     * Rows asked for per load-more request; it is also the smallest page size a pull refresh asks
     * for.
     */
    private int pageSize = 20;
    /**
     * Next page that load-more and retry ask for. It starts at 1, the retry button resets it to 1,
     * and a successful ListFans reply moves it forward.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Subscribed until onDestroy, so a list reply that comes while the screen is paused still
        // ends the load.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. When it is reused it is first
        // detached from its old parent, since a view that still has a parent cannot be added to a
        // new container. Setup runs only on the first inflation, so the list and its paging
        // survive.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fans_all, null);

            // Requires arguments that carry "id", the number of the user whose fans are listed;
            // every ListFans request sends it as UserNumb.
            usernumb = getArguments().getString("id");
            System.out.println("==========================testuser"+usernumb+"------------");

            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R
                    .id.ptr_fans_one);

            near_list = (ListView) view.findViewById(R.id.school_fans_list);

            MaterialHeader header = new MaterialHeader(context);
            // The status screen's retry action empties the list, redraws it and reloads from page
            // 1 without isClear. Because the list is already empty, appending the reply gives the
            // same result as replacing it.
            RemindLayoutManager.getDefaultLayout(getActivity(), store_house_ptr_frame, "还没有粉丝", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex = 1;
                    getNetData(pageSize, pageIndex, false);
                }
            });

            // The spinner colours come from a resource array, so they can change without touching
            // code.
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The header stays open for at least 1000 ms and closes over 1500 ms, so even a fast
            // reply shows a visible refresh.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // This reloads from page 1 with a page size equal to the rows now shown, at
                    // least one page. With 40 rows, it asks for page 1 of size 40 and sets isClear
                    // so the response replaces the list.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                                 View content, View header) {
                    // A pull starts only when the list is scrolled to its top and no first load or
                    // load-more is pending, since isRefresh is true while one of those is in
                    // flight.
                    return PtrDefaultHandler.checkContentCanBePulledDown(
                            frame, content, header) && !isRefresh;
                }
            });

            // DobList must exist before initActivityData runs, because the offline branch of
            // getNetData calls finishLoading on it.
            dobList = new DobList();
            try {
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Marks a page load in flight, which blocks pull-to-refresh until the
                        // reply arrives or the offline branch runs.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });

                initActivityData();
                // isRefresh is still true here only when a request was really sent; the offline
                // branch has already cleared it and shown its own screen.
                if (isRefresh) {
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }

                // The adapter is attached after the first request has been started, and it reads
                // the same list that initActivityData created.
                initActivitySetUp();
            } catch (NoListViewException e) {
                // If DobList rejects the list view, the error is printed, and neither the first
                // load nor the adapter is set up.
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * DobList 加载更多
     */
    private DobList dobList;

    /**
     * 数据集合
     */
    private List<User> list;

    /**
     * Store House Ptr Frame
     */
    private PtrFrameLayout store_house_ptr_frame;

    /**
     * isRefresh 判断是否是刷新
     */
    private boolean isRefresh;

    /**
     * 初始化数据并请求第一页
     */
    private void initActivityData() {
        // The list is created before the request because the offline branch of getNetData reads
        // its size.
        isRefresh = true;
        list = new ArrayList<User>();

        getNetData(pageSize, pageIndex, false);

    }

    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * 判断网络状态
     */
    private void wifi() {
        // Only warns the user; the callers go on to send their request anyway.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }

    /**
     * 获取数据
     */
    private void getNetData(int pageSize, int pageIndex, boolean isClear) {

        // When offline, an empty list shows the settings screen and a non-empty one keeps its rows
        // and shows a toast instead.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            // Clearing isRefresh and stopping both spinners lets the user pull or scroll again
            // once the network returns.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumb", usernumb);
                // UserType is sent as 0 from this tab; page size and index come from the caller,
                // so a pull refresh can ask for more than one page at once.
                jsonObject.put("UserType", 0);
                jsonObject.put("PageSize", pageSize);
                jsonObject.put("PageIndex", pageIndex);
                // This instance's list travels with the request and comes back as the reply's tag.
                GetData.getInstance().getNetData("v1/Fans.ListFans", jsonObject.toString(), isClear, list);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 总条目
     */
    private Integer totalCount;

    /**
     * 设置监听器
     */
    private void initActivityListener() {
        // Rows are opened through the layout_all listener set in getView, not through this item
        // listener.
        near_list.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });
    }

    /**
     * 适配器
     */
    private NearAdapter adapter;

    /**
     * 粉丝列表的Adapter
     */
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHodler holder;
            // Standard holder reuse: a new row view is inflated and its child views are looked up
            // once, and recycled views get their holder back from the tag.
            if (convertView == null) {

                holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.flist_item, null);
                holder.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
                holder.g_name = (TextView) convertView.findViewById(R.id.flist_name);
                holder.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
                holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
                holder.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
                holder.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
                holder.img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
                holder.img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
                holder.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
                holder.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // Only the codes 10 to 50 set a label. Any other code leaves the text and colour from
            // whatever row this view showed before. Codes 40 and 50 use the layout's grey.
            if (list.get(position).userType == 10) {
                holder.g_juese.setText("教师");
                holder.g_juese.setTextColor(0xFF4DB631);
            } else if (list.get(position).userType == 20) {
                holder.g_juese.setText("学生");
                holder.g_juese.setTextColor(0xFFFD5E43);
            } else if (list.get(position).userType == 30) {
                holder.g_juese.setText("家长");
                holder.g_juese.setTextColor(0xFFFCAE35);
            } else if (list.get(position).userType == 40) {
                holder.g_juese.setText("职工");
                holder.g_juese.setTextColor(0xFF818591);
            } else if (list.get(position).userType == 50) {
                holder.g_juese.setText("客服");
                holder.g_juese.setTextColor(0xFF818591);
            }

            // The subject and class texts both depend on the user type, so the same grade or
            // subject code can read differently for each role.
            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            System.out.println("=====================" + subject + tclass);

            // With no subject the line shows only the class text; otherwise it shows the class
            // followed by the subject.
            if (subject == null) {

                holder.g_teach.setText(tclass);
            } else {
                holder.g_teach.setText(tclass + subject);
            }

            // A sex value of 0 picks one icon and any other value picks the other.
            if (list.get(position).sex == 0) {
                holder.img_sex.setBackgroundResource(R.drawable.nv);
            } else {
                holder.img_sex.setBackgroundResource(R.drawable.nan);
            }

            if (list.get(position).isphone) {
                holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
            } else {
                holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }
            //学校的名字
            holder.g_school.setText(list.get(position).unit.unitName);

            //用户的姓名
            if (list.get(position).username.length() > 5) {
                // Names longer than five characters are cut, so a seven-character name shows only
                // its first five.
                holder.g_name.setText(list.get(position).username.substring(0, 5));
            } else {
                holder.g_name.setText(list.get(position).username);
            }
            // Captured when the row is bound, so the listeners below act on the follow state and
            // user number the row showed when it was drawn.
            final boolean Follow1 = list.get(position).isCurrentUserFollow;
            final String UserNum = list.get(position).userNum;

            Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.titleimg);

            final boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;

            // The current user's own row hides the follow button, so no one can follow or unfollow
            // themselves from here.
            if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                holder.layout_guanzhu.setVisibility(View.GONE);
            } else {
                holder.layout_guanzhu.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind because recycled views would otherwise open
            // the profile of the row they showed before.
            holder.layout_all.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", Follow1);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });

            // The two branches below are exclusive, and each one sets the button's look and its
            // listener. A recycled view therefore never keeps the other state's handler.
            if (!Follow1) {

                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
                holder.school_text.setText("关注");
                holder.school_text.setTextColor(Color.WHITE);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            // The fan's User object is passed as the request's last argument; the
                            // result is handled under v1/Follow.AddFollow in onEventMainThread.
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            if (Follow1) {
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                holder.school_text.setText("取消");
                holder.school_text.setTextColor(0xFF818591);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        // Unfollowing asks for confirmation first; only the OK button sends
                        // CancelFollow.
                        final Dialog dialog = new Dialog(getActivity(),
                                R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(
                                getActivity()).inflate(R.layout.dialog_pop, null);

                        TextView all_ok = (TextView) dialogview
                                .findViewById(R.id.all_ok);

                        TextView all_diss = (TextView) dialogview
                                .findViewById(R.id.all_diss);

                        all_ok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", UserNum);
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        all_diss.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(dialogview);
                        // The dialog cannot be dismissed with back or an outside touch, so only
                        // its two buttons close it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }
            return convertView;
        }
    }

    private String usernumb;

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Responses to every request sent from this fragment arrive here on the main thread. This
     * instance's own list replies (tagged with its list) are taken while paused too, other events
     * only while resumed. The other fans tabs send the same method.
     */
    public void onEventMainThread(NetBackData netData) {
        // The list reply is matched by reference, not by equals. Two fans tabs that both hold
        // empty lists would compare equal, but only the tab whose own list object came back as the
        // tag accepts the reply.
        if (netData.methName.equals("v1/Fans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
            return;
        }
        // Any status other than OK is reported as a duplicate follow; either way the rows are
        // redrawn only on success.
        if (netData.methName.equals("v1/Follow.AddFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (netData.methName.equals("v1/Fans.ListFans")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:

                    // isClear is set only by pull refresh, so load-more and retry replies add to
                    // the rows already shown.
                    if (netData.isClear) {
                        list.clear();
                    }

                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();

                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a string, and a value that is not a number would make
                    // Integer.valueOf throw NumberFormatException.
                    totalCount = Integer.valueOf((String) net.get("totalCount"));

                    // Rows are appended after the optional clear. Each successful ListFans
                    // response other than a pull refresh then advances pageIndex by one, so after
                    // the first page (index 1) the next load-more asks for page 2; a pull refresh
                    // points it past the rows it returned.
                    list.addAll((ArrayList<User>) net.get("list"));

                    // The empty screen replaces the content shown just above when the reply, after
                    // any clear, leaves no rows.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();

                    // After a pull refresh the next page is ceil(rows / pageSize) + 1. With 40
                    // rows and a page size of 20, (40 + 19) / 20 + 1 = 3. With no rows it is (0 +
                    // 19) / 20 + 1 = 1, so paging restarts at the first page.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // On failure the rows already loaded stay in the list, pageIndex stays where it
                // was, and the retry screen is shown.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                // 102 means the account cannot be unfollowed; any other failure status shows no
                // message.
                case 102:
                    Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Holds one row's child views so getView looks them up only when a view is first inflated.
     */
    class ViewHodler {
        private TextView g_school;
        private TextView g_name;
        private ImageView titleimg;
        private LinearLayout layout_guanzhu;
        private TextView g_juese;

        ImageView school_img_guanzhu;
        private ImageView img_sex, img_phone;
        TextView school_text;
        private LinearLayout layout_all;
        private TextView g_teach;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page statistics are paused and resumed together with the fragment, which also marks when
        // follow replies are accepted through isResumed.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not in onPause, keeps list replies coming in while the screen is
        // paused, and stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
