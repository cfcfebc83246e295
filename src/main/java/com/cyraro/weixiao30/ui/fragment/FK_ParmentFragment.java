/*
 * Shows a paged list of the visitors to one user's space, with pull-to-refresh, load-more paging
 * and a follow or unfollow button on each row. Requests are built in getNetData and handed to
 * GetData. Results come back later as NetBackData events to onEventMainThread, which only receives
 * them between onResume and onPause. The pull handler, the load-more listener, the reload buttons
 * and the response handler all share the list, pageIndex and isRefresh fields. The list must exist
 * before the adapter is built, because the adapter reads it directly.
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

/**
 * The whole view is built once and kept in the view field. Later onCreateView calls return that
 * same view, so its list, paging state and listeners survive a rebuild of the fragment's view.
 */
public class FK_ParmentFragment extends Fragment implements View.OnClickListener{
    /**
     * Read from the "id" argument. It is sent as UserNumb in every list request and compared with
     * the current user's number to choose which empty-state message to show.
     */
    private String usernumb;
    /**
     * Set from getActivity in onCreate. It is used for the refresh header, row inflation, toasts
     * and Picasso.
     */
    public Context context;
    /**
     * Inflated on the first onCreateView and reused afterwards.
     */
    private View view;

    private NearAdapter adapter;
    private ListView near_list;
    /**
     * Rows per page for load-more, and the smallest size a refresh asks for.
     */
    private int pageSize = 20;
    /**
     * The 1-based page that the next load-more requests. It starts at 1 and is only moved by a
     * successful list response or a reload.
     */
    private int pageIndex = 1;
    /**
     * Backing data of NearAdapter. It is created in initActivityData and cleared by the reload
     * buttons and by responses with isClear set.
     */
    private List<User> list;
    /**
     * True while a list request is treated as pending. checkCanDoRefresh refuses a pull while it
     * is set. It is cleared on both list response paths and on the no-connection path.
     */
    private boolean isRefresh;
    private PtrFrameLayout store_house_ptr_frame;
    private Integer totalCount;
    /**
     * Drives the load-more footer of near_list. Every path that ends a request calls finishLoading
     * so that the footer can fire again.
     */
    private DobList dobList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here, before onCreateView needs it for the MaterialHeader and the adapter needs
        // it for inflating rows.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A kept view may still be attached to the container from an earlier call. Android refuses
        // to add a view that already has a parent, so it is detached first.
        if(view!=null){
            ViewGroup parent=(ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.fangke_all, null);
            // getArguments must not be null here. A missing "id" leaves usernumb null, which takes
            // the branch for viewing someone else's space.
            usernumb=getArguments().getString("id");
            store_house_ptr_frame = (PtrFrameLayout) view.findViewById(R.id.ptr_fangke_one);
            final MaterialHeader header = new MaterialHeader(context);
           near_list = (ListView) view.findViewById(R.id.school_fangke_list);
            // Viewing one's own space uses the default remind layout with the first-person hint.
            // Any other space gets custom loading, empty, settings and retry views with the
            // third-person hint.
            if(usernumb!=null && usernumb.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
                RemindLayoutManager.getDefaultLayout(getActivity(), store_house_ptr_frame, "还没有人访问你的空间", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reload empties the list at once and asks again for the first page.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        pageIndex = 1;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
            }else {
                // Each state view is built over the root view of the manager tied to this frame
                // and is then registered with it.
                RemindLayoutManager.get(store_house_ptr_frame)
                        .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setEmptyView(GetNullErrorLoadingView.getInstance(getActivity()).setImageViewID(R.drawable.content_icon_resource).setHintString("还没有人访问他的空间").buildView(RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setSettingView(GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView()))
                        .setRetryView(GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(store_house_ptr_frame).getRootView(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same reload as the own-space branch: empty the rows at once so
                                // the list cannot show stale data, then ask for page 1 again.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                pageIndex = 1;
                                getNetData(pageSize, pageIndex, false);
                            }
                        }))
                        .register();
            }
            // Colours the material refresh spinner. The layout params -1 and -2 are MATCH_PARENT
            // width and WRAP_CONTENT height.
            int[] colors = getResources().getIntArray(R.array.google_colors);
            header.setColorSchemeColors(colors);
            header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
            header.setPtrFrameLayout(store_house_ptr_frame);

            // The refresh indicator stays visible for at least 1000 ms and takes 1500 ms to close.
            store_house_ptr_frame.setLoadingMinTime(1000);
            store_house_ptr_frame.setDurationToCloseHeader(1500);
            store_house_ptr_frame.setHeaderView(header);
            // The header is added as a UI handler so that it animates with the pull position.
            store_house_ptr_frame.addPtrUIHandler(header);
            store_house_ptr_frame.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // Pull-to-refresh re-requests page 1, sized to the current row count but at
                    // least one page, with isClear set, so the response replaces the list instead
                    // of appending to it.
                    getNetData(Math.max(list.size(), pageSize), 1, true);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull may start only when the list is scrolled to the top and no list
                    // request is pending.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !isRefresh;
                }
            });
            dobList = new DobList();
            try {
                // If register throws NoListViewException, the rest of this try is skipped,
                // including the first request and the adapter setup.
                dobList.register(near_list);
                dobList.addDefaultLoadingFooterView();
                dobList.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(int totalItemCount) {
                        // Load-more always asks for pageSize rows at pageIndex. pageIndex moves
                        // forward only when a Visitor.List response succeeds. isRefresh is raised
                        // before the request so that a pull cannot start while this page is
                        // pending.
                        isRefresh = true;
                        getNetData(pageSize, pageIndex, false);
                    }
                });
                // Creates the list and sends the first page request before the adapter that reads
                // the list is built.
                initActivityData();
                // isRefresh is still true here only if a request was actually sent. The offline
                // path in getNetData clears it and shows the settings view instead.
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
  //无网络时提示
    private void wifi() {
        // Only shows a toast when the device has no connection. The callers go on to send their
        // request anyway.
        if(MyNetStateManager.getInstance().netState==Constant.NET_STATE_NO_CONNECTION){
            CommonUtil.showToast(getActivity(),"无网络连接");
        }
    }


    /**
     * Marks a request as pending, makes a fresh empty list and requests page pageIndex with the
     * default size.
     */
    private void initActivityData() {
        isRefresh = true;
        list = new ArrayList<>();
        getNetData(pageSize, pageIndex, false);
    }


    /**
     * Builds the adapter over the already created list and attaches the row click listener.
     */
    private void initActivitySetUp() {
        adapter = new NearAdapter();
        near_list.setAdapter(adapter);
        initActivityListener();
    }

    /**
     * Offline: with no rows it shows the network-settings view, otherwise a toast. It then clears
     * isRefresh and stops both spinners, so nothing waits for a response that will never come.
     * Online: the JSON body carries the space owner, the fixed UserType, the page size and the
     * page number. Example: a pull with 45 rows loaded sends PageSize 45 and PageIndex 1.
     */
    private void getNetData(int pageCount, int pageNum, boolean isClear) {
        int netState = MyNetStateManager.getInstance().netState;
        if (netState == Constant.NET_STATE_NO_CONNECTION) {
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
                jsonObject.put("UserNumb",usernumb);
                jsonObject.put("UserType", 30);
                jsonObject.put("PageSize", pageCount);
                jsonObject.put("PageIndex", pageNum);
                // Nothing is returned here. isClear is passed along and comes back as
                // NetBackData.isClear in onEventMainThread, which decides between replacing and
                // appending.
                GetData.getInstance().getNetData("v1/Visitor.List", jsonObject.toString(), isClear);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Row taps are handled by the fangke_layout listener set in getView, not by this item
     * listener.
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


    // 处理网络请求返回的数据
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/Follow.AddFollow")) {
            switch (netData.statusCode){
                case Constant.NET_BACK_OK:
                    // The rows are redrawn so that each one shows the follow flags currently held
                    // by its User.
                    Toast.makeText(context,"关注成功",0).show();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Any status other than NET_BACK_OK gets this message.
                    Toast.makeText(context,"请勿重复关注",0).show();
                    break;
            }
        } else //访客列表
            if (netData.methName.equals("v1/Visitor.List")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // A pull-to-refresh response replaces the rows. Load-more and the initial load
                    // append to them.
                    if (netData.isClear) {
                        list.clear();
                    }
                    isRefresh = false;
                    RemindLayoutManager.get(store_house_ptr_frame).showContent();
                    store_house_ptr_frame.refreshComplete();
                    HashMap<String, Object> net = (HashMap<String, Object>) netData.data;
                    // totalCount arrives as a string. Integer.valueOf throws if it is null or not
                    // a number.
                    totalCount = Integer.valueOf((String) net.get("totalCount"));
                    list.addAll((ArrayList<User>) net.get("list"));
                    // The empty view is shown after showContent, so an empty result ends in the
                    // empty state.
                    if (list.size() == 0) {
                        RemindLayoutManager.get(store_house_ptr_frame).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    // A refresh reloads from page 1, so pageIndex is set to the page after the
                    // rows now loaded. Other successful responses advance it by one.
                    pageIndex = netData.isClear ? (list.size() + pageSize - 1) / pageSize + 1 : pageIndex + 1;
                    // With pageSize 20, a refresh that leaves 45 rows sets pageIndex to (45 + 19)
                    // / 20 + 1 = 4 by integer division, and one that leaves 40 rows sets it to 59
                    // / 20 + 1 = 3. A load-more answered for page 2 sets it to 3.
                    dobList.finishLoading();
                    break;
                default:
                    // On failure both spinners stop and the retry view replaces the list, whether
                    // or not rows were already loaded. pageIndex is unchanged, so a retry asks for
                    // the same page.
                    isRefresh = false;
                    store_house_ptr_frame.refreshComplete();
                    dobList.finishLoading();
                    RemindLayoutManager.get(store_house_ptr_frame).showRetry();
                    break;
            }
        }else if(netData.methName.equals("v1/Follow.CancelFollow"))//取消关注
            {
                // Only NET_BACK_OK and 102 produce a message. Other statuses are ignored without
                // feedback.
                switch (netData.statusCode) {
                    case Constant.NET_BACK_OK:
                        Toast.makeText(context, "取消关注成功", 0).show();
                        adapter.notifyDataSetChanged();
                        System.out.println("=================123sfddddddd");
                        break;
                    case 102:
                        Toast.makeText(context, "不能取消关注客服", 0).show();
                        break;
                    default:
                        break;
                }
            }
    }

    /**
     * NearAdapter中item的控件定义
     */
    class ViewHodler {
        private TextView text_fangke_name;//真实姓名

        private TextView text_fangke_school, text_fangke_time;//学校名称

        private ImageView img_fangke_img;//头像
        private LinearLayout layout_fangke;//关注的盒布局
        private ImageView img_fangke_shifou;//是否关注图片
        private TextView text_fangke_teach;//角色
        private TextView text_shifou;//是否关注
        private ImageView img_fangke_sex;//性别图标

        private ImageView img_fangke_phone;
        private TextView text_fangke_juese;
        private LinearLayout fangke_layout;
    } // end  NearAdapter中item的控件定义

    /**
     * 显示访客列表的adapter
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
            // A new row is inflated only when the ListView has none to recycle. Otherwise the
            // holder is taken back from the tag.
            if (convertView == null) {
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
                holder.text_shifou = (TextView) convertView.findViewById(R.id.fangke_text_guanzhu);
                holder.img_fangke_phone= (ImageView) convertView.findViewById(R.id.img_fangke_phone);
                holder.text_fangke_juese= (TextView) convertView.findViewById(R.id.text_fangke_juese);
                holder.fangke_layout= (LinearLayout) convertView.findViewById(R.id.fangke_all_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }

            // The role line is the class name followed by the subject, or the class name alone
            // when no subject is returned.
            String subject=GetValueFromKey.getSubgect(list.get(position).userType,list.get(position).subject);
            String tclass=GetValueFromKey.getClassName(list.get(position).userType,list.get(position).grade);
            System.out.println("====================="+subject+tclass);
            if(subject==null){
                holder.text_fangke_juese.setText(tclass);
            }else {
                holder.text_fangke_juese.setText(tclass + subject);
            }
            // Picks the coloured or the grey phone icon from the user's isphone flag.
            if(list.get(position).isphone)
            {
                holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone);
            }else {
                holder.img_fangke_phone.setBackgroundResource(R.drawable.list_icon_phone_grey);
            }
            // Maps userType codes 10 to 50 to a role label. Only the first three codes also set a
            // text colour.
            if(list.get(position).userType==10){
                holder.text_fangke_teach.setText("教师");
                holder.text_fangke_teach.setTextColor(0xff4db631);
            }else if(list.get(position).userType==20){
                holder.text_fangke_teach.setTextColor(0xfffd5e43);
                holder.text_fangke_teach.setText("学生");
            }else if(list.get(position).userType==30){
                holder.text_fangke_teach.setTextColor(0xfffcae35);
                holder.text_fangke_teach.setText("家长");
            }else if(list.get(position).userType==40){
                holder.text_fangke_teach.setText("职工");
            }else if(list.get(position).userType==50){
                holder.text_fangke_teach.setText("客服");
            }
            // unit must be non-null for every user in the list.
            holder.text_fangke_school.setText(list.get(position).unit.unitName);
            // sex 0 selects the nv drawable, and any other value selects nan.
            if (list.get(position).sex == 0) {
                holder.img_fangke_sex.setBackgroundResource(R.drawable.nv);
            } else {
                holder.img_fangke_sex.setBackgroundResource(R.drawable.nan);
            }
            // Names longer than five characters are cut. A seven-character name shows its first
            // five.
            if(list.get(position).username.length()>5){
                holder.text_fangke_name.setText(list.get(position).username.substring(0,5));
            }else {
                holder.text_fangke_name.setText(list.get(position).username);
            }


            // The avatar URL is derived from the user number with the size argument 100.
            Picasso.with(context).load(AllRules.getHeadImageNetPath(list.get(position).userNum, 100)).into(holder.img_fangke_img);
            holder.text_fangke_time.setText(AllRules.getDynamicTime(list.get(position).lastUpdateTime));

            // Copied into finals so that the listeners below use this row's values. Calls to
            // list.get(position) inside the listeners read the list at click time.
            final boolean follow = list.get(position).isCurrentUserFollow;
            final boolean fans = list.get(position).isFollowCurrentUser;
            final String UserNum = list.get(position).userNum;
            // Tapping the row opens OthersActivity with the visitor's number and whether the
            // current user follows them.
            holder.fangke_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("usernumb", UserNum);
                    i.putExtra("is_follow", follow);
                    i.setClass(context, OthersActivity.class);
                    startActivity(i);
                }
            });
            // The current user's own row gets no follow button. The visibility is set in both
            // cases because rows are recycled.
            if(UserNum.equals(WXHelper.getUserManage().getCurrentUser().userNum)){
                holder.layout_fangke.setVisibility(View.GONE);
            }else {
                holder.layout_fangke.setVisibility(View.VISIBLE);
            }
            // When the current user does not follow the visitor, whether or not the visitor
            // follows back, the button shows "关注" and sends AddFollow straight away. The two cases
            // draw the same button.
            if(!follow && !fans) {
                holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_add);
                holder.text_shifou.setText("关注");
                holder.text_shifou.setTextColor(0xffFFFFFF);
                holder.layout_fangke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserNumb", UserNum);
                            // The row's User is handed to GetData together with the request body.
                            GetData.getInstance().getNetData("v1/Follow.AddFollow", jsonObject.toString(), false, list.get(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else if(!follow && fans){
                holder.layout_fangke.setBackgroundResource(R.drawable.new_yiguanzhu);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_add);
                holder.text_shifou.setText("关注");
                holder.text_shifou.setTextColor(0xffFFFFFF);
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
            }else if(follow && fans)//相互关注
            {
                // Mutual following shows the mutual icon. Tapping it asks for confirmation before
                // sending CancelFollow.
                holder.layout_fangke.setBackgroundResource(R.drawable.new_weiguanzuh);
                holder.img_fangke_shifou.setBackgroundResource(R.drawable.new_xianghu);
                holder.text_shifou.setText("取消");
                holder.text_shifou.setTextColor(0xff818591);
                holder.layout_fangke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifi();
                        // The dialog is built anew on each tap. setCancelable(false) means only
                        // its two buttons can close it.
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
                                    // CancelFollow is sent only from the confirm button, and the
                                    // dialog closes whether or not the JSON could be built.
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
            }else if(follow && !fans){
                // One-way following differs from the mutual case only in its icon. It uses the
                // same confirm-then-CancelFollow flow.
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

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register in onResume, so list and follow responses
        // reach this fragment only while it is resumed.
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering again without the matching unregister in onPause would make EventBus throw,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        StatService.onResume(this);
    }
}
