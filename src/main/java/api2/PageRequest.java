/*
 * Sends a signed request carrying a query string and two int source values, and reports success
 * when the reply has status 200 and a data object. The reply content is never read: parseStatus
 * stores an empty Response marker in tag and returns 1. getSecret encodes the three values and
 * getUrl picks one of two endpoint paths by sourceType.
 */
package api2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.vcall.panel.AudioSeatControl;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PageRequest extends ApiClient.BaseRequest {

    public String query;
    public int sourceId;
    public int sourceType;

    /**
     * The inherited callback is set to a NoOpCallback built on this request rather than the
     * callback argument; signing is turned on as in DetailRequest.
     */
    public PageRequest(String query, int sourceId, int sourceType, ResultCallback callback) {
        super(false);
        this.query = query;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.signRequest = true;
        this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body counts as failure (2).
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(str);
            byte[] statusKey = {};
            byte[] statusMask = {67, -92};
            // repeating-key XOR decode
            for (int i = 0, j = 0; i < statusKey.length; i++, j++) {
                if (j >= statusMask.length) {
                    j = 0;
                }
                statusKey[i] ^= statusMask[j];
            }
            // Only an explicit 200 goes on, since optInt gives 0 for a missing or non-numeric
            // status.
            if (obj.optInt(new String(statusKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = {};
                byte[] dataMask = {-74, -28};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                // A Response is created only when the data field holds a JSON object; its contents
                // are ignored, so a return of 1 means only that the object is there.
                Response responseM = obj.optJSONObject(new String(dataKey, StandardCharsets.UTF_8)) == null ? null : new Response();
                if (responseM != null) {
                    this.tag = responseM;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged and end in 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        XorCodec k = CryptoTables.tableL;
        // Parameters are the query, then sourceType and sourceId, with the two ints passed through
        // ViewHelper.appendAndPut.
        hashMap.put(k.decode(new byte[]{}, new byte[]{}), this.query);
        ViewHelper.appendAndPut(new StringBuilder(), this.sourceType, "", hashMap, k.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), this.sourceId, "", hashMap, k.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public String getUrl() {
        // STATE_DONE picks the first path and any other sourceType the second.
        if (this.sourceType == AudioSeatControl.STATE_DONE) {
            String baseUrl = AppConstants.getBaseUrl();
            byte[] path = {};
            byte[] pathMask = {-83, 27};
            for (int i = 0, j = 0; i < path.length; i++, j++) {
                if (j >= pathMask.length) {
                    j = 0;
                }
                path[i] ^= pathMask[j];
            }
            return baseUrl + new String(path, StandardCharsets.UTF_8);
        }
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathMask = {28, 72};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * Empty marker placed in tag on success.
     */
    public static class Response {
    }
}
