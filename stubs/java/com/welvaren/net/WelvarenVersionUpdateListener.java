// Stand-in for the platform SDK's version update listener: how versionUpdate answers.
package com.welvaren.net;

public interface WelvarenVersionUpdateListener {
    void onNotSDCard();

    void onNetWorkError();

    void onNotNewVersion();

    void onForceUpdateLoading();

    void onNormalUpdateLoading();

    void onCancelForceUpdate();

    void onCancelNormalUpdate();

    void onCheckVersionFailure();

    void onWelvarenException(WelvarenException e);
}
