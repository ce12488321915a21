/*
 * Asks the server for a single on/off flag for one account and turns the reply into a FlagStatus.
 * The constructor stores the account and a callback, enables request signing, and falls back to a
 * no-op callback when none is given. getSecret packs the account into the request parameters, and
 * getUrl appends a path built at runtime to the base URL. parseStatus reads the reply, leaves a
 * FlagStatus in the inherited tag field and returns 1, or returns 2 without a tag.
 */
package app.request13;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import strings.Decoders;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagQueryRequest extends ApiClient.BaseRequest {
    public String account;

    public static class FlagStatus {
        public boolean enabled;
    }

    public FlagQueryRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.account = str;
        this.signRequest = true;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            // A null argument is replaced with a NoOpCallback bound to this request, so the
            // callback field is never left null.
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        String base = AppConstants.getBaseUrl();
        // XOR-decode the request path
        byte[] pathBytes = {};
        byte[] pathKey = {121, 117};
        // The mask index k advances with i and resets after 2, so bytes 0, 2, 4 are XOR-ed with
        // 121 and bytes 1, 3, 5 with 117; the count is fixed at 18 rather than read from the
        // array, so it has to match the length of the encoded path.
        for (int i = 0, k = 0; i < 18; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            pathBytes[i] ^= pathKey[k];
        }
        return base + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) return 2;
        try {
            JSONObject jS = new JSONObject(str);
            XorCodec codec = Decoders.codec;
            // A reply whose top-level status field is not 200, including one where the field is
            // absent and optInt yields 0, ends here with 2 and no tag.
            if (jS.optInt(codec.decode(new byte[] { 103, -59, 117, -59, 97, -62 }, new byte[] { 20, -79 })) != 200) return 2;
            int optInt = jS.optJSONObject(codec.decode(new byte[]{}, new byte[]{})).optInt(codec.decode(new byte[]{}, new byte[]{}));
            FlagStatus flagStatus = new FlagStatus();
            // Only the integer 1 sets enabled; 0, any other value, or a missing field leaves it
            // false.
            flagStatus.enabled = optInt == 1;
            this.tag = flagStatus;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap();
        byte[] keyBytes = {};
        byte[] keyMask = {-57, -4};
        for (int i = 0, k = 0; i < keyBytes.length; i++, k++) {
            if (k >= keyMask.length) {
                k = 0;
            }
            keyBytes[i] ^= keyMask[k];
        }
        map.put(new String(keyBytes, StandardCharsets.UTF_8), this.account);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
