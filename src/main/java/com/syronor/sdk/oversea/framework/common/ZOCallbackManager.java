/*
 * Gives one process-wide access point that forwards activity results to a callback manager built
 * by ZOICallbackManager.Factory. getInstance creates that single instance lazily under the class
 * lock, so concurrent first calls share one object.
 */
package com.syronor.sdk.oversea.framework.common;

import android.content.Intent;

public class ZOCallbackManager {
    private static ZOCallbackManager mInstance;

    private final ZOICallbackManager mCallbackManager;

    private ZOCallbackManager() {
        mCallbackManager = ZOICallbackManager.Factory.create();
    }

    public static ZOCallbackManager getInstance() {
        synchronized (ZOCallbackManager.class) {
            if (mInstance == null) {
                mInstance = new ZOCallbackManager();
            }

            return mInstance;
        }
    }

    public void registerCallbackImpl(
            final int requestCode,
            final ZOCallbackManagerImpl.Callback callback) {
        // Registration works only on the ZOCallbackManagerImpl type. If the factory returns any
        // other implementation, this throws rather than silently dropping the callback.
        if (!(mCallbackManager instanceof ZOCallbackManagerImpl)) {
            throw new IllegalStateException(
                    "Unexpected CallbackManager, please use the provided Factory.");
        }

        ((ZOCallbackManagerImpl) mCallbackManager).registerCallback(requestCode, callback);
    }

    public boolean onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        // The boolean comes straight from the wrapped manager; this class adds no handling of its
        // own.
        return mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
