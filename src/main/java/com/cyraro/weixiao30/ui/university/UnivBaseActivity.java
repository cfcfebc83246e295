/*
 * Base screen for the university pages. It sets the subclass layout, and if check(30004) passes it
 * runs init, which detects the network type and then calls the initView, initData and initListener
 * hooks in that order. While resumed, a connectivity broadcast receiver re-detects the network
 * type, and every detection is copied into UnivHttpManager. showLoading and dismissLoading wrap a
 * shared upload dialog created at the end of init.
 */
package com.cyraro.weixiao30.ui.university;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyraro.weixiao30.ui.base.BaseActivity;
import com.cyraro.weixiao30.ui.university.help.UnivHttpManager;
import com.cyraro.weixiao30.utils.klog.KLog;
import com.cyraro.weixiao30.utils.ui.DialogFactory;
import com.cyraro.weixiao30.view.SpotsDialog;

public abstract class UnivBaseActivity extends BaseActivity {

    /**
     * 网络类型
     */
    public static final int NET_TYPE_NONE = 0;//无网络
    public static final int NET_TYPE_WIFI = 1;//wifi
    public static final int NET_TYPE_MOBILE = 2;//移动网络
    public static final int NET_TYPE_ETHERNET = 3;//以太网

    /**
     * 网络类型
     */
    protected int netType;

    private SpotsDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout ID of 0 skips setContentView, leaving the subclass to set its own content.
        if (getLayoutResID() != 0) {
            setContentView(getLayoutResID());
        }
        // When check(30004) is false, init does not run: no subclass hook is called and
        // loadingDialog stays null.
        if (check(30004)) {
            init();
        }
    }

    @Override
    protected void init() {
        // Detecting the network first means UnivHttpManager has the type before requests made in
        // initData.
        getNetworkType();//网络检查
        KLog.e("网络状态" + netType);
        initView();
        initData();
        initListener();

        // Created after the hooks, so showLoading and dismissLoading only work once init has
        // finished.
        loadingDialog = DialogFactory.getLoadingDialog(this, "正在上传文件", false);
    }

    /**
     * 显示加载状态
     *
     * @param message
     */
    protected void showLoading(String message) {
        // An empty or null message keeps the dialog's current text, initially "正在上传文件".
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载状态
     */
    protected void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 获取当前网络类型
     *
     * @return
     */
    public int getNetType() {
        return netType;
    }

    /**
     * 网络变化广播接收器
     */
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) { //监听网络连接，包括wifi和移动数据的打开和关闭
                getNetworkType();//网络监测
            }
        }
    };

    @Override
    protected void onResume() {
        IntentFilter mFilter = new IntentFilter();//广播注册
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered in onResume and unregistered in onPause, so network changes are tracked only
        // while the screen is in the foreground.
        registerReceiver(myNetReceiver, mFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (myNetReceiver != null) {
            unregisterReceiver(myNetReceiver);
        }
        super.onPause();
    }

    /**
     * 获取网络状态
     */
    public void getNetworkType() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); //获取系统的连接服务
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();  //获取当前的网络连接信息
        // No active network, or an unavailable one, gives NET_TYPE_NONE. An available type other
        // than wifi, ethernet or mobile leaves netType at its previous value.
        if (netInfo != null && netInfo.isAvailable()) {  //判断是否有网
            netInfo.getTypeName();
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) { //WIFI
                netType = NET_TYPE_WIFI;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) { //有线网络
                netType = NET_TYPE_ETHERNET;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = NET_TYPE_MOBILE;
            }
        } else {
            netType = NET_TYPE_NONE;
        }
        // Runs on every detection, including broadcast-triggered ones, so requests use the current
        // type.
        UnivHttpManager.getInstance(this).setNetType(netType);//同步网络类型
    }

    public abstract int getLayoutResID();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();


}
