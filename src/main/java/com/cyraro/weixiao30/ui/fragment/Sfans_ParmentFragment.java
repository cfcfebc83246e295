/*
 * Shows a paged, pull-to-refresh list of the users returned by the v1/UnitFans.ListFans request
 * for the unit id passed in the fragment arguments, and lets the viewer follow or unfollow each
 * row's user. getNetData sends every request through GetData with this instance's list as tag.
 * Replies come back on the EventBus to onEventMainThread, which fills the list, advances pageIndex
 * and switches the RemindLayoutManager views (loading, content, empty, network setting, retry).
 * The adapter reads the shared list field directly. The isRefresh flag is set while a first load
 * or load-more is pending.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class Sfans_ParmentFragment extends Fragment implements
        View.OnClickListener {
    /**
     * Created once in initActivityData and afterwards only cleared or appended to, never replaced,
     * because its identity is what matches list replies to this instance in onEventMainThread.
     */
    private List<User> list;
    /**
     * Kept across onCreateView calls so the inflated layout, adapter and loaded rows survive when
     * the fragment's view is recreated.
     */
    private View view;
    public Context context;
    /**
     * True while the first load or a load-more is pending; pull-to-refresh is refused while it is
     * set, and every reply or offline result clears it.
     */
    private boolean isRefresh;
    /**
     * Parsed from each successful list reply; nothing in this class reads it afterwards.
     */
    private Integer totalCount;
    private PtrFrameLayout store_house_ptr_frame;
    private NearAdapter adapter;
    private DobList dobList;
    // 设置开始加载的条数
    private int pageSize = 20;
    /**
     * Next page to request with load-more; reset to 1 by retry and recomputed after each
     * successful list reply.
     */
    private int pageIndex = 1;
    private ListView near_list;
    /**
     * Sent as UnitID with every list request.
     */
    private String other_school_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity, used for inflating rows, toasts and starting OthersActivity.
        context = this.getActivity();
        // Subscribed until onDestroy, so a list reply that comes while the screen is paused still
        // ends the load.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A second call reuses the cached view and only detaches it from its old parent, because a
        // view cannot be added to a new container while it still has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.ffans_all, null);
            // Requires arguments to have been set on the fragment; without them getArguments
            // returns null and this line throws.
            other_school_id = getArguments().getString("school_id");

            store_house_ptr_frame = (PtrFrameLayout) view
                    .findViewById(R.id.ptr_ffans_one);
            // 创建下拉刷新头部
            final MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.school_ffans_list);
            // 设置本地的loading
            RemindLayoutManager
                    .get(store_house_ptr_frame)
                    .setLoadingView(
                            GetNullErrorLoadingView.getLoadingView(
                                    getActivity(),
                                    RemindLayoutManager
                                            .get(store_house_ptr_frame)
                                            .getRootView()))
                            // 设置为空时候的图片和文字
                    .setEmptyView(
                            GetNullErrorLoadingView
                                    .getInstance(getActivity())
                                    .setImageViewID(
                                            R.drawable.content_icon_resource)
                                    .setHintString("他还没有粉丝")
                                    .buildView(
                                            RemindLayoutManager
                                                    .get(
                                                            store_house_ptr_frame)
                                                    .getRootView()))
                    .setSettingView(
                            GetNullErrorLoadingView.getSettingNetWork(
                                    getActivity(),
                                    RemindLayoutManager
                                            .get(store_house_ptr_frame)
                                            .getRootView()))

                    .setRetryView(
                            GetNullErrorLoadingView.getRetryView(
                                    getActivity(),
                                    RemindLayoutManager.get(
                                            store_house_ptr_frame)
                                            .getRootView(),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The retry empties the list, then asks again for the
                                            // first page. Because isClear is false, the response is
                                            // appended to the list that was just emptied.
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                            pageIndex = 1;
                                            getNetData(pageSize, pageIndex, false);
                                        }

                                    }))
                    .register();

            // header的相关配置
            int[] colors = getResources()
                    .getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(
                    -1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame
                    .setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            // 使用下拉刷新
            store_house_ptr_frame
                    .setPtrHandler(new PtrHandler() {

                        // Reloads from page 1 with a page size large enough to cover every row
                        // shown. For example, with 45 rows loaded it asks for 45 rows of page 1;
                        // with 3 rows it still asks for 20. Passing true makes the reply replace
                        // the list.
                        @Override
                        public void onRefreshBegin(
                                PtrFrameLayout frame) {
                            // 下拉刷新的回调
                            getNetData(Math.max(list.size(), pageSize), 1, true);
                        }

                        // A pull only starts when the list is scrolled to its top and no first
                        // load or load-more is pending.
                        @Override
                        public boolean checkCanDoRefresh(
                                PtrFrameLayout frame,
                                View content, View header) {
                            // 做一些可以否需要刷新的判断，最后交给父类
                            return PtrDefaultHandler
                                    .checkContentCanBePulledDown(
                                            frame, content,
                                            header)
                                    && !isRefresh;
                        }
                    });
            // The pull frame and dobList must exist before initActivityData runs, because the
            // offline branch of getNetData calls refreshComplete and finishLoading on both
            // straight away.
            dobList = new DobList();
            try {
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                    // Uses the same pageIndex that the last successful reply advanced, so repeated
                    // scrolling walks pages 2, 3 and onwards.
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // When offline, getNetData clears isRefresh before returning and shows the network
                // setting view, so the check below skips the loading view. When a request was
                // sent, isRefresh is still true and the loading view is shown until the reply
                // arrives.
                initActivityData();
                if (isRefresh) {
                    RemindLayoutManager.get(store_house_ptr_frame)
                            .showLoading();
                }
                initActivitySetUp();
            } catch (NoListViewException e) {
                // If the list cannot be registered, the first load and the adapter setup below are
                // both skipped.
                e.printStackTrace();
            }
        }
        return view;

    }

    /**
     * Only warns with a toast; callers still go on to send their request.
     */
    private void wifi() {
        // 网络状态为1时表示没有网络
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }


    // ViewHolder
    class ViewHodler {
        TextView g_school, g_name, school_text, g_teach, g_juese;
        LinearLayout layout_guanzhu, layout_all;
        ImageView titleimg, school_img_guanzhu, school_img_phone;
        ImageView school_img_sex;
    }

    /**
     * Reads the fragment's list field on every call, so it must only be attached after
     * initActivityData has created the list.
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
            // Row ids are positions, so they are not stable across a refresh that reorders rows.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHodler holder;

            // Rows are recycled: a new row inflates the layout and stores its looked-up views in
            // the tag, a reused row reads them back.
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.flist_item,
                        null);
                holder.g_school = (TextView) convertView
                        .findViewById(R.id.flist_userschool);
                holder.g_name = (TextView) convertView
                        .findViewById(R.id.flist_name);
                holder.titleimg = (ImageView) convertView
                        .findViewById(R.id.flist_image);
                holder.layout_guanzhu = (LinearLayout) convertView
                        .findViewById(R.id.layout_guanzhu);
                holder.g_juese = (TextView) convertView
                        .findViewById(R.id.gz_teach);
                holder.school_img_guanzhu = (ImageView) convertView
                        .findViewById(R.id.school_shifou);

                holder.school_text = (TextView) convertView
                        .findViewById(R.id.text_guanzhu);
                holder.school_img_sex = (ImageView) convertView
                        .findViewById(R.id.fans_sex);

                holder.school_img_phone = (ImageView) convertView
                        .findViewById(R.id.fans_phone);
                holder.g_teach = (TextView) convertView
                        .findViewById(R.id.gz_juese);
                holder.layout_all = (LinearLayout) convertView
                        .findViewById(R.id.fans_other_space);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // Every row gets the same fixed role label and orange colour, whatever the user's
            // type.
            holder.g_juese.setText("家长");
            holder.g_juese.setTextColor(0xfffcae35);

            final String subject = GetValueFromKey
                    .getSubgect(
                            list.get(position).userType,
                            list.get(position).subject);
            final String tclass = GetValueFromKey
                    .getClassName(list.get(position).userType,
                            list.get(position).grade);
            System.out.println("=====================" + subject + tclass);
            // When GetValueFromKey gives no subject only the class text is shown; otherwise the
            // subject is appended to the class text.
            if (subject == null) {
                holder.g_teach.setText(tclass);
            } else {
                holder.g_teach.setText(tclass + subject);

            }
            // Only a value of 0 selects the first icon; any other value selects the second.
            if (list.get(position).sex == 0) {
                holder.school_img_sex
                        .setBackgroundResource(R.drawable.nv);
            } else {
                holder.school_img_sex
                        .setBackgroundResource(R.drawable.nan);
            }

            if (list.get(position).isphone) {
                holder.school_img_phone
                        .setBackgroundResource(R.drawable.list_icon_phone);
            } else {
                holder.school_img_phone
                        .setBackgroundResource(R.drawable.list_icon_phone_grey);
            }

            // Assumes every user has a non-null unit.
            holder.g_school
                    .setText(list.get(position).unit.unitName);
            // 名字最多显示5个字
            if (list.get(position).username.length() > 5) {
                // Longer names are cut to their first five characters, so a seven-character name
                // shows only its first five.
                holder.g_name.setText(list.get(position).username.substring(0, 5));
            } else {
                holder.g_name.setText(list.get(position).username);
            }
            final String UserNum = list.get(position).userNum;
            // The head image URL is built from the user number, with 100 as the size argument.
            Picasso.with(context)
                    .load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))
                    .into(holder.titleimg);

            final boolean is_follow = list.get(position).isCurrentUserFollow;
            // The follow button is hidden on the signed-in user's own row. Both branches set
            // visibility because a recycled row may still carry the other state.
            if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                holder.layout_guanzhu.setVisibility(View.GONE);
            } else {
                holder.layout_guanzhu.setVisibility(View.VISIBLE);
            }
            // Tapping the row opens OthersActivity with the user number and the follow state read
            // when this row was bound.
            holder.layout_all.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", is_follow);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });

            // Each branch sets background, icon, text, colour and click listener together, so a
            // recycled row never keeps the previous row's follow state or handler.
            if (!is_follow) {
                holder.layout_guanzhu
                        .setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.school_img_guanzhu
                        .setBackgroundResource(R.drawable.new_add);
                holder.school_text.setText("关注");
                holder.school_text.setTextColor(0xffffffff);
                holder.layout_guanzhu
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The follow request carries this row's User as its tag, so the
                                // handler that receives the reply gets that user object.
                                wifi();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb", UserNum);
                                    GetData.getInstance().getNetData(
                                            "v1/Follow.AddFollow",
                                            jsonObject.toString(), false, list.get(position));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            } else if (is_follow) {
                // Followed rows get an unfollow button that first asks for confirmation in a
                // dialog.
                holder.layout_guanzhu
                        .setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.school_img_guanzhu
                        .setBackgroundResource(R.drawable.new_xianghu);
                holder.school_text.setText("取消");
                holder.school_text.setTextColor(0xff818591);
                holder.layout_guanzhu
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                wifi();
                                // The dialog is built anew on every tap, and the confirm button's
                                // listener closes over the same position and user number as this
                                // row.
                                final Dialog dialog = new Dialog(getActivity(),
                                        R.style.Theme_CustomDialog);
                                View dialogview = LayoutInflater.from(
                                        getActivity()).inflate(
                                        R.layout.dialog_pop, null);
                                TextView all_ok = (TextView) dialogview
                                        .findViewById(R.id.all_ok);
                                TextView all_diss = (TextView) dialogview
                                        .findViewById(R.id.all_diss);

                                all_ok.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("UserNumb", UserNum);
                                            GetData.getInstance()
                                                    .getNetData(
                                                            "v1/Follow.CancelFollow",
                                                            jsonObject
                                                                    .toString(),
                                                            false, list.get(position));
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
                                // The dialog cannot be dismissed with back or an outside tap; only
                                // its two buttons close it.
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                        });

            }

            return convertView;
        }
    }

    /**
     * Sets isRefresh before the request so that onCreateView shows the loading view for the first
     * page.
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<User>();
        getNetData(pageSize, pageIndex, false);

    }

    /**
     * Runs after the first request is sent; the reply is delivered later on the main thread, by
     * which time the adapter exists.
     */
    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * Either sends a list request or, when offline, ends every pending load at once. isClear is
     * carried through the request and comes back as netData.isClear.
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // With nothing loaded the whole area switches to the network setting view; with rows
            // already shown they stay visible and only a toast appears.
            if (list.size() <= 0) {
                //没有网络的时候自己添加网络提示
                RemindLayoutManager.get(store_house_ptr_frame)

                        .showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            // All three loading states are cleared, so pull-to-refresh and load-more are usable
            // again.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();

            try {
                // UserType is fixed at 30 for every request from this fragment.
                jsonObject.put("UserType", 30);
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                jsonObject.put("UnitID", other_school_id);

                // This instance's list travels with the request and comes back as the reply's tag.
                GetData.getInstance().getNetData("v1/UnitFans.ListFans", jsonObject.toString(),
                        isClear, list);
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
        }

    }

    /**
     * The item click listener does nothing; row taps are handled by each row's own layout_all
     * listener in getView.
     */
    private void initActivityListener() {
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {

            }

        });

    }

    /**
     * The click handler required by View.OnClickListener does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Handles results posted on the EventBus and tells them apart by methName. This instance's own
     * list replies (tagged with its list) are taken while paused too, other events only while
     * resumed. The other fans tabs send the same method.
     */
    public void onEventMainThread(NetBackData netData) {
        // List replies are compared by reference, not equals, because two empty lists are equal
        // yet belong to different tabs; the retry clears the list instead of replacing it so
        // pending replies still match. Follow replies are handled only while resumed, so a tab
        // that is not resumed shows no toasts.
        if (netData.methName.equals("v1/UnitFans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
            return;
        }

        // Any status other than NET_BACK_OK shows the duplicate-follow toast, whatever the failure
        // was.
        if (netData.methName.equals("v1/Follow.AddFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT)
                            .show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    Toast.makeText(context, "请勿重复关注", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        } else if (netData.methName.equals("v1/UnitFans.ListFans")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // isClear is only true for pull-to-refresh, whose reply replaces the rows. If
                    // such a refresh returns 40 rows, pageIndex becomes (40 + 19) / 20 + 1 = 3, so
                    // the next load-more asks for page 3.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    // The count arrives as a String; anything that is not a decimal number makes
                    // Integer.valueOf throw.
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    list.addAll((ArrayList<User>) net.get("list"));
                    // showContent runs first, so an empty page then switches to the empty view
                    // instead.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }

                    adapter.notifyDataSetChanged();
                    // The page counter advances after every successful response; a refresh points
                    // it past the rows it returned. For example, after the first load of page 1,
                    // the next load-more asks for page 2 with 20 rows.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // A failed list reply shows the retry view even if rows were already loaded; its
                // button clears the list and starts again from page 1.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }

        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            // Only success is handled; a failed unfollow gives no feedback.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT)
                            .show();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports page pauses and resumes to the Baidu statistics service.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the fragment is destroyed, so no later reply reaches a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
