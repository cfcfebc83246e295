/*
 * Lets the user compose a notice from a title, a first paragraph and a list of alternating image
 * and text items, choose which groups may see it, and send it. The header EditTexts hold the title
 * and first paragraph. In datas, image items (type 1) sit at even indexes and the text item that
 * follows each one (type 0) sits at the next odd index, and contentTextViews keeps one persistent
 * view per odd entry. Sending copies the header text into noticeData, uploads any item images
 * through QiNiuUpDown first, and posts the notice only when the upload reply arrives over
 * EventBus; with no images it posts at once. The AddNoties reply closes the loading dialog and, on
 * success, opens GongGaoActivity and finishes.
 */
package com.cyraro.weixiao30.ui.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.ui.activity.GongGaoActivity;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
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

/**
 * 发布通知
 * 
 */
public class PublishNotice extends BaseOneActivity implements View.OnClickListener {
	private EditText et_content_title;
	private EditText et_content_first;
	private LinearLayout ll_out_side;
	// 列表
	private ListView lv_content;
	// 列表中的头和底部
	private View headView;
	private TextView tv_choose_location;
	private ImageView iv_location_tubiao;

	private TextView bt_complete;
	private DisplayMetrics dm;

	private View footView;
	private SpotsDialog loadingDialog;
	// 正文数据 图片和文字段落
	private ArrayList<ArticleData.Data> datas;
	/**
	 * Entry k of this list is the view for datas index 2k+1, so datas and this list must be
	 * changed together or getView and the text watchers read the wrong entry.
	 */
	private ArrayList<View> contentTextViews;
	private ArticleData noticeData;

	// 从相册选择的图片
	private ArrayList<NativeImageBean> contentImagePath;
	/**
	 * 通知可见人群
	 */
	private String peopleString = "10,20,30,40";
	/**
	 * 教师 学生 家长 员工 对应的是否被选中
	 */
	private boolean[] peopleArray = { true, true, true, true };
	/**
	 * 当前的任务 是否是上传图片
	 */
	private int currentTask = -1;
	private MyAdapter myAdapter;
	/**
	 * 表情View
	 */
	private BiaoQingView biaoQingView;
	/**
	 * 当前任务 上传文章的正文图片
	 */
	private final int TASK_UP_ARTICLE_PHOTO = 3;
	private BiaoQingViewConfig config;
	/**
	 * 跳转到选人界面 标识
	 */
	public static final int REQUEST_PEOPLE = 1;
	/**
	 * RESULT_PEOPLE is the result code the people chooser must return for its extras to be read;
	 * RESULT_CODE_OK plays the same role for the album image pick.
	 */
	public static final int RESULT_PEOPLE = 18;
	public static final int RESULT_CODE_OK = 16;
	public static final int RESULT_CODE_CANCLE = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActivityView();
		initActivityData();
		initActivitySetUp();
		// Registration lasts until onDestroy, so network replies that arrive while the screen is
		// paused still reach onEventMainThread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void addViewToToolbar() {
		super.addViewToToolbar();
		bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
		Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
		bt_complete.setText("发送");
		toolbar.addView(bt_complete, lp);

		// 初始化时控件不能点击
		bt_complete.setEnabled(false);
		// The low alpha of 0x44ffffff gives the dimmed look that goes with the disabled state; the
		// title watcher switches to full white 0xffffffff when it enables the button.
		bt_complete.setTextColor(0x44ffffff);
	}

	private void initActivityView() {
		setContentView(R.layout.activity_publish_notice);
		toolbar.setTitle("发布通知");
		lv_content = (ListView) findViewById(R.id.lv_content);
		ll_out_side = (LinearLayout) findViewById(R.id.ll_out_out_side);
		// The header is added to the list so it scrolls with the items, and ListView leaves it out
		// of the positions passed to the adapter, so getView positions match datas indexes.
		headView = LayoutInflater.from(this).inflate(R.layout.item_publish_notice_head, null);

		// -1 is MATCH_PARENT for both width and height.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -1);
		headView.setLayoutParams(layoutParams);

		et_content_title = (EditText) headView.findViewById(R.id.et_content_title);
		et_content_first = (EditText) headView.findViewById(R.id.et_content_first);
		// The row for choosing who can see the notice comes from the activity layout, not from a
		// list footer.
		footView = findViewById(R.id.rl_choose_location);
		iv_location_tubiao = (ImageView) findViewById(R.id.iv_location_tubiao);
		tv_choose_location = (TextView) findViewById(R.id.tv_choose_location);
	}

	/**
	 * 初始化数据
	 */
	private void initActivityData() {
		noticeData = new ArticleData();
		// These are the lists owned by noticeData, so edits made through them are what sendNotice
		// later reads.
		datas = noticeData.getHtmlList();
		contentTextViews = noticeData.getContentTextViews();
		contentImagePath = new ArrayList<NativeImageBean>();
		// The screen size is used by getView to bound the decoded size of image previews.
		dm = UIUtils.getDefaultDisplay(this);
	}

	/**
	 * 初始化XML
	 */
	private void initActivitySetUp() {
		myAdapter = new MyAdapter();
		// 设置adaepter
		lv_content.addHeaderView(headView);
		lv_content.setAdapter(myAdapter);
		// 初始化发布按钮点击事件监听和标题内容监听
		initActivityListener();
		// 获取表情框配置
		config = BiaoQingViewConfig.getConfigFour(PublishNotice.this, ll_out_side);
		// The title and first paragraph are registered with the emoji panel here; text views
		// created later are added by creatTextView through biaoQingView.addEdit.
		config.firstEdit = et_content_title;
		config.getAllEdit().add(et_content_first);
		config.getAllEdit().add(et_content_title);
		// 设置默认显示表情和键盘
		config.getGoneDaoHangEditList().add(et_content_title);
		config.getVisibleList().add(1);
		config.getVisibleList().add(6);
		config.callback = new BiaoQingBaseListener(this) {

			@Override
			public void onSendButtonClick(String content) {
			}

			@Override
			public void onkeyBoardShow(int softHeight) {
			}

			@Override
			public void onkeyBoardHideTwo() {
			}

			@Override
			public void onkeyBoardHideOne() {
			}
		};
		biaoQingView = new BiaoQingView(config);
		// 隐藏键盘和表情
		biaoQingView.setView(false, false, false);
		// 给头部标题和子类内容设置默认值
		et_content_title.setText(noticeData.title);
		if (noticeData.first != null) {
			et_content_first.setText(FormateStringUtils.formateString(noticeData.first, null));
		}
	}

	@SuppressLint("NewApi")
	private void initActivityListener() {
		bt_complete.setOnClickListener(this);
		et_content_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enabling depends only on the title; sendNotice still checks the body before
				// sending.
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
				// Only a finger drag triggers this, not a fling; it uses the same setView call the
				// back key uses to close the emoji panel, and clears focus from every registered
				// field.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					biaoQingView.setView(true, false, false);
					for (EditText et : config.getAllEdit()) {
						et.clearFocus();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		// 通知谁可见
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToChoosePeople();
			}
		});

	}

	/**
	 * 跳转到选人界面
	 */
	protected void jumpToChoosePeople() {
		// The current selection is passed so the chooser opens with it, and the same four keys are
		// read back in onActivityResult.
		Intent intent = new Intent(this, PublishNoticeChoosePeople.class);
		intent.putExtra("teacher", peopleArray[0]);
		intent.putExtra("student", peopleArray[1]);
		intent.putExtra("parent", peopleArray[2]);
		intent.putExtra("work", peopleArray[3]);
		startActivityForResult(intent, REQUEST_PEOPLE);
	}

	/**
	 * 控件点击事件的监听
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The toolbar send button is the only view given this listener; its id comes from the
		// toolbar_textview layout.
		case R.id.tv_toolbar_textview:
			if (netState == Constant.NET_STATE_NO_CONNECTION) {
				CommonUtil.showToast(PublishNotice.this, "无网络连接");
				return;
			}
			// 发送公告
			// 先把标题和第一段数据存储好
			noticeData.title = et_content_title.getText().toString();
			noticeData.first = et_content_first.getText().toString();
			try {
				sendNotice();
			} catch (JSONException e) {
				bt_complete.setClickable(true);
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * 发送通知
	 * @throws JSONException 
	 */
	private void sendNotice() throws JSONException {
		// Repeat taps are blocked until validation fails, a JSONException is caught, or a network
		// reply turns clicks back on.
		bt_complete.setClickable(false);
		// 如果通知的头部内容没有数据
		if (TextUtils.isEmpty(noticeData.title)) {
			CommonUtil.showToast(this, "文章题目不能为空");
			bt_complete.setClickable(true);
			return;
		}
		// 如果通知的正文内容没有内容
		if (TextUtils.isEmpty(noticeData.first) && noticeData.getHtmlList().size() == 0) {
			CommonUtil.showToast(this, "正文不能为空");
			bt_complete.setClickable(true);
			return;
		}
		//弹出加载框
		loadingDialog = DialogFactory.getLoadingDialog(this, "正在发送", false);
		loadingDialog.show();
		//放入文章数据中
		ArrayList<ArticleData.Data> htmlList = noticeData.getHtmlList();
		//确保imagePath中没有图片路径的数据 否则会影响上传图片方法
		noticeData.getImagePath().clear();
		// Paths are collected in list order, so datas [image A, text, image B, text] gives
		// imagePath [A, B].
		for (int i = 0; i < htmlList.size(); i++) {
			//把图片路径放入imagePath中
			if (htmlList.get(i).type == 1) {
				noticeData.getImagePath().add(htmlList.get(i).path);
			}
		}
		//要是有图片需要上传
		if(noticeData.getImagePath() .size()>0) {
			//先上传图片
			uploadArticleContentImage();
		}else {
			//无图片直接发送通知
			uploadArticle();
		}
	}

	/**
	 * getArticleHtml is called on noticeData before noticeData.html is read, and the body sent is
	 * the first paragraph followed by that html.
	 */
	private void uploadArticle() {
		FormateStringUtils.getArticleHtml(noticeData);
		GetData.getInstance().getNetData(
				// 网络请求的方法名
				"v1/UnitNoties.AddNoties",
				// 传递过去的数据
				GetRequestData.getSendNotice(noticeData.title, noticeData.first + noticeData.html, peopleString),
				// 是否在子线程中进行
				false);

	}

	private void uploadArticleContentImage() {
		// 调用七牛的上传图片方法,把noticeData中的imagePath(图片路径)传过去
		QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
		// 上传图片
		qiNiuUpDown.upload(noticeData.getImagePath());
		// 上传的是文章这个多图片选择
		currentTask = TASK_UP_ARTICLE_PHOTO;
	}

	/**
	 * EventBus calls this on the main thread for each NetBackData posted while the activity is
	 * registered; it dispatches on methName, and replies with other names are ignored.
	 */
	public void onEventMainThread(NetBackData netData) {
		// 调用接口时使用
		if (netData.methName.equals("v1/UnitNoties.AddNoties")) {
			// 关闭弹出框
			loadingDialog.dismiss();
			bt_complete.setClickable(true);
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				CommonUtil.showToast(PublishNotice.this, "发布成功");
				// 隐藏软键盘
				InputMethodManager immm = (InputMethodManager) getSystemService(PublishNotice.this.INPUT_METHOD_SERVICE);
				immm.hideSoftInputFromWindow(bt_complete.getWindowToken(), 0);
				setResult(RESULT_OK);
				Intent i = new Intent();
				i.setClass(PublishNotice.this, GongGaoActivity.class);
				startActivity(i);
				finish();
				break;
			// For -1 and 1001 the server's errorText is shown; other codes are only printed, but
			// the dialog is already dismissed and the button clickable again.
			case -1:
			case 1001:
				CommonUtil.showToast(this, netData.errorText);
				break;
			default:
				System.out.println("错误码:" + netData.statusCode);
				break;
			}
		} else if (netData.methName.equals("v1/QiniuYun.UpLoadImg")) {
			switch (netData.statusCode) {
			case Constant.NET_BACK_OK:
				if (currentTask == TASK_UP_ARTICLE_PHOTO) {
					System.out.println("" + ((ArrayList) netData.data).size());
					// 获取图片的路径
					noticeData.setImagePath((ArrayList) netData.data);
					uploadArticle();
				}
				break;
			// 图片上传失败
			case Constant.QINIU_UPLOAD_FAILURE:
				// On failure the notice is not posted, and the button is made clickable so the
				// user can try again.
				loadingDialog.cancel();
				bt_complete.setClickable(true);
				CommonUtil.showToast(PublishNotice.this, "上传图片失败,发布失败");
				break;
			}
		}
	}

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
			// There are two view types because getItemViewType returns the item's type directly,
			// so item types must stay 0 or 1.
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
			switch (getItemViewType(position)) {
			case 0:
				// Text rows return their stored view instead of recycling convertView, so typed
				// text and focus survive scrolling; position p maps to view (p-1)/2, e.g. position
				// 3 to view 1, and the tag records p so onActivityResult knows where to insert new
				// images.
				View view = contentTextViews.get((position - 1) / 2);
				EditText et_content = (EditText) view.findViewById(R.id.et_content);
				et_content.setTag(position);
				return view;
			case 1:
				if (convertView == null) {
					convertView = LayoutInflater.from(PublishNotice.this)
							.inflate(R.layout.item_publish_aricle_content_image, null);
					// Width is MATCH_PARENT (-1) and height WRAP_CONTENT (-2).
					AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
					convertView.setLayoutParams(layoutParams);
				}
				ImageView iv_content_image = (ImageView) convertView.findViewById(R.id.iv_content_image);
				ImageView iv_delete_content_image = (ImageView) convertView.findViewById(R.id.iv_delete_content_image);
				// The image is decoded to fit within the screen width minus 20dp by the screen
				// height; centerInside keeps its aspect ratio and RGB_565 stores two bytes per
				// pixel.
				Picasso.with(PublishNotice.this).load(new File(datas.get(position).path))
						.resize(dm.widthPixels - UIUtils.dip2px(PublishNotice.this, 20), dm.heightPixels)
						.config(Bitmap.Config.RGB_565).centerInside().into(iv_content_image);
				// Deleting merges the text below the image into the text above it, then removes
				// the pair; for position 2, datas[3].content is appended to datas[1].content,
				// entries 2 and 3 are removed, view 1 is removed and view 0 is refreshed. For
				// position 0 the text is appended to the first paragraph.
				iv_delete_content_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 先获取要删除的图片后面一段文字的内容
						String content = datas.get(position + 1).content;
						if (position != 0) {
							// 要删除的图片上面不是第一段 则拿到原有的内容 然后追加
							datas.get(position - 1).content = datas.get(position - 1).content + content;
						} else {
							// 如果图片上方是第一段 则追加到第一段后面
							et_content_first.append(content);
						}
						// 要删除两次: 1删除图片的数据 2删除图片后面文字的数据
						datas.remove(position);
						// The second remove uses the same index because the first one shifted the
						// text entry down into that slot.
						datas.remove(position);
						// 删除图片后面文字对应的View
						contentTextViews.remove(position / 2);
						// 更新被删除内容上方的View
						// 第一步拿到View对象中EditText对象
						if ((position / 2 - 1) >= 0) {
							// This refresh is skipped for position 0, where no text view lies
							// above the image.
							EditText et_content = (EditText) contentTextViews.get(position / 2 - 1)
									.findViewById(R.id.et_content);
							// 然后给EditText对象设置显示
							et_content.setText(FormateStringUtils.formateString(datas.get(position - 1).content, null));
						}
						// The first paragraph keeps a 10-line minimum only while there are no
						// items, and shrinks to 1 line once items follow it.
						if (datas.size() > 0) {
							et_content_first.setMinLines(1);
						} else {
							et_content_first.setMinLines(10);
						}
						et_content_first.requestLayout();
						// 更新列表
						myAdapter.notifyDataSetChanged();
					}
				});
				// 返回一张图片
				return convertView;
			default:
				break;
			}
			// null is reached only for a type other than 0 or 1.
			return null;
		}
	}

	// 添加图片时每张图片对应两个item: 一个图片(type=1) 一个文字(type=0)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// 如果是选择人的 获取是哪些人 显示上方
		if (requestCode == REQUEST_PEOPLE && resultCode == RESULT_PEOPLE) {
			// 1.给peopleArray赋值
			peopleArray[0] = data.getBooleanExtra("teacher", true);
			// A missing extra defaults to true, which means the group is selected.
			peopleArray[1] = data.getBooleanExtra("student", true);
			peopleArray[2] = data.getBooleanExtra("parent", true);
			peopleArray[3] = data.getBooleanExtra("work", true);
			// StringBuilder用于拼接内容
			StringBuilder sb = new StringBuilder();
			// sb builds the label and sb2 the codes, each part followed by a separator that
			// deleteCharAt strips; teacher and parent give "教师 家长" and "10,30".
			StringBuilder sb2 = new StringBuilder();
			if (peopleArray[0]) {
				sb.append("教师 ");
				// 拼接任意的字符串 append:追加
				sb2.append("10,");
			}
			if (peopleArray[1]) {
				sb.append("学生 ");
				sb2.append("20,");
			}
			if (peopleArray[2]) {
				sb.append("家长 ");
				sb2.append("30,");
			}
			if (peopleArray[3]) {
				sb.append("职工 ");
				sb2.append("40,");
			}
			sb.deleteCharAt(sb.length() - 1);
			sb2.deleteCharAt(sb2.length() - 1);
			tv_choose_location.setText(sb.toString());
			// 保存格式为"10,20,30,40"分别为 教师，学生， 家长， 职工
			peopleString = sb2.toString();
		} else if (requestCode == BiaoQingBaseListener.REQUEST_CODE_GET_CONTENT_IMAGE && resultCode == RESULT_CODE_OK) {
			// 从相册选择图片返回
			contentImagePath.addAll(AlbumActivity.AlbumData.getChoosePath());
			// 清空选项命令
			AlbumActivity.AlbumData.clear();
			// j is the list position from the focused text row's tag, or -1 when the focused field
			// is the title or first paragraph (no tag), so images then go to the top. With j=1 and
			// two images, they land at 2 and 4, with their text items at 3 and 5.
			int j = -1;
			if (biaoQingView.getCurrentEdit().getTag() != null) {
				j = (int) biaoQingView.getCurrentEdit().getTag();
			}
			// j为当前编辑框在列表中的位置 新数据添加在它的下方
			for (int i = 0; i < contentImagePath.size(); i++) {
				// 多次向ArrayList<DataBean>添加两个对象，前面一个是图片的bean类，后面一个是文本的bean类
				ArticleData.Data item = new ArticleData.Data();
				// 获取图片的本地路径
				item.path = contentImagePath.get(i).nativePath;
				// 图片的类型设置为1
				item.type = 1;
				datas.add(i * 2 + j + 1, item);
				ArticleData.Data item1 = new ArticleData.Data();
				item1.type = 0;
				// 初始化内容
				item1.content = "";
				// 在图片下方创建一个输入文字的对象
				datas.add(i * 2 + j + 2, item1);
				// creatTextView inserts the view at (index-1)/2, e.g. index 3 becomes view 1,
				// which keeps contentTextViews aligned with datas; the datas entry must already
				// exist because creatTextView reads it.
				creatTextView(i * 2 + j + 2);
			}
			// contentImagePath accumulates through addAll, so it is emptied to keep the next pick
			// from reinserting these images.
			contentImagePath.clear();
			if (datas.size() > 0) {
				// 设置第一个编辑框最少一行
				et_content_first.setMinLines(1);
			} else {
				et_content_first.setMinLines(10);
			}
			myAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void creatTextView(final int index) {
		// The view is built once, registered with the emoji panel so emoji can go into it, and
		// kept in contentTextViews for getView to return.
		final View convertView = LayoutInflater.from(this).inflate(R.layout.item_publish_aricle_content_word, null);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, -2);
		convertView.setLayoutParams(layoutParams);
		final EditText et_content = (EditText) convertView.findViewById(R.id.et_content);
		// 格式化内容 设置内容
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
				// 给内容赋值
				datas.get(contentTextViews.indexOf(convertView) * 2 + 1).content = s.toString();
			}
		});
		biaoQingView.addEdit(et_content);
		contentTextViews.add((index - 1) / 2, convertView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The emoji panel is closed whenever the screen is paused.
		biaoQingView.setView(true, false, false);
	}

	@Override
	protected void onDestroy() {
		// This pairs with the register call in onCreate, so no replies reach the activity after it
		// is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 手机的返回键
		if (keyCode == event.KEYCODE_BACK) {
			// A first back press closes a visible emoji panel; otherwise it asks for confirmation,
			// and the event is always consumed rather than passed to super.
			if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
				biaoQingView.setView(true, false, false);
				// 拦截停止
				return true;
			}
			showConfirmDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showConfirmDialog() {
		// The cancel action has no listener, so only the confirm button finishes the activity.
		DialogFactory.getConfirmDialog(PublishNotice.this, getString(R.string.info), getString(R.string.isexit),
				getString(R.string.cancel), getString(R.string.ok), null, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_null, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		if (item.getItemId() == android.R.id.home) {
			// The toolbar home button mirrors the back key, but still returns the superclass
			// result.
			if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
				biaoQingView.setView(true, false, false);
			} else {
				showConfirmDialog();
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
