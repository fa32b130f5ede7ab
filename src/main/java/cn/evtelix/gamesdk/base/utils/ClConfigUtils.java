/*
 * Parses the channel ini once into a flat map keyed "group/key" and answers every lookup from that
 * map. getInstance builds the single instance on its first call with that call's Context; contexts
 * passed on later calls are ignored.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The channels' config in assets/evtelix/evtelix_channel.ini: "[Group]" lines start a group,
 * "key=value" lines fill it.
 */
public class ClConfigUtils {
    public static final String CONFIG_FILE = "evtelix/evtelix_channel.ini";
    private static ClConfigUtils instance;
    private final Map<String, String> values = new HashMap<>();

    private ClConfigUtils(Context context) {
        // Keys that come before any [Group] line fall into group "", so they are stored as "/key".
        String group = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(CONFIG_FILE), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                // Only the first '=' splits a line, so "url=a=b" stores "a=b". The eq > 0 test
                // skips lines that have no '=' or start with it, and lines starting with # are
                // comments. The header test runs first, so "[a=b]" is taken as a group.
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    group = line.substring(1, line.length() - 1).trim();
                } else if (eq > 0 && !line.startsWith("#")) {
                    values.put(group + "/" + line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            // A missing file leaves the map empty, so every read returns "".
            Logger.e("no " + CONFIG_FILE + ": " + e.getMessage());
        }
    }

    public static synchronized ClConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ClConfigUtils(context);
        }
        return instance;
    }

    /** The value of key in group, or "" when there is none. */
    public String readProperties(String group, String key) {
        String value = values.get(group + "/" + key);
        return value == null ? "" : value;
    }
}
