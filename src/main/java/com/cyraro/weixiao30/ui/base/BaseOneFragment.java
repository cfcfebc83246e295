/*
 * Empty subclass of BaseFragment that adds nothing to its behaviour.
 */
package com.cyraro.weixiao30.ui.base;

public class BaseOneFragment extends BaseFragment {

}
