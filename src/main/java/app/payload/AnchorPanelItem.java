package app.payload;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tool tab of the anchor's AI tools panel: its tab name and title, its card list, and
 * whether it is the tab shown now.
 */
public class AnchorPanelItem {

    public String title = "";
    public String tabName = "";
    public TarotCardList cardList;
    public boolean selected;

    public static AnchorPanelItem fromArray(JSONArray array, int index) {
        AnchorPanelItem item = new AnchorPanelItem();
        JSONObject json = array.optJSONObject(index);
        if (json != null) {
            item.title = json.optString("title");
            item.tabName = json.optString("tabName");
            item.cardList = TarotCardList.fromJson(json.optJSONObject("cardList"));
        }
        return item;
    }
}
