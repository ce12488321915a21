/*
 * Builds a badge action request: the constructor stores a badge id and an action type, getHeaders
 * sends both as header values, getUrl appends a decoded path to the base URL, and parseStatus maps
 * the server reply to 1 or 2 by a numeric status field. The header names, the path and the status
 * field name are each rebuilt at call time by XOR-ing a byte array with a repeating two-byte key.
 */
package badge.network;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.media2.ResultCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeActionRequest extends BaseRequest {

    public String badgeId;

    public String actionType;


    public BadgeActionRequest(String badgeId, String actionType, ResultCallback callback) {
        super(false);

        this.badgeId = badgeId;
        this.actionType = actionType;
        // A null callback is replaced by a NoOpCallback bound to this request, so callback is
        // never null once the constructor returns.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(BadgeActionRequest.this);
        }
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // The loop XORs each byte in place with key[k] and resets k to 0 at the key length;
            // with key {90, 115}, bytes 0, 2 and 4 use 90 and bytes 1 and 3 use 115. The array
            // literal is new on each call, so repeated calls never decode twice.
            byte[] name = {};
            byte[] key = {90, 115};
            for (int i = 0, k = 0; i < name.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                name[i] ^= key[k];
            }
            // optInt yields 0 for a missing or non-numeric field, so only an explicit status of
            // 200 gives 1. Malformed JSON is logged and also ends at 2.
            if (jsonObject.optInt(new String(name, StandardCharsets.UTF_8)) == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {-18, 98};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        final Map<String, String> map = new HashMap<>();
        byte[] actionName = {};
        byte[] actionKey = {61, 11};
        for (int i = 0, k = 0; i < actionName.length; i++, k++) {
            if (k >= actionKey.length) {
                k = 0;
            }
            actionName[i] ^= actionKey[k];
        }
        map.put(new String(actionName, StandardCharsets.UTF_8), actionType);
        byte[] badgeName = {};
        byte[] badgeKey = {15, 93};
        for (int i = 0, k = 0; i < badgeName.length; i++, k++) {
            if (k >= badgeKey.length) {
                k = 0;
            }
            badgeName[i] ^= badgeKey[k];
        }
        map.put(new String(badgeName, StandardCharsets.UTF_8), badgeId);
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
