// Stand-in for the platform SDK's sign-in listener: how the sign-in service answers authorize.
package com.welvaren.net;

import android.os.Bundle;

public interface WelvarenDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError e);

    void onWelvarenException(WelvarenException e);

    void onCancel();
}
