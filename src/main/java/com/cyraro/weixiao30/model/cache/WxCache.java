/*
 * Holds one shared WxCache instance, built on BaseCache and reached through getInstance.
 */
package com.cyraro.weixiao30.model.cache;

public class WxCache extends BaseCache {

    private static WxCache wxCache = new WxCache();

    private int unreadMsgCount = 0;
    private final String NOTICE_MESSAGE = "WxConversation";

    public WxCache(){
    }

    public static WxCache getInstance(){
        return wxCache;
    }
}
