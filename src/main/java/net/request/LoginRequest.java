package net.request;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims or exchanges one task item: sends its id and the count with the current user's token and
 * hands the server's result code on as a ResultData.
 */
public class LoginRequest extends ApiClient.BaseRequest {
    public String taskId;
    public int count;

    public LoginRequest(String taskId, int count, ResultCallback callback) {
        super(true);
        this.taskId = taskId;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        JSONObject obj = new JSONObject(result);
        JSONObject data = obj.optJSONObject(xorDecode(new byte[]{}, new byte[]{7, -59}));
        if (data == null) {
            return 2;
        }
        ResultData resultData = new ResultData();
        resultData.value = data.optInt(xorDecode(new byte[]{}, new byte[]{}));
        this.tag = resultData;
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{43, 80});
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(xorDecode(new byte[]{}, new byte[]{-29, -100}), UserManager.instance.getToken());
        headers.put(xorDecode(new byte[]{}, new byte[]{110, 44}), taskId);
        headers.put(xorDecode(new byte[]{}, new byte[]{82, 42}), String.valueOf(count));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }

    public static class ResultData {
        public int value;
    }

    /** XORs the data in place with the repeating key and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
