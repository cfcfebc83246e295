/*
 * Lets a page announce when its ScrollableListener is attached or detached, together with its
 * position index.
 */
package com.cyraro.weixiao30.view.viewpagerheader;

public interface ScrollableFragmentListener {
    
    public void onFragmentAttached(ScrollableListener listener, int position);
    
    public void onFragmentDetached(ScrollableListener listener, int position);

}
