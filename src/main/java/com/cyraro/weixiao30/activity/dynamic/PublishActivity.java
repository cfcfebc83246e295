/*
 * Composes and publishes a post in one of four modes, chosen by the "type" extra: plain text, text
 * with pictures, an article, or a forward of an existing feed item. Setup finds the views, reads
 * the extras and wires up the emoji panel, the picture grid and the text watcher. The toolbar
 * publish button is enabled or dimmed by setSendState after each edit and on resume. Pressing it
 * runs send, which builds the shared sendData JSON and either calls a backend method at once or
 * starts image uploads, recording the step in currentTask. Results arrive through EventBus in
 * onEventMainThread, which either continues the upload chain or finishes the screen. The place,
 * visibility tags and article draft are shared with other screens through static TemporaryData
 * fields.
 */
package com.cyraro.weixiao30.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.data.netdata.GetData;
import com.cyraro.weixiao30.data.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.global.base.BaseOneActivity;
import com.cyraro.weixiao30.global.bean.ArticleData;
import com.cyraro.weixiao30.global.bean.NativeImageBean;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.ImageDownLoader;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.utils.ui.UIUtils;
import com.cyraro.weixiao30.view.MyGridView;
import com.cyraro.weixiao30.view.face.BiaoQingBaseListener;
import com.cyraro.weixiao30.view.face.BiaoQingView;
import com.cyraro.weixiao30.view.face.BiaoQingViewConfig;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseOneActivity {
	
	public final static String String = null;
	private ImageView iv_choose_location;//选择定位图标
	private ImageView iv_who_see_tubiao;//谁可以看到的图标
	private RelativeLayout rl_choose_location;//选择定位部分
	private RelativeLayout rl_visible_people;//谁可以看的区域部分
	private TextView tv_choose_location;//选择位置文字
	private TextView tv_visible_people;//选择可见人群文字
	private TextView tv_text_length_tip;//可输入的字数提示
	/**
	 * Request body built by sendWord or sendArticle and kept between steps, so the upload
	 * callbacks in onEventMainThread can add Photo or Html before sending it.
	 */
	private JSONObject sendData;
	
	private TextView bt_complete;
	private MyGridView gv_content_pic;
	private EditText et_content_word;

	private Intent intent;

	private MyOnClickListener myOnClickListener;
	private GridAdapter gridAdapter;
	/**
	 * Images chosen in the album, in grid order; appended from AlbumActivity.AlbumData on return
	 * and read by the grid, by setSendState and by sendWord.
	 */
	private ArrayList<NativeImageBean> sendResouces;
	private Dialog loadingDialog;
	/**
	 * Placeholder bitmap for the add-picture tile, decoded once in initActivitySetUp and drawn by
	 * GridAdapter on the tile whose tag is null.
	 */
	public static Bitmap commonUsed;
	
	/**
	 * Values of the "type" extra; SEND_WORD is used when the extra is missing.
	 */
	public static final int SEND_WORD = 0;
	public static final int SEND_PIC = 1;
	public static final int SEND_ARTICLE = 2;
	public static final int SEND_FORWARD = 3;
	
	/**
	 * Tells onEventMainThread which upload the next QiniuYun.UpLoadImg result belongs to, and so
	 * which step comes next; it is -1 until an upload starts.
	 */
	private int currentTask = -1;
	private final int TASK_UP_WODR_PHOTO = 1;
	private final int TASK_UP_ARTICLE_FACE = 2;
	private final int TASK_UP_ARTICLE_PHOTO = 3;
	
	private int type;
	private LinearLayout ll_content_forward;
	private TextView tv_content1;
	private TextView tv_content2;
	private ImageView iv_pic;
	private BiaoQingViewConfig config;
	private ImageDownLoader mImageDownLoader;
	private MyOnImageLoaderListener myOnImageLoaderListener;
	private LinearLayout ll_outside;
	private BiaoQingView biaoQingView;
	private ImageView iv_location_tubiao;
	private ImageView iv_visible_people;
	private String parentID;
	
	private final int REQUEST_CODE_GET_IMAGE = 1;
	/**
	 * Stays true until the article editor returns result code 16. While it is true, article mode
	 * keeps publish disabled, and a cancel from the editor closes this screen as well.
	 */
	private boolean isClose = true;
	/**
	 * Registers with EventBus before any request can be sent, so network results reach
	 * onEventMainThread. The three init steps must run in this order because setup reads the views
	 * found first and the type read second.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initActivityView();
		initActivityData();
		initActivitySetUp();
	}

	private void initActivityView() {
		setContentView(R.layout.activity_selectimg);
		toolbar.setTitle("发动态");
		rl_choose_location = (RelativeLayout) findViewById(R.id.rl_choose_location);
		rl_visible_people = (RelativeLayout) findViewById(R.id.rl_visible_people);
		
		tv_choose_location = (TextView) findViewById(R.id.tv_choose_location);
		tv_visible_people = (TextView) findViewById(R.id.tv_visible_people);		
		tv_text_length_tip = (TextView) findViewById(R.id.tv_text_length_tip);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		

		iv_choose_location = (ImageView) findViewById(R.id.iv_choose_location);
		iv_location_tubiao = (ImageView) findViewById(R.id.iv_location_tubiao);
		iv_who_see_tubiao = (ImageView) findViewById(R.id.iv_who_see_tubiao);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		iv_visible_people = (ImageView) findViewById(R.id.iv_visible_people);
		
		gv_content_pic = (MyGridView) findViewById(R.id.gv_content_pic);
		et_content_word = (EditText) findViewById(R.id.et_content_word);
		ll_outside = (LinearLayout) findViewById(R.id.ll_outside);
		ll_content_forward = (LinearLayout) findViewById(R.id.ll_content_forward);
		// Created once and reused: every publish path shows it, and each result branch dismisses
		// or cancels it.
		loadingDialog = DialogFactory.getLoadingDialog(this, "正在发布", false);

	}
	
	

	/**
	 * Adds the publish text button at the right of the toolbar, disabled and drawn at 0x44 alpha
	 * until setSendState finds something to send; initActivityListener attaches its click handler
	 * later.
	 */
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("发布");
		toolbar.addView(bt_complete, lp);
		bt_complete.setEnabled(false);
		bt_complete.setTextColor(0x44FFFFFF);
	}
	
	
	
	
	/**
	 * Resets the visibility selection on each new screen to the single tag "255". onResume turns
	 * it into a label and the send methods turn it into the Privacy value.
	 */
	private void initActivityData() {
		TemporaryData.tag = new HashSet<String>();
		TemporaryData.tag.add("255");
		intent = getIntent();
		sendResouces = new ArrayList<NativeImageBean>();
		
		type = intent.getIntExtra("type", SEND_WORD);
		
	}

	private void initActivitySetUp() {
		// Thumbnail loader for the grid; loaded bitmaps are handed back through
		// myOnImageLoaderListener.
		mImageDownLoader = new ImageDownLoader(16);
		mImageDownLoader.setCompress(160, 160);
		myOnImageLoaderListener = new MyOnImageLoaderListener();
		
		commonUsed = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_addpic_unfocused);
		gridAdapter = new GridAdapter(this);
		gv_content_pic.setAdapter(gridAdapter);
			
		// Only forward mode shows the quoted-content box here; article mode shows it again from
		// setUpArticle once the editor has returned a titled article.
		if (type != SEND_FORWARD) {
			ll_content_forward.setVisibility(View.GONE);
		}else {
			if(type == SEND_ARTICLE && !isClose){
				setUpArticle();
			}
			else {
				// Forward mode has no picture grid. The quoted item's id, title, text and image
				// come from the intent, and an empty text hides the second line.
				gv_content_pic.setVisibility(View.GONE);
				parentID = intent.getStringExtra("parentID");
				String title = intent.getStringExtra("title");
				String content = intent.getStringExtra("content");
				Uri image = intent.getParcelableExtra("image");
				tv_content1.setText(title);
				if (!TextUtils.isEmpty(content)) {
					tv_content2.setText(content);
				}else {
					tv_content2.setVisibility(View.GONE);
				}
				
				Picasso.with(this).load(image).into(iv_pic);
				// When a "string" extra is given, the comment box is prefilled. "//" goes in at 0,
				// the @username chip is inserted at 2 just after it, and the given text is
				// appended at the end. For example "nice" gives "//" + chip + "nice", and the
				// cursor moves to 0 so new words go in front.
				if (!TextUtils.isEmpty(intent.getStringExtra("string"))) {
					String string = intent.getStringExtra("string");
					String username = intent.getStringExtra("username");
					String usernum = intent.getStringExtra("usernum");
					et_content_word.getText().insert(0, "//");
					getSpan(0, FormateStringUtils.addAtTag(usernum), "@"+username, 2);
					et_content_word.getText().insert(et_content_word.getText().length(), string);
					et_content_word.setSelection(0);
				}
				
				
				
			}
		}
		
		// Binds the emoji panel to this screen's single text box; the panel's send, keyboard-show
		// and keyboard-hide callbacks are left empty.
		config = BiaoQingViewConfig.getConfigThree(this, ll_outside);
		config.getVisibleList().add(1);
		config.getVisibleList().add(3);
		config.firstEdit = et_content_word;
		config.getAllEdit().add(et_content_word);
		// Article mode has no picture grid, because article images come from the article editor
		// instead.
		if(type==SEND_ARTICLE){
			gv_content_pic.setVisibility(View.GONE);
		}
		
		config.callback = new BiaoQingBaseListener(this) {


			@Override
			public void onSendButtonClick(String editText) {
				

			}
			@Override
			public void onkeyBoardShow(int softHeight) {
				
				
			}

			@Override
			public void onkeyBoardHideTwo() {
				
				
			}
			
			
		};
		biaoQingView = new BiaoQingView(config);
		if(type==SEND_FORWARD){
			biaoQingView.setView(true, true, false);
		}else {
			biaoQingView.setView(true, false, false);
		}
		initActivityListener();
		// Article and picture modes open their editor at once: the article editor with request
		// code 48, the album with REQUEST_CODE_GET_IMAGE. Both results come back in
		// onActivityResult.
		if(type==SEND_ARTICLE){
			jumpToArticle();
		}
		else if(type == SEND_PIC) {
			jumpToAlbumActivity();
		}
		
	}
	
	/**
	 * Fills the quoted box from TemporaryData.articleData. With no title the box is hidden;
	 * otherwise it shows the cover (73 dp, center-cropped) when a cover path exists, the title,
	 * and a preview line. The preview is the first paragraph, or "[图片]" when there is none but the
	 * html list has entries. Tapping the box reopens the editor.
	 */
	private void setUpArticle(){
		if(TextUtils.isEmpty(TemporaryData.articleData.title)){
			ll_content_forward.setVisibility(View.GONE);
		}
		else {
			ll_content_forward.setVisibility(View.VISIBLE);
			
			if(TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)){
				iv_pic.setVisibility(View.GONE);
			}
			else {
				iv_pic.setVisibility(View.VISIBLE);
				Picasso.with(PublishActivity.this).load(new File(TemporaryData.articleData.coverImagePath))
				.resize(UIUtils.dip2px(73), UIUtils.dip2px(73)).centerCrop().into(iv_pic);
			}

			if(TextUtils.isEmpty(TemporaryData.articleData.title)){
				tv_content1.setVisibility(View.GONE);
			}
			else {
				tv_content1.setVisibility(View.VISIBLE);
				tv_content1.setText(TemporaryData.articleData.title);
			}
			if(!TextUtils.isEmpty(TemporaryData.articleData.first)){
				tv_content2.setVisibility(View.VISIBLE);
				tv_content2.setText(TemporaryData.articleData.first);
			}
			else if(TemporaryData.articleData.getHtmlList().size()>0){
				tv_content2.setVisibility(View.VISIBLE);
				tv_content2.setText("[图片]");
			}else {
				tv_content2.setVisibility(View.GONE);
			}
			
			ll_content_forward.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToArticle();
				}
			});
		}
	}
	/**
	 * Request code 48 is the one onActivityResult matches for the editor's result.
	 */
	private void jumpToArticle() {
		Intent intent2 = new Intent(PublishActivity.this,PublishArticle.class);
		startActivityForResult(intent2, 48);
	}
	
	private void initActivityListener() {
		myOnClickListener = new MyOnClickListener();
		rl_visible_people.setOnClickListener(myOnClickListener);
		rl_choose_location.setOnClickListener(myOnClickListener);
		bt_complete.setOnClickListener(myOnClickListener);
		gv_content_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last grid position is the add tile, so a tap at index sendResouces.size()
				// opens the album; any other tap opens that picture in the gallery.
				if (position == sendResouces.size()) {
					jumpToAlbumActivity();
				}else {
					jumpToScanPic(position);
				}
			}
		});
		et_content_word.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes the send state and the remaining count from 300 on each edit. For
				// example, 305 characters shows "-5字" in red and 120 shows "180字" in grey. The
				// limit itself is only enforced in send.
				setSendState(s.toString());
				tv_text_length_tip.setText(java.lang.String.valueOf(300-s.length())+"字");
				if ((300-s.length()) < 0) {
					tv_text_length_tip.setTextColor(0xFFD01414);
				}else {
					tv_text_length_tip.setTextColor(0xFF999999);
				}
			}
		});
		
		

	}
	
	
	
	/**
	 * Decides whether publish is enabled. Text and picture modes need some text or at least one
	 * image. Forward mode is always sendable, since an empty comment is sent as "转发". Article mode
	 * depends only on isClose. Called from the text watcher and from onResume, which catches
	 * images just added in the album.
	 */
	private void setSendState(String edit) {
		if(type == SEND_PIC || type == SEND_WORD) {
			if(sendResouces==null){
				if (edit.toString().length() == 0) {
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44FFFFFF);
				} else {
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xFFFFFFFF);
				}	
			}else {
				if(sendResouces.size()==0&&edit.length()==0){
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44FFFFFF);
				}
				else {
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xFFFFFFFF);
				}
			}	
		}
		else if (type == SEND_FORWARD) {
			bt_complete.setEnabled(true);
			bt_complete.setTextColor(0xFFFFFFFF);
		}
		else {
			if(isClose){
				bt_complete.setEnabled(false);
				bt_complete.setTextColor(0x44FFFFFF);
			}
			else {
				bt_complete.setEnabled(true);
				bt_complete.setTextColor(0xFFFFFFFF);
			}
		}

	}
	private void send() {
		// Collapses the emoji panel first, then rejects text over 300 characters with a toast in
		// every mode before dispatching. A JSONException while building the request makes the
		// button clickable again.
		biaoQingView.setView(true, false, false);
		switch (type) {
		case SEND_WORD:
		case SEND_PIC:
			
			if(et_content_word.getText().toString().length()>300){
				CommonUtil.showToast(this, "不能超过300字");
				break;
			}
			
			try {
				sendWord();
			} catch (JSONException e) {
				bt_complete.setClickable(true);
				e.printStackTrace();
			}
			break;
		case SEND_ARTICLE:
			if(et_content_word.getText().toString().length()>300){
				CommonUtil.showToast(this, "不能超过300字");
				break;
			}
			
			try {
				sendArticle();
			} catch (JSONException e) {
				bt_complete.setClickable(true);
				e.printStackTrace();
			}
			break;
		case SEND_FORWARD:
			if(et_content_word.getText().toString().length()>300){
				CommonUtil.showToast(this, "不能超过300字");
				break;
			}
			sendForward();
			break;
		default:
			break;
		}
		
	}
	
	private void sendForward() {
		// Blocks further clicks until the Feed.Forward result arrives; coordinates come from
		// MyLocationManager, and LocalName is added only when a place was picked.
		bt_complete.setClickable(false);
		JSONObject jsonObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(et_content_word.getText().toString())) {
				jsonObject.put("Content", et_content_word.getText().toString());
			} else {
				jsonObject.put("Content", "转发");
			}
			jsonObject.put("ParentFeedID", parentID);
			jsonObject.put("Lat", MyLocationManager.getInstance().location.getLatitude());
			jsonObject.put("Lng", MyLocationManager.getInstance().location.getLongitude());
			if(TemporaryData.poiInfo != null){
				jsonObject.put("LocalName", TemporaryData.poiInfo.getPoiInfo().name);
			}
			
			loadingDialog.show();
			GetData.getInstance().getNetData("Feed.Forward", jsonObject.toString(), false);
		
		} catch (JSONException e) {
			bt_complete.setClickable(true);
			e.printStackTrace();
		}

	}

	/**
	 * Passes the chosen images and the start page to GalleryActivity through its static
	 * GalleryData before starting it; the intent carries nothing.
	 */
	protected void jumpToScanPic(int position) {
		Intent intent = new Intent(this, GalleryActivity.class);
		GalleryActivity.GalleryData.type = 3;
		GalleryActivity.GalleryData.setAllPath(sendResouces);
		GalleryActivity.GalleryData.currentPage = position;
		GalleryActivity.GalleryData.count = AlbumActivity.AlbumData.count;
		startActivity(intent);

	}



	/**
	 * Tells the place picker its starting state through the "type" extra: 0 when no place is
	 * chosen, 1 when the chosen place's uid is "-9", and 2 for any other place. The choice comes
	 * back through TemporaryData.poiInfo, which onResume reads.
	 */
	protected void chooseLocation() {
		//开启地址搜索主界面
		Intent intent = new Intent(this,ChooseListActivity.class);
		if(TemporaryData.poiInfo == null){
			intent.putExtra("type", 0);
		}
		else {
			if(TemporaryData.poiInfo.getPoiInfo().uid.equals("-9")){
				intent.putExtra("type", 1);
			}else {
				intent.putExtra("type", 2);
			}
		}
		startActivity(intent);
	}

	/**
	 * The visibility screen edits TemporaryData.tag directly, and onResume shows the new label.
	 */
	protected void chooseVisiblePeople() {
		Intent intent = new Intent(this,WhoCanSeeActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 发布文章
	 * @throws JSONException 
	 */
	private void sendArticle() throws JSONException {
		// Both checks restore clickability and return before anything is sent: a title is
		// required, and the body needs a first paragraph or at least one html entry.
		bt_complete.setClickable(false);
		sendData = new JSONObject();
		
		if(TextUtils.isEmpty(TemporaryData.articleData.title)){
			CommonUtil.showToast(this, "文章题目不能为空");
			bt_complete.setClickable(true);
			return;
		}
		
		if(TextUtils.isEmpty(TemporaryData.articleData.first)&&TemporaryData.articleData.getHtmlList().size()==0){
			CommonUtil.showToast(this, "正文不能为空");
			bt_complete.setClickable(true);
			return;
		}
		
		sendData.put("Content", et_content_word.getText().toString());
		sendData.put("Title", TemporaryData.articleData.title);
		sendData.put("Lat", MyLocationManager.getInstance().location.getLatitude());
		sendData.put("Lng", MyLocationManager.getInstance().location.getLongitude());
		sendData.put("Privacy", GetValueFromKey.getPermissInt(TemporaryData.tag));
		if(TemporaryData.poiInfo != null){
			sendData.put("LocalName", TemporaryData.poiInfo.getPoiInfo().name);
		}
		
		//在这里处理一下  如果有图片就传
		//没有就直接发送
		ArrayList<ArticleData.Data> htmlList = TemporaryData.articleData.getHtmlList();
		// Rebuilds the image list from html entries of type 1, clearing it first so a repeat
		// publish after a failure does not add paths twice.
		TemporaryData.articleData.getImagePath().clear();
		for (int i = 0; i < htmlList.size(); i++) {
			if(htmlList.get(i).type==1)
				TemporaryData.articleData.getImagePath().add(htmlList.get(i).path);
		}
		
		// Starts the upload chain: the cover first if there is one, then the content images, then
		// the article itself. Each step resumes in onEventMainThread through currentTask; for
		// example, a cover plus two images gives two uploads and then Article.AddArticle.
		if(!TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)){
			uploadArticleFaceImage();
		}
		else {
			if(TemporaryData.articleData.getImagePath().size()>0){
				uploadArticleContentImage();
			}
			else {
				uploadArticle();
			}
		}
		
	}
	
	/**
	 * Last step of the article chain: FormateStringUtils.getArticleHtml runs on the article data,
	 * then Html is sent as the first paragraph followed by its html.
	 */
	private void uploadArticle() {
		FormateStringUtils.getArticleHtml(TemporaryData.articleData);
		
		try {
			sendData.put("Html", TemporaryData.articleData.first+TemporaryData.articleData.html);
			GetData.getInstance().getNetData("Article.AddArticle", sendData.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadingDialog.show();
	}

	/**
	 * Uploads the cover alone as a one-item list; its result sets Photo to the first returned
	 * path.
	 */
	private void uploadArticleFaceImage() {
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(TemporaryData.articleData.coverImagePath);
		qiNiuUpDown.upload(arrayList);
		loadingDialog.show();
		currentTask = TASK_UP_ARTICLE_FACE;
	}
	
	/**
	 * Uploads all content image paths; the result replaces the article's image paths with the
	 * returned ones before uploadArticle runs.
	 */
	private void uploadArticleContentImage() {
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		qiNiuUpDown.upload(TemporaryData.articleData.getImagePath());
		loadingDialog.show();
		currentTask = TASK_UP_ARTICLE_PHOTO;
	}

	/**
	 * 发布文字
	 * @throws JSONException 
	 */
	private void sendWord() throws JSONException {
		// With no images chosen, the post is sent at once with an empty Photo array.
		bt_complete.setClickable(false);
		sendData = new JSONObject();
		sendData.put("Content", et_content_word.getText().toString());
		sendData.put("Lat", MyLocationManager.getInstance().location.getLatitude());
		sendData.put("Lng", MyLocationManager.getInstance().location.getLongitude());
		sendData.put("Privacy", GetValueFromKey.getPermissInt(TemporaryData.tag));
		if(TemporaryData.poiInfo != null){
			sendData.put("LocalName", TemporaryData.poiInfo.getPoiInfo().name);
		}
		if(sendResouces==null||sendResouces.size()==0){
			sendData.put("Photo", new JSONArray());
			loadingDialog.show();
			GetData.getInstance().getNetData("Feed.AddText", sendData.toString(), false);
			return;
		}
		
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		ArrayList<String> paths = new ArrayList<String>();
		// Each image is uploaded from its original file, or from its thumbnail if the original is
		// gone. If neither exists, the image is removed from the list and sending stops with a
		// toast, so the user can review the pictures and press publish again.
		for (NativeImageBean nib : sendResouces) {
			File file = new File(nib.nativePath);
			if(file.exists()){
				paths.add(nib.nativePath);
			}else {
				File file2 = new File(nib.thumbnailPath);
				if(file2.exists()){
					paths.add(nib.thumbnailPath);
				}	
				else {
					CommonUtil.showToast(this, "部分图片已不存在,请重新选择");
					sendResouces.remove(nib);
					bt_complete.setClickable(true);
					return;
				}
			}
		}
		
		loadingDialog.show();
		qiNiuUpDown.upload(paths);
		// Records the step so the upload result is finished off as a Feed.AddText request carrying
		// the returned paths.
		currentTask = TASK_UP_WODR_PHOTO;		
	}


	/**
	 * EventBus calls this on the main thread for every NetBackData, so each branch matches on the
	 * backend method name. The upload branch does nothing by itself; it continues whichever chain
	 * currentTask names.
	 */
	public void onEventMainThread(NetBackData netData) {
		// Text and picture posts end here. Success clears the chosen place and closes the screen
		// with RESULT_OK; -1 shows the server's error text.
		if (netData.methName.equals("Feed.AddText")) {
			loadingDialog.dismiss();
			bt_complete.setClickable(true);
			switch (netData.statusCode) {
			case -1:
				CommonUtil.showToast(this, netData.errorText);
				break;
			case 1:
				TemporaryData.poiInfo = null;
				CommonUtil.showToast(this, "发布成功");
				setResult(RESULT_OK);
				this.finish();
				break;
			default:
				System.out.println("错误码:" + netData.statusCode);
				break;
			}
		}
		else if(netData.methName.equals("QiniuYun.UpLoadImg")){
			// The first case reports a failed upload and re-enables publish. The success case
			// continues the chain, leaving the loading dialog up until the final request's result.
			switch (netData.statusCode) {
			case 268435488:
				loadingDialog.cancel();
				CommonUtil.showToast(this, "上传图片失败,发布失败");
				bt_complete.setClickable(true);
				break;
			case 1:
				if(currentTask==TASK_UP_WODR_PHOTO){
					// The returned paths are sent as the Photo array, in the order the upload gave
					// them.
					ArrayList<String> paths = (ArrayList<String>) netData.data;
					JSONArray jsonArray = new JSONArray();
					for (String netPath : paths) {
						jsonArray.put(netPath);
					}
					try {
						sendData.put("Photo", jsonArray);
						GetData.getInstance().getNetData("Feed.AddText", sendData.toString(), false);
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
				else if(currentTask==TASK_UP_ARTICLE_FACE){
					ArrayList<String> paths = (ArrayList<String>) netData.data;
					
					try {
						sendData.put("Photo", paths.get(0));
						if(TemporaryData.articleData.getImagePath().size()>0){
							uploadArticleContentImage();
						}else {
							uploadArticle();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				}
				else if(currentTask==TASK_UP_ARTICLE_PHOTO){
					ArrayList<String> paths = (ArrayList<String>) netData.data;
					System.out.println(java.lang.String.valueOf(paths.size()));
					TemporaryData.articleData.setImagePath((ArrayList<String>) netData.data);
					uploadArticle();
				}
				break;
			}
		}
		else if(netData.methName.equals("Article.AddArticle")){
			// Success clears the stored place and article, so a later publish starts empty.
			bt_complete.setClickable(true);
			loadingDialog.cancel();
			switch (netData.statusCode) {
			case -1:
				CommonUtil.showToast(this, netData.errorText);
				break;
			case 1:
				TemporaryData.poiInfo = null;
				CommonUtil.showToast(this, "发布文章成功");
				TemporaryData.articleData = null;
				setResult(RESULT_OK);
				this.finish();
				break;
			default:
				// On an unrecognized status, html is reset while the title, cover and html list are
				// kept.
				TemporaryData.articleData.html = "";//清空一下
				System.out.println("错误码:" + netData.statusCode);
				break;
			}
		}
		
		else if(netData.methName.equals("Feed.Forward")){
			// Forward results get the same handling as posts, except that the chosen place is kept
			// on success.
			bt_complete.setClickable(true);
			loadingDialog.cancel();
			switch (netData.statusCode) {
			case -1:
				CommonUtil.showToast(this, netData.errorText);
				break;
			case 1:
				CommonUtil.showToast(this, "转发成功");
				setResult(RESULT_OK);
				this.finish();
				break;
			default:
				System.out.println("转发错误码:" + netData.statusCode);
				break;
			}
		}
	}

	/**
	 * Runs on every return to this screen, including from the album, place and visibility screens.
	 * It refreshes the grid, the place label and icon, the visibility label and icon (the plain
	 * icon only for "所有人") and the send state from these shared values.
	 */
	@Override
	protected void onResume() {
		gridAdapter.notifyDataSetChanged();//相册返回数据会导致gridview刷新
		if(TemporaryData.poiInfo == null){
			tv_choose_location.setText("不显示位置");
			iv_location_tubiao.setImageResource(R.drawable.fabu_location);
		}else {
			tv_choose_location.setText(TemporaryData.poiInfo.getPoiInfo().name);
			iv_location_tubiao.setImageResource(R.drawable.fabu_location_choose);
		}
		
		String str = GetValueFromKey.getPermissString(TemporaryData.tag);
		tv_visible_people.setText(str);
		if (str.equals("所有人")) {
			iv_who_see_tubiao.setImageResource(R.drawable.wo_can_see);
		}else {
			iv_who_see_tubiao.setImageResource(R.drawable.wo_can_see_choose);
		}
		setSendState(et_content_word.getText().toString());
		
		super.onResume();
	}

	/**
	 * Hides the emoji panel whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		biaoQingView.setView(true, false, false);
	}
	
	/**
	 * Pairs the registration in onCreate, so no further results reach this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	/**
	 * Routes clicks on the place row, the visibility row and the toolbar publish button by view
	 * id.
	 */
	class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_choose_location://选择位置
				chooseLocation();
				break;
			case R.id.rl_visible_people://谁可以看
				chooseVisiblePeople();
				break;
			case R.id.tv_toolbar_textview:
				send();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Grid of chosen images plus a trailing add tile. Each image view is tagged with its path so
	 * the async loader can find it; the add tile's tag is null.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;// 视图容器
		public int selectedPosition = -1;// 选中的位置

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * One tile per image plus the add tile, except at the WXSetting.num limit, where the add
		 * tile is dropped. For example, 3 images below the limit give a count of 4.
		 */
		public int getCount() {
			if (sendResouces != null) {
				if (sendResouces.size() == WXSetting.num) {
					return WXSetting.num;
				} else {
					return (sendResouces.size() + 1);
				}
			}
			return 0;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A new item view is inflated on every call; the view passed in is not reused.
			View converView = inflater.inflate(R.layout.item_published_grida, null, false);
			ImageView iv_gridview_item = (ImageView) converView
					.findViewById(R.id.iv_gridview_item);
			if (sendResouces.size() == 0) {
				iv_gridview_item.setImageBitmap(commonUsed);
				iv_gridview_item.setTag(null);
			} else {
				if (sendResouces.size() < WXSetting.num) {
					if(position==sendResouces.size()){//最后一张显示添加图片
						iv_gridview_item.setImageBitmap(commonUsed);
						iv_gridview_item.setTag(null);
					}
					else {
						String path;
						// Shows the thumbnail when there is one, else the original. A cached
						// bitmap is used at once; otherwise it is loaded from disk and set later
						// by myOnImageLoaderListener.
						if (!TextUtils.isEmpty(sendResouces.get(position).thumbnailPath)) {
							path = sendResouces.get(position).thumbnailPath;
						}else {
							path = sendResouces.get(position).nativePath;
						}
						iv_gridview_item.setTag(path);
						Bitmap cacheBitmap = mImageDownLoader.getCacheBitmap(path);
						if(cacheBitmap==null){
							mImageDownLoader.showBitMapFromDisk(path, path, 2, myOnImageLoaderListener);
						}
						else {
							iv_gridview_item.setImageBitmap(cacheBitmap);
						}	
					}
				}
				else {
					// At the limit there is no add tile, so every position holds an image.
					String path;
					if (!TextUtils.isEmpty(sendResouces.get(position).thumbnailPath)) {
						path = sendResouces.get(position).thumbnailPath;
					}else {
						path = sendResouces.get(position).nativePath;
					}
					iv_gridview_item.setTag(path);
					Bitmap cacheBitmap = mImageDownLoader.getCacheBitmap(path);
					if(cacheBitmap==null){
						mImageDownLoader.showBitMapFromDisk(path, path, 2, myOnImageLoaderListener);
					}
					else {
						iv_gridview_item.setImageBitmap(cacheBitmap);
					}	
				}

			}
			return converView;

		}

	}
	
	/**
	 * Limits the album to the pictures still allowed, 9 minus those chosen; for example, 3 chosen
	 * allows 6 more.
	 */
	private void jumpToAlbumActivity() {
		Intent intent = new Intent(this, AlbumActivity.class);
		AlbumActivity.AlbumData.count = 9 - sendResouces.size();
		startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
		
	}
	
    /**
     * Asks before leaving. Confirming clears the shared place and article draft, hides the soft
     * keyboard, then calls onBackPressed, which does not pass through onKeyDown again.
     */
    private void exitActivity() {    	
    	DialogFactory.getConfirmDialog(PublishActivity.this, getString(R.string.info),
				getString(R.string.isexit), getString(R.string.cancel),
				getString(R.string.ok), null, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TemporaryData.poiInfo = null;
						TemporaryData.articleData = null;
						InputMethodManager imm = (InputMethodManager) config.activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						onBackPressed();
					}
				}).show();
		
	}
	

	/**
	 * Handles returns from every screen started here. An album result of 16 appends the chosen
	 * images and clears AlbumData so they are not added twice.
	 */
	@SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_GET_IMAGE&&resultCode==16){
			sendResouces.addAll(AlbumActivity.AlbumData.getChoosePath());
			AlbumActivity.AlbumData.clear();
		}
		
		// A topic result is inserted at the cursor as "#topic# ", drawn as a chip reading
		// "#topic#" without the trailing space.
		if(requestCode==16&&resultCode==1){
			StringBuffer sb = new StringBuffer();
			sb.append("#").append(data.getStringExtra("topic")).append("#");
			String topic = sb.toString();
			getSpan(0, topic+" ", topic, et_content_word.getSelectionStart());
		}
		
		// A person result is inserted at the cursor as the at-tag from FormateStringUtils.addAtTag
		// plus a space, drawn as a chip reading "@" and the name.
		if(requestCode==32&&resultCode==1){
			String userNum = data.getStringExtra("userNum");
			String userName = data.getStringExtra("userName");
			String addAtTag = FormateStringUtils.addAtTag(userNum);
			getSpan(0, addAtTag+" ", "@"+userName, et_content_word.getSelectionStart());
		}
		
		// From the article editor, result 16 marks an article as present and shows it. Result 0
		// refreshes the box and, if no article was ever returned, closes this screen too.
		if (requestCode == 48&&resultCode==16) {
			isClose = false;
			setUpArticle();
		}
		else if (requestCode == 48&&resultCode==0) {
			setUpArticle();
			if(isClose){
				this.finish();
			}
		}
		
		
		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	/**
	 * Inserts the text all at selectionStart, drawn as a single chip. The tag_view2 layout is
	 * filled with span, cut to 15 characters plus "..." when longer (a 20-character span shows its
	 * first 15), then measured, laid out and drawn. The Editable keeps the raw all text, and that
	 * is what gets sent as Content. A type of 0 hides the chip's image.
	 */
	private void getSpan(int type, final String all, final String span,int selectionStart) {
        int insertPoint = selectionStart;
		SpannableStringBuilder ssb = new SpannableStringBuilder(all);
        LinearLayout tag_view = (LinearLayout) View.inflate(this, R.layout.tag_view2, null);
        ImageView iv_image = (ImageView)tag_view.findViewById(R.id.iv_image);
        
        if(type == 0){
        	iv_image.setVisibility(View.GONE);
        }
        TextView tv_text = (TextView) tag_view.findViewById(R.id.tv_text);
        if (span.length() > 15) {
        	tv_text.setText(span.subSequence(0, 15)+"...");	
		}else {
        	tv_text.setText(span);
        }
            
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tag_view.setLayoutParams(lp);
        // Measuring with UNSPECIFIED and laying out at the measured size gives the off-screen view
        // a real width and height, which the bitmap and the drawable bounds need.
        int specMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tag_view.measure(specMode, specMode);
        tag_view.layout(0, 0, tag_view.getMeasuredWidth(), tag_view.getMeasuredHeight());
            
        Bitmap bitmap = Bitmap.createBitmap(tag_view.getWidth(), tag_view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-tag_view.getScrollX(),-tag_view.getScrollY()); 
        tag_view.draw(canvas);

        tag_view.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = tag_view.getDrawingCache();
        BitmapDrawable bmpDrawable = new BitmapDrawable(cacheBmp);
        int bmpW = tag_view.getWidth();
        int bmpH = tag_view.getHeight();
        bmpDrawable.setBounds(0, 0, bmpW, bmpH);
        // The image span covers the whole inserted text, so it shows as one chip. The clickable
        // span reopens the article editor only in article mode, and LinkMovementMethod lets spans
        // in the box receive taps.
        ssb.setSpan(new ImageSpan(bmpDrawable), 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View arg0) {
				if (PublishActivity.this.type == SEND_ARTICLE) {
					jumpToArticle();
				}
			}
		}, 0, ssb.length()-1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_content_word.setClickable(true);
        et_content_word.setMovementMethod(LinkMovementMethod.getInstance());
        et_content_word.getText().insert(insertPoint, ssb);
    }
	
	/**
	 * Completes async grid loads. Nothing is done once the screen is finishing, and the tagged
	 * view may no longer be in the grid, so both it and the cached bitmap must be present.
	 */
	class MyOnImageLoaderListener implements ImageDownLoader.OnImageLoaderListener{
		@Override
		public void onImageLoader(String uri) {			
			if (!isFinishing()) {
				ImageView mImageView = (ImageView) gv_content_pic.findViewWithTag(uri);
				Bitmap cacheBitmap = mImageDownLoader.getCacheBitmap(uri);
				if((mImageView!=null) &&(cacheBitmap != null)){
					mImageView.setImageBitmap(cacheBitmap);
				}							
			}
		}
	}
	
	/**
	 * Back first closes the emoji panel if it is open and otherwise asks for confirmation; either
	 * way the back key is consumed.
	 */
	@Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(biaoQingView.getKuView().getVisibility()==View.VISIBLE){
        		biaoQingView.setView(true, false, false);
        		return true;
        	}
        	exitActivity();
        	return true;
        }
        return super.onKeyDown(keyCode, event);    
    } 	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_null, menu);
		return true;
	}

	/**
	 * The toolbar home button follows the same rule as back.
	 */
	@Override
	public boolean onMyClickHome() {
		super.onMyClickHome();
		if(biaoQingView.getKuView().getVisibility()==View.VISIBLE){
			
			biaoQingView.setView(true, false, false);
		}
		else {
			exitActivity();
		}
		return true;
	}

}
