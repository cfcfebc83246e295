/*
 * Carries a typed event between handlers: an int type code, an optional payload and an optional
 * list of tag objects. Tags come from the varargs constructor or from addTag, and both go through
 * getTag. getTag creates the list only when it is first needed.
 */
package com.cyraro.weixiao30.model.bean;

import java.util.ArrayList;

/**
 * Handler之间传递数据
 */
public class MessageUpdate<T> {
    /**
     * Type code 3 marks a change to user information; getUserChange builds a message with this
     * code.
     */
    public static final int USER_CHANGE=3;//用户信息改变
    private int type;
    /**
     * Null when built through the one-argument constructor.
     */
    private T data;
    /**
     * Stays null until getTag or addTag runs, or a list is passed to setTag.
     */
    private ArrayList<Object> tag;

    /**
     * Appends each vararg in order through getTag; with zero tags the loop never runs and the tag
     * list stays null.
     */
    public MessageUpdate(int type, T data, Object ... tag) {
        this.type = type;
        this.data = data;
        for (int i = 0; i < tag.length; i++) {
            getTag().add(tag[i]);

        }
    }

    public MessageUpdate(int type) {
        this.type = type;
    }
    /**
     * Returns a raw-typed message with type 3, null data and no tag list.
     */
    public static MessageUpdate getUserChange(){
        return new MessageUpdate(USER_CHANGE);
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public ArrayList<Object> getTag() {
        // Also rebuilds an empty list after setTag(null), so callers of getTag never receive null.
        if (tag==null){
        tag=new ArrayList<Object>();}
        return tag;
    }

    /**
     * Returns this so calls can chain, e.g. new MessageUpdate(USER_CHANGE).addTag(a).addTag(b)
     * leaves the tag list as [a, b].
     */
    public MessageUpdate addTag(Object tag) {
        getTag().add(tag);
        return this;
    }

    public void setTag(ArrayList<Object> tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // The tag list is left out of this text.
        return "MessageUpdate{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }
}
