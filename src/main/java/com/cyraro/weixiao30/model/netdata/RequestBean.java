package com.cyraro.weixiao30.model.netdata;

import java.util.ArrayList;

/**
 * One request: the method called, the json sent, whether the screen clears its list, and the
 * tags handed back with the answer.
 */
public class RequestBean {
    public String methodName;
    public String json;
    public boolean isClear;
    private ArrayList<Object> tag = new ArrayList<>();

    public ArrayList<Object> getTag() {
        return tag;
    }
}
