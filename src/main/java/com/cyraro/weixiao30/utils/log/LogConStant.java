/*
 * String tags that label log output for sent and returned network data, and for fragment and
 * activity logs.
 */
package com.cyraro.weixiao30.utils.log;

public class LogConStant {
	/*
	 * 网络请求数据打印
	 */
	public static final String TAG_NET_DATA_SEND = "data/net/send";
	public static final String TAG_NET_DATA_RETURN = "data/net/return";
	public static final String TAG_Fragment = "fragment/";
	public static final String TAG_Activity = "activity/";
}
