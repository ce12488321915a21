/*
 * Sends a token and a session id as signed, encoded parameters, with no extra headers. parseStatus
 * maps the response status to four results: 200 gives 1, 404 gives 4, 1241 gives 8 after storing
 * an int from a nested object in tag, and anything else gives 2. A missing callback is replaced by
 * a NoOpCallback, so the callback field is never null.
 */
package app.request13;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairRequest extends ApiClient.BaseRequest {
    public String sessionId;
    public String token;

    public PairRequest(String token, String sessionId, ResultCallback callback) {
        super(false);
        this.token = token;
        this.sessionId = sessionId;
        this.signRequest = true;
        // The NoOpCallback receives this request, so a caller may pass null when it does not need
        // the result.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        // Declared outside the try so the final check can read it; the try either returns early or
        // assigns it.
        int optInt;
        try {
            JSONObject rspJsonObj = new JSONObject(responseStr);
            optInt = rspJsonObj.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{-109, 36}));
            // The 404 and 1241 cases are checked before the final 200 test, so each gets its own
            // result code.
            if (optInt == 404) {
                return 4;
            } else if (optInt == 1241) {
                // optInt falls back to 48 when the inner key is absent or not a number, so a 1241
                // response with an empty nested object stores 48 and returns 8.
                this.tag = rspJsonObj.optJSONObject(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})).optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), 48);
                return 8;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // For example 200 gives 1, while 500 or a missing status key (optInt gives 0) gives 2.
        return optInt == 200 ? 1 : 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] pathBytes = {};
        byte[] mask = {77, 106};
        // XOR with a repeating two-byte mask over a fixed length
        for (int i = 0, j = 0; i < 15; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers; both values go through getSecret.
        return null;
    }

    @Override
    public String getSecret() {
        // Two entries, token and session id, each under a key built from its own byte and mask
        // arrays, then encoded together.
        HashMap<String, String> paramMap = new HashMap<>();
        byte[] tokenKey = {};
        byte[] tokenMask = {-98, 8};
        // XOR with a repeating mask
        for (int i = 0, j = 0; i < tokenKey.length; i++, j++) {
            if (j >= tokenMask.length) {
                j = 0;
            }
            tokenKey[i] ^= tokenMask[j];
        }
        paramMap.put(new String(tokenKey, StandardCharsets.UTF_8), this.token);
        byte[] sessionKey = {};
        byte[] sessionMask = {39, 41};
        for (int i = 0, j = 0; i < sessionKey.length; i++, j++) {
            if (j >= sessionMask.length) {
                j = 0;
            }
            sessionKey[i] ^= sessionMask[j];
        }
        paramMap.put(new String(sessionKey, StandardCharsets.UTF_8), this.sessionId);
        return ParamEncoder.encode(paramMap);
    }
}
