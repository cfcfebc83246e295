// Stands in for the dezhi video player jar's Global (outside jar, not served): the player's
// shared state, set by Play and DownLoader.
package com.example.dezhi_player_jar.entity;

import com.example.dezhi_player_jar.DownLoader;

import java.util.HashMap;
import java.util.Map;

public class Global {

    /** Free bytes needed to download: 100 MB. */
    public static final long ENOUGHSPACE = 100L * 1024 * 1024;
    public static String USERID = "";
    public static String PAYTYPE = "";
    public static String VIDEOID = "";
    public static String VIDEONAME = "";
    public static String PHONE = "";
    public static String CHANNEL = "weixiao";
    public static String COURSEPERIOD = "";
    public static String PACKID = "";
    public static Map<String, DownLoader> downloaders = new HashMap<>();
}
