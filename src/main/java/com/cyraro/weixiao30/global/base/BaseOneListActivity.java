/*
 * An empty subclass of BaseOneActivity that inherits its toolbar and network hint.
 */
package com.cyraro.weixiao30.global.base;

public class BaseOneListActivity extends BaseOneActivity {

}
