/*
 * Sets up and runs one start of froyoPublish under Robolectric for the tests. start clears the
 * recorded engine calls and gives the device its networks before Android creates the activity. It
 * then lets setup run, waits for the extraction thread and drains the main looper, so work posted
 * during the start has run before the caller looks. idle repeats the draining for work triggered
 * later, and firstLaunch empties the folder the extraction writes to.
 */
package org.cocos2dx.froyoPublish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;

import org.cocos2dx.lib.ShadowSDKInterface;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part of a start: the device's networks, Android building froyoPublish, and time passing. */
final class Host {
    /**
     * Fixed absolute path that the tests read extracted files from; it is not asked of the
     * context.
     */
    static final File FILES = new File("/data/data/org.cocos2dx.froyoPublish/files");

    /**
     * Builds froyoPublish with only the named network ("WIFI", "MOBILE", or null for none) connected,
     * and lets its start run: the extraction thread, then the main looper.
     */
    static froyoPublish start(String connected) throws InterruptedException {
        ShadowSDKInterface.calls.clear();
        ActivityController<froyoPublish> controller = Robolectric.buildActivity(froyoPublish.class);
        // Done before setup so the network state is in place when the activity is created: "WIFI"
        // leads to "setWifiState 1" and "MOBILE" to "setWifiState 0".
        connect(controller.get(), connected);
        controller.setup();
        // Read by reflection from the activity class's static field. Joining it makes the
        // extraction finish before the looper is drained; a null field means there is no thread to
        // wait for.
        Thread copy = ReflectionHelpers.getStaticField(froyoPublish.class, "CopyThread");
        if (copy != null) {
            copy.join();
        }
        idle();
        return controller.get();
    }

    /** Gives the device a Wi-Fi and a mobile network, as a phone has them, with only the named one connected. */
    static void connect(Context context, String connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = null;
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        String[] names = {"WIFI", "MOBILE"};
        for (int i = 0; i < types.length; i++) {
            // Case-sensitive match, so "wifi" or any other string leaves both networks down, just
            // as null does.
            boolean up = names[i].equals(connected);
            NetworkInfo info = ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    types[i], 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // newInstance takes no type name, so the field is set directly for getTypeName to
            // answer "WIFI" or "MOBILE".
            ReflectionHelpers.setField(info, "mTypeName", names[i]);
            shadowOf(manager).setNetworkInfo(types[i], info);
            if (up) {
                active = info;
            }
        }
        // Null when neither network is up, which is how an offline device reports.
        shadowOf(manager).setActiveNetworkInfo(active);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deletes the files folder, as on a first launch. */
    static void firstLaunch() {
        delete(FILES);
    }

    /**
     * Children go first because File.delete fails on a folder that still holds files. listFiles
     * gives null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
