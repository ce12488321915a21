// Small working replacement for the RongCloud IM SDK's MessageContent (io.rong.imlib.model), which no
// registry serves: the body of a message, which encodes itself to bytes, with the sender's user info and
// the mentions it carries, both also kept as JSON inside the encoded body.
package io.rong.imlib.model;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike RongCloud's MessageContent, which also implements Parcelable so that each message body
 * carries a CREATOR, this stub gives message bodies no Parcel form; encode() is the only way here
 * to turn one into bytes.
 */
public abstract class MessageContent {
    private UserInfo userInfo;
    private MentionedInfo mentionedInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            if (userInfo.getPortraitUri() != null) {
                json.put("portrait", userInfo.getPortraitUri().toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String id = json.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String portrait = json.optString("portrait");
        return new UserInfo(id, json.optString("name"), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
    }

    public JSONObject getJsonMentionInfo() {
        if (mentionedInfo == null || mentionedInfo.getType() == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("type", mentionedInfo.getType().name());
            if (mentionedInfo.getMentionedUserIdList() != null) {
                json.put("userIdList", new JSONArray(mentionedInfo.getMentionedUserIdList()));
            }
            json.putOpt("mentionedContent", mentionedInfo.mentionedContent);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public MentionedInfo parseJsonToMentionInfo(JSONObject json) {
        MentionedInfo.MentionedType type;
        try {
            type = MentionedInfo.MentionedType.valueOf(json.optString("type"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        List<String> userIds = null;
        JSONArray array = json.optJSONArray("userIdList");
        if (array != null) {
            userIds = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                userIds.add(array.optString(i));
            }
        }
        return new MentionedInfo(type, userIds, json.has("mentionedContent") ? json.optString("mentionedContent") : null);
    }

    protected void putUserAndMentions(JSONObject json) throws JSONException {
        json.putOpt("user", getJSONUserInfo());
        json.putOpt("mentionedInfo", getJsonMentionInfo());
    }

    protected void readUserAndMentions(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            setUserInfo(parseJsonToUserInfo(user));
        }
        JSONObject mentions = json.optJSONObject("mentionedInfo");
        if (mentions != null) {
            setMentionedInfo(parseJsonToMentionInfo(mentions));
        }
    }
}
