/*
 * Receives the supported-languages response, logs it, and passes the value under the top-level
 * data key to onSuccess as a string; parse failures and transport errors go to onFailure.
 */
package com.syronor.sdk.oversea.framework.model.http.callback;

import com.syronor.sdk.oversea.library.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SupportLanguageCallback {
    public void onSuccessFilter(int httpCode, String result){
        LogUtils.d("api_response : on success filter response -> code:"+httpCode+",result :"+result);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            // Only the data field is read and all other fields are ignored; a missing data key
            // throws JSONException into the catch below.
            String languages = jsonObject.getString("data");
            LogUtils.d("api_response : on success filter response -> data:"+languages);
            onSuccess(languages);
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }

    public void onFailureFilter(Throwable throwable){
        LogUtils.d("api_response : response failure exception --> "+throwable.toString());
        onFailure(throwable);
    }

    public abstract void onSuccess(String languages);
    public abstract void onFailure(Throwable e);
}
