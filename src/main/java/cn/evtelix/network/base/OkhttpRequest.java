/*
 * Sends form posts and plain GETs through one shared OkHttp client with 15-second connect and read
 * timeouts, and turns each answer into a ResultInfo. post and get only build the request; enqueue
 * runs it off the main thread, and deliver posts the result to the main looper, so callbacks never
 * run on OkHttp's threads.
 */
package cn.evtelix.network.base;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.utils.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The HTTP calls to the SDK's server. Its answers are JSON {"code", "msg", "data"}; each reaches
 * its callback on the main thread as a ResultInfo, a failed call or an answer that is no such
 * JSON as code -1.
 */
public class OkhttpRequest {
    /**
     * Set by attachBaseContext; getApplication answers null until then.
     */
    private static Application sApplication;
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void attachBaseContext(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void post(String url, Map<String, String> params, IRequestCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field rather than passed to FormBody.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Logger.d("request ", url, " ", params);
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    public static void get(String url, IRequestCallback callback) {
        Logger.d("request ", url);
        enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    private static void enqueue(Request request, IRequestCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new ResultInfo(-1, e.getMessage(), ""));
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResultInfo result;
                // try-with-resources closes the response, and with it the body, whatever happens
                // while reading.
                try (Response r = response) {
                    // The HTTP status is not checked: any body that parses as JSON with an integer
                    // code is used, and a body that is not such JSON, e.g. a server error page,
                    // becomes code -1 with the parser's message.
                    String text = r.body().string();
                    Logger.d("response ", request.url(), " ", text);
                    JSONObject json = new JSONObject(text);
                    // data keeps its JSON text when it is an object or array, e.g.
                    // {"code":0,"msg":"ok","data":{"id":7}} gives code 0, msg "ok" and data
                    // {"id":7}; a missing or null data becomes "".
                    Object data = json.opt("data");
                    result = new ResultInfo(json.getInt("code"), json.optString("msg"),
                            data == null || data == JSONObject.NULL ? "" : data.toString());
                } catch (Exception e) {
                    result = new ResultInfo(-1, e.getMessage(), "");
                }
                deliver(callback, result);
            }
        });
    }

    private static void deliver(IRequestCallback callback, ResultInfo result) {
        // A null callback drops the result.
        if (callback != null) {
            MAIN.post(() -> callback.onResponse(result));
        }
    }
}
