// Stands in for Baidu Mobile Statistics' StatService (analytics, not usable here): page
// start/end reports for activities and fragments; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(android.app.Fragment fragment) {
    }

    public static void onPause(android.app.Fragment fragment) {
    }

    public static void onResume(android.support.v4.app.Fragment fragment) {
    }

    public static void onPause(android.support.v4.app.Fragment fragment) {
    }
}
