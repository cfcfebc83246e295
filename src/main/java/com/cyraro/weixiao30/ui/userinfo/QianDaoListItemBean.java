/*
 * Holds one sign-in record: coordinates, a leave flag and reason, a numeric sign time and a place
 * name. QianDaoListActivity's list shows only the sign time, formatted by CommonUtil.stampToDate,
 * and the place.
 */
package com.cyraro.weixiao30.ui.userinfo;

public class QianDaoListItemBean {

    private String Lat;
    private String Lng;
    private int IsLeave;
    private String LeaveInfo;
    private long SignTime;
    private String Place;

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public String getLat() {
        return Lat;
    }



    public String getLng() {
        return Lng;
    }



    public int getIsLeave() {
        return IsLeave;
    }



    public long getSignTime() {
        return SignTime;
    }



    public String getLeaveInfo() {
        return LeaveInfo;
    }

    public void setIsLeave(int isLeave) {
        IsLeave = isLeave;
    }

    public void setLeaveInfo(String leaveInfo) {
        LeaveInfo = leaveInfo;
    }

    public void setSignTime(long signTime) {
        SignTime = signTime;
    }
}
