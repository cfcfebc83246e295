/*
 * Prints a line to standard output for each lifecycle and menu callback, then hands control to the
 * support-library Fragment, so subclasses get a trace of the order in which the framework drives
 * them. Each line reads fragment/<subclass simple name>:<callback>, and setUserVisibleHint also
 * appends its flag. The class also holds a network-state value set from outside and two refresh
 * hooks whose defaults do nothing.
 */
package com.cyraro.weixiao30.global.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public abstract class BaseFragment extends Fragment {
    /**
     * Last value passed to setMyNetState; nothing here interprets it, so its meaning is up to
     * subclasses.
     */
    protected int netState;

    public void setMyNetState(int netState) {
        this.netState = netState;
    }

    /**
     * Refresh hook for subclasses; the base version does nothing.
     */
    public void setMyRefresh() {

    }

    /**
     * The default answer is false; subclasses that refresh override this to report their own
     * state.
     */
    public boolean getMyRefreshState() {
        return false;
    }


    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        // getClass() resolves to the concrete subclass, so each log line names the fragment
        // actually running rather than this base class.
        System.out.println("fragment/" + getClass().getSimpleName() + ":onInflate");
        // In every override the log line comes before the super call, so it is printed even if the
        // framework call then throws.
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onCreateView");
        // The support Fragment's default returns null, which means no view, so a subclass that
        // shows UI must override this and return its own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onViewCreated");
        // Runs right after onCreateView returns a non-null view, so subclasses can look up child
        // views here.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onResume");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onActivityResult");
        // Only the callback name is logged; the request and result codes pass through to super
        // untouched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onDestroyView");
        // Logged separately from onDestroy: a fragment whose view is torn down and rebuilt shows
        // onDestroyView and then onCreateView again, with no onDestroy between them.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onDetach");
        super.onDetach();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onViewStateRestored");
        // In normal order this line appears after onActivityCreated and before onStart.
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onOptionsItemSelected");
        // The default returns false, which tells the framework the item was not consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onOptionsMenuClosed");
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onCreateAnimation");
        // The default returns null, so the framework uses its standard transition.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onContextItemSelected");
        return super.onContextItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onHiddenChanged");
        // Unlike setUserVisibleHint, the hidden flag is not included in this log line.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLowMemory() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onDestroyOptionsMenu() {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onDestroyOptionsMenu");
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        System.out.println("fragment/" + getClass().getSimpleName() + ":onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is appended, for example fragment/<name>:setUserVisibleHint:true.
        System.out.println("fragment/" + getClass().getSimpleName() + ":setUserVisibleHint:" + isVisibleToUser);
        // The framework can call this outside the normal lifecycle order, so this line does not
        // have to sit between the other callbacks in the log.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
