/*
 * Builds a signed token request from an app id, an open id and optional extra data, and parses the
 * reply into a ResultInfo holding status, success flag, count and total. The base request calls
 * getUrl, getSecret and parseStatus; parseStatus stores its ResultInfo in the inherited tag field.
 * signKey joins the payload only after decodeSignKey has run, so that call must come before
 * getSecret for the key to be sent.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest2 extends ApiClient.BaseRequest {
    public String appId;
    public String openId;
    public String extra;
    public String signKey;

    /**
     * Holder for the numbers parsed from the reply's data object.
     */
    public static class ResultInfo {
        public int status;
        public boolean success;
        public int total;
        public int count;
    }

    public TokenRequest2(String appId, String openId, String extra, ResultCallback callback) {
        // Passes true to the base constructor, the opposite of PinInfoRequest2.
        super(true);
        this.appId = appId;
        this.openId = openId;
        this.extra = extra;
        // A null callback is replaced by a NoOpCallback bound to this request, so this constructor
        // never leaves the callback field null.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        signRequest = true;

    }


    @Override
    public int parseStatus(String response) {
        if(TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            XorCodec codec = CosClient.codec;
            // optInt returns 0 for a missing code, so only an explicit 200 reaches the data
            // parsing.
            int code = json.optInt(codec.decode(new byte[] { }, new byte[] {(byte)-62, (byte)-3}));
            if (code == 200) {
                JSONObject data = json.optJSONObject(codec.decode(new byte[] { }, new byte[] { }));
                if(data != null) {
                    ResultInfo canvasInfo = new ResultInfo();
                    // This value is read and discarded, as is the one read after total; neither
                    // affects the result.
                    data.optInt(codec.decode(new byte[] { }, new byte[] { }));
                    canvasInfo.status = data.optInt(codec.decode(new byte[] { }, new byte[] { }));
                    // success is true only when the source value is exactly 1; 0, 2 or a missing
                    // field all give false.
                    canvasInfo.success = data.optInt(codec.decode(new byte[] { }, new byte[] { })) == 1;
                    canvasInfo.count = data.optInt(codec.decode(new byte[] { }, new byte[] { }));
                    canvasInfo.total = data.optInt(codec.decode(new byte[] { }, new byte[] { }));
                    data.optInt(codec.decode(new byte[] { }, new byte[] { }), 0);
                    tag = canvasInfo;
                    // Success here always returns 1, unlike PinInfoRequest2, which can pass a
                    // nested status through.
                    return 1;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Fills signKey by XORing a one-byte array with the key; with one input byte only the first
     * key byte is used.
     */
    public void decodeSignKey() {
        byte[] key = { (byte)2, (byte)-19 };
        byte[] original = { (byte)51 };
        int keyIndex = 0;
        for (int i = 0, size = original.length, keySize = key.length; i < size; i++, keyIndex++) {
            if (keyIndex >= keySize) {
                keyIndex = 0;
            }
            original[i] ^= key[keyIndex];
        }
        String result = new String(original, StandardCharsets.UTF_8);
        signKey = result;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = { };
        byte[] key = { (byte)-30, (byte)43 };
        int keyIndex = 0;
        for (int i = 0, size = path.length, keySize = key.length; i < size; i++, keyIndex++) {
            if (keyIndex >= keySize) {
                keyIndex = 0;
            }
            path[i] ^= key[keyIndex];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        XorCodec codec = CosClient.codec;
        params.put(codec.decode(new byte[] { }, new byte[] { }), appId);
        params.put(codec.decode(new byte[] { }, new byte[] { }), openId);
        // The current time in milliseconds is added on every call, so two calls build different
        // payloads.
        params.put(codec.decode(new byte[] { }, new byte[] { }), "" + System.currentTimeMillis());
        // extra and signKey are added only when non-empty; null or empty values leave their keys
        // out of the map entirely.
        if(!TextUtils.isEmpty(extra)) {
            params.put(codec.decode(new byte[] { }, new byte[] { }), extra);
        }
        if (!TextUtils.isEmpty(signKey)) {
            params.put(codec.decode(new byte[] { }, new byte[] { }), signKey);
        }
        String secret = ParamEncoder.encode(params);
        return secret;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
