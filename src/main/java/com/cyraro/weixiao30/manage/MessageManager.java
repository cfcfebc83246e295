/*
 * Shared holder of the user's status counts and conversations. Every change is written first to an
 * in-memory store and then to the user's database. init must run after each user switch: it points
 * the database at that user, starts a fresh StatusSources, and loads the stored conversations and
 * status into memory. getStatus runs StatusSources on an io thread and posts notifyAllStatus to
 * the main looper, so listeners are always called on the UI thread. Listeners are walked over a
 * copy of the list, so one may remove itself inside its callback.
 */
package com.cyraro.weixiao30.manage;

import android.os.Handler;
import android.os.Looper;

import com.cyraro.weixiao30.listener.MessageListener;
import com.cyraro.weixiao30.model.bean.NetBackData;
import com.cyraro.weixiao30.model.bean.Status;
import com.cyraro.weixiao30.model.bean.WxConversation;
import com.cyraro.weixiao30.model.contract.Message;
import com.cyraro.weixiao30.model.db.MessageLitePalDB;
import com.cyraro.weixiao30.model.http.API;
import com.cyraro.weixiao30.model.http.WxSubscriber;
import com.cyraro.weixiao30.model.memory.MessageMemory;
import com.cyraro.weixiao30.model.rx.BaseRxMultipleSources;
import com.cyraro.weixiao30.utils.klog.KLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The user's status counts (new fans, comments, notices...) and conversations: kept in memory,
 * with the user's LitePal database behind, fetched from v1/JGPush.GetStatus. Listeners (the tabs)
 * hear of every change.
 */
public class MessageManager {
    /**
     * Created on first use; getInstance is synchronized so two threads cannot each create one.
     */
    private static MessageManager messageManager;

    private Message memory = new MessageMemory();
    private Message db = MessageLitePalDB.getInstance();
    private List<MessageListener> listeners = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced in init, so a new user's fetch does not inherit the previous user's timing.
     */
    private StatusSources statusSources = new StatusSources();

    public static synchronized MessageManager getInstance() {
        if (messageManager == null) {
            messageManager = new MessageManager();
        }
        return messageManager;
    }

    /**
     * 用户切换后调用: 换到该用户的数据库, 读出其会话与状态
     */
    public void init() {
        // The database must switch users before it is read in the next two lines.
        db.userChange();
        statusSources = new StatusSources();
        memory.saveConversationList(db.getAllWxConversation());
        memory.saveStatus(db.getAllStatus());
    }

    /**
     * 获取状态: memory or database while fresh, else the server; listeners are told.
     */
    public void getStatus() {
        // No observeOn is given, so succeed runs off the main thread; that is why it posts to the
        // handler.
        statusSources.getMultipleSourcesData().subscribeOn(Schedulers.io())
                .subscribe(new WxSubscriber<NetBackData<Status>>() {
                    @Override
                    public void succeed(NetBackData<Status> statusNetBackData) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyAllStatus();
                            }
                        });
                    }

                    @Override
                    public void error(Throwable e) {
                        // Failures are only logged, and listeners hear nothing.
                        KLog.e(e.getMessage());
                    }
                });
    }

    /**
     * Never null: callers change its counts, then call notifyAllStatus.
     */
    public Status getAllStatus() {
        Status status = memory.getAllStatus();
        if (status == null) {
            memory.saveStatus(null);
            status = memory.getAllStatus();
        }
        return status;
    }

    /**
     * Updates memory and the database but tells no listener; notifyAllStatus must follow for the
     * tabs to update.
     */
    public void saveStatus(Status status) {
        memory.saveStatus(status);
        db.saveStatus(status);
    }

    public void notifyAllStatus() {
        Status status = getAllStatus();
        for (MessageListener listener : new ArrayList<>(listeners)) {
            // Every listener gets type 0 and the shared Status object.
            listener.onStatusChange(0, status);
        }
    }

    public void addMessageListener(MessageListener listener) {
        // A listener that is already registered is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * A push arrived (MyReceiver): the counts changed on the server, so they are fetched again.
     */
    public void haveNewMessage(String title, String extras, String message) {
        KLog.i("新消息:" + title + " " + extras + " " + message);
        // expire runs before getStatus, so the fetch it starts sees fromServerTim at 0. The
        // listeners below are told right away, before that asynchronous fetch returns.
        statusSources.expire();
        getStatus();
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived();
        }
    }

    public void markNoticeMessageAsRead(int noticeType, String noticeID) {
        // Only the type and ID are set, which is what the stores are given to find the
        // conversation.
        WxConversation wxConversation = new WxConversation();
        wxConversation.setNoticeType(noticeType);
        wxConversation.setNoticeID(noticeID);
        memory.markNoticeMessageAsRead(wxConversation);
        db.markNoticeMessageAsRead(wxConversation);
    }

    public int getAllConversationNoReadCount() {
        // Read from the database alone, not from memory.
        return db.getAllConversationNoReadCount();
    }

    /**
     * 私信发出后在本地添加会话
     */
    public void addNewChatConversation(String userName, String userNum, String content) {
        // A private chat is keyed by the other user's number and has no photo or remark.
        addConversation(WxConversation.SI_XIN, userNum, userName, null, content, null);
    }

    /**
     * 班级聊天发出后在本地添加会话
     */
    public void addNewClassChatConversation(String className, String classPhoto, String content, String classID, String remark) {
        // A class chat is keyed by classID.
        addConversation(WxConversation.BAN_JI, classID, className, classPhoto, content, remark);
    }

    private void addConversation(int type, String noticeID, String name, String photo, String content, String remark) {
        WxConversation wxConversation = new WxConversation();
        wxConversation.setNoticeType(type);
        wxConversation.setNoticeID(noticeID);
        wxConversation.setNoticeName(name);
        wxConversation.setNoticePhoto(photo);
        wxConversation.setNoticeContent(content);
        // Stamped with the current time in milliseconds.
        wxConversation.setNoticeTime(System.currentTimeMillis());
        wxConversation.setRemark(remark);
        // An existing memory conversation with the same ID is removed first, so memory keeps one
        // per ID and the new one takes its place. The database only gets addConversation.
        if (memory.haveUser(noticeID)) {
            memory.delConversation(memory.getConversation(noticeID));
        }
        memory.addConversation(wxConversation);
        db.addConversation(wxConversation);
        // Listeners hear onMessageReceived, not onStatusChange.
        for (MessageListener listener : new ArrayList<>(listeners)) {
            listener.onMessageReceived();
        }
    }

    /**
     * Status from memory, the database or the server (v1/JGPush.GetStatus).
     */
    private class StatusSources extends BaseRxMultipleSources<Status> {
        void expire() {
            fromServerTim = 0;
        }

        @Override
        protected Observable<NetBackData<Status>> getServerData() {
            // Always asks with argument 0.
            return API.WX().getAllStatus(0);
        }

        @Override
        protected Status getDBData() {
            return db.getAllStatus();
        }

        @Override
        protected Status getMemoryData() {
            return memory.getAllStatus();
        }

        @Override
        protected void saveAsDB(Status status) {
            db.saveStatus(status);
        }

        @Override
        protected void saveAsMemory(Status status) {
            memory.saveStatus(status);
        }
    }
}
