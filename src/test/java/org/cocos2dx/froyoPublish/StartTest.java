/*
 * Checks starts of froyoPublish through Host: what the engine and the platform SDK hear at start,
 * and the asset extraction into the files folder. It also checks whether a second start redoes the
 * extraction, and the update check that leads to login. Each test starts the site only when it
 * needs it, and the site is stopped after every test.
 */
package org.cocos2dx.froyoPublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.welvaren.net.Welvaren;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lib.ShadowSDKInterface;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import site.ProbeSite;

/** The start, the asset extraction and the update check that follows it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The engine is told "no" before extraction and "yes" once it has ended; a start that skips
     * extraction still sends both.
     */
    private static final String NO = "setAssetsCopyOverFlag no";
    private static final String YES = "setAssetsCopyOverFlag yes";

    @After
    public void siteDown() {
        ProbeSite.stop();
    }

    @Test
    public void startTellsTheEngineAndOpensThePlatformSdk() throws Exception {
        ProbeSite.start();
        froyoPublish activity = Host.start("WIFI");
        // Host.start clears the calls, so these are the first two of this start.
        assertEquals(Arrays.asList("setLonginButtonVisibleFalse", "setPlatform 4399"), ShadowSDKInterface.calls.subList(0, 2));
        assertTrue(ShadowSDKInterface.calls.contains("setWifiState 1"));
        assertEquals("YOUR_CONSUMER_KEY", Welvaren.getInstance().consumerKey);
        assertEquals("activityOpenLog", Welvaren.getInstance().calls.get(0));
        assertTrue(shadowOf(activity.getWindow()).getFlag(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

        // The second start clears the calls again, so "setWifiState 0" comes from the mobile
        // network alone.
        Host.start("MOBILE");
        assertTrue(ShadowSDKInterface.calls.contains("setWifiState 0"));
    }

    @Test
    public void firstLaunchExtractsEachFolderThenTheList() throws Exception {
        // Empties the files folder first, so the extraction cannot be skipped.
        Host.firstLaunch();
        ProbeSite.start();
        Host.start("WIFI");
        for (String file : new String[] {"ccbPublish/main.ccbi", "data/config.json", "audios/click.ogg",
                "js_src/main.js", "fileList/fileList.txt", "ext_src/ext.js"}) {
            assertTrue(file, new File(Host.FILES, file).isFile());
        }
        assertEquals("var game = {};\n", read(new File(Host.FILES, "js_src/main.js")));
        assertTrue(read(new File(Host.FILES, "originFileList35.txt")).startsWith("ccbPublish35/main.ccbi\n"));
        assertTrue(ShadowSDKInterface.calls.indexOf(NO) < ShadowSDKInterface.calls.indexOf(YES));
    }

    @Test
    public void sameListSkipsExtractionAndAChangedOneRedoesIt() throws Exception {
        ProbeSite.start();
        Host.start("WIFI");
        File extracted = new File(Host.FILES, "data/config.json");
        // Marks the extracted file, so a later start shows whether it was overwritten.
        Files.write(extracted.toPath(), "played".getBytes(StandardCharsets.UTF_8));

        Host.start("WIFI");
        assertEquals(Arrays.asList("setLonginButtonVisibleFalse", "setPlatform 4399", NO, YES), ShadowSDKInterface.calls.subList(0, 4));
        // The mark is still there: with the same list, the extraction was skipped.
        assertEquals("played", read(extracted));

        // Overwriting the stored list with other text makes the next start extract again, which
        // restores config.json to its packaged content.
        Files.write(new File(Host.FILES, "originFileList35.txt").toPath(), "old list".getBytes(StandardCharsets.UTF_8));
        Host.start("WIFI");
        assertEquals("{\"version\":35}\n", read(extracted));
        assertTrue(ShadowSDKInterface.calls.contains(YES));
    }

    @Test
    public void updateCheckAsksForTheVersionThenLogin() throws Exception {
        ProbeSite.start();
        Host.start("WIFI");
        // The versionUpdate stub answers at once that there is no newer version. The activity then
        // logs and opens login for server 1, area 270.
        assertEquals(Arrays.asList("activityOpenLog", "versionUpdate", "activityBeforeLoginLog", "authorize 1 270"),
                Welvaren.getInstance().calls);
    }

    @Test
    public void updateCheckWithTheSiteDownShowsTheNetworkError() throws Exception {
        // No site was started, so the check fails before the SDK is asked for the version.
        Host.start("WIFI");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络错误", shadowOf(dialog).getTitle());
        assertFalse(Welvaren.getInstance().calls.contains("versionUpdate"));
    }

    /**
     * Reads a whole file as UTF-8; WebViewTest uses it too.
     */
    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
