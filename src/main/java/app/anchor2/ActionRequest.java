/*
 * Builds a signed request that sends a target id and an action string to one endpoint under the
 * app's base URL. The base request reads getUrl and getSecret to form the call. parseStatus
 * ignores the reply. No callback is set and nothing is stored in tag, so sending the request has
 * no parsed result.
 */
package app.anchor2;

import app.async.pool.ParamEncoder;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ActionRequest extends ApiClient.BaseRequest {

    public String targetId;
    public String action;

    public ActionRequest(String targetId, String action) {
        super(true);
        signRequest = true;
        this.targetId = targetId;
        this.action = action;
    }

    @Override
    public int parseStatus(String result) {
        // Returns 1 for every reply, including null or empty text, so the response body is never
        // inspected.
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{0x02, 0x07});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // A HashMap keeps no insertion order, so any ordering of the two parameters in the encoded
        // body comes from ParamEncoder.encode.
        params.put(xor(new byte[]{}, new byte[]{(byte) 0x90, 0x19}), targetId);
        params.put(xor(new byte[]{}, new byte[]{(byte) 0x7a, (byte) 0x77}), action);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        // The key index k restarts at 0 once it reaches keyLength. With a 5-byte data array and a
        // 2-byte key, k runs 0,1,0,1,0. A non-empty data array needs a non-empty key, or key[0]
        // throws.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
