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
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            launchIntent.setFlags(335544320);
            _context.startActivity(launchIntent);
        } else {
            Log.i("welvaren", "Unhandled intent - " + intent.getAction());
        }
    }
}
