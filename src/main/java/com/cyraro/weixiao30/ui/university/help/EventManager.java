/*
 * Broadcasts refresh notifications on the default EventBus so screens can reload their data. Each
 * method builds an EventRefresh with its own integer code, attaches a payload where needed, and
 * posts it. Subscribers tell the requests apart only by that code.
 */
package com.cyraro.weixiao30.ui.university.help;

import com.cyraro.weixiao30.model.bean.EventRefresh;
import com.cyraro.weixiao30.model.bean.UnivZhuanJi;

import de.greenrobot.event.EventBus;

public class EventManager {
    private static EventManager eventManager = null;

    /**
     * Lazily creates one shared instance on first call; later calls return that same object.
     */
    public static EventManager getInstance() {
        if (eventManager == null) {
            eventManager = new EventManager();
        }
        return eventManager;
    }

    /**
     * 通知刷新我的专辑
     */
    public void refreshMyZhuanJi() {
        // Codes 1 to 6 are used once each across these methods, so a subscriber that switches on
        // the code must stay in step with this list.
        EventRefresh eventRefresh = new EventRefresh(1);
        EventBus.getDefault().post(eventRefresh);
    }

    /**
     * 通知刷新我的讨论
     */
    public void refreshMyDiscussion() {
        EventRefresh eventRefresh = new EventRefresh(2);
        EventBus.getDefault().post(eventRefresh);
    }

    /**
     * 通知刷新我的收藏
     */
    public void refreshMyCollect() {
        EventRefresh eventRefresh = new EventRefresh(3);
        EventBus.getDefault().post(eventRefresh);
    }

    /**
     * 通知刷新我的收听
     */
    public void refreshMyListener() {
        EventRefresh eventRefresh = new EventRefresh(4);
        EventBus.getDefault().post(eventRefresh);
    }

    /**
     * 刷新某个专辑的内容信息
     */
    public void refreshOneZhuanJi(UnivZhuanJi univZhuanJi) {
        EventRefresh eventRefresh = new EventRefresh(5);
        // The album rides along as event data so receivers know which single album to reload
        // instead of the whole list.
        eventRefresh.addData(univZhuanJi);
        EventBus.getDefault().post(eventRefresh);
    }

    /**
     * 通知刷新某个公告
     */
    public void refreshGongGao(String g_id) {
        EventRefresh eventRefresh = new EventRefresh(6);
        eventRefresh.addData(g_id);
        EventBus.getDefault().post(eventRefresh);
    }

}
