/*
 * Serializes on-screen geometry and ad-session tracking data into org.json objects, and compares
 * two such objects for deep equality. Screen values start in a(Context), which stores the display
 * density in c and the window manager in a_5. They then pass through a(int), which turns pixels
 * into density-independent units, and feed a(int, int, int, int) and b(JSONObject). The other
 * writers put single fields, an array of tracking ids or child elements into a caller's
 * JSONObject, and most of them log a failed put through d_2.a instead of throwing. h decides
 * equality by chaining the field checks f, g, e, d, c and b, and b calls back into h for nested
 * arrays of objects, so whole trees are compared.
 */
package com.iab.omid.library.applovin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.applovin.adsession.OutputDeviceStatus;
import com.iab.omid.library.applovin.internal.e_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class c_2
{

    /**
     * Window service stored by a(Context). It stays null until that method gets a non-null
     * context, and while it is null the screen-size lookup reports 0 by 0.
     */
    private static WindowManager a_5;
    /**
     * Four numeric field keys that f compares one by one, filled once by the static block below.
     */
    private static String[] b;

    /**
     * Immutable width and height pair, in density-independent units, returned by the screen-size
     * lookup.
     */
    public static class b_2
    {

        public final float a;
        public final float b;

        public b_2(float width, float height)
        {
            this.a = width;
            this.b = height;
        }
    }

    /**
     * Pixels per density-independent unit, used by a(int). It is seeded from system resources when
     * the class loads and replaced by the context's value in a(Context). It is public and mutable,
     * so any write changes every later conversion.
     */
    public static float c;

    /**
     * Static initializers run in source order, so this block fills b before the density block
     * below runs; neither block depends on the other.
     */
    static
    {
        b = new String[]{
            CryptoTables.tableI.decode(new byte[]{2}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{}),
            CryptoTables.tableI.decode(new byte[]{}, new byte[]{})
        };
    }

    static
    {
        // Resources.getSystem() needs no Context, so conversions already work before a(Context) is
        // called, using the system-wide display density.
        c = Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Builds a rectangle object from pixel coordinates and converts each of the four values with
     * a(int); for example x = 300 at density 2.0 is stored as 150.0.
     */
    public static JSONObject a(int x, int y, int width, int height)
    {
        JSONObject rectJson = new JSONObject();

        try
        {
            rectJson.put(CryptoTables.tableI.decode(new byte[]{-101}, new byte[]{-29, 13}), a(x));
            rectJson.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), a(y));
            rectJson.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), a(width));
            rectJson.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), a(height));
        }
        catch (JSONException e)
        {
            // Builds the log message from its byte array. The loop resets j to 0 so the two-byte
            // mask repeats across a message of any length.
            byte[] message = {};
            byte[] mask = {-23, -16};
            // repeating-key XOR
            for (int i = 0, j = 0; i < message.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            // The exception is passed along with the message, so nothing escapes and the caller
            // still gets rectJson back, filled only up to the failed put.
            d_2.a(new String(message, StandardCharsets.UTF_8), e);
        }

        return rectJson;
    }

    /**
     * Adds the current screen width and height, in density-independent units, to json. Both values
     * are 0 until a(Context) has stored a window manager.
     */
    public static void b(JSONObject json)
    {
        b_2 screenSize = a(json);
        try
        {
            byte[] widthKey = {};
            byte[] widthMask = {-88, 61};
            // repeating-key XOR
            for (int i = 0, j = 0; i < widthKey.length; i++, j++)
            {
                if (j >= widthMask.length)
                {
                    j = 0;
                }
                widthKey[i] ^= widthMask[j];
            }
            // screenSize.a holds the width and screenSize.b the height, following the order of the
            // b_2 constructor arguments.
            json.put(new String(widthKey, StandardCharsets.UTF_8), screenSize.a);

            byte[] heightKey = {};
            byte[] heightMask = {-46, 96};
            // repeating-key XOR
            for (int i = 0, j = 0; i < heightKey.length; i++, j++)
            {
                if (j >= heightMask.length)
                {
                    j = 0;
                }
                heightKey[i] ^= heightMask[j];
            }
            json.put(new String(heightKey, StandardCharsets.UTF_8), screenSize.b);
        }
        catch (JSONException e)
        {
            // Unlike most writers here, a failure in this method prints a stack trace instead of
            // going through d_2.a.
            e.printStackTrace();
        }
    }

    /**
     * Compares the string arrays found under one key in each object. Both absent counts as equal,
     * and one absent or different lengths counts as unequal. Otherwise the elements must match
     * pair by pair, with optString's empty-string fallback standing in for a missing element.
     */
    private static boolean c(JSONObject json1, JSONObject json2)
    {
        byte[] key1 = {};
        byte[] mask1 = {-72, -54};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key1.length; i++, j++)
        {
            if (j >= mask1.length)
            {
                j = 0;
            }
            key1[i] ^= mask1[j];
        }
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array, and the null checks below treat those two cases the same way.
        JSONArray arrayStrings1 = json1.optJSONArray(new String(key1, StandardCharsets.UTF_8));

        byte[] key2 = {};
        byte[] mask2 = {27, -40};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key2.length; i++, j++)
        {
            if (j >= mask2.length)
            {
                j = 0;
            }
            key2[i] ^= mask2[j];
        }
        JSONArray arrayStrings2 = json2.optJSONArray(new String(key2, StandardCharsets.UTF_8));

        // Are both NULL?
        if (null == arrayStrings1 && null == arrayStrings2)
        {
            return true;
        }

        // One of them NULL or lengths differ?
        if (!a(arrayStrings1, arrayStrings2))
        {
            return false;
        }

        // This loop is reached only when both arrays exist with equal length: the both-null case
        // already returned and a(JSONArray, JSONArray) returned true. Indexing either array by i
        // therefore stays in range.
        for (int i = 0; i < arrayStrings1.length(); i++)
        {
            if (!arrayStrings1.optString(i, "").equals(arrayStrings2.optString(i, "")))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares one boolean field from each object. optBoolean yields false for a missing key, so a
     * field absent on one side and false on the other counts as equal.
     */
    private static boolean d(JSONObject json1, JSONObject json2)
    {
        byte[] key1 = {};
        byte[] mask1 = {-81, 43};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key1.length; i++, j++)
        {
            if (j >= mask1.length)
            {
                j = 0;
            }
            key1[i] ^= mask1[j];
        }
        byte[] key2 = {};
        byte[] mask2 = {103, 99};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key2.length; i++, j++)
        {
            if (j >= mask2.length)
            {
                j = 0;
            }
            key2[i] ^= mask2[j];
        }
        // Boolean.valueOf boxes the first value and the second is autoboxed for equals, so this
        // amounts to a plain true/false comparison.
        return Boolean.valueOf(json1.optBoolean(new String(key1, StandardCharsets.UTF_8))).equals(
            json2.optBoolean(new String(key2, StandardCharsets.UTF_8)));
    }

    /**
     * Does the same boolean comparison as d, on a different field.
     */
    private static boolean e(JSONObject json1, JSONObject json2)
    {
        byte[] key1 = {};
        byte[] mask1 = {-53, 103};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key1.length; i++, j++)
        {
            if (j >= mask1.length)
            {
                j = 0;
            }
            key1[i] ^= mask1[j];
        }
        byte[] key2 = {};
        byte[] mask2 = {-63, 92};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key2.length; i++, j++)
        {
            if (j >= mask2.length)
            {
                j = 0;
            }
            key2[i] ^= mask2[j];
        }
        return Boolean.valueOf(json1.optBoolean(new String(key1, StandardCharsets.UTF_8))).equals(
            json2.optBoolean(new String(key2, StandardCharsets.UTF_8)));
    }

    /**
     * Compares one string field. The empty fallback of optString makes a missing field equal to an
     * empty string on the other side.
     */
    private static boolean g(JSONObject json1, JSONObject json2)
    {
        byte[] key1 = {};
        byte[] mask1 = {20, 11};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key1.length; i++, j++)
        {
            if (j >= mask1.length)
            {
                j = 0;
            }
            key1[i] ^= mask1[j];
        }
        byte[] key2 = {};
        byte[] mask2 = {-60, 101};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key2.length; i++, j++)
        {
            if (j >= mask2.length)
            {
                j = 0;
            }
            key2[i] ^= mask2[j];
        }
        return json1.optString(new String(key1, StandardCharsets.UTF_8), "").equals(
            json2.optString(new String(key2, StandardCharsets.UTF_8), ""));
    }

    /**
     * Stores the given string as the value of a fixed field. The parameter named key is the value
     * that gets written, not the field name.
     */
    public static void b(JSONObject json, String key)
    {
        try
        {
            byte[] fieldKey = {};
            byte[] mask = {-65, -11};
            // repeating-key XOR
            for (int i = 0, j = 0; i < fieldKey.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                fieldKey[i] ^= mask[j];
            }
            json.put(new String(fieldKey, StandardCharsets.UTF_8), key);
        }
        catch (JSONException e)
        {
            byte[] message = {};
            byte[] mask = {-15, 86};
            // repeating-key XOR
            for (int i = 0, j = 0; i < message.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            d_2.a(new String(message, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * Writes a tracking record into json. The ids from trackingRecord.b() become a JSONArray in
     * iteration order, followed by three values taken from the record's e_2 data object.
     */
    public static void a(JSONObject json, com.iab.omid.library.applovin.walking.a_2.a_3 trackingRecord)
    {
        e_2 measurementData = trackingRecord.a();

        JSONArray trackingRecordStrings = new JSONArray();
        // The ids are copied into a new JSONArray, so changes made later to the record's
        // collection do not show up in json.
        for (String adSessionContextId : trackingRecord.b())
        {
            trackingRecordStrings.put(adSessionContextId);
        }

        try
        {
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-113, 36}), trackingRecordStrings);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), measurementData.d());
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), measurementData.b());
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), measurementData.a());
        }
        catch (JSONException e)
        {
            byte[] message = {};
            byte[] mask = {-8, 102};
            // repeating-key XOR
            for (int i = 0, j = 0; i < message.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            d_2.a(new String(message, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * Compares the arrays of child objects under one key in each object and calls h for each
     * index. optJSONObject returns null for an element that is not an object, and h treats two
     * nulls at the same index as equal.
     */
    private static boolean b(JSONObject json1, JSONObject json2)
    {
        byte[] key1 = {};
        byte[] mask1 = {-28, 118};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key1.length; i++, j++)
        {
            if (j >= mask1.length)
            {
                j = 0;
            }
            key1[i] ^= mask1[j];
        }
        JSONArray jsonArray1 = json1.optJSONArray(new String(key1, StandardCharsets.UTF_8));

        byte[] key2 = {};
        byte[] mask2 = {-5, -91};
        // repeating-key XOR
        for (int i = 0, j = 0; i < key2.length; i++, j++)
        {
            if (j >= mask2.length)
            {
                j = 0;
            }
            key2[i] ^= mask2[j];
        }
        JSONArray jsonArray2 = json2.optJSONArray(new String(key2, StandardCharsets.UTF_8));

        // Are both NULL?
        if (null == jsonArray1 && null == jsonArray2)
        {
            return true;
        }

        // One of them NULL or lengths differ?
        if (!a(jsonArray1, jsonArray2))
        {
            return false;
        }

        // Both arrays can be indexed here: the checks above return early unless both are non-null
        // and the same length.
        for (int i = 0; i < jsonArray1.length(); ++i)
        {
            if (!h(jsonArray1.optJSONObject(i), jsonArray2.optJSONObject(i)))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Refreshes the stored density and window manager from context; a null context leaves both
     * unchanged. Call this before b(JSONObject), or the screen sizes come out as 0.
     */
    public static void a(Context context)
    {
        if (null != context)
        {
            c = context.getResources().getDisplayMetrics().density;
            byte[] serviceName = {};
            byte[] mask = {108, -21};
            // repeating-key XOR
            for (int i = 0, j = 0; i < serviceName.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                serviceName[i] ^= mask[j];
            }
            // The service is cast without a check, so the name built above must identify a
            // WindowManager, or the cast throws ClassCastException.
            a_5 = (WindowManager)
                context.getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        }
    }

    /**
     * Records, as a boolean field, whether the output device status is NOT_DETECTED. Every other
     * status writes false.
     */
    public static void a(JSONObject json, OutputDeviceStatus outputDeviceStatus)
    {
        boolean isNotDetected = c_2.a(outputDeviceStatus);

        try
        {
            byte[] fieldKey = {};
            byte[] mask = {110, -8};
            // repeating-key XOR
            for (int i = 0, j = 0; i < fieldKey.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                fieldKey[i] ^= mask[j];
            }
            json.put(new String(fieldKey, StandardCharsets.UTF_8), isNotDetected);
        }
        catch (JSONException e)
        {
            byte[] message = {};
            byte[] mask = {46, 78};
            // repeating-key XOR
            for (int i = 0, j = 0; i < message.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            d_2.a(new String(message, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * Writes the Boolean under a fixed field and logs through d_2.a instead of throwing if the put
     * fails.
     */
    public static void a(JSONObject json, Boolean bool)
    {
        try
        {
            byte[] fieldKey = {};
            byte[] mask = {-56, 44};
            // repeating-key XOR
            for (int i = 0, j = 0; i < fieldKey.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                fieldKey[i] ^= mask[j];
            }
            json.put(new String(fieldKey, StandardCharsets.UTF_8), bool);
        }
        catch (JSONException e)
        {
            byte[] message = {};
            byte[] mask = {-69, 49};
            // repeating-key XOR
            for (int i = 0, j = 0; i < message.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            d_2.a(new String(message, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * Writes s under a fixed field; a failed put is logged rather than thrown.
     */
    public static void a(JSONObject json, String s)
    {
        try
        {
            byte[] fieldKey = {};
            byte[] mask = {-61, 15};
            // repeating-key XOR
            for (int i = 0, j = 0; i < fieldKey.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                fieldKey[i] ^= mask[j];
            }
            json.put(new String(fieldKey, StandardCharsets.UTF_8), s);
        }
        catch (JSONException e)
        {
            byte[] message = {};
            byte[] mask = {2, -1};
            // repeating-key XOR
            for (int i = 0, j = 0; i < message.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                message[i] ^= mask[j];
            }
            d_2.a(new String(message, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * General put for a key the caller chooses. A NullPointerException is caught along with
     * JSONException, and the logged message places str between a prefix and a suffix built from
     * byte arrays.
     */
    public static void a(JSONObject json, String str, Object obj)
    {
        try
        {
            json.put(str, obj);
        }
        catch (NullPointerException | JSONException e)
        {
            byte[] prefix = {};
            byte[] prefixMask = {-22, 106};
            // repeating-key XOR
            for (int i = 0, j = 0; i < prefix.length; i++, j++)
            {
                if (j >= prefixMask.length)
                {
                    j = 0;
                }
                prefix[i] ^= prefixMask[j];
            }
            byte[] suffix = {47};
            byte[] suffixMask = {114, 34};
            // repeating-key XOR
            for (int i = 0, j = 0; i < suffix.length; i++, j++)
            {
                if (j >= suffixMask.length)
                {
                    j = 0;
                }
                suffix[i] ^= suffixMask[j];
            }
            d_2.a(new String(prefix, StandardCharsets.UTF_8) + str + new String(suffix, StandardCharsets.UTF_8), e);
        }
    }

    /**
     * Appends elementJson to the array stored under a key in json.
     */
    public static void a(JSONObject json, JSONObject elementJson)
    {
        try
        {
            byte[] arrayKey = {};
            byte[] mask = {-111, 119};
            // repeating-key XOR
            for (int i = 0, j = 0; i < arrayKey.length; i++, j++)
            {
                if (j >= mask.length)
                {
                    j = 0;
                }
                arrayKey[i] ^= mask[j];
            }
            // optJSONArray returns null when the key is missing or holds something other than an
            // array; in both cases a new array is created and put into json.
            JSONArray arrayJson = json.optJSONArray(new String(arrayKey, StandardCharsets.UTF_8));

            if (null == arrayJson)
            {
                arrayJson = new JSONArray();
                byte[] newArrayKey = {};
                byte[] newMask = {111, -29};
                // repeating-key XOR
                for (int i = 0, j = 0; i < newArrayKey.length; i++, j++)
                {
                    if (j >= newMask.length)
                    {
                        j = 0;
                    }
                    newArrayKey[i] ^= newMask[j];
                }
                json.put(new String(newArrayKey, StandardCharsets.UTF_8), arrayJson);
            }

            // The element is appended after the new array has been put into json, so it ends up in
            // the array that json holds.
            arrayJson.put(elementJson);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts pixels to density-independent units by dividing by c; at density 3.0 a width of
     * 1080 px becomes 360.0.
     */
    public static float a(int px)
    {
        return px / c;
    }

    /**
     * getRealSize reports the full display including system bars. For example, 1080 by 1920 px at
     * density 2.625 gives about 411.43 by 731.43.
     */
    private static b_2 a(JSONObject json)
    {
        float dpWidth = 0;
        float dpHeight = 0;

        if (null != a_5)
        {
            Point displaySize = new Point(0, 0);
            a_5.getDefaultDisplay().getRealSize(displaySize);
            dpWidth = a(displaySize.x);
            dpHeight = a(displaySize.y);
        }

        return new b_2(dpWidth, dpHeight);
    }

    /**
     * Maps only NOT_DETECTED to true; every other status returns false.
     */
    private static boolean a(OutputDeviceStatus outputDeviceStatus)
    {
        switch (outputDeviceStatus)
        {
            case NOT_DETECTED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Shape check shared by the array comparators. It returns true when both arrays are null or
     * both exist with equal length, and false when exactly one is null.
     */
    private static boolean a(JSONArray jsonArray1, JSONArray jsonArray2)
    {
        if (null == jsonArray1 && null == jsonArray2)
        {
            return true; // Both are NULL
        }

        if (null != jsonArray1 && null != jsonArray2)
        {
            return jsonArray1.length() == jsonArray2.length();
        }
        else
        {
            return false; // One of them are NULL
        }
    }

    /**
     * Compares the four numeric fields named in b using optDouble. A key missing from either
     * object yields NaN, and NaN never equals anything, even NaN, so in that case this method
     * returns false.
     */
    private static boolean f(JSONObject json1, JSONObject json2)
    {
        for (String key : b)
        {
            if (json1.optDouble(key) != json2.optDouble(key))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Deep equality for two serialized element trees. Two nulls are equal and a single null is
     * not; otherwise the field checks run in turn and stop at the first mismatch.
     */
    public static boolean h(@NonNull JSONObject json1, @Nullable JSONObject json2)
    {
        // Are both NULL?
        if (null == json1 && null == json2)
        {
            return true;
        }

        // One of them are NULL?
        if (null == json1 || null == json2)
        {
            return false;
        }

        // The && chain short-circuits, so the numeric and scalar checks run first and the
        // recursive b is reached only when everything else already matches.
        return f(json1, json2) && g(json1, json2) &&
            e(json1, json2) && d(json1, json2) && c(json1, json2) &&
            b(json1, json2);
    }
}
