/*
 * Application entry point. The constructor hands this instance to WXHelper. onCreate then
 * registers activity lifecycle callbacks and initialises logging, WXHelper, the Qiniu upload
 * manager, the shared OkHttp client and LitePal, then MessageManager, which needs the database.
 * The QQ client, its share listener and the WeChat API are created lazily on first request and
 * cached in fields for reuse. Share outcomes go to JSAPI as 1 for success and 0 otherwise. A
 * download flag is reset on start and read or set by callers.
 */
package com.cyraro.weixiao30.global;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyraro.weixiao30.manage.MessageManager;
import com.cyraro.weixiao30.manage.MyActivityLifecycleCallbacks;
import com.cyraro.weixiao30.manage.WXHelper;
import com.cyraro.weixiao30.model.http.LoggingInterceptor;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.cyraro.weixiao30.utils.here.JSAPI;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class WXApplication extends Application {
    /**
     * 上下文对象
     */
    private static Context mContext;
    /**
     * 调用SDK接口需要IWXAPI这个接口，SDK提供了WXAPIFactory这个工厂，来获得IWXAPI的实例
     */
    private IWXAPI mWXAPI;// 微信
    /**
     * The QQ client, created on the first getTencent call.
     */
    private Tencent mTencent; //QQ
    /**
     * Set from registerApp's result; while it is false, getWXAPI builds and registers a new
     * instance again.
     */
    public boolean isWXRegister; //判断WX是否注册
    private IUiListener mIUiListener; //QQListener
    public static boolean isDebug=false;
    private boolean isDownload;
    //Activity生命周期的监听
    public MyActivityLifecycleCallbacks activityListener;
    //开启App入口
    public WXApplication() {
        // Runs before onCreate, so WXHelper holds this instance before its init() is called.
        WXHelper.getInstance().setWxApplication(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext(){
        return mContext;
    }

    /**
     * 启用MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs secondary dex files before onCreate, so classes kept outside the main dex are
        // loadable later.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activityListener= new MyActivityLifecycleCallbacks();
        this.registerActivityLifecycleCallbacks(activityListener);
        isDownload=false;
        // Stored before the helpers below are initialised, so getContext already returns this
        // Application while they run.
        this.mContext = this;
        KLog.init(isDebug);
        WXHelper.getInstance().init();
        //初始化七牛
        initUploadManager();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .connectTimeout(30L, TimeUnit.SECONDS)//设置连接超时事件
                .readTimeout(30L, TimeUnit.SECONDS)//设置读写超时
                .build();
        OkHttpUtils.initClient(okHttpClient);
        // Must come before MessageManager.init, which reads the user's database.
        LitePal.initialize(this);
        // the current user's messages and status, from that user's database (needs LitePal)
        MessageManager.getInstance().init();
    }

    public static UploadManager uploadManager;
    public static void initUploadManager(){
        // the upload host is the setting WXSetting.QINIU_UPLOAD, as in the other upload managers
        ServiceAddress host = new ServiceAddress(WXSetting.QINIU_UPLOAD);
        // The same host is passed as both zone addresses, so every upload goes to
        // WXSetting.QINIU_UPLOAD.
        uploadManager = new UploadManager(new com.qiniu.android.storage.Configuration.Builder().zone(new Zone(host, host)).build());
    }


    /**
     * 内存不足时调用，一般不作处理
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }
    /**
     * 配置发生改变时调用
     * 运行时切换程序方向会引发Activity生命周期的变化，
     * 可以通过ActivityInfo来设置在切换方向时Activity不被杀死，
     * 即不会引发ActivityB被重新启动（或被回收）调用onCreate()方法，
     * 而是在必要时调用onConfigurationChanged()方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * 此方法用于模拟的环境下，如果进程被结束才会执行
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 系统要求释放内存时调用
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void exit() {
        // Ends the whole process at once; onTerminate and activity callbacks do not run.
        System.exit(0);
    }



    public Tencent getTencent() {
        if(mTencent==null){
            //参数1: QQ SDK ID 参数2: 上下文对象
            mTencent = Tencent.createInstance(WXSetting.QQ_SDK_ID,this);
        }
        return mTencent;
    }
    public IUiListener getIUiListener() {
        if(mIUiListener==null){
            // One listener is shared by every QQ share: error and cancel both report 0 to JSAPI,
            // and completion reports 1.
            mIUiListener = new IUiListener(){
                @Override
                public void onError(UiError uiError) {
                    CommonUtil.showToast(getApplicationContext(),"分享失败");
                    JSAPI.sendShareState(0);
                }

                @Override
                public void onComplete(Object o) {
                    CommonUtil.showToast(getApplicationContext(),"分享成功");
                    JSAPI.sendShareState(1);
                }

                @Override
                public void onCancel() {
                    CommonUtil.showToast(getApplicationContext(),"取消分享");
                    JSAPI.sendShareState(0);
                }
            };
        }
        return mIUiListener;
    }


    public IWXAPI getWXAPI() {
        if(!isWXRegister){
            // The third argument is true, and the same id is passed to registerApp below.
            mWXAPI = WXAPIFactory.createWXAPI(this, WXSetting.WEIXIN_SDK_ID,true);
            isWXRegister = mWXAPI.registerApp(WXSetting.WEIXIN_SDK_ID);
        }
        return mWXAPI;
    }


    public boolean isSupportTimeLineShare(){
        // Reads mWXAPI directly, so getWXAPI has to be called first to create it.
        int wxSdkVersion = mWXAPI.getWXAppSupportAPI();
        // Timeline sharing counts as supported when the installed WeChat API level is at least
        // WXSetting.TIMELINE_SUPPORTED_VERSION.
        return wxSdkVersion >= WXSetting.TIMELINE_SUPPORTED_VERSION;
    }

    public boolean isDownload() {
        // Starts as false in onCreate, and only setDownload changes it.
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
