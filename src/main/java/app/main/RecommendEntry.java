package app.main;

import org.json.JSONObject;

// One entry of the home page's recommend row, kept as the server sent it
public class RecommendEntry {

    public final JSONObject json;

    public RecommendEntry(JSONObject json) {
        this.json = json;
    }

    public static RecommendEntry fromJson(JSONObject json) {
        return new RecommendEntry(json);
    }
}
