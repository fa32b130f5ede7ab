/*
 * Defines the core calls every channel SDK answers. init receives an ImplCallback through which
 * the channel reports its outcomes, instead of returning them. getUserId, getChannelName and
 * getChannelVersion give the channel's identity as strings.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;

/**
 * A channel's SDK: init, login, pay and exit. The other interfaces of this package add what a
 * channel may also take part in.
 */
public interface IFuse {
    void init(Activity activity, GameInitInfo initInfo, ImplCallback implCallback);

    void login(Activity activity);

    void reLogin(Activity activity);

    void charge(Activity activity, GameChargeInfo chargeInfo);

    /** True when the channel shows its own exit view through showExitView. */
    boolean hasExitView(Activity activity);

    void showExitView(Activity activity);

    String getUserId();

    String getChannelName();

    String getChannelVersion();
}
