/*
 * Routes an activity result to the callback registered for its request code and reports whether it
 * was handled.
 */
package com.syronor.sdk.oversea.framework.common;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Hands an activity result to the callback registered for its request code. */
public class ZOCallbackManagerImpl implements ZOICallbackManager {
    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        // One callback per code: registering the same code again replaces the earlier one.
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        // An unknown code returns false without calling anything.
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
