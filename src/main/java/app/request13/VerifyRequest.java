/*
 * Defines a signed verification request that sends an app id, device id, token, account and
 * signature. On a successful reply it keeps the whole reply text in the inherited tag. parseStatus
 * and getUrl build their strings with an inline cycling XOR, while the parameter names in
 * getSecret come from CosClient.decoderJ. getSecret passes its map to ParamEncoder.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends ApiClient.BaseRequest {
    public String verifyAppId;
    public String verifyDeviceId;
    public String verifyToken;
    public String verifyAccount;
    public String verifySign;

    static {
        byte[] firstEncoded = {-101};
        byte[] firstKey = {-86, 89};
        byte[] firstDecoded = new byte[firstEncoded.length];
        for (int i = 0; i < firstEncoded.length; i++) {
            firstDecoded[i] = (byte) (firstEncoded[i] ^ firstKey[i % firstKey.length]);
        }
        new String(firstDecoded, StandardCharsets.UTF_8);
        byte[] secondEncoded = {-48};
        byte[] secondKey = {-30, -28};
        byte[] secondDecoded = new byte[secondEncoded.length];
        for (int i2 = 0; i2 < secondEncoded.length; i2++) {
            secondDecoded[i2] = (byte) (secondEncoded[i2] ^ secondKey[i2 % secondKey.length]);
        }
        new String(secondDecoded, StandardCharsets.UTF_8);
    }

    public VerifyRequest(String appId, String deviceId, String token, String account, String sign, ResultCallback callback) {
        super(false);
        this.verifyAppId = appId;
        this.verifyDeviceId = deviceId;
        this.verifyToken = token;
        this.verifyAccount = account;
        this.verifySign = sign;
        this.signRequest = true;
        // A null callback is replaced with a NoOpCallback bound to this request, so callback is
        // never null.
        this.callback = callback != null ? callback : new ApiClient.BaseRequest.NoOpCallback(this);
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String text) {
        // An empty or null body returns 2 without parsing.
        if (TextUtils.isEmpty(text)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            byte[] statusKey = {};
            byte[] statusEncoded = {-118, -103};
            // The loop runs over the first array's length and cycles the second by index modulo
            // its length; for example, a three-byte first array pairs its bytes with second-array
            // elements 0, 1, 0.
            byte[] result1 = new byte[statusKey.length];
            for (int i = 0; i < statusKey.length; i++) {
                result1[i] = (byte) (statusKey[i] ^ statusEncoded[i % statusEncoded.length]);
            }
            int status = jsonObject.optInt(new String(result1, StandardCharsets.UTF_8));
            // Status 200 alone is not enough: the nested data object must also be present, or the
            // result is 2.
            if (status == 200) {
                byte[] dataKey = {};
                byte[] dataEncoded = {29, -80};
                byte[] result2 = new byte[dataKey.length];
                for (int i2 = 0; i2 < dataKey.length; i2++) {
                    result2[i2] = (byte) (dataKey[i2] ^ dataEncoded[i2 % dataEncoded.length]);
                }
                JSONObject data = jsonObject.optJSONObject(new String(result2, StandardCharsets.UTF_8));
                if (data != null) {
                    // tag receives the full raw reply text, not the nested object, so readers must
                    // parse it again.
                    this.tag = text;
                    return 1;
                }
                return 2;
            }
            return 2;
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-61, 68};
            byte[] result = new byte[encoded.length];
            for (int i3 = 0; i3 < encoded.length; i3++) {
                result[i3] = (byte) (encoded[i3] ^ key[i3 % key.length]);
            }
            new String(result, StandardCharsets.UTF_8);
            e.getMessage();
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        byte[] encoded = {};
        byte[] key = {29, -64};
        byte[] result = new byte[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            result[i] = (byte) (encoded[i] ^ key[i % key.length]);
        }
        // The decoded path is appended to AppConstants.getBaseUrl.
        return AppConstants.getBaseUrl() + new String(result, StandardCharsets.UTF_8);
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        byte[] appIdKey = {};
        // All five values go in unchanged under names from decoderJ. HashMap keeps only the last
        // value for a repeated name; for example, sign would replace token if both decoded alike.
        params.put(CosClient.decoderJ.decode(appIdKey, new byte[0]), this.verifyAppId);
        byte[] deviceIdKey = {};
        params.put(CosClient.decoderJ.decode(deviceIdKey, new byte[0]), this.verifyDeviceId);
        byte[] tokenKey = {};
        params.put(CosClient.decoderJ.decode(tokenKey, new byte[0]), this.verifyToken);
        byte[] accountKey = {};
        params.put(CosClient.decoderJ.decode(accountKey, new byte[0]), this.verifyAccount);
        byte[] signKey = {};
        params.put(CosClient.decoderJ.decode(signKey, new byte[0]), this.verifySign);
        return ParamEncoder.encode(params);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        // No extra headers; null rather than an empty map.
        return null;
    }
}
