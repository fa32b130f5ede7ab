/*
 * Static bridge from the channel's screens to the ImplCallback stored at init. Every method does
 * nothing when no callback is set, so calls made before init are dropped without an error.
 */
package cn.evtelix.core.impl;

import android.app.Activity;
import android.os.Handler;

import cn.evtelix.gamesdk.base.inter.ImplCallback;

import org.json.JSONObject;

/**
 * How the account channel's screens reach the aggregation SDK: through the ImplCallback that the
 * channel was given at init.
 */
public class EvtelixSdkImplCallback {
    private static ImplCallback sImplCallback;

    public static void setImplCallback(ImplCallback implCallback) {
        sImplCallback = implCallback;
    }

    /** The channel's login succeeded: the aggregation SDK verifies it and tells the handler. */
    public static void onLoginSuccess(JSONObject loginJson, Handler handler) {
        if (sImplCallback != null) {
            // Tags the login with the channel name evtelix, and the aggregation side reports the
            // verify result to the given handler.
            sImplCallback.onLoginSuccess(loginJson, "evtelix", handler);
        }
    }

    /** The login ended without a user, e.g. -1 "取消登录". */
    public static void onLoginFinish(int code, String msg) {
        if (sImplCallback != null) {
            sImplCallback.onLoginFail(code, msg);
        }
    }

    public static void onPayFinish(int code, String msg) {
        if (sImplCallback != null) {
            sImplCallback.onPayFinish(code, msg);
        }
    }

    /** The user left the account: the game logs in again. */
    public static void onReLogin(String msg) {
        if (sImplCallback != null) {
            // Code 0 goes through the float-window relogin path for both account switch and
            // logout.
            sImplCallback.onReLoginByFloatWindow(0, msg);
        }
    }

    public static void logout(Activity activity) {
        EvtelixSdkImpl.getInstance().logout(activity);
    }
}
