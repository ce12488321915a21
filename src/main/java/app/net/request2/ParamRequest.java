/*
 * Signed API request that sends a client id plus flag parameters and reads a status code from the
 * JSON reply. Byte arrays are turned into strings by XOR with a short repeating key, both inline
 * and through the shared codec. The constructor stores its inputs, getUrl and getSecret build the
 * request from them, and parseStatus turns the response into 1 for success or 2 for failure.
 */
package app.net.request2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamRequest extends ApiClient.BaseRequest {
    /**
     * Built once in the static block and reused in getSecret as a parameter value and as the
     * chosen value for a set primary flag.
     */
    public static final String DEFAULT_VALUE;
    public String clientId;
    public boolean isPrimary;
    public boolean isSecondary;

    static {
        byte[] data = {-96};
        byte[] key = {-111, 108};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the data with the repeating key
        while (i < length) {
            // The key index wraps to 0 when it reaches the key length, so with a two-byte key,
            // data bytes 0, 1 and 2 use key[0], key[1] and key[0].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        DEFAULT_VALUE = new String(data, charset);
    }

    public ParamRequest(String clientId, boolean isPrimary, boolean isSecondary, ResultCallback callback) {
        super(true);
        this.clientId = clientId;
        this.isPrimary = isPrimary;
        this.isSecondary = isSecondary;
        // A null callback is swapped for a NoOpCallback bound to this request, so callback is
        // never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else{
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
        // Marks this request to be signed before it is sent.
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String responseData) {
        if (!TextUtils.isEmpty(responseData)) {
            try {
                JSONObject json = new JSONObject(responseData);
                byte[] codeBytes = {};
                byte[] key = {96, -21};
                int length = codeBytes.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                // XOR the field name with the repeating key
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    codeBytes[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // optInt yields 0 for a missing or non-numeric field, so only an exact 200 gives
                // success and sets tag to true.
                if (json.optInt(new String(codeBytes, charset)) == 200) {
                    tag = Boolean.valueOf(true);
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Also reached for null or empty text and for any code other than 200; tag is left
        // unchanged in these cases.
        return 2;
    }

    @Override
    public String getUrl() {
        // The URL is the configured base URL with the decoded path appended directly, with no
        // separator added.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {9, 103};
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
        // Entries go into a HashMap, so a later put with a key equal to an earlier one replaces
        // that value, and the encoder sees no fixed order.
        Map<String, String> params = new HashMap();
        XorCodec codec = CryptoTables.codec;
        params.put(codec.decode(new byte[] {}, new byte[] {}), clientId);
        params.put(codec.decode(new byte[] {}, new byte[] {}), DEFAULT_VALUE);
        // A set primary flag sends DEFAULT_VALUE; a cleared one sends a separately decoded value.
        String valPrimary = isPrimary ? DEFAULT_VALUE : codec.decode(new byte[] {}, new byte[] {});
        params.put(codec.decode(new byte[] {}, new byte[] {}), valPrimary);
        // The secondary entry is added only when the flag is set and is left out otherwise.
        if(isSecondary) {
            params.put(codec.decode(new byte[] {}, new byte[] {}), DEFAULT_VALUE);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null rather than a map, so this class supplies no headers of its own.
        return null;
    }
}
