/*
 * An empty subclass of BaseFragment that inherits its logging and net-state hooks.
 */
package com.cyraro.weixiao30.global.base;

public class BaseOneFragment extends BaseFragment {

}
