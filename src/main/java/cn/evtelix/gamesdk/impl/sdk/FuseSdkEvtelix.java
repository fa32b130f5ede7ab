/*
 * Fits the SDK's own core to IFuse: init, login, reLogin and charge go straight to the
 * EvtelixCoreSdk singleton, the user id is read from the BackLoginInfo singleton, and the channel
 * name and version are fixed values.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.CoreVersion;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ImplCallback;

/**
 * The adapter of the SDK's own account channel (cid 1, and every cid without a partner's
 * adapter). Its SDK needs no init of its own: it is ready at once, and takes its part of the
 * aggregation init later (sysInitInfo).
 */
public class FuseSdkEvtelix implements IFuse {

    @Override
    public void init(Activity activity, GameInitInfo initInfo, ImplCallback implCallback) {
        EvtelixCoreSdk.getInstance().init(activity, implCallback);
        // Success (code 0) is reported right after the core is handed the callback, without
        // waiting for any server answer; the GameInitInfo is not used.
        implCallback.onInitFinish(0, "初始化成功");
    }

    /**
     * This is not an IFuse method, so a caller needs the concrete type to reach it.
     */
    public void sysInitInfo(String initJson) {
        EvtelixCoreSdk.getInstance().setInitInfo(initJson);
    }

    @Override
    public void login(Activity activity) {
        EvtelixCoreSdk.getInstance().login(activity);
    }

    @Override
    public void reLogin(Activity activity) {
        EvtelixCoreSdk.getInstance().reLogin(activity);
    }

    @Override
    public void charge(Activity activity, GameChargeInfo chargeInfo) {
        EvtelixCoreSdk.getInstance().charge(activity, chargeInfo);
    }

    @Override
    public boolean hasExitView(Activity activity) {
        // With false here there is no exit view of the channel, which is why showExitView is
        // empty.
        return false;
    }

    @Override
    public void showExitView(Activity activity) {
    }

    @Override
    public String getUserId() {
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public String getChannelName() {
        return "evtelix";
    }

    @Override
    public String getChannelVersion() {
        return CoreVersion.HL_VERSION_NAME;
    }
}
