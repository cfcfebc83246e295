package com.cyraro.weixiao30.listener;

import com.cyraro.weixiao30.model.bean.Status;

public interface MessageListener {
    public void onStatusChange(int TypeID, Status status);

    public void onMessageReceived();//收到即时聊天消息
}
