/*
 * Sends a user id and an invite code as two request headers, with no encoded parameters and no
 * signing flag set. parseStatus only checks whether the status key holds 200, returning 1 if so
 * and 2 otherwise. It never sets tag, so callers get only the status code.
 */
package app.request13;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {
    /**
     * Both fields are used only as header values in getHeaders.
     */
    public String inviteCode;
    public String userId;

    public StatusRequest(String userId, String inviteCode, ResultCallback callback) {
        super(false);
        this.callback = callback;
        this.userId = userId;
        this.inviteCode = inviteCode;
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        // Assigned inside the try and tested after it; the catch returns 2 first, so it is always
        // set when read.
        int optInt;
        try {
            JSONObject rspJsonObj = new JSONObject(responseStr);
            byte[] codeKey = {};
            byte[] mask = {-111, 8};
            // XOR with a repeating mask
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                codeKey[i] ^= mask[j];
            }
            optInt = rspJsonObj.optInt(new String(codeKey, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // A missing status key makes optInt return 0, which falls to 2 like any other non-200
        // value.
        if (optInt == 200) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] mask = {94, -29};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        sb.append(new String(pathBytes, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built on each call, with the user id and the invite code under separate
        // header names.
        HashMap<String, String> headMap = new HashMap<>();
        byte[] userKey = {};
        byte[] userMask = {-74, -38};
        for (int i = 0, j = 0; i < userKey.length; i++, j++) {
            if (j >= userMask.length) {
                j = 0;
            }
            userKey[i] ^= userMask[j];
        }
        headMap.put(new String(userKey, StandardCharsets.UTF_8), this.userId);
        // This name has two bytes and the mask has two, so each byte is XORed with the mask byte
        // at the same index and the mask does not repeat.
        byte[] codeKey = {111, -67};
        byte[] codeMask = {6, -39};
        for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
            if (j >= codeMask.length) {
                j = 0;
            }
            codeKey[i] ^= codeMask[j];
        }
        headMap.put(new String(codeKey, StandardCharsets.UTF_8), this.inviteCode);
        return headMap;
    }

    @Override
    public String getSecret() {
        // No encoded parameters; all request data is in the headers.
        return null;
    }
}
