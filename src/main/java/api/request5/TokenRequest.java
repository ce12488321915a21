/*
 * Sends a token and, on a reply with code 200 and a content object, builds a CountdownExtra in tag
 * from two content fields plus the token currently held by UserManager.instance. parseStatus does
 * the reading, getUrl appends a decoded path to the base URL, and getSecret encodes the token
 * under a decoded key with ParamEncoder.
 */
package api.request5;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.countdown3.CountdownExtra;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TokenRequest extends ApiClient.BaseRequest {
    public String token;

    public TokenRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json = new JSONObject(response);
            XorCodec decoderA = ChatUtils.decoderA;
            byte[] A = {11, 59};
            // A missing code reads as 0, which fails the check below.
            final int code = json.optInt(decoderA.decode(new byte[0], A));
            JSONObject content = json.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
            // Content without code 200, or code 200 without content, gives 2 with tag untouched.
            if (null != content && code == 200) {
                CountdownExtra info = new CountdownExtra();
                info.text = content.optString(decoderA.decode(new byte[0], new byte[0]));
                // optInt turns a missing value into 0, stored as the string "0".
                info.value = String.valueOf(content.optInt(decoderA.decode(new byte[0], new byte[0])));
                // Comes from UserManager when parsing runs, not from the reply or from this
                // request's token field.
                info.token = UserManager.instance.getToken();
                this.tag = info;
                return 1;
            }
            return 2;
        } catch (Exception e) {
            // Any exception during parsing gives 2.
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{11, -14});
    }

    @Override
    public String getSecret() {
        String k = xorDecode(new byte[]{}, new byte[]{-99, 78});
        Map<String, Object> params = new HashMap<>();
        params.put(k, token);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // i covers every data byte once; j cycles the key and wraps to 0 at its end.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            // An empty key with non-empty data makes key[0] throw ArrayIndexOutOfBoundsException.
            if (j >= key.length) {
                j = 0;
            }
            // Overwrites the passed array, which is always a new literal here.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
