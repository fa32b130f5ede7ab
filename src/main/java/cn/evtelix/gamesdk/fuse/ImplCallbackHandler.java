/*
 * Adapts the channel's ImplCallback into calls on FuseSdkImpl, server requests through RequestFuse
 * and calls on the game's IGameSdkCallback. All three onLoginSuccess forms end in the JSONObject
 * form, which first marks the login on the impl and then starts the server verify. Login failure,
 * pay, exit and relogin results go straight to the game unchanged.
 */
package cn.evtelix.gamesdk.fuse;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.fuse.utils.ResultNotify;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.network.model.ParamMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the channel reports, handed on: its init to the init gate, its login to the server's
 * login verify, the rest to the game.
 */
public class ImplCallbackHandler implements ImplCallback {
    private final Activity mActivity;
    private final FuseSdkImpl mImpl;
    private final IGameSdkCallback mCallback;

    public ImplCallbackHandler(Activity activity, FuseSdkImpl impl, IGameSdkCallback callback) {
        mActivity = activity;
        mImpl = impl;
        mCallback = callback;
    }

    @Override
    public void onInitFinish(int code, String message) {
        if (code == 0) {
            // Only success sets the flag, so a failure leaves any earlier true value in place;
            // both outcomes still reach callInitFinish.
            mImpl.initChannelState = true;
        }
        mImpl.callInitFinish(mCallback, code, message);
    }

    @Override
    public void onLoginSuccess(JSONObject loginJson, String from, Handler handler) {
        Logger.i("channel login from ", from);
        // The impl learns of the login before the server verify starts, and the trailing false is
        // passed to userLoginVerify as given.
        mImpl.onLoginSuccess();
        ResultNotify.userLoginVerify(mActivity, mImpl, mCallback, loginJson, handler, false);
    }

    /** The login as text: JSON, or empty when the channel gives none. */
    @Override
    public void onLoginSuccess(String reportEvent, Handler handler) {
        JSONObject loginJson;
        try {
            // Null or empty text and unparsable text all become an empty object, so the login
            // still goes on to the verify.
            loginJson = TextUtils.isEmpty(reportEvent) ? new JSONObject() : new JSONObject(reportEvent);
        } catch (JSONException e) {
            loginJson = new JSONObject();
        }
        onLoginSuccess(loginJson, null, handler);
    }

    @Override
    public void onLoginSuccess(Object obj, Handler handler) {
        if (obj instanceof JSONObject) {
            onLoginSuccess((JSONObject) obj, null, handler);
        } else {
            // Any other object is read as JSON text through its toString, and null becomes an
            // empty object.
            onLoginSuccess(obj == null ? null : obj.toString(), handler);
        }
    }

    @Override
    public void onLoginFail(int code, String message) {
        mCallback.loginOnFinish(code, message);
    }

    @Override
    public void onPayFinish(int code, String message) {
        mCallback.payOnFinish(code, message);
    }

    @Override
    public void onExitFinish(int code, String message) {
        mCallback.exitOnFinish(code, message);
    }

    @Override
    public void onReLoginByFloatWindow(int code, String message) {
        mCallback.reLoginByFloatWindow(code, message);
    }

    @Override
    public void getOrderId(JSONObject requestJson, GameChargeInfo chargeInfo, IRequestCallback requestCallback) {
        // requestJson is not used here; the order is made from the charge info and the aid held in
        // ParamMap.
        RequestFuse.createOrder(mActivity, chargeInfo, ParamMap.get("aid"), requestCallback);
    }

    @Override
    public void registerReport(String reportKey) {
        Logger.i("registerReport ", reportKey);
        // The reportKey is only logged and is not passed on.
        mImpl.registerReport(mActivity);
    }

    @Override
    public void refreshToken(Context context, JSONObject czInfo, IRequestCallback requestCallback) {
        // Reuses the login verify request with the given info; the context passed in is not used.
        RequestFuse.userLoginVerify(mActivity, czInfo, requestCallback);
    }

    /** The channel's account changed: the game logs in again unless it is the user it has. */
    @Override
    public void onAccountSwitch(String userId) {
        // TextUtils.equals treats two nulls as equal, so a null id when no user is logged in
        // triggers nothing.
        if (!TextUtils.equals(userId, FuseBackLoginInfo.getInstance().userId)) {
            mCallback.reLoginByFloatWindow(0, "账号已切换");
        }
    }
}
