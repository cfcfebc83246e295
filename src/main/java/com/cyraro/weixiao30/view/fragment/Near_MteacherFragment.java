/*
 * Shows a paged, pull-to-refresh list of nearby users and lets the user follow or unfollow each
 * one from its row. Page requests go out through getNetData as JSON built from the page size, page
 * number and current location. Results come back as NetBackData events to onEventMainThread, which
 * updates the shared list, pageIndex, isRefresh and the loading, empty, retry or network-setting
 * view. The events only arrive between onResume and onPause, while the fragment is registered on
 * EventBus. NearAdapter draws each row from the same list and sends follow and cancel-follow
 * requests whose results are handled by that same event method.
 */
package com.cyraro.weixiao30.view.fragment;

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
import com.cyraro.weixiao30.activity.OthersActivity;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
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
 * The single list object is shared by the adapter, the pull-to-refresh and load-more callbacks and
 * the event handler. The inflated view is cached across onCreateView calls, so this setup runs
 * once per fragment instance.
 */
public class Near_MteacherFragment extends Fragment implements OnClickListener {
    public Context context;
    private View view;
    private ListView near_list;
    private NearAdapter adapter;
    /**
     * pageSize is the normal page length. pageIndex is the next page a load-more will request, and
     * it starts at page 1.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private DobList dobList;
    /**
     * isRefresh is true while a page request is outstanding. It is read by checkCanDoRefresh and
     * after the first load in onCreateView.
     */
    private boolean isRefresh;
    private List<User> list;
    /**
     * totalCount is the total reported by the server, parsed from the last successful list
     * response.
     */
    private Integer totalCount;
    private PtrFrameLayout store_house_ptr_frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the Context for inflating rows, loading images, showing
        // toasts and starting activities.
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the view already exists it is detached from its old parent before being returned,
        // because an Android View may have only one parent, and adding it again while attached
        // would throw.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        } else {
            view = inflater.inflate(R.layout.near_my_all, null);
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_mynear_one);


            // The MaterialHeader is the pull-down indicator. The chained call below registers four
            // state views over the pull-to-refresh frame: loading, empty (no nearby people),
            // network settings, and retry with a button.
            final MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.my_near_list);
            /// 一定要 register
                    RemindLayoutManager.get(store_house_ptr_frame).setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity())
                            .setImageViewID(R.drawable.content_icon_nearnopeople)
                            .setHintString("没有发现附近的人")
                            .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getInstance(getActivity())
                            .setHintString("请求失败")
                            .setButtonString("点击重试")
                            .setButtonClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry empties the list and asks page 1 again for one
                                    // page.
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                    pageIndex = 1;
                                    getNetData(pageSize, pageIndex, false);
                                }
                            }).buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView())
                    ).register();

            // header
            final int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the header is full
            // width and as tall as its content.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));

            header.setPtrFrameLayout(store_house_ptr_frame);

            // The refresh animation stays visible for at least one second, and closing the header
            // takes 1.5 seconds; both values are in milliseconds.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            // The header is also added as a UI handler so it receives the frame's pull and refresh
            // callbacks and can animate itself.
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                    // Reloads from page 1 with a page size equal to the number of rows now shown
                    // (at least one page), and isClear true, so the response replaces the list
                    // rather than appending to it.
                    getNetData(Math.max(list.size(), pageSize), 1, true);

                }

                @Override
                public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                    // Pulling down is allowed only when the list is scrolled to the top and
                    // isRefresh is false; isRefresh stays true from the start of a page request
                    // until a response or the no-network path clears it.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });

            dobList = new DobList();

            //这里的listView用holo风的菊花
            try {
                // register throws NoListViewException. Because everything after it, including the
                // first data load and the adapter setup, sits inside this try block, a throw here
                // skips all of that.
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();


                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // 加载（下一页）代码处理块
                        // Marks a load in flight so pull-to-refresh is blocked until this page
                        // arrives.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // initActivityData creates the list and sends the page 1 request before
                // initActivitySetUp builds the adapter. The adapter reads that same list when the
                // response arrives.
                initActivityData();
                // isRefresh is still true here only if the request actually went out. With no
                // network, getNetData has already reset it to false and shown the settings view or
                // a toast, so the loading view is not shown over it.
                if (isRefresh) {
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }
                initActivitySetUp();
            } catch (NoListViewException e) {
                e.printStackTrace();
            }
        }
        return view;
    }


    private void initActivityData() {
        // isRefresh is set before the request so that pull-to-refresh stays blocked during the
        // first load.
        isRefresh = true;
        list = new ArrayList<>();
        getNetData(pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {

        // The adapter has no data of its own. It reads the fragment's list each time, so every
        // change to the list must be followed by notifyDataSetChanged.
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * 请求附近的人数据
     *
     * @param pageCount
     * @param pageNum
     * @param isClear   是否清空之前保存的数据
     */
    private void getNetData(final int pageCount, final int pageNum, boolean isClear) {
        // 1 表示无网络连接
        if (MyNetStateManager.getInstance().netState == 1) {
            // The response depends on what is on screen. With no rows yet, the full-screen
            // network-settings view replaces the content; with rows already shown, they stay and
            // only a toast appears.
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }

            // Both the pull-to-refresh header and the load-more footer are stopped here, because
            // this path produces no event to stop them later.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();

        } else {
            JSONObject jsondata2 = new JSONObject();
            JSONObject jsondata = new JSONObject();
            try {
                jsondata.put("PageSize", pageCount);
                jsondata.put("PageIndex", pageNum);
                // The location comes from the MyLocationManager singleton at request time, so
                // every page, including a refresh, is queried around the newest stored position.
                jsondata.put("Lat", MyLocationManager.getInstance().location.getLatitude());
                jsondata.put("Lng", MyLocationManager.getInstance().location.getLongitude());
                jsondata.put("UserType", 10);
                // The isClear argument goes out with the request. onEventMainThread reads
                // netData.isClear to decide whether the response replaces the list or is appended
                // to it.
                GetData.getInstance().getNetData("UserNear.List", jsondata.toString(), isClear);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void wifi() {
        // It only shows a toast when offline. The callers still send their follow or cancel
        // request afterwards.
        if (MyNetStateManager.getInstance().netState == 1) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }

    /**
     * 监听事件
     */
    private void initActivityListener() {
        near_list.setOnItemClickListener(new OnItemClickListener() {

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
     * 事件分发
     *
     * @param netData
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("UserNear.List")) {

            switch (netData.statusCode) {
                case 1:
                    // A cleared response comes from pull-to-refresh, which asked page 1 for as
                    // many rows as were on screen, so the old rows are dropped before the new ones
                    // are added.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    // The content view is shown first, and the empty view below overrides it when
                    // the list is still empty after the new rows are added.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a String under "totalCount" in the data map and is
                    // parsed here.
                    totalCount = Integer.valueOf((String) stringObjectHashMap.get("totalCount"));

                    list.addAll((ArrayList<User>) stringObjectHashMap.get("list"));
                    // This checks the whole list, not just this page. A later page with no rows
                    // leaves the existing rows shown.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // pageIndex counts successful list responses (a refresh sets it past the rows
                    // it reloaded), and the next load-more asks for that page; after page 1 of 20
                    // succeeds, load-more requests page 2.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // Any status other than 1 stops both spinners and switches to the retry view, even
                // when earlier rows were on screen.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (netData.methName.equals("Follow.AddFollow")) {
            switch (netData.statusCode) {
                case 1:
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    // The rows are redrawn from the current list after a successful follow.
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    // Every non-1 status produces the same repeated-follow toast.
                    Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (netData.methName.equals("Follow.CancelFollow")) {
            switch (netData.statusCode) {
                case 1:
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                // A status of 102 has its own message. Other non-1 statuses on cancel show
                // nothing.
                case 102:
                    Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
                    break;

            }

        } else if (netData.methName.equals("NearUser.UpdateUserLoc")) {
            int statusCode = netData.statusCode;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means list and follow results that arrive while paused are not
        // delivered to this fragment.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume pairs with the unregister in onPause, so the fragment subscribes
        // once per visible period.
        EventBus.getDefault().register(this);
        StatService.onResume(this);

    }

    /**
     * Each row view is filled from list by position. Recycled views keep their ViewHolder in the
     * view's tag.
     */
    class NearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            System.out.println("---------------------" + list.size() + "=====================");
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its children are looked up only when there is no view to
            // recycle; otherwise the holder stored in the tag is reused.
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
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Names longer than five characters are cut to their first five, so a seven-character
            // name shows only its first five.
            if (list.get(postion).username.length() > 5) {
                holder.user_name.setText(list.get(postion).username.substring(0, 5));
            } else {
                holder.user_name.setText(list.get(postion).username);
            }

            holder.user_school.setText(list.get(postion).unit.unitName);

            // The role label is always the same text and green colour, whatever the user's data.
            holder.user_juese.setText("教师");
            holder.user_juese.setTextColor(0xff4DB631);
            // A false isphone gets the grey phone icon; anything else gets the normal icon.
            if (list.get(postion).isphone != true) {
                holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            } else {
                holder.near_phone.setBackgroundResource(R.drawable.list_icon_phone);
            }

            // A sex value of 0 gets R.drawable.nv, and any other value gets R.drawable.nan.
            if (list.get(postion).sex == 0) {
                holder.near_sex_img.setBackgroundResource(R.drawable.nv);
            } else {
                holder.near_sex_img.setBackgroundResource(R.drawable.nan);
            }
            holder.user_juli.setText("距离:" + AllRules.getDistance(list.get(postion).distance));
            // 显示年级加科目
            String subject = GetValueFromKey.getSubgect(list.get(postion).userType, list.get(postion).subject);
            String tclass = GetValueFromKey.getClassName(list.get(postion).userType, list.get(postion).grade);
            holder.near_teach.setText(tclass + subject);
            // UserNum is captured at bind time for the click handlers, while list.get(postion)
            // inside those handlers is read when the click happens.
            final String UserNum = list.get(postion).userNum;
            // The head image URL is built from the user number and the size argument 100, and
            // Picasso loads it into the recycled ImageView.
            Picasso.with(getActivity()).load(AllRules.getHeadImageNetPath(list.get(postion).userNum, 100)).into(holder.near_img);
            // Follow and Fans are copied into the holder on every bind, so a recycled row never
            // keeps the previous user's follow state. The branches below choose its button from
            // them.
            holder.Follow = list.get(postion).isCurrentUserFollow;
            holder.Fans = list.get(postion).isFollowCurrentUser;

            // This view is looked up on every bind rather than once when the holder is created.
            holder.shifou_guanzhu = (ImageView) convertView.findViewById(R.id.near_shifou);
            holder.layout_all.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    // The row tap opens OthersActivity with the user number and
                    // isFollowCurrentUser as extras.
                    i.putExtra("is_follow", list.get(postion).isFollowCurrentUser);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });

            // Visibility is reset to VISIBLE first because a recycled row may still be GONE from
            // showing the current user's own entry.
            holder.layout_guanzhu.setVisibility(View.VISIBLE);
            // Neither side follows the other, so a follow button is shown. It is hidden only when
            // the row is the signed-in user's own entry.
            if (holder.Follow == false && holder.Fans == false) {
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
                holder.near_text.setText("关注");
                holder.near_text.setTextColor(Color.WHITE);
                if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    holder.layout_guanzhu.setVisibility(View.GONE);
                } else {
                    holder.layout_guanzhu.setVisibility(View.VISIBLE);
                }

                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);

                            // The row's User object is passed along with the request JSON.
                            GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(postion));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder.Follow == false && holder.Fans == true) {
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_add);
                holder.near_text.setText("关注");
                holder.near_text.setTextColor(Color.WHITE);

                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);

                            GetData.getInstance().getNetData("Follow.AddFollow", jsonObject.toString(), false, list.get(postion));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (holder.Follow == true && holder.Fans == true) {
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                holder.near_text.setText("取消");
                holder.near_text.setTextColor(0xff818591);
                holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);

                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", UserNum);
                                    // The dialog is dismissed after the request is sent, whether
                                    // or not building the JSON succeeded.
                                    GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        });
                        all_diss.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(dialogview);
                        // The dialog cannot be dismissed with back or an outside touch; only the
                        // two buttons close it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            } else if (holder.Follow == true || holder.Fans == false) {
                holder.Follow = !holder.Fans;
                if (holder.Follow) {
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    holder.shifou_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
                    holder.near_text.setText("取消");
                    holder.near_text.setTextColor(0xff818591);
                    holder.layout_guanzhu.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifi();
                            // The same confirmation dialog as the mutual case is built here, with
                            // its own listeners bound to this row's UserNum and position.
                            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);

                            TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                            TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                            all_ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("UserNumb", UserNum);
                                        GetData.getInstance().getNetData("Follow.CancelFollow", jsonObject.toString(), false, list.get(postion));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            all_diss.setOnClickListener(new OnClickListener() {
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
                }
            }


            return convertView;
        }
    }

    /**
     * It holds the child views of one row and that row's two follow flags. One instance lives in
     * each row view's tag.
     */
    class ViewHolder {
        private ImageView near_phone;
        private ImageView near_img;
        private LinearLayout layout_guanzhu;
        private ImageView near_sex_img;
        private ImageView shifou_guanzhu;
        private TextView near_text;
        private TextView user_name;
        private TextView user_school;
        private TextView user_xingbie;
        private TextView user_juese;
        private TextView user_img;
        private TextView user_job;
        private TextView user_juli;
        private LinearLayout layout_all;
        /**
         * Follow mirrors isCurrentUserFollow and Fans mirrors isFollowCurrentUser for the row's
         * user, and both are reset on every bind.
         */
        boolean Follow;
        boolean Fans;
        private LinearLayout layout;
        private TextView near_teach;//显示年级加科目
    }
}
