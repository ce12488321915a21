/*
 * Sends input as one signed parameter and parses the response into a ProfileResult. parseStatus
 * logs the raw response first. On a non-200 status it records the error code in an ErrorInfo,
 * stores the result in tag and returns 2. On 200 with a parsable data object it stores the
 * PetResponse and returns 1. A 200 without usable data, or a body that fails to parse, returns 2
 * and leaves tag as it was.
 */
package app.request17;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.live.gift.PetResponse;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {
    /**
     * Assigned once in the static initializer from decode.
     */
    public static final String logTag;
    public String input;

    static {
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 105, (byte) 68});
        logTag = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public ProfileRequest(String input) {
        super(true);
        this.input = input;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String json) {
        XorCodec codec = CryptoTables.codec;
        // Logged before the empty check, so empty responses are logged too.
        FileLogger.logEvent(logTag, TextBuilder.concat(codec, new byte[0], new byte[]{(byte) 186, (byte) 53}, new StringBuilder(), json));
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            String codeKey = codec.decode(new byte[0], new byte[0]);
            int statusCode = jsonObj.optInt(codeKey);
            ProfileResult result = new ProfileResult();
            // A missing status reads as 0 and also takes this error branch.
            if (statusCode != 200) {
                ErrorInfo info = new ErrorInfo();
                String codeKey2 = codec.decode(new byte[0], new byte[0]);
                info.errorCode = jsonObj.optInt(codeKey2);
                String textKey = codec.decode(new byte[0], new byte[0]);
                jsonObj.optString(textKey);
                result.error = info;
                // Here tag holds a result with error set and info null, so callers can tell an
                // error reply apart from a parse failure, which leaves tag unchanged.
                this.tag = result;
                return 2;
            }
            String objectKey = codec.decode(new byte[0], new byte[0]);
            JSONObject dataObj = jsonObj.optJSONObject(objectKey);
            if (dataObj != null) {
                PetResponse info2 = PetResponse.parse(dataObj);
                if (info2 != null) {
                    result.info = info2;
                    this.tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class ErrorInfo {
        public int errorCode;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] keyBytes = decode(new byte[0], new byte[]{(byte) 74, (byte) 167});
        String key = new String(keyBytes, StandardCharsets.UTF_8);
        // A null or empty input becomes an empty string, so the map never holds a null value.
        String value = TextUtils.isEmpty(this.input) ? "" : this.input;
        params.put(key, value);
        return ParamEncoder.encode(params);
    }

    /**
     * In each result stored by parseStatus exactly one of error and info is set.
     */
    public static class ProfileResult {
        public ErrorInfo error;
        public PetResponse info;
    }

    @Override
    public String getLogTag() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] tagBytes = decode(new byte[0], new byte[]{(byte) 29, (byte) 148});
        String tag = new String(tagBytes, StandardCharsets.UTF_8);
        sb.append(tag);
        return sb.toString();
    }

    // XOR-decodes data in place with the repeating key
    private static byte[] decode(byte[] data, byte[] key) {
        // With key {a, b} and data of length 3, bytes 0, 1, 2 are XORed with a, b, a.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return data;
    }
}
