/*
 * Answers whether a JSON object has a key, false for a null object.
 */
package cn.evtelix.support;

import org.json.JSONObject;

public class JsonUtils {
    public static boolean hasJsonKey(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key);
    }
}
