/*
 * Posts a caller-supplied string as a single encoded parameter and parses a feed object out of the
 * reply. getSecret puts payload into a map under a decoded key and lets ParamEncoder serialize it;
 * no headers are added. parseStatus requires a top-level status of 200 and a nested JSON object
 * under a second decoded key. It then stores FeedItem.parseFeed's result in tag and returns 1.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.model5.FeedItem;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NestedObjectRequest extends ApiClient.BaseRequest {
    public String payload;

    public NestedObjectRequest(String jsonData, ResultCallback resultCallback) {
        super(true);
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        this.payload = jsonData;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] data = {};
            byte[] key = {-68, -67};
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ key[i % key.length]);
            }
            // A missing status reads as 0 through optInt and fails here, as does any value other
            // than 200, before the nested object is examined.
            if (jSONObject.optInt(new String(data, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] data2 = {};
            byte[] key2 = {4, -33};
            for (int i = 0; i < data2.length; i++) {
                data2[i] = (byte) (data2[i] ^ key2[i % key2.length]);
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(new String(data2, StandardCharsets.UTF_8));
            // optJSONObject returns null when the key is absent or holds a non-object value, so
            // both cases return 2 instead of reaching parseFeed.
            if (optJSONObject == null) {
                return 2;
            }
            this.tag = FeedItem.parseFeed(optJSONObject);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {-31, 11};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] data = {};
        byte[] key = {-124, 15};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        hashMap.put(new String(data, StandardCharsets.UTF_8), this.payload);
        // The map holds exactly one entry, so the encoded secret carries only payload and no user
        // token.
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
