/*
 * Reads a single int or string member from a Gson JsonObject, returning a default value or null
 * instead of throwing when the key is empty, absent or of an incompatible type.
 */
package app.util;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class JsonUtils2 {

    public static final int[] codes = {0x5a, 0x50};

    public static final int[] emptyCodes = {};


    public static int getIntOrDefault(JsonObject jsonObject, String attr, int defaultValue) {

        if (TextUtils.isEmpty(attr))
            return defaultValue;
        try {
            // A missing member makes get return null, so getAsInt throws NullPointerException,
            // which the catch turns into defaultValue.
            return jsonObject.get(attr).getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        }
        return defaultValue;
    }

    public static String getStringOrNull(JsonObject jsonObject, String attr, String defaultValue) {

        if (TextUtils.isEmpty(attr))
            return null;

        try {

            // defaultValue is never used here: an empty attr and every caught failure both return
            // null.
            return jsonObject.get(attr).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        }
        return null;

    }
}
