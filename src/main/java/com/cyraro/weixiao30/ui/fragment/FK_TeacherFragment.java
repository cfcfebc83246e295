/*
 * Shows a paged list of the users who visited one user's space, with pull-to-refresh, load-more
 * and a follow or unfollow button on each row. onCreateView builds the view once, wires up the
 * refresh header and the DobList footer, and sends the first request. Results do not come back
 * from getNetData. They arrive later as NetBackData events in onEventMainThread, which EventBus
 * delivers only between onResume and onPause. The shared fields list, pageIndex and isRefresh link
 * the two sides: requests read them, and the event handler fills the list, advances the page and
 * clears the busy flag.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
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

public class FK_TeacherFragment extends Fragment implements View.OnClickListener {
    private DobList dobList;
    public Context context;
    private ListView near_list;
    /**
     * Created in initActivitySetUp and null until then; every event branch calls it, so responses
     * must not be handled before setup has run.
     */
    private NearAdapter adapter;
    /**
     * 布局
     */
    private PtrFrameLayout store_house_ptr_frame;
    /**
     * Rows per page, sent as PageSize. It is also the smallest size a pull refresh asks for, and
     * the divisor used to recompute pageIndex after a refresh.
     */
    private int pageSize = 20;
    /**
     * Next page, counting from 1, that load-more asks for. Only the Visitor.List success branch
     * moves it forward, and Retry sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Created empty in initActivityData before the adapter exists, then shared by the adapter, the
     * request code and the event code.
     */
    private List<User> list;
    /**
     * True while a list request is outstanding. It blocks pull refresh in checkCanDoRefresh and
     * decides whether the loading view is shown on first build.
     */
    private boolean isRefresh;
    /**
     * Parsed from the "totalCount" string of each successful Visitor.List response;
     * Integer.valueOf throws NumberFormatException if that string is not a number.
     */
    private Integer totalCount;

    /**
     * Caches a row's child views so getView looks them up once per inflated row.
     * defaultTeachColors keeps the layout's own label colours, so a recycled row can be reset to
     * them for user types 40 and 50.
     */
    class ViewHodler {
        private TextView text_fangke_name;    //名字
        private TextView text_fangke_time;    //时间
        private TextView text_fangke_school;    //学校
        private ImageView img_fangke_img;    //图片
        private ImageView img_fangke_sex;    //性别
        private ImageView img_fangke_shifou;    //是否关注

        private LinearLayout layout_fangke;    //是否关注的
        private TextView text_fangke_teach;    //职业
        private ColorStateList defaultTeachColors;
        private TextView text_shifou;  //是否关注的状态
        private ImageView img_fangke_phone; //手机验证的图标
        private TextView text_fangke_juese;    //角色--班级科目
        private LinearLayout fangke_layout;  //自动跳转的布局
    }


    /**
     * Number of the user whose visitors are listed, read from the "id" argument. It is sent as
     * UserNumb and compared with the current user to pick the empty-view hint.
     */
    private String usernumb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity here; rows, Picasso and toasts use it, so nothing that
        // inflates rows may run before onCreate.
        context = getActivity();
    }

    /**
     * Kept across onCreateView calls, so the list, adapter and paging state survive when the
     * fragment's view is rebuilt.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built earlier is reused as it is and no new request is sent. It is first removed
        // from its old parent, because Android throws when a view that still has a parent is added
        // to another container.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fangke_all,
                     null);
            Bundle bundle = this.getArguments();//得到从Activity传来的数据
            // The fragment must be created with arguments holding "id"; without arguments, bundle
            // is null and this line throws.
            usernumb = bundle.getString("id");
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_fangke_one);
            MaterialHeader header = new MaterialHeader(context);
            near_list = (ListView) view.findViewById(R.id.school_fangke_list);
            // The two branches differ only in the empty-view hint: one text for the current user's
            // own space and another for anyone else's. Both register loading, empty,
            // network-setting and retry views on the RemindLayoutManager of the refresh frame.
            if (TextUtils.equals(WXHelper.getUserManage().getCurrentUser().userNum, usernumb)) {
                RemindLayoutManager.get(store_house_ptr_frame)
                        .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setEmptyView(GetNullErrorLoadingView
                                .getInstance(getActivity())
                                .setImageViewID(R.drawable.content_icon_resource)
                                .setHintString("还没有人访问你的空间")
                                .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(),
                                RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Retry empties the list at once and asks again for the
                                        // first page.
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        pageIndex = 1;
                                        getNetData(pageSize, pageIndex, false);
                                    }
                                })).register();
            } else {
                RemindLayoutManager.get(store_house_ptr_frame)
                        .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setEmptyView(GetNullErrorLoadingView
                                .getInstance(getActivity())
                                .setImageViewID(R.drawable.content_icon_resource)
                                .setHintString("还没有人访问他的空间")
                                .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(),
                                RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        pageIndex = 1;
                                        getNetData(pageSize, pageIndex, false);
                                    }
                                })).register();
            }
            // The spinner colours come from the google_colors array; -1 and -2 are MATCH_PARENT
            // and WRAP_CONTENT, so the header spans the width and is as tall as its content.
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The header stays at least 1000 ms while loading and takes 1500 ms to close, so a
            // fast response does not make it flicker.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A pull refresh asks for page 1 sized to the rows already held (at least one
                    // page), with isClear true. The Visitor.List handler then clears the list
                    // before adding, so the refreshed rows replace the old ones instead of being
                    // appended.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the list is scrolled to its top and isRefresh is
                    // false, so no pull can begin while the first load or a load-more is still
                    // waiting.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });
            // DobList attaches to the ListView and calls onLoadMore as the user nears the end. If
            // register throws NoListViewException, everything else in this try block is skipped,
            // including the first request and the adapter.
            dobList = new DobList();
            try {
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // isRefresh stays true until a Visitor.List response or the
                        // offline branch of getNetData clears it.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // initActivityData creates the list and sends the first request before
                // initActivitySetUp creates the adapter. The response is handled later in
                // onEventMainThread, which needs that adapter.
                initActivityData();
                // isRefresh is still true here only if the request was actually sent. When
                // offline, getNetData has already cleared it and shown the network-setting view,
                // and the loading view must not cover that.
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

    /**
     * Replaces list with a new empty one, marks a request as outstanding and asks for page
     * pageIndex, which is 1 on the first build.
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<User>();
       getNetData(pageSize, pageIndex, false);
    }

    /**
     * Puts the adapter over the shared list; the list must already exist, because getCount reads
     * it straight away.
     */
    private void initActivitySetUp() {

        adapter = new NearAdapter();
       near_list.setAdapter(adapter);

        initActivityListener();
    }

    //判断网络是否连接
    private void wifi() {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }

    /**
     * Reads the fragment's list directly, so every change to list has to be followed by
     * notifyDataSetChanged on the main thread. Item ids are row positions, not user numbers.
     */
    private class NearAdapter extends BaseAdapter {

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
            ViewHodler holder;
            // Rows are inflated once and then recycled. Each field that can differ between users
            // is set again below on every call, because a reused row still holds the previous
            // user's values.
            if (null == convertView) {
                holder = new ViewHodler();
                convertView = View.inflate(context, R.layout.iteam_fangke, null);
                holder.text_fangke_name = (TextView) convertView.findViewById(R.id.text_fangke_name);
                holder.text_fangke_time = (TextView) convertView.findViewById(R.id.text_fangke_time);
                holder.text_fangke_school = (TextView) convertView.findViewById(R.id.text_fangke_school);

                holder.img_fangke_img = (ImageView) convertView.findViewById(R.id.img_fangke_img);
                holder.img_fangke_sex = (ImageView) convertView.findViewById(R.id.img_fangke_sex);
                holder.img_fangke_shifou = (ImageView) convertView.findViewById(R.id.fangke_shifou);
                holder.layout_fangke = (LinearLayout) convertView.findViewById(R.id.layout_fangke_guanzhu);
                holder.text_fangke_teach = (TextView) convertView.findViewById(R.id.text_fangke_teach);
                holder.defaultTeachColors = holder.text_fangke_teach.getTextColors();
                holder.text_shifou = (TextView) convertView.findViewById(R.id.fangke_text_guanzhu);
                holder.img_fangke_phone = (ImageView) convertView.findViewById(R.id.img_fangke_phone);
                holder.text_fangke_juese = (TextView) convertView.findViewById(R.id.text_fangke_juese);
                holder.fangke_layout = (LinearLayout) convertView.findViewById(R.id.fangke_all_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // The role line is the class name followed directly by the subject, with no separator;
            // when getSubgect returns null, only the class name is shown.
            String subject = GetValueFromKey.getSubgect(list.get(position).userType, list.get(position).subject);
            String tclass = GetValueFromKey.getClassName(list.get(position).userType, list.get(position).grade);
            if (subject == null) {
                holder.text_fangke_juese.setText(tclass);
            } else {
                holder.text_fangke_juese.setText(tclass + subject);
            }

            if (list.get(position).isphone == true) {
                holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone);
            } else {
                holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }


            // Only user types 10 to 50 set a label. Types 40 and 50 use the layout's default
            // label colour.
            if (list.get(position).userType == 10) {
                holder.text_fangke_teach.setText("教师");
                holder.text_fangke_teach.setTextColor(0xff4db631);
            } else if (list.get(position).userType == 20) {
                holder.text_fangke_teach.setTextColor(0xfffd5e43);
                holder.text_fangke_teach.setText("学生");
            } else if (list.get(position).userType == 30) {
                holder.text_fangke_teach.setTextColor(0xfffcae35);
                holder.text_fangke_teach.setText("家长");
            } else if (list.get(position).userType == 40) {
                holder.text_fangke_teach.setTextColor(holder.defaultTeachColors);
                holder.text_fangke_teach.setText("职工");
            } else if (list.get(position).userType == 50) {
                holder.text_fangke_teach.setTextColor(holder.defaultTeachColors);
                holder.text_fangke_teach.setText("客服");
            }
            // Each User must have a non-null unit, or this line throws.
            holder.text_fangke_school.setText(list.get(position).unit.unitName);

            // A sex value of 0 gets the nv icon; every other value gets nan.
            if (list.get(position).sex == 0) {
                holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
            } else {
                holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
            }
            // Names longer than five characters are cut to their first five; for example, a
            // seven-character name shows characters 0 to 4.
            if (list.get(position).username.length() > 5) {
                holder.text_fangke_name.setText(list.get(position).username.substring(0,5));
            }else{
                holder.text_fangke_name.setText(list.get(position).username);
            }
            // AllRules builds the avatar URL for userNum at size 100. Picasso loads it in the
            // background and cancels any earlier load into this recycled ImageView, so an old
            // avatar does not land on the wrong row.
            Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.img_fangke_img);
            holder.text_fangke_time.setText(AllRules.getDynamicTime(list.get(position).lastUpdateTime));
            // The follow flags and user number are copied into finals when the row is bound. The
            // click handlers use these copies, so they act on the state the row showed at its last
            // bind.
            final boolean follow = list.get(position).isCurrentUserFollow;
            final boolean fans = list.get(position).isFollowCurrentUser;
            final String UserNum = list.get(position).userNum;
            // Tapping the row opens OthersActivity with the visitor's number and whether the
            // current user follows them.
            holder.fangke_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("usernumb", UserNum);
                    intent.putExtra("is_follow", follow);
                    intent.setClass(context, OthersActivity.class);
                    startActivity(intent);
                }
            });
            // The follow button is hidden on the current user's own row.
            if (UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                holder.layout_fangke.setVisibility(View.GONE);
            } else {
                holder.layout_fangke.setVisibility(View.VISIBLE);
            }
            // follow means the current user follows the visitor, and fans means the visitor
            // follows the current user. When follow is false, the button is a white "关注" that
            // sends AddFollow at once. When follow is true, it is a grey "取消" whose icon shows a
            // mutual or one-way follow, and it asks for confirmation before sending CancelFollow.
            if (follow == false && fans == false) {
                holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_add);
                holder.text_shifou.setText("关注");
                holder.text_shifou.setTextColor(0xffffffff);
                // The visitor's number is sent as UserNumb, and the row's User goes along with the
                // request; the result comes back as an event handled in onEventMainThread.
                holder.layout_fangke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

            } else if (follow == false && fans == true) {
                holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_add);
                holder.text_shifou.setText("关注");
                holder.text_shifou.setTextColor(0xffffffff);
                holder.layout_fangke.setOnClickListener(new View.OnClickListener() {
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
            } else if (follow == true && fans == true) {
                holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_xianghu);
                holder.text_shifou.setText("取消");
                holder.text_shifou.setTextColor(0xff818591);
                holder.layout_fangke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();

                        // setCancelable(false) stops back presses and outside touches from closing
                        // the dialog. Only its buttons close it: all_ok sends CancelFollow and
                        // then closes it, and all_diss only closes it.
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
                                    // position is captured when the row is bound, so this reads
                                    // whichever User is at that index when the user confirms.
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

            } else if (follow == true && fans == false) {
                holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_guanzhu);
                holder.text_shifou.setText("取消");
                holder.text_shifou.setTextColor(0xff818591);
                holder.layout_fangke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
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


            return convertView;
        }
    }

    /**
     * Every Visitor.List request goes through here. When offline it never touches the network: it
     * shows the network-setting view if nothing is held and a toast otherwise, then ends the pull
     * header and the load-more footer and clears isRefresh so the user can try again. When online
     * it sends the request and returns, passing isClear along so the response event can tell a
     * refresh from a page load.
     */
    private void getNetData(int pageSize, int pageIndex, boolean isClear) {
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
                // The parameters hide the fields of the same names, so these values come from the
                // caller. For example, a pull refresh sends PageIndex 1 even when the field
                // pageIndex is 3.
                jsonObject.put("UserNumb", usernumb);
                // UserType is sent as the fixed value 10 for every request.
                jsonObject.put("UserType", 10);
                jsonObject.put("PageSize", pageSize);
                jsonObject.put("PageIndex", pageIndex);
                GetData.getInstance().getNetData("v1/Visitor.List", jsonObject.toString(), isClear);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Row taps are handled by the fangke_layout listener set in getView.
     */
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
     * EventBus calls this on the main thread for each NetBackData posted while the fragment is
     * registered. methName picks the branch, and events with other names are ignored.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/Follow.AddFollow")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A duration of 0 is Toast.LENGTH_SHORT. Every status other than NET_BACK_OK
                    // shows the "请勿重复关注" toast. The redraw reads each User's flags again; this
                    // method changes none of them.
                    Toast.makeText(context, "关注成功", 0).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    Toast.makeText(context, "请勿重复关注", 0).show();
                    break;
            }
        } else if (netData.methName.equals("v1/Visitor.List")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A refresh drops the old rows before the new ones are added. For example,
                    // with 45 rows held a refresh asks for 45, and if 45 come back the next page
                    // becomes (45 + 19) / 20 + 1 = 4.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    // showContent runs before the size check, so an empty result switches on to
                    // the empty view afterwards.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();

                    // data must be a HashMap holding "totalCount" as a String and "list" as an
                    // ArrayList of User; any other shape throws ClassCastException here.
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;

                    String tota = (String) net.get("totalCount");
                    totalCount = Integer.valueOf(tota);
                    list.addAll((ArrayList<User>) net.get("list"));
                    // list.size() counts every row held, so the empty view appears only when
                    // nothing at all is held after the add.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // pageIndex moves forward only after a successful Visitor.List response, so a
                    // failed page is asked for again on the next load-more; a pull refresh sets it
                    // to the page after the rows it reloaded. For example, once page 1 succeeds,
                    // the next load-more asks for page 2.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    dobList.finishLoading();
                    break;
                default:
                    // A failure clears the busy flag, ends both indicators and shows the retry
                    // view; pageIndex stays the same.
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        }else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            // Only NET_BACK_OK and status 102 give feedback; any other cancel status shows
            // nothing.
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(context,"取消关注成功", Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    System.out.println("=================123sfddddddd");
                    break;
                case 102:
                    Toast.makeText(context,"不能取消关注客服",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Once unregistered, responses that arrive while the fragment is paused are not delivered
        // to it, so its list and indicators keep their old state.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on every resume; onEventMainThread is the handler EventBus finds here.
        EventBus.getDefault().register(this);
        StatService.onResume(this);
    }


}
