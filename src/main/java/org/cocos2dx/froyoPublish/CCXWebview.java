/*
 * Hosts an embedded WebView on top of a Cocos2d-x activity, saves files the page links to on
 * external storage, and then opens them with a view intent. displayWebView builds the view on the
 * UI thread. updateURL and removeWebView act on the same m_webView, so displayWebView must run
 * first. A download goes from MyWebViewDownLoadListener to DownloaderTask, which writes the file
 * in the background, reports percent progress to mDownloadDialog and opens the result through
 * getFileIntent in onPostExecute. The kLoading and kApkName preferences record an unfinished
 * download so that cleanUp can delete the partial file on the next onCreate.
 */
package org.cocos2dx.froyoPublish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Suppresses the lint warning for the setJavaScriptEnabled(true) call made in displayWebView.
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class CCXWebview extends Cocos2dxActivity {
    // Set in onCreate and never cleared; it is the Context for the WebView, dialogs and toasts,
    // and is what getJavaActivity returns, so it is null until the first onCreate.
    public static Activity actInstance = null;
    // Preference key that holds the last file name DownloaderTask chose, relative to external
    // storage.
    public static final String kApkName = "apkName";
    // Preference key that is true from the start of a download until onPostExecute; cleanUp reads
    // it to detect a download the process never finished.
    public static final String kLoading = "loading";
    public static final String PREFS_NAME = "MyPrefsFile";
    // Spinner shown while a page or download loads; it is null whenever no spinner is showing,
    // which is how showProgressDialog avoids stacking dialogs.
    private ProgressDialog mDialog;
    // Horizontal 0 to 100 bar updated by onProgressUpdate; it is created in showDownloadDialog and
    // set back to null by closeDownloadDialog.
    private ProgressDialog mDownloadDialog;
    private LinearLayout m_webLayout;
    private WebView m_webView;

    static {
        // Loads the native library named game when the class is initialized, before any instance
        // runs onCreate.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        actInstance = this;
        this.m_webLayout = new LinearLayout(this);
        // The full-size layout is added on top of the existing content, so WebViews added to it
        // later overlay the game view.
        actInstance.addContentView(this.m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Runs once the layout exists and removes any file left by a download that the previous
        // process did not finish.
        cleanUp();
    }

    // Deletes an apk left behind by a download that was still marked as running.
    public void cleanUp() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean downloading = settings.getBoolean(kLoading, false);
        if (downloading) {
            String fileName = settings.getString(kApkName, "");
            if (fileName != "") {
                // The saved name is relative to external storage, which matches where
                // DownloaderTask wrote the file.
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                File file = new File(externalStorageDirectory, fileName);
                if (file.exists()) {
                    Log.i("welvaren", "clean downloding apk files " + fileName);
                    file.delete();
                }
            }
            // The flag is reset whether or not a file was found, so the check does not repeat on
            // later starts.
            downloading = false;
            settings.edit().putBoolean(kLoading, downloading).commit();
        }
    }

    public static Object getJavaActivity() {
        return actInstance;
    }

    public int getUISizeX() {
        // Width in pixels of the default display, not of the WebView; getUISizeY gives the
        // matching height.
        return getWindowManager().getDefaultDisplay().getWidth();
    }

    public int getUISizeY() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    public void displayWebView(final int x, final int y, final int width, final int height) {
        // Views must be created and changed on the UI thread, so all setup is posted here and the
        // caller returns before the view exists.
        runOnUiThread(new Runnable() {
            public void run() {
                // A new WebView is made on every call and m_webView points to it, so updateURL and
                // removeWebView can only reach the most recent one.
                CCXWebview.this.m_webView = new WebView(CCXWebview.actInstance);
                CCXWebview.this.m_webLayout.addView(CCXWebview.this.m_webView);
                // addView has already given the child LinearLayout parameters, so the cast holds
                // only because addView comes first.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) CCXWebview.this.m_webView.getLayoutParams();
                // x and y become margins inside m_webLayout, which places the view's top-left
                // corner; width and height are in pixels.
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                layoutParams.width = width;
                layoutParams.height = height;
                CCXWebview.this.m_webView.setLayoutParams(layoutParams);
                CCXWebview.this.m_webView.setBackgroundColor(Color.TRANSPARENT);
                CCXWebview.this.m_webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                CCXWebview.this.m_webView.getSettings().setAppCacheEnabled(true);
                CCXWebview.this.m_webView.getSettings().setJavaScriptEnabled(true);
                Log.i("welvaren", "webview size:" + Integer.toString(width) + " * " + Integer.toString(height));
                // The scale is inversely proportional to width: a width of 906 gives 100.0 and a
                // width of 1812 gives 50.0, and the value is truncated to an int for
                // setInitialScale.
                float scale = 90600.0f / width;
                Log.i("welvaren", "webview scale:" + Float.toString(scale));
                CCXWebview.this.m_webView.setInitialScale((int) scale);
                CCXWebview.this.m_webView.getSettings().setUseWideViewPort(true);
                CCXWebview.this.m_webView.getSettings().setLoadWithOverviewMode(true);
                CCXWebview.this.m_webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Only this exact string is intercepted. Returning true keeps the WebView
                        // from loading it, while every other URL returns false and loads normally.
                        if (url.equals("welvaren://recharge")) {
                            Log.i("welvaren", "webview recharge  " + url);
                            CCXWebview.this.recharge();
                            return true;
                        }
                        Log.i("welvaren", "webview normal url: " + url);
                        return false;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        Log.i("welvaren", "onPageStarted  " + url);
                        // showProgressDialog does nothing if a spinner is already up, so several
                        // page starts in a row still show a single dialog.
                        CCXWebview.this.showProgressDialog();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("welvaren", "onPageFinished  " + url);
                        CCXWebview.this.closeProgressDialog();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Log.i("welvaren", "onReceivedError  " + description);
                        // Closing the spinner on error as well means it does not depend on
                        // onPageFinished arriving.
                        CCXWebview.this.closeProgressDialog();
                    }
                });
                // Links that the WebView treats as downloads are routed to
                // MyWebViewDownLoadListener.
                CCXWebview.this.m_webView.setDownloadListener(new MyWebViewDownLoadListener());
            }
        });
    }

    // Starts one DownloaderTask per download the page triggers, but only when external storage is
    // mounted; otherwise it shows a centered toast and downloads nothing.
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                CCXWebview.this.showDownloadDialog();
                Log.i("welvaren", "try download " + url);
                SharedPreferences settings = CCXWebview.this.getSharedPreferences(CCXWebview.PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // The flag is committed before the task starts, so if the process dies
                // mid-download cleanUp sees it on the next launch.
                editor.putBoolean(CCXWebview.kLoading, true);
                editor.commit();
                new DownloaderTask().execute(url);
                return;
            }
            Toast toast = Toast.makeText(CCXWebview.actInstance, "需要SD卡。", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void showDownloadDialog() {
        // Builds the bar only if none exists. The bar cannot be cancelled by back or an outside
        // touch, so it stays up until closeDownloadDialog runs.
        if (this.mDownloadDialog == null) {
            this.mDownloadDialog = new ProgressDialog(actInstance);
            this.mDownloadDialog.setMessage("亲^^ 正在为您下载新的安装包");
            this.mDownloadDialog.setIndeterminate(false);
            this.mDownloadDialog.setMax(100);
            this.mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.mDownloadDialog.setCancelable(false);
            this.mDownloadDialog.setCanceledOnTouchOutside(false);
            this.mDownloadDialog.show();
        }
    }

    private void closeDownloadDialog() {
        if (this.mDownloadDialog != null) {
            this.mDownloadDialog.dismiss();
            this.mDownloadDialog = null;
        }
    }

    private void showProgressDialog() {
        if (this.mDialog == null) {
            this.mDialog = new ProgressDialog(actInstance);
            this.mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.mDialog.setMessage("加载中...");
            this.mDialog.setIndeterminate(false);
            this.mDialog.setCancelable(true);
            this.mDialog.setCanceledOnTouchOutside(false);
            // The user can cancel this dialog with back; the listener then sets the field to null
            // so the next showProgressDialog builds a fresh dialog instead of keeping a dismissed
            // one.
            this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    CCXWebview.this.mDialog = null;
                }
            });
            this.mDialog.show();
        }
    }

    private void closeProgressDialog() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
    }

    // Takes a URL and returns the saved file name relative to external storage. It returns null
    // when the name is rejected or the transfer fails, and onPostExecute turns that null into an
    // error toast.
    private class DownloaderTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0];
            // The name is the text after the last slash: for .../files/game%20v2.apk it is
            // game%20v2.apk, which becomes game v2.apk after decoding.
            String fileName = urlString.substring(urlString.lastIndexOf("/") + 1);
            fileName = URLDecoder.decode(fileName);
            Log.i("welvaren", "fileName=" + fileName);
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File apkFile = new File(externalStorageDirectory, fileName);
            // The check runs after decoding, so sequences such as %2E%2E%2F have already become
            // ../ when canonical paths are compared.
            if (!CCXWebview.isWithinDirectory(externalStorageDirectory, apkFile)) {
                Log.i("welvaren", "invalid file name " + fileName);
                return null;
            }
            SharedPreferences settings = CCXWebview.this.getSharedPreferences(CCXWebview.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The name is saved before any byte is written, so cleanUp can find a partly written
            // file.
            editor.putString(CCXWebview.kApkName, fileName);
            editor.commit();
            // An existing file with that name is kept without downloading, and its name is still
            // returned so that file gets opened.
            if (apkFile.exists()) {
                Log.i("welvaren", "The file has already exists.");
            } else {
                long total = 0L;
                try {
                    Log.i("welvaren", "start download " + urlString);
                    URL url = new URL(urlString);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    int contentLength = connection.getContentLength();
                    InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream outputStream = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int count = inputStream.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        total += count;
                        // Percent done, computed in long so 100 * total cannot overflow int: 512
                        // bytes of 2048 gives "25". It is sent as a String because that is the
                        // task's progress type.
                        publishProgress("" + (int) (100L * total / contentLength));
                        outputStream.write(buffer, 0, count);
                    }
                    Log.i("welvaren", "download finished");
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                } catch (Exception e) {
                    if (apkFile.exists()) {
                        Log.i("welvaren", "delete file");
                        apkFile.delete();
                    }
                    CCXWebview.this.runOnUiThread(new Runnable() {
                        public void run() {
                            CCXWebview.this.closeDownloadDialog();
                        }
                    });
                    Log.i("welvaren", "download failed");
                    e.printStackTrace();
                    fileName = null;
                }
            }
            return fileName;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // AsyncTask does not call onPostExecute for a cancelled task, so the bar is closed
            // here instead.
            CCXWebview.this.closeDownloadDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            // kLoading is cleared first, so cleanUp never treats a download that ended, whether it
            // succeeded or failed, as interrupted.
            SharedPreferences settings = CCXWebview.this.getSharedPreferences(CCXWebview.PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(CCXWebview.kLoading, false);
            editor.commit();
            CCXWebview.this.closeDownloadDialog();
            Log.i("welvaren", "onPostExecute:" + result);
            super.onPostExecute(result);
            // Also closes the spinner that onPreExecute showed.
            CCXWebview.this.closeProgressDialog();
            if (result == null) {
                Toast errorToast = Toast.makeText(CCXWebview.actInstance, "连接错误！请稍后再试！", Toast.LENGTH_LONG);
                errorToast.setGravity(Gravity.CENTER, 0, 0);
                errorToast.show();
                return;
            }
            Toast savedToast = Toast.makeText(CCXWebview.actInstance, "已保存到SD卡。", Toast.LENGTH_LONG);
            savedToast.setGravity(Gravity.CENTER, 0, 0);
            savedToast.show();
            // The file is rebuilt from the relative name and opened with an ACTION_VIEW intent
            // typed by extension; for an .apk that is the package-archive type.
            File file = new File(Environment.getExternalStorageDirectory(), result);
            Log.i("welvaren", "file in sd card: " + file.getAbsolutePath());
            Intent fileIntent = CCXWebview.this.getFileIntent(file);
            CCXWebview.this.startActivity(fileIntent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner on the UI thread before doInBackground starts.
            CCXWebview.this.showProgressDialog();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // The percent string from publishProgress is parsed back to an int for the bar.
            CCXWebview.this.mDownloadDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }

    public Intent getFileIntent(File file) {
        Uri uri = Uri.fromFile(file);
        String type = getMIMEType(file);
        Log.i("welvaren", "type=" + type);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    // Copies the stream into a file under external storage, and returns without writing if storage
    // is not mounted or the name resolves outside it. try-with-resources closes the output stream,
    // but inputStream stays open for the caller. Errors are printed and swallowed, so the caller
    // gets no sign of failure.
    public void writeToSDCard(String fileName, InputStream inputStream) {
        Log.i("welvaren", "writeToSDCard");
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i("welvaren", "NO SDCard.");
            return;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File file = new File(externalStorageDirectory, fileName);
        if (!isWithinDirectory(externalStorageDirectory, file)) {
            Log.i("welvaren", "invalid file name " + fileName);
            return;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[2048];
            while (true) {
                int count = inputStream.read(buffer);
                if (count == -1) {
                    fileOutputStream.flush();
                    return;
                }
                fileOutputStream.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    // Compares canonical paths, which resolve .. and symbolic links. The trailing separator keeps
    // a sibling such as /sdcard2/a.apk from matching base /sdcard, and it also rejects the
    // directory itself. Any IOException counts as outside.
    private static boolean isWithinDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String getMIMEType(File file) {
        String name = file.getName();
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        if (end.equals("pdf")) {
            return "application/pdf";
        }
        if (!end.equals("m4a") && !end.equals("mp3") && !end.equals("mid") && !end.equals("xmf") && !end.equals("ogg") && !end.equals("wav")) {
            return (end.equals("3gp") || end.equals("mp4")) ? "video/*" : (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) ? "image/*" : end.equals("apk") ? "application/vnd.android.package-archive" : "*/*";
        }
        return "audio/*";
    }

    // Called for the recharge link; subclasses override it.
    public void recharge() {
        Log.i("welvaren", "webview should be overwrite");
    }

    // m_webView is set only in displayWebView, so that must run before this; the load itself
    // happens on the UI thread.
    public void updateURL(final String url) {
        Log.i("welvaren", "webview updateURL:" + url);
        runOnUiThread(new Runnable() {
            public void run() {
                CCXWebview.this.m_webView.loadUrl(url);
            }
        });
    }

    public void removeWebView() {
        Log.i("welvaren", "webview removeWebView");
        // The spinner is closed on the calling thread, while removing and destroying the current
        // WebView is posted to the UI thread.
        closeProgressDialog();
        runOnUiThread(new Runnable() {
            public void run() {
                CCXWebview.this.m_webLayout.removeView(CCXWebview.this.m_webView);
                CCXWebview.this.m_webView.destroy();
            }
        });
    }
}
