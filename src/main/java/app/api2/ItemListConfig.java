/*
 * Builds an ApiClient request that fetches a JSON array of item entries and turns each entry into
 * an ItemConfig. parseStatus reads the array under an XOR-decoded key and copies selected fields
 * of each element into a new ItemConfig. It stores the whole ArrayList in the inherited tag field
 * only after every element has been read. getUrl appends an XOR-decoded path to the base URL.
 * getHeaders and getSecret both return null, so this request carries no headers or secret of its
 * own.
 */
package app.api2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListConfig extends ApiClient.BaseRequest {

    public ItemListConfig(ResultCallback callback) {
        super(true);
        super.callback = callback;
    }


    // Returns 1 when the body was parsed, 2 when it is empty or could not be parsed.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        // Entries collect here and reach tag only after the loop, so a failure on any single
        // element discards every entry and returns 2.
        ArrayList<ItemConfig> list =
                new ArrayList<>();
        try {
            JSONObject o = new JSONObject(body);
            // XOR-decode the array key with a repeating mask
            byte[] arrayBytes = {};
            byte[] arrayMask = {15, 65};
            // Byte i is XORed in place with arrayMask[i % 2], because k wraps to 0 once it reaches
            // the mask length.
            for (int i = 0, k = 0; i < arrayBytes.length; i++, k++) {
                if (k >= arrayMask.length) {
                    k = 0;
                }
                arrayBytes[i] ^= arrayMask[k];
            }
            // getJSONArray throws when the key is absent or does not hold an array, so the catch
            // returns 2.
            JSONArray arr = o.getJSONArray(new String(arrayBytes, StandardCharsets.UTF_8));

            for (int i = 0; i < arr.length(); i++) {
                ItemConfig is = new ItemConfig();
                // getJSONObject throws when an element is not an object, and that fails the whole
                // parse rather than skipping the element.
                JSONObject jb = arr.getJSONObject(i);
                // optInt without a default yields 0 when the code is missing.
                is.code = jb.optInt(CryptoTables.tableI.decode(new byte[]{116, 107}, new byte[]{29, 15}));
                // optString always returns a string, so these reads replace the title and url the
                // constructor preset, even when the fields are absent.
                is.title = jb.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                is.url = jb.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                jb.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
                jb.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
                jb.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
                is.version = jb.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                is.size = jb.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                // startTime and endTime fall back to 0 when missing or non-numeric.
                is.startTime = jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
                is.endTime = jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
                is.label = jb.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                list.add(is);

            }


            // The list is published only after the loop finishes without an exception.
            tag = list;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {-9, -26};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathBytes[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    @Override
    public String getSecret() {
        return null;
    }

    /**
     * Holds one parsed entry. The constructor presets title and url from one-byte XOR-decoded
     * values, and parseStatus always overwrites them.
     */
    public static class ItemConfig {
        public int code;
        public String title;
        public String url;
        public String version;
        public String size;
        public int startTime;
        public int endTime;
        public String label;

        public ItemConfig() {
            super();
            byte[] titleBytes = {-17};
            byte[] titleMask = {-33, 121};
            // With a one-byte array the loop runs only for i = 0, k = 0, so only titleMask[0] is
            // applied and titleMask[1] is never reached.
            for (int i = 0, k = 0; i < titleBytes.length; i++, k++) {
                if (k >= titleMask.length) {
                    k = 0;
                }
                titleBytes[i] ^= titleMask[k];
            }
            title = new String(titleBytes, StandardCharsets.UTF_8);
            byte[] urlBytes = {-79};
            byte[] urlMask = {-127, -11};
            // The same single-iteration case applies here: urlBytes[0] is XORed with urlMask[0]
            // alone.
            for (int i = 0, k = 0; i < urlBytes.length; i++, k++) {
                if (k >= urlMask.length) {
                    k = 0;
                }
                urlBytes[i] ^= urlMask[k];
            }
            url = new String(urlBytes, StandardCharsets.UTF_8);
        }
    }
}
