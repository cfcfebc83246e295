/*
 * Describes one conversation entry as a LitePal DataSupport model: its name, photo, last content,
 * time, unread count and type. Instances therefore gain that library's persistence methods for
 * these private fields. Three getters, for NoticeID, Remark and Other, turn null into an empty
 * string and store it in the field. After the first read, those fields are never null unless they
 * are set again.
 */
package com.cyraro.weixiao30.model.bean;

import android.text.TextUtils;

import org.litepal.crud.DataSupport;

public class WxConversation extends DataSupport {
    private String NoticeName;//头像上面的字
    private String NoticePhoto;//网络图片地址，如果为空则显示默认的图片
    private String NoticeContent;//沟通内容
    /**
     * Boxed Long: setNoticeTime accepts null, and unboxing a null returned by getNoticeTime into a
     * long throws NullPointerException.
     */
    private Long NoticeTime = 0L;//沟通时间
    private String NoticeID;//沟通ID
    private int NoReadCount = 0;//未读数量
    /**
     * The default 0 matches none of YAN_ZHENG_XIAO_XI, BAN_JI or SI_XIN, so an entry whose type
     * was never set has no listed type.
     */
    private int NoticeType = 0;//类型(1：验证消息,2：班级,3：私信)
    private String Remark;//备注字段，数据库存为json字符串
    private String Other;//备注字段，数据库存为json字符串


    public int getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(int noticeType) {
        NoticeType = noticeType;
    }

    public String getNoticeName() {
        return NoticeName;
    }

    public void setNoticeName(String noticeName) {
        NoticeName = noticeName;
    }

    public String getNoticePhoto() {
        return NoticePhoto;
    }

    public void setNoticePhoto(String noticePhoto) {
        NoticePhoto = noticePhoto;
    }

    public String getNoticeContent() {
        return NoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        NoticeContent = noticeContent;
    }

    public Long getNoticeTime() {
        return NoticeTime;
    }

    public void setNoticeTime(Long noticeTime) {
        NoticeTime = noticeTime;
    }

    public String getNoticeID() {
        // TextUtils.isEmpty is true both for null and for a zero-length string. For null, this
        // replaces the field, so a later toString prints an empty value instead of null.
        if (TextUtils.isEmpty(NoticeID)) {
            NoticeID = "";
        }
        return NoticeID;
    }

    public void setNoticeID(String noticeID) {
        NoticeID = noticeID;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        NoReadCount = noReadCount;
    }

    public String getRemark() {
        if (TextUtils.isEmpty(Remark)) {
            Remark = "";
        }
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getOther() {
        if (TextUtils.isEmpty(Other)) {
           Other = "";
        }
        return Other;
    }

    public void setOther(String other) {
        Other = other;
    }

    /**
     * 验证消息
     */
    public static final int YAN_ZHENG_XIAO_XI = 1;
    /**
     * 班级
     */
    public static final int BAN_JI = 2;
    /**
     * 私信
     */
    public static final int SI_XIN = 3;

    @Override
    public String toString() {
        // Reads fields directly, so NoticeID, Remark and Other print as null if their getters have
        // not yet run.
        return "WxConversation{" +
                "NoticeName='" + NoticeName + '\'' +
                ", NoticePhoto='" + NoticePhoto + '\'' +
                ", NoticeContent='" + NoticeContent + '\'' +
                ", NoticeTime=" + NoticeTime +
                ", NoticeID='" + NoticeID + '\'' +
                ", NoReadCount=" + NoReadCount +
                ", NoticeType=" + NoticeType +
                ", Remark='" + Remark + '\'' +
                ", Other='" + Other + '\'' +
                '}';
    }
}
