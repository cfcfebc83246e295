/*
 * Base fragment for pages under a scrollable header. Each page announces itself and its index to
 * the hosting activity, and answers drag queries using the list that the subclass puts in
 * lv_content.
 */
package com.cyraro.weixiao30.global.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.cyraro.weixiao30.view.viewpagerheader.AbsListViewDelegate;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableFragmentListener;
import com.cyraro.weixiao30.view.viewpagerheader.ScrollableListener;

public class BaseViewPagerFragment extends BaseFragment implements
        ScrollableListener {
    public static final String BUNDLE_FRAGMENT_INDEX = "BUNDLE_INDEX";
    private ScrollableFragmentListener mListener;
    public AbsListView lv_content;
    private int index;

    private AbsListViewDelegate mAbsListViewDelegate = new AbsListViewDelegate();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ScrollableFragmentListener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            mListener = (ScrollableFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement ScrollableFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments or the key are missing, index stays 0.
            index = bundle.getInt(BUNDLE_FRAGMENT_INDEX, 0);
        }
        // Relies on onAttach having set mListener, which the lifecycle runs first.
        mListener.onFragmentAttached(this, index);
    }

    @Override
    public void onDetach() {
        if (mListener != null) {
            // The detach is reported before the listener reference is cleared.
            mListener.onFragmentDetached(this, index);
        }
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // The subclass must assign lv_content before the header starts asking about drags.
        return mAbsListViewDelegate.isViewBeingDragged(event, lv_content);
    }
}
