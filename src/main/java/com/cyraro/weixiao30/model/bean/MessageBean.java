/*
 * Describes one chat message: whether it was sent or received, its text and send time, and the
 * letter it belongs to. It also carries letter name, type and unread count. Callers read and write
 * it through public fields or bean-style accessors.
 */
package com.cyraro.weixiao30.model.bean;

public class MessageBean {
    //区分接受还是发出
    public boolean IsSend;
    //内容
    public String Content;
    //发送时间
    public long SendTime;
    public String LetterName;

    public String LetterID;

    public int LetterType;

    public int NotReadCount;

    /**
     * The bean-style accessor name isIsSend comes from the boolean field IsSend.
     */
    public boolean isIsSend() {
        return IsSend;
    }

    public void setIsSend(boolean isSend) {
        IsSend = isSend;
    }

    /**
     * Leaves every field at its Java default, e.g. IsSend false, SendTime 0, Content null.
     */
    public MessageBean(){

    }

    /**
     * LetterName and LetterType stay at their defaults here (null, 0), as does NotReadCount (0).
     */
    public MessageBean(String Content, long SendTime, boolean IsSend,String LetterID) {
        this.Content = Content;
        this.SendTime = SendTime;
        this.IsSend = IsSend;
        this.LetterID = LetterID;
    }


    public String getLetterID() {
        return LetterID;
    }

    public void setLetterID(String letterID) {
        LetterID = letterID;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getSendTime() {
        return SendTime;
    }

    public void setSendTime(long sendTime) {
        SendTime = sendTime;
    }

    public String getContent() {
        return Content;
    }

}
