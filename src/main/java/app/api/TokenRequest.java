/*
 * Sends a token to the server together with the current session token and a flag, and reports only
 * whether the reply carried status 200. All three values are packed into one string by getSecret
 * through ParamEncoder.encode, and getHeaders supplies no map.
 */
package app.api;

import app.async.pool.ParamEncoder;
import app.codec.Codecs;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {
    public final boolean isNew;
    public final String token;

    /**
     * The callback is stored as given, with no NoOpCallback fallback, so it may be null.
     */
    public TokenRequest(ResultCallback resultCallback, String token, boolean isNew) {
        super(false);
        this.token = token;
        this.isNew = isNew;
        this.callback = resultCallback;
    }

    // Returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String responseString) {
        // A non-200 status and unparsable JSON both reach the final return of 2. tag is never
        // written by this request.
        try {
            JSONObject jSONObject = new JSONObject(responseString);
            if (jSONObject.optInt(xor(new byte[]{}, new byte[]{79, 21})) == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + xor(new byte[]{}, new byte[]{108, -26});
    }

    @Override
    public String getSecret() {
        // The session token is taken from UserManager.instance at the moment this runs. isNew
        // selects one of two fixed string values through the ternary.
        HashMap<String, String> map = new HashMap<>();
        XorCodec decoder = Codecs.decoder;
        map.put(decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.token);
        map.put(decoder.decode(new byte[]{}, new byte[]{}), this.isNew ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xor(byte[] data, byte[] key) {
        // The data array is overwritten in place and the key bytes repeat. For example, 3 data
        // bytes with a 2-byte key use key bytes 0, 1, 0.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
