/*
 * Shows either a course's description or its teacher's profile as rows in a pinned-section list,
 * depending on the TYPE argument. In course mode, a single text row is built from
 * courseModel.CourseDescribe and no request is made. In teacher mode, the fragment requests
 * "Teacher/GetTeacherInfo" for the course's UserID; when the NetBackData event arrives,
 * setTeacherInfoData turns the profile into header, text and image rows in the shared data list.
 * Only teacher mode registers with EventBus, and it stays registered from onActivityCreated until
 * onDestroy. Tapping an image row opens ScanPicActivity on that one picture.
 */
package com.cyraro.weixiao30.ui.shufa;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.CourseModel;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.ShuFaUser;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseViewPagerFragment;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.PinnedSectionListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseTeacherAboutFragment extends BaseViewPagerFragment {

    /**
     * Argument key whose value picks the mode: VALUE_TYPE_TEACHER or VALUE_TYPE_COURSE.
     */
    public static final String KEY_TYPE = "TYPE";
    public final static int VALUE_TYPE_TEACHER = 16;
    public final static int VALUE_TYPE_COURSE = 32;
    private MyAdapter adapter;
    /**
     * Rows in display order; each Item's type is also its adapter view type.
     */
    private ArrayList<Item> data;
    private CourseModel courseModel;
    public int type;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        courseModel = b.getParcelable("course");
        // A missing key gives 0, which matches neither mode, so getData then adds no row and sends
        // no request.
        type = b.getInt(KEY_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_course_list, null);
            lv_content = ((PinnedSectionListView) rootView.findViewById(R.id.pslv_content));
            // Removing the divider lets header, text and image rows stack without separator lines.
            if (lv_content instanceof ListView) {
                ListView temp = (ListView) lv_content;
                temp.setDividerHeight(0);
            }
            // Only course mode gets the 5dp top padding above its single description row.
            if (type == VALUE_TYPE_COURSE) {
                lv_content.setPadding(0, UIUtils.dip2px(5), 0, 0);
            }
            lv_content.setBackgroundResource(R.color.background_global);

             /*
                 * 多状态页面
                 * */
            RemindLayoutManager.get(lv_content)
                    .setLoadingView(GetNullErrorLoadingView.getLoadingView(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))
                    .setEmptyView(
                            GetNullErrorLoadingView.getInstance(getActivity()).setHintString("暂时没有简介").buildView(RemindLayoutManager.get(lv_content).getRootView()))
                    .setSettingView(
                            GetNullErrorLoadingView.getSettingNetWork(getActivity(), RemindLayoutManager.get(lv_content).getRootView()))
                    .setRetryView(
                            GetNullErrorLoadingView.getRetryView(getActivity(), RemindLayoutManager.get(lv_content).getRootView(), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The retry view is shown only after a failed teacher request,
                                    // and this reruns that request.
                                    getData();
                                }
                            })).register();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a repeated onActivityCreated from registering twice; the
        // matching unregister is in onDestroy.
        if (type == VALUE_TYPE_TEACHER && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // In course mode, initData adds the description row before setUp attaches the adapter, so
        // no notifyDataSetChanged is needed.
        initData();
        setUp();
    }

    private void initData() {
        data = new ArrayList<>();
        getData();
    }

    private void setUp() {
        adapter = new MyAdapter();
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only work-image rows, type 1, react to a tap; their content holds the image
                // path.
                if (data.get(position).type == 1) {
                    ArrayList<String> al = new ArrayList<>();
                    al.add(data.get(position).content);
                    // ScanPicActivity reads its pages from static ScanData, so the start page and
                    // the single path are set before it starts.
                    ScanPicActivity.ScanData.currentPage = 0;
                    ScanPicActivity.ScanData.setAllPath(al);
                    Intent intent = new Intent(WXHelper.getInstance().getWxApplication(), ScanPicActivity.class);
                    // The activity is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WXHelper.getInstance().getWxApplication().startActivity(intent);
                }
            }
        });
    }

    /**
     * With no connection and no rows, the network-setting view is shown; otherwise only a toast
     * appears. Online, course mode appends one description row on each call, and teacher mode
     * sends the request with isClear false.
     */
    private void getData() {
        if (MyNetStateManager.getInstance().netState == Constant.NET_STATE_NO_CONNECTION) {
            if (data.size() <= 0) {
                //没有网络提示
                RemindLayoutManager.get(lv_content).showSetting();
            } else {
                CommonUtil.showToast(getActivity(), getResources().getString(R.string.no_connection_hint));
            }
        } else {
            if (type == VALUE_TYPE_COURSE) {
                Item item = new Item();
                item.type = 0;
                item.content = courseModel.CourseDescribe;
                data.add(item);
            } else if (type == VALUE_TYPE_TEACHER) {
                HashMap<String, Object> parameter = new HashMap<>();
                parameter.put("TeacherID", courseModel.UserID);
                GetData.getInstance().getShuFa("Teacher/GetTeacherInfo", parameter, false);
                // Loading stays visible until the reply switches the list to content or retry.
                RemindLayoutManager.get(lv_content).showLoading();
            }
        }
    }

    public void onEventMainThread(NetBackData netData) {
        // Only the teacher-info reply is handled; other NetBackData events are ignored.
        if (netData.methName.equals("Teacher/GetTeacherInfo")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (netData.isClear) {
                        data.clear();
                    }
                    // Content is shown even if the profile has no filled fields and adds no rows,
                    // so the empty view is never shown here.
                    RemindLayoutManager.get(lv_content).showContent();
                    ShuFaUser teacherUser = (ShuFaUser) netData.data;
                    setTeacherInfoData(teacherUser);

                    adapter.notifyDataSetChanged();
                    break;
                default:
                    RemindLayoutManager.get(lv_content).showRetry();
                    CommonUtil.showToast(getActivity(), netData.errorText);
                    break;
            }
        }
    }

    /**
     * Appends one section per non-empty field, in a fixed order: a type 2 header, then a type 0
     * text row for the introduction and the teaching style, or type 1 image rows for the works.
     * For example, teacherWorks "a.jpg,b.jpg" adds the works header and two image rows.
     */
    private void setTeacherInfoData(ShuFaUser teacherUser) {
        if (!TextUtils.isEmpty(teacherUser.introduce)) {
            Item item = new Item();
            item.content = "导师简介";
            item.type = 2;
            data.add(item);
            Item item1 = new Item();
            item1.content = teacherUser.introduce;
            item1.type = 0;
            data.add(item1);
        }
        if (!TextUtils.isEmpty(teacherUser.teachStyleInfo)) {
            Item item = new Item();
            item.content = "授课风格";
            item.type = 2;
            data.add(item);
            Item item1 = new Item();
            item1.content = teacherUser.teachStyleInfo;
            item1.type = 0;
            data.add(item1);
        }
        if (!TextUtils.isEmpty(teacherUser.teacherWorks)) {
            Item item = new Item();
            item.content = "导师作品";
            item.type = 2;
            data.add(item);
            // split drops trailing empty strings, but "a,,b" still gives an empty middle entry and
            // so an image row with an empty path.
            String[] ary = teacherUser.teacherWorks.split(",");
            for (int i=0 ; i<ary.length; i++) {
                Item item1 = new Item();
                item1.type = 1;
                item1.content = ary[i];
                data.add(item1);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only in teacher mode, matching the only mode that registered.
        if (type == VALUE_TYPE_TEACHER) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Draws three row types: 0 for body text, 1 for images and 2 for pinned section headers. Every
     * call inflates a new view and ignores convertView.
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
                    convertView = View.inflate(getActivity(), R.layout.item_pinned_text, null);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    convertView.setLayoutParams(layoutParams);
                    convertView.setPadding(UIUtils.dip2px(2), UIUtils.dip2px(0), UIUtils.dip2px(12), UIUtils.dip2px(0));
                    TextView tv_cotent = (TextView) convertView.findViewById(R.id.tv_item_content);
                    tv_cotent.setTextColor(getActivity().getResources().getColor(R.color.font_818591));
                    // The leading full-width space acts as a first-line indent for the body text.
                    tv_cotent.setText("\u3000" + data.get(position).content);
                    tv_cotent.setTextSize(14);
                    tv_cotent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv_cotent.setPadding(UIUtils.dip2px(9), UIUtils.dip2px(5), 0, 0);
                    // Keeps the font's own spacing and multiplies it by 1.5 for easier reading of
                    // long text.
                    tv_cotent.setLineSpacing(0, 1.5f);
                    break;

                case 2:
                    convertView = View.inflate(getActivity(), R.layout.item_pinned_text, null);
                    AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    convertView.setLayoutParams(layoutParams2);
                    convertView.setPadding(UIUtils.dip2px(2), UIUtils.dip2px(0), UIUtils.dip2px(0), UIUtils.dip2px(0));
                    TextView tv_cotent2 = (TextView) convertView.findViewById(R.id.tv_item_content);
                    tv_cotent2.setTextColor(getActivity().getResources().getColor(R.color.font_313950));
                    tv_cotent2.setText(data.get(position).content);
                    tv_cotent2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv_cotent2.setTextSize(15);
                    break;
                case 1:
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_article_image, null);
                    AbsListView.LayoutParams layoutParams3 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    convertView.setLayoutParams(layoutParams3);
                    convertView.setPadding(UIUtils.dip2px(12), UIUtils.dip2px(5),UIUtils.dip2px(12), UIUtils.dip2px(5));

                    ImageView iv_content = (ImageView) convertView.findViewById(R.id.iv_content);
                    // Loads the work image from the row's content path, with no placeholder or
                    // error drawable.
                    Picasso.with(getActivity()).load(data.get(position).content).into(iv_content);
                    break;
                default:
                    break;
            }

            return convertView;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The stored type is returned as is, so it must stay in the range 0 to 2 that
            // getViewTypeCount allows.
            return data.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }
    }

    public boolean isCanRefresh() {
        return false;
    }

    /**
     * type picks the row layout: 0 for body text, 1 for an image whose path is in content, 2 for a
     * section header.
     */
    class Item {
        public int type;
        public String content;
    }
}
