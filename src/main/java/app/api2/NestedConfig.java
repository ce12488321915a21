/*
 * Builds an ApiClient request that sends two string values as headers and parses a nested JSON
 * reply into NestedConfigData. parseStatus finds a data object under an XOR-decoded key. From it,
 * it fills an optional KeyValue list from one array, several settings with fallbacks, a required
 * token, and an optional TextSpan list from a second array. The result reaches the inherited tag
 * field only when every required read succeeds; any exception returns 2. getUrl appends an
 * XOR-decoded path to the base URL.
 */
package app.api2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import app.model14.KeyValue;
import app.model14.TextSpan;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NestedConfig extends ApiClient.BaseRequest {
    /**
     * Hold the constructor's key and oauth arguments; getHeaders sends them as the two header
     * values.
     */
    public String firstValue, secondValue;

    public NestedConfig(String key, String oauth, ResultCallback callback) {
        super(true);
        super.callback = callback;
        this.firstValue = key;
        this.secondValue = oauth;
    }

    // Returns 1 when the body was parsed, 2 when it is empty or could not be parsed.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        NestedConfigData l = new NestedConfigData();
        try {
            JSONObject o = new JSONObject(body);
            // XOR-decode the object key with a repeating two-byte mask
            byte[] dataBytes = {};
            byte[] dataMask = {-65, 73};
            // Unlike the other decode loops here, this one uses literal counts: four bytes, with
            // the mask index wrapping at 2 instead of at the array length.
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                dataBytes[i] ^= dataMask[k];
            }
            // getJSONObject throws when the data object is absent, sending control to the catch.
            JSONObject data = o.getJSONObject(new String(dataBytes, StandardCharsets.UTF_8));
            byte[] articlesBytes = {};
            byte[] articlesMask = {-83, 18};
            for (int i = 0, k = 0; i < 11; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                articlesBytes[i] ^= articlesMask[k];
            }
            // getJSONArray makes this array required: a missing key throws, while an empty array
            // is accepted.
            JSONArray articles = data.getJSONArray(new String(articlesBytes, StandardCharsets.UTF_8));
            // An empty array leaves items null instead of an empty list, so readers of
            // NestedConfigData must handle null.
            if (articles != null && articles.length() != 0) {
                ArrayList<KeyValue> kvs = new ArrayList<>();
                for (int j = 0; j < articles.length(); j++) {
                    // A non-object element throws and fails the whole parse.
                    JSONObject ja = articles.getJSONObject(j);
                    KeyValue is = new KeyValue();
                    byte[] keyBytes = {};
                    byte[] keyMask = {88, -30};
                    for (int i = 0, k = 0; i < 5; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        keyBytes[i] ^= keyMask[k];
                    }
                    is.key = ja.optString(new String(keyBytes, StandardCharsets.UTF_8));
                    byte[] valueBytes = {25, -98};
                    byte[] valueMask = {113, -85};
                    // With two bytes and a two-byte mask, byte 0 is XORed with valueMask[0] and
                    // byte 1 with valueMask[1].
                    for (int i = 0, k = 0; i < 2; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        valueBytes[i] ^= valueMask[k];
                    }
                    is.value = ja.optString(new String(valueBytes, StandardCharsets.UTF_8));
                    kvs.add(is);
                }
                l.items = kvs;
            }
            l.name = data.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{103, -76}));
            l.link = data.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // Missing settings take fixed fallbacks: timeoutSeconds 30 * 60 = 1800, retryCount 6,
            // limit 50, and pageSize, offset and flags 0.
            l.timeoutSeconds = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 30 * 60);
            l.retryCount = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 6);
            l.pageSize = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            l.limit = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 50);
            l.offset = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            l.flags = data.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            // Unlike the optString reads, getString throws when the token is absent, so a reply
            // without it returns 2 and leaves tag unchanged.
            l.token = data.getString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // The second array is also required, and when it is empty extraItems stays null.
            JSONArray ai = data.getJSONArray(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if (ai != null && ai.length() != 0) {
                ArrayList<TextSpan> dis = new ArrayList<>();
                for (int j = 0; j < ai.length(); j++) {
                    TextSpan di = new TextSpan();
                    JSONObject ja = ai.getJSONObject(j);
                    di.text = ja.optString(CryptoTables.tableI.decode(new byte[]{40, 33}, new byte[]{65, 69}));
                    ja.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    di.label = ja.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    ja.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    di.startIndex = ja.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    di.endIndex = ja.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
                    // kind falls back to 1 when absent, while startIndex and endIndex fall back to
                    // 0 through optInt.
                    di.kind = ja.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 1);
                    dis.add(di);
                }
                l.extraItems = dis;
            }

            // Assigned last, so tag never holds a partly parsed result.
            tag = l;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {-57, -96};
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
        // Each value goes in under an XOR-decoded name. HashMap accepts null, so a null
        // constructor argument is stored as a null header value.
        HashMap<String, String> params = new HashMap<>();
        byte[] firstBytes = {};
        byte[] firstMask = {33, 82};
        for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstBytes[i] ^= firstMask[k];
        }
        params.put(new String(firstBytes, StandardCharsets.UTF_8), firstValue);
        byte[] secondBytes = {};
        byte[] secondMask = {-50, -72};
        for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            secondBytes[i] ^= secondMask[k];
        }
        params.put(new String(secondBytes, StandardCharsets.UTF_8), secondValue);
        return params;
    }

    @Override
    public String getSecret() {
        return null;
    }


    /**
     * Parsed reply. items and extraItems stay null when their arrays are empty.
     */
    public static class NestedConfigData {
        public String name;
        public String link;
        public int timeoutSeconds;
        public int retryCount;
        public int pageSize;
        public int limit;
        public int offset;
        public int flags;
        public String token;
        public List<KeyValue> items;
        public List<TextSpan> extraItems;
    }

}
