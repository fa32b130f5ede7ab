/*
 * Checks whether external storage is mounted and builds the path of the SDK's folder on it.
 */
package com.syronor.sdk.oversea.library.utils;

import android.os.Environment;

import com.syronor.sdk.oversea.framework.common.SDKConstants;

import java.io.File;

public class SDCardUtils {
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The SDK's folder on the shared storage, ending with a separator. */
    public static String getShareDataPath() {
        // The trailing separator lets callers append a file name directly, as in
        // getShareDataPath() + name.
        return Environment.getExternalStorageDirectory().getPath() + File.separator
                + SDKConstants.SDK_ASSETS_RES_FOLDER + File.separator;
    }
}
