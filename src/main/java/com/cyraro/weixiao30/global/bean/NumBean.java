/*
 * Holds five integer counters, all starting at 0.
 */
package com.cyraro.weixiao30.global.bean;

public class NumBean {

	 public int gonggao;
	 public int zhuanfa;
	 public int zan;
	 public int pinglun;
	 public int sixin;
	
}
