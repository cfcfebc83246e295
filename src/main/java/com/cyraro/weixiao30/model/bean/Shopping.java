/*
 * Plain record for one redeemable gift: id, image, name, count, description, point cost, source
 * user, the number of the user who added it, a URL and the time it was obtained, kept as a string.
 */
package com.cyraro.weixiao30.model.bean;

public class Shopping {
    public String SID;
    public String PresentImage;
    public String PresentName;
    public int PresentCount;
    public String PresentDesc;
    //积分
    public int PresentPoint;
    //赠品来源
    public String UserName;
    //添加赠品的用户
    public String AddUserNumb;
    public String url;
    //赠品的获取时间
    public String time;
}
