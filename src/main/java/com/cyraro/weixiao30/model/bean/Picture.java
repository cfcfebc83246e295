/*
 * Plain record for one picture entry: ids, a category id, the like and comment counts, a title, a
 * user number and an add time kept as a string.
 */
package com.cyraro.weixiao30.model.bean;

public class Picture {
    public String feedid;
    public String phono;
    public int DiggCount;
    public int CommentCount;
    public String cateid;
    public String id;
    public String addtime;
    public String title;
    public String usernumb;
}
