/*
 * Plain data holder with two integer ids, a name and a count; it has no behavior.
 */
package com.cyraro.weixiao30.model.bean;

/**
 * 功能：主页接口图标
 */
public class HomeNavigation {
    public int ID;
    public int imageID;
    public String name;
    public int num;
}
