/*
 * Shows a menu of rows that each open another screen, along with a follow count and a fans badge
 * that track the current user and message status. onCreateView inflates the layout once, wires
 * every row to onClick and calls setUp. setUp fills the follow count, shows the school row only to
 * permitted logged-in users, and hands the fans badge to setUpStatus. While the fragment is
 * resumed, messageListener is registered with MessageManager so that status changes redraw both
 * counts. onHiddenChanged redraws them when the fragment is shown again.
 */
package com.cyraro.weixiao30.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.listener.MessageListener;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.ui.Organization.SchoolRecordActivity;
import com.cyraro.weixiao30.ui.activity.FlistActivity;
import com.cyraro.weixiao30.ui.activity.GlistActivity;
import com.cyraro.weixiao30.ui.base.BaseRxFragment;
import com.cyraro.weixiao30.ui.grade.ClassListActivity;
import com.cyraro.weixiao30.ui.grade.NewPhoneActivity;
import com.cyraro.weixiao30.ui.group.MyGroupActivity;
import com.cyraro.weixiao30.utils.klog.KLog;

public class PhoneFragment extends BaseRxFragment implements View.OnClickListener {
    private View viewLayout;
    /**
     * Clickable rows, each handled in onClick; layout_phone_qun is bound to the
     * layout_phone_account id and opens MyGroupActivity.
     */
    private LinearLayout layout_phone_school, layout_phone_phone, layout_phone_class, layout_phone_follow,
            layout_phone_fans,
            layout_phone_qun;
    /**
     * The follow count is shown as plain text, while the fans label is restyled by setUpStatus
     * between a plain count and a badge.
     */
    private TextView text_phone_follow_num, text_phone_fans_num;
    /**
     * Divider that is shown and hidden together with the school row in setUp.
     */
    private ImageView layout_phone_school_line;
    /**
     * Registered only between onResume and onPause; onMessageReceived does nothing, so only status
     * changes update the views.
     */
    private MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageReceived() {

        }

        @Override
        public void onStatusChange(int TypeID, Status status) {
            KLog.i("有新消息了");
            KLog.i("status.fansCount" + status.fansCount);
            // The pushed status is applied first, but setUp then calls setUpStatus again with
            // MessageManager.getAllStatus(), so that value is what the badge ends on.
            setUpStatus(status);
            setUp();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in viewLayout and returned as-is on later calls, so the view
        // lookups, click listeners and first setUp run only once per fragment instance.
        if (viewLayout == null) {
            viewLayout = inflater.inflate(R.layout.fragment_phone, null);
            layout_phone_school = (LinearLayout) viewLayout.findViewById(R.id.layout_phone_School);
            layout_phone_school.setOnClickListener(this);

            layout_phone_phone = (LinearLayout) viewLayout.findViewById(R.id.layout_phone_phone);
            layout_phone_phone.setOnClickListener(this);

            layout_phone_class = (LinearLayout) viewLayout.findViewById(R.id.layout_phone_class);
            layout_phone_class.setOnClickListener(this);

            layout_phone_qun = (LinearLayout) viewLayout.findViewById(R.id.layout_phone_account);
            layout_phone_qun.setOnClickListener(this);

            layout_phone_follow = (LinearLayout) viewLayout.findViewById(R.id.layout_phone_follow);
            layout_phone_follow.setOnClickListener(this);

            layout_phone_fans = (LinearLayout) viewLayout.findViewById(R.id.layout_phone_fans);
            layout_phone_fans.setOnClickListener(this);

            layout_phone_school_line = (ImageView) viewLayout.findViewById(R.id.layout_phone_school_line);

            text_phone_follow_num = (TextView) viewLayout.findViewById(R.id.text_phone_follow_num);
            text_phone_fans_num = (TextView) viewLayout.findViewById(R.id.text_phone_fans_num);

            setUp();
        }
        return viewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered before notifyAllStatus is requested so it is in place for
        // that request; onPause removes it so no callbacks reach the views while paused.
        MessageManager.getInstance().addMessageListener(messageListener);
        MessageManager.getInstance().notifyAllStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageManager.getInstance().removeMessageListener(messageListener);
    }

    /**
     * Reads getCurrentUser() before checking isLogin, here and in the school check, so it relies
     * on getCurrentUser() being non-null even when nobody is logged in.
     */
    private void setUp() {
        KLog.i("刷新状态");
        KLog.i("followCount" + WXHelper.getUserManage().getCurrentUser().followCount);
        setUpStatus(MessageManager.getInstance().getAllStatus());
        if (UserManage.getInstance().isLogin) {
            text_phone_follow_num.setText("" + WXHelper.getUserManage().getCurrentUser().followCount);
            text_phone_follow_num.setVisibility(View.VISIBLE);
        } else {
            text_phone_follow_num.setVisibility(View.GONE);
            text_phone_follow_num.setVisibility(View.GONE);
        }
        // The school row and its divider need a logged-in user who either has the userManage
        // privilege or has userType 10; in every other case both are GONE.
        if ((WXHelper.getUserManage().getCurrentUser().getPrivileges().userManage || WXHelper.getUserManage()
                .getCurrentUser().userType == 10) && UserManage.getInstance().isLogin) {
            layout_phone_school.setVisibility(View.VISIBLE);
            layout_phone_school_line.setVisibility(View.VISIBLE);
        } else {
            layout_phone_school.setVisibility(View.GONE);
            layout_phone_school_line.setVisibility(View.GONE);
        }
    }

    /**
     * Two styles: with fansCount 0 or less, the label shows the user's total fansCount in dark
     * 14sp text on a selector background; above 0 it becomes an 11sp white badge on bg_hint. For
     * example, fansCount 0 shows the user's total, 7 shows "7", and 150 shows "99+". When logged
     * out, the label is hidden.
     */
    private void setUpStatus(Status status) {
        if (UserManage.getInstance().isLogin) {
            if (status.fansCount <= 0) {
                text_phone_fans_num.setVisibility(View.VISIBLE);
                text_phone_fans_num.setText("" + WXHelper.getUserManage().getCurrentUser().fansCount);
                text_phone_fans_num.setBackgroundResource(R.drawable.selector_bg_item_anxia_anqi);
                text_phone_fans_num.setTextColor(0xff313950);
                text_phone_fans_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                text_phone_fans_num.setBackgroundResource(R.drawable.bg_hint);
                text_phone_fans_num.setTextColor(0xffffffff);
                text_phone_fans_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                if (status.fansCount > 0 && status.fansCount <= 99) {
                    text_phone_fans_num.setVisibility(View.VISIBLE);
                    text_phone_fans_num.setText("" + status.fansCount);
                } else if (status.fansCount > 99) {
                    text_phone_fans_num.setVisibility(View.VISIBLE);
                    text_phone_fans_num.setText("99+");
                } else {
                    text_phone_fans_num.setVisibility(View.GONE);
                }
            }

        } else {
            text_phone_fans_num.setVisibility(View.GONE);
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments revealed by a hide/show transaction get no onResume, so the counts are
        // refreshed here when the fragment becomes visible.
        if (!hidden) {
            setUp();
            MessageManager.getInstance().getAllStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen; the follow and fans lists both receive the current user's
        // userNum as other_id and "my" as type_id.
        switch (v.getId()) {
            case R.id.layout_phone_School:
                Intent schoolIntent = new Intent();
                schoolIntent.setClass(getActivity(), SchoolRecordActivity.class);
                startActivity(schoolIntent);
                break;
            case R.id.layout_phone_phone:
                Intent phoneIntent = new Intent();
                phoneIntent.setClass(getActivity(), NewPhoneActivity.class);
                startActivity(phoneIntent);
                break;
            case R.id.layout_phone_class:
                Intent classIntent = new Intent();
                classIntent.setClass(getActivity(), ClassListActivity.class);
                startActivity(classIntent);
                break;
            case R.id.layout_phone_account:
                Intent groupIntent = new Intent();
                groupIntent.setClass(getActivity(), MyGroupActivity.class);
                startActivity(groupIntent);
                break;
            case R.id.layout_phone_follow:
                Intent followIntent = new Intent();
                followIntent.putExtra("other_id", WXHelper.getUserManage().getCurrentUser().userNum);
                followIntent.putExtra("type_id", "my");
                followIntent.setClass(getActivity(), GlistActivity.class);
                startActivity(followIntent);
                break;
            case R.id.layout_phone_fans:
                Intent fansIntent = new Intent();
                fansIntent.putExtra("other_id", WXHelper.getUserManage().getCurrentUser().userNum);
                fansIntent.putExtra("type_id", "my");
                fansIntent.setClass(getActivity(), FlistActivity.class);
                getActivity().startActivity(fansIntent);
                break;
        }
    }

}
