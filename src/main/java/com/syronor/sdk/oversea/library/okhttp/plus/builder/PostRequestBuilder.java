/*
 * Builds a POST whose params become a url-encoded form body, on top of the shared tag and headers.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A POST request whose params go into a form body. */
public class PostRequestBuilder extends OkRequestBuilder<PostRequestBuilder> {

    public PostRequestBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    protected Request build() {
        // With no params an empty form body is still sent, so the request stays a POST.
        FormBody.Builder body = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return newRequest().url(mUrl).post(body.build()).build();
    }
}
