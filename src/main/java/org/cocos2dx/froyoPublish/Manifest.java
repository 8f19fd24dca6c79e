/*
 * Defines the custom permission name for JPush messages.
 */
package org.cocos2dx.froyoPublish;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "org.cocos2dx.froyoPublish.permission.JPUSH_MESSAGE";
    }
}
