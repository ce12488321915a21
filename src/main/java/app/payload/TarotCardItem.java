package app.payload;

import org.json.JSONObject;

/** One card of a tool tab: its pictures face up and reversed, and what a tap on it does. */
public class TarotCardItem {

    public String cardId = "";
    public int actionType;
    public String frontUrl = "";
    public String reversedUrl = "";
    public String link = "";
    public String userId = "";

    public static TarotCardItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TarotCardItem item = new TarotCardItem();
        item.cardId = json.optString("cardId");
        item.actionType = json.optInt("actionType");
        item.frontUrl = json.optString("frontUrl");
        item.reversedUrl = json.optString("reversedUrl");
        item.link = json.optString("link");
        item.userId = json.optString("userId");
        return item;
    }
}
