/*
 * Sends one string payload to a server path. The constructor stores the payload and callback.
 * getUrl appends a path decoded from bytes to the base URL. getHeaders puts the payload under a
 * single decoded header name. parseStatus reports success for any non-empty reply that parses as a
 * JSON object. This request supplies no secret.
 */
package app.vcall.ui2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadRequest extends ApiClient.BaseRequest {
    public String payload;

    /**
     * An empty marker; parseStatus stores a new instance in tag on success and reads nothing from
     * the reply.
     */
    public static class PayloadParams {
        public PayloadParams() {
        }
    }

    public PayloadRequest(boolean z, String str, ResultCallback resultCallback) {
        super(z);
        this.payload = str;
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty reply returns 2 without parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            PayloadParams payloadParams = new PayloadParams();
            // Only the syntax of the reply is checked; for example "[]" is not a JSON object, so
            // it throws and returns 2.
            new JSONObject(str);
            this.tag = payloadParams;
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

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // Each byte is XORed with the two-byte key, and the key index wraps back to 0 after index
        // 1.
        byte[] bArr = {};
        byte[] bArr2 = {-49, 48};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            if (i3 >= length2) {
                i3 = 0;
            }
            bArr[i2] ^= bArr2[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(bArr, charset));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The same wrapping XOR loop decodes the header name; the payload is stored as its value
        // unchanged.
        byte[] bArr = {};
        byte[] bArr2 = {8, -58};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            if (i3 >= length2) {
                i3 = 0;
            }
            bArr[i2] ^= bArr2[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        hashMap.put(new String(bArr, charset), this.payload);
        return hashMap;
    }
}
