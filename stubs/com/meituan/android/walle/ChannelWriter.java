/*
 * Stand-in for the walle library (no registry serves it as a jar): writes a channel and its extra
 * info as one JSON pair into the APK Signing Block of an APK.
 */
package com.meituan.android.walle;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ChannelWriter {
    private ChannelWriter() {
    }

    /** Replaces any channel written before. The extras go beside the key "channel". */
    public static void put(File apk, String channel, Map<String, String> extraInfo)
            throws IOException, SignatureNotFoundException {
        Map<String, String> info = new HashMap<>();
        if (extraInfo != null) {
            info.putAll(extraInfo);
        }
        info.put(ChannelReader.CHANNEL_KEY, channel);
        ApkSigningBlock block = ApkSigningBlock.read(apk);
        block.pairs.put(ApkSigningBlock.CHANNEL_ID, new Gson().toJson(info).getBytes(StandardCharsets.UTF_8));
        block.write(apk);
    }
}
