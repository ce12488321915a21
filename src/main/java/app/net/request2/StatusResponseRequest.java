/*
 * Signed API request whose reply carries a status code and a nested data object. parseStatus reads
 * that object into a StatusInfo record, stores the record in tag and returns 1; any other outcome
 * returns 2. Field names come from the shared XOR codec, the URL path from an inline XOR loop, and
 * the parameter string from PaintFactory's defaults.
 */
package app.net.request2;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseRequest extends ApiClient.BaseRequest {
    public StatusResponseRequest(ResultCallback callback) {
        super(true);
        // A null callback is replaced by a NoOpCallback bound to this request, so callback is
        // always set.
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }

        this.signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                byte[] codeBytes = {};
                byte[] codeKey = {4, -74};
                XorCodec codec = CryptoTables.codec;
                // Success needs the code to be exactly 200; optInt gives 0 when the field is
                // absent.
                if (json.optInt(codec.decode(codeBytes, codeKey)) == 200) {
                    JSONObject data = json.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
                    // With code 200 but no data object, parsing falls through to 2 and tag is not
                    // set.
                    if (data != null) {
                        StatusInfo info = new StatusInfo();
                        String key = codec.decode(new byte[] {}, new byte[] {});
                        // Both flags are true only for an exact int 1, so 0, 2 or an absent field
                        // all give false.
                        info.success = data.optInt(key) == 1;
                        String vipKey = codec.decode(new byte[] {}, new byte[] {});
                        info.vip = data.optInt(vipKey) == 1;
                        // optString returns its default when the field is absent instead of
                        // throwing.
                        info.message = data.optString(codec.decode(new byte[] {}, new byte[] {}));
                        this.tag = info;
                        return 1;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {63, -39};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the path with the repeating key
        while (i < length) {
            // The key index wraps after the last key byte, so path byte i is XORed with key[i %
            // 2].
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public String getSecret() {
        return PaintFactory.getDefaultParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Plain result record that parseStatus places in tag on success.
     */
    public static class StatusInfo {
        public boolean success;
        public boolean vip;
        public String message;
    }
}
