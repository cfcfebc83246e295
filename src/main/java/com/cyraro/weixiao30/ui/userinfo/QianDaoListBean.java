/*
 * Holds one GetLocSign response: an official-trip text, a leave reason and the list of sign-in
 * records. QianDaoListActivity shows the two texts as labels when they are non-empty and lists the
 * records.
 */
package com.cyraro.weixiao30.ui.userinfo;

import java.util.List;

public class QianDaoListBean {

    private String Official;
    private String LeaveInfo;
    private List<QianDaoListItemBean> UserLocSignInfo;

    public String getOfficial() {
        return Official;
    }

    public void setOfficial(String Official) {
        this.Official = Official;
    }

    public List<QianDaoListItemBean> getUserLocSignInfo() {
        return UserLocSignInfo;
    }

    public void setUserLocSignInfo(List<QianDaoListItemBean> UserLocSignInfo) {
        this.UserLocSignInfo = UserLocSignInfo;
    }

    public String getLeaveInfo() {
        return LeaveInfo;
    }

    public void setLeaveInfo(String LeaveInfo) {
        this.LeaveInfo = LeaveInfo;
    }


}
