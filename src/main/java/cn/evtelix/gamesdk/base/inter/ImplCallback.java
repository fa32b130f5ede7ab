/*
 * Internal callback set through which SDK stages report init, login, payment, exit and re-login
 * results. It also requests order ids, token refreshes and reports, answering through an
 * IRequestCallback.
 */
package cn.evtelix.gamesdk.base.inter;

import android.content.Context;
import android.os.Handler;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

import org.json.JSONObject;

/**
 * 内部使用接口
 */
public interface ImplCallback {

    void onInitFinish(int code, String message);

    void onLoginSuccess(JSONObject loginJson, String from, Handler handler); // 统一登录成功的一些操作

    void onLoginFail(int code, String message);

    void onPayFinish(int code, String message);

    void onExitFinish(int code, String message);

    /**
     * 悬浮窗 点击 登出时的回调
     */
    void onReLoginByFloatWindow(int code, String message);

    void getOrderId(JSONObject requestJson, GameChargeInfo chargeInfo, IRequestCallback requestCallback);

    /**
     * 上报数据
     */
    void registerReport(String reportKey);

    /**
     * 刷新 Token
     */
    void refreshToken(Context context, JSONObject czInfo, IRequestCallback requestCallback);

    /**
     * 账号切换提示
     */
    void onAccountSwitch(String userId);

    /**
     * A call whose first argument is null or a String binds to this overload, not the Object one,
     * since String is the more specific type.
     */
    void onLoginSuccess(String reportEvent, Handler handler);

    void onLoginSuccess(Object obj, Handler handler);
}
