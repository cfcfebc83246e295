/*
 * Builds four placeholder views for a screen and registers them with RemindLayoutManager for the
 * given view: loading, empty with the resource icon and the caller's hint, network settings, and
 * retry.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.app.Activity;
import android.view.View;

import com.pelsafen.listviewmanager.RemindLayoutManager;
import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.utils.here.GetNullErrorLoadingView;

public class UnivRemindLayoutManager {
    /**
     * Each view is built against RemindLayoutManager.get(view).getRootView(); the retry view says
     * the request failed and to tap the screen, and its whole area runs retrOnClickListener.
     */
    public static void initRemindLayoutManager(Activity context, View view, String emptyString, View.OnClickListener retrOnClickListener) {
        RemindLayoutManager.get(view).setLoadingView(GetNullErrorLoadingView.getLoadingView(context, RemindLayoutManager.get(view).getRootView()))
                .setEmptyView(GetNullErrorLoadingView.getInstance(context)
                        .setImageViewID(R.drawable.content_icon_resource)
                        .setHintString(emptyString)
                        .buildView(RemindLayoutManager.get(view).getRootView()))
                .setSettingView(GetNullErrorLoadingView.getSettingNetWork(context, RemindLayoutManager.get(view).getRootView()))
                .setRetryView(GetNullErrorLoadingView.getInstance(context)
                        .setImageViewID(R.drawable.content_icon_nolook)
                        .setHintString("请求失败\n点击屏幕重试")
                        .setRlAllClickListener(retrOnClickListener)
                        .buildView(RemindLayoutManager.get(view).getRootView()))
                .register();
    }
}
