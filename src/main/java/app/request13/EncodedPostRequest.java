package app.request13;

import android.text.TextUtils;

import com.im.imlogic.utils.Base64Utils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodedPostRequest extends ApiClient.BaseRequest {
    public String userId;
    public String content;
    public int mode;

    /**
     * flag goes straight to the base constructor. The callback is stored as given, with no
     * NoOpCallback fallback, so it may be null.
     */
    public EncodedPostRequest(boolean flag, int mode, String userId, String content, ResultCallback callback) {
        super(flag);
        this.userId = userId;
        this.content = content;
        this.mode = mode;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String body) {
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(body);
            byte[] codeKey = {};
            byte[] codeMask = {-78, 25};
            // The code key is decoded by XORing each byte with the two-byte mask in turn.
            for (int i = 0, k = 0; i < codeKey.length; i++, k++) {
                if (k >= codeMask.length) {
                    k = 0;
                }
                codeKey[i] ^= codeMask[k];
            }
            // A code of 200 sets tag to 1. Any other value, including 0 from a missing field,
            // takes the error branch.
            if (json.optInt(new String(codeKey, StandardCharsets.UTF_8)) == 200) {
                this.tag = 1;
            } else {
                byte[] errorKey = {};
                byte[] errorMask = {-100, 59};
                for (int i = 0, k = 0; i < errorKey.length; i++, k++) {
                    if (k >= errorMask.length) {
                        k = 0;
                    }
                    errorKey[i] ^= errorMask[k];
                }
                // optInt gives 0 when the error field is absent, so tag can be 0 even though the
                // call failed.
                this.tag = json.optInt(new String(errorKey, StandardCharsets.UTF_8));
            }
            // Success is returned for non-200 replies too, so a caller must read tag to tell the
            // cases apart; only an empty body or bad JSON gives 2.
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] pathKey = {};
        byte[] pathMask = {-114, -24};
        for (int i = 0, k = 0; i < pathKey.length; i++, k++) {
            if (k >= pathMask.length) {
                k = 0;
            }
            pathKey[i] ^= pathMask[k];
        }
        return baseUrl + new String(pathKey, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        XorCodec decoder = ChatUtils.decoder;
        params.put(decoder.decode(new byte[]{}, new byte[]{}), userId);
        // getBytes() without an argument uses the platform default charset before Base64 encoding.
        String encoded = Base64Utils.encode(content.getBytes());
        // The replaced string is not kept; the plain encoding is sent.
        encoded.replaceAll(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}))
                .replaceAll(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        // The unmodified Base64 text from above is the value stored under this key.
        params.put(decoder.decode(new byte[]{}, new byte[]{}), encoded);
        params.put(decoder.decode(new byte[]{}, new byte[]{}), mode + "");
        // The logged-in user's id from UserManager is turned into a string by concatenation with
        // "".
        params.put(decoder.decode(new byte[]{}, new byte[]{}), "" + UserManager.instance.getUserId());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
