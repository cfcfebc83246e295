/*
 * Wraps a response that has a message, a status and a list of product entries.
 */
package com.cyraro.weixiao30.global.bean;

import java.util.List;

public class NearBean {
	
	public String message;
	public String status;
	
	public List<MyProductBean> data;
	
	
	/**
	 * A non-static inner class, so entries need an enclosing NearBean; amounts and rates are kept
	 * as strings.
	 */
	public class MyProductBean {
		public String cBusinessName;
		public String cClassCode;
		public String cClassChildCode;
		public String cSrcImg;
		public String dRateMonth;
		public String dMinMoney;
		public String dMaxMoney;
		public String dSaleMoney;
		public String dRateYear;
		public String dRateYearStr;
		public String keyId;
		public String cProDescript;
	}
}
