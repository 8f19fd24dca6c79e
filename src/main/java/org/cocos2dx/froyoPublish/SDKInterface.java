/*
 * Declares static native entry points whose bodies are in native code. Calling one before a
 * library that defines it is loaded throws UnsatisfiedLinkError. The class holds no Java logic or
 * state of its own.
 */
package org.cocos2dx.froyoPublish;

import android.app.Activity;

public class SDKInterface extends Activity {
    public static native void Migrate();

    public static native void OpenVipLayer();

    public static native void PrintLog();

    public static native void exitApp();

    public static native void getloginInfo(String timestamp, String signStr, String suid, String username, String targetServerId, String platform, String value7);

    public static native void setAssetsCopyOverFlag(String flag);

    public static native void setLonginButtonVisibleFalse();

    public static native void setPlatform(String platform);

    public static native void setWifiState(String state);
}
