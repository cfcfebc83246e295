package com.cyraro.weixiao30.ui.dynamic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.TemporaryData;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.model.netdata.QiNiuUpDown;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.here.GetValueFromKey;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.CheckBox;
import com.cyraro.weixiao30.view.SpotsDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolArticleSetting extends BaseOneActivity {

    private RelativeLayout rl_choose_fenlei;
    private RelativeLayout rl_choose_permissions_one;
    private TextView tv_choose_fenlei;
    private TextView tv_choose_permissions;
    private EditText et_edit_author;
    private CheckBox cb_choose_gong_gao;
    private CheckBox cb_choose_zhiding;
    private CheckBox cb_choose_huan_deng;
    private CheckBox cb_choose_ce_bian;
    private TextView bt_complete;
    protected SpotsDialog loadingDialog;
    /**
     * Request body for v1/UnitArticle.Add. saveToCaoGao fills the fixed fields, the cover step or
     * its upload result adds TitlePic, and uploadArticle adds Content just before sending.
     */
    private JSONObject sendData;

    /**
     * Values for currentTask. They tell the upload result handler whether the returned addresses
     * belong to the cover or to the content images.
     */
    public static final int TASK_UP_ARTICLE_FACE = 1;
    public static final int TASK_UP_ARTICLE_PHOTO = 2;

    private int currentTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_article_setting);
        toolbar.setTitle("发布设置(2/2)");
        initView();
        // Stays registered until onDestroy, so upload and publish results reach onEventMainThread
        // only while this activity exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        bt_complete = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp = getLpToolbarRight(45, 35);
        bt_complete.setText("发布");
        toolbar.addView(bt_complete, lp);
        bt_complete.setTextColor(Color.WHITE);
        bt_complete.setClickable(true);
        bt_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveToCaoGao();
            }
        });

    }

    /**
     * Starts publishing. It validates the category, builds sendData, rebuilds the image path list
     * from the content, and then picks the first step of the chain from the cover and the image
     * list.
     */
    protected void saveToCaoGao() {
        // Disabled so a second tap cannot start a parallel chain. It is enabled again when the
        // category check fails, when any Add result arrives, and when an image upload fails.
        bt_complete.setClickable(false);
        loadingDialog = DialogFactory.getLoadingDialog(SchoolArticleSetting.this, "正在发布文章", false);
        loadingDialog.show();
        //上传文章

        if (TextUtils.isEmpty(TemporaryData.articleData.getArticleSetting().getArticleLanMu().id)) {
            loadingDialog.dismiss();
            CommonUtil.showToast(SchoolArticleSetting.this, "请先选择栏目分类");
            bt_complete.setClickable(true);
            return;
        }

        sendData = new JSONObject();
        try {
            sendData.put("Title", TemporaryData.articleData.title);
            sendData.put("ID", TemporaryData.articleData.id);
            sendData.put("CategoryID", TemporaryData.articleData.getArticleSetting().getArticleLanMu().id);
            sendData.put("ViewConfig", GetValueFromKey.getArticlePermissInt(TemporaryData.articleData.getArticleSetting().getPermissions()));
            sendData.put("SetConfig", GetValueFromKey.getPermissSum(TemporaryData.articleData.getArticleSetting().getPermissions2()));
            sendData.put("Status", 1);
            sendData.put("OwnerName", et_edit_author.getText().toString());

            //从内容中收集图片地址
            ArrayList<ArticleData.Data> htmlList = TemporaryData.articleData.getHtmlList();

            // The list is cleared before refilling so that repeated publish attempts do not add
            // the same paths again. Only htmlList entries whose type is 1 are collected, and they
            // keep their order in the content.
            TemporaryData.articleData.getImagePath().clear();
            for (int i = 0; i < htmlList.size(); i++) {
                if (htmlList.get(i).type == 1) {
                    TemporaryData.articleData.getImagePath().add(htmlList.get(i).path);
                }
            }


            //上传文章封面
            if (!TextUtils.isEmpty(TemporaryData.articleData.coverImagePath)) {
                //判断网络地址是否是http，如果是就不上传了
                if (TemporaryData.articleData.coverImagePath.startsWith("http://")) {
                    sendData.put("TitlePic", TemporaryData.articleData.coverImagePath);
                    uploadArticleContentImage();
                } else {
                    // A local cover is uploaded first. TitlePic is filled in only when the upload
                    // result arrives in onEventMainThread.
                    uploadArticleFaceImage();
                }
            } else {
                //判断有无图片
                if (TemporaryData.articleData.getImagePath().size() > 0) {
                    uploadArticleContentImage();
                } else {
                    // There is no cover and no content image, so the article is posted directly
                    // without any upload.
                    uploadArticle();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 上传文章封面
     */
    private void uploadArticleFaceImage() {
        // The cover goes up as a one-element list. currentTask lets the result handler take
        // element 0 of the returned list as TitlePic.
        QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(TemporaryData.articleData.coverImagePath);
        qiNiuUpDown.upload(arrayList);
        currentTask = TASK_UP_ARTICLE_FACE;
    }

    /**
     * 上传文章配图
     */
    private void uploadArticleContentImage() {
        ArrayList<String> upload = new ArrayList<>();
        //过滤网络地址
        for (int i = 0; i < TemporaryData.articleData.getImagePath().size(); i++) {
            if (!TemporaryData.articleData.getImagePath().get(i).startsWith("http://")) {
                upload.add(TemporaryData.articleData.getImagePath().get(i));
            }
        }

        // When every image is already remote, nothing is uploaded and the article is posted at
        // once. This is why callers may call this method even when imagePath has no local entries.
        if (upload.size() == 0) {
            uploadArticle();
        } else {
            QiNiuUpDown qiNiuUpDown = new QiNiuUpDown();
            qiNiuUpDown.upload(upload);
            currentTask = TASK_UP_ARTICLE_PHOTO;
        }
    }

    /**
     * 上传文章
     */
    private void uploadArticle() {
        // Content is the concatenation of articleData.first and articleData.html, both read after
        // getArticleHtml has run on the same object. A failed publish clears html, so the next
        // attempt reads it again after this call.
        FormateStringUtils.getArticleHtml(TemporaryData.articleData);
        try {
            sendData.put("Content", TemporaryData.articleData.first + TemporaryData.articleData.html);
            // The call does not return the result here. It arrives as a NetBackData event with
            // methName "v1/UnitArticle.Add".
            GetData.getInstance().getNetData("v1/UnitArticle.Add", sendData.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
    }

    /**
     * Results for all requests arrive here, so they are filtered by method name. The handler is
     * registered from onCreate until onDestroy, so results delivered while paused are still seen
     * here.
     */
    public void onEventMainThread(final NetBackData netData) {
        if (netData.methName.equals("v1/UnitArticle.Add")) {
            // Re-enabled for every Add result, success or failure, so a retry is possible after an
            // error.
            bt_complete.setClickable(true);
            switch (netData.statusCode) {
                //发布成功
                case Constant.NET_BACK_OK:
                    loadingDialog.setMessage("发布文章成功");
                    // Clearing the shared article ends the draft. onPause, which runs when finish
                    // closes the activity, checks for null for this reason.
                    TemporaryData.articleData = null;
                    // The 1500 ms delay keeps the success message visible before the activity
                    // closes with RESULT_OK.
                    bt_complete.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 1500);
                    break;
                default:
                    loadingDialog.dismiss();
                    // On failure the generated html is dropped and its list kept. The button is
                    // already clickable again, so the user can retry.
                    TemporaryData.articleData.html = "";
                    CommonUtil.showToast(SchoolArticleSetting.this, netData.errorText);
                    break;
            }
        } else if (netData.methName.equals("v1/QiniuYun.UpLoadImg")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The same upload method is used for both cover and content images, so
                    // currentTask decides how the returned list is used.
                    if (currentTask == TASK_UP_ARTICLE_FACE) {
                        ArrayList<String> coverImagePath = (ArrayList<String>) netData.data;
                        try {
                            // The first returned address becomes TitlePic. The chain then
                            // continues with the content images if the list has any entries, and
                            // otherwise with the article.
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
                        //更新文章图片地址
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
                // The failure message stays up for 100 ms before the dialog is closed. The chain
                // stops here, so the user has to tap publish again to restart from saveToCaoGao.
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
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so settings changed while another screen was in
        // front show up here.
        setUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (TemporaryData.articleData != null) {
            // Saves the typed author into the shared settings so that setUp can restore it on the
            // next resume. The null check covers the close after a successful publish, which has
            // already cleared articleData.
            TemporaryData.articleData.getArticleSetting().author = et_edit_author.getText().toString();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Copies the shared settings into the views: the permission text, the category name or a
     * prompt, the author and the four flag checkboxes.
     */
    private void setUp() {
        tv_choose_permissions.setText(GetValueFromKey.getArticlePermissString(TemporaryData.articleData.getArticleSetting().getPermissions()));
        if(TextUtils.isEmpty(TemporaryData.articleData.getArticleSetting().getArticleLanMu().id)){
            tv_choose_fenlei.setText("请选择栏目分类");
        }else {
            tv_choose_fenlei.setText(TemporaryData.articleData.getArticleSetting().getArticleLanMu().name);
        }
        et_edit_author.setText(TemporaryData.articleData.getArticleSetting().author);
        HashSet<String> permissions2 = TemporaryData.articleData.getArticleSetting().getPermissions2();
        // "8" is added on every resume before the checkboxes are set. If the user unchecks the
        // side checkbox and then opens the category screen, it is checked again on return.
        permissions2.add("8");
        if (permissions2.contains("1")) {
            cb_choose_gong_gao.setChecked(true);
        } else {
            cb_choose_gong_gao.setChecked(false);
        }
        if (permissions2.contains("2")) {
            cb_choose_zhiding.setChecked(true);
        } else {
            cb_choose_zhiding.setChecked(false);
        }
        if (permissions2.contains("4")) {
            cb_choose_huan_deng.setChecked(true);
        } else {
            cb_choose_huan_deng.setChecked(false);
        }
        if (permissions2.contains("8")) {
            cb_choose_ce_bian.setChecked(true);
        } else {
            cb_choose_ce_bian.setChecked(false);
        }
    }

    /**
     * Looks up the views and wires up the listeners. The category and permission rows only start
     * their screens and do not wait for a result; their choices are read back through onResume.
     */
    private void initView() {
        rl_choose_fenlei = (RelativeLayout) findViewById(R.id.rl_choose_fenlei);
        rl_choose_permissions_one = (RelativeLayout) findViewById(R.id.rl_choose_permissions_one);
        tv_choose_fenlei = (TextView) findViewById(R.id.tv_choose_fenlei);
        tv_choose_permissions = (TextView) findViewById(R.id.tv_choose_permissions);
        et_edit_author = (EditText) findViewById(R.id.et_edit_author);
        cb_choose_gong_gao = (CheckBox) findViewById(R.id.cb_choose_gong_gao);
        cb_choose_zhiding = (CheckBox) findViewById(R.id.cb_choose_zhiding);
        cb_choose_huan_deng = (CheckBox) findViewById(R.id.cb_choose_huan_deng);
        cb_choose_ce_bian = (CheckBox) findViewById(R.id.cb_choose_ce_bian);

        rl_choose_fenlei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a result request, so any choice made there reaches this screen
                // only through the shared TemporaryData when onResume runs.
                Intent intent = new Intent(SchoolArticleSetting.this, SchoolArticleFenLei.class);
                startActivity(intent);
            }
        });
        rl_choose_permissions_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchoolArticleSetting.this, SchoolArticlePermissions.class);
                startActivity(intent);
            }
        });

        // The checkboxes write straight into permissions2 as the strings "8", "1", "2" and "4".
        // getPermissSum turns that set into SetConfig at publish time.
        cb_choose_ce_bian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().add("8");
                } else {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().remove("8");
                }
            }
        });
        cb_choose_gong_gao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().add("1");
                } else {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().remove("1");
                }
            }
        });
        cb_choose_zhiding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().add("2");
                } else {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().remove("2");
                }
            }
        });
        cb_choose_huan_deng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().add("4");
                } else {
                    TemporaryData.articleData.getArticleSetting().getPermissions2().remove("4");
                }
            }
        });
    }

    /**
     * 文章发布设置
     */
    public static class ArticleSetting {
        /**
         * Chosen category. Publishing is refused while its id is empty.
         */
        private ArticleLanMu articleLanMu;
        /**
         * Author name. onPause writes it and setUp reads it, so it survives leaving for the other
         * screens.
         */
        public String author;
        /**
         * View permissions. setUp shows them as text through getArticlePermissString, and
         * saveToCaoGao sends them as ViewConfig.
         */
        private HashSet<String> permissions;
        /**
         * Flag strings "1", "2", "4" and "8" kept up to date by the checkboxes and sent as
         * SetConfig.
         */
        private HashSet<String> permissions2;

        /**
         * Created on first access, so callers never get null and can change the returned object
         * directly. After the setter is called with null, the next call creates a new empty
         * category.
         */
        public ArticleLanMu getArticleLanMu() {
            if(articleLanMu == null){
                articleLanMu = new ArticleLanMu();
            }
            return articleLanMu;
        }

        public void setArticleLanMu(ArticleLanMu articleLanMu) {
            this.articleLanMu = articleLanMu;
        }

        /**
         * Created on first access like the category. Callers add to or read the returned set
         * directly.
         */
        public HashSet<String> getPermissions() {
            if (permissions == null) {
                permissions = new HashSet<>();
            }
            return permissions;
        }

        public void setPermissions(HashSet<String> permissions) {
            this.permissions = permissions;
        }

        /**
         * The checkbox listeners and setUp change the set this method returns, so it must return
         * the same set each time rather than a copy.
         */
        public HashSet<String> getPermissions2() {
            if (permissions2 == null) {
                permissions2 = new HashSet<>();
            }
            return permissions2;
        }

        public void setPermissions2(HashSet<String> permissions2) {
            this.permissions2 = permissions2;
        }
    }

    /**
     * One category with its display name, the id sent as CategoryID, and a list of child
     * categories.
     */
    public static class ArticleLanMu {
        public String name;
        public String id;
        private ArrayList<ArticleLanMu> ziLanMu;

        /**
         * Created on first access, so callers can add children without checking for null.
         */
        public ArrayList<ArticleLanMu> getZiLanMu() {
            if (ziLanMu == null) {
                ziLanMu = new ArrayList<>();
            }
            return ziLanMu;
        }

        public void setZiLanMu(ArrayList<ArticleLanMu> ziLanMu) {
            this.ziLanMu = ziLanMu;
        }
    }

}
