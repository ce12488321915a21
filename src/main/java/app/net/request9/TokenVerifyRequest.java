/*
 * Checks a token with the server. getSecret encodes the token under a single parameter with
 * ParamEncoder, and parseStatus returns 1 only when the response code is exactly 200. Unlike
 * TokenFlagRequest, no result goes into tag, so the status value alone carries the outcome. Any
 * other code, an empty body or an exception yields 2. signRequest is set, and headers are null.
 */
package app.net.request9;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenVerifyRequest extends ApiClient.BaseRequest {
    public final String token;

    public TokenVerifyRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String respJson) {
        if (TextUtils.isEmpty(respJson)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(respJson);
            byte[] codeName = {};
            byte[] key = {55, -62};
            for (int i = 0, j = 0; i < codeName.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                codeName[i] ^= key[j];
            }
            // A missing code reads as 0 through optInt and so leads to return 2.
            int code = obj.optInt(new String(codeName, StandardCharsets.UTF_8));
            if (code == 200) {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-76, -125};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // The token is the only parameter placed in the map before encoding.
        HashMap<String, String> secretMap = new HashMap<>();
        byte[] paramName = {};
        byte[] key = {-88, 74};
        for (int i = 0, j = 0; i < paramName.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            paramName[i] ^= key[j];
        }
        secretMap.put(new String(paramName, StandardCharsets.UTF_8), token);
        return ParamEncoder.encode(secretMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
