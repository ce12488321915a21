/*
 * Looks up a small info record for an id and returns it as a CountdownExtra in tag. The type field
 * chooses between two endpoints. getSecret sends only the id, and parseStatus needs both code 200
 * and a data object before building the result. Every other outcome, including an exception,
 * yields 2.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import codec.StringDecoder;
import app.core.Codecs;
import app.countdown3.CountdownExtra;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EllatiaInfoRequest extends ApiClient.BaseRequest {
    public int type;
    public String id;

    /**
     * type is read only in getUrl: 0 picks the first endpoint, and any other value, including
     * negatives, picks the second.
     */
    public EllatiaInfoRequest(int type, String id, ResultCallback callback) {
        super(true);
        this.type = type;
        this.id = id;
        this.callback = callback;
        signRequest = true;
    }

    @Override
    public String getUrl() {
        if (type == 0) {
            byte[] suffix = {};
            byte[] suffixMask = {67, 103};
            // The mask index j runs alongside i and resets to 0 whenever it reaches the mask
            // length, so the two mask bytes alternate.
            for (int i = 0, j = 0; i < suffix.length; i++, j++) {
                if (j >= suffixMask.length) {
                    j = 0;
                }
                suffix[i] ^= suffixMask[j];
            }
            return AppConstants.getBaseUrl() + new String(suffix, StandardCharsets.UTF_8);
        } else {
            byte[] suffix = {};
            byte[] suffixMask = {67, -12};
            for (int i = 0, j = 0; i < suffix.length; i++, j++) {
                if (j >= suffixMask.length) {
                    j = 0;
                }
                suffix[i] ^= suffixMask[j];
            }
            return AppConstants.getBaseUrl() + new String(suffix, StandardCharsets.UTF_8);
        }
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] firstKey = {};
        byte[] firstMask = {14, -78};
        for (int i = 0, j = 0; i < firstKey.length; i++, j++) {
            if (j >= firstMask.length) {
                j = 0;
            }
            firstKey[i] ^= firstMask[j];
        }
        // The id is the only parameter, and it is sent for either type.
        params.put(new String(firstKey, StandardCharsets.UTF_8), id);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            StringDecoder decoder = Codecs.decoder;
            // The code and the data object are read independently and then checked together below.
            int code = json.optInt(decoder.decode(new byte[]{}, new byte[]{55, -101}));
            JSONObject data = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // Both conditions must hold; a 200 reply without data, or data under another code,
            // returns 2.
            if (data != null && code == 200) {
                CountdownExtra result = new CountdownExtra();
                // Missing fields fall back to org.json defaults: optString gives an empty string
                // and optInt gives 0.
                result.key = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                result.width = data.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                result.label = data.optString(decoder.decode(new byte[]{}, new byte[]{}));
                tag = result;
                return 1;
            }
        } catch (Exception e) {
            // ignore
        }
        return 2;
    }
}
