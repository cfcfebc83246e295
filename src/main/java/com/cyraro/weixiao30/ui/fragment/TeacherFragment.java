/*
 * Builds a profile header for the current user from WXHelper's user manager, showing name, user
 * number, signature and the follow, fan and experience counts. initLayout inflates a new view on
 * every onCreateView call and reads the values once, so later changes to the user appear only when
 * the view is built again. The fragment is its own click listener, and the link text is wired to
 * its empty onClick.
 */
package com.cyraro.weixiao30.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;

public class TeacherFragment extends Fragment implements View.OnClickListener {



    private View viewLayout;
    private TextView username;//用户名字
    private TextView userbianhao;//用户编号
    private TextView userqianming;//个性签名
    private TextView schoolurl;//前往教师学校的网校路径
    private TextView guanzhu;//关注
    private TextView fensi;//粉丝
    private TextView jifen;//积分
    private TextView picture;//谁见过我的人
    private TextView dongtai;//动态与评论




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return initLayout();
    }

    /**
     * Inflates with no parent and fills each text from getCurrentUser(), which must return a user
     * at this point.
     */
    public View initLayout(){
        viewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.teacher_fragment, null);
        username= (TextView) viewLayout.findViewById(R.id.teahcer_usernamae);
        username.setText(WXHelper.getUserManage().getCurrentUser().username);
        userbianhao= (TextView) viewLayout.findViewById(R.id.teacher_userbianhao);
        userbianhao.setText(WXHelper.getUserManage().getCurrentUser().userNum);
        userqianming= (TextView) viewLayout.findViewById(R.id.teacher_userqianming);
        userqianming.setText(WXHelper.getUserManage().getCurrentUser().signature);
        schoolurl= (TextView) viewLayout.findViewById(R.id.teacherwangxiaourl);
        schoolurl.setOnClickListener(this);
        guanzhu= (TextView) viewLayout.findViewById(R.id.teacher_guanzhunumb);
        // Each count is joined to "" to make it text; passing the int itself to setText would be
        // read as a string resource id.
        guanzhu.setText(""+ WXHelper.getUserManage().getCurrentUser().followCount);
        fensi= (TextView) viewLayout.findViewById(R.id.teacher_fensiumb);
        fensi.setText(""+ WXHelper.getUserManage().getCurrentUser().fansCount);
        jifen= (TextView) viewLayout.findViewById(R.id.teacher_jifenumb);
        jifen.setText(""+ WXHelper.getUserManage().getCurrentUser().experience);
        return viewLayout;
    }





    @Override
    public void onClick(View v) {

    }
}
