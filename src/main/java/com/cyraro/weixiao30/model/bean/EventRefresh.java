package com.cyraro.weixiao30.model.bean;

import java.util.ArrayList;

/**
 * An EventBus notice that a list must be refreshed: type says which, data carries what changed.
 */
public class EventRefresh {
	private int type;
	private ArrayList<Object> data = new ArrayList<>();

	public EventRefresh(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public ArrayList<Object> getData() {
		return data;
	}

	public void addData(Object o) {
		data.add(o);
	}
}
