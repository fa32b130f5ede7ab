/*
 * Relays a download's completion, failure and progress events: each filter method logs the event
 * through LogUtils and then hands it unchanged to the matching abstract method that a subclass
 * implements.
 */
package com.syronor.sdk.oversea.framework.model.http.callback;

import com.syronor.sdk.oversea.framework.model.http.entity.Progress;
import com.syronor.sdk.oversea.library.utils.LogUtils;

import java.io.File;

public abstract class DownloadCallback {
    public abstract void onUIProgress(Progress progress);
    public abstract void onSuccess(File file);
    public abstract void onFailure(Exception e);

    public void onSuccessFilter(File file){
        LogUtils.d("download success -> "+file.getName());
        onSuccess(file);
    }

    public void onFailureFilter(Exception e){
        LogUtils.d("download failure -> "+e.toString());
        onFailure(e);
    }

    /**
     * progress.toString() is called for the log line, so a null progress throws before
     * onUIProgress runs.
     */
    public void onUIProgressFilter(Progress progress){
        LogUtils.d("download on ui progress -> "+progress.toString());
        onUIProgress(progress);
    }
}
