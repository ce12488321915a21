package app.payload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** What a tool tab shows: a title, and either a text (type 1) or cards (type 2 and others). */
public class TarotCardList {

    public String title = "";
    public int type;
    public String text = "";
    public List<TarotCardItem> cards = new ArrayList<>();

    public static TarotCardList fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TarotCardList list = new TarotCardList();
        list.title = json.optString("title");
        list.type = json.optInt("type");
        list.text = json.optString("text");
        JSONArray array = json.optJSONArray("cards");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TarotCardItem item = TarotCardItem.fromJson(array.optJSONObject(i));
                if (item != null) {
                    list.cards.add(item);
                }
            }
        }
        return list;
    }
}
