/*
 * Builds a signed request that sends a boolean setting to the server. getSecret encodes the
 * session token plus one of two decoded values, chosen by enabled. getUrl appends a path to the
 * base URL. parseStatus treats any non-empty body that parses as a JSON object as success (1), and
 * empty or malformed input as failure (2).
 */
package app.network.request3;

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

public class FlagRequest extends ApiClient.BaseRequest {
    public boolean enabled;

    public FlagRequest(boolean z, ResultCallback resultCallback) {
        super(true);
        this.enabled = z;
        this.callback = resultCallback;
        // Signing is switched on after the base constructor runs, matching the other signed
        // requests here.
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] dataKey = {};
            byte[] dataMask = {34, -87};
            for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                if (j >= dataMask.length) {
                    j = 0;
                }
                dataKey[i] ^= dataMask[j];
            }
            // The looked-up object is discarded, so the body's content affects neither the status
            // nor tag.
            jSONObject.optJSONObject(new String(dataKey, StandardCharsets.UTF_8));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] bytes = {};
        byte[] mask = {80, -91};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            bytes[i] ^= mask[j];
        }
        return builder.append(new String(bytes, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        Map hashMap = new HashMap();
        hashMap.put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        // enabled picks which of the two decoded strings is sent under the second key.
        hashMap.put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), this.enabled ? ChatUtils.decoder.decode(new byte[]{}, new byte[]{}) : ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
