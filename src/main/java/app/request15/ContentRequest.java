/*
 * Builds a request that sends one content string and reads back a string result. The constructor
 * stores the caller's content and callback. getUrl joins AppConstants.getBaseUrl() with a decoded
 * path, and getSecret puts content into a map under a decoded key and hands that map to
 * ParamEncoder.encode. parseStatus turns the reply into 1 with tag set to a string, or into 2
 * otherwise.
 */
package app.request15;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContentRequest extends ApiClient.BaseRequest {

    /**
     * The only value in getSecret's map; it is stored as given, so a null or empty string is
     * passed on unchanged.
     */
    public String content;

    public ContentRequest(String str, ResultCallback resultCallback) {
        super(true);
        // Stored as given, with no fallback when the caller passes null.
        this.callback = resultCallback;
        this.content = str;
    }

    /**
     * Returns 2 for an empty body, a non-JSON body, a status other than 200, or an empty inner
     * string. A missing nested object also returns 2, because getJSONObject throws and the catch
     * maps that to 2. Only a non-empty string yields 1, with that string placed in tag.
     */
    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            Strings xorCodec = CryptoTables.tableL;
            // optInt gives 0 when the field is absent or not numeric, so a missing status fails
            // the 200 test below.
            int optInt = jSONObject.optInt(xorCodec.decode(new byte[0], new byte[]{122, 119}));
            if (optInt != 200) {
                return 2;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject(xorCodec.decode(new byte[0], new byte[0]));
            if (jSONObject2 != null) {
                String optString = jSONObject2.optString(xorCodec.decode(new byte[0], new byte[0]));
                if (!TextUtils.isEmpty(optString)) {
                    this.tag = optString;
                    return 1;
                }
            }
            return 2;
        } catch (Exception unused) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {-94, 33};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        // XOR against the repeating mask
        while (pos < length) {
            // maskPos wraps to 0 when it reaches the mask length. With this 2-byte mask, byte 0
            // uses mask[0], byte 1 uses mask[1] and byte 2 uses mask[0] again.
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            // The XOR writes back into encoded in place, so after the loop the array holds the
            // decoded bytes that are turned into a String.
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The UTF-8 text is appended directly after the base URL; no separator is added here.
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] encoded = {};
        byte[] mask = {-18, 72};
        int length = encoded.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            encoded[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // content is the map's value under the decoded key; the returned string is whatever
        // ParamEncoder.encode makes of that map.
        hashMap.put(new String(encoded, charset), this.content);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
