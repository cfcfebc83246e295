/*
 * Lets a user compose or edit an article as a title, a first paragraph and an alternating list of
 * image and text items, all kept in the shared TemporaryData.articleData. The intent's type extra
 * picks the path: 0 starts a fresh article, while 1 first fetches an existing one. Either way a
 * category list request follows, and only its reply builds the list, the adapter and the
 * listeners. Network replies arrive through EventBus in onEventMainThread, matched by method name,
 * so this screen hears them only between onResume and onPause. The done button validates the
 * article and opens a settings screen. Back or home offers to save a draft, which uploads the
 * cover, then the local content images, then posts the article, with each step started by the
 * previous reply.
 */
package com.cyraro.weixiao30.ui.dynamic;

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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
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

public class PublishSchoolArticle extends BaseOneActivity implements View.OnClickListener {
	/**
	 * Marks which upload is in flight, so the shared image-upload reply in onEventMainThread knows
	 * whether to set the cover URL or swap content image paths.
	 */
	public static final int
		TASK_UP_ARTICLE_FACE		=	1,
		TASK_UP_ARTICLE_PHOTO		=	2;
	
	/**
	 * REQUEST_CODE_GET_IMAGE picks the cover from the album; REQUEST_CODE_GET_TITLE_IMAGE is the
	 * crop step that follows it.
	 */
	private static final int 
		REQUEST_CODE_GET_IMAGE 			= 1,
		REQUEST_CODE_GET_TITLE_IMAGE 	= 2;
	
	/**
	 * RESULT_CODE_OK is what album replies are checked against, while the crop and settings
	 * replies are checked against the platform RESULT_OK.
	 */
	public static final int
		RESULT_CODE_OK						=	16,
		RESULT_CODE_CANCLE				=	17;

	/**
	 * Two list headers: the first holds the title edit and the cover controls, the second holds
	 * the first-paragraph edit.
	 */
	private View headView,headView2;
	private EditText et_content_title;
	private ListView lv_content;
	private LinearLayout ll_out_side;
	private LinearLayout iv_publish_title_image;
	private ImageView iv_title_image,iv_delete_title_image;
	
	private EditText et_content_first;
	private RelativeLayout rl_title_image;
	/**
	 * Output file the crop screen writes the cover to; it is kept in a field because the crop
	 * reply only checks the result code and the image is read from here.
	 */
	private Uri faceImageUri;

	private TextView bt_complete;
	private MyAdapter myAdapter;
	private BiaoQingView biaoQingView;
	/**
	 * Same list object as the shared article's html list, so edits through the adapter change the
	 * article directly; getView and the delete handler assume even positions hold images (type 1)
	 * and odd positions hold text (type 0).
	 */
	private ArrayList<ArticleData.Data> datas;
	private MyOnImageLoaderListener myOnImageLoaderListener;
	private ArrayList<NativeImageBean> contentImagePath;
	/**
	 * One inflated text item view per text entry, at slot (position - 1) / 2; getView returns
	 * these as they are, so each EditText keeps its content and watcher.
	 */
	private ArrayList<View> contentTextViews;
	private ImageDownLoader imageDownLoader;
	private BiaoQingViewConfig config;
	private DisplayMetrics dm;
	/**
	 * 0 for a new article, 1 to edit an existing one; read from the intent extra, defaulting to 0.
	 */
	private int type;
	/**
	 * Draft request body, filled in saveToCaoGao and completed across the upload replies before
	 * uploadArticle sends it.
	 */
	private JSONObject sendData;
	/**
	 * Created on the edit path at start or when saving; onEventMainThread uses null here to tell
	 * the new-article path apart when the category list fails.
	 */
	private SpotsDialog loadingDialog;
	private int currentTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("type", 0);
		initActivityView();
		dm = UIUtils.getDefaultDisplay(this);
		
		// A new article replaces the shared article data outright and goes straight to the
		// category list; editing waits for the article reply, which then requests the categories.
		if(type == 0){
			TemporaryData.articleData = new ArticleData();
			datas = TemporaryData.articleData.getHtmlList();
			contentTextViews = TemporaryData.articleData.getContentTextViews();
			initBiaoQing();
			GetData.getInstance().getNetData("v1/UnitArticle.CategoryList", GetRequestData.getNullJson(), false);
		}else if(type == 1){
			initBiaoQing();
			getArticleDetail();
		}
	}

	/**
	 * Requests the article named by the shared id for the current user's unit; the reply swaps the
	 * server's article into the shared data.
	 */
	public void getArticleDetail() {
		GetData.getInstance().getNetData("v1/UnitArticle.Get", GetRequestData.getArticleDetail(TemporaryData.articleData.id,
				WXHelper.getUserManage().getCurrentUser().unit.unitID), false);
		loadingDialog = DialogFactory.getLoadingDialog(this, "正在获取文章内容", false);
		loadingDialog.show();
	}
	
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("完成");
		toolbar.addView(bt_complete, lp);
		bt_complete.setEnabled(false);
		bt_complete.setTextColor(0x44ffffff);
	}

	private void initActivityView() {
		setContentView(R.layout.activity_publish_article);
		if(type == 0){
			toolbar.setTitle("发布文章(1/2)");			
		}else if(type == 1){
			toolbar.setTitle("编辑文章(1/2)");						
		}
		lv_content = (ListView) findViewById(R.id.lv_content);
		ll_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);
		
		// Headers get list layout params because they are added to the ListView later, in
		// initActivitySetUp.
		headView = LayoutInflater.from(this).inflate(R.layout.item_publish_acicle_head, null);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		headView.setLayoutParams(layoutParams);
		et_content_title = (EditText) headView.findViewById(R.id.et_content_title);
		iv_publish_title_image = (LinearLayout) headView.findViewById(R.id.ll_publish_title_image);
		iv_title_image = (ImageView) headView.findViewById(R.id.iv_title_image);	
		iv_delete_title_image = (ImageView) headView.findViewById(R.id.iv_delete_title_image);	
		rl_title_image = (RelativeLayout) headView.findViewById(R.id.rl_title_image);	
		
		headView2 = LayoutInflater.from(this).inflate(R.layout.item_publish_acicle_head_two,null);
		et_content_first = (EditText) headView2.findViewById(R.id.et_content_first);
		AbsListView.LayoutParams headView2LayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		headView2.setLayoutParams(headView2LayoutParams);
	}


	/**
	 * Runs only after the category reply: adds a default permission entry to the article settings
	 * and prepares an image loader that compresses to the screen width minus 20 dp.
	 */
	private void initActivityData() {
		TemporaryData.articleData.getArticleSetting().getPermissions().add("255");
		contentImagePath = new ArrayList<NativeImageBean>();
		imageDownLoader = new ImageDownLoader(4);
		DisplayMetrics dm = UIUtils.getDefaultDisplay(this);
		imageDownLoader.setCompress(dm.widthPixels - UIUtils.dip2px(this, 20), dm.heightPixels);
		myOnImageLoaderListener = new MyOnImageLoaderListener();
	}
	private void initActivitySetUp() {
		if(TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)){
			rl_title_image.setVisibility(View.GONE);
			iv_publish_title_image.setVisibility(View.VISIBLE);
		}else{
			iv_publish_title_image.setVisibility(View.GONE);
			rl_title_image.setVisibility(View.VISIBLE);
			if(TemporaryData.articleData.coverImagePath.startsWith("http://")){
				Picasso.with(this).load(TemporaryData.articleData.coverImagePath).into(iv_title_image);
			} else{
				Picasso.with(this).load(new File(TemporaryData.articleData.coverImagePath)).into(iv_title_image);
			}
		}
		
		myAdapter = new MyAdapter();
		// Headers are added before setAdapter, which older ListView versions require.
		lv_content.addHeaderView(headView);
		lv_content.addHeaderView(headView2);
		lv_content.setAdapter(myAdapter);
		initActivityListener();
		et_content_title.setText(TemporaryData.articleData.title);
		// A null first paragraph leaves the edit empty; any other value is formatted before
		// display.
		if(TemporaryData.articleData.first != null){
			et_content_first.setText(FormateStringUtils.formateString(TemporaryData.articleData.first, null));
		}
	}
	/**
	 * Sets up the emoji and keyboard panel over the outer layout with both header edits, with the
	 * title edit as the first edit; the callbacks here do nothing.
	 */
	private void initBiaoQing() {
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
			public void onSendButtonClick(String editText) {
			}
		};
		biaoQingView = new BiaoQingView(config);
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
				// An empty title disables done again, so the button tracks the title on every
				// change.
				if (s.length() > 0) {
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xffffffff);
				} else {
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44ffffff);
				}
			}
		});
		lv_content.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When the user starts dragging the list, the panel is closed with the same call
				// used on back and pause, and every edit in the config loses focus.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
					biaoQingView.setView(true, false, false);
					for(EditText et : config.getAllEdit()){
						et.clearFocus();
					}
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
			TemporaryData.articleData.title = et_content_title.getText().toString();
			TemporaryData.articleData.first = et_content_first.getText().toString();
			if(isArticle()){
				Intent intent = new Intent(this,SchoolArticleSetting.class);
				startActivityForResult(intent, 1111);
			}
		default:
			break;
		}
	}


	/**
	 * Returns true only when the title is non-empty and either the first paragraph or the item
	 * list has content; each failure shows a toast and makes done clickable again. Callers must
	 * copy the edits into the shared article first.
	 */
	private boolean isArticle() {
		boolean result = false;
		if(TextUtils.isEmpty(TemporaryData.articleData.title)){
			CommonUtil.showToast(this, "文章题目不能为空");
			bt_complete.setClickable(true);
			return result;
		}
		if(TextUtils.isEmpty(TemporaryData.articleData.first) && TemporaryData.articleData.getHtmlList().size() == 0){
			CommonUtil.showToast(this, "正文不能为空");
			bt_complete.setClickable(true);
			return result;
		}
		result = true;
		return result;
	}
	/**
	 * Clearing the path is enough to drop the cover, since saveToCaoGao then puts no TitlePic.
	 */
	private void deleteTitleImage() {
		TemporaryData.articleData.coverImagePath = null;
		rl_title_image.setVisibility(View.GONE);
		iv_publish_title_image.setVisibility(View.VISIBLE);
	}
	/**
	 * Limits the album to one pick through its static count before opening it.
	 */
	private void jumpToChooseTitlePic() {
		Intent intent = new Intent(this, AlbumActivity.class);
		AlbumActivity.AlbumData.count = 1;
		startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Content images chosen in the album are inserted after the text edit that has focus.
		if(requestCode == BiaoQingBaseListener.REQUEST_CODE_GET_CONTENT_IMAGE && resultCode == RESULT_CODE_OK){
			contentImagePath.addAll(AlbumActivity.AlbumData.getChoosePath());
			AlbumActivity.AlbumData.clear();
			int editIndex = -1;
			// A header edit carries no tag, so editIndex stays -1 and the images go to the top of
			// the list.
			if(biaoQingView.getCurrentEdit().getTag() != null){
				editIndex = (Integer) biaoQingView.getCurrentEdit().getTag();
			}
			// each inserted image is followed by an empty text item after the focused edit
			for(int i = 0; i < contentImagePath.size(); i++){
				ArticleData.Data item = new ArticleData.Data();
				item.path = contentImagePath.get(i).nativePath;
				item.type = 1;
				// Example: with editIndex -1 and two images, items land at 0 (image), 1 (text), 2
				// (image) and 3 (text); with editIndex 1 they land at 2, 3, 4 and 5, keeping
				// images even and texts odd.
				datas.add(i*2+editIndex+1, item);
				ArticleData.Data emptyItem = new ArticleData.Data();
				emptyItem.type = 0;
				emptyItem.content = "";
				datas.add(i*2+editIndex+2, emptyItem);
				// Builds the view for the new text item so contentTextViews stays in step with
				// datas before the adapter refreshes.
				creatTextView(i*2+editIndex+2);
			}
			// The picks are cleared so the next album result does not insert them again.
			contentImagePath.clear();
			myAdapter.notifyDataSetChanged();
		}
		// A picked cover goes to a crop intent at a 4:3 ratio; return-data false means the result
		// is written to faceImageUri instead of coming back in the intent.
		if(requestCode == REQUEST_CODE_GET_IMAGE && resultCode == RESULT_CODE_OK){
			NativeImageBean nativeImageBean = AlbumActivity.AlbumData.getChoosePath().get(0);
			AlbumActivity.AlbumData.clear();
			Uri uri = Uri.fromFile(new File(nativeImageBean.nativePath)); 
			
			Intent intent = new Intent("com.android.camera.action.CROP"); 
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 3);
			intent.putExtra("scale", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
			// A timestamp file name under the app image folder keeps each crop output distinct.
			faceImageUri = Uri.parse("file:///"+WXSetting.imageFolderPath+"/"+System.currentTimeMillis()+".weixiao");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, faceImageUri);
			startActivityForResult(intent, REQUEST_CODE_GET_TITLE_IMAGE);
		}
		// Both the cover view and the shared cover path take the cropped file.
		if(requestCode == REQUEST_CODE_GET_TITLE_IMAGE && resultCode == RESULT_OK){
			iv_publish_title_image.setVisibility(View.GONE);
			rl_title_image.setVisibility(View.VISIBLE);
			Picasso.with(this).load(faceImageUri).config(Bitmap.Config.RGB_565).into(iv_title_image);
			TemporaryData.articleData.coverImagePath = faceImageUri.getPath();
		}
		
		// 1111 is the settings screen started by done.
		if(requestCode == 1111 && resultCode == RESULT_OK){
			finish();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inflates a text view for datas[index], fills it from the item's formatted content, registers
	 * it with the emoji panel and inserts it into contentTextViews at (index - 1) / 2; for
	 * example, index 3 goes to slot 1 and pushes later views along. datas must already hold the
	 * item.
	 */
	private void creatTextView(final int index) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_publish_aricle_content_word, null);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(layoutParams);
		final EditText et_content = (EditText) convertView.findViewById(R.id.et_content);
		et_content.setText(FormateStringUtils.formateString(datas.get(index).content, null));
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Writes go to the position last set as the tag by getView, or the creation index
				// before that.
				Object tag = et_content.getTag();
				datas.get(tag != null ? (Integer) tag : index).content = s.toString();
			}
		});
		biaoQingView.addEdit(et_content);
		contentTextViews.add((index-1)/2,convertView);
	}

	/**
	 * Adapter over datas with two view types, text (0) and image (1); positions exclude the two
	 * headers, which ListView offsets for.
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
			View view = null;
			switch(getItemViewType(position)){
			case 0:
				// Text items ignore convertView and return their prebuilt view; the tag is reset
				// to the current position so the watcher writes to the right item after inserts or
				// removals.
				view = contentTextViews.get((position - 1)/2);
				EditText et_content = (EditText) view.findViewById(R.id.et_content);
				et_content.setTag(position);
				break;
				
			case 1:
				if(convertView == null){
					convertView = LayoutInflater.from(PublishSchoolArticle.this).inflate(R.layout.item_publish_aricle_content_image, null);
					AbsListView.LayoutParams imageLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					convertView.setLayoutParams(imageLayoutParams);
				}
				ImageView iv_content_image = (ImageView) convertView.findViewById(R.id.iv_content_image);
				ImageView iv_delete_content_image = (ImageView) convertView.findViewById(R.id.iv_delete_content_image);
				// Width is two thirds of the screen width minus 20 dp, and height 0 lets Picasso
				// keep the aspect ratio. Example: a 1080 px screen where 20 dp is 60 px gives 1020
				// / 3 * 2 = 680 px.
				if(datas.get(position).path.startsWith("http://")){
					Picasso.with(PublishSchoolArticle.this).load(datas.get(position).path).config(Bitmap.Config.RGB_565).resize((dm.widthPixels-UIUtils.dip2px(20))/3*2, 0).into(iv_content_image);
				}else{
					Picasso.with(PublishSchoolArticle.this).load(new File(datas.get(position).path)).config(Bitmap.Config.RGB_565).resize((dm.widthPixels-UIUtils.dip2px(20))/3*2, 0).into(iv_content_image);
				}
				iv_delete_content_image.setOnClickListener(new View.OnClickListener() {					
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						// merge the text after the removed image into the preceding text
						String content = datas.get(position + 1).content;
						// Position 0 has no text item before it, so the text goes into the
						// first-paragraph header edit.
						if(position != 0){
							datas.get(position - 1).content += content;
						}else{
							et_content_first.append(content);
						}
						// Two removes at the same index drop the image and then the text item that
						// shifted into its place.
						datas.remove(position);
						datas.remove(position);
						
						// The removed text view sat at slot position / 2, because the text after
						// an image at even position p is at p + 1.
						contentTextViews.remove(position/2);
						// The preceding text item's EditText is reset to show the merged text,
						// since only datas changed above.
						if(position/2-1 >= 0){
							EditText et_content = (EditText) contentTextViews.get(position/2-1).findViewById(R.id.et_content);
							et_content.setText(FormateStringUtils.formateString(datas.get(position-1).content, null));
						}
						myAdapter.notifyDataSetChanged();
					}
				});
				view = convertView;
				break;
			}
			return view;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the emoji panel before leaving.
		biaoQingView.setView(true, false, false);
		EventBus.getDefault().unregister(this);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(biaoQingView.getKuView().getVisibility() == View.VISIBLE){
				biaoQingView.setView(true, false, false);
				return value;
			}
			showSaveToCaoGao();
			return value;
		}
		value = super.onKeyDown(keyCode, event);
		return value;
	}
	
	/**
	 * Copies the edits into the shared article and closes at once when the title, first paragraph
	 * and items are all empty, else asks whether to save. Not saving drops the shared article;
	 * saving validates, shows the loading dialog and starts saveToCaoGao.
	 */
	private void showSaveToCaoGao() {
		TemporaryData.articleData.title = et_content_title.getText().toString();
		TemporaryData.articleData.first = et_content_first.getText().toString();
		if(TextUtils.isEmpty(TemporaryData.articleData.title) && TextUtils.isEmpty(TemporaryData.articleData.first) && TemporaryData.articleData.getHtmlList().size() == 0){
			bt_complete.setClickable(true);
			finish();
		}else{
			DialogFactory.getConfirmDialog(this, getString(R.string.info), "是否保存到草稿箱", "不保存", "保存", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					TemporaryData.articleData = null;
				}
			},new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isArticle()){
						loadingDialog = DialogFactory.getLoadingDialog(PublishSchoolArticle.this, "正在保存草稿", false);
						loadingDialog.show();
						saveToCaoGao();
					}
				}
			}).show();
		}
	}
	/**
	 * Builds the draft body with Status 0, the category and the view and set permissions, rebuilds
	 * the image path list in order from the image items, then picks the first step of the upload
	 * chain.
	 */
	protected void saveToCaoGao() {
		sendData = new JSONObject();
		try {
			sendData.put("Title", TemporaryData.articleData.title);
			sendData.put("ID", TemporaryData.articleData.id);
			sendData.put("CategoryID", TemporaryData.articleData.getArticleSetting().getArticleLanMu().id);
			sendData.put("ViewConfig", GetValueFromKey.getArticlePermissInt(TemporaryData.articleData.getArticleSetting().getPermissions()));
			sendData.put("SetConfig", GetValueFromKey.getPermissSum(TemporaryData.articleData.getArticleSetting().getPermissions2()));
			sendData.put("Status", 0);
			ArrayList<ArticleData.Data> htmlList = TemporaryData.articleData.getHtmlList();
			TemporaryData.articleData.getImagePath().clear();
			for(int i = 0; i < htmlList.size(); i++){
				if(htmlList.get(i).type == 1){
					TemporaryData.articleData.getImagePath().add(htmlList.get(i).path);
				}
			}
			// A remote cover is sent as it is and the chain moves to content images; a local cover
			// is uploaded first and its reply continues the chain. With no cover, content images
			// or the article post come next.
			if(!TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)){
				if(TemporaryData.articleData.coverImagePath.startsWith("http://")){
					sendData.put("TitlePic", TemporaryData.articleData.coverImagePath);
					uploadArticleContentImage();
				}else{
					uploadArticleFaceImage();
				}
			}else{
				if(TemporaryData.articleData.getImagePath().size()>0){
					uploadArticleContentImage();
				}else{
					uploadArticle();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uploads the local cover; currentTask tells the upload reply branch in onEventMainThread that
	 * this reply is for the cover.
	 */
	private void uploadArticleFaceImage() {
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(TemporaryData.articleData.coverImagePath);
		qiNiuUpDown.upload(paths);
		currentTask=TASK_UP_ARTICLE_FACE;
	}
	private void uploadArticleContentImage() {
		ArrayList<String> upload = new ArrayList<String>();
		for(int i = 0; i < TemporaryData.articleData.getImagePath().size(); i++){
			if(!TemporaryData.articleData.getImagePath().get(i).startsWith("http://")){
				upload.add(TemporaryData.articleData.getImagePath().get(i));
			}
		}
		if(upload.size() == 0){
			uploadArticle();
		}else{
			QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
			qiNiuUpDown.upload(upload);
			currentTask=TASK_UP_ARTICLE_PHOTO;
		}
	}
	/**
	 * Generates the html from the shared article and posts the first paragraph plus that html as
	 * Content; needs sendData from saveToCaoGao and a loadingDialog already created.
	 */
	private void uploadArticle() {
		FormateStringUtils.getArticleHtml(TemporaryData.articleData);
		try {
			sendData.put("Content", TemporaryData.articleData.first + TemporaryData.articleData.html);
			GetData.getInstance().getNetData("v1/UnitArticle.Add", sendData.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadingDialog.show();
	}
	
	/**
	 * Dispatches replies by method name; EventBus calls it on the main thread, so views can be
	 * touched directly.
	 */
	public void onEventMainThread(NetBackData netData){
		if(netData.methName.equals("v1/UnitArticle.Add")){
			// Done becomes clickable again whatever the post result.
			bt_complete.setClickable(true);
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				loadingDialog.setMessage("保存草稿成功");
				TemporaryData.articleData = null;
				// Finishing after 200 ms leaves the success message visible briefly.
				bt_complete.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 200);
				break;
			default:
				loadingDialog.dismiss();
				// On failure the generated html is cleared on the shared article data; the item
				// list stays the one the adapter shows.
				TemporaryData.articleData.html = "";
				TemporaryData.articleData.setHtmlList(datas);
				CommonUtil.showToast(this, netData.errorText);
				break;
			}
		}else
		if(netData.methName.equals("v1/QiniuYun.UpLoadImg")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				if(currentTask==TASK_UP_ARTICLE_FACE){
					ArrayList<String> data = (ArrayList<String>)netData.data;
					
					try {
						// The first returned URL becomes the cover; content images follow if there
						// are any.
						sendData.put("TitlePic", data.get(0));
						if(TemporaryData.articleData.getImagePath().size()>0){
							uploadArticleContentImage();
						}else{
							uploadArticle();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else
				if(currentTask==TASK_UP_ARTICLE_PHOTO){
					// replace local paths in order with the uploaded urls
					ArrayList<String> upload = (ArrayList<String>)netData.data;
					for(int i = 0; i < upload.size(); i++){
						for(int j = 0; j < TemporaryData.articleData.getImagePath().size(); j++){
							if(!TemporaryData.articleData.getImagePath().get(j).startsWith("http://")){
								TemporaryData.articleData.getImagePath().set(j,upload.get(i));
								break;
							}
						}
					}
					uploadArticle();
				}
				break;
			// On upload failure the message shows for 100 ms before the dialog closes.
			case Constant.QINIU_UPLOAD_FAILURE:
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
		}else
		if(netData.methName.equals("v1/UnitArticle.Get")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				// The server's article replaces the shared one, getArticleData parses it into html
				// items, and a text view is built for each text item in order so the slots fill in
				// sequence.
				TemporaryData.articleData = (ArticleData) netData.data;
				FormateStringUtils.getArticleData(TemporaryData.articleData);
				datas = TemporaryData.articleData.getHtmlList();
				contentTextViews = TemporaryData.articleData.getContentTextViews();
				for(int i = 0; i < datas.size(); i++){
					if(datas.get(i).type == 0){
						creatTextView(i);
					}
				}
				// The category list comes second, so setup runs with the loaded article in place.
				GetData.getInstance().getNetData("v1/UnitArticle.CategoryList", GetRequestData.getNullJson(), false);
				break;
			default:
				loadingDialog.setMessage(netData.errorText);
				bt_complete.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 1000);
				break;
			}
		}else if(netData.methName.equals("v1/UnitArticle.CategoryList")){
			switch(netData.statusCode){
			case Constant.NET_BACK_OK:
				// Only the edit path has a dialog open at this point.
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
				TemporaryData.articleLanMus = (ArrayList) netData.data;
				// The first category becomes the article's default.
				if(TemporaryData.articleLanMus.size() > 0){					
					TemporaryData.articleData.getArticleSetting().setArticleLanMu(TemporaryData.articleLanMus.get(0));
				}
				initActivityData();
				initActivitySetUp();
				break;
			default:
				// A non-null dialog means the edit path, which gives up after showing the error
				// for a second; the new-article path carries on without categories.
				if(loadingDialog != null){
					loadingDialog.setMessage(netData.errorText);
					bt_complete.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
						}
					}, 1000);
				}else{
					initActivityData();
					initActivitySetUp();
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean value = true;
		if(item.getItemId() == android.R.id.home){
			if(biaoQingView.getKuView().getVisibility() == View.VISIBLE){
				biaoQingView.setView(true, false, false);
			}
			showSaveToCaoGao();
		}else{
			value = super.onOptionsItemSelected(item);
		}
		return value;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The categories are dropped with the screen; the shared article is not cleared here.
		TemporaryData.articleLanMus = null;
	}
	
	/**
	 * Puts a downloaded bitmap into the list ImageView tagged with the same key, doing nothing
	 * once the screen is finishing or when the view or bitmap is missing.
	 */
	class MyOnImageLoaderListener implements ImageDownLoader.OnImageLoaderListener {
		@Override
		public void onImageLoader(String key) {
			if (!isFinishing()) {
				ImageView mImageView = (ImageView) lv_content.findViewWithTag(key);
				Bitmap cacheBitmap = imageDownLoader.getCacheBitmap(key);
				if (mImageView != null && cacheBitmap != null) {
					mImageView.setImageBitmap(cacheBitmap);
				}
			}
		}
	}
}
