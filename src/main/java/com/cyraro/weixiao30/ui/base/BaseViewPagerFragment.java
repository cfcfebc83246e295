/*
 * A page fragment for a scrollable-header pager. The host activity must implement
 * ScrollableFragmentListener or onAttach throws. onCreate reads the page index from the arguments
 * (default 0) and reports the fragment under it, and onDetach reports its removal before dropping
 * the listener. Drag checks go to AbsListViewDelegate with lv_content, which subclasses assign.
 */
package com.cyraro.weixiao30.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.cyraro.weixiao30.view.viewpagerheader.AbsListViewDelegate;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableFragmentListener;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableListener;

public class BaseViewPagerFragment extends BaseFragment implements ScrollableListener {

    public static final String BUNDLE_FRAGMENT_INDEX = "BUNDLE_INDEX";         //参数中索引的键

    /**
     * Never set here; a subclass must assign its list before drag checks run.
     */
    public AbsListView lv_content;

    private int index;                                                         //列表下标
    private ScrollableFragmentListener mListener;                               //接口设计

    private AbsListViewDelegate mAbsListViewDelegate = new AbsListViewDelegate();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (ScrollableFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name so the missing interface is clear.
            throw new ClassCastException(getActivity().toString()
                    + " must implement ScrollableFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt(BUNDLE_FRAGMENT_INDEX, 0);
        }

        // Safe to call because onAttach, which sets mListener, always runs before onCreate.
        mListener.onFragmentAttached(this, index);
    }

    @Override
    public void onDetach() {
        // The null check covers the case where the listener was never set.
        if (mListener != null) {
            mListener.onFragmentDetached(this, index);
        }
        super.onDetach();
        mListener = null;
    }


    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return mAbsListViewDelegate.isViewBeingDragged(event, lv_content);
    }
}
