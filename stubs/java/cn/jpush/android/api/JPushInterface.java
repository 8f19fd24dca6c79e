// Stand-in for the push SDK, which no registry serves: the action a notification-opened broadcast
// carries, and the alias this device is registered under.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The alias last registered; read by tests. */
    public static String alias;

    /**
     * Only stores the alias; the real SDK registers it with its push server.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
    }
}
