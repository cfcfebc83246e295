package com.cyraro.weixiao30.model.bean;

/**
 * 功能:文章的 转发评论赞等数量
 */
public class NumBean {
    //转发数量
    public int zhuanfa;
    //评论数量
    public int pinglun;
    //赞
    public int zan;
    //私信
    public int sixin;
    //公告
    public int gonggao;
}
