/*
 * Defines the contract for the local message store. It covers reading, saving, marking read and
 * deleting conversations, counting unread messages, and saving and loading Status. It also has a
 * userChange hook that refreshes the view's user data.
 */
package com.cyraro.weixiao30.model.contract;

import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.WxConversation;

import java.util.List;

public interface Message {
    /**
     * 用户更新 换视图用户数据库
     * 更新界面数据
     */
    void userChange();

    /**
     * 获取所有列表对话数据
     *
     * @return
     */
    List<WxConversation> getAllWxConversation();

    void getChatMessage();

    /**
     * 保存列表
     *
     * @param wxConversationList
     */
    void saveConversationList(List<WxConversation> wxConversationList);

    /**
     * 标记会话为已读状态
     *
     * @param wxConversation
     */
    void markNoticeMessageAsRead(WxConversation wxConversation);

    /**
     * 根据聊天id与类型删除会话
     *
     * @param wxConversation
     */
    void delConversation(WxConversation wxConversation);


    /**
     * 计算所有消息未读数
     *
     * @return
     */
    int getAllConversationNoReadCount();

    //更新数据库会话数据
    void addConversation(WxConversation wxConversation);

    //收到消息更新数据库
    void upDataConversation(String noticeID, String content, boolean isSelf);

    /**
     * Returns the conversation keyed by noticeID, the same key that upDataConversation receives.
     */
    WxConversation getConversation(String noticeID);

    boolean haveUser(String toNoticeID);

    /**
     * 保存状态信息
     *
     * @param status
     */
    void saveStatus(Status status);

    /**
     * 获取所有信息
     *
     * @return
     */
    Status getAllStatus();
}
