/*
 * Parses a language-detection response and reports the first detection found as a DetectData,
 * logging each stage through LogUtils. The network layer calls onSuccessFilter with the body or
 * onFailureFilter with an error, and both end in the abstract onSuccess or onFailure that the
 * subclass supplies.
 */
package com.syronor.sdk.oversea.framework.model.http.callback;

import com.syronor.sdk.oversea.framework.model.http.entity.DetectData;
import com.syronor.sdk.oversea.library.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DetectCallback {
    public void onSuccessFilter(int httpCode, String result){
        LogUtils.d("api_response : on success filter response -> code:"+httpCode+",result :"+result);
        JSONObject jsonObject = null;
        DetectData detectData = null;
        try {
            jsonObject = new JSONObject(result);
            // Expects data.detections to be an array of arrays; each inner array lists candidates,
            // and only its first element is read.
            JSONArray detections = jsonObject.getJSONObject("data").getJSONArray("detections");
            for (int i=0;i<detections.length();i++){
                JSONArray array = detections.getJSONArray(i);
                // Empty inner arrays are skipped and the break stops at the first non-empty one,
                // so [[],[{language:"en",...}]] yields the entry taken from index 1.
                if (array.length()>0){
                    JSONObject jo = array.getJSONObject(0);
                    String language = jo.getString("language");
                    boolean isReliable = jo.getBoolean("isReliable");
                    float confidence = (float) jo.getDouble("confidence");
                    LogUtils.d("api_response : new DetectData --> language:"+language+",isReliable :"+
                            isReliable+",confidence: "+confidence);
                    detectData = new DetectData(language,isReliable,confidence);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("api_response : on success filter json parse exception -> "+e.toString());
            onFailure(e);
        }
        // detectData is still null after a parse error, so onSuccess never runs after onFailure
        // has been called.
        if (detectData != null) {
            onSuccess(detectData);
        }
    }

    public void onFailureFilter(Throwable throwable){
        LogUtils.d("api_response : response failure exception --> "+throwable.toString());
        onFailure(throwable);
    }

    public abstract void onSuccess(DetectData detectData);
    public abstract void onFailure(Throwable e);
}
