/*
 * Keeps one lazily made OkHttpClient shared by all request builders and one lazily made
 * main-looper Handler through which callbacks reach the UI thread. get, post and upload return a
 * fresh builder bound to the current client; download queues a plain GET straight to its listener.
 */
package com.syronor.sdk.oversea.library.okhttp.plus;

import android.os.Handler;
import android.os.Looper;

import com.syronor.sdk.oversea.library.okhttp.plus.builder.GetRequestBuilder;
import com.syronor.sdk.oversea.library.okhttp.plus.builder.PostRequestBuilder;
import com.syronor.sdk.oversea.library.okhttp.plus.builder.UploadRequestBuilder;
import com.syronor.sdk.oversea.library.okhttp.plus.listener.DownloadListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the shared OkHttpClient and starts the request builders on it. Answers reach the
 * callbacks on the main thread.
 */
public class OkHttpProxy {
    private static OkHttpClient mHttpClient;
    private static Handler mMainHandler;

    /**
     * Synchronized so two first callers cannot each create a client.
     */
    public static synchronized OkHttpClient getInstance() {
        if (mHttpClient == null) {
            mHttpClient = new OkHttpClient();
        }
        return mHttpClient;
    }

    /**
     * Builders already made keep the client they were given; only later ones use this one.
     */
    public static synchronized void setInstance(OkHttpClient client) {
        mHttpClient = client;
    }

    public static GetRequestBuilder get() {
        return new GetRequestBuilder(getInstance());
    }

    public static PostRequestBuilder post() {
        return new PostRequestBuilder(getInstance());
    }

    public static UploadRequestBuilder upload() {
        return new UploadRequestBuilder(getInstance());
    }

    public static Call download(String url, DownloadListener listener) {
        Call call = getInstance().newCall(new Request.Builder().url(url).build());
        call.enqueue(listener);
        return call;
    }

    /** Cancels the queued and running calls whose tag equals the given one. */
    public static void cancel(Object tag) {
        // A call sits in only one of the two lists, so both are scanned; the tag must not be null,
        // since equals is called on it.
        for (Call call : getInstance().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getInstance().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * post always queues, so the runnable runs later even when called from the main thread.
     */
    public static synchronized void runOnUi(Runnable runnable) {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(runnable);
    }
}
