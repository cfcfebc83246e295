/*
 * Wraps a Baidu map PoiInfo and defines equality by the uid of that PoiInfo.
 */
package com.cyraro.weixiao30.global.bean;

import com.baidu.mapapi.search.core.PoiInfo;

public class MyPoiInfo {
	private PoiInfo poiInfo;
	
	public PoiInfo getPoiInfo() {
		if (poiInfo == null) {
			poiInfo = new PoiInfo();
		}
		return poiInfo;
	}

	public void setPoiInfo(PoiInfo poiInfo) {
		this.poiInfo = poiInfo;
	}

	/**
	 * Two wrappers are equal when their uids match, including when both are null. If either side
	 * has no PoiInfo yet, getPoiInfo creates an empty one.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof MyPoiInfo) {
			String uid = this.getPoiInfo().uid;
			String otherUid = ((MyPoiInfo)o).getPoiInfo().uid;
			return uid == null ? otherUid == null : uid.equals(otherUid);
		}
		return false;
	}

	/**
	 * Returning a constant keeps equal instances hashing alike, whatever their uid is.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
	
}
