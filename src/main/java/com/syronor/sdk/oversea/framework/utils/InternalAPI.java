/*
 * Passes url, params and callback unchanged to postRequestNoCommonParams on the single ApiService
 * instance, giving the SDK's own server calls one static entry point.
 */
package com.syronor.sdk.oversea.framework.utils;

import com.syronor.sdk.oversea.framework.model.http.ApiService;
import com.syronor.sdk.oversea.framework.model.http.callback.ApiCallback;

import java.util.HashMap;

/** The SDK's own calls to its servers. */
public class InternalAPI {
    public static void postRequestNoCommonParams(String url, HashMap<String, String> params, ApiCallback callback) {
        ApiService.getInstance().postRequestNoCommonParams(url, params, callback);
    }
}
