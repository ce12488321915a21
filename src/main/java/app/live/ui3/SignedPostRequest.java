/*
 * Request that sends the current user token and a caller-given payload. Both go into a parameter
 * map that putIntAndEncode turns into the secret string. The response is accepted only when its
 * status field equals 200, and only then is the JSON kept in the tag.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.UserManager;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that sends the user token together with a payload. The response only
 * counts as successful when its status code is 200.
 */
public class SignedPostRequest extends ApiClient.BaseRequest {
    public String payload;

    public SignedPostRequest(ResultCallback callback, String payload) {
        // Unlike ListPageRequest, this request passes false to the base constructor and does not
        // turn on signing.
        super(false);
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String rawResponse) {
        // An empty or null response gives status 2.
        if (TextUtils.isEmpty(rawResponse)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(rawResponse);
            // optInt returns 0 when the field is missing or not a number, so such a response is
            // treated as a failure.
            int statusCode = response.optInt(xorDecode(new byte[]{}, new byte[]{95, -33}));
            if (statusCode == 200) {
                // The tag is set only on success, so a failed response leaves the earlier tag in
                // place.
                tag = response;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any status other than 200, and any parse error, ends here with status 2.
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{55, -74});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.paramCodec;
        // The user token and the payload are stored under their own decoded keys. A null payload
        // is put into the map as it is.
        params.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(codec.decode(new byte[]{}, new byte[]{}), payload);

        // The value 1 is added under a third decoded key, and the same map is passed as both the
        // target and the source of the encoding.
        String signature = ViewHelper.putIntAndEncode(
                1,
                params,
                codec.decode(new byte[]{}, new byte[]{}),
                params);

        return signature;
    }

    /** XORs the bytes in place with the repeating key and decodes them as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // Same wrapping XOR as in the other requests. The key index goes back to 0 once it reaches
        // the key length.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
