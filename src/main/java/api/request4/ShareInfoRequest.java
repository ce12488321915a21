/*
 * Fetches details for a single shareId and turns the JSON reply into a ShareInfo. getUrl appends a
 * decoded path to the base URL, and getSecret sends shareId as the only parameter. parseStatus
 * returns 1 and stores a ShareInfo in tag only when the reply is non-empty, has status 200 and
 * contains a data object; every other case returns 2.
 */
package api.request4;

import android.text.TextUtils;

import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.session.ApiClient;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import model.ShareInfo;

public class ShareInfoRequest extends ApiClient.BaseRequest {
    public String shareId;

    public ShareInfoRequest(String shareId, ResultCallback callback) {
        super(false);
        this.shareId = shareId;
        // Signing is switched on after super(false); unlike the comment requests, the encryption
        // flag is left as the base class set it.
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String json) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the JSONObject
        // constructor.
        if (TextUtils.isEmpty(json)) return 2;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{-93, 20}));
            if (status != 200) return 2;
            JSONObject data = jsonObject.optJSONObject(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
            // When the data object is missing or not an object, optJSONObject gives null and the
            // method falls through to return 2.
            if (data != null) {
                ShareInfo shareInfo = new ShareInfo();
                // The opt readers supply defaults for absent fields, "" for strings and 0 for
                // longs, so a partial data object still yields a ShareInfo and return code 1.
                shareInfo.title = data.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                shareInfo.description = data.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                shareInfo.imageUrl = data.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                shareInfo.link = data.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                shareInfo.createTime = data.optLong(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                shareInfo.expireTime = data.optLong(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                tag = shareInfo;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the obfuscated string with a repeating key
        byte[] data = {};
        byte[] key = {-61, -68};
        // j goes back to 0 at key.length, so -61 and -68 alternate over the data bytes.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return builder.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // The map holds a single entry, shareId under a decoded key, which ParamEncoder turns into
        // the returned string.
        HashMap map = new HashMap<>();
        // XOR-decode the obfuscated string with a repeating key
        byte[] data = {};
        byte[] key = {94, -19};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        map.put(new String(data, StandardCharsets.UTF_8), shareId);
        return ParamEncoder.encode(map);
    }
}
