/*
 * Uploads files or byte arrays to Qiniu storage, first fetching upload tokens from a token service
 * when the cached ones are missing or stale. The three tokens (image, voice, video) and their
 * fetch stamp are static, so every instance shares one cache, while each instance keeps its own
 * listeners and cancel flag. Each upLoadFile overload asks isReqToken whether to refresh; if so
 * the private reqToken fetches and then calls uploadAction, otherwise uploadAction runs at once.
 * init and the public reqToken only refresh the cache and report to initListener, while upload
 * progress, upload results and token failures during an upload go to listener.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.cyraro.weixiao30.global.EnumCollect;
import com.cyraro.weixiao30.global.WXApplication;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;

public class UnivQiNiuManager {
    /** The upload-token service; the setting weixiao.uploadtoken points it elsewhere (this machine). */
    private static final String TOKEN_URL = System.getProperty("weixiao.uploadtoken", "https://api.upload-service.example/Api/Push/UpLoadImgToken");

    /**
     * Receives the outcome of a refresh started by init or the public reqToken; on failure all
     * three tokens are passed as null.
     */
    public interface HTUploadInitListener {
        void initResult(EnumCollect.HTUpLoadResultEnum resultEnum, String msg, String tokenImg, String tokenVoice, String tokenVideo);
    }

    /**
     * httpResult echoes the caller's type, tag and key, and carries the Qiniu response only when
     * the upload reached the SDK; token failures and calls with no data pass null for info and
     * res.
     */
    public interface HTUploadListener {
        void httpProcess(String key, double percent);

        void httpResult(EnumCollect.HTUpLoadResultEnum resultEnum, String msg, EnumCollect.HTUpLoadTypeEnum type, String tag, String key, ResponseInfo info, org.json.JSONObject res);
    }

    /**
     * Epoch milliseconds of the last token fetch; 0 forces the next isReqToken check to fetch.
     */
    private static long _lastTokenTime = 0;
    private static String _tokenImg;
    private static String _tokenVoice;
    private static String _tokenVideo;

    public HTUploadInitListener initListener;
    public HTUploadListener listener;
    /**
     * Polled by the SDK's cancellation signal; cancell sets it and nothing here resets it, so once
     * cancelled this instance also cancels every later upload.
     */
    private volatile boolean isCancelled = false;

    public void cancell() {
        isCancelled = true;
    }

    /**
     * Fetches only when isReqToken says so; if the cached tokens are still valid no request is
     * made and initResult is never called.
     */
    public void init(String UserNumb, HTUploadInitListener listener) {
        this.initListener = listener;
        if (isReqToken()) {
            reqToken(UserNumb);
        }
    }

    /**
     * With no key, uploadAction names the object with a random UUID; the other overloads differ
     * only in passing a key, a tag echoed back to the listener, or bytes instead of a file.
     */
    public void upLoadFile(String UserNumb, File file, EnumCollect.HTUpLoadTypeEnum type) {
        if (isReqToken()) {
            reqToken(UserNumb, null, null, file, null, type);
        } else {
            uploadAction(UserNumb, null, null, file, null, type);
        }
    }

    public void upLoadFile(String UserNumb, String key, File file, EnumCollect.HTUpLoadTypeEnum type) {
        if (isReqToken()) {
            reqToken(UserNumb, null, key, file, null, type);
        } else {
            uploadAction(UserNumb, null, key, file, null, type);
        }
    }

    public void upLoadFile(String UserNumb, String tag, String key, File file, EnumCollect.HTUpLoadTypeEnum type) {
        if (isReqToken()) {
            reqToken(UserNumb, tag, key, file, null, type);
        } else {
            uploadAction(UserNumb, tag, key, file, null, type);
        }
    }

    public void upLoadFile(String UserNumb, byte[] data, EnumCollect.HTUpLoadTypeEnum type) {
        if (isReqToken()) {
            reqToken(UserNumb, null, null, null, data, type);
        } else {
            uploadAction(UserNumb, null, null, null, data, type);
        }
    }

    public void upLoadFile(String UserNumb, String key, byte[] data, EnumCollect.HTUpLoadTypeEnum type) {
        if (isReqToken()) {
            reqToken(UserNumb, null, key, null, data, type);
        } else {
            uploadAction(UserNumb, null, key, null, data, type);
        }
    }

    public void upLoadFile(String UserNumb, String tag, String key, byte[] data, EnumCollect.HTUpLoadTypeEnum type) {
        if (isReqToken()) {
            reqToken(UserNumb, tag, key, null, data, type);
        } else {
            uploadAction(UserNumb, tag, key, null, data, type);
        }
    }

    /**
     * Besides elapsed time, a zero stamp or any one null token forces a fetch, so a response
     * missing one token field makes every later call fetch again.
     */
    private boolean isReqToken() {
        long currentT = System.currentTimeMillis();
        long time = (currentT - _lastTokenTime) / (1000 * 60 * 30);//30分钟
        if (_lastTokenTime <= 0 || _tokenImg == null || _tokenVoice == null || _tokenVideo == null || time >= 30) {
            // The stamp is set here, before the request is sent; the failure paths of both reqToken
            // methods put it back to 0 so the next call fetches again.
            _lastTokenTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Can be called directly, bypassing the staleness check. A non-empty body goes through cutJson
     * before parsing; an empty body changes nothing and calls no listener.
     */
    public void reqToken(String UserNumb) {
        OkHttpUtils.post().url(TOKEN_URL)
                .addParams("UserNumb", UserNumb)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The tokens are cleared, so the next isReqToken call fetches again even if the
                // old tokens were recent.
                _tokenImg = null;
                _tokenVoice = null;
                _tokenVideo = null;
                _lastTokenTime = 0;
                if (initListener != null)
                    initListener.initResult(EnumCollect.HTUpLoadResultEnum.FAILD, e.getMessage(), _tokenImg, _tokenVoice, _tokenVideo);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String jsonstr = cutJson(response);
                        JSONObject json = JSON.parseObject(jsonstr);
                        _tokenImg = json.getString("tokenImg");
                        _tokenVoice = json.getString("tokenVoice");
                        _tokenVideo = json.getString("tokenVideo");
                        _lastTokenTime = System.currentTimeMillis();
                        if (initListener != null)
                            initListener.initResult(EnumCollect.HTUpLoadResultEnum.SUCCESSFUL, "", _tokenImg, _tokenVoice, _tokenVideo);
                    } catch (Exception e) {
                        // Reached when cutJson throws on a body shorter than two characters or the
                        // parse fails; the cache is emptied just as in onError.
                        _tokenImg = null;
                        _tokenVoice = null;
                        _tokenVideo = null;
                        _lastTokenTime = 0;
                        if (initListener != null)
                            initListener.initResult(EnumCollect.HTUpLoadResultEnum.FAILD, e.getMessage(), _tokenImg, _tokenVoice, _tokenVideo);
                    }
                }
            }
        });
    }

    /**
     * Fetches fresh tokens and then runs the pending upload with the same arguments. Failures go
     * to listener, not initListener, and leave the old tokens as they were; they also put the
     * stamp back to 0 so the next call fetches again.
     */
    private void reqToken(final String UserNumb, final String tag, final String key, final File file, final byte[] data, final EnumCollect.HTUpLoadTypeEnum type) {
        OkHttpUtils.post().url(TOKEN_URL)
                .addParams("UserNumb", UserNumb)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                KLog.e("onError" +e.getMessage());
                _lastTokenTime = 0;
                if (listener != null)
                    listener.httpResult(EnumCollect.HTUpLoadResultEnum.FAILD, e.getMessage(), type, tag, key, null, null);
            }

            @Override
            public void onResponse(String response, int id) {
                // A null or empty body ends here with no callback, so the pending upload is
                // neither run nor reported.
                if (response != null && response.length() > 0) {
                    try {
                        String jsonstr = cutJson(response);
                        JSONObject json = JSON.parseObject(jsonstr);
                        _tokenImg = json.getString("tokenImg");
                        _tokenVoice = json.getString("tokenVoice");
                        _tokenVideo = json.getString("tokenVideo");
                        _lastTokenTime = System.currentTimeMillis();

                        // Runs only after the new tokens are stored; an exception thrown
                        // synchronously by uploadAction is caught below and reported as a token
                        // failure.
                        uploadAction(UserNumb, tag, key, file, data, type);
                    } catch (Exception e) {
                        _lastTokenTime = 0;
                        if (listener != null)
                            listener.httpResult(EnumCollect.HTUpLoadResultEnum.FAILD, e.getMessage(), type, tag, key, null, null);
                    }
                }
            }
        });
    }

    /**
     * Any type other than Image, Voice or Video falls back to the image token, and a null type
     * throws. The file branch wins when both file and data are set; with neither, the listener
     * gets FAILD.
     */
    private void uploadAction(String UserNumb, final String tag, String key, File file, byte[] data, final EnumCollect.HTUpLoadTypeEnum type) {
        String token;
        if (type.equals(EnumCollect.HTUpLoadTypeEnum.Image))
            token = _tokenImg;
        else if (type.equals(EnumCollect.HTUpLoadTypeEnum.Voice))
            token = _tokenVoice;
        else if (type.equals(EnumCollect.HTUpLoadTypeEnum.Video))
            token = _tokenVideo;
        else
            token = _tokenImg;

        if (key == null || key.length() == 0) key = UUID.randomUUID().toString();
        if (file != null) {
            // The key reported to the listener is the one the SDK passes to complete, which
            // shadows the local key.
            WXApplication.uploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                    // On failure info.error supplies the message; on success the message is empty.
                    if (info.isOK()) {
                        if (listener != null)
                            listener.httpResult(EnumCollect.HTUpLoadResultEnum.SUCCESSFUL, "", type, tag, key, info, res);
                    } else {
                        if (listener != null)
                            listener.httpResult(EnumCollect.HTUpLoadResultEnum.FAILD, info.error, type, tag, key, info, res);
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    if (listener != null)
                        listener.httpProcess(key, percent);
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // Returning true once cancell has been called makes the SDK abandon the
                    // transfer.
                    return isCancelled;
                }
            }));
        } else if (data != null) {
            WXApplication.uploadManager.put(data, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                    if (info.isOK()) {
                        if (listener != null)
                            listener.httpResult(EnumCollect.HTUpLoadResultEnum.SUCCESSFUL, "", type, tag, key, info, res);
                    } else {
                        if (listener != null)
                            listener.httpResult(EnumCollect.HTUpLoadResultEnum.FAILD, info.error, type, tag, key, info, res);
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    if (listener != null)
                        listener.httpProcess(key, percent);
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return isCancelled;
                }
            }));
        } else {
            if (listener != null)
                listener.httpResult(EnumCollect.HTUpLoadResultEnum.FAILD, "no file or byte[]", type, tag, key, null, null);
        }
    }

    public void setInitListener(HTUploadInitListener initListener) {
        this.initListener = initListener;
    }

    public void setListener(HTUploadListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the whole file into memory 1024 bytes at a time, as input for the byte[] overloads;
     * returns null if the file is missing or a read fails, after printing the stack trace.
     */
    public byte[] File2byte(String filePath) {
        byte[] buffer = null;

        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Removes every backslash, then the first and last characters, turning a body that is a
     * quoted, escaped JSON string such as "{\"a\":1}" into {"a":1}. Input shorter than two
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String cutJson(String resultjson) {
        String s = resultjson.replace("\\", "");
        return s.substring(1, s.length() - 1);
    }
}
