package app.model10;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {

    public String token;

    public static class TokenResult {
    }

    public TokenRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            // 按密钥循环异或还原字段名
            byte[] encodedKey = {};
            byte[] keyMask = {-46, -47};
            for (int i = 0, k = 0; i < encodedKey.length; i++, k++) {
                if (k >= keyMask.length) k = 0;
                encodedKey[i] ^= keyMask[k];
            }
            int code = jsonObject.optInt(new String(encodedKey, StandardCharsets.UTF_8));
            if (code == 200) {
                TokenResult result = new TokenResult();
                byte[] encodedField = {};
                byte[] fieldMask = {0, -122};
                for (int i = 0, k = 0; i < encodedField.length; i++, k++) {
                    if (k >= fieldMask.length) k = 0;
                    encodedField[i] ^= fieldMask[k];
                }
                JSONObject data = jsonObject.optJSONObject(new String(encodedField, StandardCharsets.UTF_8));
                if (data == null) return 2;
                tag = result;
                return 1;
            }
        } catch (JSONException e) {
            return 2;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] encodedPath = {};
        byte[] pathMask = {35, 59};
        for (int i = 0, k = 0; i < encodedPath.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            encodedPath[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(encodedPath, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, Object> map = new HashMap<>();
        map.put(CosClient.codec.decode(new byte[]{}, new byte[]{}),
                CosClient.codec.decode(new byte[]{}, new byte[]{}));
        map.put(CosClient.codec.decode(new byte[]{}, new byte[]{}),
                this.token);
        return ParamEncoder.encode(map);
    }
}
