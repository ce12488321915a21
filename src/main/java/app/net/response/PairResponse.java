/*
 * Describes an API request that sends one name/value pair to a path under
 * AppConstants.getBaseUrl(). getUrl builds the path and getSecret builds the parameter names, each
 * from byte arrays XORed with a repeating two-byte mask. parseStatus then judges the server's
 * reply. A reply whose JSON code field equals 200 yields 1 and leaves the whole raw reply string
 * in tag; an empty reply, malformed JSON or any other code yields 2.
 */
package app.net.response;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.chat.util.ChatUtils;

import app.async.pool.ParamEncoder;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairResponse extends ApiClient.BaseRequest {

    public String paramName;
    public String paramValue;

    public PairResponse(String paramName, String paramValue, ResultCallback callback) {
        super(true);
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String strResult) {
        ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        // Checked before parsing, so an empty or null reply counts as failure without building a
        // JSONObject.
        if (TextUtils.isEmpty(strResult)) return 2;
        try {
            JSONObject object = new JSONObject(strResult);
            int code = object.optInt(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
            if (code == 200) {
                // The raw text is stored unparsed, so whoever reads tag has to parse it again.
                tag = strResult;
                return 1;
            }
        } catch (JSONException e) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR the path bytes with a repeating mask
        byte[] path = {};
        byte[] mask = {-42, 118};
        // k restarts at 0 once it runs past the mask, so byte i is XORed with mask[i % 2]: bytes
        // 0, 1 and 2 use mask[0], mask[1] and mask[0]. The array is a fresh literal on every call,
        // so the in-place XOR never runs twice over the same bytes.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            path[i] ^= mask[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> map = new HashMap<>();
        byte[] firstName = {};
        byte[] firstMask = {10, 89};
        for (int i = 0, k = 0; i < firstName.length; i++, k++) {
            if (k >= firstMask.length) {
                k = 0;
            }
            firstName[i] ^= firstMask[k];
        }
        // paramName becomes the value under the first decoded name and paramValue the value under
        // the second; if both names decoded to the same string, the second put would replace the
        // first.
        map.put(new String(firstName, StandardCharsets.UTF_8), paramName);
        byte[] secondName = {};
        byte[] secondMask = {-123, -82};
        for (int i = 0, k = 0; i < secondName.length; i++, k++) {
            if (k >= secondMask.length) {
                k = 0;
            }
            secondName[i] ^= secondMask[k];
        }
        map.put(new String(secondName, StandardCharsets.UTF_8), paramValue);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

}
