/*
 * Fetches a list of decoration entries for a token and turns the reply into a DecorateResult of
 * LegionDecorateModel objects. The framework uses getSecret to encode the single token parameter,
 * getUrl for the fixed endpoint, and parseStatus on the reply body, which fills tag on success.
 * parseStatus returns 1 only when the status is 200, the data object exists and its array holds at
 * least one entry; the other shown cases give 2.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.legionmodel.LegionDecorateModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DecorateListRequest extends ApiClient.BaseRequest {

    public final String token;

    /**
     * Passes true to the base constructor and turns on request signing; no callback is set here.
     */
    public DecorateListRequest(String token) {
        super(true);
        this.token = token;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String result) {
        try {
            // No empty check comes first: an empty body makes the JSONObject constructor throw,
            // and the catch turns that into 2.
            JSONObject jSONObject = new JSONObject(result);
            if (jSONObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-82, -46})) != 200) {
                return 2;
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            if (optJSONObject == null) {
                return 2;
            }
            JSONArray optJSONArray = optJSONObject.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            // An empty array counts as failure, so a successful result always holds at least one
            // item.
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                return 2;
            }
            DecorateResult decorateResult = new DecorateResult();
            ArrayList<LegionDecorateModel> arrayList = new ArrayList<>();
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject jSONObject2 = optJSONArray.optJSONObject(i);
                // Each array entry becomes one model; a missing field takes its opt default, an
                // empty string or 0.
                LegionDecorateModel decorateModel = new LegionDecorateModel();
                decorateModel.decorateId = jSONObject2.optString(ChatUtils.decoderE.decode(new byte[]{25, 3}, new byte[]{112, 103}));
                decorateModel.name = jSONObject2.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                // expireTime is read as a long, the only 64-bit field.
                decorateModel.expireTime = jSONObject2.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.type = jSONObject2.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.status = jSONObject2.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.level = jSONObject2.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.icon = jSONObject2.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.preview = jSONObject2.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.description = jSONObject2.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.extra = jSONObject2.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                decorateModel.sort = jSONObject2.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                arrayList.add(decorateModel);
            }
            // tag is set only on this path, together with the return of 1.
            decorateResult.items = arrayList;
            this.tag = decorateResult;
            return 1;
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as 2.
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] paramKey = {};
        byte[] paramMask = {-52, -69};
        // repeating-key XOR decode
        for (int i = 0, j = 0; i < paramKey.length; i++, j++) {
            if (j >= paramMask.length) {
                j = 0;
            }
            paramKey[i] ^= paramMask[j];
        }
        // The single parameter is the token, stored under the decoded key.
        hashMap.put(new String(paramKey, StandardCharsets.UTF_8), this.token);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public String getUrl() {
        // The same path on the current base URL is used every time; nothing here switches between
        // endpoints.
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathMask = {-125, -37};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    public static class DecorateResult {

        /**
         * Null until parseStatus assigns the list.
         */
        public ArrayList<LegionDecorateModel> items;
    }
}
