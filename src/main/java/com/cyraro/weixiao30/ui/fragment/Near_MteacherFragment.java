/*
 * Shows a paged list of nearby users of one fixed user type, along with the follow state between
 * each of them and the current user. Requests go out through GetData, tagged with this fragment or
 * with a row's User. Replies come back as NetBackData events on the main thread, so the fragment
 * registers with EventBus in onCreate and unregisters in onDestroy. getNetData sends a page
 * request built from the device location, and onEventMainThread appends or replaces rows, advances
 * pageIndex and switches the RemindLayoutManager state. Pull-to-refresh, load-more at the list end
 * and the retry view all feed getNetData, while NearAdapter binds each User and sends follow or
 * unfollow requests from its row button.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.activity.OthersActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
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

/**
 * The list, adapter, pageIndex and isRefresh fields are shared by the request code, the reply
 * handler and the adapter, so a change to one of them affects all three paths.
 */
public class Near_MteacherFragment extends Fragment implements OnClickListener{
    /**
     * 声明一个存储数据的list集合
     */
    private List<User> list;
    /**
     * 声明一个list适配器
     */
    private NearAdapter adapter;
    /**
     * 是否在刷新，防止多次刷新
     */
    private boolean isRefresh;
    /**
     * 一次加载的条目数量
     */
    private int pageSize = 20;
    /**
     * 页码数
     */
    private int pageIndex = 1;
    /**
     * 动态变化的数据总量
     */
    private Integer totalCount;
    /**
     * near条目
     */
    private ListView near_list;
    /**
     * 声明一个view视图
     */
    private View view;
    /**
     * 刷新
     */
    private PtrFrameLayout store_house_ptr_frame;
    /**
     * 添加上拉加载
     */
    private DobList dobList;
    /**
     * 声明上下文
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, because the adapter inflates rows, builds the OthersActivity intent
        // and shows the follow toasts with this context.
        context = getActivity();
        // This is needed so NetBackData replies reach onEventMainThread. It must stay matched by
        // the unregister in onDestroy, or the bus keeps holding this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. A repeat call only detaches it from its old
        // parent, because a view with a parent cannot be added to another one, and then returns
        // it. All setup and the first load run only on the first call.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflated with a null root, so it is not attached here; the framework adds the
            // returned view.
            view = inflater.inflate(R.layout.near_my_all, null);
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_mynear_one);
            MaterialHeader header = new MaterialHeader(context);
            // The chain below registers four alternative layouts on the pull frame: loading, an
            // empty hint, a network-settings view and a retry view. getNetData and
            // onEventMainThread later switch among them with showLoading, showEmpty, showSetting,
            // showRetry and showContent.
            near_list = (ListView) view.findViewById(R.id.my_near_list);
            // 刷新视图配置
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
                            .setImageViewID(R.drawable.content_icon_resource)
                            .setHintString("没有发现附近的人")
                            .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(),RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry empties the list and asks page 1 again for one page.
                            list.clear();
                            // Must follow the clear so the ListView redraws with zero rows instead
                            // of rows that no longer exist in list.
                            adapter.notifyDataSetChanged();
                            // Page 1 again because the list is now empty; a successful reply then
                            // moves pageIndex to 2.
                            pageIndex = 1;
                            getNetData(pageSize, pageIndex, false);
                        }
                    }))
                    .register();
            // Spinner colours come from a resource array. The values -1 and -2 are MATCH_PARENT
            // and WRAP_CONTENT, so the header spans the frame's width.
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            // The header needs the frame reference, and adding it as a UI handler lets it follow
            // pull progress and the refresh state.
            header.setPtrFrameLayout(store_house_ptr_frame);
            // The refresh spinner stays for at least 1000 ms even when the reply is fast, and
            // closing the header takes 1500 ms.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Passes isClear true, so the reply replaces the list instead of appending,
                    // and asks page 1 for as many rows as are currently shown, at least one page.
                    getNetData(Math.max(list.size(), pageSize), 1,true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is allowed only when the list is scrolled to its top and isRefresh is
                    // false, so it is refused while the first load or a load-more is marked in
                    // flight.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&!isRefresh;
                }
            });
            // 注册上啦加载
            dobList = new DobList();
            try {
                // register throws NoListViewException. If it does, every step after it in this
                // block is skipped, including the first load and setting the adapter.
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Marks a request in flight so pull-to-refresh is refused until the reply,
                        // or the offline branch, clears the flag. Then it asks for the next page
                        // of pageSize rows, to be appended.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // 第一次进入加载页面
                initActivityData();
                // 判断队列是否有网络请求（如果有开启加载框）
                if (isRefresh) {
                    // isRefresh is still true here only if the request actually went out. When the
                    // device is offline, getNetData has already cleared it and shown the settings
                    // view, which the loading view would otherwise cover.
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }
                // 页面编辑
                initActivitySetUp();

            } catch (NoListViewException e) {
                e.printStackTrace();
            }

        }
        // Returns the cached view on every call, whether it was just built or reused.
        return view;
    }

    /**
     * 第一次进入加载页面
     */
    private void initActivityData() {
        // Set before the request so the check in onCreateView shows the loading view. The list is
        // created before getNetData because the offline branch reads its size.
        isRefresh = true;
        list = new ArrayList<User>();
        // pageIndex is still 1 here, so the first request asks for page 1 with 20 rows.
        getNetData(pageSize, pageIndex, false);
    }

    /**
     * 页面编辑
     */
    private void initActivitySetUp() {
        // The adapter reads the fragment's list field directly, so later clears and appends in
        // onEventMainThread appear once notifyDataSetChanged is called.
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        //点击条目按钮
        initActivityListener();
    }

    /**
     * 网络请求数据
     *
     * @param pageCount
     *            请求数量
     * @param pageNum
     *            请求页码数
     * @param isClear
     *            判断是否刷新
     */
    private void getNetData(int pageCount, int pageNum,boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // With rows already on screen, only a toast is shown and the rows stay; with no rows,
            // the network-settings view replaces the list.
            if (list.size()>0) {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }else {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            }
            // All three resets run whichever action started the call, so neither the pull header
            // nor the load-more footer keeps spinning, and pulls are allowed again.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            // The body is JSON holding the page size, the page number, the latitude and longitude
            // from MyLocationManager, and a fixed UserType of 10.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("PageSize",pageCount);
                jsonObject.put("PageIndex",pageNum);
                jsonObject.put("Lat",MyLocationManager.getInstance().location.getLatitude());
                jsonObject.put("Lng", MyLocationManager.getInstance().location.getLongitude());
                jsonObject.put("UserType", 10);
                // The fragment itself is the tag, and isClear travels with the request.
                // onEventMainThread uses both from the reply to pick this fragment's replies and
                // to choose between replacing and appending.
                GetData.getInstance().getNetData("v1/UserNear.List", jsonObject.toString(),isClear, this);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 无网络时提示
     */
    private void wifi(){
        // Only warns; callers go on to send their request either way.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }

    /**
     * 条目监听
     */
    private void initActivityListener() {
        near_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int arg2,long arg3) {
            }
        });

    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * EventBus事件
     */
    public void onEventMainThread(NetBackData netData) {

        // Only list replies tagged with this fragment are handled here. Follow replies carry a
        // row's User as their tag, so they are matched by method name alone and acted on only
        // while the fragment is resumed.
        if (netData.methName.equals("v1/UserNear.List") && netData.tag.contains(this)) {

            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // 判断是否需要先清空list集合
                    if (netData.isClear) {
                        // A pull-to-refresh reply replaces the rows; load-more and retry replies
                        // append to them.
                        list.clear();
                    }
                    isRefresh = false;
                    // Switches from the loading, settings or retry view back to the list, before
                    // the empty check below may override it.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    // The reply data is a map: its totalCount value must be a numeric string for
                    // Integer.valueOf, and its list value an ArrayList of User. Any other shape
                    // fails at these casts.
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    list.addAll((ArrayList<User>)net.get("list"));
                    // Checked after appending, so the empty view appears only when the whole list,
                    // not just this page, has no rows.
                    if (list.size()==0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // pageIndex advances after every successful reply; a pull-to-refresh sets it
                    // past the rows it reloaded. Example: the first load asks for
                    // page 1, this makes it 2, and the next load-more asks for page 2 with 20
                    // rows.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    // Ends the load-more footer's loading state once the rows and the page number
                    // are updated.
                    dobList.finishLoading();
                    break;
                default:
                    // Any non-OK status ends both spinners and shows the retry view, even when
                    // rows are on screen. Clicking retry clears the list and restarts from page 1.
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        }else if (isResumed() && netData.methName.equals("v1/Follow.AddFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // 0 is Toast.LENGTH_SHORT. On success the rows are only rebound; this method
                    // does not change the User's follow flags.
                    Toast.makeText(context, "关注成功", 0).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Every non-OK status gets the same repeat-follow toast.
                    Toast.makeText(context, "请勿重复关注", 0).show();
                    break;
            }

        }else if (isResumed() && netData.methName.equals("v1/Follow.CancelFollow")) {

            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消关注成功", 0).show();
                    adapter.notifyDataSetChanged();
                    break;
                // Status 102 gets its own toast; other failures show nothing.
                case 102:
                    Toast.makeText(context, "不能取消关注客服", 0).show();
                    break;
                default:
                    break;
            }
        }else if (isResumed() && netData.methName.equals("v1/NearUser.UpdateUserLoc")) {
            int statusCode = netData.statusCode;
        }
    }

    /**
     * Binds rows straight from the fragment's list, with the position serving as the item id. Each
     * row shows the user's name, unit, distance, teaching info, avatar and a follow button.
     */
    class NearAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Prints the row count to standard output every time the ListView asks for it.
            System.out.println("---------------------"+list.size()+"=====================");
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
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are looked up once per inflated row; recycled rows reuse the holder stored as
            // the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.iteam_near_people, null);
                holder.user_name = (TextView) convertView.findViewById(R.id.naer_username);
                holder.user_school = (TextView) convertView.findViewById(R.id.naer_userschool);
                holder.user_juese = (TextView) convertView.findViewById(R.id.naer_juese);
                holder.user_juli = (TextView) convertView.findViewById(R.id.naer_juli);
                holder.near_img = (ImageView) convertView.findViewById(R.id.naer_userimg);
                holder.near_sex_img = (ImageView) convertView.findViewById(R.id.near_sex);
                holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                holder.near_phone = (ImageView) convertView.findViewById(R.id.near_phone);
                holder.near_text = (TextView) convertView.findViewById(R.id.near_text_guanzhu);
                holder.near_teach = (TextView) convertView.findViewById(R.id.naer_teach);
                holder.layout_all = (LinearLayout) convertView.findViewById(R.id.near_all_layout);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Names longer than five characters are cut to their first five; for example, a
            // seven-character name shows only its first five characters.
            if (list.get(postion).username.length()>5) {
                holder.user_name.setText(list.get(postion).username.substring(0, 5));
            }else {
                holder.user_name.setText(list.get(postion).username);
            }
            holder.user_school.setText(list.get(postion).unit.unitName);
            // Every row gets the same role label in the same green colour, whatever the user's
            // type.
            holder.user_juese.setText("教师");
            holder.user_juese.setTextColor(0xff4db631);
            // isphone chooses between the coloured phone icon and the grey one.
            if (list.get(postion).isphone) {
                holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
            }else {
                holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }
            // A sex value of 0 picks one icon; any other value picks the other.
            if (list.get(postion).sex==0) {
                holder.near_sex_img.setBackgroundResource(R.drawable.nv);
            }else {
                holder.near_sex_img.setBackgroundResource(R.drawable.nan);
            }
            holder.user_juli.setText("距离:"+AllRules.getDistance(list.get(postion).distance));
            // Subject and class names are looked up from the user's type together with the subject
            // and grade codes, and shown as class followed by subject.
            String subject = GetValueFromKey.getSubgect(list.get(postion).userType,list.get(postion).subject);
            String tclass = GetValueFromKey.getClassName(list.get(postion).userType,list.get(postion).grade);
            holder.near_teach.setText(tclass+subject);
            // Copied into a final local so the click listeners below can use it.
            final String UserNum=list.get(postion).userNum;
            Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(list.get(postion).userNum,100)).into(holder.near_img);
            // 判断是否关注
            holder.Follow=list.get(postion).isCurrentUserFollow;
            holder.Fans = list.get(postion).isFollowCurrentUser;
            // Looked up on every bind, not in the holder setup above.
            holder.shifou_guanzhu = (ImageView) convertView.findViewById(R.id.near_shifou);
            // Opens OthersActivity for this user. is_follow carries isFollowCurrentUser, meaning
            // whether this user follows the current user, and is read from the list when the click
            // happens.
            holder.layout_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", list.get(postion).isFollowCurrentUser);
                    i.setClass(context,OthersActivity.class);
                    startActivity(i);
                }
            });
            // Follow means the current user follows this row's user, and Fans means this row's
            // user follows the current user. Each of the four combinations sets its own button
            // look and click action. The button is shown unless the first branch hides it on the
            // current user's own row.
            holder.layout_guanzhu.setVisibility(View.VISIBLE);
            // On the current user's own row neither flag is set, so it lands here, and the button
            // is hidden because UserNum matches the signed-in user's number.
            if (!holder.Follow&&!holder.Fans) {//互相没有关注
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
                holder.near_text.setText("关注");
                holder.near_text.setTextColor(0xffffffff);
                if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    holder.layout_guanzhu.setVisibility(View.GONE);
                }else {
                    holder.layout_guanzhu.setVisibility(View.VISIBLE);
                }
                // Sends AddFollow tagged with this row's User; the reply is handled in the
                // AddFollow branch of onEventMainThread.
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(postion));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (!holder.Follow && holder.Fans) {//别人关注，我没有关注
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
                holder.near_text.setText("关注");
                holder.near_text.setTextColor(0xffffffff);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(postion));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if (holder.Follow && holder.Fans) {//相互都有关注
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                holder.near_text.setText("取消");
                holder.near_text.setTextColor(0xff818591);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        wifi();
                        // setCancelable(false) below means only the two buttons close the dialog.
                        // Confirm sends CancelFollow and then dismisses; the other button only
                        // dismisses.
                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                        View dialogview= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop,null);
                        TextView all_ok= (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss= (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", UserNum);
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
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
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });

            }else {//我关注，别人未关注
                // Fans is false here, so Follow becomes true and the block below always runs.
                holder.Follow= (!holder.Fans);
                if (holder.Follow) {
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
                    holder.near_text.setText("取消");
                    holder.near_text.setTextColor(0xff818591);
                    holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            wifi();
                            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            View dialogview= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop,null);
                            TextView all_ok= (TextView) dialogview.findViewById(R.id.all_ok);
                            TextView all_diss= (TextView) dialogview.findViewById(R.id.all_diss);
                            all_ok.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("UserNumb", UserNum);
                                        GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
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
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });
                }
            }
            return convertView;
        }
    }

    /**
     * Holds one inflated row's views and the follow flags of the User it was last bound to.
     */
    class ViewHolder {
        private ImageView near_img;
        private ImageView shifou_guanzhu;
        private ImageView near_sex_img;
        private ImageView near_phone;
        private TextView user_name;
        private TextView user_job;
        private TextView user_xingbie;
        private TextView user_school;
        private TextView user_juese;
        private TextView user_juli;
        private TextView near_text;
        private TextView near_teach;
        private LinearLayout layout;
        private LinearLayout layout_guanzhu;
        private LinearLayout layout_all;
        private TextView user_img;
        boolean Follow;
        boolean Fans;

    }
    @Override
    public void onPause() {
        super.onPause();
        // Paired with StatService.onResume in onResume, so Baidu's statistics can time this
        // fragment as a page.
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
