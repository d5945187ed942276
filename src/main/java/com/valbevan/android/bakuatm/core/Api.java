package com.valbevan.android.bakuatm.core;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Requests to the app's server; the path is appended to the api address by Url.
 */
public class Api {

    /**
     * One client shared by every request. The client's own context holds the connection of the
     * request in progress, so requests that run at once (the splash starts four) would take each
     * other's connection; each request gets a context of its own on top of it.
     */
    static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
                HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
                ResponseHandlerInterface responseHandler, Context context) {
            // Wrapping the shared context means reads still fall back to it, while each request's
            // own connection is stored in the child.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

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
        // A new handler is made per request. The callback is called without a null check, so it
        // must not be null.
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
                // Only the status and the text reach the callback; headers are dropped here.
                callback.onSuccess(statusCode, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // The throwable is dropped. The callback sees only the status and any text.
                callback.onFailure(statusCode, responseString);
            }
        };
    }
}
