// Stands in for JPush's BasicPushNotificationBuilder (push, not served): how push notifications
// would look; kept, never used, since no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
