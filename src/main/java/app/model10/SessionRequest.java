package app.model10;

import android.text.TextUtils;

import app.session.ApiClient;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionRequest extends ApiClient.BaseRequest {

    public static class SessionResult {
    }

    public SessionRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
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
            byte[] keyMask = {29, -81};
            for (int i = 0, k = 0; i < encodedKey.length; i++, k++) {
                if (k >= keyMask.length) k = 0;
                encodedKey[i] ^= keyMask[k];
            }
            int code = jsonObject.optInt(new String(encodedKey, StandardCharsets.UTF_8));
            if (code == 200) {
                SessionResult result = new SessionResult();
                byte[] encodedField = {};
                byte[] fieldMask = {-61, 19};
                for (int i = 0, k = 0; i < encodedField.length; i++, k++) {
                    if (k >= fieldMask.length) k = 0;
                    encodedField[i] ^= fieldMask[k];
                }
                jsonObject.optJSONObject(new String(encodedField, StandardCharsets.UTF_8));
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
        byte[] pathMask = {-15, -79};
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
        return PaintFactory.commonParams();
    }
}
