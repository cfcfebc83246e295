/*
 * Lets the user write or edit an article as a ListView with a title header, an opening-text header
 * and alternating image and text rows, then either hands it to SchoolArticleSetting or saves it to
 * the server with Status 0. All article state lives in the shared TemporaryData.articleData: its
 * htmlList (datas) drives MyAdapter, and its content text views (listViews) hold one pre-built row
 * per text entry. Setup is driven by events: onCreate requests UnitArticle.Get when editing and
 * UnitArticle.ListCategory otherwise, and only the ListCategory response, handled in
 * onEventMainThread, runs initActivityData and initActivitySetUp to attach the adapter and
 * listeners. Saving chains network steps through EventBus responses: an optional cover upload,
 * then the local content image upload via QiNiuUpDown, then UnitArticle.Add, with currentTask and
 * sendData carrying state from one step to the next.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.GetRequestData;
import com.cyraro.weixiao30.data.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.ArticleData;
import com.cyraro.weixiao30.global.bean.ArticleData.Data;
import com.cyraro.weixiao30.global.bean.NativeImageBean;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.ImageDownLoader;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.SpotsDialog;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick handles the cover picker, the cover delete icon and
 * the toolbar complete button.
 */
public class PublishSchoolArticle extends BaseOneActivity implements OnClickListener {
	/**
	 * Request code for the single-image cover pick from AlbumActivity; a result of 16 from it
	 * starts the crop step.
	 */
	private static final int REQUEST_CODE_GET_IMAGE = 1;
	/**
	 * Request code for the crop activity, whose output is written to faceImageUri.
	 */
	private static final int REQUEST_CODE_GET_TITLE_IMAGE = 2;
	private ListView lv_content;//第一项是标题，剩下的是内容
	private View headView;
	private EditText et_content_title;
	/**
	 * Buffer for album picks, filled and emptied within one onActivityResult call; it is created
	 * only in initActivityData, so it stays null until the category response arrives.
	 */
	private ArrayList<NativeImageBean> contentImagePath;//原生图片路径
	private ImageDownLoader imageDownLoader;
	private MyOnImageLoaderListener myOnImageLoaderListener;
	private DisplayMetrics dm;
	private MyAdapter myAdapter;
	private ImageView iv_title_image;
	private ImageView iv_delete_title_image;
	private LinearLayout iv_publish_title_image;//添加标题图
	private EditText et_content_first;
	/**
	 * Crop output file, set before the crop activity starts and read back when
	 * REQUEST_CODE_GET_TITLE_IMAGE returns, because the crop is asked not to return data.
	 */
	private Uri faceImageUri;//头像的路径
	/**
	 * 0x00000010 is 16, the same value onActivityResult compares resultCode against after
	 * AlbumActivity returns.
	 */
	public static final int RESULT_CODE_OK = 0x00000010;
	public static final int RESULT_CODE_CANCLE = 0x00000011;
	private TextView bt_complete;//完成按钮
	/**
	 * Same list object as TemporaryData.articleData.getHtmlList(), so changes here change the
	 * shared article; type 1 entries carry an image path and type 0 entries carry text content.
	 */
	private ArrayList<Data> datas;//内容
	/**
	 * Text rows for datas; the text entry at datas index k is kept at listViews index (k - 1) / 2,
	 * e.g. index 3 maps to 1 and index 5 maps to 2.
	 */
	private ArrayList<View> listViews;//记录文本框
	private SpotsDialog loadingDialog;
	/**
	 * 0 means a new article and 1 means editing; it comes from the "type" intent extra and
	 * defaults to 0.
	 */
	private int type;
	/**
	 * Request body built in saveToCaoGao and completed by the upload callbacks (TitlePic, Content)
	 * before UnitArticle.Add is sent.
	 */
	private JSONObject sendData;
	private BiaoQingView biaoQingView;
	private BiaoQingViewConfig config;
	private LinearLayout ll_out_side;
	private RelativeLayout rl_title_image;
	private View headView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		// Must run before initBiaoQing, which registers et_content_title, et_content_first and
		// ll_out_side, all created here.
		initActivityView();
		dm = UIUtils.getDefaultDisplay(this);
		// A fresh ArticleData replaces any previous shared one, and datas and listViews are
		// aliased to its lists before any row can be added.
		if (type == 0) {//新建
			TemporaryData.articleData = new ArticleData();
			datas = TemporaryData.articleData.getHtmlList();
			listViews = TemporaryData.articleData.getContentTextViews();
			initBiaoQing();
			// The response to this request finishes setup in onEventMainThread; until then the
			// list has no adapter.
			GetData.getInstance().getNetData("UnitArticle.ListCategory",
					GetRequestData.getNullJson(), false);

		} else if (type == 1) {//编辑
			// Editing expects TemporaryData.articleData to already hold the article whose id is
			// requested; datas and listViews are only assigned when the Get response arrives.
			initBiaoQing();
			getArticleDetail();
		}

	}

	public void getArticleDetail() {
		// netState 1 is shown as no connection; no request is sent in that case, so setup does not
		// go any further.
		if (MyNetStateManager.getInstance().netState == 1) {
			CommonUtil.showToast(this, "无网络连接");
		} else {
			GetData.getInstance().getNetData("UnitArticle.Get",
					GetRequestData.getArticleDetail(TemporaryData.articleData.id), false);
			// Besides showing progress, a non-null loadingDialog tells the ListCategory failure
			// branch to finish the screen instead of continuing.
			loadingDialog = DialogFactory.getLoadingDialog(this, "正在获取文章内容", false);
			loadingDialog.show();
		}
	}

	@Override
	protected void addViewToToolbar() {
		// Adds the complete button on the right of the toolbar, with 45 and 35 passed to
		// getLpToolbarRight.
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(
				R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		// Starts disabled and dimmed (alpha 0x44 over white) until the title watcher sees a
		// non-empty title.
		bt_complete.setEnabled(false);
		bt_complete.setTextColor(0x44ffffff);

	}

	private void initActivityView() {
		setContentView(R.layout.activity_publish_article);
		if (type == 0) {
			toolbar.setTitle("发布文章(1/2)");
		} else if (type == 1) {
			toolbar.setTitle("编辑文章(1/2)");
		}
		lv_content = (ListView) findViewById(R.id.lv_content);
		ll_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);

		//初始化标题区域
		headView = LayoutInflater.from(this)
				.inflate(R.layout.item_publish_acicle_head, null);
		// Both headers are given MATCH_PARENT list params because they are added to lv_content as
		// header views in initActivitySetUp.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		headView.setLayoutParams(layoutParams);
		et_content_title = (EditText) headView.findViewById(R.id.et_content_title);
		iv_publish_title_image = (LinearLayout) headView.findViewById(R.id.ll_publish_title_image);
		iv_title_image = (ImageView) headView.findViewById(R.id.iv_title_image);
		iv_delete_title_image = (ImageView) headView.findViewById(R.id.iv_delete_title_image);
		rl_title_image = (RelativeLayout) headView.findViewById(R.id.rl_title_image);

		//初始化正文开始区域
		headView2 = LayoutInflater.from(this).inflate(R.layout.item_publish_acicle_head_two, null);
		et_content_first = (EditText) headView2.findViewById(R.id.et_content_first);
		AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		headView2.setLayoutParams(layoutParams1);

	}

	private void initActivityData() {
		// Adds the string "255" to the article's permission list before the settings screen or
		// saveToCaoGao reads it.
		TemporaryData.articleData.getArticleSetting().getPermissions().add("255");

		contentImagePath = new ArrayList<NativeImageBean>();
		imageDownLoader = new ImageDownLoader(4);
		DisplayMetrics dm = UIUtils.getDefaultDisplay(this);
		// Decoded images are limited to the screen width minus 20dp; for example, a 1080px screen
		// at density 3 gives 1080 - 60 = 1020px wide.
		imageDownLoader.setCompress(dm.widthPixels - UIUtils.dip2px(this, 20), dm.heightPixels);

		myOnImageLoaderListener = new MyOnImageLoaderListener();
	}

	private void initActivitySetUp() {
		/*
		 * 如果有标题图片就显示
		 */
		if (TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)) {
			rl_title_image.setVisibility(View.GONE);
			iv_publish_title_image.setVisibility(View.VISIBLE);
		} else {
			iv_publish_title_image.setVisibility(View.GONE);
			rl_title_image.setVisibility(View.VISIBLE);
			if (TemporaryData.articleData.coverImagePath.startsWith("http://")) {
				Picasso.with(this).load(TemporaryData.articleData.coverImagePath)
						.into(iv_title_image);
			} else {
				Picasso.with(this).load(new File(TemporaryData.articleData.coverImagePath)).into(iv_title_image);
			}
		}

		myAdapter = new MyAdapter();
		// Both headers are added before setAdapter, which older ListView versions require; adapter
		// positions given to MyAdapter therefore exclude these two headers.
		lv_content.addHeaderView(headView);
		lv_content.addHeaderView(headView2);
		lv_content.setAdapter(myAdapter);
		initActivityListener();

		//设置字符串
		et_content_title.setText(TemporaryData.articleData.title);
		// first is null for a new article, so the opening text box is only filled when a value
		// exists.
		if (TemporaryData.articleData.first != null) {
			et_content_first
					.setText(FormateStringUtils.formateString(TemporaryData.articleData.first, null));
		}

	}

	private void initBiaoQing() {
		// Every EditText registered in getAllEdit is later cleared of focus on scroll;
		// creatTextView adds each content row to the same view through biaoQingView.addEdit.
		config = BiaoQingViewConfig.getConfigFour(this, ll_out_side);
		config.firstEdit = et_content_title;
		config.getAllEdit().add(et_content_first);
		config.getAllEdit().add(et_content_title);
		config.getGoneDaoHangEditList().add(et_content_title);
		config.getVisibleList().add(1);
		config.getVisibleList().add(6);
		config.callback = new BiaoQingBaseListener(this) {
			@Override
			public void onkeyBoardShow(int softHeight) {

			}

			@Override
			public void onkeyBoardHideTwo() {

			}

			@Override
			public void onkeyBoardHideOne() {

			}

			@Override
			public void onSendButtonClick(String text) {

			}
		};
		biaoQingView = new BiaoQingView(config);
		// Initial state of the view, called with all three flags false; later calls pass true
		// first to hide it.
		biaoQingView.setView(false, false, false);

	}

	@SuppressLint("NewApi")
	private void initActivityListener() {
		bt_complete.setOnClickListener(this);
		iv_delete_title_image.setOnClickListener(this);
		iv_publish_title_image.setOnClickListener(this);
		iv_publish_title_image.setOnClickListener(this);
		iv_delete_title_image.setOnClickListener(this);
		et_content_title.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The complete button follows the title alone: it is enabled for any non-empty
				// title and disabled again when the title is cleared.
				if (s.length() > 0) {
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xffffffff);
				} else {
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44ffffff);
				}
			}
		});

		lv_content.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Only a touch-driven scroll hides the panel and drops focus from every registered
				// edit; fling and idle states are ignored.
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					biaoQingView.setView(true, false, false);
					for (EditText et : config.getAllEdit()) {
						et.clearFocus();
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_publish_title_image:
			jumpToChooseTitlePic();
			break;
		case R.id.iv_delete_title_image:
			deleteTitleImage();
			break;
		case R.id.tv_toolbar_textview:
			// Title and opening text are copied into the shared article before validation, so
			// SchoolArticleSetting sees the current text.
			TemporaryData.articleData.title= et_content_title.getText().toString();
			TemporaryData.articleData.first= et_content_first.getText().toString();
			if(isArticle()){
				Intent intent = new Intent(this,SchoolArticleSetting.class);
				// A RESULT_OK from this request (1111) makes onActivityResult finish this screen
				// as well.
				startActivityForResult(intent, 1111);
			}
			break;
		}
	}

	/**
	 * 检查文章是否合格
	 */
	private boolean isArticle(){
		// A body passes if either the opening text is non-empty or htmlList has any entry, so an
		// article made only of images is accepted.
		boolean result=false;
		if (TextUtils.isEmpty(TemporaryData.articleData.title)) {
			CommonUtil.showToast(this,"文章题目不能为空");
			bt_complete.setClickable(true);
		}else if(TextUtils.isEmpty(TemporaryData.articleData.first)
				&& TemporaryData.articleData.getHtmlList().size() == 0){
			CommonUtil.showToast(this,"正文不能为空");
			bt_complete.setClickable(true);
		}else{
			result = true;
		}
		return result;
	}
	
	private void deleteTitleImage() {
		// Only the stored path is cleared; saveToCaoGao then sends no TitlePic for this article.
		TemporaryData.articleData.coverImagePath = null;
		rl_title_image.setVisibility(View.GONE);
		iv_publish_title_image.setVisibility(View.VISIBLE);
	}

	private void jumpToChooseTitlePic() {//选择标题头像
		Intent intent = new Intent(this, AlbumActivity.class);
		// The static count is set before the picker starts so that only one image can be chosen
		// for the cover.
		AlbumActivity.AlbumData.count = 1;
		startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//选择了图片
		if (requestCode == 64 && resultCode == 16) {
			contentImagePath.addAll(AlbumActivity.AlbumData.getChoosePath());
			AlbumActivity.AlbumData.clear();


			// j is the adapter position of the focused text row, taken from the tag set in
			// getView; the title and opening edits have no tag, so j stays -1 and insertion starts
			// at index 0. Example: j = 1 with two picks puts image, text, image, text at indexes
			// 2, 3, 4, 5 and calls creatTextView(3) and creatTextView(5), which fill listViews 1
			// and 2.
			int j = -1;
			if (biaoQingView.getCurrentEdit().getTag() != null) {
				j = (int) biaoQingView.getCurrentEdit().getTag();
			}
			for (int i = 0; i < contentImagePath.size(); i++) {
				Data item = new ArticleData().new Data();
				item.path = contentImagePath.get(i).nativePath;
				item.type = 1;
				datas.add(i * 2 + j + 1, item);
				Data item2 = new ArticleData().new Data();
				item2.type = 0;
				item2.content = "";
				datas.add(i * 2 + j + 2, item2);
				creatTextView(i * 2 + j + 2);
			}

			// Cleared after use so the next batch again starts at i = 0 relative to its own focus
			// position.
			contentImagePath.clear();
			myAdapter.notifyDataSetChanged();
		}

		//选择了标题图片
		if (requestCode == REQUEST_CODE_GET_IMAGE && resultCode == 16) {
			// Only the first pick is used; the shared album selection is cleared before cropping
			// so later picks don't see it.
			NativeImageBean nativeImageBean = AlbumActivity.AlbumData.getChoosePath().get(0);
			AlbumActivity.AlbumData.clear();
			Uri uri = Uri.fromFile(new File(nativeImageBean.nativePath));
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 3);
			intent.putExtra("scale", true);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", false);
			// The crop output is a new file in WXSetting.imageFolderPath named by the current time
			// in milliseconds with a .weixiao extension, cropped at 4:3 as JPEG.
			faceImageUri = Uri.parse("file:///" + WXSetting.imageFolderPath + "/"
					+ System.currentTimeMillis() + ".weixiao");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, faceImageUri);
			startActivityForResult(intent, REQUEST_CODE_GET_TITLE_IMAGE);
		}

		//修剪完图片
		if (requestCode == REQUEST_CODE_GET_TITLE_IMAGE && resultCode == RESULT_OK) {
			iv_publish_title_image.setVisibility(View.GONE);
			rl_title_image.setVisibility(View.VISIBLE);
			Picasso.with(this).load(faceImageUri).config(Bitmap.Config.RGB_565).into(iv_title_image);
			// The stored cover path is a local file path, so saveToCaoGao will upload it instead
			// of sending it as TitlePic directly.
			TemporaryData.articleData.coverImagePath = faceImageUri.getPath();
		}

		//从文章设置中返回
		if(requestCode==1111&&resultCode==RESULT_OK){
			finish();
		}

		// Each branch checks its own requestCode and resultCode pair, so at most one branch
		// matches for any request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 创建文本框并记录到列表
	 * @param index 插入的index
	 */
	private void creatTextView(final int index) {

		View convertView = LayoutInflater.from(this).inflate(
				R.layout.item_publish_aricle_content_word, null);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(layoutParams);
		EditText et_content = (EditText) convertView.findViewById(R.id.et_content);
		et_content.setText(FormateStringUtils.formateString(datas.get(index).content, null));
		// The watcher writes to this Data object, not to a position, so later shifts in datas
		// still update the right entry.
		final Data item = datas.get(index);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				item.content = s.toString();
			}
		});

		biaoQingView.addEdit(et_content);
		listViews.add((index - 1) / 2, convertView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Network responses are only delivered through onEventMainThread while the screen is
		// resumed, because registration is undone in onPause.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the panel in the same way as a touch scroll before the screen leaves the
		// foreground.
		biaoQingView.setView(true, false, false);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is always consumed: with the panel visible it only hides the panel, otherwise it
		// opens the save prompt; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
				biaoQingView.setView(true, false, false);
				return result;
			}
			showSaveToCaoGao();
			return result;
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	private void showSaveToCaoGao() {
		TemporaryData.articleData.title= et_content_title.getText().toString();
		TemporaryData.articleData.first= et_content_first.getText().toString();
		// With nothing written at all the screen closes without asking; any title, opening text or
		// htmlList entry brings up the confirm dialog.
		if (TextUtils.isEmpty(TemporaryData.articleData.title)&&TextUtils.isEmpty(TemporaryData.articleData.first)
				&& TemporaryData.articleData.getHtmlList().size() == 0) {
			bt_complete.setClickable(true);
			finish();
		} else {

			// The first listener closes the screen and drops the shared article; the second
			// validates with isArticle before showing progress and saving.
			DialogFactory.getConfirmDialog(this, getString(R.string.info),
					"是否保存到草稿箱", "不保存", "保存", new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
							TemporaryData.articleData = null;
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(isArticle()){
								loadingDialog = DialogFactory.getLoadingDialog(PublishSchoolArticle.this, "正在保存草稿",false);
								loadingDialog.show();
								saveToCaoGao();
							}
						}
					}).show();

		}

	}

	protected void saveToCaoGao() {
		// Builds the request for UnitArticle.Add with Status 0; ViewConfig and SetConfig are
		// derived by GetValueFromKey from the two permission lists.
		sendData = new JSONObject();
		try {
			sendData.put("Title", TemporaryData.articleData.title);
			sendData.put("ID",TemporaryData.articleData.id);
			sendData.put("CategoryID",TemporaryData.articleData.getArticleSetting().getArticleLanMu().id);
			sendData.put("ViewConfig", GetValueFromKey.getArticlePermissInt(TemporaryData.articleData
					.getArticleSetting().getPermissions()));
			sendData.put("SetConfig", GetValueFromKey.getPermissSum(TemporaryData.articleData
					.getArticleSetting().getPermissions2()));
			sendData.put("Status", 0);
			ArrayList<Data> htmlList = TemporaryData.articleData.getHtmlList();
			// imagePath is rebuilt on each save from the type 1 entries of htmlList, in list
			// order.
			TemporaryData.articleData.getImagePath().clear();
			for (int i = 0; i < htmlList.size(); i++) {
				if (htmlList.get(i).type == 1) {
					TemporaryData.articleData.getImagePath().add(htmlList.get(i).path);
				}
			}
			if (!TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)) {
				if (TemporaryData.articleData.coverImagePath.startsWith("http://")) {
					sendData.put("TitlePic", TemporaryData.articleData.coverImagePath);
					uploadArticleContentImage();
				} else {
					uploadArticleFaceImage();
				}
			} else {
				if (TemporaryData.articleData.getImagePath().size() > 0) {//如果有图片
					uploadArticleContentImage();
				} else {
					uploadArticle();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void uploadArticleFaceImage() {//标题图片上传
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(TemporaryData.articleData.coverImagePath);
		qiNiuUpDown.upload(arrayList);
		// Tells the QiniuYun.UpLoadImg handler that the next result holds the cover address.
		currentTask = TASK_UP_ARTICLE_FACE;
	}

	private void uploadArticleContentImage() {//上传文章文本图片
		ArrayList<String> upload = new ArrayList<String>();
		for (int i = 0; i < TemporaryData.articleData.getImagePath().size(); i++) {
			if (!TemporaryData.articleData.getImagePath().get(i).startsWith("http://")) {//只上传本地图片
				upload.add(TemporaryData.articleData.getImagePath().get(i));
			}
		}
		if (upload.size() == 0) {//图片全是网络图片，不用上传
			uploadArticle();
		} else {
			QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
			qiNiuUpDown.upload(upload);
			// Tells the QiniuYun.UpLoadImg handler that the next result holds the content image
			// addresses.
			currentTask = TASK_UP_ARTICLE_PHOTO;
		}

	}

	private void uploadArticle() {//发布文章
		FormateStringUtils.getArticleHtml(TemporaryData.articleData);
		try {
			// Content is the opening text followed by articleData.html, sent after
			// FormateStringUtils.getArticleHtml has been run on the article.
			sendData.put("Content", TemporaryData.articleData.first + TemporaryData.articleData.html);
			GetData.getInstance().getNetData("UnitArticle.Add", sendData.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		loadingDialog.show();
	}

	public void onEventMainThread(NetBackData netData) {
		// Responses are told apart only by methName; a status of 1 means success in every branch.
		if (netData.methName.equals("UnitArticle.Add")) {
			bt_complete.setClickable(true);
			switch (netData.statusCode) {
			case 1:
				loadingDialog.setMessage("保存草稿成功");
				// On success the shared article is dropped and the screen closes 200ms later,
				// after the success message has been shown.
				TemporaryData.articleData = null;
				bt_complete.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 200);
				break;
			default:
				loadingDialog.dismiss();
				// On failure html is reset and htmlList is set back to datas, so a later save
				// rebuilds the article from the rows on screen.
				TemporaryData.articleData.html = "";
				TemporaryData.articleData.setHtmlList(datas);
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		} else if (netData.methName.equals("QiniuYun.UpLoadImg")) {
			switch (netData.statusCode) {
			case 1:
				if (currentTask == TASK_UP_ARTICLE_FACE) {
					ArrayList<String> coverImagePath = (ArrayList<String>) netData.data;
					try {
						// The first returned address becomes TitlePic, and the chain continues
						// with content images, or with the article when there are none.
						sendData.put("TitlePic", coverImagePath.get(0));
						if (TemporaryData.articleData.getImagePath().size() > 0) {
							uploadArticleContentImage();
						} else {
							uploadArticle();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (currentTask == TASK_UP_ARTICLE_PHOTO) {
					ArrayList<String> upload = (ArrayList<String>) netData.data;
					for (int i = 0; i < upload.size(); i++) {
						for (int j = 0; j < TemporaryData.articleData.getImagePath().size(); j++) {
							if (!TemporaryData.articleData.getImagePath().get(j)
									.startsWith("http://")) {//用上传后的地址替换本地图片
								TemporaryData.articleData.getImagePath().set(j, upload.get(i));
								break;
							}
						}
					}
					uploadArticle();
				}
				break;
			// For this status the upload failure message is shown, the dialog closes after 100ms
			// and the chain stops without posting the article.
			case 268435488:
				loadingDialog.setMessage("上传图片失败,发布失败");
				bt_complete.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
					}
				}, 100);
				bt_complete.setClickable(true);
				break;
			}
		} else if(netData.methName.equals("UnitArticle.Get")){
			switch (netData.statusCode) {
			case 1:
				// Replaces the shared article with the server copy; datas and listViews are only
				// assigned after FormateStringUtils.getArticleData has run on it.
				TemporaryData.articleData = (ArticleData) netData.data;
				FormateStringUtils.getArticleData(TemporaryData.articleData);
				datas = TemporaryData.articleData.getHtmlList();
				listViews = TemporaryData.articleData.getContentTextViews();
				// Text rows are built in ascending order of datas, so each one lands at its (i -
				// 1) / 2 slot in listViews.
				for (int i = 0; i < datas.size(); i++) {
					if(datas.get(i).type==0){
						creatTextView(i);
					}
				}
				// Editing also needs the category list, and only that response attaches the
				// adapter.
				GetData.getInstance().getNetData("UnitArticle.ListCategory",
						GetRequestData.getNullJson(), false);
				break;

			default:
				// Shows the error text and closes the screen after one second.
				loadingDialog.setMessage(netData.errorText);
				bt_complete.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
				break;
			}
		} else if(netData.methName.equals("UnitArticle.ListCategory")){
			switch (netData.statusCode) {
			case 1:
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				TemporaryData.articleLanMus = (ArrayList) netData.data;
				if (TemporaryData.articleLanMus.size() > 0) {
					// The first category becomes the article's default category whenever the list
					// is non-empty.
					TemporaryData.articleData.getArticleSetting().setArticleLanMu(TemporaryData.articleLanMus.get(0));
				}
				initActivityData();
				initActivitySetUp();
				break;

			default:
				// When a loading dialog exists, as it always does when editing, a category failure
				// closes the screen; for a new article it is null, so setup continues without
				// categories.
				if (loadingDialog != null) {
					loadingDialog.setMessage(netData.errorText);
					bt_complete.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				} else {
					initActivityData();
					initActivitySetUp();
				}
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {//返回时收起表情面板并提示保存草稿
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			// Unlike the back key, the home button hides the panel and still opens the save prompt
			// in the same tap.
			if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
				biaoQingView.setView(true, false, false);
			}
			showSaveToCaoGao();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Row types match Data.type (0 text, 1 image), so getViewTypeCount returns 2.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public int getItemViewType(int position) {
			return datas.get(position).type;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View convertView2 = null;
			switch (getItemViewType(position)) {
			case 0:

				// Text rows are never recycled: the pre-built row from listViews is returned and
				// the passed convertView is ignored; the tag records the row's position in datas
				// for image insertion.
				convertView=listViews.get((position - 1) / 2);
				EditText et_content= (EditText) convertView.findViewById(R.id.et_content);
				et_content.setTag(position);
				convertView2 = convertView;
				break;
			case 1:
				// Image rows are recycled, and only a new inflation sets their layout params.
				if (convertView == null) {
					convertView = LayoutInflater.from(PublishSchoolArticle.this).inflate(
							R.layout.item_publish_aricle_content_image, null);
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					convertView.setLayoutParams(layoutParams);
				}
				ImageView iv_content_image = (ImageView) convertView
						.findViewById(R.id.iv_content_image);
				ImageView iv_delete_content_image = (ImageView) convertView
						.findViewById(R.id.iv_delete_content_image);
				if (datas.get(position).path.startsWith("http://")) {
					// Images are resized to two thirds of the screen width minus 20dp, with height
					// 0 so Picasso keeps the aspect ratio; for example, a 1080px screen at density
					// 3 gives (1080 - 60) / 3 * 2 = 680px.
					Picasso.with(PublishSchoolArticle.this).load(datas.get(position).path).config(Bitmap.Config.RGB_565).resize((dm.widthPixels - UIUtils.dip2px(20)) / 3 * 2, 0).into(iv_content_image);
				} else {
					Picasso.with(PublishSchoolArticle.this).load(new File(datas.get(position).path)).config(Bitmap.Config.RGB_565).resize((dm.widthPixels - UIUtils.dip2px(20)) / 3 * 2, 0).into(iv_content_image); }
				// Deleting the image at position p removes it and the text after it (both at p),
				// appends that text to the entry at p - 1 or to the opening text when p is 0, and
				// drops listViews slot p / 2. Example: p = 2 merges datas 3 into datas 1, removes
				// listViews 1 and refreshes listViews 0.
				iv_delete_content_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//将图片后的文字合并到前一段
						String content = datas.get(position + 1).content;
						if (position != 0) {
							datas.get(position - 1).content += content;
						} else {
							et_content_first.append(content);
						}
						datas.remove(position);
						datas.remove(position);
						listViews.remove(position / 2);
						if ((position / 2 - 1) >= 0) {
							EditText et_content = (EditText) listViews.get(position / 2 - 1).findViewById(R.id.et_content);
							et_content
									.setText(FormateStringUtils.formateString(datas.get((position - 1)).content, null));
						}
						myAdapter.notifyDataSetChanged();
					}
				});
				convertView2 = convertView;
				break;
			}
			return convertView2;
		}
	}

	class MyOnImageLoaderListener implements ImageDownLoader.OnImageLoaderListener {
		@Override
		public void onImageLoader(String uri) {
			// Results that arrive after the screen has started finishing are ignored.
			if (PublishSchoolArticle.this.isFinishing()) {
				return;
			}
			// The target view is found by the uri used as its tag, and the bitmap is only set when
			// both the view and the cached bitmap exist.
			ImageView mImageView = (ImageView) lv_content.findViewWithTag(uri);
			Bitmap cacheBitmap = imageDownLoader.getCacheBitmap(uri);
			if (mImageView != null && cacheBitmap != null) {
				mImageView.setImageBitmap(cacheBitmap);
			}
		}
	}

	/**
	 * Values for currentTask, which tells the upload response handler whether the result is the
	 * cover or the content images.
	 */
	public static final int TASK_UP_ARTICLE_FACE = 1;
	public static final int TASK_UP_ARTICLE_PHOTO = 2;
	private int currentTask;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared category list when the screen is destroyed.
		TemporaryData.articleLanMus = null;
	}

}
