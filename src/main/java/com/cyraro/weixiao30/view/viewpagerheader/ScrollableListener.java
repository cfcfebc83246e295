/*
 * Single query asking whether a given touch event is currently dragging the implementer's view.
 */
package com.cyraro.weixiao30.view.viewpagerheader;

import android.view.MotionEvent;

public interface ScrollableListener {

    boolean isViewBeingDragged(MotionEvent event);

}
