/*
 * Shows the signed-in user's profile on one screen and lets the user change it: avatar, sex and
 * birthday are edited here, while name, phone, school, grade or subject, bio and password open
 * other screens. initData fills the rows from the current User on every resume. onClick routes
 * each tap either to another activity or to one of three full-screen popups, built on first use,
 * for photo source, sex and birthday. Sex and birthday edits are sent as User.EditInfo requests.
 * An avatar goes from camera or gallery through the system crop screen to a saved JPEG, which is
 * uploaded and then confirmed with User.UploadFace. Replies arrive through EventBus in
 * onEventMainThread, which is registered only between onResume and onPause and writes accepted
 * values back to the current user and local storage.
 */
package com.cyraro.weixiao30.activity.userinfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.db.NetDataHandler;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.QiNiuUpFace;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.global.bean.User;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;
import com.cyraro.weixiao30.wheel.NumericWheelAdapter;
import com.cyraro.weixiao30.wheel.OnWheelScrollListener;
import com.cyraro.weixiao30.wheel.WheelView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so layout rows and the options inside the sex and
 * birthday popups all go through one onClick switch keyed by view id.
 */
@SuppressWarnings("deprecation")
public class DataActivity extends BaseOneActivity implements OnClickListener {
	LinearLayout ll;
	
    private TextView edit_pass;
    public static final int CONSULT_DOC_PICTURE = 1000;
    
    public static final int CONSULT_DOC_CAMERA = 1001;
    private Dialog dialog;
    private int SELECT_PICTURE = 0;
    private int SELECT_CAMERA = 1;
    private int SELECT_SCAN = 2;
    /**
     * Bitmap returned in the crop result's "data" extra; onActivityResult saves it to tempFile
     * before uploading.
     */
    private Bitmap bmp;
    private ImageView photo;
    private TextView usernicheng, userjianjie;
    private LinearLayout edit_ziliao, danwei, jianjie, xingbie, shouji,nincheng,zhenshixingming,xiugaimima,diqu,shengri,jiaoxuenianji,jiaoxuekemu;
    private TextView btn_quxiao, btn_baocun, userphone, userjob, usercity, wodedanwei,wodenianji, userbirthday, userxingbie, txt_me, username,nianji,txt_nianji,text_shengri;
    /**
     * Progress dialog for the avatar upload. onActivityResult creates it right after upload
     * starts, and onEventMainThread dismisses it on an UpLoadImg failure or on the UploadFace
     * reply.
     */
    private ProgressDialog pd; 
    //裁剪后保存的头像文件
    private File tempFile;
    //相机拍照保存的图片文件
    private File file;
    /**
     * These three request codes tell onActivityResult which step a result belongs to: a camera or
     * gallery result leads into crop, and the crop result leads into upload.
     */
    private static final int PHOTO_REQUEST_CAMERA = 10;//相机拍照
    //从相册中选取图片
    private static final int PHOTO_REQUEST_GALLERY = 11;
    //截取图片
    private static final int PHOTO_REQUEST_CUT = 12;
    /**
     * Must match the file name the camera intent writes to in updatephoto, because
     * onActivityResult rebuilds the File from this constant rather than reading it from the result
     * intent.
     */
    private static final String PHOTO_FILE_NAME="temp_photo.jpg";
     private View contentView1;
    /**
     * Each popup is inflated once on first use and then reused, so listeners and view fields bound
     * inside it stay valid across later openings.
     */
    private PopupWindow PopPhone, poosex, popuWindow1;
    private LinearLayout layout_nan, layout_nv;
    private LinearLayout yinxian, sex_quxiao;
    private ImageView img_nan, img_nv, sex_line,my_hengxian;
    /**
     * Read from the "type" extra; a value of 2 makes initView load the data once before onResume
     * loads it again.
     */
    private int class_type;
    /**
     * Copy of the user's grade code, mapped to a grade label in initData.
     */
    private int typpe_class;
    
    /**
     * Birthday text built by the wheel listener or read back from the label in BirthDay; the
     * listener leaves it unpadded, e.g. 1990-3-5.
     */
    private String birthday;


    /**
     * 1 for male and 0 for female, as set by the sex popup. initData reloads it from the user, and
     * the EditInfo success handler copies it back to the user.
     */
    private int sex;
    /**
     * Unmasked phone number, taken from the label before initData replaces the text with the
     * masked form or the prompt.
     */
    private String b_phonenum;
      	private View contentview;
    	
    	private LayoutInflater inflater = null;
		/**
		 * Seed date for the birthday wheels. mMonth is zero-based, so initPopuWindow1 adds 1
		 * before using it.
		 */
		private int mYear=1949;
		private int mMonth=0;
		private int mDay=1;
		private WheelView year;
		private WheelView month;
		private WheelView day;
		private LinearLayout wheel;
     /**
      * Reassigned on each initData call, so it reflects changes other screens made to the current
      * user.
      */
     private User currentUser;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Inflates the layout, binds the rows to onClick and relabels the school and grade rows by
     * user type; the row texts are filled later by initData.
     */
    private void initView() {
    	setContentView(R.layout.activity_user_info);
        toolbar.setTitle("资料修改");
        edit_ziliao=(LinearLayout) findViewById(R.id.xiugaiziliao);
        edit_ziliao.setOnClickListener(this);
        wodedanwei=(TextView) findViewById(R.id.my_danwei);
        jiaoxuekemu=(LinearLayout) findViewById(R.id.datazhiwu);
        wodenianji=(TextView) findViewById(R.id.wode_nianji);
        my_hengxian=(ImageView) findViewById(R.id.my_yincang);
        jiaoxuenianji=(LinearLayout) findViewById(R.id.dataobject);
        jiaoxuenianji.setOnClickListener(this);
        nianji=(TextView) findViewById(R.id.wode_nianji);
        // Type 20 labels the rows as the user's own school and grade, and type 30 as the child's.
        // Both show the grade row and hide the subject row and its divider; any other type keeps
        // the layout defaults.
        if(WXHelper.getUserManage().getCurrentUser().userType==20){
        	wodedanwei.setText("我的学校");
        	nianji.setText("我的年级");
        	jiaoxuekemu.setVisibility(View.GONE);
        	my_hengxian.setVisibility(View.GONE);
        	jiaoxuenianji.setVisibility(View.VISIBLE);
        }else if (WXHelper.getUserManage().getCurrentUser().userType==30) {
			wodedanwei.setText("孩子学校");
        	nianji.setText("孩子年级");
        	jiaoxuenianji.setVisibility(View.VISIBLE);
        	jiaoxuekemu.setVisibility(View.GONE);
        	my_hengxian.setVisibility(View.GONE);
		}
        photo = (ImageView) findViewById(R.id.iv_photo);
        photo.setBackgroundResource(R.drawable.my_add_img);
        shengri=(LinearLayout) findViewById(R.id.datashengri);
        shengri.setOnClickListener(this);
        xingbie = (LinearLayout) findViewById(R.id.dataxingbie);
        xingbie.setOnClickListener(this);
        shouji = (LinearLayout) findViewById(R.id.datashouji);
        shouji.setOnClickListener(this);
        jianjie = (LinearLayout) findViewById(R.id.datajianjie);
        jianjie.setOnClickListener(this);
       zhenshixingming= (LinearLayout) findViewById(R.id.datazhenshixingming);
       zhenshixingming.setOnClickListener(this);
       xiugaimima= (LinearLayout) findViewById(R.id.dataxiugaimima);
       xiugaimima.setOnClickListener(this);
        edit_pass = (TextView)findViewById(R.id.mima);
        edit_pass.setOnClickListener(this);
        danwei =(LinearLayout) findViewById(R.id.dataclass);
        danwei.setOnClickListener(this);
        userjob = (TextView) findViewById(R.id.data_class);
        txt_nianji=(TextView) findViewById(R.id.data_object);
        text_shengri=(TextView)findViewById(R.id.data_shengri);
        text_shengri.setOnClickListener(this);
        Intent intent=getIntent();
    	// getIntExtra falls back to class_type's current value, 0, when the extra is absent, so
    	// only an explicit 2 triggers this early load.
    	class_type=intent.getIntExtra("type", class_type);
    	if(class_type==2){
    		 initData();
    	}
    }

    //获得用户数据库数据
    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, so values changed in the name, bio, school or grade
        // screens appear on return. Registering here pairs with the unregister in onPause, so
        // events are received only while the screen is in front.
        initData();
        //注册接受数据
        EventBus.getDefault().register(this);
    }


    private void initData() {

        currentUser = WXHelper.getUserManage().getCurrentUser();

        userphone = (TextView) findViewById(R.id.data_shouji);

        userphone.setText(currentUser.phoneNum);
        // Keeps the raw number before the label below is overwritten with the masked form.
        b_phonenum = userphone.getText().toString();
        // Masks the middle digits: "13800001234" becomes "138****1234", and a 7-character number
        // "1234567" becomes "123****", because substring(7) is then empty. Null, the literal
        // "null" or a shorter value shows the input prompt instead.
        if (currentUser.phoneNum != null && !currentUser.phoneNum.equals("null") && currentUser.phoneNum.length() >= 7) {
            userphone.setText(currentUser.phoneNum.substring(0, 3) + "****" + currentUser.phoneNum.substring(7));
        }
        else{
        	userphone.setText("请输入您的手机号码");
        }
        userjianjie = (TextView) findViewById(R.id.data_jianjie);
        // Picasso loads the avatar from the network path derived from the user number, at size
        // 100.
        Picasso.with(this).load(AllRules.getHeadImageNetPath(WXHelper.getUserManage().getCurrentUser().userNum, 100)).into(photo);

        if (currentUser.signature == null) {
            userjianjie.setText("编辑简介");
        } else {
            userjianjie.setText(currentUser.signature);
        }

        username = (TextView) findViewById(R.id.data_xingmingzhen);
        username.setText(currentUser.username);
        userxingbie = (TextView) findViewById(R.id.data_xingbie);
        userjob.setText(currentUser.unit.unitName);
        typpe_class=currentUser.grade;
        System.out.println("============="+currentUser.grade);
        // Grade 0 means no grade is set, so a prompt for the user's type is shown. The block below
        // can overwrite it, because type 10 always uses the subject text and unknown codes leave
        // the prompt in place.
        if(currentUser.grade==0&&WXHelper.getUserManage().getCurrentUser().userType==10){
        	txt_nianji.setText("填写教学年级");
        }else if(currentUser.grade==0&&WXHelper.getUserManage().getCurrentUser().userType==20){
        	txt_nianji.setText("填写所在年级");
        }else if(currentUser.grade==0&&WXHelper.getUserManage().getCurrentUser().userType==30){
        	txt_nianji.setText("填写孩子年级");
        }
        // Type 10 shows the stage and subject text that GetValueFromKey derives from the subject
        // field, not a grade.
        if(UserManage.getInstance().getCurrentUser().userType==10){
            txt_nianji.setText(GetValueFromKey.getStageSubgect(10, UserManage.getInstance().getCurrentUser().subject));
             }else if(UserManage.getInstance().getCurrentUser().userType==20 || UserManage.getInstance().getCurrentUser().userType==30){
    			// Grade codes map to labels: 1–6 are primary years, 8–10 junior middle years,
    			// 13–15 senior middle years and 70–74 preschool classes. Any other code, such as
    			// 0, leaves the earlier text unchanged.
    			int grade = typpe_class;
    			if(grade==1){
    				txt_nianji.setText("一年级");
    			}else if (grade==2) {
    				txt_nianji.setText("二年级");
				}else if (grade==3) {
					txt_nianji.setText("三年级");
				}else if (grade==4) {
					txt_nianji.setText("四年级");
				}else if (grade==5) {
					txt_nianji.setText("五年级");
				}else if (grade==6) {
					txt_nianji.setText("六年级");
				}else if (grade ==8) {
					txt_nianji.setText("初一");
				}else if (grade==9) {
					txt_nianji.setText("初二");
				}else if (grade==10) {
					txt_nianji.setText("初三");
				}else if (grade==13) {
					txt_nianji.setText("高一");
				}else if (grade==14) {
					txt_nianji.setText("高二");
				}else if (grade==15) {
					txt_nianji.setText("高三");
				}else if (grade ==70) {
					txt_nianji.setText("小小班");
			  } else if (grade==71) {
					txt_nianji.setText("小班");
			  } else if (grade==72) {
					txt_nianji.setText("中班");
			  } else if (grade ==73) {
					txt_nianji.setText("大班");
			  }else if(grade==74){
				  txt_nianji.setText("学前班");
			  }
    		}

        sex = currentUser.sex;
        // Only 0 shows female; any other value shows male.
        if (sex == 0) {
            userxingbie.setText("女");
        } else {
            userxingbie.setText("男");
        }


        userbirthday = (TextView) findViewById(R.id.data_shengri);
        // An empty value or the literal "null" shows the "edit birthday" placeholder.
        // onEventMainThread checks for this same placeholder text so it never saves it as a
        // birthday.
        if (!TextUtils.isEmpty(currentUser.birthday) && !currentUser.birthday.equals("null")) {
            userbirthday.setText(currentUser.birthday);
        }else{
        	userbirthday.setText("编辑生日");
        }
        userbirthday.setOnClickListener(this);

    }

    /**
     * Dispatches taps by view id for the main rows and for the popup options, which register this
     * activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiugaiziliao:
            	updatephoto(v);
            	break;
            case R.id.datazhenshixingming:
            	Intent ba=new Intent();
            	ba.setClass(DataActivity.this, NamezActivity.class);
            	startActivity(ba);
            	break;
            case R.id.dataxingbie: //性别
            	PopWindow(v);
            	break;
            // The wheel layout is hidden again by both cancel and save, so it has to be made
            // visible on every opening, including when the popup is reused.
            case R.id.data_shengri:
            	initPopuWindow1(v);
            	wheel.setVisibility(View.VISIBLE);	
            	break;
            case R.id.dataclass://院校
            	// Site managers and custom builds are stopped with a toast before the school
            	// chooser opens; both checks break out of the switch.
            	if(WXHelper.getUserManage().getCurrentUser().getPrivileges().isManager){
            		CommonUtil.showToast(this, "站长不可修改学校");
            		break;
            	}
            	if (WXSetting.UserSetting.isCustom) {
					CommonUtil.showToast(this, "定制版不可修改学校");
					break;
				}
            	Intent sc= new Intent(DataActivity.this,ChooseSchoolActivity.class);
            	sc.putExtra("actionType", 1);
            	startActivity(sc);
            	break;
            case R.id.dataobject://年级或科目
            	// Type 10 picks from a list with actionType 3 and type 5. Other types open the
            	// grade chooser, passing the user type and the current grade code as a string so
            	// it can be preselected.
            	if(UserManage.getInstance().getCurrentUser().userType==10){
            		Intent jc= new Intent(this, ForChooseListActivity.class);
            		jc.putExtra("actionType", 3);
            		jc.putExtra("type", 5);
                    startActivity(jc);
            	}else{
            	Intent jc= new Intent(this, ChooseGradeActivity.class);
            	jc.putExtra("actionType", 1);
            	jc.putExtra("userType", UserManage.getInstance().getCurrentUser().userType);
            	jc.putExtra("choosed_grade_id", UserManage.getInstance().getCurrentUser().grade+"");
                startActivity(jc);
            }
                break;
            case R.id.datashouji:
                // The phone row reuses RegistActivity in mode 6.
                Intent jumpIntent = new Intent(this, RegistActivity.class);
                jumpIntent.putExtra("actionType", 6);
                startActivity(jumpIntent);
                break;
            
            case R.id.dataxiugaimima:
            	Intent baa=new Intent();
            	baa.setClass(DataActivity.this, XiuGaiMMAcitivty.class);
            	startActivity(baa);
                break;
            case R.id.datajianjie:
            	Intent aa=new Intent();
            	aa.setClass(DataActivity.this,JianjieActivity.class);
            	startActivity(aa);
            	break;
            case R.id.sex_nan:
                // The label and check marks change before MesSex runs, so an offline attempt still
                // shows the new value, while the user record is updated only by a successful
                // EditInfo reply.
                sex = 1;
                img_nan.setVisibility(View.VISIBLE);
                img_nv.setVisibility(View.INVISIBLE);
                userxingbie.setText("男");
                MesSex();
                poosex.dismiss();
                break;
            case R.id.sex_nv:
                sex = 0;
                img_nan.setVisibility(View.INVISIBLE);
                img_nv.setVisibility(View.VISIBLE);
                userxingbie.setText("女");
                MesSex();
                poosex.dismiss();
                break;
            case R.id.sex_quxiao:
                poosex.dismiss();
                break;

            // Cancel closes the picker without sending. Any date the wheels already wrote into the
            // label stays shown.
            case R.id.wheel_quxiao:
            	wheel.setVisibility(View.GONE);
            	popuWindow1.dismiss();
            	break;
            // Save closes the picker and then calls BirthDay, which sends whatever the label
            // currently holds.
            case R.id.wheel_baocun:
            	wheel.setVisibility(View.GONE);
            	popuWindow1.dismiss();
            	BirthDay();
            	break;
            default:
                break;
                	
        }
    }
    
    /**
     * Builds the photo-source popup on first use. Camera and gallery start activities for a
     * result, and every option dismisses the popup.
     */
    private void updatephoto(View parent){
    	if (PopPhone == null) {
           
    		contentview = LayoutInflater.from(DataActivity.this).inflate(
                    R.layout.pop_phone, null);

    		
    		LinearLayout layout_photo=(LinearLayout)contentview.findViewById(R.id.layout_photo);
    		layout_photo.setOnClickListener(
    				new OnClickListener() {
    					
    					@Override
    					public void onClick(View view) {
    						// EXTRA_OUTPUT is set only when external storage is mounted; the
    						// camera then writes to temp_photo.jpg in its root, which
    						// onActivityResult reads back.
    						Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
    						 if(hasSdcard()){
    					            intent.putExtra(MediaStore.EXTRA_OUTPUT,
    					                    Uri.fromFile(new File(Environment
    					                            .getExternalStorageDirectory(), "temp_photo.jpg")));
    					        }
    						startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    						PopPhone.dismiss();
    					}
    				});
    		
    		LinearLayout layout_picture=(LinearLayout)contentview.findViewById(R.id.layou_picture);
    		layout_picture.setOnClickListener(
    				new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							 // ACTION_PICK limited to images returns the chosen image URI in
							 // data.getData().
							 Intent intent=new Intent(Intent.ACTION_PICK);
		                     intent.setType("image/*");//set limit on file type
		                      startActivityForResult(intent,PHOTO_REQUEST_GALLERY);
		                      PopPhone.dismiss();
						}
					});
    		
    		LinearLayout layout_quxiao=(LinearLayout)contentview.findViewById(R.id.layout_quxiao);
    		layout_quxiao.setOnClickListener(
    				new OnClickListener() {
						
						@Override
						public void onClick(View view) {
							 PopPhone.dismiss();
						}
					});
    		
            // MATCH_PARENT in both directions makes the popup cover the whole window.
            PopPhone = new PopupWindow(contentview,
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        // A non-null transparent background lets the popup react to outside touches and the back
        // key on older Android versions.
        ColorDrawable cd = new ColorDrawable(0);
        PopPhone.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Dims the activity window to 40% while the popup is shown; the dismiss listener restores
        // full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        PopPhone.setOutsideTouchable(true);
        PopPhone.setFocusable(true);
        // Anchored to the parent of the tapped view and centered; only the anchor's window matters
        // for placement.
        PopPhone.showAtLocation((View)parent.getParent(), Gravity.CENTER, 0, 0);
        PopPhone.update();
        PopPhone.setOnDismissListener(new OnDismissListener() {


            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1F;
                getWindow().setAttributes(lp);

            }
        });
    	
    }
    //判断是否有sdcard
    private boolean hasSdcard(){
        // Treats storage as usable only when its state is MEDIA_MOUNTED; read-only or removed
        // media return false.
        String state=Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Handles the three steps of the avatar chain in order: pick or capture, then crop, then save
     * and upload. Cancelled or failed results return at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果回调失败
        if(resultCode!=RESULT_OK){
            return;
        }
        
        // Gallery results carry a content URI that goes straight to crop; a null intent is
        // ignored.
        if(requestCode==PHOTO_REQUEST_GALLERY){
             if(data!=null){
                 Uri uri = data.getData();
                 //进行裁剪操作
                 crop(uri);
             }
        }else if(requestCode==PHOTO_REQUEST_CAMERA){
            if(hasSdcard()){
                 // The camera result is not read from data; the file is rebuilt from the fixed
                 // name used when the camera was started.
                 file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                 crop(Uri.fromFile(file));
            }else{
            	Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
       }else if(requestCode==PHOTO_REQUEST_CUT){
            try{
                //裁剪后的图片
            	bmp = (Bitmap) data.getParcelableExtra("data");
            	tempFile = BitmapUtils.saveBitmapFile(bmp,
                               AllRules.getHeadImageFolder() + System.currentTimeMillis() + ".jpg");
                upload(tempFile);
                // The dialog is shown only after upload has been called; onEventMainThread
                // dismisses it.
                pd = new ProgressDialog(this);
                pd.setMessage("头像正在上传中请稍后");
                pd.show();
            }catch(Exception e){
                // Any failure in saving or uploading is only logged, and no dialog is shown.
                e.printStackTrace();
            }
         } 
     }
    
    /**
     * Starts the system crop activity for a 1:1 square scaled to 200 by 200 pixels in JPEG; its
     * result comes back with PHOTO_REQUEST_CUT.
     */
    private void crop(Uri uri) {  
        // 裁剪图片意图    
        Intent intent = new Intent("com.android.camera.action.CROP");    
        intent.setDataAndType(uri, "image/*");    
        intent.putExtra("crop", "true");  
        // 裁剪框的比例，1：1    
        intent.putExtra("aspectX", 1);    
        intent.putExtra("aspectY", 1);  
        // 裁剪后输出图片的尺寸大小    
        intent.putExtra("outputX", 200);    
        intent.putExtra("outputY", 200);  

        intent.putExtra("outputFormat", "JPEG");// 图片格式    
        intent.putExtra("noFaceDetection", true);// 取消人脸识别    
        // Asks for the cropped bitmap inside the result intent rather than in a file, which is
        // what the PHOTO_REQUEST_CUT branch reads.
        intent.putExtra("return-data", true);
     // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT    

        startActivityForResult(intent, PHOTO_REQUEST_CUT);    
    }

   
    /**
     * 上传用户头像到七牛
     *
     * @param file
     */

    public void upload(File file) {
    	// Passes the file's absolute path to the uploader. onEventMainThread then handles a
    	// QiniuYun.UpLoadImg reply by requesting User.UploadFace.
    	QiNiuUpFace qiNiuUpFace=new QiNiuUpFace();
    	qiNiuUpFace.upload(file.getAbsolutePath());
    }

    /**
     * 性别选择弹出框
     */

    private void PopWindow(View parent) {
        // Builds the sex popup on first use. Its male, female and cancel rows use this activity as
        // listener, so their taps are handled in onClick.
        if (poosex == null) {
            contentview = LayoutInflater.from(this)
                    .inflate(R.layout.pop_sex, null);

            yinxian = (LinearLayout) contentview.findViewById(R.id.xianyin);

          
            sex_quxiao = (LinearLayout) contentview
                    .findViewById(R.id.sex_quxiao);
            sex_quxiao.setOnClickListener(this);

            layout_nan = (LinearLayout) contentview.findViewById(R.id.sex_nan);
            layout_nan.setOnClickListener(this);
            img_nan = (ImageView) contentview.findViewById(R.id.xuanze_nan);
            layout_nv = (LinearLayout) contentview.findViewById(R.id.sex_nv);
            layout_nv.setOnClickListener(this);
            img_nv = (ImageView) contentview.findViewById(R.id.xuanze_nv);
            poosex = new PopupWindow(contentview,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        ColorDrawable cd = new ColorDrawable(0);
        poosex.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        poosex.setOutsideTouchable(true);
        poosex.setFocusable(true);
        poosex.showAtLocation((View)parent.getParent(), Gravity.CENTER, 0, 0);
        poosex.update();
        poosex.setOnDismissListener(new OnDismissListener() {

            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1F;
                getWindow().setAttributes(lp);

            }
        });
    }
    /**
     * Builds the three-wheel date picker once, seeded from mYear, mMonth and mDay, and shows it
     * dimmed like the other popups.
     */
    private void initPopuWindow1(View parent) {//生日选择弹出框
        if(popuWindow1 == null) {
        contentView1 = LayoutInflater.from(this).inflate(R.layout.wheel_date_picker, null);
        final Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        final int curYear = mYear;
        final int curMonth = mMonth + 1;
        final int curDate = mDay;
         wheel = (LinearLayout) contentView1.findViewById(R.id.wheel_layout);
         btn_quxiao = (TextView) contentView1.findViewById(R.id.wheel_quxiao);//取消
         btn_quxiao.setOnClickListener(this);
         btn_baocun = (TextView) contentView1.findViewById(R.id.wheel_baocun);//保存
         btn_baocun.setOnClickListener(this);
        
        
        year =(WheelView) contentView1.findViewById(R.id.year);
        // Years run from 1950 to the current year, so a wheel index is year minus 1950: index 40
        // is 1990.
        year.setAdapter(new NumericWheelAdapter(1950, norYear));
        year.setLabel("年");
        year.setCyclic(true);
        year.addScrollingListener(scrollListener);
        month =(WheelView) contentView1.findViewById(R.id.month);
        // "%02d" shows months as 01–12, while the wheel index stays month minus 1.
        month.setAdapter(new NumericWheelAdapter(1, 12,"%02d"));
        month.setLabel("月");
        month.setCyclic(true);
        month.addScrollingListener(
                scrollListener
        );
        
        day =(WheelView) contentView1.findViewById(R.id.day);
         // The day adapter must exist before setCurrentItem is called on the day wheel. Its size
         // comes from the seed year and month, e.g. 31 for January.
         initDay(curYear, curMonth);
        day.setLabel("日");
        day.setCyclic(true);    	
        //数字滚动监听
        day.addScrollingListener(
			scrollListener
        ); 
        year.setCurrentItem(curYear-1950);
        month.setCurrentItem(curMonth-1);
        day.setCurrentItem(curDate-1);
        
        popuWindow1 = new PopupWindow(contentView1,RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        ColorDrawable cd = new ColorDrawable(0);
        popuWindow1.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popuWindow1.setOutsideTouchable(true);
        popuWindow1.setFocusable(true);
        popuWindow1.showAtLocation((View)parent.getParent(), Gravity.CENTER, 0, 0);
        popuWindow1.update();
        popuWindow1.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1F;
                getWindow().setAttributes(lp);

            }
        });
    }
    
    //判断某年某月有多少天
    
    
		private int getDay(int year , int month){
			// Returns the number of days in a month of a year. A year counts as leap when year % 4
			// is 0, so February gives 29 for 1992 and 28 for 1993. April, June, September and
			// November give 30.
			int day = 30;
			boolean flag = false;

			switch(year % 4){
			case 0:
				flag = true;
				break;
			default:
				flag = false;
				break;
			}

			switch(month){
			case 1:
			case 3:
			case 5:
			case 7:	
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 2:
				day = flag ? 29 : 28;
				break;
			default:
				day = 30;
				break;
			}

			return day;
		}

		//初始化日期选择
		private void initDay(int year , int month){
			// Replaces the day wheel's adapter with 1 up to the month's length, shown two digits
			// wide.
			day.setAdapter(new NumericWheelAdapter(1,getDay(year,month),"%02d")); 
			
		}	
		
		/**
		 * Shared by all three wheels and set when the activity is constructed, so it is non-null
		 * by the time initPopuWindow1 attaches it. It acts only when scrolling finishes.
		 */
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
			public void onScrollingFinished(WheelView wheel) {
				// Wheel indices are offsets, so year index 40, month index 2 and day index 4 mean
				// 1990, 3 and 5.
				int n_year = year.getCurrentItem() + 1950;
				int n_month = month.getCurrentItem() + 1;//月份默认从0开始
				int n_day = day.getCurrentItem() + 1;//天数默认从0开始

				// The day adapter is rebuilt for the chosen month, and a day past its end is
				// clamped: day 31 with April selected gives maxDay 30, so n_day becomes 30 and the
				// wheel moves to index 29.
				initDay(n_year,n_month);
				int maxDay = getDay(n_year, n_month);
				if (n_day > maxDay) {
					n_day = maxDay;
					day.setCurrentItem(maxDay - 1);
				}
				DataActivity.this.birthday = new StringBuilder()
						.append((year.getCurrentItem() + 1950)).append("-")
						.append((month.getCurrentItem() + 1) < 10 ? "0"
								+ (month.getCurrentItem() + 1) : (month
								.getCurrentItem() + 1))
						.append("-")
						.append(((day.getCurrentItem() + 1) < 10) ? "0"
								+ (day.getCurrentItem() + 1) : (day
								.getCurrentItem() + 1)).toString();
				// The label gets the unpadded form, e.g. 1990-3-5. BirthDay later sends this label
				// text, so it is what reaches the server.
				userbirthday.setText(new StringBuilder().append(n_year)
						.append("-").append(n_month).append("-").append(n_day).toString());
				birthday=new StringBuilder().append(n_year)
						.append("-").append(n_month).append("-").append(n_day).toString();
				System.out.println("==========================="+birthday);
				
	
			}
		};
		
	
    /**
     * 根据生日计算周岁年龄，返回值为一个字符串
     * @param birthday
     * @return
     */
     public static final String calculateDatePoor(String birthday){
			// Returns the age in whole years as a string. Empty input, a date in the future or a
			// parse failure gives "0", and input must match yyyy-MM-dd.
			String result = "0";
			try{
				if(TextUtils.isEmpty(birthday)){
					result = "0";
				}else{		
					SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
					Date birthdayDate=dateFormat.parse(birthday);
					String currTimeStr=dateFormat.format(new Date());
					// Formatting and re-parsing today's date drops the time of day, so both dates
					// are at midnight.
					Date currDate=dateFormat.parse(currTimeStr);		
					if(birthdayDate.getTime() > currDate.getTime()){
						result = "0";
					}else{
						// Counts days inclusively and divides by 365: a birthday 3652 days ago
						// gives days 3653, 3653 / 365 = 10.008, formatted "10.01", so the age is
						// 10.
						long days = (currDate.getTime() - birthdayDate.getTime()) / (1000 * 60 * 60 * 24) + 1;
						DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
						String years = decimalFormat.format( (float)days / 365 );// 格式化小数
						if(TextUtils.isEmpty(years)){
							result = "0";
						}else{
							// intValue truncates the formatted value toward zero, so "9.99" gives
							// 9.
							result = String.valueOf(new Double(years).intValue());
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				result = "0";
			}
			return result;
    }
    
    private void BirthDay() {

        // netState 1 is treated as offline: a toast is shown and nothing is sent.
        if (MyNetStateManager.getInstance().netState == 1) {
            CommonUtil.showToast(this,"无网络连接");
            return;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
            	// Sends the label text, not the field, so the value is what the wheels last wrote
            	// there or the previously shown birthday.
            	birthday=userbirthday.getText().toString();
            	System.out.println("-------------------bitrhday"+birthday);
                jsonObject.put("Key", "BirthDay");
                jsonObject.put("Value", birthday);
                // Sent as a User.EditInfo request with key BirthDay; the reply arrives in
                // onEventMainThread.
                GetData.getInstance().getNetData("User.EditInfo", jsonObject.toString(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void MesSex() {

        // Sends the current sex field under key Gender. It has the same offline check as BirthDay,
        // and its reply is handled by the same EditInfo branch.
        if (MyNetStateManager.getInstance().netState == 1) {
            CommonUtil.showToast(this,"无网络连接");
            return;
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Key", "Gender");
                jsonObject.put("Value", sex);
                GetData.getInstance().getNetData("User.EditInfo", jsonObject.toString(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * greenrobot EventBus delivers NetBackData replies here on the main thread, matched by the
     * request's method name; statusCode 1 is the only success case handled.
     */
    public void onEventMainThread(final NetBackData netData) {
        //更新性别和生日

        if (netData.methName.equals("User.EditInfo")) {
            switch (netData.statusCode) {
                case 1:

                	System.out.println("-----testuser---------------");
                	// Birthday, unless it shows the placeholder, and sex are copied from the screen
                	// on any successful EditInfo reply. This works because each field's displayed
                	// value matches what was last sent, and the user is then saved to the local database.
                	String shownBirthday = userbirthday.getText().toString();
                	if (!shownBirthday.equals("编辑生日")) {
                		WXHelper.getUserManage().getCurrentUser().birthday = shownBirthday;
                	}
                	WXHelper.getUserManage().getCurrentUser().sex = sex;
                	NetDataHandler.saveUserData(UserManage.getInstance().getCurrentUser());
                    break;
                default:
                    break;
            }
            
            //	头像操作
        } else if (netData.methName.equals("QiniuYun.UpLoadImg")) {
            switch (netData.statusCode) {
                case 1:
                   // A successful cloud upload is followed by User.UploadFace with an empty JSON
                   // object; no file data is passed in this step.
                   GetData.getInstance().getNetData("User.UploadFace", new JSONObject().toString(), false);
                    break;
                default:
                    // On an upload failure only the progress dialog is closed, and the avatar view
                    // keeps its old image.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
            }
        } else if (netData.methName.equals("User.UploadFace")) {
        	// Any UploadFace reply closes the dialog; only status 1 updates the avatar.
        	pd.dismiss();
            switch (netData.statusCode) {
                case 1:
                	 Toast.makeText(this, "头像上传成功!", Toast.LENGTH_SHORT).show();
                    // Shows the local cropped file at once rather than reloading from the network,
                    // and keeps its path as the current head image.
                    Picasso.with(this).load(tempFile).into(photo);
                  WXSetting.currentUserHeadImage = tempFile.getAbsolutePath();
                // Stores the path under "headimage" in the private cache preferences file; commit
                // writes synchronously before returning.
                SharedPreferences sp = WXHelper.wxApplication.getSharedPreferences(AllRules.getCacheFileName(), 
                        Context.MODE_PRIVATE);
                //获取编辑器
                SharedPreferences.Editor edit = sp.edit();
                //向SharedPreferences当中写入数据
                edit.putString("headimage", WXSetting.currentUserHeadImage);
                //提交修改
                edit.commit();
                break;
            }
        }
    }

    /**
     * Unregistering here balances the registration made in onResume, so replies that arrive while
     * the screen is in the background are not delivered to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 注销事件接受
        EventBus.getDefault().unregister(this);
        
    }


}
