/*
 * Fetches a page of ItemConfig entries for a channel tag. getSecret builds the parameter map from
 * the tag, the page number and the common parameters from CommonsSDK, then encodes it with
 * ParamEncoder. getUrl appends a decoded path to the base URL. parseStatus reads no status code
 * field, so a reply that parses and holds the named array returns 1 with the ItemConfig list in
 * tag. The request is not marked for signing, and a missing callback is replaced by NoOpCallback.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import data.model2.ItemConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelListRequest extends BaseRequest {
    public int pageNo;
    public String channelTag;

    /**
     * The page number comes first, then the channel tag.
     */
    public ChannelListRequest(int i, String str, ResultCallback resultCallback) {
        super(false);
        this.pageNo = i;
        this.channelTag = str;
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            ArrayList arrayList = new ArrayList();
            JSONObject jSONObject = new JSONObject(str);
            // Unmask the obfuscated JSON key
            byte[] listName = {-72, -93, -88, -93};
            byte[] listMask = {-36, -62};
            // The key bytes are XORed in place, each with mask byte i modulo 2, as j wraps after
            // two bytes.
            for (int i = 0, j = 0; i < listName.length; i++, j++) {
                if (j >= listMask.length) {
                    j = 0;
                }
                listName[i] ^= listMask[j];
            }
            // No code field is checked; the named array alone decides what goes into tag.
            JSONArray optJSONArray = jSONObject.optJSONArray(new String(listName, StandardCharsets.UTF_8));
            for (int i = 0; i < optJSONArray.length(); i++) {
                // Null results from ItemConfig.fromJson are dropped, so the list can be shorter
                // than the array.
                ItemConfig fromJson = ItemConfig.fromJson(optJSONArray.optJSONObject(i));
                if (fromJson != null) {
                    arrayList.add(fromJson);
                }
            }
            // tag holds the filtered list, which may be empty when every entry was rejected.
            this.tag = arrayList;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {65, -34};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap hashMap = new HashMap();
        byte[] tagName = {};
        byte[] tagMask = {-94, -83};
        for (int i = 0, j = 0; i < tagName.length; i++, j++) {
            if (j >= tagMask.length) {
                j = 0;
            }
            tagName[i] ^= tagMask[j];
        }
        // channelTag is stored unchanged, so a null tag becomes a null map value.
        hashMap.put(new String(tagName, StandardCharsets.UTF_8), this.channelTag);
        byte[] pageName = {};
        byte[] pageMask = {67, -21};
        for (int i = 0, j = 0; i < pageName.length; i++, j++) {
            if (j >= pageMask.length) {
                j = 0;
            }
            pageName[i] ^= pageMask[j];
        }
        // pageNo is sent as decimal text, for example 3 becomes "3".
        hashMap.put(new String(pageName, StandardCharsets.UTF_8), String.valueOf(pageNo));
        // The common parameters are added last with putAll, so any key they share with the two
        // entries above replaces that entry.
        hashMap.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null instead of a header map.
        return null;
    }
}
