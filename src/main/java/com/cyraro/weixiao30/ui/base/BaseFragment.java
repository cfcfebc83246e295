/*
 * Abstract fragment base that prints each lifecycle, menu, animation and visibility callback to
 * standard output as "fragment/<simple class name>:<callback>" and then defers to the support
 * Fragment. Subclasses inherit this tracing unchanged. It also keeps the host activity, taken in
 * onCreate, and a network state that the owner pushes in through setMyNetState. setMyRefresh and
 * getMyRefreshState are hooks with empty or false defaults.
 */
package com.cyraro.weixiao30.ui.base;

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

/**
 * 注意点
 * 1.过程中添加网络类型改变结束使用过程
 */
public abstract class BaseFragment extends Fragment{

    /**
     * Set from getActivity() in onCreate, so it is null in any callback that runs earlier, such as
     * onInflate or onAttach.
     */
    protected Activity mActivity;
    /**
     * Starts at 0 and changes only when setMyNetState is called; the fragment never reads the
     * network manager itself.
     */
    protected int netState;

    /**
     * Pushed by the owner when the network changes; the base class only stores it.
     */
    public void setMyNetState(int state){
        netState = state;
    }

    /**
     * Empty hook that subclasses override to reload their content.
     */
    public void setMyRefresh(){

    }

    /**
     * Default answer is "not refreshing"; subclasses that refresh override it.
     */
    public boolean getMyRefreshState(){
        return false;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        // Runs only when the fragment is declared in a layout file, not when it is added in code.
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onInflate");
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onCreate");
        // onAttach has already run at this point, so getActivity() returns the host.
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onCreateView");
        // The support Fragment's default returns null, so a subclass that does not override this
        // shows no view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onViewCreated");
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Logged only when the configuration change reaches the fragment and does not recreate it.
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onResume");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached only by requests the fragment itself started with startActivityForResult.
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onDestroyView");
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onDestroy");
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onDetach");
        super.onDetach();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onViewStateRestored");
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onOptionsItemSelected");
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onOptionsMenuClosed");
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onSaveInstanceState");
        // Logged before super stores the fragment's state into outState.
        super.onSaveInstanceState(outState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onCreateAnimation");
        // The superclass result is returned unchanged, so the default transition is used unless a
        // subclass overrides it.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onCreateOptionsMenu");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onContextItemSelected");
        return super.onContextItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onHiddenChanged");
        // Fires for show and hide transactions, not for the normal lifecycle calls above.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onLowMemory() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onDestroyOptionsMenu() {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onDestroyOptionsMenu");
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        System.out.println("fragment/"+this.getClass().getSimpleName()+":onPrepareOptionsMenu");
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag value is printed as well; a pager adapter can call this before onAttach, when
        // mActivity is still null.
        System.out.println("fragment/"+this.getClass().getSimpleName()+":setUserVisibleHint:"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

    }

}
