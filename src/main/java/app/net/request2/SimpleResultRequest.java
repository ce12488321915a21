/*
 * Signed API request with no parameters of its own. It takes its parameter string from
 * PaintFactory's defaults and reads only a status code from the JSON reply: 1 for success and 2
 * for failure.
 */
package app.net.request2;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleResultRequest extends ApiClient.BaseRequest {
    public SimpleResultRequest(ResultCallback callback) {
        super(true);
        // When no callback is given, a NoOpCallback bound to this request is stored, so callback
        // is never null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }

        // Requests a signature on the outgoing call.
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                byte[] codeBytes = {};
                byte[] key = {11, 55};
                int length = codeBytes.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                // XOR the field name with the repeating key
                while (i < length) {
                    // With the two-byte key the key index cycles 0, 1, 0, 1 across the field-name
                    // bytes.
                    if (k >= keyLength) {
                        k = 0;
                    }
                    codeBytes[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // A missing or non-numeric field reads as 0 through optInt, so only an exact 200
                // marks success and stores Boolean.TRUE in tag.
                if (json.optInt(new String(codeBytes, charset)) == 200) {
                    this.tag = Boolean.TRUE;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Also returned for null or empty text and for any code other than 200.
        return 2;
    }

    @Override
    public String getUrl() {
        // Base URL followed by the decoded path, joined with no separator.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {38, -92};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the path with the repeating key
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public String getSecret() {
        return PaintFactory.getDefaultParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
