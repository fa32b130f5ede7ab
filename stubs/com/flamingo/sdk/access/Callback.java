/*
 * Stand-in for the Guopan channel SDK (a channel's sign-in and billing service, which no registry
 * serves): hands over the SDK's API once it is ready.
 */
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
