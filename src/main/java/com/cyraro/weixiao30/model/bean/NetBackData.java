/*
 * Generic response envelope: Gson fills the status code, error text and typed result from the keys
 * StatusCode, ErrorText and Result. The remaining fields tag the response on the client side with
 * the method that produced it, page tags, a clear-before-refresh flag and a source type.
 */
package com.cyraro.weixiao30.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p/>
 * StatusCode 0:失败 1:成功
 */
public class NetBackData<T> {

    @SerializedName("StatusCode")
    public int statusCode; //状态0失败1成功

    @SerializedName("ErrorText")
    public String errorText; //错误信息

    /**
     * Gson skips static fields, so these source codes only serve as values for the type field: 2
     * means network, 3 memory, 4 database.
     */
    public static final int SERVER = 2;//网络
    public static final int MEMORY = 3;//内存
    public static final int DB = 4;//数据库

    @SerializedName("Result")
    public T data;

    /**
     * This field and the ones below have no SerializedName, so Gson would match them by their Java
     * names.
     */
    public String methName;//标记那个方法回来的

    public ArrayList<Object> tag;//标记页面用

    public boolean isClear;//刷新数据,是否要将之前数据清除

    /**
     * Defaults to SERVER (2) unless a caller sets another source.
     */
    public int type=SERVER;//数据类型,用于区分,默认是从网络获得

    @Override
    public String toString() {
        return "NetBackData{" +
                "statusCode=" + statusCode +
                ", errorText='" + errorText + '\'' +
                ", data=" + data +
                ", methName='" + methName + '\'' +
                ", tag=" + tag +
                ", isClear=" + isClear +
                ", type=" + type +
                '}';
    }
}
