/*
 * Builds a homework post from a header text box and a list of alternating image and text rows,
 * then hands off to SchoolArticleSetting. onCreate sets up the view and requests the category
 * list; only when that reply reaches onEventMainThread are the adapter and image loader created.
 * Picked images are inserted after the text box in focus, each followed by a new empty text row
 * whose view is kept in contentTextViews. The draft lives in the static TemporaryData.articleData,
 * and the upload replies chain the cover image, the body images and the final UnitArticle.Add
 * request.
 */
package com.cyraro.weixiao30.ui.grade.homework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.GetRequestData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.AlbumActivity;
import com.cyraro.weixiao30.ui.dynamic.SchoolArticleSetting;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.ImageDownLoader;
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
import org.json.JSONObject;

public class PublishHomeWorkActivity extends BaseOneActivity implements View.OnClickListener {
    private DisplayMetrics dm;
    private ListView lv_content;
    private LinearLayout ll_out_side;
    private View headView2;
    /**
     * Which upload is in flight, TASK_UP_ARTICLE_FACE or TASK_UP_ARTICLE_PHOTO; both give the same
     * "v1/QiniuYun.UpLoadImg" reply, so onEventMainThread reads this to choose the next step.
     */
    private int currentTask;
    private EditText et_content_first;
    /**
     * Album pick for the cover picture; its result is passed on to the crop activity.
     */
    private static final int REQUEST_CODE_GET_IMAGE = 1;

    /**
     * File the crop activity writes the cover into; the crop result is taken from this path, not
     * from the returned intent.
     */
    private Uri faceImageUri;
    private ImageDownLoader imageDownLoader;
    private MyOnImageLoaderListener myOnImageLoaderListener;
    /**
     * Row items in list order, type 1 for an image and type 0 for a text box; inserts keep an
     * image at position p followed by its text row at p+1.
     */
    private ArrayList<ArticleData.Data> datas;
    /**
     * Prebuilt text row views; the text row at position p is entry (p-1)/2, so rows 1, 3 and 5 map
     * to 0, 1 and 2.
     */
    private ArrayList<View> contentTextViews;
    private LinearLayout layout_publish_homework_subject, layout_publish_homework_goto;
    private String create_homework_name, create_homework_id;
    private TextView publish_homework_goto;
    private MyAdapter myAdapter;
    private BiaoQingView biaoQingView;
    private BiaoQingViewConfig config;
    private TextView bt_complete;
    private SpotsDialog loadingDialog;
    /**
     * Request body for v1/UnitArticle.Add; TitlePic is put after the cover upload and Content in
     * uploadArticle.
     */
    private JSONObject sendData;
    private static final int REQUEST_CODE_GET_TITLE_IMAGE = 2;
    /**
     * Result code expected for request 64 and REQUEST_CODE_GET_IMAGE; the crop and settings
     * results are compared with the platform RESULT_OK instead.
     */
    public static final int RESULT_CODE_OK = 16;
    public static final int RESULT_CODE_CANCLE = 17;
    public static final int TASK_UP_ARTICLE_FACE = 1;
    public static final int TASK_UP_ARTICLE_PHOTO = 2;
    /**
     * Buffer for the paths picked for the body; it is filled, used and cleared within one
     * onActivityResult call.
     */
    private ArrayList<NativeImageBean> contentImagePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initActivityView calls setContentView, so the views that initBiaoQing registers exist
        // only after it.
        initActivityView();
        dm = UIUtils.getDefaultDisplay(this);

        // A fresh draft replaces whatever TemporaryData held each time the screen is created.
        TemporaryData.articleData = new ArticleData();
        datas = TemporaryData.articleData.getHtmlList();
        contentTextViews = TemporaryData.articleData.getContentTextViews();

        initBiaoQing();
        // Only the reply to this request runs initActivityData and initActivitySetUp, so until it
        // arrives the list has no adapter and contentImagePath is null.
        GetData.getInstance().getNetData("v1/UnitArticle.CategoryList", GetRequestData.getNullJson(), false);
    }


    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        // The 完成 button is a text view added at the right of the toolbar, 45 by 35; its taps go to
        // onClick below.
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("完成");
        toolbar.addView(bt_complete, lp);
        bt_complete.setOnClickListener(this);
    }
    /**
     * Called when the downloader has an image ready: finds the list image view tagged with that
     * URL and sets the cached bitmap only if both are found and the screen is not finishing.
     */
    class MyOnImageLoaderListener implements ImageDownLoader.OnImageLoaderListener {

        @Override
        public void onImageLoader(String imageUrl) {
            if (!isFinishing()) {
                ImageView mImageView = (ImageView) lv_content.findViewWithTag(imageUrl);
                Bitmap mBitmap = imageDownLoader.getCacheBitmap(imageUrl);
                if (mImageView != null && mBitmap != null) {
                    mImageView.setImageBitmap(mBitmap);
                }
            }
        }
    }

    private void initActivityView() {
        setContentView(R.layout.publish_homework);
        toolbar.setTitle("发布作业");
        lv_content = (ListView) findViewById(R.id.lv_content);
        ll_out_side = (LinearLayout)findViewById(R.id.ll_out_out_side);
        headView2 = LayoutInflater.from(this).inflate(R.layout.item_publish_acicle_head_two, null);
        et_content_first = (EditText)headView2.findViewById(R.id.et_content_first);
        layout_publish_homework_subject = (LinearLayout) findViewById(R.id.layout_publish_homework_subject);
        layout_publish_homework_subject.setOnClickListener(this);
        layout_publish_homework_goto = (LinearLayout)findViewById(R.id.layout_publish_homework_goto);
        layout_publish_homework_goto.setOnClickListener(this);
        publish_homework_goto = (TextView) findViewById(R.id.publish_homework_goto);
        // The class id and name come from the launching intent; a missing extra leaves them null.
        // The id is passed on to SendTo_HomeWorkActivity and the name is shown in the target row.
        Intent i = getIntent();
        create_homework_id = i.getStringExtra("homework_class_id");
        create_homework_name = i.getStringExtra("class_homework_name");
        publish_homework_goto.setText(create_homework_name);

    }

    /**
     * Runs from the category list reply. The downloader compresses to the screen width less 20 dp
     * by the screen height, e.g. 1080 px wide at density 3 gives 1080 - 60 = 1020.
     */
    private void initActivityData() {
        TemporaryData.articleData.getArticleSetting().getPermissions().add("255");
        contentImagePath = new ArrayList<>();
        imageDownLoader = new ImageDownLoader(4);
        DisplayMetrics dm = UIUtils.getDefaultDisplay(this);
        imageDownLoader.setCompress(dm.widthPixels - UIUtils.dip2px(this, 20), dm.heightPixels);
        myOnImageLoaderListener = new MyOnImageLoaderListener();
    }

    /**
     * The header holding et_content_first is added before setAdapter. The adapter sees positions
     * without the header, so datas index 0 is the first row under it.
     */
    private void initActivitySetUp() {
        myAdapter = new MyAdapter();
        lv_content.addHeaderView(headView2);
        lv_content.setAdapter(myAdapter);
        //头部数据回显
        if(TemporaryData.articleData.first != null){
            et_content_first.setText(FormateStringUtils.formateString(TemporaryData.articleData.first, null));
        }
     
    }

    private void initBiaoQing() {
        // The emoticon and keyboard panel is bound to the outer layout with the header box as its
        // first edit; each text row joins later through biaoQingView.addEdit, and getCurrentEdit
        // decides where picked images go.
        config = BiaoQingViewConfig.getConfigFour(this, ll_out_side);

        config.getAllEdit().add(et_content_first);
     
        config.getVisibleList().add(1);
        config.getVisibleList().add(6);

        // The callbacks are empty, so the send button and keyboard show or hide events change
        // nothing on this screen.
        config.callback = new BiaoQingBaseListener(this) {
            @Override
            public void onSendButtonClick(String text) {

            }

            @Override
            public void onkeyBoardHideOne() {
            }

            @Override
            public void onkeyBoardHideTwo() {
            }

            @Override
            public void onkeyBoardShow(int height) {
            }
        };

        biaoQingView = new BiaoQingView(config);
        biaoQingView.setView(false, false, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_publish_title_image://选做文章封面
                jumpToChooseTitlePic();
                break;
            case R.id.iv_delete_title_image:
                deleteTitleImage();
                break;
            case R.id.layout_publish_homework_subject: //跳转到选择作业科目的页面
                Intent i = new Intent(this, Subject_HomeWorkActivity.class);
                startActivityForResult(i, 2222);
                break;
            case R.id.layout_publish_homework_goto: //跳转到作业要发布到哪个班级的页面
                Intent c = new Intent(this, SendTo_HomeWorkActivity.class);
                // The class id from the launching intent is passed on under the key
                // this_homework_class_id.
                c.putExtra("this_homework_class_id", create_homework_id);
                startActivityForResult(c, 2222);
                break;
            // The header text is saved into the draft before SchoolArticleSetting opens; if
            // request 1111 comes back with RESULT_OK, this screen closes too.
            case R.id.tv_toolbar_textview://完成
                TemporaryData.articleData.first = et_content_first.getText().toString();
                Intent intent = new Intent(this, SchoolArticleSetting.class);
                startActivityForResult(intent, 1111);
                break;
            default:
                break;
        }
    }

    /**
     * Clears only the draft's cover path; no view is updated here.
     */
    private void deleteTitleImage() {
        TemporaryData.articleData.coverImagePath = null;
    }

    private void jumpToChooseTitlePic() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // The album's static count is set before launch; when the result returns, only the first
        // chosen path is used.
        AlbumActivity.AlbumData.count = 5;
        startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //添加内容中插入图片
        if (requestCode == 64 && resultCode == RESULT_CODE_OK) {
            // Picked body images are inserted after the text box that has focus.
            contentImagePath.addAll(AlbumActivity.AlbumData.getChoosePath());
            AlbumActivity.AlbumData.clear();

            // j is the list position of the focused text row, read from the tag getView puts on
            // its EditText; the header box has no tag, so j stays -1 and insertion starts at
            // position 0.
            int j = -1;
            if (biaoQingView.getCurrentEdit().getTag() != null) {
                j = (Integer) biaoQingView.getCurrentEdit().getTag();
            }

            // Image i goes to j+1+2i and its new empty text row goes right after it, keeping the
            // image-then-text pattern. Example: focus on row 3 with two pictures gives image 4,
            // text 5, image 6, text 7, and the old rows from 4 on shift down by four.
            for (int i = 0; i < contentImagePath.size(); i++) {

                ArticleData.Data item = new ArticleData.Data();
                item.path = contentImagePath.get(i).nativePath;
                item.type = 1;
                datas.add(i * 2 + j + 1, item);

                ArticleData.Data item1 = new ArticleData.Data();
                item1.type = 0;
                item1.content = "";
                datas.add(i * 2 + j + 2, item1);
                // creatTextView is called after the text item is in datas because it reads the
                // item at that index; its view goes to contentTextViews at (index-1)/2, e.g. 5
                // gives 2.
                creatTextView(i * 2 + j + 2);
            }

            // Cleared so that a later pick does not insert these images again.
            contentImagePath.clear();
            myAdapter.notifyDataSetChanged();
        }

        if (requestCode == REQUEST_CODE_GET_IMAGE && resultCode == RESULT_CODE_OK) {

            // The picked cover goes to the system crop activity at a 4:3 aspect, which writes a
            // JPEG to faceImageUri instead of returning the bitmap.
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
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            //保存到本地
            faceImageUri = Uri.parse("file:///" + WXSetting.imageFolderPath + "/" + System.currentTimeMillis() + ".weixiao");
            intent.putExtra("output", faceImageUri);

            startActivityForResult(intent, REQUEST_CODE_GET_TITLE_IMAGE);
        }

        // The cover path is read from faceImageUri rather than from data, since return-data was
        // set to false.
        if (requestCode == REQUEST_CODE_GET_TITLE_IMAGE && resultCode == RESULT_OK) {
            TemporaryData.articleData.coverImagePath = faceImageUri.getPath();
        }
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each text row view is built once and kept in contentTextViews rather than recycled by the
     * adapter. That way the typed text and its watcher stay with the row. The watcher writes into
     * the datas item that was at the given index at creation time.
     */
    private void creatTextView(final int index) {
        // The row gets AbsListView layout params because getView returns it directly as a list
        // child.
        final View convertView = LayoutInflater.from(this).inflate(R.layout.item_publish_aricle_content_word, null);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(layoutParams);
        EditText et_content = (EditText) convertView.findViewById(R.id.et_content);

        final ArticleData.Data item = datas.get(index);
        // The item's content is loaded before the watcher is attached, so this setText does not
        // trigger afterTextChanged.
        et_content.setText(FormateStringUtils.formateString(item.content, null));
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable editable) {
                item.content = (editable.toString());

            }
        });

        // Registers the box with the emoticon view alongside the header box.
        biaoQingView.addEdit(et_content);
        contentTextViews.add((index - 1) / 2, convertView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //注册eventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the emoticon panel on leaving, with the same call back uses when the panel is
        // visible; after unregistering, network replies that arrive while paused are not delivered
        // here.
        biaoQingView.setView(true, false, false);
        //取消eventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the upload chain with the cover only; its reply, with currentTask at
     * TASK_UP_ARTICLE_FACE, sets TitlePic and moves on to the body images or the article itself.
     */
    private void uploadArticleFaceImage() {
        QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(TemporaryData.articleData.coverImagePath);
        qiNiuUpDown.upload(arrayList);

        currentTask = TASK_UP_ARTICLE_FACE;
    }

    private void uploadArticleContentImage() {
        ArrayList<String> upload = new ArrayList<>();

        for (int i = 0; i < TemporaryData.articleData.getImagePath().size(); i++) {
            if (!TemporaryData.articleData.getImagePath().get(i).startsWith("http://")) {
                upload.add(TemporaryData.articleData.getImagePath().get(i));
            }
        }

        if (upload.size() == 0) {
            uploadArticle();
        } else {
            QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
            qiNiuUpDown.upload(upload);
            currentTask = TASK_UP_ARTICLE_PHOTO;
        }
    }

    /**
     * 发布文章内容
     */
    private void uploadArticle() {
        // Content is the header text followed by the draft's html field, read after getArticleHtml
        // has run on the same draft.
        FormateStringUtils.getArticleHtml(TemporaryData.articleData);
        try {
            sendData.put("Content", TemporaryData.articleData.first+TemporaryData.articleData.html);

            GetData.getInstance().getNetData("v1/UnitArticle.Add", sendData.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
    }

    /**
     * EventBus calls this on the main thread for each NetBackData while the screen is registered;
     * replies are told apart by methName.
     */
    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/UnitArticle.Add")) {
            // 完成 is re-enabled on any Add reply, success or not.
            bt_complete.setClickable(true);
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    //上传数据成功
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
                    // On failure the generated html is reset and the draft is kept, so publishing
                    // can be tried again.
                    TemporaryData.articleData.html = "";
                    CommonUtil.showToast(this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/QiniuYun.UpLoadImg")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    if (currentTask == TASK_UP_ARTICLE_FACE) {//封面图片上传成功
                        // The reply's data is taken as the list of remote URLs in upload order;
                        // the cover URL is the first.
                        ArrayList<String> coverImagePath = (ArrayList<String>) netData.data;
                        try {
                            sendData.put("TitlePic", coverImagePath.get(0));
                            if (TemporaryData.articleData.getImagePath().size() > 0) {//文章内容中还有图片
                                uploadArticleContentImage();
                            } else {
                                uploadArticle();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (currentTask == TASK_UP_ARTICLE_PHOTO) {//文章内容图片上传成功
                        ArrayList<String> upload = (ArrayList<String>) netData.data;
                        for (int i = 0; i < upload.size(); i++) {
                            for (int j = 0; j < TemporaryData.articleData.getImagePath().size(); j++) {
                                if (!TemporaryData.articleData.getImagePath().get(j).startsWith("http://")) {
                                    TemporaryData.articleData.getImagePath().set(j, upload.get(i));
                                    break;
                                }
                            }
                        }
                        uploadArticle();
                    }
                    break;
                // Shows the failure text, closes the dialog after 100 ms and re-enables 完成; the
                // draft and sendData are left as they were.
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

        } else if (netData.methName.equals("v1/UnitArticle.CategoryList")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    //拿到栏目列表后执行的事件
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // Stores the category list globally and makes its first entry the draft's
                    // default category; an empty list leaves the category unset.
                    TemporaryData.articleLanMus = (ArrayList) netData.data;
                    if (TemporaryData.articleLanMus.size() > 0) {
                        TemporaryData.articleData.getArticleSetting().setArticleLanMu(TemporaryData.articleLanMus.get(0));
                    }
                    // The list and the image loader are built only here, after the categories
                    // arrive.
                    initActivityData();
                    initActivitySetUp();
                    break;
                default:
                    // With a loading dialog, the error is shown and the screen closes after one
                    // second; without one, the screen is set up anyway and the stored categories
                    // are not updated.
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

    /**
     * Serves datas under the header view: text rows return their stored view from contentTextViews
     * and ignore convertView, while image rows reuse convertView.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public int getViewTypeCount() {//有两种布局
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).type;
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
            final int type = getItemViewType(position);
            switch (type) {
                case 0:
                    // Text rows sit at odd positions, so (position-1)/2 picks the stored view,
                    // e.g. position 5 gives 2.
                    View word = contentTextViews.get((position - 1) / 2);
                    EditText et_content = (EditText) word.findViewById(R.id.et_content);
                    // onActivityResult reads this position tag as j when the box has focus; it is
                    // refreshed on each bind because inserts and deletes shift positions.
                    et_content.setTag(position);
                    return word;
                case 1:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(PublishHomeWorkActivity.this).inflate(R.layout.item_publish_aricle_content_image, null);
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                        convertView.setLayoutParams(layoutParams);
                    }
                    ImageView iv_content_image = (ImageView) convertView.findViewById(R.id.iv_content_image);
                    ImageView iv_delete_content_image = (ImageView) convertView.findViewById(R.id.iv_delete_content_image);

                    // Remote paths load by URL and local ones from a file. Both are scaled to
                    // two-thirds of the width less 20 dp, with height 0 keeping the aspect: at
                    // 1080 px with 20 dp = 60 px, (1080 - 60) / 3 * 2 = 680.
                    if (datas.get(position).path.startsWith("http://")) {
                        Picasso.with(PublishHomeWorkActivity.this).load(datas.get(position).path)
                                .config(Bitmap.Config.RGB_565)
                                .resize((dm.widthPixels - UIUtils.dip2px(20)) / 3 * 2, 0).into(iv_content_image);
                    } else {
                        Picasso.with(PublishHomeWorkActivity.this).load(new File(datas.get(position).path))
                                .config(Bitmap.Config.RGB_565)
                                .resize((dm.widthPixels - UIUtils.dip2px(20)) / 3 * 2, 0).into(iv_content_image);
                    }

                    iv_delete_content_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting an image merges the text row after it into the text row
                            // before it, or into the header box when the image is at position 0,
                            // so typed text is kept.
                            String content = datas.get(position + 1).content;
                            if (position != 0) {
                                datas.get(position - 1).content = (datas.get(position - 1).content + content);
                            } else {
                                et_content_first.append(content);
                            }

                            // Removing at the same position twice drops the image, then the text
                            // row that moved into its place.
                            datas.remove(position);
                            datas.remove(position);
                            // The removed text row was at position+1, so its view index is
                            // position/2; e.g. image at 2 and text at 3 give index 1.
                            contentTextViews.remove(position / 2);
                            // The previous text row's view is refreshed to show the merged text;
                            // at position 0 there is none, because the header box got the text
                            // through append.
                            if ((position / 2 - 1) >= 0)
                                ((EditText) contentTextViews.get(position / 2 - 1).findViewById(R.id.et_content)).setText(FormateStringUtils.formateString(datas.get(position - 1).content, null));

                            myAdapter.notifyDataSetChanged();
                        }
                    });
                    return convertView;

            }
            return null;
        }
    }


    private void showSaveToCaoGao() {
        // Confirming closes the screen and drops the draft; cancelling keeps everything open.
        DialogFactory.getConfirmDialog(this, getString(R.string.info), "放弃发布作业?", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                TemporaryData.articleData = null;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a visible emoticon panel and otherwise asks before leaving; both cases
        // consume the key, so back never closes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
                biaoQingView.setView(true, false, false);
                return true;
            }
            showSaveToCaoGao();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike back, the toolbar home button closes the panel and shows the confirm dialog in
        // the same tap.
        if (item.getItemId() == android.R.id.home) {
            if (biaoQingView.getKuView().getVisibility() == View.VISIBLE) {
                biaoQingView.setView(true, false, false);
            }
            showSaveToCaoGao();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The category list is cleared on leaving; the draft is nulled only on publish success or
        // discard.
        TemporaryData.articleLanMus = null;
    }
}
