/*
 * Describes one profile request for ApiClient. It supplies the endpoint url, a form body holding
 * the token, no extra headers, and a parser that turns the reply into a Catalog. The url path, the
 * body key and both reply field names are rebuilt at call time by XORing a byte array with a
 * repeating two-byte mask and reading the result as UTF-8. On success, parseStatus stores the
 * Catalog in the inherited tag field and returns 1.
 */
package app.net.request;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.payload.Catalog;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {
    /**
     * Session token sent by getSecret as the only body parameter.
     */
    public String token;

    public ProfileRequest(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        this.callback = callback;
    }

    // Returns 1 on success, 2 on failure.
    @Override
    public int parseStatus(String resp) {
        // A null or empty reply fails at once, without any JSON parsing.
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }

        try {
            JSONObject respObj = new JSONObject(resp);
            // XOR-decode the response field name
            byte[] encoded = {};
            byte[] mask = {-19, 100};
            int length = encoded.length;
            int maskLength = mask.length;
            int i = 0;
            int j = 0;
            // The mask index j wraps to 0 once it reaches the mask length, so byte i is XORed with
            // mask[i % 2]. For example, bytes 0, 1, 2 use mask[0], mask[1], mask[0].
            while (i < length) {
                if (j >= maskLength) {
                    j = 0;
                }
                // The array is changed in place, so after the loop it holds the plain UTF-8 bytes
                // used for the key.
                encoded[i] ^= mask[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // optInt gives 0 for a missing or non-numeric field, and 0 falls through to the
            // failure return.
            int code = respObj.optInt(new String(encoded, charset));
            if (code == 200) {
                byte[] dataEncoded = {};
                byte[] dataMask = {-123, -7};
                int dataLength = dataEncoded.length;
                int dataMaskLength = dataMask.length;
                int k = 0;
                int m = 0;
                while (k < dataLength) {
                    if (m >= dataMaskLength) {
                        m = 0;
                    }
                    dataEncoded[k] ^= dataMask[m];
                    k++;
                    m++;
                }
                Charset dataCharset = StandardCharsets.UTF_8;
                Catalog catalog = Catalog.fromJson(respObj.optJSONObject(new String(dataEncoded, dataCharset)));
                // Only a non-null Catalog counts as success. Otherwise the code drops to return 2
                // even though the status was 200.
                if (catalog != null) {
                    tag = catalog;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // A malformed reply is logged here and reported as failure by the final return.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // The decoded path is appended straight after the base url; no separator is added here.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] mask = {10, -35};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(encoded, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> secrets = new HashMap<>();
        byte[] encoded = {};
        byte[] mask = {66, 10};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The token is stored under the decoded key even when null, since HashMap accepts null
        // values.
        secrets.put(new String(encoded, charset), token);

        return ParamEncoder.encode(secrets);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map; this request adds no headers of its own.
        return null;
    }
}
