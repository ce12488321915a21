/*
 * Sends the caller's token as a signed request and, on a 200 reply, keeps one integer from the
 * reply's nested object as the request tag. getUrl joins the app base URL with a path decoded at
 * call time. getSecret puts the token into a one-entry map that ParamEncoder turns into the secret
 * string. parseStatus maps the raw reply to 1 on success or 2 on every failure.
 */
package app.net.request8;

import android.text.TextUtils;

import app.session.ApiClient;
import app.share3.AppConstants;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.widget.TextHelper;
import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountRequest extends ApiClient.BaseRequest {
    public String token;

    public CountRequest(String token, ResultCallback callback) {
        super(true);
        this.token = token;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {-83, 41};
        // XOR-decode the path with the repeating key
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            // k wraps to zero so the two-byte key repeats: bytes 0, 2, 4 are XORed with key[0] and
            // bytes 1, 3, 5 with key[1].
            if (k >= key.length) {
                k = 0;
            }
            // The array is changed in place, which is harmless because the literal builds a new
            // array on each call.
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> hashMap = new HashMap();
        byte[] name = {};
        byte[] key = {-9, -26};
        // XOR-decode the parameter name with the repeating key
        for (int i = 0, k = 0; i < name.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            name[i] ^= key[k];
        }
        // The token is the map's only entry, stored under the decoded name.
        TextHelper.putAppendedInMap(new StringBuilder(), this.token, "", hashMap, new String(name, StandardCharsets.UTF_8));
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public int parseStatus(String data) {
        // A null or empty reply counts as failure without any parsing.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            XorCodec codec = CosClient.codec;
            // optInt gives 0 when the status field is missing or not numeric, so such replies fall
            // through to 2 instead of throwing.
            if (json.optInt(codec.decode(new byte[]{}, new byte[]{26, 20})) == 200) {
                JSONObject jdata = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (jdata != null) {
                    // The tag holds a boxed int; optInt yields 0 for an absent field, so a tag of
                    // 0 does not show that the field was sent.
                    this.tag = jdata.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
