/*
 * Set of boolean permission flags, one for each management area plus location signing and a
 * manager flag. All of them default to false.
 */
package com.cyraro.weixiao30.model.bean;

/**
 * 功能:权限
 */
public class Privileges {
    public boolean userManage;
    public boolean classManage;
    public boolean commentManage;
    public boolean unitNotiesManage;
    public boolean statisticManage;
    public boolean articleManage;
    public boolean locSignManage;
    public boolean locSign;
    public boolean isManager;
}
