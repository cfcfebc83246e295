/*
 * Offers a new version in a dialog. On "下载" it opens a progress dialog and downloads apkUrl
 * through OkHttpUtils to WXSetting.imageFolderPath as weixiao.apk, updating a bar and a percent
 * label as bytes arrive. When the file arrives it opens the package installer, unless cancel was
 * tapped first. interceptFlag is the only state shared between the cancel button and the download
 * callback.
 */
package com.cyraro.weixiao30.manage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.global.WXSetting;
import com.cyraro.weixiao30.utils.common.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 版本更新：提示有新版本，下载安装包（显示进度），下载完成后打开安装界面
 */
public class UpdateManager {

    private static final String APK_NAME = "weixiao.apk";

    private Context mContext;
    private String apkUrl;
    private String updateMsg;
    private AlertDialog downloadDialog;
    private boolean interceptFlag;

    public UpdateManager(Context context, String apkUrl, String updateMsg) {
        this.mContext = context;
        this.apkUrl = apkUrl;
        this.updateMsg = updateMsg;
    }

    /**
     * 显示更新提示
     */
    public void checkUpdateInfo() {
        new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage(updateMsg)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void showDownloadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.utils_update_progress, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.utils_update_progress);
        final TextView percent = (TextView) view.findViewById(R.id.utils_update_percent);
        // Reset for each download, so a cancel in an earlier dialog does not block this install.
        interceptFlag = false;
        downloadDialog = new AlertDialog.Builder(mContext)
                .setTitle("正在下载")
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only sets the flag. The request keeps running, and onResponse then skips
                        // the install.
                        interceptFlag = true;
                    }
                })
                .show();
        OkHttpUtils.get().url(apkUrl).build().execute(new FileCallBack(WXSetting.imageFolderPath, APK_NAME) {
            @Override
            public void inProgress(float progress, long total, int id) {
                // The progress value is truncated, so 42.9 shows as 42 and "42%".
                progressBar.setProgress((int) progress);
                percent.setText((int) progress + "%");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog closes and a toast is shown; no install is tried.
                downloadDialog.dismiss();
                CommonUtil.showToast(mContext, "下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
                downloadDialog.dismiss();
                if (!interceptFlag) {
                    installApk(response);
                }
            }
        });
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type is what asks the system to install the
        // file.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // The new-task flag lets this start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
