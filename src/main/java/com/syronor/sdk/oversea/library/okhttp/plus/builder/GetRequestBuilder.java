/*
 * Builds a GET by appending each param to the url's query string, on top of the shared tag and
 * headers.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A GET request whose params go into the query string. */
public class GetRequestBuilder extends OkRequestBuilder<GetRequestBuilder> {

    public GetRequestBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    protected Request build() {
        // HttpUrl.get throws on a url it cannot parse, so mUrl must be a full http or https url
        // before enqueue.
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        if (mParams != null) {
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return newRequest().url(url.build()).get().build();
    }
}
