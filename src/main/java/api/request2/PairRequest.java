/*
 * Signed API call that sends two caller strings as request headers and, on a 200 reply, turns a
 * nested object of the response into remote configuration. getHeaders places first and second
 * under two decoded header names, and getUrl joins the shared base URL with a decoded path.
 * parseStatus reads the status code. Only when it equals 200 does it pass the nested object to
 * RemoteConfig.parse, store the result in the inherited tag and return 1; otherwise it returns 2.
 * No secret is supplied.
 */
package api.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.config2.RemoteConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairRequest extends ApiClient.BaseRequest {
    public String first;
    public String second;

    public PairRequest(String first, String second) {
        super(true);
        this.first = first;
        this.second = second;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty body fails at once with 2.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            byte[] codeBytes = {};
            byte[] codeKey = {96, 4};
            // Two-byte cycling XOR: the key index k wraps to 0 after each pair of bytes, giving
            // the status field name.
            for (int i = 0, k = 0; i < codeBytes.length; i++, k++) {
                if (k >= codeKey.length) {
                    k = 0;
                }
                codeBytes[i] ^= codeKey[k];
            }
            // optInt returns 0 for a missing or non-numeric field, so anything but an explicit 200
            // skips to return 2.
            if (jsonObject.optInt(new String(codeBytes, StandardCharsets.UTF_8)) == 200) {
                byte[] dataBytes = {};
                byte[] dataKey = {63, -71};
                for (int i = 0, k = 0; i < dataBytes.length; i++, k++) {
                    if (k >= dataKey.length) {
                        k = 0;
                    }
                    dataBytes[i] ^= dataKey[k];
                }
                // optJSONObject returns null when the field is absent or not an object. That null
                // is passed to RemoteConfig.parse unchanged, and the call still reports success.
                JSONObject responseJson = jsonObject.optJSONObject(new String(dataBytes, StandardCharsets.UTF_8));
                tag = RemoteConfig.parse(responseJson);
                return 1;
            }
        } catch (JSONException e) {
            // a malformed response counts as a failure
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathKey = {-25, 14};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on every call: each header name is decoded from its byte array,
        // then paired with first and second respectively.
        Map<String, String> map = new HashMap<>();
        byte[] firstKeyBytes = {};
        byte[] firstKey = {-101, -111};
        for (int i = 0, k = 0; i < firstKeyBytes.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstKeyBytes[i] ^= firstKey[k];
        }
        map.put(new String(firstKeyBytes, StandardCharsets.UTF_8), first);
        byte[] secondKeyBytes = {};
        byte[] secondKey = {70, -81};
        for (int i = 0, k = 0; i < secondKeyBytes.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            secondKeyBytes[i] ^= secondKey[k];
        }
        map.put(new String(secondKeyBytes, StandardCharsets.UTF_8), second);
        return map;
    }
}
