/*
 * Shows the signed-in user's profile summary and a menu of entries, switching to a login prompt
 * when nobody is logged in. The layout is inflated once and its views cached in fields, which
 * initView fills from UserManage's current user. onResume hooks up a MessageManager listener and
 * EventBus, asks for a status push and refreshes the profile, and onPause undoes both
 * registrations. A successful NetBackData for the user-info request refreshes the profile again.
 * Most clicks open an activity, and entries that need an account send a logged-out user to
 * LoginActivity.
 */
package com.cyraro.weixiao30.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.listener.MessageListener;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.User;
import com.cyraro.weixiao30.ui.activity.FanKuiActivity;
import com.cyraro.weixiao30.ui.activity.WalletActivity;
import com.cyraro.weixiao30.ui.base.BaseRxFragment;
import com.cyraro.weixiao30.ui.dynamic.PeopleHomeActivity;
import com.cyraro.weixiao30.ui.dynamic.ShouCangActity;
import com.cyraro.weixiao30.ui.userinfo.DataActivity;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.ui.userinfo.SettingActivity;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;


public class MyFragment extends BaseRxFragment implements OnClickListener {

    private LinearLayout ll_ziliao;
    private LinearLayout ll_money;
    private LinearLayout ll_shou_cang;
    private LinearLayout ll_update_ziliao;
    private LinearLayout ll_share;
    private LinearLayout ll_setting;
    private ImageView civ_head_image;
    private ImageView iv_sex;
    private TextView tv_username;
    private TextView tv_teach;
    private TextView tv_user_type;
    private TextView tv_school;
    private TextView tv_view_count;
    private TextView tv_shou_cang_num;
    private ImageView iv_shou_cang_jiantou;
    private LinearLayout ll_yijian;
    /**
     * Cached root view: once set, later onCreateView calls return it as is and the view fields
     * stay bound to it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only the first call inflates and looks up views, so every field below is set before
        // onActivityCreated uses them.
        if (rootView == null)
        {
            // With a null parent the view is returned unattached and the fragment framework
            // attaches it.
            rootView = inflater.inflate(R.layout.fragment_my, null);
            ll_ziliao = (LinearLayout) rootView.findViewById(R.id.ll_ziliao);
            ll_money = (LinearLayout) rootView.findViewById(R.id.ll_money);
            ll_shou_cang = (LinearLayout) rootView
                    .findViewById(R.id.ll_shou_cang);
            ll_update_ziliao = (LinearLayout) rootView
                    .findViewById(R.id.ll_update_ziliao);
            ll_share = (LinearLayout) rootView.findViewById(R.id.ll_share);
            ll_setting = (LinearLayout) rootView.findViewById(R.id.ll_setting);
            ll_yijian = (LinearLayout) rootView.findViewById(R.id.ll_yijian);
            civ_head_image = (ImageView) rootView
                    .findViewById(R.id.civ_head_image);
            iv_sex = (ImageView) rootView.findViewById(R.id.iv_sex);
            tv_username = (TextView) rootView.findViewById(R.id.tv_username);
            tv_teach = (TextView) rootView.findViewById(R.id.tv_teach);
            tv_user_type = (TextView) rootView.findViewById(R.id.tv_user_type);
            tv_school = (TextView) rootView.findViewById(R.id.tv_school);
            tv_view_count = (TextView) rootView
                    .findViewById(R.id.tv_view_count);
            tv_shou_cang_num = (TextView) rootView
                    .findViewById(R.id.tv_shou_cang_num);
            iv_shou_cang_jiantou = (ImageView) rootView
                    .findViewById(R.id.iv_shou_cang_jiantou);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls need the fields set in onCreateView, which the fragment lifecycle runs before
        // this method; initView runs again on every onResume.
        initView();
        initListener();

    }

    private void initListener() {
        ll_ziliao.setOnClickListener(this);
        ll_money.setOnClickListener(this);
        ll_shou_cang.setOnClickListener(this);
        ll_update_ziliao.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_yijian.setOnClickListener(this);
        civ_head_image.setOnClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KLog.i("hidden" + hidden);
    }

    /**
     * EventBus picks this method by its name and runs it on the main thread, only while registered
     * between onResume and onPause. Only the v1/User.GetUserInfo response with NET_BACK_OK
     * refreshes the view; other methods and status codes are ignored.
     */
    public void onEventMainThread(NetBackData netData)
    {
        if (netData.methName.equals("v1/User.GetUserInfo"))
        {
            switch (netData.statusCode) {
            case Constant.NET_BACK_OK:
                initView();
                break;
            default:
                break;
            }
        }
    }

    private void initView() {
        // The current user is read even when logged out, because the avatar is loaded from its
        // userNum in either case; Picasso fills civ_head_image asynchronously.
        User user = UserManage.getInstance().getCurrentUser();
        Picasso.with(getActivity())
                .load(AllRules.getHeadImageNetPath(user.userNum, 100))
                .into(civ_head_image);
        //判断登录没
        if (UserManage.getInstance().isLogin)
        {
            tv_school.setVisibility(View.VISIBLE);
            tv_teach.setVisibility(View.VISIBLE);
            tv_user_type.setVisibility(View.VISIBLE);
            iv_sex.setVisibility(View.VISIBLE);
            tv_username.setVisibility(View.VISIBLE);
            // An empty or null username falls back to the phone number, read through WXHelper's
            // user manager.
            if (TextUtils.isEmpty(user.username))
            {
                tv_username.setText(WXHelper.getUserManage().getCurrentUser().phoneNum);
            } else
            {
                tv_username.setText(user.username);
            }
            //设置性别
            if (user.sex == 0)
            {
                // Only sex value 0 selects this image; every other value falls to the else branch.
                iv_sex.setImageResource(R.drawable.nv);
            } else
            {
                iv_sex.setImageResource(R.drawable.nan);
            }
            //设置user_type
            GetValueFromKey.textColorTint(tv_user_type, user.userType);
            //设置科目年级
            tv_teach.setText(GetValueFromKey.getClassName(user.userType,
                    Integer.valueOf(user.grade)) + GetValueFromKey.getSubgect(user.userType, user.subject));
            //设置学校
            tv_school.setText(user.unit.unitName);
        } else
        {
            // Logged out: the detail views are hidden, but the username view stays visible and
            // becomes the login prompt text.
            tv_school.setVisibility(View.GONE);
            tv_teach.setVisibility(View.GONE);
            tv_user_type.setVisibility(View.GONE);
            iv_sex.setVisibility(View.GONE);
            tv_username.setVisibility(View.VISIBLE);
            tv_username.setText("立即登录");
        }
        // Runs in both branches, so the collection count is always hidden and its arrow always
        // shown after a refresh.
        tv_shou_cang_num.setVisibility(View.GONE);
        iv_shou_cang_jiantou.setVisibility(View.VISIBLE);

    }

    /**
     * Registered in onResume and removed in onPause, so it updates the visitor badge only while
     * the fragment is resumed.
     */
    private MessageListener messageListener = new MessageListener() {

        @Override
        public void onStatusChange(int TypeID, Status status) {
            if (UserManage.getInstance().isLogin)
            {
                // Visitor count maps to the badge like this: 0 hides it, 57 shows "57", 150 shows
                // "99+", and a negative count falls to the last else and hides it.
                if (status.visitorCount == 0)
                {
                    tv_view_count.setVisibility(View.GONE);
                } else if (status.visitorCount > 0 && status.visitorCount <= 99)
                {
                    tv_view_count.setVisibility(View.VISIBLE);
                    tv_view_count.setText(status.visitorCount + "");
                } else if (status.visitorCount > 99)
                {
                    tv_view_count.setVisibility(View.VISIBLE);
                    tv_view_count.setText("99+");
                } else
                {
                    tv_view_count.setVisibility(View.GONE);
                }
            } else
            {
                // Logged out, the badge is hidden whatever count the status carries.
                tv_view_count.setVisibility(View.GONE);
            }

        }

        @Override
        public void onMessageReceived() {
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the listener is removed and EventBus unregistered, so neither calls
        // back into this fragment while it is paused.
        StatService.onPause(this);
        MessageManager.getInstance().removeMessageListener(messageListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before notifyAllStatus is called, so any status notification that
        // call triggers can reach this fragment.
        MessageManager.getInstance().addMessageListener(messageListener);
        MessageManager.getInstance().notifyAllStatus();
        // Kept in step with the unregister in onPause, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        StatService.onResume(this);
        /*判断是否登录*/
        initView();


    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Entries that need an account check isLogin first and open LoginActivity otherwise;
        // ll_update_ziliao, ll_yijian and ll_setting open without that check.
        switch (v.getId()) {
            case R.id.ll_ziliao:
                if (UserManage.getInstance().isLogin) {
                    intent = new Intent(getActivity(), PeopleHomeActivity.class);
                    // The extra key is "username", but its value is the user's userNum.
                    intent.putExtra("username",UserManage.getInstance().getCurrentUser().userNum);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.civ_head_image:
                if (UserManage.getInstance().isLogin) {
                    // The avatar opens DataActivity, while the ll_ziliao row opens
                    // PeopleHomeActivity for the same user.
                    intent = new Intent(getActivity(), DataActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_money:
                if (UserManage.getInstance().isLogin) {
                    intent = new Intent(getActivity(), WalletActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.ll_shou_cang:
                if (UserManage.getInstance().isLogin) {
                    intent = new Intent(getActivity(), ShouCangActity.class);
                    getActivity().startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;

            // Unlike the avatar, this entry opens DataActivity even when logged out.
            case R.id.ll_update_ziliao:
                intent = new Intent(getActivity(), DataActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_share:

                if (UserManage.getInstance().isLogin)
                {
                    // Sharing needs the user's unit ID. If it is empty, MiddleActivity is started
                    // with a taskCodes list holding only TASK_CODE_GET_UNIT_ID; otherwise the
                    // share dialog opens directly.
                    if (TextUtils.isEmpty(UserManage.getInstance().getCurrentUser().unit.unitID))
                    {
                        intent = new Intent(getActivity(),MiddleActivity.class);
                        ArrayList<Integer> al =new ArrayList<Integer>();
                        al.add(MiddleActivity.TASK_CODE_GET_UNIT_ID);
                        intent.putExtra("taskCodes",al);
                        getActivity().startActivity(intent);
                    } else
                    {
                        Share.showForwardDialog(1,getActivity(),null,null);
                    }
                } else
                {
                    // Here the login screen is started through the fragment's own startActivity
                    // rather than through getActivity().
                    Intent i = new Intent();
                    i.setClass(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.ll_yijian://意见反馈
                intent = new Intent(getActivity(), FanKuiActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_setting:// 设置
                intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
                break;

            default:
                break;
        }

    }
}
