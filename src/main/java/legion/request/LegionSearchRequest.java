/*
 * Searches legions by query text and locale and, on success, wraps the matches in a SearchResult
 * stored in tag. parseStatus accepts the reply only when the status is 200, a data object exists
 * and its array holds at least one entry; each entry is copied field by field into a
 * LegionSearchModel. getSecret sends query, locale and one fixed pair as signed parameters, and
 * getEndpoint appends a path to the base URL.
 */
package legion.request;

import com.beldetia.legionmodel.LegionSearchModel;

import app.session.ApiClient;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegionSearchRequest extends ApiClient.BaseRequest {

    public final String query;
    public final String locale;

    public LegionSearchRequest(String query, String locale) {
        super(true);
        this.query = query;
        this.locale = locale;
        signRequest = true;
    }

    @Override
    public int parseStatus(String responseBody) {
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            if (jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{89, 121})) == 200) {
                JSONObject data = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                if (data != null) {
                    JSONArray items = data.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    // Unlike ItemListRequest2, an empty array counts as failure, so a search with
                    // no matches yields result 2 rather than an empty SearchResult.
                    if (items != null && items.length() > 0) {
                        ArrayList<LegionSearchModel> searchModels = new ArrayList<>();
                        for (int i = 0; i < items.length(); i++) {
                            LegionSearchModel searchModel = new LegionSearchModel();
                            JSONObject item = items.optJSONObject(i);
                            // A string field missing from the entry becomes optString's empty
                            // string; the int and long fields below become 0.
                            searchModel.legionId = item.optString(ChatUtils.decoderE.decode(new byte[]{26, 91}, new byte[]{115, 63}));
                            searchModel.legionName = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.iconUrl = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.notice = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.leaderName = item.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.level = item.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.memberCount = item.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.maxMemberCount = item.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            searchModel.createTime = item.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                            // Defaults to -1 instead of 0 when the key is absent or not numeric,
                            // keeping a missing value apart from a real status of 0.
                            searchModel.applyStatus = item.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), -1);

                            searchModels.add(searchModel);
                        }
                        // The list is wrapped in SearchResult so tag carries a typed holder the
                        // caller can cast.
                        SearchResult result = new SearchResult();
                        result.models = searchModels;
                        tag = result;

                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shared failure code for a non-200 status, missing data, a missing or empty array, and
        // JSON parse errors.
        return 2;
    }

    @Override
    public String getEndpoint() {
        byte[] pathBytes = {};
        // Byte i is XORed with pathMask[i % 2] through the wrapping j counter before being turned
        // into the path.
        byte[] pathMask = {46, -2};
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            pathBytes[i] ^= pathMask[j];
        }
        return AppConstants.getBaseUrl() + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> args = new HashMap<>();
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), query);
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), locale);
        // A fixed key and value, both decoded at call time, are sent with every search.
        args.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(args);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Supplies no headers of its own.
        return null;
    }

    /**
     * Result holder; parseStatus fills models with a new list before returning 1, so after a
     * success it is never null and never empty.
     */
    public static class SearchResult {
        public ArrayList<LegionSearchModel> models;
    }
}
