/*
 * Fetches a detail record made of a title, a subtitle, a banner list and an item list, sending the
 * token as the only encoded parameter. parseStatus needs both a 200 status and a nested data
 * object, and otherwise returns 2. Before each item is converted with ServiceConfig.fromJson, it
 * is merged with the first entry of a third array whose id matches, so the conversion sees the
 * copied values. The finished ThreadDetail is stored in tag and 1 is returned.
 */
package app.request13;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.letter.ServiceConfig;
import app.session.ApiClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetailRequest extends ApiClient.BaseRequest {
    /**
     * Used only as the single parameter built in getSecret.
     */
    public String token;

    /**
     * A plain holder filled by parseStatus; banners and items stay null, not empty, when their
     * arrays are missing or empty.
     */
    public static class ThreadDetail {
        public ArrayList<ServiceConfig> banners;
        public ArrayList<ServiceConfig> items;
        public String subtitle;
        public String title;
    }

    public ThreadDetailRequest(String token, ResultCallback callback) {
        super(false);
        this.token = token;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 2;
        }
        try {
            JSONObject rspJsonObj = new JSONObject(responseStr);
            // The data object is read before the status check, and the check below needs both a
            // 200 status and a non-null data object.
            JSONObject data = rspJsonObj.optJSONObject(ChatUtils.decoder.decode(new byte[]{}, new byte[]{-42, 0}));
            if (rspJsonObj.optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})) == 200 && data != null) {
                ThreadDetail detail = new ThreadDetail();
                // optString gives an empty string when a key is missing, so title and subtitle are
                // never null after a successful parse.
                detail.title = data.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                detail.subtitle = data.optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray bannerArray = data.optJSONArray(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray confArray = data.optJSONArray(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                JSONArray space = data.optJSONArray(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                // Banners are converted one by one in response order, with no merge step.
                if (bannerArray != null && bannerArray.length() > 0) {
                    detail.banners = new ArrayList<>();
                    for (int i = 0; i < bannerArray.length(); i++) {
                        detail.banners.add(ServiceConfig.fromJson(bannerArray.optJSONObject(i)));
                    }
                }
                if (confArray != null && confArray.length() > 0) {
                    detail.items = new ArrayList<>();
                    for (int i2 = 0; i2 < confArray.length(); i2++) {
                        // The merge writes into the response's own JSONObject for the item, so the
                        // values must be copied before fromJson reads it; for 3 items and 4
                        // matching-array entries this makes up to 12 id comparisons.
                        if (space != null && space.length() > 0) {
                            // copy the values of the first matching space entry into the config
                            for (int j = 0; j < space.length(); j++) {
                                String strSpaceId = space.optJSONObject(j).optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{-63, 13}));
                                String strConfigId = confArray.optJSONObject(i2).optString(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}));
                                // Empty ids never match, so an item without an id is added
                                // unchanged.
                                if (!TextUtils.isEmpty(strSpaceId) && !TextUtils.isEmpty(strConfigId) && strSpaceId.equals(strConfigId)) {
                                    // put is declared to throw JSONException, which the outer
                                    // catch turns into a return of 2.
                                    confArray.optJSONObject(i2).put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), space.optJSONObject(j).optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})));
                                    confArray.optJSONObject(i2).put(ChatUtils.decoder.decode(new byte[]{}, new byte[]{}), space.optJSONObject(j).optInt(ChatUtils.decoder.decode(new byte[]{}, new byte[]{})));
                                    // Stopping here means later entries with the same id are
                                    // ignored.
                                    break;
                                }
                            }
                        }
                        // Every item is added, merged or not, so items keeps the response's length
                        // and order.
                        detail.items.add(ServiceConfig.fromJson(confArray.optJSONObject(i2)));
                    }
                }
                this.tag = detail;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] pathBytes = {};
        byte[] mask = {-113, 86};
        // XOR with a repeating mask
        for (int i = 0, j = 0; i < pathBytes.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            pathBytes[i] ^= mask[j];
        }
        sb.append(new String(pathBytes, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // One entry, the token under a key built from the byte arrays, encoded by ParamEncoder on
        // each call.
        HashMap<String, String> paramMap = new HashMap<>();
        byte[] tokenKey = {};
        byte[] mask = {91, -86};
        for (int i = 0, j = 0; i < tokenKey.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            tokenKey[i] ^= mask[j];
        }
        paramMap.put(new String(tokenKey, StandardCharsets.UTF_8), this.token);
        return ParamEncoder.encode(paramMap);
    }
}
