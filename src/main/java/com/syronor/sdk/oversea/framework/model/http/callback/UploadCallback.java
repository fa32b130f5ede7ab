/*
 * Relays upload completion, failure and progress events to a subclass and logs each one first. On
 * success it hands over the raw OkHttp Response rather than a parsed body, so the subclass reads
 * the status and body itself.
 */
package com.syronor.sdk.oversea.framework.model.http.callback;

import com.syronor.sdk.oversea.framework.model.http.entity.Progress;
import com.syronor.sdk.oversea.library.utils.LogUtils;

import okhttp3.Response;

public abstract class UploadCallback {
    public abstract void onUIProgress(Progress progress);
    public abstract void onSuccess(Response response);
    public abstract void onFailure(Exception e);

    public void onSuccessFilter(Response response){
        // Only the HTTP status code is logged; the body is left unread for onSuccess.
        LogUtils.d("upload success -> "+response.code());
        onSuccess(response);
    }

    public void onFailureFilter(Exception e){
        LogUtils.d("upload failure -> "+e.toString());
        onFailure(e);
    }

    public void onUIProgressFilter(Progress progress){
        LogUtils.d("upload on ui progress -> "+progress.toString());
        onUIProgress(progress);
    }
}
