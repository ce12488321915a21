package app.rank;

import org.json.JSONObject;

/** The room's place on the rank: its position, and the label (title and link) shown while it is on it. */
public class RankInfo {
    public int rank;
    public boolean show;
    public String title;
    public String url;

    public RankInfo() {
    }

    public RankInfo(JSONObject json) {
        this.rank = json.optInt("rank");
        this.show = json.optBoolean("show");
        this.title = json.optString("title");
        this.url = json.optString("url");
    }
}
