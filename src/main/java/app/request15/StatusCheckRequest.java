/*
 * Sends the current user token plus an account id and a key, and reports whether the server
 * answered with status 200. On 200, parseStatus sets tag to Boolean true and returns 1; for
 * anything else it returns 2, so tag is only ever true when this method sets it. getUrl appends a
 * decoded path to the base URL, and getSecret passes a three-entry map to ParamEncoder.encode.
 */
package app.request15;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StatusCheckRequest extends ApiClient.BaseRequest {
    /**
     * Both fields stay mutable after construction, and getSecret reads their values at the time it
     * is called.
     */
    public String accountId;

    public String key;

    /**
     * The first string becomes accountId and the second becomes key.
     */
    public StatusCheckRequest(String str, String str2, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.accountId = str;
        this.key = str2;
    }

    /**
     * An empty body, unparseable JSON or a missing status field all return 2; optInt turns a
     * missing field into 0.
     */
    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The status field name is decoded in place by XOR with the repeating 2-byte mask
            // before it is looked up.
            byte[] encoded = {};
            byte[] mask = {-107, -80};
            int length = encoded.length;
            int maskLength = mask.length;
            int pos = 0;
            int maskPos = 0;
            // XOR against the repeating mask
            while (pos < length) {
                if (maskPos >= maskLength) {
                    maskPos = 0;
                }
                encoded[pos] ^= mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            int optInt = jSONObject.optInt(new String(encoded, charset));
            if (optInt == 200) {
                // Only the status is read; tag carries a boolean and nothing else from the body.
                this.tag = true;
                return 1;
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
        byte[] mask = {-16, -16};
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
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        Strings xorCodec = CryptoTables.tableL;
        // The token is fetched from UserManager.instance on every call, so it reflects the session
        // at send time rather than at construction.
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), UserManager.instance.getToken());
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.accountId);
        hashMap.put(xorCodec.decode(new byte[0], new byte[0]), this.key);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
