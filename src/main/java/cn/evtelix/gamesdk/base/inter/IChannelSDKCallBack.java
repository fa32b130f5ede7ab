/*
 * Hands a channel the ChannelSDKCallBack it reports through, by a single setter.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * A channel that reports its own events to the aggregation SDK.
 */
public interface IChannelSDKCallBack {
    void setChannelSDKCallBack(ChannelSDKCallBack callBack);
}
