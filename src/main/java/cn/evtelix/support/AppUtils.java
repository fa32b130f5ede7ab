/*
 * Reads the app's own version from its PackageInfo, with 0 or "" when the package is not found.
 */
package cn.evtelix.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static long getVersionCode(Context context) {
        try {
            // getLongVersionCode joins versionCodeMajor (high 32 bits) and versionCode (low 32
            // bits), and it needs API level 28.
            return packageInfo(context).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
