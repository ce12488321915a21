/*
 * Builds a signed request whose response is turned into a single item. parseStatus logs the raw
 * response under logTag, requires a top-level status of 200 and a nested object that PetInfo.parse
 * accepts, then stores an ItemResult in tag and returns 1. Every other path returns 2 and leaves
 * tag as it was. getLogTag joins the base URL with a suffix from decode; getSecret delegates to
 * PaintFactory and getHeaders gives an empty map.
 */
package app.request17;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.live.gift.PetInfo;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemRequest extends ApiClient.BaseRequest {
    /**
     * Assigned once in the static initializer, before any instance exists, so parseStatus can use
     * it from the first call.
     */
    public static final String logTag;

    static {
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 109, (byte) 212});
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Passes true to the base constructor and sets signRequest, so every instance is signed.
     */
    public ItemRequest(String input) {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String json) {
        XorCodec codec = CryptoTables.codec;
        // Logging happens before the empty check, so a null or empty response is still logged.
        FileLogger.logEvent(logTag, TextBuilder.concat(codec, new byte[0], new byte[0], new StringBuilder(), json));
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String codeKey = codec.decode(new byte[0], new byte[0]);
            int statusCode = jsonObj.optInt(codeKey);
            // Any status other than 200 returns 2, including a missing key, which optInt reads as
            // 0.
            if (statusCode != 200) {
                return 2;
            }
            String objectKey = codec.decode(new byte[0], new byte[0]);
            JSONObject dataObj = jsonObj.optJSONObject(objectKey);
            if (dataObj != null) {
                ItemResult result = new ItemResult();
                PetInfo item = PetInfo.parse(dataObj);
                // tag is set only here; a missing data object or a null parse result falls through
                // to return 2.
                if (item != null) {
                    result.item = item;
                    this.tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // A malformed body is printed and then mapped to 2 below.
            e.printStackTrace();
        }
        return 2;
    }

    public static class ItemResult {
        public PetInfo item;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        return PaintFactory.defaultParams();
    }

    @Override
    public String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 154, (byte) 36});
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        sb.append(tag);
        return sb.toString();
    }

    // XOR-decodes data in place with the repeating key
    private static byte[] decode(byte[] data, byte[] key) {
        // k wraps to 0 once it reaches the key length, so a two-byte key {a, b} over three data
        // bytes applies a, b, a; the caller's array is changed and returned.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }
}
