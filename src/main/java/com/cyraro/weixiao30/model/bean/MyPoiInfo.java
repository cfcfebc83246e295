/*
 * Wraps a Baidu map PoiInfo so that two wrappers compare equal when the uid strings of their
 * points match. Collections that test equality can then treat points with the same uid as one
 * entry.
 */
package com.cyraro.weixiao30.model.bean;

import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 功能:poiinfo 重写equals和hashcode
 */
public class MyPoiInfo {
    private PoiInfo poiInfo;

    public MyPoiInfo() {

    }

    public PoiInfo getPoiInfo() {
        // Creates an empty PoiInfo on first access, so equals can always read uid without a null
        // check on the wrapped object.
        if (poiInfo == null)
            poiInfo = new PoiInfo();
        return poiInfo;
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        this.poiInfo = poiInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof MyPoiInfo) {
            String uid = getPoiInfo().uid;
            String otherUid = ((MyPoiInfo) o).getPoiInfo().uid;
            // Two null uids count as equal, and a null uid never equals a non-null one.
            return uid == null ? otherUid == null : uid.equals(otherUid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, so objects that are equal always share a hash
        // code. Hash-based sets and maps then rely on equals alone to tell entries apart.
        return 0;
    }
}
