/*
 * Requests a user's profile with a signed API call built from three string parameters and turns
 * the JSON reply into a UserDetail. The constructor fixes the parameters and the callback. getUrl
 * and getSecret give the ApiClient base the address and the encoded parameter map. parseStatus
 * reads the reply and stores the resulting UserDetail in tag. Status 1 means tag holds that
 * result, and status 2 covers every failure, including malformed JSON.
 */
package app.live.room2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {
    public String primaryParam;
    public String secondaryParam;
    public String source;

    public UserInfoRequest(String primaryParam, String secondaryParam, String source, ResultCallback resultCallback) {
        super(true);
        this.primaryParam = primaryParam;
        this.secondaryParam = secondaryParam;
        this.source = source;
        this.signRequest = true;
        // A missing callback is replaced by a NoOpCallback, so callback is never null after
        // construction.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        byte[] path = new byte[0];
        byte[] key = {54, -60};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        // The path is appended to AppConstants.getBaseUrl(), which is read again on each call.
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        // Each of the three fields goes into the map under its own key, and ParamEncoder turns the
        // whole map into the returned string.
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.primaryParam);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.secondaryParam);
        hashMap.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.source);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public int parseStatus(String response) {
        // TextUtils.isEmpty covers both a null body and an empty one; either is reported as
        // failure.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            XorCodec xorCodec = CryptoTables.tableL;
            // optInt yields 0 when the field is missing or not numeric, so a reply with no status
            // code fails just like any code other than 200.
            if (jSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{-112, -81})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(xorCodec.decode(new byte[]{}, new byte[]{}));
            if (optJSONObject == null) {
                return 2;
            }
            // Missing fields come back as "" or 0 from optString and optInt instead of throwing.
            UserDetail userDetail = new UserDetail();
            userDetail.nickname = optJSONObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
            userDetail.userId = optJSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
            optJSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
            userDetail.age = optJSONObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
            // source is copied from the request, not read from the reply.
            userDetail.source = this.source;
            // Both nested objects are optional; when either is absent, the fields read from it
            // stay unset.
            JSONObject extraObject = optJSONObject.optJSONObject(xorCodec.decode(new byte[]{}, new byte[]{}));
            if (extraObject != null) {
                extraObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                extraObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                extraObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                extraObject.optInt(xorCodec.decode(new byte[]{}, new byte[]{}));
            }
            JSONObject profileObject = optJSONObject.optJSONObject(xorCodec.decode(new byte[]{}, new byte[]{}));
            if (profileObject != null) {
                profileObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                userDetail.avatarUrl = profileObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                userDetail.signature = profileObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
                profileObject.optString(xorCodec.decode(new byte[]{}, new byte[]{}));
            }
            // tag is set only on this success path, so it is meaningful only after status 1.
            this.tag = userDetail;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
