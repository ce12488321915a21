/*
 * Fetches a profile with a signed request that has no request fields of its own and parses the
 * reply into a ProfileData kept in tag. The constructor only sets the callback and signRequest.
 * getSecret returns PaintFactory.getSignKey() rather than an encoded parameter map. parseStatus
 * returns 1 only after ProfileData.parse has run.
 */
package app.network.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat3.PaintFactory;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.media2.ResultCallback;

import app.ranking.ProfileData;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends ApiClient.BaseRequest {

    public UserInfoRequest(ResultCallback resultCallback) {
        super(true);
        callback = resultCallback;
        signRequest = true;
    }

    @Override
    public int parseStatus(String rsp) {
        if (TextUtils.isEmpty(rsp)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(rsp);
            // Each failure here returns 2 at once, and success is returned only after the try
            // block has finished.
            if (obj.optInt(xorDecode(new byte[]{}, new byte[]{99, -82})) == 200) {
                JSONObject o = obj.optJSONObject(xorDecode(new byte[]{}, new byte[]{77, 43}));
                if (o == null) {
                    return 2;
                }
                // If ProfileData.parse throws a JSONException, the catch below returns 2 and tag
                // keeps its earlier value.
                tag = ProfileData.parse(o);
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() +
                xorDecode(new byte[]{}, new byte[]{14, -38});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        return PaintFactory.getSignKey();
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
