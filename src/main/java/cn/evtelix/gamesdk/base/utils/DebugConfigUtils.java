/*
 * Loads the optional debug properties once and answers the host mode and the two local addresses
 * from them, each "" when its key is absent.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The debug config of a test build, assets/evtelix/evtelix_debug.properties: host_mode ("inner"
 * points the SDK at local_sdk and local_pay). Without it the host mode is empty: production.
 */
public class DebugConfigUtils {
    public static final String CONFIG_FILE = "evtelix/evtelix_debug.properties";
    private static DebugConfigUtils instance;
    private final Properties properties = new Properties();

    private DebugConfigUtils(Context context) {
        // Properties.load on a stream reads ISO-8859-1, whereas ParamsUtils reads its file as
        // UTF-8.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException ignored) {
            // No debug config: production.
        }
    }

    /**
     * The first caller's Context decides which assets are read, and the instance is never rebuilt.
     */
    public static synchronized DebugConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DebugConfigUtils(context);
        }
        return instance;
    }

    public String getHostMode() {
        // Empty when the key is missing, so the default mode needs no entry in the file.
        return properties.getProperty("host_mode", "");
    }

    public String getLocalSdk() {
        return properties.getProperty("local_sdk", "");
    }

    public String getLocalPay() {
        return properties.getProperty("local_pay", "");
    }
}
