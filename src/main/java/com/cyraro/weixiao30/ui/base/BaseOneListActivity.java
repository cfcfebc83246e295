/*
 * Empty subclass that inherits BaseOneActivity's toolbar and hint handling unchanged.
 */
package com.cyraro.weixiao30.ui.base;

public class BaseOneListActivity extends BaseOneActivity{

}
