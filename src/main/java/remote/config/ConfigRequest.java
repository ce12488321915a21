/*
 * Describes the configuration request that ConfigLoader.fetchConfig runs: the URL is the base URL
 * plus an XOR-unmasked suffix, no headers of its own are given, and getSecret supplies
 * PaintFactory's secret for the signed request. parseStatus accepts a response only when its
 * status string matches the expected value and a data object is present, then copies the fields
 * into a ConfigResult placed in the inherited tag field.
 */
package remote.config;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {
    /**
     * Unlike the invite requests, this one passes true to the base constructor and sets
     * signRequest, which goes with the non-null secret returned below.
     */
    public ConfigRequest(ResultCallback callback) {
        super(true);
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject result = new JSONObject(jsonStr);
                Strings strings = CryptoTables.strings;
                // getString throws when the status key is missing, which lands in the catch block
                // and returns 2; the data object, by contrast, may be absent without an exception.
                String row = result.getString(strings.decode(new byte[]{}, new byte[]{-70, 4}));
                JSONObject data = result.optJSONObject(strings.decode(new byte[]{}, new byte[]{}));
                // Both conditions must hold; a matching status with no data object still returns
                // 2.
                if (row.equals(strings.decode(new byte[]{}, new byte[]{})) && data != null) {
                    ConfigResult configResult = new ConfigResult();
                    configResult.status = data.optInt(strings.decode(new byte[]{}, new byte[]{}));
                    // The flag is numeric: only 1 maps to enabled.
                    configResult.enabled = data.optInt(strings.decode(new byte[]{}, new byte[]{})) == 1;
                    data.optString(strings.decode(new byte[]{}, new byte[]{}));
                    configResult.title = data.optString(strings.decode(new byte[]{}, new byte[]{}));
                    configResult.description = data.optString(strings.decode(new byte[]{}, new byte[]{}));
                    configResult.url = data.optString(strings.decode(new byte[]{}, new byte[]{}));
                    tag = configResult;
                    return 1;
                }else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] mask = {-44, -11};
        int length = path.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        // XOR the path bytes with the repeating mask
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            path[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return url.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // No header map is provided for this request.
        return null;
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSecret();
    }
}
