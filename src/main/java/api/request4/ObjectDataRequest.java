/*
 * Sends one payload value and reads back a single integer from a nested object in the response.
 * getSecret encodes the payload, and getUrl builds the endpoint from the base URL. parseStatus
 * sets tag either to an Integer on success, returning 1, or to the raw response, returning 2.
 * Unlike the other requests in this package, it sets useEncryption to false in the constructor.
 */
package api.request4;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.connection.FileLogger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectDataRequest extends ApiClient.BaseRequest {
    public String payload;

    public ObjectDataRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.payload = str;
        this.useEncryption = false;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bArr = {};
        byte[] bArr2 = {-3, 124};
        int i = 0;
        for (int i2 = 0; i2 < 28; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public void onJsonResponse(JSONObject jSONObject) {
        super.onJsonResponse(null);
    }

    @Override
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{-99, -3}));
            // tag is set to the raw response before the status test, so every failure path leaves
            // the text in tag.
            this.tag = str;
            if (optInt == 200) {
                JSONObject optJSONObject = jSONObject.optJSONObject(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{}));
                // A 200 response without the nested object counts as failure and keeps the raw
                // text in tag.
                if (optJSONObject == null) {
                    return 2;
                }
                // optInt yields 0 when the inner key is missing, so a 200 response with an empty
                // nested object still returns 1 with tag set to 0; the int is boxed to an Integer
                // in tag.
                this.tag = optJSONObject.optInt(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{}));
                return 1;
            }
        } catch (JSONException e) {
            FileLogger.logEvent(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendXorCodecAndString(AppUtils.xorCodec, new byte[]{}, new byte[]{}, new StringBuilder().append(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{})).append(e), str));
        }
        // Reached for a non-200 status or after a JSON error has been logged.
        this.tag = str;
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] bArr = {};
        byte[] bArr2 = {-50, 68};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        // The payload is stored under one key and encoded by ParamEncoder.encodeMap.
        hashMap.put(new String(bArr, StandardCharsets.UTF_8), this.payload);
        return ParamEncoder.encodeMap(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public void onError2(Exception exc) {
    }
}
