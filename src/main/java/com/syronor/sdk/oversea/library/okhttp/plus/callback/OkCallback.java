/*
 * Turns OkHttp's background callback into two main-thread methods: a 2xx body is parsed by the
 * given parser and handed to onSuccess with the status code, while a network failure, another
 * status or any parser exception goes to onFailure.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.callback;

import com.syronor.sdk.oversea.library.okhttp.plus.OkHttpProxy;
import com.syronor.sdk.oversea.library.okhttp.plus.parser.OkBaseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Parses a successful answer with its parser and hands it to onSuccess on the main thread; a
 * failed call, an HTTP error or a parse error goes to onFailure there.
 */
public abstract class OkCallback<T> implements Callback {
    private final OkBaseParser<T> mParser;

    public OkCallback(OkBaseParser<T> parser) {
        mParser = parser;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        OkHttpProxy.runOnUi(() -> onFailure(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing in try-with-resources frees the response on every path, after parsing is done.
        try (Response r = response) {
            if (!r.isSuccessful()) {
                throw new IOException("HTTP " + r.code());
            }
            final T data = mParser.parse(r);
            final int code = r.code();
            // Parsing runs on the OkHttp thread; only delivery is posted.
            OkHttpProxy.runOnUi(() -> onSuccess(code, data));
        } catch (Exception e) {
            OkHttpProxy.runOnUi(() -> onFailure(e));
        }
    }

    public abstract void onSuccess(int statusCode, T data);

    public abstract void onFailure(Throwable throwable);
}
