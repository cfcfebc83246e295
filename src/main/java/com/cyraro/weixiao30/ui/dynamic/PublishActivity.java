/*
 * Runs the compose-and-publish screen for a feed post in one of four modes picked by the "type"
 * intent extra: plain text, pictures, article or forward. Picture and article modes open the album
 * or the article editor at once; their results come back through onActivityResult and through
 * static holders (AlbumActivity.AlbumData, TemporaryData.articleData). The location and visibility
 * screens also leave their choice in TemporaryData, and setUI reads it again on every resume.
 * send() checks the network and a 300-character limit, then either posts the JSON body directly or
 * first uploads images with QiNiuUpDown. Every reply arrives as a NetBackData event in
 * onEventMainThread, where currentTask picks the next step of a multi-stage publish.
 */
package com.cyraro.weixiao30.ui.dynamic;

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
import android.text.Spannable;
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
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.MyLocationManager;
import com.cyraro.weixiao30.manage.MyNetStateManager;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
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

public class PublishActivity extends BaseOneActivity   {

	/**
	 * The four SEND_ codes are compared with the "type" extra, which falls back to SEND_WORD when
	 * absent; they decide which views show, when the publish button is enabled and which request
	 * send() builds.
	 */
	public static final  int SEND_WORD = 0;
	public static final  int SEND_PIC = 1;
	public static final  int SEND_ARTICLE = 2;
	public static final int SEND_FORWARD = 3;
	public static final String String = null;
	/**
	 * Request body shared by the steps of one publish: sendWord or sendArticle creates it, and
	 * onEventMainThread adds uploaded image paths to it before posting.
	 */
	private JSONObject sendData;

	private TextView tv_choose_location;
	private TextView tv_visible_people;
	private MyOnClickListener myOnClickListener;
	private ImageView iv_choose_location;
	private ImageView iv_location_tubiao;
	private ImageView iv_visible_people;
	private ImageView iv_who_see_tubiao;
	private MyGridView gv_content_pic;
	private GridAdapter gridAdapter;
	private EditText et_content_word;
	private TextView bt_complete;
	private ImageView iv_pic;
	private TextView tv_content1;
	private TextView tv_content2;
	private LinearLayout ll_content_forward;

	/**
	 * Images picked in the album, in grid order; a grid position indexes straight into this list,
	 * and its size decides both the trailing add cell and how many more the album may pick.
	 */
	private ArrayList<NativeImageBean> sendResouces;
	/**
	 * False during the first init, so setUI is skipped there and left to onResume; set to true
	 * before the activity resumes.
	 */
	private boolean isOK;
	private BiaoQingViewConfig config;
	private BiaoQingView biaoQingView;

	/**
	 * Id of the post being forwarded, read from the intent in forward mode and sent as
	 * ParentFeedID.
	 */
	private String parentID;

	/**
	 * Add-picture icon shown in the grid's trailing cell, decoded once in initActivitySetUp.
	 */
	public static Bitmap commonUsed;
	private ImageDownLoader mImageDownLoader;
	private MyOnImageLoaderListener myOnImageLoaderListener;
	private LinearLayout ll_outside;
	private Dialog loadingDialog;
	private Intent intent;
	private int type;

	private RelativeLayout rl_choose_location;

	private RelativeLayout rl_visible_people;

	private TextView tv_text_length_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with unregister in onDestroy; without it no NetBackData reply reaches
		// onEventMainThread.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_selectimg);
		// init, which binds views, data and listeners, runs only when check returns true.
		if(check(30004, 30001, 30002, 30003)){
			init();
		}
	}

	@Override
	protected void init() {
		// The order matters: views must be found before setup attaches adapters and listeners, and
		// type and sendResouces must be read before setup branches on type.
		super.init();
		initActivityView();
		initActivityData();
		initActivitySetUp();
		if(isOK){
			setUI();
		}
		isOK = true;
	}
	private void initActivityView(){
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
		loadingDialog = DialogFactory.getLoadingDialog(this, "正在发布", false);
	}
	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		// The button starts disabled with dimmed text until setSendState enables it; its clicks
		// reach send() only through the tv_toolbar_textview case of MyOnClickListener, so the
		// inflated layout must keep that id.
		bt_complete = (TextView) LayoutInflater.from(PublishActivity.this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45,35);
		bt_complete.setText("发布");
		toolbar.addView(bt_complete,lp);

		bt_complete.setEnabled(false);
		bt_complete.setTextColor(0x44ffffff);
	}
	private void initActivityData(){
		// Each visit resets the visibility set to a single default entry; setUI's label and the
		// Privacy field are both derived from this set through GetValueFromKey.
		TemporaryData.tag = new HashSet<>();
		TemporaryData.tag.add("255");
		intent = getIntent();
		sendResouces = new ArrayList<>();
		type = intent.getIntExtra("type", 0);

	}
	private void initActivitySetUp() {
		mImageDownLoader = new ImageDownLoader(16);
		mImageDownLoader.setCompress(160, 160);
		myOnImageLoaderListener = new MyOnImageLoaderListener();
		commonUsed=BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		gridAdapter=new GridAdapter(this);
		gv_content_pic.setAdapter(gridAdapter);
		// The forwarded-content preview is kept only in forward mode, where the picture grid is
		// hidden and the preview is filled from the title, content and image extras.
		if(type!= SEND_FORWARD){
			ll_content_forward.setVisibility(View.GONE);
		}else{
			if(type == SEND_ARTICLE&&!isClose){
				setUpArticle();
			}else{
				gv_content_pic.setVisibility(View.GONE);
				parentID = intent.getStringExtra("parentID");
				String title = intent.getStringExtra("title");
				String content = intent.getStringExtra("content");
				Uri image = Uri.parse(String.valueOf(intent.getExtras().get("image")));
				tv_content1.setText(title);
				if(!TextUtils.isEmpty(content)){
					tv_content2.setText(content);
				}else{
					tv_content2.setVisibility(View.GONE);
				}
				Picasso.with(this).load(image).into(iv_pic);

				// With a "string" extra the text box is prefilled as "//", then an @-chip, then
				// that string: "//" goes in at 0, getSpan inserts the chip at index 2, the string
				// is appended at the end, and the cursor returns to 0.
				if(!TextUtils.isEmpty(intent.getStringExtra("string"))){
					String string = intent.getStringExtra("string");
					String userName = intent.getStringExtra("username");
					String usernum = intent.getStringExtra("usernum");
					et_content_word.getText().insert(0, "//");
					getSpan(0, FormateStringUtils.addAtTag(usernum), "@" + userName, 2);
					et_content_word.getText().insert(et_content_word.getText().length(), string);
					et_content_word.setSelection(0);
				}
			}

		}
		// Binds the emoji panel to et_content_word so its input lands in the text box.
		config = BiaoQingViewConfig.getConfigThree(this,ll_outside);
		config.getVisibleList().add(1);
		config.getVisibleList().add(3);

		config.firstEdit = et_content_word;
		config.getAllEdit().add(et_content_word);

		if(type == SEND_ARTICLE){
			gv_content_pic.setVisibility(View.GONE);
		}

		config.callback = new BiaoQingBaseListener(this) {

			@Override
			public void onkeyBoardShow(int soft) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}


			@Override
			public void onSendButtonClick(String edit) {
			}

		};
		biaoQingView = new BiaoQingView(config);
		// Forward mode passes true as the second argument; the other modes use (true, false,
		// false), the same call the back key makes while the panel is showing.
		if(type == SEND_FORWARD){
			biaoQingView.setView(true, true, false);
		}else{
			biaoQingView.setView(true, false, false);
		}
		initActivityListener();
		// Article and picture modes open their editor at once on entry; the results come back
		// through onActivityResult.
		if(type == SEND_ARTICLE){
			jumpToArticle();
		}else if(type == SEND_PIC){
			jumpToAlbumActivity();
		}

	}

	/**
	 * Reads TemporaryData.articleData, which must be non-null here. Without a title the whole
	 * preview hides; otherwise it shows the cover, the title and the first text, or "[图片]" when
	 * there is no first text but the html list has entries. Tapping the preview reopens the
	 * editor.
	 */
	private void setUpArticle() {
		if(TextUtils.isEmpty(TemporaryData.articleData.title)){
			ll_content_forward.setVisibility(View.GONE);
		}else{
			ll_content_forward.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)){
				iv_pic.setVisibility(View.GONE);
			}else{
				iv_pic.setVisibility(View.VISIBLE);
				Picasso.with(this).load(new File(TemporaryData.articleData.coverImagePath)).resize(UIUtils.dip2px(73), UIUtils.dip2px(73)).centerCrop().into(iv_pic);
			}
			if(TextUtils.isEmpty(TemporaryData.articleData.title)){
				tv_content1.setVisibility(View.GONE);
			}else{
				tv_content1.setVisibility(View.VISIBLE);
				tv_content1.setText(TemporaryData.articleData.title);
			}
			if(!TextUtils.isEmpty(TemporaryData.articleData.first)){
				tv_content2.setVisibility(View.VISIBLE);
				tv_content2.setText(TemporaryData.articleData.first);
			}else{
				if(TemporaryData.articleData.getHtmlList().size()>0){
					tv_content2.setVisibility(View.VISIBLE);
					tv_content2.setText("[图片]");
				}else{
					tv_content2.setVisibility(View.GONE);
				}
			}
			ll_content_forward.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToArticle();
				}
			});
		}
	}
	private void jumpToArticle() {
		Intent jumpIntent = new Intent(this, PublishArticle.class);
		// REQUEST_CODE_GET_ARTICLE is the code onActivityResult checks for the editor's confirm or
		// cancel.
		startActivityForResult(jumpIntent, BiaoQingBaseListener.REQUEST_CODE_GET_ARTICLE);
	}
	private void initActivityListener() {
		myOnClickListener = new MyOnClickListener();
		rl_visible_people.setOnClickListener(myOnClickListener);
		rl_choose_location.setOnClickListener(myOnClickListener);
		bt_complete.setOnClickListener(myOnClickListener);
		gv_content_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position sendResouces.size() is the trailing add cell: with 3 images, taps on
				// 0–2 open the gallery and a tap on 3 opens the album.
				if(position==sendResouces.size()){
					jumpToAlbumActivity();
				}else{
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
				// Each edit recomputes the publish state and the remaining count; for example, 305
				// characters show "-5字" in red.
				setSendState(s.toString());
				tv_text_length_tip.setText((300- s.length()) +"字");
				if(300- s.length()<0){
					tv_text_length_tip.setTextColor(0xffd01414);
				}else{
					tv_text_length_tip.setTextColor(0xff999999);
				}

			}
		});
	}
	/**
	 * 设置是否发布按钮可以点击
	 * @param edit
	 */
	private void setSendState(String edit) {
		// Text and picture modes need text or at least one image: 0 images with empty text
		// disables the button, while 1 image with empty text enables it. Forward is always
		// enabled, since sendForward fills in empty text. Article mode is enabled only once the
		// editor has been confirmed, which clears isClose.
		if(type == SEND_PIC || type == SEND_WORD){
			if(sendResouces==null){
				if(edit.toString().length()==0){
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44ffffff);
				}else{
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xffffffff);
				}
			}else{
				if(sendResouces.size()==0&&edit.length()==0){
					bt_complete.setEnabled(false);
					bt_complete.setTextColor(0x44ffffff);
				}else{
					bt_complete.setEnabled(true);
					bt_complete.setTextColor(0xffffffff);
				}
			}
		}else if(type == SEND_FORWARD){
			bt_complete.setEnabled(true);
			bt_complete.setTextColor(0xffffffff);
		}
		else{
			if(isClose){
				bt_complete.setEnabled(false);
				bt_complete.setTextColor(0x44ffffff);
			}else{
				bt_complete.setEnabled(true);
				bt_complete.setTextColor(0xffffffff);
			}
		}
	}
	/**
	 * 按类型发布
	 */
	private void send() {
		// With no connection nothing is sent and the button keeps its state. Each mode checks the
		// 300-character limit before building its request, and a JSONException makes the button
		// clickable again.
		if(MyNetStateManager.getInstance().netState ==Constant.NET_STATE_NO_CONNECTION){
			CommonUtil.showToast(this, "网络未连接");
		}else{
			// Applies the same panel call the back key uses while the panel is showing, before the
			// request goes out.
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
			}




		}
	}

	private void sendForward() {
		// The button stays unclickable until the Feed.Forward reply handler turns it back on.
		bt_complete.setClickable(false);
		JSONObject jsonObject = new JSONObject();
		try {
			if(!TextUtils.isEmpty(et_content_word.getText().toString())){
				jsonObject.put("Content", et_content_word.getText().toString());
			}else{
				// Empty text becomes "转发", which is why forward mode never needs to disable the
				// button.
				jsonObject.put("Content", "转发");
			}
			jsonObject.put("ParentFeedID", parentID);
			jsonObject.put("Lat", MyLocationManager.getInstance().location.getLatitude());
			jsonObject.put("Lng", MyLocationManager.getInstance().location.getLongitude());

			// LocalName is sent only when a place was chosen; Lat and Lng are always sent.
			if(TemporaryData.poiInfo!=null){
				jsonObject.put("LocalName", TemporaryData.poiInfo.getPoiInfo().name);
			}
			loadingDialog.show();
			GetData.getInstance().getNetData("v1/Feed.Forward", jsonObject.toString(), false);
		} catch (JSONException e) {
			bt_complete.setClickable(true);
			e.printStackTrace();
		}


	}

	protected void jumpToScanPic(int position) {
		// The gallery gets its data through static GalleryData fields set before the start, not
		// through the intent: the current picks, the page to open and the album's pick count.
		Intent intent = new Intent(this, GalleryActivity.class);
		GalleryActivity.GalleryData.type = GalleryActivity.GalleryData.CHOOSED;
		GalleryActivity.GalleryData.setAllPath(sendResouces);
		GalleryActivity.GalleryData.currentPage = position;
		GalleryActivity.GalleryData.count = AlbumActivity.AlbumData.count;
		startActivity(intent);
	}


	protected void chooseLocation() {
		Intent jumpIntent = new Intent(this, ChooseListActivity.class);

		// Passes 0 when no place is chosen, 1 when the chosen place's uid is "-9", and 2 for any
		// other place; the choice comes back through TemporaryData.poiInfo, which setUI reads on
		// resume.
		if(TemporaryData.poiInfo == null){
			jumpIntent.putExtra("type", 0);
		}else{
			if(TemporaryData.poiInfo.getPoiInfo().uid.equals("-9")){
				jumpIntent.putExtra("type", 1);

			}else{
				jumpIntent.putExtra("type", 2);
			}
		}

		startActivity(jumpIntent);
	}

	protected void chooseVisiblePeople() {
		// No result is read here; setUI reads TemporaryData.tag on resume.
		Intent jumpIntent = new Intent(this, WhoCanSeeActivity.class);
		startActivity(jumpIntent);
	}
	/**
	 * 发文章,
	 * 点击发布后设置不可点击
	 * @throws JSONException 
	 */
	private void sendArticle() throws JSONException {
		// The button is disabled first and turned back on by each validation failure, so a
		// rejected attempt can be retried.
		bt_complete.setClickable(false);
		sendData = new JSONObject();
		if(TextUtils.isEmpty(TemporaryData.articleData.title)){
			CommonUtil.showToast(this, "文章题目不能为空");
			bt_complete.setClickable(true);
		}else if(TextUtils.isEmpty(TemporaryData.articleData.first)&&TemporaryData.articleData.getHtmlList().size() == 0) {
			CommonUtil.showToast(this, "正文不能为空");
			bt_complete.setClickable(true);
		}else{
			sendData.put("Content", et_content_word.getText().toString());
			sendData.put("Title",TemporaryData.articleData.title);

			sendData.put("Lat", MyLocationManager.getInstance().location.getLatitude());
			sendData.put("Lng", MyLocationManager.getInstance().location.getLongitude());
			sendData.put("Privacy",GetValueFromKey.getPermissInt(TemporaryData.tag));
			if(TemporaryData.poiInfo!=null){
				sendData.put("LocalName", TemporaryData.poiInfo.getPoiInfo().name);
			}
			// Collects the paths of html entries whose type is 1 into a fresh imagePath list,
			// which decides the upload chain.
			ArrayList<ArticleData.Data> htmlList = TemporaryData.articleData.getHtmlList();
			TemporaryData.articleData.setImagePath(new ArrayList<String>());
			for(int i =0;i<htmlList.size();i++){
				if(htmlList.get(i).type == 1){
					TemporaryData.articleData.getImagePath().add(htmlList.get(i).path);
				}
			}
			// Steps run in the order cover, then content images, then AddArticle, each started by
			// the previous reply. For example, a cover plus 2 images takes three requests, while
			// no cover and no images posts AddArticle at once.
			if(!TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)){
				uploadArticleFaceImage();
			}else if(TemporaryData.articleData.getImagePath().size()>0){
				uploadArticleContentImage();
			}else{
				uploadArticle();
			}
		}
	}

	private void uploadArticle() {
		// getArticleHtml runs before articleData.html is read; the Html field is the first text
		// followed by that html.
		FormateStringUtils.getArticleHtml(TemporaryData.articleData);
		try {
			sendData.put("Html", TemporaryData.articleData.first+TemporaryData.articleData.html);
			GetData.getInstance().getNetData("v1/Article.AddArticle", sendData.toString(), false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		loadingDialog.show();
	}

	private void uploadArticleFaceImage() {
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(TemporaryData.articleData.coverImagePath);
		qiNiuUpDown.upload(arrayList);
		loadingDialog.show();
		// Tells the UpLoadImg reply handler to store the single uploaded path as Photo and carry
		// on with content images or the article.
		currentTask = TASK_UP_ARTICLE_FACE;
	}
	private void uploadArticleContentImage() {
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		qiNiuUpDown.upload(TemporaryData.articleData.getImagePath());
		loadingDialog.show();
		// Tells the reply handler to replace imagePath with the uploaded paths before
		// uploadArticle rebuilds the html.
		currentTask = TASK_UP_ARTICLE_PHOTO;

	}
	/**
	 * Values for currentTask; the UpLoadImg reply carries no task marker, so this field alone
	 * routes it. -1 means no upload has been started.
	 */
	private final int TASK_UP_WODR_PHOTO = 1;//上传微口令照片
	private final int TASK_UP_ARTICLE_FACE = 2;//封面
	private final int TASK_UP_ARTICLE_PHOTO = 3;//图片
	private final int REQUEST_CODE_GET_IMAGE = 1;
	private int currentTask = -1;
	/**
	 * 发口令或者照片向七牛传图片，信息
	 * @throws JSONException
	 */
	private void sendWord() throws JSONException {
		bt_complete.setClickable(false);
		sendData = new JSONObject();
		sendData.put("Content", et_content_word.getText().toString());
		sendData.put("Lat", MyLocationManager.getInstance().location.getLatitude());
		sendData.put("Lng", MyLocationManager.getInstance().location.getLongitude());
		sendData.put("Privacy",GetValueFromKey.getPermissInt(TemporaryData.tag));
		if(TemporaryData.poiInfo!=null){
			sendData.put("LocalName", TemporaryData.poiInfo.getPoiInfo().name);
		}
		// Without images the upload step is skipped and AddText is sent with an empty Photo array.
		if(sendResouces==null||sendResouces.size()==0){
			sendData.put("Photo", new JSONArray());
			loadingDialog.show();

			GetData.getInstance().getNetData("v1/Feed.AddText", sendData.toString(), false);
			return;
		}else{
			QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
			ArrayList<String> al = new ArrayList<String>();
			for(NativeImageBean nib : sendResouces){
				File file = new File(nib.nativePath);
				if(file.exists()){
					al.add(nib.nativePath);
				}else{
					File thumbnailFile = new File(nib.thumbnailPath);
					// When only the thumbnail file survives, the thumbnail path is queued for
					// upload instead.
					if(thumbnailFile.exists()){
						al.add(nib.thumbnailPath);
					}else{
						// When neither file exists, that image is dropped from the list and the
						// whole publish stops with the button re-enabled, so the user must press
						// publish again.
						CommonUtil.showToast(this, "部分图片已不存在,请重新选择");
						sendResouces.remove(nib);
						bt_complete.setClickable(true);
						return;
					}
				}
			}
			loadingDialog.show();
			// The uploaded paths come back to the TASK_UP_WODR_PHOTO branch, which posts AddText.
			qiNiuUpDown.upload(al);
			currentTask = TASK_UP_WODR_PHOTO;
		}
	}
	/**
	 * EventBus calls this on the main thread for each posted NetBackData; methName picks the
	 * request, and names not listed here are ignored. In each reply NET_BACK_OK means success, -1
	 * shows the server's errorText, and other codes are only logged.
	 */
	public void onEventMainThread(NetBackData netData){
		if(netData.methName.equals("v1/Feed.AddText")){
			loadingDialog.dismiss();
			bt_complete.setClickable(true);
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				// Clears the chosen place so the next publish screen starts without one, then
				// returns RESULT_OK to the caller.
				TemporaryData.poiInfo = null;
				CommonUtil.showToast(this, "发布成功");
				setResult(RESULT_OK);
				finish();
				break;
			case -1:
				CommonUtil.showToast(this, netData.errorText);
				break;
			default:
				System.out.println("错误码:"+netData.statusCode);
				break;
			}
		}else if(netData.methName.equals("v1/QiniuYun.UpLoadImg")){
			// The data is the list of uploaded paths, which currentTask turns into the next
			// request.
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if(currentTask == TASK_UP_WODR_PHOTO){
					JSONArray jsonArray = new JSONArray();
					for(String netPath : (ArrayList<String>)netData.data){
						jsonArray.put(netPath);
					}
					try {
						sendData.put("Photo", jsonArray);
						GetData.getInstance().getNetData("v1/Feed.AddText", sendData.toString(), false);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(currentTask == TASK_UP_ARTICLE_FACE){
					ArrayList<String> coverImagePath = (ArrayList<String>) netData.data;
					try {
						// Only the first path is used, because the cover upload sends a single
						// file.
						sendData.put("Photo", coverImagePath.get(0));
						if(TemporaryData.articleData.getImagePath().size()>0){
							uploadArticleContentImage();
						}else{
							uploadArticle();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(currentTask == TASK_UP_ARTICLE_PHOTO){
					System.out.println(""+((ArrayList<String>) netData.data).size());
					TemporaryData.articleData.setImagePath((ArrayList<String>)netData.data);
					uploadArticle();
				}
				break;
			case Constant.QINIU_UPLOAD_FAILURE:
				// Any failed upload stops the whole publish and re-enables the button.
				loadingDialog.cancel();
				CommonUtil.showToast(this, "上传图片失败,发布失败");
				bt_complete.setClickable(true);
				break;
			default:
				break;
			}
		}else if(netData.methName.equals("v1/Article.AddArticle")){
			bt_complete.setClickable(true);
			loadingDialog.cancel();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:   
				TemporaryData.poiInfo = null;
				CommonUtil.showToast(this, "发布文章成功");
				// The article draft is cleared only on success; a failed attempt keeps it for a
				// retry.
				TemporaryData.articleData = null;
				setResult(RESULT_OK);
				finish();
				break;
			case -1:
				CommonUtil.showToast(this, netData.errorText);
				break;
			default:
				// The html is set back to empty before a later attempt calls getArticleHtml again.
				TemporaryData.articleData.html = "";
				System.out.println("错误码:"+netData.statusCode);
				break;
			}
		}else if(netData.methName.equals("v1/Feed.Forward")){

			bt_complete.setClickable(true);
			loadingDialog.cancel();
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:   
				CommonUtil.showToast(this, "转发成功");
				setResult(RESULT_OK);
				finish();
				break;
			case -1:
				CommonUtil.showToast(this, netData.errorText);
				break;
			default:
				System.out.println("转发错误码:"+netData.statusCode);
				break;
			}

		}
	}

	@Override
	protected void onResume() {
		// Screens started from here write shared static state, so the view is refreshed on each
		// return. onActivityResult runs before onResume, so newly added album images show up
		// through setUI.
		if(isOK){
			setUI();
		}
		super.onResume();
	}


	/**
	 * Refreshes the grid, the place label and icon, and the visibility label, using the
	 * highlighted icon whenever the label isn't "所有人". It then re-evaluates the button, since the
	 * image count may have changed.
	 */
	private void setUI(){
		gridAdapter.notifyDataSetChanged();
		if(TemporaryData.poiInfo == null){
			tv_choose_location.setText("不显示位置");
			iv_location_tubiao.setImageResource(R.drawable.fabu_location);
		}else{
			tv_choose_location.setText(TemporaryData.poiInfo.getPoiInfo().name);
			iv_location_tubiao.setImageResource(R.drawable.fabu_location_choose);
		}
		String string = GetValueFromKey.getPermissString(TemporaryData.tag);
		tv_visible_people.setText(string);
		if(string.equals("所有人")){
			iv_who_see_tubiao.setImageResource(R.drawable.wo_can_see);
		}else{
			iv_who_see_tubiao.setImageResource(R.drawable.wo_can_see_choose);
		}
		setSendState(et_content_word.getText().toString());
	}
	@Override
	protected void onPause() {
		super.onPause();
		// biaoQingView exists only when init has run, hence the null check.
		if(biaoQingView!=null){
			biaoQingView.setView(true, false, false);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);


	}

	class MyOnClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Sends each click to its handler by view id.
			switch (v.getId()) {
			case R.id.rl_choose_location:
				chooseLocation();
				break;
			case R.id.rl_visible_people:
				chooseVisiblePeople();
				break;

			case R.id.tv_toolbar_textview:
				send();
				break;
			}
		}
	}


	private void jumpToAlbumActivity() {
		Intent intent =new Intent(this, AlbumActivity.class);
		// The album may add only what is left of 9; with 4 chosen, it allows 5 more. Request code
		// 1 matches the first check in onActivityResult.
		AlbumActivity.AlbumData.count = 9-sendResouces.size();
		startActivityForResult(intent,1);


	}

	private void exitActivity(){                  
		// Cancel has no listener. Confirming clears the shared place and article draft so the next
		// publish screen starts blank, hides the keyboard and then leaves through onBackPressed.
		DialogFactory.getConfirmDialog(this, getString(R.string.info), "退出此次编辑？", getString(R.string.cancel), "退出", null,new View.OnClickListener() {                     

			@Override
			public void onClick(View v) {                       
				TemporaryData.poiInfo = null;
				TemporaryData.articleData = null;
				InputMethodManager imm = (InputMethodManager) config.activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
				onBackPressed();
			}
		}).show();     
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1&&resultCode == AlbumActivity.RESULT_CODE_OK){         //发布照片页
			// The picks are appended, then AlbumData is cleared so the next album visit starts
			// empty.
			sendResouces.addAll(AlbumActivity.AlbumData.getChoosePath());
			AlbumActivity.AlbumData.clear();
		}
		if(requestCode == BiaoQingBaseListener.REQUEST_CODE_GET_TOPIC&&resultCode==ChooseTopicActivity.RESULT_OK){
			StringBuilder sb = new StringBuilder();
			// A topic becomes a "#topic# " chip at the cursor, whose trailing space stays outside
			// the clickable part.
			sb.append("#").append(data.getStringExtra("topic")).append("#");
			String topic = sb.toString();
			getSpan(0, topic+" ", topic, et_content_word.getSelectionStart());

		}
		if(requestCode == BiaoQingBaseListener.REQUEST_CODE_GET_AT&&resultCode==MyFollowListActivity.RESULT_OK){
			String userNum = data.getStringExtra("userNum");
			String userName = data.getStringExtra("userName");
			// A mention becomes a chip showing "@name" while the text holds the tag built by
			// addAtTag, plus a space.
			String at = FormateStringUtils.addAtTag(userNum);
			getSpan(0,at+" ","@"+userName , et_content_word.getSelectionStart());

		}
		// jumpToArticle and the panel both open PublishArticle; RESULT_CODE_OK means it was confirmed,
		// which clears isClose and enables publishing.
		if(requestCode == BiaoQingBaseListener.REQUEST_CODE_GET_ARTICLE&&resultCode==PublishArticle.RESULT_CODE_OK){
			// A confirm clears isClose, which lets setSendState enable publishing in article mode.
			isClose = false;
			setUpArticle();
		}else if(requestCode == BiaoQingBaseListener.REQUEST_CODE_GET_ARTICLE&&resultCode==RESULT_CANCELED){
			setUpArticle();
			// Cancelling before any confirm closes this screen, so entering article mode and
			// backing out of the editor leaves entirely; after a confirm, cancelling only
			// refreshes the preview.
			if(isClose){
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private boolean isOne = true;
	/**
	 * True until the article editor first returns RESULT_CODE_OK.
	 */
	private boolean isClose = true;

	/**
	 * Renders the label span into a bitmap chip and inserts `all` at insertPoint, drawn as that
	 * chip. The type parameter 0 hides the chip's icon. Labels over 15 characters are cut:
	 * "#abcdefghijklmnopq#" (19 characters) shows its first 15 plus "...".
	 */
	private void getSpan(int type,String all ,String span,int insertPoint) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(all);
		LinearLayout tag_view = (LinearLayout) View.inflate(this, R.layout.tag_view2, null);
		ImageView iv_image = (ImageView) tag_view.findViewById(R.id.iv_image);
		if(type == 0){
			iv_image.setVisibility(View.GONE);
		}
		TextView tv_text = (TextView) tag_view.findViewById(R.id.tv_text);
		if(span.length()>15){
			tv_text.setText(span.subSequence(0, 15)+"...");
		}else{
			tv_text.setText(span);
		}
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tag_view.setLayoutParams(lp);
		// Measuring with UNSPECIFIED and laying out at the measured size gives the view a non-zero
		// size before it is drawn to a bitmap.
		int spec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		tag_view.measure(spec, spec);
		tag_view.layout(0, 0, tag_view.getMeasuredWidth(),
				tag_view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(tag_view.getWidth(),
				tag_view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-tag_view.getScrollX(), -tag_view.getScrollY());
		tag_view.draw(canvas);
		tag_view.setDrawingCacheEnabled(true);
		Bitmap cacheBmp = tag_view.getDrawingCache();
		BitmapDrawable bmpDrawable = new BitmapDrawable(cacheBmp);
		int width = tag_view.getWidth();
		int height = tag_view.getHeight();
		bmpDrawable.setBounds(0, 0, width, height);
		// The ImageSpan covers all of `all`, while the ClickableSpan stops one character short,
		// leaving a trailing space outside it.
		ssb.setSpan(new ImageSpan(bmpDrawable), 0, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// The chip reacts to taps only in article mode, where it reopens the editor.
				if(PublishActivity.this.type == SEND_ARTICLE){
					jumpToArticle();
				}
			}
		}, 0, ssb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_content_word.setClickable(true);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		et_content_word.setMovementMethod(LinkMovementMethod.getInstance());
		et_content_word.getText().insert(insertPoint, ssb);

	}
	public class GridAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public int selectedPosition =-1;
		public GridAdapter(Context context){
			inflater =LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Returns 0 for a null list, WXSetting.num when the list is full (no add cell), and
			// otherwise size + 1 for the trailing add cell; for example, 3 images give 4 cells.
			return sendResouces!=null?(sendResouces.size()==WXSetting.num?WXSetting.num:(sendResouces.size()+1)):0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView =inflater.inflate(R.layout.item_published_grida, null,false);
			ImageView image =(ImageView)convertView.findViewById(R.id.iv_gridview_item);
			if(sendResouces.size()==0){
				image.setImageBitmap(commonUsed);
				image.setTag(null);
			}else if(sendResouces.size()<WXSetting.num&&position==sendResouces.size()){
				image.setImageBitmap(commonUsed);
				image.setTag(null);
			}else{
				String url;
				// The thumbnail is preferred over the original path. The path serves as both the
				// cache key and the view tag, so the async load can find this cell again in
				// MyOnImageLoaderListener.
				if(!TextUtils.isEmpty(sendResouces.get(position).thumbnailPath)){
					url = sendResouces.get(position).thumbnailPath;
				}else{
					url = sendResouces.get(position).nativePath;
				}
				image.setTag(url);
				Bitmap bitmap = mImageDownLoader.getCacheBitmap(url);
				if(bitmap == null){
					mImageDownLoader.showBitMapFromDisk(url, url, 2, myOnImageLoaderListener);
				}else{
					image.setImageBitmap(bitmap);
				}
			}
			return convertView;
		}
	}

	class MyOnImageLoaderListener implements ImageDownLoader.OnImageLoaderListener{

		@Override
		public void onImageLoader(String url) {
			// Loads that finish after the activity starts finishing are dropped. The view is
			// looked up by tag because the grid may have rebuilt its cells, and it stays null when
			// no cell shows that path.
			if(!isFinishing()){
				ImageView mImageView = (ImageView)gv_content_pic.findViewWithTag(url);
				Bitmap cacheBitmap = mImageDownLoader.getCacheBitmap(url);
				if(mImageView!=null&&cacheBitmap!=null){
					mImageView.setImageBitmap(cacheBitmap);
				}
			}
		}}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// 0 is View.VISIBLE. The first back press collapses an open panel, and otherwise the
			// exit prompt shows; the back key is always consumed.
			if(biaoQingView.getKuView().getVisibility()==0){
				biaoQingView.setView(true, false, false);
				return result;
			}
			exitActivity();
			return result;
		}
		result =  super.onKeyDown(keyCode, event);
		return result;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_null, menu);
		return true;
	}
	@Override
	public boolean onMyClickHome() {
		super.onMyClickHome();
		// The toolbar home button follows the same rule as the back key.
		if(biaoQingView.getKuView().getVisibility()==0){
			biaoQingView.setView(true, false, false);
		}else{
			exitActivity();
		}
		return true;
	}
}
