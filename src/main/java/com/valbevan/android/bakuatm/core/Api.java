package com.valbevan.android.bakuatm.core;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

/**
 * Requests to the app's server; the path is appended to the api address by Url.
 */
public class Api {

    /**
     * One client shared by every request.
     */
    static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GET the path and report the text answer to the callback.
     *
     * @param path     the path after the api version, e.g. "/counter"
     * @param callback the callback
     */
    public static void getResponse(String path, ServerCallback callback) {
        client.get(Url.url(path), handler(callback));
    }

    /**
     * POST the entity to the path and report the text answer to the callback.
     *
     * @param context     the context
     * @param path        the path after the api version, e.g. "/register/"
     * @param entity      the body
     * @param contentType the body's content type
     * @param callback    the callback
     */
    public static void postResponse(Context context, String path, HttpEntity entity,
                                    String contentType, ServerCallback callback) {
        client.post(context, Url.url(path), entity, contentType, handler(callback));
    }

    /**
     * Handler made on the calling (main) thread, so it posts back to that thread.
     */
    private static TextHttpResponseHandler handler(final ServerCallback callback) {
        return new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callback.onSuccess(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                callback.onFailure(statusCode, responseString);
            }
        };
    }
}
