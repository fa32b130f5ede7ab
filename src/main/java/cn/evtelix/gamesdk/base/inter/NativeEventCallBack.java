/*
 * Runs opposite to CloudEventCallBack: it carries relogin, and initSuccess with its data as text.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * What the local side of the cloud channel tells the cloud SDK.
 */
public interface NativeEventCallBack {
    void relogin();

    void initSuccess(String data);
}
