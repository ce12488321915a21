/*
 * Builds an ApiClient request that sends a key and an integer level and turns the JSON reply into
 * four integer counts. The constructor stores the callback and both values. getUrl joins the base
 * URL with an XOR-decoded path, and getHeaders puts the key and the level under XOR-decoded names.
 * parseStatus leaves a CountConfigData in the inherited tag field only when the whole parse
 * succeeds.
 */
package app.api2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.util.CryptoTables;

import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CountConfig extends ApiClient.BaseRequest {
    public String key;
    public int level;

    public CountConfig(String key, int level, ResultCallback cb) {
        super(true);
        super.callback = cb;
        this.key = key;
        this.level = level;
    }

    // Returns 1 when the body was parsed, 2 when it is empty or could not be parsed.
    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        CountConfigData data = new CountConfigData();
        try {
            JSONObject o = new JSONObject(body);
            // getJSONObject throws when the nested object is missing or is not an object, so such
            // a body falls to the catch and returns 2, and tag keeps its earlier value.
            JSONObject jb = o.getJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{30, -70}));
            // optInt with a default of 0 means a missing or non-numeric count becomes 0 instead of
            // failing the parse.
            data.first = jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            data.second = jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            data.third = jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            data.fourth = jb.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);

            // tag is assigned only after all four reads, so a failed parse never publishes a
            // half-filled result.
            tag = data;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathMask = {100, 111};
        // The mask index k wraps to 0 at the mask length, so byte i is XORed in place with mask[i
        // % 2]; for example, bytes b0, b1, b2 use mask[0], mask[1], mask[0]. The bytes are then
        // read as UTF-8.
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
        HashMap<String, String> params = new HashMap<>();
        byte[] keyBytes = {};
        byte[] keyMask = {55, -27};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        // The key is put directly under its decoded header name.
        params.put(new String(keyBytes, StandardCharsets.UTF_8), key);
        byte[] levelBytes = {};
        byte[] levelMask = {127, 78};
        for (int i = 0, k = 0; i < levelBytes.length; i++, k++) {
            if (k >= levelMask.length) {
                k = 0;
            }
            levelBytes[i] ^= levelMask[k];
        }
        String ln = new String(levelBytes, StandardCharsets.UTF_8);
        // The level is not put directly. It goes into params through ViewHelper.appendAndPut,
        // which receives a fresh StringBuilder, the level and the decoded name together with the
        // map.
        ViewHelper.appendAndPut(new StringBuilder(), level, "", params, ln);
        return params;
    }

    @Override
    public String getSecret() {
        return null;
    }


    /**
     * Holds the four counts from the reply; each is 0 when its field is absent.
     */
    public static class CountConfigData {
        public int first, second, third, fourth;
    }
}
