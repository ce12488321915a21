/*
 * Request for ApiClient that sends the user token, a payload string and a boolean flag. getSecret
 * encodes these three fields with ParamEncoder. getUrl appends a path to the app's base URL, and
 * getHeaders supplies no extra headers. parseStatus returns 1 when the response JSON carries code
 * 200 and stores the whole object in tag; otherwise it returns 2.
 */
package request2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamRequest extends ApiClient.BaseRequest {

    public String payload;
    public boolean sendFlag = false;

    public ParamRequest(String payload, boolean flag, ResultCallback reqHandler) {
        super(true);
        this.payload = payload;
        this.sendFlag = flag;
        this.callback = reqHandler;
    }

    @Override
    public int parseStatus(String responseString) {
        // Null or empty responses count as failure without parsing.
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }

        try {
            JSONObject respJson = new JSONObject(responseString);
            // string解密
            byte[] codeKeyBytes = {};
            byte[] codeKey = {-30, -47};
            int index = 0;
            int keyIndex = 0;
            while (index < codeKeyBytes.length) {
                if (keyIndex >= codeKey.length) {
                    keyIndex = 0;
                }
                codeKeyBytes[index] ^= codeKey[keyIndex];
                index++;
                keyIndex++;
            }
            // optInt yields 0 when the key is missing or not numeric, so such responses fall
            // through to 2.
            int code = respJson.optInt(new String(codeKeyBytes, StandardCharsets.UTF_8));
            if (code == 200) {
                // tag is set only on success, holding the full parsed response object.
                tag = respJson;
                return 1;
            }

        } catch (JSONException e) {
        }

        // Malformed JSON lands here too, because the exception is caught and ignored.
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // string解密
        byte[] pathBytes = {};
        byte[] pathKey = {-68, 98};
        int index = 0;
        int keyIndex = 0;
        while (index < pathBytes.length) {
            if (keyIndex >= pathKey.length) {
                keyIndex = 0;
            }
            pathBytes[index] ^= pathKey[keyIndex];
            index++;
            keyIndex++;
        }
        // The decoded path is appended directly to the base URL with no separator added.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        // Three entries: the current user token, the payload as given, and the flag as "true" or
        // "false" via String.valueOf.
        HashMap<String, String> fields = new HashMap<>();
        // string解密方法调用
        fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // string解密方法调用
        fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), payload);
        // string解密方法调用
        fields.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), String.valueOf(sendFlag));
        // The encoded map is returned as this request's secret.
        return ParamEncoder.encode(fields);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returning null means this request adds no custom headers.
        return null;
    }
}
