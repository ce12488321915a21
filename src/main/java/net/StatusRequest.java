/*
 * Request whose URL is the base URL plus an XOR-decoded path, sent with signRequest set and with
 * no secret or headers. parseStatus reads a status code from the JSON response. Only when that
 * code is 200 and a nested data object exists does it build a StatusResult from two fields, store
 * it in tag and return 1. Every other case returns 2.
 */
package net;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    public StatusRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] key = {-29, -37};
        //异或解码
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(response);

            XorCodec decoder = ChatUtils.decoderE;
            int status = obj.optInt(decoder.decode(new byte[]{}, new byte[]{126, -49}));

            // optInt yields 0 for a missing or non-numeric status, so such responses skip this
            // block and return 2.
            if (status == 200) {
                JSONObject dat = obj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (dat != null) {
                    StatusResult out = new StatusResult();

                    // success is true only when the field equals 1; a missing field reads as 0
                    // through optInt and gives false.
                    out.success = dat.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 1;
                    out.message = dat.optString(decoder.decode(new byte[]{}, new byte[]{}));

                    tag = out;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Value placed in tag by parseStatus after a status-200 response that carries a data object.
     */
    public static class StatusResult {
        public String message;
        public boolean success;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
