/*
 * Builds a signed request that carries page, name, id and count under decoded parameter names and
 * targets a decoded path on the base URL. The body comes from ViewHelper.putIntAndEncode, which
 * also receives a fifth decoded key and the value 0. parseStatus returns 1 and sets tag to true
 * only for a 200 status whose result field is exactly 1. A null callback is replaced by a
 * NoOpCallback, so callback is never null after construction.
 */
package request5;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FullInfoRequest extends ApiClient.BaseRequest {
    public final String pageValue, name, id;
    public final int count;

    /**
     * Arguments come in the order id, name, page, count, not in the order the fields are declared.
     * Callers must pass the id first.
     */
    public FullInfoRequest(boolean flag, String idText, String nameText, String pageText, int countValue, ResultCallback resultCallback) {
        super(flag);
        this.pageValue = pageText;
        this.count = countValue;
        this.name = nameText;
        this.id = idText;
        signRequest = true;
        if (resultCallback != null) {
            callback = resultCallback;
        } else {
            callback = new NoOpCallback(this);
        }
    }

    // Returns 1 when the response carries a 200 status and a result of exactly 1, otherwise 2.
    @Override
    public int parseStatus(String response) {
        Strings decoderE = ChatUtils.decoderE;
        decoderE.decode(new byte[]{}, new byte[]{});
        decoderE.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}));
            if (status == 200) {
                // A missing result field defaults to 0 and fails. Only the value 1 succeeds, so 2
                // or -1 both give 2.
                int result = json.optInt(decoderE.decode(new byte[]{}, new byte[]{}), 0);
                if (result == 1) {
                    tag = Boolean.valueOf(true);
                    return 1;
                }
                return 2;
            }
            return 2;
        } catch (JSONException e) {
            // The parse error is only logged, and the method then returns 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap();
        Strings decoderE = ChatUtils.decoderE;
        String keyPage = decoderE.decode(new byte[]{}, new byte[]{});
        String keyName = decoderE.decode(new byte[]{}, new byte[]{});
        String keyId = decoderE.decode(new byte[]{}, new byte[]{});
        String keyCount = decoderE.decode(new byte[]{}, new byte[]{});
        String keyExtra = decoderE.decode(new byte[]{}, new byte[]{});
        // If two decoded keys were equal, a later put would replace the earlier value. The four
        // keys must differ for every field to reach the encoder.
        params.put(keyPage, pageValue);
        params.put(keyName, name);
        params.put(keyId, id);
        // count is sent as decimal text, so 20 becomes "20".
        params.put(keyCount, String.valueOf(count));
        // Passes 0, the map, the fifth key and the map again to the helper, and returns its result
        // as the body.
        String result = ViewHelper.putIntAndEncode(0, params, keyExtra, params);
        return result;
    }

    @Override
    public String getUrl() {
        int i = 0, j = 0;
        byte[] secretKey = {63, 75};
        byte[] raw = {};
        String str = "";
        // XOR-decode the path segment with the repeating key
        {
            byte[] destBytes = raw;
            byte[] keyBytes = secretKey;
            int dataLen = destBytes.length;
            int keyLen = keyBytes.length;
            while (i < dataLen) {
                // Restarts the key at index 0 after its last byte, so a two-byte key alternates
                // across the data.
                if (j >= keyLen) j = 0;
                destBytes[i] ^= keyBytes[j];
                i++;
                j++;
            }
            str = new String(destBytes, StandardCharsets.UTF_8);
        }
        // Plain concatenation: any separator must already be part of the base URL or the segment.
        String url = AppConstants.getBaseUrl() + str;
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
