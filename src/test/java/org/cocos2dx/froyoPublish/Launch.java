/*
 * Runs one start of froyoPublish on Wi-Fi with the probed site up. It then prints, in turn: the
 * Android log at info level and above, the calls the engine received, the calls made to the
 * platform SDK, the tree of extracted files, and the message of any dialog left on screen. It
 * asserts nothing.
 */
package org.cocos2dx.froyoPublish;

import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import com.welvaren.net.Welvaren;

import java.io.File;

import org.cocos2dx.lib.ShadowSDKInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import site.ProbeSite;

/**
 * The start, run by {@code mvn -q test -Dtest=Launch}: froyoPublish built by Android (here
 * Robolectric) on a device with Wi-Fi connected and the probed site up. It prints what the start did.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        ProbeSite.start();
        try {
            Host.start("WIFI");
        } finally {
            ProbeSite.stop();
        }
        System.out.println("== Android log ==");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log.INFO is 4, so WARN and ERROR items print and VERBOSE and DEBUG ones are skipped.
            if (item.type >= Log.INFO) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("== the engine heard ==");
        for (String call : ShadowSDKInterface.calls) {
            System.out.println(call);
        }
        Welvaren welvaren = Welvaren.getInstance();
        System.out.println("== the platform SDK was asked (consumer key " + welvaren.consumerKey + ") ==");
        for (String call : welvaren.calls) {
            System.out.println(call);
        }
        System.out.println("== extracted into " + Host.FILES + " ==");
        list(Host.FILES, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== dialog on screen ==");
        if (dialog != null && dialog.isShowing()) {
            // An AlertDialog shows its message in the view with this id; a dialog without it is
            // printed with toString instead.
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println(message == null ? dialog.toString() : message.getText());
        } else {
            System.out.println("none");
        }
    }

    /**
     * Prints one name per line, indented two more spaces per level, with a slash after folders:
     * data/config.json gives "data/" then "  config.json". listFiles gives null for a plain file,
     * which ends the recursion.
     */
    private static void list(File dir, String prefix) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                System.out.println(prefix + file.getName() + (file.isDirectory() ? "/" : ""));
                list(file, prefix + "  ");
            }
        }
    }
}
