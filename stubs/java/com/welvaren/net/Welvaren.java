// Stand-in for the platform's SDK (sign-in, charge, version update, forum, statistics), which no
// registry serves. Its service is not rebuilt: it records what it is asked and keeps the listeners it
// is handed. versionUpdate knows no newer version; authorize answers nothing, so whoever acts as the
// sign-in service answers through authListener; excharge pays nothing.
package com.welvaren.net;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Welvaren {
    private static Welvaren instance;

    /** Each call in order, with the server and area ids it was made for. */
    public final List<String> calls = new ArrayList<String>();
    public String consumerKey;
    public String consumerSecret;
    public String serverId;
    public String areaId;
    public WelvarenDialogListener authListener;
    public WelvarenVersionUpdateListener updateListener;

    /** Starts the SDK afresh with the game's consumer key and secret. */
    public static void init(String consumerKey, String consumerSecret) {
        instance = new Welvaren();
        instance.setupConsumerConfig(consumerKey, consumerSecret);
    }

    public static Welvaren getInstance() {
        return instance;
    }

    public void setupConsumerConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void activityOpenLog(Activity activity) {
        calls.add("activityOpenLog");
    }

    public void activityBeforeLoginLog(Activity activity) {
        calls.add("activityBeforeLoginLog");
    }

    public void authorize(Activity activity, WelvarenDialogListener listener) {
        authListener = listener;
        calls.add("authorize " + serverId + " " + areaId);
    }

    public void cleanLocalData(Activity activity) {
        calls.add("cleanLocalData");
    }

    public void loginGameCenter(Activity activity) {
        calls.add("loginGameCenter " + serverId);
    }

    public void loginServerLog(Activity activity) {
        calls.add("loginServerLog " + serverId);
    }

    public void excharge(Activity activity, int amount, String extra) {
        calls.add("excharge " + serverId + " " + amount + " " + extra);
    }

    public void versionUpdate(Activity activity, WelvarenVersionUpdateListener listener) {
        updateListener = listener;
        calls.add("versionUpdate");
        listener.onNotNewVersion();
    }
}
