/*
 * Builds a request for one entry by id and turns the reply into a DetailResult holding a level.
 * getUrl, getSecret and getHeaders describe the call. parseStatus takes the reply text, parses it
 * through parseDetail and leaves the result in tag. It returns 1 when parsing ran, and 2 for empty
 * text or an exception.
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

public class DetailRequest extends ApiClient.BaseRequest {

    public static class DetailResult {
        public int level;
    }

    public String id;

    public DetailRequest(String bId, ResultCallback resultCallback) {
        super(true);
        this.id = bId;
        // A null callback is replaced by a NoOpCallback bound to this request, so callback is
        // never null after construction.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        signRequest = true;
    }

    /**
     * Reads the level from a nested object, and optInt gives 0 when the key is absent. Malformed
     * JSON is logged and returns null. A missing nested object makes optInt throw instead, and
     * parseStatus catches that and returns status 2.
     */
    public static DetailResult parseDetail(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{(byte) 0xe6, (byte) 0xd1}));

            DetailResult result = new DetailResult();
            result.level = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

            data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int parseStatus(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                this.tag = parseDetail(jsonData);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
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
        // The id is the only parameter, and ParamEncoder turns the one-entry map into the returned
        // string.
        Map map = new HashMap();
        map.put(new String(new byte[]{}, StandardCharsets.UTF_8), this.id);
        return ParamEncoder.encode(map);
    }
}
