/*
 * Requests share parameters from a fixed endpoint and stores one string field of the reply's data
 * object in tag. Unlike the list requests, it takes no ids and sends PaintFactory's default
 * parameters as its signed payload. parseStatus returns 1 only when the status is 200 and the data
 * object is present; a non-200 status, a missing data object or a JSONException all return 2.
 */
package api.request4;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.text.TextBuilder;
import app.connection.FileLogger;
import app.chat3.PaintFactory;

/**
 * 分享参数<br>
 */
public class ShareUrlRequest extends ApiClient.BaseRequest {

    /**
     * Only the callback is needed; signing is switched on.
     */
    public ShareUrlRequest(ResultCallback callback) {
        super(false);
        this.signRequest = true;
        this.callback=callback;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getBaseUrl());
        byte[] _tmpDecodeBytes = {};
        byte[] _tmpKeyBytes = {48, 122};
        int _retLength = _tmpDecodeBytes.length;
        int _kLength = _tmpKeyBytes.length;
        int _i = 0;
        int _k = 0;
        while (_i < _retLength) {
            if (_k >= _kLength) {
                _k = 0;
            }

            _tmpDecodeBytes[_i] = (byte) (_tmpDecodeBytes[_i] ^ _tmpKeyBytes[_k]);
            _i++;
            _k++;
        }

        builder.append(new String(_tmpDecodeBytes, StandardCharsets.UTF_8));
        return builder.toString();
    }

    @Override
    public String getSecret() {
        // The signed payload is the default parameter set from PaintFactory, with nothing specific
        // to this request.
        return PaintFactory.buildDefaultParams();
    }

    @Override
    public int parseStatus(String script) {
        try {
            JSONObject jSONObject = new JSONObject(script);
            // A missing status reads as 0 and skips the success branch.
            int statusCode = jSONObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{121, -50}));
            if (statusCode == 200) {
                JSONObject data = jSONObject.optJSONObject(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                // A reply without a data object returns 2 even when the status is 200.
                if (data == null) {
                    return 2;
                } else {
                    // optString does not throw on a missing field, so this path always returns 1
                    // once data exists.
                    this.tag = data.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    return 1;
                }
            }
        } catch (JSONException e2) {
            String logTag = AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder().append(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{})).append(e2);
            FileLogger.logEvent(logTag, TextBuilder.appendXorCodecAndString(AppUtils.xorDecoder, new byte[]{}, new byte[]{}, builder, script));
        }
        // Shared failure return for a non-200 status and for a logged JSONException.
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null, so no headers of its own are added.
        return null;
    }
}
