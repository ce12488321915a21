/*
 * Defines a signed query request that carries one value plus user session data, and extracts a
 * result string from a successful reply. parseStatus checks a sequence of status codes. On success
 * it stores a string from the reply's nested object in the inherited tag field. Field names in
 * parseStatus come from ChatUtils.decoderD, while the URL path and parameter names are rebuilt
 * with an inline cycling XOR.
 */
package app.request13;

import android.text.TextUtils;

import app.session.ApiClient;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import app.session.UserManager;
import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRequest extends ApiClient.BaseRequest {
    public String queryValue;

    public QueryRequest(String queryValue, ResultCallback callback) {
        // The request is always built as non-secure. A null callback is replaced with a
        // NoOpCallback bound to this request, so callback is never null.
        super(false);
        this.queryValue = queryValue;
        this.signRequest = true;
        this.callback = callback != null ? callback : new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String text) {
        if (TextUtils.isEmpty(text)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            byte[] statusKey = {};
            byte[] statusEnc = {33, -37};
            // Codes are checked in a fixed order: 403 gives 8, 451 gives 5, 456 gives 4 and 200
            // gives 1. Each check reads its field afresh with optInt, so a missing field reads as
            // 0 and matches none of them.
            if (jsonObject.optInt(ChatUtils.decoderD.decode(statusKey, statusEnc)) == 403) {
                return 8;
            }
            byte[] status2Key = {};
            byte[] status2Enc = {};
            if (jsonObject.optInt(ChatUtils.decoderD.decode(status2Key, status2Enc)) == 451) {
                return 5;
            }
            byte[] status3Key = {};
            byte[] status3Enc = {};
            if (jsonObject.optInt(ChatUtils.decoderD.decode(status3Key, status3Enc)) == 456) {
                return 4;
            }
            byte[] codeKey = {};
            byte[] codeEnc = {};
            if (jsonObject.optInt(ChatUtils.decoderD.decode(codeKey, codeEnc)) == 200) {
                // On 200 the nested object is read and one of its strings becomes tag. optString
                // yields an empty string when that field is absent.
                byte[] dataKey = {};
                byte[] dataEnc = {};
                JSONObject data = jsonObject.optJSONObject(ChatUtils.decoderD.decode(dataKey, dataEnc));
                byte[] valueKey = {};
                byte[] valueEnc = {};
                this.tag = data.optString(ChatUtils.decoderD.decode(valueKey, valueEnc));
                return 1;
            }
            // Any other code, including a missing one, falls back to 2.
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        byte[] encoded = {};
        byte[] key = {-41, 117};
        byte[] decoded = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = (byte) (encoded[i] ^ key[i % key.length]);
        }
        // The URL prefix here comes from AppConstants.getHeaderName rather than getBaseUrl.
        return AppConstants.getHeaderName() + new String(decoded, StandardCharsets.UTF_8);
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] nameBytes = {};
        byte[] nameKey = {96, -93};
        byte[] decodedName = new byte[nameBytes.length];
        for (int i = 0; i < nameBytes.length; i++) {
            decodedName[i] = (byte) (nameBytes[i] ^ nameKey[i % nameKey.length]);
        }
        // queryValue is stored as given, so a null value goes into the map as null.
        params.put(new String(decodedName, StandardCharsets.UTF_8), this.queryValue);
        byte[] paramBytes = {};
        byte[] paramKey = {13, 101};
        byte[] decodedParam = new byte[paramBytes.length];
        for (int i2 = 0; i2 < paramBytes.length; i2++) {
            decodedParam[i2] = (byte) (paramBytes[i2] ^ paramKey[i2 % paramKey.length]);
        }
        String paramName = new String(decodedParam, StandardCharsets.UTF_8);
        // UserManager.instance, the map, the decoded name and the same map again are passed to
        // ViewUtils.putAndSerialize. Its returned string becomes the request's secret.
        return ViewUtils.putAndSerialize(UserManager.instance, params, paramName, params);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        // No extra headers; null rather than an empty map.
        return null;
    }
}
