/*
 * Signals that the splash step has ended. The default ISplash.showSplash calls it immediately.
 */
package cn.evtelix.gamesdk.base.inter;

public interface ShowSplashCallback {

    void onFinish();
}
