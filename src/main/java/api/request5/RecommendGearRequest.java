/*
 * Sends a request with no fields of its own and builds a RecommendGearInfo from a user object
 * nested inside the reply's data object. The body comes from ViewUtils.buildParams, given
 * UserManager.instance, an empty map and a decoded key. getUrl appends a decoded path to the base
 * URL, and parseStatus stores the result in tag on success.
 */
package api.request5;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.crash.ViewUtils;

import com.melvono.data.RecommendGearInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendGearRequest extends ApiClient.BaseRequest {

    public RecommendGearRequest(ResultCallback callback) {
        super(true);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;
        try {
            JSONObject json= new JSONObject(response);
            XorCodec decoderA = ChatUtils.decoderA;
            byte[] A = {-117, 121};
            final int code = json.optInt(decoderA.decode(new byte[0], A));
            JSONObject data = json.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
            // The null check on data avoids calling optJSONObject on a missing object; user is
            // then null and the branch below is skipped.
            JSONObject user = data == null ? null
                    : data.optJSONObject(decoderA.decode(new byte[0], new byte[0]));
            // Status 1 needs both code 200 and the nested user object; anything else gives 2.
            if (null != user && code == 200) {
                this.tag = new RecommendGearInfo(user);
                return 1;
            }
            return 2;
        } catch (Exception e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{-122, 22});
    }

    @Override
    public String getSecret() {
        Map<String, Object> paramsMap = new HashMap<>();
        String k = xorDecode(new byte[]{}, new byte[]{-94, -43});
        // The same map instance is passed as the second and fourth argument, so anything
        // buildParams writes through one is visible through the other.
        return ViewUtils.buildParams(UserManager.instance, paramsMap, k, paramsMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    // XORs data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // XORs each byte with the key byte at the same position modulo the key length.
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= key.length) {
                j = 0;
            }
            // Changes the passed array in place; callers pass new literals, so nothing shared is
            // touched.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }
}
