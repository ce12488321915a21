/*
 * Builds one signed API call for the ApiClient base request. The URL is the app base URL followed
 * by a path decoded from XOR-masked bytes. The body string is whatever ViewUtils.putAndSerialize
 * returns for the user manager and a decoded parameter name. parseStatus turns the response into a
 * status code and stores an IntPair in tag, and it never throws.
 */
package app.network3;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;

import app.model7.IntPair;

import app.crash.ViewUtils;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingsRequest extends ApiClient.BaseRequest {
    public SettingsRequest(String str) {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String str) {
        // A null or empty body gives status 2 and leaves tag untouched. Any other body gives 1,
        // even when it is not valid JSON.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str).getJSONObject(CryptoTables.codec.decode(new byte[0], new byte[]{-98, 73}));
            // Each number falls back to 0 when its key is absent or not numeric, so a nested
            // object without them yields IntPair(0, 0).
            this.tag = new IntPair(jSONObject.optInt(CryptoTables.codec.decode(new byte[0], new byte[0]), 0), jSONObject.optInt(CryptoTables.codec.decode(new byte[0], new byte[0]), 0));
        } catch (Exception unused) {
        }
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-37, 46};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                // Wrapping k keeps the index inside the key, so path bytes 0, 1, 2, 3 are masked
                // by key bytes 0, 1, 0, 1. The array literal is rebuilt on every call, so decoding
                // in place never masks the same bytes twice.
                k = 0;
            }
            path[i] ^= key[k];
        }
        sb.append(new String(path, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] name = {};
        byte[] key = {-28, 54};
        // XOR-decode the parameter name with the repeating key
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        String paramName = new String(name, StandardCharsets.UTF_8);
        return ViewUtils.putAndSerialize(UserManager.instance, hashMap, paramName, hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // This request adds no headers of its own.
        return null;
    }
}
