/*
 * Signed API request whose response carries an authentication key pair. parseStatus returns 1 only
 * when the JSON has code 200 and a data object with a non-empty key and a non-empty secret; it
 * then stores both in an AuthInfo in tag. An empty, malformed or otherwise unsuccessful response
 * returns 2. The request's host comes from AppConstants.getVersionKey, it adds no extra headers,
 * and getSecret supplies one parameter encoded by ParamEncoder.
 */
package app.media.thumb;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser extends ApiClient.BaseRequest {

    static {
        byte[] a = {  };
        byte[] b = {27, -123};
        for (int i = 0, j = 0; i < 18; i++, j++) {
            if (j >= b.length) j = 0;
            a[i] = (byte) (a[i] ^ b[j]);
        }
        new String(a, StandardCharsets.UTF_8);
    }

    public ResponseParser(ResultCallback callback) {
        super(true);
        this.signRequest = true;
        // A null callback is replaced with NoOpCallback, so the callback field is never null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        byte[] a = {  };
        XorCodec codec = CryptoTables.codec;
        codec.decode(a, new byte[]{});

        // Null and empty responses both fail here without any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(response);
            // optInt yields 0 when the field is missing or not numeric, so such responses fail the
            // 200 check.
            int code = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                JSONObject data = object.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    String key = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String secret = data.optString(codec.decode(new byte[]{}, new byte[]{}));
                    // optString returns an empty string for a missing field, so a missing key or
                    // secret is rejected here and tag is left unchanged.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(secret)) {
                        AuthInfo authInfo = new AuthInfo();
                        authInfo.key = key;
                        authInfo.secret = secret;
                        // Consumers read the key pair from tag after a status of 1.
                        this.tag = authInfo;
                        return 1;
                    }
                }
            }
        } catch (JSONException ex) {
            // The parse error is only printed, and execution falls through to status 2.
            ex.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getHost() {
        return AppConstants.getVersionKey();
    }

    @Override
    public String getSecret() {
        // Builds a map with a single entry whose key and value are built from XORed byte arrays,
        // and returns it in the form produced by ParamEncoder.encode.
        HashMap<String, String> params = new HashMap<>();

        byte[] a = {  };
        byte[] b = {-89, 117};
        for (int i = 0, j = 0; i < a.length; i++, j++) {
            if (j >= b.length) j = 0;
            a[i] = (byte) (a[i] ^ b[j]);
        }
        String str1 = new String(a, StandardCharsets.UTF_8);
        byte[] c = {  };
        byte[] d = {-1, -83};
        for (int i = 0, j = 0; i < c.length; i++, j++) {
            if (j >= d.length) j = 0;
            c[i] = (byte) (c[i] ^ d[j]);
        }
        String str2 = new String(c, StandardCharsets.UTF_8);
        params.put(str1, str2);

        return ParamEncoder.encode(params);
    }

    /**
     * Key pair produced by a successful parseStatus and stored in tag.
     */
    public static class AuthInfo {
        public String key;
        public String secret;
    }
}
