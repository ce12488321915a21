/*
 * Paged request whose form parameters are app key, sign, two boolean flags, page number and page
 * size, sent with signing turned on to a path appended to the app base URL. getSecret builds the
 * parameter map with the shared decoder and ParamHelper, then encodes it with ParamEncoder.
 * getHeaders adds no headers. parseStatus logs the raw response, then returns 1 when one integer
 * field of the JSON equals 200. It returns 2 for an empty body, any other value or unparseable
 * JSON.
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
import app.share3.AppConstants;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends BaseRequest {
    public int pageSize;
    public boolean encrypted;
    public boolean hasSign;
    public String sign;
    public String appKey;
    public int pageNo;

    /**
     * Stores the arguments, turns signRequest on and sets the callback. hasArgs is used only by
     * the base constructor.
     */
    public ApiRequest(boolean hasArgs, String appKey, String sign, boolean encrypted, boolean hasSign, int pageNo, int pageSize, ResultCallback callback) {
        super(hasArgs);
        this.appKey = appKey;
        this.sign = sign;
        this.encrypted = encrypted;
        this.hasSign = hasSign;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.signRequest = true;
        this.callback = callback;
        return;
    }

    @Override
    public int parseStatus(String response) {
        // The log label is rebuilt by XOR-ing each byte with the two-byte key in turn, and the key
        // index wraps to 0 when it runs past the end.
        byte[] prefixBytes = {};
        byte[] prefixKey = {-120, -1};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
        }
        FileLogger.logEvent(Logger2.TAG, TextBuilder.appendStrings(new StringBuilder(),
                new String(prefixBytes, StandardCharsets.UTF_8), response));
        // Logging comes before the empty check, so an empty response is still recorded.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(response);
            byte[] fieldBytes = {};
            byte[] fieldKey = {-71, 66};
            for (int i = 0, k = 0; i < fieldBytes.length; i++, k++) {
                if (k >= fieldKey.length) {
                    k = 0;
                }
                fieldBytes[i] ^= fieldKey[k];
            }
            // optInt yields 0 for a missing or non-numeric field, so such a response counts as
            // failure and returns 2.
            if (object.optInt(new String(fieldBytes, StandardCharsets.UTF_8)) == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] pathBytes = {};
        byte[] pathKey = {94, -59};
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
        params.put(decoder.decode(new byte[]{}, new byte[]{}),
                this.appKey);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), this.sign);
        // The boolean flags are sent as one of two decoded strings, not as Java booleans.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), ((this
                .encrypted) ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{})));
        String pageNoKey = decoder.decode(new byte[]{}, new byte[]{});
        // Integer values go through ParamHelper with an empty prefix and are keyed by the decoded
        // name.
        ParamHelper.putIntParam(new StringBuilder(), this.pageNo, "", params, pageNoKey);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), ((this.hasSign)
                ? decoder.decode(new byte[]{}, new byte[]{}) : decoder.decode(new byte[]{}, new byte[]{})));
        String pageSizeKey = decoder.decode(new byte[]{}, new byte[]{});
        ParamHelper.putIntParam(new StringBuilder(), this.pageSize, "", params, pageSizeKey);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
