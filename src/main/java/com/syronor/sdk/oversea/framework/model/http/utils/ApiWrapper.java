/*
 * Builds request parameters and headers for the SDK's HTTP calls and adapts okhttp-plus callbacks
 * and listeners to the SDK's own callback classes. Caller params pass through wrapApiParams, which
 * adds a timestamp, trims the values and appends an MD5 sign, and headers pass through
 * wrapApiHeaders. The response text then reaches an OkCallback from one of the json wrappers,
 * which forwards it to the matching callback's onSuccessFilter or onFailureFilter. The upload and
 * download listeners also convert the library's Progress into the SDK's entity Progress.
 */
package com.syronor.sdk.oversea.framework.model.http.utils;

import android.text.TextUtils;

import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.DetectCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.DownloadCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.SupportLanguageCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.TranslateResultCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.UploadCallback;
import com.syronor.sdk.oversea.framework.utils.SDKUtils;
import com.syronor.sdk.oversea.library.okhttp.plus.callback.OkCallback;
import com.syronor.sdk.oversea.library.okhttp.plus.listener.DownloadListener;
import com.syronor.sdk.oversea.library.okhttp.plus.listener.UploadListener;
import com.syronor.sdk.oversea.library.okhttp.plus.model.Progress;
import com.syronor.sdk.oversea.library.okhttp.plus.parser.OkTextParser;
import com.syronor.sdk.oversea.library.utils.EncryptUtils;
import com.syronor.sdk.oversea.library.utils.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class ApiWrapper {
    /**
     * Log prefixes placed at the start of the response and request debug lines.
     */
    private static final String TAG_API_RESPONSE = "api_response : ";
    private static final String TAG_API_REQUEST = "api_request : ";

    /**
     * Returns a new map holding the caller's entries as they are, with no timestamp, trimming or
     * sign; a null input gives an empty map, and the caller's map is only read.
     */
    public static HashMap<String,String> wrapUploadParams(HashMap<String,String> params){
        HashMap<String,String> result = new HashMap<>();
        if (params!=null){
            for (Map.Entry<String,String> en : params.entrySet()){
                result.put(en.getKey(),en.getValue());
            }
        }
        return result;
    }

    /**
     * The same shallow copy as wrapUploadParams, but for headers; unlike wrapApiHeaders, it adds
     * no api_type entry.
     */
    public static HashMap<String,String> wrapUploadHeaders(HashMap<String,String> headers){
        HashMap<String,String> result = new HashMap<>();
        if (headers!=null){
            for (Map.Entry<String,String> en : headers.entrySet()){
                result.put(en.getKey(),en.getValue());
            }
        }
        return result;
    }

    /**
     * Order matters: common params go in first, so a caller key named tm replaces the generated
     * timestamp, and trimming runs before signing, so the sign covers the values that are actually
     * sent.
     */
    public static HashMap<String,String> wrapApiParams(HashMap<String,String> params,boolean isCommonParams){
        HashMap<String,String> result = new HashMap<>();
        //add common params
        if (isCommonParams){
            addCommonParam(result);
        }

        //add params
        if (params!=null){
            for (Map.Entry<String,String> en:params.entrySet()){
                // A null value becomes the literal string "null", which keeps the trim loop below
                // from throwing; the key is also signed, because addSignParams skips only empty
                // values.
                if (en.getValue() == null){
                    result.put(en.getKey(),"null");
                    continue;
                }
                result.put(en.getKey(),en.getValue());
            }
        }

        //trim params
        for ( Map.Entry<String,String> en : result.entrySet()){
            en.setValue(en.getValue().trim());
        }

        //add sign param
        return addSignParams(result);
    }

    /**
     * Puts tm, the value of SDKUtils.getTimeStamp() as a string, into the given map and mutates
     * it.
     */
    public static void addCommonParam(HashMap<String,String> params){
        params.put("tm", String.valueOf(SDKUtils.getTimeStamp()));
    }

    // sign = lowercase MD5 of the non-empty params sorted by key, as "key=value&..."
    public static HashMap<String,String> addSignParams(HashMap<String,String> params){
        // Mutates the map it is given and returns that same map; a null map comes back as null
        // with no sign. For example, {tm=100, b=x, a=""} sorts to a, b, tm, drops a as empty, and
        // hashes "b=x&tm=100&", trailing ampersand included.
        if (params!=null){
            String keys[] = new String[params.keySet().size()];
            int index = 0;
            for (String key : params.keySet() ) {
                keys[index] = key;
                index++;
            }
            Arrays.sort(keys);

            StringBuilder sb = new StringBuilder();
            for (int i = 0;i<params.keySet().size();i++){
                String key = keys[i];
                String value = params.get(key);
                if (TextUtils.isEmpty(value)){
                    continue;
                }
                // Values are trimmed only in the signed string; the map itself keeps the values as
                // they were passed in.
                sb.append(key+"="+value.trim()+"&");
            }
            LogUtils.d("api_sign : before sign --> "+sb.toString());
            String sign = EncryptUtils.encryptMD5ToString(sb.toString()).toLowerCase();
            LogUtils.d("api_sign : sign data --> "+sign);
            // An existing sign key is sorted and hashed like any other key before it is
            // overwritten here.
            params.put("sign",sign);
        }
        return params;
    }

    /**
     * Starts with api_type set to zosdk_android and then copies the caller's headers over it, so a
     * caller entry named api_type wins; null headers yield just that one entry.
     */
    public static HashMap<String,String> wrapApiHeaders(HashMap<String,String> headers){
        HashMap<String,String> result = new HashMap<>();
        result.put("api_type","zosdk_android");
        if (headers!=null){
            for (Map.Entry<String,String> en : headers.entrySet()){
                result.put(en.getKey(),en.getValue());
            }
        }
        return result;
    }

    /**
     * Returns a raw OkCallback whose OkTextParser delivers the body as text to ApiCallback. method
     * and url are used only in the log line, which reads "api_response : [POST] > url" followed by
     * the body or the error.
     */
    public static OkCallback wrapJsonOkCallback(final String method,final String url,
                                                 final ApiCallback apiCallback){
        return new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String data) {
                LogUtils.d(String.format("%s[%s] > %s\nresponse->%s",TAG_API_RESPONSE,method,url,data));
                apiCallback.onSuccessFilter(statusCode,data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.d(String.format("%s[%s] > %s\nresponse->%s",TAG_API_RESPONSE,method,url,throwable.toString()));
                apiCallback.onFailureFilter(throwable);
            }
        };
    }

    /**
     * Adapts UploadCallback to the okhttp-plus UploadListener; success and failure pass straight
     * through to the filter methods.
     */
    public static UploadListener wrapUploadCallback(final UploadCallback callback){
        return new UploadListener() {
            @Override
            public void onSuccess(Response response) {
                callback.onSuccessFilter(response);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailureFilter(e);
            }

            @Override
            public void onUIProgress(Progress progress) {
                // The two Progress classes share a simple name, so the SDK entity is written fully
                // qualified; current bytes, total bytes and the finish flag are copied field by
                // field.
                com.syronor.sdk.oversea.framework.model.http.entity.Progress p =
                        new com.syronor.sdk.oversea.framework.model.http.entity.Progress(progress.getCurrentBytes(),progress.getTotalBytes(),progress.isFinish());
                callback.onUIProgressFilter(p);
            }
        };
    }

    /**
     * destPath and destName go to the DownloadListener constructor; the rest mirrors
     * wrapUploadCallback, with a File in place of the Response on success.
     */
    public static DownloadListener wrapDownloadCallback(String destPath, String destName,final DownloadCallback callback){
        return new DownloadListener(destPath,destName) {
            @Override
            public void onSuccess(File file) {
                callback.onSuccessFilter(file);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailureFilter(e);
            }

            @Override
            public void onUIProgress(Progress progress) {
                com.syronor.sdk.oversea.framework.model.http.entity.Progress p =
                        new com.syronor.sdk.oversea.framework.model.http.entity.Progress(progress.getCurrentBytes(),progress.getTotalBytes(),progress.isFinish());
                callback.onUIProgressFilter(p);
            }
        };
    }

    /**
     * Logs a request in two forms: a line-per-entry listing of url, headers, params and extra
     * strings, and a request_data line in query style built only from url and params, so url u
     * with params {a=1} gives "u?a=1&".
     */
    public static void printDebugMsg(String url, HashMap<String,String> headers,
                               HashMap<String,String> params,String ...other){
        StringBuilder sb = new StringBuilder();
        StringBuilder data = new StringBuilder();
        if (!TextUtils.isEmpty(url)){
            sb.append("url -> "+url+"\n");
            data.append(url+"?");
        }
        if (headers!=null && headers.size()>0){
            sb.append("header ==>> \n");
            for (Map.Entry<String,String> entry : headers.entrySet()){
                sb.append(entry.getKey()+"="+entry.getValue()+"\n");
            }
        }
        if (params!=null && params.size()>0){
            sb.append("param ==>> \n");
            for(Map.Entry<String,String> entry : params.entrySet()){
                sb.append(entry.getKey()+"="+entry.getValue()+"\n");
                data.append(entry.getKey()+"="+entry.getValue()+"&");
            }
        }

        if (other!=null && other.length>0){
            // Every extra string except the last gets a trailing newline, so the listing ends
            // without a blank line before request_data.
            for (int i =0;i<other.length-1;i++){
                sb.append(other[i] + "\n");
            }
            sb.append(other[other.length-1]);
        }
        LogUtils.d(TAG_API_REQUEST+"\n"+sb.toString()+"\nrequest_data->"+data.toString());
    }


    ////translate
    public static OkCallback translateJsonOkCallback(final String method,final String url,
                                                final TranslateResultCallback callback){
        // Logs and forwards exactly as wrapJsonOkCallback does, but the text body goes to
        // TranslateResultCallback, which parses it with Gson rather than org.json.
        return new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String data) {
                LogUtils.d(String.format("%s[%s] > %s\nresponse->%s",TAG_API_RESPONSE,method,url,data));
                callback.onSuccessFilter(statusCode,data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils.d(String.format("%s[%s] > %s\nresponse->%s",TAG_API_RESPONSE,method,url,throwable.toString()));
                callback.onFailureFilter(throwable);
            }
        };
    }


    /**
     * Unlike the two wrappers above, this one logs nothing itself; DetectCallback's own filters
     * log the response and any failure.
     */
    public static OkCallback detectJsonOkCallback(final DetectCallback callback){
        return new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String data) {
                callback.onSuccessFilter(statusCode,data);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailureFilter(e);
            }
        };
    }

    /**
     * A plain pass-through like detectJsonOkCallback; SupportLanguageCallback does its own
     * logging, so the status code and body are forwarded unchanged.
     */
    public static OkCallback supportLanguagesJsonOkCallback(final SupportLanguageCallback callback){
        return new OkCallback<String>(new OkTextParser()) {
            @Override
            public void onSuccess(int statusCode, String data) {
                callback.onSuccessFilter(statusCode,data);
            }

            @Override
            public void onFailure(Throwable e) {
                callback.onFailureFilter(e);
            }
        };
    }
}
