/*
 * Each outcome reaches the game as a code and a message, with one method for each flow: init,
 * login, pay, exit and the relogin request.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * The game's callback: code 0 is success.
 */
public interface IGameSdkCallback {
    void initOnFinish(int code, String message);

    void loginOnFinish(int code, String message);

    void payOnFinish(int code, String message);

    void exitOnFinish(int code, String message);

    /** The user logged out (from the floating window or the channel); the game logs in again. */
    void reLoginByFloatWindow(int code, String message);
}
