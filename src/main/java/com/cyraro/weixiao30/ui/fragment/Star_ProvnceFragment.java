/*
 * Shows a paged list of star users for one school type, loaded from the v3/UserStar.List service,
 * with pull-to-refresh above and load-more below. Every list load goes through getNetData.
 * Offline, it reports the missing network at once. Otherwise it sends a request whose reply later
 * reaches onEventMainThread as a NetBackData event. That handler fills the shared list, moves
 * pageIndex and stops the spinners. The isRefresh flag marks a list load in flight and blocks new
 * pulls. Each row can open the user's page or send a follow or cancel-follow request, and those
 * replies come back through the same handler.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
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

/**
 * Registered as a click listener, but its onClick is empty; row taps are handled by listeners set
 * in NearAdapter.getView.
 */
public class Star_ProvnceFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, taken in onCreate; used to inflate rows, for Picasso loads and for
     * toasts.
     */
    public Context context;
    private ListView near_list;
    private View view;
    /**
     * Rows shown by the adapter. Created once in initActivityData and afterwards only cleared or
     * appended, so the same object keeps serving as the request tag that onEventMainThread matches
     * by reference.
     */
    private List<User> list;
    private NearAdapter adapter;
    /**
     * Holds the totalCount string of the latest successful list reply, converted to an Integer.
     */
    private Integer totalCount;
    private PtrFrameLayout store_house_ptr_frame;
    /**
     * True while a list request is in flight. It is set before loading and cleared by the offline
     * branch of getNetData and by every list reply; while true the header cannot be pulled.
     */
    private boolean isRefresh;
    private int pageSize = 20; // 每页大小
    /**
     * 1-based number of the next page that load-more asks for; retry resets it to 1 and a refresh
     * reply recomputes it from the row count.
     */
    private int pageIndex = 1; // 第几页
    private DobList dobList;   // 自定义加载列表
    /**
     * Read from the fragment arguments under school_type and sent as TypeID with each list
     * request.
     */
    private int school_id;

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

        // The view is built once per fragment instance. On later calls it is first detached from
        // its old parent, because Android throws if a view that already has a parent is added to
        // another.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.star_all, null);
            // Arguments must be set before the view is created; a missing school_type key reads as
            // 0.
            school_id = getArguments().getInt("school_type");
            System.out.println("==============================+provnce" + school_id);
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_star_one);
            MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.school_star_list);
                /* 加载状态提示 */
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("暂无数据").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry empties the list and asks again for page 1.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            pageIndex = 1;
                            getNetData(pageSize, pageIndex, false);
                        }
                    }))
                    .register();
               /* 头部刷新控件 */
            int[] colors = this.getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);
            // A refresh spinner stays at least 1000 ms and the header takes 1500 ms to close, even
            // when the reply comes sooner.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                // Example: with 45 rows a refresh sends PageSize 45 and PageIndex 1; with 8 rows
                // it sends PageSize 20.
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                    // Asks for page 1 sized to the current row count, at least one page, with
                    // isClear so the reply replaces the rows and sets pageIndex past them.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull is allowed only when the list is at its top and no list load is
                    // running, so a refresh and a load-more never overlap.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });

            dobList = new DobList();
            try {
                // If register throws NoListViewException, everything after it in this block is
                // skipped, including the first load and the adapter.
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();  // 添加默认的加载更多View
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // isRefresh is set before the call, so getNetData can clear it when it
                        // finds no network.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // The first request is sent before the adapter exists. This works because
                // getNetData uses no adapter, and its reply is handled on the main thread, so it
                // cannot arrive before this method sets the adapter.
                initActivityData();
                // isRefresh is still true only if the request was really sent. Offline, getNetData
                // has already cleared it and shown the settings view, which the loading view must
                // not cover.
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
        // The list is created before the request because getNetData reads its size and sends it as
        // the tag.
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
     * 获取网络数据
     *
     * @param pageCount
     * @param pageNum
     * @param isClear
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        // Offline with no rows, the full-screen settings view appears; with rows, a toast appears
        // and the rows stay visible. Either way the header, footer and isRefresh are reset so
        // another pull or scroll can try again.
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
            JSONObject json = new JSONObject();
            try {
                // PageSize and PageIndex come from the caller, Level is the literal 2 and TypeID
                // is the school type; for example, the first load sends PageSize 20 and PageIndex
                // 1.
                json.put("PageSize", pageCount);
                json.put("PageIndex", pageNum);
                json.put("Level", 2);
                json.put("TypeID", school_id);
                // The call returns at once. isClear and this instance's list travel with the
                // request and come back as NetBackData.isClear and tag to onEventMainThread.
                GetData.getInstance().getNetData("v3/UserStar.List", json.toString(), isClear, list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initActivityListener() {
        // Item taps do nothing here; whole-row taps are caught by the layout_all listener set in
        // getView.
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    //无网络连接
    private void wifi() {
        // Only warns; each caller checks the state again itself and returns.
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }

    }

    /**
     * Binds each User in the shared list to a recycled row. getCount and getItem read that list
     * directly, so changes show after notifyDataSetChanged.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHodler hodler;
            // A row is inflated only when there is none to recycle; its views are found once and
            // kept in a ViewHodler set as the row's tag.
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = View.inflate(context, R.layout.iteam_week, null);
                hodler.g_school = (TextView) convertView.findViewById(R.id.flist_userschool);
                hodler.g_name = (TextView) convertView.findViewById(R.id.flist_name);
                hodler.titleimg = (ImageView) convertView.findViewById(R.id.flist_image);
                hodler.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                hodler.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
                // Keeps the layout's own text colours so that types 40 and 50 can restore them on
                // a recycled row that another type had coloured.
                hodler.juese_color = hodler.g_juese.getTextColors();
                hodler.school_img_guanzhu = (ImageView) convertView.findViewById(R.id.school_shifou);
                hodler.school_text = (TextView) convertView.findViewById(R.id.text_guanzhu);
                hodler.g_teach = (TextView) convertView.findViewById(R.id.gz_juese);
                hodler.img_sex = (ImageView) convertView.findViewById(R.id.fans_sex);
                hodler.img_phone = (ImageView) convertView.findViewById(R.id.fans_phone);
                hodler.layout_all = (LinearLayout) convertView.findViewById(R.id.fans_other_space);
                hodler.g_city = (TextView) convertView.findViewById(R.id.flist_city);
                convertView.setTag(hodler);

            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            // A null province or the literal text "null" shows 未知. Longer names are cut to their
            // first 4 characters, so a 6-character name keeps 4.
            if (list.get(position).province != null && !list.get(position).province.equals("null")) {
                if (list.get(position).province.length() > 4) {
                    hodler.g_city.setText(list.get(position).province.substring(0, 4));
                } else {
                    hodler.g_city.setText(list.get(position).province);
                }
            } else {
                hodler.g_city.setText("未知");
            }
            //用户身份
            if (list.get(position).userType == 10) {
                hodler.g_juese.setText("教师");
                hodler.g_juese.setTextColor(0xff4DB631);
            } else if (list.get(position).userType == 20) {
                hodler.g_juese.setText("学生");
                hodler.g_juese.setTextColor(0xffFD5E43);
            } else if (list.get(position).userType == 30) {
                hodler.g_juese.setText("家长");
                hodler.g_juese.setTextColor(0xffFCAE35);
            } else if (list.get(position).userType == 40) {
                hodler.g_juese.setText("职工");
                hodler.g_juese.setTextColor(hodler.juese_color);
            } else if (list.get(position).userType == 50) {
                hodler.g_juese.setText("客服");
                hodler.g_juese.setTextColor(hodler.juese_color);
            } else {
                hodler.g_juese.setText("");
            }
            //班级
            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            if (subject == null) {
                hodler.g_teach.setText(tclass);
            } else {
                hodler.g_teach.setText(tclass + subject);
            }
            //性别
            if (list.get(position).sex == 0) {

                hodler.img_sex.setBackgroundResource(R.drawable.nv);
            } else {
                hodler.img_sex.setBackgroundResource(R.drawable.nan);
            }
            if (list.get(position).isphone == true) {
                hodler.img_phone.setBackgroundResource(R.drawable.list_icon_phone);

            } else {
                hodler.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }
            hodler.g_school.setText("月度粉丝:" + list.get(position).fnum);
            //用户名字
            if (list.get(position).username.length() > 5) {
                hodler.g_name.setText(list.get(position).username.substring(0, 5));
            } else {
                hodler.g_name.setText(list.get(position).username);
            }
            //是否关注用户
            final boolean Follow1 = list.get(position).isCurrentUserFollow;
            boolean isfollw = list.get(position).isCurrentUserFollow;
            boolean isfan = list.get(position).isFollowCurrentUser;
            final String UserNum = list.get(position).userNum;
            // Each bind starts a Picasso load into the row's image, which replaces any earlier
            // load the recycled row had for another user.
            Uri url = AllRules.getHeadImageNetPath(list.get(position).userNum, 100);
            Picasso.with(context).load(url).into(hodler.titleimg);

            boolean isFollowCurrentUser = list.get(position).isFollowCurrentUser;
            // On the current user's own row the follow button is hidden, and the branches below
            // also skip that row.
            if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                hodler.layout_guanzhu.setVisibility(View.GONE);
            } else {
                hodler.layout_guanzhu.setVisibility(View.VISIBLE);
            }
            // Tapping the whole row opens OthersActivity with the user number and this row's
            // isCurrentUserFollow value.
            hodler.layout_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", Follow1);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });

            // When isCurrentUserFollow is true, the button shows 取消 behind a confirm dialog; when
            // it is false, it shows 关注 and sends at once. Listeners are set again on each bind
            // because the row may be recycled.
            if (isfollw && isfan) {
                /**
                 * 正常
                 */
                if (!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    hodler.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    hodler.school_img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                    hodler.school_text.setText("取消");
                    hodler.school_text.setTextColor(0xff818591);
                    hodler.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With setCancelable(false), neither back nor an outside tap closes
                            // the dialog; only all_ok and all_diss do.
                            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                            TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                            TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

                            all_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("UserNumb", UserNum);
                                        // The row's User goes as the tag. The reply is handled
                                        // under v1/Follow.CancelFollow in onEventMainThread, and
                                        // the dialog closes without waiting for it.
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
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });

                }

            } else if (isfollw && !isfan) {
                /**
                 * 正常
                 */
                if (!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    hodler.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    hodler.school_img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
                    hodler.school_text.setText("取消");
                    hodler.school_text.setTextColor(0xff818591);
                    hodler.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // wifi() only shows a toast; the dialog and request are skipped
                            // when offline.
                            wifi();
                            if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                                return;
                            }
                            final Dialog dialog = new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                            TextView all_ok = (TextView) dialogview.findViewById(R.id.all_ok);
                            TextView all_diss = (TextView) dialogview.findViewById(R.id.all_diss);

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
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    });


                }
            } else if (!isfollw && !isfan) {
                if (!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    // A white 关注 button that sends AddFollow straight away, with no dialog.
                    hodler.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                    hodler.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
                    hodler.school_text.setText("关注");
                    hodler.school_text.setTextColor(0xffFFFFFF);
                    hodler.layout_guanzhu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            wifi();
                            if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("UserNumb", UserNum);
                                // The row's User is the tag; any reply status other than OK shows
                                // the repeat-follow toast.
                                GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            } else if (!isfollw && isfan) {
                /**
                 * 关注
                 */
                if (!UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    // Same button and request as the branch above.
                    hodler.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                    hodler.school_img_guanzhu.setBackgroundResource(R.drawable.new_add);
                    hodler.school_text.setText("关注");
                    hodler.school_text.setTextColor(0xffFFFFFF);
                    hodler.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifi();
                            if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject();
                            try {

                                jsonObject.put("UserNumb", UserNum);
                                GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                }
            }
            return convertView;
        }
    }

    /**
     * Views of one row, found once at inflation and kept as the row's tag so that recycled rows
     * skip findViewById.
     */
    class ViewHodler {
        private TextView g_school;
        private TextView g_name;
        private TextView g_city, g_teach, g_juese;
        private ColorStateList juese_color;
        private ImageView titleimg;
        private LinearLayout layout_guanzhu;
        ImageView school_img_guanzhu;
        TextView school_text;
        private ImageView img_sex;
        private ImageView img_phone;
        private ImageView g_guanzhu;
        private LinearLayout layout_all;

    }


    /**
     * Runs on the main thread. Replies are told apart by methName; this instance's own list replies
     * (tagged with its list) are taken while paused too, other events only while resumed. The
     * other star lists send the same method.
     */
    public void onEventMainThread(NetBackData netData) {
        // For list replies, the event is dropped when it has no tag or when its tag is another
        // list, compared by reference. For every other method, the event is dropped unless this
        // fragment is resumed, so follow replies reach only the visible fragment.
        if (netData.methName.equals("v3/UserStar.List") ? netData.tag.isEmpty() || netData.tag.get(0) != list : !isResumed()) {
            return;
        }
        // An AddFollow OK only redraws the rows, which read their state from the User objects; any
        // other status is taken as a repeat follow.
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
        } else if (netData.methName.equals("v3/UserStar.List")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A refresh reply replaces the rows; a first-load or load-more reply appends
                    // to them.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    // Content is shown first; an empty result then switches to the empty view
                    // below.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a String, and Integer.valueOf throws
                    // NumberFormatException if it is not numeric.
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    list.addAll((ArrayList<User>) net.get("list"));
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // Advances on every successful reply; after a refresh it points past the rows
                    // now held.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    // Stops the footer spinner so that the next scroll to the bottom can start a
                    // load-more.
                    dobList.finishLoading();

                    break;
                default:
                    // isRefresh is cleared on failure too, so pull-to-refresh works again.
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    // The retry view covers the list even when rows are already loaded; its button
                    // clears them and reloads page 1.
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            // Only OK is handled, with a toast and a redraw; other statuses produce no feedback.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Page statistics are paired with onResume.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
