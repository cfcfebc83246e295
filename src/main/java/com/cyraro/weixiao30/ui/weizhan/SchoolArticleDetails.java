/*
 * Shows one school article. It reads the ids, domain, read count and time from intent extras,
 * requests "v1/UnitArticle.Get", and renders a header (cover, title, time, read count) above a
 * list of text and image rows. RemindLayoutManager wraps the ListView to switch between the
 * loading, retry and content views. The reply arrives as NetBackData on EventBus;
 * onEventMainThread rebuilds datas and imageList, which MyAdapter and the image click handlers
 * then read. The subscription follows onPause/onResume, and a request still pending at pause is
 * sent again on resume.
 */
package com.cyraro.weixiao30.ui.weizhan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.bean.ArticleData;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.netdata.GetData;
import com.cyraro.weixiao30.ui.base.BaseOneActivity;
import com.cyraro.weixiao30.ui.dynamic.ScanPicActivity;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.HtmlUtil;
import com.cyraro.weixiao30.utils.here.FormateStringUtils;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;
import com.cyraro.weixiao30.utils.here.Share;
import com.cyraro.weixiao30.utils.klog.KLog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SchoolArticleDetails extends BaseOneActivity {

    private String unitID;
    private String articleID;
    private String domainName;
    private int hotStatus;
    private long addTime;
    private ArticleData article;
    private ArrayList<ArticleData.Data> datas;

    /**
     * True from the moment getArticleData sends a request until the UnitArticle.Get reply is
     * handled; onPause copies it into reloadOnResume.
     */
    protected boolean isLoading;
    private TextView toolbar_right;
    private ListView lv_article_details;
    private View view;
    private TextView tv_article_title;
    private TextView tv_hot_status;
    private TextView tv_article_send_time;
    private ImageView iv_top_image;
    /**
     * Paths of image rows (type 1) in article order, rebuilt on each reply; viewer indexes count
     * into this list.
     */
    private ArrayList<String> imageList;
    /**
     * Extra keys the launching intent must fill; a missing addtime or hotStatus reads as 0, which
     * hides the matching header view.
     */
    public static final String KEY_ADD_TIME = "addtime";
    public static final String KEY_ARTICLE_ID = "article_id";
    public static final String KEY_UNIT_ID="unitID";
    public static final String KEY_DOMAIN_NAME="domainName";
    public static final String KEY_HOT_STATUS="hotStatus";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        init();
    }
    @Override
    protected void init() {
        super.init();
        Intent intent = getIntent();
        unitID = intent.getStringExtra(KEY_UNIT_ID);
        articleID = intent.getStringExtra(KEY_ARTICLE_ID);
        domainName = intent.getStringExtra(KEY_DOMAIN_NAME);
        hotStatus = intent.getIntExtra(KEY_HOT_STATUS, 0);
        addTime = intent.getLongExtra(KEY_ADD_TIME,0);

        toolbar.setTitle(UserManage.getInstance().getCurrentUser().unit.unitName);
        lv_article_details = (ListView)findViewById(R.id.lv_article_details);
        view = LayoutInflater.from(this).inflate(R.layout.item_article_detail_head2, null);
        tv_article_title = (TextView)view.findViewById(R.id.tv_article_title);
        tv_hot_status = (TextView)view.findViewById(R.id.tv_hot_status);
        tv_article_send_time = (TextView)view.findViewById(R.id.tv_article_send_time);
        iv_top_image = (ImageView)view.findViewById(R.id.iv_top_image);
        // The retry view's listener sends the request again; because getArticleData sets isLoading
        // to true, the loading view follows the tap.
        RemindLayoutManager.get(lv_article_details)
                .setLoadingView(GetNullErrorLoadingView.getLoadingView(this,
                        RemindLayoutManager.get(lv_article_details).getRootView()))
                .setSettingView(GetNullErrorLoadingView.getSettingNetWork(this,
                        RemindLayoutManager.get(lv_article_details).getRootView()))
                .setRetryView(GetNullErrorLoadingView.getRetryView(this, RemindLayoutManager.get(lv_article_details)
                        .getRootView(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getArticleData();
                        if (isLoading) {
                            RemindLayoutManager.get(lv_article_details).showLoading();
                        }
                    }
                })).register();
        initActivityData();
    }

    private MyAdapter myAdapter;
    private void initActivityData(){
        datas = new ArrayList<>();
        getArticleData();
        if (isLoading) {
            RemindLayoutManager.get(lv_article_details).showLoading();
        }
        // addHeaderView comes before setAdapter, which older ListView versions require for a
        // header to show.
        lv_article_details.addHeaderView(view);
        myAdapter = new MyAdapter();
        lv_article_details.setAdapter(myAdapter);
    }

    @Override
    protected void addViewToToolbar() {
        super.addViewToToolbar();
        toolbar_right = (TextView) LayoutInflater.from(this).inflate(R.layout.toolbar_textview, null);
        Toolbar.LayoutParams lp;
        lp = getLpToolbarRight(55,55);
        toolbar_right.setText("分享");
        toolbar.addView(toolbar_right, lp);
        toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first reply sets article, the share button does nothing.
                if (article != null) {
                    String content = "";
                    // The summary falls back in steps: plain text from the article HTML, then the
                    // unit name, then the article title.
                    if (!TextUtils.isEmpty(article.html)) {
                        content = HtmlUtil.getTextFromHtml(article.html);
                    }
                    KLog.i("content" + content);
                    if (TextUtils.isEmpty(content)) {
                        if (!TextUtils.isEmpty(UserManage.getInstance().getCurrentUser().unit.unitName)) {
                            content = UserManage.getInstance().getCurrentUser().unit.unitName;
                        } else {
                            content = article.title;
                        }
                    }
                    // For example, a 45-character text keeps its first 30 characters plus "...",
                    // 33 in all.
                    if (content.length() > 30) {
                        content = content.substring(0, 30);
                        content = content + "...";
                    }
                    Share.showForwardDialog(1, SchoolArticleDetails.this, Share.initShareArticle(domainName,
                            articleID, article.title, content), null);
                }
            }
        });
    }

    private void getArticleData() {
        JSONObject jsonObject = new JSONObject();
        // The request needs both the article ID and its UnitID, both taken from the intent.
        jsonObject.put("ID",articleID);
        jsonObject.put("UnitID",unitID);
        GetData.getInstance().getNetData("v1/UnitArticle.Get",jsonObject.toJSONString(),true);
        isLoading = true;
    }

    private void setHeadView(){
        // The cover shows only when it exists and differs from the first body image, so the same
        // picture is not shown twice; setHeadView must run after imageList is rebuilt.
        if (!TextUtils.isEmpty(article.coverImagePath)) {
            if (imageList.size() <= 0 || !imageList.get(0).equals(article.coverImagePath)) {
                Picasso.with(this).load(article.coverImagePath).into(iv_top_image);
                iv_top_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets the cover followed by every body image and opens at
                        // index 0, the cover.
                        ArrayList<String>arrayList = new ArrayList<>();
                        arrayList.add(article.coverImagePath);
                        arrayList.addAll(imageList);
                        System.out.println("======================="+"devuser"+ arrayList);
                        scanPic(arrayList,  0);
                    }
                });
            }else {
                iv_top_image.setVisibility(View.GONE);
            }
        } else {
            iv_top_image.setVisibility(View.GONE);
        }
        tv_article_title.setText(article.title);
        if (addTime != 0) {
            tv_article_send_time.setVisibility(View.VISIBLE);
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // addTime is used as milliseconds since the epoch, which is what Date(long) expects.
            String format = sf.format(new Date(addTime));
            tv_article_send_time.setText(format);
        } else {
            tv_article_send_time.setVisibility(View.GONE);
        }
        if (hotStatus != 0) {
            tv_hot_status.setVisibility(View.VISIBLE);
            // For example, a hotStatus of 25 shows as "25人已阅读".
            tv_hot_status.setText(hotStatus + "人已阅读");
        } else {
            tv_hot_status.setVisibility(View.GONE);
        }
    }

    /*
    打开图片浏览界面
     */
    public void scanPic(List<String> imagePaths, int position) {
        // The viewer reads its images and start page from static fields on ScanData rather than
        // from intent extras, so these fields are set before starting it.
        ScanPicActivity.ScanData.currentPage = position;
        ScanPicActivity.ScanData.setAllPath(imagePaths);
        Intent intent = new Intent(this, ScanPicActivity.class);
        startActivity(intent);
    }

    public void onEventMainThread(NetBackData netData){
        if(netData.methName.equals("v1/UnitArticle.Get")){
            isLoading = false;
            switch (netData.statusCode){
                case Constant.NET_BACK_OK:
                    RemindLayoutManager.get(lv_article_details).showContent();
                    article = (ArticleData)netData.data;
                    // Called before first and getHtmlList are read.
                    FormateStringUtils.getArticleData(article);
                    // Rows are rebuilt from scratch: an optional lead text from first, then image
                    // rows (always kept) and text rows with non-empty content; any other type is
                    // dropped, matching the adapter's two view types. For example, first "x" with
                    // [text "", image a, text "b"] gives rows [x, a, b] and imageList [a].
                    datas = new ArrayList<>();
                    if(!TextUtils.isEmpty(article.first)){
                        ArticleData.Data data = new ArticleData.Data();
                        data.type = 0;
                        data.content = article.first;
                        datas.add(data);
                    }
                    imageList = new ArrayList<>();
                    for(int i=0;i<article.getHtmlList().size();i++){
                        int tempType = article.getHtmlList().get(i).type;
                        if(tempType==1){
                            imageList.add(article.getHtmlList().get(i).path);
                            datas.add(article.getHtmlList().get(i));
                        }
                        if(tempType==0&&!TextUtils.isEmpty(article.getHtmlList().get(i).content)){
                            datas.add(article.getHtmlList().get(i));
                        }
                    }
                    setHeadView();
                    myAdapter.notifyDataSetChanged();
                    break;
                // For 1001 the retry view is replaced by one showing the server's errorText.
                case 1001:
                    RemindLayoutManager.get(lv_article_details).setRetryView(
                            GetNullErrorLoadingView.getInstance(SchoolArticleDetails.this)
                            .setHintString(netData.errorText)
                            .buildView(RemindLayoutManager.get(lv_article_details).getRootView()));
                    RemindLayoutManager.get(lv_article_details).showRetry();
                    break;
                // Any other code shows the current retry view and toasts the error text.
                default:
                    RemindLayoutManager.get(lv_article_details).showRetry();
                    CommonUtil.showToast(SchoolArticleDetails.this, netData.errorText);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 10103 and 10104 are passed to Tencent.onActivityResultData with the
        // listener held by WXHelper's application.
        if (requestCode == 10103 ||
                requestCode == 10104) {
            Tencent.onActivityResultData(requestCode,resultCode,data,
                    WXHelper.getInstance().getWxApplication().getIUiListener());
        }
    }

    private boolean reloadOnResume;

    @Override
    protected void onPause() {
        super.onPause();
        // Replies that arrive while paused are not delivered here, so reloadOnResume records
        // whether a request was pending and onResume sends it again.
        EventBus.getDefault().unregister(this);
        reloadOnResume = isLoading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (reloadOnResume) {
            reloadOnResume = false;
            getArticleData();
            RemindLayoutManager.get(lv_article_details).showLoading();
        }
    }

    /**
     * With a header attached, ListView offsets positions before calling the adapter, so position
     * indexes datas directly. Since getItemViewType returns the row's type and getViewTypeCount is
     * 2, a recycled convertView always has the layout for that type.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return datas.size();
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
            switch (getItemViewType(position)){
                case 0:
                    if(convertView==null){
                        convertView = LayoutInflater.from(SchoolArticleDetails.this).inflate(R.layout.item_article_text,null);
                    }
                    TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
                    tv_content.setText(Html.fromHtml(datas.get(position).content));
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                     break;
                case 1:
                    if(convertView==null){
                        convertView = LayoutInflater.from(SchoolArticleDetails.this).inflate(R.layout.item_article_image,null);
                    }
                    ImageView iv_content = (ImageView)convertView.findViewById(R.id.iv_content);
                    // A new listener is set on each bind; it finds the tapped path in imageList,
                    // taking the first match for duplicate paths, and opens index 0 when the path
                    // is missing.
                    iv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = 0;
                            for(int i=0;i<imageList.size();i++){
                                if(TextUtils.equals(imageList.get(i), datas.get(position).path)){
                                    index = i;
                                    break;
                                }
                            }
                            ArrayList<String> arrayList = new ArrayList<>();
                            // The viewer gets a copy of imageList, not the field itself.
                            arrayList.addAll(imageList);
                            scanPic(arrayList,index);
                        }
                    });
                    Picasso.with(SchoolArticleDetails.this).load(datas.get(position).path).into(iv_content);
                     break;
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            return datas.get(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
