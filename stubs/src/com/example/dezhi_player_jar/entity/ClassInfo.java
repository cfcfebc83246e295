// Stands in for the dezhi video player jar's ClassInfo (outside jar, not served): a lesson.
package com.example.dezhi_player_jar.entity;

public class ClassInfo {

    private String videoid;
    private String videoname;

    public String getVideoid() {
        return videoid;
    }

    public String getVideoname() {
        return videoname;
    }
}
