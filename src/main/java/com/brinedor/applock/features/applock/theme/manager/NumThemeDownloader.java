/*
 * Downloads number theme archives over HTTP, hands the bytes to NumberThemeParser, and reports
 * start, progress, success and failure through a NumThemeCallback. It is a lazily created
 * singleton. Each download call makes its own AsyncHttpClient and keeps it in a shared list until
 * that request succeeds or fails, so cancelAll can reach every client that is still tracked.
 */
package com.brinedor.applock.features.applock.theme.manager;

import com.brinedor.applock.features.applock.theme.loader.NumberThemeParser;
import com.brinedor.applock.features.applock.theme.model.AppLockNumThemeInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class NumThemeDownloader {

    private static NumThemeDownloader instance = null;

    /**
     * Stays null until the first download call creates it, and both cancelAll and removeClient
     * tolerate null.
     */
    private ArrayList<AsyncHttpClient> clients;

    public static NumThemeDownloader getInstance() {
        if (instance == null) {
            synchronized (NumThemeDownloader.class) {
                if (instance == null)
                    instance = new NumThemeDownloader();
            }
        }
        return instance;
    }

    private NumThemeDownloader() {
    }

    /**
     * Cancels every tracked request with interruption allowed and then empties the list, so a
     * later removeClient for any of these clients finds nothing to remove.
     */
    public void cancelAll() {
        if (clients != null) {
            for (int i=0; i<clients.size(); ++i) {
                AsyncHttpClient client = clients.get(i);
                client.cancelAllRequests(true);
            }
            clients.clear();
        }
    }

    private void removeClient(AsyncHttpClient client) {
        if (client != null && clients != null && clients.size() > 0) {
            if (clients.contains(client))
                clients.remove(client);
        }
    }

    /**
     * Returns without any callback when themeInfo is null or its zipUrl is empty, so in that case
     * the caller never sees onDownloadStart.
     */
    public void download(final AppLockNumThemeInfo themeInfo, final NumThemeCallback callback) {
        if (themeInfo == null)
            return;
        String url = themeInfo.zipUrl;
        if (url == null || url.length() == 0)
            return;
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
                // A total of 0 or less means the length is unknown, so no progress is reported.
                // Otherwise the fraction runs from 0 to 1; for example, 512 of 2048 bytes gives
                // 0.25.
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
                AppLockNumThemeInfo info = NumberThemeParser.loadThemeFromZip(data, themeInfo);
                // A parse failure reports onDownloadFailure with the requested theme, as a network
                // failure does.
                if (info != null) {
                    // The callback receives the parser's result with fromType 0, not the requested
                    // themeInfo.
                    info.fromType = 0;
                    if (callback != null)
                        callback.onDownloadSuccess(info);
                } else {
                    if (callback != null)
                        callback.onDownloadFailure(themeInfo);
                }
                // Removal happens on success and failure alike, which keeps the list limited to
                // requests still running.
                removeClient(client);
            }
        });
    }

    public  static interface NumThemeCallback {
        public void onDownloadStart(AppLockNumThemeInfo themeInfo);
        public void onDownloadProgress(AppLockNumThemeInfo themeInfo, float progress);
        public void onDownloadSuccess(AppLockNumThemeInfo themeInfo);
        public void onDownloadFailure(AppLockNumThemeInfo themeInfo);
    }
}
