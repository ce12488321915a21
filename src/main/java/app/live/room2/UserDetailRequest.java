/*
 * Requests one user's detail for a room and parses the reply into a UserDetail. The constructor
 * stores the room id, user id and source. getSecret sends all three as encoded parameters, and
 * getUrl joins the base URL with a decoded path. parseStatus returns 1 with the UserDetail in tag,
 * or 2 on any failure.
 */
package app.live.room2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailRequest extends ApiClient.BaseRequest {
    public String roomId;
    public String source;
    public String userId;

    /**
     * Passes true to the base constructor, unlike the leaderboard request, and marks the request
     * for signing. A null callback is replaced by a NoOpCallback bound to this request.
     */
    public UserDetailRequest(String str, String str2, String str3, ResultCallback resultCallback) {
        super(true);
        this.roomId = str;
        this.userId = str2;
        this.source = str3;
        this.signRequest = true;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        this.signRequest = true;
    }

    @Override
    public String getSecret() {
        // Three-entry map from parameter names to roomId, userId and source, encoded by
        // ParamEncoder; null fields go in as null values.
        HashMap hashMap = new HashMap();
        hashMap.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.roomId);
        hashMap.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.userId);
        hashMap.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), this.source);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // Plain concatenation of the base URL and the decoded path, with no separator added.
        sb.append(AppConstants.getBaseUrl());
        // XOR-decode the request path with a repeating key
        byte[] bArr = new byte[0];
        byte[] bArr2 = {4, 57};
        int length = bArr.length;
        int length2 = bArr2.length;
        int i = 0;
        int i2 = 0;
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public int parseStatus(String str) {
        JSONObject optJSONObject;
        // A null or empty body fails with 2 without any parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // The data object is looked up only after the code equals 200. optInt returns 0 for a
            // missing code, so such replies fail.
            if (jSONObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[]{21, -19})) == 200 && (optJSONObject = jSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0]))) != null) {
                UserDetail userDetail = new UserDetail();
                userDetail.nickname = optJSONObject.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                userDetail.userId = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                optJSONObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // age comes from the response; ResultDispatch later passes it to
                // UserManager.setLevel.
                userDetail.age = optJSONObject.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // source is copied from the request, not the response, so the result always echoes
                // what the caller sent.
                userDetail.source = this.source;
                JSONObject optJSONObject2 = optJSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                if (optJSONObject2 != null) {
                    optJSONObject2.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    optJSONObject2.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    optJSONObject2.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    optJSONObject2.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                }
                JSONObject optJSONObject3 = optJSONObject.optJSONObject(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // avatarUrl and signature are filled only when this nested object exists;
                // otherwise they stay null. Missing keys inside the object read as empty strings
                // instead.
                if (optJSONObject3 != null) {
                    optJSONObject3.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    userDetail.avatarUrl = optJSONObject3.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    userDetail.signature = optJSONObject3.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    optJSONObject3.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                }
                // tag is set only on this success path, so a failed parse never exposes a partial
                // UserDetail.
                this.tag = userDetail;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON prints the trace and falls through to return 2.
            e.printStackTrace();
        }
        return 2;
    }
}
