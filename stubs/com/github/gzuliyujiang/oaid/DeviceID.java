/*
 * Stand-in for the Android_CN_OAID library (no registry serves it as a jar). The OAID comes from
 * the vendors' identifier services, which this stand-in can't reach, so a request always answers
 * onOAIDGetError.
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID is not supported on this device"));
    }
}
