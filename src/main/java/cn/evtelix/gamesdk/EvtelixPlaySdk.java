/*
 * A process-wide facade that forwards each game-facing call to FuseSdkImpl. The implementation is
 * created lazily by impl on first use, with whatever context that call supplies. Most methods go
 * through impl and so may be the one that creates it. setUserAgreedAgreementCallBack and
 * getCurrentUserId only read FuseSdkImpl.instance, so until something else has created it they do
 * nothing or return an empty string. None of these methods enforces an order of calls.
 */
package cn.evtelix.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import cn.evtelix.gamesdk.base.entity.EvtelixPackageConfig;
import cn.evtelix.gamesdk.base.entity.GameAdInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IAdLoadCallback;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IUserAgreedAgreement;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.gamesdk.fuse.FuseSdkImpl;

/**
 * The SDK as the game calls it: one instance, which makes the FuseSdkImpl on its first call and
 * hands each call on to it.
 */
public class EvtelixPlaySdk {
    private static final EvtelixPlaySdk INSTANCE = new EvtelixPlaySdk();

    public static EvtelixPlaySdk getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads cannot both see null and build two implementations. The new
     * object is not kept; the result is read back from FuseSdkImpl.instance, so creation relies on
     * that constructor storing itself there.
     */
    private synchronized FuseSdkImpl impl(Context context) {
        if (FuseSdkImpl.instance == null) {
            new FuseSdkImpl(context);
        }
        return FuseSdkImpl.instance;
    }

    // ---- application ----

    public void attachBaseContext(Application application, Context base) {
        // Passes base as the creation context, because during attachBaseContext the Application's
        // own base context is not yet set.
        impl(base).attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        impl(application).initApplication(application);
    }

    // ---- the game's calls ----

    public void setUserAgreedAgreementCallBack(IUserAgreedAgreement callBack) {
        // Does not create the implementation: if this is called before any impl call, the callback
        // is dropped silently.
        if (FuseSdkImpl.instance != null) {
            FuseSdkImpl.instance.setUserAgreedAgreementCallBack(callBack);
        }
    }

    public void init(Activity activity, GameInitInfo initInfo, IGameSdkCallback callback) {
        impl(activity).initFuseSdk(activity, initInfo, callback);
    }

    public void login(Activity activity) {
        impl(activity).login(activity);
    }

    public void reLogin(Activity activity) {
        impl(activity).reLogin(activity);
    }

    public void roleCreate(Activity activity, GameRoleInfo roleInfo) {
        impl(activity).roleCreate(activity, roleInfo);
    }

    public void roleLogin(Activity activity, GameRoleInfo roleInfo) {
        impl(activity).roleLogin(activity, roleInfo);
    }

    public void roleUpgrade(Activity activity, GameRoleInfo roleInfo) {
        impl(activity).roleUpgrade(activity, roleInfo);
    }

    public void pay(Activity activity, GameChargeInfo chargeInfo) {
        // The game's pay call maps to charge on the implementation.
        impl(activity).charge(activity, chargeInfo);
    }

    public void loadAdVideo(Activity activity, GameAdInfo adInfo, IAdLoadCallback callback) {
        impl(activity).loadAdVideo(activity, adInfo, callback);
    }

    public String getCurrentUserId() {
        // Returns an empty string rather than creating the implementation just to ask for an id.
        return FuseSdkImpl.instance == null ? "" : FuseSdkImpl.instance.getCurrentUserId();
    }

    public EvtelixPackageConfig getEvtelixPackageConfig(Context context) {
        return impl(context).getEvtelixPackageConfig(context);
    }

    public boolean hasExitView(Activity activity) {
        return impl(activity).hasExitView(activity);
    }

    public void showExitView(Activity activity) {
        impl(activity).showExitView(activity);
    }

    /**
     * Takes any Context, so this can be the call that creates the implementation from a
     * non-activity context.
     */
    public void showPrivacyNoticeUrl(Context context) {
        impl(context).showPrivacyNoticeUrl(context);
    }

    public void showServiceAgreementUrl(Context context) {
        impl(context).showServiceAgreementUrl(context);
    }

    /** The SDK's log lines also go to this handler, as message 111 with the line. */
    public void logHandler(Handler handler) {
        // Set on Logger directly, without creating the implementation.
        Logger.setLogHandler(handler);
    }

    // ---- the game activity's lifecycle ----

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The lifecycle forwards pass the activity through unchanged; whichever runs first may
        // also be the call that creates the implementation.
        impl(activity).onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        impl(activity).onStart(activity);
    }

    public void onReStart(Activity activity) {
        impl(activity).onReStart(activity);
    }

    public void onResume(Activity activity) {
        impl(activity).onResume(activity);
    }

    public void onPause(Activity activity) {
        impl(activity).onPause(activity);
    }

    public void onStop(Activity activity) {
        impl(activity).onStop(activity);
    }

    public void onDestroy(Activity activity) {
        impl(activity).onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        impl(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        impl(activity).onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        impl(activity).onConfigurationChanged(activity, newConfig);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        impl(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
