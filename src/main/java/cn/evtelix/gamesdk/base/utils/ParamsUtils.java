/*
 * Loads the game properties lazily on the first lookup and caches them for the rest of the
 * process. Every getter goes through get, which trims each value and returns "" for a missing key.
 * The numeric getters parse with a -1 fallback, and the debug switch goes through
 * Boolean.parseBoolean.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The package's local config, read once from assets/evtelix/evtelix_game.properties: game id
 * (gid), site (game_site), channel id (cid), form id (form_id), form group (form_group_id), aid,
 * material id (material_id), the OSS domain (domain) and the debug switch (debug).
 */
public class ParamsUtils {
    public static final String CONFIG_FILE = "evtelix/evtelix_game.properties";
    private static Properties properties;

    private static synchronized String get(Context context, String key) {
        // Synchronized so that two first calls cannot both load; the Context of the first caller
        // is the one used.
        if (properties == null) {
            Properties loaded = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                loaded.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                // On failure an empty set is still cached, so the file is never retried and every
                // key reads as "".
                Logger.e("no " + CONFIG_FILE + ": " + e.getMessage());
            }
            properties = loaded;
        }
        return properties.getProperty(key, "").trim();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        try {
            // An empty or non-numeric value such as "12a" throws here and yields the default.
            return Integer.parseInt(get(context, key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getGid(Context context) {
        return get(context, "gid");
    }

    public static String getGameSite(Context context) {
        return get(context, "game_site");
    }

    /** The channel id, or -1 when the config has none. */
    public static int getCid(Context context) {
        return getInt(context, "cid", -1);
    }

    public static int getFormId(Context context) {
        return getInt(context, "form_id", -1);
    }

    public static int getFormGroupId(Context context) {
        return getInt(context, "form_group_id", -1);
    }

    public static String getAid(Context context) {
        return get(context, "aid");
    }

    public static String getMaterialId(Context context) {
        return get(context, "material_id");
    }

    public static String getDomain(Context context) {
        return get(context, "domain");
    }

    public static boolean getOWNDebug(Context context) {
        // Only "true", in any letter case, gives true; values such as "1" or "yes" read as false.
        return Boolean.parseBoolean(get(context, "debug"));
    }
}
