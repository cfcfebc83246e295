/*
 * One message notification setting: a description, a true or false value, and a type code from 1
 * to 8 that names the kind of notification.
 */
package com.cyraro.weixiao30.model.bean;

/**
 * 功能:消息设置管理
 */
public class Setting {
    public String commentSetTypeName;//消息设置管理说明
    public boolean value;//消息的值，取值true或false
    public int commentSetType;//消息设置的类型，取值1：赞，2：评论，3：私信，4：班级消息，5：单位公告，6：任务邀请，7：任务结束，8：任务评论
}
