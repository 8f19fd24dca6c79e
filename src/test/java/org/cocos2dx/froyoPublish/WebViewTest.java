/*
 * Tests the web view that froyoPublish lays over the game, and the APK downloads started from its
 * links. Before each test, a local HTTP server on a free port serves APK for paths ending in .apk
 * and 404 otherwise. AsyncTask work runs on the calling thread, the SD card is mounted, and the
 * web view is shown at 10, 20, sized 300 by 200. Downloads start through the web view's download
 * listener; their dialog, progress, toasts and saved file are checked after the main looper is
 * drained.
 */
package org.cocos2dx.froyoPublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.ShadowSDKInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The web view over the game, its links, and the downloads started from it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * The body served for every .apk path: 5000 zero bytes.
     */
    private static final byte[] APK = new byte[5000];
    private froyoPublish activity;
    private HttpServer files;
    private String base;
    private File sdCard;

    @Before
    public void started() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith(".apk");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
            if (found) {
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(APK);
                }
            }
            exchange.close();
        });
        files.start();
        base = "http://127.0.0.1:" + files.getAddress().getPort() + "/";
        // An AsyncTask's background work runs at once on the thread that executes it, so the
        // download has read its data when onDownloadStart returns. Results posted to the main
        // thread still wait for Host.idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sdCard = Environment.getExternalStorageDirectory();
        activity = Host.start("WIFI");
        // Drained so the posted work that adds the web view has run before the tests read it.
        activity.displayWebView(10, 20, 300, 200);
        Host.idle();
    }

    @After
    public void stop() {
        files.stop(0);
    }

    private WebView webView() {
        // The activity's private m_webView field.
        return ReflectionHelpers.getField(activity, "m_webView");
    }

    @Test
    public void overlayShowsLoadsAndGoes() {
        WebView webView = webView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
        // The margins take the first two arguments of displayWebView and the size takes the last
        // two.
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        activity.updateURL("http://127.0.0.1/notice.html");
        Host.idle();
        assertEquals("http://127.0.0.1/notice.html", shadowOf(webView).getLastLoadedUrl());
        activity.removeWebView();
        Host.idle();
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void clientTakesTheRechargeLinkAndShowsLoading() {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        ShadowSDKInterface.calls.clear();
        // The client takes the recharge link and returns true. Any other URL returns false and is
        // left to the web view to load.
        assertTrue(client.shouldOverrideUrlLoading(webView, "welvaren://recharge"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/vip.html"));
        Host.idle();
        // Only the recharge link reaches the engine, as OpenVipLayer once the looper is drained.
        assertEquals(Arrays.asList("OpenVipLayer"), ShadowSDKInterface.calls);

        client.onPageStarted(webView, "http://127.0.0.1/vip.html", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog opens when a page starts, and closes when the page finishes and also
        // when it fails.
        assertEquals("加载中...", shadowOf((android.app.AlertDialog) loading).getMessage());
        client.onPageFinished(webView, "http://127.0.0.1/vip.html");
        assertFalse(loading.isShowing());
        client.onPageStarted(webView, "http://127.0.0.1/vip.html", null);
        loading = ShadowDialog.getLatestDialog();
        client.onReceivedError(webView, -2, "host lookup", "http://127.0.0.1/vip.html");
        assertFalse(loading.isShowing());
    }

    @Test
    public void downloadSavesTheFileAndOpensIt() throws Exception {
        // "%20" is decoded, so the file is saved on the card as "game 1.2.apk".
        download(base + "game%201.2.apk");
        ProgressDialog dialog = ReflectionHelpers.getField(activity, "mDownloadDialog");
        assertTrue(dialog.isShowing());
        // Set while the download runs, so a later start can tell that a file is unfinished.
        assertTrue(prefs().getBoolean(CCXWebview.kLoading, false));
        Host.idle();
        // Once the queued work has run, the dialog shows the full 100 and has closed.
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        File apk = new File(sdCard, "game 1.2.apk");
        assertTrue(Arrays.equals(APK, Files.readAllBytes(apk.toPath())));
        assertEquals("已保存到SD卡。", ShadowToast.getTextOfLatestToast());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The saved file is opened as an Android package through an ACTION_VIEW intent.
        assertEquals(apk.getAbsolutePath(), view.getData().getPath());
    }

    @Test
    public void downloadNeedsTheSdCardAWorkingUrlAndANameInside() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With no card there is no download, and nothing is marked as loading.
        download(base + "a.apk");
        Host.idle();
        assertEquals("需要SD卡。", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains(CCXWebview.kLoading));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The 404 gives the connection error toast and leaves no file.
        download(base + "missing.zip");
        Host.idle();
        assertEquals("连接错误！请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(sdCard, "missing.zip").exists());

        // "%2F" decodes to a slash, so this name points one folder above the card, and nothing
        // must be written there.
        download(base + "..%2Fescaped.apk");
        Host.idle();
        assertFalse(new File(sdCard.getParentFile(), "escaped.apk").exists());
    }

    @Test
    public void downloadCutOffMidwayClosesItsDialogAfterTheQueuedProgress() throws Exception {
        // The test counts this down to let the server cut the connection.
        CountDownLatch cut = new CountDownLatch(1);
        ServerSocket server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // Accepts until the server socket is closed, when accept throws and the thread ends; each
        // connection is answered on its own thread.
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    new Thread(() -> sendPartThenReset(client, cut)).start();
                }
            } catch (IOException closed) {
            }
        }).start();
        Thread[] worker = new Thread[1];
        // The task runs on a thread of its own, kept in worker[0], so the download is still going
        // while the test waits and can be joined afterwards. download calls execute directly, so
        // worker[0] is set before the join.
        ShadowPausedAsyncTask.overrideExecutor(task -> (worker[0] = new Thread(task)).start());
        download("http://127.0.0.1:" + server.getLocalPort() + "/cut.apk");
        ProgressDialog dialog = ReflectionHelpers.getField(activity, "mDownloadDialog");
        File apk = new File(sdCard, "cut.apk");
        // Waits up to 500 times 10 ms, about 5 s, for at least 1024 of the 1500 sent bytes to
        // reach the file.
        for (int i = 0; i < 500 && apk.length() < 1024; i++) {
            Thread.sleep(10);
        }
        cut.countDown();
        // Joining the task's thread lets the failure complete before the looper is drained.
        worker[0].join();
        server.close();
        // Runs the progress updates queued before the failure, then the failure handling.
        Host.idle();
        // 1024 of 5000 bytes is 20.48 percent, so the last queued progress is at least 20.
        assertTrue(dialog.getProgress() >= 20);
        assertFalse(dialog.isShowing());
        assertEquals("连接错误！请稍后再试！", ShadowToast.getTextOfLatestToast());
        // The unfinished file is deleted.
        assertFalse(apk.exists());
    }

    /** Answers with 1500 of 5000 bytes, then, once told, resets the connection. */
    private static void sendPartThenReset(Socket client, CountDownLatch cut) {
        try {
            OutputStream out = client.getOutputStream();
            // The header promises 5000 bytes, so sending only 1500 leaves the download short.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[1500]);
            out.flush();
            cut.await();
            // A zero linger time makes close reset the connection rather than end it normally, so
            // the reader gets an error instead of an early end of stream.
            client.setSoLinger(true, 0);
            client.close();
        } catch (IOException | InterruptedException e) {
            // Thrown on the connection's own thread, which it ends.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void finishedDownloadSurvivesTheNextStartAndAnUnfinishedOneIsCleaned() throws Exception {
        download(base + "done.apk");
        Host.idle();
        // After a finished download, the next start keeps its file.
        Host.start("WIFI");
        assertTrue(new File(sdCard, "done.apk").exists());

        File partial = new File(sdCard, "partial.apk");
        Files.write(partial.toPath(), new byte[10]);
        // commit writes synchronously, so the next start reads the mark naming partial.apk as
        // unfinished.
        prefs().edit().putBoolean(CCXWebview.kLoading, true).putString(CCXWebview.kApkName, "partial.apk").commit();
        Host.start("WIFI");
        assertFalse(partial.exists());
    }

    @Test
    public void writeToSdCardStaysInsideAMountedCard() throws Exception {
        activity.writeToSDCard("notice.txt", new ByteArrayInputStream("hello".getBytes(StandardCharsets.UTF_8)));
        assertEquals("hello", StartTest.read(new File(sdCard, "notice.txt")));
        // A name leading out of the card folder writes nothing.
        activity.writeToSDCard("../outside.txt", new ByteArrayInputStream(new byte[1]));
        assertFalse(new File(sdCard.getParentFile(), "outside.txt").exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With the card removed, nothing is written.
        activity.writeToSDCard("later.txt", new ByteArrayInputStream(new byte[1]));
        assertFalse(new File(sdCard, "later.txt").exists());
    }

    private void download(String url) {
        // Only the URL is given; user agent, content disposition and MIME type are empty, and the
        // length is 0.
        shadowOf(webView()).getDownloadListener().onDownloadStart(url, "", "", "", 0);
    }

    private SharedPreferences prefs() {
        // The preferences where the download marks its state, under names defined by CCXWebview.
        return activity.getSharedPreferences(CCXWebview.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
