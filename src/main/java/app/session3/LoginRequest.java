/*
 * Builds a signed HTTP request and turns its JSON response into a LoginResult2 stored in tag.
 * parseStatus returns 1 only when the response has status code 200 and a payload object, and 2 for
 * empty text, malformed JSON or any other code. getUrl chooses the sandbox or the release base URL
 * and appends a fixed path. getSecret puts the device id, the user token, the service name and
 * fixed entries into a map and encodes it with ParamEncoder. xorDecode XORs bytes in place with a
 * repeating key and reads the result as UTF-8.
 */
package app.session3;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.UserManager;

import app.checklist.UrlConfig;

import com.beldetia.live.utils.CommonsSDK;

import app.share3.AppConstants;
import app.share3.ErrorReporter;
import app.util.CryptoTables;
import app.service.provider.ProviderFacade;
import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends ApiClient.BaseRequest {

    public LoginRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
        this.signRequest = true;
    }

    /** Returns 1 when a result was parsed, 2 otherwise. */
    @Override
    public int parseStatus(String str) {
        // Null or empty text returns 2 without any parsing.
        if (TextUtils.isEmpty(str)) return 2;
        try {
            final JSONObject jSONObject = new JSONObject(str);
            // optInt returns 0 when the key is absent, so a response without the code field also
            // returns 2.
            if (jSONObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{39, 123})) != 200) {
                return 2;
            }
            // optJSONObject returns null when the field is missing or is not an object, which
            // falls through to 2.
            final JSONObject payload = jSONObject.optJSONObject(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));

            if (payload != null) {
                LoginResult2 loginResult = new LoginResult2();
                // success is true only when the payload field exactly matches the expected decoded
                // value.
                loginResult.success = TextUtils.equals(payload.optString(CryptoTables.codec.decode(new byte[]{},  new byte[]{})), CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                // LoginTracker's RetryCallback treats a LoginResult2 tag as a finished request and
                // any other tag as a reason to retry.
                this.tag = loginResult;
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and ends in the final return of 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        // AppConstants.useSandbox chooses the base; both choices receive the same decoded path
        // suffix.
        return (AppConstants.useSandbox ? UrlConfig.sandboxUrl : UrlConfig.buildUrl(UrlConfig.releaseHost)) + xorDecode(new byte[]{}, new byte[]{117, -87});
    }

    @Override
    public String getSecret() {
        // Entries go into a HashMap, so their iteration order does not follow insertion order;
        // ParamEncoder receives them in that order.
        final HashMap<String, String> params = new HashMap<>();
        params.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{},  new byte[]{}));
        params.put(CryptoTables.codec.decode(new byte[]{},  new byte[]{}), CryptoTables.codec.decode(new byte[]{},  new byte[]{}));
        params.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CryptoTables.codec.decode(new byte[]{},  new byte[]{}));
        // Only read; the value is not used.
        String reporterTag = ErrorReporter.tag;
        params.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), CommonsSDK.getDeviceId(AppManager.application));
        params.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(CryptoTables.codec.decode(new byte[]{},  new byte[]{}), ProviderFacade.getServiceName());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /** XORs the data in place with the repeating key and reads the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at key.length, so the key repeats across the data; non-empty data needs a
        // non-empty key.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Holds the parsed result; success starts false until parseStatus sets it.
     */
    public static class LoginResult2 {
        public boolean success;
    }
}
