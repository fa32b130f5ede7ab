/*
 * Stores the platform device id as UTF-8 text in one file under the app's files directory.
 * setPlatDeviceIdFile writes the id and getPlatDeviceIdFile reads it back.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The platform device id that the server gave this device, kept in a file of the app.
 */
public class CacheFileUtils {
    private static File platDeviceIdFile(Context context) {
        return new File(context.getFilesDir(), "evtelix/plat_device_id");
    }

    /** The kept id, or "" before the server gave one. */
    public static String getPlatDeviceIdFile(Context context) {
        try {
            return new String(Files.readAllBytes(platDeviceIdFile(context).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file and an unreadable file both read as empty, so callers cannot tell the
            // two apart.
            return "";
        }
    }

    public static void setPlatDeviceIdFile(Context context, String id) {
        File file = platDeviceIdFile(context);
        try {
            // Creates the evtelix directory on the first write, since Files.write fails when the
            // parent directory is absent.
            file.getParentFile().mkdirs();
            // Replaces any earlier id rather than appending to it.
            Files.write(file.toPath(), id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.e("plat device id not kept: " + e.getMessage());
        }
    }
}
