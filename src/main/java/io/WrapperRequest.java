/*
 * Requests a statistics payload and wraps the parsed StatsInfo in a WrapperResult. getSecret
 * returns null and getHeaders supplies an empty map. parseStatus sets tag and returns 1 only when
 * StatsInfo.fromJson yields an object. Empty text, malformed JSON or a null item give 2.
 */
package io;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.session.ApiClient;

import api.model.StatsInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WrapperRequest extends ApiClient.BaseRequest {

    public static class WrapperResult {
        public StatsInfo item;
    }

    public WrapperRequest(ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
    }


    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns a fresh empty map on each call, unlike the other requests here, which return
        // null.
        return new HashMap<>();
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public int parseStatus(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            JSONObject data = json.optJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8));
            WrapperResult result = new WrapperResult();
            result.item = StatsInfo.fromJson(data);
            // A null item leaves tag untouched and falls through to status 2.
            if (result.item != null) {
                this.tag = result;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
