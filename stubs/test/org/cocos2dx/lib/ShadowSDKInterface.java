// Stand-in for the game's native side (libgame), which is not rebuilt: a Robolectric shadow of
// SDKInterface whose natives the Java code calls. It records each call with its arguments, in order,
// for the start to print and tests to read.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.froyoPublish.SDKInterface;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(SDKInterface.class)
public class ShadowSDKInterface {
    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    @Implementation
    protected static void setLonginButtonVisibleFalse() {
        calls.add("setLonginButtonVisibleFalse");
    }

    @Implementation
    protected static void setPlatform(String platform) {
        calls.add("setPlatform " + platform);
    }

    @Implementation
    protected static void setAssetsCopyOverFlag(String flag) {
        calls.add("setAssetsCopyOverFlag " + flag);
    }

    @Implementation
    protected static void setWifiState(String state) {
        calls.add("setWifiState " + state);
    }

    @Implementation
    protected static void getloginInfo(String timestamp, String signStr, String suid, String username,
            String targetServerId, String platform, String value7) {
        calls.add(String.join(" ", "getloginInfo", timestamp, signStr, suid, username, targetServerId, platform, value7));
    }

    @Implementation
    protected static void OpenVipLayer() {
        calls.add("OpenVipLayer");
    }

    @Implementation
    protected static void exitApp() {
        calls.add("exitApp");
    }

    @Resetter
    public static void reset() {
        calls.clear();
    }
}
