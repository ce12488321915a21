/*
 * Requests a user's badge count and badge ids: the constructor stores the user id, getHeaders
 * sends it under a decoded header name, and parseStatus reads a nested data object, saves its
 * count in Preferences and passes the id array to the caller through tag. Strings are decoded
 * either through the shared ChatUtils.codec or through an inline XOR loop with a two-byte key.
 */
package badge.network;

import android.text.TextUtils;

import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.chat.util.ChatUtils;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;
import app.support2.Preferences;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeCountRequest extends BaseRequest {

    public String userId;


    public BadgeCountRequest(String userId, ResultCallback resultCallback) {
        super(true);

        this.userId = userId;
        if (resultCallback != null) {
            callback = resultCallback;
        } else {
            callback = new NoOpCallback(BadgeCountRequest.this);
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
            XorCodec codec = ChatUtils.codec;
            JSONObject data = jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{3, 80}));
            JSONArray badgeIdList = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            int count = data.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            // The count, or 0 when absent, is saved under the session user's id from UserManager
            // rather than this.userId. It is saved before the list check, so it is stored even
            // when the call returns 2.
            Preferences.getInstance(AppManager.application).saveBadgeCount(UserManager.instance.getUserId(), count);

            // Only a non-empty id array counts as success and becomes tag. An absent or empty
            // array returns 2 and leaves tag unchanged.
            if (badgeIdList != null && badgeIdList.length() > 0) {
                tag = badgeIdList;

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
        byte[] key = {88, -105};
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
        byte[] name = {};
        byte[] key = {15, 43};
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        // The single header carries userId, and a null id is still put because HashMap accepts
        // null values.
        map.put(new String(name, StandardCharsets.UTF_8), userId);
        return map;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
