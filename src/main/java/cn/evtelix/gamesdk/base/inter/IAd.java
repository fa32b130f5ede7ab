/*
 * Describes the calls an ad platform takes: setup with an activity, a login notice, the role and
 * position info, and a video load. The events of that load come back through
 * IAdServerLoadCallback.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;
import android.app.Application;

import cn.evtelix.gamesdk.base.entity.ChannelAdInfo;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;

/**
 * An ad platform that plays rewarded videos.
 */
public interface IAd {
    void init(Activity activity);

    void loginSuccess();

    /** The role it plays for (may be null) and the ad position of the server's config (may be null). */
    void setAdInfo(Application application, GameAdInfo gameAdInfo, ChannelAdInfo channelAdInfo);

    void loadVideo(Activity activity, IAdServerLoadCallback callback);
}
