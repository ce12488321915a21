/*
 * Fetches a profile for userId and flattens the nested reply into one Profile object stored as the
 * tag. getUrl joins the base URL with a decoded path. getSecret sends the request token, the
 * UserManager session token and the user id. parseStatus walks the reply's data object and its
 * four optional sub-objects, leaving Profile fields at Java defaults when a part is absent. It
 * returns 260 for a non-200 code, 261 for malformed JSON or a missing status field, and 1
 * otherwise.
 */
package app.net.request8;

import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.widget.TextHelper;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {
    public String token;
    public String userId;

    /**
     * Numeric fields stay 0 and strings and tags stay null when their sub-object is missing.
     * Strings read from a present sub-object are empty, not null, when only the key is missing.
     */
    public static class Profile {
        public boolean enabled;
        public int level;
        public boolean hidden;
        public String description;
        public String avatarUrl;
        public String coverUrl;
        public String nickname;
        public String iconUrl;
        public int pageCount;
        public int pageSize;
        public int total;
        public String title;
        public ArrayList<String> tags;
        public int score;
        public long updateTime;
        public int status;
        public int rank;
    }

    public ProfileRequest(String token, String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.token = token;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {110, -113};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        XorCodec codec = CosClient.codec;
        HashMap<String, String> params = new HashMap();
        TextHelper.putAppendedInMap(new StringBuilder(), this.token, "", params, codec.decode(new byte[]{}, new byte[]{}));
        // The session token is read from UserManager when the secret is built, not when the
        // request is constructed.
        params.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(codec.decode(new byte[]{}, new byte[]{}), this.userId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // getInt throws when the status field is missing or not numeric, so that case returns
            // 261, not 260.
            if (json.getInt(CosClient.decrypt(new byte[]{}, new byte[]{})) != 200) {
                return 260;
            }
            // optJSONObject returns null rather than throwing, so a reply without a data object
            // goes to the final return 1 with no tag set.
            JSONObject jdata = json.optJSONObject(CosClient.decrypt(new byte[]{}, new byte[]{}));
            if (jdata != null) {
                Profile result = new Profile();
                // Each sub-object is parsed on its own; a missing one leaves only its own Profile
                // fields at their defaults while the others are still filled.
                JSONObject jpage = jdata.optJSONObject(CosClient.decrypt(new byte[]{}, new byte[]{}));
                if (jpage != null) {
                    result.title = jpage.optString(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.pageCount = jpage.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.pageSize = jpage.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.updateTime = jpage.optLong(CosClient.decrypt(new byte[]{}, new byte[]{}));
                }
                JSONObject jsite = jdata.optJSONObject(CosClient.decrypt(new byte[]{}, new byte[]{}));
                if (jsite != null) {
                    result.level = jsite.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.iconUrl = jsite.optString(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.description = jsite.optString(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    // tags stays null when the array is missing, while a present but empty array
                    // gives an empty list.
                    JSONArray jtags = jsite.optJSONArray(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    if (jtags != null) {
                        ArrayList<String> tags = new ArrayList();
                        for (int i = 0; i < jtags.length(); i++) {
                            // optString turns each element into text, so numeric entries are
                            // stored in their string form.
                            tags.add(jtags.optString(i));
                        }
                        result.tags = tags;
                    }
                }
                boolean z = false;
                // enabled is true only for exactly 1; 0, 2 or a missing field all give false.
                if (jdata.optInt(CosClient.decrypt(new byte[]{}, new byte[]{})) == 1) {
                    z = true;
                }
                result.enabled = z;
                jdata.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                result.status = jdata.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                boolean z2 = false;
                // The default of 1 makes a missing field read as not hidden; only an explicit 0
                // sets hidden to true.
                if (jdata.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}), 1) == 0) {
                    z2 = true;
                }
                result.hidden = z2;
                JSONObject jpedigree = jdata.optJSONObject(CosClient.decrypt(new byte[]{}, new byte[]{}));
                if (jpedigree != null) {
                    result.score = jpedigree.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.avatarUrl = jpedigree.optString(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.coverUrl = jpedigree.optString(CosClient.decrypt(new byte[]{}, new byte[]{}));
                }
                JSONObject juser = jdata.optJSONObject(CosClient.decrypt(new byte[]{}, new byte[]{}));
                if (juser != null) {
                    result.nickname = juser.optString(CosClient.decrypt(new byte[]{}, new byte[]{}));
                    result.rank = juser.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                }
                // total is 0 when the field is missing.
                result.total = jdata.optInt(CosClient.decrypt(new byte[]{}, new byte[]{}));
                setTag(result);
                return 1;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 261;
        }
    }
}
