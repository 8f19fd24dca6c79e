// Stand-in for the platform SDK's error of a sign-in dialog that failed to load.
package com.welvaren.net;

public class DialogError extends Throwable {
    public DialogError(String message) {
        super(message);
    }
}
