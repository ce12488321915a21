/*
 * Builds a signed API request from an account, a token and the device's default locale. getUrl
 * appends a decoded path to the base URL. getSecret puts the three values into a map and returns
 * ParamEncoder's encoding of it. parseStatus treats any non-empty reply as success.
 */
package app.request10;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ads.query.Logger2;
import app.async.pool.ParamEncoder;

public class AuthRequest extends ApiClient.BaseRequest {
    public String account;
    public String token;
    public String locale;

    public AuthRequest(String account, String token) {
        super(true);
        this.account = account;
        this.token = token;
        // The locale is captured at construction, so a later change to the default locale does not
        // reach this request.
        this.locale = Locale.getDefault().toString();
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        // Returns 2 for a null or empty reply and 1 for anything else; the body itself is never
        // parsed.
        if (TextUtils.isEmpty(response)){return 2;}
        return 1;//操作成功
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {51, -83};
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
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();

        // Each value goes in under its decoded key; a null or empty value is sent as an empty
        // string rather than left out.
        if (TextUtils.isEmpty(account)) {
            params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), "");
        } else {
            params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), account);
        }
        if (TextUtils.isEmpty(locale)) {
            params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), "");
        } else {
            params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), locale);
        }
        if (TextUtils.isEmpty(token)) {
            params.put(Logger2.codec.decode(new byte[]{}, new byte[]{}), "");
        } else {
            params.put(Logger2.codec.decode(new byte[]{},
                    new byte[]{}), token);
        }

        return ParamEncoder.encode(params);
    }
}
