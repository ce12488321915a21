/*
 * Signed API request. Its URL is the app base URL plus a path decoded from XOR-ed bytes, and its
 * secret comes from PaintFactory. parseStatus maps a response body to 1 on success or 2 on
 * failure. On success it stores a string from a nested object into the inherited tag field.
 */
package app.network6;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {

    public ConfigRequest(ResultCallback resultCallback) {
        super(false);
        this.signRequest = true;
        this.callback = resultCallback;
    }

    @Override
    public String getUrl() {
        byte[] bArr = {};
        byte[] bArr2 = {-76, 68};
        int length = bArr.length;
        int length2 = bArr2.length;
        // Each path byte is XOR-ed with the two key bytes in turn, then read as UTF-8 and appended
        // to the base URL.
        for (int i = 0; i < length; i++) {
            bArr[i] = (byte) (bArr[i] ^ bArr2[i % length2]);
        }
        return AppConstants.getBaseUrl() + new String(bArr, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSecret();
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body counts as failure without any parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The decoded status field must equal 200 for success. A missing field reads as 0
            // through optInt and so fails. Malformed JSON is caught below and also gives 2.
            if (jSONObject.optInt(ParamEncoder.codec.decode(new byte[]{}, new byte[]{64, 100})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(ParamEncoder.codec.decode(new byte[]{}, new byte[]{}));
            // The tag is written only on the success path, so a failed parse leaves any earlier
            // tag in place.
            this.tag = optJSONObject.optString(ParamEncoder.codec.decode(new byte[]{}, new byte[]{}));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
