package session;

import org.json.JSONObject;

import app.main.GameItem;
import app.session.ProfileHolder;

// One live video card of a home section: a room item with the card's own texts
public class CallSession extends GameItem {

    public String title;

    public String tagUrl;

    public String requestToken;

    // A card from its json object; null when there is none
    public static CallSession fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CallSession session = new CallSession();
        session.title = json.optString("title");
        session.coverUrl = json.optString("coverUrl");
        session.appText = json.optString("appText");
        session.badgeText = json.optString("badgeText");
        session.badgeUrl = json.optString("badgeUrl");
        session.labelUrl = json.optString("labelUrl");
        session.tagUrl = json.optString("tagUrl");
        session.bonus = json.optInt("bonus");
        session.responseInfo = ProfileHolder.ResponseInfo.parse(json.optJSONObject("responseInfo"));
        return session;
    }

    public boolean hasBonus() {
        return bonus > 0;
    }
}
