/*
 * Uploads a single avatar image under a key fixed to the current user's number plus ".jpg", so
 * every upload by a user targets the same key. upload registers on EventBus and requests a token.
 * The token reply unregisters, configures an UploadManager and starts the put.
 * MyUpCompletionHandler records the returned key, and backData posts it when the one upload
 * completes. A 413 or 400 on the first attempt leads to one recompression and retry, and any other
 * failure sets isOver and posts a single failure event.
 */
package com.cyraro.weixiao30.model.netdata;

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
import com.cyraro.weixiao30.utils.common.NativeUtil;
import com.cyraro.weixiao30.utils.log.QiNiuLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功  能：上传头像到七牛云
 */
public class QiNiuUpFace {

    /**
     * Set from the token reply and reused by the recompression retry.
     */
    private String uploadtoken;
    private ArrayList<String> paths;
    /**
     * Server-echoed keys, inserted at index completeCount.
     */
    private ArrayList<String> netPaths;
    /**
     * Compared with paths.size() in backData; with the single path from upload, one success
     * triggers the result.
     */
    private int completeCount=0;
    private UploadManager uploadManager;
    /**
     * Once set, later completions are ignored so only one error event is posted.
     */
    private boolean isOver;

    private void getUploadToken(){
        // Requests a token specific to avatars; the reply is matched by this method name in
        // onEventMainThread.
        GetData.getInstance().getNetData("v1/QiniuYun.UpLoadFaceToken",new JSONObject().toString(),false);
    }

    private void backData(){
        if (completeCount==paths.size()){
            NetBackData<ArrayList<String>> netBackData=new NetBackData<>();
            netBackData.statusCode=1;
            netBackData.methName="v1/QiniuYun.UpLoadImg";
            netBackData.data=netPaths;
            EventBus.getDefault().post(netBackData);
        }
    }

    /**
     * Shares the result method name and uses Constant.QINIU_UPLOAD_FAILURE as status to mark the
     * failure.
     */
    private void errorData(String error){
        NetBackData netBackData=new NetBackData();
        netBackData.statusCode=Constant.QINIU_UPLOAD_FAILURE;
        netBackData.methName="v1/QiniuYun.UpLoadImg";
        netBackData.errorText=error;
        EventBus.getDefault().post(netBackData);
    }

    public void upload(final String path)
    {
        // Registering before the request makes sure the token reply is delivered here.
        EventBus.getDefault().register(this);
        ArrayList<String> commpress = new ArrayList<>();
        commpress.add(path);
        paths=commpress;
        getUploadToken();
    }

    public void onEventMainThread(NetBackData netData) {
        if (netData.methName.equals("v1/QiniuYun.UpLoadFaceToken")){
            // Unregistering on the first matching reply stops a later token reply from starting
            // another upload.
            EventBus.getDefault().unregister(this);
            switch (netData.statusCode) {
                case Constant.NET_BACK_OK:
                    uploadtoken= (String) netData.data;
                    Configuration.Builder builder = new Configuration.Builder();
                    // 1024 * 512 = 524288 bytes, the size from which the SDK splits a put into
                    // chunks; up to 3 SDK retries follow.
                    builder.putThreshhold(1024 * 512);
                    builder.retryMax(3);
                    builder.connectTimeout(10).responseTimeout(10);
                    // uploads go to the cloud store's address from the settings (WXSetting.QINIU_UPLOAD)
                    builder.zone(new Zone(new ServiceAddress(WXSetting.QINIU_UPLOAD), new ServiceAddress(WXSetting.QINIU_UPLOAD)));
                    Configuration config = builder.build();
                    netPaths=new ArrayList<>();
                    uploadManager = new UploadManager(config);
                    for (int i = 0; i < paths.size(); i++) {
                        // getCurrentUser() is dereferenced directly, so a current user is
                        // required; the key ignores the file name.
                        uploadManager.put(paths.get(i), UserManage.getInstance().getCurrentUser().userNum+".jpg",
                                uploadtoken, new MyUpCompletionHandler(false,paths.get(i)), null);
                    }
                    break;
                default:
                    errorData(netData.errorText);
                    break;
            }
        }
    }

    /**
     * isTwo marks the put made after recompression, so a repeated 413 or 400 is final; path keeps
     * the original file for logs and error text.
     */
    class MyUpCompletionHandler implements UpCompletionHandler{

        private boolean isTwo;
        private String path;
        public MyUpCompletionHandler(boolean isTwo, String path) {
            super();
            this.isTwo=isTwo;
            this.path=path;
        }
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            QiNiuLog.getIntance().printComplete(key,info,response,path);
            if (!isOver){
                if (info.statusCode==200){
                    try {
                        // Takes the key from the server response rather than the requested one.
                        netPaths.add(completeCount,response.getString("key"));
                        completeCount++;
                        backData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Too large or rejected on the first try: compress once more and retry
                    if ((info.statusCode==413||info.statusCode==400)&&!isTwo){
                        ArrayList<String> arrayList=new ArrayList<>();
                        arrayList.add(path);
                        NativeUtil.compressImage(arrayList, true, new NativeUtil.CompressCallback() {
                            @Override
                            public void success(ArrayList<String> pathsC) {
                                // The retry puts the compressed file under the same user-number
                                // key and passes isTwo=true.
                                uploadManager.put(pathsC.get(0), UserManage.getInstance().getCurrentUser().userNum+".jpg",
                                        uploadtoken, new MyUpCompletionHandler(true,path), null);
                            }

                            @Override
                            public void onfaile(String path,String error) {
                                System.out.println(path+":"+error);
                                // A compression failure ends the upload the same way a rejected
                                // put does.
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
