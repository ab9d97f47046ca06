/*
 * Static JSON reads that tolerate a null container and fall back to a default or null.
 */
package com.obvanex.appcloud.layoutstyle;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON reads: each returns its default (or null) for a missing key or a bad value.
 */
public final class JsonHelper {

    public static JSONObject getJSONObject(JSONArray array, int index) {
        // An index out of range, or an element that is not an object, gives null.
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONObject getObjectAt(JSONArray array, int index) {
        return getJSONObject(array, index);
    }

    public static JSONObject getObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return optArray(json, key, null);
    }

    /**
     * Only a missing or non-array value falls back to def; an empty array is returned as it is.
     */
    public static JSONArray optArray(JSONObject json, String key, JSONArray def) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        return array == null ? def : array;
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static String getString(JSONObject json, String key, String def) {
        // isNull is true for a missing key and for JSON null, so both give def. Otherwise
        // optString turns other values into text, so 5 becomes "5".
        return json == null || json.isNull(key) ? def : json.optString(key, def);
    }
}
