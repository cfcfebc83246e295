package com.cyraro.weixiao30.global.inteface;

public interface ActivityInterfaceBase {

    /**
     * 根据networkState 判断网络配置并进行网络请求
     *
     * @param networkState
     */
    void onMyNetState(int networkState);



    /**
     * 根据RequestMode和networkState 判断网络配置并进行不同的网络请求
     *
     * @param requestMode
     * @param networkState
     */
    void onMyRequestData(int requestMode, int networkState);
}
