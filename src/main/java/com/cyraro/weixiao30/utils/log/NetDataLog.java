package com.cyraro.weixiao30.utils.log;

/**
 * 网络请求log日志配置类
 * The log utils of network request
 */
public class NetDataLog {
	
	/** True to open the log, false to close the log  */
	public final static boolean isOpen = true;
}
