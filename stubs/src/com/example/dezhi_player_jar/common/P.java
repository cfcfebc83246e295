// Stands in for the dezhi video player jar's P (outside jar, not served): debug print.
package com.example.dezhi_player_jar.common;

public class P {
    public static void systemOut(String text) {
        System.out.println(text);
    }
}
