/*
 * Wraps one app-private SharedPreferences file for string values.
 */
package com.syronor.sdk.oversea.framework.model.sp;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file of the SDK. */
public class SPHelper {
    private final SharedPreferences mPreferences;

    public SPHelper(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply saves in the background, so a read right after sees the new value while the disk
        // write may still be pending.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }
}
