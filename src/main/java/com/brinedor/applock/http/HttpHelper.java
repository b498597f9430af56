/*
 * Thin wrapper for asynchronous HTTP GET requests made with the loopj AsyncHttpClient.
 */
package com.brinedor.applock.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 联网请求工具类
 *
 */
public class HttpHelper {
    private static AsyncHttpClient sharedClient = new AsyncHttpClient();

    /**
     * Each call builds a new client with a 20-second connect timeout and sends no query
     * parameters.
     */
    public static void get(String url,AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(20000);

        client.get(url, null, responseHandler);
    }



}
