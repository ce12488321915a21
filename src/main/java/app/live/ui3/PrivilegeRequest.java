/*
 * Describes an API call whose success payload becomes a BuyPrivateLivePrivilegeResult. It sends no
 * headers and no secret, and its URL is the shared base URL plus a path built from bytes.
 * parseStatus reads the response code. Code 200 stores the parsed result in tag and returns 1, 404
 * returns 4, and any other code stores the raw data object in tag and returns 2.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.beldetia.live.activity.model.BuyPrivateLivePrivilegeResult;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivilegeRequest extends ApiClient.BaseRequest {

    public PrivilegeRequest(ResultCallback resultCallback) {
        // The base class receives false here, where PagedListRequest passes true.
        super(false);
        this.callback = resultCallback;
    }

    @Override
    public int parseStatus(String data) {
        // Empty input returns 2 without touching tag, so any earlier tag value stays.
        int status = 2;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject root = new JSONObject(data);
                // optInt gives 0 when the code field is missing, so such a response falls to the
                // last branch and returns 2.
                int code = root.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{-98, -50}));
                if (code == 200) {
                    JSONObject obj = root.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                    this.tag = BuyPrivateLivePrivilegeResult.fromJson(obj);
                    status = 1;
                } else {
                    // 404 gets its own status 4 and leaves tag unchanged.
                    if (code == 404) {
                        status = 4;
                    } else {
                        // keep the error payload for the caller
                        this.tag = root.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                        status = 2;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and reported as status 2.
                e.printStackTrace();
                status = 2;
            }
        }
        return status;
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] encoded = {};
        byte[] key = {-125, -1};
        // XOR with a repeating key
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            encoded[i] ^= key[k];
        }
        return builder.append(new String(encoded, StandardCharsets.UTF_8)).toString();
    }
}
