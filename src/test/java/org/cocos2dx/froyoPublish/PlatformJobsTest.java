/*
 * Starts froyoPublish on Wi-Fi before each test, then clears both recorders so a test sees only
 * the calls it causes. Each test either calls a static job as the native side would, or answers
 * through a listener the SDK stub kept from the start. It then drains the main looper where the
 * job is posted, and checks the recorded SDK and engine calls or the latest alert dialog.
 */
package org.cocos2dx.froyoPublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.welvaren.net.DialogError;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenException;

import java.util.Arrays;

import org.cocos2dx.lib.ShadowSDKInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import site.ProbeSite;

/** The jobs the game's native side starts on froyoPublish, and the platform SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    private froyoPublish activity;
    private Welvaren welvaren;

    @Before
    public void started() throws Exception {
        ProbeSite.start();
        activity = Host.start("WIFI");
        welvaren = Welvaren.getInstance();
        // The start already made activityOpenLog, versionUpdate, activityBeforeLoginLog and
        // "authorize 1 270". Clearing leaves only this test's calls, while authListener and
        // updateListener stay set from the start.
        welvaren.calls.clear();
        ShadowSDKInterface.calls.clear();
    }

    @After
    public void siteDown() {
        ProbeSite.stop();
    }

    @Test
    public void loginAuthorizesAndHandsTheSignInToTheEngine() {
        froyoPublish.showLogin("7");
        // The job runs only once the looper is drained, so nothing is recorded before this.
        Host.idle();
        // The server id comes from the argument, 7; the area, 270, is the same as at start.
        assertEquals(Arrays.asList("activityBeforeLoginLog", "authorize 7 270"), welvaren.calls);
        assertEquals("YOUR_CONSUMER_SECRET", welvaren.consumerSecret);

        Bundle values = new Bundle();
        values.putString("username", "player");
        values.putString("timestamp", "1700000000");
        values.putString("signStr", "sig");
        values.putString("suid", "42");
        values.putString("targetServerId", "7");
        welvaren.authListener.onComplete(values);
        // The bundle's values reach the engine in the order timestamp, signStr, suid, username,
        // targetServerId. Platform 4399 and an empty last value follow, and the empty value leaves
        // the trailing space. No idle is needed because the hand-over happens within onComplete.
        assertEquals(Arrays.asList("getloginInfo 1700000000 sig 42 player 7 4399 "), ShadowSDKInterface.calls);
    }

    @Test
    public void failedLoginShowsTheReasonAndReconnects() {
        // Uses the listener kept from the start's authorize, so no login is opened first.
        welvaren.authListener.onError(new DialogError("timed out"));
        assertDialog("提示", "登录失败，请检查您的网络连接!timed out");
        welvaren.authListener.onWelvarenException(new WelvarenException("bad sign"));
        AlertDialog dialog = assertDialog("提示", "登陆异常，请检查您的网络连接!bad sign");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // The positive button clears the local data and opens login again for server 1, area 270.
        assertEquals(Arrays.asList("cleanLocalData", "activityBeforeLoginLog", "authorize 1 270"), welvaren.calls);
    }

    @Test
    public void cancelledLoginAsksToQuitAndItsCancelReopensLoginOnce() {
        welvaren.authListener.onCancel();
        Host.idle();
        AlertDialog dialog = assertDialog("烽火战神", "你确定要退出游戏吗？");
        assertEquals(R.drawable.icon, shadowOf(dialog).getIconId());
        // The quit dialog's negative button closes it and reopens login; the tip dialog below
        // shows that only this dialog does so.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("cleanLocalData", "activityBeforeLoginLog", "authorize 1 270"), welvaren.calls);

        froyoPublish.showTipDialog("公告", "维护");
        Host.idle();
        dialog = assertDialog("公告", "维护");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        // Still the three calls from the quit dialog, because closing a tip dialog opens no login.
        assertEquals(3, welvaren.calls.size());
    }

    @Test
    public void forumChargeAndServerLogGoToThePlatformWithTheirServer() {
        froyoPublish.showGameCenter("3");
        Host.idle();
        froyoPublish.showCharge("4", "100");
        Host.idle();
        froyoPublish.showServerLog("5", "10", "hero");
        Host.idle();
        // Each job reports the server id it was given; the charge amount 100 is passed as a number
        // with the extra "xxxx".
        assertEquals(Arrays.asList("loginGameCenter 3", "excharge 4 100 xxxx", "loginServerLog 5"), welvaren.calls);

        try {
            // The amount is parsed on the calling thread, so the exception comes out of showCharge
            // itself and nothing is posted for the looper.
            froyoPublish.showCharge("4", "a lot");
            fail();
        } catch (NumberFormatException expected) {
        }
        Host.idle();
        assertEquals(3, welvaren.calls.size());
    }

    @Test
    public void vipLayerOpensInTheEngine() {
        froyoPublish.showOpenVipLayer();
        Host.idle();
        assertEquals(Arrays.asList("OpenVipLayer"), ShadowSDKInterface.calls);
    }

    @Test
    public void eachUpdateOutcomeDoesItsPart() {
        welvaren.updateListener.onCancelNormalUpdate();
        Host.idle();
        assertEquals(Arrays.asList("activityBeforeLoginLog", "authorize 1 270"), welvaren.calls);
        welvaren.updateListener.onCancelForceUpdate();
        // A cancelled forced update asks the engine to exit at once, with no idle.
        assertEquals(Arrays.asList("exitApp"), ShadowSDKInterface.calls);
        welvaren.updateListener.onNetWorkError();
        assertDialog("网络错误", "网络连接失败，请确认您的网络连接！");
        welvaren.updateListener.onCheckVersionFailure();
        assertDialog("提示", "检测版本更新数据失败！");
        welvaren.updateListener.onWelvarenException(new WelvarenException("no data"));
        assertDialog("异常错误", "异常信息：no data");
    }

    @Test
    public void networkCheckFailsOfflineWithTheErrorDialog() {
        assertTrue(froyoPublish.CheckNet());
        // Changes the networks under the running activity. With no active network, CheckNet
        // returns false and shows the network error dialog.
        Host.connect(activity, null);
        assertFalse(froyoPublish.CheckNet());
        assertDialog("网络错误", "网络连接失败，请确认您的网络连接！");
    }

    @Test
    public void openedNotificationStartsTheGameAndAliasGoesToPush() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A broadcast with any other action starts nothing.
        new PushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED"));
        assertNull(shadowOf(app).getNextStartedActivity());
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(froyoPublish.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TOP
        // closes whatever lies above an existing froyoPublish in its task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());

        activity.registerAlias("player42");
        // The push stub only stores the alias, which this reads back.
        assertEquals("player42", JPushInterface.alias);
    }

    /**
     * Reads the most recently created alert dialog, so each call checks the dialog the previous
     * step showed. It returns the dialog so its buttons can be clicked.
     */
    private static AlertDialog assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        assertEquals(message, shadowOf(dialog).getMessage());
        return dialog;
    }
}
