/*
 * Looks up a single item by contentId. getSecret sends the id as the only parameter, and getUrl
 * appends a decoded path to the base URL. parseStatus stores a JSON object field of the reply in
 * tag when its code field is 200. The request is marked for signing.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DetailRequest extends BaseRequest {
    public String contentId;

    public DetailRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.contentId = str;
        // The callback is assigned exactly as given, with no NoOpCallback fallback, so it may be
        // null.
        this.callback = resultCallback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Unmask the obfuscated JSON key
            byte[] codeName = {};
            byte[] codeMask = {-20, -15};
            for (int i = 0, j = 0; i < codeName.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeName[i] ^= codeMask[j];
            }
            // A missing code field reads as 0, which like any other non-200 value gives status 2.
            if (jSONObject.optInt(new String(codeName, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] dataName = {};
            byte[] dataMask = {-28, -93};
            for (int i = 0, j = 0; i < dataName.length; i++, j++) {
                if (j >= dataMask.length) {
                    j = 0;
                }
                dataName[i] ^= dataMask[j];
            }
            // optJSONObject gives null when the field is absent or not an object, so tag can be
            // null even though the status is 1.
            this.tag = jSONObject.optJSONObject(new String(dataName, StandardCharsets.UTF_8));
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {59, -34};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] idName = {};
        byte[] idMask = {-57, 22};
        for (int i = 0, j = 0; i < idName.length; i++, j++) {
            if (j >= idMask.length) {
                j = 0;
            }
            idName[i] ^= idMask[j];
        }
        // The map holds exactly this one entry, with contentId passed as given.
        hashMap.put(new String(idName, StandardCharsets.UTF_8), this.contentId);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null instead of a header map.
        return null;
    }
}
