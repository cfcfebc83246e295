package com.cyraro.weixiao30.p3;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cyraro.weixiao30.R;
import com.cyraro.weixiao30.p4p6.AppFlow;
import com.cyraro.weixiao30.ui.dynamic.DynamicDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** P3: the dynamic feed, from the find tab's 微校动态. 李明 (100002) of 北京市第一实验小学. */
public class DynamicTest extends AppFlow {
    /** The followed tab lists my own dynamics; a card opens its detail with its comments. */
    @Test
    public void feedAndDetail() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        View card = row(feed, "运动会的照片来啦");
        click(card.findViewById(R.id.ll_item));
        Activity detail = next();
        assertTrue(detail instanceof DynamicDetailActivity);
        shows(detail, "运动会的照片来啦");
    }

    /** A comment on a dynamic's detail is stored by the server and shown in the detail's list. */
    @Test
    public void comment() throws Exception {
        Activity feed = tap(signIn("100002", "abc123", 3), R.id.find_layout_school);
        click(row(feed, "运动会的照片来啦").findViewById(R.id.ll_item));
        Activity detail = next();
        shows(detail, "运动会的照片来啦");
        ((EditText) detail.findViewById(R.id.et_input_text)).setText("加油！");
        click(detail.findViewById(R.id.bt_send_input_text));
        waitFor(() -> server.store().findAll("feedComments", "FeedID", "102").size() == 1);
        shows(detail, "加油！");
    }
}
