package com.cyraro.weixiao30.model.db;

import android.content.ContentValues;

import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.WxConversation;
import com.cyraro.weixiao30.model.contract.Message;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * noReadCount caches the unread total so getAllConversationNoReadCount needs no query.
 */
public class MessageLitePalDB extends LitePalBaseDB implements Message {

    private static MessageLitePalDB messageLitePalDB = new MessageLitePalDB();
    /**
     * Recomputed from the database after lists, saves and adds. upDataConversation only increments
     * it.
     */
    private int noReadCount = 0;

    public static MessageLitePalDB getInstance() {
        return messageLitePalDB;
    }

    @Override
    public void userChange() {
        changeLitePalDB();
    }

    public MessageLitePalDB() {
    }

    @Override
    public List<WxConversation> getAllWxConversation() {
        List<WxConversation> wxConversationList = DataSupport.findAll(WxConversation.class);
        if (wxConversationList == null) {
            wxConversationList = new ArrayList<>();
        }
        // Listing also refreshes the cached unread total.
        getAllConversationNoReadCountFromDB();
        return wxConversationList;
    }

    @Override
    public void getChatMessage() {

    }

    @Override
    public void saveConversationList(List<WxConversation> wxConversationList) {
        for (WxConversation wc : wxConversationList) {
            addConversation(wc);
        }
        // Refreshes the total even when the list is empty and no add ran.
        getAllConversationNoReadCountFromDB();

        getAllConversationNoReadCount();
    }

    /**
     * 标记会话为已读状态
     */
    @Override
    public void markNoticeMessageAsRead(WxConversation wxConversation) {
        ContentValues values = new ContentValues();
        values.put("NoReadCount", 0);
        // Matches on type and ID together, the same key addConversation uses.
        DataSupport.updateAll(WxConversation.class, values, "NoticeType = ? and NoticeID = ?", String.valueOf(wxConversation.getNoticeType()), wxConversation.getNoticeID());
    }

    @Override
    public void delConversation(WxConversation wxConversation) {
        DataSupport.deleteAll(WxConversation.class, "NoticeType = ? and NoticeID = ?", String.valueOf(wxConversation.getNoticeType()), wxConversation.getNoticeID());
    }

    @Override
    public int getAllConversationNoReadCount() {
        return noReadCount;
    }

    /**
     * 从数据中计算未读数
     */
    private void getAllConversationNoReadCountFromDB(){
        // Type 2 conversations are left out of the total. Example: unread counts 3 (type 3) and 1
        // (type 2) give a total of 3.
        noReadCount = DataSupport.where("NoticeType != ?", String.valueOf(WxConversation.BAN_JI)).sum(WxConversation.class, "NoReadCount", int.class);
    }

    @Override
    public void addConversation(WxConversation wxConversation) {
        // Delete-then-save keeps at most one row per type and NoticeID pair.
        DataSupport.deleteAll(WxConversation.class, "NoticeType = ? and NoticeID = ?", String.valueOf(wxConversation.getNoticeType()), wxConversation.getNoticeID());

        wxConversation.save();
        getAllConversationNoReadCountFromDB();
    }

    @Override
    public void upDataConversation(String noticeID, String newMessage, boolean isSend) {
        // Stays 0 for messages the user sent and for types other than 2 and 3.
        int noReadCount = 0;
        WxConversation wxConversation = getConversation(noticeID);
        if (null != wxConversation && !isSend) {
            int type = wxConversation.getNoticeType();
            if (type == WxConversation.SI_XIN) {
                // Type 3 accumulates, so 2 unread becomes 3, and the cached total rises by one
                // without a query. Type 2 is only marked as 1 unread.
                noReadCount = wxConversation.getNoReadCount() + 1;
                this.noReadCount++;
            } else if(type == WxConversation.BAN_JI){
                noReadCount = 1;
            }
        }
        ContentValues values = new ContentValues();

        values.put("NoticeTime",System.currentTimeMillis());
        values.put("NoReadCount", noReadCount);
        values.put("NoticeContent", newMessage);
        // Every row with this NoticeID gets the same values, whatever its type. Nothing is updated
        // if no row exists.
        DataSupport.updateAll(WxConversation.class, values, "NoticeID = ?", noticeID);
    }

    @Override
    public WxConversation getConversation(String noticeID) {
        List<WxConversation> wxConversations = DataSupport.where("NoticeID = ?", noticeID).find(WxConversation.class);
        KLog.i("conversations.size"+wxConversations.size());
        // When several types share a NoticeID, the last row found wins.
        return wxConversations.size() > 0 ? wxConversations.get(wxConversations.size() - 1): null;
    }

    @Override
    public boolean haveUser(String toNoticeID) {
        return false;
    }

    @Override
    public void saveStatus(Status status) {
        if(status != null){
            // Only one Status row is kept. A null status leaves the stored row in place.
            DataSupport.deleteAll(Status.class);
            status.save();
        }
    }

    @Override
    public Status getAllStatus() {
        // Returns null when no status was ever saved.
        return DataSupport.findLast(Status.class);
    }
}
