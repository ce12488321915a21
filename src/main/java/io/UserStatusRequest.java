/*
 * Sends caller-filled params and parses the reply into a StatusResult with a code and a count.
 * parseStatus hands non-empty text to parseStatus2, stores the result in tag and returns 1. Empty
 * text, or an exception that escapes the parse, gives 2.
 */
package io;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatusRequest extends ApiClient.BaseRequest {

    /**
     * Filled by the caller before use, and getSecret encodes this map directly.
     */
    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback callback4;

    public static class StatusResult {

        public int code;
        public int count;
    }

    public UserStatusRequest(ResultCallback resultCallback) {
        super(false);
        this.callback4 = resultCallback;
    }


    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return ParamEncoder.encode(this.params);
    }

    @Override
    public int parseStatus(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                this.tag = parseStatus2(jsonData);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Both fields default to 0 when their keys are absent, and malformed JSON is logged and
     * returns null. A missing nested object makes optInt throw, and parseStatus catches that and
     * returns status 2.
     */
    public static StatusResult parseStatus2(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{0x32, (byte) 0xad}));
            StatusResult result = new StatusResult();
            result.code = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.count = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
