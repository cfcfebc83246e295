/*
 * Declares a public class in the manage package that has no members.
 */
package com.cyraro.weixiao30.manage;

public class DynamicViewManage {
}
