// Stands in for the Baidu location SDK's BDLocation (not served): one position fix with its
// address; the city is the address up to its first "市".
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String addrStr;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public Address getAddress() {
        return new Address(addrStr);
    }

    public String getCity() {
        if (addrStr == null) {
            return null;
        }
        int i = addrStr.indexOf('市');
        return i >= 0 ? addrStr.substring(0, i + 1) : addrStr;
    }

    public String getCountry() {
        return addrStr == null ? null : "中国";
    }

    public String getBuildingName() {
        return null;
    }
}
