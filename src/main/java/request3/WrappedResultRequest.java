/*
 * Signed request that sends one parameter. It succeeds only when the response code is 200 and a
 * nested object's result field equals 1. Field names are produced through
 * CryptoTables.tableL.decode, and getSecret puts param into a single-entry map encoded with
 * ParamEncoder.
 */
package request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WrappedResultRequest extends ApiClient.BaseRequest {
    public String param;

    public WrappedResultRequest(String param, ResultCallback callback) {
        super(true);
        // A null callback is replaced with NoOpCallback, so the callback field is never null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        this.param = param;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(data);

            int code = jo.optInt(CryptoTables.tableL.decode(
                    new byte[]{}, new byte[]{-44, -34}));

            // Success needs all three conditions. For example, code 200 with result 0, or a
            // missing nested object, both return 2.
            if (code == 200) {
                JSONObject object = jo.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (object != null) {
                    // optInt gives 0 for a missing result field, which fails the check.
                    int result = object.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

                    if (result == 1) {
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] bs = {};
        byte[] key = {-118, -39};
        for (int i = 0; i < bs.length; i++) {
            bs[i] ^= key[i % key.length];
        }
        return AppConstants.getBaseUrl() + new String(bs, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap();
        byte[] bs = {};
        byte[] key = {-12, 56};
        for (int i = 0; i < bs.length; i++) {
            bs[i] ^= key[i % key.length];
        }
        // param is sent as the only entry of the encoded parameter string.
        params.put(new String(bs, StandardCharsets.UTF_8), param);
        return ParamEncoder.encode(params);
    }
}
