/*
 * Declares an empty public class with no members.
 */
package com.cyraro.weixiao30.data.netdata;

public class GetTaskNum {

}
