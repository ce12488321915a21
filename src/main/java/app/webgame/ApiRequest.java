/*
 * A signed request whose only payload is the body string, sent to one fixed path under the app's
 * base URL. The constructor turns signing on and installs a callback that ignores every result.
 * parseStatus reports 1 for any response text, so no outcome reaches the caller.
 */
package app.webgame;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.util.AppUtils;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest extends ApiClient.BaseRequest {
    public String body;

    public ApiRequest(String body) {
        super(true);
        this.body = body;
        callback = new ResultCallback() {
            @Override
            public void onResult(int what, Object obj) {

            }
        };
        signRequest = true;
    }

    // XORs the bytes with the repeating key and reads them as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Works in place: each data byte is XORed with the key byte at the running key index,
        // which wraps back to 0 at the key's end.
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < data.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataIndex] ^= key[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onError2(Exception e) {
        // Errors are logged under a fixed label and go no further.
        AppUtils.logError(decode(new byte[]{}, new byte[]{37, 13}), e);
    }

    @Override
    public String getUrl() {
        return new StringBuilder().append(AppConstants.getBaseUrl()).append(decode(new byte[]{}, new byte[]{127, -115})).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than an empty map when there are no extra headers.
        return null;
    }

    @Override
    public String getSecret() {
        // The body is sent as the single entry of a map, which ParamEncoder turns into the string
        // returned here.
        HashMap<String, String> map = new HashMap<>();
        map.put(decode(new byte[]{}, new byte[]{35, 80}), body);
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String s) {
        // Returns 1 for every input, whatever the server sent.
        return 1;
    }
}
