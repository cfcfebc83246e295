/*
 * Shows the about screen. It puts the installed version name into a label, sends two of its rows
 * to one shared detail screen with different extras, and asks for confirmation before handing a
 * phone number to the dialer. onCreate only delegates to initView, which sets the layout and
 * registers this activity as the click listener of all three rows, so onClick tells them apart by
 * the clicked view's id.
 */
package com.cyraro.weixiao30.ui.userinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.ui.activity.All_AboutActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

/**
 * 关于我们主页面
 *
 */
public class AboutUsActivity extends BaseOneActivity implements View.OnClickListener {
    /**
     * The three clickable rows. Each has this activity as its listener, and only they reach
     * onClick, so the switch on view id covers every click it can get.
     */
    private LinearLayout layout_phone, layout_url, layout_xieyi;
    private TextView about_banben;
    /**
     * Starts empty and stays empty if the package lookup throws; in that case the version label
     * keeps whatever text the layout gives it.
     */
    private String versionName ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and the setOnClickListener calls would throw.
        setContentView(R.layout.aboutus);
        toolbar.setTitle("关于我们");

        layout_phone = (LinearLayout) findViewById(R.id.about_dianhua);
        layout_phone.setOnClickListener(this);

        about_banben = (TextView) findViewById(R.id.about_banben);

        layout_xieyi = (LinearLayout) findViewById(R.id.about_xieyi);
        layout_url = (LinearLayout) findViewById(R.id.about_guanfang);
        layout_url.setOnClickListener(this);
        layout_xieyi.setOnClickListener(this);

        // 获取本地版本号
        PackageManager pm = getPackageManager();
        try {
            // Flags 0 asks only for basic package info, which already includes versionName; any
            // exception is printed and the label is left unchanged.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            // For a versionName such as "3.0.1" the label reads "版本:3.0.1".
            about_banben.setText("版本:" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_xieyi:
                // Both detail rows open All_AboutActivity with the same "school_flag" and
                // "school_url" extras; only "school_type" differs, "four" here and "five" for the
                // official-site row.
                Intent in = new Intent();
                in.putExtra("school_type", "four");
                in.putExtra("school_flag", "school_name");
                in.putExtra("school_url", "school_url");
                in.setClass(this, All_AboutActivity.class);
                startActivity(in);
                break;

            case R.id.about_guanfang:
                Intent myschool = new Intent();
                myschool.putExtra("school_type", "five");
                myschool.putExtra("school_flag", "school_name");
                myschool.putExtra("school_url", "school_url");
                myschool.setClass(this, All_AboutActivity.class);
                startActivity(myschool);
                break;

            case R.id.about_dianhua:
                // ACTION_DIAL opens the dialer with the number; it needs no permission.
                new AlertDialog.Builder(this)
                        .setTitle("确定拨打电话吗?")
                        .setNeutralButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        final int which) {
                                        // The dial intent is built only after the user confirms in
                                        // the dialog, so closing the dialog never reaches the
                                        // dialer.
                                        String number = "4000000000";
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL, Uri
                                                        .parse("tel:" + number));
                                        // 打开拨号界面
                                        startActivity(intent);
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog,
                                                        final int which) {
                                        // Closes the dialog without dialing.
                                        dialog.cancel();
                                    }
                                }).show();

                break;
            default:
                break;
        }
    }
}
