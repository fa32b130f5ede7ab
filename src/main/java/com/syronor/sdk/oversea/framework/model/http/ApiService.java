/*
 * Wraps OkHttpProxy in a lazily created singleton that sends GET, POST, upload and download
 * requests. Most request methods pass headers through ApiWrapper.wrapApiHeaders and params through
 * either wrapApiParams or addSignParams, log them with printDebugMsg, then hand the call to
 * OkHttpProxy with a callback adapter from ApiWrapper. Results therefore arrive asynchronously
 * through the caller's callback, never as return values. The private constructor replaces the
 * shared OkHttpProxy client with one that has 15-second timeouts. The WithTimeout variants instead
 * build a one-off client from the current shared one and leave the shared client as it is.
 */
package com.syronor.sdk.oversea.framework.model.http;

import android.util.Pair;

import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.DetectCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.DownloadCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.SupportLanguageCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.TranslateResultCallback;
import com.syronor.sdk.oversea.framework.model.http.callback.UploadCallback;
import com.syronor.sdk.oversea.framework.model.http.utils.ApiWrapper;
import com.syronor.sdk.oversea.library.okhttp.plus.OkHttpProxy;
import com.syronor.sdk.oversea.library.okhttp.plus.builder.GetRequestBuilder;
import com.syronor.sdk.oversea.library.okhttp.plus.builder.PostRequestBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @description: this tool is to handle network request
 */
public class ApiService {

    /**
     * Used only by the constructor on the shared client; the WithTimeout methods ignore these and
     * apply their own timeout argument to all three phases.
     */
    private static final int API_CONNECT_TIMEOUT = 15;  //连接超时时间(s)
    private static final int API_READ_TIMEOUT = 15; //读超时时间(s)
    private static final int API_WRITE_TIMEOUT = 15;// 写超时时间(s)

    public static final String REQ_TAG = "api_request : ";
    public static final String REP_TAG = "api_response : ";
    public static final String SIGN_TAG = "api_sign : ";

    /**
     * Set once by init and never cleared, so the constructor's client replacement runs at most
     * once per class load.
     */
    private static ApiService mApiService;

    /**
     * Copies the current shared client through newBuilder, so its other settings carry over, adds
     * 15-second timeouts and installs the copy with setInstance. The WithTimeout variants call
     * OkHttpProxy.getInstance().newBuilder() at request time, so they start from whatever client
     * is current then.
     */
    private ApiService() {

        //设置OkHttp默认超时
        OkHttpClient okHttpClient = OkHttpProxy.getInstance().newBuilder()
                .connectTimeout(API_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(API_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(API_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
        OkHttpProxy.setInstance(okHttpClient);
    }
    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each constructing,
     * which would replace the shared client twice.
     */
    private static ApiService init(){
        if (mApiService == null){
            synchronized (ApiService.class){
                if (mApiService == null){
                    mApiService = new ApiService();
                }
            }
        }
        return mApiService;
    }

    /**
     * Only enters init while the field is still null; init repeats the check itself.
     */
    public static ApiService getInstance() {
        return mApiService == null ? init() : mApiService;
    }

    /**
     * Tagged GET. tag.toString() feeds the debug message, so a null tag throws
     * NullPointerException before anything is sent.
     */
    public void getRequest(
            Object tag,
            String url,
            HashMap<String, String> headers,
            HashMap<String, String> params,
            final ApiCallback callback){
        // Caller-supplied headers are wrapped here, whereas the untagged overloads always start
        // from wrapApiHeaders(null).
        headers = ApiWrapper.wrapApiHeaders(headers);
        // Passes true for the flag that the four-argument getRequest exposes as isCommonParams, as
        // do all wrapApiParams callers except that overload and the two postRequestNoCommonParams
        // methods.
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params, tag.toString());
        OkHttpProxy
                .get()
                .url(url)
                .tag(tag)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("GET", url, callback));//在回调中进行统一处理
    }

    /**
     * Same steps as the tagged GET, but built with post(). Reassigning headers and params changes
     * only this method's locals, not the caller's variables.
     */
    public void postRequest(
            Object tag,
            String url,
            HashMap<String, String> headers,
            HashMap<String, String> params,
            final ApiCallback callback){
        headers = ApiWrapper.wrapApiHeaders(headers);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params, tag.toString());
        OkHttpProxy
                .post()
                .url(url)
                .tag(tag)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("POST", url, callback));//在回调中进行统一处理
    }

    /**
     * Untagged GET. Callers cannot add headers, and no tag is set, so cancleRequest cannot reach
     * this request.
     */
    public void getRequest(
            String url,
            HashMap<String, String> params,
            final ApiCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .get()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("GET", url, callback));//在回调中进行统一处理
    }

    /**
     * Identical to the three-argument getRequest except that the caller picks the wrapApiParams
     * flag; passing true gives the same request.
     */
    public void getRequest(
            String url,
            HashMap<String, String> params,
            boolean isCommonParams,
            final ApiCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, isCommonParams);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .get()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("GET", url, callback));//在回调中进行统一处理
    }

    /**
     * Params go through addSignParams instead of wrapApiParams, and signing happens before
     * logging, so printDebugMsg receives the signed map.
     */
    public void getTestRequest(
            String url,
            HashMap<String, String> params,
            final ApiCallback callback){
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.addSignParams(params);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .get()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("GET", url, callback));//在回调中进行统一处理
    }

    /**
     * Logs params before addSignParams is applied, while getTestRequest logs after; otherwise the
     * two build the same GET.
     */
    public void getCommonRequest(String url, HashMap<String, String> params, final ApiCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        ApiWrapper.printDebugMsg(url, headers, params);
        params = ApiWrapper.addSignParams(params);
        OkHttpProxy
                .get()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("GET", url, callback));//在回调中进行统一处理
    }

    /**
     * One timeout in seconds covers connect, read and write, so 30 gives 30 s for each phase.
     * Under OkHttp's rules 0 means no timeout and a negative value throws IllegalArgumentException
     * while the client is being built.
     */
    public void getCommonRequestWithTimeout(int timeout, String url, HashMap<String, String> params, final ApiCallback callback){
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.addSignParams(params);
        ApiWrapper.printDebugMsg(url, headers, params);

        //使用本次请求的自定义超时
        OkHttpClient okHttpClient = OkHttpProxy.getInstance().newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();

        // The client is passed straight to the builder and is never installed with setInstance, so
        // other requests keep the shared client.
        GetRequestBuilder builder = new GetRequestBuilder(okHttpClient);   //更换client(通用的client对超时时间进行了定义)
        builder.url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("GET", url, callback));

    }
    /**
     * Untagged POST counterpart of the three-argument getRequest.
     */
    public void postRequest(String url, HashMap<String, String> params, final ApiCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .post()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("POST", url, callback));//在回调中进行统一处理
    }

    /**
     * Passes false to wrapApiParams. It is the only method here that catches exceptions from the
     * builder chain and reports them through callback.onFailure. With a null callback such
     * failures are dropped, and exceptions from the wrapping and logging steps above the try still
     * propagate.
     */
    public void postRequestNoCommonParams(String url, HashMap<String, String> params, final ApiCallback callback){
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, false);
        ApiWrapper.printDebugMsg(url, headers, params);
        try{
            OkHttpProxy
                    .post()
                    .url(url)
                    .setHeaders(headers)
                    .setParams(params)
                    .enqueue(ApiWrapper.wrapJsonOkCallback("POST", url, callback));//在回调中进行统一处理
        }catch (Exception e){
            if (callback != null) {
                callback.onFailure(e);
            }
        }

    }

    /**
     * Combines the false flag of postRequestNoCommonParams with a one-off timeout client, but has
     * no try/catch, so exceptions from building the request reach the caller.
     */
    public void postRequestNoCommonParamsWithTimeout(int timeout, String url, HashMap<String, String> params, final ApiCallback callback){
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, false);
        ApiWrapper.printDebugMsg(url, headers, params);

        //使用本次请求的自定义超时
        OkHttpClient okHttpClient = OkHttpProxy.getInstance().newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();

        PostRequestBuilder builder =new PostRequestBuilder(okHttpClient);
        builder.url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("POST", url, callback));
    }

    /**
     * Flag true, with a one-off client built as in getCommonRequestWithTimeout.
     */
    public void postRequestWithTimeout(int timeout, String url, HashMap<String, String> params, final ApiCallback callback){
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpClient okHttpClient = OkHttpProxy.getInstance().newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();

        PostRequestBuilder builder =new PostRequestBuilder(okHttpClient);
        builder.url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.wrapJsonOkCallback("POST", url, callback));

    }

    /**
     * Built like postRequest, but translateJsonOkCallback adapts the response for a
     * TranslateResultCallback.
     */
    public void translatePostRequest(String url, HashMap<String, String> params, final TranslateResultCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .post()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.translateJsonOkCallback("POST", url, callback));
    }

    /**
     * detectJsonOkCallback receives only the callback, not the verb and url that
     * wrapJsonOkCallback gets.
     */
    public void detectPostRequest(String url, HashMap<String, String> params, final DetectCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .post()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.detectJsonOkCallback(callback));
    }

    /**
     * GET whose response supportLanguagesJsonOkCallback adapts for a SupportLanguageCallback; like
     * the detection adapter, it gets no verb or url.
     */
    public void translateGetRequest(
            String url,
            HashMap<String, String> params,
            final SupportLanguageCallback callback) {
        HashMap<String, String> headers = ApiWrapper.wrapApiHeaders(null);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params);
        OkHttpProxy
                .get()
                .url(url)
                .setHeaders(headers)
                .setParams(params)
                .enqueue(ApiWrapper.supportLanguagesJsonOkCallback(callback));//在回调中进行统一处理
    }

    /**
     * filePair.first.toString() feeds the debug message, so a null pair or null first element
     * throws before the upload starts. The request is launched with start, not enqueue, after
     * setWriteTimeOut(20) is set on this builder.
     */
    public void uploadRequest(
            Object tag,
            String url,
            HashMap<String, String> headers,
            HashMap<String, String> params,
            Pair<String, File> filePair,
            UploadCallback callback){
        headers = ApiWrapper.wrapApiHeaders(headers);
        params = ApiWrapper.wrapApiParams(params, true);
        ApiWrapper.printDebugMsg(url, headers, params, filePair.first.toString());
        OkHttpProxy
                .upload()
                .url(url)
                .tag(tag)
                .file(filePair)
                .setHeaders(headers)
                .setParams(params)
                .setWriteTimeOut(20)
                .start(ApiWrapper.wrapUploadCallback(callback));
    }

    /**
     * Skips header and param wrapping: the debug call gets null for both, plus the target
     * directory and file name, which also go to wrapDownloadCallback.
     */
    public void downloadRequest(
            String url,
            String fileDir,
            String fileName,
            DownloadCallback callback
    ){
        ApiWrapper.printDebugMsg(url, null, null, fileDir, fileName);
        OkHttpProxy
                .download(url, ApiWrapper.wrapDownloadCallback(fileDir, fileName, callback));
    }

    /**
     * A null tag is ignored. In this class only the tagged getRequest, the tagged postRequest and
     * uploadRequest attach a tag, so only those can be matched here.
     */
    public void cancleRequest(String tag) {
        if (tag != null){
            OkHttpProxy.cancel(tag);
        }
    }
}
