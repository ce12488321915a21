/*
 * Builds a signed network request that fetches one detail record and turns the JSON reply into a
 * DetailResult, which holds header fields and a list of GroupVcallUser entries. The request
 * framework in ApiClient.BaseRequest uses getUrl for the endpoint, getSecret for the encoded
 * parameter string, and parseStatus on the raw reply body. parseStatus accepts only a status of
 * 200, passes the nested data object to the static parseDetail, and stores the result in the
 * inherited tag field before returning 1. The shown failure paths all return 2. The type field
 * both chooses the endpoint and is sent as a parameter.
 */
package api2;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat.audio.GroupVcallUser;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;
import app.vcall.panel.AudioSeatControl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailRequest extends ApiClient.BaseRequest {

    /**
     * Set from the constructor's title argument and sent as the first parameter by getSecret.
     */
    public String name;
    /**
     * Set from the constructor's id argument; getSecret sends it as the third parameter.
     */
    public String tag10;
    /**
     * Chooses the endpoint in getUrl: one path when it equals AudioSeatControl.STATE_DONE, another
     * for any other value.
     */
    public int type;

    /**
     * Passes false to the base constructor and turns on signRequest, so the framework signs this
     * request; the callback is stored unchanged in the inherited field.
     */
    public DetailRequest(String title, String id, int type, ResultCallback callback) {
        super(false);
        this.name = title;
        this.tag10 = id;
        this.type = type;
        this.signRequest = true;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String str) {
        DetailResult detailResultM;
        // A null or empty body counts as failure (2) without any attempt to parse it.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(str);
            byte[] statusKey = {};
            byte[] statusMask = {114, 74};
            // repeating-key XOR decode
            for (int i = 0, j = 0; i < statusKey.length; i++, j++) {
                // Wraps the mask index so the two-byte mask repeats: key positions 0, 1, 2, 3 use
                // mask bytes 0, 1, 0, 1.
                if (j >= statusMask.length) {
                    j = 0;
                }
                statusKey[i] ^= statusMask[j];
            }
            // optInt gives 0 when the field is missing or not numeric, so only an explicit 200
            // goes on; anything else falls through to return 2.
            if (obj.optInt(new String(statusKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = {};
                byte[] dataMask = {52, 0};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                // optJSONObject yields null when the data field is absent or not an object, and
                // parseDetail then returns null, which also ends in 2.
                detailResultM = parseDetail(obj.optJSONObject(new String(dataKey, StandardCharsets.UTF_8)));
                if (detailResultM != null) {
                    // The parsed result goes into tag for the caller to read after a return of 1.
                    this.tag = detailResultM;
                    return 1;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and treated as failure.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        // Gathers the three request values into a map under keys from the tableL codec and hands
        // it to ParamEncoder.
        HashMap hashMap = new HashMap();
        XorCodec k = CryptoTables.tableL;
        hashMap.put(k.decode(new byte[]{}, new byte[]{}), this.name);
        // The int type reaches the map through ViewHelper.appendAndPut with a fresh StringBuilder
        // and an empty string, not through a direct put.
        ViewHelper.appendAndPut(new StringBuilder(), this.type, "", hashMap, k.decode(new byte[]{}, new byte[]{}));
        hashMap.put(k.decode(new byte[]{}, new byte[]{}), this.tag10);
        return ParamEncoder.encode(hashMap);
    }

    @Override
    public String getUrl() {
        // STATE_DONE selects the first path and every other type selects the second; both are
        // appended to the current base URL.
        if (this.type == AudioSeatControl.STATE_DONE) {
            String baseUrl = AppConstants.getBaseUrl();
            byte[] path = {};
            byte[] pathMask = {70, 35};
            for (int i = 0, j = 0; i < path.length; i++, j++) {
                if (j >= pathMask.length) {
                    j = 0;
                }
                path[i] ^= pathMask[j];
            }
            return baseUrl + new String(path, StandardCharsets.UTF_8);
        }
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathMask = {8, 86};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= pathMask.length) {
                j = 0;
            }
            path[i] ^= pathMask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * Reads header fields and the item array from one data object; returns null only when json is
     * null, otherwise a result whose item list may be empty.
     */
    public static DetailResult parseDetail(JSONObject json) {
        if (json == null) {
            return null;
        }
        DetailResult result = new DetailResult();
        XorCodec k = CryptoTables.tableL;
        // Missing fields fall back to opt defaults: style 4, item type 2, position -1, page type
        // 1, and 0 or an empty string for the rest.
        int style = json.optInt(k.decode(new byte[]{}, new byte[]{}), 4);
        String title = json.optString(k.decode(new byte[]{}, new byte[]{}));
        int layout = json.optInt(k.decode(new byte[]{}, new byte[]{}));
        String shareUrl = json.optString(k.decode(new byte[]{}, new byte[]{}));
        int count = json.optInt(k.decode(new byte[]{}, new byte[]{}));
        // These two string reads discard their values.
        json.optString(k.decode(new byte[]{}, new byte[]{}));
        json.optString(k.decode(new byte[]{}, new byte[]{}));
        JSONArray items = json.optJSONArray(k.decode(new byte[]{}, new byte[]{}));
        if (items != null && items.length() > 0) {
            int len = items.length();
            for (int i = 0; i < len; i++) {
                // Entries that are not objects give null and are skipped, so items can hold fewer
                // users than the array has entries.
                JSONObject o = items.optJSONObject(i);
                GroupVcallUser user = null;
                if (o != null) {
                    GroupVcallUser u = new GroupVcallUser();
                    String id = o.optString(k.decode(new byte[]{}, new byte[]{}));
                    String name = o.optString(k.decode(new byte[]{}, new byte[]{}));
                    String pic = o.optString(k.decode(new byte[]{}, new byte[]{}));
                    int noSound = o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    int levelT = o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    int labelT = o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    int position = o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    int sexValue = o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    int type = o.optInt(k.decode(new byte[]{}, new byte[]{}), 2);
                    int loveLevel = o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    o.optInt(k.decode(new byte[]{}, new byte[]{}));
                    u.id = id;
                    u.name = name;
                    u.avatar = pic;
                    // soundOn is true only when the field is 0: a value of 1 turns it off, while a
                    // missing field reads as 0 and leaves it on.
                    u.soundOn = noSound == 0;
                    u.type = type;
                    u.level = levelT;
                    u.label = androidx.appcompat.view.menu.a_2.h(labelT, "");
                    u.position = position;
                    u.sex = sexValue;
                    // Marks the user as built from a server reply.
                    u.fromServer = true;
                    u.loveLevel = loveLevel;
                    user = u;
                }
                if (user != null) {
                    result.items.add(user);
                }
            }
        }
        // Header fields are copied after the item loop; subtitle receives the value read into
        // shareUrl.
        result.style = style;
        result.title = title;
        result.layout = layout;
        result.subtitle = shareUrl;
        result.count = count;
        byte[] positionKey = {};
        byte[] positionMask = {-36, -89};
        // repeating-key XOR decode over a fixed length
        for (int i = 0, j = 0; i < 9; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            positionKey[i] ^= positionMask[j];
        }
        // Defaults to -1 when the field is absent, matching the DetailResult initializer.
        result.position = json.optInt(new String(positionKey, StandardCharsets.UTF_8), -1);
        byte[] pageTypeKey = {};
        byte[] pageTypeMask = {-53, -105};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            pageTypeKey[i] ^= pageTypeMask[j];
        }
        // Defaults to 1, the same as the pageType initializer.
        result.pageType = json.optInt(new String(pageTypeKey, StandardCharsets.UTF_8), 1);
        return result;
    }

    /**
     * Payload that parseStatus stores in tag; items starts as an empty list, so it is never null.
     */
    public static class DetailResult {
        public String title;
        public String subtitle;
        public int style;
        public int layout;
        public int count;
        public int pageType = 1;
        public ArrayList<GroupVcallUser> items = new ArrayList<>();
        public int position = -1;
    }
}
