/*
 * Keeps one lazily created instance, returned by a synchronized accessor that builds it on the
 * first call.
 */
package com.cyraro.weixiao30.schedulers;

/**
 * 中央调度器
 */
public class ControlCenter {

	private static ControlCenter controlCenter;
	private ControlCenter(){};
	
	public  static synchronized  ControlCenter getInstance(){
		if(controlCenter==null){
			controlCenter=new ControlCenter();
		}
		return controlCenter;
	} 
}
