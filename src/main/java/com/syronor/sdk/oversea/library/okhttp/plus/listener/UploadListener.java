/*
 * Routes an upload's OkHttp callbacks to main-thread methods; onUIProgress is fed by
 * UploadRequestBuilder's body as bytes go out.
 */
package com.syronor.sdk.oversea.library.okhttp.plus.listener;

import com.syronor.sdk.oversea.library.okhttp.plus.OkHttpProxy;
import com.syronor.sdk.oversea.library.okhttp.plus.model.Progress;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The outcome and progress of an upload, on the main thread. */
public abstract class UploadListener implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        OkHttpProxy.runOnUi(() -> onFailure(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Everything runs on the main thread and the response closes when onSuccess returns, so
        // onSuccess must read what it needs from the body before returning.
        OkHttpProxy.runOnUi(() -> {
            try (Response r = response) {
                if (r.isSuccessful()) {
                    onSuccess(r);
                } else {
                    onFailure(new IOException("HTTP " + r.code()));
                }
            }
        });
    }

    public abstract void onSuccess(Response response);

    public abstract void onFailure(Exception e);

    public abstract void onUIProgress(Progress progress);
}
