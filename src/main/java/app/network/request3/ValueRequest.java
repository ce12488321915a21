/*
 * Builds a signed request that sends a string value and an int type to the server and returns a
 * ValueResult. getSecret puts both into the parameter map, and getUrl appends a path to the base
 * URL. parseStatus returns 1 only when the response holds a data object, storing a ValueResult
 * that echoes the sent value next to the server's code. Every other outcome returns 2 without
 * touching tag.
 */
package app.network.request3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueRequest extends ApiClient.BaseRequest {
    public int type;
    public String value;


    /**
     * Payload stored in tag: value is the string this request sent, and code is read from the
     * response (0 when absent).
     */
    public static class ValueResult {
        public int code;
        public String value;
    }

    public ValueRequest(String str, int i, ResultCallback callback) {
        super(true);
        this.value = str;
        this.type = i;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String str) {
        // Failure code 2 is the default; a missing data object or a parse error falls through to
        // the final return below.
        int i = 2;
        if (TextUtils.isEmpty(str)) {
            return i;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] dataKey = {};
            byte[] dataMask = {74, -23};
            for (int k = 0, j = 0; k < dataKey.length; k++, j++) {
                if (j >= dataMask.length) {
                    j = 0;
                }
                dataKey[k] ^= dataMask[j];
            }
            JSONObject jSONObject2 = jSONObject.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
            if (jSONObject2 != null) {
                ValueResult mobileResult = new ValueResult();
                // The value is copied from the request, not read from the response, so the
                // callback can match the code to what was sent.
                mobileResult.value = value;
                byte[] codeKey = {};
                byte[] codeMask = {26, -113};
                for (int k = 0, j = 0; k < codeKey.length; k++, j++) {
                    if (j >= codeMask.length) {
                        j = 0;
                    }
                    codeKey[k] ^= codeMask[j];
                }
                String skey = new String(codeKey, StandardCharsets.UTF_8);
                mobileResult.code = jSONObject2.optInt(skey);
                tag = mobileResult;
                return 1;
            }
        } catch (JSONException e) {
            // The exception is logged and control falls through to return 2, so tag is not set.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bytes = {};
        byte[] mask = {123, -121};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        return builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map hashMap = new HashMap();
        byte[] valueKey = {};
        byte[] valueMask = {-68, -95};
        for (int i = 0, j = 0; i < valueKey.length; i++, j++) {
            if (j >= valueMask.length) {
                j = 0;
            }
            valueKey[i] ^= valueMask[j];
        }
        hashMap.put(new String(valueKey, StandardCharsets.UTF_8), value);
        byte[] typeKey = {};
        byte[] typeMask = {25, -26};
        for (int i = 0, j = 0; i < typeKey.length; i++, j++) {
            if (j >= typeMask.length) {
                j = 0;
            }
            typeKey[i] ^= typeMask[j];
        }
        String key = new String(typeKey, StandardCharsets.UTF_8);
        // type is added after value into the same map, and both are encoded together by
        // ParamEncoder.
        ViewHelper.appendAndPut(new StringBuilder(), type, "", hashMap, key);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
