/*
 * Carries rewarded-video events to the game, each keyed by an ad type string except the load
 * error; a failed reward has its own error method.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * The game's callback for a rewarded video.
 */
public interface IAdLoadCallback {
    void onAdLoadError(int errorCode, String errMsg);

    void onAdClick(String adType);

    void onAdReward(String adType);

    void onAdRewardError(String errMsg);

    void onPlayComplete(String adType);

    void onAdClose(String adType);
}
