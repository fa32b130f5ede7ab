/*
 * Declares the events a channel pushes back to the aggregation layer: the init outcome and a
 * login.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * What a channel reports to the aggregation SDK.
 */
public interface ChannelSDKCallBack {
    void onInitSuccess(String cid, String content);

    void onInitFailed(Integer code, String content);

    void onLoginSuccess();
}
