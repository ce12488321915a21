/*
 * Signed request that submits a mobile number, a code, a type and the current token to a path
 * under the base URL, plus one fixed extra parameter when needAuth is set. The constructor logs a
 * message, stores its arguments and falls back to a NoOpCallback bound to this request when no
 * callback is given. parseStatus logs the raw response and returns 1 only when one integer field
 * equals 200, otherwise 2.
 */
package app.request16;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.battle.Logger2;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ParamHelper;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.session.UserManager;
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends BaseRequest {
    public String code;
    public String mobile;
    public boolean needAuth;
    public int type;

    public VerifyRequest(String mobile, String code, int type, boolean needAuth, ResultCallback callback) {
        super(true);
        // type is set to 0 before logging and then replaced by the argument, so after construction
        // it always holds the caller's value.
        this.type = 0;
        byte[] messageBytes = {};
        byte[] messageKey = {-57, 95};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        FileLogger.logEvent(Logger2.TAG, new String(messageBytes, StandardCharsets.UTF_8));
        this.mobile = mobile;
        this.code = code;
        this.type = type;
        this.needAuth = needAuth;
        this.signRequest = true;
        // A null callback is replaced by a NoOpCallback built with this request, so the callback
        // field is never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }

        return;
    }

    @Override
    public int parseStatus(String response) {
        byte[] prefixBytes = {};
        byte[] prefixKey = {1, 47};
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        // The response is logged before the empty check, so empty replies are recorded too.
        FileLogger.logEvent(Logger2.TAG, TextBuilder.appendStrings(new StringBuilder(), new String(prefixBytes, StandardCharsets.UTF_8), response));
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(response);
            byte[] fieldBytes = {};
            byte[] fieldKey = {95, 70};
            for (int i = 0, k = 0; i < fieldBytes.length; i++, k++) {
                if (k >= fieldKey.length) {
                    k = 0;
                }
                fieldBytes[i] ^= fieldKey[k];
            }
            // A missing or non-numeric field reads as 0 and leads to a return of 2.
            if (object.optInt(new String(fieldBytes, StandardCharsets.UTF_8)) == 200) {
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
        byte[] pathBytes = {};
        byte[] pathKey = {-55, 69};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        XorCodec decoder = CryptoTables.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.mobile);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.code);
        // Joining with an empty string turns a null token into the text null.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.
                getToken());
        String typeKey = decoder.decode(new byte[]{}, new byte[]{});
        // type goes through ParamHelper with an empty prefix instead of being put directly as a
        // string.
        ParamHelper.putIntParam(new StringBuilder(), this.type, "", params, typeKey);
        // When needAuth is true, one key is added with a fixed decoded value. When it is false,
        // the key is left out completely rather than sent with another value.
        if (this.needAuth) {
            params.put(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
