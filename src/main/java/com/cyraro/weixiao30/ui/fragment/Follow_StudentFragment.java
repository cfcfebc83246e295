/*
 * Shows a paged list of users returned by v1/Follow.ListFollow for the user number passed in the
 * "id" argument, with pull-to-refresh, load-more paging and a follow or unfollow button on each
 * row. onCreateView builds the view once, wires the state views, the pull header and the DobList
 * footer, then sends the first request. getNetData posts requests through GetData, and the replies
 * arrive asynchronously in onEventMainThread, which merges rows into the shared list, advances
 * pageIndex and picks the state view. isRefresh marks a list request in flight and blocks
 * overlapping pulls. onPause and onResume pair EventBus registration with re-asking for a load
 * that was cut off.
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

public class Follow_StudentFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared by the adapter, getNetData and onEventMainThread; it is created in initActivityData,
     * so it stays null until onCreateView's first pass.
     */
    private List<User> list;// 联系人集合
    private NearAdapter adapter;
    private ListView near_list;
    private View view;
    /**
     * Owner of the listed follows, sent as UserNumb; getView compares it with the current user's
     * number to choose the button behaviour.
     */
    private String usernumb;
    public Context context;
    private DobList dobList;
    /**
     * True from the moment a list request is sent until its reply or the no-network branch clears
     * it; checkCanDoRefresh reads it to refuse a pull meanwhile.
     */
    private boolean isRefresh;
    /**
     * Set in onPause when a list load or pull refresh was still running, so onResume can ask
     * again.
     */
    private boolean pausedInLoad;
    private PtrFrameLayout store_house_ptr_frame;
    private Integer totalCount;
    /**
     * pageIndex is the next page to request and starts at 1; pageSize is the row count per page.
     */
    private int pageSize = 20, pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the header, row inflation, Picasso and toasts, all of which run after onCreate.
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; a View can have only one parent, so it
        // is detached from the old one before being returned again, and loading happens only on
        // the first pass.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.follow_all, null);
            // The fragment must be created with arguments holding "id"; without them getArguments
            // returns null.
            usernumb = getArguments().getString("id");

            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_follow_one);

            MaterialHeader header = new MaterialHeader(context);



            near_list = (ListView) view.findViewById(R.id.school_follow_list);
            // Registers four state views (loading, empty, network settings, retry) on the pull
            // frame's layout manager, each built against its root view; later showLoading,
            // showEmpty, showSetting, showRetry and showContent switch among them.
            RemindLayoutManager.get(store_house_ptr_frame)
                    .setLoadingView(
                            GetNullErrorLoadingView.getLoadingView(getActivity(),
                                    RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource)
                            .setHintString("还没有关注学生")
                            .buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setSettingView(
                            GetNullErrorLoadingView.getSettingNetWork(getActivity(),
                                    RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                    .setRetryView(
                            GetNullErrorLoadingView.getRetryView(getActivity(),
                                    RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The list is cleared first and the retry asks again
                                            // for the first page, so the response fills an empty
                                            // list.
                                            list.clear();
                                            adapter.notifyDataSetChanged();
                                            pageIndex = 1;
                                            getNetData(pageSize,pageIndex,false);
                                        }
                                    }))
                    .register();

            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and takes
            // its own height.
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The spinner stays for at least 1000 ms even on a fast reply and the header closes
            // over 1500 ms; addPtrUIHandler lets the header follow the pull position.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A refresh asks for page 1 with as many rows as are shown now (at least one
                    // page), and isClear true makes the response replace the list.
                    getNetData(Math.max(list.size(), pageSize), 1,true);

                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts only when the list is scrolled to its top and no list request
                    // is in flight.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });



            // DobList adds a loading footer to the list and calls onLoadMore when it scrolls to
            // the end; register throws NoListViewException, and then the first load and the
            // adapter setup inside the try are skipped.
            dobList = new DobList();
            try {
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(int position) {
                        // Set before the request so a pull-to-refresh cannot start until the
                        // ListFollow response clears the flag.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                initActivityData();

                // initActivityData has just set isRefresh and sent the request; only the
                // no-network branch clears it, and that branch already chose the settings view or
                // a toast, so loading shows only when a request really went out.
                if (isRefresh) {
                    RemindLayoutManager.get(store_house_ptr_frame).showLoading();
                }

                // The adapter is set after list exists, and before onResume registers for the
                // replies that use it.
                initActivitySetUp();
            } catch (NoListViewException e) {
                e.printStackTrace();
            }


        }
        return view;

    }
    /**
     * isRefresh is set before the first request so a pull cannot start until page 1 arrives.
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<>();// 联系人集合
        getNetData(pageSize, pageIndex, false);

    }

    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }
    /**
     * pageCount goes out as PageSize and pageNum as PageIndex. Results come back through
     * onEventMainThread, not as a return value, tagged with this fragment.
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        // netState 为 1 表示无网络连接
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            // With no rows yet the whole area shows the network settings view; with rows on screen
            // a toast keeps them visible.
            if (list.size() <= 0) {
                RemindLayoutManager.get(store_house_ptr_frame).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
            // All in-progress markers are reset so a later pull or load-more can try again.
            isRefresh = false;
            store_house_ptr_frame.refreshComplete();
            dobList.finishLoading();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("UserNumb",usernumb);
                jsonObject.put("UserType",20);
                jsonObject.put("PageSize",pageCount);
                jsonObject.put("PageIndex",pageNum);
                // The isClear flag comes back as netData.isClear and decides whether the reply
                // replaces the rows or adds to them.
                GetData.getInstance().getNetData("v1/Follow.ListFollow",jsonObject.toString(),isClear,this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Only warns; callers go on to open their dialog or send their request whatever the network
     * state.
     */
    private void wifi(){
        if(MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION){
            CommonUtil.showToast(getActivity(), "无网络连接");
        }
    }
    private void initActivityListener(){
        near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }
    @Override
    public void onClick(View view) {

    }
    /**
     * Reads straight from the shared list, so every change to it must be followed by
     * notifyDataSetChanged.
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
            // A fresh row inflates its layout and looks up its views once, keeping them in the
            // tag; a recycled row reuses the holder.
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = View.inflate(context,
                        R.layout.glist_item, null);
                holder.g_school = (TextView) convertView.findViewById(R.id.naer_userschool);
                holder.g_name = (TextView) convertView.findViewById(R.id.gz_name);
                holder.img_sex = (ImageView) convertView.findViewById(R.id.gz_sex);
                holder.titleimg = (ImageView) convertView.findViewById(R.id.gz_image);
                holder.layout_guanzhu = (LinearLayout) convertView.findViewById(R.id.layout_guanzhu);
                holder.g_juese = (TextView) convertView.findViewById(R.id.gz_teach);
                holder.img_guanzhu = (ImageView) convertView.findViewById(R.id.glist_shifou);
                holder.text_guanzhu = (TextView) convertView.findViewById(R.id.text_guanzhu);
                holder.img_phone = (ImageView) convertView.findViewById(R.id.gz_phone);
                holder.text_juese = (TextView) convertView.findViewById(R.id.gz_juese);
                holder.layout_all = (LinearLayout) convertView.findViewById(R.id.follow_other_space);

                convertView.setTag(holder);

            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // Role text comes from GetValueFromKey for the row's userType; when no subject text is
            // returned only the class text is shown.
            String subject = GetValueFromKey.getSubgect(list.get(position).userType,
                    list.get(position).subject);

            String tclass = GetValueFromKey.getClassName(list.get(position).userType,
                    list.get(position).grade);
            if (subject==null){
                holder.text_juese.setText(tclass);

            }else {
                holder.text_juese.setText(tclass+subject);
            }
            holder.g_juese.setText("学生");
            holder.g_juese.setTextColor(0xFFFD5E43);
            holder.g_school.setText("粉丝数量: "+list.get(position).fansCount);
            // sex 0 picks drawable nv; any other value picks nan.
            if (list.get(position).sex==0){
                holder.img_sex.setBackgroundResource(R.drawable.nv);
            }else {
                holder.img_sex.setBackgroundResource(R.drawable.nan);
            }
            // Names longer than five characters are cut, so a seven-character name shows its first
            // five; username must not be null.
            if(list.get(position).username.length()>5){
                holder.g_name.setText(list.get(position).username.substring(0, 5));

            }else{
                holder.g_name.setText(list.get(position).username);
            }

            // Copied into finals so the listeners below keep this position's values even after the
            // row view is recycled for another position.
            final boolean isfollw = list.get(position).isCurrentUserFollow;
            final boolean isfan = list.get(position).isFollowCurrentUser;
            final boolean is_follow = list.get(position).isCurrentUserFollow;
            final String UserNum = list.get(position).userNum;

            // The avatar URL is built by AllRules from the row's userNum and 100.
            Picasso.with(context).load(AllRules.getHeadImageNetPath(
                    list.get(position).userNum, 100)).into(holder.titleimg);
            // The current user's own row never shows the follow button.
            if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
                holder.layout_guanzhu.setVisibility(View.GONE);
            }else {
                holder.layout_guanzhu.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every call because a recycled row view may have held
            // another user's listener; the tap opens OthersActivity with that user's number and
            // follow flag.
            holder.layout_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i=new Intent();
                    i.putExtra("usernumb",UserNum);
                    i.putExtra("is_follow",is_follow);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });

            // isphone picks the coloured phone icon, otherwise the grey one.
            if (list.get(position).isphone){
                holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone);
            }else{
                holder.img_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }
            // When the listed follows belong to the current user, every row offers cancel; only
            // the icon differs, new_xianghu when both follow flags are true and new_guanzhu
            // otherwise.
            if(usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
                if(isfollw == true&&isfan ==true){
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    holder.img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                    holder.text_guanzhu.setText("取消");
                    holder.text_guanzhu.setTextColor(0xFF818591);
                }else {
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    holder.img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
                    holder.text_guanzhu.setText("取消");
                    holder.text_guanzhu.setTextColor(0xFF818591);
                }
                holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        // The cancel is confirmed in a dialog built from dialog_pop; only its OK
                        // button sends the request.
                        final Dialog dialog=new Dialog(getActivity(), R.style.Theme_CustomDialog);
                        View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pop, null);
                        TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
                        TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
                        all_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("UserNumb",UserNum);
                                    // The row's User and the shared list go with the request; the
                                    // CancelFollow reply in onEventMainThread only toasts and
                                    // redraws, it does not touch list itself.
                                    GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(position), list);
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
                        // Not cancelable, so the back key does nothing; only OK or the dismiss
                        // button closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }else {
                // For someone else's list the button depends on the two flags: both true offers
                // cancel with the new_xianghu icon, followed only offers cancel with new_guanzhu,
                // and not followed offers follow whatever the fan flag is.
                if (isfollw == true&&isfan ==true&&!usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    holder.img_guanzhu.setBackgroundResource(R.drawable.new_xianghu);
                    holder.text_guanzhu.setText("取消");
                    holder.text_guanzhu.setTextColor(0xFF818591);
                    holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog=new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            // This branch confirms through dialog_update rather than dialog_pop.
                            View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
                            TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
                            TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
                            all_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("UserNumb",UserNum);
                                        GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(position), list);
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
                } else if (isfollw == true&&isfan ==false&&!usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)) {
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_weiguanzuh);
                    holder.img_guanzhu.setBackgroundResource(R.drawable.new_guanzhu);
                    holder.text_guanzhu.setText("取消");
                    holder.text_guanzhu.setTextColor(0xFF818591);
                    holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifi();
                            final Dialog dialog=new Dialog(getActivity(), R.style.Theme_CustomDialog);
                            View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update, null);
                            TextView all_ok=(TextView)dialogview.findViewById(R.id.all_ok);
                            TextView all_diss=(TextView)dialogview.findViewById(R.id.all_diss);
                            all_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("UserNumb",UserNum);
                                        GetData.getInstance().getNetData("v1/Follow.CancelFollow", jsonObject.toString(), false, list.get(position), list);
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
                } else if (isfollw == false&&isfan ==false){
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                    holder.img_guanzhu.setBackgroundResource(R.drawable.new_add);
                    holder.text_guanzhu.setText("关注");
                    holder.text_guanzhu.setTextColor(0xFFFFFFFF);
                    holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifi();
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("UserNumb",UserNum);
                                // Only the row's User goes along; onEventMainThread toasts for the
                                // reply and redraws.
                                GetData.getInstance().getNetData("v1/Follow.AddFollow",jsonObject.toString(),false,list.get(position));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    });
                } else if(isfollw == false&&isfan ==true){
                    holder.layout_guanzhu.setBackgroundResource(R.drawable.new_yiguanzhu);
                    holder.img_guanzhu.setBackgroundResource(R.drawable.new_add);
                    holder.text_guanzhu.setText("关注");
                    holder.text_guanzhu.setTextColor(0xFFFFFFFF);
                    holder.layout_guanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifi();
                            JSONObject jsonObject=new JSONObject();
                            try {
                                jsonObject.put("UserNumb",UserNum);
                                GetData.getInstance().getNetData("v1/Follow.AddFollow",jsonObject.toString(),false,list.get(position));
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                }
            }


            return convertView;
        }
    }
    /**
     * Holds one row's views and is stored as that row's tag.
     */
    class ViewHodler {
        private TextView g_juese, g_name, g_school, text_guanzhu, text_juese;
        private ImageView titleimg, img_sex, img_guanzhu,img_phone;
        private LinearLayout layout_guanzhu,layout_all;
    }

    /**
     * EventBus calls this on the main thread, and only while the fragment is resumed; onResume asks
     * again for a list load or pull refresh still in flight at onPause. Only ListFollow replies
     * tagged with this fragment are taken.
     */
    public void onEventMainThread(NetBackData netData) {
        // Cancel and add replies below are matched by method name alone, without the tag check
        // used here.
        if (netData.methName.equals("v1/Follow.ListFollow") && netData.tag.contains(this)) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Refresh and onResume reloads send isClear true, so their reply replaces the
                    // rows; load-more and retry replies are appended.
                    if (netData.isClear){
                        list.clear();
                    }
                    isRefresh = false;
                    // Content is shown first and replaced by the empty view when the merged list
                    // still has zero rows.
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();

                    HashMap<String,Object> net=(HashMap<String,Object>)netData.data;
                    // totalCount arrives as a String in the reply map and is parsed here; a
                    // non-numeric value throws NumberFormatException.
                    totalCount=Integer.valueOf((String)net.get("totalCount"));
                    list.addAll((ArrayList<User>) net.get("list"));


                    if (list.size()==0){
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // pageIndex moves forward after every successful list response, including
                    // retries that asked for page 1, so the next load-more always asks for the
                    // page after the last one received; a refresh points it past the rows it
                    // returned.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    // Worked numbers: a refresh that leaves 45 rows gives (45 + 19) / 20 + 1 = 4,
                    // and a load-more reply received with pageIndex 2 moves it to 3; finishLoading
                    // then hides the DobList footer.
                    dobList.finishLoading();
                    break;

                // Any other status shows the retry view over the list, even when rows were already
                // shown, and ends the pull and the footer.
                default:
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }


        } else if (netData.methName.equals("v1/Follow.CancelFollow")) {
            switch (netData.statusCode){
                case Constant.NET_BACK_OK:
                    Toast.makeText(context,"取消关注成功",Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                // Status 102 gets its own toast; other failing statuses are silent.
                case 102:
                    Toast.makeText(context,"不能取消关注客服",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }else if (netData.methName.equals("v1/Follow.AddFollow")){
            switch (netData.statusCode){
                case Constant.NET_BACK_OK:
                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Every status other than OK shows the same repeat-follow toast.
                    Toast.makeText(context,"请勿重复关注",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering stops replies reaching the fragment while paused, so a reply arriving then
        // is not handled here.
        EventBus.getDefault().unregister(this);
        // A load counts as cut off if a list request was in flight or the pull header was still
        // spinning.
        pausedInLoad = isRefresh || store_house_ptr_frame.isRefreshing();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here means replies are received only between onResume and onPause.
        EventBus.getDefault().register(this);
        if (pausedInLoad) {
            pausedInLoad = false;
            // Reloads page 1 sized to the rows on screen, at least one page: 35 rows ask for 35, 5
            // rows ask for 20; isClear true makes the reply replace them.
            getNetData(Math.max(list.size(), pageSize), 1, true);
        }
        // StatService.onResume and onPause are paired for this fragment's page statistics.
        StatService.onResume(this);
    }

}
