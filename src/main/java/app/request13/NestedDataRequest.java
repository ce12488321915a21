/*
 * Fetches a JSON object nested two levels deep in the reply and passes it on as text. getSecret
 * builds a map with one decoded key and hands it, together with UserManager.instance, to
 * ViewUtils.putAndSerialize for the encoded body. parseStatus requires a top-level code of 200 and
 * a present inner object. It then stores that object's JSON text in tag and returns 1.
 */
package app.request13;

import android.text.TextUtils;

import app.ads.query.Logger2;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NestedDataRequest extends ApiClient.BaseRequest {

    /**
     * Passes true to the base constructor and keeps the callback as given, so it may be null.
     */
    public NestedDataRequest(ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String result) {
        if (TextUtils.isEmpty(result))
            return 2;

        try {
            JSONObject dObject = new JSONObject(result);
            // The outer object may be absent. The inner lookup is then skipped and result1 stays
            // null.
            JSONObject mJSONObject = dObject.optJSONObject(Logger2.decoder.decode(new byte[]{}, new byte[]{120, -51}));
            int code = dObject.optInt(Logger2.decoder.decode(new byte[]{}, new byte[]{}));
            JSONObject result1 = null;
            if (mJSONObject != null)
                result1 = mJSONObject.optJSONObject(Logger2.decoder.decode(new byte[]{}, new byte[]{}));

            // Both checks must hold. A 200 code with no inner object, or an inner object with
            // another code, is failure 2.
            if (code != 200 || result1 == null)
                return 2;

            // The inner object is serialized again, so tag holds its JSON text, not the object
            // itself.
            tag = result1.toString();
            return 1;

        } catch (JSONException e) {
            // malformed responses are reported as errors below
        }
        // Reached only after a JSONException, because every path through the try returns.
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] key = {-22, -10};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length)
                k = 0;
            data[i] ^= key[k];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] key = {101, -120};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length)
                k = 0;
            data[i] ^= key[k];
        }
        String paramKey = new String(data, StandardCharsets.UTF_8);
        // The user manager, map and key go to the helper, which returns the encoded string; params
        // is passed as two of its arguments.
        return ViewUtils.putAndSerialize(UserManager.instance, params, paramKey, params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
