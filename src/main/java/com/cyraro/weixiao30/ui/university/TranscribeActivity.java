/*
 * Lets the user build a course transcript from voice recordings and picture groups, upload the new
 * files, then submit the course. Every entry lives in the shared trans list, which the adapter
 * shows, the record and album flows append to, the delete methods trim, and the upload code marks
 * with URLs. recordDuration and chooseImgs are kept in step with that list and enforce the
 * recording and picture limits. A send first compresses and uploads each file that has no URL yet.
 * Each successful upload writes its URL back and, once every entry has one, submits the course.
 * Network replies arrive as NetBackData events and are routed by method name.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.adapter.TranscribeAdpter;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.EnumCollect;
import com.cyraro.weixiao30.model.bean.NativeImageBean;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Tran;
import com.cyraro.weixiao30.model.bean.TranPic;
import com.cyraro.weixiao30.model.bean.TranVoice;
import com.cyraro.weixiao30.ui.dynamic.AlbumActivity;
import com.cyraro.weixiao30.ui.university.help.TranscribeHelper;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.ui.university.help.UnivQiNiuManager;
import com.cyraro.weixiao30.ui.university.help.UnivTextWatcher;
import com.cyraro.weixiao30.ui.university.help.VoicePlayHelper;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.NativeUtil;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.RecordVoice;
import com.cyraro.weixiao30.view.SpotsDialog;
import com.cyraro.weixiao30.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the three tool icons itself; the title bar buttons use their own listeners.
 */
public class TranscribeActivity extends UnivBaseActivity implements OnClickListener {

    private TitleBar titleBar;// 标题栏

    private TranscribeAdpter transcribeAdpter;

    private TextView tv_zhuanji_title;// 转记名

    private ImageView img_tarn_record,// 录音

            img_tarn_pic,// 图片

            img_tarn_send;// 完成

    private RelativeLayout rl_fun;//录音等功能layout

    private RecordVoice recordVoice;//录音控件

    private ListView lv_course_content;//布局数据

    private EditText edt_course_title;//课程标题

    private RelativeLayout hintRelativeLayout;// 列表尾部提示

    private TranscribeHelper transcribeHelper;// 转记管理器

    private String courseID;//课程id

    private String CourseName;//课程名称

    /**
     * Ordered transcript entries, each either a voice clip or a group of pictures; the adapter,
     * the upload code and the final submit all share this one list instance.
     */
    private List<Tran> trans = new ArrayList<Tran>();

    /**
     * Matched in onActivityResult to pick out the album's reply.
     */
    private final int REQUEST_CODE_GET_IMAGE = 0x01;// 请求获取图片

    private VoicePlayHelper voicePlayHelper;//播放管理器


    /**
     * |已
     * |录
     * |音
     * |总
     * |时
     * |长
     */
    private int recordDuration = 0;


    /**
     * |录
     * |音
     * |最
     * |大
     * |时
     * |间
     */
    private int maxDuration = 60 * 10;


    /**
     * |录
     * |音
     * |最
     * |小
     * |时
     * |间
     */
    private int minDuration = 60 * 3;


    /**
     * |已
     * |选
     * |照
     * |片
     * |张
     * |数
     */
    private int chooseImgs = 0;


    /**
     * |最
     * |大
     * |照
     * |片
     * |张
     * |数
     */
    private int maxImgs = 9;

    /**
     * A single upload manager, set up in initUpLoad, sends every file; results come back through
     * the listener set there, not from upLoadFile itself.
     */
    private UnivQiNiuManager upload = new UnivQiNiuManager();

    /**
     * Defaults to true here but is always overwritten in initView from the intent, where a missing
     * extra gives false.
     */
    private boolean canEdit = true;

    /**
     * Created only when an upload starts; closed on compression failure, any file upload failure,
     * and the course submit reply.
     */
    private SpotsDialog loadingDialog;

    /**
     * Picture tags keyed by the source file name, and looked up with the compressed file's name,
     * so the lookup only finds a tag when compression keeps the file name.
     */
    private Map<String, String> tags = new HashMap<>();


    @Override
    public int getLayoutResID() {
        return R.layout.activity_tran;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Registration lets onEventMainThread receive network replies; onDestroy unregisters to
        // balance it.
        EventBus.getDefault().register(this);
        // The left text asks before leaving, and the right text runs the same send path as the
        // send icon.
        titleBar.setTitle("开始录制").setLeftText(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        }).setRightText("完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUp();
            }
        });


        tv_zhuanji_title = (TextView) findViewById(R.id.tv_zhuanji_title);
        img_tarn_record = (ImageView) findViewById(R.id.img_tarn_record);
        img_tarn_pic = (ImageView) findViewById(R.id.img_tarn_pic);
        img_tarn_send = (ImageView) findViewById(R.id.img_tarn_send);
        rl_fun = (RelativeLayout) findViewById(R.id.rl_fun);
        recordVoice = (RecordVoice) findViewById(R.id.recordVoice);
        lv_course_content = (ListView) findViewById(R.id.lv_course_content);
        edt_course_title = (EditText) findViewById(R.id.edt_course_title);
        // The same player instance is handed to the adapter, so playback started from a list row
        // can be stopped here on pause or record.
        voicePlayHelper = VoicePlayHelper.getInstance(this);

        // 设置列表尾部提示
        hintRelativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_tran_listfooter, null);
        // The footer is added before the adapter is set, which older ListView versions require.
        lv_course_content.addFooterView(hintRelativeLayout);
        // Read before setAdpter, because the adapter is built with this flag and is not rebuilt
        // later.
        canEdit = getIntent().getBooleanExtra(INTENT_CAN_EDIT, false);
        // Binds the still-empty list, so later changes only need notifyDataSetChanged.
        setAdpter();


        // Set up now so the upload tokens are requested before the user sends.
        initUpLoad();

    }

    @Override
    public void initData() {

        // The helper's title fills the header, and its id identifies the transcript in the title
        // request and the final submit.
        transcribeHelper = TranscribeHelper.getInstance();

        String tranTitle = transcribeHelper.getTranTitle();
        courseID = getIntent().getStringExtra(INTENT_COURSE_ID);
        if (!TextUtils.isEmpty(tranTitle)) {
            tv_zhuanji_title.setText(tranTitle);
        }


        //00000000-0000-0000-0000-000000000000为空的课程id,表示新建的课程
        if ("00000000-0000-0000-0000-000000000000".equals(courseID) || TextUtils.isEmpty(courseID)) {
            // 获取转记标题
            UnivHttpManager.getInstance(this).getCourseTitle(transcribeHelper.getID());
        } else {
            // 获取转记详情
            UnivHttpManager.getInstance(this).getCourseDetail(courseID);
            // The course detail reply replaces only the entries, so the title comes from the
            // intent instead.
            CourseName = getIntent().getStringExtra(INTENT_COURSE_TITLE);
            if (!TextUtils.isEmpty(CourseName)) {
                edt_course_title.setText(CourseName);
            }
        }
    }

    @Override
    public void initListener() {
        img_tarn_record.setOnClickListener(this);
        img_tarn_pic.setOnClickListener(this);
        img_tarn_send.setOnClickListener(this);


        recordVoice.setOnChooseListener(new RecordVoice.OnChooseListener() {
            @Override
            public void OnChoose(String path, int second) {
                rl_fun.setVisibility(View.VISIBLE);
                recordVoice.setVisibility(View.GONE);

                KLog.d("录音地址" + path);
                KLog.d("录音时长" + second);
                // The random id is the tag later matched against upload results, and the null URL
                // marks the clip as not yet uploaded.
                TranVoice tranVoice = new TranVoice(UUID.randomUUID().toString(), path, null, second);
                trans.add(new Tran(Tran.VOICE, null, tranVoice));
                setAdpter();
                // Adds the clip to the running total. For example, 200 s recorded plus a 150 s
                // clip gives 350 s, leaving 250 s of the 600 s maximum.
                recordDuration = recordDuration + second;

            }
        });


        recordVoice.setOnRecordListener(new RecordVoice.OnRecordListener() {
            @Override
            public void OnRecording(int nowSecond) {
                // Logs only in the last 30 s of the allowance. With 500 s already recorded and the
                // current clip at 75 s, 600 − 500 − 75 = 25 s remain, so it logs.
                if (maxDuration - recordDuration - nowSecond < 30) {
                    KLog.e("还剩下" + (maxDuration - recordDuration - nowSecond) + "秒");
                }

            }
        });


        // Playback completion needs no handling here.
        voicePlayHelper.setOnCompletionListener(new VoicePlayHelper.OnCompletionListener() {
            @Override
            public void OnCompletion() {

            }
        });


        // 转记标题数据绑定
        edt_course_title.addTextChangedListener(new UnivTextWatcher(edt_course_title));
    }


    /**
     * The first call creates and binds the adapter; later calls pass the same list back and
     * refresh the rows.
     */
    private void setAdpter() {
        if (transcribeAdpter == null) {
            transcribeAdpter = new TranscribeAdpter(this, trans, canEdit, voicePlayHelper);
            lv_course_content.setAdapter(transcribeAdpter);
        } else {
            transcribeAdpter.setData(trans);
            transcribeAdpter.notifyDataSetChanged();
        }
    }


    public void onEventMainThread(NetBackData netData) {
        // Replies are routed by method name. Only statusCode 1 is acted on, except that a failed
        // course submit closes the loading dialog.
        if (netData.methName.equals("v1/UnivCourseConfig.GetCourseTitle")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // 获取到转记标题
                    String tranTitle = (String) netData.data;
                    if (!TextUtils.isEmpty(tranTitle)) {
                        edt_course_title.setText(tranTitle);
                        CourseName = tranTitle;
                    }
                    break;
            }

        } else if (netData.methName.equals("v1/UnivCourseConfig.GetCourseDetail")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    // The server's entries replace the local list, but recordDuration is added to
                    // rather than reset.
                    List<Tran> list = (List<Tran>) netData.data;
                    trans.clear();
                    trans.addAll(list);

                    // 根据转记条目遍历语音时间
                    for (int i = 0; i < trans.size(); i++) {
                        if (trans.get(i).getType() == Tran.VOICE) {
                            recordDuration = recordDuration + trans.get(i).getTranVoice().getDuration();
                        }
                    }

                    setAdpter();
                    break;
            }

        } else if (netData.methName.equals("v1/UnivOperatorConfig.OperatorCourse")) {
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    Toast.makeText(this, "上传 成功", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    // The refresh extra tells the caller to reload after a successful submit.
                    Intent intent = new Intent();
                    intent.putExtra("refresh", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    loadingDialog.dismiss();
                    Toast.makeText(this, "提交失败,请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops any playback when the screen leaves the foreground.
        if (voicePlayHelper.isPlaying) {
            voicePlayHelper.stopPlayVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any recording in progress as the screen is destroyed.
        recordVoice.cancel();
    }

    /**
     * |跳
     * |转
     * |到
     * |图
     * |片
     * |页
     * |面
     */
    private void jumpToAlbumActivity() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // The album limit is passed through a static field before launch. Here it is the maximum
        // of 9 less the images already chosen.
        AlbumActivity.AlbumData.count = maxImgs - chooseImgs;
        // The reply is handled in onActivityResult under REQUEST_CODE_GET_IMAGE.
        startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册页面选择完成时返回 16
        if (requestCode == REQUEST_CODE_GET_IMAGE && resultCode == AlbumActivity.RESULT_CODE_OK) {
            // Copies the choices out of the album's static store and then clears it, so the next
            // album visit starts empty.
            ArrayList<NativeImageBean> sendResouces = new ArrayList<>();
            sendResouces.addAll(AlbumActivity.AlbumData.getChoosePath());
            AlbumActivity.AlbumData.clear();
            KLog.d("sendResouces.size()" + sendResouces.size());


            List<TranPic> imgs = new ArrayList<>();
            for (int i = 0; i < sendResouces.size(); i++) {
                // Each picture gets its own random tag and a null URL, so each one is uploaded and
                // matched back on its own.
                imgs.add(new TranPic(UUID.randomUUID().toString(), sendResouces.get(i).nativePath, null));
            }

            // One album visit becomes one picture entry, however many images were picked.
            trans.add(new Tran(Tran.PICS, imgs, null));
            // Counts pictures across all entries. After 4 picks in one entry and 3 in another, the
            // next album visit allows 9 − 7 = 2.
            chooseImgs = chooseImgs + sendResouces.size();

            setAdpter();
        }

    }


    /**
     * |删
     * |除
     * |语
     * |音
     */
    public void delVoice(int position) {
        // position indexes trans; an out-of-range index changes nothing but still refreshes the
        // list.
        KLog.i("position" + position);
        if (trans.size() > position) {
            // Subtracts the clip's seconds from the total and floors it at zero, which frees
            // recording time again.
            recordDuration = recordDuration - trans.get(position).getTranVoice().getDuration();
            if (recordDuration <= 0) {
                recordDuration = 0;
            }
            trans.remove(position);
        }

        setAdpter();
    }

    /**
     * |删
     * |除
     * |图
     * |片
     */
    public void delPic(int parentPosition, int sunPosition) {


        // Removes one picture from the entry at parentPosition and frees one album slot; an entry
        // left with no pictures is removed, so no empty group stays in the list.
        if (trans.size() > parentPosition) {
            if (trans.get(parentPosition).getTranPics().size() > sunPosition) {
                trans.get(parentPosition).getTranPics().remove(sunPosition);
                if (chooseImgs > 0) {
                    chooseImgs--;
                }
                if (trans.get(parentPosition).getTranPics().size() == 0) {
                    trans.remove(parentPosition);
                }
            }
        }
        setAdpter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same leave confirmation as the title bar, and returning true stops
        // the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tarn_record:// 开始录制
                // Recording is allowed while any time remains, and the recorder is capped at what
                // is left. With 420 s recorded, the cap is 180 s.
                if (maxDuration - recordDuration > 0) {
                    // 根据录制状态停掉语音播放
                    if (voicePlayHelper.isPlaying) {
                        voicePlayHelper.stopPlayVoice();
                    }
                    rl_fun.setVisibility(View.GONE);
                    recordVoice.setVisibility(View.VISIBLE);
                    recordVoice.setMaxSecond(maxDuration - recordDuration);
                    recordVoice.restart();
                } else {
                    Toast.makeText(TranscribeActivity.this, "已经超过 最长课程时长", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_tarn_pic:// 选择图片

                jumpToAlbumActivity();

                break;

            case R.id.img_tarn_send:// 发送图文到服务器

                sendUp();


                break;
        }

    }

    /**
     * netType is checked again on every send, so the confirmation appears each time on a mobile or
     * Ethernet connection.
     */
    private void sendUp() {
        KLog.e("网络状态" + netType);


        // No network stops with a toast and Wi-Fi uploads at once. Mobile and Ethernet first ask
        // for confirmation, because the dialog warns that mobile data is in use.
        switch (netType) {
            case NET_TYPE_NONE:
                CommonUtil.showToast(this, "无网络，请检查后重试");
                break;
            case NET_TYPE_WIFI:


                upPicVoice();
                break;
            case NET_TYPE_MOBILE:
            case NET_TYPE_ETHERNET:
                netTypewarn();

                break;
        }
    }

    private void upPicVoice() {

        // Takes the title from the field at send time, so user edits override a title filled in
        // from the server.
        CourseName = edt_course_title.getText().toString();

        if (canUp()) {
            // Stays false only when no picture or voice entry still lacks a URL, and then the
            // course is submitted right away.
            boolean haveUp = false;
            //图片重新压缩并上传
            ArrayList<String> pics = new ArrayList<>();

            // Collects only pictures without a URL, so pictures uploaded before are not sent
            // again. Each tag is stored by file name for the compression callback.
            for (int j = 0; j < trans.size(); j++) {
                if (trans.get(j).getType() == Tran.PICS) {

                    for (int j1 = 0; j1 < trans.get(j).getTranPics().size(); j1++) {
                        if (TextUtils.isEmpty(trans.get(j).getTranPics().get(j1).getPicUrl())) {
                            haveUp = true;
                            String picPath = trans.get(j).getTranPics().get(j1).getPicPath();
                            String tag = trans.get(j).getTranPics().get(j1).getTag();
                            tags.put(new File(picPath).getName(), tag);

                            pics.add(picPath);
                        }
                    }
                }
            }

            // Shown before compression, whose failure is reported at once and closes it.
            loadingDialog = DialogFactory.getLoadingDialog(this, "正在上传文件", false);
            loadingDialog.show();

            // 图片压缩
            NativeUtil.compressImage(pics, false, new NativeUtil.CompressCallback() {
                @Override
                public void success(ArrayList<String> compressfiles) {
                    for (int i = 0; i < compressfiles.size(); i++) {
                        File compressfile = new File(compressfiles.get(i));
                        upload.upLoadFile("YOUR_UPLOAD_APP_ID", tags.get(compressfile.getName()), compressfile, EnumCollect.HTUpLoadTypeEnum.Image);
                    }
                }

                @Override
                public void onfaile(String uri, String detile) {
                    System.out.println(uri + ":" + detile);
                    loadingDialog.dismiss();
                    Toast.makeText(TranscribeActivity.this, "图片压缩失败,请重试", Toast.LENGTH_SHORT).show();
                }
            });

            //语音文件上传
            for (int j = 0; j < trans.size(); j++) {
                if (trans.get(j).getType() == Tran.VOICE) {

                    if (TextUtils.isEmpty(trans.get(j).getTranVoice().getVoiceUrl())) {
                        File file = new File(trans.get(j).getTranVoice().getVoicePath());
                        upload.upLoadFile("YOUR_UPLOAD_APP_ID", trans.get(j).getTranVoice().getTag(), file, EnumCollect.HTUpLoadTypeEnum.Voice);
                        haveUp = true;
                    }
                }
            }
            // When every file was already uploaded, the submit runs here; otherwise it runs from
            // the upload listener once the last URL arrives.
            if (!haveUp) {
                Toast.makeText(this, "全部上传", Toast.LENGTH_SHORT).show();
                UnivHttpManager.getInstance(this).operatorCourse(courseID, transcribeHelper.getID(), CourseName, String.valueOf(recordDuration), trans);

            }
        }
    }


    /**
     * Requires a non-empty title and at least 180 s of recorded voice. For example, 179 s shows
     * the minimum-time toast and returns false.
     */
    private boolean canUp() {
        if (TextUtils.isEmpty(CourseName)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (recordDuration < minDuration) {
            Toast.makeText(this, "录音时间不得少于3分钟", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }


    private void initUpLoad() {
        // The token request result is only logged; a failure here does not stop a later send.
        upload.init("YOUR_UPLOAD_APP_ID",
                new UnivQiNiuManager.HTUploadInitListener() {

                    @Override
                    public void initResult(EnumCollect.HTUpLoadResultEnum result, String resultdetail, String imageToken, String voiceToken, String videoToken) {

                        if (result.equals(EnumCollect.HTUpLoadResultEnum.SUCCESSFUL)) {
                            KLog.e("获取token######" + "成功");
                        } else {
                            KLog.e("获取token######" + "失败");

                        }

                    }
                });

        upload.setListener(new UnivQiNiuManager.HTUploadListener() {


            @Override
            public void httpResult(EnumCollect.HTUpLoadResultEnum result, String errorMessage, EnumCollect.HTUpLoadTypeEnum type, String tag, String key, ResponseInfo info, JSONObject response) {
                // Results come per file. Each success records its URL and checks whether every
                // entry is now done; a failure stops the remaining uploads.
                switch (result) {

                    case SUCCESSFUL:
                        String url = "";
                        // The URL stays empty when the response is null or has no "url" field. The
                        // item is then not updated and the upload is handled as a failure.
                        if (response != null) {
                            try {
                                url = response.getString("url");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(url)) {
                            KLog.d("成功了" + url);


                            // Writes the URL onto the entry matched by key, so isFinish counts
                            // that file as uploaded.
                            upDataUrl(key, url);

                            // Checked after every success, so the course is submitted when the
                            // last file's URL arrives, whatever order the uploads finish in.
                            if (isFinish()) {
                                Toast.makeText(TranscribeActivity.this, "全部上传", Toast.LENGTH_SHORT).show();
                                UnivHttpManager.getInstance(TranscribeActivity.this).operatorCourse(courseID, transcribeHelper.getID(), CourseName, String.valueOf(recordDuration), trans);
                            }


                        } else {
                            // Stops the remaining uploads and ends the send, since a file without
                            // a URL can never finish.
                            upload.cancell();
                            loadingDialog.dismiss();
                            Toast.makeText(TranscribeActivity.this, "文件上传失败,请检查网络并重试", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case FAILD:

                        KLog.d("失败了");
                        upload.cancell();
                        loadingDialog.dismiss();
                        Toast.makeText(TranscribeActivity.this, "文件上传失败,请检查网络并重试", Toast.LENGTH_SHORT).show();

                        break;


                }
            }


            @Override
            public void httpProcess(String key, double percent) {
                // Upload progress is only logged.
                KLog.d(key + "<===>" + percent);
            }
        });

    }

    /**
     * Compares key with each picture tag and voice tag in list order and stops at the first match;
     * a key that matches no tag changes nothing.
     */
    private void upDataUrl(String key, String url) {
        for (int i = 0; i < trans.size(); i++) {
            if (trans.get(i).getType() == Tran.PICS) {
                for (int j = 0; j < trans.get(i).getTranPics().size(); j++) {
                    if (trans.get(i).getTranPics().get(j).getTag().equals(key)) {
                        trans.get(i).getTranPics().get(j).setPicUrl(url);
                        return;
                    }
                }
            } else {

                if (trans.get(i).getType() == Tran.VOICE) {
                    if (trans.get(i).getTranVoice().getTag().equals(key)) {
                        trans.get(i).getTranVoice().setVoiceUrl(url);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns true only when every picture and every voice clip has a non-empty URL, and an empty
     * list returns true.
     */
    private boolean isFinish() {
        for (int i = 0; i < trans.size(); i++) {
            if (trans.get(i).getType() == Tran.PICS) {
                for (int j = 0; j < trans.get(i).getTranPics().size(); j++) {
                    if (TextUtils.isEmpty(trans.get(i).getTranPics().get(j).getPicUrl())) {
                        return false;
                    }
                }
            } else {

                if (trans.get(i).getType() == Tran.VOICE) {
                    if (TextUtils.isEmpty(trans.get(i).getTranVoice().getVoiceUrl())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void netTypewarn() {
        // Only the confirm button starts the upload; the cancel listener is null.
        DialogFactory.getConfirmDialog(TranscribeActivity.this, "流量提示", "您正在使用流量，继续上传么", getString(R.string.cancel), getString(R.string.ok), null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                upPicVoice();
            }
        }).show();
    }

    private void exitActivity() {

        // Confirming finishes without setting a result, so the caller is not told to refresh.
        DialogFactory.getConfirmDialog(TranscribeActivity.this, getString(R.string.info), "您是否放弃录制课程", getString(R.string.cancel), getString(R.string.ok), null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).show();

    }


    /**
     * |填
     * |充
     * |页
     * |面
     * |标
     * |题
     */
    public static final String INTENT_COURSE_TITLE = "CourseTitle";
    /**
     * |编
     * |辑
     * |状
     * |态
     */
    public static final String INTENT_CAN_EDIT = "canEdit";
    /**
     * |转
     * |记
     * |课
     * |程ID
     */
    public static final String INTENT_COURSE_ID = "CourseId";
}
