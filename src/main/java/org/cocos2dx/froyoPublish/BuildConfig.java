package org.cocos2dx.froyoPublish;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
