/*
 * Stand-in for the walle library (no registry serves it as a jar): reads back what ChannelWriter
 * wrote into the APK Signing Block.
 */
package com.meituan.android.walle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ChannelReader {
    static final String CHANNEL_KEY = "channel";

    private ChannelReader() {
    }

    /** The channel and extras of the APK, or null when it holds none or can't be read. */
    public static Map<String, String> getMap(File apk) {
        try {
            byte[] value = ApkSigningBlock.read(apk).pairs.get(ApkSigningBlock.CHANNEL_ID);
            if (value == null) {
                return null;
            }
            return new Gson().fromJson(new String(value, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
