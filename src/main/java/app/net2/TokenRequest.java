/*
 * Defines a request that sends one value and expects a JSON reply with a status code and two token
 * strings. parseStatus accepts the reply only when the code is 200 and both tokens are non-empty.
 * It then stores the tokens in an AccountInfo in the inherited tag field. The URL is whatever
 * AppConstants.getVersionKey returns, and getSecret encodes the single value under an XOR-decoded
 * parameter name.
 */
package app.net2;

import android.text.TextUtils;

import app.codec.Codecs;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequest extends BaseRequest {


    public String requestValue = "";

    static {
        // XOR-decodes an embedded string; the result is not kept
        byte[] data = {};
        byte[] key = {110, 114};
        int i = 0;
        int j = 0;
        while (i < 27) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public TokenRequest(String requestValue, ResultCallback callback) {
        super(true);
        this.requestValue = requestValue;
        this.signRequest = true;
        // A null callback is replaced by a NoOpCallback bound to this request, so the callback
        // field is never null after construction.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String object) {
        XorCodec decoder = Codecs.decoder;
        // This decode's result is discarded; the same decoder supplies the JSON field names below.
        decoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(object)) {
            return 2;
        }
        try {
            JSONObject result = new JSONObject(object);
            // optInt yields 0 for a missing or non-numeric field, so such replies fail the 200
            // check and return 2.
            int code = result.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                JSONObject dataObject = result.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                if (dataObject != null) {
                    // optString returns an empty string for a missing field, which the emptiness
                    // check below rejects.
                    String access_token = dataObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    String refresh_token = dataObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    if(!TextUtils.isEmpty(access_token)&&!TextUtils.isEmpty(refresh_token)){
                        TokenRequest.AccountInfo mAccountInfo = new TokenRequest.AccountInfo();
                        mAccountInfo.accessToken = access_token;
                        mAccountInfo.refreshToken = refresh_token;
                        tag = mAccountInfo;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on a non-200 code, a missing data object, an empty token or malformed JSON; tag
        // is left unchanged in each case.
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getVersionKey();
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<String, String>();
        // XOR-decodes the parameter name
        byte[] data = {};
        byte[] key = {-86, 66};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        args.put(new String(data, charset), requestValue);

        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }


    /**
     * Holder for the two tokens that a successful parseStatus puts in tag.
     */
    public static class AccountInfo {
        public String accessToken;
        public String refreshToken;

    }
}
