/*
 * Shows the login screens in a container built in code and swaps one fragment at a time by name.
 * Login results come back on mLoginHandler on the main thread. A verified message lets
 * EvtelixSdkImpl close this activity and show the ball; any other message shows its msg text as a
 * toast. isAutoLogin is static, so it outlives this activity, and the login implementation clears
 * it on account switch, on logout or when a token login fails.
 */
package cn.evtelix.core.impl.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.login.fragment.AccountFragment;
import cn.evtelix.core.impl.login.fragment.ChooseFragment;
import cn.evtelix.core.impl.login.fragment.CodeFragment;
import cn.evtelix.core.impl.login.fragment.ForgetFragment;
import cn.evtelix.core.impl.login.fragment.RegisterFragment;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.base.utils.Utils;
import cn.evtelix.support.jarvis.Toast;

import java.util.HashMap;

/**
 * The account channel's login screens: one fragment at a time, by name. It starts on the phone
 * screen, which logs in with the saved token while auto-login holds.
 */
public class LoginActivity extends FragmentActivity {
    /** False after the user switched account or logged out: no auto-login until the next start. */
    public static boolean isAutoLogin = true;
    /** What the login verify reports to the handler when it succeeded. */
    public static final int MSG_LOGIN_VERIFIED = 999999;

    private int mContainerId;
    /**
     * Bound to the main looper so handleMessage can touch views whichever thread the verify result
     * is sent from.
     */
    private final Handler mLoginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOGIN_VERIFIED) {
                EvtelixSdkImpl.getInstance().onLoginVerified(LoginActivity.this);
            } else {
                String text = msg.getData().getString("msg");
                Toast.toastInfo(LoginActivity.this, text == null ? "登录失败" : text);
            }
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The generated id is kept because every fragment swap replaces the content of this
        // container.
        mContainerId = View.generateViewId();
        container.setId(mContainerId);
        setContentView(container);
        // Every start opens the phone screen with autoLogin true.
        switchFragment("PhoneFragment");
    }

    public Handler getLoginHandler() {
        return mLoginHandler;
    }

    public void switchFragment(String name) {
        switchFragment(name, true);
    }

    /** autoLogin: whether the phone screen may log in with the saved token. */
    public void switchFragment(String name, boolean autoLogin) {
        Fragment fragment;
        switch (name) {
            case "PhoneFragment":
                // The name PhoneFragment maps to ChooseFragment, the only screen that takes the
                // autoLogin flag.
                fragment = new ChooseFragment(autoLogin);
                break;
            case "AccountFragment":
                fragment = new AccountFragment();
                break;
            case "CodeFragment":
                fragment = new CodeFragment();
                break;
            case "RegisterFragment":
                fragment = new RegisterFragment();
                break;
            case "ForgetFragment":
                fragment = new ForgetFragment();
                break;
            // An unknown name is logged, and the current screen stays.
            default:
                Logger.e("no login screen ", name);
                return;
        }
        // replace drops the screen shown before, and no back-stack entry is added, so Back does
        // not return to it.
        getSupportFragmentManager().beginTransaction().replace(mContainerId, fragment).commit();
    }

    public void startLogin(int mode, HashMap<String, String> params) {
        EvtelixSdkImpl.getInstance().startLogin(this, mode, params);
    }

    /** The phone of the last phone login, for the code screen. */
    public String getCodePhone() {
        return Utils.getPhoneLoginHistory(this);
    }
}
