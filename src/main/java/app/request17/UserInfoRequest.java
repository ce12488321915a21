/*
 * Sends an id and an extra string as a signed request and parses the reply into a PetSnapshot
 * wrapped in UserInfoResult. Each key and path is built inline by XORing a byte array with a
 * two-byte key and decoding it as UTF-8. getUrl appends its path to the base URL. parseStatus
 * returns 1 only for a 200 status with a result object that PetSnapshot.parse accepts; every other
 * outcome returns 2 without changing tag.
 */
package app.request17;

import android.text.TextUtils;

import app.live.gift.PetSnapshot;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {

    /**
     * Holds the second constructor argument, which getSecret sends as the first parameter.
     */
    public String appId;
    public final String extraInfo;

    public static class UserInfoResult {
        public PetSnapshot petSnapshot;
    }

    static {
        // XOR the obfuscated bytes with the repeating key; the result is not kept
        byte[] bArr = {};
        byte[] key = {114, -10};
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte)(bArr[i] ^ key[i % key.length]);
        }
        new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * The first argument is not stored.
     */
    public UserInfoRequest(String str, String uid, String extra) {
        super(true);
        this.appId = uid;
        this.extraInfo = extra;
        this.signRequest = true;
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] bArr = {};
        byte[] key = {71, 11};
        // Index i uses key[i % 2], so even positions take the first key byte and odd positions the
        // second.
        for (int i = 0; i < bArr.length; i++) {
            bArr[i] = (byte)(bArr[i] ^ key[i % key.length]);
        }
        boolean uidEmpty = android.text.TextUtils.isEmpty(this.appId);
        // Null or empty values are replaced by "", so both keys are present in the encoded string.
        params.put(new String(bArr, StandardCharsets.UTF_8), uidEmpty ? "" : this.appId);
        byte[] bArr2 = {};
        byte[] key2 = {65, 53};
        for (int i = 0; i < bArr2.length; i++) {
            bArr2[i] = (byte)(bArr2[i] ^ key2[i % key2.length]);
        }
        boolean extraEmpty = android.text.TextUtils.isEmpty(this.extraInfo);
        params.put(new String(bArr2, StandardCharsets.UTF_8), extraEmpty ? "" : this.extraInfo);
        return ParamEncoder.encode(params);
    }

    @Override
    public String getUrl() {
        byte[] extra = {};
        byte[] key = {38, 23};
        for (int i = 0; i < extra.length; i++) {
            extra[i] = (byte)(extra[i] ^ key[i % key.length]);
        }
        String path = new String(extra, StandardCharsets.UTF_8);
        return AppConstants.getBaseUrl() + path;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] statusBytes = {};
            byte[] key = {-14, -84};
            for (int i = 0; i < statusBytes.length; i++) {
                statusBytes[i] = (byte)(statusBytes[i] ^ key[i % key.length]);
            }
            String statusKey = new String(statusBytes, StandardCharsets.UTF_8);
            // optInt yields 0 when the status field is missing or not numeric, which fails the 200
            // check.
            int code = json.optInt(statusKey);
            if (code != 200) {
                return 2;
            }
            byte[] resultBytes = {};
            byte[] key2 = {-101, 87};
            for (int i = 0; i < resultBytes.length; i++) {
                resultBytes[i] = (byte)(resultBytes[i] ^ key2[i % key2.length]);
            }
            String resultKey = new String(resultBytes, StandardCharsets.UTF_8);
            JSONObject dataObj = json.optJSONObject(resultKey);
            // Both a missing result object and a null snapshot fall through to return 2.
            if (dataObj != null) {
                PetSnapshot snapshot = PetSnapshot.parse(dataObj);
                if (snapshot != null) {
                    UserInfoResult result = new UserInfoResult();
                    result.petSnapshot = snapshot;
                    this.tag = result;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and then treated like any other failure, returning 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
