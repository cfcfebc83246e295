/*
 * Tracks the device's network type in netState and pushes each new value to every open
 * BaseActivity through onMyNetState. startGetNetState registers a connectivity broadcast receiver
 * on the application once, then posts itself on a Handler to check again every 30 seconds. State
 * is thus refreshed both on system broadcasts and by polling. WXHelper's application must be set
 * before the first call.
 */
package com.cyraro.weixiao30.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.cyraro.weixiao30.global.Constant;
import com.cyraro.weixiao30.ui.base.BaseActivity;

import java.util.Set;

public class MyNetStateManager {
    private static MyNetStateManager myNetStateManager;
    private ConnectivityManager cm;
    /**
     * Holds a Constant.NET_STATE_* value; it keeps its old value when the active network is
     * neither mobile nor Wi-Fi.
     */
    public int netState;
    private Handler handler;

    public static MyNetStateManager getInstance() {
        if (myNetStateManager == null) {
            myNetStateManager = new MyNetStateManager();
        }
        return myNetStateManager;
    }

    private MyNetStateManager() {
    }

    public void startGetNetState() {
        // The handler doubles as a flag so the receiver is registered only once, but each call
        // still schedules another 30000 ms check, so each extra outside call starts another
        // polling chain.
        if (handler == null) {
            handler = new Handler();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            WXHelper.getInstance().getWxApplication()
                    .registerReceiver(myNetReceiver, mFilter);
        }
        getNetworkType();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startGetNetState();
            }
        }, 30000);
    }

    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                getNetworkType();
            }
        }
    };

    public void getNetworkType() {
        // isHaveNetWork also fills cm, so cm is already set when the else branch reads it.
        if (!isHaveNetWork()) {
            netState = Constant.NET_STATE_NO_CONNECTION;
            // Only activities in the application's activity map that extend BaseActivity are told.
            Set<Activity> keys = WXHelper.getInstance().getWxApplication().activityListener.activityMap
                    .keySet();
            for (Activity activity : keys) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onMyNetState(netState);
                }
            }
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Connected networks with no active network still count as no connection.
            if (info == null) {
                netState = Constant.NET_STATE_NO_CONNECTION;
            } else {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netState = Constant.NET_STATE_234G;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    netState = Constant.NET_STATE_WIFI;
                }
            }
            Set<Activity> keys = WXHelper.getInstance().getWxApplication().activityListener.activityMap
                    .keySet();
            for (Activity activity : keys) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onMyNetState(netState);
                }
            }
        }
    }

    public void getCM() {
        if (cm == null) {
            cm = (ConnectivityManager) WXHelper.getInstance().getWxApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    public boolean isHaveNetWork() {
        getCM();
        if (cm == null) {
            return false;
        } else {
            // Returns true as soon as any network reports CONNECTED; a null array, or no connected
            // entry, gives false.
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info == null) {
                return false;
            } else {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }

        }
    }

}
