/*
 * Uploads a batch of images: upload registers on EventBus and compresses all images first, and
 * only after that requests an upload token. The token reply builds an UploadManager and puts each
 * compressed file under a key that getNetPaths computes on the device. Because keys are known in
 * advance, completions only count successes, and backData posts the keys with
 * WXSetting.qiNiuImagePath prefixed once the count matches the number of files. A put that ends
 * with either of two negative status codes is resent as a plain multipart POST through
 * OkHttpUtils. A 413 or 400 on the first try triggers one recompression and retry, and other
 * failures set isOver and post one failure event.
 */
package com.cyraro.weixiao30.model.netdata;

import android.graphics.BitmapFactory;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.common.NativeUtil;
import com.cyraro.weixiao30.utils.log.QiNiuLog;
import com.cyraro.weixiao30.utils.ui.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 功  能：上传图片到七牛云
 */
public class QiNiuUpDown {

    /**
     * Set from the token reply; the retry put and the form-POST fallback both reuse it.
     */
    private String uploadtoken;
    /**
     * Compressed file paths; index i matches netPaths index i.
     */
    private ArrayList<String> paths;
    /**
     * Keys built by getNetPaths, parallel to paths: netPaths.get(i) is the key for paths.get(i).
     */
    private ArrayList<String> netPaths;
    /**
     * Reset in getNetPaths; counts both SDK successes and fallback POST responses.
     */
    private int completeCount=0;
    private UploadManager uploadManager;
    /**
     * Set on the first posted failure so later callbacks skip their work.
     */
    private boolean isOver;

    private void getUploadToken(){
        GetData.getInstance().getNetData("v1/QiniuYun.UpLoadImgToken",new JSONObject().toString(),false);
    }

    /**
     * Output keeps the order of paths, not completion order; for example, a key K is reported as
     * WXSetting.qiNiuImagePath + K.
     */
    private void backData(){
        if (completeCount==paths.size()){
            NetBackData<ArrayList<String>> netBackData=new NetBackData<>();
            netBackData.statusCode=1;
            netBackData.methName="v1/QiniuYun.UpLoadImg";
            ArrayList<String> al=new ArrayList<>();
            for (int i=0;i<netPaths.size();i++)
            {
                al.add(WXSetting.qiNiuImagePath+netPaths.get(i));
            }
            netBackData.data=al;
            EventBus.getDefault().post(netBackData);
        }
    }

    private void errorData(String error){
        NetBackData netBackData=new NetBackData();
        netBackData.statusCode=Constant.QINIU_UPLOAD_FAILURE;
        netBackData.methName="v1/QiniuYun.UpLoadImg";
        netBackData.errorText=error;
        EventBus.getDefault().post(netBackData);
    }

    public void upload (final ArrayList<String> imgs){
        // Registered before compression starts; the token reply only arrives after compression
        // succeeds and getUploadToken runs.
        EventBus.getDefault().register(this);
        NativeUtil.compressImage(imgs, false, new NativeUtil.CompressCallback() {
            @Override
            public void success(final ArrayList<String> pathsC) {
                paths=pathsC;
                getUploadToken();
            }

            @Override
            public void onfaile(String path,String error) {
                System.out.println(path+":"+error);
                // No token request was sent on this path, so the object unregisters here; on
                // success the token handler does it instead.
                EventBus.getDefault().unregister(QiNiuUpDown.this);
                errorData("上传失败-------"+path);
            }
        });

    }

    public void onEventMainThread(NetBackData netData) {
        // Only this class's token reply is handled; unregistering at once keeps later token
        // replies from starting a second run.
        if (netData.methName.equals("v1/QiniuYun.UpLoadImgToken")){
            EventBus.getDefault().unregister(this);
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    uploadtoken= (String) netData.data;

                    Configuration.Builder builder = new Configuration.Builder();
                    builder.putThreshhold(1024 * 512);
                    // Allows 5 SDK retries and a 30-second response timeout, more than the
                    // single-image uploaders allow.
                    builder.retryMax(5);
                    builder.zone(new Zone(new ServiceAddress(WXSetting.QINIU_UPLOAD), new ServiceAddress(WXSetting.QINIU_UPLOAD)));
                    builder.connectTimeout(10).responseTimeout(30);
                    Configuration config = builder.build();
                    uploadManager = new UploadManager(config);

                    netPaths=new ArrayList<>();
                    // Keys must exist before the loop, which reads netPaths.get(i) for every path.
                    getNetPaths(paths);
                    for (int i = 0; i < paths.size(); i++) {
                        uploadManager.put(paths.get(i), netPaths.get(i),
                                uploadtoken, new MyUpCompletionHandler(false,paths.get(i),netPaths.get(i)), null);
                    }
                    break;
                default:
                    errorData(netData.errorText);
                    break;
            }
        }
    }

    // Builds the storage keys: <width>x<height>/<userNum>/<yyyyMMdd>/<md5(fileName)>.jpg
    private void getNetPaths(ArrayList<String> paths) {
        // Reset here, so every token reply starts counting from zero.
        completeCount=0;
        for (String str:paths)
        {
            File file = new File(str);
            String name=file.getName();
            // The width and height in the key come from the options BitmapUtils.dealWithPic
            // returns for this compressed file.
            BitmapFactory.Options dwp = BitmapUtils.dealWithPic(str);
            // Uses the device's current local date; for example, a 1200x800 file named a.jpg gives
            // 1200x800/<userNum>/<yyyyMMdd>/<md5 of a.jpg>.jpg.
            SimpleDateFormat sf=new SimpleDateFormat("yyyyMMdd");
            String time =sf.format(new Date(System.currentTimeMillis()));
            // getCurrentUser() is dereferenced directly, so a current user must be set before
            // uploading.
            netPaths.add(dwp.outWidth+"x"+dwp.outHeight+"/"+UserManage.getInstance().getCurrentUser().userNum+"/"+time+"/"+CommonUtil.md5(name)+".jpg");
        }
    }

    /**
     * Holds the precomputed key, so the fallback POST and the recompression retry store the file
     * under the same key and the reported URL does not change.
     */
    class MyUpCompletionHandler implements UpCompletionHandler{

        private boolean isTwo;
        private String path;
        private String netPath;
        public MyUpCompletionHandler(boolean isTwo, String path, String netPath) {
            super();
            this.isTwo=isTwo;
            this.path=path;
            this.netPath=netPath;
        }
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            QiNiuLog.getIntance().printComplete(key, info, response, path);
            // On network errors fall back to a direct form upload
            if (!isOver&&(info.statusCode==-1001||info.statusCode==-1004)){
                System.out.println("API调用上传");
                // Sends token, key and file as multipart form fields straight to the upload
                // address.
                OkHttpUtils.post().url(WXSetting.QINIU_UPLOAD)
                        .addParams("token",uploadtoken)
                        .addParams("key",netPath)
                        .addFile("file",new File(path).getName(),new File(path))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure after one has already been posted is dropped, so only one
                        // error event goes out.
                        if (isOver){
                            return;
                        }
                        isOver=true;
                        errorData("上传失败-------"+path);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("API调用上传成功");
                        // Any response body counts as success; the body is not parsed.
                        completeCount++;
                        backData();
                    }
                });
            }else {
                if (!isOver){
                    if (info.statusCode==200){
                        // The server's key is not read because netPaths already holds it.
                        completeCount++;
                        backData();
                    }else {
                        if ((info.statusCode==413||info.statusCode==400)&&!isTwo){
                            ArrayList<String> arrayList=new ArrayList<>();
                            arrayList.add(path);
                            NativeUtil.compressImage(arrayList, true, new NativeUtil.CompressCallback() {
                                @Override
                                public void success(ArrayList<String> pathsC) {
                                    // Uploads the recompressed file but keeps netPath, so the URL
                                    // that backData reports is the same.
                                    uploadManager.put(pathsC.get(0), netPath,
                                            uploadtoken, new MyUpCompletionHandler(true,path,netPath), null);
                                }

                                @Override
                                public void onfaile(String path,String error) {
                                    System.out.println(path+":"+error);
                                    isOver=true;
                                    errorData("上传失败-------"+path);
                                }
                            });
                        }else {
                            isOver=true;
                            errorData("上传失败-------"+path);
                        }
                    }
                }
            }
        }
    }
}
