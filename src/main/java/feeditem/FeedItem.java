package feeditem;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The GIF list of the letter emoji panel and of the payment replies: parses its entries. */
public class FeedItem {

    /** One GIF: its id, its text, the url of its picture and its score. */
    public static class Entry {
        public String id;
        public String text;
        public String url;
        public double score;

        public static Entry parse(JSONObject object) {
            Entry entry = new Entry();
            entry.id = object.optString("id");
            entry.text = object.optString("text");
            entry.url = object.optString("url");
            entry.score = object.optDouble("score", 0);
            return entry;
        }
    }

    /** The entries of a JSON array; an empty or unreadable text gives an empty list. */
    public static List<Entry> parseList(String json) {
        List<Entry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return entries;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    entries.add(Entry.parse(object));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entries;
    }
}
