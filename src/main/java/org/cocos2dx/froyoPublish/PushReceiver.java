/*
 * Handles JPush broadcasts: when the user opens a notification, it starts froyoPublish, and every
 * other action is only logged. Each Context received is kept in the static _context.
 */
package org.cocos2dx.froyoPublish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class PushReceiver extends BroadcastReceiver {
    public static Context _context;

    @Override
    public void onReceive(Context context, Intent intent) {
        _context = context;
        Log.i("welvaren", "onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.i("welvaren", "用户点击打开了通知");
            Intent launchIntent = new Intent(_context, froyoPublish.class);
            // NEW_TASK is needed to start an activity from a receiver's Context, and CLEAR_TOP
            // closes any activities above an existing instance.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            _context.startActivity(launchIntent);
        } else {
            Log.i("welvaren", "Unhandled intent - " + intent.getAction());
        }
    }
}
