/*
 * Shows a QR-code image that others scan to join a class. It builds a class info page URL from the
 * current user's unit id and the "class_detail_id" extra, URL-encodes it as the query value of an
 * image service address, and has Picasso load the resulting image. The caption is built from the
 * "class_name" extra.
 */
package com.cyraro.weixiao30.ui.grade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;

public class ClassInvitationActivity extends BaseOneActivity implements View.OnClickListener {

    private ImageView class_invitation_code;

    private String code_url;

    private String class_id;

    private String class_name;

    private TextView class_invitation_code_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_invitation);
        initview();
    }

    private void initview() {
        toolbar.setTitle("班级二维码");

        Intent i = getIntent();
        class_id = i.getStringExtra("class_detail_id");
        class_name = i.getStringExtra("class_name");

        class_invitation_code = (ImageView) findViewById(R.id.class_invitation_code);
        String url_one = "http://appconfig.school-app.example/img.do?url=";
        String url_tow = "http://www.school-app.example/html5/classinfo.shtml?unitid="+WXHelper.getUserManage().getCurrentUser().unit.unitID+"&classID="+class_id;
        // Uri.encode escapes the inner URL's "?", "&" and "=" so that the whole page address stays
        // a single url parameter value.
        code_url= url_one+Uri.encode(url_tow);
        System.out.println("--------------------------------------------"+code_url);
        Picasso.with(this).load(code_url).into(class_invitation_code);

        class_invitation_code_text = (TextView) findViewById(R.id.class_invitation_code_text);
        class_invitation_code_text.setText("扫描二维码加入"+class_name);
    }

    @Override
    public void onClick(View v) {

    }
}
