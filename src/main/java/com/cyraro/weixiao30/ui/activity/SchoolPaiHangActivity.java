package com.cyraro.weixiao30.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * Online school ranking screen, with category, school level and region filters
 * and controls to expand or collapse the region list.
 */
public class SchoolPaiHangActivity extends BaseOneActivity implements View.OnClickListener {

    /**
     * One field per filter option; each is bound in initView and clicked through this activity's
     * single onClick, so a new option needs a field, a lookup and a listener.
     */
    private TextView l_zong,l_ben,l_shang,x_buxian,x_gaozhong,x_chuzhong,x_xiaoxue,x_juwei;
    private TextView c_beijing,c_shanghai,c_tianjin,c_chongqing,c_anhui,c_fujian,c_gansu,c_guangdong;
    private TextView c_guangxi,c_guizhou,c_hainan,c_hebei,c_henan,c_heilongjiang,c_hubei,c_hunan;
    private TextView c_jilin,c_jiangsu,c_jiangxi,c_liaoning,c_neimeng,c_ningxia,c_qinghai,c_shandoong;
    private TextView c_shanxij,c_shanxi,c_sichuan,c_xizang,c_xinjiang,c_yunnan,c_zhejiang;
    private Button btn_baocun;
    private LinearLayout layout_shifou,layout_zhan,layout_shou;
    /**
     * Filters start with these values and are kept as strings; the city default is padded to two
     * characters, unlike the other two.
     */
    private String leixing = "1";
    private String xueduan = "1";
    private String city = "01";
    private TextView c_buxian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView: findViewById returns null until the layout is inflated, and
        // the setOnClickListener calls that follow would then throw a NullPointerException.
        setContentView(R.layout.school_paihang);
        toolbar.setTitle("网校排行");
        initView();
    }

    /**
     * Every lookup is cast to a fixed widget type, so the layout element behind each id must be
     * that type or a ClassCastException is raised here.
     */
    private void initView() {
        // Registering this activity on every view means all clicks arrive in one onClick, which
        // has to tell them apart by view id.
        l_zong = (TextView)findViewById(R.id.leibie_zong);
        l_zong.setOnClickListener(this);
        l_ben = (TextView)findViewById(R.id.liebie_ben);
        l_ben.setOnClickListener(this);
        l_shang = (TextView)findViewById(R.id.leibie_shang);
        l_shang.setOnClickListener(this);
        x_buxian = (TextView)findViewById(R.id.xueduan_buxian);
        x_buxian.setOnClickListener(this);
        x_gaozhong = (TextView)findViewById(R.id.xueduan_gaozhong);
        x_gaozhong.setOnClickListener(this);
        x_chuzhong = (TextView)findViewById(R.id.xueduan_chuzhong);
        x_chuzhong.setOnClickListener(this);
        x_xiaoxue = (TextView)findViewById(R.id.xueduan_xiaoxue);
        x_xiaoxue.setOnClickListener(this);
        x_juwei = (TextView)findViewById(R.id.xueduan_juwei);
        x_juwei.setOnClickListener(this);

        c_buxian = (TextView)findViewById(R.id.diqu_buxian);
        c_buxian.setOnClickListener(this);

        c_beijing = (TextView)findViewById(R.id.diqu_beijing);
        c_beijing.setOnClickListener(this);
        c_shanghai = (TextView)findViewById(R.id.diqu_shanghai);
        c_shanghai.setOnClickListener(this);
        c_tianjin = (TextView)findViewById(R.id.diqu_tianjin);
        c_tianjin.setOnClickListener(this);
        // Some ids are spelled differently from their fields (congqing, heibei, neimenggu); the id
        // must match the layout as written, not the field name.
        c_chongqing = (TextView)findViewById(R.id.diqu_congqing);
        c_chongqing.setOnClickListener(this);
        c_anhui = (TextView)findViewById(R.id.diqu_anhui);
        c_anhui.setOnClickListener(this);
        c_fujian = (TextView)findViewById(R.id.diqu_fujian);
        c_fujian.setOnClickListener(this);
        c_gansu = (TextView)findViewById(R.id.diqu_gansu);
        c_gansu.setOnClickListener(this);
        c_guangdong = (TextView)findViewById(R.id.diqu_guangdong);
        c_guangdong.setOnClickListener(this);
        c_guangxi = (TextView)findViewById(R.id.diqu_guangxi);
        c_guangxi.setOnClickListener(this);
        c_guizhou = (TextView)findViewById(R.id.diqu_guizhou);
        c_guizhou.setOnClickListener(this);
        c_hainan = (TextView)findViewById(R.id.diqu_hainan);
        c_hainan.setOnClickListener(this);
        c_hebei = (TextView)findViewById(R.id.diqu_heibei);
        c_hebei.setOnClickListener(this);
        c_henan = (TextView)findViewById(R.id.diqu_henan);
        c_henan.setOnClickListener(this);
        c_heilongjiang = (TextView)findViewById(R.id.diqu_heilongjiang);
        c_heilongjiang.setOnClickListener(this);
        c_hubei = (TextView)findViewById(R.id.diqu_hubei);
        c_hubei.setOnClickListener(this);
        c_hunan = (TextView)findViewById(R.id.diqu_hunan);
        c_hunan.setOnClickListener(this);
        c_jilin = (TextView)findViewById(R.id.diqu_jilin);
        c_jilin.setOnClickListener(this);
        c_jiangsu = (TextView)findViewById(R.id.diqu_jiangsu);
        c_jiangsu.setOnClickListener(this);
        c_jiangxi = (TextView)findViewById(R.id.diqu_jiangxi);
        c_jiangxi.setOnClickListener(this);
        c_liaoning = (TextView)findViewById(R.id.diqu_liaoning);
        c_liaoning.setOnClickListener(this);
        c_neimeng = (TextView)findViewById(R.id.diqu_neimenggu);
        c_neimeng.setOnClickListener(this);
        c_ningxia = (TextView)findViewById(R.id.diqu_ningxia);
        c_ningxia.setOnClickListener(this);
        c_qinghai = (TextView)findViewById(R.id.diqu_qinghai);
        c_qinghai.setOnClickListener(this);
        c_shandoong = (TextView)findViewById(R.id.diqu_shandong);
        c_shandoong.setOnClickListener(this);
        // Two separate ids, diqu_shanxij and diqu_shanxi, each with its own field; keep the
        // pairing when editing either.
        c_shanxij = (TextView)findViewById(R.id.diqu_shanxij);
        c_shanxij.setOnClickListener(this);
        c_shanxi = (TextView)findViewById(R.id.diqu_shanxi);
        c_shanxi.setOnClickListener(this);
        c_sichuan = (TextView)findViewById(R.id.diqu_sichuan);
        c_sichuan.setOnClickListener(this);
        c_xizang = (TextView)findViewById(R.id.diqu_xizang);
        c_xizang.setOnClickListener(this);
        c_xinjiang = (TextView)findViewById(R.id.diqu_xinjiang);
        c_xinjiang.setOnClickListener(this);
        c_yunnan = (TextView)findViewById(R.id.diqu_yunnan);
        c_yunnan.setOnClickListener(this);
        c_zhejiang = (TextView)findViewById(R.id.diqu_zhejiang);
        c_zhejiang.setOnClickListener(this);

        // Only kept as a reference and given no click listener, unlike the expand and collapse
        // layouts below.
        layout_shifou = (LinearLayout)findViewById(R.id.city_yinxian);
        layout_zhan = (LinearLayout)findViewById(R.id.layout_zhankai);
        layout_zhan.setOnClickListener(this);
        layout_shou = (LinearLayout)findViewById(R.id.layout_shouqi);
        layout_shou.setOnClickListener(this);
        btn_baocun = (Button)findViewById(R.id.btn_school);
        btn_baocun.setOnClickListener(this);
    }
}
