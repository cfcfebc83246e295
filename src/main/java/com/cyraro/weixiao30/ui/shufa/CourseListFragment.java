/*
 * Shows the lessons of the course passed in the "course" argument as a pinned-section list, and
 * sends a tapped lesson to playback, purchase or login. onActivityCreated starts a request through
 * GetData. The reply comes back later as a NetBackData event, and onEventMainThread matches it by
 * method name to fill the shared data list and refresh the adapter. Rows whose stream URL and
 * lesson name are both empty are drawn as pinned headers showing CourseID; every other row is a
 * lesson. EventBus registration lasts only from onResume to onPause, so replies posted while the
 * fragment is paused never reach it.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.CourseLessonModel;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.view.PinnedSectionListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseListFragment extends BaseViewPagerFragment {

    /**
     * data is shared by the adapter, the click listener and the event handler, and all three index
     * it by the same list position.
     */
    private MyAdapter adapter;
    private ArrayList<CourseLessonModel> data;
    private CourseModel courseModel;
    /**
     * Cached so that a repeated onCreateView returns the same tree instead of building a second
     * list and remind layout.
     */
    private View rootView;

    /**
     * Passed to the host activity's startActivityForResult, so the result goes to that activity's
     * onActivityResult and not to this fragment.
     */
    public static int REQUEST_CODE_PAY_COURESE = 16;
    protected static final int REQUEST_CODE_LOGIN = 20;//表示登陆

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must carry a "course" parcelable; if no arguments were set, b is null and
        // this line throws NullPointerException.
        Bundle b = getArguments();
        courseModel = b.getParcelable("course");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_course_list, null);
            lv_content = ((PinnedSectionListView) rootView.findViewById(R.id.pslv_content));

            // Builds the empty and status views around the list with the "no course" text; a click
            // on them reloads with isClear true.
            RemindLayoutManager.getDefaultLayout(getActivity(), lv_content, "没有课程",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(true);
                        }
                    });
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initData must run first: it creates data, and the offline branch of getData reads
        // data.size() straight away.
        initData();
        setUp();
    }

    private void initData() {
        // The loading state shows until the reply event switches it to content, empty or retry.
        RemindLayoutManager.get(lv_content).showLoading();
        data = new ArrayList<>();
        getData(true);
    }

    private void setUp() {
        adapter = new MyAdapter();
        lv_content.setAdapter(adapter);

        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows, which have neither a stream URL nor a lesson name, do nothing when
                // tapped.
                if (TextUtils.isEmpty(data.get(position).hls_url) && TextUtils.isEmpty(data.get(position).LessonName)) {

                } else {
                    //	免费或已购买的视频直接播放,否则判断是否登陆了,如果没有登陆转到登陆界面,让其登陆
                    if (data.get(position).IsFree == 1 || data.get(position).IsPay == 1) {
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        // The lesson model itself goes to VideoPlayActivity as a Parcelable extra
                        // under "course_video_url".
                        intent.putExtra("course_video_url", (Parcelable) data.get(position));
                        intent.putExtra("course_video_type", 16);
                        getActivity().startActivity(intent);
                    } else {
                        //已有书法用户信息，直接跳到购买界面
                        if (!TextUtils.isEmpty(WXHelper.getUserManage().getCurrentUser().shuFaUser.iD)) {
                            Intent intent = new Intent(getActivity(), CourseBuyActivity.class);
                            intent.putExtra("course", courseModel);
                            getActivity().startActivityForResult(intent, REQUEST_CODE_PAY_COURESE);
                        } else {
                            if (UserManage.getInstance().isLogin) {//已登陆，获取书法用户信息
                                // A logged-in user without a linked ID is first signed in through
                                // "Common/SSOLogin". The purchase screen opens only when that
                                // reply arrives with NET_BACK_OK in onEventMainThread. For user
                                // number 1001, the Photo value is qiNiuFaceImagePath followed by
                                // "1001.jpg".
                                HashMap<String, Object> parameter = new HashMap<>();
                                parameter.put("OtherLoginID", WXHelper.getUserManage().getCurrentUser().userNum);
                                parameter.put("OtherLoginType", 6);
                                parameter.put("NickName", WXHelper.getUserManage().getCurrentUser().username);
                                parameter.put("Gender", WXHelper.getUserManage().getCurrentUser().sex);
                                parameter.put("Photo", WXSetting.qiNiuFaceImagePath + WXHelper.getUserManage().getCurrentUser().userNum + ".jpg");
                                GetData.getInstance().getShuFa("Common/SSOLogin", parameter, false);
                            } else {
                                //未登陆，跳转到登陆页面
                                CommonUtil.showToast(getActivity(), "付费视频需要先登录才能够购买");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                getActivity().startActivityForResult(intent, REQUEST_CODE_LOGIN);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * With no connection and an empty list, the network-setting view replaces the list; with rows
     * already shown, only a toast appears and the rows stay. isClear travels with the request and
     * comes back on the reply.
     */
    private void getData(boolean isClear) {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (data.size() <= 0) {
                //没有网络提示
                RemindLayoutManager.get(lv_content).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
        } else {
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("CourseID", courseModel.ID);
            // UserID is sent only when a current user exists, which presumably lets the server
            // fill IsPay and IsStudy for that user.
            if (WXHelper.getUserManage().getCurrentUser() != null) {
                parameter.put("UserID", WXHelper.getUserManage().getCurrentUser().shuFaUser.iD);
            }
            // One page of up to 1000 lessons is requested, so no further paging is done.
            parameter.put("PageIndex", 1);
            parameter.put("PageSize", 1000);
            GetData.getInstance().getShuFa("CourseInfo/GetCourseInfo", parameter, isClear);
        }
    }

    /**
     * Called by EventBus on the main thread for every NetBackData while the fragment is
     * registered, so each reply is matched by methName first.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("CourseInfo/GetCourseInfo")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Without a clear, the new lessons are appended after the old ones, and a
                    // repeat load would show them twice.
                    if (netData.isClear) {
                        data.clear();
                    }
                    // Content is shown first and then replaced by the empty view if the list is
                    // still empty after appending.
                    RemindLayoutManager.get(lv_content).showContent();
                    List<CourseLessonModel> courseLessonModel = (List<CourseLessonModel>) netData.data;
                    data.addAll(courseLessonModel);
                    //判断页面没有内容
                    if (data.size() == 0) {
                        RemindLayoutManager.get(lv_content).showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    // Any status other than NET_BACK_OK shows the retry view and the server's
                    // error text.
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("Common/SSOLogin")) {//这里是获取登陆信息
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // Opens the same purchase screen as the already-linked branch of the click
                    // listener; a failed sign-in shows nothing.
                    Intent intent = new Intent(getActivity(), CourseBuyActivity.class);
                    intent.putExtra("course", courseModel);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_PAY_COURESE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume.
        EventBus.getDefault().unregister(CourseListFragment.this);
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(CourseListFragment.this);
        StatService.onResume(CourseListFragment.this);
    }

    /**
     * Draws two row types: 0 for lessons and 1 for pinned headers, the type being chosen by
     * getItemViewType from the row's fields.
     */
    class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int postion) {
            return null;
        }

        @Override
        public long getItemId(int positon) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    ViewHolder holder;

                    // Only lesson rows reuse convertView through a ViewHolder; header rows are
                    // inflated fresh on every call.
                    if (convertView == null) {
                        holder = new ViewHolder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coursedetail_courselist_item, null);
                        holder.tv_lessonNo = ((TextView) convertView.findViewById(R.id.tv_lessonNo));
                        holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
                        holder.tv_finished = ((TextView) convertView.findViewById(R.id.tv_finished));
                        holder.iv_finished = ((ImageView) convertView.findViewById(R.id.iv_finished));
                        holder.rl_lessonPhoto = ((RelativeLayout) convertView.findViewById(R.id.rl_lessonPhoto));
                        holder.iv_lessonPhoto = ((ImageView) convertView.findViewById(R.id.iv_lessonPhoto));
                        holder.iv_play = ((ImageView) convertView.findViewById(R.id.iv_play));
                        holder.tv_listen = ((TextView) convertView.findViewById(R.id.tv_listen));
                        convertView.setTag(holder);
                    }

                    holder = (ViewHolder) convertView.getTag();

                    CourseLessonModel model = data.get(position);

                    holder.tv_lessonNo.setText(model.LessonName);
                    holder.tv_time.setText(model.Duration);


                    // Both markers are set on every bind because a recycled view keeps the
                    // visibility from its earlier row.
                    if (model.IsStudy == 1) {//1是已经学习，0是没有学习
                        holder.tv_finished.setVisibility(View.VISIBLE);
                        holder.iv_finished.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_finished.setVisibility(View.GONE);
                        holder.iv_finished.setVisibility(View.GONE);
                    }


                    if (model.IsFree == 1) {//1表示可以试看
                        holder.tv_listen.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_listen.setVisibility(View.GONE);

                    }
                    // Replaces the raw Duration text set above with the value returned by
                    // AllRules.secondToHour.
                    holder.tv_time.setText(AllRules.secondToHour(model.Duration));

                    // If the thumbnail fails to load, the failure drawable is shown instead.
                    Picasso.with(getActivity())
                            .load(model.thumbnail)
                            .error(R.drawable.icon_pic_loading_failed)
                            .into(holder.iv_lessonPhoto);
                    break;

                case 1:
                    KLog.i("data.get(position).CourseID" + data.get(position).CourseID);
                    // Header rows display the CourseID field of that row as their label.
                    convertView = View.inflate(getActivity(), R.layout.item_pinned_text, null);
                    TextView tv_cotent = (TextView) convertView.findViewById(R.id.tv_item_content);
                    tv_cotent.setText(data.get(position).CourseID);
                    break;
                default:
                    break;
            }

            return convertView;
        }


        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only header rows stick to the top of the list while scrolling.
            return viewType == 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The headers are the period labels the parser puts before each run of lessons: rows
            // with neither a stream URL nor a lesson name, the rows a click also passes over.
            KLog.i("data.size() / 3 + 1" + data.size() / 3);
            return TextUtils.isEmpty(data.get(position).hls_url) && TextUtils.isEmpty(data.get(position).LessonName) ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values returned by getItemViewType, 0 and 1.
            return 2;
        }
    }

    class ViewHolder {
        TextView tv_lessonNo;
        TextView tv_time;
        TextView tv_finished;
        ImageView iv_finished;
        RelativeLayout rl_lessonPhoto;
        ImageView iv_lessonPhoto;
        ImageView iv_play;
        TextView tv_listen;
    }

    public boolean isCanRefresh() {
        return false;
    }
}
