/*
 * Reads values from org.json objects, returning fallback values for absent keys, and tells text
 * holding a JSON object apart from any other text.
 */
package com.calrovel.yqapp.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *
 * Json对应相关方法工具
 */
public class JsonTool {

    /**
     * 安全获取String类型JsonObject
     * @throws JSONException
     */
    public static String getJSONStringSafe(JSONObject json, String key) throws JSONException {
        // A missing key and the literal text null both give an empty string.
        String res = "";
        if (json.has(key)){
            res = json.getString(key).equals("null") ? "" : json.getString(key);
        }
        return res;
    }

    /**
     * 安全获取integer类jsonobject
     */
    public static int getJSONIntegerSafe(JSONObject json, String key) throws JSONException {
        int res = -1;
        // A missing key and a negative number both give -1; a value that isn't numeric still
        // throws JSONException.
        if (json.has(key) && json.getInt(key) >= 0){
            res = json.getInt(key);
        }
        return res;
    }

    public static boolean isJsonObject(String content) {
        Object value = null;
        try {
            value = new JSONTokener(content).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a top-level object returns true; arrays, bare strings or numbers, and text that
        // fails to parse all return false.
        if (value instanceof JSONObject) {
            return true;
        } else if (value instanceof JSONArray) {
            return false;
        }
        return false;
    }
}
