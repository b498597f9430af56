/*
 * Downloads pattern theme archives over HTTP, parses them with PatternThemeParser, and reports
 * start, progress, success and failure through a PatternThemeCallback. It is a lazily created
 * singleton. Each download makes its own AsyncHttpClient and keeps it in a list only until that
 * request succeeds or fails. Unlike NumThemeDownloader, it has no cancel method, so the list is
 * only added to and pruned.
 */
package com.brinedor.applock.features.applock.theme.manager;

import com.brinedor.applock.features.applock.theme.loader.PatternThemeParser;
import com.brinedor.applock.features.applock.theme.model.AppLockPatternThemeInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class PatternThemeDownloader {

    private static PatternThemeDownloader instance = null;

    private ArrayList<AsyncHttpClient> clients;

    public static PatternThemeDownloader getInstance() {
        if (instance == null) {
            synchronized (PatternThemeDownloader.class) {
                if (instance == null)
                    instance = new PatternThemeDownloader();
            }
        }
        return instance;
    }

    private PatternThemeDownloader() {

    }

    private void removeClient(AsyncHttpClient client) {
        if (client != null && clients != null && clients.size() > 0) {
            if (clients.contains(client))
                clients.remove(client);
        }
    }

    /**
     * themeInfo must be non-null because its zipUrl is read first. A null or empty zipUrl returns
     * with no callback at all.
     */
    public void download(final AppLockPatternThemeInfo themeInfo, final PatternThemeCallback callback) {
        String url = themeInfo.zipUrl;
        if (url == null || url.length() == 0)
            return;
        // A new client per call lets several downloads run at once, each with its own handler
        // bound to its own themeInfo and callback.
        final AsyncHttpClient client = new AsyncHttpClient();
        if (clients == null)
            clients = new ArrayList<AsyncHttpClient>(3);
        clients.add(client);
        client.get(url, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                if (callback != null)
                    callback.onDownloadStart(themeInfo);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (callback == null)
                    return;
                // An unknown length (a total of 0 or less) reports nothing. Otherwise, for
                // example, 300 of 1200 bytes reports 0.25.
                if (totalSize <= 0)
                    return;
                float progress = (float)bytesWritten / (float)totalSize;
                if (callback != null)
                    callback.onDownloadProgress(themeInfo, progress);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (callback != null)
                    callback.onDownloadFailure(themeInfo);
                removeClient(client);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                // The parser receives the raw bytes together with the requested theme, and its
                // result, not themeInfo, goes to onDownloadSuccess with fromType 0.
                AppLockPatternThemeInfo info = PatternThemeParser.loadThemeFromZip(data, themeInfo);
                // When parsing yields nothing, onDownloadFailure receives the requested
                // theme.
                if (info != null) {
                    info.fromType = 0;
                    if (callback != null)
                        callback.onDownloadSuccess(info);
                } else {
                    if (callback != null)
                        callback.onDownloadFailure(themeInfo);
                }
                // Reached on both branches, so the client leaves the list whichever callback ran.
                removeClient(client);
            }
        });
    }

    public interface PatternThemeCallback {

        public void onDownloadStart(AppLockPatternThemeInfo themeInfo);
        public void onDownloadProgress(AppLockPatternThemeInfo themeInfo, float progress);
        public void onDownloadSuccess(AppLockPatternThemeInfo themeInfo);
        public void onDownloadFailure(AppLockPatternThemeInfo themeInfo);
    }
}
