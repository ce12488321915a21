/*
 * Loads a user's profile by user id and nickname and parses the reply into a ProfileResult. The
 * result holds counters, identity fields and two lists: badges as SessionRecord and medals as
 * ItemInfo. getSecret combines both identifiers with the common parameters through ParamEncoder.
 * parseStatus returns 2 for empty text or malformed JSON; otherwise it fills the result, stores it
 * in tag and returns 1.
 */
package io;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.async.pool.ParamEncoder;
import app.payload.SessionRecord;
import app.session.ApiClient;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import api.model.ItemInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileRequest extends ApiClient.BaseRequest {

    /**
     * Holder filled by parseStatus. Int fields are 0 when the reply omits them, and each list
     * stays null unless its array had at least one element.
     */
    public static class ProfileResult {
        public int age;
        public ArrayList<SessionRecord> badges;
        public String avatar;
        public int followers;
        public int following;
        public int gender;
        public int likes;
        public List<ItemInfo> medals;
        public String nickname;
        public int rank;
        public String region;
        public String signature;
        public int uid;
    }

    public String nickname;
    public String userId;

    /**
     * The callback is kept as given, and a null one is not replaced.
     */
    public ProfileRequest(String uId, String n, ResultCallback resultCallback) {
        super(true);
        this.userId = uId;
        this.nickname = n;
        this.callback = resultCallback;
    }


    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + new String(new byte[]{}, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map map = new HashMap();
        map.put(new String(new byte[]{}, StandardCharsets.UTF_8), this.userId);
        map.put(new String(new byte[]{}, StandardCharsets.UTF_8), this.nickname);
        // Common parameters go in last and override any matching key set from userId or nickname.
        map.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(jsonData);
            // The profile fields sit in one nested object and are read with optInt and optString,
            // so absent keys give defaults rather than exceptions.
            JSONObject data = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{(byte) 0x7f, (byte) 0x6b, (byte) 0x6f, (byte) 0x6b}, new byte[]{(byte) 0x1b, (byte) 0xa}));
            ProfileResult result = new ProfileResult();
            result.uid = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.gender = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.age = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.rank = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.avatar = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.signature = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.region = data.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.followers = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.following = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            result.likes = data.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            JSONArray badgeArr = data.optJSONArray(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Badges are collected only from a non-empty array. Elements for which
            // SessionRecord.fromJson returns null are skipped, so three elements with one rejected
            // give a list of two.
            if (badgeArr != null && badgeArr.length() > 0) {
                result.badges = new ArrayList();
                int i = 0;
                while (i < badgeArr.length()) {
                    SessionRecord badge = SessionRecord.fromJson((JSONObject) badgeArr.get(i));
                    if (badge != null) {
                        result.badges.add(badge);
                    }
                    i++;
                }
            }
            // Medals follow the same rules under a separate key, using ItemInfo.fromJson.
            JSONArray medalArr = data.optJSONArray(new String(new byte[]{}, StandardCharsets.UTF_8));
            if (medalArr != null && medalArr.length() > 0) {
                result.medals = new ArrayList();
                int i = 0;
                while (i < medalArr.length()) {
                    ItemInfo item = ItemInfo.fromJson((JSONObject) medalArr.get(i));
                    if (item != null) {
                        result.medals.add(item);
                    }
                    i++;
                }
            }
            // tag is set only after both lists are built, so a JSONException partway through
            // leaves tag as it was and returns 2.
            this.tag = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
