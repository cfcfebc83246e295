// Stands in for Baidu cyberplayer's BMediaController (the video renderer's control bar, not
// served): a plain view that show() and hide() make visible or hidden; it plays nothing.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BMediaController extends FrameLayout {

    public BMediaController(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
