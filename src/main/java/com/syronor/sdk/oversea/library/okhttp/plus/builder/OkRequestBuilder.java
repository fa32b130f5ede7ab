/*
 * Gives the request builders a fluent base: each setter stores a value and returns the concrete
 * builder type, and enqueue asks the subclass's build for a Request and queues it on the client.
 * newRequest starts every request with the tag and headers.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.builder;

import com.syronor.sdk.oversea.library.okhttp.plus.callback.OkCallback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * What the GET, POST and upload builders share: the client, url, tag, headers and params.
 */
public abstract class OkRequestBuilder<B extends OkRequestBuilder<B>> {
    /**
     * Not final, so a subclass can replace it with a derived client before enqueue.
     */
    protected OkHttpClient mClient;
    protected String mUrl;
    protected Object mTag;
    protected Map<String, String> mHeaders;
    protected Map<String, String> mParams;

    protected OkRequestBuilder(OkHttpClient client) {
        mClient = client;
    }

    @SuppressWarnings("unchecked")
    public B url(String url) {
        mUrl = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B tag(Object tag) {
        mTag = tag;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B setHeaders(Map<String, String> headers) {
        // Kept by reference and read only at build time, so later changes to the map still reach
        // the request.
        mHeaders = headers;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B setParams(Map<String, String> params) {
        mParams = params;
        return (B) this;
    }

    protected Request.Builder newRequest() {
        Request.Builder builder = new Request.Builder().tag(mTag);
        if (mHeaders != null) {
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                // header replaces any earlier value of the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    protected abstract Request build();

    public Call enqueue(OkCallback<?> callback) {
        Call call = mClient.newCall(build());
        call.enqueue(callback);
        return call;
    }
}
