/*
 * Sends debug, warning and error messages to the Android log under the SDK's single global tag, so
 * they can be filtered together.
 */
package com.syronor.sdk.oversea.library.utils;

import android.util.Log;

import com.syronor.sdk.oversea.framework.common.SDKConstants;

public class LogUtils {
    public static void d(String msg) {
        Log.d(SDKConstants.GLOBAL_TAG, msg);
    }

    public static void w(String msg) {
        Log.w(SDKConstants.GLOBAL_TAG, msg);
    }

    public static void e(String msg) {
        Log.e(SDKConstants.GLOBAL_TAG, msg);
    }
}
