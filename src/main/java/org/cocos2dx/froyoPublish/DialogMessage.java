/*
 * Holds a message's text and title as two public fields.
 */
package org.cocos2dx.froyoPublish;

public class DialogMessage {
    public String msg;
    public String title;
}
