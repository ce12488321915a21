/*
 * Builds a signed request that sends the caller's token, a platform string and the current user's
 * channel as encoded parameters, with no extra headers. The platform is built once in the
 * constructor and the channel is read once there, so both are fixed for the request's life.
 * parseStatus turns the response into a status code and, on a 200, stores a long read from a
 * nested object in the inherited tag field.
 */
package app.request13;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinBalanceRequest extends ApiClient.BaseRequest {
    static {
        // Runs once, when the class is first loaded; each byte is XORed with the mask byte at its
        // index modulo the mask length, so with this two-byte mask indexes 0, 2, 4 use mask[0] and
        // 1, 3, 5 use mask[1].
        byte[] valueBytes = {};
        byte[] mask = {61, -98};
        for (int i = 0, j = 0; i < valueBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            valueBytes[i] ^= mask[j];
        }
        // the decoded value is not kept
        new String(valueBytes, StandardCharsets.UTF_8);
    }

    /**
     * Read from the current user at construction, so a later change of user does not reach an
     * existing request.
     */
    public String channel;
    public String platform;
    public String token;

    /**
     * The current user must be non-null here, because its channel field is read directly and a
     * null user throws NullPointerException.
     */
    public CoinBalanceRequest(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        byte[] platformBytes = {};
        byte[] mask = {75, 43};
        // XOR with a repeating two-byte mask over a fixed length
        for (int i = 0, j = 0; i < 7; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            platformBytes[i] ^= mask[j];
        }
        this.platform = new String(platformBytes, StandardCharsets.UTF_8);
        this.channel = UserManager.instance.getCurrentUser().channel;
        // MessageListRequest, StatusRequest and ThreadDetailRequest do not set this inherited
        // flag.
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject rspJsonObj = new JSONObject(responseStr);
            if (rspJsonObj.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{-68, -11})) == 200) {
                // optLong yields 0 when the inner key is missing or not numeric, so a 200 response
                // without it still stores 0L and reports 1.
                this.tag = Long.valueOf(rspJsonObj.optJSONObject(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})).optLong(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})));
                return 1;
            }
        } catch (JSONException e) {
            // A parse failure is only printed and then falls through to the shared return of 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] pathBytes = {};
        byte[] mask = {97, -98};
        for (int i = 0, j = 0; i < 20; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return baseUrl + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No extra headers: the token travels in the encoded parameters from getSecret instead.
        return null;
    }

    @Override
    public String getSecret() {
        // The three values go into a HashMap and are passed to ParamEncoder.encode as a whole; the
        // map is rebuilt on every call.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), this.token);
        paramMap.put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), this.platform);
        paramMap.put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), this.channel);
        return ParamEncoder.encode(paramMap);
    }
}
