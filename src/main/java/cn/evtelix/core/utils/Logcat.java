/*
 * Forwards debug and error messages unchanged to the SDK's Logger, adding no tag of its own.
 */
package cn.evtelix.core.utils;

import cn.evtelix.gamesdk.base.utils.Logger;

/**
 * The account channel's log, which is the SDK's log.
 */
public class Logcat {
    public static void d(String msg) {
        Logger.d(msg);
    }

    public static void e(String msg) {
        Logger.e(msg);
    }
}
