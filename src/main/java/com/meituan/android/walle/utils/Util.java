/*
 * Offers one helper that strips * ? " < > | from a whole path, separators kept, to form a usable
 * directory.
 */
package com.meituan.android.walle.utils;

import java.io.File;

public final class Util {
    private Util() {
    }

    /**
     * Drops the characters that a directory name may not hold, e.g. "out<1>" becomes "out1".
     */
    public static File removeDirInvalidChar(File dir) {
        return new File(dir.getPath().replaceAll("[*?\"<>|]", ""));
    }
}
