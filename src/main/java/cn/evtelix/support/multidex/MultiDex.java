/*
 * Keeps an install call that callers can make, which does nothing here.
 */
package cn.evtelix.support.multidex;

import android.content.Context;

/**
 * The Android versions this runs on load every dex of the APK themselves, so nothing is left to
 * install.
 */
public class MultiDex {
    public static void install(Context context) {
    }
}
