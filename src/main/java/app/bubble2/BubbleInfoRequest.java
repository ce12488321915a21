/*
 * Requests information for one bubble, identified by bubbleKey, and parses the JSON reply into
 * either a BubbleInfoResult or a bare Integer. getSecret sends bubbleKey as the only parameter
 * through ParamEncoder.encode. getUrl appends a path decoded at call time to
 * AppConstants.getBaseUrl. parseStatus checks for code 200 and an envelope object, then picks its
 * result by whether the envelope holds a nested object. It stores that result in the inherited tag
 * and returns 1, and all other outcomes return 2.
 */
package app.bubble2;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleInfoRequest extends ApiClient.BaseRequest {
    /**
     * The field is final, so the single value that getSecret sends is fixed at construction.
     */
    public final String bubbleKey;

    public BubbleInfoRequest(String bubbleKey, ResultCallback callback) {
        super(true);
        this.bubbleKey = bubbleKey;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            byte[] rawCode = {};
            byte[] digest = {(byte) 182, (byte) 199,};
            int code = json.optInt(CryptoTables.xorCodec.decode(rawCode, digest));
            // A missing code reads as 0 through optInt and also ends here with return value 2.
            if (code != 200) {
                return 2;
            }
            JSONObject envelope = json.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (envelope == null) {
                return 2;
            }
            JSONObject infoSubset = envelope.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            // Without the nested object, the envelope's integer field becomes the result, or 0 if
            // that field is missing. This path still returns 1, so callers must tell an Integer
            // tag apart from a BubbleInfoResult.
            if (infoSubset == null) {
                int score = envelope.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                this.tag = score;
                return 1;
            }

            BubbleInfoResult info = new BubbleInfoResult();
            // optInt leaves count and total at 0 when their fields are missing, so a zero may mean
            // the field was absent rather than a real count.
            info.count = infoSubset.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            info.total = infoSubset.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            this.tag = info;
            return 1;
        } catch (JSONException e) {
            byte[] errLabel = {};
            byte[] errKey = {(byte) 204, (byte) 176};
            // XOR-decode the label in place
            for (int i = 0, j = 0; i < errLabel.length; i++, j++) {
                if (j >= errKey.length) {
                    j = 0;
                }
                errLabel[i] ^= errKey[j];
            }
            new String(errLabel, StandardCharsets.UTF_8);
            e.getMessage();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] rawB = {};
        byte[] digestB = {(byte) 178, (byte) 171};
        // XOR-decode the path in place
        for (int i = 0, j = 0; i < rawB.length; i++, j++) {
            if (j >= digestB.length) {
                j = 0;
            }
            rawB[i] ^= digestB[j];
        }
        sb.append(new String(rawB, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        Map<String, String> valueMap = new HashMap<>();
        byte[] rawKey = {};
        byte[] digestKey = {125, 5};
        // XOR-decode the key in place
        for (int i = 0, j = 0; i < rawKey.length; i++, j++) {
            if (j >= digestKey.length) {
                j = 0;
            }
            rawKey[i] ^= digestKey[j];
        }
        String keyTk = new String(rawKey, StandardCharsets.UTF_8);
        valueMap.put(keyTk, this.bubbleKey);
        return ParamEncoder.encode(valueMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class BubbleInfoResult {
        public int count;

        public int total;
    }
}
