/*
 * Entry point the adapter calls for this account channel: one shared instance passes init, login,
 * account switch and charge on to the login implementation and the web page activity. init must
 * come first, because the callback it stores is how login results reach the aggregation SDK.
 */
package cn.evtelix.core;

import android.app.Activity;

import cn.evtelix.core.entity.api.init.InitBean;
import cn.evtelix.core.impl.EvtelixSdkImpl;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.core.nat.EvtelixWebActivity;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.inter.ImplCallback;

/**
 * The SDK's own account channel, as its adapter calls it.
 */
public class EvtelixCoreSdk {
    private static final EvtelixCoreSdk INSTANCE = new EvtelixCoreSdk();

    /** The cloud channel shows no switch-account entry in the user center. */
    public boolean hideCenterSwitchAccount;

    public static EvtelixCoreSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, ImplCallback implCallback) {
        EvtelixSdkImplCallback.setImplCallback(implCallback);
    }

    /** This channel's part of the aggregation init answer. */
    public void setInitInfo(String initJson) {
        // toInitBean gives null for text that is not valid JSON, so initBean can be null after
        // this call and whoever reads it has to check.
        EvtelixSdkImpl.initBean = InitBean.toInitBean(initJson);
    }

    public void login(Activity activity) {
        EvtelixSdkImpl.getInstance().login(activity);
    }

    public void reLogin(Activity activity) {
        EvtelixSdkImpl.getInstance().signOut(activity, "切换账号");
    }

    /** The order's pay page (the server's payInside) in the web page activity. */
    public void charge(Activity activity, GameChargeInfo chargeInfo) {
        EvtelixWebActivity.start(activity, chargeInfo.getPayInside(), true, true);
    }
}
