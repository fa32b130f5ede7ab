/*
 * Turns a raw JSON response body into a ResponseData holding code, message and data and passes it
 * to the subclass's onSuccess. Parse errors and transport failures go to onFailure instead;
 * onStart is left to subclasses and the filters never call it.
 */
package com.syronor.sdk.oversea.framework.model.http.callback;

import com.syronor.sdk.oversea.framework.model.http.entity.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback {
    /**
     * A body that is not a JSON object, or one missing msg, code or data, throws JSONException and
     * ends in onFailure rather than onSuccess.
     */
    public void onSuccessFilter(int httpCode,String res){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
            // strip a leading "[...]" tag from the server message
            String msg = jsonObject.getString("msg").replaceFirst("(\\[.*?\\])","");
            ResponseData responseData = new ResponseData(jsonObject.getInt("code"),msg,jsonObject.getString("data"));
            onSuccess(httpCode,responseData);
        } catch (JSONException e){
            e.printStackTrace();
            onFailure(e);
        }
    }

    public void onFailureFilter(Throwable throwable){
        onFailure(throwable);
    }


    public abstract void onStart();
    public abstract void onFailure(Throwable throwable);
    public abstract void onSuccess(int httpCode,ResponseData responseData);
}
