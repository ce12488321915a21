/*
 * Request for a user's info, built from an account id and session token, that parses the response
 * into a UserInfo stored in the inherited tag field. parseStatus returns 1 on success, 260 when
 * the response code is not 200, 2 when the data object is missing and 261 on unreadable JSON.
 * getSecret puts the account id, the current user token, the session token and a fixed value into
 * a map and encodes it with ParamEncoder.
 */
package app.net.request8;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.widget.TextHelper;

import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that loads a {@link UserInfo}.
 */
public class UserInfoRequest extends ApiClient.BaseRequest {
    /**
     * Passed to getSecret as one of the signed parameters.
     */
    public String sessionToken;
    /**
     * Appended under the account key in getSecret.
     */
    public String accountId;

    /**
     * Note the order: account id first, session token second, unlike the field order.
     */
    public UserInfoRequest(String accountId, String sessionToken, ResultCallback resultCallback) {
        super(true);
        this.sessionToken = sessionToken;
        this.accountId = accountId;
        signRequest = true;
        callback = resultCallback;
    }

    @Override
    public int parseStatus(String responseText) {
        try {
            JSONObject root = new JSONObject(responseText);
            // error code
            if (root.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] { (byte) 0x95, (byte) 0xe9 })) != 200) {
                // optInt gives 0 for a missing code, so a response without one returns 260 rather
                // than 261.
                return 260;
            }

            UserInfo userInfo = new UserInfo();
            JSONObject dataJson = root.optJSONObject(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            if (dataJson == null) {
                // A missing or non-object data field returns 2 and leaves tag unchanged.
                return 2;
            }

            // optString and optInt fill absent fields with an empty string or 0 instead of
            // failing.
            userInfo.userId = dataJson.optString(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            userInfo.account = dataJson.optString(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            userInfo.avatarUrl = dataJson.optString(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            userInfo.level = dataJson.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            userInfo.unreadNum = dataJson.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] {}));

            tag = userInfo;
            return 1;
        } catch (JSONException e) {
            // JSON parse error
            e.printStackTrace();
        }

        // Reached only after a JSONException.
        return 261;
    }

    @Override
    public String getUrlPath() {
        // Builds the URL the same way as the other requests: the base URL plus path bytes XORed
        // with a repeating two-byte key.
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathKey = { (byte) 0xcd, (byte) 0xd4 };
        int i = 0;
        int k = 0;
        while (i < path.length) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
            i++;
            k++;
        }
        return url.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        String accountKey = CosClient.decoder.decode(new byte[] {}, new byte[] {});
        // The account id is added to params under accountKey through TextHelper.putAppended with a
        // fresh builder.
        TextHelper.putAppended(new StringBuilder(), accountId, "", params, accountKey);
        // The token is read from the UserManager singleton at signing time, not when the request
        // is built.
        params.put(CosClient.decoder.decode(new byte[] {}, new byte[] {}), UserManager.instance.getToken());
        params.put(CosClient.decoder.decode(new byte[] {}, new byte[] {}), sessionToken);
        params.put(CosClient.decoder.decode(new byte[] {}, new byte[] {}), CosClient.decoder.decode(new byte[] {}, new byte[] {}));
        // ParamEncoder turns the four entries into the secret string; the HashMap itself gives no
        // entry order.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
