/*
 * Defines a deprecated API request whose URL is the app base URL plus a path decoded at call time.
 * The caller chooses whether the request is signed. parseStatus checks a single status field for
 * 200, and getSecret yields a timestamped value only while DebugFlags.enabled is set. Unlike the
 * other requests here, it keeps nothing from the response body and never sets tag.
 */
package app.net.request10;

import app.dialog15.DebugFlags;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class LegacyCodeRequest extends ApiClient.BaseRequest {

    /**
     * Signing is left to the caller, whereas the other requests in this package always pass true.
     */
    public LegacyCodeRequest(boolean signRequest, ResultCallback callback) {
        super(signRequest);
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the path appended to the base URL
        byte[] data = {};
        byte[] key = {-44, -56};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public int parseStatus(String rsp) {
        // status starts at 2 and becomes 1 only when the field's text parses to the integer 200. A
        // JSONException leaves it at 2.
        int status = 2;
        try {
            JSONObject obj = new JSONObject(rsp);
            // XOR-decode the status key
            byte[] data = {};
            byte[] key = {-110, 73};
            int i = 0;
            int j = 0;
            // The loop runs a fixed count with the key index wrapping at 2, so byte n is XORed
            // with key[n % 2].
            while (i < 6) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The field is read as a string and then converted. A numeric 200 and the text "200"
            // therefore both give errno 200 and a status of 1.
            int errno = Integer.parseInt(obj.optString(new String(data, charset)));
            if (errno == 200) {
                status = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * With DebugFlags.enabled off this returns null. Otherwise it returns a decoded prefix plus
     * the current Unix time in seconds, trimmed, or an empty string when the decoded encoding name
     * is rejected.
     */
    @Override
    public String getSecret() {
        if (DebugFlags.enabled) {
            StringBuilder url = new StringBuilder();
            StringBuilder result;
            try {
                StringBuilder prefix = new StringBuilder();
                // XOR-decode the prefix
                byte[] data = {};
                byte[] key = {-49, -36};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= keyLength) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder withPrefix = prefix.append(new String(data, charset));
                // Dividing by 1000 truncates to whole seconds: 98765432 ms gives "98765".
                String timestamp = "" + System.currentTimeMillis() / 1000L;
                // XOR-decode the encoding name used for the timestamp
                byte[] encodingData = {};
                byte[] encodingKey = {110, -65};
                int encodingLength = encodingData.length;
                int encodingKeyLength = encodingKey.length;
                int k = 0;
                int m = 0;
                while (k < encodingLength) {
                    if (m >= encodingKeyLength) {
                        m = 0;
                    }
                    encodingData[k] ^= encodingKey[m];
                    k++;
                    m++;
                }
                Charset encodingCharset = StandardCharsets.UTF_8;
                // A digits-only timestamp passes through URL encoding unchanged, so the encoding
                // name only decides whether the exception path is taken.
                result = url.append(withPrefix.append(URLEncoder.encode(timestamp, new String(encodingData, encodingCharset))).toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
            return result.toString().trim();
        }
        return null;
    }

    /**
     * No header map is supplied; null is returned instead of an empty map.
     */
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
