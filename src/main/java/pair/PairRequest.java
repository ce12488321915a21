/*
 * Builds a signed request. Its URL is a decoded segment appended to the shared base URL, and its
 * body carries one parameter whose value is one of two decoded strings, chosen by useFlag.
 * parseStatus reads the reply JSON. On a 200 status with a data object, it stores two strings from
 * that object in the inherited tag as a Pair and returns 1. Every other reply returns 2.
 */
package pair;

import android.text.TextUtils;
import android.util.Pair;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairRequest extends ApiClient.BaseRequest {
    /**
     * Chooses which of the two decoded values getSecret sends. The one-argument constructor always
     * sets it to true.
     */
    public boolean useFlag;

    public PairRequest(boolean flag, ResultCallback resultCallback) {
        // Always passes true to the base class. The boolean argument only sets useFlag.
        super(true);
        useFlag = true;
        useFlag = flag;
        signRequest = true;
        callback = resultCallback;
    }

    public PairRequest(ResultCallback resultCallback) {
        super(true);
        useFlag = true;
        useFlag = true;
        signRequest = true;
        callback = resultCallback;
    }

    // Returns 1 when the response carries a 200 status and a data object, otherwise 2.
    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            // A body that is not valid JSON throws here, and the catch returns 2.
            JSONObject json = new JSONObject(response);
            // optInt yields 0 for a missing or non-numeric status, so such a reply ends in 2.
            int statusCode = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{124, 106}));

            if (statusCode == 200) {
                JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    // optString gives an empty string for a missing field, so a data object
                    // without either field still succeeds, with empty parts in the Pair.
                    String flag = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    String info = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    tag = new Pair<>(flag, info);
                    return 1;
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), useFlag ? CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        byte[] data = new byte[]{};
        byte[] key = new byte[]{72, 119};

        int i = 0;
        int keyIndex = 0;
        int dataLength = data.length;
        int keyLength = key.length;

        // XOR-decode the path segment with the repeating key
        while (i < dataLength) {
            // Wraps the key index so the two-byte key repeats: data bytes 0, 1, 2 and 3 use key
            // bytes 0, 1, 0 and 1.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            // Changes the array in place. The literal is rebuilt on every call, so calling getUrl
            // twice never XORs the same bytes twice.
            data[i] ^= key[keyIndex];
            i++;
            keyIndex++;
        }

        String pathSegment = new String(data, StandardCharsets.UTF_8);
        // Plain concatenation with no separator, so any slash must already end the base URL or
        // start the segment.
        return AppConstants.getBaseUrl() + pathSegment;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
