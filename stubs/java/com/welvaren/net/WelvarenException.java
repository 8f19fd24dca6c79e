// Stand-in for the platform SDK's error of a failed call.
package com.welvaren.net;

public class WelvarenException extends Exception {
    public WelvarenException(String message) {
        super(message);
    }
}
