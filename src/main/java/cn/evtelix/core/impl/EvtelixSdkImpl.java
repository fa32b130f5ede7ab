/*
 * Moves a login from the screens to the aggregation SDK. The screens call startLogin or register,
 * and the server answer reaches onPlatLogin. onPlatLogin fills BackLoginInfo, keeps a Session in
 * memory and on the device, and passes the login on together with the activity's handler. Once the
 * login is verified, onLoginVerified closes the screens and shows the floating ball over the game
 * activity saved by login. signOut and logout undo this shared static state.
 */
package cn.evtelix.core.impl;

import android.app.Activity;
import android.text.TextUtils;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.Session;
import cn.evtelix.core.entity.api.init.InitBean;
import cn.evtelix.core.impl.floating.FloatingCenterManager;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.base.entity.ResultInfo;
import cn.evtelix.network.RequestFuse;
import cn.evtelix.support.jarvis.Toast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own channel's login: its screens, the login with the server (mode 0 account and
 * password, 1 phone and SMS code, 2 saved token), the kept session, logout.
 */
public class EvtelixSdkImpl {
    private static final EvtelixSdkImpl INSTANCE = new EvtelixSdkImpl();

    public static Session session;
    public static InitBean initBean;
    public static boolean isLoginSuccess;
    /** The server limits this user until the real name is given. */
    public static boolean limitPeople;

    private Activity mGameActivity;

    public static EvtelixSdkImpl getInstance() {
        return INSTANCE;
    }

    /** Opens the login screens over the game. */
    public void login(Activity gameActivity) {
        // Kept so the floating ball can later be shown over the game and not over the login
        // screens, which close once the login is verified.
        mGameActivity = gameActivity;
        isLoginSuccess = false;
        LoginActivity.start(gameActivity);
    }

    public void startLogin(LoginActivity loginActivity, int mode, Map<String, String> params) {
        RequestFuse.platLogin(loginActivity, mode, params, result -> onPlatLogin(loginActivity, mode, params, result));
    }

    /** Makes the account and logs it in as mode 0. */
    public void register(LoginActivity loginActivity, String account, String password) {
        // The new account's login payload carries account and password, just as a mode 0 login
        // would.
        RequestFuse.register(loginActivity, account, password,
                result -> onPlatLogin(loginActivity, 0, Map.of("account", account, "password", password), result));
    }

    private void onPlatLogin(LoginActivity loginActivity, int mode, Map<String, String> params, ResultInfo result) {
        if (!result.isSuccess()) {
            Toast.toastInfo(loginActivity, TextUtils.isEmpty(result.msg) ? "登录失败" : result.msg);
            // Only a failed token login falls back to the phone screen. A failure in any other
            // mode leaves the user on the screen they used.
            if (mode == 2) {
                // The saved token is no longer good: log in by hand.
                LoginActivity.isAutoLogin = false;
                loginActivity.switchFragment("PhoneFragment");
            }
            return;
        }
        try {
            JSONObject data = new JSONObject(result.data);
            BackLoginInfo info = BackLoginInfo.getInstance();
            // getString throws JSONException when user_id or token is missing, which ends in the
            // toast below. account and phone default to empty.
            info.userId = data.getString("user_id");
            info.account = data.optString("account", "");
            info.phoneNumber = data.optString("phone", "");
            info.token = data.getString("token");

            Session kept = new Session();
            kept.setUserId(info.userId);
            // The kept username is the account when there is one and the phone otherwise, so a
            // phone-only login keeps the phone number as its name.
            kept.setUsername(TextUtils.isEmpty(info.account) ? info.phoneNumber : info.account);
            kept.setPassword(params.get("password"));
            kept.setToken(info.token);
            // A token login keeps the password of the session already in memory instead of
            // whatever its params hold.
            if (mode == 2 && session != null) {
                kept.setPassword(session.getPassword());
            }
            session = kept;
            SessionUtils.getInstance().saveSession(loginActivity, kept);

            // The payload is the login params plus the server's token and user_id, which overwrite
            // any keys of the same name in params.
            JSONObject loginJson = new JSONObject(params);
            loginJson.put("token", info.token);
            loginJson.put("user_id", info.userId);
            EvtelixSdkImplCallback.onLoginSuccess(loginJson, loginActivity.getLoginHandler());
        } catch (JSONException e) {
            Toast.toastInfo(loginActivity, "登录失败");
        }
    }

    /** The server verified the login: the screens close and the floating ball shows over the game. */
    public void onLoginVerified(LoginActivity loginActivity) {
        loginActivity.finish();
        if (mGameActivity != null) {
            FloatingCenterManager.getInstance(mGameActivity).show();
        }
    }

    /** Switch account: the user leaves, the saved token stays unused, the game logs in again. */
    public void signOut(Activity activity, String msg) {
        BackLoginInfo.getInstance().reset();
        isLoginSuccess = false;
        LoginActivity.isAutoLogin = false;
        FloatingCenterManager.getInstance(activity).destroy();
        EvtelixSdkImplCallback.onReLogin(msg);
    }

    /** Logout: the server is told, the saved token is dropped, the screen closes. */
    public void logout(Activity activity) {
        RequestFuse.loginOut(activity, BackLoginInfo.getInstance().userId);
        // The device copy loses its token, so no later start can log in with it; the rest of the
        // copy is kept.
        Session last = SessionUtils.getInstance().getLocalLastSession(activity);
        if (last != null) {
            last.setToken("");
            SessionUtils.getInstance().saveSession(activity, last);
        }
        if (session != null) {
            session.reset();
        }
        activity.finish();
        signOut(activity, "注销登录");
    }
}
