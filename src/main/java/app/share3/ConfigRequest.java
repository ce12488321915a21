/*
 * Builds a signed API request whose URL is the base URL plus a decoded path, and turns the JSON
 * reply into a ConfigData object. parseStatus checks a top-level status for 200 and goes down
 * through two nested objects. It copies numbers, strings, flags and an id list into ConfigData,
 * stores the result in the inherited tag field and returns 1. Any other status, a missing object
 * or a JSON error returns 2. ConfigData's URL getters cut a multi-part URL string down to its
 * first two parts.
 */
package app.share3;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {

    @Override
    public String getUrl() {
        // The path comes from xorString, which XORs the data bytes with the repeating key before
        // appending them to the base URL.
        return AppConstants.getBaseUrl() + xorString(new byte[]{}, new byte[]{-28, -9});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            XorCodec codec = CryptoTables.decoder;
            // A missing status key reads as 0 through optInt, so it takes the same non-200 exit as
            // any other status.
            int status = obj.optInt(codec.decode(new byte[] {-88, -111, -70, -111, -82, -106}, new byte[] {-37, -27}));
            if (status != 200) {
                return 2;
            }

            // The payload sits two objects deep, and a missing level at either step returns 2
            // without touching tag.
            JSONObject picObj = obj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (picObj == null) {
                return 2;
            }

            // The ConfigData is created before the null check, but a null localObj still returns
            // without storing it.
            JSONObject localObj = picObj.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));

            ConfigData data = new ConfigData();
            if (localObj == null) {
                return 2;
            }

            // This value is held in a local and only written to minuteStep after the other fields
            // are filled.
            int type = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // optInt, optString and optBoolean give 0, an empty string and false for absent keys,
            // so these assignments replace the ConfigData initializers even when the reply omits a
            // field.
            data.width = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.height = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.count = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.quality = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.mode = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.maxRetries = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.primaryUrl = localObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            data.secondaryUrl = localObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            data.version = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.isBeta = localObj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
            data.enabled = localObj.optBoolean(codec.decode(new byte[]{}, new byte[]{}));
            data.type = localObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            data.minuteStep = type;

            JSONArray ids = localObj.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            // ids stays null unless the array exists and has at least one entry, and optInt(i)
            // turns a non-numeric entry into 0.
            if (ids != null && ids.length() > 0) {
                data.ids = new int[ids.length()];
                for (int i = 0; i < ids.length(); ++i) {
                    data.ids[i] = ids.optInt(i);
                }
            }

            // The parsed object goes back through the inherited tag field, and 1 marks success.
            tag = data;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();

            return 2;
        }
    }

    @Override
    public String getSecret() {
        return null;
    }

    public ConfigRequest(ResultCallback callback) {
        // Passes true to the base request, turns on signing and keeps the callback in the
        // inherited field.
        super(true);

        signRequest = true;
        this.callback = callback;
    }

    // XORs the data with the repeating key and reads it as UTF-8
    private static String xorString(byte[] data, byte[] key) {
        // k wraps to 0 whenever it reaches the key length, so the key repeats over the data, which
        // is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * A plain holder for the parsed settings; the initializers apply to instances that parseStatus
     * has not filled.
     */
    public static class ConfigData {
        public int width = 50;
        public int height = 50;
        public int count;
        public int quality = 50;
        public int mode = 0;
        public int maxRetries = 50;
        public String primaryUrl = xorString(new byte[]{}, new byte[]{48, -80});
        public String secondaryUrl = xorString(new byte[]{}, new byte[]{40, 73});
        public int version = 0;
        public boolean isBeta = false;
        public boolean enabled = false;
        public int type;
        public int[] ids = null;
        public int minuteStep;

        /**
         * Returns an empty string for null or empty input. Otherwise it splits on a decoded
         * separator: fewer than three parts return primaryUrl unchanged, and three or more parts,
         * such as a, b and c, return a, then a decoded joiner, then b.
         */
        public String getPrimaryUrl() {
            if (TextUtils.isEmpty(primaryUrl)) {
                return "";
            }
            String[] urls = primaryUrl.split(xorString(new byte[]{81}, new byte[]{107, -43}));
            // split never returns null, but a string made only of separators gives an empty array,
            // which the length check turns into an empty result.
            if (urls != null && urls.length > 0) {
                return (urls.length) < 3 ? primaryUrl : new String(urls[0] + xorString(new byte[]{44}, new byte[]{22, 94}) + urls[1]);
            } else {
                return "";
            }
        }

        /**
         * Trims secondaryUrl the same way getPrimaryUrl trims primaryUrl, with its own decoded
         * separator and joiner.
         */
        public String getSecondaryUrl() {
            if (TextUtils.isEmpty(secondaryUrl)) {
                return "";
            }
            String[] urls = secondaryUrl.split(xorString(new byte[]{87}, new byte[]{109, 34}));
            if (urls != null && urls.length > 0) {
                return (urls.length) < 3 ? secondaryUrl : new String(urls[0] + xorString(new byte[]{47}, new byte[]{21, 89}) + urls[1]);
            } else {
                return "";
            }
        }
    }
}
