/*
 * Sends two string values to one endpoint and reads back a count. getSecret puts primaryValue
 * under one key and secondaryValue under one of two keys chosen by enabled, then encodes the map
 * with ParamEncoder. parseStatus keeps an ActionResult in tag when the status field equals 200.
 * The URL is rebuilt from the base URL and an XOR-decoded path on every getApiUrl call.
 */
package app.aimode.model;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.cos.net.CosClient;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.share3.AppConstants;
public class SimpleActionRequest extends BaseRequest {
    /**
     * These fields are public and mutable and are read only when getSecret runs. Any change made
     * before then shows up in the sent parameters.
     */
    public String primaryValue;
    public String secondaryValue;
    public boolean enabled;

    public SimpleActionRequest(String primaryValue, String secondaryValue, boolean enabled, ResultCallback callback) {
        super(true);
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawData) {
        // An empty or null body yields 2 without parsing.
        if (TextUtils.isEmpty(rawData)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            byte[] keyBytes = new byte[] { };
            byte[] encKey = new byte[] { (byte) 0xA, (byte) 0x1 };
            // A missing or non-numeric status reads as 0 and ends in 2.
            int code = jsonObject.optInt(CosClient.decoderE.decode(keyBytes, encKey));
            if (code == 200) {
                byte[] emptyBytes = new byte[] { };
                byte[] emptyKey = new byte[] { };
                JSONObject pictureObject = jsonObject.optJSONObject(CosClient.decoderE.decode(emptyBytes, emptyKey));
                ActionResult result = new ActionResult();
                // When the data object is absent, tag still gets an ActionResult with total 0, and
                // 1 is returned.
                if (pictureObject != null) {
                    byte[] emptyBytes2 = new byte[] { };
                    byte[] emptyKey2 = new byte[] { };
                    result.total = pictureObject.optInt(CosClient.decoderE.decode(emptyBytes2, emptyKey2));
                }
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            // malformed response counts as failure
        }

        return 2;
    }

    @Override
    public String getApiUrl() {
        StringBuilder encKey = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] pathBytes = new byte[] { };
        byte[] pathKey = new byte[] { (byte) 0xF9, (byte) 0x82 };
        // XOR-decode the endpoint path
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            // k wraps at the key's length, so the two key bytes alternate across the path bytes.
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        // A new string is built on every call, so nothing is cached between requests.
        return encKey.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        final HashMap<String, String> params = new HashMap<>();
        byte[] emptyBytes = new byte[] { };
        byte[] validateKey = new byte[] { };
        params.put(CosClient.decoderE.decode(emptyBytes, validateKey), primaryValue);
        // enabled decides only which key carries secondaryValue; the value sent is the same in
        // both branches.
        if (enabled) {
            byte[] emptyBytes1 = new byte[] { };
            byte[] emptyKey1 = new byte[] { };
            params.put(CosClient.decoderE.decode(emptyBytes1, emptyKey1), secondaryValue);
        } else {
            byte[] emptyBytes2 = new byte[] { };
            byte[] emptyKey2 = new byte[] { };
            params.put(CosClient.decoderE.decode(emptyBytes2, emptyKey2), secondaryValue);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Left in tag by parseStatus. total is 0 when the reply has no data object or no count field.
     */
    public static class ActionResult {
        public int total;
    }
}
