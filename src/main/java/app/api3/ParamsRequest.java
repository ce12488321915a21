/*
 * Describes a signed paged API request that sends limit and offset as headers and keeps the whole
 * parsed JSON response as its tag. The URL path and header names are built by XORing byte arrays
 * with a repeating two-byte mask and reading the result as UTF-8. The secret is the encoded common
 * SDK parameters, built the same way as in ListRequest.
 */
package app.api3;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsRequest extends ApiClient.BaseRequest {

    public int offset;
    public int limit;

    public ParamsRequest(boolean saveCache, int offset, int limit, ResultCallback callback) {
        super(true);
        this.offset = offset;
        this.limit = limit;
        this.signRequest = true;
        this.callback = callback;
    }

    /**
     * Returns 2 for empty text and 1 otherwise; malformed JSON only prints the exception and
     * leaves tag unchanged, so callers must check tag before use.
     */
    @Override
    public int parseStatus(String result) {

        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        final JSONObject ret;
        try {
            ret = new JSONObject(result);
            this.tag = ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        final byte[] pathBytes = {};
        final byte[] mask = {87, 72};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    /**
     * limit is added before offset, each given to ViewHelper.appendAndPut with its own built
     * header name.
     */
    @Override
    public Map<String, String> getHeaders() {

        final HashMap<String, String> headers = new HashMap<>();

        final byte[] limitName = {};
        final byte[] limitMask = {67, 29};
        for (int i = 0, j = 0; i < limitName.length; i++, j++) {
            if (j >= limitMask.length) {
                j = 0;
            }
            limitName[i] ^= limitMask[j];
        }
        ViewHelper.appendAndPut(new StringBuilder(), limit, "", headers, new String(limitName, StandardCharsets.UTF_8));

        final byte[] offsetName = {};
        final byte[] offsetMask = {-8, -127};
        for (int i = 0, j = 0; i < offsetName.length; i++, j++) {
            if (j >= offsetMask.length) {
                j = 0;
            }
            offsetName[i] ^= offsetMask[j];
        }
        ViewHelper.appendAndPut(new StringBuilder(), offset, "", headers, new String(offsetName, StandardCharsets.UTF_8));
        return headers;
    }

    @Override
    public String getSecret() {
        final HashMap<String, String> keys = new HashMap<>();
        keys.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encodeParams(keys);
    }
}
