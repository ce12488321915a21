/*
 * Sends two caller strings with the user's token as a signed request and reports whether the
 * reply's code is 200. The constructor stores both values, enables signing and falls back to
 * NoOpCallback when no callback is given. getSecret adds the shared report parameters before
 * encoding the map with ParamEncoder. The URL is the base URL plus a decoded path. parseStatus
 * stores nothing in tag, so callers receive only the status.
 */
package app.request13;

import android.text.TextUtils;

import app.im.bridge.IMSdkBridge;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairRequest2 extends ApiClient.BaseRequest {

    public String firstValue;
    public String secondValue;

    public PairRequest2(String first, String second, ResultCallback resultCallback) {

        super(false);
        firstValue = first;
        secondValue = second;
        // Signing is turned on for every instance before getSecret runs.
        signRequest = true;
        // A null callback is replaced by NoOpCallback(this), so the field is never null.
        if (resultCallback != null)
            callback = resultCallback;
        else
            callback = new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override
    public int parseStatus(String result) {

        // An empty or null reply is failure 2 and is not parsed.
        if (TextUtils.isEmpty(result))
            return 2;

        try {
            JSONObject dObject = new JSONObject(result);
            byte[] data = {};
            byte[] key = {-108, 83};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length)
                    k = 0;
                data[i] ^= key[k];
            }
            // optInt yields 0 when the field is missing or not numeric, so such replies end as 2.
            int code = dObject.optInt(new String(data, StandardCharsets.UTF_8));

            // Only exactly 200 counts as success; any other code, such as 201, gives 2.
            if (code == 200)
                return 1;

        } catch (JSONException e) {
            // Parse errors are logged and fall through to 2.
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {-54, 125};
        for (int i = 0, k = 0; i < 12; i++, k++) {
            if (k >= 2)
                k = 0;
            data[i] ^= key[k];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), firstValue);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), secondValue);
        // Shared report parameters join the map after the three request values and before
        // encoding.
        IMSdkBridge.getInstance().addCommonReportParams(params);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
