/*
 * Splash-screen hook where only initWelcomeActivity must be implemented.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

/**
 * 显示欢迎页面
 */
public interface ISplash {

    void initWelcomeActivity(Activity splashActivity, IWelcome listener);

    default void initWelcomeActivityAfter(Activity splashActivity) {}

    /**
     * The default finishes at once by calling onFinish, and a null callback throws
     * NullPointerException.
     */
    default void showSplash(Activity splashActivity, ShowSplashCallback callback) {
        callback.onFinish();
    }
}
