package app.net.request11;

import android.text.TextUtils;

import app.session.ApiClient;

import app.crypto.XorCodec;

import app.share3.AppConstants;

import app.async.pool.ParamEncoder;

import app.analytics.Logger2;

import app.media2.ResultCallback;

import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {
    public final String password;
    public final String username;

    public static class TokenInfo {
        public String accessToken;
        public String refreshToken;
        public String scope;
        public String tokenType;
    }

    public TokenRequest(String username, String password, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            XorCodec decoder = AppUtils.xorDecoder;
            JSONObject json = response.optJSONObject(decoder.decode(new byte[]{}, new byte[]{3, -40}));
            if (response.optInt(decoder.decode(new byte[]{}, new byte[]{})) == 200
                    && json != null) {
                String accessToken = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String refreshToken = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String tokenType = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String scope = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(scope)) {
                    return 2;
                }
                this.tag = new TokenInfo();
                ((TokenInfo) this.tag).accessToken = accessToken;
                ((TokenInfo) this.tag).refreshToken = refreshToken;
                ((TokenInfo) this.tag).tokenType = tokenType;
                ((TokenInfo) this.tag).scope = scope;
                return 1;
            }
            this.tag = result;
            return 2;
        } catch (JSONException e) {
            // XOR-decode the obfuscated log tag
            byte[] tagBytes = {};
            byte[] tagKey = {-83, -101};
            int i = 0;
            int k = 0;
            while (i < tagBytes.length) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tagBytes[i] ^= tagKey[k];
                i++;
                k++;
            }
            String logTag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            // XOR-decode the obfuscated message prefix
            byte[] prefixBytes = {};
            byte[] prefixKey = {-52, -38};
            int j = 0;
            int m = 0;
            while (j < prefixBytes.length) {
                if (m >= prefixKey.length) {
                    m = 0;
                }
                prefixBytes[j] ^= prefixKey[m];
                j++;
                m++;
            }
            Logger2.logMessage(logTag, builder.append(new String(prefixBytes, StandardCharsets.UTF_8)).append(e.getMessage()).toString(), true);
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the obfuscated path
        byte[] path = {};
        byte[] key = {-77, -116};
        int i = 0;
        int k = 0;
        while (i < 26) {
            if (k >= 2) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map<String, String> param = new HashMap<>();
        // XOR-decode the obfuscated parameter names
        byte[] firstName = {};
        byte[] firstKey = {86, 37};
        int i = 0;
        int k = 0;
        while (i < firstName.length) {
            if (k >= firstKey.length) {
                k = 0;
            }
            firstName[i] ^= firstKey[k];
            i++;
            k++;
        }
        param.put(new String(firstName, StandardCharsets.UTF_8), this.username);
        byte[] secondName = {};
        byte[] secondKey = {107, 24};
        int j = 0;
        int m = 0;
        while (j < secondName.length) {
            if (m >= secondKey.length) {
                m = 0;
            }
            secondName[j] ^= secondKey[m];
            j++;
            m++;
        }
        param.put(new String(secondName, StandardCharsets.UTF_8), this.password);
        return ParamEncoder.encode(param);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
