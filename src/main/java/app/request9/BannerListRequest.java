/*
 * Builds the request for a grouped list of cards and turns the reply into a ListResult. getUrl,
 * getSecret and getHeaders describe the outgoing call. parseStatus reads the reply, stores the
 * result in tag and returns 1. It returns 2 for an empty reply, a reply that is not JSON, a
 * checked integer other than 200, or a missing data object. JSON keys and parameter names are
 * built at run time through XorCodec tableL.
 */
package app.request9;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.service.provider.ProviderFacade;
import app.recommend.ListResult;
import app.session.ApiClient;
import app.session.CardInfo;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerListRequest extends ApiClient.BaseRequest {
    public String title;
    public String subtitle;
    public int pageType;

    /**
     * The subtitle argument is not kept, and the field is set to null. getSecret therefore adds a
     * subtitle entry only if a caller assigns the field afterwards.
     */
    public BannerListRequest(String title, String subtitle, int pageType, ResultCallback callback) {
        super(false);
        this.pageType = pageType;
        this.title = title;
        this.subtitle = null;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String responseString) {
        // A null or empty reply returns 2 without any parsing.
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            XorCodec codec = CryptoTables.tableL;
            // optInt yields 0 for a missing or non-numeric value, so such a reply fails this check
            // and ends at return 2.
            if (json.optInt(codec.decode(new byte[] { 126, 69, 108, 69, 120, 66 }, new byte[] { 13, 49 })) == 200) {
                JSONObject data = json.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
                // A reply that passes the 200 check but has no data object also falls through to
                // 2.
                if (data != null) {
                    ListResult ret = new ListResult();
                    ArrayList<CardInfo> items = new ArrayList<>();
                    JSONArray mList = data.optJSONArray(codec.decode(new byte[] {}, new byte[] {}));
                    // optString gives an empty string when the key is absent, so groupName is
                    // never null.
                    String groupName = data.optString(codec.decode(new byte[] {}, new byte[] {}));
                    // A missing or empty array still succeeds, with an empty entries list.
                    if (mList != null && mList.length() > 0) {
                        for (int i = 0; i < mList.length(); i++) {
                            JSONObject tmp = mList.optJSONObject(i);
                            if (tmp != null) {
                                // Each parsed card gets the shared groupName. A null from fromJson
                                // is still added to the list.
                                CardInfo item = CardInfo.fromJson(tmp);
                                if (item != null) {
                                    item.groupName = groupName;
                                }
                                items.add(item);
                            }
                        }
                    }
                    ret.title = groupName;
                    ret.entries = items;
                    // The ListResult is left in tag, and 1 marks success.
                    tag = ret;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // A JSON parse failure is logged and reported as 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathKey = { -31, 110 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            // k wraps to 0 once it reaches the key length. With the two-byte key, indices 0, 1, 2,
            // 3 use key bytes 0, 1, 0, 1.
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.tableL;
        params.put(codec.decode(new byte[] {}, new byte[] {}), title);
        // The subtitle is sent only when it is non-empty and differs from title.
        if (!TextUtils.isEmpty(subtitle) && !TextUtils.equals(title, subtitle)) {
            params.put(codec.decode(new byte[] {}, new byte[] {}), subtitle);
        }
        // pageType is sent as its decimal text, so 3 becomes "3".
        params.put(codec.decode(new byte[] {}, new byte[] {}), pageType + "");
        params.put(codec.decode(new byte[] {}, new byte[] {}), ProviderFacade.getVersionName());
        params.put(codec.decode(new byte[] {}, new byte[] {}), codec.decode(new byte[] {}, new byte[] {}));
        // The whole map is handed to ParamEncoder.encode, and its output is returned as the
        // secret.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
