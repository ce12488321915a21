/*
 * Builds a signed request that carries a token and turns the server reply into a Viewport.
 * getSecret puts the token into a map under one key and encodes it with ParamEncoder, and getUrl
 * adds a path to AppConstants.getBaseUrl(). When the reply arrives, parseStatus picks out one
 * nested object and hands it to parseConfig, which reads four integers into left, top, right and
 * bottom. The parsed Viewport is stored in the inherited tag field for whoever reads the result.
 */
package net.lorrivan;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.model16.Viewport;
import app.util.CryptoTables;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends ApiClient.BaseRequest {
    public String token;

    public ConfigRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    @Override
    public String getSecret() {
        Map<String, Object> p = new HashMap<>();
        p.put(new String(new byte[]{}, StandardCharsets.UTF_8), token);
        return ParamEncoder.encode(p);
    }


    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty covers both null and an empty string, so neither reaches the JSON
        // parser and both give 2.
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            // optJSONObject gives null when the key is missing or does not hold an object;
            // parseConfig then returns null and the method falls through to 2.
            JSONObject disguiseObj = json.optJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8));
            Viewport disguiseBean = parseConfig(disguiseObj);
            if (disguiseBean != null) {
                tag = disguiseBean;
                return 1;
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only logged and ends in the status 2 return below.
            e.printStackTrace();
        }
        return 2;
    }

    public final Viewport parseConfig(JSONObject json) {
        if (json == null) return null;
        Viewport bean = new Viewport();
        // optInt gives 0 for a missing or non-numeric field, so a present but incomplete object
        // still yields a Viewport, with 0 on any side that is absent.
        bean.left = json.optInt(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        bean.top = json.optInt(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        bean.right = json.optInt(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        bean.bottom = json.optInt(CryptoTables.decoderL.decode(new byte[]{}, new byte[]{}));
        return bean;
    }
}
