/*
 * Stand-in for the CSJ ad platform (platform 15, an ad service that is not rebuilt): a rewarded
 * video that "plays" at once and reports reward, completion and close for the ad position that
 * the server's config gave.
 */
package cn.evtelix.ad.csj;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.gamesdk.base.entity.AdType;
import cn.evtelix.gamesdk.base.entity.ChannelAdInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.entity.PlatAdMap;
import cn.evtelix.gamesdk.base.inter.IAd;
import cn.evtelix.gamesdk.base.inter.IAdServerLoadCallback;

public class FuseAdCsj implements IAd {
    private String mPositionId = "";

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void loginSuccess() {
    }

    @Override
    public void setAdInfo(Application application, GameAdInfo gameAdInfo, ChannelAdInfo channelAdInfo) {
        if (channelAdInfo != null) {
            mPositionId = channelAdInfo.getAdPositionId();
        }
    }

    @Override
    public void loadVideo(Activity activity, IAdServerLoadCallback callback) {
        String position = mPositionId;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdReward(position, PlatAdMap.CSJ, AdType.REWARD_VIDEO.getType());
            callback.onPlayComplete(position);
            callback.onAdClose(position);
        });
    }
}
