/*
 * Shows a paged list of the fans of the user whose number arrives in the "id" argument, asking for
 * UserType 20 through GetData with the "v1/Fans.ListFans" method. Replies come back asynchronously
 * through EventBus to onEventMainThread, which merges rows into the shared list, moves pageIndex
 * on and closes the loading indicators. Pull-down refresh (PtrFrameLayout) and load-more (DobList)
 * both go through getNetData, and isRefresh keeps a pull-down from starting while a request is in
 * flight. Each row can open the user's profile or send a follow or unfollow request, whose replies
 * arrive through the same event method.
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
 * 粉丝学生
 *
 */
public class Fans_StudentFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to the host activity in onCreate and used for toasts, the refresh header, row inflation
     * and Picasso.
     */
    public Context context;
    /**
     * Created once in initActivityData and read directly by the adapter; it must stay the same
     * object, because list replies are matched against it by reference.
     */
    private List<User> list;
    private ListView near_list;
    private PtrFrameLayout store_house_ptr_frame;
    /**
     * True while a load-more or the first load is in flight; checkCanDoRefresh refuses a pull-down
     * while it is set, and every reply or offline check clears it.
     */
    private boolean isRefresh;
    private View view;
    private NearAdapter adapter;
    private DobList dobList;
    /**
     * Rows per page; it is also the smallest row count a pull-down asks for.
     */
    private int pageSize = 20;
    /**
     * Parsed from the "totalCount" string of each successful list reply.
     */
    private Integer totalCount;
    /**
     * The 1-based page that the next load-more requests.
     */
    private int pageIndex = 1;
    /**
     * Read from the "id" argument and sent as UserNumb in every list request.
     */
    private String usernumb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Subscribed until onDestroy, so a list reply that comes while the screen is paused still
        // ends the load.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so it is detached from its old
        // parent first; a View with a parent cannot be added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fans_all, null);
            // getArguments() returns null when no arguments were set, and this call would then
            // throw a NullPointerException, so the fragment needs a Bundle holding "id".
            usernumb=getArguments().getString("id");
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_fans_one);
            MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.school_fans_list);
            // The retry and empty screens call this listener, which empties the rows, goes back to
            // page 1 and reloads with isClear false.
            RemindLayoutManager.getDefaultLayout(getActivity(), store_house_ptr_frame, "还没有学生粉丝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex = 1;
                    getNetData(pageSize, pageIndex, false);
                }
            });
            int[] colors = this.getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and is as
            // tall as its content.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            // Times are in milliseconds: the header stays for at least one second and takes 1.5
            // seconds to close.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            //下拉刷新
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull-down reloads every row shown so far in one request: PageSize is the
                    // current row count (at least one page) and PageIndex is 1. isClear is true so
                    // the response replaces the list. For example, with 40 rows loaded it asks for
                    // 40 rows from page 1.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull-down starts only when the list is scrolled to its top and no request
                    // is pending.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });
            //上拉加载
            dobList = new DobList();
            try {
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int lastVisibleItem) {
                        // Load-more marks a request in flight and asks for pageIndex with isClear
                        // false, so the reply is appended to the rows.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                //初始化数据
                initActivityData();
                //首次加载时显示加载中
                if (isRefresh) {
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }
                // The adapter is created here, after the first request has been sent.
                initActivitySetUp();
            } catch (NoListViewException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Only shows a toast when there is no connection; its callers still send their request
     * afterwards.
     */
    private void wifi(){
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(),"无网络连接");
        }
    }

    private void initActivityData() {
        // list is created before the request because getNetData reads its size when offline and
        // sends it along with the request.
        isRefresh = true; //防止上下拉冲突;
        list = new ArrayList<>();
        getNetData(pageSize, pageIndex, false);
    }

    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    //获取网络数据
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumb", usernumb);
                jsonObject.put("UserType", 20);
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                // This instance's list travels with the request and comes back as the reply's tag.
                GetData.getInstance().getNetData("v1/Fans.ListFans", jsonObject.toString(), isClear, list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initActivityListener() {
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * EventBus calls this on the main thread for every NetBackData posted, so the method filters
     * by methName. This instance's own list replies (tagged with its list) are taken while paused
     * too, other events only while resumed. The other fans tabs send the same method.
     */
    public void onEventMainThread(NetBackData netData) {
        // The list check compares references, so a reply tagged with another tab's list is dropped
        // even when its rows are equal.
        if (netData.methName.equals("v1/Fans.ListFans") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
            return;
        }
        // The follow reply is tagged with the row's User; any status other than OK is reported as
        // a repeated follow.
        if (netData.methName.equals("v1/Follow.AddFollow")) { //关注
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
                    // isClear comes from the request, so a pull-down reply replaces the rows while
                    // a load-more or retry reply is added after them.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    HashMap<String, Object> data = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a String; Integer.valueOf throws NumberFormatException
                    // if it is not a number.
                    totalCount = Integer.valueOf((String) data.get("totalCount"));
                    list.addAll((ArrayList<User>) (data).get("list"));
                    // If there are still no rows after the merge, the empty screen replaces the
                    // content screen that was just shown.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // This advances after every successful response, so the next load-more asks
                    // for the following page; a pull-down points it past the rows it returned.
                    // After the first 20 rows it is 2.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                // On failure pageIndex is left unchanged, so the next load-more asks for the same
                // page again.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            // Only OK and 102 show a message; every other status of the unfollow reply is ignored.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                case 102:
                    Toast.makeText(context, "不能取消关注客服", Toast.LENGTH_SHORT).show();
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics for this page are paused and resumed along with the fragment.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends the subscription that began in onCreate, so no reply reaches a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Reads the fragment's list directly, so each change must be followed by notifyDataSetChanged;
     * the item id is simply the position.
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
            // A row view is inflated once, and its child lookups are cached in a holder stored as
            // the view's tag; recycled views reuse that holder.
            ViewHodler holder = null;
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
            // The role label is fixed text in an opaque orange ARGB colour.
            holder.g_juese.setText("学生");
            holder.g_juese.setTextColor(0xfffd5e43);
            // When getSubgect gives null only the class name is shown; otherwise the class name
            // and the subject are joined with no separator.
            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            System.out.println("=====================" + subject + tclass);
            if (subject == null) {
                holder.g_teach.setText(tclass);
            } else {
                holder.g_teach.setText(tclass + subject);
            }
            // A sex of 0 selects the nv drawable; any other value selects nan.
            if (list.get(position).sex == 0) {
                holder.img_sex.setBackgroundResource(R.drawable.nv);
            } else {
                holder.img_sex.setBackgroundResource(R.drawable.nan);
            }
            if (list.get(position).isphone) {
                holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
            } else
                holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            holder.g_school.setText(list.get(position).unit.unitName);
            // Names longer than five characters are cut to the first five, so a seven-character
            // name shows only its first five.
            if (list.get(position).username.length() > 5) {
                holder.g_name.setText(list.get(position).username.substring(0, 5));
            } else {
                holder.g_name.setText(list.get(position).username);
            }
            // These values are captured when the row is bound, so the click listeners below use
            // the row's state as it was at its last getView.
            final boolean Follow = list.get(position).isCurrentUserFollow;
            final String UserNum = list.get(position).userNum;
            Picasso.with(context)
                    .load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100))

                    .into(holder.titleimg);
            final boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;
            //如果是自己就隐藏
            if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                holder.layout_guanzhu.setVisibility(View.GONE);
            } else {
                holder.layout_guanzhu.setVisibility(View.VISIBLE);
            }

            // Tapping the row opens OthersActivity with the user number and the follow flag taken
            // at bind time.
            holder.layout_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", Follow);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });
            // For users not yet followed, the button reads "关注" and sends AddFollow with the row's
            // User as the reply tag.
            if (!Follow) {
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
                holder.school_text.setText("关注");
                holder.school_text.setTextColor(0xffffffff);
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (Follow) {
                // For users already followed, the button reads "取消" and first asks for
                // confirmation in a dialog.
                holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                holder.school_text.setText("取消");
                holder.school_text.setTextColor(0xff818591);
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                        TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                        TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);
                        // Confirming sends CancelFollow, tagged with the row's User, and closes
                        // the dialog.
                        all_ok.setOnClickListener(new View.OnClickListener() {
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
                        all_diss.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setContentView(dialogview);
                        // The back key does not close the dialog, so one of its two buttons must
                        // be pressed.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Holds the row's child views so that getView looks them up only once for each inflated row.
     */
    class ViewHodler {
        private TextView g_name, g_juese, g_teach;
        private LinearLayout layout_guanzhu, layout_all;
        private TextView g_school;
        private ImageView titleimg;
        private ImageView img_phone, img_sex;
        ImageView school_img_guanzhu;
        TextView school_text;
        private ImageView g_guanzhu;
    }
}
