package com.cyraro.weixiao30.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.manage.APPInfoManager;
import com.cyraro.weixiao30.manage.UserManage;
import com.cyraro.weixiao30.ui.main.MainActivity;
import com.cyraro.weixiao30.ui.userinfo.WelcomeActivity;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.io.File;

/**
 * 闪屏页面
 */
public class SplashActivity extends Activity{

    /**
     * Shows the splash image chosen by chooseSplash; it is set before setUp posts its delayed
     * navigation.
     */
    private ImageView iv_splash;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        // The image is chosen before setUp so it is visible for the whole 3000 ms delay.
        chooseSplash();
        setUp();
    }

    /**
     * Set by chooseSplash to the name of the last entry that listFiles returned.
     */
    private String photoName;
    /**
     * Routes after 3000 ms. On first launch it goes to WelcomeActivity. Later launches go to
     * MainActivity: logged in with the stored user, else as the guest ("temp"), since
     * UserManage.init has already loaded one or the other.
     */
    private void setUp() {
        // APPInfoManager's first-launch flag; a missing key counts as the first launch.
        boolean isOne = APPInfoManager.getInstance().isOne();
        if (isOne) {
            // 欢迎页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, WelcomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 3000);
        } else {
            // 主页面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // UserManage.init has loaded the stored user (isLogin) or, with none stored, the
                    // guest "temp"; LoginActivity now only answers a caller, so both go on here.
                    KLog.i("isLogin" + UserManage.getInstance().isLogin);
                    Intent intent = new Intent(SplashActivity.this,MainActivity.class);
                    // CLEAR_TASK together with NEW_TASK leaves MainActivity as the only
                    // activity in the new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }, 3000);
        }
        // Runs right away, before either delayed runnable, so the next launch skips the welcome
        // page even if this one is left during the delay.
        APPInfoManager.getInstance().setOne(false);
    }

    /**
     * 显示 logophoto 文件夹中的最后一张图片作为闪屏，文件夹为空时使用默认图片。
     */
    private void chooseSplash() {
        // The folder is created when absent, so listFiles below reads an existing directory.
        String file_dir = getFilesDir().getAbsolutePath() + "/logophoto/";
        File file = new File(file_dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] fs = file.listFiles();
        if (fs.length != 0) {
            for (int i = 0; i < fs.length; i++) {
                File mf = fs[i];
                photoName = mf.getName();
            }
            // Loads the file asynchronously; the splash shows nothing until Picasso finishes.
            Picasso.with(SplashActivity.this).load(new File(file_dir + photoName)).into(iv_splash);
        }else {
            iv_splash.setBackgroundResource(R.drawable.splash);
        }
    }
}
