/*
 * Collects a new group's name, notice, audit mode and optional logo, and sends them to the server
 * as a v1/PortalGroup.Create request. The logo runs through several steps: a popup offers the
 * camera or the gallery, the result is sent to the system crop activity, and the cropped bitmap is
 * saved and uploaded. The upload result arrives later through EventBus, which fills imageUrl. The
 * completion button validates the fields before building the request. EventBus is registered only
 * between onResume and onPause, so server replies are handled only while the screen is in the
 * foreground.
 */
package com.cyraro.weixiao30.ui.group;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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

import org.json.JSONObject;

public class CreateGroupActivity extends BaseOneActivity implements
		OnClickListener {
	private LinearLayout create_group_layout_img;
	private ImageView create_group_img,img_chck_add_techer,
			img_chck_my_no, img_chck_my_question;
	private TextView bt_complete;
	private EditText new_group_edit_class_name, new_group_edit_class_status,
			new_create_edit_group_quection_name,
			new_group_edit_class_question_ok;
	private LinearLayout groud_audit_teacher, my_audit_no,
			group_audit_question,layout_group_layout_question_my_name;
	/**
	 * Audit mode sent as AuditConfig: 2 means teacher approval, 3 means answering a question, and
	 * 4, the default, means no approval. onClick sets it together with the matching checkbox
	 * images.
	 */
	private int group_name_id = 4;
	private PopupWindow classimg;
	private View contentview;
	private File file;
	private int SELECT_PICTURE = 0;
	private int SELECT_CAMERA = 1;
	private int SELECT_SCAN = 2;
	public final static int CONSULT_DOC_PICTURE = 1000;
	public final static int CONSULT_DOC_CAMERA = 1001;
	private static final int PHOTO_REQUEST_CAMERA = 10; // 拍照
	private static final int PHOTO_REQUEST_GALLERY = 11; // 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 12; // 结果
	private static final String PHOTO_FILE_NAME = "temp_school_photo.jpg";
	/**
	 * Logo address built from the upload reply; it stays null until an upload succeeds.
	 */
	private String imageUrl;// 图片地址
	private Bitmap bmp;
	private File tempFile;
	private ProgressDialog pd; // 数据加载loading
	private String group_create_name;
	private String group_create_count;
	private String group_create_question;
	private String group_create_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creategroup);
		initview();
	}

	private void initview() {
		toolbar.setTitle("创建群组");

		create_group_layout_img = (LinearLayout) findViewById(R.id.create_group_layout_img);

		create_group_layout_img.setOnClickListener(this);
		create_group_img = (ImageView) findViewById(R.id.create_group_img);

		new_group_edit_class_name = (EditText) findViewById(R.id.new_group_edit_class_name);
		new_group_edit_class_status = (EditText) findViewById(R.id.new_group_edit_class_status);

		groud_audit_teacher = (LinearLayout) findViewById(R.id.groud_audit_teacher);
		groud_audit_teacher.setOnClickListener(this);
		img_chck_add_techer = (ImageView) findViewById(R.id.img_chck_add_techer);

		group_audit_question = (LinearLayout) findViewById(R.id.group_audit_question);
		group_audit_question.setOnClickListener(this);
		img_chck_my_question = (ImageView) findViewById(R.id.img_chck_my_question);

		my_audit_no = (LinearLayout) findViewById(R.id.my_audit_no);
		my_audit_no.setOnClickListener(this);
		img_chck_my_no = (ImageView) findViewById(R.id.img_chck_my_no);

		layout_group_layout_question_my_name = (LinearLayout) findViewById(R.id.layout_group_layout_question_my_name);

		new_create_edit_group_quection_name = (EditText) findViewById(R.id.new_create_edit_group_quection_name);
		new_group_edit_class_question_ok = (EditText) findViewById(R.id.new_group_edit_class_question_ok);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setTextColor(Color.WHITE);
		bt_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the image area opens the photo source popup.
		case R.id.create_group_layout_img:
			updatephoto(v);
			break;
		case R.id.tv_toolbar_textview:
			group_create_name = new_group_edit_class_name.getText().toString();
			group_create_count = new_group_edit_class_status.getText()
					.toString();
			group_create_question = new_create_edit_group_quection_name
					.getText().toString();
			group_create_ok = new_group_edit_class_question_ok.getText()
					.toString();
			
			// An empty name is rejected first; the later checks run only when the earlier ones
			// pass.
			if (group_create_name.equals("") || group_create_name.length()<=0) {
				CommonUtil.showToast(CreateGroupActivity.this, "班级名称不能为空");
				return;
			}else 
			if(group_create_name.length() > 13){
				CommonUtil.showToast(CreateGroupActivity.this, "班级名称不能超过13个字");
				return;
			} else if (group_name_id == 3
					&& (group_create_question.equals("")
							|| group_create_question.length() <=0  )) {
				// Question and answer must both be non-empty only in question audit mode (3); in
				// modes 2 and 4 their fields are hidden and may be empty.
				CommonUtil.showToast(CreateGroupActivity.this, "问题不能为空");
				return;
			}  else if (group_name_id == 3
					&& (group_create_ok.equals("")
							|| group_create_ok.length() <=0)) {
				CommonUtil.showToast(CreateGroupActivity.this, "问题答案不能为空");
				return;
			}

			// CreateGroup reads the fields again itself, so it does not depend on the values
			// stored above.
			CreateGroup();

			break;
		/** 老师审核 */
		case R.id.groud_audit_teacher:
			img_chck_add_techer
					.setBackgroundResource(R.drawable.checkbox_round_selected);
			img_chck_my_question
					.setBackgroundResource(R.drawable.checkbox_round_default);
			img_chck_my_no
			.setBackgroundResource(R.drawable.checkbox_round_default);
			layout_group_layout_question_my_name.setVisibility(View.GONE);
			// Each audit option selects its own checkbox, clears the other two, and shows the
			// question and answer fields only for mode 3.
			group_name_id = 2;
			break;
		/** 问题审核 */
		case R.id.group_audit_question:
			img_chck_add_techer
					.setBackgroundResource(R.drawable.checkbox_round_default);
			img_chck_my_question
					.setBackgroundResource(R.drawable.checkbox_round_selected);
			img_chck_my_no
			.setBackgroundResource(R.drawable.checkbox_round_default);
			layout_group_layout_question_my_name.setVisibility(View.VISIBLE);
			group_name_id = 3;
			break;
		/** 不需要审核 */
		case R.id.my_audit_no:
			img_chck_add_techer
					.setBackgroundResource(R.drawable.checkbox_round_default);
			img_chck_my_question
					.setBackgroundResource(R.drawable.checkbox_round_default);
			img_chck_my_no
			.setBackgroundResource(R.drawable.checkbox_round_selected);
			layout_group_layout_question_my_name.setVisibility(View.GONE);
			group_name_id = 4;
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void updatephoto(View v) {
		// The popup and its three click handlers are built once and reused; later calls only
		// re-show it.
		if (classimg == null) {
			contentview = LayoutInflater.from(CreateGroupActivity.this)
					.inflate(R.layout.pop_phone, null);

			// 点击拍照设置群组头像
			LinearLayout layout_photo = (LinearLayout) contentview
					.findViewById(R.id.layout_photo);
			layout_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用照相机
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera is told to write its photo to a fixed file on external storage
					// only when that storage is mounted. onActivityResult reads the same path back
					// under PHOTO_REQUEST_CAMERA.
					if (hasSdcard()) {
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										PHOTO_FILE_NAME)));
					}
					startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
					classimg.dismiss();
				}
			});

			// 点击图片设置群组头像
			LinearLayout layout_picture = (LinearLayout) contentview
					.findViewById(R.id.layou_picture);
			layout_picture.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 调用系统相册
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					classimg.dismiss();
				}
			});

			// 点击取消
			LinearLayout layout_quxiao = (LinearLayout) contentview
					.findViewById(R.id.layout_quxiao);
			layout_quxiao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 取消
					classimg.dismiss();
				}
			});

			// The popup fills the whole window, and its layout supplies the photo, gallery and
			// cancel rows.
			classimg = new PopupWindow(contentview, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

		}

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);

		// 点击外边可消失
		classimg.setBackgroundDrawable(dw);
		// The activity window is dimmed to 40% while the popup shows, and the dismiss listener
		// below restores it to full opacity, whichever way the popup closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 设置背景透明度
		lp.alpha = 0.4f;
		// 设置窗口透明参数
		getWindow().setAttributes(lp);
		// 设置外面是否能相应事件
		classimg.setOutsideTouchable(true);
		// 设置是否取得焦点
		classimg.setFocusable(true);

		// The popup is centered over the window, using the parent of the tapped view as the
		// anchor.
		classimg.showAtLocation(((View) v.getParent()), Gravity.CENTER, 0, 0);
		classimg.update();
		// 弹出窗口结束监听
		classimg.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// 设置背景透明度
				lp.alpha = 1f;
				// 设置窗口透明参数
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Returns true only when the external storage state is exactly MEDIA_MOUNTED.
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 结果码为RESULT_OK时
		if (resultCode == -1) {
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				if (data != null) {
					// 得到图片的Uri
					Uri uri = data.getData();
					crop(uri);
				}
			} else if (requestCode == PHOTO_REQUEST_CAMERA) {
				// The camera result carries no image data here, so the photo is read back from the
				// file path given as EXTRA_OUTPUT.
				if (hasSdcard()) {
					file = new File(Environment.getExternalStorageDirectory(),
							PHOTO_FILE_NAME);
					crop(Uri.fromFile(file));
				} else {
					Toast.makeText(CreateGroupActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_SHORT).show();
				}

			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// Any failure here, including a missing result intent or bitmap, lands in the
				// catch and shows a retry toast.
				try {
					bmp = data.getParcelableExtra("data");

					// The cropped bitmap is saved under the class head image folder, named by the
					// current time in milliseconds, for example 1700000000000.jpg, so successive
					// logos get separate files.
					tempFile = BitmapUtils.saveBitmapFile(bmp,
							AllRules.getClassHeadImageFolder()
									+ System.currentTimeMillis() + ".jpg");
					upload(tempFile);

					// The dialog stays up until the upload reply reaches onEventMainThread, which
					// dismisses it.
					pd = new ProgressDialog(this);
					pd.setMessage("头像正在上传中请稍后");
					pd.show();

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CreateGroupActivity.this, "头像设置失败，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Asks the crop activity for a square (1:1) 200 by 200 JPEG. return-data makes it send the
	 * bitmap back inside the result intent under "data", which the PHOTO_REQUEST_CUT branch reads.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Starts the upload of the saved file by its absolute path; its reply comes back as a
	 * NetBackData event named v1/QiniuYun.UpLoadImg.
	 */
	public void upload(File file) {
		QiNiuUpClassFace qiNiuUpFace = new QiNiuUpClassFace();
		qiNiuUpFace.upload(file.getAbsolutePath());
	}

	/**
	 * Runs on the main thread for every NetBackData posted while registered, and tells replies
	 * apart by methName. For create, only a success status shows a toast; any other status is
	 * ignored silently.
	 */
	public void onEventMainThread(NetBackData netData) {
		if (netData.methName.equals("v1/PortalGroup.Create")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(CreateGroupActivity.this, "创建成功");
				break;

			default:
				break;
			}

		} else if (netData.methName.equals("v1/QiniuYun.UpLoadImg")) {
			pd.dismiss();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				ArrayList<String> urls = (ArrayList<String>) netData.data;
				// The logo address is the configured class face path prefix plus the first
				// returned name, and the saved local file is shown in the image view.
				imageUrl = WXSetting.qiNiuClassFaceImagePath + urls.get(0);
				Toast.makeText(this, "头像上传成功!", Toast.LENGTH_SHORT).show();
				Picasso.with(this).load(tempFile).into(create_group_img);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the create request from the current field values and the audit mode. It sends it
	 * without waiting for a reply, and the outcome arrives later in onEventMainThread.
	 */
	private void CreateGroup() {
		group_create_name = new_group_edit_class_name.getText().toString();
		group_create_count = new_group_edit_class_status.getText().toString();
		group_create_question = new_create_edit_group_quection_name.getText()
				.toString();
		group_create_ok = new_group_edit_class_question_ok.getText()
				.toString();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("GroupName", group_create_name);
			// Three spaces are appended to the notice text, so an empty notice is sent as three
			// spaces.
			jsonObject.put("Notice", group_create_count + "   ");
			jsonObject.put("AuditConfig", group_name_id);
			jsonObject.put("AuditAsk", group_create_question);
			jsonObject.put("AuditAnswer", group_create_ok);
			// The group is created under the current user's unit.
			jsonObject.put("UnitID", WXHelper.getUserManage().getCurrentUser().unit.unitID);
			// With org.json, putting a null value removes the key, so GroupLogo is left out of the
			// request when no logo was uploaded.
			jsonObject.put("GroupLogo", imageUrl);
			GetData.getInstance().getNetData("v1/PortalGroup.Create",
					jsonObject.toString(), false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with the register in onResume, so replies that arrive while
		// paused are not delivered to this screen.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
}
