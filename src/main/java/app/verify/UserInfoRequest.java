/*
 * Fetches the user's application profile from a path under the base URL and maps it into a
 * Result2. parseStatus treats a top-level code of 200 as success and returns 1, mapping the nested
 * object into ApplyInfo with JsonMapper; anything else returns 2. ProfileLoadCallback receives the
 * Result2 and reads its profile.
 */
package app.verify;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import json.JsonMapper;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {

    public UserInfoRequest(ResultCallback cb) {
        super(true);
        callback = cb;
    }

    @Override
    public int parseStatus(String response) {
        try {
            Result2 r = new Result2();
            JSONObject obj = new JSONObject(response);
            // XOR-decode the obfuscated key
            byte[] codeKey = {};
            byte[] codeMask = {-32, 99};
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            int code = obj.optInt(new String(codeKey, StandardCharsets.UTF_8));
            // tag is set to the new Result2 before the code check, so a non-200 reply still leaves
            // an empty Result2 with a null profile.
            tag = r;
            // Code 200 returns 1 even without a profile object, and ProfileLoadCallback then stops
            // silently on the null profile. A missing code reads as 0 and returns 2.
            if (code == 200) {
                byte[] profileKey = {};
                byte[] profileMask = {-22, 105};
                for (int i = 0, j = 0; i < profileKey.length; i++, j++) {
                    if (j >= profileMask.length) {
                        j = 0;
                    }
                    profileKey[i] ^= profileMask[j];
                }
                JSONObject pObj = obj.optJSONObject(new String(profileKey, StandardCharsets.UTF_8));
                if (pObj != null) {
                    r.profile = JsonMapper.map(ApplyInfo.class, pObj);
                }
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {-32, 84};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class Result2 {

        public app.verify.ApplyInfo profile;

    }

}
