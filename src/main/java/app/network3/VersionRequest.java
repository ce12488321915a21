/*
 * Builds a signed API call whose body comes from PaintFactory.getRequestBody(). The response's
 * numeric code field, named by XOR-decoded bytes, is stored in tag as a FlagValue that pairs a
 * success flag with the raw code.
 */
package app.network3;

import android.text.TextUtils;

import app.model7.FlagValue;

import app.session.ApiClient;

import app.chat3.PaintFactory;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class VersionRequest extends ApiClient.BaseRequest {
    public VersionRequest() {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            // An empty body returns 2 and sets no tag. Any other body returns 1.
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] name = {105, -57, 123, -57, 111, -64};
            byte[] key = {26, -77};
            // XOR-decode the field name with the repeating key
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            // Unlike the optInt reads in the other requests, getInt throws when the field is
            // missing or not numeric. The catch then leaves tag unchanged.
            int code = jSONObject.getInt(new String(name, StandardCharsets.UTF_8));
            // For example, a code of 200 gives FlagValue(true, 200), while 404 gives
            // FlagValue(false, 404).
            this.tag = new FlagValue(code == 200, code);
        } catch (Exception unused) {
        }
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-15, 105};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        sb.append(new String(path, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        return PaintFactory.getRequestBody();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
