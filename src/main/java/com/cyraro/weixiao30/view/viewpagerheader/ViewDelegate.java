package com.cyraro.weixiao30.view.viewpagerheader;

import android.view.View;

/**
 * The <code>ViewDelegate</code> offers a way of checking if a view
 * can be pulled down further than it has already been pulled.
 */
public interface ViewDelegate {

    /**
     * x and y are the touch point; return true to allow pulling further.
     */
    boolean isReadyForPull(View view, float x, float y);

}
