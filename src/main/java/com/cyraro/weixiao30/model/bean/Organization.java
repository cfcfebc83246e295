/*
 * Plain record for one department: its id, name, sort order, parent id and user count.
 */
package com.cyraro.weixiao30.model.bean;

public class Organization {
    public String id;
    public String departmentname;
    public int indexorder;
    public String parentid;
    public int usercount;
}
