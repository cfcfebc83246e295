// Stands in for the QQ SDK's Global (not served): the app's context as given to
// Tencent.createInstance.
package com.tencent.open.utils;

import android.content.Context;

public class Global {

    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
