/*
 * Signed request that carries a token, a user id and a sign value. getSecret packs those three
 * into an encoded parameter string, and buildUrl joins the base URL with a decoded path.
 * parseStatus reports 1 when the reply's code field is 200, and 2 for empty, malformed or other
 * replies. Unlike GameRequest, it keeps no result data and passes the caller's callback through as
 * given, even when it is null.
 */
package app.letter.service;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleGameRequest extends ApiClient.BaseRequest {

    public String token;
    public String userId;
    public String sign;

    public SimpleGameRequest(String token, String userId, String sign, ResultCallback callback) {
        super(true);
        this.token = token;
        this.userId = userId;
        this.sign = sign;
        // signRequest is set again after super(true), so the request is always signed.
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String content) {
        // Status stays 2 unless the code check below succeeds.
        int status = 2;
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            // Malformed JSON throws a JSONException, which is caught below and leaves status at 2.
            JSONObject jsonObject = new JSONObject(content);
            // XOR-decodes the stored bytes in place with a repeating key
            byte[] bs = {};
            byte[] key = {(byte) 0xc4, 0x65};
            for (int i = 0, k = 0; i < bs.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bs[i] ^= key[k];
            }
            // optInt returns 0 when the field is missing or not numeric, so such replies also end
            // with status 2.
            int code = jsonObject.optInt(new String(bs, StandardCharsets.UTF_8));
            if (code == 200) {
                status = 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public String buildUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bs = {};
        byte[] key = {(byte) 0x57, 0x72};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // The map holds three entries: the token, the user id and the sign value, each under its
        // own decoded key.
        HashMap<String, String> st = new HashMap<>();
        Strings decoder = CryptoTables.decoder;
        st.put(decoder.decode(new byte[]{}, new byte[]{}), token);
        st.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        st.put(decoder.decode(new byte[]{}, new byte[]{}), sign);
        return ParamEncoder.encode(st);
    }
}
