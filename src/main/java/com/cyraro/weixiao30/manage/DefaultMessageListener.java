package com.cyraro.weixiao30.manage;

import com.cyraro.weixiao30.listener.MessageListener;
import com.cyraro.weixiao30.model.bean.Status;

public class DefaultMessageListener implements MessageListener {
    @Override
    public void onStatusChange(int TypeID, Status status) {
        switch (TypeID) {
            default:
                break;
        }
    }

    @Override
    public void onMessageReceived() {
    }
}
