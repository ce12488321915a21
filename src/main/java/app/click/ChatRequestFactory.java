/*
 * Turns a fan group json object into a WelviLioInfo through one shared instance, copying each
 * field by its key.
 */
package app.click;

import org.json.JSONObject;

import app.welvilio.WelviLioInfo;

// Builds the fan group models from the server's json
public class ChatRequestFactory {

    public static final ChatRequestFactory instance = new ChatRequestFactory();

    // A fan group from its json object; null when there is none
    public WelviLioInfo parseWelviLioInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        WelviLioInfo info = new WelviLioInfo();
        // The opt getters never throw: a missing key gives empty text, 0 or false, so a partial
        // object still parses.
        info.userId = json.optString("userId");
        info.groupId = json.optString("groupId");
        info.groupName = json.optString("groupName");
        info.groupAvatar = json.optString("groupAvatar");
        info.fansCount = json.optInt("fansCount");
        info.groupRank = json.optInt("groupRank");
        info.leftTime = json.optLong("leftTime");
        info.expirationDate = json.optLong("expirationDate");
        info.joinState = json.optBoolean("joinState");
        info.intimateValue = json.optInt("intimateValue");
        info.intimateRanking = json.optInt("intimateRanking");
        info.charmValue = json.optInt("charmValue");
        info.joinPrice = json.optInt("joinPrice");
        // Only renew has a fallback of its own: true when the key is absent or cannot be read as a
        // boolean.
        info.renew = json.optBoolean("renew", true);
        return info;
    }
}
