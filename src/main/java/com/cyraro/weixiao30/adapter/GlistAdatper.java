/*
 * Declares a public class with no fields or methods, so it holds no state.
 */
package com.cyraro.weixiao30.adapter;

public class GlistAdatper {
}
