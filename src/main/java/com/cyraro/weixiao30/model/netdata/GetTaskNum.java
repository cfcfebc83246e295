/*
 * Declares an empty public class with no fields or methods.
 */
package com.cyraro.weixiao30.model.netdata;

public class GetTaskNum {

}
