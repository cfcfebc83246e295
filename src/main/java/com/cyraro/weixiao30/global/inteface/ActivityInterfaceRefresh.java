package com.cyraro.weixiao30.global.inteface;

public interface ActivityInterfaceRefresh {

}
