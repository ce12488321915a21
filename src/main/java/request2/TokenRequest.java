/*
 * Request for ApiClient that sends the user token and the device locale's language tag, both
 * encoded by ParamEncoder. getUrl joins the base URL with a path. parseStatus accepts only a
 * response whose code is 200 and which contains a data object. On success it stores a single
 * string field of that data object in tag and returns 1; every other case returns 2.
 */
package request2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {

    public TokenRequest(ResultCallback reqHandler) {
        super(true);
        this.callback = reqHandler;
    }

    @Override
    public int parseStatus(String responseString) {
        // Null or empty bodies fail immediately.
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }

        try {
            JSONObject respJson = new JSONObject(responseString);
            // string解密方法调用
            int code = respJson.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-40, -125}));
            JSONObject dataObj = respJson.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            // Both conditions are needed; a 200 without the data object still fails.
            if (code == 200 && dataObj != null) {
                // string解密方法调用
                tag = dataObj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                return 1;
            }

        } catch (JSONException e) {
        }

        // JSON parse errors are swallowed and reach this failure return.
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // string解密
        byte[] pathBytes = {};
        byte[] pathKey = {-43, -78};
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
        // The decoded path is concatenated onto the base URL as is.
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> fields = new HashMap<>();
        // string解密
        byte[] tokenKeyBytes = {};
        byte[] tokenKey = {74, 122};
        int index = 0;
        int keyIndex = 0;
        while (index < tokenKeyBytes.length) {
            if (keyIndex >= tokenKey.length) {
                keyIndex = 0;
            }
            tokenKeyBytes[index] ^= tokenKey[keyIndex];
            index++;
            keyIndex++;
        }
        // The token comes from the shared UserManager instance at the moment the secret is built.
        fields.put(new String(tokenKeyBytes, StandardCharsets.UTF_8), UserManager.instance.getToken());
        // string解密
        byte[] localeKeyBytes = {-3, 13};
        byte[] localeKey = {-98, 97};
        int localeIndex = 0;
        int localeKeyIndex = 0;
        while (localeIndex < localeKeyBytes.length) {
            if (localeKeyIndex >= localeKey.length) {
                localeKeyIndex = 0;
            }
            localeKeyBytes[localeIndex] ^= localeKey[localeKeyIndex];
            localeIndex++;
            localeKeyIndex++;
        }
        // toLanguageTag renders the configuration locale as a BCP 47 tag, for example "en-US" for
        // US English.
        fields.put(new String(localeKeyBytes, StandardCharsets.UTF_8), AppManager.getAppContext().getResources().getConfiguration().locale.toLanguageTag());
        // Both fields are encoded together into the request secret.
        return ParamEncoder.encode(fields);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No custom headers are supplied for this request.
        return null;
    }
}
