/*
 * Builds and parses a list request that carries a type, keyword, offset and limit. getHeaders
 * sends these values as header pairs, and buildUrl appends a fixed path to the shared base URL.
 * parseStatus turns the response body into the request's tag. For list type 1 the tag becomes a
 * LiveApi.UserListResult from parseSection, which hands its arrays to parseCards,
 * GameItem.fromJson or parseSubItems depending on the section's result code. For any other type
 * the tag is the raw section object.
 */
package app.topic.ui;

import app.share3.AppConstants;
import app.main.GameItem;
import app.media2.ResultCallback;
import params.ParamUtils;
import app.session.ApiClient;
import app.session.LiveApi;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDataRequest extends ApiClient.BaseRequest {

    public int listType;
    public String keyword;
    public int offset;
    public int limit;

    /**
     * A null callback is replaced with a NoOpCallback bound to this request, so the constructor
     * never leaves callback null.
     */
    public CardDataRequest(int listType, String keyword, int offset, int limit, ResultCallback callback) {
        super(true);
        this.listType = listType;
        this.keyword = keyword;
        this.offset = offset;
        this.limit = limit;
        if (callback == null) {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        } else {
            this.callback = callback;
        }
    }

    /**
     * Returns 1 only when the body parses, the integer under the first key equals exactly 200, and
     * the nested section object is present. A different status, or any JSONException from a
     * malformed body or a missing or mistyped key, falls through to 2 and leaves tag unassigned.
     */
    @Override
    public int parseStatus(String body) {
        try {
            JSONObject json = new JSONObject(body);
            byte[] codeKey = {};
            byte[] codeMask = {56, -81};
            // The lookup key is built by XORing each byte with the two-byte mask in turn,
            // resetting the mask index to 0 after its second byte.
            for (int i = 0, j = 0; i < codeKey.length; i++, j++) {
                if (j >= codeMask.length) {
                    j = 0;
                }
                codeKey[i] ^= codeMask[j];
            }
            if (json.getInt(new String(codeKey, StandardCharsets.UTF_8)) == 200) {
                byte[] dataKey = {};
                byte[] dataMask = {-67, 90};
                for (int i = 0, j = 0; i < dataKey.length; i++, j++) {
                    if (j >= dataMask.length) {
                        j = 0;
                    }
                    dataKey[i] ^= dataMask[j];
                }
                JSONObject sectionJson = json.getJSONObject(new String(dataKey, StandardCharsets.UTF_8));
                if (sectionJson != null) {
                    if (listType == 1) {
                        tag = parseSection(sectionJson);
                    } else {
                        tag = sectionJson;
                    }
                    return 1;

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Fills a UserListResult field by field. resultCode, msg and the info array are required
     * because get* throws on them, while total defaults to 1 and cursor to "". All reads share one
     * catch, so fields set before a failure stay set: a missing array still yields resultCode,
     * msg, total and cursor, but no lists. Code 1 fills profiles, code 2 fills items and users,
     * and any other code leaves all three unset.
     */
    public final LiveApi.UserListResult parseSection(JSONObject sectionJson) {
        LiveApi.UserListResult result = new LiveApi.UserListResult();
        try {
            result.resultCode = sectionJson.getInt(CryptoTables.tableL.decode(new byte[0], new byte[]{35, 70}));
            result.msg = sectionJson.getString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
            result.total = sectionJson.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), 1);
            result.cursor = sectionJson.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]), "");

            JSONArray jsonInfos = sectionJson.getJSONArray(CryptoTables.tableL.decode(new byte[0], new byte[0]));
            if (result.resultCode == 1) {
                result.profiles = parseCards(jsonInfos);
            } else if (result.resultCode == 2) {
                ArrayList<GameItem> others = new ArrayList<>();
                // Each element is converted on its own, so a malformed entry is logged and
                // skipped. Three entries with a bad middle one give a list of two.
                if (jsonInfos != null) {
                    for (int i = 0; i < jsonInfos.length(); i++) {
                        try {
                            others.add(GameItem.fromJson(jsonInfos.getJSONObject(i)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                result.items = others;

                byte[] usersKey = {};
                byte[] usersMask = {-81, -5};
                int i = 0;
                int j = 0;
                while (i < 8) {
                    if (j >= 2) {
                        j = 0;
                    }
                    usersKey[i] ^= usersMask[j];
                    i++;
                    j++;
                }
                // If this second array is missing, the JSONException ends parsing here, but items
                // has already been assigned.
                JSONArray userJsonArray = sectionJson.getJSONArray(new String(usersKey, StandardCharsets.UTF_8));
                result.users = parseSubItems(userJsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null array yields an empty list. type defaults to -1, and the string fields default to the
     * empty string that optString returns for absent keys. An element that is not a JSON object is
     * skipped.
     */
    public final List<LiveApi.ProfileData> parseSubItems(JSONArray userJsonArray) {
        List<LiveApi.ProfileData> data = new ArrayList<>();
        if (userJsonArray != null) {
            JSONObject info = new JSONObject();
            for (int i = 0; i < userJsonArray.length(); i++) {
                try {
                    LiveApi.ProfileData profile = new LiveApi.ProfileData();
                    info = userJsonArray.getJSONObject(i);
                    profile.type = info.optInt(CryptoTables.tableL.decode(new byte[0], new byte[]{-79, -51}), -1);
                    profile.text = info.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    profile.name = info.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    profile.icon = info.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    profile.url = info.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                    data.add(profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * The array must be non-null, which parseSection's getJSONArray ensures. Each element has its
     * own try, so an element lacking any key read with getString or getInt is dropped while the
     * others are kept.
     */
    public final List<LiveApi.UserBrief> parseCards(JSONArray array) {
        List<LiveApi.UserBrief> info = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);
                LiveApi.UserBrief profile = new LiveApi.UserBrief();
                json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[]{-13, -128}), 0);
                json.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                profile.nickname = json.getString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                profile.avatar = json.getString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                profile.badge = json.getString(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                json.getInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), 0);
                // Flags are true only for the exact value 1. A missing key gives 0, and 0, 2 or
                // any other number all give false.
                profile.isVip = json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), 0) == 1 ? true : false;
                profile.age = json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]));
                // Missing level and fans count become -1, while follow count and age fall back to
                // 0.
                profile.level = json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), -1);
                profile.fansCount = json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), -1);
                profile.followCount = json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), 0);
                profile.isFollowed = json.optInt(CryptoTables.tableL.decode(new byte[0], new byte[0]), 0) == 1 ? true : false;
                profile.signature = json.optString(CryptoTables.tableL.decode(new byte[0], new byte[0]), "");

                info.add(profile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * The path comes from the same cycling two-byte XOR and is appended to
     * AppConstants.getBaseUrl().
     */
    @Override
    public String buildUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] key = {78, -11};
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            path[i] ^= key[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    /**
     * Numbers go through ParamUtils.putNumber with a fresh StringBuilder each. keyword is put
     * directly, so a null keyword is stored as a null value, which HashMap allows.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        ParamUtils.putNumber(new StringBuilder(), listType, "", headers, CryptoTables.tableL.decode(new byte[0], new byte[0]));
        headers.put(CryptoTables.tableL.decode(new byte[0], new byte[0]), keyword);
        ParamUtils.putNumber(new StringBuilder(), offset, "", headers, CryptoTables.tableL.decode(new byte[0], new byte[0]));
        ParamUtils.putNumber(new StringBuilder(), limit, "", headers, CryptoTables.tableL.decode(new byte[0], new byte[0]));
        return headers;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
