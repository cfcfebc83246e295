/*
 * Collects a new class's name, intro, entry year, avatar and audit mode, then sends one
 * "v1/UnitClass.Create" request. Three popups (avatar source, year list, audit mode) are built on
 * the first tap, reused afterwards, and each dims the window while shown. The avatar goes from
 * camera or gallery to the system crop screen, is saved locally and uploaded, and the URL comes
 * back through onEventMainThread into imageUrl. Picking "answer a question" mode hands the form to
 * ClassQuestionActivity and finishes this screen; launch extras named id_class_question_* prefill
 * the form and select that mode.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.AllRules;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpClassFace;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建班级
 */
public class CreateClassActivity extends BaseOneActivity implements View.OnClickListener {

	/** 拍照的requestCode */
	private static final int PHOTO_REQUEST_CAMERA = 10;
	/** 从相册中选择 */
	private static final int PHOTO_REQUEST_GALLERY = 11;
	/** 裁剪 */
	private static final int PHOTO_REQUEST_CUT = 12;
	private static final int SCANNIN_GREQUEST_CODE = 1;

	private TextView bt_complete;
	private ImageView create_class_photo;

	/**
	 * Camera output file, rebuilt in onActivityResult from the same fixed external-storage path
	 * that the capture intent was given.
	 */
	private File file;
	private ProgressDialog pd;
	/** 上传后的头像地址 */
	private String imageUrl;

	/**
	 * Year popup, built on the first call to PopWindow and then reused, so its list is generated
	 * only once.
	 */
	private PopupWindow Pop_Year;
	/**
	 * Audit-mode popup, built once. Its check icons are set at creation and after that change only
	 * through its own click handlers.
	 */
	private PopupWindow classtype;
	/** 年份的集合 */
	private List<String> data;

	private ArrayAdapter<String> adapter;
	private ListView list_year;
	/**
	 * Shared by the year popup and the avatar popup. Each inflates into this field on its first
	 * build, so it holds whichever popup was built last, while each popup keeps its own reference.
	 */
	private View contentview;
	/**
	 * Saved cropped image. It is uploaded, and it is loaded into the avatar view only after the
	 * upload reports success.
	 */
	private File tempFile;
	/** 裁减图的 */
	private Bitmap bmp;
	/**
	 * Label that shows the selected audit mode to the user.
	 */
	private TextView text_chck_add_type;
	private EditText new_create_edit_class_status;
	private EditText new_create_edit_class_quection_name;
	/** 问题 */
	private LinearLayout layout_create_layout_question_my_name;
	private TextView new_create_text_choose_year;
	private EditText create_edit_class_name;

	private LinearLayout create_class_layout_img;
	/** 班级的名字 */
	private String new_edt_name;
	/** 班级简介的内容 */
	private String new_edt_status;
	/** 选取年份的 */
	private LinearLayout new_create_choose_year;

	/** 弹出的上传头像 */
	private PopupWindow classimg;
	/** 选择的年份 */
	private String text_year;

	/** 审核方式 */
	private LinearLayout class_audit_type;
	/** 审核方式：2 管理员审核，3 答对问题免审核，4 不需要审核，默认为4 */
	private int class_name_id = 4;
	/** 编辑班级的名称 */
	private String new_class_name;
	/**  班级的id */
	private int new_choose_class_id;
	/**  编辑 的班级年份 */
	private String new_class_year;
	/**
	 * Together with new_class_logo, new_class_question and new_class_ok, these are read from the
	 * launch intent and used only by the mode-3 branch of CreateClss. There, current field text,
	 * imageUrl and text_year overwrite name, intro, logo and year.
	 */
	private String new_class_status;
	private String new_class_logo;
	private String new_class_question;
	private String new_class_ok;
	private int SELECT_PICTURE=0;
	private  int SELECT_CAMERA=1;
	private int SELECT_SCAN=2;
	private ImageView img_chck_my_code;
	private LinearLayout new_create_choose_shenhe;
	private TextView new_create_text_choose_shenhe;

	public static final int CONSULT_DOC_PICTURE =1000;
	public static final int CONSULT_DOC_CAMERA=1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration comes after initView, so every view that an event handler touches already
		// exists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_class);
		initView();
		EventBus.getDefault().register(this);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		toolbar.setTitle("创建班级");
		//班级名称
		create_edit_class_name = (EditText) findViewById(R.id.new_create_edit_class_name);
		//简介内容
		new_create_edit_class_status = (EditText) findViewById(R.id.new_create_edit_class_status);
		//问题描述面板
		layout_create_layout_question_my_name = (LinearLayout) findViewById(R.id.layout_create_layout_question_my_name);
		//问题内容
		new_create_edit_class_quection_name = (EditText) findViewById(R.id.new_create_edit_class_quection_name);
		//班级头像
		create_class_photo = (ImageView) findViewById(R.id.create_class_img);
		// The placeholder is set as the background, so an image that Picasso loads later draws
		// over it instead of replacing it.
		create_class_photo.setBackgroundResource(R.drawable.default_head_image);
		//班级头像面板
		create_class_layout_img = (LinearLayout) findViewById(R.id.create_class_layout_img);
		create_class_layout_img.setOnClickListener(this);

		new_create_choose_year = (LinearLayout) findViewById(R.id.new_create_choose_year);
		new_create_choose_year.setOnClickListener(this);
		new_create_text_choose_year = (TextView) findViewById(R.id.new_create_text_choose_year);

		class_audit_type = (LinearLayout) findViewById(R.id.class_audit_type);
		class_audit_type.setOnClickListener(this);
		text_chck_add_type = (TextView) findViewById(R.id.text_chck_add_type);

		// Each extra is applied only when it is non-null and non-empty. A launch without extras
		// leaves the form blank and the mode at 4.
		Intent new_class = getIntent();
		/**  班级名称 */
		new_class_name = new_class.getStringExtra("id_class_question_new_name");
		if(new_class_name!=null&&new_class_name.length()!=0){
			create_edit_class_name.setText(new_class_name);
		}
		/** 班级简介 */
		new_class_status = new_class.getStringExtra("id_class_question_status");
		if(new_class_status!=null&&new_class_status.length()!=0){
			new_create_edit_class_status.setText(new_class_status);
		}
		/** 班级头像 */
		new_class_logo = new_class.getStringExtra("id_class_question_logo");
		/** 年份状态 */
		new_class_year = new_class.getStringExtra("id_class_question_year");
		if(new_class_year!=null&&new_class_year.length()!=0){
			new_create_text_choose_year.setText(new_class_year);
		}
		/** 问题内容 */
		new_class_question = new_class.getStringExtra("id_class_question_name");
		/** 答案内容 */
		new_class_ok = new_class.getStringExtra("id_class_question_ok");

		//从问题界面返回时带有名称，审核方式为3
		if(new_class_name!=null&&new_class_name.length()!=0){
			text_chck_add_type.setText("答对问题免审核");
			// A non-empty name extra is what selects mode 3 here. The label and the field must
			// stay in step, because CreateClss branches on the field.
			class_name_id=3;
		}

		// The logo extra is only displayed here. imageUrl stays null, so CreateClss in mode 3
		// falls back to new_class_logo unless a new avatar is uploaded.
		if(new_class_logo!=null&&new_class_logo.length()!=0){
			Picasso.with(this).load(new_class_logo).into(create_class_photo);
		}
		if(new_class_question!=null&&new_class_question.length()!=0){
		}

		System.out.println("=============================="+new_class_question+new_class_year+new_class_status+new_class_logo);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// Adds the "完成" text button to the right of the toolbar, sized by getLpToolbarRight(45,
		// 35); tapping it reaches this activity's onClick.
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// 头像
			case R.id.create_class_layout_img:
				updatephoto(v);
				break;

			// 年份
			case R.id.new_create_choose_year:
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The keyboard is hidden first so that it does not cover the full-screen year
				// list.
				PopWindow(v);
				break;
			//班级审核方式
			case R.id.class_audit_type:
				ClassType(v);
				break;
			case R.id.tv_toolbar_textview:

				// 班级名称
				new_edt_name = create_edit_class_name.getText().toString();
				//班级简介
				new_edt_status = new_create_edit_class_status.getText().toString();

				// Checks run in order: empty name, then a name over 13 characters, then an intro
				// over 150 characters. CreateClss runs only when all three pass; a 14-character
				// name, for example, gets a toast and nothing is sent.
				if (!new_edt_name.equals("")&&new_edt_name.length()>0) {
					if(new_edt_name.length()>13){
						CommonUtil.showToast(this, "班级名称不能超过13个字");
					}else{
						if (new_edt_status.length()>150) {
							CommonUtil.showToast(this,"简介长度不能超过150个字");
						}else{

							CreateClss();
						}
					}
				} else {
					CommonUtil.showToast(this, "班级名称不能为空");
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 班级内容添加---管理员审核和答对问题免审核，不需要审核
	 */
	private void ClassType(View parent) {
		// The popup and its listeners are created once. The check-icon views are locals captured
		// by the anonymous listeners below.
		if (classtype == null) {
			View contentview = LayoutInflater.from(this).inflate(R.layout.pop_type_class, null);

			//班级添加管理员审核
			LinearLayout class_audit_teacher = (LinearLayout) contentview.findViewById(R.id.class_audit_teacher);
			class_audit_teacher.setOnClickListener(this);
			ImageView img_chck_add_techer = (ImageView) contentview.findViewById(R.id.img_chck_add_techer);

			// 班级答对问题免审核
			LinearLayout class_audit_question = (LinearLayout) contentview.findViewById(R.id.class_audit_question);
			class_audit_question.setOnClickListener(this);
			// 班级的免审核
			LinearLayout class_audit_no = (LinearLayout) contentview.findViewById(R.id.class_audit_no);
			class_audit_no.setOnClickListener(this);
			ImageView img_chck_my_no = (ImageView) contentview.findViewById(R.id.img_chck_my_no);
			ImageView img_chck_my_question = (ImageView) contentview.findViewById(R.id.img_chck_my_question);

			//退出的对话框
			LinearLayout line_create_dis = (LinearLayout) contentview.findViewById(R.id.line_create_dis);
			line_create_dis.setOnClickListener(this);

			// Sets the initial check state. With a prefilled name, class_name_id is already 3, so
			// only the second block applies and the question option shows as selected.
			if(class_name_id ==4){
				img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
				img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
				img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_selected);
			}
			if(new_class_name!=null&&new_class_name.length()!=0){
				img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
				img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_selected);
				img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
			}

			/**
			 * 班级审核管理员
			 */
			class_audit_teacher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					class_name_id = 2;
					img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_selected);
					img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
					img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
					text_chck_add_type.setText("管理员审核");
					classtype.dismiss();
				}
			});
			/**
			 * 答对问题免审核
			 */
			class_audit_question.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode 3 needs a class name. Name, intro, chosen year text (null if none was
					// picked) and the uploaded avatar URL travel as extras, and this activity then
					// finishes, so nothing else from the form survives.
					new_edt_name = create_edit_class_name.getText().toString();
					new_edt_status = new_create_edit_class_status.getText().toString();
					if(!new_edt_name.equals("")&&new_edt_name.length()>0){
						text_chck_add_type.setText("答对问题免审核");
						img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
						img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_selected);
						img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_default);
						class_name_id=3;
						Intent i1 = new Intent();
						i1.putExtra("create_class_type_name", new_edt_name);
						i1.putExtra("create_class_type_status",new_edt_status);
						i1.putExtra("create_class_type_year",text_year);
						i1.putExtra("create_class_type_logo", imageUrl);
						i1.setClass(CreateClassActivity.this, ClassQuestionActivity.class);
						startActivity(i1);
						finish();
						classtype.dismiss();
					}else{
						CommonUtil.showToast(CreateClassActivity.this, "请您先填写班级名称");
						classtype.dismiss();
					}
				}
			});

			/**
			 * 班级不需要审核
			 */
			class_audit_no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					text_chck_add_type.setText("不需要审核");
					img_chck_add_techer.setBackgroundResource(R.drawable.checkbox_round_default);
					img_chck_my_question.setBackgroundResource(R.drawable.checkbox_round_default);
					img_chck_my_no.setBackgroundResource(R.drawable.checkbox_round_selected);
					class_name_id=4;
					classtype.dismiss();
				}
			});

			/** 点击退出 */
			line_create_dis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					classtype.dismiss();
				}
			});
			// The popup is full-screen; the line_create_dis area inside it is the tap target that
			// closes it.
			classtype = new PopupWindow(contentview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		// A background drawable is set so outside touches can dismiss the popup. The colour has a
		// zero alpha byte, so nothing visible is drawn.
		ColorDrawable cd = new ColorDrawable(0x000000);
		classtype.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		// Dims the activity window to 40% while the popup is up; the dismiss listener set below
		// restores it to 1. The listener is set again on every show.
		getWindow().setAttributes(lp);
		classtype.setOutsideTouchable(true);
		classtype.setFocusable(true);
		classtype.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
		classtype.update();

		classtype.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * 展示年份
	 *
	 * @param parent
	 */
	private void PopWindow(View parent) {
		// The year list is built once from DataService. Choosing an entry is the only place that
		// sets text_year, which modes 2 and 4 require before they submit.
		if (Pop_Year == null) {
			contentview = LayoutInflater.from(this).inflate(R.layout.pop_year, null);
			list_year = (ListView) contentview.findViewById(R.id.pop_list_year);

			data = new DataService().getData();
			adapter = new ArrayAdapter<String>(this, R.layout.iteam_year, R.id.text_school_year, data);
			list_year.setAdapter(adapter);
			list_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					new_create_text_choose_year.setText(data.get(position));
					// text_year keeps the label text with its suffix, e.g. "2005年"; CreateClss
					// later takes its first four characters.
					text_year = new_create_text_choose_year.getText().toString();
					Pop_Year.dismiss();
				}
			});
			Pop_Year = new PopupWindow(contentview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		ColorDrawable cd = new ColorDrawable(0x000000);
		Pop_Year.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		Pop_Year.setOutsideTouchable(true);
		Pop_Year.setFocusable(true);
		Pop_Year.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
		Pop_Year.update();
		Pop_Year.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}


	/**
	 * 拍照保存的文件名
	 */
	private static final String PHOTO_FILE_NAME = "temp_school_photo.jpg";

	/**
	 * 选择头像
	 * @param parent
	 */
	private void updatephoto(View parent) {
		// Builds the avatar-source popup on first use. The camera and gallery rows each start an
		// activity for a result and close the popup.
		if (classimg == null) {
			contentview = LayoutInflater.from(this).inflate(R.layout.pop_phone, null);

			// 打开相机
			LinearLayout layout_photo = (LinearLayout) contentview.findViewById(R.id.layout_photo);
			layout_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (hasSdcard()) {
						// When storage is mounted, the camera writes to a fixed file in the
						// external-storage root; otherwise the intent carries no output location.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
					}
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
					classimg.dismiss();
				}
			});

			// 进入图库
			LinearLayout layout_picture = (LinearLayout) contentview.findViewById(R.id.layou_picture);
			layout_picture.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					classimg.dismiss();
				}

			});

			// 点击取消
			LinearLayout layout_quxiao = (LinearLayout) contentview.findViewById(R.id.layout_quxiao);
			layout_quxiao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					classimg.dismiss();
				}
			});
			classimg = new PopupWindow(contentview, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		ColorDrawable cd = new ColorDrawable(0x000000);
		classimg.setBackgroundDrawable(cd);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		classimg.setOutsideTouchable(true);
		classimg.setFocusable(true);
		classimg.showAtLocation((View) parent.getParent(), Gravity.CENTER, 0, 0);
		classimg.update();
		classimg.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// True only when external storage reports MEDIA_MOUNTED; both the capture intent and the
		// camera result handler depend on it.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/***
	 * 操作都结束后会被调用
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any cancelled step, including a cancelled crop, is ignored and leaves the current avatar
		// and imageUrl unchanged.
		if (resultCode != RESULT_OK)
			return;

		/**
		 * 相册获取
		 */
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			/*
			 * 照相获取
			 */
			if (hasSdcard()) {
				// Reads back the same PHOTO_FILE_NAME path that the capture intent was told to
				// write.
				file = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
				crop(Uri.fromFile(file));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			/*
			 * 裁剪后获取
			 */
			try {
				// The cropped bitmap comes back in the "data" extra because crop asks for
				// return-data. It is saved under a timestamped name and the upload starts. The
				// progress dialog is shown afterwards and closed in onEventMainThread. Any
				// exception, such as missing result data, shows a failure toast.
				bmp = data.getParcelableExtra("data");
				// 保存本地
				tempFile = BitmapUtils.saveBitmapFile(bmp, AllRules.getClassHeadImageFolder()+ System.currentTimeMillis() + ".jpg");
				// 上传服务器
				upload(tempFile);
				pd = new ProgressDialog(this);
				pd.setMessage("头像正在上传中请稍后");
				pd.show();

			} catch (Exception e) {
				e.printStackTrace();
				CommonUtil.showToast(this, "头像上传失败");
			}
		}
	}

	/**
	 * 头像裁剪的
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a square (1:1) 200x200 JPEG returned inline rather
		// than written to a file; the result returns as PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// aspectX,aspectY:裁剪框的比例，这里为1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 裁剪图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 上传服务器
	 * @param file
	 */
	public void upload(File file) {
		// Hands the saved file's absolute path to the upload helper. Nothing is returned here;
		// imageUrl is set only in onEventMainThread from the upload event.
		QiNiuUpClassFace qiNiuUpFace = new QiNiuUpClassFace();
		qiNiuUpFace.upload(file.getAbsolutePath());
	}

	/**
	 * 创建班级
	 */
	private void CreateClss() {

		//管理员审核或不需要审核，不需要设置审核问题
		if(class_name_id ==2 || class_name_id ==4){
			// Modes 2 and 4: the request is built from the current fields. AuditAsk and
			// AuditAnswer are empty, and the server URL comes from imageUrl. When no avatar was
			// uploaded, imageUrl is null, and org.json's put removes the key instead of storing
			// null.
			new_edt_name = create_edit_class_name.getText().toString();
			new_edt_status = new_create_edit_class_status.getText().toString();
			JSONObject jsonObject = new JSONObject();
			try {
				if(new_edt_name.length()>13){
					jsonObject.put("ClassName", new_edt_name.substring(0,13));
				}else{
					jsonObject.put("ClassName", new_edt_name);
				}
				// The year is checked only after ClassName has been put, but the early return
				// leaves the JSON unsent, so with no year picked nothing reaches the server.
				if (text_year == null) {
					CommonUtil.showToast(this, "请选择入学年份");
					return;
				}
				// InSchoolYear is the first four characters of the label, e.g. "1998年" becomes
				// "1998".
				jsonObject.put("InSchoolYear", text_year.substring(0,4));
				if (new_edt_status.length()>150) {
					jsonObject.put("Notice", new_edt_status.substring(0,150));
				}else{
					// Intros within the limit get three spaces appended, so an empty intro is sent
					// as "   ".
					jsonObject.put("Notice", new_edt_status+"   ");
				}
				// 2 管理员审核    3 问题审核    4 不需要审核
				jsonObject.put("AuditConfig", class_name_id);
				jsonObject.put("AuditAsk", "");
				jsonObject.put("AuditAnswer", "");
				jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
				jsonObject.put("ClassLogo", imageUrl);
				GetData.getInstance().getNetData("v1/UnitClass.Create", jsonObject.toString(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			//编辑界面 设置审核问题
			new_class_name = create_edit_class_name.getText().toString();
			new_class_status = new_create_edit_class_status.getText().toString();
			if (imageUrl != null) {
				new_class_logo = imageUrl;
			}
			if (text_year != null) {
				new_class_year = text_year;
			}
			//班级名称
			if (new_class_name != null && new_class_name.length() != 0) {
				JSONObject jsonObject = new JSONObject();
				try {
					if (new_class_name.length()>13) {
						jsonObject.put("ClassName", new_class_name.substring(0,13));
					}else{
						jsonObject.put("ClassName", new_class_name);
					}
					// Either a year chosen here or a year extra passes this check; with neither,
					// the user gets a toast and nothing is sent.
					if (new_class_year == null) {
						CommonUtil.showToast(this, "请选择入学年份");
						return;
					}
					jsonObject.put("InSchoolYear", new_class_year.substring(0,4));
					if(new_class_status.length()>150){
						jsonObject.put("Notice",new_class_status.substring(0,150));
					}else{
						jsonObject.put("Notice",new_class_status+"   ");
					}
					jsonObject.put("AuditConfig", 3);
					jsonObject.put("AuditAsk", new_class_question);
					jsonObject.put("AuditAnswer", new_class_ok);
					jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
					jsonObject.put("ClassLogo", new_class_logo);

					GetData.getInstance().getNetData("v1/UnitClass.Create", jsonObject.toString(), false);
				} catch (Exception e) {
					// JSON errors are only printed, so a failure here gives the user no feedback.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 年份数据
	 *
	 */
	public class DataService {

		/**
		 * Returns 27 ascending entries, from "1990年" to "2016年", because the loop stops before
		 * 2017.
		 */
		public List<String> getData() {

			List<String> data = new ArrayList<String>();
			// 循环遍历显示
			for (int i = 1990; i < 2017; i++) {
				data.add(i + "年");
			}

			return data;
		}
	}
	/**
	 * 网络请求结果：创建班级和头像上传
	 * @param netData
	 */
	public void onEventMainThread(NetBackData netData) {
		// EventBus calls this method on the main thread because of its name, which makes the
		// toasts and view updates here safe. Events are told apart by methName.
		if (netData.methName.equals("v1/UnitClass.Create")) {
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					CommonUtil.showToast(this,"创建成功");
					// Passes -1 (Activity.RESULT_OK) back to the caller before closing. Status
					// 1001 shows a no-permission toast, and other codes are silent.
					setResult(-1);
					finish();
					break;
				case 1001:
					CommonUtil.showToast(this, "无权创建班级");
					break;
			}
		} else if (netData.methName.equals("v1/QiniuYun.UpLoadImg")) {
			// The progress dialog closes whatever the upload status was. On success, the stored
			// URL is the configured path prefix plus the first returned name, while the view shows
			// the local tempFile.
			pd.dismiss();
			switch (netData.statusCode) {
				case Constant.NET_BACK_OK:
					@SuppressWarnings("unchecked")
					ArrayList<String> al = (ArrayList<String>) netData.data;
					imageUrl =WXSetting.qiNiuClassFaceImagePath + al.get(0);

					Toast.makeText(this, "头像上传成功!", Toast.LENGTH_SHORT).show();
					Picasso.with(this).load(tempFile).into(create_class_photo);

					break;

			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registration lasts from onCreate to onDestroy. A create or upload result that arrives
		// while this screen is paused still reaches onEventMainThread here.
		EventBus.getDefault().unregister(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
