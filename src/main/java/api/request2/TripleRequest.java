/*
 * Signed API call that sends the session token and three caller strings as headers and, on
 * success, builds a Profile from the reply. parseStatus walks the status code, then a response
 * object, then a user object inside it. Success requires all three, and the Profile is kept in the
 * inherited tag. getUrl appends a decoded path to the shared base URL, and no secret is supplied.
 */
package api.request2;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.share3.AppConstants;

import app.payload.Profile;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TripleRequest extends ApiClient.BaseRequest {
    public String first;
    public String second;
    public String third;

    public TripleRequest(String first, String second, String third) {
        super(true);
        this.first = first;
        this.second = second;
        this.third = third;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Every field name comes from CryptoTables.tableL.decode. optInt gives 0 for a missing
            // code, so only an explicit 200 goes further.
            if (jsonObject.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{29, 9})) == 200) {
                JSONObject responseJson = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // If either nested object is missing (optJSONObject returns null), tag is left
                // untouched and the call ends in failure 2. An example is a 200 reply with a
                // response object but no user object.
                if (null != responseJson) {
                    JSONObject userJson = responseJson.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                    if (null != userJson) {
                        tag = Profile.fromJson(userJson);
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            // a malformed response counts as a failure
        }
        return 2;
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathKey = {30, 65};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<>();
        // The token is read from UserManager.instance each time headers are built, not when the
        // request is constructed.
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), first);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), second);
        map.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), third);
        return map;
    }
}
