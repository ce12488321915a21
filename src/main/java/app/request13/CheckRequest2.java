/*
 * Defines a signed request that sends a check value together with the current user's token, and
 * maps the server's JSON reply to an integer status. The overrides supply ApiClient.BaseRequest
 * with the URL, the encoded parameter string and the headers, and parseStatus turns the reply body
 * into a status. Field names and the URL path are built at run time by XOR-ing two byte arrays
 * instead of being written as literals.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckRequest2 extends ApiClient.BaseRequest {
    public String checkValue;

    /**
     * isSecure goes to the base constructor unchanged. The callback is stored as given, with no
     * fallback when it is null.
     */
    public CheckRequest2(boolean isSecure, String checkValue, ResultCallback callback) {
        super(isSecure);
        this.checkValue = checkValue;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override // app.session.ApiClient.BaseRequest
    public int parseStatus(String text) {
        // An empty or null body counts as failure (2) and is not parsed.
        if (TextUtils.isEmpty(text)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            // Builds the status field name. Each byte of the first array is XORed with the second
            // array, which is cycled by index modulo its length. The result therefore has exactly
            // as many bytes as the first array; for example, index 3 with a two-byte second array
            // uses that array's element 1.
            byte[] keyStatusCode = {};
            byte[] encodedStatusCode = {35, -67};
            byte[] decodedStatusCode = new byte[keyStatusCode.length];
            for (int i = 0; i < keyStatusCode.length; i++) {
                decodedStatusCode[i] = (byte) (keyStatusCode[i] ^ encodedStatusCode[i % encodedStatusCode.length]);
            }
            // optInt yields 0 when the field is absent or not numeric, so a missing status falls
            // through to failure.
            int status = jsonObject.optInt(new String(decodedStatusCode, StandardCharsets.UTF_8));
            // Only a status of exactly 200 maps to 1. Every other value, including the 0 default,
            // maps to 2.
            if (status == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getUrl() {
        // The path suffix is rebuilt with the same cycling XOR and appended to the base URL from
        // AppConstants.
        byte[] encodedPath = {};
        byte[] keyPath = {88, -36};
        byte[] decodedPath = new byte[encodedPath.length];
        for (int i = 0; i < encodedPath.length; i++) {
            decodedPath[i] = (byte) (encodedPath[i] ^ keyPath[i % keyPath.length]);
        }
        return AppConstants.getBaseUrl() + new String(decodedPath, StandardCharsets.UTF_8);
    }

    @Override // app.session.ApiClient.BaseRequest
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] keyToken = {};
        byte[] encodedToken = {3, -61};
        byte[] decodedToken = new byte[keyToken.length];
        for (int i = 0; i < keyToken.length; i++) {
            decodedToken[i] = (byte) (keyToken[i] ^ encodedToken[i % encodedToken.length]);
        }
        // The token is concatenated with "" so that a null token becomes the text "null" instead
        // of a null map value.
        params.put(new String(decodedToken, StandardCharsets.UTF_8), "" + UserManager.instance.getToken());
        byte[] encodedParam = {};
        byte[] keyParam = {34, 119};
        byte[] decodedParam = new byte[encodedParam.length];
        for (int i2 = 0; i2 < encodedParam.length; i2++) {
            decodedParam[i2] = (byte) (encodedParam[i2] ^ keyParam[i2 % keyParam.length]);
        }
        String paramName = new String(decodedParam, StandardCharsets.UTF_8);
        // The map is passed to TextHelper.putAppendedInMap with a fresh builder, checkValue, an
        // empty suffix and the decoded name. ParamEncoder then turns the map into the returned
        // string.
        TextHelper.putAppendedInMap(new StringBuilder(), this.checkValue, "", params, paramName);
        return ParamEncoder.encode(params);
    }

    @Override // app.session.ApiClient.BaseRequest
    public Map<String, String> getHeaders() {
        return null;
    }
}
