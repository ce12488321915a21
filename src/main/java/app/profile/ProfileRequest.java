/*
 * Sends a caller-supplied body as the request payload and turns the JSON reply into a ProfileInfo
 * holding paging fields. parseStatus parses the outer object, passes one nested object to
 * parseProfile and stores the result in tag. It returns 1 when a ProfileInfo is built and 2
 * otherwise.
 */
package app.profile;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {

    /**
     * Appended after a fixed prefix in getSecret; StringBuilder appends a null body as the text
     * null.
     */
    public String body;

    public ProfileRequest(String body, ResultCallback callback) {
        super(false);
        this.body = body;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String content) {
        // Null or empty content skips parsing and gives status 2.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject resp = new JSONObject(content);
                // A missing or non-object nested value throws JSONException, which is caught
                // below, so the status becomes 2.
                ProfileInfo profileInfo = parseProfile(resp.getJSONObject(new String(new byte[]{}, StandardCharsets.UTF_8)));
                if (profileInfo != null) {
                    this.tag = profileInfo;
                    return 1;
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    public final ProfileInfo parseProfile(JSONObject object) {
        try {
            ProfileInfo profile = new ProfileInfo();
            // Only a flag of exactly 1 reads paging data. Any other value gives the fixed fallback
            // profile, which is still non-null, so parseStatus reports 1.
            if (object.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{17, -75})) == 1) {
                profile.status = 1;
                profile.pageCount = object.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                profile.pageIndex = object.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) ;
                // offset is optional and defaults to 0. pageCount and pageIndex are required, and
                // a missing one makes this method return null.
                if (object.has(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})))
                    profile.offset = object.getInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                else
                    profile.offset = 0;
                // limit is never read from the reply and is -1 on both branches.
                profile.limit = -1;
            } else {
                profile.status = 0;
                profile.pageCount = 0;
                profile.offset = 0;
                profile.pageIndex = -1;
                profile.limit = -1;
            }
            return profile;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUserAgent() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return new StringBuilder()
                .append(new String(new byte[]{}, StandardCharsets.UTF_8))
                .append(body).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    public static class ProfileInfo {

        public int pageCount;
        public int pageIndex;
        public int limit;
        public int offset;
        public int status = 0;
    }
}
