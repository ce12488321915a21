/*
 * Models one live video card and fills it from JSON through fromJson, which copies the text fields
 * and the bonus and hands responseInfo to ProfileHolder.
 */
package session;

import org.json.JSONObject;

import app.session.ProfileHolder;

// One live video card of a home section
public class CallSession {

    public String title;

    public String coverUrl;

    public String appText;

    public String badgeText;

    public String badgeUrl;

    public String labelUrl;

    public String tagUrl;

    public int bonus;

    /**
     * Not read by fromJson, like requestToken; remark is set only through setRemark.
     */
    public int displayType;

    public String requestToken;

    public String remark;

    public ProfileHolder.ResponseInfo responseInfo;

    // A card from its json object; null when there is none
    public static CallSession fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CallSession session = new CallSession();
        // optString yields an empty string for a missing key, so parsed text fields are never
        // null.
        session.title = json.optString("title");
        session.coverUrl = json.optString("coverUrl");
        session.appText = json.optString("appText");
        session.badgeText = json.optString("badgeText");
        session.badgeUrl = json.optString("badgeUrl");
        session.labelUrl = json.optString("labelUrl");
        session.tagUrl = json.optString("tagUrl");
        // A missing or non-numeric bonus becomes 0, which hasBonus treats as no bonus.
        session.bonus = json.optInt("bonus");
        session.responseInfo = ProfileHolder.ResponseInfo.parse(json.optJSONObject("responseInfo"));
        return session;
    }

    public boolean hasBonus() {
        return bonus > 0;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
