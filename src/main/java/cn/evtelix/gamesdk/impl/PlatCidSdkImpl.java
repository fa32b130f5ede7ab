/*
 * Holds the IFuse that PlatCidGenerator returns for the cid and forwards each call after checking
 * whether the channel implements the optional interface that call belongs to. Calls declared in
 * IFuse itself only need the channel to be non-null. Welcome and splash calls still finish their
 * listener when the channel has no splash, so the start flow never waits. The notify URL built by
 * setChannelNotify is the only state kept between calls, and setPrePayOrderInfo puts it on each
 * charge.
 */
package cn.evtelix.gamesdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.evtelix.gamesdk.base.entity.AppUpdate;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.ChannelSDKCallBack;
import cn.evtelix.gamesdk.base.inter.CloudEventCallBack;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IChannelSDKCallBack;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IOrder;
import cn.evtelix.gamesdk.base.inter.IRequestCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISplash;
import cn.evtelix.gamesdk.base.inter.IUpdate;
import cn.evtelix.gamesdk.base.inter.IWelcome;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.inter.NativeEventCallBack;
import cn.evtelix.gamesdk.base.inter.ShowSplashCallback;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.impl.sdk.FuseSdkEvtelix;
import cn.evtelix.network.url.HostFuse;

import java.lang.reflect.Method;

/**
 * The channel that PlatCidGenerator picks for the cid, behind one front: each call goes on to
 * the channel where it implements the matching interface, and is left out where it doesn't. The
 * cloud members belong to the cloud channel (249), whose adapter is not in this project: here
 * the channel is never the cloud one.
 */
public class PlatCidSdkImpl {
    /**
     * May be null when the generator finds no channel for the cid. Every forward guards against
     * that, either directly or through instanceof, which is false for null.
     */
    private final IFuse mFuse;
    /**
     * Kept only for building the notify URL.
     */
    private final int mCid;
    /**
     * Null until setChannelNotify runs; a charge set up before that gets a null notify URL.
     */
    private String mChannelNotifyUrl;

    public PlatCidSdkImpl(Context context, int cid) {
        mCid = cid;
        mFuse = PlatCidGenerator.getPlatformInstance(context, cid);
    }

    public void registerChannelCallBack(ChannelSDKCallBack callBack) {
        // A channel without IChannelSDKCallBack never receives the callback, and it is dropped
        // without notice.
        if (mFuse instanceof IChannelSDKCallBack) {
            ((IChannelSDKCallBack) mFuse).setChannelSDKCallBack(callBack);
        }
    }

    // ---- the cloud channel's members ----

    public void initCloud(Context context) {
        Logger.i("no cloud channel in this build");
    }

    public boolean isCloud() {
        // Always false, and getCloudActivity always gives null; the other cloud members do
        // nothing.
        return false;
    }

    public Activity getCloudActivity() {
        return null;
    }

    public void registerCloudListener(CloudEventCallBack callBack) {
    }

    public void registerNativeListener(NativeEventCallBack callBack) {
    }

    /**
     * Messages and cloud charges passed to these members are dropped.
     */
    public void sendMsgToCloud(int what, String msg) {
    }

    public void sendMsgToLocal(int what, String msg) {
    }

    public void cloudPay(String chargeJson) {
    }

    // ---- application and welcome ----

    public void attachBaseContext(Application application, Context base) {
        // Forwarded only to channels that implement IApplication; initApplication uses the same
        // check.
        if (mFuse instanceof IApplication) {
            ((IApplication) mFuse).attachBaseContext(application, base);
        }
    }

    /** The channels here bring no native library to load. */
    public void initJLib(Application application) {
    }

    public void initApplication(Application application) {
        if (mFuse instanceof IApplication) {
            ((IApplication) mFuse).initApplication(application);
        }
    }

    public void initWelcomeActivity(Activity activity, IWelcome listener) {
        if (mFuse instanceof ISplash) {
            ((ISplash) mFuse).initWelcomeActivity(activity, listener);
        } else {
            // A channel without its own welcome step reports success at once with an empty string,
            // so the start flow goes on.
            listener.onSuccess("");
        }
    }

    public void initWelcomeActivityAfter(Activity activity) {
        if (mFuse instanceof ISplash) {
            ((ISplash) mFuse).initWelcomeActivityAfter(activity);
        }
    }

    public void showSplash(Activity activity, ShowSplashCallback callback) {
        if (mFuse instanceof ISplash) {
            ((ISplash) mFuse).showSplash(activity, callback);
        } else {
            // Without a channel splash the callback finishes at once, so the caller never waits on
            // a splash that won't show.
            callback.onFinish();
        }
    }

    public void onUserAgreedAgreement(Activity activity) {
        // Only logged; the channel itself is not told.
        Logger.i("user agreed, channel ", getChannelName());
    }

    // ---- the channel's SDK ----

    /** The channel's pay notify URL for this game site, given to each charge before its order. */
    public void setChannelNotify(String gameSite) {
        // With no channel the name part is an empty string. Calling again for another game site
        // replaces the URL.
        mChannelNotifyUrl = HostFuse.getChannelNotifyUrl(gameSite, getChannelName(), mCid);
    }

    public void init(Activity activity, GameInitInfo initInfo, ImplCallback implCallback) {
        if (mFuse != null) {
            // init is part of IFuse, so only null is checked. With no channel, implCallback is
            // never called.
            mFuse.init(activity, initInfo, implCallback);
        }
    }

    /** The SDK's own channel's part of the init answer. */
    public void sysInitInfo(String initJson) {
        // Any other channel, or none, leaves the answer unused.
        if (mFuse instanceof FuseSdkEvtelix) {
            ((FuseSdkEvtelix) mFuse).sysInitInfo(initJson);
        }
    }

    /** Runs the channel's public method name(Activity, Object) if it has one; null if not. */
    public Object extendFunctionExecute(Activity activity, String name, Object param) {
        if (mFuse == null) {
            return null;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly Activity and Object; a method declared with narrower types does not match.
            Method method = mFuse.getClass().getMethod(name, Activity.class, Object.class);
            // A void method returns null here, the same result as having no such method.
            return method.invoke(mFuse, activity, param);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void login(Activity activity) {
        if (mFuse != null) {
            mFuse.login(activity);
        }
    }

    public void reLogin(Activity activity) {
        if (mFuse != null) {
            mFuse.reLogin(activity);
        }
    }

    public void setPrePayOrderInfo(GameChargeInfo chargeInfo) {
        // The URL is set before the channel check, so the charge carries it even for channels
        // without IOrder.
        chargeInfo.setChannelNotifyUrl(mChannelNotifyUrl);
        if (mFuse instanceof IOrder) {
            ((IOrder) mFuse).setPrePayOrderInfo(chargeInfo);
        }
    }

    public void getOrderId(Activity activity, GameChargeInfo chargeInfo, IRequestCallback callback) {
        // A channel without IOrder never calls back, so a caller waiting on the callback gets no
        // answer.
        if (mFuse instanceof IOrder) {
            ((IOrder) mFuse).getOrderId(activity, chargeInfo, callback);
        }
    }

    public void charge(Activity activity, GameChargeInfo chargeInfo) {
        if (mFuse != null) {
            mFuse.charge(activity, chargeInfo);
        }
    }

    public void checkUpdate(AppUpdate appUpdate, Activity activity) {
        // Channels without IUpdate skip the update check entirely.
        if (mFuse instanceof IUpdate) {
            ((IUpdate) mFuse).checkUpdate(appUpdate, activity);
        }
    }

    public boolean hasExitView(Activity activity) {
        // False with no channel; showExitView is guarded by the same null check.
        return mFuse != null && mFuse.hasExitView(activity);
    }

    public void showExitView(Activity activity) {
        if (mFuse != null) {
            mFuse.showExitView(activity);
        }
    }

    public String getChannelName() {
        // An empty string rather than null when no channel was found, which keeps setChannelNotify
        // and the agreement log free of null.
        return mFuse == null ? "" : mFuse.getChannelName();
    }

    public String getChannelVersion() {
        return mFuse == null ? "" : mFuse.getChannelVersion();
    }

    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        // Role events go only to channels that implement IRole; others drop them.
        if (mFuse instanceof IRole) {
            ((IRole) mFuse).roleCreate(activity, roleInfo);
        }
    }

    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        if (mFuse instanceof IRole) {
            ((IRole) mFuse).roleLogin(activity, roleInfo);
        }
    }

    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        if (mFuse instanceof IRole) {
            ((IRole) mFuse).roleUpgrade(activity, roleInfo);
        }
    }

    // ---- the activity's lifecycle ----

    private IActivityCycle cycle() {
        // Works out the cast on each call. The lifecycle methods call it twice, and both calls
        // agree because mFuse is final.
        return mFuse instanceof IActivityCycle ? (IActivityCycle) mFuse : null;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        if (cycle() != null) {
            cycle().onCreate(activity, savedInstanceState);
        }
    }

    public void onStart(Activity activity) {
        if (cycle() != null) {
            cycle().onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (cycle() != null) {
            cycle().onResume(activity);
        }
    }

    /** The cloud channel's form; here the same as onResume. */
    public void onResume(Activity activity, boolean cloud) {
        // The boolean is not read.
        onResume(activity);
    }

    public void onReStart(Activity activity) {
        if (cycle() != null) {
            cycle().onReStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (cycle() != null) {
            cycle().onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (cycle() != null) {
            cycle().onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (cycle() != null) {
            cycle().onDestroy(activity);
        }
    }

    /**
     * The boxed codes pass through unchanged, so a null code reaches the channel as null.
     */
    public void onActivityResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {
        if (cycle() != null) {
            cycle().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (cycle() != null) {
            cycle().onNewIntent(activity, intent);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (cycle() != null) {
            cycle().onConfigurationChanged(activity, newConfig);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (cycle() != null) {
            cycle().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }
}
