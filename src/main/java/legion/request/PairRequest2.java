/*
 * Sends two strings and an integer in a signed API request and reads back a text and a number.
 * getSecret puts first, second and index (as decimal text) into a map for ParamEncoder.encode.
 * parseStatus needs code 200 and a nested object, fills a PairResult from it and stores that in
 * tag, returning 1; otherwise it returns 2.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairRequest2 extends ApiClient.BaseRequest {

    public final String first;
    public final String second;
    public final int index;

    /**
     * The argument names differ from the fields: nameCn goes to first, id to second, and coupon to
     * index. No callback is assigned.
     */
    public PairRequest2(String nameCn, String id, int coupon) {
        super(true);
        this.first = nameCn;
        this.second = id;
        this.index = coupon;
        signRequest = true;
    }

    @Override
    public int parseStatus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{7, -22}));
            if (code == 200) {
                // A missing or non-object value gives null from optJSONObject, which leads to 2
                // below.
                JSONObject object = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{},
                        new byte[]{}));
                if (object != null) {
                    PairResult pairResult = new PairResult();
                    pairResult.text = object.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    // optString and optInt default to an empty string and 0, so a PairResult is
                    // still produced from an empty object.
                    pairResult.value = object.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    tag = pairResult;
                    return 1;
                } else
                    return 2;
            } else
                return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        byte[] path = {};
        byte[] pathMask = {-4, -70};
        // This is the same two-byte cycling XOR as the other requests.
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) j = 0;
            path[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), first);
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), second);
        // index + "" sends the integer as decimal text; for example, 5 becomes "5".
        params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), index + "");
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * parseStatus fills only text and value, and leaves decorateId null.
     */
    public static class PairResult {
        public String text;
        public int value;
        // the decoration the answer is about, set by the one who sent the request
        public String decorateId;
    }
}
