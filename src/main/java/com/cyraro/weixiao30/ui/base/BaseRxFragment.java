package com.cyraro.weixiao30.ui.base;

/**
 * Base of the main screen's tabs that follow MessageManager's status (contacts, find, mine).
 */
public abstract class BaseRxFragment extends BaseFragment {

}
