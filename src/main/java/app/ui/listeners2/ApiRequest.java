/*
 * Describes one call for ApiClient. type picks one of two endpoint paths under the base URL. The
 * single parameter is put in a one-entry map and encoded by ParamEncoder as the request secret.
 * parseStatus maps the JSON reply to 1 for success and 2 for everything else.
 */
package app.ui.listeners2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends ApiClient.BaseRequest {

    public String paramValue;

    public int type;

    public ApiRequest(String paramValue, int type, ResultCallback callback) {
        super(true);
        this.paramValue = paramValue;
        this.type = type;
        // callback is inherited from BaseRequest and is set after the super constructor runs.
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonResult) {
        // A null or empty reply is reported as failure (2) without parsing.
        if (TextUtils.isEmpty(jsonResult)) {
            return 2;
        } else {
            int status = 2;
            try {
                JSONObject object = new JSONObject(jsonResult);
                byte[] bytes = {58, 45, 40, 45, 60, 42};
                byte[] key = {73, 89};
                // XOR-decode the masked string
                for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    bytes[i] ^= key[k];
                }
                // optInt returns 0 when the field is missing or not numeric. So only a field
                // holding exactly 200 gives 1, while 404, 0 or an absent field give 2.
                int code = object.optInt(new String(bytes, StandardCharsets.UTF_8));
                if (code == 200) {
                    status = 1;
                } else {
                    status = 2;
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and leaves status at its initial failure value 2.
                e.printStackTrace();
            }

            return status;
        }
    }

    @Override
    public String getPath() {
        // Only type 1 selects this path; every other value, including 0, falls through to the
        // second path.
        if (type == 1) {
            StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
            byte[] bytes = {19, 96, 85, 114, 89, 121, 19, 99, 76, 114, 93, 98, 89, 67, 82, 100, 89, 119, 88, 80, 80, 119, 91};
            byte[] key = {60, 22};
            // XOR-decode the masked string
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bytes[i] ^= key[k];
            }
            return builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
        }
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bytes = {-43, -31, -109, -13, -97, -8, -43, -30, -118, -13, -101, -29, -97, -62, -108, -27, -97, -10, -98, -60, -97, -31, -97, -7, -68, -5, -101, -16};
        byte[] key = {-6, -105};
        // XOR-decode the masked string
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        return builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // A one-entry map: the key is rebuilt from bytes and the value is paramValue. HashMap
        // accepts a null paramValue as the value.
        Map<String, String> map = new HashMap<>();
        byte[] bytes = {-105, -53, -99, -56, -98, -45, -92, -51, -107};
        byte[] key = {-15, -92};
        // XOR-decode the masked string
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        map.put(new String(bytes, StandardCharsets.UTF_8), paramValue);
        String secret = ParamEncoder.encode(map);
        return secret;
    }

}
