/*
 * Builds SDK endpoint URLs, inspects the device's active network, reads response streams into
 * strings, and applies parts of server JSON responses to preferences, settings and variables. Each
 * URL builder reads a base string from an n_2 settings lookup and passes it with a path to
 * combineUrl, which checks all three arguments before joining them. Constant text such as paths,
 * JSON keys, labels and messages is stored as masked byte arrays. It is unmasked where it is used,
 * by the same loop that XORs each byte with a two-byte key that repeats. The class's only fields
 * are four subtype tables that are read and never written, so shared state lives in the n_2
 * instance passed in and in the default SharedPreferences.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.c.c_2;
import com.applovin.impl.sdk.c.d_2;
import com.applovin.impl.sdk.c.e_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.text.TextBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {
    /**
     * Subtype tables checked in order by getConnectionType: two-G, three-G, four-G, then five-G;
     * the first table holding the subtype picks the label.
     */
    private static final int[] TWO_G_SUBTYPES = {};
    private static final int[] THREE_G_SUBTYPES = {};
    private static final int[] FOUR_G_SUBTYPES = {15, 13};
    private static final int[] FIVE_G_SUBTYPES = {20};

    /**
     * Returns true without asking the platform when h_2.e() is false. Otherwise it asks the
     * NetworkSecurityPolicy singleton, per host or globally.
     */
    public static boolean isCleartextAllowedForHost(String host) {
        if (h_2.e()) {
            // The per-host query is used only when h_2.f() holds and host is non-empty. A null or
            // empty host, as passed by isCleartextAllowed, falls back to the global setting.
            if (h_2.f() && !TextUtils.isEmpty(host)) {
                return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(host);
            } else {
                return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
            }
        }
        return true;
    }

    public static boolean isCleartextAllowed() {
        return isCleartextAllowedForHost(null);
    }

    /**
     * Returns null when the system service lookup yields null, so callers must handle a missing
     * NetworkInfo.
     */
    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        // Masked bytes are XOR-ed in place with a repeating key.
        byte[] serviceName = {};
        byte[] serviceKey = {-94, 121};
        // k wraps to 0 at the key length, so byte i is XORed with key[i % 2]: bytes 0, 2, 4 use
        // key[0] and bytes 1, 3 use key[1]. The same loop shape recurs throughout this class.
        for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
            if (k >= serviceKey.length) {
                k = 0;
            }
            serviceName[i] ^= serviceKey[k];
        }
        // The result is cast to ConnectivityManager, so the unmasked name must select that
        // service; any other non-null service type would throw ClassCastException here.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(new String(serviceName, StandardCharsets.UTF_8));

        return (connectivityManager != null) ? connectivityManager.getActiveNetworkInfo() : null;
    }

    /**
     * Linear scan; an empty table returns false for every subtype.
     */
    private static boolean containsSubtype(int subtype, int[] subtypes) {
        for (int supportedSubtype : subtypes) {
            if (supportedSubtype == subtype) {
                return true;
            }
        }
        return false;
    }

    /**
     * The boolean setting b_2.dl picks one of two paths, and the base always comes from setting
     * b_2.ba.
     */
    public static String buildPrimaryUrl(n_2 sdk) {
        String endpoint;
        if (sdk.a(b_2.dl).booleanValue()) {
            byte[] data = {};
            byte[] key = {-27, -51};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            endpoint = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] key = {-63, -13};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            endpoint = new String(data, StandardCharsets.UTF_8);
        }
        return NetworkUtils.combineUrl(sdk.a(b_2.ba), endpoint, sdk);
    }

    /**
     * Mirrors buildPrimaryUrl but takes its base from setting b_2.bb and uses its own pair of
     * paths, again chosen by b_2.dl.
     */
    public static String buildFallbackUrl(n_2 sdk) {
        String endpoint;
        if (sdk.a(b_2.dl).booleanValue()) {
            byte[] data = {};
            byte[] key = {22, -8};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            endpoint = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] key = {-33, 52};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            endpoint = new String(data, StandardCharsets.UTF_8);
        }
        return combineUrl(sdk.a(b_2.bb), endpoint, sdk);
    }

    /**
     * Unlike buildPrimaryUrl, the path here does not depend on b_2.dl; only the base from b_2.ba
     * is shared.
     */
    public static String buildPrimaryUrlFromSetting(n_2 sdk) {
        String urlSetting = sdk.a(b_2.ba);
        byte[] path = {};
        byte[] pathKey = {5, 87};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return NetworkUtils.combineUrl(urlSetting, new String(path, StandardCharsets.UTF_8), sdk);
    }

    /**
     * Counterpart of buildPrimaryUrlFromSetting, with its base from setting b_2.bb.
     */
    public static String buildFallbackUrlFromSetting(n_2 sdk) {
        String urlSetting = sdk.a(b_2.bb);
        byte[] path = {};
        byte[] pathKey = {-56, -35};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return NetworkUtils.combineUrl(urlSetting, new String(path, StandardCharsets.UTF_8), sdk);
    }

    /**
     * The value of setting b_2.bg is the first argument of combineUrl, so it must pass that
     * method's base check (non-null, at least 4 characters).
     */
    public static String buildAdUrl(n_2 sdk) {
        String adUrlSuffix = sdk.a(b_2.bg);
        byte[] path = {};
        byte[] pathKey = {81, 23};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return NetworkUtils.combineUrl(adUrlSuffix, new String(path, StandardCharsets.UTF_8), sdk);
    }

    /**
     * As with buildAdUrl, setting b_2.bh supplies the base and a fixed path is appended.
     */
    public static String buildEventUrl(n_2 sdk) {
        String eventUrlSuffix = sdk.a(b_2.bh);
        byte[] path = {};
        byte[] pathKey = {-19, -23};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return NetworkUtils.combineUrl(eventUrlSuffix, new String(path, StandardCharsets.UTF_8), sdk);
    }

    /**
     * The caller supplies the path; the base comes from setting b_2.bd.
     */
    public static String buildSecondaryUrl(final String basePath, final n_2 sdk) {
        return NetworkUtils.combineUrl(sdk.a(b_2.bd), basePath, sdk);
    }

    /**
     * Reads the whole stream into memory and decodes it with a charset named by masked bytes. The
     * stream is not closed here, so the caller keeps ownership of it.
     */
    public static String readStreamToString(final InputStream stream, final n_2 sdk) throws IOException {
        if (stream == null) {
            return null;
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // Read bytes of data from InputStream
        int bufferSize = sdk.a(b_2.dd).intValue();
        // The chunk size comes from setting b_2.dd. If it is 0, read(data) returns 0 at once, the
        // loop ends and an empty string is returned. A negative value throws
        // NegativeArraySizeException.
        byte[] data = new byte[bufferSize];
        int bytesRead;
        // The loop stops on -1 at end of stream and also on a 0-byte read. For example, a 10-byte
        // stream with a 4-byte chunk is copied as reads of 4, 4 and 2.
        while ((bytesRead = stream.read(data)) > 0) {
            buffer.write(data, 0, bytesRead);
        }

        byte[] charsetBytes = {};
        byte[] charsetKey = {-25, -53};
        for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
            if (k >= charsetKey.length) {
                k = 0;
            }
            charsetBytes[i] ^= charsetKey[k];
        }
        String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
        // An unknown charset name raises UnsupportedEncodingException, which is an IOException and
        // propagates to the caller.
        return buffer.toString(charsetName);
    }

    /**
     * Checks run in order: base, then path, then sdk, so a call with several bad arguments reports
     * the base first. For example, a base of "abc" (length 3) throws even if the path is valid.
     * sdk is only null-checked and is not otherwise used.
     */
    public static String combineUrl(String baseUrl, String path, n_2 sdk) {
        if (baseUrl == null || baseUrl.length() < 4) {
            byte[] message = {};
            byte[] messageKey = {97, -25};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        if (path == null) {
            byte[] message = {};
            byte[] messageKey = {117, 83};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        if (sdk == null) {
            byte[] message = {};
            byte[] messageKey = {97, 37};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        // An empty path is accepted, because only null is rejected above.
        return TextBuilder.concat(baseUrl, path);
    }

    /**
     * Returns a label string for the active network, and each outcome has its own masked label.
     * There is one label each for no active network, Wi-Fi, the four mobile subtype tables, any
     * other mobile subtype and any other connection type.
     */
    public static String getConnectionType(final n_2 sdk) {
        NetworkInfo networkInfo = getActiveNetworkInfo(sdk.P());

        if (networkInfo == null) {
            byte[] data = {};
            byte[] key = {-118, 79};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }

        // Subtype is read for every type but is only consulted in the TYPE_MOBILE branch.
        int type = networkInfo.getType();
        int subType = networkInfo.getSubtype();

        if (type == ConnectivityManager.TYPE_WIFI) {
            byte[] data = {};
            byte[] key = {114, 15};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Trace for subtype 13: the first two tables are empty and return false,
            // FOUR_G_SUBTYPES holds 13, so the four-G label is returned. Subtype 20 falls through
            // to the five-G check.
            if (containsSubtype(subType, TWO_G_SUBTYPES)) {
                byte[] data = {99, 23};
                byte[] key = {81, 112};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                return new String(data, StandardCharsets.UTF_8);
            } else if (containsSubtype(subType, THREE_G_SUBTYPES)) {
                byte[] data = {-61, 22};
                byte[] key = {-16, 113};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                return new String(data, StandardCharsets.UTF_8);
            } else if (containsSubtype(subType, FOUR_G_SUBTYPES)) {
                byte[] data = {14, -125};
                byte[] key = {58, -28};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                return new String(data, StandardCharsets.UTF_8);
            } else if (containsSubtype(subType, FIVE_G_SUBTYPES)) {
                byte[] data = {81, 4};
                byte[] key = {100, 99};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                return new String(data, StandardCharsets.UTF_8);
            } else {
                byte[] data = {};
                byte[] key = {3, 120};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                return new String(data, StandardCharsets.UTF_8);
            }
        } else {
            byte[] data = {};
            byte[] key = {86, -36};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Copies each entry of a nested JSON object in dataObj into the default SharedPreferences.
     * When that nested object is absent, nothing is written.
     */
    public static void saveToPreferences(final JSONObject dataObj, final n_2 sdk) {
        byte[] keyBytes = {};
        byte[] keyMask = {-9, 62};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        String variablesKey = new String(keyBytes, StandardCharsets.UTF_8);
        JSONObject variables = JsonUtils.getJSONObject(dataObj, variablesKey, null);
        if (variables != null) {
            // One editor collects every write, so all entries are committed together by the single
            // apply() after the loop.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(sdk.P()).edit();

            Iterator<String> keyIterator = variables.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                Object object = JsonUtils.getObject(variables, key, null);
                // Entries whose value reads back as null are skipped rather than written.
                if (object != null) {
                    e_2.putValue(key, object, null, editor);
                }
            }

            // apply() commits asynchronously; values may not be on disk when this method returns.
            editor.apply();
        }
    }

    /**
     * Both arguments are validated before any JSON is read; null for either throws
     * IllegalArgumentException.
     */
    public static void applyJsonSettings(final JSONObject dataObj, final n_2 sdk) {
        if (dataObj == null) {
            byte[] message = {};
            byte[] messageKey = {102, -105};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }
        if (sdk == null) {
            byte[] message = {};
            byte[] messageKey = {50, -42};
            for (int i = 0, k = 0; i < message.length; i++, k++) {
                if (k >= messageKey.length) {
                    k = 0;
                }
                message[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(message, StandardCharsets.UTF_8));
        }

        try {
            XorCodec codec = CryptoTables.codec;
            // The nested object is passed on only when the outer key exists and the value read by
            // the isNull check is not JSON null. settings.a() is called only after
            // settings.a(JSONObject) succeeds.
            if (dataObj.has(codec.decode(new byte[]{}, new byte[]{-83, -76}))) {
                c_2 settings = sdk.O();
                if (!dataObj.isNull(codec.decode(new byte[]{}, new byte[]{}))) {
                    settings.a(dataObj.getJSONObject(codec.decode(new byte[]{}, new byte[]{})));
                    settings.a();
                }
            }
        } catch (JSONException jsonException) {
            sdk.D();
            // Logging happens only when v_2.a() returns true; otherwise the exception is dropped.
            if (v_2.a()) {
                v_2 logger = sdk.D();
                byte[] tag = {};
                byte[] tagKey = {-20, -104};
                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tag[i] ^= tagKey[k];
                }
                String tagText = new String(tag, StandardCharsets.UTF_8);
                byte[] message = {};
                byte[] messageKey = {98, -121};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) {
                        k = 0;
                    }
                    message[i] ^= messageKey[k];
                }
                logger.b(tagText, new String(message, StandardCharsets.UTF_8), jsonException);
            }
        }
    }

    /**
     * Stores a string from dataObj under d_2.z only when StringUtils.isValidString accepts it; a
     * missing key yields null and nothing is stored.
     */
    public static void applyJsonString(final JSONObject dataObj, final n_2 sdk) {
        XorCodec codec = CryptoTables.codec;
        String stringToApply = JsonUtils.getString(dataObj, codec.decode(new byte[]{}, new byte[]{}), null);
        if (StringUtils.isValidString(stringToApply)) {
            sdk.a(d_2.z, stringToApply);
            sdk.D();
            // The log line is written only when v_2.a() is true, after the value has already been
            // stored.
            if (v_2.a()) {
                sdk.D().c(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * Hands a nested JSON object to sdk.z().updateVariables; when the key is absent or not an
     * object, nothing is called.
     */
    public static void applyVariables(final JSONObject dataObj, final n_2 sdk) {
        byte[] keyBytes = {};
        byte[] keyMask = {76, 19};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        String variablesKey = new String(keyBytes, StandardCharsets.UTF_8);
        JSONObject variables = JsonUtils.getJSONObject(dataObj, variablesKey, null);
        if (variables != null) {
            sdk.z().updateVariables(variables);
        }
    }

    /**
     * Forwards unchanged to sdk.aj().a; the JSON object is not read here.
     */
    public static void dispatchJson(final JSONObject downstreamObj, boolean adLoadResult, final n_2 sdk) {
        sdk.aj().a(downstreamObj, adLoadResult);
    }

    /**
     * 401 and 418 are tested first, so they never reach the general 4xx branch. Other codes from
     * 400 to 499, and -1, call sdk.k() only when setting b_2.ab is true. For example, 404 with
     * b_2.ab true calls sdk.k(), while 500 does nothing.
     */
    public static void handleResponseCode(final int responseCode, final n_2 sdk) {
        if (responseCode == 401) {
            byte[] tag = {};
            XorCodec codec = CryptoTables.codec;
            // The logged message embeds sdk.C() between two masked fragments.
            v_2.i(codec.decode(tag, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + sdk.C()
                    + codec.decode(new byte[]{}, new byte[]{}));
        } else if (responseCode == 418) {
            // Sets b_2.Z to true and then calls a() on the same settings object, as
            // applyJsonSettings does after applying values.
            sdk.O().a(b_2.Z, Boolean.TRUE);
            sdk.O().a();
        } else if ((responseCode >= 400 && responseCode < 500 && sdk.a(b_2.ab))
                || (responseCode == -1 && sdk.a(b_2.ab))) {
            sdk.k();
        }
    }

    /**
     * At most one of the first two keys is added: the b_2.ac value when it is a valid string,
     * otherwise sdk.C() when b_2.eA is false.
     */
    public static Map<String, String> buildQueryParams(final n_2 sdk) {
        Map<String, String> queryParams = CollectionUtils.map();

        String pluginVersion = sdk.a(b_2.ac);
        if (StringUtils.isValidString(pluginVersion)) {
            byte[] keyBytes = {};
            byte[] keyMask = {-10, -41};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            queryParams.put(new String(keyBytes, StandardCharsets.UTF_8), pluginVersion);
        } else if (!sdk.a(b_2.eA)) {
            byte[] keyBytes = {};
            byte[] keyMask = {84, -30};
            for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
                if (k >= keyMask.length) {
                    k = 0;
                }
                keyBytes[i] ^= keyMask[k];
            }
            queryParams.put(new String(keyBytes, StandardCharsets.UTF_8), sdk.C());
        }

        // Added last, so any key from sdk.Y().i() overwrites a same-named key set above.
        queryParams.putAll(Utils.stringifyObjectMap(sdk.Y().i()));

        return queryParams;
    }

    /**
     * Like buildSecondaryUrl, but the base comes from setting b_2.bc.
     */
    public static String buildCustomUrl(final String url, final n_2 sdk) {
        return combineUrl(sdk.a(b_2.bc), url, sdk);
    }

    /**
     * Returns true when the system service lookup yields null, treating an unavailable service as
     * connected. Otherwise the device counts as connected only when an active network exists and
     * reports isConnected().
     */
    public static boolean isNetworkConnected(final Context context) {
        byte[] serviceName = {};
        byte[] serviceKey = {94, 30};
        for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
            if (k >= serviceKey.length) {
                k = 0;
            }
            serviceName[i] ^= serviceKey[k];
        }
        final String connService = new String(serviceName, StandardCharsets.UTF_8);
        if (context.getSystemService(connService) != null) {
            // getActiveNetworkInfo performs its own service lookup, so the service is fetched
            // twice on this path.
            NetworkInfo networkInfo = getActiveNetworkInfo(context);

            return networkInfo != null && networkInfo.isConnected();
        } else {
            return true;
        }
    }

    /**
     * Returns element 0 of the array under a masked key. getJSONArray throws JSONException if the
     * key is missing or not an array, and get(0) throws JSONException on an empty array.
     */
    public static JSONObject getFirstJsonObject(JSONObject jsonObject) throws JSONException {
        byte[] keyBytes = {};
        byte[] keyMask = {47, -39};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        String adsKey = new String(keyBytes, StandardCharsets.UTF_8);
        // The cast throws ClassCastException if the first element is not a JSONObject.
        return (JSONObject) jsonObject.getJSONArray(adsKey).get(0);
    }
}
