/*
 * Stand-in for the Guopan channel SDK (a channel's sign-in and billing service, which no registry
 * serves): the SDK's API.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public interface IGPApi {
    void setLogOpen(boolean open);

    void onCreate(Activity activity);

    void initSdk(Activity activity, String appId, String appKey, GPResult.Observer observer);

    void login(Context context, GPResult.Observer observer);

    String getLoginToken();

    String getLoginUin();

    void buy(GPSDKGamePayment payment, GPResult.Observer observer);

    void exit(GPResult.Observer observer);

    void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, GPResult.Observer observer);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);
}
