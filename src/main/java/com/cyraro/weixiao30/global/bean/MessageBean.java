/*
 * Holds one message or conversation entry: content, send time, whether it was sent, and the
 * conversation's id, type, name and unread count.
 */
package com.cyraro.weixiao30.global.bean;

public class MessageBean {
	
	public String Content;
	
	public long SendTime;
	
	
	public boolean IsSend;

	public boolean isIsSend() {
		return IsSend;
	}

	public void setIsSend(boolean isSend) {
		IsSend = isSend;
	}

	public MessageBean(){
		
	}
	
	/**
	 * Sets only the content, time and sent flag; the conversation fields keep their Java defaults
	 * of null or 0.
	 */
	public MessageBean(String Content,long SendTime,boolean IsSend) {
		this.Content = Content;
		this.SendTime = SendTime;
		this.IsSend = IsSend;
	}

	public void setContent(String Content) {
		this.Content = Content;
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

	public String LetterID;// 会话标识

	/**
	 * 会话类型(0:全部 1：系统信件 2：评论 3：提醒 4：以后待定)
	 */
	public int LetterType;

	public String LetterName;

	/**
	 * 未读数
	 */
	public int NotReadCount;
}
