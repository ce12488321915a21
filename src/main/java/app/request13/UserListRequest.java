/*
 * Fetches the users linked to an owner and a group, flattening each array element into a UserInfo.
 * getSecret sends the owner id, the group id and two fixed decoded values through ParamEncoder.
 * getUrl appends a decoded path to the base URL, and the request is flagged for signing.
 * parseStatus returns 1 with a UserListResult in tag only when the status is 200, a data object
 * exists and its array holds at least one element; every other outcome returns 2.
 */
package app.request13;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.share3.AppConstants;
import app.chat.util.ChatUtils;
import com.beldetia.letter.data.UserInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseRequest {

    public String groupId;
    public String ownerId;

    /**
     * Holds the parsed users in array order. It is stored in tag only on success, so parseStatus
     * leaves tag untouched on any failure.
     */
    public static class UserListResult {
        public List<UserInfo> users;
    }

    public UserListRequest(String ownerId, String groupId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.ownerId = ownerId;
        if (callback != null) this.callback = callback;
        else this.callback = new NoOpCallback(this);
        signRequest = true;
    }

    @Override
    public int parseStatus(String rawJson) {
        // There is no empty-body check here. An empty string makes the JSONObject constructor
        // throw JSONException, which ends in a return of 2.
        try {
            JSONObject obj = new JSONObject(rawJson);
            if (obj.optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{13, 120})) != 200) return 2;
            JSONObject dataObj = obj.optJSONObject(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            if (dataObj == null) return 2;
            JSONArray arr = dataObj.optJSONArray(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
            UserListResult result = new UserListResult();
            List<UserInfo> courseList = new ArrayList<>();
            // An empty or missing array returns 2 even when the status is 200, so an empty list is
            // never reported as success.
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    UserInfo c = new UserInfo();
                    // getJSONObject throws JSONException for a non-object element, so one bad
                    // element fails the whole parse with 2 instead of being skipped. Each field
                    // fetches the element again by index.
                    c.userId = arr.getJSONObject(i).optString(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{11, -50}));
                    c.age = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.avatarUrl = arr.getJSONObject(i).optString(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.account = arr.getJSONObject(i).optString(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.maxCount = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.level = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.gender = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    // rank is always set to 1, whatever the response says. Missing numeric fields
                    // become 0 and missing strings become empty through optInt, optLong and
                    // optString.
                    c.rank = 1;
                    c.vipLevel = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.roomName = arr.getJSONObject(i).optString(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.roomIcon = arr.getJSONObject(i).optString(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.roomNotice = arr.getJSONObject(i).optString(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.deadline = arr.getJSONObject(i).optLong(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.nextLevel = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    c.badgeIndex = arr.getJSONObject(i).optInt(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
                    courseList.add(c);
                }
                result.users = courseList;
                tag = result;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String prefix = AppConstants.getBaseUrl();
        byte[] pathBytes = {};
        byte[] pathMask = {60, 77};
        for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            pathBytes[i] ^= pathMask[k];
        }
        return prefix + new String(pathBytes, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), ownerId);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), groupId);
        // The last two entries send fixed values decoded at call time rather than request fields.
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
