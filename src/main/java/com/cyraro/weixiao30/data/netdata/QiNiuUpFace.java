/*
 * Uploads one local image to Qiniu storage and reports the result as a NetBackData event on
 * EventBus. upload registers this object on the bus and asks GetData for an upload token, and
 * onEventMainThread receives that reply and starts one put per stored path. Each put gets its own
 * MyUpCompletionHandler, which adds the returned key to netPaths, and backData posts a success
 * event once completeCount equals the number of paths. A 400 or 413 reply on the first attempt
 * triggers a single retry with a compressed copy of the image. Any final failure sets the shared
 * isOver flag and posts an error through errorData.
 */
package com.cyraro.weixiao30.data.netdata;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyraro.weixiao30.global.bean.NetBackData;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.utils.common.NativeUtil;
import com.cyraro.weixiao30.utils.log.QiNiuLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：七牛专用，上传头像
 */
public class QiNiuUpFace {
    private ArrayList<String> paths;// 待上传的图片路径
    private ArrayList<String> netPaths;// 返回的路径
    private String uploadtoken;
    private UploadManager uploadManager;
    /**
     * Set to true by a final failure; after that, every completion handler created by this
     * instance returns without doing anything.
     */
    private boolean isOver;
    /**
     * Number of successful uploads so far; backData compares it with paths.size(), and it is also
     * the insert index into netPaths.
     */
    private int completeCount = 0;

    /***
     * @功能描述 : 请求上传文件的token
     *
     * @方法名称 : getUploadToken
     * @返回值 : void
     */
    private void getUploadToken() {
        // The token request body is an empty JSON object, "{}". The token is not returned here; it
        // arrives later as a NetBackData event, which is why upload registers on the bus first.
        JSONObject obj = new JSONObject();
        String json = obj.toString();
        // 请求网络拿token
        GetData.getInstance().getNetData("QiniuYun.UpLoadFaceToken", json, false);
    }

    /***
     * @MethodName:	backData
     * @Description: 判断是否全部完成
     *
     * @return: void
     **/
    private void backData() {
        // Posts only after every path has succeeded; with the single path set by upload, the first
        // success makes 1 == 1 and posts.
        if (completeCount == paths.size()) {
            NetBackData backData = new NetBackData();
            backData.statusCode = 1;
            backData.methName = "QiniuYun.UpLoadImg";
            backData.data = netPaths;
            EventBus.getDefault().post(backData);
        }
    }

    /***
     * @MethodName:	errorData
     * @Description: 异常返回
     *
     * @param errorText
     * @return: void
     **/
    private void errorData(String errorText) {
        // Uses the same methName as the success event, so listeners tell the two apart by
        // statusCode, which is 1 only on success.
        NetBackData backData = new NetBackData();
        backData.statusCode = 268435488;
        backData.methName = "QiniuYun.UpLoadImg";
        backData.errorText = errorText;
        EventBus.getDefault().post(backData);
    }

    /***
     * @MethodName:	upload
     * @Description: 上传图片接口
     *
     * @param path
     * @return: void
     **/
    public void upload(String path) {
        // Registering before the token request ensures this object is subscribed when the token
        // reply is posted.
        EventBus.getDefault().register(this);
        ArrayList<String> compress = new ArrayList<>();
        compress.add(path);
        // paths holds exactly one entry here, so the loop in onEventMainThread starts a single
        // put.
        paths = compress;
        getUploadToken();
    }

    /***
     * 功能描述 : 网络返回结果
     *
     * @方法名称 : onEventMainThread
     * @传入参数 : @param data
     * @返回值 : void
     */
    public void onEventMainThread(NetBackData data) {
        // Other NetBackData events on the bus are ignored; unregistering on the first matching
        // reply stops later token replies from starting more uploads.
        if (data.methName.equals("QiniuYun.UpLoadFaceToken")) {
            EventBus.getDefault().unregister(this);//反注册
            switch (data.statusCode) {
                case 1:
                    uploadtoken = (String) data.data;
                    Configuration.Builder builder = new Configuration.Builder();
                    // 512 * 1024 = 524288 bytes; larger files are sent in chunks, with up to 3
                    // retries and 10-second timeouts.
                    builder.putThreshhold(512 * 1024); // 启用分片上传阀值
                    builder.retryMax(3); // 最大重试次数
                    builder.connectTimeout(10); // 链接超时
                    builder.responseTimeout(10); // 服务器响应
                    Configuration config = builder.build();
                    netPaths = new ArrayList<String>();
                    uploadManager = new UploadManager(config);
                    for (int i = 0; i < paths.size(); i++) {
                        // The object key is the current user's userNum plus ".jpg", and isTwo
                        // false marks this as the first attempt.
                        uploadManager.put(paths.get(i),
                                WXHelper.getUserManage().getCurrentUser().userNum + ".jpg",
                                uploadtoken, new MyUpCompletionHandler(false, paths.get(i)), null);
                    }
                    break;
                default:
                    // A failed token request is passed on as an upload failure carrying the
                    // server's errorText.
                    errorData(data.errorText);
                    break;
            }
        }
    }

    /**
     * 上传图片回调
     */
    class MyUpCompletionHandler implements UpCompletionHandler {
        /**
         * True only for the retry handler, which prevents a second round of compression.
         */
        private boolean isTwo;
        /**
         * Always the original path, also on retry, so the log and the error text name the original
         * file.
         */
        private String path;

        public MyUpCompletionHandler(boolean isTwo, String path) {
            this.isTwo = isTwo;
            this.path = path;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            QiNiuLog.getIntance().printComplete(key, info, res, path);// 打印过程
            if (isOver) {
                // 已失败，不进行后续处理
                return;
            }
            if (info.statusCode == 200) {
                // The returned "key" goes into netPaths at index completeCount, so keys are stored
                // in completion order; if "key" is missing, the JSONException is only printed.
                try {
                    // 上传文件的key
                    netPaths.add(completeCount, res.getString("key"));
                    completeCount++;
                    backData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ((info.statusCode == 413 || info.statusCode == 400) && !isTwo) {
                // 首次上传失败时压缩图片后重试一次
                ArrayList<String> compress = new ArrayList<>();
                // Reached only on a first attempt that got a 400 or 413 reply.
                compress.add(path);
                NativeUtil.compressImage(compress, true, new NativeUtil.CompressCallback() {
                    // The first compressed file is uploaded again with the same key and token; its
                    // handler has isTwo true and keeps the original path.
                    @Override
                    public void success(ArrayList<String> commpress) {
                        // 再次上传
                        uploadManager.put(commpress.get(0),
                                WXHelper.getUserManage().getCurrentUser().userNum + ".jpg",
                                uploadtoken,
                                new MyUpCompletionHandler(true, path), null);
                    }

                    // A compression failure is printed and then posted as an error NetBackData.
                    @Override
                    public void onfaile(String errorPath, String error) {
                        // 压缩错误的提示
                        System.out.println(errorPath + ":" + error);
                        // A compression failure is final, so later callbacks are blocked before
                        // the error is posted.
                        isOver = true;
                        errorData(errorPath + ":" + error);
                    }
                });
            } else {
                isOver = true;
                // Any other status, or a 400 or 413 on the retry, ends the upload; the error text
                // ends with the original path.
                errorData("\u4e0a\u4f20\u5931\u8d25-------" + path);
            }
        }
    }

}
