/*
 * Loads a paged badge list for a user: the constructor stores the user id, the list type, and the
 * page number and size, getHeaders sends all four, and parseStatus converts a status-200 reply
 * into a BadgeListResult stored with setTag. Both response arrays are mapped element by element
 * into BadgeBo objects with the same field set. Activity badges also get an ActH5 value and a
 * fixed display type. Most field and header names are decoded through ChatUtils at each use.
 */
package badge.network;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.fragment.BadgeListType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeListRequest extends BaseRequest {

    public String userId;

    public BadgeListType listType;

    /**
     * Page number and page size are sent as header values by getHeaders, and the request does not
     * check their range.
     */
    public int pageNo, pageSize;

    public BadgeListRequest(String userId, BadgeListType listType, int pageNo, int pageSize, ResultCallback callback) {
        super(true);

        this.userId = userId;
        this.listType = listType;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(BadgeListRequest.this);
        }
    }

    // returns 1 on success, 2 on failure
    @Override
    public int parseStatus(String resp) {
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(resp);
            // Only a status of exactly 200 builds a result. A missing status reads as 0 and
            // returns 2 without touching the tag.
            if (jsonObject.optInt(ChatUtils.decode(new byte[]{}, new byte[]{})) == 200) {
                BadgeListResult badgeListResult = new BadgeListResult();
                JSONObject data = jsonObject.optJSONObject(ChatUtils.decode(new byte[]{}, new byte[]{}));
                JSONArray ownedBadgeList = data.optJSONArray(ChatUtils.decode(new byte[]{}, new byte[]{}));
                // The lists are created even when an array is absent, so a successful result
                // always has non-null, possibly empty, badge lists.
                ArrayList<BadgeBo> ownedBadges = new ArrayList<>();
                if (ownedBadgeList != null) {
                    for (int i = 0; i < ownedBadgeList.length(); i++) {
                        // getJSONObject throws JSONException when an element is not an object. The
                        // catch below then discards all progress and the method returns 2, so one
                        // bad element fails the whole page.
                        JSONObject obj = ownedBadgeList.getJSONObject(i);
                        BadgeBo badgeBo = new BadgeBo();
                        badgeBo.setBadgeId(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setBadgeName(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setNotGetImageUrl(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setGetImgUrl(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setDressImgUrl(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setBadgeDes(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        // The get-ways field arrives as a string and is converted by parseGetWays
                        // on the same BadgeBo before it is set.
                        badgeBo.setBadgeGetWays(badgeBo.parseGetWays(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{}))));
                        badgeBo.setLeftTime(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setIsDress(obj.optInt(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setIsGet(obj.optInt(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        // ItemDescParser.parse reads the item description array into badgeBo.
                        // optJSONArray passes null when the field is absent.
                        BadgeBo.ItemDescParser.parse(badgeBo, obj.optJSONArray(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        ownedBadges.add(badgeBo);
                    }
                }
                JSONArray actBadgeList = data.optJSONArray(ChatUtils.decode(new byte[]{}, new byte[]{}));
                ArrayList<BadgeBo> actBadges = new ArrayList<>();
                if (actBadgeList != null) {
                    for (int i = 0; i < actBadgeList.length(); i++) {
                        JSONObject obj = actBadgeList.getJSONObject(i);
                        BadgeBo badgeBo = new BadgeBo();
                        badgeBo.setBadgeId(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setBadgeName(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setNotGetImageUrl(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setGetImgUrl(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setDressImgUrl(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setBadgeDes(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setBadgeGetWays(badgeBo.parseGetWays(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{}))));
                        badgeBo.setLeftTime(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setIsDress(obj.optInt(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        badgeBo.setIsGet(obj.optInt(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        // Only activity badges read the ActH5 field; owned badges leave it unset.
                        badgeBo.setActH5(obj.optString(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        BadgeBo.ItemDescParser.parse(badgeBo, obj.optJSONArray(ChatUtils.decode(new byte[]{}, new byte[]{})));
                        // Every activity badge gets showType 2, assigned after the
                        // ItemDescParser.parse call for that badge.
                        badgeBo.itemDescBean.showType = 2;
                        actBadges.add(badgeBo);
                    }
                }
                // total defaults to 0 when absent and is taken as sent, independent of the lengths
                // of the two lists.
                badgeListResult.total = data.optInt(ChatUtils.decode(new byte[]{}, new byte[]{}), 0);
                badgeListResult.ownedBadges = ownedBadges;
                badgeListResult.actBadges = actBadges;

                // Callers read the BadgeListResult through the tag set here. A failed parse leaves
                // the previous tag in place.
                setTag(badgeListResult);
                return 1;
            }
        } catch (JSONException e) {
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {101, -105};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {

        final HashMap<String, String> map = new HashMap<>();
        XorCodec codec = ChatUtils.codec;
        map.put(codec.decode(new byte[]{}, new byte[]{}), userId);
        // listType must be non-null, since its getValue() supplies the list-type header value.
        map.put(codec.decode(new byte[]{}, new byte[]{}), this.listType.getValue());
        // Page number and page size go through ViewHelper.appendAndPut, each with a fresh
        // StringBuilder, under their own decoded header names.
        ViewHelper.appendAndPut(new StringBuilder(), pageNo, "", map, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), pageSize, "", map, codec.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    @Override
    public String getSecret() {

        return null;
    }


    /**
     * get badge list response result object
     */
    public static class BadgeListResult {
        /**
         * Owned badges in array order, parsed from the first array.
         */
        public List<BadgeBo> ownedBadges;

        /**
         * Activity badges, each with showType set to 2.
         */
        public List<BadgeBo> actBadges;

        public int total;
    }

}
