/*
 * Maps a translation response body onto TranslateData with Gson and passes it to onSuccess; any
 * exception raised while parsing goes to onFailure instead.
 */
package com.syronor.sdk.oversea.framework.model.http.callback;

import com.google.gson.Gson;
import com.syronor.sdk.oversea.framework.model.http.entity.TranslateData;

public abstract class TranslateResultCallback {
    public void onSuccessFilter(int httpCode, String result){
        TranslateData translateData;
        try {
            Gson gson = new Gson();
            translateData = gson.fromJson(result,TranslateData.class);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(e);
            // Returning here keeps onSuccess from running with an unassigned translateData after a
            // failed parse.
            return;
        }
        onSuccess(translateData);
    }

    public void onFailureFilter(Throwable throwable){
        onFailure(throwable);
    }

    public abstract void onSuccess(TranslateData translateData);
    public abstract void onFailure(Throwable e);
}
