package app.model10;

import android.text.TextUtils;

import app.session.ApiClient;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequest extends ApiClient.BaseRequest {

    public String content;
    public boolean anonymous;

    public static class ShareResult {
        public int id;
    }

    public ShareRequest(String content, boolean anonymous, ResultCallback callback) {
        super(true);
        this.content = content;
        this.anonymous = anonymous;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            int code = jsonObject.optInt(CosClient.codec.decode(new byte[]{}, new byte[]{-112, 104}));
            if (code == 40006) {
                return 16;
            }
            if (code == 200) {
                ShareResult result = new ShareResult();
                JSONObject data = jsonObject.optJSONObject(CosClient.codec.decode(new byte[]{}, new byte[]{}));
                if (data == null) return 2;
                data.optLong(CosClient.codec.decode(new byte[]{}, new byte[]{}));
                result.id = data.optInt(CosClient.codec.decode(new byte[]{}, new byte[]{}));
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
        byte[] pathMask = {3, 90};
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
                anonymous ? CosClient.codec.decode(new byte[]{}, new byte[]{}) :
                        CosClient.codec.decode(new byte[]{}, new byte[]{}));
        map.put(CosClient.codec.decode(new byte[]{}, new byte[]{}),
                this.content);
        return ParamEncoder.encode(map);
    }
}
