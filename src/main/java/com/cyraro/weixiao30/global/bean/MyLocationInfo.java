/*
 * Holds a location's name and its coordinates as strings, plus a hash list that getHash creates on
 * first use.
 */
package com.cyraro.weixiao30.global.bean;

import java.util.ArrayList;

public class MyLocationInfo {
	public String lat;
	public String lng;
	public String locName;
	private ArrayList<String> hash;
	
	public ArrayList<String> getHash() {
		if (hash == null) {
			hash = new ArrayList<String>();
		}
		return hash;
	}

	public void setHash(ArrayList<String> hash) {
		this.hash = hash;
	}
}
