package com.htc.vr.sdk.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    public static JSONObject getJSONObjectFromString(String jsonString) {
        // A null input gives null, just as a parse failure does.
        if (jsonString == null) {
            return null;
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            Log.e(TAG, "getJSONObjectFromString() e = " + e);
            return null;
        }
    }

    public static int getJsonInt(JSONObject json, String key, int defaultValue) {
        Object value = json.opt(key);
        // Only an Integer counts, so a quoted "5" or a number beyond int range gives defaultValue;
        // a null json throws.
        return (value instanceof Integer) ? (Integer) value : defaultValue;
    }

    public static boolean getJsonBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = json.opt(key);
        // A quoted "true" is a String and gives defaultValue.
        return (value instanceof Boolean) ? (Boolean) value : defaultValue;
    }

    public static float getJsonFloat(JSONObject json, String key, float defaultValue) {
        Object value = json.opt(key);
        // Any Number is accepted, including Long and Double, and is narrowed to float.
        return (value instanceof Number) ? ((Number) value).floatValue() : defaultValue;
    }
}
