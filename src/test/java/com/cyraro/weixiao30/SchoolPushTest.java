/*
 * Feeds notification-opened intents straight to MyReceiver, one per TypeID, each from the screen
 * the previous push opened, and checks the class of the screen each one starts. The messages
 * screen reached last then opens its likes list.
 */
package com.cyraro.weixiao30;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyraro.weixiao30.receiver.MyReceiver;
import com.cyraro.weixiao30.ui.activity.HuiyuanActivity;
import com.cyraro.weixiao30.ui.activity.SchoolPLAcivity;
import com.cyraro.weixiao30.ui.activity.WangxiaoGGActivity;
import com.cyraro.weixiao30.ui.activity.WenZhangActivity;
import com.cyraro.weixiao30.ui.dynamic.MyMessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Pushes with TypeID 8, 10, 11, 12 and 2 open the notices, articles, comments, members and
 * messages screens; the messages screen's 赞 lists the likes.
 */
public class SchoolPushTest extends SchoolMemberTest {
    @Test
    public void openingAPushGoesToItsScreen() throws Exception {
        Activity at = startSignedIn(MANAGER);
        // Each pair is a TypeID and the screen class its push must start, in the order the chain
        // visits them.
        Object[][] pushes = {{8, WangxiaoGGActivity.class}, {10, WenZhangActivity.class}, {11, SchoolPLAcivity.class}, {12, HuiyuanActivity.class}, {2, MyMessageActivity.class}};
        for (Object[] p : pushes) {
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_MSG_ID, "m" + p[0])
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"TypeID\":" + p[0] + "}");
            Activity from = at;
            at = open(from, () -> new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), opened));
            assertEquals(p[1], at.getClass());
        }
        Activity messages = at;
        ListView likes = open(messages, () -> messages.findViewById(R.id.layout_my_zan).performClick()).findViewById(R.id.list_pinglunlist);
        // Two likes must load; the extra second of idling lets the list lay out, so the second row
        // has a real height.
        await(() -> likes.getAdapter().getCount() == 2);
        idle(1);
        assertTrue(likes.getChildCount() == 2 && likes.getChildAt(1).getHeight() > 0);
    }
}
