package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;

import com.cyraro.weixiao30.receiver.MyReceiver;
import com.cyraro.weixiao30.ui.activity.HuiyuanActivity;
import com.cyraro.weixiao30.ui.activity.SchoolPLAcivity;
import com.cyraro.weixiao30.ui.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.ui.activity.WenZhangActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/** Pushes with TypeID 8, 10, 11 and 12 open the notices, articles, comments and members screens. */
public class P5PushTest extends P5Test {
    @Test
    public void openingAPushGoesToItsScreen() throws Exception {
        Activity at = startSignedIn(MANAGER);
        Object[][] pushes = {{8, WangxiaoGGActivity.class}, {10, WenZhangActivity.class}, {11, SchoolPLAcivity.class}, {12, HuiyuanActivity.class}};
        for (Object[] p : pushes) {
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_MSG_ID, "m" + p[0])
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"TypeID\":" + p[0] + "}");
            Activity from = at;
            at = open(from, () -> new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), opened));
            assertEquals(p[1], at.getClass());
        }
    }
}
