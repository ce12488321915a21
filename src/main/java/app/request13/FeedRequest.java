/*
 * Loads a page of GameItem entries for a user, paged by offset and limit. parseStatus requires
 * code 200 and a nested object, then hands that object to parseItems, which converts its array
 * into GameItems. The list is wrapped in a ContactListRequest.ResultData stored in tag. getSecret
 * takes its keys from the CosClient codec and passes offset and limit through
 * ViewHelper.appendAndPut. The request is marked for signing, and a null callback is replaced by
 * NoOpCallback.
 */
package app.request13;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.main.GameItem;
import app.params.ViewHelper;
import app.cos.net.CosClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequest extends BaseRequest {
    public int limit;
    public int offset;
    public String userId;

    /**
     * The arguments are the user id, then offset, then limit.
     */
    public FeedRequest(String str, int i, int i2, ResultCallback resultCallback) {
        super(false);
        this.userId = str;
        this.offset = i;
        this.limit = i2;
        this.signRequest = true;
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
            JSONObject jSONObject = new JSONObject(str);
            // Unmask the obfuscated JSON key
            byte[] codeName = {};
            byte[] codeMask = {-122, 34};
            for (int i = 0, j = 0; i < 6; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                codeName[i] ^= codeMask[j];
            }
            // A missing code reads as 0 and, like any non-200 value, returns 2 before the data
            // object is read.
            if (jSONObject.optInt(new String(codeName, StandardCharsets.UTF_8)) != 200) {
                return 2;
            }
            byte[] dataName = {};
            byte[] dataMask = {79, 11};
            for (int i = 0, j = 0; i < 4; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                dataName[i] ^= dataMask[j];
            }
            JSONObject optJSONObject = jSONObject.optJSONObject(new String(dataName, StandardCharsets.UTF_8));
            // A missing or non-object data field gives status 2, unlike the list requests in this
            // package, which accept an absent array.
            if (optJSONObject != null) {
                ContactListRequest.ResultData itemListResult = new ContactListRequest.ResultData();
                // gameItems may be null even on status 1, because parseItems returns null for an
                // absent or empty array.
                itemListResult.gameItems = parseItems(optJSONObject);
                this.tag = itemListResult;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns null, not an empty list, when the array is missing or has no entries. Otherwise it
     * returns one GameItem.fromJson result per array entry in array order, with no null filtering,
     * so 3 entries always give a list of size 3.
     */
    public final ArrayList<GameItem> parseItems(JSONObject jSONObject) {
        byte[] listName = {};
        byte[] listMask = {-123, 108};
        for (int i = 0, j = 0; i < 4; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            listName[i] ^= listMask[j];
        }
        JSONArray optJSONArray = jSONObject.optJSONArray(new String(listName, StandardCharsets.UTF_8));
        ArrayList<GameItem> arrayList = null;
        if (!(optJSONArray == null || optJSONArray.length() == 0)) {
            arrayList = new ArrayList<>();
            for (int i = 0; i < optJSONArray.length(); i++) {
                arrayList.add(GameItem.fromJson(optJSONArray.optJSONObject(i)));
            }
        }
        return arrayList;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathMask = {67, -86};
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
        XorCodec xorCodec = CosClient.codec;
        // userId is put under its decoded key as given.
        hashMap.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.userId);
        String decode = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        // offset and its decoded key are handed to ViewHelper.appendAndPut together with the
        // shared map and a new StringBuilder.
        ViewHelper.appendAndPut(sb, this.offset, "", hashMap, decode);
        String decode2 = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder sb2 = new StringBuilder();
        // limit goes through the same helper call with its own decoded key and its own
        // StringBuilder.
        ViewHelper.appendAndPut(sb2, this.limit, "", hashMap, decode2);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns null instead of a header map.
        return null;
    }
}
