/*
 * Posts one payload value and reports only whether the server answered with status 200. getSecret
 * encodes the payload as the single parameter, and getUrl joins the base URL with a path built
 * from bytes. parseStatus returns 1 for status 200 and 2 for anything else. It never writes tag,
 * so callers get no response body from this request.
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

public class ResultCodeRequest extends ApiClient.BaseRequest {
    public String payload;

    public ResultCodeRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.payload = str;
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] bArr = {};
        // Each path byte is XORed with the key entry at its index modulo 2; for bytes 0 to 3 that
        // is key[0], key[1], key[0], key[1].
        byte[] bArr2 = {9, -45};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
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
    public int parseStatus(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] bArr = {};
            byte[] bArr2 = {-64, -93};
            int i = 0;
            for (int i2 = 0; i2 < bArr.length; i2++) {
                if (i >= 2) {
                    i = 0;
                }
                bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
                i++;
            }
            // optInt returns 0 for a missing or non-numeric status, which the check below treats
            // as failure.
            int optInt = jSONObject.optInt(new String(bArr, StandardCharsets.UTF_8));
            if (optInt != 200) {
                return 2;
            }
            return 1;
        } catch (JSONException e) {
            // Unparseable JSON is logged together with the raw response and reported as failure.
            FileLogger.logEvent(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendXorCodecAndString(AppUtils.xorCodec, new byte[]{}, new byte[]{}, new StringBuilder().append(AppUtils.xorCodec.decode(new byte[]{}, new byte[]{})).append(e), str));
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] bArr = {};
        byte[] bArr2 = {40, 74};
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2++) {
            if (i >= 2) {
                i = 0;
            }
            bArr[i2] = (byte) (bArr[i2] ^ bArr2[i]);
            i++;
        }
        // The one key maps to the payload, and ParamEncoder.encodeMap turns the one-entry map into
        // the parameter string.
        hashMap.put(new String(bArr, StandardCharsets.UTF_8), this.payload);
        return ParamEncoder.encodeMap(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
