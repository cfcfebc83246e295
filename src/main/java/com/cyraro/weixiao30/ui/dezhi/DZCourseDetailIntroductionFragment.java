/*
 * Shows a course's introduction: title, view count, star rating, teacher, student-type and
 * exam-point chips, and a description. It also has a buy button that leads to the purchase list or
 * to login. The course is read from the arguments in onCreate. The views are found once in
 * onCreateView and filled once in setUp, with isSetUp guarding against a second pass on the cached
 * view. The page never allows pull-to-refresh.
 */
package com.cyraro.weixiao30.ui.dezhi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.DZCourseInfo;
import com.cyraro.weixiao30.ui.base.BaseOneFragment;
import com.cyraro.weixiao30.ui.userinfo.LoginActivity;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.MyViewGroup;

import java.util.ArrayList;

public class DZCourseDetailIntroductionFragment extends BaseOneFragment {

    private View rootView;
    /**
     * The cached rootView survives repeated onActivityCreated calls. This flag stops setUp from
     * adding the chip views a second time.
     */
    private boolean isSetUp;
    private DZCourseInfo dzCourseInfo;
    private ImageView iv_xing_one;
    private ImageView iv_xing_two;
    private ImageView iv_xing_three;
    private ImageView iv_xing_four;
    private ImageView iv_xing_five;
    private MyViewGroup ll_shiyong;
    private MyViewGroup ll_teachers;
    private MyViewGroup ll_kaodian;
    private LinearLayout ll_gankuo;
    private TextView tv_title;
    private TextView tv_students_count;
    private TextView tv_course_about;
    private TextView tv_go_to_pay;
    private View view_heng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dzCourseInfo = (DZCourseInfo) getArguments().getParcelable("dz_course");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dz_course_detail, null);
            tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            tv_students_count = (TextView) rootView.findViewById(R.id.tv_students_count);
            iv_xing_one = (ImageView) rootView.findViewById(R.id.iv_xing_one);
            iv_xing_two = (ImageView) rootView.findViewById(R.id.iv_xing_two);
            iv_xing_three = (ImageView) rootView.findViewById(R.id.iv_xing_three);
            iv_xing_four = (ImageView) rootView.findViewById(R.id.iv_xing_four);
            iv_xing_five = (ImageView) rootView.findViewById(R.id.iv_xing_five);
            ll_shiyong = (MyViewGroup) rootView.findViewById(R.id.ll_shiyong);
            ll_teachers = (MyViewGroup) rootView.findViewById(R.id.ll_teachers);
            ll_kaodian = (MyViewGroup) rootView.findViewById(R.id.ll_kaodian);
            ll_gankuo = (LinearLayout) rootView.findViewById(R.id.ll_gankuo);
            tv_course_about = (TextView) rootView.findViewById(R.id.tv_course_about);
            tv_go_to_pay = (TextView) rootView.findViewById(R.id.tv_go_to_pay);
            view_heng = rootView.findViewById(R.id.view_heng);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isSetUp) {
            setUp();
            isSetUp = true;
        }
    }

    private void setUp() {
        tv_title.setText(dzCourseInfo.name);
        tv_students_count.setText(dzCourseInfo.viewCount + "观看");
        ArrayList<ImageView> al = new ArrayList<>();
        al.add(iv_xing_one);
        al.add(iv_xing_two);
        al.add(iv_xing_three);
        al.add(iv_xing_four);
        al.add(iv_xing_five);
        // Fills the first ratingScore stars. For example, a score of 3 lights stars one to three.
        // Only five star views exist, so the score is expected to stay within 0 to 5.
        for (int i = 0; i < dzCourseInfo.ratingScore; i++)
            al.get(i).setImageResource(R.drawable.sstar);
        String[] teachers = getTeachers(dzCourseInfo.teachers);
        for (int i = 0; i < teachers.length; i++) {
            ll_teachers.addView(getTextView(teachers[i]));
        }
        ll_shiyong.addView(getTextView(dzCourseInfo.studentType));
        // Exam points are comma-separated, and each piece becomes its own chip. For example, "a,b"
        // gives two chips.
        String[] kaodian_s = dzCourseInfo.examPoints.split(",");
        for (int i = 0; i < kaodian_s.length; i++) {
            ll_kaodian.addView(getTextView(kaodian_s[i]));
        }
        // An empty description hides both its block and the divider line above it. Otherwise the
        // text is indented with two full-width spaces.
        if (TextUtils.isEmpty(dzCourseInfo.description)) {
            ll_gankuo.setVisibility(View.GONE);
            view_heng.setVisibility(View.GONE);
        } else {
            tv_course_about.setText("　　" + dzCourseInfo.description);
        }
        tv_go_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both activities are started from the host activity, so their results go to the
                // activity's onActivityResult, not this fragment. The buy list uses request code
                // 16, and login uses the activity's login code.
                if (UserManage.getInstance().isLogin) {
                    Intent intent = new Intent(getActivity(), DZBuyListActivity.class);
                    getActivity().startActivityForResult(intent, 16);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivityForResult(intent, DZCourseDetailActivity.REQUEST_CODE_LOGIN);
                }
            }
        });
    }

    /**
     * Builds one chip: 12sp centered text with 8dp side padding, 23dp tall, and 8dp right and 12dp
     * bottom margins that space the chips in their group.
     */
    private TextView getTextView(String content) {
        TextView tv_one = new TextView(getActivity());
        tv_one.setBackgroundResource(R.drawable.shape_send_button_white);
        tv_one.setGravity(Gravity.CENTER);
        tv_one.setTextColor(getActivity().getResources().getColor(R.color.font_313950));
        tv_one.setTextSize(12);
        tv_one.setText(content);
        tv_one.setPadding(UIUtils.dip2px(8), 0, UIUtils.dip2px(8), 0);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dip2px(23));
        lp.setMargins(0, 0, UIUtils.dip2px(8), UIUtils.dip2px(12));
        tv_one.setLayoutParams(lp);
        return tv_one;
    }

    /**
     * Entries are separated by ";", and only the text before the first "," of each entry is kept.
     * For example, "A,x;B,y" gives ["A", "B"].
     */
    private String[] getTeachers(String teacherS) {
        String[] teachers_S = teacherS.split(";");
        String[] teacher = new String[teachers_S.length];
        for (int i = 0; i < teachers_S.length; i++) {
            teacher[i] = teachers_S[i].split(",")[0];
        }
        return teacher;
    }


    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Always false, so the host never starts a pull-to-refresh while this page is shown.
     */
    public boolean isCanRefresh() {
        return false;
    }

}
