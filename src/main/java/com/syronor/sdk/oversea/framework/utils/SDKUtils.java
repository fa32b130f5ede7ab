/*
 * Groups static helpers: the current Unix time in whole seconds and a UTF-8 form-encoding pair
 * whose decode undoes the encode.
 */
package com.syronor.sdk.oversea.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class SDKUtils {
    /** Seconds since the epoch. */
    public static long getTimeStamp() {
        // Division truncates, e.g. 5999 ms gives 5.
        return System.currentTimeMillis() / 1000;
    }

    /** Escapes the stored purchase queue so it keeps no special characters; decodeSpecial undoes it. */
    public static String encodeSpecial(String text) {
        try {
            // Spaces become "+" and other special characters %XX, e.g. "a b&c" gives "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decodeSpecial(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
