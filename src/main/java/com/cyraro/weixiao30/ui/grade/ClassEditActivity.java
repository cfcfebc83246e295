/*
 * Lets a user view and edit a class profile: logo, name, entry year, notice, and how requests to
 * join are audited. The screen asks the server for the class by number when it starts. The reply
 * comes through EventBus into onEventMainThread, which fills the form and records the server-side
 * class id and the audit type. A new logo goes through camera or gallery, then the system crop
 * screen, then a saved bitmap file, then an upload; the upload reply sets imageUrl for the next
 * save. The Save button is added only for users allowed to edit, and it posts an update built from
 * the current form. Replies reach this screen only between onResume and onPause, because that is
 * when it is registered.
 */
package com.cyraro.weixiao30.ui.grade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ClassList;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpClassFace;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassEditActivity extends BaseOneActivity implements View.OnClickListener {

    /**
     * Class number read from the "class_id" extra and sent as ClassNumber in the GetInfo request;
     * updates use new_edit_class_id instead.
     */
    private String class_edit_id;

    private LinearLayout edit_class_layout_img;

    /**
     * Photo-source popup. It is built on the first call to updatephoto and reused after that.
     */
    private PopupWindow classimg;

    private ImageView edit_class_img;

    private EditText new_edit_class_name;

    private TextView new_edit_text_choose_year;

    private LinearLayout new_edit_choose_year;

    private EditText  new_edit_edit_class_status;

    private LinearLayout class_edit_audit_teacher;

    private LinearLayout class_edit_audit_question;

    private LinearLayout class_edot_audit_no;

    private ImageView img_chck_edit_add_techer;

    private ImageView img_chck_edit_my_question;

    private ImageView img_chck_edit_my_no;

    /**
     * Holds the question and answer fields. It is visible only while audit type 3 is selected.
     */
    private LinearLayout layout_edit_layout_question_my_name;

    private EditText new_edit_class_quection_name;

    private EditText new_edit_class_question_ok;

    private ListView list_year;

    private ArrayAdapter<String> adapter ;

    private List<String> data;

    //设置一个全局变量获取选取的参数
    private String text_year;
    //设置全局参数edit_class_type（班级请求验证类型：2管理员审核 3问题验证 4无需审核）
    private int edit_class_type;
    //验证问题
    private String edit_class_question;
    //验证答案
    private String edit_class_answer;
    //修改名字
    private String edit_class_name;
    //修改年级
    private String edit_class_year;
    //修改状态
    private String edit_class_count;

    /**
     * Creator's user number from the "create_id" extra. addViewToToolbar reads the extra again
     * itself, so its permission check does not depend on initview having run first.
     */
    private String crate_class_id;

    /**
     * Save button. It is created only when the permission check in addViewToToolbar passes;
     * otherwise it stays null.
     */
    private TextView bt_complete;

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them to chain capture
     * or pick, then crop, then upload.
     */
    private static final int PHOTO_REQUEST_CAMERA = 10;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 11;// 相册
    private static final int PHOTO_REQUEST_CUT = 12;// 裁剪
    /**
     * Photo the camera wrote, reopened from PHOTO_FILE_NAME so it can be cropped.
     */
    private File file;
    /**
     * Cropped bitmap saved to disk. It is uploaded, and it is loaded into the logo view once the
     * upload reply succeeds.
     */
    private File tempFile;
    //裁剪后的图片
    private Bitmap bmp;

    /**
     * Shown while the logo uploads and dismissed by the upload reply handler.
     */
    private ProgressDialog pd;

    /**
     * Name of the camera output file in the external storage root. The capture intent and
     * onActivityResult both build this same path, so the two must agree.
     */
    private static final String PHOTO_FILE_NAME = "temp_school_photo.jpg";

    /**
     * Server-side class id taken from the GetInfo reply and sent as ClassID on update. It stays
     * null until that reply arrives.
     */
    private String new_edit_class_id;

    public static final int CONSULT_DOC_PICTURE = 1000;
    public static final int CONSULT_DOC_CAMERA = 1001;

    //用户上传的图片地址
    private String imageUrl;

    /**
     * Both popups inflate into this one field. Each PopupWindow keeps its own content view once it
     * has been created.
     */
    private View contentview;

    /**
     * Year picker popup, built on the first call to PopWindow and reused after that.
     */
    private PopupWindow Pop_Year;

    /**
     * Creation time from the GetInfo reply, used to write a default notice when the server notice
     * is empty.
     */
    private Long create_time;

    private int SELECT_PICTURE = 0;
    private int SELECT_CAMERA = 1;
    private int SELECT_SCAN = 2;

    /**
     * The layout must be set before initview, because initview looks up every view with
     * findViewById.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_edit);
        initview();
    }

    /**
     * Binds the views and click listeners, then starts the GetInfo request. The form is filled
     * later, when the reply arrives.
     */
    private void initview() {
        toolbar.setTitle("编辑班级资料");
        Intent i = getIntent();
        class_edit_id = i.getStringExtra("class_id");
        crate_class_id = i.getStringExtra("create_id");
        System.out.println ( "===========================testuser" + crate_class_id );
        edit_class_layout_img = (LinearLayout) findViewById(R.id.edit_class_layout_img);
        edit_class_layout_img.setOnClickListener(this);
        edit_class_img = (ImageView) findViewById(R.id.edit_class_img);
        new_edit_class_name = (EditText) findViewById(R.id.new_edit_class_name);

        new_edit_text_choose_year = (TextView) findViewById(R.id.new_edit_text_choose_year);
        new_edit_choose_year = (LinearLayout) findViewById(R.id.new_edit_choose_year);
        new_edit_choose_year.setOnClickListener(this);

        new_edit_edit_class_status = (EditText) findViewById(R.id.new_edit_edit_class_status);
        class_edit_audit_teacher = (LinearLayout) findViewById(R.id.class_edit_audit_teacher);
        class_edit_audit_teacher.setOnClickListener(this);
        img_chck_edit_add_techer = (ImageView) findViewById(R.id.img_chck_edit_add_techer);
        class_edit_audit_question = (LinearLayout) findViewById(R.id.class_edit_audit_question);
        class_edit_audit_question.setOnClickListener(this);
        img_chck_edit_my_question = (ImageView) findViewById(R.id.img_chck_edit_my_question);
        class_edot_audit_no = (LinearLayout) findViewById(R.id.class_edot_audit_no);
        class_edot_audit_no.setOnClickListener(this);
        img_chck_edit_my_no = (ImageView) findViewById(R.id.img_chck_edit_my_no);
        layout_edit_layout_question_my_name = (LinearLayout) findViewById(R.id.layout_edit_layout_question_my_name);

        new_edit_class_quection_name = (EditText) findViewById(R.id.new_edit_class_quection_name);
        new_edit_class_question_ok = (EditText) findViewById(R.id.new_edit_class_question_ok);

        // Asynchronous request. The fields are populated in onEventMainThread under
        // "v1/UnitClass.GetInfo".
        ClassDetail();


    }

    /**
     * Adds the Save text button to the toolbar only if the current user holds the classManage
     * privilege or their user number equals the creator id from the intent.
     */
    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        crate_class_id = getIntent ().getStringExtra ( "create_id" );
        if (WXHelper.getUserManage().getCurrentUser().getPrivileges().classManage||
                WXHelper.getUserManage ().getCurrentUser ().userNum.equals ( crate_class_id )) {
            bt_complete = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.toolbar_textview, null);
            Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
            bt_complete.setText("保存");
            toolbar.addView(bt_complete, lp);
            bt_complete.setTextColor(Color.WHITE);
            bt_complete.setOnClickListener(this);

        }
    }

    /**
     * Shows the choices take photo, pick from gallery and cancel as a full-screen popup. The
     * activity window is dimmed to 40% alpha while the popup is open, and the dismiss listener
     * restores full alpha.
     */
    private void updatephoto(View parent) {
        if (classimg ==null){
            contentview = LayoutInflater.from(this).inflate(R.layout.pop_phone, null);
            LinearLayout layout_photo = (LinearLayout)contentview.findViewById(R.id.layout_photo);
            layout_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    // The full-size photo is directed to PHOTO_FILE_NAME only while external
                    // storage is mounted, and the camera result branch reads back that same file.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (hasSdcard()){
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME)));
                    }
                    startActivityForResult(intent,PHOTO_REQUEST_CAMERA);
                    classimg.dismiss();
                }
            });

            LinearLayout layout_picture = (LinearLayout)contentview.findViewById(R.id.layou_picture);
            layout_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view){
                    Intent intent =new Intent(Intent.ACTION_PICK,
                            null);
                    intent.setType("image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                    classimg.dismiss();
                }
            });

            LinearLayout layout_quxiao = (LinearLayout)contentview.findViewById(R.id.layout_quxiao);
            layout_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    classimg.dismiss();
                }
            });

            classimg = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The colour 0x000000 has alpha 0, so the popup background is fully transparent. A
        // background drawable is set so that the popup can be dismissed by touches outside it.
        ColorDrawable cd = new ColorDrawable(0x000000);
        classimg.setBackgroundDrawable(cd);
        // Dims the whole activity window behind the popup. onDismiss below sets alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //点击外面取消popwindow
        classimg.setOutsideTouchable(true);
        classimg.setFocusable(true);
        // Shown centred over the parent of the clicked view.
        classimg.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
        classimg.update();
        classimg.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 检查SD卡是否存在
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Ignores any result that is not RESULT_OK. A gallery pick or camera shot both lead into
     * crop(); the crop result saves the bitmap, starts the upload and shows the progress dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                // Data can be null when the picker returns no Intent, so the crop is skipped in
                // that case.
                if (data != null) {
                    Uri uri = data.getData();
                    crop(uri);
                }
            } else if (requestCode == PHOTO_REQUEST_CAMERA) {
                if (hasSdcard()) {
                    // Rebuilds the path the capture intent wrote to, since the camera returns no
                    // Uri when EXTRA_OUTPUT is given.
                    file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                    crop(Uri.fromFile(file));
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                            .show();
                }

            } else if (requestCode == PHOTO_REQUEST_CUT) {
                try {
                    // The bitmap is read from the "data" extra because crop() asks for
                    // return-data.
                    bmp = data.getParcelableExtra("data");
                        // The file is named with the current milliseconds under the class head
                        // image folder, so each crop gets a new file.
                        tempFile= BitmapUtils.saveBitmapFile(bmp
                                ,AllRules.getClassHeadImageFolder()+ System.currentTimeMillis()+".jpg"
                        );
                        // The upload runs asynchronously. The dialog created next is dismissed in
                        // the "v1/QiniuYun.UpLoadImg" reply branch.
                        upload(tempFile);
                        pd = new ProgressDialog(this);
                        pd.setMessage("头像正在上传中请稍后");
                        pd.show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "头像保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }



    }

    /**
     * Launches the system crop action with a 1:1 aspect and a 200x200 output. The result comes
     * back as a bitmap inside the result Intent, not as a file.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Hands the absolute path of the saved file to QiNiuUpClassFace to upload.
     */
    public void upload(File file){
        QiNiuUpClassFace qiNiuUpFace = new QiNiuUpClassFace();
        qiNiuUpFace.upload(file.getAbsolutePath());
    }

    /**
     * Dispatches clicks from the logo row, the year row, the three audit options and the Save
     * button.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit_class_layout_img:
                updatephoto(v);
                break;
            case R.id.new_edit_choose_year:
                PopWindow(v);
                break;
            // The three audit rows work as a radio group. Each one selects its own check image,
            // clears the other two, shows the question fields only for type 3, and sets
            // edit_class_type to 2, 3 or 4.
            case R.id.class_edit_audit_teacher:
                img_chck_edit_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_edit_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_edit_add_techer.setBackgroundResource(R.drawable.checkbox_round_selected);
                layout_edit_layout_question_my_name.setVisibility(View.GONE);
                edit_class_type=2;
                break;
            case R.id.class_edit_audit_question:
                img_chck_edit_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_edit_my_question.setBackgroundResource(R.drawable.checkbox_round_selected);
                img_chck_edit_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
                layout_edit_layout_question_my_name.setVisibility(View.VISIBLE);
                edit_class_type=3;
                break;
            case R.id.class_edot_audit_no:
                img_chck_edit_my_no.setBackgroundResource(R.drawable.checkbox_round_selected);
                img_chck_edit_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
                img_chck_edit_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
                layout_edit_layout_question_my_name.setVisibility(View.GONE);
                edit_class_type=4;
                break;
            case R.id.tv_toolbar_textview:
                // All fields are read when Save is pressed, so edits made after the GetInfo reply
                // are included.
                edit_class_name = new_edit_class_name.getText().toString();
                edit_class_year = new_edit_text_choose_year.getText().toString();
                edit_class_count = new_edit_edit_class_status.getText().toString();
                edit_class_question = new_edit_class_quection_name.getText().toString();
                edit_class_answer = new_edit_class_question_ok.getText().toString();

                // Types 2 and 4 send no question or answer. Any other value, including the initial
                // 0 when neither the reply nor a click has set a type, goes to the question
                // branch.
                if (edit_class_type==4||edit_class_type==2){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                        // ClassID comes from the GetInfo reply, not from the class number in the
                        // intent.
                        jsonObject.put("ClassID",new_edit_class_id);
                        jsonObject.put("ClassName",edit_class_name);
                        // Keeps the first four characters. A picked entry "2015年" gives "2015",
                        // and server-filled text "2015" also gives "2015". Shorter text is sent
                        // whole.
                        jsonObject.put("InSchoolYear", edit_class_year.substring(0, Math.min(4, edit_class_year.length())));
                        jsonObject.put("Notice",edit_class_count);
                        jsonObject.put("AuditConfig", edit_class_type);

                        // imageUrl is set only after an upload succeeds on this screen.
                        jsonObject.put("ClassLogo",imageUrl);

                        // The result is reported through the "v1/UnitClass.Update" branch of
                        // onEventMainThread.
                        GetData.getInstance().getNetData("v1/UnitClass.Update", jsonObject.toString(), false);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else{

                    // Question path: when the question text is empty, a toast is shown and no
                    // request is sent.
                    if (new_edit_class_quection_name.equals("")||new_edit_class_quection_name.length()<=0){
                        Toast.makeText(this, "问题不能为空", Toast.LENGTH_SHORT).show();
                    } else {

                        // Same check for the answer. The update is sent only when both fields have
                        // text.
                        if (new_edit_class_question_ok.equals("")||new_edit_class_question_ok.length()<=0){
                            Toast.makeText(this, "答案不能为空", Toast.LENGTH_SHORT).show();
                        } else{
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
                                jsonObject.put("ClassID",new_edit_class_id);
                                jsonObject.put("ClassName",edit_class_name);
                                jsonObject.put("InSchoolYear", edit_class_year.substring(0, Math.min(4, edit_class_year.length())));
                                jsonObject.put("Notice",edit_class_count);
                                jsonObject.put("AuditConfig",edit_class_type);
                                jsonObject.put("AuditAsk",edit_class_question);
                                jsonObject.put("AuditAnswer",edit_class_answer);
                                jsonObject.put("ClassLogo",imageUrl);
                                GetData.getInstance().getNetData("v1/UnitClass.Update", jsonObject.toString(), false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }

                break;
        }
    }

/**
 * Year picker popup. It lists the entries from DataService and uses the same 40% dim and
 * restore-on-dismiss pattern as updatephoto.
 */
private void PopWindow( View  parent ){
    if (Pop_Year==null){
        contentview = LayoutInflater.from(this).inflate(R.layout.pop_year,null);
        list_year = (ListView)contentview.findViewById(R.id.pop_list_year);
        // The list is built once, from "1990年" through "2016年".
        data= new DataService().getData();
        adapter = new ArrayAdapter<String>(this,
                R.layout.iteam_year, R.id.text_school_year, data );
        list_year.setAdapter(adapter);
        list_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writes the chosen entry, for example "2015年", into the year TextView that Save
                // reads and trims to "2015".
                new_edit_text_choose_year.setText(data.get(position));
                text_year= new_edit_text_choose_year.getText().toString();
                Pop_Year.dismiss();
            }
        });
        Pop_Year = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    ColorDrawable cd = new ColorDrawable(0x000000);
    Pop_Year.setBackgroundDrawable(cd);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = 0.4f;
    getWindow().setAttributes(lp);
    //点击外面取消popwindow
    Pop_Year.setOutsideTouchable(true);
    Pop_Year.setFocusable(true);
    Pop_Year.showAtLocation((View)parent.getParent(), Gravity.CENTER, 0, 0);
    Pop_Year.update();
    Pop_Year.setOnDismissListener(new PopupWindow.OnDismissListener(){
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    });

}


    /**
     * Requests class details by UnitID of the current user and the class number from the intent.
     */
    private void ClassDetail() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
            jsonObject.put("ClassNumber", class_edit_id);

            GetData.getInstance().getNetData("v1/UnitClass.GetInfo", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Every network reply arrives as NetBackData, so the method dispatches on methName. Status
     * codes without a case are ignored.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitClass.GetInfo")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK :
                    // For GetInfo, the reply data is a ClassList.
                    ClassList cl = (ClassList) netData.data;
                    // The logo is loaded only when the server gives a non-empty URL; otherwise the
                    // layout's image stays.
                    if(!cl.classlogo.equals("")){
                        Picasso.with(this).load(cl.classlogo).into(edit_class_img);
                    }
                    new_edit_class_name.setText(cl.classname);
                    // The year number becomes text, for example 2015 gives "2015", which the
                    // four-character trim on save leaves as it is.
                    new_edit_text_choose_year.setText(""+cl.inschoolyear);
                    new_edit_edit_class_status.setText(cl.notice);
                    new_edit_class_quection_name.setText(cl.auditask);
                    new_edit_class_id = cl.id;
                    new_edit_class_question_ok.setText(cl.auditanswer);

                    // An empty server notice is replaced by "本班创建于" plus addtime formatted as
                    // yyyy年MM月dd日. Because Save reads this field, that text becomes the notice
                    // sent on the next save.
                    if (!cl.notice.equals("")&&cl.notice.length()>0){
                        new_edit_edit_class_status.setText(cl.notice);
                    }else{
                        create_time = cl.addtime;
                        SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy年MM月dd日" );

                        new_edit_edit_class_status.setText("本班创建于"+sdf.format(create_time));
                    }

                    // Mirrors the audit-row clicks for the stored value. A value other than 2, 3
                    // or 4 leaves edit_class_type and the check images unchanged.
                    if ( cl.auditconfig==4 ){
                        //无需审核

                        img_chck_edit_my_no.setBackgroundResource(R.drawable.checkbox_round_selected);
                        img_chck_edit_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
                        img_chck_edit_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
                        layout_edit_layout_question_my_name.setVisibility(View.GONE);
                        edit_class_type=4;
                    }else if ( cl.auditconfig==3 ){

                        img_chck_edit_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
                        img_chck_edit_my_question.setBackgroundResource(R.drawable.checkbox_round_selected);
                        img_chck_edit_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
                        layout_edit_layout_question_my_name.setVisibility(View.VISIBLE);
                        edit_class_type=3;
                    }else if( cl.auditconfig==2 ){
                        img_chck_edit_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
                        img_chck_edit_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
                        img_chck_edit_add_techer.setBackgroundResource(R.drawable.checkbox_round_selected);
                        layout_edit_layout_question_my_name.setVisibility(View.GONE);
                        edit_class_type=2;

                    }
                    break;
            }
        }else if (netData.methName.equals("v1/UnitClass.Update")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK :

                    Toast.makeText(this, "编辑成功", Toast.LENGTH_SHORT).show();
                    break;

                case 102:
                    Toast.makeText(this, "班级成员申请审核权限选择错误!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }else if (netData.methName.equals("v1/QiniuYun.UpLoadImg")) {
            pd.dismiss();
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK :
                    ArrayList<String> al = (ArrayList<String>) netData.data;
                    imageUrl =  WXSetting.qiNiuClassFaceImagePath + al.get(0);

                    Toast.makeText(this, "头像上传成功!",Toast.LENGTH_SHORT).show();
                    Picasso.with(this).load(tempFile).into(edit_class_img);
                    break;

            }

        }
    }

    /**
     * Supplies the year list: the loop runs from 1990 up to but not including 2017, giving 27
     * entries each ending in "年".
     */
    public class DataService {
        public List<String>getData(){
            List<String> data = new ArrayList<String>();
            for (int i = 1990; i <2017 ; i++) {
                data.add(i +"年");
            }
            return data;
        }
    }

    /**
     * Unregisters from EventBus, which pairs with the registration in onResume, and stops the page
     * statistics.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        StatService.onPause(this);
    }

    /**
     * Registers for EventBus replies and starts page statistics for this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        StatService.onResume(this);
    }

}
