/*
 * Close and play-complete give only the position id, and a load error gives a code and a message
 * with no position at all.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * What an ad platform reports of a rewarded video, with its platform id and ad type.
 */
public interface IAdServerLoadCallback {
    void onAdClose(String positionId);

    void onAdLoadError(int code, String msg);

    void onAdReward(String positionId, int channelId, int adType);

    void onAdClick(String positionId, int channelId, int adType);

    void onPlayComplete(String positionId);
}
