/*
 * Sends one content string to an endpoint under the base URL as a signed request and does not
 * examine the reply. No callback is set and tag is never written.
 */
package app.anchor2;

import app.async.pool.ParamEncoder;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ReportRequest extends ApiClient.BaseRequest {

    public String content;

    public ReportRequest(String content) {
        super(true);
        signRequest = true;
        this.content = content;
    }

    @Override
    public int parseStatus(String result) {
        // Returns 0 for any reply. This differs from the 1 returned by ActionRequest and the 1/2
        // used by the parsing requests.
        return 0;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{(byte) 0xbe, (byte) 0xa3});
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        // content is the only parameter, so the encoded body carries just this one entry.
        params.put(xor(new byte[]{}, new byte[]{(byte) 0xbd, (byte) 0x82}), content);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XOR-decodes data in place with a repeating key and reads it as UTF-8.
    private static String xor(byte[] data, byte[] key) {
        // The key index wraps to 0 at keyLength. Data bytes are changed in place before being read
        // as UTF-8.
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
