/*
 * Holds a location name, latitude and longitude as strings, plus a list of strings. getHash
 * creates that list on first read.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.ArrayList;

public class MyLocationInfo {
    public String locName;
    public String lat;
    public String lng;

    /**
     * Null until getHash or setHash runs.
     */
    private ArrayList<String> hash;

    public MyLocationInfo() {
    }

    public ArrayList<String> getHash() {
        // Creates an empty list on first read, and again after setHash(null), so getHash never
        // returns null.
        if (hash == null)
            hash = new ArrayList<>();
        return hash;
    }

    public void setHash(ArrayList<String> hash) {
        this.hash = hash;
    }
}
